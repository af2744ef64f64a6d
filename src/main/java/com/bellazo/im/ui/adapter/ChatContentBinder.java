/*
 * Fills one chat message row of a list adapter from a ChatContentEntity and sends the row's taps
 * back to a ChatContentListener. bindContent first binds the parts every row shares: the
 * timestamp, the send state and the avatar. It then switches on the content type to pick a
 * type-specific binder; SHARE, MATERIAL and ACTIVITY all use the share card, and any type not
 * listed is shown as text. Each binder looks up views by id in the holder, sets text, loads
 * pictures through Glide with placeholder and error drawables, and attaches click and long-click
 * handlers that call the listener given to setListener. That listener may be null, and the
 * disabled flag blocks the resend, avatar and long-press callbacks.
 */
package com.bellazo.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.utils.RoundCornerGlideTransform;
import com.bellazo.im.ui.view.FileDownloadActivity;
import com.bellazo.im.AppResources;
import com.bellazo.im.external.UserInfo2;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatContentState;
import com.bellazo.im.ui.entity.ChatContentType;
import com.bellazo.im.ui.entity.FileEntity;
import com.bellazo.im.ui.entity.LocationMapEntity;
import com.bellazo.im.ui.entity.RedPacketContent;
import com.bellazo.im.ui.utils.ChatUtils;
import com.bellazo.im.ui.utils.DensityUtils;
import com.bellazo.im.ui.utils.JsonUtil;
import com.bellazo.im.ui.utils.VideoThumbUtil;
import com.bellazo.im.ui.utils.compressor.CompressHelper;
import com.bellazo.im.ui.widget.autolink.AutoLinkTextView;
import com.bellazo.im.ui.widget.emojicon.EmojiconHandler;
import com.bellazo.im.ui.widget.voice.VoicePlayer;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * One instance serves every row it is asked to bind; only the fields below carry over between
 * rows, and each call rewrites the views of the holder it is given.
 */
public class ChatContentBinder {

    private Context context;
    private WxContactInfo contact;
    /**
     * Shared player that a tap on any voice bubble starts, with that row's entity and icon.
     */
    private VoicePlayer voicePlayer;
    private String chatId;
    /**
     * Receives taps and long presses and may stay null; every handler checks it for null before
     * calling it, except the voice tap, which goes straight to voicePlayer.
     */
    private ChatContentListener listener;
    /**
     * When true, resend taps, avatar taps and long presses are ignored; image, video, share,
     * location, file and voice taps still work.
     */
    private boolean disabled;

    /**
     * Handlers read this field at tap time, not at bind time, so a listener set after rows were
     * bound still reaches those rows.
     */
    void setListener(ChatContentListener listener) {
        this.listener = listener;
    }

    ChatContentBinder(Context context, WxContactInfo contact, VoicePlayer voicePlayer, String chatId,
        boolean disabled) {
        this.context = context;
        this.contact = contact;
        this.voicePlayer = voicePlayer;
        this.chatId = chatId;
        this.disabled = disabled;
    }

    /**
     * bind chat content information
     *
     * @param type chat content type
     * @param holder viewHolder
     * @param item entity
     */
    void bindContent(ChatContentType type, BaseViewHolder holder, ChatContentEntity item) {
        // The shared parts are bound first for every type, so the timestamp, send state and avatar
        // are set even when the switch falls back to text. The holder must come from a layout that
        // holds the view ids looked up by both bindSender and the chosen binder.
        bindSender(holder, item);
        // The type is passed in rather than read from item, so it alone picks the binder; SHARE,
        // MATERIAL and ACTIVITY share one card layout, and any type not listed goes to bindText.
        switch (type) {
            case IMG:
                bindImage(holder, item);
                break;
            case VOICE:
                bindVoice(holder, item);
                break;
            case WX_CARD:
                bindWxCard(holder, item);
                break;
            case MINI_PROGRAM:
                bindMiniProgram(holder, item);
                break;
            case VIDEO:
                bindVideo(holder, item);
                break;
            case IMAGE_EXPRESSION:
                bindExpression(holder, item);
                break;
            case LOCATION:
                bindLocation(holder, item);
                break;
            case SHARE:
                bindShareCard(holder, item);
                break;
            case MATERIAL:
                bindShareCard(holder, item);
                break;
            case PERSONAL_CARD:
                bindPersonalCard(holder, item);
                break;
            case COUPON:
                bindCoupon(holder, item);
                break;
            case ACTIVITY:
                bindShareCard(holder, item);
                break;
            case RED_PACKET:
                bindRedPacket(holder, item);
                break;
            case FILE:
                bindFile(holder, item);
                break;
            default:
                bindText(holder, item);
                break;
        }
    }

    /**
     * Shows a file card: the title comes from shareTitle, the icon and size come from either the
     * resources string or the JSON content, and a tap opens FileDownloadActivity.
     */
    private void bindFile(BaseViewHolder holder, final ChatContentEntity entity) {
        View fileLayout = holder.getView(AppResources.IdRes.rlyt_iccspc_container);
        ImageView avatar = (ImageView) holder.getView(AppResources.IdRes.iv_iccspc_card_avatar);
        TextView name = (TextView) holder.getView(AppResources.IdRes.tv_iccspc_name);
        TextView tvsize = (TextView) holder.getView(AppResources.IdRes.size);
        name.setText(entity.getShareTitle());

        String resources = entity.getResources();
        // With no resources string, the content is parsed as FileEntity JSON to get both size and
        // icon; if parsing gives null, size and icon keep what the views already showed.
        if (TextUtils.isEmpty(resources)){
            FileEntity fileEntity = JsonUtil.parseObject(entity.getContent(), FileEntity.class);
            if (fileEntity!=null){
                tvsize.setText(fileEntity.getFileSize());
                avatar.setImageResource(fileEntity.getFileIconResId());
            }
        }else {
            // With a resources string, only the icon is picked from it; the size label is not
            // written in this branch.
            avatar.setImageResource(FileEntity.getFileIconResId(resources));
        }
        fileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is only tested for null here. The download screen is then started
                // directly with the entity under the extra key "param", so ChatContentEntity has
                // to be Parcelable or Serializable for this putExtra call to compile.
                if (listener != null) {
                    Intent intent = new Intent(context, FileDownloadActivity.class);
                    intent.putExtra("param", entity);
                    context.startActivity(intent);
                }
            }
        });
        bindLongClick(fileLayout, entity);
    }

    /**
     * Shows a contact card, with the share title as the name and the resources string as the
     * avatar address. SOURCE caching keeps the downloaded original on disk, and dontAnimate skips
     * Glide's fade-in when a recycled row reloads. No tap or long-press handler is attached here.
     */
    private void bindWxCard(BaseViewHolder holder, final ChatContentEntity entity) {
        TextView name = (TextView) holder.getView(AppResources.IdRes.tv_iccspc_name);
        ImageView avatar = (ImageView) holder.getView(AppResources.IdRes.iv_iccspc_card_avatar);
        name.setText(entity.getShareTitle());

        Glide.with(context)
            .load(entity.getResources())
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .skipMemoryCache(false)
            .error(AppResources.DrawableRes.default_avatar)
            .placeholder(AppResources.DrawableRes.default_avatar)
            .dontAnimate()
            .into(avatar);
    }

    /**
     * Emoji codes in the content are turned into spans by EmojiconHandler. Empty content skips
     * setText, so the view keeps its current text.
     */
    private void bindText(BaseViewHolder holder, ChatContentEntity entity) {
        AutoLinkTextView text = (AutoLinkTextView) holder.getView(AppResources.IdRes.tv_iccst_content);
        TextView warningTip = (TextView) holder.getView(AppResources.IdRes.tv_iccst_warning_tip);

        String content = entity.getContent();

        if (!TextUtils.isEmpty(content)) {
            CharSequence wordToSpan = EmojiconHandler.buildEmojiconText(context, content);
            text.setText(wordToSpan, TextView.BufferType.SPANNABLE);
        }
        bindLongClick(text, entity);
        // The warning line appears only for the WARNING state and is hidden for every other state.
        warningTip.setVisibility(
            entity.getChatContentState() == ChatContentState.WARNING ? View.VISIBLE : View.GONE);
    }

    private void bindImage(BaseViewHolder holder, ChatContentEntity entity) {
        TextView progressBar = (TextView) holder.getView(AppResources.IdRes.iv_iccsi_photo_progress);
        ImageView img = (ImageView) holder.getView(AppResources.IdRes.iv_iccsi_photo);
        // The long press is attached before bindImageView, which loads the picture and sets the
        // tap that reports onImageClick.
        bindLongClick(img, entity);
        bindImageView(entity, img);
    }

    private void bindVideo(BaseViewHolder holder, final ChatContentEntity entity) {
        TextView progressBar = (TextView) holder.getView(AppResources.IdRes.iv_iccsi_video_progress);
        RelativeLayout layout = (RelativeLayout) holder.getView(AppResources.IdRes.iv_iccsi_video_container);
        ImageView img = (ImageView) holder.getView(AppResources.IdRes.iv_iccsi_video);
        // The thumbnail comes from the locally cached video file. The whole container, not just
        // the image, takes the long press and the tap that reports onVideoClick.
        loadLocalImage(entity, img);
        bindLongClick(layout, entity);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    listener.onVideoClick(entity);
                }
            }
        });
    }

    private void bindImageView(final ChatContentEntity entity, ImageView imageView) {

        // Chooses GIF or bitmap loading from the path that ChatUtils.getSenderThumbPath returns.
        // hasSize is passed on so that a known picture size becomes Glide's target size.
        String senderThumbPath = ChatUtils.getSenderThumbPath(entity);
        boolean isGif = CompressHelper.isGif(senderThumbPath);
        // Both sides must be positive: width 300 with height 0 gives false, and Glide then sizes
        // the picture to the view instead.
        boolean hasSize = entity.getPicMaxWidth() > 0 && entity.getPicMaxHeight() > 0;
        if (isGif) {
            loadGif(hasSize, senderThumbPath, entity, imageView);
        } else {
            loadBitmap(hasSize, senderThumbPath, entity, imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(entity);
                }
            }
        });
    }

    private void bindVoice(BaseViewHolder holder, final ChatContentEntity entity) {
        RelativeLayout layout = (RelativeLayout) holder.getView(AppResources.IdRes.rlyt_iccsv_voice_container);
        ImageView voiceImage = (ImageView) holder.getView(AppResources.IdRes.iv_iccsv_voice);
        TextView voiceLength = (TextView) holder.getView(AppResources.IdRes.tv_iccsv_voice_length);
        // The length label and the bubble width both use this value, in seconds.
        int voiceTimeLength = entity.getVoiceTimeLength();

        String content = entity.getContent();
        // When the entity carries no length, it is read in milliseconds from a "duration" field in
        // the JSON content; 4500 becomes 4 because the long division truncates. Bad JSON is
        // printed and leaves 0, and content without the field also leaves 0.
        if (voiceTimeLength == 0 && !TextUtils.isEmpty(content)) {
            try {
                JSONObject object = new JSONObject(content);
                if (object.has("duration")) {
                    voiceTimeLength = (int) (object.getLong("duration") / 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        voiceLength.setText(String.valueOf(voiceTimeLength));
        bindVoiceLayout(entity, layout, voiceImage, voiceTimeLength);
        bindLongClick(layout, entity);
    }

    private void bindVoiceLayout(final ChatContentEntity entity, final RelativeLayout layout,
        final ImageView icon, int voiceTimeLength) {
        // The params are cast to LinearLayout.LayoutParams, so the voice container has to sit
        // directly in a LinearLayout or this cast throws ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // The bubble width follows the length shown in the label, which may be parsed from
        // content.
        lp.width = ChatUtils.getVoiceBubbleWidth(context, voiceTimeLength);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layout.setLayoutParams(lp);
        // The tap goes straight to voicePlayer with the entity and the icon; it checks neither
        // listener nor disabled.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                voicePlayer.play(entity, icon);
            }
        });
    }

    /**
     * Used for share, material and activity messages. An empty title falls back to the share_title
     * string, while an empty description is not written and the view keeps its current text. The
     * icon is loaded from the resources string and center-cropped.
     */
    private void bindShareCard(BaseViewHolder holder, final ChatContentEntity entity) {
        LinearLayout layout = (LinearLayout) holder.getView(AppResources.IdRes.llyt_iccss_container);
        TextView warningTip = (TextView) holder.getView(AppResources.IdRes.tv_iccss_warning_tip);
        TextView title = (TextView) holder.getView(AppResources.IdRes.tv_iccss_title);
        TextView des = (TextView) holder.getView(AppResources.IdRes.tv_iccss_desc);
        ImageView icon = (ImageView) holder.getView(AppResources.IdRes.iv_iccss_icon);
        bindShareClick(entity, layout);
        String shareTitle = entity.getShareTitle();
        if (!TextUtils.isEmpty(shareTitle)) {
            title.setText(shareTitle);
        } else {
            title.setText(context.getText(AppResources.StringRes.share_title));
        }
        String shareDes = entity.getShareDes();
        if (!TextUtils.isEmpty(shareDes)) {
            des.setText(shareDes);
        }
        Glide.with(context)
            .load(entity.getResources())
            .asBitmap()
            .placeholder(AppResources.DrawableRes.bg_default_chat_img)
            .error(AppResources.DrawableRes.bg_default_chat_img)
            .centerCrop()
            .into(icon);
        bindLongClick(layout, entity);
        // Same WARNING rule as text rows: the tip is hidden for every other state.
        warningTip.setVisibility(
            entity.getChatContentState() == ChatContentState.WARNING ? View.VISIBLE : View.GONE);
    }

    private void bindMiniProgram(BaseViewHolder holder, final ChatContentEntity entity) {
        LinearLayout layout = (LinearLayout) holder.getView(AppResources.IdRes.llyt_program_container);
        TextView title = (TextView) holder.getView(AppResources.IdRes.tv_program_title);
        TextView des = (TextView) holder.getView(AppResources.IdRes.tv_program_dec);
        ImageView icon = (ImageView) holder.getView(AppResources.IdRes.iv_program_icon);
        ImageView logo = (ImageView) holder.getView(AppResources.IdRes.iv_program_logo);
        // Title and description are written as given, even when empty. The icon is loaded from the
        // share URL and the logo from the resources string. Only a long press is attached, with no
        // tap handler.
        title.setText(entity.getShareTitle());
        des.setText(entity.getShareDes());
        Glide.with(context)
            .load(entity.getShareUrl())
            .asBitmap()
            .placeholder(AppResources.DrawableRes.bg_default_chat_img)
            .error(AppResources.DrawableRes.bg_default_chat_img)
            .centerCrop()
            .into(icon);
        Glide.with(context)
            .load(entity.getResources())
            .asBitmap()
            .placeholder(AppResources.DrawableRes.bg_default_chat_img)
            .error(AppResources.DrawableRes.bg_default_chat_img)
            .centerCrop()
            .into(logo);
        bindLongClick(layout, entity);
    }

    /**
     * Follows the same flow as the share card, with coupon_title as the fallback title and the
     * coupon icon as both placeholder and error image.
     */
    private void bindCoupon(BaseViewHolder holder, final ChatContentEntity entity) {
        RelativeLayout layout = (RelativeLayout) holder.getView(AppResources.IdRes.rlyt_iccsc_container);
        TextView title = (TextView) holder.getView(AppResources.IdRes.tv_iccsc_coupon_title);
        TextView des = (TextView) holder.getView(AppResources.IdRes.tv_iccsc_coupon_desc);
        ImageView icon = (ImageView) holder.getView(AppResources.IdRes.iv_iccsc_icon);
        bindShareClick(entity, layout);
        String shareTitle = entity.getShareTitle();
        if (!TextUtils.isEmpty(shareTitle)) {
            title.setText(shareTitle);
        } else {
            title.setText(context.getText(AppResources.StringRes.coupon_title));
        }
        String shareDes = entity.getShareDes();
        if (!TextUtils.isEmpty(shareDes)) {
            des.setText(shareDes);
        }
        Glide.with(context)
            .load(entity.getResources())
            .asBitmap()
            .placeholder(AppResources.DrawableRes.ic_coupon)
            .error(AppResources.DrawableRes.ic_coupon)
            .centerCrop()
            .into(icon);
        bindLongClick(layout, entity);
    }

    /**
     * Fields missing from the entity are filled from the current user info held by ImCore. The
     * avatar is always loaded from that user info's address, whatever the entity holds.
     */
    private void bindPersonalCard(BaseViewHolder holder, final ChatContentEntity entity) {
        RelativeLayout layout = (RelativeLayout) holder.getView(AppResources.IdRes.rlyt_iccspc_container);
        TextView name = (TextView) holder.getView(AppResources.IdRes.tv_iccspc_name);
        TextView info = (TextView) holder.getView(AppResources.IdRes.tv_iccspc_info);
        ImageView cardAvatar = (ImageView) holder.getView(AppResources.IdRes.iv_iccspc_card_avatar);
        bindShareClick(entity, layout);

        String shareTitle = entity.getShareTitle();
        if (!TextUtils.isEmpty(shareTitle)) {
            name.setText(shareTitle);
        } else {
            name.setText(ImCore.getUserInfo().getAddress());
        }
        String shareDes = entity.getShareDes();
        if (!TextUtils.isEmpty(shareDes)) {
            info.setText(shareDes);
        } else {
            // The fallback info line is the share_personal_card_info format string, filled with
            // the user's mobile number and shop name in that order.
            info.setText(String.format(context.getString(AppResources.StringRes.share_personal_card_info),
                ImCore.getUserInfo().getMobile(), ImCore.getUserInfo().getShopName()));
        }

        String address = ImCore.getUserInfo().getAddress();

        Glide.with(context)
                .load(address)
            .asBitmap()
            .placeholder(AppResources.DrawableRes.default_avatar)
            .error(AppResources.DrawableRes.default_avatar)
            .centerCrop()
            .into(cardAvatar);
        bindLongClick(layout, entity);
    }

    /**
     * Shared by the share, coupon and personal cards. Each call replaces the view's previous click
     * listener, so a recycled row reports the entity it was bound to last.
     */
    private void bindShareClick(final ChatContentEntity entity, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClick(entity);
                }
            }
        });
    }

    /**
     * Sticker pictures use the same GIF-or-bitmap loading as photos, and their taps are also
     * reported through onImageClick.
     */
    private void bindExpression(BaseViewHolder holder, final ChatContentEntity entity) {
        ImageView photo = (ImageView) holder.getView(AppResources.IdRes.iv_iccse_photo);
        bindLongClick(photo, entity);
        loadImage(entity, photo);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(entity);
                }
            }
        });
    }

    private void bindLocation(BaseViewHolder holder, ChatContentEntity entity) {
        LinearLayout container = (LinearLayout) holder.getView(AppResources.IdRes.llyt_iccsl_container);
        TextView title = (TextView) holder.getView(AppResources.IdRes.tv_iccsl_title);
        TextView detail = (TextView) holder.getView(AppResources.IdRes.tv_iccsl_detail);
        ImageView location = (ImageView) holder.getView(AppResources.IdRes.iv_iccsl_location);
        // When parseLocationMap returns null, the title, detail and map keep what the views showed
        // before; the long press and tap are attached either way.
        LocationMapEntity mapEntity = ChatUtils.parseLocationMap(entity.getContent());
        if (mapEntity != null) {
            String poiname = mapEntity.getPoiname();
            String label = mapEntity.getLabel();
            // A null or empty POI name and a null or empty label both become an empty string, so
            // once a map entity is parsed, no older place text stays on a recycled row.
            String resourceTitle = TextUtils.isEmpty(poiname) ? "" : poiname;
            String resourceDetail = TextUtils.isEmpty(label) ? "" : label;
            title.setText(resourceTitle);
            detail.setText(resourceDetail);
            loadMapPreview(location, mapEntity);
        }

        bindLongClick(container, entity);
        bindLocationClick(entity, container);
    }

    private void bindLocationClick(final ChatContentEntity entity, LinearLayout containerLocation) {
        containerLocation.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    listener.onLocationClick(entity);
                }
            }
        });
    }

    /**
     * load location map static api
     *
     * @param locationImg ImageView
     * @param mapEntity map entity
     */
    private void loadMapPreview(ImageView locationImg, LocationMapEntity mapEntity) {
        // The preview is an image loaded through Glide from the URI that ChatUtils builds out of
        // the latitude, longitude and scale, and it is center-cropped like share icons.
        Uri uri = ChatUtils.buildStaticMapUri(mapEntity.getLat(), mapEntity.getLng(), mapEntity.getScale());
        Glide.with(context)
            .load(uri)
            .asBitmap()
            .placeholder(AppResources.DrawableRes.bg_default_chat_img)
            .error(AppResources.DrawableRes.bg_default_chat_img)
            .centerCrop()
            .into(locationImg);
    }

    /**
     * load common image
     *
     * @param item entity
     * @param img ImageView
     */
    private void loadImage(ChatContentEntity item, ImageView img) {
        // Makes the same GIF-or-bitmap choice as bindImageView but sets no tap handler; the caller
        // attaches its own.
        String senderThumbPath = ChatUtils.getSenderThumbPath(item);
        boolean isGif = CompressHelper.isGif(senderThumbPath);
        boolean hasSize = item.getPicMaxWidth() > 0 && item.getPicMaxHeight() > 0;
        if (isGif) {
            loadGif(hasSize, senderThumbPath, item, img);
        } else {
            loadBitmap(hasSize, senderThumbPath, item, img);
        }
    }

    private void bindRedPacket(BaseViewHolder holder, ChatContentEntity item) {
        RelativeLayout layout = (RelativeLayout) holder.getView(AppResources.IdRes.llyt_iccsre_container);
        TextView message = (TextView) holder.getView(AppResources.IdRes.tv_iccsre_red_message);
        TextView priceText = (TextView) holder.getView(AppResources.IdRes.tv_iccsre_red_price);

        String content = item.getContent();
        if (!TextUtils.isEmpty(content)) {
            Gson gson = new Gson();
            // Malformed JSON or a JSON null is logged and, like empty content, leaves the previous
            // text and price on a recycled row.
            RedPacketContent redPacketContent = null;
            try {
                redPacketContent = gson.fromJson(content, RedPacketContent.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            if (redPacketContent != null) {
                message.setText(redPacketContent.getDes());

                DecimalFormat df = new DecimalFormat("0.00");
                // amt is divided by 100 and shown with exactly two decimals after a ￥ sign: 1234
                // gives ￥12.34 and 5 gives ￥0.05.
                String result = "￥" + df.format(redPacketContent.getAmt() / 100D);
                priceText.setText(result);
            }
        }

        bindLongClick(layout, item);
    }

    /**
     * bind base information
     *
     * @param holder viewHolder
     * @param entity data source
     */
    private void bindSender(BaseViewHolder holder, final ChatContentEntity entity) {
        ImageView icon = (ImageView) holder.getView(AppResources.IdRes.iv_send_avatar);
        TextView time = (TextView) holder.getView(AppResources.IdRes.tv_chat_content_timestamp);
        ImageView sendFailImg = (ImageView) holder.getView(AppResources.IdRes.iv_send_fail);
        ProgressBar loadBar = (ProgressBar) holder.getView(AppResources.IdRes.pb_send_loading);
        // Every row gets its timestamp and send state first, then its avatar and avatar tap.
        bindSendStatus(entity, time, sendFailImg, loadBar);
        bindAvatar(icon, entity);
    }

    private void loadGif(boolean hasSize, String senderThumbPath, ChatContentEntity item,
        ImageView img) {
        // Both branches load the path as a GIF and keep the source file on disk; only this one
        // also fixes the target size to the picture's max width and height. dontAnimate turns off
        // Glide's fade-in transition, not the GIF's own playback.
        if (hasSize) {
            Glide.with(context)
                .load(senderThumbPath)
                .asGif()
                .override(item.getPicMaxWidth(), item.getPicMaxHeight())
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .skipMemoryCache(false)
                .dontAnimate()
                .error(AppResources.DrawableRes.bg_default_chat_img)
                .placeholder(AppResources.DrawableRes.bg_default_chat_img)
                .into(img);
        } else {
            Glide.with(context)
                    .load(senderThumbPath)
                    .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .skipMemoryCache(false)
                .dontAnimate()
                .error(AppResources.DrawableRes.bg_default_chat_img)
                .placeholder(AppResources.DrawableRes.bg_default_chat_img)
                .into(img);
        }
    }

    /**
     * load local video thumb
     *
     * @param item data source
     * @param img target imageview
     */
    private void loadLocalImage(final ChatContentEntity item, ImageView img) {
        // Any exception while reading the path or starting the load is printed, and the image view
        // is left as it was.
        try {
            String videoPath = item.getResourceLocalPath();
            // This 150dp box, converted to pixels, is the target size whenever the thumbnail's
            // real size cannot be read.
            int videoThumWidth = DensityUtils.dpToPx(context, 150.0F);
            int videoThumHeight = DensityUtils.dpToPx(context, 150.0F);
            String path = "";
            if (!TextUtils.isEmpty(videoPath)) {
                // VideoThumbUtil maps the video path to a cached thumbnail file; without a local
                // video path, path stays empty.
                path = VideoThumbUtil.getCachedThumbnailPath(videoPath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, only the thumbnail's width and height are read and
                // no pixels are decoded. When the file can be read, the real size replaces the
                // 150dp default box.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                if (options.outWidth > 0 && options.outHeight > 0) {
                    videoThumWidth = options.outWidth;
                    videoThumHeight = options.outHeight;
                }
            } else {
                if (!TextUtils.isEmpty(item.getResources())) {
                }
            }

            // DiskCacheStrategy.ALL keeps both the source and the resized result on disk.
            // centerCrop fills the target box, and black is shown while loading or on error.
            Glide.with(context)
                .load(path)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .override(videoThumWidth, videoThumHeight)
                .centerCrop()
                .placeholder(AppResources.ColorRes.bg_black)
                .error(AppResources.ColorRes.bg_black)
                .into(img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * load common image
     *
     * @param hasSize target whether has width/height
     * @param senderThumbPath image path
     * @param item data source
     * @param img target imageview
     */
    private void loadBitmap(boolean hasSize, String senderThumbPath, ChatContentEntity item, ImageView img) {
        // RESULT caches only the transformed picture on disk, and fitCenter keeps the whole
        // picture visible inside the bounds. With a known size, those bounds are the picture's max
        // width and height.
        if (hasSize) {
            Glide.with(context)
                .load(senderThumbPath)
                .asBitmap()
                .override(item.getPicMaxWidth(), item.getPicMaxHeight())
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .skipMemoryCache(false)
                .error(AppResources.DrawableRes.bg_default_chat_img)
                .placeholder(AppResources.DrawableRes.bg_default_chat_img)
                .fitCenter()
                .into(img);
        } else {
            Glide.with(context)
                .load(senderThumbPath)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .skipMemoryCache(false)
                .error(AppResources.DrawableRes.bg_default_chat_img)
                .placeholder(AppResources.DrawableRes.bg_default_chat_img)
                .fitCenter()
                .into(img);
        }
    }

    /**
     * bind send status, success,failed,sending and warning
     *
     * @param item data source
     * @param time time stamp
     * @param sendFailImg send failed image
     * @param loadBar loading bar
     */
    private void bindSendStatus(final ChatContentEntity item, TextView time, ImageView sendFailImg,
        ProgressBar loadBar) {
        // The timestamp's visibility follows isShowTimeStamp, but its text is only replaced when a
        // timestamp string is present.
        time.setVisibility(item.isShowTimeStamp() ? View.VISIBLE : View.GONE);
        String timeStamp = item.getTimeStamp();
        if (!TextUtils.isEmpty(timeStamp)) {
            time.setText(timeStamp);
        }
        boolean failed = false;
        boolean sending = false;
        // Only SENDING shows the progress bar and only FAIL shows the retry icon; WARNING and
        // every other state hide both.
        switch (item.getChatContentState()) {
            case SENDING:
                sending = true;
                break;
            case FAIL:
                failed = true;
                break;
            case WARNING:
                sending = false;
                failed = false;
                break;
            default:
                sending = false;
                break;
        }
        loadBar.setVisibility(sending ? View.VISIBLE : View.GONE);
        sendFailImg.setVisibility(failed ? View.VISIBLE : View.GONE);
        // The resend tap is only attached while the icon is visible, and a hidden icon cannot be
        // tapped. The listener and disabled are read when tapped, not when bound.
        if (sendFailImg.getVisibility() == View.VISIBLE) {
            sendFailImg.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (listener != null && !disabled) {
                        listener.onResendClick(item);
                    }
                }
            });
        }
    }

    /**
     * bind avatar
     *
     * @param img ImageView
     * @param entity entity
     */
    private void bindAvatar(ImageView img, final ChatContentEntity entity) {

        // The picture comes from the terminal head address in ImCore's current user info, not from
        // the entity, so every row shows the same avatar; its corners are rounded by 3dp converted
        // to pixels. With no user info nothing is loaded, but the tap is still attached.
        UserInfo2 userInfo = ImCore.getUserInfo();
        if (userInfo != null) {
            String avatar = userInfo.getTerminal().getHeadAddress();
            Glide.with(context)
                .load(avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(AppResources.DrawableRes.default_round_corner_avatar)
                .error(AppResources.DrawableRes.default_round_corner_avatar)
                .transform(new RoundCornerGlideTransform(context, DensityUtils.dpToPx(context, 3.0F)))
                .into(img);
        }

        img.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null && !disabled) {
                    listener.onAvatarClick(entity);
                }
            }
        });
    }

    /**
     * bind long click
     *
     * @param sourceView target view
     * @param item entity
     */
    private void bindLongClick(View sourceView, final ChatContentEntity item) {
        sourceView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                if (listener != null && !disabled) {
                    // Revoke is allowed when less than 120000 ms (2 × 60 × 1000) have passed since
                    // getCreateTime: a message created 100000 ms ago gives true, one created
                    // 150000 ms ago gives false.
                    long currentTime = System.currentTimeMillis();
                    // The long press always returns true, so Android skips the click that would
                    // follow it. This holds even when the listener is null or the binder is
                    // disabled, so a long press never falls through to the tap handler.
                    // 当前信息是否可以撤回: within two minutes of sending
                    listener.onContentLongClick(item, currentTime - item.getCreateTime() < 2 * 60 * 1000);
                }
                return true;
            }
        });
    }

    /**
     * Callbacks the binder raises; each one receives the entity that was captured when its row was
     * bound.
     */
    public interface ChatContentListener {

        /**
         * Raised by a long press on any bound content view, unless the binder is disabled.
         */
        void onContentLongClick(ChatContentEntity entity, boolean isEnableRevoke);

        /**
         * Raised by a tap on the fail icon of a FAIL row, unless the binder is disabled.
         */
        void onResendClick(ChatContentEntity entity);

        /**
         * Raised by a tap on the sender avatar, unless the binder is disabled.
         */
        void onAvatarClick(ChatContentEntity item);

        /**
         * Raised by taps on photos and stickers.
         */
        void onImageClick(ChatContentEntity item);

        /**
         * Raised by a tap on the video container.
         */
        void onVideoClick(ChatContentEntity item);

        /**
         * Raised by taps on share, material, activity, coupon and personal cards.
         */
        void onShareClick(ChatContentEntity item);

        /**
         * Raised by a tap on the location container.
         */
        void onLocationClick(ChatContentEntity item);
    }
}
