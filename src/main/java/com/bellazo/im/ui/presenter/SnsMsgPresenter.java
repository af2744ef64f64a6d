/*
 * Loads pages of SNS messages for the logged-in user through an SnsMsgUiModel and forwards each
 * page, or an error, to the view.
 */
package com.bellazo.im.ui.presenter;

import com.bellazo.im.external.UserInfo2;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.contract.SnsMsgContract;
import com.bellazo.im.ui.entity.SnsMsgEntity;
import com.bellazo.im.ui.model.SnsMsgUiModel;
import com.bellazo.im.ui.model.SnsMsgUiRepository;
import com.bellazo.mvp.model.ModelMarker;
import com.bellazo.mvp.presenter.ModelPresenter;

import java.util.ArrayList;

public class SnsMsgPresenter extends ModelPresenter
        implements SnsMsgContract.SnsMsgPresenter, SnsMsgUiModel.Callback {

    @Override
    public ModelMarker createModel() {
        return createSnsModel();
    }
    public SnsMsgUiModel createSnsModel(){
        return new SnsMsgUiRepository(this);
    }

    @Override
    public void setMsgRead(int page,boolean isRefresh) {
        // Fetches the current user on every call and passes its noWx and member GUID, with the
        // page, to the model. ImCore must already hold a user, or the next line throws on null.
        UserInfo2 userInfo = ImCore.getUserInfo();
        ((SnsMsgUiModel) getModel()).loadSnsMsgList(userInfo.getNoWx(),userInfo.getMemberNoGuid(),page, isRefresh);
    }

    @Override
    public void loadSnsMsgListSuccess(ArrayList<SnsMsgEntity> entities,boolean refresh,boolean hasMore) {
        // The null check on the view drops pages that arrive after detach.
        if(getView()!=null) {
            ((SnsMsgContract.SnsMsgView) getView()).showSnsMessages(entities, refresh,hasMore);
        }
    }


    @Override
    public void loadSnsMsgListFail(String msg) {
        if(getView()!=null) {
            ((SnsMsgContract.SnsMsgView) getView()).showMessage(msg);
        }
    }
}
