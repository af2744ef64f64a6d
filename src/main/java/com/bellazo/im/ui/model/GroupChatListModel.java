/*
 * Model contract for paging group chats from an offset, with a flag passed back telling the
 * callback whether to clear existing adapter data.
 */
package com.bellazo.im.ui.model;

import com.bellazo.im.ui.entity.GroupChatMemberEntity;
import com.bellazo.mvp.model.ModelMarker;

import java.util.List;

public interface GroupChatListModel extends ModelMarker {
    void loadNextGroupChatList(int offset, boolean needClearAdapterData);
    interface Callback{
        void loadGroupMemberListSuccess(List<GroupChatMemberEntity> result, boolean hasNextPage,
                                        boolean isNeedClearAdapterData);
        void loadGroupMemberListFail(String error);
    }
}
