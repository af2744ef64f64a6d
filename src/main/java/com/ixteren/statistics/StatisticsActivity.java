/*
 * Displays sales statistics for a chosen date range: headline counts, five line charts and two
 * top-five rankings. The owner flag of the stored user decides the starting "boss" layout, and
 * only owners get the account and member filters. All filter state (date range, account, member
 * id) lives in the StatisticsDataLoader held in presenter. Each filter change stores the new value
 * there and then issues loadSummary, loadReports and loadRankings again. Results come back through
 * the package-private show methods, which fill the counts, charts and rank lists. The date chooser
 * overlay and the lazily built account picker are dismissed by back presses before the activity
 * closes.
 */
package com.ixteren.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.liuke.entity.CountEntity;
import com.liuke.entity.RankingEntity;
import com.liuke.entity.ReportEntity;
import com.liuke.entity.UserEntity;
import com.savvi.rangedatepicker.CalendarPickerView;
import com.ixteren.chat.R;
import com.ixteren.chat.claimo.DateUtils;
import com.ixteren.chat.user.other.UserStorage;
import com.ixteren.statistics.view.AccountPickerDialog;
import com.ixteren.statistics.view.ChartMarkerView;
import com.ixteren.statistics.view.RankView;
import com.bellazo.im.ui.utils.ContactNameUtil;
import com.bellazo.im.ui.widget.IMTitleBar;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StatisticsActivity extends FragmentActivity
{
    /**
     * Shows the selected member and opens the member chooser; only owners can see it.
     */
    private TextView      memberText;
    /**
     * Shows the selected account nickname and opens the account picker; only owners can see it.
     */
    private TextView      wxItemText;
    /**
     * Shows the active range as "MM.dd-MM.dd", written at start-up and after each confirmed pick.
     */
    private TextView      dateText;
    /**
     * Range-mode calendar inside chooseDateLayout; its selection is read only when the confirm
     * button is pressed.
     */
    private CalendarPickerView datePicker;

    /**
     * Total block for the company-wide view; setBossMode shows either it or totalView, never both.
     */
    private View          bossTotalView;
    private View totalView;
    /**
     * Sections holding the two customer charts, shown only in boss mode.
     */
    private View totalCustomerLayout;
    private View newCustomerLayout;

    /**
     * Every count except the two customer totals exists as a boss/non-boss pair, and showCounts
     * writes the same value into both, so switching mode needs no rewrite.
     */
    private TextView bossCircleNumText, bossCommunicationNumText, bossClaimNumText;
    private TextView circleNumText, communicationNumText, claimNumText;
    private TextView allCountText, bossNewCustomerNumText;
    /**
     * Overlay holding datePicker and its cancel and confirm buttons; onBackPressed also hides it.
     */
    private View chooseDateLayout;

    /**
     * Built on the first tap of wxItemText and reused afterwards, so its account list is fixed at
     * that moment.
     */
    private AccountPickerDialog accountPicker;

    private LineChart totalCustomerChart;
    private LineChart newTotalCustomerChart;
    private LineChart circleChart;
    private LineChart communicationChart;
    private LineChart claimChart;

    /**
     * Ranking containers whose first child is a title view that is kept across refreshes.
     */
    private LinearLayout newCountRankLayout;
    private LinearLayout circleRankLayout;

    /**
     * Loader that owns the query parameters and performs the three loads; every filter change goes
     * through it.
     */
    private StatisticsDataLoader presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout must be inflated before initViews runs, because every lookup there uses
        // findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);

        // Created before initViews because initViews writes the default date range into it and its
        // click listeners read from it.
        presenter = new StatisticsDataLoader(this);

        initViews();

        // Boss mode is on only when a stored user exists and its deal member is flagged as owner;
        // otherwise the single-member layout is used.
        boolean isBoss = false;
        UserEntity userEntity = UserStorage.getUserEntity();
        if(userEntity !=null && userEntity.getDealMember().getIsOwner())
        {
            isBoss = true;
        }

        setBossMode(isBoss);
        if(isBoss)
        {
            memberText.setVisibility(View.VISIBLE);
            wxItemText.setVisibility(View.VISIBLE);
            // Only owners fetch the account list, which the account picker later reads through
            // getWxAccounts.
            presenter.loadWxAccounts();
        }
        else
        {
            // INVISIBLE rather than GONE keeps the space of the hidden filter labels, so the row
            // layout does not shift.
            memberText.setVisibility(View.INVISIBLE);
            wxItemText.setVisibility(View.INVISIBLE);
        }
        // First load uses the default range that initViews has just set to yesterday.
        presenter.loadSummary();
        presenter.loadReports();
        presenter.loadRankings();
    }

    private void initViews()
    {
        newCountRankLayout = (LinearLayout) findViewById(R.id.new_count_rank_layout);
        circleRankLayout = (LinearLayout) findViewById(R.id.circle_rank_layout);

        // The cancel and confirm buttons are found as local views; only their listeners need them.
        datePicker = (CalendarPickerView) findViewById(R.id.date_picker);
        chooseDateLayout = findViewById(R.id.choose_date);
        View cancelBtn = findViewById(R.id.cancel);
        View sureBtn = findViewById(R.id.sure);

        memberText = (TextView) findViewById(R.id.item);
        dateText = (TextView) findViewById(R.id.date);
        totalView = findViewById(R.id.total);
        bossTotalView = findViewById(R.id.boss_total);
        totalCustomerLayout = findViewById(R.id.total_customer_layout);
        newCustomerLayout = findViewById(R.id.new_customer_layout);
        bossNewCustomerNumText = (TextView) findViewById(R.id.boss_new_customer_num);
        allCountText = (TextView) findViewById(R.id.all_count);
        communicationNumText = (TextView) findViewById(R.id.communication_num);
        bossCommunicationNumText = (TextView) findViewById(R.id.boss_communication_num);
        bossCircleNumText = (TextView) findViewById(R.id.boss_circle_num);
        circleNumText = (TextView)findViewById(R.id.circle_num);
        bossClaimNumText = (TextView) findViewById(R.id.boss_claim_num);
        claimNumText = (TextView) findViewById(R.id.claim_num);
        ScrollView scrollView = (ScrollView)findViewById(R.id.scroll);
        wxItemText = (TextView) findViewById(R.id.wx_item);
        // Each of the five charts gets the same setup: no border or grid background, no vertical
        // grid lines, left axis starting at zero, X labels at the bottom, zoom off, right axis and
        // legend off, and a no-data message. Only this chart sets touch and focus flags
        // explicitly.
        claimChart = (LineChart)findViewById(R.id.claim_chart_total_customer);
        claimChart.setDrawBorders(false);
        claimChart.setDrawGridBackground(false);
        XAxis xAxis = claimChart.getXAxis();
        xAxis.setDrawGridLines(false);
        claimChart.getAxisLeft().setAxisMinimum(0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        claimChart.setScaleEnabled(false);
        claimChart.setPinchZoom(false);
        claimChart.setTouchEnabled(true);
        claimChart.setFocusable(true);
        claimChart.setFocusableInTouchMode(true);
        claimChart.getAxisRight().setEnabled(false);
        claimChart.getLegend().setEnabled(false);
        claimChart.setNoDataText(getString(R.string.no_data));
        claimChart.setNoDataTextColor(ContextCompat.getColor(this, R.color.desc_c));

        // Each chart gets its own disabled Description so that no description text is drawn in a
        // corner.
        com.github.mikephil.charting.components.Description description = new com.github.mikephil.charting.components.Description();
        description.setEnabled(false);
        claimChart.setDescription(description);

        communicationChart = (LineChart)findViewById(R.id.chart_total_communication);
        communicationChart.setDrawBorders(false);
        communicationChart.setDrawGridBackground(false);
        xAxis = communicationChart.getXAxis();
        xAxis.setDrawGridLines(false);
        communicationChart.getAxisLeft().setAxisMinimum(0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        communicationChart.setScaleEnabled(false);
        communicationChart.setPinchZoom(false);
        communicationChart.getAxisRight().setEnabled(false);
        communicationChart.getLegend().setEnabled(false);
        communicationChart.setNoDataText(getString(R.string.no_data));
        communicationChart.setNoDataTextColor(ContextCompat.getColor(this, R.color.desc_c));

        description = new com.github.mikephil.charting.components.Description();
        description.setEnabled(false);
        communicationChart.setDescription(description);

        circleChart = (LineChart)findViewById(R.id.chart_total_circle);
        circleChart.setDrawBorders(false);
        circleChart.setDrawGridBackground(false);
        xAxis = circleChart.getXAxis();
        xAxis.setDrawGridLines(false);
        circleChart.getAxisLeft().setAxisMinimum(0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        circleChart.setScaleEnabled(false);
        circleChart.setPinchZoom(false);
        circleChart.getAxisRight().setEnabled(false);
        circleChart.getLegend().setEnabled(false);
        circleChart.setNoDataText(getString(R.string.no_data));
        circleChart.setNoDataTextColor(ContextCompat.getColor(this, R.color.desc_c));

        description = new com.github.mikephil.charting.components.Description();
        description.setEnabled(false);
        circleChart.setDescription(description);

        newTotalCustomerChart = (LineChart)findViewById(R.id.chart_new_total_customer);
        newTotalCustomerChart.setDrawBorders(false);
        newTotalCustomerChart.setDrawGridBackground(false);
        // Only the two customer charts reset their minimum height to zero.
        newTotalCustomerChart.setMinimumHeight(0);
        xAxis = newTotalCustomerChart.getXAxis();
        xAxis.setDrawGridLines(false);
        newTotalCustomerChart.getAxisLeft().setAxisMinimum(0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        newTotalCustomerChart.setScaleEnabled(false);
        newTotalCustomerChart.setPinchZoom(false);
        newTotalCustomerChart.getAxisRight().setEnabled(false);
        newTotalCustomerChart.getLegend().setEnabled(false);
        newTotalCustomerChart.setNoDataText(getString(R.string.no_data));
        newTotalCustomerChart.setNoDataTextColor(ContextCompat.getColor(this, R.color.desc_c));

        description = new com.github.mikephil.charting.components.Description();
        description.setEnabled(false);
        newTotalCustomerChart.setDescription(description);

        totalCustomerChart = (LineChart)findViewById(R.id.chart_total_customer);
        totalCustomerChart.setDrawBorders(false);
        totalCustomerChart.setDrawGridBackground(false);
        totalCustomerChart.setMinimumHeight(0);
        xAxis = totalCustomerChart.getXAxis();
        xAxis.setDrawGridLines(false);
        totalCustomerChart.getAxisLeft().setAxisMinimum(0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        totalCustomerChart.setScaleEnabled(false);
        totalCustomerChart.setPinchZoom(false);
        totalCustomerChart.getAxisRight().setEnabled(false);
        totalCustomerChart.getLegend().setEnabled(false);
        totalCustomerChart.setNoDataText(getString(R.string.no_data));
        totalCustomerChart.setNoDataTextColor(ContextCompat.getColor(this, R.color.desc_c));

        description = new com.github.mikephil.charting.components.Description();
        description.setEnabled(false);
        totalCustomerChart.setDescription(description);

        IMTitleBar imTitleBar = (IMTitleBar)findViewById(R.id.action_bar);
        imTitleBar.setTextCenter(R.string.statistics_tip);
        // The left button of the title bar closes the activity.
        imTitleBar.setOnClickLeftViewListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        memberText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Passes the current account number so the chooser can offer members of that
                // account. Request code 1000 is matched in onActivityResult.
                String wxNo = presenter.getWeixinNo();

                Intent intent = new Intent(StatisticsActivity.this,ChooseMemberActivity.class);
                intent.putExtra("weixin_no",wxNo);
                startActivityForResult(intent,1000);
            }
        });

        dateText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Shows the overlay only. The range changes only when the confirm button is
                // pressed.
                chooseDateLayout.setVisibility(View.VISIBLE);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancelling hides the overlay and leaves both the label and the loader's range
                // unchanged.
                chooseDateLayout.setVisibility(View.GONE);
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The overlay is hidden before the selection is checked, so an empty selection
                // just closes it without reloading.
                chooseDateLayout.setVisibility(View.GONE);
                List<Date> dates = datePicker.getSelectedDates();
                if(dates.size() == 0)
                {
                    return;
                }
                // In range mode the first and last selected dates are the range ends. A single
                // tapped day gives equal ends, e.g. "MM.dd-MM.dd" with the same day twice.
                Date startDate = dates.get(0);
                Date endDate = dates.get(dates.size() - 1);

                String sourceStartDate = DateUtils.formatDate(startDate, "MM.dd");
                String sourceEndDate = DateUtils.formatDate(endDate, "MM.dd");
                dateText.setText(sourceStartDate.concat("-").concat(sourceEndDate));

                // The loader gets full "yyyy-MM-dd HH:mm:ss" strings, while the label uses only
                // "MM.dd".
                String startDateString = DateUtils.formatDate(startDate,"yyyy-MM-dd HH:mm:ss");
                String endDateString = DateUtils.formatDate(endDate,"yyyy-MM-dd HH:mm:ss");
                presenter.setDateRange(startDateString,endDateString);

                // A new range reloads all three result groups. The member and account filters
                // already held in presenter are kept.
                presenter.loadSummary();
                presenter.loadReports();
                presenter.loadRankings();
            }
        });

        wxItemText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (accountPicker == null)
                {
                    // The list shown puts an extra "all accounts" entry first. Its empty account
                    // number stands for no account filter.
                    List<WxAccountEntity> accountList = presenter.getWxAccounts();
                    WxAccountEntity accountEntity = new WxAccountEntity();
                    accountEntity.setWxNickname(getString(R.string.all_account));
                    accountEntity.setNoWx("");
                    accountList.add(0,accountEntity);
                    accountPicker = new AccountPickerDialog();
                    accountPicker.setListener(new AccountPickerDialog.OnAccountSelectedListener()
                    {
                        @Override
                        public void onAccountSelected(WxAccountEntity account)
                        {
                            wxItemText.setText(account.getWxNickname());
                            // A different account resets the member label to company data, zeroes
                            // the counts, switches to boss mode, clears the member id and reloads
                            // everything. Picking the current account again only stores the entry
                            // and does not reload.
                            if(!presenter.getWeixinNo().equals(account.getNoWx()))
                            {
                                memberText.setText(getString(R.string.company_data));
                                showCounts(null);
                                setBossMode(true);
                                presenter.setWxAccount(account);
                                presenter.setKuickUserId("");
                                presenter.loadSummary();
                                presenter.loadReports();
                                presenter.loadRankings();
                            }
                            else
                            {
                                presenter.setWxAccount(account);
                            }
                        }
                    });
                    // The picker is built once with this list. Later taps only call show on the
                    // same dialog.
                    accountPicker.initWithAccounts(StatisticsActivity.this, accountList);
                }
                accountPicker.show();
            }
        });

        // 86400000 ms is 24 hours, so this is the same time of day one day earlier. It is the
        // default range before any pick.
        long yesterdayMillis = System.currentTimeMillis() - 86400000L;
        Calendar yesterColendar = Calendar.getInstance();
        yesterColendar.setTimeInMillis(yesterdayMillis);

        String date = DateUtils.formatDate(yesterColendar.getTime(),"MM.dd");
        // Both ends of the default range are yesterday, so the label shows the same "MM.dd" twice
        // and the loader gets two equal timestamps.
        dateText.setText(date.concat("-").concat(date));

        date = DateUtils.formatDate(yesterColendar.getTime(),"yyyy-MM-dd HH:mm:ss");
        presenter.setDateRange(date,date);

        // Selectable range starts 30 days back
        Calendar minColendar = Calendar.getInstance();
        // 2592000000 ms is 30 × 86400000 ms.
        minColendar.setTimeInMillis(System.currentTimeMillis() - 2592000000L);

        Calendar maxColendar = Calendar.getInstance();
        // The upper bound is one day after now, except when the current millisecond count is an
        // exact multiple of 86400000, that is exactly at a UTC day boundary, where now itself is
        // used.
        maxColendar.setTimeInMillis(System.currentTimeMillis() % 86400000L == 0 ? System.currentTimeMillis() : System.currentTimeMillis() + 86400000L);

        // The picker opens with yesterday selected, matching the default range, and allows a start
        // and end day to be picked.
        datePicker.init(minColendar.getTime(),maxColendar.getTime()).
                withSelectedDate(yesterColendar.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE);

        // Brings the view back to the top after the views have been set up.
        scrollView.smoothScrollTo(0,0);
    }

    public void drawClaimChart(final List<ReportEntity.Data> claimList,boolean isHour)
    {
        // Point i of the list becomes entry (i, value). The X axis therefore holds list indexes,
        // and the formatter below turns them back into times.
        List<Entry> values = new ArrayList<>();
        // Starts at 1, so an empty or all-zero series still gets a Y axis from 0 to 1 instead of a
        // zero-height one.
        int maxValue = 1;
        for(int i = 0; i < claimList.size() ; i++)
        {
            int value = claimList.get(i).getValue();
            if(value > maxValue)
            {
                maxValue = value;
            }
            values.add(new Entry(i, value));
        }
        LineDataSet set = new LineDataSet(values, "");
        set.setColor(ContextCompat.getColor(this,R.color.blue));
        set.setCircleColor(ContextCompat.getColor(this, R.color.blue));
        set.setLineWidth(1.5f);
        set.setDrawFilled(true);
        set.setFillDrawable(ContextCompat.getDrawable(this,R.drawable.blue_gradient));
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setHighLightColor(ContextCompat.getColor(this, R.color.blue));
        set.setValueTextSize(10f);
        // Returning "" hides the number printed above each point. Values appear only in the
        // marker.
        set.setValueFormatter(new IValueFormatter()
        {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler)
            {
                return "";
            }
        });
        com.github.mikephil.charting.data.LineData lineData = new com.github.mikephil.charting.data.LineData(set);
        claimChart.setData(lineData);

        final XAxis xAxis = claimChart.getXAxis();

        // With 8 or fewer points the labels are forced to exactly one per point, e.g. 5 points
        // give 5 labels at indexes 0 to 4. Longer series get at most 8 labels placed by the chart.
        if (claimList.size() <= 8)
        {
            xAxis.setLabelCount(claimList.size(), true);
        }
        else
        {
            xAxis.setLabelCount(8);
        }
        xAxis.setTextSize(7f);

        final boolean isHour2 = isHour;
        IAxisValueFormatter formatter = new IAxisValueFormatter()
        {
            @Override
            public String getFormattedValue(float value, AxisBase axis)
            {
                // Axis positions are truncated to a list index. An index past the end of the list
                // is shown as the bare number instead of a time.
                int index = (int)value;
                String dateString;
                if(index < claimList.size())
                {
                    dateString = claimList.get((int) value).getTime();
                    dateString = formatChartTime(isHour2,dateString);
                }
                else
                {
                    dateString = String.valueOf(index);
                }
                return dateString;
            }
        };
        xAxis.setValueFormatter(formatter);
        // The marker gets the same formatter, so the popup time matches the axis label. "人" is the
        // unit shown with the value.
        ChartMarkerView markerView = new ChartMarkerView(this, "人",formatter);
        markerView.setChartView(claimChart);
        YAxis yAxis = claimChart.getAxisLeft();
        // Y labels are printed as whole numbers, since the series holds integer counts.
        yAxis.setValueFormatter(new IAxisValueFormatter()
        {
            @Override
            public String getFormattedValue(float value, AxisBase axis)
            {
                return String.valueOf((int)value);
            }
        });
        // The top of the axis is the largest value, so the highest point touches the top edge.
        yAxis.setAxisMaximum((float) maxValue);
        yAxis.setAxisMinimum(0f);
        // Small maxima get one label per integer. For example, a maximum of 3 forces 4 labels: 0,
        // 1, 2, 3. From 8 up the chart picks the label count.
        if(maxValue < 8)
        {
            yAxis.setLabelCount(maxValue+1,true);
        }

        claimChart.setMarker(markerView);
        ((com.github.mikephil.charting.data.LineData)claimChart.getData()).notifyDataChanged();
        claimChart.notifyDataSetChanged();
        claimChart.invalidate();
    }

    /**
     * Same steps as drawClaimChart but for the total customer chart, which is shown only in boss
     * mode.
     */
    public void drawTotalCustomerChart(final List<ReportEntity.Data> countList,boolean isHour)
    {
        List<Entry> values = new ArrayList<>();
        // Minimum of 1 keeps a non-zero Y range for empty or all-zero data.
        int maxValue = 1;
        for(int i = 0; i < countList.size() ; i++)
        {
            int value = countList.get(i).getValue();
            if(value > maxValue)
            {
                maxValue = value;
            }
            values.add(new Entry(i, value));
        }
        LineDataSet set = new LineDataSet(values, "");
        set.setColor(ContextCompat.getColor(this,R.color.blue));
        set.setCircleColor(ContextCompat.getColor(this, R.color.blue));
        set.setLineWidth(1.5f);
        set.setDrawFilled(true);
        set.setFillDrawable(ContextCompat.getDrawable(this,R.drawable.blue_gradient));
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setHighLightColor(ContextCompat.getColor(this, R.color.blue));
        set.setValueTextSize(10f);
        set.setValueFormatter(new IValueFormatter()
        {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler)
            {
                return "";
            }
        });
        com.github.mikephil.charting.data.LineData lineData = new com.github.mikephil.charting.data.LineData(set);
        totalCustomerChart.setData(lineData);

        final XAxis xAxis = totalCustomerChart.getXAxis();

        // One forced label per point up to 8 points, otherwise at most 8 labels.
        if (countList.size() <= 8)
        {
            xAxis.setLabelCount(countList.size(), true);
        }
        else
        {
            xAxis.setLabelCount(8);
        }
        xAxis.setTextSize(7f);

        final boolean isHour2 = isHour;
        IAxisValueFormatter formatter = new IAxisValueFormatter()
        {
            @Override
            public String getFormattedValue(float value, AxisBase axis)
            {
                int index = (int)value;
                String dateString;
                // Indexes beyond the list fall back to the plain number.
                if(index < countList.size())
                {
                    dateString = countList.get((int) value).getTime();
                    dateString = formatChartTime(isHour2,dateString);
                }
                else
                {
                    dateString = String.valueOf(index);
                }
                return dateString;
            }
        };
        xAxis.setValueFormatter(formatter);
        ChartMarkerView markerView = new ChartMarkerView(this, "人",formatter);
        markerView.setChartView(totalCustomerChart);
        YAxis yAxis = totalCustomerChart.getAxisLeft();
        yAxis.setValueFormatter(new IAxisValueFormatter()
        {
            @Override
            public String getFormattedValue(float value, AxisBase axis)
            {
                return String.valueOf((int)value);
            }
        });
        yAxis.setAxisMaximum((float) maxValue);
        yAxis.setAxisMinimum(0f);
        // Below 8 there is one Y label per integer from 0 to the maximum.
        if(maxValue < 8)
        {
            yAxis.setLabelCount(maxValue+1,true);
        }

        totalCustomerChart.setMarker(markerView);
        ((com.github.mikephil.charting.data.LineData)totalCustomerChart.getData()).notifyDataChanged();
        totalCustomerChart.notifyDataSetChanged();
        totalCustomerChart.invalidate();
    }

    /**
     * Same steps as drawClaimChart but for the new customer chart, which is shown only in boss
     * mode.
     */
    public void drawNewTotalCustomerChart(final List<ReportEntity.Data> countList, boolean isHour)
    {
        List<Entry> values = new ArrayList<>();
        int maxValue = 1;
        for(int i = 0; i < countList.size() ; i++)
        {
            int value = countList.get(i).getValue();
            if(value > maxValue)
            {
                maxValue = value;
            }
            values.add(new Entry(i, value));
        }
        LineDataSet set = new LineDataSet(values, "");
        set.setColor(ContextCompat.getColor(this,R.color.blue));
        set.setCircleColor(ContextCompat.getColor(this, R.color.blue));
        set.setLineWidth(1.5f);
        set.setDrawFilled(true);
        set.setFillDrawable(ContextCompat.getDrawable(this,R.drawable.blue_gradient));
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setHighLightColor(ContextCompat.getColor(this, R.color.blue));
        set.setValueTextSize(10f);
        set.setValueFormatter(new IValueFormatter()
        {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler)
            {
                return "";
            }
        });
        com.github.mikephil.charting.data.LineData lineData = new com.github.mikephil.charting.data.LineData(set);
        newTotalCustomerChart.setData(lineData);

        final XAxis xAxis = newTotalCustomerChart.getXAxis();

        // One forced label per point up to 8 points, otherwise at most 8 labels.
        if (countList.size() <= 8)
        {
            xAxis.setLabelCount(countList.size(), true);
        }
        else
        {
            xAxis.setLabelCount(8);
        }
        xAxis.setTextSize(7f);

        final boolean isHour2 = isHour;
        IAxisValueFormatter formatter = new IAxisValueFormatter()
        {
            @Override
            public String getFormattedValue(float value, AxisBase axis)
            {
                int index = (int)value;
                String dateString;
                // Indexes past the list end are shown as numbers rather than times.
                if(index < countList.size())
                {
                    dateString = countList.get((int) value).getTime();
                    dateString = formatChartTime(isHour2,dateString);
                }
                else
                {
                    dateString = String.valueOf(index);
                }
                return dateString;
            }
        };
        xAxis.setValueFormatter(formatter);
        ChartMarkerView markerView = new ChartMarkerView(this, "人",formatter);
        markerView.setChartView(newTotalCustomerChart);
        YAxis yAxis = newTotalCustomerChart.getAxisLeft();
        yAxis.setValueFormatter(new IAxisValueFormatter()
        {
            @Override
            public String getFormattedValue(float value, AxisBase axis)
            {
                return String.valueOf((int)value);
            }
        });
        yAxis.setAxisMaximum((float) maxValue);
        yAxis.setAxisMinimum(0f);
        // Below 8 there is one Y label per integer value.
        if(maxValue < 8)
        {
            yAxis.setLabelCount(maxValue+1,true);
        }

        newTotalCustomerChart.setMarker(markerView);
        ((com.github.mikephil.charting.data.LineData)newTotalCustomerChart.getData()).notifyDataChanged();
        newTotalCustomerChart.notifyDataSetChanged();
        newTotalCustomerChart.invalidate();
    }

    /**
     * Same steps as drawClaimChart but for the communication chart.
     */
    public void drawCommunicationChart(final List<ReportEntity.Data> countList,boolean isHour)
    {
        List<Entry> values = new ArrayList<>();
        int maxValue = 1;
        for(int i = 0; i < countList.size() ; i++)
        {
            int value = countList.get(i).getValue();
            if(value > maxValue)
            {
                maxValue = value;
            }
            values.add(new Entry(i, value));
        }
        LineDataSet set = new LineDataSet(values, "");
        set.setColor(ContextCompat.getColor(this,R.color.blue));
        set.setCircleColor(ContextCompat.getColor(this, R.color.blue));
        set.setLineWidth(1.5f);
        set.setDrawFilled(true);
        set.setFillDrawable(ContextCompat.getDrawable(this,R.drawable.blue_gradient));
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setHighLightColor(ContextCompat.getColor(this, R.color.blue));
        set.setValueTextSize(10f);
        set.setValueFormatter(new IValueFormatter()
        {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler)
            {
                return "";
            }
        });
        com.github.mikephil.charting.data.LineData lineData = new com.github.mikephil.charting.data.LineData(set);
        communicationChart.setData(lineData);

        final XAxis xAxis = communicationChart.getXAxis();

        // One forced label per point up to 8 points, otherwise at most 8 labels.
        if (countList.size() <= 8)
        {
            xAxis.setLabelCount(countList.size(), true);
        }
        else
        {
            xAxis.setLabelCount(8);
        }
        xAxis.setTextSize(7f);

        final boolean isHour2 = isHour;
        IAxisValueFormatter formatter = new IAxisValueFormatter()
        {
            @Override
            public String getFormattedValue(float value, AxisBase axis)
            {
                int index = (int)value;
                String dateString;
                // Indexes past the list end are shown as numbers rather than times.
                if(index < countList.size())
                {
                    dateString = countList.get((int) value).getTime();
                    dateString = formatChartTime(isHour2,dateString);
                }
                else
                {
                    dateString = String.valueOf(index);
                }
                return dateString;
            }
        };
        xAxis.setValueFormatter(formatter);
        ChartMarkerView markerView = new ChartMarkerView(this, "人",formatter);
        markerView.setChartView(communicationChart);
        YAxis yAxis = communicationChart.getAxisLeft();
        yAxis.setValueFormatter(new IAxisValueFormatter()
        {
            @Override
            public String getFormattedValue(float value, AxisBase axis)
            {
                return String.valueOf((int)value);
            }
        });
        yAxis.setAxisMaximum((float) maxValue);
        yAxis.setAxisMinimum(0f);
        // Below 8 there is one Y label per integer value.
        if(maxValue < 8)
        {
            yAxis.setLabelCount(maxValue+1,true);
        }

        communicationChart.setMarker(markerView);
        ((com.github.mikephil.charting.data.LineData)communicationChart.getData()).notifyDataChanged();
        communicationChart.notifyDataSetChanged();
        communicationChart.invalidate();
    }

    /**
     * Draws likes and comments as two series on circleChart. Either list may be null and is then
     * drawn as empty.
     */
    public void drawLikeCommentChart(List<ReportEntity.Data> likeCountList,List<ReportEntity.Data> commentCountList,boolean isHour)
    {
        List<Entry> values1 = new ArrayList<>();
        // Shared by both loops, so the Y axis is scaled to whichever series has the larger value.
        // For example, a like peak of 4 and a comment peak of 9 give a maximum of 9.
        int maxValue = 1;

        if(likeCountList == null)
        {
            likeCountList = new ArrayList<ReportEntity.Data>();
        }
        // Copied into a final local so the formatter and the marker can capture it.
        final List<ReportEntity.Data> countList = likeCountList;
        for(int i = 0; i < countList.size() ; i++)
        {
            int value = countList.get(i).getValue();
            if(value > maxValue)
            {
                maxValue = value;
            }
            values1.add(new Entry(i, value));
        }
        // Likes are drawn in yellow and comments in blue. The series names come from string
        // resources, although the legend is disabled in initViews.
        LineDataSet set1 = new LineDataSet(values1, getString(R.string.like_count));
        set1.setColor(ContextCompat.getColor(this,R.color.chart_yellow));
        set1.setCircleColor(ContextCompat.getColor(this, R.color.chart_yellow));
        set1.setLineWidth(1.5f);
        set1.setDrawFilled(true);
        set1.setFillDrawable(ContextCompat.getDrawable(this,R.drawable.yellow_gradient));
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setHighLightColor(ContextCompat.getColor(this, R.color.chart_yellow));
        set1.setValueTextSize(10f);
        set1.setValueFormatter(new IValueFormatter()
        {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler)
            {
                return "";
            }
        });

        List<Entry> values2 = new ArrayList<>();

        if(commentCountList == null)
        {
            commentCountList = new ArrayList<ReportEntity.Data>();
        }
        // Final for capture by the marker, which receives both lists.
        final List<ReportEntity.Data> countList2 = commentCountList;
        for(int i = 0; i < countList2.size() ; i++)
        {
            int value = countList2.get(i).getValue();
            if(value > maxValue)
            {
                maxValue = value;
            }
            values2.add(new Entry(i, value));
        }
        LineDataSet set2 = new LineDataSet(values2, getString(R.string.comment_count));
        set2.setColor(ContextCompat.getColor(this,R.color.blue));
        set2.setCircleColor(ContextCompat.getColor(this, R.color.blue));
        set2.setLineWidth(1.5f);
        set2.setDrawFilled(true);
        set2.setFillDrawable(ContextCompat.getDrawable(this,R.drawable.blue_gradient));
        set2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set2.setHighLightColor(ContextCompat.getColor(this, R.color.blue));
        set2.setValueTextSize(10f);
        set2.setValueFormatter(new IValueFormatter()
        {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler)
            {
                return "";
            }
        });

        com.github.mikephil.charting.data.LineData lineData = new com.github.mikephil.charting.data.LineData(set1,set2);
        circleChart.setData(lineData);

        final XAxis xAxis = circleChart.getXAxis();

        // The X labels follow the like list only. If the comment list is longer, its extra points
        // get numeric labels from the fallback below.
        if (countList.size() <= 8)
        {
            xAxis.setLabelCount(countList.size(), true);
        }
        else
        {
            xAxis.setLabelCount(8);
        }
        xAxis.setTextSize(7f);

        final boolean isHour2 = isHour;
        IAxisValueFormatter formatter = new IAxisValueFormatter()
        {
            @Override
            public String getFormattedValue(float value, AxisBase axis)
            {
                int index = (int)value;
                String dateString;
                // Times are read from the like list, so both series share these time labels.
                if(index < countList.size())
                {
                    dateString = countList.get((int) value).getTime();
                    dateString = formatChartTime(isHour2,dateString);
                }
                else
                {
                    dateString = String.valueOf(index);
                }
                return dateString;
            }
        };
        xAxis.setValueFormatter(formatter);
        // This marker gets both raw lists and the unit "次", unlike the single-series charts.
        ChartMarkerView markerView = new ChartMarkerView(this, "次", formatter,countList,countList2);
        markerView.setChartView(circleChart);
        YAxis yAxis = circleChart.getAxisLeft();
        yAxis.setValueFormatter(new IAxisValueFormatter()
        {
            @Override
            public String getFormattedValue(float value, AxisBase axis)
            {
                return String.valueOf((int)value);
            }
        });
        yAxis.setAxisMaximum((float) maxValue);
        yAxis.setAxisMinimum(0f);
        // Below 8 there is one Y label per integer, sized to the larger of the two series.
        if(maxValue < 8)
        {
            yAxis.setLabelCount(maxValue+1,true);
        }

        circleChart.setMarker(markerView);
        ((com.github.mikephil.charting.data.LineData)circleChart.getData()).notifyDataChanged();
        circleChart.notifyDataSetChanged();
        circleChart.invalidate();
    }

    /**
     * Cuts a short label out of a "yyyy-MM-dd HH:mm:ss" string. The string must contain a space,
     * with a '-' before it and a ':' after it.
     */
    private String formatChartTime(boolean isHour,String sourceString)
    {
        String targetString;
        if(isHour)
        {
            // Hourly data keeps the text from after the first space to before the last colon, e.g.
            // "yyyy-MM-dd HH:mm:ss" gives "HH:mm".
            targetString = sourceString.substring(sourceString.indexOf(" ") + 1, sourceString.lastIndexOf(":"));
        }
        else
        {
            // Daily data keeps the text from after the first '-' to before the first space, e.g.
            // "yyyy-MM-dd HH:mm:ss" gives "MM-dd".
            targetString = sourceString.substring(sourceString.indexOf("-") + 1, sourceString.indexOf(" "));
        }
        return targetString;
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        // Accepts only a successful result from the member chooser started with code 1000 that
        // carries data.
        if(1000 == requestCode && RESULT_OK == resultCode && data != null)
        {
            WxContactInfo wxContactInfo = (WxContactInfo)data.getSerializableExtra("member_chose");

            // The label falls back from the display name to the mobile number and then to the
            // fixed text "未知".
            String name = ContactNameUtil.getDisplayName(wxContactInfo);
            if(TextUtils.isEmpty(name))
            {
                name = wxContactInfo.getMobile();
            }

            if(TextUtils.isEmpty(name))
            {
                name = "未知";
            }
            memberText.setText(name);

            // A null id means company-wide data: boss mode with an empty member id. Any other id
            // switches to the single-member layout, filtered by that id.
            Long userId = wxContactInfo.getId();

            // Counts are zeroed before the reload, so old figures are not shown while the new ones
            // load.
            showCounts(null);

            if(userId == null)
            {
                setBossMode(true);
                presenter.setKuickUserId("");
            }
            else
            {
                setBossMode(false);
                presenter.setKuickUserId(String.valueOf(userId));
            }

            // The reload uses the new member filter together with the range and account already
            // stored in presenter.
            presenter.loadSummary();
            presenter.loadReports();
            presenter.loadRankings();
        }
    }

    /**
     * Boss mode shows the company total block and both customer chart sections. The single-member
     * mode shows the member total instead and hides those sections.
     */
    private void setBossMode(boolean isBoss)
    {
        if(isBoss)
        {
            bossTotalView.setVisibility(View.VISIBLE);
            totalView.setVisibility(View.GONE);
            totalCustomerLayout.setVisibility(View.VISIBLE);
            newCustomerLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            bossTotalView.setVisibility(View.GONE);
            totalView.setVisibility(View.VISIBLE);
            totalCustomerLayout.setVisibility(View.GONE);
            newCustomerLayout.setVisibility(View.GONE);
        }
    }

    void showCounts(List<CountEntity> countList)
    {
        // Every label is reset to zero first, so a measure missing from the list, or an empty or
        // null list, shows 0 rather than an older value.
        allCountText.setText(getString(R.string.total_customer_text).concat(" :0"));
        bossNewCustomerNumText.setText("0");
        claimNumText.setText("0");
        bossClaimNumText.setText("0");
        communicationNumText.setText("0");
        bossCommunicationNumText.setText("0");
        circleNumText.setText("0");
        bossCircleNumText.setText("0");
        if (countList == null || countList.isEmpty())
        {
            return;
        }
        String text;
        // Each entry is routed by its measure key. Unknown keys are ignored, and a repeated key
        // overwrites the earlier value.
        for(CountEntity countEntity : countList)
        {
            String measure = countEntity.getMeasure();
            text = String.valueOf(countEntity.getCount());
            if("customer_count".equals(measure))
            {
                // The total count is written into one label as "<label text> :<count>".
                allCountText.setText(getString(R.string.total_customer_text).concat(" :").concat(text));
            }
            else if("new_customer_count".equals(measure))
            {
                // New customers have only a boss label. The other matched counts below fill both
                // labels of their pair.
                bossNewCustomerNumText.setText(text);
            }
            else if("claim_customer_count".equals(measure))
            {
                claimNumText.setText(text);
                bossClaimNumText.setText(text);
            }
            else if("im_customer_count".equals(measure))
            {
                communicationNumText.setText(text);
                bossCommunicationNumText.setText(text);
            }
            else if("im_interact_count".equals(measure))
            {
                circleNumText.setText(text);
                bossCircleNumText.setText(text);
            }
        }
    }

    void showReports(List<ReportEntity> reportList, boolean isHour)
    {
        // A null or empty list returns at once and leaves every chart with its earlier data.
        if(reportList == null || reportList.isEmpty())
        {
            return;
        }
        // Like and comment counts are drawn together in one chart
        List<ReportEntity.Data> likeCountList = null;
        List<ReportEntity.Data> commentCountList = null;
        // Four measures draw their chart as soon as they are seen. Likes and comments are only
        // collected during the loop.
        for(ReportEntity reportEntity : reportList)
        {
            String measure = reportEntity.getMeasure();
            List<ReportEntity.Data> dataList = reportEntity.getData();
            if("new_customer_count".equals(measure))
            {
                drawNewTotalCustomerChart(dataList,isHour);
            }
            else if("customer_count".equals(measure))
            {
                drawTotalCustomerChart(dataList,isHour);
            }
            else if("claim_customer_count".equals(measure))
            {
                drawClaimChart(dataList,isHour);
            }
            else if("im_customer_count".equals(measure))
            {
                drawCommunicationChart(dataList,isHour);
            }
            else if("im_like_count".equals(measure))
            {
                likeCountList = dataList;
            }
            else if("im_comment_count".equals(measure))
            {
                commentCountList = dataList;
            }
        }
        // Runs once after the loop whenever the list was non-empty, even when neither like nor
        // comment data came, which then draws an empty two-series chart.
        drawLikeCommentChart(likeCountList,commentCountList,isHour);
    }

    void showNewCustomerRank(List<RankingEntity> rankList, final String startTime, final String endTime)
    {
        // The first child is the title row. It is saved, the container is cleared, and the title
        // is added back, so the layout must already hold it.
        View titleView = newCountRankLayout.getChildAt(0);
        newCountRankLayout.removeAllViews();
        newCountRankLayout.addView(titleView);
        if(rankList == null || rankList.isEmpty())
        {
            return;
        }
        // At most five ranked rows are added. On a sixth entry a "more" row is added and the loop
        // stops, e.g. 7 entries give rows NO1 to NO5 plus "more", while 5 entries give no "more"
        // row.
        for(int i = 0; i < rankList.size(); i ++)
        {
            if(i == 5)
            {
                RankView rankView = new RankView(this);
                rankView.setLeftTextVisible(false);
                rankView.setRightTextVisible(false);
                rankView.setMoreVisible(true);
                rankView.setMoreListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The full ranking opens with this list's title, the range passed in and
                        // the measure key, so the next screen can query the same data.
                        Intent intent = new Intent(StatisticsActivity.this, RankingActivity.class);
                        intent.putExtra("key_title", getString(R.string.new_customer_rank));
                        intent.putExtra("key_start_time", startTime);
                        intent.putExtra("key_end_time", endTime);
                        intent.putExtra("key_measure", "new_customer_count");
                        startActivity(intent);
                    }
                });
                newCountRankLayout.addView(rankView);
                break;
            }
            RankingEntity rankingEntity = rankList.get(i);
            RankingEntity.User user = rankingEntity.getUser();
            RankingEntity.Summary summary = rankingEntity.getSummary();
            // Row labels number from 1, so index 0 becomes "NO1. " followed by the user name.
            String name = "NO".concat(String.valueOf(i + 1)).concat(". ").concat(user.getName());
            int newCustomerCount = summary.getNew_customer_count();
            RankView rankView = new RankView(this);
            rankView.setLineVisible(true);
            rankView.setLeftText(name);
            rankView.setRightText(String.valueOf(newCustomerCount));
            newCountRankLayout.addView(rankView);
        }
    }

    /**
     * Same layout as showNewCustomerRank, but it ranks by interaction count.
     */
    void showCircleRank(List<RankingEntity> rankList, final String startTime, final String endTime)
    {
        // The title row is kept while all ranking rows are replaced.
        View titleView = circleRankLayout.getChildAt(0);
        circleRankLayout.removeAllViews();
        circleRankLayout.addView(titleView);
        if(rankList == null || rankList.isEmpty())
        {
            return;
        }
        // Five ranked rows at most. A sixth entry adds the "more" row and ends the loop.
        for(int i = 0; i < rankList.size(); i ++)
        {
            if(i == 5)
            {
                RankView rankView = new RankView(this);
                rankView.setLeftTextVisible(false);
                rankView.setRightTextVisible(false);
                rankView.setMoreVisible(true);
                rankView.setMoreListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(StatisticsActivity.this, RankingActivity.class);
                        intent.putExtra("key_title", getString(R.string.circle_rank));
                        intent.putExtra("key_start_time", startTime);
                        intent.putExtra("key_end_time", endTime);
                        // The full ranking is opened for the interaction measure over the same
                        // range.
                        intent.putExtra("key_measure", "im_interact_count");
                        startActivity(intent);
                    }
                });
                circleRankLayout.addView(rankView);
                break;
            }
            RankingEntity rankingEntity = rankList.get(i);
            RankingEntity.User user = rankingEntity.getUser();
            RankingEntity.Summary summary = rankingEntity.getSummary();
            String name = "NO".concat(String.valueOf(i + 1)).concat(". ").concat(user.getName());
            // The right column shows each user's interaction count from the summary.
            int imInteractCount = summary.getIm_interact_count();
            RankView rankView = new RankView(this);
            rankView.setLineVisible(true);
            rankView.setLeftText(name);
            rankView.setRightText(String.valueOf(imInteractCount));
            circleRankLayout.addView(rankView);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes an open account picker, then the date overlay, and only after that
        // leaves the activity.
        if(accountPicker != null && accountPicker.isShowing())
        {
            accountPicker.dismiss();
        }
        else if(chooseDateLayout.getVisibility() == View.VISIBLE)
        {
            chooseDateLayout.setVisibility(View.GONE);
        }
        else
        {
            super.onBackPressed();
        }
    }
}
