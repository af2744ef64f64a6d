/*
 * Lets the user pick local photos from a three-column grid, or take a new one with the camera, and
 * returns the choice to the calling activity. initData starts loadImages. That method queries the
 * media store on a worker thread, groups the paths by parent folder in folderImages, then posts
 * message 1 to ResultHandler. On the main thread, the handler flattens the groups into imagePaths
 * and builds the grid. Cell 0 is a camera tile that starts one of two capture flows, whose results
 * come back through onActivityResult. Ticking other cells fills selectedPaths, which the Save
 * button returns; compressImage is a static helper that compresses and crops an image for any
 * caller.
 */
package com.ixteren.chat.user;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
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
import com.ixteren.chat.view.CustomImageView;
import com.bellazo.common.log.IntentUtil;
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.im.ui.utils.FileUtil;
import com.bellazo.im.ui.utils.ImageCropHelper;
import com.bellazo.im.ui.utils.compressor.CompressHelper;
import com.bellazo.im.ui.utils.compressor.Compressor;
import com.bellazo.im.ui.utils.compressor.strategy.Strategy;
import com.bellazo.im.ui.widget.IMTitleBar;
import com.bellazo.mvp.util.ViewStateUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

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
import java.util.Set;
import java.util.UUID;

public class ImageSelectListActivity extends BaseActivity {
    public static final String[] PROJECTION = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE
    };
    public static final String[] ALLOWED_MIME_TYPES = {"image/jpeg"};

    /**
     * Flattened, folder-grouped image paths handed to the adapter; set by the handler, and null
     * when the query found no matching images, in which case the grid shows only the camera tile.
     */
    private List<String> imagePaths = new ArrayList<>();
    private int screenWidth;
    private int screenHeight;
    private int itemSize;
    /**
     * Upper limit for selectedImageCount plus the new picks; replaced by the caller's extra in
     * initViews.
     */
    private int maxSelectCount = 10;
    /**
     * Number of images the caller already holds, counted against maxSelectCount; a negative value
     * hides the tick icons and stops thumbnail taps from selecting.
     */
    private int selectedImageCount = 0;
    /**
     * Target file of the current camera capture; set by both launch methods, read in
     * onActivityResult and kept across recreation through the saved state.
     */
    private File photoFile;
    /**
     * The plain path of photoFile parsed as a Uri; its string form is hashed to name the
     * compressed copy in onActivityResult.
     */
    private Uri photoUri;
    private TextView selectNumberText;
    /**
     * Chooses the capture flow: 0 uses launchCameraCapture (request 111), any other value uses
     * launchCameraIntent (request 4).
     */
    private int takePhotoFlag = 0;
    private JMPermissionRequestUtil permissionUtil;

    /**
     * Selected paths keyed by adapter position; LinkedHashMap keeps insertion order, so Save
     * returns paths in the order they were ticked.
     */
    public final Map<Integer, String> selectedPaths = new LinkedHashMap<>();
    /**
     * Paths grouped by parent folder name; filled on the loader thread and read only after message
     * 1 reaches the main thread.
     */
    public final Map<String, List<String>> folderImages = new LinkedHashMap<>();
    private GridView gridView;
    @BindView(R.id.view_title)
    IMTitleBar mViewTitle;
    /**
     * Created as a field while the activity is built on the main thread, so
     * ResultHandler.handleMessage runs there.
     */
    private Handler handler = new ResultHandler(this);
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending message 1 so the grid is not built after the activity is destroyed.
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Starts this screen for a result; initViews reads both extras back, and the max falls back to
     * 10 if absent.
     */
    public static void startForResult(Activity activity, int selectedCount, int maxCount, int requestCode) {
        Bundle args = new Bundle();
        args.putInt("selected_image_count", selectedCount);
        args.putInt("max_select_count", maxCount);
        IntentUtil.startActivityForResultWithBundle(activity, ImageSelectListActivity.class, args, requestCode);
    }

    /**
     * Compresses imagePath on an io thread. Back on the main thread, it starts an 800x800 crop
     * (request code 203) into a new random-named jpg in the image cache and gives that target file
     * to the listener straight away. An empty path returns without any callback. If the activity
     * is gone or the compressed file is missing, the listener is not called. Any error in the
     * chain reports null.
     */
    @SuppressLint("CheckResult")
    public static void compressImage(final Activity mContext, final String imagePath, final ImageFileCallback listener) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        Observable.just(imagePath).map(new Function<String, File>() {
            @Override
            public File apply(String path) throws IOException {
                File fileInput = null;
                // The destination name depends only on the source path, so a second call for the
                // same image reuses the cached file and skips compression.
                String imgDestPath = CacheDirectories.compressPath + File.separator + CompressHelper.getHashName(path);
                Compressor.Builder builder = Compressor.builder(mContext);
                if (FileUtil.fileExists(imgDestPath)) {
                    fileInput = new File(imgDestPath);
                } else {
                    fileInput = builder
                            .addSourceImage(path)
                            .setDestinationPath(CacheDirectories.compressPath)
                            .compress(Strategy.LUBAN);
                }
                return fileInput;
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        if (!ViewStateUtils.isActivityGone(mContext)) {
                            if (file.exists()) {
                                File cropFile = new File(CacheDirectories.imageCachePath, UUID.randomUUID() + ".jpg");
                                ImageCropHelper.cropImage(mContext, file, cropFile, 800, 800, 203);
                                if (listener != null) {
                                    listener.onImageReady(cropFile);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        if (listener != null) {
                            listener.onImageReady(null);
                        }
                    }
                });
    }

    /**
     * Queries on a new thread so the main thread is not blocked. Rows come newest-modified first,
     * and each path is appended to its parent folder's list, so folders keep first-seen order.
     * Example: A in X, B in Y, C in X (newest first) gives X:[A, C], Y:[B].
     */
    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only JPEG, PNG and GIF rows, sorted by modification time descending.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or " +
                                MediaStore.Images.Media.MIME_TYPE + "=? or " +
                                MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png", "image/gif"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
                // A null cursor posts nothing, so the grid is never set up in that case.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        String folderName = new File(imagePath).getParentFile().getName();
                        if (!folderImages.containsKey(folderName)) {
                            List<String> folderContents = new ArrayList<String>();
                            folderContents.add(imagePath);
                            folderImages.put(folderName, folderContents);
                        } else {
                            List<String> folderContents = folderImages.get(folderName);
                            folderContents.add(imagePath);
                        }
                    }
                    // Message 1 makes ResultHandler flatten folderImages and call setupGridView on
                    // the main thread.
                    handler.sendEmptyMessage(1);
                    cursor.close();
                }
            }
        }).start();
    }

    /**
     * 将图片按文件夹名分类的图片列表转换成所有图片列表
     */
    private List<String> flattenFolders(Map<String, List<String>> foldersMap) {
        // An empty map gives null rather than an empty list; the adapter treats null as camera
        // tile only.
        if (foldersMap.size() == 0) {
            return null;
        }

        List<String> allImages = new ArrayList<String>();
        Set<Map.Entry<String, List<String>>> folders = foldersMap.entrySet();
        // Folders are appended whole in map order, e.g. X:[A, C], Y:[B] becomes [A, C, B].
        for (Map.Entry<String, List<String>> folder : folders) {
            for (String imagePath : folder.getValue()) {
                allImages.add(imagePath);
            }
        }

        return allImages;
    }

    /**
     * Runs from the handler once images are loaded. It binds the grid and counter label and
     * attaches the adapter on the first call. It then puts the camera sentinel string at index 0,
     * which getView renders as the camera tile.
     */
    private void setupGridView() {
        selectNumberText = findViewById(R.id.selectimg_tv_number);
        gridView = findViewById(R.id.selectimg_gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String toastText = getString(R.string.imagepreview_list_choice);
                ToastUtil.showToastByText(toastText, 1000);
            }
        });
        // An existing adapter is kept, together with its selectedStates.
        ImageAdapter adapter = (ImageAdapter) gridView.getAdapter();
        if (adapter == null) {
            adapter = new ImageAdapter(getLayoutInflater(), imagePaths);
            gridView.setAdapter(adapter);
        }
        List<String> adImages = adapter.getImages();
        // Inserts the sentinel only when the list has items and does not already start with it, so
        // repeated calls add no second camera tile; with no images, getItem supplies the sentinel
        // itself.
        if (adImages != null && adImages.size() > 0) {
            String firstPath = imagePaths.get(0);
            if (TextUtils.isEmpty(firstPath) || (!firstPath.equals("R.drawable.take_photo_normal"))) {
                adImages.add(0, "R.drawable.take_photo_normal");
            }
            adapter.notifyDataSetChanged();
        }
        // Used by the camera tile to check and request the camera permission.
        permissionUtil = new JMPermissionRequestUtil(this);
    }

    @Override
    protected int createPresenter() {
        return R.layout.activity_herparty_select_img;
    }

    /**
     * Request 111 (launchCameraCapture) compresses photoFile, or reuses the cached copy named from
     * the hash of photoUri. It returns result code 3, carrying "filename" only when a file was
     * produced; an IOException leaves the extra out. Request 4 (launchCameraIntent) returns result
     * code 4 with the path from the returned data, or else photoFile. Other requests, and results
     * that are not OK, only reach the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode && 111 == requestCode) {//camera
            Compressor.Builder builder = Compressor.builder(this);
            File fileInput = null;
            String imgDestPath = CacheDirectories.compressPath + File.separator + CompressHelper.getHashName(photoUri.toString());
            LogUtil.logInfoWithTag("Chat", "----------uri:" + photoFile.getAbsolutePath());
            if (FileUtil.fileExists(imgDestPath)) {
                fileInput = new File(imgDestPath);
            } else {
                try {
                    fileInput = builder
                            .addSourceImage(photoFile.getAbsolutePath())
                            .setDestinationPath(CacheDirectories.compressPath)
                            .compress(Strategy.LUBAN);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            if (fileInput != null) {
                LogUtil.logInfoWithTag("Chat", "----------:" + fileInput.getAbsolutePath());
                intent.putExtra("filename", fileInput.getAbsolutePath());
            }
            setResult(3, intent);
            finish();
        } else if (requestCode == 4 && Activity.RESULT_OK == resultCode) {
            String path = data != null ? data.getStringExtra("filename") : null;
            if (path == null && photoFile != null) {
                path = photoFile.getAbsolutePath();
            }
            LogUtil.logInfoWithTag("ImageSelectListActivity", "=filename=" + path);
            Intent it = new Intent();
            it.putExtra("filename", path);
            setResult(4, it);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // "selected_image_count" defaults to 0 here; the max and the flow flag fall back to 10 and
        // 0.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            selectedImageCount = intent.getExtras().getInt("selected_image_count");
            maxSelectCount = intent.getExtras().getInt("max_select_count", 10);
            takePhotoFlag = intent.getIntExtra("take_photo_from_flag", 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_image_count", selectedImageCount);
        outState.putInt("max_select_count", maxSelectCount);
        outState.putInt("take_photo_from_flag", takePhotoFlag);
        outState.putString("photo_file", photoFile != null ? photoFile.getAbsolutePath() : null);
        outState.putParcelable("photo_uri", photoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            selectedImageCount = savedInstanceState.getInt("selected_image_count");
            maxSelectCount = savedInstanceState.getInt("max_select_count", 10);
            takePhotoFlag = savedInstanceState.getInt("take_photo_from_flag", 0);
            String savedPhotoFile = savedInstanceState.getString("photo_file");
            photoFile = savedPhotoFile != null ? new File(savedPhotoFile) : null;
            photoUri = savedInstanceState.getParcelable("photo_uri");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        int[] screens = this.getScreenSize();
        itemSize = screens[0] / 3;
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
                // Save with nothing picked shows a hint and keeps the screen open.
                if (selectedPaths.isEmpty()) {
                    String toastText = getString(R.string.image_select_list_choice_hint);
                    ToastUtil.showToastByText(toastText, 1000);
                } else {
                    // Copies paths in selection order; result code 1000 carries the count and the
                    // path list.
                    Iterator<Map.Entry<Integer, String>> iterator = selectedPaths.entrySet().iterator();
                    ArrayList<String> selectedArray = new ArrayList<>();
                    while (iterator.hasNext()) {
                        Map.Entry<Integer, String> next = iterator.next();
                        selectedArray.add(next.getValue());
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("selected_image_count", selectedPaths.size());
                    bundle.putStringArrayList("selected_image_path", selectedArray);
                    intent.putExtras(bundle);
                    setResult(1000, intent);
                    finish();
                }
            }
        });
        this.loadImages();
    }

    /**
     * Caches and returns [width, height] of the default display in pixels.
     */
    public int[] getScreenSize() {
        WindowManager wm = this.getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        return new int[]{screenWidth, screenHeight};
    }

    /**
     * Starts the camera writing to a timestamp-named jpg in the camera directory, or in the
     * compress directory when no camera directory is set; the result returns as request 111.
     */
    private void launchCameraCapture() {
        String outputDirPath = !TextUtils.isEmpty(CacheDirectories.cameraPath) ? CacheDirectories.cameraPath : CacheDirectories.compressPath;
        File imgOutputPath = new File(outputDirPath,
                new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg");
        photoFile = imgOutputPath;
        FileUtil.ensureParentDir(imgOutputPath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android N on, file Uris may not be handed to other apps, so the output goes through
        // a FileProvider content Uri with a permission flag. Older versions get a plain file Uri.
        // photoUri stays path-based in both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri pictureUri = FileProvider.getUriForFile(this, "cn.kuick.kuailiao", imgOutputPath);
            photoUri = Uri.parse(imgOutputPath.getPath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        } else {
            photoUri = Uri.parse(imgOutputPath.getPath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgOutputPath));
        }
        startActivityForResult(intent, 111);
    }

    /**
     * Same target file naming as launchCameraCapture, but always passes a file Uri and uses
     * request 4, whose result returns the uncompressed path.
     */
    private void launchCameraIntent() {
        Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String outputDirPath = !TextUtils.isEmpty(CacheDirectories.cameraPath) ? CacheDirectories.cameraPath : CacheDirectories.compressPath;
        File imgOutputPath = new File(outputDirPath,
                new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg");
        photoFile = imgOutputPath;
        FileUtil.ensureParentDir(imgOutputPath);
        photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgOutputPath));
        startActivityForResult(photoIntent, 4);
    }

    /**
     * Receives the crop target file from compressImage, or null when compression failed.
     */
    public interface ImageFileCallback {
        void onImageReady(File file);
    }

    /**
     * Cached in each cell's tag so a recycled view needs no findViewById calls.
     */
    static class ViewHolder {
        public ImageView thumbnail;
        public ImageView selectIcon;
    }

    /**
     * Index 0 holds the camera sentinel and every other index is an image path. Tick state per
     * position lives in selectedStates. toggleSelection keeps that state in step with the
     * activity's selectedPaths and counter label.
     */
    class ImageAdapter extends BaseAdapter {
        private List<String> images = new ArrayList<>();
        private Map<Integer, Boolean> selectedStates = new HashMap<>();
        private LayoutInflater inflater;

        public ImageAdapter(LayoutInflater mInflater, List<String> imagePaths) {
            inflater = mInflater;
            // Keeps the given list itself, so the sentinel that setupGridView inserts through
            // getImages shows in the grid.
            images = imagePaths;
        }

        public List<String> getImages() {
            return images;
        }

        @Override
        public int getCount() {
            // Always at least one cell, so an empty or null list still shows the camera tile.
            return images != null && images.size() >= 1 ? images.size() : 1;
        }

        @Override
        public Object getItem(int position) {
            // With no images, position 0 yields the sentinel, which getView draws as the camera
            // tile.
            return images != null && images.size() >= 1 ? images.get(position) : "R.drawable.take_photo_normal";
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Separate view types keep a recycled camera cell from being reused for an image and
            // the reverse.
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final int p = position;
            ViewHolder holder;
            String item = (String) getItem(position);
            final int type = getItemViewType(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.image_select_item, null);
                holder = new ViewHolder();
                holder.thumbnail = (CustomImageView) convertView.findViewById(R.id.img_item);
                holder.selectIcon = convertView.findViewById(R.id.img_select);
                // Forces square cells of itemSize.
                holder.thumbnail.getLayoutParams().width = itemSize;
                holder.thumbnail.getLayoutParams().height = itemSize;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Checks the permission on each tap. If it is missing, the camera is requested and the
            // same flow choice runs once granted; a denial does nothing here.
            if (type == 0) {
                if ("R.drawable.take_photo_normal".equals(item)) {
                    holder.thumbnail.setBackgroundResource(R.mipmap.take_photo_normal);
                    holder.selectIcon.setVisibility(View.GONE);
                    holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (permissionUtil.hasCameraPermission()) {
                                if (takePhotoFlag == 0) {
                                    launchCameraCapture();
                                } else {
                                    launchCameraIntent();
                                }
                            } else {
                                permissionUtil.requestCamera(new JMPermissionRequestUtil.CameraListener() {
                                    @Override
                                    public void onGranted(List<String> permissions) {
                                        if (takePhotoFlag == 0) {
                                            launchCameraCapture();
                                        } else {
                                            launchCameraIntent();
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions) {

                                    }
                                });
                            }
                        }
                    });
                }
            } else {
                // A negative count turns selection off, so the tick is hidden.
                if (selectedImageCount < 0) {
                    holder.selectIcon.setVisibility(View.GONE);
                } else {
                    holder.selectIcon.setVisibility(View.VISIBLE);
                    // Starts unticked; the state below overrides it for positions that were
                    // toggled.
                    holder.selectIcon.setBackgroundResource(R.mipmap.icon_img_normal);
                }
                if (!TextUtils.isEmpty(item)) {
                    final ImageView selectIcon = holder.selectIcon;
                    holder.selectIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleSelection(p, selectIcon);
                        }
                    });
                    // A recycled view may carry another position's icon, so this position's own
                    // state is applied.
                    if (selectedStates.containsKey(position)) {
                        if (selectedStates.get(position)) {
                            holder.selectIcon.setBackgroundResource(R.mipmap.icon_img_selected);
                        } else {
                            holder.selectIcon.setBackgroundResource(R.mipmap.icon_img_normal);
                        }
                    }
                    // Glide shows the default round icon while loading and on failure.
                    Glide.with(ImageSelectListActivity.this).load(item).dontAnimate()
                            .placeholder(R.mipmap.icon_photo_default_round)
                            .error(R.mipmap.icon_photo_default_round)
                            .into(holder.thumbnail);
                    holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (selectedImageCount >= 0) {
                                toggleSelection(p, selectIcon);
                            }
                        }
                    });
                }
            }
            return convertView;
        }

        /**
         * Pops the tick icon by scaling both axes together through 14 values, from 0.5 up to 1.3
         * and back to 1.0, in 150 ms.
         */
        private void playScaleAnimation(View target) {
            float[] scaleSteps = new float[]{0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f};
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(target, "scaleX", scaleSteps);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(target, "scaleY", scaleSteps);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleXAnim, scaleYAnim);
            animatorSet.setDuration(150);
            animatorSet.start();
        }

        /**
         * Selecting adds the path first, then checks the cap. If selectedImageCount plus
         * selectedPaths.size() exceeds maxSelectCount, the pick is rolled back and a toast shows
         * the limit. Example: with 8 held and a cap of 10, the second new pick makes 10 and stays;
         * the third makes 11 and is undone.
         */
        private void toggleSelection(int position, ImageView imageView) {
            if (selectedStates.containsKey(position) && selectedStates.get(position)) {
                selectedStates.put(position, false);
                imageView.setBackgroundResource(R.mipmap.icon_img_normal);

                if (selectedPaths.containsKey(position)) {
                    selectedPaths.remove(position);
                }
            } else {
                playScaleAnimation(imageView);
                selectedStates.put(position, true);
                imageView.setBackgroundResource(R.mipmap.icon_img_selected);
                String path = (String) getItem(position);
                if (!selectedPaths.containsKey(position)) {
                    selectedPaths.put(position, path);
                }
                if (selectedImageCount + selectedPaths.size() > maxSelectCount) {
                    selectedStates.put(position, false);
                    imageView.setBackgroundResource(R.mipmap.icon_img_normal);
                    if (selectedPaths.containsKey(position)) {
                        selectedPaths.remove(position);
                    }
                    String toastText = String.format(getString(R.string.image_select_more_tips), maxSelectCount);
                    ToastUtil.showToastByText(toastText, 1000);
                }
            }
            // The counter label shows the selection size and is hidden at zero.
            if (selectedPaths.size() == 0) {
                selectNumberText.setVisibility(View.GONE);
            } else {
                selectNumberText.setVisibility(View.VISIBLE);
                selectNumberText.setText(String.valueOf(selectedPaths.size()));
            }
        }
    }

    /**
     * Holds the activity weakly so a queued message does not keep a finished activity alive.
     */
    private static class ResultHandler extends Handler {
        WeakReference<ImageSelectListActivity> activityRef;

        ResultHandler(ImageSelectListActivity activity) {
            activityRef = new WeakReference<ImageSelectListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ImageSelectListActivity activity = activityRef.get();
            // The activity was already collected, so the message is dropped.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    activity.imagePaths = activity.flattenFolders(activity.folderImages);
                    activity.setupGridView();
                    break;
                default:
                    break;
            }
        }
    }
}
