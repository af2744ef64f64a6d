/*
 * Shows contacts found by a search in a RecyclerView, each with a rounded avatar and a display
 * name. The avatar address goes through ImCore.resolveUrl before Glide loads it, and
 * ContactNameUtil chooses the name. A tap on a row passes that row's contact to an optional
 * listener. setContacts swaps in a list, and clearContacts empties it in place.
 */
package com.bellazo.im.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.utils.RoundCornerGlideTransform;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.utils.ContactNameUtil;
import com.bellazo.im.ui.utils.DensityUtils;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.List;

public class SearchContactAdapter extends RecyclerView.Adapter<SearchContactAdapter.ViewHolder> {


    private Context context;
    private LayoutInflater inflater;
    private List<WxContactInfo> contacts;
    private OnItemClickListener listener = null;


    public SearchContactAdapter(Context c) {
        this.context = c;
        this.inflater = LayoutInflater.from(context);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list reference, and a null list shows zero rows.
     */
    public void setContacts(List<WxContactInfo> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    /**
     * Clears the same list object that was passed to setContacts, so the caller's list is emptied
     * too. When no list has been set, nothing happens and no redraw is requested.
     */
    public void clearContacts() {
        if (contacts != null) {
            contacts.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public SearchContactAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(inflater.inflate(AppResources.LayoutRes.item_fragment_contact, parent, false));

    }

    @Override
    public void onBindViewHolder(SearchContactAdapter.ViewHolder holder, int position) {
        WxContactInfo wxContactInfo = contacts.get(position);
        // The raw head address is passed through ImCore.resolveUrl before loading. The avatar gets
        // 3 dp rounded corners and the round-corner default image while loading or on failure.
        Glide.with(context)
                .load(ImCore.resolveUrl(wxContactInfo.getHeadAddress()))
                .dontAnimate()
                .placeholder(AppResources.DrawableRes.default_round_corner_avatar)
                .error(AppResources.DrawableRes.default_round_corner_avatar)
                .transform(new RoundCornerGlideTransform(context,
                        DensityUtils.dip2px(context, 3.0F)))
                .into(holder.avatar);
        // The name shown comes from ContactNameUtil rather than from a single field of the
        // contact.
        String  displayName=ContactNameUtil.getDisplayName(wxContactInfo);
        holder.name.setText(displayName);
    }

    @Override
    public int getItemCount() {
        return contacts == null ? 0 : contacts.size();
    }




    public interface OnItemClickListener {
        void onItemClick(View v, WxContactInfo contact);
    }




    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        View line;


        public ViewHolder(View v) {
            super(v);
            avatar = (ImageView) v.findViewById(AppResources.IdRes.iv_contact_head);
            name = (TextView) v.findViewById(AppResources.IdRes.tv_contact_name);
            line = v.findViewById(AppResources.IdRes.line);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made while the position is NO_POSITION, or with no listener set, are
                    // dropped. Otherwise the contact at the current position is passed on.
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(v, contacts.get(position));
                    }
                }
            });

        }
    }


}
