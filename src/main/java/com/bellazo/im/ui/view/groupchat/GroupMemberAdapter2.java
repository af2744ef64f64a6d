/*
 * Grid adapter over group members, with optional trailing action tiles after the members. type
 * decides how many extra tiles getCount reports. In getView, position members.size() is drawn as
 * the add tile and members.size()+1 as the remove tile. Every other position shows a member's
 * avatar, loaded through Glide with rounded corners, and the member's nickname. A tap on any
 * avatar calls one OnMemberActionListener callback, chosen by the same position rules. The list is
 * stored by reference, so clear and addMembers change the caller's list too.
 */
package com.bellazo.im.ui.view.groupchat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.utils.RoundCornerGlideTransform;
import com.ixteren.chat.R;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.GroupMemberInfo;
import com.bellazo.common.log.SystemUtil;

import java.util.ArrayList;
import java.util.List;

class GroupMemberAdapter2 extends BaseAdapter {

    private ArrayList<GroupMemberInfo> members;
    private OnMemberActionListener listener;

    private Activity context;
    /**
     * 1 adds one extra position (the add tile), 2 adds two (add, then remove), and any other value
     * shows members only.
     */
    private int type;


    public GroupMemberAdapter2(ArrayList<GroupMemberInfo> members, Activity context, int type) {
        this.members = members;
        this.context = context;
        this.type = type;
    }

    public ArrayList<GroupMemberInfo> getMembers() {
        return members;
    }

    /**
     * Does not call notifyDataSetChanged. The grid only redraws after a later addMembers or
     * setMembers, or after the caller notifies it.
     */
    public void clear() {
        members.clear();
    }

    public void addMembers(ArrayList<GroupMemberInfo> members) {
        // A null or empty list is ignored, so no refresh is triggered.
        if (members != null && members.size()>0) {
            this.members.addAll(members);
            notifyDataSetChanged();
        }
    }

    public void setMembers(ArrayList<GroupMemberInfo> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 5 members with type 2 gives 7 positions. Positions 0 to 4 are members, 5 is add
        // and 6 is remove.
        int count = 0;
        if (type == 1) {
            count = members.size()+1;
        } else if(type == 2){
            count = members.size() + 2;
        }else {
            count = members.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Valid only for member positions. A tile position equals or exceeds members.size(), and
        // get throws there.
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the item's root layout params are not applied from the
            // grid.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_info, null);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The tile checks come before the members.get call, so the list is indexed only below its
        // size.
        if (position == members.size() + 1) {//移除
            Glide.with(context).load(R.drawable.ic_sub)
                    .error(R.drawable.ic_sub)
                    .placeholder(R.drawable.ic_sub)
                    .into(viewHolder.avatar);
            viewHolder.nameText.setVisibility(View.INVISIBLE);
        } else if(position == members.size()){
            viewHolder.nameText.setVisibility(View.INVISIBLE);
            Glide.with(context).load(R.drawable.ic_add)
                    .error(R.drawable.ic_add)
                    .placeholder(R.drawable.ic_add)
                    .into(viewHolder.avatar);
        } else {
            final GroupMemberInfo member = members.get(position);
            Glide.with(context).load(ImCore.resolveUrl(member.getHeadUrl()))
                    .error(R.drawable.default_round_corner_avatar)
                    .placeholder(R.drawable.default_round_corner_avatar)
                    .transform(new RoundCornerGlideTransform(context, SystemUtil.dip2px(context,3f)))
                    .into(viewHolder.avatar);
            viewHolder.nameText.setVisibility(View.VISIBLE);
            viewHolder.nameText.setText(member.getNickName());
        }

        // A new listener is set on every bind, which replaces the one from a recycled view. It
        // captures this call's position. setOnMemberActionListener must be called before any tap,
        // because listener is used without a null check.
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares against the list size at tap time. If the list changed after binding,
                // the same position may map to a different action.
                if (position == members.size() + 1) {//移除
                    listener.onRemoveClick(members);
                } else if(position == members.size()) {
                    listener.onAddClick(members);
                } else {
                    listener.onMemberClick(members);
                }
            }
        });

        return convertView;
    }

    public void setOnMemberActionListener(OnMemberActionListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the two child views in the row's tag, so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        public ImageView avatar;
        public TextView nameText;
    }

    /**
     * Each callback receives the whole member list, not the tapped member.
     */
    public interface OnMemberActionListener {
        void onAddClick(List<GroupMemberInfo> memberList);
        void onRemoveClick(List<GroupMemberInfo> memberList);
        void onMemberClick(List<GroupMemberInfo> memberList);
    }
}
