/*
 * Loads pages of group chat members through a GroupChatListModel and forwards each page, or an
 * error message, to the view.
 */
package com.bellazo.im.ui.presenter;

import com.bellazo.im.ui.contract.GroupChatMemberContract;
import com.bellazo.im.ui.entity.GroupChatMemberEntity;
import com.bellazo.im.ui.model.GroupChatListModel;
import com.bellazo.im.ui.model.GroupChatListRepository;
import com.bellazo.mvp.model.ModelMarker;
import com.bellazo.mvp.presenter.ModelPresenter;

import java.util.List;

public class GroupChatListPresenter extends ModelPresenter
        implements GroupChatMemberContract.GroupChatMemberPresenter, GroupChatListModel.Callback {

    @Override
    public ModelMarker createModel() {
        return createGroupListModel();
    }
    public GroupChatListModel createGroupListModel(){
        return new GroupChatListRepository(this);
    }

    /**
     * page and isRefresh go to the model unchanged; the outcome arrives through one of the two
     * callbacks below.
     */
    @Override
    public void selectMember(int page,boolean isRefresh) {
        ((GroupChatListModel) getModel()).loadNextGroupChatList(page,isRefresh);
    }

    @Override
    public void loadGroupMemberListSuccess(List<GroupChatMemberEntity> entities,boolean refresh,boolean hasMore) {
        // Unlike the ActiveViewPresenter classes, the guard here is a null check on getView(), so
        // a result that arrives after detach is dropped.
        if(getView()!=null) {
            ((GroupChatMemberContract.GroupChatMemberView) getView()).showMembers(entities, refresh,hasMore);
        }
    }


    @Override
    public void loadGroupMemberListFail(String msg) {
        if(getView()!=null) {
            ((GroupChatMemberContract.GroupChatMemberView) getView()).showMessage(msg);
        }
    }
}
