/*
 * Shows the contacts picked so far as avatars with rounded corners of 3 dp, and forwards taps on
 * them to a HeadClickListener. addHead skips contacts already in the list (compared with equals),
 * and removeHead and removeHeadAt take them out. Each change calls notifyDataSetChanged, so every
 * row is rebound and its click handler gets the current position. canAddMore caps the list at 37
 * entries.
 */
package com.bellazo.im.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.utils.RoundCornerGlideTransform;
import com.bellazo.common.log.LogUtil;
import com.bellazo.im.R;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.utils.DensityUtils;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.ArrayList;
import java.util.List;

public class ChooseContactHeadAdapter extends RecyclerView.Adapter<ChooseContactHeadAdapter.HeadViewHolder> {

    /**
     * Set by updateMaxCount; canAddMore checks the fixed 37, not this field.
     */
    private int maxCount = 5;
    private Context context;
    private LayoutInflater inflater;
    private ChooseContactHeadAdapter.HeadClickListener headClickListener;
    private List<WxContactInfo> headList = new ArrayList<>();

    public ChooseContactHeadAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void updateMaxCount(int count) {
        // For example, a count of 10 gives 37 - 10 = 27.
        this.maxCount = 37 - count;
    }

    public HeadViewHolder createHeadHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_choose_contact_head, parent, false);
        return new HeadViewHolder(view);
    }

    public void bindHead(final HeadViewHolder holder, final int position) {
        LogUtil.logInfoWithTag("ChooseContactHeadAdapter", "onBindViewHolder");
        WxContactInfo wxContactInfo = headList.get(position);
        if (wxContactInfo != null) {
            Glide.with(context)
                    .load(ImCore.resolveUrl(wxContactInfo.getHeadAddress()))
                    .placeholder(R.drawable.default_round_corner_avatar)
                    .error(R.drawable.default_round_corner_avatar)
                    .dontAnimate()
                    .transform(new RoundCornerGlideTransform(context, DensityUtils.dpToPx(context, 3.0F)))
                    .into(holder.avatarView);
        }

        // The handler is attached only if a listener was already set when this row was bound.
        if (headClickListener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        // The position comes from bind time; because every add or remove rebinds
                        // all rows, it matches the current list.
                        headClickListener.onHeadClick(holder.itemView, headList.get(position), position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return headList == null ? 0 : headList.size();
    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;

        public HeadViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_contact_choose_head);
        }
    }

    public interface HeadClickListener {
        void onHeadClick(View v, WxContactInfo entity, int position);
    }

    public void setHeadClickListener(ChooseContactHeadAdapter.HeadClickListener headClickListener) {
        this.headClickListener = headClickListener;
    }

    public void addHead(WxContactInfo entity) {
        // Matching uses WxContactInfo.equals; a duplicate returns early without a refresh.
        if (headList.contains(entity)) {
            return;
        }
        headList.add(entity);
        notifyDataSetChanged();

        LogUtil.logInfoWithTag("ChooseContactHeadAdapter", "添加数据大小:" + headList.size());
    }

    public void removeHead(WxContactInfo entity) {
        // Removes the first equal entry; an absent entity, or an empty list, is a no-op.
        if (headList != null && headList.size() > 0 && headList.contains(entity)) {
            int position = headList.indexOf(entity);
            headList.remove(entity);
            notifyDataSetChanged();
            LogUtil.logInfoWithTag("ChooseContactHeadAdapter", "移除数据大小:" + headList.size());
        }
    }

    public void removeHeadAt(int position) {
        // The index must be in range, otherwise List.remove throws IndexOutOfBoundsException.
        headList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ChooseContactHeadAdapter.HeadViewHolder holder, int position) {
        bindHead(holder, position);
    }

    @Override
    public ChooseContactHeadAdapter.HeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHeadHolder(parent, viewType);
    }

    public boolean canAddMore() {
        // With 36 heads this gives true; with 37, false.
        return headList.size() < 37;
    }
}
