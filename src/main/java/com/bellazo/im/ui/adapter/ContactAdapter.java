/*
 * Turns a flat list of contacts into an alphabetised list with three row types: an optional header
 * (type 0), section letters (type 2) and contacts (type 1). setContacts works out each contact's
 * display name and builds a "pinyin#id" key. It sorts the keys with NameComparator, then walks
 * them and inserts a letter row the first time each initial appears, putting every initial outside
 * A to Z under a single "#" row. The letters go to IndexUpdateListener in row order, and
 * getPositionForIndex maps a letter back to its row, presumably for a side index bar. Header taps
 * are forwarded to a SectionCallback, and contact taps to ContactClickListener.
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
import com.bellazo.common.log.LogUtil;
import com.bellazo.im.R;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.ChatContactGroupEntity;
import com.bellazo.im.ui.utils.ContactNameUtil;
import com.bellazo.im.ui.utils.DensityUtils;
import com.bellazo.im.ui.utils.NameComparator;
import com.bellazo.im.ui.utils.PinyinUtil;
import com.bellazo.im.ui.view.fragment.SectionCallback;
import com.bellazo.im.ui.widget.emojicon.EmojiconHandler;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 功能:装载数据的Adapter
 */
public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds "pinyin#id" strings; it is rebuilt on every setContacts.
     */
    private List<String> sortedKeys = new ArrayList<String>();
    /**
     * Section letters in the order their rows appear; it never includes the header.
     */
    private List<String> indexChars = new ArrayList<String>();
    private ContactClickListener contactClickListener = null;
    private List<ChatContactGroupEntity> items = new ArrayList<>();
    /**
     * 0 means no header row; any other value is inflated for view type 0.
     */
    private int headerLayoutId;
    private IndexUpdateListener indexUpdateListener;
    private SectionCallback headerActionListener;


    public ContactAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setHeaderLayout(int layoutId) {
        this.headerLayoutId = layoutId;
    }

    @Override
    public int getItemViewType(int position) {
        // The entity's type decides the holder: 0 header, 1 contact, 2 letter.
        return items.get(position).getItemType();
    }

    /**
     * All three lists are cleared first, so null input leaves an empty list. In that case the
     * index listener is not called.
     */
    public synchronized void setContacts(List<WxContactInfo> entities) {
        indexChars.clear();
        items.clear();
        sortedKeys.clear();
        if (entities == null) {
            notifyDataSetChanged();
            return;
        }
        // 获取待创建列表
        Map<String, WxContactInfo> nicks = new HashMap<>();
        String nickname = null;

        for (int i = 0; i < entities.size(); i++) {
            WxContactInfo entity = entities.get(i);
            // Uses the same fallback chain as onBindViewHolder (display name, then mobile, then
            // "未知"), so the sort key matches the shown name.
            nickname = ContactNameUtil.getDisplayName(entity);
            if (TextUtils.isEmpty(nickname)) {
                nickname = entity.getMobile();
            }
            if (TextUtils.isEmpty(nickname)) {
                nickname = "未知";
            }
            // Each contact needs a non-null id, because toString below is called on it.
            Long id = entity.getId();

            String nicksPinyin = PinyinUtil.toPinyin(nickname);

            LogUtil.logInfoWithTag("ContactAdapter", "Nickname:" + nickname);
            // Contacts are keyed by id. With a duplicate id the map keeps the last contact, but
            // two keys are still added, so that contact is listed twice.
            nicks.put(id.toString(), entity);
            // Adding the id keeps keys distinct when two contacts share a name, and lets each key
            // be mapped back to its contact.
            String finalPinyinKey = nicksPinyin + "#" + id;
            sortedKeys.add(finalPinyinKey);

        }

        // 排序
        Collections.sort(sortedKeys, new NameComparator());

        // 索引
        for (int i = 0; i < sortedKeys.size(); i++) {
            String pinyinKey = sortedKeys.get(i);
            // Splits at the last "#", as the id holds none; "zhang#42" splits into "zhang" and "42".
            int splitAt = pinyinKey.lastIndexOf("#");
            String curPinyinKey = pinyinKey.substring(0, splitAt);
            String id = pinyinKey.substring(splitAt + 1);

            String indexKey = "";
            // An empty pinyin gives an empty indexKey, which falls outside A to Z and is filed
            // under "#".
            if (curPinyinKey == null || curPinyinKey.length() == 0) {
                indexKey = "";
            } else {
                indexKey = curPinyinKey.charAt(0) + "";
                indexKey = indexKey.toUpperCase(Locale.ENGLISH);
            }
            // Because the keys are sorted, a letter row is inserted just before the first contact
            // with that initial. Only one "#" row is made, placed before the first non-letter
            // contact wherever NameComparator puts it.
            if (!indexChars.contains(indexKey)) {
                // 如果所有取出后 该key不在A - Z之间 那么就添加到#中，而#只添加一个
                if (indexKey.hashCode() >= "A".hashCode()
                        && indexKey.hashCode() <= "Z".hashCode()) {
                    indexChars.add(indexKey);
                    WxContactInfo contact = new WxContactInfo();
                    contact.setMemberName(indexKey);
                    // Letter rows reuse WxContactInfo only to carry the letter in memberName.
                    ChatContactGroupEntity groupEntity = new ChatContactGroupEntity(2, contact);
                    items.add(groupEntity);

                } else if (!indexChars.contains("#")) {
                    indexChars.add("#"); // 索引表添加数据： 不在A ~Z 之前的都以#存放
                    WxContactInfo contact = new WxContactInfo();
                    contact.setMemberName("#");
                    ChatContactGroupEntity groupEntity = new ChatContactGroupEntity(2, contact);
                    items.add(groupEntity);

                }
            }

            // The id taken from the key finds the contact stored for it above.
            WxContactInfo wxContact = nicks.get(id);

            ChatContactGroupEntity contactGroupEntity = new ChatContactGroupEntity(1, wxContact);
            items.add(contactGroupEntity);

        }

        if (indexUpdateListener != null) {
            // Receives letters in row order, before any header is added.
            indexUpdateListener.onIndexUpdated(indexChars.toArray(new String[indexChars.size()]));
        }

        // The header goes in last, at row 0, which moves every letter and contact row down by one.
        if (headerLayoutId != 0) {
            WxContactInfo contact = new WxContactInfo();
            contact.setMemberName("↑");
            ChatContactGroupEntity groupEntity = new ChatContactGroupEntity(0, contact);
            items.add(0, groupEntity);
        }

        // 刷新界面
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0 or 2 gets a contact row.
        if (viewType == 0) {
            return new GroupHeaderHolder(inflater.inflate(headerLayoutId, parent, false));
        } else if (viewType == 2) {
            return new IndexCharHolder(inflater.inflate(R.layout.item_contact_character_header, parent, false));

        } else {
            ContactViewHolder viewHolder = new ContactViewHolder(inflater.inflate(R.layout.item_fragment_contact, parent, false));
            // The listener is captured when the holder is created, so setContactClickListener must
            // be called before rows are created to reach them.
            viewHolder.setClickListener(contactClickListener);
            return viewHolder;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Header holders need no binding; their listeners are set up in the constructor.
        if (holder instanceof IndexCharHolder) {
            ChatContactGroupEntity itemValue = items.get(position);
            ((IndexCharHolder) holder).indexView.setText(itemValue.getWxContactInfo().getMemberName());

        } else if (holder instanceof ContactViewHolder) {
            ChatContactGroupEntity item = items.get(position);
            WxContactInfo wxContactInfo = item.getWxContactInfo();
            String nick_name = ContactNameUtil.getDisplayName(wxContactInfo);
            if (TextUtils.isEmpty(nick_name)) {
                nick_name = wxContactInfo.getMobile();
            }
            if (TextUtils.isEmpty(nick_name)) {
                nick_name = "未知";
            }
            // Emoji codes in the name are turned into images through the span.
            Spannable span = EmojiconHandler.buildEmojiconText(context, nick_name);
            ((ContactViewHolder) holder).nameView.setText(span);

            ImageView avatarView = ((ContactViewHolder) holder).avatarView;
            if (wxContactInfo != null) {
                Glide.with(avatarView.getContext())
                        .load(ImCore.resolveUrl(wxContactInfo.getHeadAddress()))
                        .dontAnimate()
                        .placeholder(R.drawable.default_round_corner_avatar)
                        .error(R.drawable.default_round_corner_avatar)
                        .transform(new RoundCornerGlideTransform(context, DensityUtils.dpToPx(context, 3.0F)))
                        .into(avatarView);

            }

        }
    }

    public void setIndexUpdateListener(IndexUpdateListener indexUpdateListener) {
        this.indexUpdateListener = indexUpdateListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView avatarView;
        private ContactClickListener clickListener;

        ContactViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_contact_name);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_contact_head);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {

                        // The row is looked up at tap time through getLayoutPosition.
                        clickListener.onContactClick(v, items.get(getLayoutPosition()).getWxContactInfo());
                    }
                }
            });
        }

        public void setClickListener(ContactClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }

    private class IndexCharHolder extends RecyclerView.ViewHolder {
        TextView indexView;

        IndexCharHolder(View itemView) {
            super(itemView);
            indexView = (TextView) itemView.findViewById(R.id.txt_index_char);

        }
    }

    public interface IndexUpdateListener {
        public void onIndexUpdated(String[] indices);
    }


    /**
     * Returns the row of the letter's section entry, or -1 when that letter has no section. The
     * scan starts at row 0, as without a header the first section sits there.
     */
    public int getPositionForIndex(String indexVal) {
        // Checking indexChars first returns -1 without a scan for absent letters, including the
        // "↑" header mark.
        if (indexChars.contains(indexVal)) {
            for (int i = 0; i < items.size(); i++) {
                if (indexVal.equals(items.get(i).getWxContactInfo().getMemberName())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void setContactClickListener(ContactClickListener listener) {
        this.contactClickListener = listener;
    }

    class GroupHeaderHolder extends RecyclerView.ViewHolder {
        public GroupHeaderHolder(View itemView) {
            super(itemView);
            // The header layout must contain all three of these ids, or the setOnClickListener
            // calls below fail on null.
            View rlMsgGroup = itemView.findViewById(R.id.rl_msg_group);
            View rlMsgSearch = itemView.findViewById(R.id.rl_msg_search);
            View rlMsgGrouping = itemView.findViewById(R.id.rl_msg_grouping);
            rlMsgGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerActionListener != null) {
                        // The three header areas are routed to SectionCallback's detached,
                        // attached and refreshed callbacks respectively.
                        headerActionListener.onViewDetached(v);
                    }
                }
            });
            rlMsgSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerActionListener != null) {
                        headerActionListener.onViewAttached(v);
                    }
                }
            });
            rlMsgGrouping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerActionListener != null) {
                        headerActionListener.onViewRefreshed(v);
                    }
                }
            });

        }
    }

    public void setHeaderActionListener(SectionCallback headerActionListener) {
        this.headerActionListener = headerActionListener;
    }


    public interface ContactClickListener {
        public void onContactClick(View v, WxContactInfo entity);
    }
}
