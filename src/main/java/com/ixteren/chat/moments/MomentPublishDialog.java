/*
 * Dialog offering an image or a video moment; either choice opens SendMomentActivity with
 * "moment_type" set to 1 or 2, the same type codes MomentImageAdapter takes.
 */
package com.ixteren.chat.moments;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixteren.chat.R;
import com.bellazo.common.widget.dialog.CommonDialog;
import com.bellazo.common.widget.dialog.DialogViewHolder;

public class MomentPublishDialog extends CommonDialog implements View.OnClickListener {

    public MomentPublishDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void bindView(DialogViewHolder holder) {
        addOptions(holder);
    }

    private void addOptions(DialogViewHolder holder) {
        holder.setOnClickListener(R.id.tv_image,this);
        holder.setOnClickListener(R.id.tv_video,this);
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // Uses the tapped view's context, so no activity reference needs to be kept in the dialog.
        Intent intent = new Intent(context, SendMomentActivity.class);
        switch (v.getId()) {
            case R.id.tv_image:
                intent.putExtra("moment_type",1);
                context.startActivity(intent);
                break;
            case R.id.tv_video:
                intent.putExtra("moment_type",2);
                context.startActivity(intent);
                break;
        }
        // The dialog is dismissed on every click, including ids outside the switch, which start
        // nothing.
        dismissDialog();
    }

}
