/*
 * Backs the search result list: each message row shows avatar, name, content and date, and a
 * trailing "查看更多" row appears when the last page loaded was full. The row kind comes from each
 * entity's typeData, 100 for a message row and 101 for the more row; the more row is a synthetic
 * entity that setItems adds and appendItems moves to the end. Taps go to the one ItemListener set
 * by the activity: the more row calls onMoreClick, and a message row calls onItemClick with its
 * entity.
 */
package com.ixteren.trace.single;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixteren.chat.R;
import com.utils.RoundCornerGlideTransform;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SearchChatEntity> items;
    private String customerName;
    private String headAddress;
    /**
     * A page of exactly this many results is taken to mean more may follow, which adds the more
     * row.
     */
    private static final int PAGE_SIZE = 20;

    SearchChatAdapter(Context context, String customerName, String headAddress) {
        this.context = context;
        items = new ArrayList<>();
        this.customerName = customerName;
        this.headAddress = headAddress;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (100 == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_chat, parent, false);
            return new ChatItemViewHolder(view);
        } else if (101 == viewType) {
            // The more row is built in code as a centered label 60dp high spanning the width; its
            // click is wired once here because it carries no data.
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(ContextCompat.getColor(context, R.color.title_c));
            textView.setText("查看更多");
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 60.0F)));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick();
                    }
                }
            });
            return new MoreViewHolder(textView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChatItemViewHolder) {
            final SearchChatEntity entity = items.get(position);
            String name = entity.getName();
            String headUrl = entity.getPhotoUrl();
            String date = entity.getCreateDate();
            String content = entity.getContent();
            // Sender flag "1" shows the logged-in terminal's own nickname and avatar, and "2" the
            // customer name and avatar given to the constructor; any other value keeps the name
            // and photo from the entity.
            if ("1".equals(entity.getSenderFlag())) {
                name = ImCore.getUserInfo().getTerminal().getWxNickname();
                headUrl = ImCore.getUserInfo().getTerminal().getHeadAddress();
            } else if ("2".equals(entity.getSenderFlag())) {
                name = customerName;
                headUrl = headAddress;
            }
            ((ChatItemViewHolder) holder).nameText.setText(name);
            ((ChatItemViewHolder) holder).contentText.setText(content);
            ((ChatItemViewHolder) holder).dateText.setText(date);
            // The placeholder and error images are both the default avatar, so a null or failing
            // headUrl still shows one; corners are rounded by 3dp.
            Glide.with(context).load(headUrl)
                    .placeholder(R.mipmap.default_round_corner_avatar)
                    .error(R.mipmap.default_round_corner_avatar)
                    .transform(
                            new RoundCornerGlideTransform(
                                    context, DensityUtils.dp2px(context, 3.0F)
                            )
                    )
                    .into(((ChatItemViewHolder) holder).avatar);
            // The listener is set on every bind, so a recycled view reports the entity bound now,
            // not the one it first showed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(entity);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entity's typeData picks the holder built in onCreateViewHolder: 100 for a message,
        // 101 for the more row.
        return items.get(position).getTypeData();
    }

    class ChatItemViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nameText;
        TextView contentText;
        TextView dateText;

        ChatItemViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.header);
            nameText = (TextView) itemView.findViewById(R.id.name);
            contentText = (TextView) itemView.findViewById(R.id.content);
            dateText = (TextView) itemView.findViewById(R.id.date);
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {

        MoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setItems(List<SearchChatEntity> data) {
        // A null or empty page empties the list instead of keeping the old rows.
        if (data != null && !data.isEmpty()) {
            items.clear();
            items.addAll(data);
            // a full page means more results may follow, so append the "more" row
            if (data.size() == PAGE_SIZE) {
                SearchChatEntity entity = new SearchChatEntity();
                entity.setTypeData(101);
                items.add(entity);
            }
            notifyDataSetChanged();
        } else {
            clear();
        }
    }

    public void appendItems(List<SearchChatEntity> data) {
        if (data != null && !data.isEmpty()) {
            // Takes the last row to be the more row: it is removed, the new page goes after the
            // existing results, and the more row is put back only if this page was full. Example:
            // 20 results plus more, then a page of 7, gives 27 rows and no more row.
            SearchChatEntity moreEntity = items.get(items.size() - 1);
            items.remove(items.size() - 1);
            items.addAll(data);
            if (data.size() == PAGE_SIZE) {
                items.add(moreEntity);
            }
            notifyDataSetChanged();
        } else {
            // An empty page only drops the trailing row, which ends paging with the rows already
            // shown.
            items.remove(items.size() - 1);
            notifyDataSetChanged();
        }
    }

    /**
     * Used when the keyword changes and when a first page comes back empty.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * May stay null; both click paths check it before calling.
     */
    private ItemListener listener;

    void setListener(ItemListener listener) {
        this.listener = listener;
    }

    interface ItemListener {
        void onMoreClick();

        void onItemClick(SearchChatEntity entity);
    }
}
