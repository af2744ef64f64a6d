/*
 * Binds one grid cell per preview image of a friends-circle post, and the image status string
 * decides what each cell does: "-2" shows a loading tip, asks ImApi for the large image and starts
 * a 45-second timeout, "0" shows a failure picture, and "1" loads the image with Glide. The cell
 * size is shared mutable state. setGridSize, the single-image Glide callback and updateImageSize
 * write it, and later binds, layout params and the position math read it. Tapping a loaded cell
 * records its sizes and computes screen positions for every item. It then starts
 * CircleImagePreviewActivity with the whole list and the tapped index.
 */
package com.bellazo.im.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.log.SystemUtil;
import com.bellazo.im.R;
import com.bellazo.im.api.ImApi;
import com.bellazo.im.ui.entity.CircleOfFriendsEntity;
import com.bellazo.im.ui.entity.PreviewImageEntity;
import com.bellazo.im.ui.view.CircleImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class CircleMultiImgAdapter extends BaseQuickAdapter<PreviewImageEntity, BaseViewHolder> {

    /**
     * Current cell size in pixels. It stays zero until setGridSize, a single-image bind or a Glide
     * callback sets it, and every later bind reads it.
     */
    private int gridWidth;
    private int gridHeight;

    /**
     * Items per row, read by getRow and getColumn; it must not be zero, or the integer division
     * there throws.
     */
    private int columnCount = 1;

    private Context context;
    /**
     * Subtracted from window coordinates, so stored positions are measured from below the status
     * bar.
     */
    private int statusBarHeight;
    private CircleOfFriendsEntity friendsEntity;

    public interface ItemListener {
    }

    /**
     * Created in the constructor, so the timeout tasks run on the Looper of the thread that built
     * the adapter.
     */
    private Handler handler;

    private ItemListener listener;

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }


    /**
     * The context must be an Activity, because openPreview casts it to call
     * overridePendingTransition.
     */
    CircleMultiImgAdapter(Context context, int layoutResId, List<PreviewImageEntity> imgList, CircleOfFriendsEntity friendsEntity) {
        super(layoutResId, imgList);
        this.context = context;
        this.statusBarHeight = SystemUtil.getStatusBarHeight(context);
        this.friendsEntity = friendsEntity;
        handler = new Handler();
    }

    /**
     * 设置图片网格Size
     */
    void setGridSize(int width, int height) {
        this.gridWidth = width;
        this.gridHeight = height;
    }

    void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final PreviewImageEntity entity) {
        final ImageView view = (ImageView) holder.getView(R.id.iv_icgi_img);
        final TextView statusView = (TextView) holder.getView(R.id.tv_icgi_status_tip);

        String imgStatus = entity.getImgStatus();
        // On the first bind of a pending image, the status moves to "-1" before the download
        // request. A later rebind then matches no branch and does not request the image twice.
        if ("-2".equalsIgnoreCase(imgStatus)) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(R.string.circle_img_loading);
            statusView.setEnabled(false);
            Drawable bgDrawable = ContextCompat.getDrawable(context, R.color.circle_img_status_bg_selector);
            view.setImageDrawable(bgDrawable);

            // A lone image takes the view's maximum size as its cell instead of the grid size.
            if (getData().size() == 1) {
                gridWidth = view.getMaxWidth();
                gridHeight = view.getMaxHeight();
            }
            entity.setGridImgWidth(gridWidth);
            entity.setGridImgHeight(gridHeight);
            applyGridLayoutParams(view);
            entity.setImgStatus("-1");
            logAndLoadBigImage(entity);
            //45s超时
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // Only an item still waiting at "-1" is marked failed. If its status changed
                    // during the 45 seconds, the late task does nothing.
                    if (!"-1".equals(entity.getImgStatus())) {
                        return;
                    }
                    entity.setImgStatus("0");
                    // Rebinding runs the "0" branch, which shows the failure picture for this
                    // item.
                    notifyDataSetChanged();
                }
            };
            // 45 * 1000 ms = 45 s, after which an item still at "-1" is set to "0" and rebound.
            handler.postDelayed(task, 45 * 1000);
        }
        //加载图片失败显示
        else if ("0".equals(imgStatus)) {
            statusView.setVisibility(View.GONE);
            view.setImageResource(R.drawable.img_failed);
        } else if ("1".equals(imgStatus)) {
            statusView.setVisibility(View.GONE);
            //load
            if (getData().size() == 1) {
                loadSingleImage(entity, view);
            } else {
                loadMultiImage(entity, view);
            }
            // Sizes are refreshed before positions because updateImageSize may fill a zero grid
            // size that updateImageLocations multiplies by.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //更新图片尺寸和位置坐标
                    updateImageSize(view, entity);
                    updateImageLocations(v, entity);
                    LogUtil.logFormatted("CircleMultiImgAdapter", entity.hashCode() + "     photoImg click:" + entity.toString());
                    openPreview(entity);
                }
            });
        }
    }

    /**
     * Uses the view's laid-out size, or its maximum size when the view reports zero. It fills only
     * the grid, entity grid and origin sizes that are still zero, so values already set by Glide
     * callbacks are kept.
     */
    private void updateImageSize(ImageView view, PreviewImageEntity entity) {
        int width;
        int height;
        if (view.getWidth() != 0) {
            width = view.getWidth();
        } else {
            width = view.getMaxWidth();
        }

        if (view.getHeight() != 0) {
            height = view.getHeight();
        } else {
            height = view.getMaxHeight();
        }

        if (gridWidth == 0 || gridHeight == 0) {
            setGridSize(width, height);
        }

        if (entity.getGridImgWidth() == 0 || entity.getGridImgHeight() == 0) {
            entity.setGridImgWidth(width);
            entity.setGridImgHeight(height);
        }

        if (entity.getOriginImgWidth() == 0 || entity.getOriginImgHeight() == 0) {
            entity.setOriginImgWidth(width);
            entity.setOriginImgHeight(height);
        }
    }

    /**
     * The download result is not handled here; within this adapter, the item leaves "-1" only
     * through the timeout task.
     */
    private void logAndLoadBigImage(PreviewImageEntity entity) {
        LogUtil.logFormatted("CircleMultiImgAdapter", "请求朋友圈大图，noWxGm:" + entity.getNoWxShop() + "\n,imageUrl:" + entity.getBigImageUrl() + "\n,id:" + entity.getFriendsId());
        ImApi.downloadFriendsPic(entity.getNoWxShop(), entity.getBigImageUrl(), entity.getFriendsId(), null);
    }

    /**
     * Stores a position for every item, not only the tapped one. The tapped view's window location
     * is measured, and each other item is offset by its row and column distance times the cell
     * size. Example with 3 columns, a 100x100 cell, a status bar of 50 and index 4 (row 1, column
     * 1) tapped at (200, 500): index 0 gets x = 200 - 100 = 100 and y = 500 - 100 - 50 = 350.
     */
    private void updateImageLocations(View view, PreviewImageEntity entity) {
        int entityIndex = getData().indexOf(entity);
        int count = getData().size();

        //view在屏幕的坐标
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        for (int i = 0; i < count; i++) {
            PreviewImageEntity pEntity = getData().get(i);
            int x;
            int y;
            if (i == entityIndex) {
                x = xy[0];
                y = xy[1] - statusBarHeight;
            } else {
                int column = getColumn(entityIndex);
                int currentColumn = getColumn(i);
                int diffColumn = currentColumn - column;
                float diffSpaceX = diffColumn * gridWidth;
                x = (int) (xy[0] + diffSpaceX);
                int row = getRow(entityIndex);
                int currentRow = getRow(i);
                int diffRow = currentRow - row;
                float diffSpaceY = diffRow * gridHeight;
                y = (int) (xy[1] + diffSpaceY);
                y = y - statusBarHeight;
            }
            pEntity.setImageViewX(x);
            pEntity.setImageViewY(y);
        }
    }

    /**
     * @return column of the item at index
     */
    private int getColumn(int index) {
        int row = index / columnCount;
        // index - row * columnCount is already below columnCount, so the modulo by columnCount + 1
        // leaves it unchanged. With 3 columns, index 5 gives row 1, column 2.
        int column = (index - row * columnCount) % (columnCount + 1);
        return column;
    }

    /**
     * @return row of the item at index
     */
    private int getRow(int index) {
        int row = index / columnCount;
        return row;
    }

    /**
     * 打开朋友圈大图浏览
     */
    private void openPreview(PreviewImageEntity entity) {
        // When the entity is not found, indexOf returns -1 and the current-item key is left out of
        // the bundle.
        int currentIndex = getData().indexOf(entity);
        Intent intent = new Intent(context, CircleImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        // The cast requires the data list to be an ArrayList. The whole list is sent, carrying the
        // positions set by updateImageLocations.
        bundle.putParcelableArrayList("key_preview_entity_list", (ArrayList) getData());
        if (currentIndex > -1) {
            bundle.putInt("key_preview_current_item", currentIndex);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * Requests the bitmap at the grid size, or at the view's maximum size where the grid is still
     * zero, and fits it without cropping. On success, the bitmap's size becomes the origin size,
     * and fitBitmapSize reshapes the shared grid, which then becomes the entity's grid size.
     */
    private void loadSingleImage(final PreviewImageEntity entity, final ImageView imageView) {
        imageView.setImageResource(R.drawable.bg_default_chat_img);
        int width;
        int height;
        if (gridWidth == 0) {
            width = imageView.getMaxWidth();
        } else {
            width = gridWidth;
        }

        if (gridHeight == 0) {
            height = imageView.getMaxHeight();
        } else {
            height = gridHeight;
        }

        Glide.with(context)
                .load(entity.getBigImageUrl())
                .asBitmap()
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .placeholder(R.drawable.bg_default_chat_img)
                .error(R.drawable.bg_default_chat_img)
                .fitCenter()
                .listener(new RequestListener() {
                    @Override
                    public boolean onException(Exception e, Object o, Target target, boolean b) {
                        // The model is the URL string given to load, so the cast holds. Returning
                        // false from both callbacks lets Glide still put the result or error
                        // drawable on the view.
                        return handleFailure(e, (String) o, target, b);
                    }

                    @Override
                    public boolean onResourceReady(Object o, Object o2, Target target, boolean b, boolean b2) {
                        return handleReady((Bitmap) o, (String) o2, target, b, b2);
                    }

                    public boolean handleFailure(Exception e, String s, Target<Bitmap> target, boolean b) {
                        int width;
                        int height;
                        if (imageView.getWidth() != 0) {
                            width = imageView.getWidth();
                        } else {
                            width = imageView.getMaxWidth();
                        }

                        if (imageView.getHeight() != 0) {
                            height = imageView.getHeight();
                        } else {
                            height = imageView.getMaxHeight();
                        }

                        // On failure, sizes are stored only when both are non-zero; otherwise
                        // earlier values stay in place.
                        if (width != 0 && height != 0) {
                            entity.setOriginImgWidth(width);
                            entity.setOriginImgHeight(height);
                            entity.setGridImgWidth(width);
                            entity.setGridImgHeight(height);
                            setGridSize(width, height);
                        }
                        return false;
                    }

                    public boolean handleReady(Bitmap bitmap, String s, Target<Bitmap> target, boolean b, boolean b2) {
                        int bmpWidth = bitmap.getWidth();
                        int bmpHeight = bitmap.getHeight();
                        LogUtil.logFormatted("CircleMultiImgAdapter", " RequestListener bmpWidth:" + bmpWidth + "    bmpHeight:" + bmpHeight);
                        if (bmpWidth != 0 && bmpHeight != 0) {
                            entity.setOriginImgWidth(bmpWidth);
                            entity.setOriginImgHeight(bmpHeight);
                            fitBitmapSize(imageView,bmpWidth,bmpHeight);
                            // Read after fitBitmapSize, so the entity gets the newly fitted grid
                            // size.
                            entity.setGridImgWidth(gridWidth);
                            entity.setGridImgHeight(gridHeight);
                        }
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * 应用Grid Size
     */
    private void applyGridLayoutParams(ImageView imgView) {
        // The view must already have layout params; the shared grid size is written into them.
        ViewGroup.LayoutParams params = imgView.getLayoutParams();
        params.width = gridWidth;
        params.height = gridHeight;
        imgView.setLayoutParams(params);
    }

    /**
     * Caps the longer bitmap side at the view's maximum height, scales the shorter side by the
     * same ratio and makes the result the shared grid size. For example, an 800x400 bitmap with a
     * maximum of 600 gives a width of 600 and a height of 600 / 800 * 400 = 300. A bitmap smaller
     * than the maximum keeps its own size.
     */
    private void fitBitmapSize(ImageView imageView,int bmpWidth,int bmpHeight){
        int maxPx = imageView.getMaxHeight();
        int physicalSize = Math.max(bmpWidth, bmpHeight);
        int picMaxHeight = Math.min(maxPx, physicalSize);
        int picMaxWidth = picMaxHeight;

        if (bmpWidth > bmpHeight) {
            picMaxHeight = (int) (((float) picMaxWidth / (float) bmpWidth) * bmpHeight);
        } else {
            picMaxWidth = (int) (((float) picMaxHeight / (float) bmpHeight) * bmpWidth);
        }
        setGridSize(picMaxWidth, picMaxHeight);
        LogUtil.logInfoWithTag("CircleMultiImgAdapter", "picMaxHeight:" + picMaxHeight + "     picMaxWidth:" + picMaxWidth + "  bmpWidth:" + bmpWidth + "      bmpHeight:" + bmpHeight + "     maxPx:" + maxPx);
    }

    /**
     * 加载多个图片时，使用网格化处理
     */
    private void loadMultiImage(final PreviewImageEntity entity, final ImageView view) {
        // The cell keeps the current grid size, and the bitmap is center-cropped into it. The
        // callbacks only record the origin size: the bitmap's own size, or the grid size on
        // failure or for a zero dimension.
        String bigImageUrl = entity.getBigImageUrl();
        entity.setGridImgWidth(gridWidth);
        entity.setGridImgHeight(gridHeight);
        applyGridLayoutParams(view);
        Glide.with(context)
                .load(bigImageUrl)
                .asBitmap()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.bg_default_chat_img)
                .error(R.drawable.bg_default_chat_img)
                .centerCrop()
                .listener(new RequestListener() {
                    @Override
                    public boolean onException(Exception e, Object o, Target target, boolean b) {
                        return handleFailure(e, (String) o, target, b);
                    }

                    @Override
                    public boolean onResourceReady(Object o, Object o2, Target target, boolean b, boolean b2) {
                        return handleReady((Bitmap) o, (String) o2, target, b, b2);
                    }

                    public boolean handleFailure(Exception e, String s, Target<Bitmap> target, boolean b) {
                        entity.setOriginImgWidth(gridWidth);
                        entity.setOriginImgHeight(gridHeight);
                        return false;
                    }

                    public boolean handleReady(Bitmap bitmap, String s, Target<Bitmap> target, boolean b, boolean b2) {
                        int bmpWidth = bitmap.getWidth();
                        if (bmpWidth == 0) {
                            bmpWidth = gridWidth;
                        }

                        int bmpHeight = bitmap.getHeight();
                        if (bmpHeight == 0) {
                            bmpHeight = gridHeight;
                        }
                        //初始大图尺寸
                        entity.setOriginImgWidth(bmpWidth);
                        entity.setOriginImgHeight(bmpHeight);
                        return false;
                    }
                }).into(view);
    }
}
