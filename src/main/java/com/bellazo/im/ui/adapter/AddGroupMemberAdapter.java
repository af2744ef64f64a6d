/*
 * Shows a list of contacts, each row with an avatar, a name, a bottom divider and an
 * always-visible checkbox, for picking group members. Tapping a row calls toggleSelect, which
 * flips the selection flag stored on the wrapped entity, refreshes only that row's checkbox
 * through a payload rebind, updates a running count and reports the change to
 * SelectChangeListener. The selection lives on the entities themselves, so it survives full
 * rebinds and scrolling. Row taps do nothing until setItemClickListener has been given a non-null
 * listener.
 */
package com.bellazo.im.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.im.R;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.SearchContactWrapWxContactEntity;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.ArrayList;
import java.util.List;

public class AddGroupMemberAdapter extends RecyclerView.Adapter<AddGroupMemberAdapter.MemberViewHolder> {
    private final String TAG = "SearchContactAdapter";

    private LayoutInflater inflater;
    private Context context;
    /**
     * Replaced by reference in setEntities; each entity carries its own selected flag, which the
     * bind methods read back.
     */
    private List<SearchContactWrapWxContactEntity> entities = new ArrayList<>();
    private ItemClickListener itemClickListener = null;
    private boolean multiSelect = false;
    private List<SearchContactWrapWxContactEntity> selectedEntities = new ArrayList<>();
    /**
     * Running tally moved by one on each toggle; setEntities does not reset or recount it.
     */
    private int selectedCount;
    private SelectLimitChecker selectLimitChecker;
    private SelectChangeListener selectChangeListener;


    public AddGroupMemberAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setEntities(List<SearchContactWrapWxContactEntity> entities) {
        this.entities = entities;
        // A full refresh is needed because the whole list may have changed.
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectChangeListener(SelectChangeListener selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
    }

    public MemberViewHolder createMemberHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_fragment_contact, parent, false);
        return new MemberViewHolder(view);
    }

    /**
     * A non-empty payload comes from toggleSelect's notifyItemChanged and only refreshes the
     * checkbox, skipping the avatar reload. An empty payload list means a normal full bind.
     */
    public void bindMemberHolder(MemberViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(entities.get(position).ismIsSelect());
        }
    }

    /**
     * Rows whose entity or contact info is null are left unbound.
     */
    public void bindMemberHolder(MemberViewHolder holder, int rawPosition) {
        SearchContactWrapWxContactEntity entity = entities.get(rawPosition);
        if (entity != null && entity.getmWxContactInfo() != null) {
            WxContactInfo chat = entity.getmWxContactInfo();
            Glide.with(context)
                    .load(ImCore.resolveUrl(chat.getHeadAddress()))
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .dontAnimate()
                    .into(holder.avatarView);
            holder.nameView.setText(chat.getMemberName());

            // The divider is hidden only on the last row: with 3 entities, row 2 gives 2 + 1 == 3,
            // so it is GONE.
            holder.divider.setVisibility(rawPosition + 1 == entities.size() ? View.GONE : View.VISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(entity.ismIsSelect());
        }
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView; // 用户头像
        TextView nameView; // 用户姓名
        View divider; // 底部分割线
        CheckBox checkBox;

        public MemberViewHolder(View itemView) {
            super(itemView);

            avatarView = (ImageView) itemView.findViewById(R.id.iv_contact_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_contact_name);
            divider = itemView.findViewById(R.id.line);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_choose);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ItemClickListener declares no methods, so a non-null listener only switches
                    // row taps on.
                    if (itemClickListener != null) {

                        // getAdapterPosition is read at tap time, so it reflects any moves made
                        // since the holder was created.
                        toggleSelect(getAdapterPosition());


                    }
                }
            });
        }
    }

    private void toggleSelect(int position) {
        SearchContactWrapWxContactEntity entity = entities.get(position);

        // The limit is checked only when selecting, so deselecting always goes through; a blocked
        // tap shows a toast formatted with a fixed 5 and changes nothing.
        if (!entity.ismIsSelect() && selectLimitChecker != null && !selectLimitChecker.canSelectMore()) {
            ToastUtil.showShortToast(String.format(context.getString(R.string.most_choose_five_contact), 5));
            return;
        }

        entity.setmIsSelect(!entity.ismIsSelect());

        // Any non-null payload sends the rebind down the checkbox-only path; the payload's text is
        // never read.
        notifyItemChanged(position, "更新checkbox状态");

        // The count is updated after the flag flips, so the listener below receives the total
        // after this change.
        if (entity.ismIsSelect()) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        if (selectChangeListener != null) {
            selectChangeListener.onSelectChanged(selectedCount, entity);
        }
    }

    /**
     * Has no methods; only whether it is null matters.
     */
    public interface ItemClickListener {
    }

    public interface SelectChangeListener {
        void onSelectChanged(int selectedCount, SearchContactWrapWxContactEntity wxContactInfo);
    }

    /**
     * Consulted only before a selection, never before a deselection.
     */
    public interface SelectLimitChecker {
        boolean canSelectMore();
    }

    @Override
    public void onBindViewHolder(AddGroupMemberAdapter.MemberViewHolder holder, int position) {
        bindMemberHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(AddGroupMemberAdapter.MemberViewHolder holder, int position, List payloads) {
        // Raw List from the RecyclerView override, passed on to the typed bind method.
        bindMemberHolder(holder, position, payloads);
    }

    @Override
    public AddGroupMemberAdapter.MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMemberHolder(parent, viewType);
    }

}
