/*
 * Lets the user pick a start and an end day, then asks the presenter for contacts in that span and
 * shows them grouped in a list. Each date text's click handler sets isStartDateSelected and opens
 * one shared picker, whose listener writes the chosen day into the matching text. It then reads
 * both texts back and, when both are filled and DateUtil.isDateBefore passes, calls
 * requestFiltrate. requestFiltrate turns the two days into whole-day bounds in Unix seconds for
 * updateLocation. Results come back through showGroupedContacts or showMessage.
 */
package com.bellazo.im.ui.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixteren.chat.R;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.widget.CustomTitleBar;
import com.bellazo.common.widget.LoadingDialog;
import com.bellazo.im.AppResources.DrawableRes;
import com.bellazo.im.AppResources.LayoutRes;
import com.bellazo.im.AppResources.StringRes;
import com.bellazo.im.AppResources.color;
import com.bellazo.im.ui.adapter.ContactFiltrateAdapter;
import com.bellazo.im.ui.contract.WxContactMapContract;
import com.bellazo.im.ui.presenter.ContactDatePresenter;
import com.bellazo.im.ui.utils.DateUtil;
import com.bellazo.im.ui.widget.DateTimePickerDialog;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.ViewMarker;
import com.bellazo.mvp.view.support.BaseAppCompatActivity;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ContactFiltrateActivity extends BaseAppCompatActivity implements
		WxContactMapContract.WxContactMapView {

	@BindView(R.id.view_title)
	CustomTitleBar mViewTitle;
	@BindView(R.id.txt_start_date)
	TextView mTxtStartDate;
	@BindView(R.id.txt_end_date)
	TextView mTxtEndDate;
	@BindView(R.id.recycler_filtrate)
	RecyclerView mRecyclerFiltrate;

	private ContactFiltrateAdapter adapter;
	private DateTimePickerDialog datePicker;
	/**
	 * Tells the single shared picker listener which text to fill; each click handler sets it just
	 * before showDatePicker, and the listener reads it at callback time.
	 */
	private boolean isStartDateSelected;
	/**
	 * Trimmed texts of both date views, refreshed on every pick; requestFiltrate slices year,
	 * month and day from fixed positions 0-4, 5-7 and 8-10, so the texts must keep that layout.
	 */
	private String startDate, endDate;
	/**
	 * Formatted bounds of the most recent request, written by requestFiltrate before parsing.
	 */
	private String startTime = "", endTime = "";

	@Override
	public ViewMarker createView() {
		return getContactView();
	}

	@Override
	public PresenterMarker createPresenter() {
		return newFiltratePresenter();
	}

	public WxContactMapContract.WxContactMapPresenter newFiltratePresenter() {
		return new ContactDatePresenter();
	}

	public WxContactMapContract.WxContactMapView getContactView() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_contact_filtrate);
		ButterKnife.bind(this);
		initViews();
	}

	private void initViews() {
		mViewTitle.setTextCenter(StringRes.contact_screen);
		mViewTitle.setTextLeft(StringRes.back);
		mViewTitle.setTextLeftColor(getResources().getColor(color.color_333333));
		mViewTitle.setLeftImageResource(DrawableRes.ic_header_back);
		mViewTitle.setOnClickLeftViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContactFiltrateActivity.this.finish();
			}
		});
		// Creates the adapter only on the first call and keeps any existing one.
		if (adapter == null) {
			adapter = new ContactFiltrateAdapter(this);
		}
		mRecyclerFiltrate.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerFiltrate.setAdapter(adapter);
		// End date starts at today, so choosing only a start day is enough to trigger a request.
		mTxtEndDate.setText(DateUtil.getTodayString());
	}

	@Override
	public void showGroupedContacts(Map<String, List<WxContactInfo>> contacts) {
		LoadingDialog.dismiss();
		// A non-empty map replaces the adapter's groups; a null or empty map clears them and shows
		// the search error toast.
		if (null != contacts && contacts.size() > 0) {
			adapter.setGroups(contacts);
		} else {
			adapter.clearGroups();
			showMessage("");
		}
	}

	@Override
	public void showMessage(String message) {
		LoadingDialog.dismiss();
		// The message argument is ignored; every caller gets the same error string.
		ToastUtil.showShortToastRes(StringRes.error_search_contact);
	}

	@OnClick(R.id.txt_end_date)
	public void onEndDateClick(View view) {
		isStartDateSelected = false;
		showDatePicker();
	}

	@OnClick(R.id.txt_start_date)
	public void onStartDateClick() {
		isStartDateSelected = true;
		showDatePicker();
	}

	private void showDatePicker() {
		// The picker is built once and reused; the listener reads isStartDateSelected at callback
		// time, so reuse stays correct for both dates.
		if (datePicker == null) {
			datePicker = new DateTimePickerDialog.Builder().withContext(this)
					.setShowMinute(false).setShowHour(false)
					.setListener(new DateTimePickerDialog.OnDateTimeSetListener() {
						@Override
						public void onDateTimeSet(int year, int month, int day, int hour, int minute) {
							// Month and day are zero-padded to two digits, so month 3 becomes "03"
							// while 11 stays "11"; year, month and day fill date_format in that
							// order.
							String date = String.format(getResources().getString(StringRes.date_format),
									year + "", month < 10 ? "0" + month : month + "", day < 10 ? "0" + day : day + "");
							if (isStartDateSelected) {
								mTxtStartDate.setText(date);
							} else {
								mTxtEndDate.setText(date);
							}
							// 结束时间不能小于开始时间
							startDate = mTxtStartDate.getText().toString().trim();
							endDate = mTxtEndDate.getText().toString().trim();
							// Until both texts hold a day, a pick only updates its text; the start
							// text begins empty, so an end pick alone sends nothing.
							if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
								boolean isBefore = DateUtil.isDateBefore(startDate, endDate);
								// When the order check fails, no request is sent, the picked day
								// stays on screen, and the toast names whichever side was just
								// chosen.
								if (isBefore) {
									requestFiltrate();
								} else {
									if (isStartDateSelected) {
										ToastUtil.showShortToastRes(StringRes.error_start_time_bofore);
									} else {
										ToastUtil.showShortToastRes(StringRes.error_end_time_after);
									}
								}
							}
						}
					}).build();
		}
		// The picker is re-initialised and made cancelable each time it is shown.
		datePicker.initCurrentTime().initWheels().setCancelable(true).setCanceledOnTouchOutside(true).show();
	}

	private void requestFiltrate() {
		LoadingDialog.show(this, StringRes.llib_loading, true);
		// The time_format output must match this pattern, otherwise parse throws and the catch
		// below shows the error.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		try {
			String minuteStr = "00";
			String secondStr = "01";
			// The six arguments are year, month and day cut from the date text, then three time
			// parts: the start bound uses 00, 00, 01 and the end bound 23, 59, 59.
			String timeOfStartDate = String.format(getResources().getString(StringRes.time_format),
					startDate.substring(0, 4), startDate.substring(5, 7),
					startDate.substring(8, 10), minuteStr, "00", secondStr);
			String timeOfEndDate = String.format(getResources().getString(StringRes.time_format),
					endDate.substring(0, 4), endDate.substring(5, 7),
					endDate.substring(8, 10), "23", "59", "59");
			startTime = timeOfStartDate;
			endTime = timeOfEndDate;
			Date dateOfStart = sdf.parse(startTime);
			// The parsed millisecond values are divided by 1000L below, so the presenter receives
			// whole Unix seconds.
			Date dateOfEnd = sdf.parse(endTime);
			((WxContactMapContract.WxContactMapPresenter) getPresenter()).updateLocation(dateOfStart.getTime() / 1000L,
					dateOfEnd.getTime() / 1000L);
		} catch (Exception e) {
			// Any failure here, such as a date text too short for substring or a parse error,
			// dismisses the loading dialog and shows the generic error toast.
			showMessage("");
		}
	}

}
