/*
 * Shows a list of contacts in a ListView-style list, one row per contact, and opens a chat screen
 * for the contact whose row is tapped. Each row is inflated once and then reused, with its child
 * views cached in a ViewHolder kept in the view's tag. Every bind sets the name, loads the avatar
 * with Glide, sets the divider's visibility and sets a new click listener. setContacts replaces
 * the list and asks the list to redraw, and a null list shows zero rows.
 */
package com.bellazo.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellazo.im.AppResources;
import com.bellazo.im.external.router.ChatMainRouter;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.List;

public class ContactItemAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<WxContactInfo> contacts;


    public ContactItemAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * Keeps the caller's list reference rather than copying it, so later edits to that list appear
     * only after another notify.
     */
    public void setContacts(List<WxContactInfo> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is not reached before setContacts supplies
        // data.
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts == null ? null : contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final WxContactInfo contact = contacts.get(position);
        // A fresh row gets a new ViewHolder stored in its tag, and a recycled row reads that
        // holder back, so the child views are looked up only once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(AppResources.LayoutRes.item_fragment_contact, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Hides the divider under the last row. For example, with 3 contacts, position 2 gives 2 +
        // 1 == 3, so its divider is GONE. Both branches are set because a recycled row may carry
        // the other state.
        viewHolder.line.setVisibility(position + 1 == contacts.size() ? View.GONE : View.VISIBLE);
        viewHolder.name.setText(contact.getMemberName());
        // The default avatar is both the placeholder and the error image, so a recycled row shows
        // it instead of the previous contact's picture while loading or after a failed load.
        Glide.with(context).load(contact.getHeadAddress())
                .dontAnimate()
                .placeholder(AppResources.DrawableRes.default_avatar)
                .error(AppResources.DrawableRes.default_avatar)
                .into(viewHolder.avatar);

        // The listener is replaced on every bind so that it captures this row's final contact, and
        // a recycled row does not open the contact it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatMainRouter.openMainWithContact(context, contact);
            }
        });

        return convertView;
    }


    class ViewHolder {
        ImageView avatar;
        TextView name;
        View line;


        ViewHolder(View v) {
            avatar = (ImageView) v.findViewById(AppResources.IdRes.iv_contact_head);
            name = (TextView)v.findViewById(AppResources.IdRes.tv_contact_name);
            line = v.findViewById(AppResources.IdRes.line);
        }
    }


}
