/*
 * Shows every JPEG, PNG and GIF from external MediaStore storage in a three-column grid and
 * returns the picked file paths to the caller. loadImages reads the media table on a background
 * thread into folderImages, then posts message 1 to ActivityHandler. On the main thread, that
 * message flattens the map into imageList and builds the grid. ImageAdapter keeps the tick state
 * by grid position, while selectedPaths records the chosen paths in pick order. Caller extras set
 * how many images it already holds and the cap, and the title bar's right text returns the result
 * with code 1000.
 */
package com.bellazo.im.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.widget.IMTitleBar;
import com.bellazo.im.ui.widget.PictureImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片选择
 */
public class ImageSelectListActivity extends AppCompatActivity {

    /**
     * Maps grid position to file path for each ticked image. Insertion order is kept, so the
     * returned list follows the order the user picked.
     */
    public final Map<Integer, String> selectedPaths = new LinkedHashMap<>();
    /**
     * Maps parent folder name to image paths. The loader thread writes it, and the main thread
     * reads it only after message 1 arrives. Folders with the same name in different locations
     * share one entry.
     */
    public final Map<String, List<String>> folderImages = new LinkedHashMap<String, List<String>>();
    private List<String> imageList = new ArrayList<>();
    /**
     * Images the caller already has, read from extras, which count against maxSelectCount. A
     * negative value hides the select marks and disables picking by tapping the picture.
     */
    private int selectedCount = 0;
    private int itemSize;
    /**
     * Stays 9 when no extras bundle is passed, but becomes 10 when a bundle lacks
     * max_select_count.
     */
    private int maxSelectCount = 9;
    private int takePhotoFlag = 0;

    private int screenWidth;
    private int screenHeight;
    private TextView numberText;
    private GridView gridView;
    private Handler handler = new ActivityHandler(this);
    @BindView(R.id.view_title)
    IMTitleBar mViewTitle;
    public static final String[] projection = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE
    };
    public static final String[] imageMimeTypes = {"image/jpeg"};

    /**
     * Holds the activity weakly, so a pending message does not keep a finished activity alive. If
     * the activity has been collected, the message does nothing.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<ImageSelectListActivity> activityRef;

        ActivityHandler(ImageSelectListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ImageSelectListActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case 1:
                    // Message 1 is sent once loadImages has read every row. Only then are the list
                    // and grid built.
                    activity.imageList = activity.flattenImages(activity.folderImages);

                    activity.initGridView();
                    break;
            }
        }
    }

    /**
     * 将图片分组映射转换为图片列表
     */
    private List<String> flattenImages(Map<String, List<String>> map) {
        // Concatenates the folder lists in map order. For example, images a (folder X), b (Y) and
        // c (X) arrive newest first and give X=[a,c], Y=[b], so the flat list is [a,c,b]. The grid
        // is therefore grouped by folder rather than strictly by date. An empty map returns null,
        // which the adapter treats as zero items.
        List<String> list = null;
        if (map.size() == 0) {
            return null;
        }
        list = new ArrayList<String>();
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            List<String> values = entry.getValue();
            for (String str : values) {
                list.add(str);
            }

        }
        return list;
    }

    /**
     * 加载本地图片
     */
    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver cr = getContentResolver();
                final String IMAGE_TYPE = "image/jpeg";
                final String IMAGE_TYPE_PNG = "image/png";
                final String IMAGE_TYPE_GIF = "image/gif";
                // Matches JPEG, PNG or GIF, newest modification first. A null projection fetches
                // every column.
                Cursor cursor = cr.query(uri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{IMAGE_TYPE, IMAGE_TYPE_PNG, IMAGE_TYPE_GIF}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // 获取图片的路径
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        // 获取该图片的父路径名
                        String parentName = new File(path).getParentFile().getName();
                        //根据父路径名将图片放入到folderImages中
                        if (!folderImages.containsKey(parentName)) {
                            // The first image of a folder creates its list and later ones append
                            // to it, keeping newest-first order within each folder.
                            List<String> chileList = new ArrayList<String>();
                            chileList.add(path);
                            folderImages.put(parentName, chileList);
                        } else {
                            folderImages.get(parentName).add(path);
                        }
                    }
                    // Posted only after every row is in folderImages. A null cursor posts nothing,
                    // so the grid is never initialised.
                    handler.sendEmptyMessage(1);
                    cursor.close();
                }
            }
        }).start();
    }

    private void initGridView() {
        numberText = (TextView) findViewById(AppResources.IdRes.selectimg_tv_number);
        gridView = (GridView) findViewById(AppResources.IdRes.selectimg_gridview);
        // Grid item clicks only show a hint toast. Picking happens through the listeners set on
        // each cell in getView.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtil.showToastByText(getString(AppResources.StringRes.imagepreview_list_choice), 1000);
            }
        });
        // The adapter is built on the first call with imageList. Later calls only notify it, and
        // only when it has items.
        ImageAdapter adapter = (ImageAdapter) gridView.getAdapter();
        if (adapter == null) {
            adapter = new ImageAdapter(getLayoutInflater(), imageList);
            gridView.setAdapter(adapter);
        }
        List<String> items = adapter.getItems();
        if (items != null && items.size() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            File file = new File(Environment.getExternalStorageDirectory() + "lj/imgs/" + System.currentTimeMillis() + ".jpg");
            Uri uri = Uri.fromFile(file);
        }
        // Request 3 forwards this activity's own launch intent as the result, or an empty intent
        // if the child was cancelled, with result code 3.
        if (requestCode == 3) {
            Intent result = getIntent();
            if (resultCode == RESULT_CANCELED) {
                result = new Intent();
                result.putExtras(new Bundle());
            }
            setResult(3, result);
            finish();
        } else if (requestCode == 4) {
            // Request 4 passes the child's filename extra straight back with result code 4.
            // Without data the activity stays open.
            if (data != null) {
                String filename = data.getStringExtra("filename");
                LogUtil.logInfoWithTag("ImageSelectListActivity", "=filename=" + filename);
                Intent intent = new Intent();
                intent.putExtra("filename", filename);
                setResult(4, intent);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stored as the tag of each recycled grid cell, so getView skips the view lookups on reuse.
     */
    static class ViewHolder {

        public ImageView imageView;
        public ImageView selectView;
    }

    class ImageAdapter extends BaseAdapter {

        private List<String> items = new ArrayList<>();
        private LayoutInflater inflater;
        /**
         * Tick state per grid position. Unticking stores false rather than removing the entry.
         */
        private Map<Integer, Boolean> selectedStates = new HashMap<Integer, Boolean>();

        public ImageAdapter(LayoutInflater inflater, List<String> items) {
            this.inflater = inflater;
            this.items = items;
        }

        public List<String> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            // A null list, from flattenImages on an empty map, shows as zero cells.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            String result = null;
            if (items == null || items.size() < 1) {
                return "R.drawable.take_photo_normal";
            } else {
                result = items.get(position);
            }
            return result;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The item at a position is its file path.
            String position_ = (String) getItem(position);
            getItemViewType(position);
            final ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(AppResources.LayoutRes.item_image_select, null);
                holder = new ViewHolder();
                holder.imageView = (PictureImageView) convertView.findViewById(AppResources.IdRes.img_item);
                holder.selectView = (ImageView) convertView.findViewById(AppResources.IdRes.img_select);
                // Cells are square with a side of one third of the screen width, set once when the
                // cell is inflated.
                holder.imageView.getLayoutParams().width = itemSize;
                holder.imageView.getLayoutParams().height = itemSize;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 当参数selectedCount小于0，就不显示选择按钮
            if (selectedCount < 0) {
                holder.selectView.setVisibility(View.GONE);
            } else {
                // The mark is reset to unticked before this position's state is applied, because a
                // recycled cell may still show another position's tick.
                holder.selectView.setVisibility(View.VISIBLE);
                holder.selectView.setBackgroundResource(AppResources.DrawableRes.icon_img_normal);
            }

            // An empty path leaves the cell with no picture and no listeners.
            if (position_ == null || TextUtils.isEmpty(position_)) {
                return convertView;
            }
            // 要保证图片的参数不能为空
            final ImageView s = holder.selectView;
            final ImageView selectView = holder.selectView;
            // Listeners are rebound on every call so they capture this position, not the one the
            // recycled cell showed before.
            holder.selectView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggleSelect(position, s);
                }
            });
            //当先前已经处于选择状态时，再将该图片显示  并且显示选择按钮
            if (selectedStates.containsKey(position)) {
                if (selectedStates.get(position)) {
                    selectView.setBackgroundResource(AppResources.DrawableRes.icon_img_selected);

                } else {
                    selectView.setBackgroundResource(AppResources.DrawableRes.icon_img_normal);
                }
            }


            Glide.with(ImageSelectListActivity.this).load(position_)
                    .dontAnimate()
                    .placeholder(AppResources.DrawableRes.icon_photo_default_round)
                    .error(AppResources.DrawableRes.icon_photo_default_round)
                    .into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the picture ticks only while picking is enabled, matching the hidden
                    // mark when selectedCount is negative.
                    if (selectedCount >= 0) {
                        toggleSelect(position, selectView);
                    }
                }
            });

            return convertView;

        }

        private void playScaleAnimation(View target) {
            // Scale grows from half size to 1.3 and settles at 1.0 on both axes together, over 150
            // ms.
            float[] scaleArray = new float[]{0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f};
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(target, "scaleX", scaleArray);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(target, "scaleY", scaleArray);
            set.playTogether(animatorX, animatorY);
            set.setDuration(150);
            set.start();
        }

        /**
         * 选中或取消选中图片维护相关队列
         */
        private void toggleSelect(int position, ImageView selectView) {
            // 当图片处于选择状态时
            if (selectedStates.containsKey(position) && selectedStates.get(position)) {
                selectedStates.put(position, false);
                selectView.setBackgroundResource(AppResources.DrawableRes.icon_img_normal);
                if (selectedPaths.containsKey(position)) {
                    selectedPaths.remove(position);
                }
            } else {
                playScaleAnimation(selectView);
                // 当图片处于待选择状态时
                selectedStates.put(position, true);
                selectView.setBackgroundResource(AppResources.DrawableRes.icon_img_selected);

                String path = (String) getItem(position);
                // The path is added first and the cap checked afterwards, rolling back if it is
                // exceeded. For example, the caller holds 2 and the cap is 9. With 7 already
                // picked here, an eighth gives 2 + 8 = 10 > 9, so it is unticked again and the
                // limit toast is shown.
                if (!selectedPaths.containsKey(position)) {
                    selectedPaths.put(position, path);
                }
                // 当图片数量超过所发照片的数量的时候，不让选中图片
                if (selectedCount + selectedPaths.size() > maxSelectCount) {
                    selectedStates.put(position, false);
                    selectView.setBackgroundResource(AppResources.DrawableRes.icon_img_normal);
                    if (selectedPaths.containsKey(position)) {
                        selectedPaths.remove(position);
                    }
                    ToastUtil.showToastByText(String.format(getString(AppResources.StringRes.image_select_more_tips), maxSelectCount), 1000);
                }
            }
            // The counter shows only the images picked on this screen, without selectedCount.
            if (selectedPaths.size() == 0) {
                numberText.setVisibility(View.GONE);
            } else {
                numberText.setVisibility(View.VISIBLE);
                numberText.setText(String.valueOf(selectedPaths.size()));
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int resId = getLayoutResId();
        // A getLayoutResId of 0 skips setContentView.
        if (resId != 0) {
            setContentView(resId);
        }
        // Binding and reading extras must come before initViews, which uses mViewTitle,
        // maxSelectCount and starts the image load.
        ButterKnife.bind(this);
        readIntentExtras();
        initViews();
    }

    /**
     * 获取当前layout布局id
     */
    protected int getLayoutResId() {
        return AppResources.LayoutRes.activity_herparty_select_img;
    }

    /**
     * 读取Intent传递的参数
     */
    protected void readIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            Bundle b = intent.getExtras();
            if (null != b) {
                // Missing keys give 0 already held, so the full cap is available.
                selectedCount = b.getInt("selected_image_count");
                maxSelectCount = b.getInt("max_select_count", 10);
            }
            takePhotoFlag = intent.getIntExtra("take_photo_from_flag", 0);
        }
    }

    /**
     * 获取xml中view
     */
    protected void initViews() {

        getResources().getColor(AppResources.color.color_333333);
        int sWidth = getScreenSize()[0];
        // A 1080 px wide screen, for example, gives 360 px cells.
        itemSize = (sWidth / 3);
        mViewTitle.setTextCenter(AppResources.StringRes.chat_content_image_title);
        mViewTitle.setTextRight(AppResources.StringRes.chat_content_image_send);
        mViewTitle.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewTitle.setOnClickRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending with nothing picked only shows a hint and keeps the screen open.
                if (selectedPaths.isEmpty()) {
                    ToastUtil.showToastByText(getString(AppResources.StringRes.image_select_list_choice_hint), 1000);
                } else {
                    Iterator<Map.Entry<Integer, String>> it = selectedPaths.entrySet().iterator();
                    Map.Entry<Integer, String> entry = null;
                    List<String> selectedPathList = new ArrayList<String>();
                    while (it.hasNext()) {
                        entry = it.next();
                        selectedPathList.add(entry.getValue());
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Result code 1000 carries the count and the paths in pick order.
                    bundle.putInt("selected_image_count", selectedPaths.size());
                    bundle.putStringArrayList("selected_image_path", (ArrayList<String>) selectedPathList);
                    intent.putExtras(bundle);
                    setResult(1000, intent);
                    finish();
                }
            }
        });
        // Started last, so the views and extras are ready when message 1 arrives.
        loadImages();
    }

    public int[] getScreenSize() {
        WindowManager wm = this.getWindowManager();

        // Also stores width and height in fields as a side effect.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        return new int[]{screenWidth, screenHeight};
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages stops a late message 1 from building the grid after
        // destruction. The loader thread itself is not stopped.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
