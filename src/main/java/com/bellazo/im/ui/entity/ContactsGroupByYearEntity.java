/*
 * Top level of the expandable contacts grouping. It pairs a year label, an expanded flag and a
 * count with the ContactsGroupByMonthEntity entries for that year. The whole tree is Serializable,
 * so every month and content item under it must be serializable too.
 */
package com.bellazo.im.ui.entity;

import java.io.Serializable;
import java.util.List;

public class ContactsGroupByYearEntity implements Serializable {

    /**
     * An explicit serialVersionUID keeps serialized data compatible across builds.
     */
    private static final long                    serialVersionUID = -6552996295833127322L;
    private              boolean                 expanded;
    private              String                  year;
    /**
     * Like the month level, count is independent of monthList; nothing here sums the months.
     */
    private              int count;
    private              List<ContactsGroupByMonthEntity> monthList;

    public ContactsGroupByYearEntity(boolean expanded, String year, int count, List<ContactsGroupByMonthEntity> monthList) {
        this.expanded = expanded;
        this.year = year;
        this.count = count;
        // The caller's list is kept by reference rather than copied.
        this.monthList = monthList;
    }

    public ContactsGroupByYearEntity() {
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ContactsGroupByMonthEntity> getMonthList() {
        return monthList;
    }

    public void setMonthList(List<ContactsGroupByMonthEntity> monthList) {
        this.monthList = monthList;
    }

    @Override
    public String toString() {
        return "ContactsGroupByYearEntity{" +
                "expanded=" + expanded +
                ", year='" + year + '\'' +
                ", count=" + count +
                ", monthList=" + monthList +
                '}';
    }
}
