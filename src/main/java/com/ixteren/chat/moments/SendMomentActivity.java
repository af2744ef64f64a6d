/*
 * A compose screen for posting a moment that holds text plus either pictures or a video, chosen by
 * the moment_type extra. Picked media paths arrive through onActivityResult and go into
 * MomentImageAdapter, and the send button routes by type. Pictures are recompressed, zipped and
 * uploaded on a worker thread, a video is transcoded and uploaded by an AsyncTask, and plain text
 * goes straight out. Each successful route ends in publishMoment. Its success finishes the screen
 * and starts MomentSendGuard, which ignores further sends while it runs.
 */
package com.ixteren.chat.moments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.iceteck.silicompressorr.SiliCompressor;
import com.ixteren.chat.CacheDirectories;
import com.ixteren.chat.R;
import com.ixteren.chat.claimo.base.BaseActivity;
import com.ixteren.chat.claimo.base.MerchantApi;
import com.ixteren.chat.view.CustomerGridView;
import com.bellazo.common.log.BitmapUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.common.widget.LoadingDialog;
import com.bellazo.common.widget.dialog.CommonDialog;
import com.bellazo.common.widget.dialog.DialogViewHolder;
import com.bellazo.im.api.ImApi;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.service.NetworkBroadcast;
import com.bellazo.im.ui.utils.JsonUtil;
import com.bellazo.im.ui.widget.IMTitleBar;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendMomentActivity extends BaseActivity {

    private CustomerGridView gridView;
    private EditText contentEdit;
    private IMTitleBar titleBar;
    private MomentImageAdapter adapter;
    /**
     * Read from moment_type with a default of 1. A value of 1 sends pictures, 2 sends a video, and
     * any other value only shows a toast on send.
     */
    private int momentType;

    @Override
    protected int createPresenter() {
        return R.layout.activity_send_moment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    /**
     * Asks before removing a picked item. Only the confirm button removes the position from the
     * adapter, and both a touch outside and back dismiss the dialog.
     */
    private void showRemoveDialog(final int position) {
        CommonDialog dialog = new CommonDialog(SendMomentActivity.this, R.layout.dialog_remove) {
            @Override
            public void convertView(DialogViewHolder viewHolder) {
                viewHolder.setOnClickListener(R.id.tv_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        if (null != adapter) {
                            adapter.removeItem(position);
                        }
                    }
                });
                viewHolder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                });
            }
        };
        dialog.outsideCancelable(true).cancelable(true).showDialog();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The views are looked up here, because initViews does nothing.
        contentEdit = (EditText) findViewById(R.id.et_txt);
        gridView = (CustomerGridView) findViewById(R.id.gr_content);
        titleBar = (IMTitleBar) findViewById(R.id.view_title);

        Intent immoment = getIntent();
        if (immoment != null) {
            momentType = immoment.getIntExtra("moment_type", 1);
        }
        // The adapter starts empty and is filled by onActivityResult. It also receives momentType.
        adapter = new MomentImageAdapter(new ArrayList<>(), this,momentType);

        // A delete tap in the grid goes through the confirmation dialog rather than straight to
        // the adapter.
        adapter.setOnItemDeleteListener(new MomentImageAdapter.OnItemDeleteListener() {
            @Override
            public void onDelete(int postion) {
                showRemoveDialog(postion);
            }
        });
        gridView.setAdapter(adapter);
        titleBar.setTextCenter(R.string.moments);
        titleBar.setTextRight(R.string.send);
        titleBar.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.setOnClickRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Within five minutes of a successful post, the send tap is ignored without any
                // message.
                if (MomentSendGuard.isLimited()){

                    return;
                }


                final String text = contentEdit.getText().toString().trim();

                // Picked media takes priority. With no media, non-empty text is published alone
                // with type 2 and empty URLs, and empty text shows a prompt toast instead.
                if (momentType == 1) {
                    if (adapter.getPaths() != null && adapter.getPaths().size() > 0) {

                        // The loading dialog cannot be cancelled by the user and stays up until
                        // the upload chain dismisses it.
                        LoadingDialog.show(SendMomentActivity.this, R.string.loading,
                                false);
                        compressAndSendImages(adapter.getPaths(), text);

                    } else {
                        if (TextUtils.isEmpty(text)) {
                            ToastUtil.showShortToastRes(R.string.say_hi);
                        } else {
                            LoadingDialog.show(SendMomentActivity.this, R.string.loading,
                                    false);
                            publishMoment(text, 2, "", "");
                        }

                    }
                } else {

                    // The video type follows the same rules as pictures, but it transcodes the
                    // picked media instead of zipping it.
                    if (momentType == 2) {

                        if (adapter.getPaths() != null && adapter.getPaths().size() > 0) {

                            LoadingDialog.show(SendMomentActivity.this, R.string.loading,
                                    false);
                            compressVideo(adapter.getPaths(), text);

                        } else {
                            if (TextUtils.isEmpty(text)) {
                                ToastUtil.showShortToastRes(R.string.say_hi);
                            } else {
                                LoadingDialog.show(SendMomentActivity.this, R.string.loading,
                                        false);
                                publishMoment(text, 2, "", "");
                            }

                        }

                    } else {
                        ToastUtil.showShortToast("您刚刚才发朋友圈，操作不要太过频繁！");
                    }
                }

            }
        });
    }

    /**
     * Transcodes only the first picked path, writing into the compress cache directory, which is
     * created if absent. The task receives the source, the output directory and the text as its
     * three params.
     */
    private void compressVideo(ArrayList<String> paths, String text) {

        File outFile = new File(CacheDirectories.compressPath);
        if (!outFile.exists()) {
            outFile.mkdirs();
        }

        new CompressUploadTask(SendMomentActivity.this)
                .execute(paths.get(0), outFile.getPath(), text);

    }

    /**
     * Runs on a plain thread. Each existing picked file over 50 KB is re-encoded to JPEG in the
     * cache directory, smaller files are used as they are, and missing or empty paths are skipped.
     * The kept files are zipped and uploaded in one request, and the returned URLs become the
     * picture list passed to publishMoment.
     */
    private void compressAndSendImages(final ArrayList<String> paths, final String content) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Collects the paths that actually go into the zip, whether compressed or
                // original, in the order they were picked.
                List<String> files = new ArrayList<>();
                if (paths != null && paths.size() > 0) {
                    File outFile = new File(CacheDirectories.compressPath);
                    if (!outFile.exists()) {
                        outFile.mkdirs();
                    }

                    for (int i = 0; i < paths.size(); i++) {
                        String path = paths.get(i);
                        if (!TextUtils.isEmpty(path)) {
                            File f = new File(path);
                            if (f.exists()) {
                                long fileLength = f.length();
                                // The limit is 50 * 1024 = 51200 bytes, so a file of exactly that
                                // size is sent unchanged.
                                if (fileLength > 50 * 1024) {

                                    String outPath = CacheDirectories.compressPath + "/" + System.currentTimeMillis() + ".jpg";
                                    // Quality falls as size grows. A 102400-byte file gives
                                    // 5120000 / 102400 = 50, a 1 MB file gives 4 and is raised to
                                    // the floor of 20, and a file just over 51200 bytes gives 99,
                                    // so the value stays within 20 to 99.
                                    int quality = (int) (5.12e6f / fileLength);
                                    quality = quality < 20 ? 20 : quality;
                                    BitmapUtil.compressBitmap(path, outPath, Bitmap.CompressFormat.JPEG, quality);
                                    files.add(outPath);
                                } else {
                                    files.add(path);
                                }
                            }
                        }
                    }
                    // With no usable file, the dialog is dismissed and nothing is sent.
                    if (files.size() >= 1) {

                        List<File> fs = new ArrayList<>();
                        for (String s : files) {
                            fs.add(new File(s));
                        }

                        final String zipFile = CacheDirectories.compressPath + "/" + System.currentTimeMillis() + ".zip";
                        ZipUtils.makeDirs(CacheDirectories.compressPath);

                        final String resultZipFile = ZipUtils.zipFiles(fs, zipFile);
                        // An empty result from zipFiles is treated as failure, so the upload is
                        // skipped.
                        if (!TextUtils.isEmpty(resultZipFile)) {
                            // Without a network, the zip is deleted and the send stops without a
                            // message.
                            if (NetworkBroadcast.isNetworkAvailable()) {
                                MerchantApi.uploadZipFile(resultZipFile, new OkHttpCallback<HashMap<String, String>>() {

                                    @Override
                                    public void onResponse(HashMap<String, String> urls) {
                                        LoadingDialog.dismiss();
                                        // The zip is deleted whatever the response, before
                                        // anything is published.
                                        deleteLocalFile(resultZipFile);

                                        if (urls == null) {
                                            ToastUtil.showToast(SendMomentActivity.this, getString(R.string.sent_fail));
                                        } else {
                                            // Returned URLs are keyed by the file names in the
                                            // zip and joined with commas in the picked order, and
                                            // the trailing comma is dropped, so a, b gives "u1,u2".
                                            StringBuilder sb = new StringBuilder();
                                            for (String file : files) {
                                                sb.append(urls.get(new File(file).getName()));
                                                sb.append(",");
                                            }

                                            if (sb.length() > 0) {
                                                sb.deleteCharAt(sb.length() - 1);
                                            }

                                            // Pictures are published as type 1, with the URL list
                                            // in pic_url and no post_url.
                                            publishMoment(content, 1, "", sb.toString().trim());
                                        }
                                    }

                                    // An upload error only dismisses the dialog and deletes the
                                    // zip, and no toast is shown.
                                    @Override
                                    public void onError(okhttp3.Call request, Exception e) {
                                        e.printStackTrace();
                                        LoadingDialog.dismiss();
                                        deleteLocalFile(resultZipFile);
                                    }
                                });
                            } else {
                                LoadingDialog.dismiss();
                                deleteLocalFile(resultZipFile);
                            }
                        } else {
                            LoadingDialog.dismiss();
                        }

                    } else {
                        LoadingDialog.dismiss();
                    }


                }
            }
        }).start();
    }


    /**
     * Posts the moment to the server. Success closes the screen and starts MomentSendGuard, while
     * failure keeps the screen open so the user can send again. The catch only covers errors
     * thrown while the request is being started.
     */
    public void publishMoment(String content, int type, String post_url, String pic_url) {
        try {
            MerchantApi.sendShopMessage(content, type, post_url, pic_url, new OkHttpCallback<String>() {
                @Override
                public void onResponse(String result) {
                    LoadingDialog.dismiss();
                    ToastUtil.showShortToast("朋友圈发送成功！");
                    finish();

                    // The guard is static, so it also blocks sends from any new compose screen.
                    MomentSendGuard.start();
                }

                @Override
                public void onError(okhttp3.Call request, Exception e) {
                    LoadingDialog.dismiss();
                    ToastUtil.showShortToast("朋友圈发送失败！");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismiss();
        }
    }


    /**
     * Transcodes a video off the main thread and then starts the upload from onPostExecute. Its
     * params are the source path, the output directory and the text.
     */
    class CompressUploadTask extends AsyncTask<String, String, String> {
        Context context;
        private String content;

        public CompressUploadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {
            return compress(params);
        }

        @Override
        protected void onPostExecute(String imagePath) {
            if (imagePath == null) {
                LoadingDialog.dismiss();
                ToastUtil.showShortToast("朋友圈发送失败");
                return;
            }
            // The upload request starts here, on the main thread.
            uploadCompressed(imagePath);
        }

        protected String compress(String... params) {
            String filePath = null;
            try {
                // Asks SiliCompressor for 960x540 output at 1200 * 1000 = 1,200,000 bits per
                // second and receives the new file's path.
                filePath = SiliCompressor.with(context).compressVideo(
                        params[0], params[1], 960, 540,
                        1200 * 1000);
                // content is set only on success. A URISyntaxException leaves filePath null, which
                // onPostExecute reports as a failure.
                content = params[2];
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            return filePath;
        }


        protected void uploadCompressed(String filePath) {
            super.onPostExecute(filePath);
            File imageFile = new File(filePath);
            // The file is uploaded with the current user's member ids as the folder and the user
            // id.
            String folder = ImCore.getUserInfo().getMemberNoGuid();
            String userId = ImCore.getUserInfo().getMemberNoMerchant();
            ImApi.uploadFile(userId, folder, imageFile, new OkHttpCallback<String>() {

                @Override
                public void onResponse(String response) {
                    // The returnObject of the parsed VideoModel becomes the post_url of a type 15
                    // moment, with no picture URLs.
                    if (isValid()) {
                        VideoModel videoModel = JsonUtil.parseObject(response, VideoModel.class);
                        publishMoment(content, 15, videoModel.getReturnObject(), "");
                    }

                }

                @Override
                public void onError(okhttp3.Call request, Exception e) {
                    LoadingDialog.dismiss();
                    ToastUtil.showShortToast("朋友圈发送失败");
                }
            });
        }
    }
    /**
     * The result of delete is not checked, so a missing file is simply left alone.
     */
    private void deleteLocalFile(String path) {
        File f = new File(path);
        f.delete();
    }


    /**
     * Adds picked media to the adapter. Result codes 3 and 33 each carry one path under filename,
     * and request 1001 with result 1000 carries a list under selected_image_path. A result with no
     * data, or with an empty path or list, adds nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == 3) {
                Bundle bundle = data.getExtras();
                String path = "";
                if (bundle != null) {
                    path = bundle.getString("filename");

                }

                if (!TextUtils.isEmpty(path)) {
                    List<String> paths = new ArrayList<>();
                    paths.add(path);
                    adapter.addPaths(paths);
                }
            }
            if (resultCode == 33) {

                Bundle bundle = data.getExtras();
                String path = "";
                if (bundle != null) {
                    path = bundle.getString("filename");

                }

                if (!TextUtils.isEmpty(path)) {
                    List<String> paths = new ArrayList<>();
                    paths.add(path);
                    adapter.addPaths(paths);
                }


            }

            if (requestCode == 1001) {


                if (resultCode == 1000) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        ArrayList<String> selectedPath = bundle.getStringArrayList("selected_image_path");

                        if (selectedPath != null && selectedPath.size() > 0) {

                            adapter.addPaths(selectedPath);
                        }
                    }

                }


            }

        }
    }
}
