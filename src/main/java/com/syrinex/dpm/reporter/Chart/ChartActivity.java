/*
 * Shows disaster statistics as either a pie chart with a statistics list or a stacked bar chart,
 * fetched through a ChartPresenter that reports back through the ChartInterface.ViewModel
 * callbacks. onCreate binds the views and seeds today's date, wires the click handlers, then
 * requests pie data. Every request path hides the content, shows the progress dialog and calls the
 * presenter; each callback dismisses the dialog and fills the views. requestDate and the day,
 * month and year fields are shared by the arrows, the calendar, the year dialog and the type
 * filter, and setSelectedAndCompareDate brings the fields back in line with requestDate after each
 * pie load.
 */
package com.syrinex.dpm.reporter.Chart;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.Chart.Adapter.PiechartAdapter;
import com.syrinex.dpm.reporter.Chart.Model.ResultBarChart;
import com.syrinex.dpm.reporter.Chart.Model.ResultPieChart;
import com.syrinex.dpm.reporter.Chart.Model.ResultYearData;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Chart.MyXAxisValueFormatter;
import com.syrinex.dpm.reporter.UI.Dialog.CalendarBottomDialog.CalendarBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ChartTypeBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;
import com.syrinex.dpm.reporter.UI.Dialog.YearDataDialog.YearDataDialog;
import com.syrinex.dpm.reporter.Utils.BuddhistCalendar;
import com.syrinex.dpm.reporter.Utils.UtilTime;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ChartActivity extends AppCompatActivity implements ChartInterface.ViewModel {

    /**
     * selectedDate is the text shown in tvDate. requestDate is the date sent with each request and
     * is parsed as yyyy-MM-dd. The day, month and year fields start at -1 and are first filled in
     * initView.
     */
    private String selectedDate = "";
    /**
     * The arrows step it by one day, and a chart type change resets it to today.
     */
    private String requestDate = "";
    private int mSelectedDay = -1;
    private int mSelectedMonth = -1;
    private int mSelectedYear = -1;
    /**
     * 0 means the per-day pie view with the calendar arrows, 1 and 2 load the stacked bar chart,
     * and any other value loads a pie view with the year picker. It is sent to the presenter as a
     * decimal string.
     */
    private int selectedChartType = 0;

    private ChartPresenter mPresenter;
    /**
     * Shown by every request method and dismissed in every callback, onError included, so a
     * request that never calls back leaves it on screen.
     */
    private ProgressDialog mProgressDialog;

    private TextView tvBack, tvDate, tvYear, tvChartType, tvPercent, tvPlace;
    private LinearLayout spnDate, spnYear, llyCalendar;
    private ImageView imvBack, imvNextDay, imvPrevDay, imvFilter;
    private RelativeLayout rlyChartContent;
    private PieChart pieChart;
    private BarChart barChart;
    private RecyclerView rcvNews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        // initView must run before onClickListener and getPieChartData, because both use the views
        // and the presenter it assigns and would throw a NullPointerException on null fields.
        initView();
        onClickListener();
        /* Load Pie chart from present by default */
        getPieChartData();
    }

    @Override
    public void onError(String message) {
        // Hides the chart content so a failed load doesn't leave the previous chart showing. A
        // null message falls back to the default error text.
        mProgressDialog.dismiss();
        rlyChartContent.setVisibility(View.GONE);
        final OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setTitle(R.string.text_sorry_err_msg);
        dialog.setMessage(message == null ? getResources().getString(R.string.text_default_err_msg) : message);
        dialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onLoadPieChartDetailSuccess(ResultPieChart.Result result) {

        mProgressDialog.dismiss();
        // The content stays hidden from the request until data arrives here.
        rlyChartContent.setVisibility(View.VISIBLE);
        rlyChartContent.setFocusableInTouchMode(true);

        /*
         * For user interaction */

            if (selectedChartType == 0) {

                // Type 0 is browsed by day, so the calendar row with the arrows shows. Any other
                // type that reaches the pie callback is browsed by year.
                spnYear.setVisibility(View.GONE);
                llyCalendar.setVisibility(View.VISIBLE);

            } else {

                spnYear.setVisibility(View.VISIBLE);
                llyCalendar.setVisibility(View.GONE);
            }

        /*
         * Get & set selected date from user*/
            setSelectedAndCompareDate();
            // selectedDate was just rebuilt from requestDate, so after an arrow press the label
            // shows the date that was actually requested.
            tvDate.setText(selectedDate);

        /*
         * Set Data*/
            tvChartType.setText(result.getChart_type());
            tvPlace.setText(result.getPlace());
            // An empty array clears the chart, so the library draws its no-data text, here in
            // black, instead of a stale pie.
            if (result.getPieChart().length > 0) {
                pieChart.clear();
                setPiechartData(result.getPieChart());
            } else {
                pieChart.setNoDataTextColor(getResources().getColor(R.color.black000));
                pieChart.clear();
            }

        /*
         * Set recyclerview data*/
            setNewsAdapter(result.getStatistic());

    }

    @Override
    public void onLoadStackBarChartDetailSuccess(ResultBarChart.Result result) {

        // Unlike the pie callback, this leaves the date pickers, the arrow state and the selected
        // fields alone. getBarChartData has already hidden the pickers.
        mProgressDialog.dismiss();
        rlyChartContent.setVisibility(View.VISIBLE);
        rlyChartContent.setFocusableInTouchMode(true);

        tvChartType.setText(result.getChart_type());
        tvPlace.setText(result.getPlace());
        if (result.getBar_chart().length > 0) {
            barChart.clear();
            setStackBarchartData(result.getBar_chart());
        } else {
            barChart.setNoDataTextColor(getResources().getColor(R.color.black000));
            barChart.clear();
        }


    }

    @Override
    public void onLoadYearDataSuccess(ResultYearData.Result result) {

        mProgressDialog.dismiss();
        // When the year list is null or empty, no dialog opens and the tap only flashes the
        // progress dialog.
        if (result.getYear_data() != null && result.getYear_data().size() > 0) {

            YearDataDialog dialog = new YearDataDialog(ChartActivity.this, result.getYear_data(), mSelectedYear, new YearDataDialog.OnItemClickListener() {

                @Override
                public void onItemSelectedListener(int year, String syear) {

                    // Day and month are reset before computeRequestDate, because it builds the
                    // request date from these three fields. Calling it earlier would keep the old
                    // day and month.
                    mSelectedYear = year;
                    mSelectedDay = 1;
                    mSelectedMonth = Calendar.JANUARY;
                    requestDate = getRequestDate();
                    tvYear.setText(syear);
                    // Reloads with the current selectedChartType for the first of January of the
                    // chosen year. The pie callback then resyncs the fields and the arrow state
                    // from requestDate.
                    getPieChartData();
                }
            });
            dialog.show();
        }

    }

    /**
     * Binds every view and creates the progress dialog and the presenter, then seeds all of the
     * date state from the same Calendar instance, so the label, the fields and requestDate all
     * start on today.
     */
    private void initView(){

        pieChart = findViewById(R.id.pieChart_chartAct);
        barChart = findViewById(R.id.barChart__chartAct);
        rcvNews = findViewById(R.id.rcvDisasterStat_chartAct);
        imvBack = findViewById(R.id.imvBack_chartAct);
        imvPrevDay = findViewById(R.id.imvPrevDay_chartAct);
        imvNextDay = findViewById(R.id.imvNextDay_chartAct);
        imvFilter = findViewById(R.id.imvFilterBtn_chartAct);
        tvBack = findViewById(R.id.txvBack_chartAct);
        tvDate = findViewById(R.id.tvDate_chartAct);
        tvYear = findViewById(R.id.tvYear_chartAct);
        tvChartType = findViewById(R.id.tvChartType_chartAct);
        tvPercent = findViewById(R.id.tvPercent_chartAct);
        tvPlace = findViewById(R.id.tvPlace_chartAct);
        rlyChartContent = findViewById(R.id.rlyChartContent_chartAct);
        llyCalendar = findViewById(R.id.llyCalendar_chartAct);
        spnYear = findViewById(R.id.spnYear_chartAct);
        spnDate = findViewById(R.id.spnDate_chartAct);

        mProgressDialog = new ProgressDialog(this);
        mPresenter = new ChartPresenter(this, this);

        /* Set initial date */
        Calendar c = Calendar.getInstance();
        selectedDate = UtilTime.getInstance().getCurrentDateString(c);
        mSelectedDay = c.get(Calendar.DAY_OF_MONTH);
        mSelectedMonth = c.get(Calendar.MONTH);
        mSelectedYear = c.get(Calendar.YEAR);
        requestDate = getRequestDate();
        tvDate.setText(selectedDate);
        // The first date is today, so there is no next day yet. setSelectedAndCompareDate enables
        // the arrow once requestDate is before today.
        imvNextDay.setEnabled(false);
        imvNextDay.setImageResource(R.mipmap.ic_arrow_next_gray);
        // The label year is the Gregorian year plus BuddhistCalendar.BUDDHIST_ERA_OFFSET, while
        // the stored fields and requestDate keep the Gregorian year.
        tvYear.setText("ปี " + (mSelectedYear + BuddhistCalendar.BUDDHIST_ERA_OFFSET));
    }
    /**
     * Formats the three selected fields as a date on a fresh Calendar. Calendar is lenient and
     * fields are resolved only when read, so out-of-range combinations roll over. For example,
     * year 2023, FEBRUARY and day 31 give 3 March 2023.
     */
    private String getRequestDate() {

        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, mSelectedYear);
        c.set(Calendar.MONTH, mSelectedMonth);
        c.set(Calendar.DAY_OF_MONTH, mSelectedDay);

        return UtilTime.getInstance().getTimeFormat(c);
    }

    private void onClickListener(){

        // The back image and the back text behave the same.
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        spnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalendar();
            }
        });

        spnYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showYearDialog();
            }
        });

        imvPrevDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only requestDate moves here. The arrow state and the selected fields are
                    // refreshed after the pie data loads.
                    requestDate = UtilTime.previousDateString(requestDate);
                    getPieChartData();

                } catch (ParseException e) {
                    // Unparseable date: keep the current one
                }
            }
        });

        imvNextDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Mirrors the previous-day handler. It is reachable only while the arrow is
                    // enabled, that is, while the loaded date is not today.
                    requestDate = UtilTime.NextDateString(requestDate);
                    getPieChartData();

                } catch (ParseException e) {
                    // Unparseable date: keep the current one
                }
            }
        });

        imvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the current type so it can start from it, and the callback
                // below applies the new choice.
                ChartTypeBottomDialog dialog = new ChartTypeBottomDialog(ChartActivity.this, selectedChartType, new ChartTypeBottomDialog.OnItemClickListener() {

                    @Override
                    public void onChartTypeChange(int chartType) {
                        selectedChartType = chartType;
                        /* Reset to today's date */
                        requestDate = UtilTime.getInstance().getTimeFormat(Calendar.getInstance());
                        // Types 1 and 2 are the bar views. Every other value, 0 included, goes to
                        // the pie view.
                        if (chartType == 1 || chartType == 2){
                            getBarChartData();
                        }else{
                            getPieChartData();
                        }
                    }
                });
                dialog.show();

            }
        });
    }

    /**
     * Parses requestDate and today's date through the same yyyy-MM-dd format, so both sit at
     * midnight and the time of day can't affect the comparison. If requestDate is one day before
     * today, the dates differ and the next arrow is enabled. On a parse failure nothing changes,
     * the arrow state included.
     */
    private void setSelectedAndCompareDate(){
        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = dateFormat.parse(requestDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            /* Compare date */
            Calendar todayCalendar = Calendar.getInstance();
            Date todayDate = dateFormat.parse(UtilTime.getInstance()
                    .getTimeFormat(todayCalendar));
            todayCalendar.setTime(todayDate);
            // Equality holds only on the same day. Any other date, earlier or later, enables the
            // arrow.
            if (calendar.getTime().equals(todayCalendar.getTime())) {
                imvNextDay.setEnabled(false);
                imvNextDay.setImageResource(R.mipmap.ic_arrow_next_gray);
            } else {
                imvNextDay.setEnabled(true);
                imvNextDay.setImageResource(R.mipmap.ic_arrow_next);
            }

            /* Set dialog selected date */
            selectedDate = UtilTime.getInstance().getCurrentDateString(calendar);
            mSelectedDay = calendar.get(Calendar.DAY_OF_MONTH);
            mSelectedMonth = calendar.get(Calendar.MONTH);
            mSelectedYear = calendar.get(Calendar.YEAR);

        } catch (ParseException e) {
            // Unparseable date: keep the previous selection
        }
    }

    /**
     * Builds a new layout manager and adapter on each load, which replaces the previous list with
     * the new statistics.
     */
    private void setNewsAdapter(ResultPieChart.Result.Statistic[] statistic){

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        PiechartAdapter adapter = new PiechartAdapter(this, statistic);
        rcvNews.setLayoutManager(layoutManager);
        rcvNews.setAdapter(adapter);
    }

    /**
     * Builds one slice per detail, whose value is its percent and whose label is its type name.
     * Each color is parsed from the detail's color string, at the same index as its entry.
     * Color.parseColor throws IllegalArgumentException on a string it doesn't recognize.
     */
    private void setPiechartData(ResultPieChart.Result.PieChartDetail [] pieChartDetails){

        Typeface piechartTextFont = Typeface.createFromAsset(getAssets(),"fonts/ThaiSansNeue-SemiBold.ttf");
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colorList = new ArrayList<>();
        for (int i = 0 ; i < pieChartDetails.length ; i++){

            ResultPieChart.Result.PieChartDetail chartDetail = pieChartDetails[i];
            entries.add(new PieEntry(chartDetail.getDisaster_percent_value(), chartDetail.getDisaster_type_name()));
            colorList.add(Color.parseColor(chartDetail.getDisaster_color()));
        }
        PieDataSet dataSet = new PieDataSet(entries, ""); // add entries to dataset
        dataSet.setValueTextSize(20);
        dataSet.setValueTextColor(getResources().getColor(R.color.whiteFFF));
        dataSet.setValueTypeface(piechartTextFont);
        // A zero shift keeps a selected slice from being pushed outward.
        dataSet.setSelectionShift(0f);
        dataSet.setColors(colorList);

        Legend l = pieChart.getLegend();
        l.setFormSize(15f);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setWordWrapEnabled(true);
        l.setTypeface(piechartTextFont);
        l.setTextSize(16f);
        l.setTextColor(getResources().getColor(R.color.gray9b9b9b));
        l.setXEntrySpace(10f);
        l.setYEntrySpace(0f);

        PieData piechartData = new PieData(dataSet);
        // Values are shown as given, with two decimals and a percent sign, so 12.5 shows as 12.50
        // followed by the sign.
        piechartData.setValueFormatter(new PercentFormatter(new DecimalFormat("###,###,##0.00")));
        pieChart.setData(piechartData);
        pieChart.setNoDataTextColor(getResources().getColor(R.color.black000));

        Description description = new Description();
        // An empty description hides the library's default chart label.
        description.setText("");
        pieChart.setDescription(description);
        pieChart.setRotationEnabled(false);
        // Slice labels are turned off because the legend below the chart carries the type names.
        pieChart.setDrawEntryLabels(false);
        // The negative bottom offset pulls the legend closer to the pie.
        pieChart.setExtraOffsets(6, 0f, 6, -10f);
        pieChart.invalidate();
    }

    /**
     * Builds one stacked bar per detail at x = i, with one stack segment per chart_data item. The
     * caller passes only non-empty arrays, so barChartTypeList is set before it is used.
     */
    private void setStackBarchartData(ResultBarChart.Result.BarChartDetail[] barChartDetails){

        Typeface barItemTextFont = Typeface.createFromAsset(getAssets(),"fonts/ThaiSansNeue-SemiBold.ttf");
        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<Integer> colorList = new ArrayList<>();
        String [] barChartTypeList = null;
        // One date per bar, handed to MyXAxisValueFormatter for the x axis labels.
        String [] barChartDateList = new String[barChartDetails.length];
        for (int i = 0 ; i < barChartDetails.length ; i++){

            ResultBarChart.Result.BarChartDetail chartDetail = barChartDetails[i];
            ResultBarChart.Result.BarChartDetail.ChartData [] chartDataResult = chartDetail.getChart_data();
            float [] stackDisasterValue = new float[chartDataResult.length];
            // This is reallocated for every detail, so the stack labels come from the last detail.
            // Segments are matched by position j, so each detail is expected to list its types in
            // the same order.
            barChartTypeList = new String[chartDataResult.length];
            for (int j = 0 ; j < chartDataResult.length; j++){
                stackDisasterValue[j] = chartDataResult[j].getDisaster_percent_value();
                // add(j, …) inserts at position j, which pushes earlier colors back. With two
                // details of two types each, the list ends as [a1, b1, a0, b0], so the first
                // colors, the ones stacks use by index, are the last detail's.
                colorList.add(j, Color.parseColor(chartDataResult[j].getDisaster_color()));
                barChartTypeList[j] = chartDataResult[j].getDisaster_type_name();
            }
            barChartDateList[i] = chartDetail.getChart_date();
            entries.add(new BarEntry(i, stackDisasterValue));
        }
        BarDataSet dataSet = new BarDataSet(entries, "");
        dataSet.setStackLabels(barChartTypeList);
        dataSet.setHighlightEnabled(false);
        dataSet.setValueTypeface(barItemTextFont);
        dataSet.setValueTextSize(16f);
        dataSet.setValueTextColor(getResources().getColor(R.color.gray9b9b9b));
        dataSet.setValueTypeface(barItemTextFont);
        dataSet.setColors(colorList);

        BarData barData = new BarData(dataSet);
        // Bar labels use whole numbers, so 12.5 shows as 13 with a percent sign.
        barData.setValueFormatter(new PercentFormatter(new DecimalFormat("###,###,##0")));
        barData.removeDataSet(1);
        // Each bar takes 0.6 of one x unit, which leaves gaps between the days.
        barData.setBarWidth(.6f);

        Legend legend = barChart.getLegend();
        legend.setWordWrapEnabled(true);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setYEntrySpace(5f);
        legend.setDrawInside(false);
        legend.setFormSize(15f);
        legend.setXEntrySpace(10f);


        Description description = new Description();
        description.setText("");
        barChart.setDescription(description);

        YAxis leftAxisY = barChart.getAxisLeft();
        leftAxisY.setTypeface(barItemTextFont);
        leftAxisY.setTextSize(16f);
        leftAxisY.setTextColor(getResources().getColor(R.color.gray9b9b9b));
        leftAxisY.setDrawAxisLine(false);
        leftAxisY.setDrawGridLines(true);
        leftAxisY.setDrawZeroLine(true);
        // A fixed zero floor makes every stack start at the baseline.
        leftAxisY.setAxisMinimum(0f);

        XAxis xAxis = barChart.getXAxis();
        // One label is requested per bar, so each date can be shown.
        xAxis.setLabelCount(entries.size());
        xAxis.setValueFormatter(new MyXAxisValueFormatter(barChartDateList));
        // Dates are rotated vertically so that many labels fit under narrow bars.
        xAxis.setLabelRotationAngle(-90f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(16f);
        xAxis.setTypeface(barItemTextFont);
        xAxis.setTextColor(getResources().getColor(R.color.gray9b9b9b));
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setYOffset(5f);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);

        barChart.setData(barData);
        barChart.setNoDataTextColor(getResources().getColor(R.color.black000));
        // Touch is off, which matches the disabled highlighting above. The chart is display only.
        barChart.setTouchEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setExtraOffsets(0,0,0,20);
        // Pads the x range by half a bar, so the first and last bars aren't clipped.
        barChart.setFitBars(true);
        barChart.invalidate();

    }

    /**
     * Switches the layout to the pie views and hides the bar chart and the percent label. The
     * calendar and year picker visibility is left to the pie callback.
     */
    private void getPieChartData(){

        /*
         * View */
        rlyChartContent.setVisibility(View.GONE);
        barChart.setVisibility(View.GONE);
        tvPercent.setVisibility(View.GONE);
        pieChart.setVisibility(View.VISIBLE);
        rcvNews.setVisibility(View.VISIBLE);

        mProgressDialog.show();
        // The type goes as a decimal string, for example 0 becomes "0", with the current
        // requestDate.
        mPresenter.getPieChartDetail(selectedChartType + "", requestDate);

    }

    /**
     * The bar view hides both the day and year pickers, so its request always uses the current
     * requestDate.
     */
    private void getBarChartData() {

        /* layout interaction */
        rlyChartContent.setVisibility(View.GONE);
        barChart.setVisibility(View.VISIBLE);
        tvPercent.setVisibility(View.VISIBLE);
        llyCalendar.setVisibility(View.GONE);
        spnYear.setVisibility(View.GONE);
        pieChart.setVisibility(View.GONE);
        rcvNews.setVisibility(View.GONE);

        mProgressDialog.show();
        // Uses the same string conversion for the type as the pie request.
        mPresenter.getStackBarChartDetail(selectedChartType + "", requestDate);
    }

    private void showCalendar() {
        // The dialog opens on the current selected fields. Only single dates are used.
        CalendarBottomDialog dialog = new CalendarBottomDialog(ChartActivity.this, false, mSelectedDay, mSelectedMonth, mSelectedYear, new CalendarBottomDialog.OnItemTouchListener() {
            @Override
            public void onSelectOneDate(int selectedDay, int selectedMonth, int selectedYear, String date) {
                mSelectedDay = selectedDay;
                mSelectedMonth = selectedMonth;
                mSelectedYear = selectedYear;
                // The fields must be assigned before getRequestDate, because it builds the date
                // from them.
                requestDate = getRequestDate();
                getPieChartData();
            }

            @Override
            public void onSelectDateRange(int fromDay, int fromMonth, int fromYear, int toDay, int toMonth, int toYear, String fromDate, String toDate) {
                /* Ignore date range part */
            }
        });
        dialog.show();
    }

    private void showYearDialog() {
        // The year list is fetched on every tap. The dialog opens in onLoadYearDataSuccess, and a
        // failure ends in onError.
        mProgressDialog.show();
        mPresenter.getYearData();

    }

    /**
     * Returns the date that the next or most recent request uses.
     */
    public static String getRequestDateValue(ChartActivity activity) {
        return activity.requestDate;
    }

}
