/*
 * buildExtendMenus turns the bootstrap config's extend menus into entities, and the adapter draws
 * each entity in its own getView. Recycled row views are reused, and their click handler is
 * replaced on each bind so a tap reports the entity now at that position. The listener is checked
 * at tap time, so taps are ignored until setMenuListener has been called.
 */
package com.bellazo.im.ui.adapter;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellazo.im.R;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.ChatExtendMenu;
import com.bellazo.im.ui.entity.ChatExtendMenuEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the chat extend menu: an icon with its name per entry, a tap goes to the listener.
 */
public class ChatExtendMenuAdapter extends ArrayAdapter<ChatExtendMenuEntity> {

    private LayoutInflater inflater;
    private OnMenuClickListener menuListener;

    public ChatExtendMenuAdapter(Context context, List<ChatExtendMenuEntity> objects) {
        // Resource 0 is passed because getView inflates item_chat_extend_menu itself and never
        // uses the base class layout.
        super(context, 0, objects);
        inflater = LayoutInflater.from(context);
    }

    /**
     * One entry for each menu in the bootstrap config's extend menus, in map order.
     */
    public static ArrayList<ChatExtendMenuEntity> buildExtendMenus(Context context) {
        ArrayList<ChatExtendMenuEntity> menus = new ArrayList<>();
        SparseArrayCompat<ChatExtendMenu> map = ImCore.getBootstrapConfig().getExtendMenus();
        // SparseArrayCompat keeps its keys sorted, so index order is ascending key order: keys 3,
        // 1 and 2 give entries for 1, 2 and 3.
        for (int i = 0; i < map.size(); i++) {
            menus.add(new ChatExtendMenuEntity(map.valueAt(i)));
        }
        return menus;
    }

    public void setMenuListener(OnMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing view is inflated; a recycled one is filled again with this position's
        // icon and name.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chat_extend_menu, parent, false);
        }
        final ChatExtendMenuEntity item = getItem(position);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.iv_icem_icon);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_icem_name);
        iconView.setImageResource(item.getIconRes());
        nameView.setText(item.getNameRes());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) {
                    menuListener.onItemClick(item);
                }
            }
        });
        return convertView;
    }

    public interface OnMenuClickListener {
        void onItemClick(ChatExtendMenuEntity menuEntity);
    }
}
