/*
 * Shows a full-screen update prompt over an activity and reports the user's choice through
 * UpdateListener. It also offers two static helpers: one clears the stored user and returns to
 * MainActivity, and the other starts DownloadService with the APK URL.
 */
package com.ixteren.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.liuke.entity.ApkUpdateEntity;
import com.ixteren.chat.MainActivity;
import com.ixteren.chat.R;
import com.ixteren.chat.user.other.UserStorage;

public class ApkUpdatePopup {

    /**
     * The listener is read when a button is clicked, not when show runs, so a listener set after
     * show still receives the choice. With none set, the buttons only dismiss the popup.
     */
    private UpdateListener listener;

    public interface UpdateListener {
        void onUpdate(ApkUpdateEntity entity);

        void onCancel();
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    public ApkUpdatePopup show(final Activity activity, final ApkUpdateEntity entity) {
        final View view = View.inflate(activity, R.layout.apk_update, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final TextView updateNow = (TextView) view.findViewById(R.id.update_now);
        final TextView updateContent = (TextView) view.findViewById(R.id.update_content);
        final View cancelView = view.findViewById(R.id.cancel);

        updateContent.setText(entity.getUpdateContent());
        // With the cancel view gone, the update button is the only control left for closing the
        // popup.
        if (entity.getVersionUpdateStatus() == 2) {
            // 强制更新
            cancelView.setVisibility(View.GONE);
        }

        updateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUpdate(entity);
                }
                popupWindow.dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                popupWindow.dismiss();
            }
        });

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        // The popup is anchored to the activity's content view and centred with no offset; that
        // view must be attached to a window for showAtLocation to work.
        popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        return this;
    }
    
    /**
     * Clears the stored user info before opening MainActivity, then finishes the calling activity.
     */
    static void gotoMain(final Activity activity) {
        UserStorage.clearUserInfo();
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    /**
     * The ApkParameter goes under the parameter extra, which is the key
     * DownloadService.startDownload reads back.
     */
    static void startDownload(Context context, final String downloadUrl) {
        Intent intent = new Intent(context, DownloadService.class);
        ApkParameter parameter = new ApkParameter();
        parameter.setDownloadUrl(downloadUrl);
        intent.putExtra("parameter", parameter);
        context.startService(intent);
    }
}
