/*
 * Shows avatar heads for a list of chosen contacts that this adapter keeps itself. addContact,
 * removeContact and removeContactAt change that list and each follows with a full
 * notifyDataSetChanged, so every row is bound again with its new position. canAddMore compares the
 * list size with limit, which is 5 by default and is replaced by setLimit. Taps on a head go to
 * the OnHeadClickListener with the contact and position from the latest bind.
 */
package com.bellazo.im.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.ImCore;
import com.bellazo.common.log.LogUtil;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.ArrayList;
import java.util.List;

public class TypeSelectAdapter extends RecyclerView.Adapter {
    private Context              context;
    private LayoutInflater inflater;

    /**
     * Default used until setLimit is called.
     */
    private int limit = 5;
    private OnHeadClickListener clickListener;
    private List<WxContactInfo> contacts = new ArrayList<>();

    public TypeSelectAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setLimit(int totalLimit) {
        // Stores 10000 minus the argument rather than the argument itself; for example
        // setLimit(9990) gives a limit of 10.
        this.limit = 10000 - totalLimit;
    }

    @Override
    public HeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHeadHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHead((HeadViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return contacts == null ? 0 : contacts.size();
    }

    public HeadViewHolder createHeadHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(AppResources.LayoutRes.item_choose_contact_head, parent, false);
        return new HeadViewHolder(view);
    }

    public void bindHead(final HeadViewHolder holder, final int position) {
        LogUtil.logInfoWithTag("ChooseContactHeadAdapter", "onBindViewHolder");

        WxContactInfo contact = contacts.get(position);
        if (contact != null) {
            String fullHeadUrl = ImCore.resolveUrl(contact.getHeadAddress());
            Glide.with(context)
                .load(fullHeadUrl)
                .placeholder(AppResources.DrawableRes.default_avatar)
                .error(AppResources.DrawableRes.default_avatar)
                .dontAnimate()
                .into(holder.avatarView);
        }

        // The click handler is attached only if a listener exists at bind time; rows bound before
        // setOnHeadClickListener get no handler until they are bound again.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured when the row was last bound; the full refresh
                    // after every change rebinds rows, so it matches the current list.
                    clickListener.onHeadClick(holder.itemView, contacts.get(position), position);
                }
            });
        }
    }

    public interface OnHeadClickListener {
        void onHeadClick(View view, WxContactInfo contact, int position);
    }

    public void setOnHeadClickListener(OnHeadClickListener listener) {
        this.clickListener = listener;
    }

    public void addContact(WxContactInfo contact) {
        // contains uses WxContactInfo.equals, so a contact already equal to one held is ignored
        // and the list is not refreshed.
        if (!contacts.contains(contact)) {
            contacts.add(contact);
            notifyDataSetChanged();
            LogUtil.logInfoWithTag("ChooseContactHeadAdapter", "添加数据大小:" + contacts.size());
        }
    }

    public void removeContact(WxContactInfo contact) {
        if (contacts != null && contacts.size() > 0 && contacts.contains(contact)) {
            contacts.indexOf(contact);
            contacts.remove(contact);
            notifyDataSetChanged();
            LogUtil.logInfoWithTag("ChooseContactHeadAdapter", "移除数据大小:" + contacts.size());
        }
    }

    public void removeContactAt(int index) {
        // List.remove(int) throws IndexOutOfBoundsException for an index outside the list, so
        // callers must pass a position that currently exists.
        contacts.remove(index);
        notifyDataSetChanged();
    }

    /**
     * Allows adding while fewer heads are held than the stored limit. For example, limit minus one allows one more.
     */
    public boolean canAddMore() {
        return contacts.size() < limit;
    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;

        public HeadViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(AppResources.IdRes.iv_contact_choose_head);
        }
    }
}
