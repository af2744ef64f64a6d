/*
 * Shows search results grouped by key: one row per map entry, with the key as a title and a nested
 * list of that group's contacts. setGroups takes a snapshot of the map's keys into an array so
 * rows can be looked up by position. Each bind builds a new ContactItemAdapter for the group's
 * contacts.
 */
package com.bellazo.im.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellazo.common.widget.CustomFitListView;
import com.bellazo.im.R;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 搜索时 显示的结果
 */

public class ContactFiltrateAdapter extends RecyclerView.Adapter<ContactFiltrateAdapter.FiltrateViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private Map<String, List<WxContactInfo>> groupedContacts;
    /**
     * Row order follows the map's iteration order at setGroups time: unspecified for a HashMap,
     * insertion order for a LinkedHashMap.
     */
    private String[] keys;

    public ContactFiltrateAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setGroups(Map<String, List<WxContactInfo>> groupedContacts) {
        // The map is kept by reference, so later changes by the caller show up in the lookups.
        this.groupedContacts = groupedContacts;
        // The array is sized to the current key count, and the loop fills every slot.
        keys = new String[groupedContacts.keySet().size()];
        Iterator<String> iterator = groupedContacts.keySet().iterator();

        int index = 0;
        while (iterator.hasNext()) {
            keys[index++] = iterator.next();
        }
        notifyDataSetChanged();
    }

    public void clearGroups() {
        if (groupedContacts != null) {
            // This clears the caller's own map. keys is left as it was, but the count drops to 0,
            // so no row reads it.
            groupedContacts.clear();
            notifyDataSetChanged();
        }

    }

    public FiltrateViewHolder createFiltrateHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_contact_filtrate, parent, false);
        return new FiltrateViewHolder(view);
    }

    public void bindFiltrateHolder(FiltrateViewHolder holder, int position) {
        String group = keys[position];
        holder.titleView.setText(group);

        // Only groups with at least one contact get a nested adapter.
        List<WxContactInfo> contacts = groupedContacts.get(group);
        if (contacts != null && contacts.size() > 0) {
            ContactItemAdapter adapter = new ContactItemAdapter(context);
            holder.listView.setAdapter(adapter);

            adapter.setContacts(contacts);
        }
    }

    @Override
    public int getItemCount() {
        // Matches keys.length as long as the map is unchanged since setGroups.
        return groupedContacts == null ? 0 : groupedContacts.size();
    }

    class FiltrateViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        CustomFitListView listView;

        public FiltrateViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.txt_index_char);
            listView = (CustomFitListView) itemView.findViewById(R.id.listview_contacts_item);
        }
    }

    @Override
    public void onBindViewHolder(ContactFiltrateAdapter.FiltrateViewHolder holder, int position) {
        bindFiltrateHolder(holder, position);
    }

    @Override
    public ContactFiltrateAdapter.FiltrateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFiltrateHolder(parent, viewType);
    }

}
