/*
 * Loads pages of member-claim records and submits claims for the signed-in user, passing each
 * outcome to the attached view. Both methods switch the view's loading indicator on, enqueue a
 * MemberApi request keyed by the user's getNoWx value, and in the callback drop the result if the
 * view is gone before calling one of the view's success or failure methods.
 */
package com.ixteren.chat.claimo.autoclaim;

import com.liuke.entity.UserInfo;
import com.ixteren.chat.MyApplication;
import com.ixteren.chat.claimo.GuideMemberClaim;
import com.ixteren.chat.claimo.base.MemberApi;
import com.ixteren.chat.claimo.base.PageInfo;
import com.bellazo.common.okhttp.callback.OkHttpCallback;

import java.util.List;

import okhttp3.Call;

public class AutoClaimPresenter extends AutoClaimContract.Presenter{

    /**
     * Returns without a request or loading indicator when no user is signed in; start is the
     * offset sent to the server, and isFirstPage is handed back so the view can tell a reload from
     * an append.
     */
    public void loadPage(String flag, final int start, final boolean isFirstPage, boolean isRequestAll, int pageSize,boolean showLoading) {
        UserInfo user = MyApplication.getCurrentUser();
        if(user==null)return;
        getView().showLoading(showLoading);
        MemberApi.queryMemberList(flag, start, isRequestAll, pageSize, user.getNoWx(), new OkHttpCallback<PageInfo<GuideMemberClaim>>() {
            @Override
            public void onSuccess(PageInfo<GuideMemberClaim> data) {
                if(getView()==null)return;
                getView().showLoading(false);
                if(isSuccess()){
                    // hasMore defaults to true; a null row list ends paging only once start has
                    // reached the total.
                    boolean hasMore = true;
                    List<GuideMemberClaim> rows = data.getRows();
                    if(rows!=null){
                        // With start 20, 10 rows and a total of 35, 30 < 35 so more pages remain;
                        // with a total of 30 the list ends.
                        hasMore = (start + rows.size() < data.getTotal());
                    }
                    else if(start >= data.getTotal()){
                        hasMore = false;
                    }
                    getView().onPageLoaded(data,isFirstPage,hasMore);
                }
                else{
                    // A response marked unsuccessful takes the same path as a network failure, so
                    // the view gets onLoadFailed.
                    onFailure(null,null);
                }
            }

            @Override
            public void onFailure(Call call, Exception exception) {
                if(getView()==null)return;
                getView().showLoading(false);
                getView().onLoadFailed(getErrorMessage());
            }
        });
    }

    public void checkClaim(String mbrCodes,boolean showLoading) {
        getView().showLoading(showLoading);
        String userId = MyApplication.getCurrentUser().getNoWx();
        MemberApi.queryMemberCodes(mbrCodes,userId,new OkHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                if(getView()==null)return;
                if(isSuccess()){
                    // The loading indicator is left for the view to close on success.
                    getView().onClaimSuccess();
                }
                else{
                    getView().showLoading(false);
                    getView().onClaimFailed(getErrorMessage());
                }
            }

            @Override
            public void onFailure(Call call, Exception exception) {
                if(getView()==null)return;
                getView().showLoading(false);
                getView().onClaimFailed(getErrorMessage()+exception.getMessage());
            }
        });
    }
}
