/*
 * Binds each SnsMsgEntity into a notification row: a rounded avatar, a display name, a reply text
 * for type "1" or a like icon for type "2", a date, and a preview at the side. bindFriendsView
 * picks the preview, which is a video thumbnail, the first image, or the post text. Video
 * thumbnails are built off the main thread with RxJava. A view tag holding the requested path
 * stops a late result from landing in a row that has since been rebound. A click on the row calls
 * openDetail on the SnsMsgUIActivity, which is the only context type the constructor accepts.
 */
package com.bellazo.im.ui.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.utils.RoundCornerGlideTransform;
import com.bellazo.im.R;
import com.bellazo.im.ui.entity.SnsMsgEntity;
import com.bellazo.im.ui.utils.DensityUtils;
import com.bellazo.im.ui.utils.VideoThumbUtil;
import com.bellazo.im.ui.view.SnsMsgUIActivity;
import com.bellazo.im.ui.widget.autolink.AutoLinkTextView;

import java.io.IOException;
import java.util.List;

/**
 * 朋友圈历史PAGE Adapter
 */

public class SnsMsgAdapter extends BaseQuickAdapter<SnsMsgEntity, BaseViewHolder> {
	public SnsMsgAdapter(SnsMsgUIActivity context, int layoutResId, List<SnsMsgEntity> data) {
		super(layoutResId, data);
		this.mContext = context;
	}

	@Override
	protected void convert(final BaseViewHolder helper, final SnsMsgEntity entity) {
		ImageView headImage = (ImageView) helper.getView(R.id.iv_snsmsg_avatar);
		AutoLinkTextView name = (AutoLinkTextView) helper.getView(R.id.tv_snsmsg_name);
		AutoLinkTextView comment = (AutoLinkTextView) helper.getView(R.id.tv_snsmsg_comment);
		ImageView favor = (ImageView) helper.getView(R.id.iv_favor);
		ImageView videoIcon = (ImageView) helper.getView(R.id.iv_play_icon);
		TextView date = (TextView) helper.getView(R.id.tv_snsmsg_date);
		ImageView preImg = (ImageView) helper.getView(R.id.tv_circle_pic_pre);
		AutoLinkTextView text = (AutoLinkTextView) helper.getView(R.id.tv_circle_txt_pre);

		// The corner radius is 3dp converted to pixels for the current screen density.
		Glide.with(mContext).load(entity.getHeadImg()).error(R.drawable.default_round_corner_avatar).placeholder(R.drawable.default_round_corner_avatar).transform(new BitmapTransformation[]{new RoundCornerGlideTransform(mContext, DensityUtils.dp2px(mContext, 3))}).into(headImage);

		// The member name is preferred, and the nickname is used when it is null or empty.
		String nickNameText = TextUtils.isEmpty(entity.getMemberName()) ? entity.getNickname() : entity.getMemberName();
		name.setText(nickNameText);

		switch (entity.getType()) {
			case "1":
				setReplyText(entity, comment);
				comment.setVisibility(View.VISIBLE);
				favor.setVisibility(View.GONE);
				break;
			case "2":
				comment.setVisibility(View.GONE);
				favor.setVisibility(View.VISIBLE);
				break;
		}
		date.setText(entity.getCreateDate());
		bindFriendsView(videoIcon, preImg, text, entity);

		//设置点击 可点击链接 是否可以获得焦点
		name.setMovementMethod(false);
		comment.setMovementMethod(false);
		text.setMovementMethod(false);

		// The listener is set again on every bind, so each click uses the entity currently bound
		// to this row.
		helper.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SnsMsgUIActivity) mContext).openDetail(entity);
			}
		});
	}


	/**
	 * friendsType "15" shows a video thumbnail with a play icon over it. Any other type shows the
	 * first comma-separated image, or the text when there is no image. For example, "a.jpg,b.jpg"
	 * splits into 2 parts and keeps "a.jpg"; "a.jpg" stays as it is; "" splits into one empty
	 * part, so the text branch runs.
	 */
	private void bindFriendsView(ImageView videoIcon, ImageView preImg, AutoLinkTextView text, SnsMsgEntity entity) {
		// 如果是视频 设置PLAY ICON
		if (entity.getFriendsType()
				.equals("15")) {
			videoIcon.setVisibility(View.VISIBLE);
			preImg.setVisibility(View.VISIBLE);
			text.setVisibility(View.GONE);
			loadImageAsync(entity.getShareUrl(), preImg);
		} else {
			String preImgUrl = entity.getFriendsImg();
			// The tag is cleared so that a thumbnail load started when this view last showed a
			// video fails its equals check. That load then cannot overwrite the image Glide loads
			// here.
			preImg.setTag(R.id.tv_circle_pic_pre, null);
			String[] preImgUrls = preImgUrl.split(",");
			preImgUrl = preImgUrls.length > 1 ? preImgUrls[0] : preImgUrl;
			if (!TextUtils.isEmpty(preImgUrl)) {
				Glide.with(mContext).load(preImgUrl).error(R.drawable.bg_default_chat_img).placeholder(R.drawable.bg_default_chat_img).into(preImg);
				preImg.setVisibility(View.VISIBLE);
				text.setVisibility(View.GONE);
			} else {
				text.setText(entity.getFriendsContent());
				preImg.setVisibility(View.GONE);
				text.setVisibility(View.VISIBLE);
			}
			videoIcon.setVisibility(View.GONE);
		}

	}

	/**
	 * 回复
	 */
	private void setReplyText(SnsMsgEntity entity, AutoLinkTextView textView) {
		String toNickName = entity.getToNickName();
		String ToUserName = entity.getToUserName();
		String replyMsg = entity.getContent();
		// The literal string "null" counts as missing. toNickName is tried first, then toUserName.
		// If both are missing, only the raw content is shown, without the reply format.
		if (!TextUtils.isEmpty(toNickName) && !("null").equals(toNickName)) {
			replyMsg = mContext.getString(R.string.im_replay, toNickName, replyMsg);
		} else {
			if (!TextUtils.isEmpty(ToUserName) && !("null").equals(ToUserName)) {
				replyMsg = mContext.getString(R.string.im_replay, ToUserName, replyMsg);
			}
		}
		textView.setText(replyMsg);

	}

	/**
	 * 异步载入图片信息，并显示
	 *
	 * @param imgPath   源图片路径
	 * @param imageView 需要显示图片的控件
	 */
	private void loadImageAsync(final String imgPath,
	                            final ImageView imageView) {
		// The bitmap from VideoThumbUtil is set on the view when it arrives, if the view is still
		// bound to the same path. On error the default image is shown instead.
		imageView.setTag(R.id.tv_circle_pic_pre, imgPath);
		if (!TextUtils.isEmpty(imgPath)) {
			io.reactivex.Observable
					.just(imgPath)
					.map(new io.reactivex.functions.Function<String, Bitmap>() {
						@Override
						public Bitmap apply(String s) throws IOException {
							// This runs on the io scheduler. An IOException thrown here reaches
							// the error consumer below, which runs on the main thread.
							return VideoThumbUtil.getVideoThumbnail(s);
						}
					})
					.subscribeOn(io.reactivex.schedulers.Schedulers.io())
					.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(
							new io.reactivex.functions.Consumer<Bitmap>() {
								@Override
								public void accept(Bitmap bitmap) {
									// The bitmap is applied only if the view's tag still equals
									// this path. A recycled view now tagged with another path, or
									// cleared to null, is left untouched.
									if (imgPath.equals(imageView.getTag(R.id.tv_circle_pic_pre))) {
										imageView.setImageBitmap(bitmap);
									}
								}
							},
							new io.reactivex.functions.Consumer<Throwable>() {
								@Override
								public void accept(Throwable throwable) {
									throwable.printStackTrace();
									if (imgPath.equals(imageView.getTag(R.id.tv_circle_pic_pre))) {
										imageView.setImageResource(R.drawable.bg_default_chat_img);
									}
								}
							});
		}
	}
}
