/*
 * Lists contacts for sharing as checkable rows, wrapping each WxContactInfo in an entity that
 * carries its selected flag. Two lists are kept: allContacts accumulates every wrapper created and
 * backs getSelectedContacts and deselectContact, while displayedContacts is the visible subset
 * rebuilt by setContacts or refreshContacts. refreshContacts reuses existing wrappers by id, so a
 * selection survives when the visible list changes. A row tap toggles selection only after an
 * OnItemClickListener is set, asks the SelectionLimiter before selecting, and reports the running
 * selectedCount to the OnSelectChangedListener. Payload rebinds refresh only the checkbox.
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
import com.utils.RoundCornerGlideTransform;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.SearchContactWrapWxContactEntity;
import com.bellazo.im.ui.utils.DensityUtils;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

//分享到im
public class SearchContactForShareAdapter extends RecyclerView.Adapter {
    private final String                          TAG               = "SearchContactAdapter";
    private       List<SearchContactWrapWxContactEntity> displayedContacts = new ArrayList<>();
    private Context        context;
    private LayoutInflater inflater;
    /**
     * The interface declares no methods; a non-null value only acts as the switch that lets row
     * taps toggle selection.
     */
    private OnItemClickListener clickListener = null;
    private boolean             selectable    = false;
    /**
     * Changed by toggleSelection and deselectContact only; setContacts and refreshContacts do not
     * reset it.
     */
    private int                 selectedCount;           // 已选中数量
    private List<SearchContactWrapWxContactEntity> allContacts = new ArrayList<>(); // 原始完整数据集（关键！）
    private OnSelectChangedListener selectListener;
    /**
     * toggleSelection calls this whenever an unselected row is tapped, so it has to be set before
     * taps are enabled through setOnItemClickListener.
     */
    private SelectionLimiter        selectionLimiter;



    public SearchContactForShareAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    // 设置点击监听器

    public interface OnItemClickListener {

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Null or empty input leaves the visible list empty but still notifies. allContacts is not
     * cleared, so wrappers from earlier calls stay reachable for getSelectedContacts.
     */
    public void setContacts(List<WxContactInfo> contacts) {
        displayedContacts.clear();
        if (contacts == null) {
            notifyDataSetChanged();
            return;
        }
        if(!contacts.isEmpty()){
            for (WxContactInfo contact : contacts) {
                SearchContactWrapWxContactEntity contactWrapWxContactEntity = new SearchContactWrapWxContactEntity(false,
                        contact);
                //把新建的对象放入到整个联系人列表中
                allContacts.add(contactWrapWxContactEntity);
                 //把新建的对象放入到显示的联系人列表中
                displayedContacts.add(contactWrapWxContactEntity);
            }
        }
        notifyDataSetChanged();
    }

    public void refreshContacts(List<WxContactInfo> contacts) {//刷新联系人逻辑
        // Unlike setContacts, null or empty input returns early and leaves the current visible
        // list unchanged.
        if (contacts==null||contacts.size() <= 0) return;
        List<SearchContactWrapWxContactEntity> tempContactList = new ArrayList<>();//新建临时的联系人列表
        for (WxContactInfo contact : contacts) {
            if (contact == null) continue;
            boolean isExist = false;
            //遍历整个联系人列表，把联系人列表中已经存在的（第一个匹配项）放到临时列表中
            for (SearchContactWrapWxContactEntity item : allContacts) {
                // Matching is by contact id through Objects.equals. Example: allContacts holds A
                // (selected) and B; refreshing with [B, C] shows B as before, appends a new
                // unselected wrapper for C, and leaves A selected and still counted by
                // getSelectedContacts.
                if (!Objects.equals(item.getmWxContactInfo().getId(), contact.getId())) continue;
                tempContactList.add(item);
                isExist = true;
                break;
            }
            //如果联系人列表中不存在，则新建并放到临时列表中
            if (!isExist) {
                SearchContactWrapWxContactEntity newEntity = new SearchContactWrapWxContactEntity(false, contact);
                allContacts.add(newEntity);
                tempContactList.add(newEntity);
            }
        }
        displayedContacts.clear();
        displayedContacts.addAll(tempContactList);
        notifyDataSetChanged();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContactHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindWithPayloads((ContactViewHolder) holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindContact((ContactViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return displayedContacts == null ? 0 : displayedContacts.size();
    }

    public ContactViewHolder createContactHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(AppResources.LayoutRes.item_fragment_contact, parent, false);
        return new ContactViewHolder(view);
    }

    /*
    1.payloads是一个空列表时，表示是普通更新，如数据刷新、初始绑定等。
    2.当payloads不为空时，它包含了从notifyItemChanged(position, payload)传递过来的数据
     */
    public void bindWithPayloads(ContactViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {//当payloads没有数据时调用
            bindContact(holder, position);
        } else {
            //payloads有数据时执行这部分
            //payloads获取的就是调用notifyItemChanged方法时传递过来的值
            holder.checkBox.setVisibility(View.VISIBLE);
            // The payload's contents are never inspected; any non-empty payload only resyncs the
            // checkbox, so the avatar is not loaded again.
            holder.checkBox.setChecked(displayedContacts.get(position).ismIsSelect()); // 更新checkbox状态
        }
    }

    public void bindContact(ContactViewHolder holder, int position) {
        SearchContactWrapWxContactEntity contact = displayedContacts.get(position);
        if (contact != null&&contact.getmWxContactInfo() != null) {//判断联系人列表中的对象是否为空
            WxContactInfo wxContactInfo = contact.getmWxContactInfo();//获取联系人对象
            String fullHeadUrl = ImCore.resolveUrl(wxContactInfo.getHeadAddress());
            Glide.with(context)
                .load(fullHeadUrl)
                .placeholder(AppResources.DrawableRes.default_round_corner_avatar)
                .error(AppResources.DrawableRes.default_round_corner_avatar)
                .transform(new RoundCornerGlideTransform(context, DensityUtils.dp2px(context, 3.0F))).dontAnimate()
                .into(holder.avatarView);

            holder.nameView.setText(wxContactInfo.getMemberName());//显示昵称信息

            // 最后一个 item 隐藏分割线
            //这里position是从0开始的，所以这里要+1作比较
            holder.dividerView.setVisibility(position + 1 == displayedContacts.size() ? View.GONE : View.VISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(contact.ismIsSelect());
        }
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView  nameView;
        View      dividerView;
        CheckBox checkBox;

        public ContactViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(AppResources.IdRes.iv_contact_head);
            nameView = itemView.findViewById(AppResources.IdRes.tv_contact_name);
            dividerView = itemView.findViewById(AppResources.IdRes.line);
            checkBox = itemView.findViewById(AppResources.IdRes.cb_choose);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 设置了点击监听器时才切换选中状态
                    if (clickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        toggleSelection(getAdapterPosition());
                    }
                }
            });
        }
    }
    /**
     * 切换选中状态（更新数据 + 同步到全局列表）
     */
    private void toggleSelection(int position) {
        SearchContactWrapWxContactEntity item = displayedContacts.get(position);
        // The limiter is asked only when selecting; deselecting is always allowed.
        if(!item.ismIsSelect()&&!selectionLimiter.canSelectMore()){
            // The number 5 is passed into the message text whatever the limiter's actual rule is.
            ToastUtil.showShortToast(String.format(context.getString(AppResources.StringRes.most_choose_five_contact), 5));
              return;
        }
        // 1. 更新当前列表数据（触发 UI 刷新）
        item.setmIsSelect(!item.ismIsSelect());
        // The non-empty payload sends the rebind through the checkbox-only path of
        // bindWithPayloads.
        notifyItemChanged(position, "更新checkbox状态");

        // 2. 更新已选中数量并通知监听器
        if(item.ismIsSelect()){
            // Example: with two contacts selected, selecting a third makes the count 3, and the
            // listener receives 3 and that wrapper.
            selectedCount++;
        }else{
            selectedCount--;
         }
        if (selectListener != null) {
            selectListener.onSelectChanged( selectedCount, item);
        }
    }

    // 获取全局已选中项（供外部调用，如点击保存按钮）
    public ArrayList<WxContactInfo> getSelectedContacts() {
        ArrayList<WxContactInfo> selected = new ArrayList<>();
        if (allContacts.isEmpty()) return selected;

        for (SearchContactWrapWxContactEntity item : allContacts) {
            if (item.ismIsSelect()) {
                selected.add(item.getmWxContactInfo());
            }
        }
        return selected;
    }


    public void deselectContact(WxContactInfo contact) {
        for (SearchContactWrapWxContactEntity item : allContacts) {
            // The loop does not stop at the first match, so every wrapper with this id is cleared
            // and the listener fires once for each; the count drops only for wrappers that were
            // selected.
            if (Objects.equals(item.getmWxContactInfo().getId(), contact.getId())) {
                if (item.ismIsSelect()) selectedCount--;
                item.setmIsSelect(false); // 取消选中
                if (selectListener != null) {
                    selectListener.onSelectChanged( selectedCount, item);
                }
            }
        }
        // 强制刷新当前列表（确保UI取消选中）
        notifyDataSetChanged();
    }

    public interface OnSelectChangedListener {
        // 触发条件：选中或取消选中联系人时
        void onSelectChanged(int selectedCount, SearchContactWrapWxContactEntity selectedContact );


    }
    public void setSelectionLimiter(SelectionLimiter limiter) {
        this.selectionLimiter = limiter;
    }

    /**
     * Supplied by the host to decide whether one more contact may be selected.
     */
    public interface SelectionLimiter {
        boolean canSelectMore();
    }
    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.selectListener = listener;
    }
}
