/*
 * Groups contacts for one month inside an expandable year/month list. It stores an expanded flag,
 * a month label, a count and the month's ContactsGroupContentEntity items, and it is Serializable
 * so groups can be passed as extras or saved.
 */
package com.bellazo.im.ui.entity;

import java.io.Serializable;
import java.util.List;

public class ContactsGroupByMonthEntity implements Serializable {


    /**
     * A fixed serialVersionUID keeps saved or passed instances readable after compatible changes
     * to the class.
     */
    private static final long               serialVersionUID = 7306642060239397192L;
    /**
     * UI toggle state; it is stored with the data, so it is serialized together with the contacts.
     */
    private              boolean            expanded;
    private              String             month;
    /**
     * count is set on its own and is not computed from contentList, so callers must keep the two
     * consistent.
     */
    private              int count;
    private              List<ContactsGroupContentEntity> contentList;


    public ContactsGroupByMonthEntity(boolean expanded, String month, int count, List<ContactsGroupContentEntity> contentList) {
        this.expanded = expanded;
        this.month = month;
        this.count = count;
        // The list reference is stored as given, so later changes to the caller's list show up in
        // this group.
        this.contentList = contentList;
    }

    public ContactsGroupByMonthEntity() {
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ContactsGroupContentEntity> getContentList() {
        return contentList;
    }

    public void setContentList(List<ContactsGroupContentEntity> contentList) {
        this.contentList = contentList;
    }

    @Override
    public String toString() {
        return "ContactsGroupByMonthEntity{" +
                "expanded=" + expanded +
                ", month='" + month + '\'' +
                ", count=" + count +
                ", contentList=" + contentList +
                '}';
    }
}
