/*
 * Sends a friend-verification message over the socket connection. The target comes from a
 * FriendVerificationEntity in the "key_verification" extra; the screen finishes at once if that
 * entity is missing or has no QR code. The field is pre-filled with the user's default
 * verification message. The title bar's submit action validates the text, copies it and the
 * current user's ids into the entity, and sends it. The activity listens for socket messages from
 * onCreate to onDestroy. A non-null ScanAddFriendRequest reply sets RESULT_OK and closes the
 * screen.
 */
package com.bellazo.im.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixteren.chat.R;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.im.AppResources;
import com.bellazo.im.AppResources.StringRes;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.FriendVerificationEntity;
import com.bellazo.im.ui.utils.TitleBarUtil;
import com.bellazo.network.bean.dto.common.CommonResponse;
import com.bellazo.network.bean.netty.NettySocketManager;
import com.bellazo.network.bean.netty.message.MessageCode;

public class FriendVerificationActivity extends AppCompatActivity implements NettySocketManager.MessageListener {

	@BindView(R.id.et_friend_verification_info)
	EditText mEtFriendVerificationInfo;
	@BindView(R.id.friend_verification_title_bar)
	View mTitleBar;

	private Unbinder unbinder;
	/**
	 * Read from the intent and saved and restored across recreation under the same key.
	 */
	private FriendVerificationEntity verificationEntity;

	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
	private View.OnClickListener submitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Trimmed text that is empty shows an error toast and sends nothing.
			String s = mEtFriendVerificationInfo.getText().toString().trim();
			if (TextUtils.isEmpty(s)) {
				ToastUtil.showShortToast(getString(StringRes.error_validate_info_empty));
			} else {
				submitVerification(s);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.activity_friend_verification);

		// Kept so onDestroy can release the bindings.
		unbinder = ButterKnife.bind(this);

		initTitleBar();
		readIntentParams();
		// Registered even if readIntentParams has just called finish; onDestroy removes it in both
		// cases.
		NettySocketManager.getInstance().addListener(this);
	}

	private void submitVerification(String info) {
		// Fills the entity in place with the text and the current user's ids before sending.
		verificationEntity.setValidation(info);
		verificationEntity.setMemberNoGm(ImCore.getUserInfo().getMemberNoGuid());
		verificationEntity.setNoWxGm(ImCore.getUserInfo().getNoWx());
		NettySocketManager.getInstance().sendFriendVerification(verificationEntity);
	}

	private void readIntentParams() {
		// The entity check runs only when the intent carries extras.
		if (getIntent().getExtras() != null) {
			// Keeps an entity that is already set rather than reading the extra again.
			if (verificationEntity == null) {
				verificationEntity = getIntent().getParcelableExtra("key_verification");
			}
			// A missing entity or an empty QR code shows an error toast and closes the screen.
			if (verificationEntity == null || TextUtils.isEmpty(verificationEntity.getWxQrCode())) {
				ToastUtil.showShortToastRes(StringRes.error_params);
				finish();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		if (verificationEntity != null) {
			state.putParcelable("key_verification", verificationEntity);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// This runs after onCreate, so a restored entity replaces the one read from the
			// intent.
			verificationEntity = savedInstanceState.getParcelable("key_verification");
		}
	}

	private void initTitleBar() {
		TitleBarUtil.setup(mTitleBar,
				getString(StringRes.friend_verification), backListener, submitListener);
		// 设置验证内容
		mEtFriendVerificationInfo.setText(ImCore.getUserInfo().getVerificationMessage());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (unbinder != null) {
			unbinder.unbind();
		}
		NettySocketManager.getInstance().removeListener(this);
	}

	@Override
	public void onMessage(MessageCode msgCode, Object response) {
		try {
			// Only ScanAddFriendRequest replies are handled; every other code is ignored.
			if (msgCode == MessageCode.ScanAddFriendRequest) {
				// A reply of another type fails this cast and ends in the catch, which shows the
				// failure toast.
				CommonResponse commonResponse = (CommonResponse) response;
				if (commonResponse != null) {
					Toast.makeText(FriendVerificationActivity.this, StringRes.sent_success, Toast.LENGTH_SHORT).show();
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					ToastUtil.showShortToastRes(StringRes.sent_fail);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showShortToastRes(StringRes.sent_fail);
		}
	}

}
