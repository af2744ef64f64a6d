/*
 * Pairs a member presenter that marks a member selected or not by index with a view that shows
 * messages and a member list, flagged as a refresh and by whether select-all mode is on.
 */
package com.bellazo.im.ui.contract;

import com.bellazo.im.ui.entity.GroupChatMemberEntity;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.ViewMarker;

import java.util.List;

public interface GroupChatMemberContract {

    interface GroupChatMemberPresenter extends PresenterMarker {

        void selectMember(int index, boolean isSelected);
    }

    interface GroupChatMemberView extends ViewMarker {

        void showMessage(String msg);

        void showMembers(List<GroupChatMemberEntity> data, boolean refresh, boolean is_select_all_mode);
    }
}
