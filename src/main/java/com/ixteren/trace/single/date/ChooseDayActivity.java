/*
 * Lets the user pick one day from a calendar and opens the chat-content screen for that day.
 * onCreate sets up the title bar, bounds the picker's range and registers a selection listener.
 * Each selection builds a ChatContentIntentEntity from the customer_wx extra, the chosen date and
 * the ImCore user info, then starts ChatContentActivity for a result. onActivityResult closes this
 * screen and passes the finishYourself flag back when the started screen asks for it.
 */
package com.ixteren.trace.single.date;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.savvi.rangedatepicker.CalendarPickerView;
import com.ixteren.chat.R;
import com.bellazo.common.log.IntentUtil;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.ChatContentIntentEntity;
import com.bellazo.im.ui.view.ChatContentActivity;
import com.bellazo.im.ui.widget.IMTitleBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ChooseDayActivity extends Activity {
    private CalendarPickerView calendarPicker;
    private IMTitleBar titleBar;
    private long selectedTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_chat_by_date);
        calendarPicker = (CalendarPickerView) findViewById(R.id.date_picker);
        titleBar = (IMTitleBar) findViewById(R.id.action_bar);
        titleBar.setTextCenter(R.string.search_by_date);
        
        // The left title-bar view acts as back: it finishes without setting a result.
        titleBar.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Selectable range: from 366 days ago until tomorrow, today preselected
        long twoYearDelay = 366 * 24 * 60 * 60 * 1000L;
        // Each product ends in a long factor. 366*24*60*60 is 31,622,400 and still fits an int,
        // and the final *1000L gives 31,622,400,000 ms as a long, past the int maximum of
        // 2,147,483,647. One day is 86,400,000 ms.
        long oneDayDelay = 24 * 60 * 60 * 1000L;
        Calendar begin = Calendar.getInstance(Locale.getDefault());
        begin.setTimeInMillis(System.currentTimeMillis() - twoYearDelay);
        Calendar end = Calendar.getInstance(Locale.getDefault());
        end.setTimeInMillis(System.currentTimeMillis() + oneDayDelay);
        Calendar selected = Calendar.getInstance(Locale.getDefault());
        selected.setTimeInMillis(System.currentTimeMillis());

        calendarPicker.init(begin.getTime(), end.getTime())
                .withSelectedDate(selected.getTime());

        // This is read once here and captured by the listener, so every selection uses the same
        // value, which is null when the extra is absent.
        final String customerWx = getIntent().getStringExtra("customer_wx");

        calendarPicker.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                Bundle bundle = new Bundle();
                ChatContentIntentEntity entity = new ChatContentIntentEntity();
                entity.setNoWx(customerWx);
                entity.setMallUser(ImCore.getUserInfo().isShowShop());
                // The points-mall flag is true only when the params object exists and enables it;
                // the null check keeps a missing object from throwing.
                entity.setShowPointsMall(ImCore.getUserInfo().getPointsMallParams() != null && ImCore.getUserInfo().getPointsMallParams().isShowPointsMall());
                entity.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date));
                entity.setKuickUserId(String.valueOf(ImCore.getUserInfo().getUser().getDealMember().getKuickUserId()));
                entity.setEntrance("date_search");
                bundle.putParcelable("key_chat_content_intent", entity);
                // Starting for a result routes the chat screen's finish signal back into
                // onActivityResult.
                IntentUtil.startActivityForResultWithBundle(ChooseDayActivity.this, ChatContentActivity.class, bundle, 1000);
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the finishYourself extra is checked, not the request or result code. When it is
        // set, the flag is returned with result code 211 so this screen's own caller can close
        // too.
        if (data != null && data.getBooleanExtra("finishYourself", false)){
            Intent intent = new Intent();
            intent.putExtra("finishYourself", true);
            setResult(211, intent);
            ChooseDayActivity.this.finish();
        }
    }
}
