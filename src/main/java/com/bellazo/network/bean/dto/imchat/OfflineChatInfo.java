/*
 * Bean for unread offline chat data. It holds a count of groups with new messages, the list of
 * those groups and a noWxGm string, and is serialized through the BaseRequest chain.
 */
package com.bellazo.network.bean.dto.imchat;

import com.bellazo.network.bean.dto.BaseRequest;

import java.util.List;

/**
 * 未读消息对象
 */
public class OfflineChatInfo extends BaseRequest {

    private static final long serialVersionUID = -5769768855919321748L;
    /**
     * 接收新信息的群个数
     */
    private int total;

    private String noWxGm;

    /**
     * 群列表
     *
     * @see FindOfflineChatInfoGroup
     */
    private List<FindOfflineChatInfoGroup> groupList;

    public int getTotal() {
        return total;
    }

    public String getNoWxGm() {
        return noWxGm;
    }

    public void setNoWxGm(String noWxGm) {
        this.noWxGm = noWxGm;
    }

    /**
     * total is set separately from groupList, so nothing here keeps it equal to the list size.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    public List<FindOfflineChatInfoGroup> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<FindOfflineChatInfoGroup> groupList) {
        // Stores the caller's list reference as is; later changes to that list show through the
        // getter.
        this.groupList = groupList;
    }

    @Override
    public String toString() {
        // noWxGm is not part of this text.
        return "OfflineChatInfo [total=" + total + ", groupList=" + groupList + "]";
    }

}
