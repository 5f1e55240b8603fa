package com.syrinex.dpm.reporter.Chart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.Chart.DisasterChart.DisasterChartActivity;
import com.syrinex.dpm.reporter.Device;
import com.syrinex.dpm.reporter.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stubs.server.StubRobolectricRunner;

@RunWith(StubRobolectricRunner.class)
public class ChartJobsTest {

    static String drawn(View chart) {
        Bitmap bitmap = Bitmap.createBitmap(1080, 1000, Bitmap.Config.ARGB_8888);
        chart.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 1080, 1000);
        Canvas canvas = new Canvas(bitmap);
        chart.draw(canvas);
        return shadowOf(canvas).getDescription();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void explore() {
        ChartActivity chart = Device.open(ChartActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChartActivity.class));
        View content = chart.findViewById(R.id.rlyChartContent_chartAct);
        Device.waitUntil("pie", () -> content.getVisibility() == View.VISIBLE);
        System.out.println("XX type " + text(chart, R.id.tvChartType_chartAct) + " place " + text(chart, R.id.tvPlace_chartAct) + " date " + text(chart, R.id.tvDate_chartAct));
        System.out.println("XX DESC " + drawn(chart.findViewById(R.id.pieChart_chartAct)));
        RecyclerView rcv = chart.findViewById(R.id.rcvDisasterStat_chartAct);
        Device.settle();
        System.out.println("XX rows " + rcv.getAdapter().getItemCount() + " children " + rcv.getChildCount());
        for (int i = 0; i < rcv.getChildCount(); i++) {
            View row = rcv.getChildAt(i);
            LinearLayout news = row.findViewById(R.id.llyStatNewsList_itemPieChartHeader);
            System.out.println("XX row " + ((TextView) row.findViewById(R.id.tvTitle_itemPieChartHeader)).getText() + " " + ((TextView) row.findViewById(R.id.tvPercent_itemPieChartHeader)).getText() + " news " + news.getChildCount());
        }
        chart.findViewById(R.id.spnDate_chartAct).performClick();
        Dialog cal = Device.shownDialog();
        TextView calYear = cal.findViewById(R.id.txvYear_item_dialog_calendar);
        System.out.println("XX cal " + calYear.getText());
        long t0 = System.currentTimeMillis();
        while (Integer.parseInt(calYear.getText().toString()) > java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 543) {
            cal.findViewById(R.id.imvPrvYear_item_dialog_calendar).performClick();
        }
        System.out.println("XX cal after " + calYear.getText() + " in " + (System.currentTimeMillis() - t0));
        android.widget.GridView grid = cal.findViewById(R.id.gvCalendar_item_dialog_calendar);
        for (int p = 0; p < grid.getAdapter().getCount(); p++) {
            View cell = grid.getAdapter().getView(p, null, grid);
            TextView day = cell.findViewById(R.id.txtDate_ItemCalendarDayNews);
            if (day.getVisibility() == View.VISIBLE && day.getText().toString().equals("12")) {
                cell.findViewById(R.id.rlyItemView_ItemCalendarDayNews).performClick();
                break;
            }
        }
        System.out.println("XX cal showing " + cal.isShowing());
        Device.waitUntil("cal pick", () -> content.getVisibility() == View.VISIBLE);
        Device.settle();
        System.out.println("XX picked " + text(chart, R.id.tvChartType_chartAct) + " rows " + rcv.getAdapter().getItemCount() + " children " + rcv.getChildCount());
        System.out.println("XX EMPTYDESC " + drawn(chart.findViewById(R.id.pieChart_chartAct)));
        chart.findViewById(R.id.imvPrevDay_chartAct).performClick();
        Device.waitUntil("prev", () -> content.getVisibility() == View.VISIBLE);
        System.out.println("XX prev " + text(chart, R.id.tvChartType_chartAct) + " date " + text(chart, R.id.tvDate_chartAct) + " next " + chart.findViewById(R.id.imvNextDay_chartAct).isEnabled());
        chart.findViewById(R.id.imvFilterBtn_chartAct).performClick();
        ((RadioButton) Device.shownDialog().findViewById(R.id.rdbWeekly_chartTypeDialog)).performClick();
        Device.waitUntil("bar", () -> content.getVisibility() == View.VISIBLE);
        BarChart bar = chart.findViewById(R.id.barChart__chartAct);
        System.out.println("XX bar " + text(chart, R.id.tvChartType_chartAct) + " place " + text(chart, R.id.tvPlace_chartAct) + " label0 " + bar.getXAxis().getValueFormatter().getAxisLabel(0f, bar.getXAxis()));
        System.out.println("XX BARDESC " + drawn(bar));
        chart.findViewById(R.id.imvFilterBtn_chartAct).performClick();
        ((RadioButton) Device.shownDialog().findViewById(R.id.rdbYearly_chartTypeDialog)).performClick();
        Device.waitUntil("year", () -> content.getVisibility() == View.VISIBLE);
        System.out.println("XX year " + text(chart, R.id.tvChartType_chartAct) + " tvYear " + text(chart, R.id.tvYear_chartAct) + " spn " + chart.findViewById(R.id.spnYear_chartAct).getVisibility());
        chart.findViewById(R.id.spnYear_chartAct).performClick();
        Device.waitUntil("years", () -> Device.shownDialog() != null && Device.shownDialog().findViewById(R.id.recycleView_dialog) != null);
        RecyclerView years = Device.shownDialog().findViewById(R.id.recycleView_dialog);
        System.out.println("XX years " + years.getAdapter().getItemCount() + " children " + years.getChildCount());
        Device.settle();
        System.out.println("XX years children " + years.getChildCount());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisasterChartActivity.class);
        intent.putExtra("disaster_type", "1");
        ArrayList<String> list = new ArrayList<>();
        list.add("{\"disaster_type_id\":\"1\",\"disaster_type_name\":\"Flood\",\"percent\":\"40\"}");
        list.add("{\"disaster_type_id\":\"6\",\"disaster_type_name\":\"Fire\",\"percent\":\"20\"}");
        intent.putExtra("disaster_list", list);
        DisasterChartActivity d = Device.open(DisasterChartActivity.class, intent);
        View dcontent = d.findViewById(R.id.rlyChartContent_disasterChartAct);
        Device.waitUntil("disaster", () -> dcontent.getVisibility() == View.VISIBLE);
        System.out.println("XX disaster " + text(d, R.id.tvChartType_disasterChartAct) + " | " + text(d, R.id.tvPercent_disasterChartAct) + " | " + text(d, R.id.tvPlace_disasterChartAct));
        System.out.println("XX DDESC " + drawn(d.findViewById(R.id.pieChart_disasterChartAct)));
        RecyclerView drcv = d.findViewById(R.id.rcvDisasterStat_disasterChartAct);
        System.out.println("XX zones " + drcv.getAdapter().getItemCount() + " children " + drcv.getChildCount());
    }
}
