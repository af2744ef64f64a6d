/*
 * Shows the chats held with one contact on a single day picked from a calendar that runs from 366
 * days ago to today. The contact comes from the launching intent under "member_chose". Picking a
 * day formats it as a zero-padded date and hands it to TraceChatLoader, which reports back through
 * setProgressVisible, showChats and showEmpty on this activity. TraceChatAdapter renders the rows.
 * Tapping a row builds a ChatContentIntentEntity from that row, the selected day and the contact,
 * then opens ChatContentActivity. The arrow icon and the day label both expand or shrink the
 * calendar, and a layout listener keeps the arrow icon in step with that state.
 */
package com.ixteren.trace.all;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.ixteren.chat.R;
import com.bellazo.common.log.IntentUtil;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.ChatContentIntentEntity;
import com.bellazo.im.ui.view.ChatContentActivity;
import com.bellazo.im.ui.widget.IMTitleBar;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TraceChatActivity extends Activity{

    private IMTitleBar titleBar;
    private RecyclerView recyclerView;
    private CalendarView calendarView;
    private CalendarLayout calendarLayout;
    private TextView chooseDayView;
    private ImageView arrowView;
    private View emptyView;
    private View progressView;

    private TraceChatAdapter adapter;

    /**
     * Built in onCreate with this activity and the contact, and holds this activity so it can
     * report progress and results back through the three package-private methods at the end of the
     * class.
     */
    private TraceChatLoader loader;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        setContentView(R.layout.activity_trace_chat);

        // The contact is used by the loader for its id and by the row click handler for its head
        // address, so both depend on this extra being present.
        WxContactInfo contact = (WxContactInfo) getIntent().getSerializableExtra("member_chose");
        loader = new TraceChatLoader(this ,contact);
        adapter = new TraceChatAdapter(TraceChatActivity.this);

        recyclerView = findViewById( R.id. list);
        titleBar = findViewById(R.id.action_bar);
        calendarView = findViewById(R.id.calendar);
        calendarLayout = findViewById(R.id.calendar_layout);
        chooseDayView = findViewById(R.id.choose_day);
        arrowView = findViewById(R.id.arrow);
        emptyView = findViewById(R.id.none);
        progressView = findViewById(R.id.progress);

        titleBar.setTextCenter(R.string.chat_trace_tip);
        titleBar.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(TraceChatActivity.this));
        recyclerView.setAdapter(adapter);

        java.util.Calendar toDate = java.util.Calendar.getInstance();
        toDate.setTime(new Date());
        //可选范围：366天前至今天
        java.util.Calendar fromDate = java.util.Calendar.getInstance();
        // 366 days in milliseconds: 60*60*24*366 = 31,622,400 seconds stays inside int, and the
        // trailing 1000L turns the last product into a long, 31,622,400,000 ms.
        fromDate.setTimeInMillis(System.currentTimeMillis()-60*60*24*366*1000L);
        // java.util.Calendar counts months from 0 while the calendar view takes 1 to 12, hence the
        // + 1, so January (0) is passed as 1.
        calendarView.setRange(fromDate.get(java.util.Calendar.YEAR), fromDate.get(java.util.Calendar.MONTH) + 1, fromDate.get(java.util.Calendar.DAY_OF_MONTH),
                toDate.get(java.util.Calendar.YEAR), toDate.get(java.util.Calendar.MONTH) + 1, toDate.get(java.util.Calendar.DAY_OF_MONTH));

        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calendarLayout.isExpand()) {
                    calendarLayout.shrink();
                    arrowView.setImageResource(R.mipmap.arrow_pull_down_gray);
                } else {
                    calendarLayout.expand();
                    arrowView.setImageResource(R.mipmap.arrow_push_up_gray);
                }
            }
        });

        // Same toggle as the arrow, so tapping the day label also opens or closes the calendar;
        // the icon points up while expanded and down while shrunk.
        chooseDayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calendarLayout.isExpand()) {
                    calendarLayout.shrink();
                    arrowView.setImageResource(R.mipmap.arrow_pull_down_gray);
                } else {
                    calendarLayout.expand();
                    arrowView.setImageResource(R.mipmap.arrow_push_up_gray);
                }
            }
        });

        // Posting defers adding the listener until after the current layout pass. From then on
        // every global layout resets the arrow to the real expand state, which also covers state
        // changes not made by the two click handlers.
        calendarLayout.post(new Runnable() {
            @Override
            public void run() {
                calendarLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (calendarLayout.isExpand()) {
                                    arrowView.setImageResource(R.mipmap.arrow_push_up_gray);
                                } else {
                                    arrowView.setImageResource(R.mipmap.arrow_pull_down_gray);
                                }
                            }
                        });
            }
        });

        //单标记
        Calendar todayCalendar = new Calendar();
        // Only today gets a scheme, so in SimpleMonthView and SimpleWeekView the scheme branch
        // draws "今" in place of today's number on a filled circle.
        todayCalendar.addScheme(R.color.blue, "today");
        todayCalendar.setYear(toDate.get(java.util.Calendar.YEAR));
        todayCalendar.setMonth(toDate.get(java.util.Calendar.MONTH) + 1);
        todayCalendar.setDay(toDate.get(java.util.Calendar.DAY_OF_MONTH));
        HashMap<String, Calendar> map = new HashMap<>();
        map.put(todayCalendar.toString(), todayCalendar);
        calendarView.setSchemeDate(map);

        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // The label uses the raw month and day, while the query below pads them, so month
                // 3 and day 7 are passed to the date format as "03" and "07".
                String dayTip = String.format(getString(R.string.choose_day),calendar.getYear(),calendar.getMonth(),calendar.getDay());
                chooseDayView.setText(dayTip);

                String date = String.format(getString(R.string.date),calendar.getYear(),
                        calendar.getMonth() < 10 ? "0" + calendar.getMonth() : String.valueOf(calendar.getMonth()),
                        calendar.getDay() < 10 ? "0" + calendar.getDay() : String.valueOf(calendar.getDay()));
                loader.loadChatsForDate(date);
            }
        });

        adapter.setItemClickListener(new TraceChatAdapter.ItemClickListener() {
            @Override
            public void onItemClick(TraceChatEntity entity) {
                Bundle bundle = new Bundle();
                ChatContentIntentEntity entitySe = new ChatContentIntentEntity();
                entitySe.setNoWx(entity.getNoWx());
                entitySe.setMallUser(ImCore.getUserInfo().isShowShop());
                entitySe.setShowPointsMall(null != ImCore.getUserInfo().getPointsMallParams() && ImCore.getUserInfo().getPointsMallParams().isShowPointsMall());
                // The date sent to the chat screen comes from the calendar's current selection,
                // not from the row, and is padded like the load query but formatted with the
                // date_c string instead.
                Calendar date = calendarView.getSelectedCalendar();
                entitySe.setDate(String.format(getString(R.string.date_c),date.getYear(),
                        date.getMonth() < 10 ? "0" + date.getMonth() : String.valueOf(date.getMonth()),
                        date.getDay() < 10 ? "0" + date.getDay() : String.valueOf(date.getDay())));
                // If the kuick_user_id extra is missing, getLongExtra returns 0 and "0" is passed
                // on.
                entitySe.setKuickUserId(String.valueOf(getIntent().getLongExtra("kuick_user_id",0)));
                entitySe.setFromBoss(true);
                entitySe.setMemberName(entity.getMemberName());
                entitySe.setMemberNo(entity.getMemberNo());
                entitySe.setHeadAddress(entity.getPhotoURI());
                entitySe.setMemberHeadAddress(contact.getHeadAddress());
                entitySe.setEntrance("boss_view");

                bundle.putParcelable("key_chat_content_intent",entitySe);
                IntentUtil.startActivityWithBundle(TraceChatActivity.this, ChatContentActivity.class, bundle, false);
            }
        });
    }

    /**
     * Called by the loader only for a non-empty result; the adapter copies the list, and the empty
     * view shown by an earlier showEmpty is hidden again.
     */
    void showChats(List<TraceChatEntity> entities) {
        adapter.setEntries(entities);
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    void showEmpty() {
        // INVISIBLE keeps the list's space in the layout; rows from the previous day stay in the
        // adapter but out of sight.
        recyclerView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
    }

    void setProgressVisible(boolean visible) {
        progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
