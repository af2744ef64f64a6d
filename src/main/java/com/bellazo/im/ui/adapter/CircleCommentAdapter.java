/*
 * Renders each comment of one circle-of-friends post as a single styled line, either "name:
 * content" or "name回复target: content", with the names in the name colour and drawn bold. Tapping a
 * line asks the presenter to open the reply input with a CommentConfig. The config carries the
 * post's position in the outer list, the comment's row, the comment and the post.
 */
package com.bellazo.im.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bellazo.im.R;
import com.bellazo.im.ui.contract.CircleOfFriendsContract;
import com.bellazo.im.ui.entity.CircleOfFriendsEntity;
import com.bellazo.im.ui.entity.ImCommentInfoDto;
import com.bellazo.im.ui.utils.CommentConfig;
import com.bellazo.im.ui.widget.autolink.AutoLinkTextView;

class CircleCommentAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<ImCommentInfoDto, BaseViewHolder> {
    /**
     * Position of the owning post in the outer list, not of a comment row.
     */
    private int circlePosition;
    private CircleOfFriendsEntity circleOfFriends;
    private CircleOfFriendsContract.CircleOfFriendsPresenter commentListener;
    private int nameColor;

    CircleCommentAdapter(Context context, int layoutResId, CircleOfFriendsEntity circleOfFriends, int position, CircleOfFriendsContract.CircleOfFriendsPresenter commentListener) {
        // The adapter is given the post's own comment list, or null when no post is passed.
        super(layoutResId, circleOfFriends != null ? circleOfFriends.getComments() : null);
        mContext = context;
        this.circleOfFriends = circleOfFriends;
        this.circlePosition = position;
        this.commentListener = commentListener;
        // Resolved once here, rather than on every bind.
        this.nameColor = mContext.getResources().getColor(R.color.name_color);
    }

    @SuppressLint("ParcelCreator")
    private class BoldStyleSpan extends StyleSpan {
        public BoldStyleSpan(int style) {
            super(style);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setFakeBoldText(true);//设置字体加粗
            super.updateDrawState(ds);
        }

        @Override
        public void updateMeasureState(TextPaint ds) {
            ds.setFakeBoldText(true);
            super.updateMeasureState(ds);
        }
    }

    @Override
    protected void convert(final BaseViewHolder holder, final ImCommentInfoDto comment) {
        final AutoLinkTextView tvContent = (AutoLinkTextView) holder.getView(R.id.rl_comment);

        String content = comment.getContent();
        String reFriends = comment.getMemberName();
        String pcName = comment.getNickname();
        // The member name wins; the nickname is used only when the member name is empty.
        String frName = TextUtils.isEmpty(reFriends) ? pcName : reFriends;
        String toFriend = comment.getTonickname();
        StringBuilder replyBuilder = new StringBuilder(frName);
        if (!TextUtils.isEmpty(toFriend)) {
            replyBuilder.append("回复").append(toFriend);
        }

        // A null content is appended as the text "null" by StringBuilder.
        replyBuilder.append(": ").append(content);

        SpannableString snNickname = new SpannableString(replyBuilder.toString());
        // Without a target, the span also covers the colon: for "Ann: hi", frName has length 3 and
        // the span 0..4 covers "Ann:".
        if (TextUtils.isEmpty(toFriend)) {
            snNickname.setSpan(new ForegroundColorSpan(nameColor), 0, frName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//显示规则的
            snNickname.setSpan(new BoldStyleSpan(Typeface.NORMAL), 0, frName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//显示规则的
        } else {
            snNickname.setSpan(new ForegroundColorSpan(nameColor), 0, frName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//显示规则的
            snNickname.setSpan(new BoldStyleSpan(Typeface.NORMAL), 0, frName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//显示规则的

            // For "Ann回复Bob: hi", startIndex = 3 + 2 = 5 and the span 5..8 covers "Bob"; here the
            // colon stays unstyled.
            int startIndex = frName.length() + "回复".length();
            snNickname.setSpan(new ForegroundColorSpan(nameColor), startIndex, startIndex + toFriend.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//显示规则的
            snNickname.setSpan(new BoldStyleSpan(Typeface.NORMAL), startIndex, startIndex + toFriend.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//显示规则的
        }

        tvContent.setAutoLinkText(snNickname, TextView.BufferType.SPANNABLE, mContext.getResources().getDimensionPixelSize(R.dimen.im_sp_13));
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getLayoutPosition is read at tap time, giving the comment's current row.
                CommentConfig config = new CommentConfig(circlePosition, holder.getLayoutPosition(), CommentConfig.Type.REPLY, comment, circleOfFriends);
                commentListener.showCommentInput(config);
            }
        });

    }

}
