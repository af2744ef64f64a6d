/*
 * Binds TraceChatEntity items to item_trace rows, each showing a "chat with" title, a chat count
 * and a line saying how the customer was added. The adapter keeps its own list. setEntries
 * replaces that list with a copy of the one it is given, clearEntries empties it, and both refresh
 * the whole view. A row tap goes to the one listener set by setItemClickListener, if any.
 */
package com.ixteren.trace.all;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixteren.chat.R;

import java.util.ArrayList;
import java.util.List;

public class TraceChatAdapter extends RecyclerView.Adapter<TraceChatAdapter.TraceChatViewHolder>{

    private Context context ;
    /**
     * Created in the constructor and only cleared or refilled afterwards, never replaced, so the
     * null check in getItemCount never triggers.
     */
    private List<TraceChatEntity> entities;
    private ItemClickListener listener;

    TraceChatAdapter(Context context) {
        this.context = context;
        entities = new ArrayList<>();
    }

    @Override
    public TraceChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_trace, parent, false);
        return new TraceChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TraceChatViewHolder holder, int position) {
        final TraceChatEntity entity = entities.get(position);

        int chatInfoCount = entity.getChatInfoCount();
        int customerAddType = entity.getCustomerAddType();
        String chatContent = String.format(context.getString(R.string.chat_times),chatInfoCount);
        String addWay = String.format(context.getString(R.string.add_way),context.getString(R.string.other_way));
        // Add types 2 and 5 get their own wording; every other value, including 0, keeps the
        // other_way text set just above.
        if(2 == customerAddType) {
            addWay = String.format(context.getString(R.string.add_way),context.getString(R.string.customer_scan));
        } else if(5 == customerAddType) {
            addWay = String.format(context.getString(R.string.add_way),context.getString(R.string.search_phone_add));
        }
        String title = String.format(context.getString(R.string.chat_with),entity.getMemberName());

        holder.titleView.setText(title);
        holder.chatView.setText(chatContent);
        holder.addView.setText(addWay);

        // The listener field is read at tap time, not at bind time, so a listener set after
        // binding still gets clicks; entity is final so each row's closure keeps its own item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onItemClick(entity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    class TraceChatViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView addView;
        TextView chatView;
        TextView dateView;

        TraceChatViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            addView = view.findViewById(R.id.add);
            chatView = view.findViewById(R.id.chat);
            dateView = view.findViewById(R.id.date);
        }
    }

    public void setEntries(List<TraceChatEntity> entities) {
        // A null list and an empty list are handled the same way, by clearing.
        if(entities == null ||entities.isEmpty()) {
            clearEntries();
        } else {
            // Clear then addAll copies the items, so later changes to the caller's list do not
            // reach the adapter until setEntries is called again.
            this.entities.clear();
            this.entities.addAll(entities);
            notifyDataSetChanged();
        }
    }

    public void clearEntries() {
        entities.clear();
        notifyDataSetChanged();
    }

    void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    interface ItemClickListener {
        void onItemClick(TraceChatEntity entity);
    }


}
