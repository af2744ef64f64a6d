/*
 * Connects a contact view to ChatContactRepository. sendContactInfo forwards a load request to the
 * model, and the model answers through success, which shows the contacts, or fail, which shows the
 * message. Both answers are skipped when no view is attached.
 */
package com.bellazo.im.ui.presenter;

import com.bellazo.im.ui.contract.WxContactContract;
import com.bellazo.im.ui.model.ChatContactModel;
import com.bellazo.im.ui.model.ChatContactRepository;
import com.bellazo.mvp.presenter.ModelPresenter;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.List;

public class ChatContactPresenter extends ModelPresenter
		implements WxContactContract.WxContactPresenter, ChatContactModel.Callback {

	@Override
	public ChatContactModel createModel() {
		return new ChatContactRepository(this);
	}

	/**
	 * All five arguments go to loadContacts unchanged, and the outcome comes back through success
	 * or fail below.
	 */
	@Override
	public void sendContactInfo(
			String userKey, String chatRoomId, String selectTag, String content,int max) {
		((ChatContactModel) getModel()).loadContacts(userKey, chatRoomId, selectTag, content,max);
	}

	@Override
	public void success(List<WxContactInfo> infoList) {
		// A null view means the screen has detached, so the contact list is discarded.
		if(getView() != null)
		((WxContactContract.WxContactView) getView()).showContacts(infoList);
	}

	@Override
	public void fail(String s) {
        if(getView() != null)
		((WxContactContract.WxContactView) getView()).showMessage(s);

	}
}
