/*
 * Binds one feed post into a recycled list row: a header with avatar, name and content text, a
 * footer with time, likes and comments, and a body chosen by post type (image grid, share card,
 * music share or video). bind is the entry point; it always fills header and footer, then at most
 * one body binder. The rows share the activity, one like/comment popup and a cache of grid spacing
 * decorations keyed by a hash of the post's code or timestamp. Likes, comments and opening an
 * author's circle go to the presenter given at construction, while contact lookups and video
 * thumbnails run on an io thread and finish on the main thread.
 */
package com.bellazo.im.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.utils.RoundCornerGlideTransform;
import com.bellazo.common.log.IntentUtil;
import com.bellazo.common.log.LogUtil;
import com.bellazo.im.R;
import com.bellazo.im.external.router.ChatMainRouter;
import com.bellazo.im.external.router.FriendRouter;
import com.bellazo.im.greendao.manager.ChatContactDaoManager;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.contract.CircleOfFriendsContract;
import com.bellazo.im.ui.entity.CircleOfFriendsEntity;
import com.bellazo.im.ui.entity.CircleOfFriendsType;
import com.bellazo.im.ui.entity.ImCommentInfoDto;
import com.bellazo.im.ui.entity.ImLikeInfoDto;
import com.bellazo.im.ui.entity.PreviewImageEntity;
import com.bellazo.im.ui.utils.CommentConfig;
import com.bellazo.im.ui.utils.CommentPopupWindowUtil;
import com.bellazo.im.ui.utils.DensityUtils;
import com.bellazo.im.ui.utils.TimeAgoUtil;
import com.bellazo.im.ui.utils.VideoThumbUtil;
import com.bellazo.im.ui.view.ChatMainActivity;
import com.bellazo.im.ui.view.CircleOfFriendsPersonalActivity;
import com.bellazo.im.ui.view.LongTextActivity;
import com.bellazo.im.ui.view.videoplay.CircleOfFriendVideoPlayActivity;
import com.bellazo.im.ui.widget.GridSpacingDecoration;
import com.bellazo.im.ui.widget.autolink.AutoLinkTextView;
import com.bellazo.im.ui.widget.emojicon.EmojiconHandler;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class CircleOfFriendsViewBinder {
    private final String tag = getClass().getSimpleName();

    private boolean enableActions;
    private Activity activity;
    /**
     * Cached by the hash code of a post's code, or its timestamp when the code is empty, so each
     * post reuses one decoration instance every time it is rebound.
     */
    private SparseArray<GridSpacingDecoration> spacingDecorations;
    /**
     * A single popup serves every row; the icon's click handler only shows it when it is not
     * already showing.
     */
    private CommentPopupWindowUtil commentPopup;
    /**
     * Receives like, comment and open-author actions from all rows, and is also handed to each
     * comment adapter.
     */
    private CircleOfFriendsContract.CircleOfFriendsPresenter actionListener;

    /**
     * The activity supplies resources, the Glide context and the routing context; the decoration
     * cache starts empty and the popup is bound to the same activity.
     */
    CircleOfFriendsViewBinder(Activity activity
            , boolean enable
            , CircleOfFriendsContract.CircleOfFriendsPresenter circleActionListener) {
        this.activity = activity;
        this.enableActions = enable;
        this.actionListener = circleActionListener;
        spacingDecorations = new SparseArray<>();
        commentPopup = new CommentPopupWindowUtil(activity);
    }

    /**
     * Header and footer views are looked up and filled for every type before the body; types not
     * named in the switch get no body binding at all.
     */
    void bind(CircleOfFriendsType type, BaseViewHolder holder,
            CircleOfFriendsEntity entity) {
        bindHeader(holder, entity);
        bindFooter(holder, entity);

        switch (type) {
        case TEXT_IMG:
            bindImages(holder, entity);
            break;
        case SHARE:
            bindShare(holder, entity);
            break;
        case MUSIC_SHARE:
        case MV_SHARE:
            bindMusicShare(holder, entity);
            break;
        case VIDEO:
            bindVideo(holder, entity);
            break;
        default:
            break;
        }
    }

    /**
     * Builds one PreviewImageEntity per comma-separated address, each carrying the friends id,
     * shop value, URL and a status. With no addresses a single entry with an empty URL is added,
     * so the adapter always has at least one item. One item gets a linear layout with no grid
     * sizing, column count or spacing decoration; two or more get a grid.
     */
    private void bindImages(final BaseViewHolder holder,
            final CircleOfFriendsEntity entity) {
        RecyclerView rcvImages = (RecyclerView) holder.getView(R.id.rv_icmt_multi_img);
        rcvImages.setFocusableInTouchMode(false);
        rcvImages.requestFocus();
        ArrayList<PreviewImageEntity> previewImageEntities
                = new ArrayList<>();
        String imgAddr = entity.getImgAddr();
        if (!TextUtils.isEmpty(imgAddr)) {
            // For example "a.jpg,b.jpg" gives two entries, and "a.jpg," gives one, because
            // String.split drops trailing empty strings.
            String[] imgAddresses = imgAddr.split(",");
            String[] imgStatusArr = null;
            String imgStatus = entity.getImgStatus();
            if (!TextUtils.isEmpty(imgStatus)) {
                imgStatusArr = imgStatus.split(",");
            }

            String bigUrl;

            for (int i = 0; i < imgAddresses.length; i++) {
                bigUrl = imgAddresses[i];
                PreviewImageEntity previewImageEntity = new PreviewImageEntity
                        ();
                previewImageEntity.setFriendsId(entity.getFriendsId());
                previewImageEntity.setNoWxShop(entity.getNoWxShop());
                previewImageEntity.setBigImageUrl(bigUrl);
                String status;
                // Statuses are matched to addresses by index. When the status list is missing or
                // shorter, the status is derived from the URL: "0" when empty, "-2" when it
                // contains "token=", otherwise "1". With three addresses and statuses "1,1", the
                // third status is derived.
                if (i < (imgStatusArr == null ? 0 : imgStatusArr.length)) {
                    status = imgStatusArr[i];
                } else {
                    status = TextUtils.isEmpty(bigUrl) ? "0" : bigUrl.contains(
                            "token=") ? "-2" : "1";
                }
                previewImageEntity.setImgStatus(status);
                previewImageEntities.add(previewImageEntity);
            }
        } else {
            PreviewImageEntity previewImageEntity = new PreviewImageEntity();
            previewImageEntity.setBigImageUrl("");
            previewImageEntities.add(previewImageEntity);
        }

        CircleMultiImgAdapter recyclerViewAdapter = new CircleMultiImgAdapter
                (activity, R.layout.item_circle_grid_img,
                        previewImageEntities, entity);
        recyclerViewAdapter.setListener(new CircleMultiImgAdapter
                .ItemListener() {
        });

        if (previewImageEntities.size() == 1) {
            rcvImages.setLayoutManager(new LinearLayoutManager(
                    activity));
        } else {
            float dimension = activity.getResources().getDimension(R.dimen.im_dp_5);
            int spacingPx = (int) dimension;

            // The width always assumes three columns and two gaps, and the same value is used for
            // width and height, giving square cells.
            final int imgWidth = calculateImageWidth(rcvImages, spacingPx);
            // For example 4 images give 2 columns (a 2 by 2 block), while 5 give 3.
            int columnCount = columnCountFor(previewImageEntities.size());
            recyclerViewAdapter.setGridSize(imgWidth, imgWidth);
            recyclerViewAdapter.setColumnCount(columnCount);
            rcvImages.setLayoutManager(new GridLayoutManager(activity,
                    columnCount));

            // The post code is preferred as the cache key, and the timestamp is used only when the
            // code is empty.
            String timestamp;
            if (!TextUtils.isEmpty(entity.getCode())) {
                timestamp = entity.getCode();
            } else {
                timestamp = entity.getTimestamp();
            }
            // A recycled view may still carry the decoration of the post it showed before, so
            // every cached decoration is removed first; without this, spacing from several posts
            // would stack on one grid.
            for (int i = 0; i < spacingDecorations.size(); i++) {
                rcvImages.removeItemDecoration(spacingDecorations.valueAt(i));
            }

            // A decoration is created once per key with the column count at that moment, and later
            // binds of the same key reattach that instance.
            GridSpacingDecoration spacingDecoration = spacingDecorations.get
                    (timestamp.hashCode());
            if (spacingDecoration == null) {
                spacingDecoration = new GridSpacingDecoration(columnCount,
                        spacingPx, false);
                spacingDecorations.put(timestamp.hashCode(), spacingDecoration);
                rcvImages.addItemDecoration(spacingDecoration);
            } else {
                rcvImages.addItemDecoration(spacingDecoration);
            }
        }

        // The adapter is attached last, after the layout manager and spacing are in place.
        rcvImages.setAdapter(recyclerViewAdapter);
    }

    /**
     * 根据图片数量，选择不同显示模式，对应的列数也是不一样的
     */
    private int columnCountFor(int imageCount) {
        // 1 gives 1 column, 2 and 4 give 2, and every other count, zero included, gives 3.
        switch (imageCount) {
        case 1:
            return 1;
        case 2:
        case 4:
            return 2;
        default:
            return 3;
        }
    }

    /**
     * 根据屏幕宽度和RecyclerView的外边距计算单个图片项的宽度
     */
    private int calculateImageWidth(RecyclerView imgRecyclerView, int imgSpan)
            {
        // The view's layout params must be MarginLayoutParams, otherwise the cast throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) imgRecyclerView
                .getLayoutParams();
        int imgMarginSpan = layoutParams.getMarginEnd() + layoutParams
                .getMarginStart();
        // Example: screen 1080, margins 16 and 16, spacing 10 gives (1080 - 32 - 20) / 3 = 342;
        // integer division drops any remainder.
        int imgWidth = (ImCore.getScreenWidth() - imgMarginSpan - imgSpan * 2)
                / 3;
        return imgWidth;
    }

    /**
     * The title goes through the emoji handler, the card image comes from imgAddr, and tapping the
     * card passes the share URL to FriendRouter.showFriendById.
     */
    private void bindShare(BaseViewHolder holder, CircleOfFriendsEntity entity) {
        LinearLayout layoutShare = (LinearLayout) holder.getView(R.id.ll_ics_share_container);
        ImageView ivImg = (ImageView) holder.getView(R.id.iv_ics_share_img);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_ics_share_title);
        String sharetitle = entity.getSharetitle();
        if (!TextUtils.isEmpty(sharetitle)) {
            tvTitle.setText(EmojiconHandler.buildEmojiconText(activity,
                    sharetitle));
        }
        layoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendRouter.showFriendById(activity, entity.getShareurl());
            }
        });

        bindImage(entity, ivImg);
    }

    /**
     * Used for both music and MV shares; it matches bindShare except that the title is set as
     * plain text without emoji conversion.
     */
    private void bindMusicShare(BaseViewHolder holder,
            CircleOfFriendsEntity entity) {
        LinearLayout layoutShare = (LinearLayout) holder.getView(R.id.ll_icsm_share_music_container);
        ImageView ivImg = (ImageView) holder.getView(R.id.iv_icsm_share_music_img);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_icsm_share_music_title);
        String sharetitle = entity.getSharetitle();
        if (!TextUtils.isEmpty(sharetitle)) {
            tvTitle.setText(sharetitle);
        }
        layoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendRouter.showFriendById(activity, entity.getShareurl());
            }
        });

        bindImage(entity, ivImg);
    }

    /**
     * The cover comes from imgAddr through Glide. When there is no cover, or Glide fails to load
     * it, a frame is pulled from the share URL instead. The entity is stored as a tag so the
     * asynchronous thumbnail can check that the view still shows this post. A tap opens the player
     * only when a share URL exists.
     */
    private void bindVideo(BaseViewHolder holder, CircleOfFriendsEntity entity) {
        RelativeLayout rlVideo = (RelativeLayout) holder.getView(R.id.rl_icv_video_container);
        ImageView ivVideo = (ImageView) holder.getView(R.id.iv_icv_video_img);
        final String shareurl = entity.getShareurl();
        final String imgAddr = entity.getImgAddr();

        if (!TextUtils.isEmpty(imgAddr)) {
            Glide.with(activity).load(imgAddr).asBitmap().diskCacheStrategy(
                    DiskCacheStrategy.SOURCE).listener(
                    new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model
                                , Target<Bitmap> target, boolean
                                isFirstResource) {
                            loadShareThumbnail(entity, ivVideo);
                            // Returning false lets Glide still show its error image; a thumbnail
                            // that loads later replaces it.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String
                                model, Target<Bitmap> target, boolean
                                isFromMemoryCache,
                                boolean isFirstResource) {
                            return false;
                        }
                    }).placeholder(
                    R.mipmap.bg_default_chat_img).error(
                    R.mipmap.bg_default_chat_img).into(
                    ivVideo);
        } else {
            loadShareThumbnail(entity, ivVideo);
        }
        // The tag is keyed by the image view's own id, and loadShareThumbnail compares it by
        // reference with the post that started the load.
        ivVideo.setTag(R.id.iv_icv_video_img, entity);

        if (!TextUtils.isEmpty(shareurl)) {
            rlVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到视频播放页面
                    CircleOfFriendVideoPlayActivity.startWithCover(activity,
                            shareurl, imgAddr);
                }
            });
        } else {
            // Clearing the listener keeps a recycled row from holding the previous post's play
            // handler.
            rlVideo.setOnClickListener(null);
        }
    }

    /**
     * The frame is extracted on the io scheduler and delivered on the main thread. The reference
     * check against the tag drops results for a view that was rebound to another post in the
     * meantime.
     */
    private void loadShareThumbnail(final CircleOfFriendsEntity entity, final
    ImageView ivVideo) {
        final String shareUrl = entity.getShareurl();
        // Nothing is loaded for an empty share URL. On error the trace is printed and the view,
        // if still bound to this post, falls back to the default image.
        if (!TextUtils.isEmpty(shareUrl)) {
            // The emitted empty string only triggers the map and is never used.
            io.reactivex.Observable.just("").map(new io.reactivex.functions.Function<String, Bitmap>() {
                @Override
                public Bitmap apply(String s)
                        throws IOException {
                    return VideoThumbUtil.getVideoThumbnail(shareUrl);
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers
                    .mainThread()).subscribe(
                    new io.reactivex.functions.Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) {
                            if (ivVideo.getTag(R.id.iv_icv_video_img) == entity) {
                                ivVideo.setImageBitmap(bitmap);
                            }
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                            if (ivVideo.getTag(R.id.iv_icv_video_img) == entity) {
                                ivVideo.setImageResource(R.mipmap.bg_default_chat_img);
                            }
                        }
                    });
        }
    }

    /**
     * Looks up the header views once and passes them on; bindContent also needs the container and
     * avatar to measure the width available for text.
     */
    private void bindHeader(BaseViewHolder holder,
            CircleOfFriendsEntity entity) {
        ViewGroup vgTopContainer = (ViewGroup) holder.getView(R.id.rlyt_icct_top_container);
        ImageView ivAvatar = (ImageView) holder.getView(R.id.iv_icct_avatar);
        TextView tvName = (TextView) holder.getView(R.id.tv_icct_name);
        TextView tvClientInfo = (TextView) holder.getView(R.id.tv_icct_client_info);
        AutoLinkTextView tvFeed = (AutoLinkTextView) holder.getView(R.id.tv_icct_content);
        TextView tvMoreContent = (TextView) holder.getView(R.id.tv_icct_more_content_tip);

        bindAvatar(entity, ivAvatar);
        bindName(entity, tvName);
        bindClientInfo(entity, tvClientInfo);
        bindContent(entity, tvFeed, tvMoreContent, vgTopContainer, ivAvatar);
    }

    /**
     * Every like and comment section is hidden first, so a recycled row shows only what this post
     * has; the blocks below then turn on the parts that have data.
     */
    private void bindFooter(final BaseViewHolder holder,
            final CircleOfFriendsEntity entity) {
        final TextView tvLocation = (TextView) holder.getView(R.id.tv_iccb_location);
        final TextView tvTs = (TextView) holder.getView(R.id.tv_iccb_time);
        final ImageView ivPraiseComment = (ImageView) holder.getView(R.id.iv_iccb_comment);
        final LinearLayout llLikeCommentContainer = (LinearLayout) holder.getView
                (R.id.ll_like_and_comment);
        final LinearLayout llPraiseContainer = (LinearLayout) holder.getView(R.id.ll_likes);
        final TextView tvPraise = (TextView) holder.getView(R.id.tv_likes);
        final View vCommentDiliver = holder.getView(R.id.view_line);
        final RecyclerView rcvComment = (RecyclerView) holder.getView(R.id.rcv_comments);

        llLikeCommentContainer.setVisibility(View.GONE);
        llPraiseContainer.setVisibility(View.GONE);
        vCommentDiliver.setVisibility(View.GONE);
        rcvComment.setVisibility(View.GONE);

        tvLocation.setText("");
        bindTime(entity, tvTs);

        // 点击评论按钮，弹出点赞和评论按钮栏
        ivPraiseComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the holder's layout position when the icon is tapped, not
                // when the row was bound.
                if (commentPopup != null && !commentPopup.isShowing()) {
                    PraiseCommentClickListener praiseCommentClickListener =
                            new PraiseCommentClickListener
                            (holder.getLayoutPosition(), entity);
                    commentPopup.showAt(ivPraiseComment,
                            praiseCommentClickListener);
                }
            }
        });

        List<ImCommentInfoDto> comments = entity.getComments();
        final List<ImLikeInfoDto> likes = entity.getLikes();

        if (likes != null && likes.size() > 0) {
            llLikeCommentContainer.setVisibility(View.VISIBLE);
            llPraiseContainer.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            for (ImLikeInfoDto like : likes) {
                // A like shows the member name, or the nickname when the member name is empty.
                sb.append((TextUtils.isEmpty(like.getMemberName()) ? like
                        .getNickname() : like.getMemberName()));
                sb.append(", ");
            }
            // Removes the trailing separator: "Ann, Bo, " becomes "Ann, Bo". The list is non-empty
            // here, so the builder holds at least two characters.
            String content = sb.substring(0, sb.length() - 2);
            tvPraise.setText(content);
        }

        if (comments != null && comments.size() > 0) {
            llLikeCommentContainer.setVisibility(View.VISIBLE);
            rcvComment.setVisibility(View.VISIBLE);
            rcvComment.setLayoutManager(new LinearLayoutManager(
                    activity));
            rcvComment.setFocusableInTouchMode(false);
            rcvComment.requestFocus();
            // A new comment adapter is created on each bind, with the post, the layout position at
            // bind time and the presenter.
            CircleCommentAdapter circleCommentAdapter =
                    new CircleCommentAdapter
                    (activity, R.layout.layout_comment_item, entity,
                            holder.getLayoutPosition(), actionListener);
            rcvComment.setAdapter(circleCommentAdapter);
        }

        if (comments != null && comments.size() > 0 && likes != null && likes
                .size() > 0) { // 同时有点赞和评论时才显示分割线
            vCommentDiliver.setVisibility(View.VISIBLE);
        } else {
            vCommentDiliver.setVisibility(View.GONE);
        }
    }

    /**
     * Text and click listener are set only when a display name exists; tapping the name opens the
     * author's circle, as tapping the avatar does.
     */
    private void bindName(final CircleOfFriendsEntity
            entity, TextView tvName) {
        String name = getDisplayName(entity);
        if (!TextUtils.isEmpty(name)) {
            tvName.setText(EmojiconHandler.buildEmojiconText(activity, name));
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openProfile(entity);
                }
            });
        }
    }

    /*
    * 获取显示的名字username
    * */
    private String getDisplayName(CircleOfFriendsEntity entity) {
        // optFlag 1 tries member name, nickname, shop name, then merchant name; optFlag 2 tries
        // only member name, then nickname; any other flag gives "". Example: flag 1 with empty
        // member name and nickname and shop name "X" gives "X".
        int status = entity.getOptFlag();
        String name = "";
        if (status == 1) {
            name = entity.getMemberName();

            if (TextUtils.isEmpty(name)) {
                name = entity.getNickName();

                if (TextUtils.isEmpty(name)) {
                    name = entity.getShopName();

                    if (TextUtils.isEmpty(name)) {
                        name = entity.getMerchantName();
                    }
                }
            }
        } else if (status == 2) {
            name = entity.getMemberName();
            if (TextUtils.isEmpty(name)) {
                name = entity.getNickName();
            }
        }
        return name;
    }

    /**
     * The view is set invisible on each bind; its listener resolves the post's noWx value to a
     * contact.
     */
    private void bindClientInfo(final CircleOfFriendsEntity
            entity, TextView tvClientInfo) {
        tvClientInfo.setVisibility(View.INVISIBLE);
        tvClientInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String noWx = entity.getNoWx();
                openContact(noWx);
            }
        });
    }

    /**
     * The contact is queried from the database on an io thread. On the main thread it goes to the
     * chat screen when the host is ChatMainActivity, or to the personal info screen when it is
     * CircleOfFriendsPersonalActivity; in any other activity nothing happens. If the query returns
     * null, RxJava 2's map signals an error instead, so the error consumer only prints the trace.
     */
    private void openContact(String noWx) {
        io.reactivex.Observable.just(noWx)
                .map(new io.reactivex.functions.Function<String, WxContactInfo>
                        () {
            @Override
            public WxContactInfo apply(String noWx) {
                WxContactInfo senderContact = ChatContactDaoManager
                        .queryWxContactInfo(noWx);
                return senderContact;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<WxContactInfo>() {
                    @Override
                    public void accept(final WxContactInfo senderContact) {
                        if (activity instanceof ChatMainActivity) {
                            ChatMainRouter.sendContactToChatMain(activity,
                                    senderContact);
                        } else if (activity instanceof
                                CircleOfFriendsPersonalActivity) {
                            FriendRouter.showPersonalInfo(activity,
                                    senderContact);
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>
                        () {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * The timestamp is in seconds and is multiplied by 1000 for Date's milliseconds, so "1500"
     * becomes 1500000 ms. Text that is not a number makes parseLong throw NumberFormatException,
     * and an empty timestamp leaves the view's text unchanged.
     */
    private void bindTime(CircleOfFriendsEntity entity, TextView tvTs) {
        if (!TextUtils.isEmpty(entity.getTimestamp())) {
            long createdTs = Long.parseLong(entity.getTimestamp());
            Date createdTime = new Date(createdTs * 1000);
            tvTs.setText(TimeAgoUtil.formatTimeAgo(createdTime));
        }
    }

    /**
     * The line count is measured once at the width next to the avatar and cached on the entity,
     * where 0 means not yet measured. More than 10 lines shows a single ellipsized line that opens
     * LongTextActivity with the full text. From 7 to 10 lines the text can be expanded from a
     * 6-line limit, and 6 lines or fewer show in full with no toggle.
     */
    private void bindContent(final CircleOfFriendsEntity entity
            , final TextView tvFeed
            , final TextView tvMoreContent
            , final ViewGroup vgTopContainer
            , final ImageView ivAvatar) {
        String content = "";
        if (!TextUtils.isEmpty(entity.getContent())) {
            content = entity.getContent();
        }
        int contentLength = TextUtils.isEmpty(content) ? 0 : content.length();

        int contentVisibility = (contentLength == 0) ? View.GONE : View
                .VISIBLE;
        int moreVisibility = View.GONE;

        if (contentLength > 0) {
            int lineCount = entity.getContentLineCount();
            if (lineCount == 0) {
                ViewGroup.MarginLayoutParams
                        avatarMarginLayoutParams = (ViewGroup.MarginLayoutParams) ivAvatar
                        .getLayoutParams();
                // Example: screen 1080 minus avatar max width 120, end margin 24 and paddings 30
                // and 30 leaves 876 px.
                int allWidth = ImCore.getScreenWidth() - ivAvatar
                        .getMaxWidth
                        () - avatarMarginLayoutParams.getMarginEnd() - vgTopContainer
                        .getPaddingRight() - vgTopContainer.getPaddingLeft();
                lineCount = countLines(tvFeed, content, allWidth);
                // Non-empty text always measures at least one line, so the cached value is never
                // taken for an unmeasured 0.
                entity.setContentLineCount(lineCount);
            }

            if (EmojiconHandler.containsEmojicon(content)) {
                tvFeed.setText(EmojiconHandler.buildEmojiconText(activity,
                        content));
            } else {
                tvFeed.setText(content);
            }

            int bgRes = 0;
            // For example, a post measured at 11 lines is shown on one line.
            if (lineCount > 10) { // 单行显示
                tvFeed.setSingleLine(true);
                tvFeed.setEllipsize(TextUtils.TruncateAt.END);
                final String singleLineContent = content;
                tvFeed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        b.putString("content", singleLineContent);
                        IntentUtil.startActivityWithBundle(activity,
                                LongTextActivity.class, b);
                    }
                });
                bgRes = R.drawable.circle_of_friends_single_content_selector;
                tvFeed.setBackgroundColor(ContextCompat.getColor(
                        activity, R.color.color_f8f9fb));
            } else { // 多行显示
                // For example 8 lines shows the toggle. Tapping it flips showShrink on the entity,
                // so the expanded state survives when the row is rebound.
                if (lineCount > 6) {
                    tvMoreContent.setOnClickListener(new View
                            .OnClickListener
                            () {
                        @Override
                        public void onClick(View v) {
                            boolean showShrink = entity.isShowShrink();
                            entity.setShowShrink(!showShrink);
                            toggleContent(entity, tvFeed, tvMoreContent);
                        }
                    });
                    moreVisibility = View.VISIBLE;
                }
                tvFeed.setSingleLine(false);
                tvFeed.setEllipsize(null);
                toggleContent(entity, tvFeed, tvMoreContent);
                // This empty listener replaces a long-text listener the recycled view may still
                // hold from a post with more than 10 lines.
                tvFeed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                bgRes = R.drawable.circle_of_friends_multi_content_selector;
            }
            tvFeed.setBackground(ContextCompat.getDrawable(
                    activity, bgRes));
        }

        // Visibility is applied at the end, so empty content hides both the text and the toggle.
        tvMoreContent.setVisibility(moreVisibility);
        tvFeed.setVisibility(contentVisibility);
    }

    /**
     * Lays the raw text out with the view's paint at the given width, spacing multiplier 1, no
     * extra spacing and font padding included; alignment does not change how many lines there are.
     */
    private int countLines(final TextView textView, String text, int width) {
        StaticLayout staticLayout = new StaticLayout(text,
                textView.getPaint(),
                width, Layout.Alignment
                        .ALIGN_CENTER,
                1.0F, 0.0F, true);
        return staticLayout.getLineCount();
    }

    /**
     * showShrink true means expanded, with unlimited lines and the shrink label; false limits the
     * text to 6 lines and shows the expand label. Called on bind and on every toggle tap.
     */
    private void toggleContent(CircleOfFriendsEntity entity, TextView tvFeed,
            TextView tvMoreContent) {
        boolean showShrink = entity.isShowShrink();
        int maxLines = showShrink ? Integer.MAX_VALUE : 6;
        int content = showShrink ? R.string.circle_content_shrink :
                R.string.circle_content_expand;
        tvFeed.setMaxLines(maxLines);
        tvMoreContent.setText(activity.getText(content));
    }

    /**
     * The head image URL is resolved through ImCore and drawn with 3 dp rounded corners; the
     * default avatar is used as both placeholder and error image.
     */
    private void bindAvatar(final CircleOfFriendsEntity
            entity, ImageView ivAvatar) {
        Glide.with(activity).load(ImCore.resolveUrl(entity
                .getHeadImg())).placeholder(
                R.mipmap.default_round_corner_avatar).error(R.mipmap.default_round_corner_avatar)
                .transform(new RoundCornerGlideTransform(activity,
                        DensityUtils.dp2px(activity, 3.0F)))
                .into(ivAvatar);
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openProfile(entity);
            }
        });
    }

    /**
     * Requires a non-null presenter; both the avatar and the name route through here.
     */
    private void openProfile(CircleOfFriendsEntity entity) {
        actionListener.openAuthorCircle(entity);
    }

    /**
     * Shared by the share and music binders; Glide keeps the source data in its disk cache.
     */
    private void bindImage(CircleOfFriendsEntity entity, ImageView ivImg) {
        Glide.with(activity).load(entity.getImgAddr()).asBitmap().diskCacheStrategy(
                DiskCacheStrategy.SOURCE).placeholder(
                R.mipmap.bg_default_chat_img).error(R.mipmap.bg_default_chat_img).into(ivImg);
    }

    /**
     * 点赞、评论弹框
     */
    private class PraiseCommentClickListener implements View
            .OnClickListener {
        /**
         * A new listener is created each time the popup opens, so this 700 ms guard only covers
         * repeated taps within one opening. The first tap always passes because the time starts at
         * 0.
         */
        private long lastClickTime = 0;
        private int position;
        private CircleOfFriendsEntity entity;

        PraiseCommentClickListener(int position,
                CircleOfFriendsEntity entity) {
            this.position = position;
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            // The popup is dismissed before either action runs.
            if (commentPopup != null && commentPopup.isShowing())
                commentPopup.dismiss();
            if (v.getId() == R.id.rl_praise) {
                // Taps at 0 ms and 500 ms send one like; taps at 0 ms and 800 ms send two.
                if ((System.currentTimeMillis() - lastClickTime) >= 700) {
                    lastClickTime = System.currentTimeMillis();
                    actionListener.likeCircle(position, entity);
                }
            } else if (v.getId() == R.id.rl_comment) {
                // The presenter opens comment input with a PUBLIC-type config that holds the row
                // position, -1 and the post.
                CommentConfig commentConfig = new CommentConfig(position, -1,
                        CommentConfig.Type.PUBLIC, null, entity);
                LogUtil.logInfoWithTag("ChatContentActivity", "   config=" +
                        commentConfig.toString());
                actionListener.showCommentInput(commentConfig);
            }
        }
    }
}
