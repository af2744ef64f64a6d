/*
 * Shows contacts grouped by year and month in a RecyclerView, one year at a time beneath a fixed
 * search header row. buildItems flattens the year entities into a year row and a list of month and
 * contact rows per year, cached by year index. selectYear rebuilds the visible list from those
 * caches, and showSearchHeader replaces it with a lone placeholder year row. Tapping a year row
 * opens a wheel picker of year labels, and each year switch sends that year's formatted month
 * labels to MonthListListener; indexOfMonth maps such a label back to an adapter position. Contact
 * taps reach OnItemClickListener with their WxContactInfo.
 */
package com.bellazo.im.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellazo.common.log.LogUtil;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.ContactsGroupByMonthEntity;
import com.bellazo.im.ui.entity.ContactsGroupByYearEntity;
import com.bellazo.im.ui.entity.ContactsGroupContentEntity;
import com.bellazo.im.ui.utils.ContactNameUtil;
import com.bellazo.im.ui.utils.DateUtil;
import com.bellazo.im.ui.utils.DialogUtil;
import com.bellazo.im.ui.view.fragment.SectionCallback;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IM 联系人按日期分组排序
 */
public class ContactOrderByDateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private LayoutInflater inflater;
    private final Context context;
    private OnItemClickListener itemClickListener;
    private RecyclerView recyclerView;
    /**
     * Source data; updateData clears and refills this same list in place, so a list handed to the
     * constructor is changed by later updates.
     */
    private List<ContactsGroupByYearEntity> yearEntities;
    private MonthListListener monthListListener;

    /**
     * Rows currently shown: the type-0 header first, then at most one year row followed by that
     * year's month and contact rows.
     */
    private List<ListItem> items = new ArrayList<>();
    /**
     * Per-year cache filled by buildItems: key is the year index, value is each month header row
     * followed by its contact rows, ready to append to items.
     */
    private Map<Integer, List<ListItem>> monthItemsByYear = new HashMap<>();
    /**
     * Year rows in source order; a row's position here equals its key in both maps and its index
     * in yearLabels.
     */
    private List<ListItem> yearItems = new ArrayList<>();
    /**
     * Year texts offered by the picker; a confirmed text is turned back into a year index with
     * indexOf.
     */
    private List<String> yearLabels = new ArrayList<>();
    /**
     * Raw month texts per year index; a year without months gets no key here, while
     * monthItemsByYear still holds an empty list for it.
     */
    private Map<Integer, List<String>> monthLabelsByYear = new HashMap<>();
    /**
     * One shared header row put first in every rebuild of items; onBindViewHolder binds nothing
     * for it.
     */
    private ListItem headerItem = new ListItem(false, 0, 0, 0, "头部", "头部", null);
    /**
     * Read only when the header holder is created, so it must be set before the first layout for
     * the header buttons to work.
     */
    private SectionCallback contactSearchListener;

    public ContactOrderByDateAdapter(Context context, List<ContactsGroupByYearEntity> yearEntities) {
        this.context = context;
        this.yearEntities = yearEntities;
        this.inflater = LayoutInflater.from(this.context);
        buildItems();
    }

    /**
     * Clears every cache and rebuilds them from yearEntities. Example: a first year with months of
     * 2 and 1 contacts gives header, year row, month row, two contact rows, month row, one contact
     * row, so 7 visible items.
     */
    private void buildItems() {
        items.clear();
        monthLabelsByYear.clear();
        yearItems.clear();
        monthItemsByYear.clear();
        yearLabels.clear();

        // A null source leaves items empty with no header; an empty non-null source shows the
        // header alone.
        if (yearEntities != null) {
            items.add(headerItem);
            if (yearEntities.size() > 0) {
                for (int j = 0; j < yearEntities.size(); j++) {
                    ContactsGroupByYearEntity contactsGroupByYearEntity = yearEntities.get(j);
                    // The year index j is kept in the row so a tap on it tells the picker which
                    // year is current.
                    ListItem yearItem = new ListItem(false, 1, contactsGroupByYearEntity.getCount(), j, //这里的count,是此年份的年份全部联系人数量,
                            contactsGroupByYearEntity.getYear(), "", null);
                    yearItems.add(yearItem);
                    List<ListItem> monthItems = new ArrayList<>();
                    for (int k = 0; k < contactsGroupByYearEntity.getMonthList().size(); k++) {
                        ContactsGroupByMonthEntity contactsGroupByMonthEntity = contactsGroupByYearEntity.getMonthList().get(k);
                        // Month texts for year j are appended in source order, creating the list
                        // on the first month.
                        if (monthLabelsByYear.containsKey(j)) {
                            List<String> labels = monthLabelsByYear.get(j);
                            labels.add(contactsGroupByMonthEntity.getMonth());
                        } else {
                            List<String> labels = new ArrayList<>();
                            labels.add(contactsGroupByMonthEntity.getMonth());
                            monthLabelsByYear.put(j, labels);
                        }

                        // Month row count is its number of contacts, shown by bindMonthHolder; the
                        // payload holds the month entity.
                        ListItem monthHeaderItem = new ListItem(false, 2, contactsGroupByMonthEntity.getContentList().size(),
                                j, contactsGroupByMonthEntity.getMonth(), "", contactsGroupByMonthEntity);
                        monthItems.add(monthHeaderItem);
                        for (int i = 0; i < contactsGroupByMonthEntity.getContentList().size(); i++) {
                            ContactsGroupContentEntity contactsGroupContentEntity = contactsGroupByMonthEntity.getContentList().get(i);
                            // Contact rows carry the WxContactInfo as payload; bindContactHolder
                            // casts it back and onClick passes it on.
                            ListItem imItem = new ListItem(false, 3, 0, j, contactsGroupContentEntity.getTip(), "", contactsGroupContentEntity.getWxContactInfo());
                            monthItems.add(imItem);
                        }
                        LogUtil.logInfoWithTag("ContactOrderByDateAdapter", monthItems + "");
                    }
                    monthItemsByYear.put(j, monthItems);
                    yearLabels.add(contactsGroupByYearEntity.getYear());
                }

                // Only the first year is shown after a rebuild; other years appear through
                // selectYear.
                items.add(yearItems.get(0));
                items.addAll(monthItemsByYear.get(0));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new SearchHeaderHolder(inflater.inflate(AppResources.LayoutRes.include_layout_contact_search, parent, false));
                // The three header buttons reach the SectionCallback only if the listener exists
                // at this moment; setting it later does not reach an already created header.
                if (contactSearchListener != null) {
                    View rl_msg_group = holder.itemView.findViewById(AppResources.IdRes.rl_msg_group);
                    View msg_search_btn = holder.itemView.findViewById(AppResources.IdRes.rl_msg_search);
                    View msg_grouping_btn = holder.itemView.findViewById(AppResources.IdRes.rl_msg_grouping);
                    rl_msg_group.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            contactSearchListener.onViewDetached(v);
                        }
                    });
                    msg_search_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            contactSearchListener.onViewAttached(v);
                        }
                    });
                    msg_grouping_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            contactSearchListener.onViewRefreshed(v);
                        }
                    });
                }
                break;
            case 1:
                holder = new YearHolder(inflater.inflate(AppResources.LayoutRes.item_contact_order_by_date_header, parent, false));
                View yearRootView = holder.itemView.findViewById(AppResources.IdRes.ll_item_contact_order_date_year_root);
                // Year taps are caught on the inner root view, not itemView, which is why
                // bindYearHolder tags that view with the position as well.
                yearRootView.setOnClickListener(this);
                break;
            case 2:
                holder = new MonthHolder(inflater.inflate(AppResources.LayoutRes.item_contact_order_by_date_contact_header, parent, false));
                // Month rows get the listener, but onClick has no case for type 2, so tapping them
                // does nothing.
                holder.itemView.setOnClickListener(this);
                break;
            case 3:
                holder = new ContactHolder(inflater.inflate(AppResources.LayoutRes.item_contact_order_by_date_contact_im, parent, false));
                holder.itemView.setOnClickListener(this);
                break;
            // Any other type falls back to the contact layout.
            default:
                holder = new ContactHolder(inflater.inflate(AppResources.LayoutRes.item_contact_order_by_date_contact_im, parent, false));
                holder.itemView.setOnClickListener(this);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onClick reads this tag to find the row; it is set on each bind because holders are
        // recycled.
        holder.itemView.setTag(position);
        // Type 0 has no case: the header shows only its inflated layout.
        switch (getItemViewType(position)) {
            case 1:
                bindYearHolder((YearHolder) holder, position);
                break;
            case 2:
                bindMonthHolder((MonthHolder) holder, position);
                break;
            case 3:
                bindContactHolder((ContactHolder) holder, position);
                break;
        }
    }

    private void bindYearHolder(YearHolder holder, int position) {
        holder.rootView.setTag(position);
        String yearTxt = items.get(position).getText();
        // Year text and the year's total contact count are each inserted into a string resource
        // template.
        holder.yearView.setText(String.format(context.getResources().getString(AppResources.StringRes._year), yearTxt));
        holder.totalCountView.setText(String.format(context.getResources().getString(AppResources.StringRes.contacts_total_count),
                items.get(position).getCount()));
    }

    private void bindMonthHolder(MonthHolder holder, int position) {
        ListItem listItem = items.get(position);
        if (listItem != null && listItem.getText() != null) {
            String monthTxt = listItem.getText();
            // Month label and its contact count come from two templates joined into one line.
            monthTxt = String.format(context.getResources().getString(AppResources.StringRes._month), monthTxt)
                    + String.format(context.getResources().getString(AppResources.StringRes._count), listItem.getCount());
            holder.monthView.setText(monthTxt);
        }
    }

    private void bindContactHolder(ContactHolder holder, int position) {
        // The cast requires every type-3 row to carry a WxContactInfo.
        WxContactInfo payload = (WxContactInfo) items.get(position).getPayload();
        String displayName = ContactNameUtil.getDisplayName(payload);
        holder.nameView.setText(displayName);
        String headUrl = ((WxContactInfo) items.get(position).getPayload()).getHeadAddress();
        headUrl = ImCore.resolveUrl(headUrl);
        Glide.with(holder.avatarView.getContext())
                .load(headUrl)
                .asBitmap()
                .dontAnimate()
                .placeholder(AppResources.DrawableRes.default_avatar)
                .error(AppResources.DrawableRes.default_avatar)
                .into(holder.avatarView);

        long createTime = payload.getCreateTime();
        // Cleared first so a recycled holder never keeps an earlier contact's date; a createTime
        // of zero or less leaves it blank.
        holder.dateView.setText("");
        if (createTime > 0) {
            String serverSendTime = DateUtil.formatMonthDay(new Date(createTime));
            if (!TextUtils.isEmpty(serverSendTime)) {
                holder.dateView.setText(serverSendTime);
            }
        }
    }


    /**
     * position is the year index of the tapped row, or -1 for the placeholder from
     * showSearchHeader. The local array named items hides the field inside this method.
     */
    private void showYearPicker(final int position) {
        String[] items = new String[yearLabels.size()];
        for (int i = 0; i < yearLabels.size(); i++) {
            items[i] = yearLabels.get(i);
        }
        DialogUtil.showWheelDialog(context,
                items,
                new DialogUtil.DialogCallback() {
                    @Override
                    public void onConfirm(int wheelPosition, String text) {
                        if (text != null) {
                            if (yearLabels.contains(text)) {
                                int index = yearLabels.indexOf(text);
                                // Confirming the year already shown does nothing; from the -1
                                // placeholder any listed year differs and is selected.
                                if (index != position) {
                                    selectYear(index);
                                }
                            } else {
                                // A confirmed text not among the labels replaces the list with a
                                // placeholder year row for that text.
                                showSearchHeader(text);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Shows the header and one year row with count 0 and year index -1; the caches stay intact, so
     * selectYear can still restore any year.
     */
    private void showSearchHeader(String searchYear) {
        items.clear();
        items.add(headerItem);
        items.add(new ListItem(false, 1, 0, -1, searchYear, null, null));
        notifyDataSetChanged();
    }

    /**
     * entities must not be null. It is copied before yearEntities is cleared, so passing the very
     * list the adapter already holds does not empty it.
     */
    public void updateData(List<ContactsGroupByYearEntity> entities) {
        if (yearEntities == null) {
            yearEntities = new ArrayList<>();
        }
        List<ContactsGroupByYearEntity> source = new ArrayList<>(entities);
        yearEntities.clear();
        yearEntities.addAll(source);
        buildItems();
        // Year index 0 is reported because buildItems always shows the first year.
        int POSITOIN = 0;
        notifyMonthLabels(POSITOIN);
        notifyDataSetChanged();
    }

    /**
     * Formats each month of the given year with the _month template and hands them to
     * MonthListListener; without a listener or months for that year nothing is sent. These strings
     * are what indexOfMonth expects back.
     */
    private void notifyMonthLabels(int yearPosition) {
        if (monthListListener != null && monthLabelsByYear.containsKey(yearPosition)) {
            List<String> months = monthLabelsByYear.get(yearPosition);
            if (months != null) {
                String[] monthItems = new String[months.size()];
                for (int i = 0; i < months.size(); i++) {
                    monthItems[i] = String.format(context.getResources().getString(AppResources.StringRes._month), months.get(i));
                }
                monthListListener.showMonths(monthItems);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 always reports the header type.
        return position == 0 ? 0 : items.get(position).type;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setContactSearchListener(SectionCallback contactSearchListener) {
        this.contactSearchListener = contactSearchListener;
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        int viewType = items.get(position).getType();
        ListItem listItem = items.get(position);
        switch (viewType) {
            case 1:
                // Year rows open the picker with their own year index as the current one.
                showYearPicker(listItem.getYearIndex());
                break;
            case 3:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, viewType, position, items.get(position).getPayload());
                }
                break;
        }
    }

    /**
     * position must be a valid year index. Rebuilds header, year row and months, reports the month
     * labels, then scrolls to the year row at 1, so setRecyclerView must have been called.
     */
    public void selectYear(int position) {
        items.clear();
        items.add(headerItem);
        items.add(yearItems.get(position));
        items.addAll(monthItemsByYear.get(position));
        notifyDataSetChanged();
        notifyMonthLabels(position);
        recyclerView.scrollToPosition(1);
    }

    /**
     * Takes a label formatted like those from notifyMonthLabels and returns the adapter position
     * of the first visible month row that formats the same, or -1. A two-row list, header plus a
     * lone year row, has no months to search.
     */
    public int indexOfMonth(String month) {
        if (month != null) {
            if (items != null && items.size() == 2) {
                return -1;
            }
            if (items != null) {
                for (ListItem listItem : items) {
                    if (listItem.getType() == 2) {
                        String monthTxt = String.format(context.getString(AppResources.StringRes._month), listItem.getText());
                        if (monthTxt.equals(month)) {
                            // ListItem does not override equals, so indexOf finds this exact row.
                            return items.indexOf(listItem);
                        }
                    }
                }
            }
        }
        return -1;
    }

    public void setMonthListListener(MonthListListener monthListListener) {
        this.monthListListener = monthListListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int viewType, int position, Object data);
    }

    public interface MonthListListener {
        void showMonths(String[] monthItems);
    }

    class SearchHeaderHolder extends RecyclerView.ViewHolder {

        public SearchHeaderHolder(View itemView) {
            super(itemView);
        }
    }

    class YearHolder extends RecyclerView.ViewHolder {
        TextView yearView;
        TextView totalCountView;
        View rootView;

        public YearHolder(View itemView) {
            super(itemView);
            totalCountView = (TextView) itemView.findViewById(AppResources.IdRes.tv_contact_order_date_year_total_count);
            yearView = (TextView) itemView.findViewById(AppResources.IdRes.tv_item_contact_order_date_year);
            rootView = itemView.findViewById(AppResources.IdRes.ll_item_contact_order_date_year_root);
        }
    }

    class MonthHolder extends RecyclerView.ViewHolder {

        TextView monthView;

        public MonthHolder(View itemView) {
            super(itemView);
            monthView = (TextView) itemView.findViewById(AppResources.IdRes.tv_item_contact_order_date_month);
        }
    }

    class ContactHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView avatarView;
        TextView dateView;

        public ContactHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(AppResources.IdRes.tv_item_contact_order_date_contact_name);
            avatarView = (ImageView) itemView.findViewById(AppResources.IdRes.iv_item_contact_order_date_contact_head);
            dateView = (TextView) itemView.findViewById(AppResources.IdRes.tv_item_contact_order_date_contact_date);
        }
    }

    /**
     * One flattened row. type is 0 header, 1 year, 2 month, 3 contact; count is contacts in the
     * year for type 1 and in the month for type 2; yearIndex points into yearItems and the caches,
     * -1 for the placeholder; payload is the month entity or WxContactInfo.
     */
    private class ListItem {
        private boolean checked;
        private int type;
        private int count;
        private int yearIndex;
        private String text;
        private String subText;
        private Object payload;

        public ListItem(boolean checked, int type, int count, int yearIndex, String text, String subText, Object payload) {
            this.checked = checked;
            this.type = type;
            this.count = count;
            this.yearIndex = yearIndex;
            this.text = text;
            this.subText = subText;
            this.payload = payload;
        }

        public int getType() {
            return type;
        }

        public int getCount() {
            return count;
        }

        public int getYearIndex() {
            return yearIndex;
        }

        public String getText() {
            return text;
        }

        public Object getPayload() {
            return payload;
        }
    }
}
