/*
 * setAdapter rebuilds all child views from the adapter, copies its preselected positions into
 * selectedSet and marks those views selected. Each tag's click toggles its position in selectedSet
 * and its view's selected state. The select listener then gets a copy of the set, and the click
 * listener gets the view and position. Later changes to the adapter's list are not seen until
 * setAdapter is called again.
 */
package com.bellazo.im.ui.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * 由 TagAdapter 填充的流式标签。点一个标签切换它的选中状态（View.setSelected），
 * 再通知 OnSelectListener 和 OnTagClickListener。
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private Set<Integer> selectedSet = new HashSet<>();
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        // Old tags and their selection are dropped first, so positions from a previous adapter
        // cannot linger.
        removeAllViews();
        selectedSet.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied to a final local so that each click listener keeps its own position.
            final int position = i;
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            // Only positions 0 to count-1 are checked, so preselected positions past the end are
            // ignored.
            if (adapter.getSelectedList().contains(i)) {
                selectedSet.add(i);
                tagView.setSelected(true);
            }
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClicked(tagView, position);
                }
            });
            addView(tagView);
        }
    }

    private void onTagClicked(View tagView, int position) {
        if (selectedSet.contains(position)) {
            selectedSet.remove(position);
            tagView.setSelected(false);
        } else {
            selectedSet.add(position);
            tagView.setSelected(true);
        }
        if (onSelectListener != null) {
            // A copy is passed, so the listener cannot change the layout's own set.
            onSelectListener.onSelected(new HashSet<>(selectedSet));
        }
        if (onTagClickListener != null) {
            // Runs after the selection has changed; its boolean return value is not used.
            onTagClickListener.onTagClick(tagView, position, this);
        }
    }
}
