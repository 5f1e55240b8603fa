/*
 * Shows a pie chart of one disaster type's figures by zone, with headline figures and a list of
 * statistics below it. onCreate reads the intent extras before initView, because initView parses
 * disasterJson. getPieChartData runs last because it needs the mProgressDialog and mPresenter that
 * initView creates. While a request is running, the chart content is hidden and a progress dialog
 * is shown; DisasterChartPresenter then answers through onLoadPieChartDetailSuccess or onError,
 * and both dismiss the dialog. The filter button opens a bottom dialog whose choice replaces
 * selectedDisasterType and requests the data again.
 */
package com.syrinex.dpm.reporter.Chart.DisasterChart;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.Chart.DisasterChart.Adapter.DisasterPieChartAdapter;
import com.syrinex.dpm.reporter.Chart.Model.ResultDisasterPieChart;
import com.syrinex.dpm.reporter.Main.Model.ResultHome;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.DisaterCardDialog.DisasterCardFilterBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DisasterChartActivity extends AppCompatActivity implements DisasterChartInterface.ViewModel {

    private PieChart pieChart;
    private RecyclerView rcvNews;
    private ImageView imvBack, imvFilter;
    private TextView tvBack, tvChartType, tvPlace, tvPercent;
    private RelativeLayout rlyChartContent;
    private ProgressDialog mProgressDialog;
    private DisasterChartPresenter mPresenter;
    /**
     * The type sent to the presenter. It is replaced from the "disaster_type" extra when extras
     * exist and by each filter choice.
     */
    private String selectedDisasterType = "";
    /**
     * JSON strings from the "disaster_list" extra. It stays null when there are no extras or the
     * key is absent, and then initView hides the filter button.
     */
    private ArrayList<String> disasterJson = null;
    /**
     * Filled from disasterJson in initView and handed to the filter dialog.
     */
    private ArrayList<ResultHome.Result.DisasterStat> disasterStats = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_disaster_chart);

        getDataIntent();
        initView();
        onClickListener();
        getPieChartData();
    }

    private void getDataIntent(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // Bundle.getStringArrayList returns null when the key is missing.
            disasterJson = bundle.getStringArrayList("disaster_list");

            selectedDisasterType = bundle.getString("disaster_type", "");

        }
    }

    /**
     * Hides the old content before the request so it is not shown while new data loads.
     */
    private void getPieChartData(){
        rlyChartContent.setVisibility(View.GONE);
        mProgressDialog.show();
        mPresenter.getDisasterPieChartDetail(selectedDisasterType);
    }

    private void initView(){
        pieChart = findViewById(R.id.pieChart_disasterChartAct);
        rcvNews = findViewById(R.id.rcvDisasterStat_disasterChartAct);
        imvBack = findViewById(R.id.imvBack_disasterChartAct);
        imvFilter = findViewById(R.id.imvFilterBtn_disasterChartAct);
        tvBack = findViewById(R.id.txvBack_disasterChartAct);
        tvChartType = findViewById(R.id.tvChartType_disasterChartAct);
        tvPercent = findViewById(R.id.tvPercent_disasterChartAct);
        tvPlace = findViewById(R.id.tvPlace_disasterChartAct);
        rlyChartContent = findViewById(R.id.rlyChartContent_disasterChartAct);
        mProgressDialog = new ProgressDialog(this);
        mPresenter = new DisasterChartPresenter(this, this);

        // A non-null but empty list leaves disasterStats empty, yet the filter button stays
        // visible.
        if (disasterJson != null){
            if (disasterJson.size() > 0){
                for (int i = 0; i < disasterJson.size(); i++){
                    ResultHome.Result.DisasterStat stat = new Gson().fromJson(disasterJson.get(i),
                            ResultHome.Result.DisasterStat.class);

                    // Because the list starts empty and i counts up from zero, add(i, stat)
                    // appends in order.
                    disasterStats.add(i, stat);
                }
            }
        } else {
            imvFilter.setVisibility(View.GONE);
        }

    }

    private void onClickListener(){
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

        imvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built anew on each click from the current disasterStats. Its
                // callback repeats getPieChartData's steps with the chosen type.
                DisasterCardFilterBottomDialog filterDialog = new DisasterCardFilterBottomDialog(DisasterChartActivity.this,
                        disasterStats, new DisasterCardFilterBottomDialog.OnItemClickListener() {
                    @Override
                    public void onDisasterCardClicked(String disasterType) {
                        rlyChartContent.setVisibility(View.GONE);
                        selectedDisasterType = disasterType;
                        mProgressDialog.show();
                        mPresenter.getDisasterPieChartDetail(selectedDisasterType);
                    }
                });
                filterDialog.show();
            }
        });

    }

    /**
     * Every successful load installs a new layout manager and a new adapter, replacing the
     * previous ones.
     */
    private void setNewsAdapter(int chartType, String chartTypeName, String percentColor, ResultDisasterPieChart.Result.Statistic[] statistics){
        LinearLayoutManager layoutManager = new LinearLayoutManager(DisasterChartActivity.this, LinearLayoutManager.VERTICAL, false);
        DisasterPieChartAdapter adapter = new DisasterPieChartAdapter(DisasterChartActivity.this, chartType, chartTypeName, percentColor, statistics);

        rcvNews.setLayoutManager(layoutManager);
        rcvNews.setAdapter(adapter);
    }

    /**
     * Builds one PieEntry per element, using getDisaster_percent_value as the value and
     * getDisaster_zone as the label. Labels are not drawn on the slices, so the zones appear only
     * in the legend, and colorList stays index-aligned with entries.
     */
    private void setPiechartData(String chartTitle, ResultDisasterPieChart.Result.DisasterPieChartDetail[] array){

        Typeface tf =  Typeface.createFromAsset(getAssets(),"fonts/ThaiSansNeue-SemiBold.ttf");

        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colorList = new ArrayList<>();

        for (int i = 0; i < array.length; i++) {
            entries.add(new PieEntry(array[i].getDisaster_percent_value(), array[i].getDisaster_zone()));
            // A slice without a color is drawn grey, so that color i stays with slice i.
            if (array[i].getDisaster_color() != null){
                colorList.add(Color.parseColor(array[i].getDisaster_color()));
            } else {
                colorList.add(getResources().getColor(R.color.gray9b9b9b));
            }
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setValueTextSize(20f);
        dataSet.setValueTextColor(getResources().getColor(R.color.whiteFFF));
        dataSet.setValueTypeface(tf);
        // A selection shift of zero keeps a tapped slice from moving outward.
        dataSet.setSelectionShift(0f);
        dataSet.setColors(colorList);

        Legend legend = pieChart.getLegend();
        legend.setFormSize(15f); // set the size of the legend forms/shapes
        legend.setForm(Legend.LegendForm.SQUARE); // set what type of form/shape should be used
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        legend.setWordWrapEnabled(true);
        legend.setTypeface(tf);
        legend.setTextSize(16f);
        legend.setTextColor(getResources().getColor(R.color.gray9b9b9b));
        legend.setXEntrySpace(10f);
        legend.setYEntrySpace(0f);

        PieData data = new PieData(dataSet);
        // Values are shown as given, not recomputed as shares, because percent mode is not
        // enabled. PercentFormatter adds the sign, so 12.5 is shown as 12.50 followed by a percent
        // sign.
        data.setValueFormatter(new PercentFormatter(new DecimalFormat("###,###,##0.00")));
        pieChart.setData(data);
        pieChart.setNoDataTextColor(getResources().getColor(R.color.black000));

        Description description = new Description();
        description.setText("");
        pieChart.setDescription(description);
        pieChart.setRotationEnabled(false);

        pieChart.setDrawEntryLabels(false);
        pieChart.setCenterText(chartTitle);
        pieChart.setCenterTextColor(getResources().getColor(R.color.gray9b9b9b));
        pieChart.setCenterTextSize(16f);
        pieChart.setCenterTextTypeface(tf);
        // The offsets are left, top, right and bottom, in that order. The negative bottom offset
        // trims space below the chart.
        pieChart.setExtraOffsets(6, 0, 6, -10);
        // Forces a redraw so the new data, colors and legend appear.
        pieChart.invalidate();
    }

    //Interface method

    @Override
    public void onError(String message) {
        // The content stays hidden after an error, so the last chart is not shown again until a
        // later request succeeds. A null message, which the presenter sends on transport failure,
        // falls back to text_default_err_msg.
        mProgressDialog.dismiss();
        rlyChartContent.setVisibility(View.GONE);

        OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setMessage((message == null) ? getResources().getString(R.string.text_default_err_msg): message);
        dialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onLoadPieChartDetailSuccess(ResultDisasterPieChart.Result result) {
        mProgressDialog.dismiss();
        rlyChartContent.setVisibility(View.VISIBLE);
        rlyChartContent.setFocusableInTouchMode(true);

        tvChartType.setText(result.getChart_title());
        tvPlace.setText(result.getPlace());
        // The number is set first and a "%" is appended with its own absolute size from font_22,
        // so only the sign is resized; for example, "45" becomes "45%". The color parsed next
        // applies to the whole text.
        tvPercent.setText(result.getOverall_percent());

        int pixelSize = getResources().getDimensionPixelSize(R.dimen.font_22);
        SpannableString percent = new SpannableString("%");
        percent.setSpan(new AbsoluteSizeSpan(pixelSize), 0, percent.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvPercent.append(percent);
        tvPercent.setTextColor(Color.parseColor(result.getOverall_percent_color()));

        // With an empty pie array, the chart is cleared rather than left showing the previous
        // type's slices. The statistics list below is still rebuilt.
        if (result.getPie_chart().length > 0) {
            setPiechartData(result.getChart_center_title(), result.getPie_chart());
        } else {
            pieChart.clear();
        }

        // The chart type id, its name and the overall percent color go to the adapter along with
        // the statistics.
        setNewsAdapter(result.getChart_type_id(), result.getChart_type(), result.getOverall_percent_color(), result.getStatistic());
    }
}
