/*
 * Lets the user pick short videos from the device media store, or record a new one, and hands the
 * chosen paths back to the calling screen as an activity result. initViews reads the selection
 * limits from the launch intent. initData wires the title bar and starts loadVideos. loadVideos
 * groups media rows by parent folder on a worker thread, then messages ActivityHandler, which
 * flattens the groups and binds the grid on the main thread. In the grid, position 0 is a camera
 * tile that starts a capture (request 5, answered with result 33); other cells toggle entries in
 * selectedVideos, which the "save" action returns with result 1000.
 */
package com.ixteren.chat.user;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.ixteren.chat.CacheDirectories;
import com.ixteren.chat.R;
import com.ixteren.chat.claimo.base.BaseActivity;
import com.bellazo.network.bean.dto.clientBean.VideoEntity;
import com.ixteren.chat.view.CustomImageView;
import com.bellazo.common.log.IntentUtil;
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.im.ui.utils.FileUtil;
import com.bellazo.im.ui.utils.compressor.CompressHelper;
import com.bellazo.im.ui.utils.compressor.Compressor;
import com.bellazo.im.ui.utils.compressor.strategy.Strategy;
import com.bellazo.im.ui.widget.IMTitleBar;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The worker thread started by loadVideos writes videoFolders; the main thread reads it only after
 * that thread posts message 1, so binding waits for the full scan.
 */
public class VideoSelectListActivity extends BaseActivity {
    private GridView gridView;
    private TextView selectedCountText;
    /**
     * Edge length of each square grid cell: one third of the screen width, set in initData. For
     * example, a 1080 px wide screen gives 360 px thumbnails.
     */
    private int itemSize;
    private int screenHeight;
    private int screenWidth;

    @BindView(R.id.view_title)
    IMTitleBar mViewTitle;

    /**
     * Created in bindGridView; the camera tile's click handler uses it to check for, or request,
     * camera permission before recording.
     */
    private JMPermissionRequestUtil permissionUtil;

    /**
     * Uri given to the capture intent: a FileProvider content Uri on Android 7.0 and later,
     * otherwise one parsed from the raw path. The request-111 branch hashes its string to name the
     * compressed copy.
     */
    private Uri cameraUri;
    /**
     * Destination of the current recording, created by takeVideoByCamera. It is saved and restored
     * with instance state so the capture result can still find it if the activity is recreated.
     */
    private File videoFile;

    public static final String[] projection = new String[]{
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.SIZE,
    };
    public static final String[] imageMimeTypes = {
            "image/jpeg"
    };
    /**
     * Chosen videos keyed by adapter position. Insertion order is kept, so the save action returns
     * paths in the order they were picked.
     */
    public final Map<Integer, VideoEntity> selectedVideos = new LinkedHashMap<>();
    /**
     * Parent-folder name mapped to the videos found there, in query order; filled by the loader
     * thread.
     */
    public final Map<String, List<VideoEntity>> videoFolders = new LinkedHashMap<>();

    /**
     * List the adapter displays. It is replaced by flattenVideos and shared by reference with the
     * adapter, so the camera entry inserted by bindGridView lands at index 0 here too.
     */
    private List<VideoEntity> videoList = new ArrayList<>();
    /**
     * Items the caller already holds; it counts toward maxSelectCount. A negative value hides the
     * select icons and stops thumbnail taps from selecting.
     */
    private int selectedImageCount = 0;

    private int maxSelectCount = 10;
    private int takePhotoFromFlag = 0;
    /**
     * Created during construction on the main thread, so its messages run where views may be
     * touched.
     */
    private Handler handler = new ActivityHandler(this);


    /**
     * Concatenates the folder lists in the map's iteration order. For example, {Camera:[a,b],
     * Movies:[c]} gives [a,b,c]. An empty map gives null rather than an empty list.
     */
    private List<VideoEntity> flattenVideos(Map<String, List<VideoEntity>> pictureFolders) {
        List<VideoEntity> dirPhotos = null;
        if (pictureFolders.size() == 0) {
            return null;
        }
        dirPhotos = new ArrayList<>();
        Iterator iter = pictureFolders.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            List<VideoEntity> value = (List<VideoEntity>) entry.getValue();
            for (VideoEntity v : value) {
                dirPhotos.add(v);
            }
        }
        return dirPhotos;
    }

    /**
     * Scans external video media off the main thread. With a null cursor no message is posted and
     * the grid is never bound.
     */
    private void loadVideos() {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                ContentResolver contentResolver = getContentResolver();

                // Placeholders take 10000 (ms), video/mp4 and video/avi in order. SQL binds AND
                // before OR, so this reads (duration ≤ 10000 and mp4) or avi, and avi files of any
                // length match.
                String selection = MediaStore.Video.Media.DURATION + "<=?" + " and " + MediaStore.Video.Media.MIME_TYPE + "=?" + " or " + MediaStore.Video.Media.MIME_TYPE + "=?";

                // 条件：时长不超过10秒的mp4，或avi
                String[] selectionArgs = new String[]{"10000","video/mp4","video/avi"};
                String sortOrder = MediaStore.Video.Media.TITLE;
                // A null projection returns all columns, which covers the DATA and DURATION
                // columns read below.
                Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, sortOrder);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // DATA holds the absolute file path; the image column constant names the
                        // same column as the video one.
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                        long dur = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                        // Grouping uses only the last directory name. For example,
                        // .../DCIM/Camera/a.mp4 goes under "Camera", so two different folders with
                        // the same name share one group.
                        String name = new File(path).getParentFile().getName();

                        LogUtil.logInfoWithTag("VideoSelectListActivity"," path=="+path+" time=="+dur);

                        VideoEntity vi = new VideoEntity();
                        vi.setDur(dur);
                        vi.setPath(path);


                        if (!videoFolders.containsKey(name)) {
                            List<VideoEntity> itemList = new ArrayList<>();
                            itemList.add(vi);
                            videoFolders.put(name, itemList);
                        } else {
                            videoFolders.get(name).add(vi);
                        }
                    }
                    // Sent only after every row is read, so ActivityHandler sees complete folder
                    // lists.
                    handler.sendEmptyMessage(1);
                    cursor.close();
                }
            }
        })).start();
    }


    /**
     * Runs on the main thread once loading finishes. Tapping a grid item itself only shows a hint
     * toast; selection happens through the thumbnail and icon listeners set in getView.
     */
    private void bindGridView() {
        selectedCountText = (TextView) findViewById(R.id.selectimg_tv_number);
        gridView = (GridView) findViewById(R.id.selectimg_gridview);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtil.showToastByText(VideoSelectListActivity.this.getString(R.string.imagepreview_list_choice), 1000);
            }
        });
        VideoSelectAdapter adapter = (VideoSelectAdapter) gridView.getAdapter();
        if (adapter == null) {
            // The adapter keeps a reference to videoList rather than a copy.
            adapter = new VideoSelectAdapter(getLayoutInflater(), videoList);
            gridView.setAdapter(adapter);
        }
        List<VideoEntity> itemList = adapter.getVideos();
        if (itemList != null && itemList.size() > 0) {
            VideoEntity taletphotoItem = videoList.get(0);
            // A marker entry with path "R.drawable.take_photo_normal" is placed at index 0,
            // because the adapter draws position 0 as the camera tile and real videos start at 1.
            if (TextUtils.isEmpty(taletphotoItem.getPath()) || !taletphotoItem.equals("R.drawable.take_photo_normal")) {

                taletphotoItem = new VideoEntity();
                taletphotoItem.setPath("R.drawable.take_photo_normal");
                taletphotoItem.setDur(100);
                itemList.add(0, taletphotoItem);
            }
            // An empty list skips the insertion; getCount then reports 1, so the camera tile still
            // shows alone.
            adapter.notifyDataSetChanged();
        }
        permissionUtil = new JMPermissionRequestUtil(this);

    }

    /**
     * Handles two requests. Request 111 compresses the recording and returns its path with result
     * 3. Request 5, started by takeVideoByCamera, returns the raw recording path with result 33.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK && requestCode == 111) {

            Compressor.Builder builder = Compressor.builder(this);

            // The cache file name comes from a hash of cameraUri, so a Uri already processed maps
            // to the same file and is reused below.
            String compressPath = CacheDirectories.compressPath + File.separator + CompressHelper.getHashName(cameraUri.toString());

            LogUtil.logInfoWithTag("Chat", "----------uri:" + videoFile.getAbsolutePath());

            File compressFile = null;
            if (FileUtil.fileExists(compressPath)) {
                compressFile = new File(compressPath);

            } else {
                try {
                    // If compression throws IOException, compressFile stays null and the result
                    // intent carries no "filename" extra.
                    compressFile = builder.addSourceImage(videoFile.getAbsolutePath())
                            .setDestinationPath(CacheDirectories.compressPath)
                            .compress(Strategy.LUBAN);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            Intent intent = new Intent();
            Bundle extras = new Bundle();
            intent.putExtras(extras);
            if (compressFile != null) {
                LogUtil.logInfoWithTag("Chat", "----------:" + compressFile.getAbsolutePath());
                intent.putExtra("filename", compressFile.getAbsolutePath());
            }
            setResult(3, intent);
            finish();
        } else if (requestCode == 5 && resultCode == Activity.RESULT_OK && null != videoFile) {
            // With no recorded file this returns early, so super.onActivityResult is not called
            // on this path.
            if (!videoFile.exists()) {
                return;
            }
            // The camera wrote directly to videoFile through EXTRA_OUTPUT, so its path is what
            // gets returned.
            String path = videoFile.getAbsolutePath();
            Intent intent = new Intent();
            intent.putExtra("filename", path);

            // Result 33 marks a fresh recording, distinct from 1000 for videos picked from the
            // list.
            setResult(33, intent);
            finish();

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Grid adapter: position 0 is the camera tile and every later position is a video.
     * checkedStates records each position's tick, so recycled cells redraw the right icon.
     */
    class VideoSelectAdapter extends BaseAdapter {
        private List<VideoEntity> videos = new ArrayList<VideoEntity>();
        private LayoutInflater inflater;
        private Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

        public VideoSelectAdapter(LayoutInflater inflater, List<VideoEntity> videos) {
            super();
            this.inflater = inflater;
            this.videos = videos;

        }

        public List<VideoEntity> getVideos() {
            return videos;
        }


        @Override
        public int getCount() {
            // Never returns less than 1, so the camera tile appears even for a null or empty list.
            if (videos != null && videos.size() >= 1)
                return videos.size();
            else
                return 1;
        }

        @Override
        public Object getItem(int position) {
            // With no videos, position 0 yields the marker string rather than a VideoEntity.
            if (videos != null && videos.size() >= 1)
                return videos.get(position);
            else
                return "R.drawable.take_photo_normal";
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Two view types keep camera-tile views and video-cell views in separate recycling
            // pools; getViewTypeCount must stay at 2 to match.
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            View view1;
            int type = getItemViewType(position);
            if (view == null) {
                view1 = inflater.inflate(R.layout.image_video_select_item, null);
                holder = new ViewHolder();
                holder.thumbnail = (CustomImageView) view1.findViewById(R.id.img_item);
                holder.selectIcon = (ImageView) view1.findViewById(R.id.img_select);
                holder.hintText = (TextView) view1.findViewById(R.id.tv_video_hint);

                // Setting width and height to itemSize makes each thumbnail square and three to a
                // row.
                holder.thumbnail.getLayoutParams().width = itemSize;
                holder.thumbnail.getLayoutParams().height = itemSize;
                view1.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
                view1 = view;
            }
            // Camera tile: shows a fixed icon and hides the tick and hint. A tap records straight
            // away if camera permission is held, or asks for it and records once granted; denial
            // does nothing.
            if (type == 0) {
                Glide.with(VideoSelectListActivity.this).load(R.mipmap.take_photo_normal)
                        .dontAnimate()
                        .placeholder(R.mipmap.take_photo_normal)
                        .error(R.mipmap.take_photo_normal).into(holder.thumbnail);
                holder.selectIcon.setVisibility(View.GONE);
                holder.hintText.setVisibility(View.GONE);

                holder.thumbnail.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {

                        if (permissionUtil.hasCameraPermission()) {
                            if (takePhotoFromFlag == 0) {
                                takeVideoByCamera();
                            } else {
                                takeVideoByCamera();
                            }
                        } else {
                            permissionUtil.requestCamera(new JMPermissionRequestUtil.CameraListener() {
                                @Override
                                public void onGranted(List<String> animationList) {

                                    if (takePhotoFromFlag == 0) {
                                        takeVideoByCamera();
                                    } else {
                                        takeVideoByCamera();
                                    }
                                }

                                @Override
                                public void onDenied(List<String> deniedPermissions) {

                                }
                            });

                        }
                    }
                });
            } else {
                final VideoEntity item = (VideoEntity) getItem(position);
                if (selectedImageCount < 0) {
                    holder.selectIcon.setVisibility(View.GONE);
                } else {
                    holder.selectIcon.setVisibility(View.VISIBLE);
                    // Resetting to the unselected icon clears any tick a recycled view carried;
                    // checkedStates below restores the real state.
                    holder.selectIcon.setBackgroundResource(R.mipmap.icon_img_normal);
                }
                holder.hintText.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(item.getPath())) {
                    final ImageView selectIcon = holder.selectIcon;
                    holder.selectIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clips longer than 10000 ms are refused with a toast saying the video
                            // is over 10 seconds.
                            if (item.getDurTime()>10000){
                                ToastUtil.showShortToast("该视频长度超过10秒");
                            }else {
                                toggleSelection(position, selectIcon);
                            }
                        }
                    });
                    if (checkedStates.containsKey(position)) {
                        if (checkedStates.get(position)) {
                            holder.selectIcon.setBackgroundResource(R.mipmap.icon_img_selected);
                        } else {
                            holder.selectIcon.setBackgroundResource(R.mipmap.icon_img_normal);
                        }
                    }

                    holder.hintText.setText(item.getDur());
                    Glide.with(VideoSelectListActivity.this).load(item.getPath())
                            .dontAnimate()
                            .placeholder(R.mipmap.icon_photo_default_round)
                            .error(R.mipmap.icon_photo_default_round).into(holder.thumbnail);
                    holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the thumbnail works like tapping the tick, except it is
                            // ignored when selectedImageCount is negative.
                            if (selectedImageCount >= 0 ) {
                                if (item.getDurTime()>10000){
                                    ToastUtil.showShortToast("该视频长度超过10秒");
                                }else {
                                    toggleSelection(position, selectIcon);
                                }

                            }
                        }
                    });

                }
            }
            return view1;
        }

        /**
         * Scales the view on both axes through 0.5 up to 1.3 and back to 1.0 within 150 ms, giving
         * a pop when a tick is set.
         */
        private void playScaleAnimation(View view) {
            float[] scaleArray = new float[]{0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f};
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", scaleArray);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", scaleArray);
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.setDuration(150);
            animatorSet.start();
        }

        /**
         * Unchecking clears the tick and removes the entry. Checking adds the entry, then undoes
         * it if the total exceeds maxSelectCount. For example, with selectedImageCount 8 and max
         * 10, a third pick gives 8 + 3 = 11 > 10, so it is reverted with a toast.
         */
        private void toggleSelection(int pos, ImageView imgView) {
            boolean isChecked = checkedStates.containsKey(pos) && checkedStates.get(pos);
            if (isChecked) {
                checkedStates.put(pos, false);
                imgView.setBackgroundResource(R.mipmap.icon_img_normal);
                if (selectedVideos.containsKey(pos)) {
                    selectedVideos.remove(pos);
                }

            } else {
                playScaleAnimation(imgView);
                checkedStates.put(pos, true);
                imgView.setBackgroundResource(R.mipmap.icon_img_selected);
                Object obj = getItem(pos);

                if (obj instanceof VideoEntity) {
                    VideoEntity item = (VideoEntity) obj;
                    String url = item.getPath();


                    // Keeps the entry already stored for a position instead of replacing it.
                    if (!selectedVideos.containsKey(pos)) {
                        selectedVideos.put(pos, item);
                    }
                } else if (obj instanceof String) {
                    String pic = (String) obj;
                }
                if (selectedImageCount + selectedVideos.size() > maxSelectCount) {
                    checkedStates.put(pos, false);
                    imgView.setBackgroundResource(R.mipmap.icon_img_normal);
                    if (selectedVideos.containsKey(pos)) {
                        selectedVideos.remove(pos);
                    }
                    ToastUtil.showToastByText(String.format(VideoSelectListActivity.this.getString(R.string.image_select_more_tips), maxSelectCount), 1000);
                }

            }


            // The count badge is hidden at zero and otherwise shows the number of selected videos.
            if (selectedVideos.size() == 0) {
                selectedCountText.setVisibility(View.GONE);
            } else {
                selectedCountText.setVisibility(View.VISIBLE);
                selectedCountText.setText(String.valueOf(selectedVideos.size()));
            }
        }
    }

    /**
     * Holds a cell's child views, stored as the cell's tag so recycled views skip findViewById.
     */
    static class ViewHolder {
        public ImageView thumbnail;
        public ImageView selectIcon;
        public TextView hintText;
    }

    @Override
    protected int createPresenter() {
        // Layout resource for this screen, handed to the base activity.
        return R.layout.activity_herparty_select_img;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        Intent intent = getIntent();
        // Without extras the defaults stay in place: no prior images, a limit of 10 and flag 0. A
        // missing count extra reads as 0.
        if (intent != null && intent.getExtras() != null) {
            selectedImageCount = intent.getExtras().getInt("selected_image_count");
            maxSelectCount = intent.getExtras().getInt("max_select_count", 10);
            takePhotoFromFlag = intent.getIntExtra("take_photo_from_flag", 0);

        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_image_count", selectedImageCount);
        outState.putInt("max_select_count", maxSelectCount);
        outState.putInt("take_photo_from_flag", takePhotoFromFlag);
        // Keeping the recording path lets a capture result that arrives after recreation still
        // locate the file.
        outState.putString("video_file", videoFile != null ? videoFile.getAbsolutePath() : null);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            selectedImageCount = savedInstanceState.getInt("selected_image_count");
            maxSelectCount = savedInstanceState.getInt("max_select_count", 10);
            takePhotoFromFlag = savedInstanceState.getInt("take_photo_from_flag", 0);
            String savedVideoFile = savedInstanceState.getString("video_file");
            // A missing path leaves videoFile null, and the request-5 branch of onActivityResult
            // then does nothing.
            videoFile = savedVideoFile != null ? new File(savedVideoFile) : null;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must run before the grid is bound, since getView reads itemSize.
        itemSize = getScreenSize()[0] / 3;
        mViewTitle.setTextCenter("");
        mViewTitle.setTextRight(R.string.save);
        mViewTitle.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewTitle.setOnClickRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving with nothing selected only shows a toast and keeps the screen open.
                if (selectedVideos.isEmpty()) {
                    ToastUtil.showToastByText(VideoSelectListActivity.this.getString(R.string.choose_video), 1000);
                } else {
                    Iterator iter = selectedVideos.entrySet().iterator();
                    ArrayList<String> video_paths = new ArrayList<>();


                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();

                        VideoEntity video = (VideoEntity) entry.getValue();
                        video_paths.add(video.getPath());
                    }
                    Intent intent = new Intent();
                    Bundle extras = new Bundle();
                    // The extras reuse the image key names: the count of videos and their paths,
                    // in selection order.
                    extras.putInt("selected_image_count", selectedVideos.size());
                    extras.putStringArrayList("selected_image_path", video_paths);

                    intent.putExtras(extras);
                    setResult(1000, intent);
                    finish();
                }
            }
        });

        loadVideos();
    }


    //获取屏幕分辨率
    public int[] getScreenSize() {
        // Reads the default display's size in pixels, caches it in the fields, and returns {width,
        // height}.
        WindowManager wm = this.getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        return new int[]{screenWidth, screenHeight};
    }


    private void takeVideoByCamera() {
        File savePath = null;
        // Recordings go to cameraPath when it is set, otherwise to compressPath.
        if (!TextUtils.isEmpty(CacheDirectories.cameraPath)) {
            savePath = new File(CacheDirectories.cameraPath);
        } else {
            savePath = new File(CacheDirectories.compressPath);
        }

        // Named by the current time to the second plus ".mp4", so two recordings within the same
        // second get the same name.
        videoFile = new File(savePath, new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + "." + "mp4");
        LogUtil.logInfoWithTag("Chat", "--------takeVideoByCamera--uri:" + videoFile.getAbsolutePath());
        // The capture app needs the parent directory to exist before it can write the file.
        FileUtil.ensureParentDir(videoFile);

        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Asks the recorder to stop at 10 seconds, matching the 10000 ms limit on picked videos.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,10);
        //判断版本是否在7.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cameraUri = FileProvider.getUriForFile(this, "cn.kuick.kuailiao", videoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        } else {
            cameraUri = Uri.parse(videoFile.getPath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(videoFile));
        }

        // Request code 5 routes the result to the second branch of onActivityResult.
        startActivityForResult(intent, 5);

    }
    /**
     * Launches this screen with the caller's current count and limit. takePhotoFromFlag is not
     * passed, so it stays 0.
     */
    public static void start3(Activity aty, int selected_image_count, int maxSelectCount, int requestCode){
        Bundle bundle = new Bundle();
        bundle.putInt("selected_image_count", selected_image_count);
        bundle.putInt("max_select_count", maxSelectCount);
        IntentUtil.startActivityForResultWithBundle(aty, VideoSelectListActivity.class, bundle, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops queued messages and clears the weak reference. A message the loader posts
            // after this finds no activity and returns without binding.
            handler.removeCallbacksAndMessages(null);
            ((ActivityHandler) handler).activityRef.clear();
        }
    }

    /**
     * Static and weakly referencing the activity, so pending messages do not keep a finished
     * activity alive.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<VideoSelectListActivity> activityRef;

        ActivityHandler(VideoSelectListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoSelectListActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Converts the folder groups into the flat list before binding, because
                    // bindGridView reads videoList.
                    activity.videoList = activity.flattenVideos(activity.videoFolders);
                    activity.bindGridView();
                    break;
                default:
                    break;
            }
        }
    }
}
