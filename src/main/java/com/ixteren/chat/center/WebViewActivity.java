/*
 * Shows a web page whose URL, title and share details come from intent extras, in a WebView with
 * JavaScript, DOM storage, geolocation and zoom enabled. Page events update the title bar, a
 * progress bar and a refresh view that replaces the WebView after a main-frame load error. The
 * share button either shares the link directly or, when an i_flag extra is present, asks for
 * confirmation, shares the material and then opens chat after a delay. File-chooser requests from
 * the page go to a system image picker, and the result comes back in onActivityResult. One Handler
 * throttles shares and holds delayed tasks, and onDestroy clears it.
 */
package com.ixteren.chat.center;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixteren.chat.R;
import com.bellazo.common.base.BaseActivity;
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.widget.LoadingDialog;
import com.bellazo.common.widget.dialog.CommonDialog;
import com.bellazo.common.widget.dialog.DialogViewHolder;
import com.bellazo.im.external.actions.ExternalApi;
import com.bellazo.im.ui.entity.ChatContentType;
import com.bellazo.im.ui.entity.ShareEntity;

import java.lang.ref.WeakReference;

public class WebViewActivity extends BaseActivity {

  /**
   * Static, so the three-second share throttle is shared by every instance of this screen.
   */
  private static long lastShareClickTime;

  private String title;
  private String shareTitle;
  private String url;
  private String shareDescription;
  private String shareImageUrl;
  private boolean shareEnabled = false;
  /**
   * Cleared by main-frame load errors and set again by a refresh. updateViewState reads it to
   * choose between the WebView and the refresh view.
   */
  private boolean pageLoadOk = true;
  /**
   * Set when a page finishes loading. The refresh view only reloads once this is true, so taps
   * during a load are ignored.
   */
  private boolean pageLoaded = false;
  private WebView webView;
  private TextView refreshView;
  private ProgressBar progressBar;
  private TextView shareButton;
  private Handler handler = new WeakHandler(this);
  /**
   * Used only when openNewWindow is set: the first navigation loads in place, and later ones may
   * open a new screen.
   */
  private boolean firstLoad = true;
  private boolean openNewWindow = false;
  private WebAppInterface jsInterface;
  /**
   * The last URL this screen chose to load, or the https form of a failed http URL. A refresh
   * prefers it over the launch URL.
   */
  private String currentUrl;

  /**
   * Delivered and cleared for request code 1 in onActivityResult.
   */
  public ValueCallback<Uri> uploadCallback;
  /**
   * Holds the page's file-chooser callback until the picker for request code 2 returns.
   */
  public ValueCallback<Uri[]> uploadCallbackArray;
  private CommonDialog shareDialog;

  private String noWxFlag;

  private String iFlag;
  private String memberNo;
  /**
   * Set whenever content is shared from this screen.
   */
  private boolean shared=false;
  private String materialType;
  private String materialCode;
  private String materialName;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_webview);
    // The title starts empty and is filled once initViews has read the intent extras.
    initTitle("");
    initViews();
  }

  private void loadIntentExtras() {
    if (getIntent() != null) {
      // The same extra serves as both the displayed title and the share title. Later, page titles
      // change only the displayed title.
      title = shareTitle = getIntent().getStringExtra("key_title");
      shareImageUrl = getIntent().getStringExtra("key_image_url");
      shareDescription = getIntent().getStringExtra("key_share_dec");
      url = getIntent().getStringExtra("key_url");
      noWxFlag=getIntent().getStringExtra("noWx");
      iFlag = getIntent().getStringExtra("i_flag");
      materialCode = getIntent().getStringExtra("i_material_code");
      materialName = getIntent().getStringExtra("i_material_name");
      materialType = getIntent().getStringExtra("i_material_type");
      memberNo = getIntent().getStringExtra("memberNo");
      // Both flags default to false, so screens opened with startWithUrl show no share button and
      // load every link in place.
      shareEnabled = getIntent().getBooleanExtra("key_share", false);
      openNewWindow = getIntent().getBooleanExtra("key_new_window", false);
    }
  }

  private void showShareDialog() {
    shareDialog = new CommonDialog(this, R.layout.dialog_default_sure) {

      @Override
      public void bindViews(DialogViewHolder holder) {
        holder.setOnClickListener(R.id.tv_sure, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dismiss();
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setShareTitle(shareTitle);
            shareEntity.setShareDes(shareDescription);
            shareEntity.setIconUrl(shareImageUrl);
            shareEntity.setShareUrl(url);
            shareEntity.setType(ChatContentType.MATERIAL.getServerType());
            // noWxFlag is passed through unchanged to both ExternalApi calls.
            ExternalApi.shareContentTo(shareEntity, noWxFlag);
            shared = true;
            // Goes through the activity's handler, so onDestroy removes this pending chat launch
            // if the screen closes within 300 ms.
            handler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    ExternalApi.openChat(WebViewActivity.this, noWxFlag);
                  }
                }, 300
            );
          }
        });

        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
             dismiss();
          }
        });
      }
    }.cancelable(true).cancelOnTouchOutside(true).showDialog();
  }

  /**
   * 分享行动中心内容
   */
  private void share() {
    long currentTime = System.currentTimeMillis();
    // Example: a tap at 10000 ms passes and is recorded, a tap at 11500 ms is ignored, and a tap
    // at 13000 ms passes again.
    if (currentTime - lastShareClickTime >= 3000) {
      lastShareClickTime = currentTime;
      // The delayed message reaches WeakHandler.handleMessage, which dismisses the loading dialog
      // three seconds after a share.
      handler.sendEmptyMessageDelayed(0, 3000);
      // With i_flag present, sharing waits for confirmation in a dialog; without it, the link is
      // shared at once.
      if (iFlag != null) {
        showShareDialog();
      } else {
        //普通链接分享
        shared=true;
        ExternalApi.shareLink(this, shareTitle, shareDescription, shareImageUrl,url, ChatContentType.MATERIAL.getServerType());
      }
    }
  }

  private void initViews() {
    try {
      // Must run first, because the title, share button visibility and URL below depend on the
      // extras.
      loadIntentExtras();
      webView = (WebView) findViewById(R.id.webview);
      refreshView = (TextView) findViewById(R.id.tv_refress);
      refreshView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Resetting pageLoadOk here lets the next onPageFinished show the WebView again, unless
          // another error arrives before it.
          if (pageLoaded) {
            pageLoaded = false;
            pageLoadOk = true;
            webView.loadUrl(currentUrl != null ? currentUrl : url);
          }
        }
      });
      progressBar = (ProgressBar) findViewById(R.id.progressbar);
      backView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      });
      setTitleText(title);
      shareButton = (TextView) findViewById(R.id.share_tv);
      shareButton.setVisibility(shareEnabled ? View.VISIBLE : View.INVISIBLE);
      shareButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          share();
        }
      });
      WebSettings webSettings = webView.getSettings();
      webSettings.setJavaScriptEnabled(true);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      }
      webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
      webSettings.setAllowFileAccess(true);
      webSettings.setAppCacheEnabled(true);
      webView.setHorizontalScrollBarEnabled(false);
      webView.setVerticalScrollBarEnabled(false);

      webSettings.setUseWideViewPort(true);
      webSettings.setLoadWithOverviewMode(true);
      webSettings.setSupportZoom(true);
      webSettings.setBuiltInZoomControls(true);
      webSettings.setDisplayZoomControls(false);

      webSettings.setDatabaseEnabled(true);
      String dbPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
      webSettings.setGeolocationEnabled(true);
      webSettings.setGeolocationDatabasePath(dbPath);
      webSettings.setDomStorageEnabled(true);
      webView.setWebViewClient(new WebViewClient() {
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
          super.onPageFinished(view, url);
          // The title is updated while the WebView still has its earlier visibility, then
          // updateViewState switches views to match pageLoadOk.
          updateTitleFromPage(view.getTitle());
          updateViewState();
          pageLoaded = true;
          LogUtil.logInfoWithTag(WebViewActivity.class.getSimpleName(), "onPageFinished:" + url);
                  webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
          boolean result;
          // These schemes are handed to an external app through ACTION_VIEW. Failure to start one
          // is only logged, and the WebView still stays off the URL.
          if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:") || url.startsWith("baidumap")) {
            try {
              view.stopLoading();
              Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
              startActivity(intent);
            } catch (Exception e) {
              e.printStackTrace();
            }
            result = true;
          } else if (openNewWindow) {
            if (firstLoad || (!TextUtils.isEmpty(url) && url.contains(currentUrl))) {
              firstLoad = false;
              view.loadUrl(url);
            } else {
              startWithUrl(WebViewActivity.this, url);
            }
            currentUrl = url;
            // Returning true tells the WebView this code handled the navigation.
            result = true;
          } else {
            result = super.shouldOverrideUrlLoading(view, url);
          }
          return result;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
          super.onReceivedError(view, errorCode, description, failingUrl);
          pageLoadOk = false;
          // Reuses the stored title, since the failed page supplies none.
          updateTitleFromPage(title);
        }

        @TargetApi(android.os.Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
          super.onReceivedError(view, request, error);
          // Only errors in the main page count; failures of sub-resources such as images leave the
          // page displayed.
          if (error != null && request != null && request.isForMainFrame() && error.getErrorCode() != 0xFFFFFFFF) {
            pageLoadOk = false;
            if (url.contains("http://")) {
              url = url.replace("http://", "https://");
              currentUrl = url;
            }
          }
          updateTitleFromPage(title);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
          handler.cancel(); // 证书有误时停止加载
        }
      });
      webView.setWebChromeClient(new WebChromeClient() {
        public void onReceivedTitle(WebView view, String newTitle) {
          super.onReceivedTitle(view, newTitle);
          updateTitleFromPage(newTitle);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
          // The page's origin is shown in the prompt, and the chosen answer is passed to the
          // callback without being remembered, so every request asks again.
          new AlertDialog.Builder(WebViewActivity.this)
              .setMessage(origin + " 请求获取您的位置信息")
              .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  callback.invoke(origin, true, false);
                }
              })
              .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  callback.invoke(origin, false, false);
                }
              })
              .setCancelable(false)
              .show();
          super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
          // Returning true means this screen has taken the callback and must answer it once the
          // picker returns.
          openImageChooser(filePathCallback);
          return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
          // The bar hides at 100 and reappears as soon as a new load reports lower progress.
          if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
          } else {
            if (progressBar.getVisibility() == View.GONE) {
              progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
          }
          super.onProgressChanged(view, newProgress);
        }
      });
      jsInterface = new WebAppInterface(this);
      // Exposes jsInterface to page scripts under the global name JWorkInterface.
      webView.addJavascriptInterface(jsInterface, "JWorkInterface");
      webView.loadUrl(url);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void updateTitleFromPage(String pageTitle) {
    // While the refresh view covers the WebView, page titles leave the title bar unchanged.
    if (webView.getVisibility() == View.VISIBLE) {
      title = pageTitle;
      setTitleText(pageTitle);
    }
  }

  private void openImageChooser(ValueCallback<Uri[]> filePathCallback) {
    uploadCallbackArray = filePathCallback;

    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
    i.addCategory(Intent.CATEGORY_OPENABLE);
    i.setType("image/*");

    Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
    chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
    chooserIntent.putExtra(Intent.EXTRA_TITLE, "图片选择器");
    // Request code 2 routes the picked image to uploadCallbackArray in onActivityResult.
    startActivityForResult(chooserIntent, 2);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 1) {
      if (null != uploadCallback) {
        // A cancelled pick or missing data passes null.
        Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
        uploadCallback.onReceiveValue(result);
        uploadCallback = null;
      }
    } else if (requestCode == 2) {
      if (null != uploadCallbackArray) {
        Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
        if (result != null) {
          uploadCallbackArray.onReceiveValue(new Uri[]{result});
        } else {
          // A cancelled pick still answers with an empty array, so the page's chooser is released
          // and the next one can open.
          uploadCallbackArray.onReceiveValue(new Uri[]{});
        }
        // Cleared so a later result cannot reach a callback that has already been answered.
        uploadCallbackArray = null;
      }
    }
  }

  private void updateViewState() {
    if (pageLoadOk) {
      refreshView.setVisibility(View.GONE);
      webView.setVisibility(View.VISIBLE);
    } else {
      refreshView.setVisibility(View.VISIBLE);
      webView.setVisibility(View.GONE);
    }
  }

  /**
   * Passes only the URL, so the opened screen has no share button, and its title comes from the
   * page.
   */
  public static void startWithUrl(Context context, String url) {
    Intent intent = new Intent(context, WebViewActivity.class);
    intent.putExtra("key_url", url);
    context.startActivity(intent);
  }

  public static void startWithUrlAndTitle(Context context, String url, String title) {
    Intent intent = new Intent(context, WebViewActivity.class);
    intent.putExtra("key_url", url);
    intent.putExtra("key_title", title);
    context.startActivity(intent);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (webView != null) {
      // The WebView is detached from its parent before it is destroyed, then nulled so no later
      // use reaches the destroyed instance.
      ViewParent parent = webView.getParent();
      if (parent != null) {
        ((ViewGroup) parent).removeView(webView);
      }
      webView.clearCache(true);
      webView.clearHistory();
      webView.removeAllViews();
      webView.destroy();
      webView = null;
    }
    if (handler != null) {
      // Drops the pending share message and any queued chat launch.
      handler.removeCallbacksAndMessages(null);
    }
    if (shareDialog != null) {
      shareDialog.dismiss();
    }

  }

  /**
   * Holds the activity only weakly, so pending delayed messages do not keep a finished screen in
   * memory.
   */
  private static class WeakHandler extends Handler {

    WeakReference<WebViewActivity> activityRef;

    WeakHandler(WebViewActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      WebViewActivity activity = activityRef.get();
      // Triggered by the delayed empty message from share.
      LoadingDialog.dismiss();
    }
  }

}
