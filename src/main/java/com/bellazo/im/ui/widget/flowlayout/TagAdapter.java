/*
 * Holds the data list and the preselected positions, which TagFlowLayout reads once when the
 * adapter is set.
 */
package com.bellazo.im.ui.widget.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * TagFlowLayout 的数据：每项用 getView 生成一个标签，setSelectedList 给出预先选中的位置
 */
public abstract class TagAdapter<T> {

    private List<T> datas;
    private Set<Integer> selectedList = new HashSet<>();

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * The given set is copied in, replacing the old selection; null just clears it.
     */
    public void setSelectedList(Set<Integer> set) {
        selectedList.clear();
        if (set != null) {
            selectedList.addAll(set);
        }
    }

    /**
     * Package-private; TagFlowLayout reads it while building the tags.
     */
    Set<Integer> getSelectedList() {
        return selectedList;
    }

    public int getCount() {
        // A null data list counts as zero items, so setAdapter adds no tags.
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }
}
