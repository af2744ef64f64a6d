/*
 * Binds each ActionCenter row: it loads the row image scaled to the view's width, shows the title,
 * share count and read count, and passes row taps to an OnActionCenterClickListener. Read counts
 * arrive separately through setReadCounts, which stores them and rebinds every row. When a row
 * binds, a matching entry's view count replaces the item's own read count. The listener and the
 * read-count list may be set at any time, and both are checked for null before use.
 */
package com.ixteren.chat.center;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.liuke.entity.ActivityReadCountEntity;
import com.ixteren.chat.MyApplication;
import com.ixteren.chat.R;
import com.bellazo.common.log.ToastUtil;

import java.util.List;

public class ActionCenterAdapter extends BaseQuickAdapter<ActionCenter, BaseViewHolder> {

  /**
   * Matched to rows by link id in convert. While null, before setReadCounts is called, each row
   * shows the item's own read count.
   */
  private List<ActivityReadCountEntity> readCounts;
  private OnActionCenterClickListener actionListener;
  /**
   * Kept for Glide loading and for reading the format strings in convert.
   */
  private Context context;

  public ActionCenterAdapter(List<ActionCenter> items, Context context) {
    super(R.layout.item_action_center, items);
    this.context=context;
  }

  @Override
  protected void convert(BaseViewHolder helper, final ActionCenter item) {
    ImageView imageView = (ImageView) helper.getView(R.id.iv_action_center_icon);

    // The stored image address is relative, so the current user's upload URL is put in front of
    // it, and a current user must exist whenever rows bind.
    String showImgAddr = MyApplication.getCurrentUser().getUploadUrl() + item.getShowImgAddr();
    loadImage(context, showImgAddr, 0, imageView);

    final String linkUrl = item.getLinkUrl();
    // A row with an empty link URL shows an error toast instead of reaching the listener. When no
    // listener is set, tapping a row with a valid link does nothing.
    helper.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (TextUtils.isEmpty(linkUrl)) {
          ToastUtil.showShortToastRes(R.string.error_link_url);
        } else if(actionListener != null) {
          actionListener.onActionCenterClick(item);
        }
      }
    });
    helper.setText(R.id.tv_action_center_title, item.getTitle());
    TextView readTV=(TextView) helper.getView(R.id.tv_action_center_read);
    TextView shareTV =(TextView) helper.getView(R.id.tv_action_center_share);
    shareTV.setText(String.format(context.getString(R.string.share_count),item.getShareCount()));
    readTV.setText(String.format(context.getString(R.string.read_count),item.getReadCount()));
    // Entries are compared by linkId, which CenterPresenter sets from each item's link URL. The
    // first match wins and overwrites the text set just above.
    if (readCounts != null) {
      for (ActivityReadCountEntity readCount : readCounts) {
        if (readCount.getLinkId().equals(item.getLinkId())) {
          readTV.setText(String.format(context.getString(R.string.read_count),readCount.getViewCount()));
          break;
        }
      }
    }
  }

  private void loadImage(Context context, String url, int defaultRid, final ImageView iv){
    Glide.with(context).load(url)
      .dontAnimate()
      .diskCacheStrategy(DiskCacheStrategy.SOURCE)
      .listener(new RequestListener<String, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
          return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                       boolean isFromMemoryCache, boolean isFirstResource) {
          // Sets the view's height so the image keeps its aspect ratio at the current width.
          // Example: width 300 with 10 px left and right padding gives 280; a 560 x 400 image
          // gives scale 0.5, so the height is 200 plus the top and bottom padding.
          if (iv != null) {
            if (iv.getScaleType() != ImageView.ScaleType.FIT_XY) {
              iv.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            ViewGroup.LayoutParams params = iv.getLayoutParams();
            int vw = iv.getWidth() - iv.getPaddingLeft() - iv.getPaddingRight();
            float scale = (float) vw / (float) resource.getIntrinsicWidth();
            int vh = Math.round(resource.getIntrinsicHeight() * scale) + iv.getPaddingTop()
                     + iv.getPaddingBottom();
            params.height = vh;
            iv.setLayoutParams(params);
            iv.requestLayout();

          }
          // Returning false lets Glide still hand the drawable to the ImageView target after this
          // resize.
          return false;
        }
      })
      .placeholder(defaultRid)
      .error(defaultRid)
      .into(iv);
  }

  /**
   * 设置行动中心阅读量
   */
  public void setReadCounts(List<ActivityReadCountEntity> readCounts) {
    // notifyDataSetChanged rebinds the rows, so convert applies the new counts.
    this.readCounts = readCounts;
    notifyDataSetChanged();
  }

  public void setActionListener(OnActionCenterClickListener actionListener) {
    this.actionListener = actionListener;
  }
}
