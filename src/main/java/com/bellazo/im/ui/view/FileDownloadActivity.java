/*
 * Shows a file attached to a chat message. It reads the ChatContentEntity from the "param" extra,
 * fills in title, name and icon, and downloads the resource into a folder chosen by message type.
 * On success the local path is saved on the entity and in the database, and the file opens in a
 * TbsReaderView laid over the root layout. Progress callbacks drive the wheel and failure updates
 * the state text. openFile uses readerView, which onCreate assigns only after the download has
 * been started.
 */
package com.bellazo.im.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.smtt.sdk.TbsReaderView;
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.view.ProgressWheel;
import com.bellazo.im.AppResources;
import com.bellazo.im.greendao.manager.ChatContentDaoManager;
import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.FileEntity;
import com.bellazo.im.ui.utils.ChatUtils;
import com.bellazo.im.ui.utils.FileDownloader;
import com.bellazo.im.ui.utils.JsonUtil;
import com.bellazo.im.ui.widget.IMTitleBar;

import java.io.File;

public class FileDownloadActivity extends Activity {


	private TbsReaderView readerView;
	private ProgressWheel progressWheel;
	private TextView stateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.activity_file_download);
		IMTitleBar title = (IMTitleBar) findViewById(AppResources.IdRes.action_bar);
		progressWheel = (ProgressWheel) findViewById(AppResources.IdRes.progress);
		progressWheel.setProgress(0f);
		ImageView icon = (ImageView) findViewById(AppResources.IdRes.icon);
		TextView name = (TextView) findViewById(AppResources.IdRes.name);
		stateView = (TextView) findViewById(AppResources.IdRes.state);
		ConstraintLayout root = (ConstraintLayout) findViewById(AppResources.IdRes.root);
		title.setOnClickLeftViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The extra must be present; every later line reads from this entity.
		ChatContentEntity entity = (ChatContentEntity) getIntent().getSerializableExtra("param");
		title.setTextCenter(entity.getShareTitle());
		name.setText(entity.getShareTitle());
		String res = entity.getResources();
		// With no resources string, the icon comes from the message content parsed as FileEntity
		// JSON and is left unset if parsing gives null; otherwise the static helper derives it
		// from the resources string.
		if (TextUtils.isEmpty(res)) {
			FileEntity fileEntity = JsonUtil.parseObject(entity.getContent(), FileEntity.class);
			if (fileEntity != null) {
				icon.setImageResource(fileEntity.getFileIconResId());
			}
		} else {
			icon.setImageResource(FileEntity.getFileIconResId(res));
		}
		entity.getResourceLocalPath();
		downloadFile(entity);

		readerView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
			@Override
			public void onCallBackAction(Integer integer, Object o, Object o1) {

			}
		});
		root.addView(readerView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
	}

	private void downloadFile(final ChatContentEntity entity) {
		// The target folder depends on the message type; the resource string is the download
		// source.
		String dir = ChatUtils.getLocalDirByType(entity.getType());
		FileDownloader.getInstance().download(entity.getResources(), dir, new FileDownloader.DownloadListener() {

			@Override
			public void onSuccess(String filePath) {
				// The path is stored and persisted even when the activity is finishing, so the
				// saved record is updated either way.
				entity.setResourceLocalPath(filePath);
				ChatContentDaoManager.updateData(entity);
				if (!isFinishing()) {
					stateView.setText(AppResources.StringRes.llib_download_success);
					openFile(filePath);
				}
			}

			@Override
			public void onProgress(int progress) {
				// Progress is scaled to 0-1 for the wheel, so 45 becomes 0.45f.
				LogUtil.logInfoWithTag("FileDownloadActivity", "progress:" + (progress / 100f));
				if (!isFinishing()) {
					progressWheel.setInstantProgress(progress / 100f);
				}
			}

			@Override
			public void onFailure() {
				if (!isFinishing()) {
					stateView.setText(AppResources.StringRes.llib_download_failure);
				}
			}

		});
	}

	private void openFile(String path) {
		Bundle params = new Bundle();
		// The reader's temp folder sits at the external storage root; mkdir creates only this last
		// level.
		String tempPath = Environment.getExternalStorageDirectory() + "/" + "TbsReaderTemp";
		File tempPathFile = new File(tempPath);
		if (!tempPathFile.exists()) {
			tempPathFile.mkdir();
		}
		// The suffix is taken after the last dot, so "report.pdf" gives "pdf"; a path with no dot
		// gives index 0 and the whole path.
		String suffix = path.substring(path.lastIndexOf(".") + 1);
		params.putString("filePath", new File(path).toString());
		params.putString("tempPath", tempPath);
		// The file opens only if preOpen accepts the suffix; otherwise nothing is shown while the
		// state text still reads success.
		boolean result = readerView.preOpen(suffix, false);
		if (result) {
			readerView.openFile(params);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the reader when the activity is destroyed.
		readerView.onStop();
	}
}
