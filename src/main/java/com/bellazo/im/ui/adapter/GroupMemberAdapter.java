/*
 * Shows contacts in a RecyclerView and lets the user tick several of them when multi-select mode
 * is on. Each contact is wrapped in an entity with a selection flag. allEntities keeps every
 * wrapper, and visibleEntities holds the same wrapper objects for the rows shown, so a tick
 * survives re-filtering. setContacts rebuilds both lists. updateContacts rebuilds only the visible
 * list and reuses wrappers matched by id. A tap in multi-select mode goes through toggleSelection,
 * which asks the limiter before adding a contact, rebinds only the checkbox through a payload and
 * reports the running count to the listener. A limiter must be set before the first tap that
 * selects a row.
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
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.SearchContactWrapWxContactEntity;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 联系人适配器
 */
public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.ViewHolder> {

    private final String TAG = "SearchContactAdapter";

    private Context context;
    private LayoutInflater inflater;
    /**
     * visibleEntities is what the list shows and may be a filtered subset. allEntities holds every
     * wrapper for the current contact list, and the selection flags live there.
     */
    private List<SearchContactWrapWxContactEntity> visibleEntities = new ArrayList<>();
    private boolean multiSelect = false;

    /**
     * Only used to fill the toast text. Whether another contact may be added is decided by the
     * limiter.
     */
    private static final int MAX_SELECTED = 5;
    private SelectionLimiter limiter;
    private List<SearchContactWrapWxContactEntity> allEntities = new ArrayList<>();
    private SelectionListener listener;
    /**
     * Counts ticks made through toggleSelection. setContacts and setMultiSelect reset it to 0,
     * while updateContacts and selectAll leave it unchanged.
     */
    private int selectedCount;

    public GroupMemberAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    public void setContacts(List<WxContactInfo> contacts) {
        visibleEntities.clear();
        if (contacts != null) {
            // A non-null list discards every old wrapper and tick. Each contact gets a new
            // unselected wrapper that is added to both lists.
            allEntities.clear();
            selectedCount = 0;
            if (!contacts.isEmpty()) {
                for (WxContactInfo contact : contacts) {
                    SearchContactWrapWxContactEntity entity = new SearchContactWrapWxContactEntity(false, contact);
                    allEntities.add(entity);
                    visibleEntities.add(entity);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Null or empty input is ignored, so this cannot empty the list. Each non-null contact is
     * searched for by id in allEntities. A match reuses its wrapper and keeps its tick, and a miss
     * appends a new unselected wrapper. Example: allEntities A, B, C with B ticked, and input [B,
     * D]: the screen shows B still ticked and a new D, and allEntities becomes A, B, C, D. The
     * lookup is a linear scan per contact.
     */
    public void updateContacts(List<WxContactInfo> contacts) {
        if (contacts != null && contacts.size() > 0) {
            List<SearchContactWrapWxContactEntity> entities = new ArrayList<>();
            boolean hasEntity;
            for (WxContactInfo wxContactInfo : contacts) {
                if (wxContactInfo != null) {
                    hasEntity = false;
                    for (SearchContactWrapWxContactEntity entity : allEntities) {
                        // Objects.equals lets two null ids match each other without throwing.
                        if (Objects.equals(entity.getmWxContactInfo().getId(), wxContactInfo.getId())) {
                            entities.add(entity);
                            hasEntity = true;
                            break;
                        }
                    }
                    if (!hasEntity) {
                        SearchContactWrapWxContactEntity entity = new SearchContactWrapWxContactEntity(false, wxContactInfo);
                        allEntities.add(entity);
                        entities.add(entity);
                    }
                }
            }
            visibleEntities.clear();
            visibleEntities.addAll(entities);
            notifyDataSetChanged();
        }
    }

    @Override
    public GroupMemberAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(AppResources.LayoutRes.item_fragment_contact, parent, false));
    }

    /**
     * A non-empty payload only comes from toggleSelection. That call happens in multi-select mode,
     * so only the checkbox is refreshed and the avatar is not reloaded.
     */
    @Override
    public void onBindViewHolder(GroupMemberAdapter.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder,position);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(visibleEntities.get(position).ismIsSelect());
        }
    }

    @Override
    public void onBindViewHolder(GroupMemberAdapter.ViewHolder holder, int position) {
        SearchContactWrapWxContactEntity entity = visibleEntities.get(position);
        if (entity != null && entity.getmWxContactInfo() != null) {
            WxContactInfo contactInfo = entity.getmWxContactInfo();
            Glide.with(context)
                    .load(ImCore.resolveUrl(contactInfo.getHeadAddress()))
                    .placeholder(AppResources.DrawableRes.default_avatar)
                    .error(AppResources.DrawableRes.default_avatar)
                    .dontAnimate()
                    .into(holder.avatar);

            holder.name.setText(contactInfo.getMemberName());
            // Hides the divider on the last visible row. With 4 visible rows, position 3 gives 3 +
            // 1 == 4, so its divider is GONE.
            holder.line.setVisibility(position + 1 == visibleEntities.size() ? View.GONE : View.VISIBLE);
            if (multiSelect) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(entity.ismIsSelect());
            } else {
                // INVISIBLE keeps the checkbox's space in the row layout. Unchecking it clears any
                // state left from a recycled row.
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.checkBox.setChecked(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return visibleEntities == null ? 0 : visibleEntities.size();
    }

    /**
     * Consulted only when an unselected row is tapped. Deselecting always goes through.
     */
    public interface SelectionLimiter {
        boolean canSelectMore();

    }

    public interface SelectionListener {
        void onSelectionChanged(int count, SearchContactWrapWxContactEntity entity);

    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        View line;
        CheckBox checkBox;


        public ViewHolder(View v) {
            super(v);
            avatar = (ImageView) v.findViewById(AppResources.IdRes.iv_contact_head);
            name = (TextView) v.findViewById(AppResources.IdRes.tv_contact_name);
            line = v.findViewById(AppResources.IdRes.line);
            checkBox = (CheckBox) v.findViewById(AppResources.IdRes.cb_choose);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be NO_POSITION while the list is being laid out. Such
                    // taps, and all taps outside multi-select mode, do nothing.
                    int position = getAdapterPosition();
                    if (multiSelect && position != RecyclerView.NO_POSITION) {
                        toggleSelection(position);
                    }
                }
            });
        }
    }

    /**
     * Refuses to tick a new contact when the limiter says no and shows a toast instead. Otherwise
     * it flips the flag and adjusts the count. Example: the count is 2 and an unselected row is
     * tapped; the limiter allows it, so the row becomes ticked, the count becomes 3 and the
     * listener receives (3, entity).
     */
    private void toggleSelection(int position) {
        SearchContactWrapWxContactEntity entity = visibleEntities.get(position);
        if (!entity.ismIsSelect() && !limiter.canSelectMore()) {
            ToastUtil.showShortToast(String.format(context.getString(AppResources.StringRes.most_choose_five_contact), MAX_SELECTED));
            return;
        }
        entity.setmIsSelect(!entity.ismIsSelect());
        // Passing a payload routes the rebind to the three-argument onBindViewHolder.
        notifyItemChanged(position,"更新checkbox状态");
        if (entity.ismIsSelect()) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        if (listener != null) {
            listener.onSelectionChanged(selectedCount, entity);
        }
    }


    /**
     * Reads allEntities rather than the visible rows, so contacts ticked and then filtered out are
     * still returned, in allEntities order.
     */
    public ArrayList<WxContactInfo> getSelectedContacts() {
        ArrayList<WxContactInfo> infos = new ArrayList<>();
        if (!allEntities.isEmpty()) {
            for (SearchContactWrapWxContactEntity entity : allEntities) {
                if (entity.ismIsSelect()) {
                    infos.add(entity.getmWxContactInfo());
                }
            }
        }
        return infos;
    }

    /**
     * Only changes the flags of the visible wrappers. It neither redraws nor touches
     * selectedCount.
     */
    public void selectAll(boolean selectStatus) {
        if (!visibleEntities.isEmpty()) {
            for (SearchContactWrapWxContactEntity entity : visibleEntities) {
                entity.setmIsSelect(selectStatus);
            }
        }
    }

    /**
     * Switching mode in either direction clears every tick in both lists and resets the count. The
     * full redraw then shows or hides each checkbox.
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        selectAll(false);
        for (SearchContactWrapWxContactEntity entity : allEntities) {
            entity.setmIsSelect(false);
        }
        selectedCount = 0;
        notifyDataSetChanged();
        LogUtil.logInfoWithTag(TAG, "多选状态:" + multiSelect);
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setLimiter(SelectionLimiter limiter) {
        this.limiter = limiter;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }


}
