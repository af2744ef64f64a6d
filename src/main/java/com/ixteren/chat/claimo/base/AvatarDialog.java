/*
 * Shows a dialog whose dialog_icon view displays an avatar loaded from a URL with Glide, using the
 * default_avatar image both while loading and on error. bindView is the dialog's hook for filling
 * its views and hands the holder to loadAvatar.
 */
package com.ixteren.chat.claimo.base;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixteren.chat.R;
import com.bellazo.common.widget.dialog.CommonDialog;
import com.bellazo.common.widget.dialog.DialogViewHolder;

public class AvatarDialog extends CommonDialog{

    private String avatarUrl;

    public AvatarDialog(Context context, int layoutId,String avatarUrl){
        super(context,layoutId);
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void bindView(DialogViewHolder holder){
        loadAvatar(holder);
    }

    private void loadAvatar(DialogViewHolder holder){
        final ImageView icon = (ImageView) holder.getView().findViewById(R.id.dialog_icon);
        // Posting the load puts it on the view's message queue, so it runs after bindView returns
        // rather than inside it.
        icon.post(new Runnable() {
            @Override
            public void run() {
                Glide.with(icon.getContext()).load(avatarUrl)
                        .error(R.mipmap.default_avatar)
                        .placeholder(R.mipmap.default_avatar)
                        .dontAnimate()
                        .into(icon);
            }
        });
    }

}
