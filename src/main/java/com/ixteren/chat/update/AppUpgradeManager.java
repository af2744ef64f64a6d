/*
 * Follows a DownloadManager download of an app update and shows its progress in optional views.
 * progressUpdater polls every 500 ms through handler, using the download id stored under
 * "s_download_id". While the download is incomplete, it passes the byte counts to updateProgress.
 * Once downloaded bytes equal a known total, it stops polling, dismisses the shared CommonDialog
 * and starts installation through ApkInstaller.
 */
package com.ixteren.chat.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixteren.chat.user.other.UserStorage;
import com.bellazo.common.log.SystemUtil;
import com.bellazo.common.widget.dialog.CommonDialog;

public class AppUpgradeManager {

    private ProgressBar progressBar;
    private TextView percentText;
    private TextView sizeText;
    private Context context;
    private int versionCode;

    public AppUpgradeManager(Context context) {
        this.context = context;
        versionCode= SystemUtil.getVersionCode(this.context);

    }

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the manager, so
     * construction must happen on a looper thread. The callback declines every message; only
     * posted runnables do work.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            return false;
        }
    });

    private void updateProgress(int curPos, int totalPos) {
        // Whole-number percent, or 0 when the total is 0. For example, 3,000,000 of 12,000,000
        // bytes gives 25, shown as "25%" and "3000000/12000000".
        int progress = (totalPos == 0) ? 0 : (int) (curPos * 100.0f / totalPos);
        if (this.progressBar != null) {
            this.progressBar.setProgress(progress);
        }

        if (this.percentText != null) {
            this.percentText.setText(progress + "%");
        }

        if (this.sizeText != null) {
            this.sizeText.setText(curPos + "/" + totalPos);
        }
    }

    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                // Rescheduling first keeps the polling going even when the query below throws.
                handler.postDelayed(this, 500);
                final int[] status = ApkInstaller.queryDownloadStatus(context, UserStorage.getLong("s_download_id", -1L));
                // The positive-total check matters because DownloadManager reports -1 until the
                // size is known, and the defaults are also -1 and -1, which would otherwise count
                // as equal.
                if (status[1] > 0 && status[0] == status[1]) {
                    // 下载结束
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            CommonDialog.getInstance().dismiss();
                            // Removing progressUpdater cancels the repost queued at the start of
                            // this run, which ends the polling loop.
                            handler.removeCallbacks(progressUpdater);
                            ApkInstaller.installDownloadedApk(context);
                        }
                    });
                } else {
                    // 显示下载进度
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateProgress(status[0], status[1]);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
