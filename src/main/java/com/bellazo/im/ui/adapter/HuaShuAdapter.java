/*
 * Shows groups of text entries in an expandable list. Each group is a WordsInfo whose type name is
 * the header, and its words list supplies the HuaShuInfo children whose content appears as plain
 * text. Group and child rows are inflated once and reused through holders kept in the view tags.
 * The group row's arrow and divider follow the expanded state passed in by the list. Ids are plain
 * positions and are reported as unstable.
 */
package com.bellazo.im.ui.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellazo.im.AppResources;
import com.bellazo.im.ui.entity.HuaShuInfo;
import com.bellazo.im.ui.entity.WordsInfo;

import java.util.List;

public class HuaShuAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * A null list means zero groups. setGroups stores the caller's reference without copying it.
     */
    private List<WordsInfo> groups;



    public HuaShuAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    public void setGroups(List<WordsInfo> groups){
        this.groups = groups;
       notifyDataSetChanged();
    }





    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    /**
     * A group whose words list is null reports zero children. groupPosition must be within
     * getGroupCount.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        List<HuaShuInfo> list = groups.get(groupPosition).getWordsList();
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getWordsList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids. hasStableIds returns false, so the list does not expect them to
        // follow an item when data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }





    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder = null;
        // Inflates and caches the holder on first use, or reads it back from the tag of a recycled
        // header.
        if (convertView == null){
            convertView = inflater.inflate(AppResources.LayoutRes.item_client_speechcrat_group , parent , false);
            viewHolder = new GroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (GroupViewHolder) convertView.getTag();
        }

        WordsInfo group = groups.get(groupPosition);
        viewHolder.titleView.setText(group.getTypeName());

        // An expanded group shows the up arrow and hides its divider, and a collapsed one shows
        // the down arrow and the divider. Both branches run on every bind because headers are
        // recycled.
        if (isExpanded) {
            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.arrowView.setImageResource(AppResources.DrawableRes.ic_huashu_up);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.arrowView.setImageResource(AppResources.DrawableRes.ic_huashu_down);
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder = null;

        if (convertView == null){
            // The child holder is filled inline here, unlike GroupViewHolder, which finds its own
            // views.
            convertView = inflater.inflate(AppResources.LayoutRes.item_client_speechcrat_child , parent , false);
            viewHolder = new ChildViewHolder();
            viewHolder.contentView = (TextView) convertView.findViewById(AppResources.IdRes.txt_content);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        // The cast matches the HuaShuInfo element type that getChildrenCount reads from the same
        // words list.
        String content = ((HuaShuInfo) groups.get(groupPosition).getWordsList().get(childPosition)).getContent();

        // An empty or null content clears the text left by a reused row.
        if(!TextUtils.isEmpty(content)){
            viewHolder.contentView.setText(content);
        }else {
            viewHolder.contentView.setText("");
        }

        return convertView;
    }




    /**
     * Returning true lets child rows receive click and selection events from the expandable list.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }


    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Expansion state is not kept here. getGroupView relies on the isExpanded flag supplied by the
     * list.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return childId;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return groupId;
    }

    /**
     * Static, so each holder does not keep a reference to the adapter.
     */
    private static class GroupViewHolder{
        public TextView titleView;
        public View divider;
        public ImageView arrowView;

        GroupViewHolder(View view){
            titleView = (TextView) view.findViewById(AppResources.IdRes.tv_group_head_title);
            divider = view.findViewById(AppResources.IdRes.tv_group_head_line);
            arrowView = (ImageView) view.findViewById(AppResources.IdRes.iv_group_head_left_arrows);
        }
    }


    class ChildViewHolder{
        TextView contentView;

    }





}
