/*
 * Shows a swipeable set of chat images with a "page of count" title, a save action and a button
 * that loads a received image's full version. initData reads the image list and the start index
 * from the launching intent, hands the list to the presenter, builds the pager adapter and then
 * sets up the title bar and pager. User actions go to the presenter: save through onPageChanged,
 * the full-image load through saveImage2 and page changes through deleteImage. The presenter
 * answers through showImage, showImageFile, updateImage, showMessage and finishPreview.
 */
package com.bellazo.im.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.ixteren.chat.R;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.widget.CustomTitleBar;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.adapter.ChatImagePreviewAdapter;
import com.bellazo.im.ui.contract.ChatImagePreviewContract;
import com.bellazo.im.ui.entity.ChatContentType;
import com.bellazo.im.ui.entity.ChatDirect;
import com.bellazo.im.ui.entity.ChatImagePreviewEntity;
import com.bellazo.im.ui.presenter.ChatImagePreviewPresenter;
import com.bellazo.im.ui.utils.ChatUtils;
import com.bellazo.im.ui.ImCore;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.ViewMarker;
import com.bellazo.mvp.view.support.BaseAppCompatActivity;

import java.io.File;
import java.util.List;

public class ChatImagePreviewActivity extends BaseAppCompatActivity implements ChatImagePreviewContract.ChatImagePreviewView {
  @BindView(R.id.tv_acip_check_img) TextView mCheckImgTv;
  @BindView(R.id.ctb_acip_title) CustomTitleBar mTitleTv;
  @BindView(R.id.vp_acip_content) ViewPager mContentVp;

  private ChatImagePreviewAdapter imageAdapter;

  @Override
  public ViewMarker createView() {
    return getView();
  }

  @Override
  public PresenterMarker createPresenter() {
    return newPresenter();
  }

  /**
   * Handed to the base class through createPresenter; the rest of this class casts getPresenter()
   * back to the contract type before calling it.
   */
  public ChatImagePreviewContract.ChatImagePreviewPresenter newPresenter() {
    return new ChatImagePreviewPresenter();
  }

  public ChatImagePreviewContract.ChatImagePreviewView getView() {
    return this;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(AppResources.LayoutRes.activity_chat_image_preview);
    ButterKnife.bind(this);

    initData();
  }

  /**
   * Does nothing when the intent has no extras or no list under "image_preview_object"; a missing
   * "image_preview_index" starts at the first image.
   */
  protected void initData() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      int index = bundle.getInt("image_preview_index", 0);
      List<ChatImagePreviewEntity> images = bundle.getParcelableArrayList("image_preview_object");

      if (images != null) {
        ((ChatImagePreviewContract.ChatImagePreviewPresenter) getPresenter()).loadImages(images);

        // Built before initViews, which attaches it to the pager only when it is non-null.
        imageAdapter = new ChatImagePreviewAdapter(this, images);
        initViews(index);
        updatePageTitle(index, images.size());
        // The pager reports no selection for its initial page, so page 0 gets its deleteImage call
        // here. Any other start index gets it through onPageSelected once the posted
        // setCurrentItem moves the pager.
        if (index == 0) ((ChatImagePreviewContract.ChatImagePreviewPresenter) getPresenter()).deleteImage(index);
      }
    }
  }

  /**
   * The toast names the picture directory, and the media-scanner broadcast for the file at path
   * asks the system to index the saved image.
   */
  @Override public void showMessage(String path) {
    ToastUtil.showShortToast(String.format(getString(AppResources.StringRes.menu_save_image_success), ImCore.picDirPath));
    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
  }

  @Override public void finishPreview() {
    ToastUtil.showShortToast(getString(AppResources.StringRes.menu_save_image_fail));
  }

  @Override public Context getContext() {
    return this;
  }

  protected void initViews(int index) {
    // Cleared here; updatePageTitle fills in the center text right after initViews returns.
    mTitleTv.setTextCenter("");
    mTitleTv.setLeftImageResource(AppResources.DrawableRes.ic_header_back);
    mTitleTv.setTextRight(AppResources.StringRes.action_save);
    mTitleTv.setOnClickRightTextListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Save acts on whichever page is on screen at tap time, not on the start index.
        int index = mContentVp.getCurrentItem();
        ((ChatImagePreviewContract.ChatImagePreviewPresenter) getPresenter()).onPageChanged(index);
      }
    });
    mTitleTv.setOnClickLeftViewListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    if (imageAdapter != null) {
      mContentVp.setAdapter(imageAdapter);
      // Posting defers the jump until the pager has laid out with the new adapter; passing false
      // jumps without the scroll animation.
      mContentVp.post(new Runnable() {
        @Override public void run() {
          mContentVp.setCurrentItem(index, false);
        }
      });
    }
  }

  /**
   * Shows progress on the current page and disables the button until showImageFile or updateImage
   * enables it again, so a second request cannot start while one is running.
   */
  @OnClick(R.id.tv_acip_check_img)
  void onCheckBigImageClick() {
    int index = mContentVp.getCurrentItem();
    if (imageAdapter != null) imageAdapter.showProgress(index);
    mCheckImgTv.setEnabled(false);
    ((ChatImagePreviewContract.ChatImagePreviewPresenter) getPresenter()).saveImage2(index);
  }

  /**
   * Also reached when the posted setCurrentItem in initViews moves the pager to a non-zero start
   * page.
   */
  @OnPageChange(R.id.vp_acip_content) void onPageSelected(int position) {
    updatePageTitle(position, imageAdapter.getCount());
    ((ChatImagePreviewContract.ChatImagePreviewPresenter) getPresenter()).deleteImage(position);
  }

  @Override public void showImage(ChatImagePreviewEntity entity) {
    // The full-image button is shown only for a received image whose content is not an http URL,
    // that is not an image expression, and whose suffix is empty or anything but "gif" in any
    // letter case. Any failed condition hides the button and removes it from layout.
    boolean visibility = entity.getChatDirect() == ChatDirect.RECEIVE
        && !ChatUtils.isHttpUrl(entity.getContent())
        && !ChatContentType.IMAGE_EXPRESSION.isCurrentType(entity.getType())
        && (TextUtils.isEmpty(entity.getSuffix()) || !entity.getSuffix().equalsIgnoreCase("gif"));
    mCheckImgTv.setVisibility(visibility ? View.VISIBLE : View.GONE);
  }

  public void updatePageTitle(int position, int count) {
    // Turns the zero-based position into a one-based label, so position 0 of 5 images reads "1/5".
    String pageTitle = String.valueOf(position + 1) + "/" + count;
    mTitleTv.setTextCenter(pageTitle);
  }

  /**
   * Failure answer to saveImage2: enables the button again, stops the page's progress indicator
   * and shows the message.
   */
  @Override public void showImageFile(int index, String message) {
    mCheckImgTv.setEnabled(true);
    if (imageAdapter != null) imageAdapter.hideProgress(index);
    ToastUtil.showShortToast(message);
  }

  @Override
  public void updateImage(int index, ChatImagePreviewEntity entity) {
    // Swaps the loaded image into the page at index before the visibility check below.
    imageAdapter.reloadImage(index, entity);
    mCheckImgTv.setEnabled(true);
    // the original of the page on screen is loaded, so its button is hidden
    boolean isCurrent = index == mContentVp.getCurrentItem();
    // For any page other than the one on screen, the button keeps its current visibility.
    int visibility = isCurrent ? View.GONE : mCheckImgTv.getVisibility();
    mCheckImgTv.setVisibility(visibility);
    if (imageAdapter != null) imageAdapter.hideProgress(index);
  }
}
