/*
 * Binds chat message data onto recycled list-row views, one row at a time. bindMessage picks a
 * binder by content type. Every type except system messages first fills in the timestamp and
 * avatar, then a type-specific binder fills the content views, loads images through Glide and
 * wires click and long-click handlers. User actions go to a single ChatItemListener set by the
 * host; file rows are the exception and open the download screen themselves. Two pieces of state
 * last across binds: a focused entity, whose rebinding fires onFocusCleared, and a pending voice
 * entity, which is played when its row is bound again after the tap.
 */
package com.bellazo.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.utils.RoundCornerGlideTransform;
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.im.ui.view.FileDownloadActivity;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.ChatContentEntity;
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

import java.io.File;
import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * Only this package can create and configure an instance, since the constructor and setters are
 * package-private. The owner must call setItemListener before taps do anything, because nearly
 * every handler checks the listener for null at click time.
 */
public class ChatMessageBinder {
    /**
     * Used for every Glide request, string lookup and toast. It is also the context that
     * startActivity is called on for file rows, with no new-task flag added.
     */
    private Context context;
    private VoicePlayer voicePlayer;
    private WxContactInfo contactInfo;
    /**
     * When true, avatar taps and long-press callbacks are skipped, but long presses are still
     * consumed.
     */
    private boolean readOnly;
    /**
     * Compared by message ID in bindMessage and never reset here, so onFocusCleared fires on each
     * rebind of that row until the owner calls setFocusedEntity with another entity or null.
     */
    private ChatContentEntity focusedEntity;

    /**
     * Host callbacks. The binder never acts on most user gestures itself: it only forwards the
     * bound entity, so playback, downloads and navigation are the host's job.
     */
    public interface ChatItemListener {
        void onVoiceRead(ChatContentEntity entity);

        void onVoiceDownload(ChatContentEntity entity);

        void onImageClick2(ChatContentEntity entity);

        void onVideoClick2(ChatContentEntity entity);

        void onVideoDownloadClick(ChatContentEntity entity);

        void onAvatarClick2(ChatContentEntity entity);

        void onShareClick2(ChatContentEntity entity);

        void onImageLoaded(ChatContentEntity entity);

        void onLocationClick2(ChatContentEntity entity);

        /**
         * bindLongClick always passes false for isMy.
         */
        void onItemLongClick(ChatContentEntity entity, boolean isMy);

        void onImageViewClick(ChatContentEntity entity);

        void onFocusCleared();

        void onCardClick(ChatContentEntity entity);
    }

    /**
     * Anonymous click handlers read this field when the click happens, not when the row was bound,
     * so replacing the listener also affects rows already on screen.
     */
    private ChatItemListener listener;

    /**
     * A voice message tapped while still unread. bindVoice plays it the next time a VOICE row with
     * the same message ID is bound, then clears it. Only one can be pending, and a later unread
     * tap replaces it.
     */
    private ChatContentEntity delayedVoiceEntity;

    void setItemListener(ChatItemListener listener) {
        this.listener = listener;
    }

    ChatMessageBinder(Context context, WxContactInfo contactInfo, VoicePlayer voicePlayer, boolean readOnly) {
        this.context = context;
        this.contactInfo = contactInfo;
        this.voicePlayer = voicePlayer;
        this.readOnly = readOnly;
    }

    /**
     * Passing null turns the focus check in bindMessage off.
     */
    void setFocusedEntity(ChatContentEntity entity) {
        this.focusedEntity = entity;
    }

    /**
     * The focus check runs before any binding and needs the focused entity's message ID to be
     * non-null, since equals is called on it. The holder must carry the view IDs that the chosen
     * binder looks up; an unlisted type falls back to bindText, so its layout needs the text view.
     */
    void bindMessage(ChatContentType contentType, BaseViewHolder holder, ChatContentEntity entity) {
        if (this.focusedEntity != null && this.focusedEntity.getMsgID().equals(entity.getMsgID())) {
            if (listener != null) {
                listener.onFocusCleared();
            }
        }
        switch (contentType) {
            case WX_CARD:
                bindSenderInfo(holder, entity);
                bindWxCard(holder, entity);
                break;
            case MINI_PROGRAM:
                bindSenderInfo(holder, entity);
                bindMiniProgram(holder, entity);
                break;
            case IMG:
                bindSenderInfo(holder, entity);
                bindImage(holder, entity);
                break;
            case IMAGE_EXPRESSION:
                bindSenderInfo(holder, entity);
                bindImageExpression(holder, entity);
                break;
            case VOICE:
                bindSenderInfo(holder, entity);
                bindVoice(holder, entity);
                break;
            case VIDEO:
                bindSenderInfo(holder, entity);
                bindVideo(holder, entity);
                break;
            // System rows skip bindSenderInfo and bind their own timestamp inside
            // bindSystemMessage.
            case SYSTEM_MESSAGE:
                bindSystemMessage(holder, entity);
                break;
            case SHARE:
                bindSenderInfo(holder, entity);
                bindShareLink(holder, entity);
                break;
            case LOCATION:
                bindSenderInfo(holder, entity);
                bindLocation(holder, entity);
                break;
            case FILE:
                bindSenderInfo(holder, entity);
                bindFile(holder, entity);
                break;
            case RED_PACKET:
                bindSenderInfo(holder, entity);
                bindRedPacket(holder, entity);
                break;
            default:
                bindSenderInfo(holder, entity);
                bindText(holder, entity);
        }
    }

    /**
     * Card rows never show send progress, so it is hidden at once. The card title comes from
     * getShareTitle and the avatar image from getResources. A load failure shows the default
     * avatar.
     */
    private void bindWxCard(BaseViewHolder holder, final ChatContentEntity entity) {
        RelativeLayout conCardWrapper = (RelativeLayout) holder
                .getView(AppResources.IdRes.rlyt_iccspc_container);
        ImageView avatar = (ImageView) holder.getView(AppResources.IdRes.iv_iccspc_card_avatar);
        TextView cardName = (TextView) holder.getView(AppResources.IdRes.tv_iccspc_name);
        ProgressBar pbSend = (ProgressBar) holder.getView(AppResources.IdRes.pb_send_loading);
        pbSend.setVisibility(View.GONE);
        cardName.setText(entity.getShareTitle());
        Glide.with(context)
                .load(entity.getResources())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .skipMemoryCache(false)
                .error(AppResources.DrawableRes.default_avatar)
                .placeholder(AppResources.DrawableRes.default_avatar)
                .dontAnimate()
                .into(avatar);
        conCardWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCardClick(entity);
                }
            }
        });
        bindLongClick(conCardWrapper, entity);
    }

    /**
     * The row shows the file name from getShareTitle. With no resource path, size and icon come
     * from the JSON content parsed into FileEntity; if parsing yields null, both views keep
     * whatever they held before.
     */
    private void bindFile(BaseViewHolder holder, final ChatContentEntity entity) {
        RelativeLayout conFileWrapper = (RelativeLayout) holder
                .getView(AppResources.IdRes.rlyt_iccspc_container);
        //文件展示
        ImageView fileAvatar = (ImageView) holder.getView(AppResources.IdRes.iv_iccspc_card_avatar);
        TextView fileName = (TextView) holder.getView(AppResources.IdRes.tv_iccspc_name);
        TextView fileSize = (TextView) holder.getView(AppResources.IdRes.size);
        fileName.setText(entity.getShareTitle());
        String filePath = entity.getResources();
        if (TextUtils.isEmpty(filePath)) {
            FileEntity fileEntity = JsonUtil.parseObject(entity.getContent(), FileEntity.class);
            if (fileEntity != null) {
                fileSize.setText(fileEntity.getFileSize());
                fileAvatar.setImageResource(fileEntity.getFileIconResId());
            }
        } else {
            // With a path, only the icon is chosen, based on the path itself.
            fileAvatar.setImageResource(FileEntity.getFileIconResId(filePath));
        }
        conFileWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is only checked for presence and is not called. The tap starts
                // FileDownloadActivity directly, passing the whole entity under the "param" extra,
                // which requires ChatContentEntity to be Serializable or Parcelable.
                if (listener != null) {
                    Intent intent = new Intent(context, FileDownloadActivity.class);
                    intent.putExtra("param", entity);
                    context.startActivity(intent);
                }
            }
        });
        bindLongClick(conFileWrapper, entity);
    }

    /**
     * Content is run through EmojiconHandler and set as a spannable buffer. Empty content skips
     * setText entirely.
     */
    private void bindText(BaseViewHolder holder, ChatContentEntity entity) {
        AutoLinkTextView tvContent = (AutoLinkTextView) holder
                .getView(AppResources.IdRes.tv_iccrt_content);
        if (!TextUtils.isEmpty(entity.getContent())) {
            tvContent.setText(EmojiconHandler.buildEmojiconText(context, entity.getContent()),
                    TextView.BufferType.SPANNABLE);
        }
        bindLongClick(tvContent, entity);
    }

    /**
     * Progress is shown and the failure icon hidden before loading, so a recycled row starts in
     * the loading state. loadImage then hides progress at once if the stored dimensions are known.
     */
    private void bindImage(BaseViewHolder holder, ChatContentEntity entity) {
        ImageView ivContent = (ImageView) holder.getView(AppResources.IdRes.iv_iccri_photo);
        ImageView ivSendFailed = (ImageView) holder.getView(AppResources.IdRes.iv_send_fail);
        ProgressBar pbSend = (ProgressBar) holder.getView(AppResources.IdRes.pb_send_loading);
        pbSend.setVisibility(View.VISIBLE);
        ivSendFailed.setVisibility(View.GONE);
        bindLongClick(ivContent, entity);
        loadImage(entity, ivContent, pbSend, ivSendFailed);
    }

    /**
     * Video rows start with both progress and the failure icon hidden. Progress only appears again
     * when the row is tapped before the video is available.
     */
    private void bindVideo(BaseViewHolder holder, ChatContentEntity entity) {
        RelativeLayout rlVideo = (RelativeLayout) holder
                .getView(AppResources.IdRes.rl_video_container);
        ImageView ivVideo = ((ImageView) holder.getView(AppResources.IdRes.iv_iccri_video));
        ImageView ivSendFailed = (ImageView) holder.getView(AppResources.IdRes.iv_send_fail);
        ProgressBar pbSend = (ProgressBar) holder.getView(AppResources.IdRes.pb_send_loading);
        pbSend.setVisibility(View.GONE);
        ivSendFailed.setVisibility(View.GONE);
        bindLongClick(rlVideo, entity);
        bindVideoAction(entity, ivVideo, rlVideo, pbSend, ivSendFailed);
    }

    /**
     * Same flow as bindImage, but the image view uses the expression layout's ID.
     */
    private void bindImageExpression(BaseViewHolder holder, ChatContentEntity entity) {
        ImageView ivContent = (ImageView) holder.getView(AppResources.IdRes.iv_iccre_photo);
        ImageView ivSendFailed = (ImageView) holder.getView(AppResources.IdRes.iv_send_fail);
        ProgressBar pbSend = (ProgressBar) holder.getView(AppResources.IdRes.pb_send_loading);
        pbSend.setVisibility(View.VISIBLE);
        ivSendFailed.setVisibility(View.GONE);
        bindLongClick(ivContent, entity);
        loadImage(entity, ivContent, pbSend, ivSendFailed);
    }

    /**
     * Called only from the load-failure handlers. When there is no local path, the image is a
     * received one, and the failure icon becomes visible as a retry target. Sent images, which do
     * have a local path, keep it hidden. Tapping it forwards to onImageViewClick.
     */
    private void bindImageClick(final ChatContentEntity entity, ImageView reload) {
        boolean isReceive = TextUtils.isEmpty(entity.getResourceLocalPath());
        reload.setVisibility(isReceive ? View.VISIBLE : View.GONE);
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageViewClick(entity);
                }
            }
        });
    }


    private void loadImage(final ChatContentEntity entity, final ImageView ivContent, final ProgressBar pbSend, final ImageView reload) {
        String imageUrl = ChatUtils.getReceiverImagePath(entity);
        // The format is taken from the path's suffix, then the entity suffix, then
        // ChatUtils.getFileSuffix. Only "gif", in any case, goes to the GIF loader. Unsupported
        // extensions use the generic drawable loader, and the rest are decoded as bitmaps.
        String suffix = CompressHelper.getSuffix(imageUrl);
        if (TextUtils.isEmpty(suffix)) {
            if (!TextUtils.isEmpty(entity.getSuffix())) {
                // With none, the entity's own suffix wins over one worked out by ChatUtils.
                suffix = entity.getSuffix();
            } else {
                suffix = ChatUtils.getFileSuffix(entity);
            }
        }
        // Example: a suffix of "GIF" gives true, while "gifv" or an empty suffix gives false.
        boolean isGif = !TextUtils.isEmpty(suffix) && suffix.equalsIgnoreCase("gif");
        // Both stored dimensions must be positive. For example, 240 by 0 counts as unsized and
        // takes the listener path.
        boolean hasSize = entity.getPicMaxWidth() > 0 && entity.getPicMaxHeight() > 0;
        // The sized load paths attach no RequestListener, so nothing else would hide the progress
        // bar for them; that is why it is hidden here. Unsized images keep it visible until a
        // listener callback hides it.
        if (hasSize) {
            pbSend.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = ivContent.getLayoutParams();
            lp.width = entity.getPicMaxWidth();
            lp.height = entity.getPicMaxHeight();
            ivContent.setLayoutParams(lp);
        } else {
            pbSend.setVisibility(View.VISIBLE);
        }
        if (isGif) {
            LogUtil.logInfoWithTag("ChatContentReceive", "加载gif图片:" + imageUrl);
            loadGifImage(hasSize, imageUrl, entity, ivContent, pbSend, reload);
        } else if (!CompressHelper.isSupportedExtension(suffix)) {
            LogUtil.logInfoWithTag("ChatContentReceive", "加载未知类型图片:" + imageUrl);
            loadDrawableImage(hasSize, imageUrl, entity, ivContent, pbSend, reload);
        } else {
            LogUtil.logInfoWithTag("ChatContentReceive", "加载常规图片:" + imageUrl);
            loadBitmapImage(hasSize, imageUrl, entity, ivContent, pbSend, reload);
        }
        // Taps only open the image once it has a local path. A received image that was never saved
        // locally ignores taps here and is handled by the failure icon instead.
        ivContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(entity.getResourceLocalPath())) {
                        listener.onImageClick2(entity);
                    }
                }
            }
        });
    }

    /**
     * Builds the thumbnail first, then the tap handler. A non-empty resource path means the video
     * can be opened. Otherwise the tap shows progress and asks the host to download it.
     */
    private void bindVideoAction(final ChatContentEntity entity, ImageView ivVideo, RelativeLayout rlVideo, final ProgressBar pbSend, ImageView reload) {
        loadThumbnail(ivVideo, entity, pbSend, reload);
        rlVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(entity.getResources())) {
                        listener.onVideoClick2(entity);
                    } else {
                        pbSend.setVisibility(View.VISIBLE);
                        listener.onVideoDownloadClick(entity);
                    }
                }
            }
        });
    }

    /**
     * Sized GIFs are decoded at the stored size with no listener. Unsized ones get a listener that
     * hides progress and reports the first successful load. Both cache the source data on disk and
     * use the chat image drawable as placeholder and error image.
     */
    private void loadGifImage(boolean hasSize, String imageUrl, final ChatContentEntity entity, ImageView ivContent, final ProgressBar pbSend, final ImageView reload) {
        if (hasSize) {
            Glide.with(context)
                    .load(imageUrl)
                    .asGif()
                    .override(entity.getPicMaxWidth(), entity.getPicMaxHeight())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .skipMemoryCache(false)
                    .error(AppResources.DrawableRes.bg_default_chat_img)
                    .placeholder(AppResources.DrawableRes.bg_default_chat_img)
                    .dontAnimate()
                    .into(ivContent);
        } else {
            Glide.with(context)
                    .load(imageUrl)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .skipMemoryCache(false)
                    .error(AppResources.DrawableRes.bg_default_chat_img)
                    .placeholder(AppResources.DrawableRes.bg_default_chat_img)
                    .dontAnimate()
                    .listener(new RequestListener<String, GifDrawable>() {
                        @Override
                        public boolean onException(Exception e, String s, Target<GifDrawable> target, boolean b) {
                            return handleException(e, s, target, b);
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable gifDrawable, String s, Target<GifDrawable> target, boolean b, boolean b1) {
                            return handleResourceReady(gifDrawable, s, target, b, b1);
                        }

                        // Returning false leaves Glide's own failure handling in place, so the
                        // error drawable is still shown. The failure icon is then set up by
                        // bindImageClick.
                        private boolean handleException(Exception e, String s, Target<GifDrawable> target, boolean b) {
                            pbSend.setVisibility(View.GONE);
                            bindImageClick(entity, reload);
                            return false;
                        }

                        // Only received images (no local path) are reported to onImageLoaded.
                        // Returning false lets Glide put the GIF into the view as usual.
                        private boolean handleResourceReady(GifDrawable resource, String model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            pbSend.setVisibility(View.GONE);
                            if (TextUtils.isEmpty(entity.getResourceLocalPath())) {
                                if (listener != null && resource != null) {
                                    listener.onImageLoaded(entity);
                                }
                            }
                            return false;
                        }
                    })
                    .into(ivContent);
        }
    }

    /**
     * With a video path, the thumbnail file is located by VideoThumbUtil from that path and loaded
     * fitted inside the view over a black placeholder. Without one, the black color resource
     * itself is loaded, so recycled rows never keep an old thumbnail.
     */
    private void loadThumbnail(ImageView ivVideo, final ChatContentEntity entity, final ProgressBar pbSend, ImageView reload) {
        String videoPath = entity.getResources();
        if (!TextUtils.isEmpty(videoPath)) {
            String thumbPath = VideoThumbUtil.getVideoThumbnailPath(videoPath);
            Glide.with(context)
                    .load(new File(thumbPath))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(AppResources.ColorRes.bg_black)
                    .placeholder(AppResources.ColorRes.bg_black)
                    .fitCenter()
                    .into(new GlideDrawableImageViewTarget(ivVideo));
        } else {
            Glide.with(context)
                    .load(Integer.valueOf(AppResources.ColorRes.bg_black))
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .dontAnimate()
                    .fitCenter()
                    .placeholder(AppResources.ColorRes.bg_black)
                    .error(AppResources.ColorRes.bg_black)
                    .into(new GlideDrawableImageViewTarget(ivVideo));
        }

    }

    /**
     * Bitmap decoding with the RESULT strategy caches the transformed output rather than the
     * source. The sized branch has no listener, matching the early progress hide in loadImage.
     */
    private void loadBitmapImage(boolean hasSize, String imageUrl, final ChatContentEntity entity, ImageView ivContent, final ProgressBar pbSend, final ImageView reload) {
        if (hasSize) {
            Glide.with(context)
                    .load(imageUrl)
                    .asBitmap()
                    .override(entity.getPicMaxWidth(), entity.getPicMaxHeight())
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .skipMemoryCache(false)
                    .error(AppResources.DrawableRes.bg_default_chat_img)
                    .placeholder(AppResources.DrawableRes.bg_default_chat_img)
                    .fitCenter()
                    .into(ivContent);
        } else {
            Glide.with(context)
                    .load(imageUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .skipMemoryCache(false)
                    .error(AppResources.DrawableRes.bg_default_chat_img)
                    .placeholder(AppResources.DrawableRes.bg_default_chat_img)
                    .fitCenter()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String s, Target<Bitmap> target, boolean b) {
                            return handleException(e, s, target, b);
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, String s, Target<Bitmap> target, boolean b, boolean b1) {
                            return handleResourceReady(bitmap, s, target, b, b1);
                        }


                        private boolean handleException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            pbSend.setVisibility(View.GONE);
                            bindImageClick(entity, reload);
                            return false;
                        }

                        // Same rule as for GIFs: progress is hidden, and only received images
                        // notify the host.
                        private boolean handleResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            pbSend.setVisibility(View.GONE);
                            if (TextUtils.isEmpty(entity.getResourceLocalPath())) {
                                if (listener != null && resource != null) {
                                    listener.onImageLoaded(entity);
                                }
                            }
                            return false;
                        }
                    })
                    .into(ivContent);
        }

    }

    /**
     * With no asBitmap or asGif, Glide picks the decoder from the data itself, which is how
     * extensions that CompressHelper does not support are still shown. It caches the source data,
     * like the GIF path.
     */
    private void loadDrawableImage(boolean hasSize, String imageUrl, final ChatContentEntity entity, ImageView ivContent, final ProgressBar pbSend, final ImageView reload) {
        if (hasSize) {
            Glide.with(context)
                    .load(imageUrl)
                    .override(entity.getPicMaxWidth(), entity.getPicMaxHeight())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .skipMemoryCache(false)
                    .error(AppResources.DrawableRes.bg_default_chat_img)
                    .placeholder(AppResources.DrawableRes.bg_default_chat_img)
                    .fitCenter()
                    .into(ivContent);
        } else {
            Glide.with(context)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .skipMemoryCache(false)
                    .error(AppResources.DrawableRes.bg_default_chat_img)
                    .placeholder(AppResources.DrawableRes.bg_default_chat_img)
                    .fitCenter()
                    .listener(new RequestListener<String, GlideDrawable>() {

                        @Override
                        public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                            return handleException(e, s, target, b);
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                            return handleResourceReady(glideDrawable, s, target, b, b1);
                        }


                        private boolean handleException(Exception e, String model, Target<GlideDrawable> target, boolean b) {
                            pbSend.setVisibility(View.GONE);
                            bindImageClick(entity, reload);
                            return false;
                        }

                        // Same notification rule as the bitmap and GIF listeners.
                        private boolean handleResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            pbSend.setVisibility(View.GONE);
                            if (TextUtils.isEmpty(entity.getResourceLocalPath())) {
                                if (listener != null && resource != null) {
                                    listener.onImageLoaded(entity);
                                }
                            }
                            return false;
                        }

                    })
                    .into(ivContent);
        }
    }

    /**
     * Fills the length label, the unread dot, the bubble width and the handlers. It then plays the
     * message if this row is the one the user tapped while it was unread.
     */
    private void bindVoice(BaseViewHolder holder, ChatContentEntity entity) {
        RelativeLayout rlVoice = (RelativeLayout) holder
                .getView(AppResources.IdRes.rlyt_iccrv_voice_container);
        ImageView ivIcon = (ImageView) holder
                .getView(AppResources.IdRes.iv_iccrv_voice);
        TextView tvLen = (TextView) holder
                .getView(AppResources.IdRes.tv_iccrv_voice_length);
        ImageView ivUnRead = ((ImageView) holder
                .getView(AppResources.IdRes.iv_iccrv_voice_unread));
        int voiceTimeLength = entity.getVoiceTimeLength();
        String vContent = entity.getContent();
        // A stored length of 0 falls back to a "duration" field in the JSON content. Content that
        // is not valid JSON leaves the length at 0.
        if (voiceTimeLength == 0 && !TextUtils.isEmpty(vContent)) {
            try {
                JSONObject json = new JSONObject(vContent);
                if (json.has("duration")) {
                    // The duration is in milliseconds and is truncated: 2500 gives 2, and 800
                    // gives 0.
                    voiceTimeLength = (int) (json.getLong("duration") / 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The label never shows less than 1, so an 800 ms clip reads "1", while bindVoiceLayout
        // still sizes the bubble with 0.
        tvLen.setText(String.valueOf(Math.max(voiceTimeLength, 1)));
        ivUnRead.setVisibility(entity.getUnReadCount() > 0 ? View.VISIBLE : View.GONE);
        bindVoiceLayout(entity, rlVoice, ivIcon);
        bindLongClick(rlVoice, entity);
        LogUtil.logInfoWithTag("ChatContent", "刷新adapter:" + entity.getMsgID());
        // Both the type and the message ID must match. The pending entity is cleared before
        // playing, so the next rebind of the same row does not play it again.
        if (delayedVoiceEntity != null &&
                ChatContentType.VOICE.isCurrentType(delayedVoiceEntity.getType())
                && delayedVoiceEntity.getMsgID().equals(entity.getMsgID())) {
            delayedVoiceEntity = null;
            LogUtil.logInfoWithTag("ChatContentReceive", "播放延迟的录音:" + entity.getMsgID());
            playVoice(entity, ivIcon);
        }
    }

    /**
     * Derives the duration the same way as bindVoice and turns it into a bubble width through
     * ChatUtils. The height always wraps the content.
     */
    private void bindVoiceLayout(final ChatContentEntity entity, RelativeLayout rlVoice, final ImageView ivIcon) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlVoice.getLayoutParams();
        int voiceTimeLength = entity.getVoiceTimeLength();
        String vContent = entity.getContent();

        if (voiceTimeLength == 0 && !TextUtils.isEmpty(vContent)) {
            try {
                JSONObject json = new JSONObject(vContent);
                if (json.has("duration")) {
                    voiceTimeLength = (int) (json.getLong("duration") / 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        lp.width = ChatUtils.getVoiceBubbleWidth(context, voiceTimeLength);
        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        rlVoice.setLayoutParams(lp);
        rlVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A read message plays at once. An unread one is stored as pending and reported
                // through onVoiceRead; playback then waits for the row to be bound again.
                if (entity.getUnReadCount() == 0) {
                    playVoice(entity, ivIcon);
                } else {
                    setDelayedVoiceEntity(entity);
                    if (listener != null) {
                        listener.onVoiceRead(entity);
                    }
                }
            }
        });
    }

    private void setDelayedVoiceEntity(ChatContentEntity entity) {
        this.delayedVoiceEntity = entity;
    }

    /**
     * A local file is handed to the shared VoicePlayer together with the icon view. Without one,
     * and only if a listener is set, a toast is shown and the host is asked to download. With no
     * listener, the tap does nothing.
     */
    private void playVoice(ChatContentEntity entity, ImageView ivIcon) {
        if (!TextUtils.isEmpty(entity.getResourceLocalPath())) {
            voicePlayer.play(entity, ivIcon);
        } else {
            if (listener != null) {
                ToastUtil.showShortToast(context.getString(AppResources.StringRes.downloading_voice_tip));
                listener.onVoiceDownload(entity);
            }
        }
    }

    /**
     * Shows title and description. The icon is loaded from getResources and center-cropped, with
     * the same drawable as placeholder and error image.
     */
    private void bindShareLink(BaseViewHolder holder, ChatContentEntity entity) {
        LinearLayout llShare = (LinearLayout) holder
                .getView(AppResources.IdRes.llyt_item_iccrs_container);
        TextView tvTitle = (TextView) holder
                .getView(AppResources.IdRes.tv_item_iccrs_title);
        TextView tvDesc = ((TextView) holder
                .getView(AppResources.IdRes.tv_iccrs_desc));
        ImageView ivIcon = (ImageView) holder
                .getView(AppResources.IdRes.iv_iccrs_icon);
        // 分享内容点击
        bindShareClick(entity, llShare);
        tvTitle.setText(entity.getShareTitle());
        tvDesc.setText(entity.getShareDes());
        Glide.with(context)
                .load(entity.getResources())
                .asBitmap()
                .placeholder(AppResources.DrawableRes.ic_kuaitui)
                .error(AppResources.DrawableRes.ic_kuaitui)
                .centerCrop()
                .into(ivIcon);
        bindLongClick(llShare, entity);
    }

    /**
     * The large image is loaded from getShareUrl and the small logo from getResources. Neither
     * load is cached beyond Glide's defaults.
     */
    private void bindMiniProgram(BaseViewHolder holder, ChatContentEntity entity) {
        LinearLayout llProgram = (LinearLayout) holder
                .getView(AppResources.IdRes.llyt_program_container);
        TextView tvTitle = ((TextView) holder
                .getView(AppResources.IdRes.tv_program_title));
        TextView tvDec = ((TextView) holder
                .getView(AppResources.IdRes.tv_program_dec));
        ImageView ivIcon = (ImageView) holder
                .getView(AppResources.IdRes.iv_program_icon);
        ImageView ivLogo = (ImageView) holder
                .getView(AppResources.IdRes.iv_program_logo);
        Glide.with(context)
                .load(entity.getShareUrl())
                .asBitmap()
                .placeholder(AppResources.DrawableRes.bg_default_chat_img)
                .error(AppResources.DrawableRes.bg_default_chat_img)
                .centerCrop()
                .into(ivIcon);
        tvTitle.setText(entity.getShareTitle());
        tvDec.setText(entity.getShareDes());
        Glide.with(context)
                .load(entity.getResources())
                .asBitmap()
                .placeholder(AppResources.DrawableRes.bg_default_chat_img)
                .error(AppResources.DrawableRes.bg_default_chat_img)
                .centerCrop()
                .into(ivLogo);
        bindLongClick(llProgram, entity);
    }

    /**
     * Empty content falls back to a fixed default text. The timestamp is bound here because
     * bindMessage skips bindSenderInfo for system rows.
     */
    private void bindSystemMessage(BaseViewHolder holder, ChatContentEntity entity) {
        TextView tvTime = (TextView) holder.getView(AppResources.IdRes.tv_chat_content_timestamp);
        TextView tvMessage = ((TextView) holder
                .getView(AppResources.IdRes.tv_iccrsm_system_msg));
        String systemMessage = entity.getContent();
        if (!TextUtils.isEmpty(systemMessage)) {
            tvMessage.setText(systemMessage);
        } else {
            tvMessage.setText("来自系统的消息");
        }
        bindTimestamp(entity, tvTime);
    }

    /**
     * The location JSON is parsed by ChatUtils. When parsing yields null, the title, detail and
     * map keep their previous contents, but both handlers are still attached.
     */
    private void bindLocation(BaseViewHolder holder, ChatContentEntity entity) {
        LinearLayout llLocation = (LinearLayout) holder
                .getView(AppResources.IdRes.llyt_iccrl_container);
        TextView tvTitle = ((TextView) holder
                .getView(AppResources.IdRes.tv_iccrl_title));
        TextView tvDetail = ((TextView) holder
                .getView(AppResources.IdRes.tv_iccrl_detail));
        ImageView ivLocation = (ImageView) holder
                .getView(AppResources.IdRes.iv_iccrl_location);
        LocationMapEntity location = ChatUtils.parseLocationMap(entity.getContent());
        if (location != null) {
            String poiname = location.getPoiname();
            String label = location.getLabel();
            // Null names become empty strings, so a recycled row never shows the previous
            // location's text.
            if (poiname == null) {
                poiname = "";
            }
            if (label == null) {
                label = "";
            }
            tvTitle.setText(poiname);
            tvDetail.setText(label);
            loadLocationMap(ivLocation, location);
        }
        bindLongClick(llLocation, entity);
        bindLocationClick(entity, llLocation);
    }

    /**
     * The map image comes from a static-map URI built from latitude, longitude and scale.
     */
    private void loadLocationMap(ImageView ivLocation, LocationMapEntity location) {
        Uri uri = ChatUtils.buildStaticMapUri(location.getLat(), location.getLng(), location.getScale());
        Glide.with(context).load(uri)
                .asBitmap()
                .placeholder(AppResources.DrawableRes.bg_default_chat_img)
                .error(AppResources.DrawableRes.bg_default_chat_img)
                .centerCrop()
                .into(ivLocation);
    }

    /**
     * The content is parsed as RedPacketContent JSON. A parse error leaves the object null, so the
     * price and message views stay unchanged.
     */
    private void bindRedPacket(BaseViewHolder holder, ChatContentEntity entity) {
        RelativeLayout llRedPacket = (RelativeLayout) holder
                .getView(AppResources.IdRes.llyt_iccrre_container);
        TextView tvRedMessage = ((TextView) holder
                .getView(AppResources.IdRes.tv_iccrre_red_message));
        TextView tvRedPrice = ((TextView) holder
                .getView(AppResources.IdRes.tv_iccrre_red_price));
        String content = entity.getContent();
        if (!TextUtils.isEmpty(content)) {
            Gson gson = new Gson();
            RedPacketContent redPacketContent = null;
            try {
                redPacketContent = gson.fromJson(content, RedPacketContent.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            if (redPacketContent != null) {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                // The amount is in hundredths: 1234 gives "￥12.34", and 5 gives "￥0.05".
                String cost = "￥" + decimalFormat.format((double) (redPacketContent.getAmt()) / 100.00);//format 返回的是字符串
                tvRedPrice.setText(cost);
                tvRedMessage.setText(redPacketContent.getDes());
            }
        }
        bindLongClick(llRedPacket, entity);
    }


    /**
     * Shared header for non-system rows: timestamp first, then avatar.
     */
    private void bindSenderInfo(BaseViewHolder holder, ChatContentEntity entity) {
        ImageView ivAvatar = (ImageView) holder.getView(AppResources.IdRes.iv_send_avatar);
        TextView tvTime = (TextView) holder.getView(AppResources.IdRes.tv_chat_content_timestamp);
        bindTimestamp(entity, tvTime);
        bindAvatar(entity, ivAvatar);
    }

    private void bindLocationClick(final ChatContentEntity entity, LinearLayout llLocation) {
        llLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLocationClick2(entity);
                }
            }
        });
    }

    private void bindShareClick(final ChatContentEntity entity,
                                View llShare) {
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClick2(entity);
                }
            }
        });
    }

    /**
     * The text is set even when hidden, so toggling visibility never shows a stale time.
     */
    private void bindTimestamp(ChatContentEntity entity, TextView tvTime) {
        tvTime.setVisibility(entity.isShowTimeStamp() ? View.VISIBLE : View.GONE);
        tvTime.setText(entity.getTimeStamp());
    }

    private void bindAvatar(final ChatContentEntity entity, ImageView ivAvatar) {
        // 头像地址
        String headAddress = !TextUtils.isEmpty(contactInfo.getNoWx())
                && contactInfo.getNoWx().endsWith("@chatroom") ? ImCore.resolveUrl(entity
                .getMemberHeadUrl()) : contactInfo.getHeadAddress();
        // resolveUrl is applied here to both sources, so a group member's URL goes through it
        // twice.
        Glide.with(context)
                .load(ImCore.resolveUrl(headAddress))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(AppResources.DrawableRes.default_round_corner_avatar)
                .error(AppResources.DrawableRes.default_round_corner_avatar)
                .transform(new RoundCornerGlideTransform(context, DensityUtils.dpToPx(context, 3.0F)))
                .into(ivAvatar);
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avatar taps reach the host only with a listener set, outside read-only mode, and
                // outside group chats.
                if (!(listener == null || readOnly || (!TextUtils.isEmpty(contactInfo.getNoWx()) && contactInfo
                        .getNoWx().endsWith("@chatroom")))) {
                    listener.onAvatarClick2(entity);
                }
            }
        });
    }

    /**
     * Long presses are always consumed by returning true, even when no callback is made. This
     * keeps a long press from also being handled as a click on the same view.
     */
    private void bindLongClick(View view, final ChatContentEntity entity) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null && !readOnly) {
                    listener.onItemLongClick(entity, false);
                }
                return true;
            }
        });
    }

}
