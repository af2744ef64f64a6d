/*
 * Shows the results of a friend search in a RecyclerView. Each row shows a name with emoji
 * rendering, a rounded avatar, a sex icon and a divider. A tap passes the row's result to an
 * optional listener. setResults swaps in a new list and redraws everything, and a null list shows
 * zero rows.
 */
package com.bellazo.im.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.utils.RoundCornerGlideTransform;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.utils.DensityUtils;
import com.bellazo.im.ui.widget.emojicon.EmojiconHandler;
import com.bellazo.network.bean.dto.friends.FindWxInfoReturn;

import java.util.List;

public class SearchAddFriendAdapter extends RecyclerView.Adapter<SearchAddFriendAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<FindWxInfoReturn> results;
    /**
     * With no listener set, taps on rows are ignored.
     */
    private OnItemClickListener listener = null;

    public SearchAddFriendAdapter(Context c) {
        this.context = c;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list reference. Taps later read the same list by position.
     */
    public void setResults(List<FindWxInfoReturn> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return new ViewHolder(inflater.inflate(AppResources.LayoutRes.item_add_im_friend, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        FindWxInfoReturn fwir = results.get(i);


        // The WeChat-style nickname is the default, and a non-empty member name replaces it.
        // Example: a nickname of "Sam" and an empty member name show "Sam". A member name of "Lee"
        // shows "Lee".
        Spannable nickName = EmojiconHandler.buildEmojiconText(context, fwir.getNickNameWx());
        if (!TextUtils.isEmpty(fwir.getMemberName())) {
            nickName = EmojiconHandler.buildEmojiconText(context, fwir.getMemberName());
        }

        // The SPANNABLE buffer type keeps the emoji spans that buildEmojiconText produced.
        viewHolder.name.setText(nickName,TextView.BufferType.SPANNABLE);
        // The corner radius is 3 dp converted to pixels for the current screen density. The
        // round-corner default image covers both loading and failure.
        Glide.with(context).load(fwir.getHeadAddress())
        		.dontAnimate()
                .placeholder(AppResources.DrawableRes.default_round_corner_avatar)
                .error(AppResources.DrawableRes.default_round_corner_avatar)
                .transform(new RoundCornerGlideTransform(context, DensityUtils.dip2px(context, 3.0F)))
                .into(viewHolder.photo);

        // Calling equalsIgnoreCase on the constant avoids a null dereference. Any value other than
        // "MALE" in any letter case, including null, shows the woman icon.
        int sexIcon = "MALE".equalsIgnoreCase(fwir.getSex()) ? AppResources.DrawableRes.man : AppResources.DrawableRes.woman;
        viewHolder.sexIcon.setImageResource(sexIcon);

        // Hides the divider on the last row. Both states are set because rows are recycled.
        viewHolder.line.setVisibility((i + 1 == results.size()) ? View.GONE : View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        return results == null ? 0 : results.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, FindWxInfoReturn fwir);
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        TextView name;
        ImageView photo;
        ImageView sexIcon;
        View line;


        public ViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(AppResources.IdRes.tv_contact_name);
            photo = (ImageView) itemView.findViewById(AppResources.IdRes.iv_friend_photo);
            sexIcon = (ImageView) itemView.findViewById(AppResources.IdRes.iv_friend_sex);
            line = itemView.findViewById(AppResources.IdRes.line);
            // The listener is attached once per holder and reads the current adapter position at
            // tap time. A recycled holder therefore reports the item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(view, results.get(position));
                    }
                }
            });

        }


    }


}
