/*
 * Lets the user pick local videos from the media store, or record a new one, and returns the
 * choice to the calling activity. onCreate binds the views, reads the selection limits from the
 * intent extras and sets up the title bar, which then starts a background thread that queries
 * MediaStore and groups rows by parent folder name into folderVideos. That thread posts message 1
 * to ActivityHandler, which on the main thread flattens the folders into videoList and builds the
 * grid through initViews. Taps toggle entries in selectedVideos, the title bar's right text
 * returns their paths with result 1100, and a recorded video returns its path with result 33.
 */
package com.bellazo.im.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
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
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixteren.chat.R;
import com.bellazo.common.log.IntentUtil;
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.utils.FileUtil;
import com.bellazo.im.ui.widget.IMTitleBar;
import com.bellazo.im.ui.widget.PictureImageView;
import com.bellazo.network.bean.dto.clientBean.VideoEntity;

import java.io.File;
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

public class VideoSelectActivity extends AppCompatActivity {
    public final static String[] PROJECTION = new String[]{MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE};
    @BindView(R.id.view_title)
    IMTitleBar mViewTitle;

    /**
     * Keyed by adapter position. LinkedHashMap keeps insertion order, so the returned paths follow
     * the order the user picked them.
     */
    public final Map<Integer, VideoEntity> selectedVideos = new LinkedHashMap<Integer, VideoEntity>();
    /**
     * Filled on the background thread and read on the main thread only after message 1 arrives.
     * Keys are bare folder names, so folders with the same name in different places share one
     * list.
     */
    public final Map<String, List<VideoEntity>> folderVideos = new LinkedHashMap<String, List<VideoEntity>>();

    /**
     * Replaced by the handler with the flattened list. The adapter holds this same list instance,
     * and initViews inserts the camera placeholder at index 0.
     */
    private List<VideoEntity> videoList = new ArrayList<VideoEntity>();
    /**
     * Count read from the extras and added to selectedVideos.size() when checking the limit. A
     * negative value hides the check boxes and disables thumbnail taps.
     */
    private int selectedImageCount = 0;
    /**
     * Falls back to 1 when the extras lack the key.
     */
    private int maxSelectCount = 1; // 默认最多选择个数
    private TextView countText;
    private int screenWidth, screenHeight;
    /**
     * One third of the screen width, set in initTitleBar before loading starts. Each thumbnail is
     * forced to itemSize by itemSize.
     */
    private int itemSize;
    private GridView gridView;
    /**
     * A static handler class with a weak reference, so the message posted after the scan does not
     * keep a finished activity reachable.
     */
    private Handler handler = new ActivityHandler(this);
    /**
     * Set by takeVideo before the camera is launched. onActivityResult takes the recorded path
     * from here.
     */
    private File videoFile;

    /**
     * 视频适配器
     */
    class VideoAdapter extends BaseAdapter {
        /**
         * Position 0 is always the camera tile, so real videos start at index 1.
         */
        private List<VideoEntity> videos = new ArrayList<VideoEntity>();
        /**
         * Per-position check state. Rows are recycled, so getView reapplies this state to whatever
         * view it receives.
         */
        private Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
        private LayoutInflater inflater;

        public VideoAdapter(LayoutInflater inflater, List<VideoEntity> list) {
            this.inflater = inflater;
            this.videos = list;
        }

        public List<VideoEntity> getVideos() {
            return videos;
        }

        @Override
        public int getCount() {
            // An empty or null list still reports one item, so the camera tile shows on its own.
            if (videos == null || videos.size() < 1)
                return 1;
            else
                return videos.size();
        }

        @Override
        public Object getItem(int position) {
            // The string only stands in for the camera tile. getView treats position 0 as type 0
            // and never casts it.
            if (videos == null || videos.size() < 1)
                return "R.drawable.take_photo";
            else
                return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the camera tile and every other position is a video.
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            // Two types keep the camera tile and video rows in separate recycle pools, even though
            // both inflate the same layout.
            return 2;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            int type = getItemViewType(position);
            View rowView = convertView;
            if (rowView == null) {
                rowView = inflater.inflate(AppResources.LayoutRes.item_video_select, null);
                holder = new ViewHolder();
                holder.thumbnail = (PictureImageView) rowView.findViewById(AppResources.IdRes.img_item);
                holder.checkBox = (ImageView) rowView.findViewById(AppResources.IdRes.img_select);
                holder.hintText = (TextView) rowView.findViewById(AppResources.IdRes.tv_video_hint);
                // Writing width and height into the existing layout params makes each cell a
                // square of itemSize.
                holder.thumbnail.getLayoutParams().width = itemSize;
                holder.thumbnail.getLayoutParams().height = itemSize;
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            // On the camera tile the check box and duration label are hidden, and tapping the
            // thumbnail records a new video.
            if (type == 0) {
                Glide.with(VideoSelectActivity.this).load(AppResources.DrawableRes.take_photo).dontAnimate()
                        .placeholder(AppResources.DrawableRes.take_photo).error(AppResources.DrawableRes.take_photo)
                        .into(holder.thumbnail);
                holder.checkBox.setVisibility(View.GONE);
                holder.hintText.setVisibility(View.GONE);
                holder.thumbnail.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        takeVideo();
                    }
                });
            } else {
                final VideoEntity item = (VideoEntity) getItem(position);
                if (selectedImageCount < 0) {
                    holder.checkBox.setVisibility(View.GONE);
                } else {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    // Resets to the unchecked image first, because a recycled row may still show
                    // another position's checked state. The check-state lookup below then
                    // overrides it.
                    holder.checkBox.setBackgroundResource(AppResources.DrawableRes.icon_img_normal);
                }
                holder.hintText.setVisibility(View.VISIBLE);
                // Only entries with a path get listeners, a thumbnail and a duration label.
                if (!TextUtils.isEmpty(item.getPath())) {
                    final ImageView checkBox = holder.checkBox;
                    holder.checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The limit is 11000 ms: a 10500 ms clip is toggled, while an 11000 ms
                            // clip only shows the toast.
                            if (item.getDurTime() >= 1000 * 11) {
                                ToastUtil.showShortToast("该视频长度超过10秒");
                            } else
                                toggleSelection(position, checkBox);
                        }
                    });
                    // 设置状态
                    if (checkedStates.containsKey(position)) {
                        if (checkedStates.get(position))
                            holder.checkBox.setBackgroundResource(AppResources.DrawableRes.icon_img_selected);
                        else
                            holder.checkBox.setBackgroundResource(AppResources.DrawableRes.icon_img_normal);
                    }
                    holder.hintText.setText(item.getDur());
                    Glide.with(VideoSelectActivity.this)
                            .load(item.getPath())
                            .dontAnimate()
                            .placeholder(AppResources.DrawableRes.icon_photo_default_round)
                            .error(AppResources.DrawableRes.icon_photo_default_round)
                            .into(holder.thumbnail);
                    // A thumbnail tap does the same toggle as the check box, but only while
                    // selectedImageCount is not negative.
                    holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (selectedImageCount >= 0) {
                                if (item.getDurTime() >= 1000 * 11) {
                                    ToastUtil.showShortToast("该视频长度超过10秒");
                                } else
                                    toggleSelection(position, checkBox);
                            }
                        }
                    });
                }
            }
            return rowView;
        }

        /**
         * Plays 14 keyframes over 150 ms on both axes together: the view grows from 0.5 to 1.3,
         * then settles back at 1.0.
         */
        private void animateScale(View v) {
            float[] scaleX = new float[] { 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f,
                    1.1f, 1.0f };
            float[] scaleY = new float[] { 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f,
                    1.1f, 1.0f };
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(v, "scaleX", scaleX);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(v, "scaleY", scaleY);
            AnimatorSet animatorset = new AnimatorSet();
            animatorset.playTogether(objectAnimatorX, objectAnimatorY);
            animatorset.setDuration(150);
            animatorset.start();
        }

        /**
         * Unchecks the item if it is checked; otherwise checks it, adds it, and then enforces the
         * limit. For example, with maxSelectCount 1, selectedImageCount 0 and one video already
         * chosen, adding a second makes the size 2, and 0 + 2 > 1, so the new pick is reverted and
         * the limit toast is shown.
         */
        private void toggleSelection(int position, ImageView checkBox) {
            if (checkedStates.containsKey(position) && checkedStates.get(position)) {
                checkedStates.put(position, false);
                checkBox.setBackgroundResource(AppResources.DrawableRes.icon_img_normal);
                if(selectedVideos.containsKey(position))
                    selectedVideos.remove(position);
            } else {
                animateScale(checkBox);
                checkedStates.put(position, true);
                checkBox.setBackgroundResource(AppResources.DrawableRes.icon_img_selected);
                Object video = getItem(position);
                if (video instanceof VideoEntity) {
                    VideoEntity vi = (VideoEntity) video;
                    if (!selectedVideos.containsKey(position))
                        selectedVideos.put(position, vi);
                }
                // Checked after the put, so the new item is counted against the limit.
                if (selectedImageCount + selectedVideos.size() > maxSelectCount) {
                    checkedStates.put(position, false);
                    checkBox.setBackgroundResource(AppResources.DrawableRes.icon_img_normal);
                    if(selectedVideos.containsKey(position))
                        selectedVideos.remove(position);
                    ToastUtil.showToastByText(String.format(getString(AppResources.StringRes.video_select_more_tips), maxSelectCount), 1000);
                }
            }
            // The counter shows the number of selected videos and is hidden at zero.
            if (selectedVideos.size() == 0) {
                countText.setVisibility(View.GONE);
            } else {
                countText.setVisibility(View.VISIBLE);
                countText.setText(String.valueOf(selectedVideos.size()));
            }
        }
    }

    /**
     * Caches a row's child views in its tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public ImageView thumbnail;
        public ImageView checkBox;
        public TextView hintText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses may override getLayoutId; a zero result skips setContentView.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        // Binding must follow setContentView, and initTitleBar needs mViewTitle bound.
        ButterKnife.bind(this);
        readExtras();
        initTitleBar();
    }

    /**
     * An empty map gives null rather than an empty list. With null, initViews skips the
     * placeholder step and the adapter shows only the camera tile. Otherwise the folders' lists
     * are concatenated in folder insertion order.
     */
    private List<VideoEntity> flattenVideos(Map<String, List<VideoEntity>> videos) {
        List<VideoEntity> out = null;
        if (videos.size() == 0)
            return out;
        out = new ArrayList<VideoEntity>();
        for (Map.Entry<String, List<VideoEntity>> folderVideos : videos.entrySet()) {
            for (VideoEntity video : folderVideos.getValue())
                out.add(video);
        }
        return out;
    }

    private void loadVideos() {
        // The ContentResolver query runs off the main thread, and its results are handed back
        // through the handler.
        new Thread(new Runnable() {
            @SuppressWarnings("deprecation")
            public void run() {
                // Filters by duration and MIME type using the arguments 10000, video/mp4 and
                // video/avi, and sorts by title.
                Cursor cursor= getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,null,
                    MediaStore.Audio.Media.DURATION +"<=? and "+MediaStore.Audio.Media.MIME_TYPE+"=? or " +
                    MediaStore.Audio.Media.MIME_TYPE+"=?",
                    new String[]{"10000","video/mp4","video/avi"},MediaStore.Video.Media.TITLE);
                // A null cursor sends no message, so the grid is never initialized.
                if(cursor!=null) {
                    while (cursor.moveToNext()) {
                        String path=cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));//视频的路径
                        long time=cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));//视频的时间
                        // Videos are grouped by the name of the folder holding the file at the
                        // DATA path.
                        File parentFile=new File(path).getParentFile();//视频所在的文件夹

                        LogUtil.logInfoWithTag("VideoSelectActivity", " path==" + path+" time=="+time);

                        VideoEntity video = new VideoEntity();
                        video.setDur(time);
                        video.setPath(path);

                        //按文件夹存入folderVideos
                        if(!folderVideos.containsKey(parentFile.getName())){//如果没此文件夹
                            List<VideoEntity> videoList=new ArrayList<VideoEntity>();
                            videoList.add(video);
                            folderVideos.put(parentFile.getName(), videoList);
                        }else{//如果已存在此文件夹
                            List<VideoEntity> videoList=folderVideos.get(parentFile.getName());
                            videoList.add(video);
                        }
                    }
                    // Sent only after every row has been added, so the handler sees the finished
                    // map.
                    handler.sendEmptyMessage(1);
                    cursor.close();
                }

            }
        }).start();
    }

    /**
     * Runs on the main thread from the handler after the scan.
     */
    private void initViews() {
        countText = (TextView) findViewById(AppResources.IdRes.selectimg_tv_number);
        gridView = (GridView) findViewById(AppResources.IdRes.selectimg_gridview);
        // Taps are handled by the thumbnail and check box listeners; this grid listener only shows
        // a hint toast.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtil.showToastByText(getString(AppResources.StringRes.video_list_choice), 1000);
            }
        });
        // Reuses an adapter that is already set instead of replacing it.
        VideoAdapter adapter = (VideoAdapter) gridView.getAdapter();
        if (adapter == null) {
            adapter = new VideoAdapter(getLayoutInflater(), videoList);
            gridView.setAdapter(adapter);
        }
        List<VideoEntity> videos = adapter.getVideos();
        if (null != videos && videos.size() > 0) {
            VideoEntity vi = videoList.get(0);
            if (TextUtils.isEmpty(vi.getPath()) || !vi.equals("R.drawable.take_photo")) {
                VideoEntity takePhotoImage = new VideoEntity();
                // A placeholder entry inserted at index 0 makes position 0 line up with the camera
                // tile, so real videos sit at positions 1 and above.
                takePhotoImage.setPath(("R.drawable.take_photo"));
                takePhotoImage.setDur(100);
                videos.add(0, takePhotoImage);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 22 is the request code used by takeVideo. The path comes from videoFile, not from the
        // returned URI. The returned intent or its data URI may be null.
        if(requestCode == 22&&resultCode==RESULT_OK&&videoFile!=null){
            String videoPath=videoFile.getAbsolutePath();
            Intent i=new Intent();
            i.putExtra("selected_video_path", videoPath);
            // Result 33 carries a single path string, unlike the send button's result 1100, which
            // carries a list.
            setResult(33, i);
            finish();
        }
        // Runs for every result, including the one handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取activity布局id
     */
    protected int getLayoutId() {
        return AppResources.LayoutRes.activity_herparty_select_img;
    }

    /**
     * 读取intent中的参数
     */
    protected void readExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // A missing key reads as 0.
                selectedImageCount = extras.getInt("selected_image_count");
                maxSelectCount = extras.getInt("max_select_count", 1);
            }
        }
    }

    /**
     * 初始化标题
     */
    protected void initTitleBar() {
        int color = getResources().getColor(android.R.color.white);
        // Set before loadVideos, so it is ready when getView first sizes the thumbnails.
        itemSize = getScreenSize()[0] / 3;
        mViewTitle.setTextLeft("");
        mViewTitle.setLeftImageResource(AppResources.DrawableRes.ic_header_back);
        mViewTitle.setTextCenter(AppResources.StringRes.chat_content_video_title);
        mViewTitle.setTextRight(AppResources.StringRes.chat_content_image_send);
        mViewTitle.setTextRightColor(color);

        mViewTitle.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Sends the selected paths in selection order, together with their count.
        mViewTitle.setOnClickRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedVideos.isEmpty()) {
                    ToastUtil.showToastByText(getString(AppResources.StringRes.video_select_list_choice_hint), 1000);
                } else {
                    Iterator iter = selectedVideos.entrySet().iterator();
                    VideoEntity videoEntity =null;
                    ArrayList<String> path =new ArrayList<String>();
                    while (iter.hasNext()) {
                        Map.Entry videoMap = (Map.Entry) iter.next();
                        videoEntity = (VideoEntity)videoMap.getValue();
                        path.add(videoEntity.getPath());
                    }

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("selected_video_count", selectedVideos.size());
                    bundle.putStringArrayList("selected_video_path", path);
                    intent.putExtras(bundle);
                    setResult(1100, intent);
                    finish();
                }
            }
        });
        // The scan starts last, once itemSize and the title bar are set up.
        loadVideos();
    }

    /**
     * 获取屏幕宽高
     */
    @SuppressWarnings("deprecation")
    public int[] getScreenSize() {
        WindowManager wm = this.getWindowManager();
        // Also caches the screen width and height in fields as a side effect.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        return new int[] { screenWidth, screenHeight };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops a pending scan message and clears the reference, so a late message from the
            // scan thread returns early in handleMessage.
            handler.removeCallbacksAndMessages(null);
            ((ActivityHandler) handler).activityRef.clear();
        }
    }

    /**
     * 拍摄视频
     */
    private void takeVideo() {
        // Creates the target directory if it is missing.
        String filePath = ImCore.videoDirPath;
        File dir = new File(filePath);
        if (dir == null || !dir.exists()) {
            dir.mkdirs();
        }
        // The file is named by timestamp to the second, so two recordings started within the same
        // second get the same name.
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        videoFile = new File(filePath, fileName + ".mp4");
        LogUtil.logInfoWithTag("Chat", "--------takeVideoByCamera--uri:" + videoFile.getAbsolutePath());
        FileUtil.ensureParentDir(videoFile);
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Asks the capture app to stop at 10 seconds.
        takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        // From API 24 a file URI handed to another app throws FileUriExposedException, so a
        // FileProvider content URI is used and the capture app is granted read and write access.
        if (Build.VERSION.SDK_INT >= 24) {//android 7.0
            takeVideoIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takeVideoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this, ImCore.getPackageName2(), videoFile);
            takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }else{
            takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(videoFile));
        }
        // Request code 22 is the one onActivityResult checks for.
        startActivityForResult(takeVideoIntent, 22);
    }

    private static class ActivityHandler extends Handler {
        WeakReference<VideoSelectActivity> activityRef;

        ActivityHandler(VideoSelectActivity activity) {
            activityRef = new WeakReference<VideoSelectActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the activity has been collected.
            VideoSelectActivity thisActivity = activityRef.get();
            if (thisActivity == null)
                return;
            switch (msg.what) {
            // 视频扫描完毕
            case 1:
                // Message 1 marks the end of the scan: the folders are flattened, then the grid is
                // built.
                thisActivity.videoList = thisActivity.flattenVideos(thisActivity.folderVideos);
                thisActivity.initViews();
                break;
            default:
                break;
            }
        }

    }

    /**
     * Opens the picker with a limit of one video, using request code 22 on the caller.
     */
    public static void start5(Activity activity){
        Bundle bundle=new Bundle();
        bundle.putInt("selected_video_count",0);
        bundle.putInt("max_select_count",1);
        IntentUtil.startActivityForResultWithBundle(activity,VideoSelectActivity.class,bundle,22);
    }

}
