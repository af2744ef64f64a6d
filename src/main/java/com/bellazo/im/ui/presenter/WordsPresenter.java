/*
 * Fetches the word list for a selected id from the server and shows it, or an error message, on
 * the view.
 */
package com.bellazo.im.ui.presenter;

import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.im.api.ImApi;
import com.bellazo.im.ui.contract.WordsContract;
import com.bellazo.im.ui.entity.WordsInfo;
import com.bellazo.mvp.presenter.ViewPresenter;

import java.util.List;

import okhttp3.Call;

public class WordsPresenter extends ViewPresenter<WordsContract.WordsView>
        implements WordsContract.WordsPresenter {

    @Override
    public void onWordSelected(String id) {
        // ImApi.findWords reports through this callback. A successful but null list is shown as a
        // fixed failure message instead of a list.
        ImApi.findWords(id, new OkHttpCallback<List<WordsInfo>>() {

            @Override
            public void onSuccess(List<WordsInfo> list) {
                if (getView() != null) {
                    if(list!=null) {
                        getView().showWords(list);
                    }else{
                        getView().showMessage("数据返回失败");
                    }
                }
            }


            // The view may detach before the request returns.
            @Override
            public void onFailure(Call call, Exception e) {
                if (getView() != null) {
                    // Uses toString() when the exception carries no message.
                    getView().showMessage(e.getMessage() != null ? e.getMessage() : e.toString());
                }
            }
        });
    }
}
