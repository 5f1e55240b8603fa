/*
 * Robolectric UI tests of the two chart screens, ChartActivity and DisasterChartActivity, each
 * reached by tapping through MainActivity as a user would. setUp runs before every test so that
 * the home screen opened afterwards finds the location permission granted and its geocoder lookup
 * answered with the Bangkok locality. Each test waits with Device.waitUntil until a screen's
 * content view turns visible, then checks row texts, started intents, texts drawn on an off-screen
 * canvas and pie slice colours. The helpers at the end measure charts at a fixed 1080 x 1000 px,
 * so drawing works without a real window.
 */
package com.syrinex.dpm.reporter.Chart;

import static com.syrinex.dpm.reporter.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.Address;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.google.gson.Gson;
import com.syrinex.dpm.reporter.Chart.DisasterChart.DisasterChartActivity;
import com.syrinex.dpm.reporter.Chart.Model.ResultDisasterPieChart;
import com.syrinex.dpm.reporter.Device;
import com.syrinex.dpm.reporter.Main.MainActivity;
import com.syrinex.dpm.reporter.News.NewsDetail.NewsDetailActivity;
import com.syrinex.dpm.reporter.NewsMap.NewsMapActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.CalendarBottomDialog.CalendarBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ChartTypeBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.DisaterCardDialog.DisasterCardFilterBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.YearDataDialog.YearDataDialog;
import com.syrinex.dpm.reporter.Utils.BuddhistCalendar;
import com.syrinex.dpm.reporter.Utils.CalendarUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stubs.server.Main;
import stubs.server.StubRobolectricRunner;

/**
 * The chart screens, opened from the home screen in กรุงเทพมหานคร against the stand-in.
 * Seed: today Flood (Chatuchak), Fire (Bang Rak) and Road accident (Chon Buri); yesterday a Flood
 * in Kathu; nothing approved four days ago; a Cold spell some 400 days ago; Flood news in the
 * Central, West and South zones, 3 of the 10 approved.
 */
@RunWith(StubRobolectricRunner.class)
@Config(shadows = Device.DeviceGeocoder.class)
public class ChartTest {

    @Before
    public void setUp() {
        // Called before anything opens, so whatever it resets is fresh when the screens load their
        // data.
        Main.reset();
        // The address carries only a locality; the shadowed geocoder hands it back for any
        // location lookup.
        Address address = new Address(new Locale("th", "TH"));
        address.setLocality("กรุงเทพมหานคร");
        Device.DeviceGeocoder.answer(address);
        // Granted before any activity starts, since the screens query location as they open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // ----- The statistics chart -----

    @Test
    public void dailyPieShowsTodaysTypesAndANewsRowOpensItsDetail() {
        ChartActivity chart = openChartFromHomeStatistics();

        // The place label reads "All provinces" even though the geocoder answers Bangkok.
        assertEquals("All provinces", text(chart, R.id.tvPlace_chartAct));
        List<String> drawn = drawnTexts(chart.findViewById(R.id.pieChart_chartAct));
        // Today has three types with one item each, so every slice is one third: 1/3 gives "33.33
        // %" on the pie, while the row below shows it without the space.
        assertTrue(drawn.toString(), drawn.containsAll(List.of("Flood", "Fire", "Road accident", "33.33 %")));
        // The next-day arrow is disabled because the shown day is already today.
        assertFalse(chart.findViewById(R.id.imvNextDay_chartAct).isEnabled());
        RecyclerView stats = chart.findViewById(R.id.rcvDisasterStat_chartAct);
        Device.waitUntil("the statistic rows", () -> stats.getChildCount() == 3);
        View flood = stats.getChildAt(0);
        assertEquals("Flood", text(flood, R.id.tvTitle_itemPieChartHeader));
        assertEquals("33.33%", text(flood, R.id.tvPercent_itemPieChartHeader));
        LinearLayout news = flood.findViewById(R.id.llyStatNewsList_itemPieChartHeader);
        assertEquals(1, news.getChildCount());
        assertEquals("Chatuchak, Bangkok", text(news.getChildAt(0), R.id.tvlocation_itemPieChart));
        // Rows bound again, as on a refresh, list each news entry once.
        stats.getAdapter().notifyDataSetChanged();
        // After notifyDataSetChanged the old child view may be recycled, so the row is looked up
        // again by adapter position rather than reusing the earlier child.
        Device.waitUntil("the rows are bound again", () -> stats.findViewHolderForAdapterPosition(0) != null);
        news = stats.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llyStatNewsList_itemPieChartHeader);
        // A count of 2 here would mean the rebinding appended the entry to the list already shown.
        assertEquals(1, news.getChildCount());

        // Tapping the entry starts NewsDetailActivity with the news id as a String extra, "1" for
        // the Chatuchak flood.
        news.getChildAt(0).performClick();
        Intent detail = Device.startedIntent();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("news_id"));
    }

    @Test
    public void dayArrowsAndCalendarChangeTheDayAndTheNextArrowStopsAtToday() {
        ChartActivity chart = openChartFromHomeStatistics();
        RecyclerView stats = chart.findViewById(R.id.rcvDisasterStat_chartAct);
        View next = chart.findViewById(R.id.imvNextDay_chartAct);

        // Yesterday holds only the Kathu flood, so exactly one row shows, and the next arrow
        // becomes enabled because the day is no longer today.
        chart.findViewById(R.id.imvPrevDay_chartAct).performClick();
        waitForContent(chart);
        Device.waitUntil("yesterday's row", () -> stats.getChildCount() == 1);
        LinearLayout news = stats.getChildAt(0).findViewById(R.id.llyStatNewsList_itemPieChartHeader);
        assertEquals("Kathu, Phuket", text(news.getChildAt(0), R.id.tvlocation_itemPieChart));
        assertTrue(next.isEnabled());

        // Stepping forward returns to today: three rows again, and the arrow is disabled once
        // more.
        next.performClick();
        waitForContent(chart);
        Device.waitUntil("today's rows", () -> stats.getChildCount() == 3);
        assertFalse(next.isEnabled());

        // Nothing approved four days ago, so the list ends empty and the pie draws no Flood label.
        Calendar fourDaysAgo = Calendar.getInstance();
        fourDaysAgo.add(Calendar.DAY_OF_MONTH, -4);
        chart.findViewById(R.id.spnDate_chartAct).performClick();
        pickDay(Device.shown(CalendarBottomDialog.class), fourDaysAgo);
        waitForContent(chart);
        Device.settle();
        // The title starts with the day of month without padding; for the 5th it starts
        // "Statistics of 5 ", and the trailing space keeps the 15th from also matching the 1st.
        assertTrue(text(chart, R.id.tvChartType_chartAct).startsWith("Statistics of " + fourDaysAgo.get(Calendar.DAY_OF_MONTH) + " "));
        assertEquals(0, stats.getChildCount());
        assertFalse(drawnTexts(chart.findViewById(R.id.pieChart_chartAct)).contains("Flood"));
    }

    @Test
    public void newsListChartButtonOpensTheChartAndTheTypeSheetSwitchesToWeeklyBars() {
        MainActivity main = openHome();
        main.findViewById(R.id.imvMenuNews).performClick();
        Device.settle();
        // The news tab's statistic button opens the same ChartActivity as the home block.
        main.findViewById(R.id.imvFilterStatBtn_newsFrg).performClick();
        ChartActivity chart = Device.openStarted(ChartActivity.class);
        waitForContent(chart);

        chart.findViewById(R.id.imvFilterBtn_chartAct).performClick();
        // Picking weekly reloads the chart as bars; the pie and the day calendar are hidden.
        Device.shown(ChartTypeBottomDialog.class).findViewById(R.id.rdbWeekly_chartTypeDialog).performClick();
        waitForContent(chart);

        assertEquals("Weekly statistics", text(chart, R.id.tvChartType_chartAct));
        assertEquals(View.GONE, chart.findViewById(R.id.pieChart_chartAct).getVisibility());
        assertEquals(View.GONE, chart.findViewById(R.id.llyCalendar_chartAct).getVisibility());
        BarChart bars = chart.findViewById(R.id.barChart__chartAct);
        assertEquals(View.VISIBLE, bars.getVisibility());
        // The place reads "<Monday> - <Sunday> <year>", the first and last bar's labels.
        String[] week = text(chart, R.id.tvPlace_chartAct).split(" - ");
        // Bar index 0 is labelled with the week's first day, which matches the place's first half.
        // Index 6 is the last day; in the place it is followed by a space and the year, hence
        // startsWith with the space added.
        XAxis xAxis = bars.getXAxis();
        assertEquals(week[0], xAxis.getValueFormatter().getAxisLabel(0f, xAxis));
        assertTrue(week[1].startsWith(xAxis.getValueFormatter().getAxisLabel(6f, xAxis) + " "));
        List<String> drawn = drawnTexts(bars);
        // The drawn texts include the first axis label and the legend entry of each of today's
        // three types.
        assertTrue(drawn.toString(), drawn.containsAll(List.of(week[0], "Flood", "Fire", "Road accident")));
    }

    @Test
    public void yearlyPieLoadsThePickedYearFromItsFirstDay() {
        ChartActivity chart = openChartFromHomeStatistics();
        chart.findViewById(R.id.imvFilterBtn_chartAct).performClick();
        Device.shown(ChartTypeBottomDialog.class).findViewById(R.id.rdbYearly_chartTypeDialog).performClick();
        waitForContent(chart);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // The title shows the Buddhist year, the Gregorian year plus 543.
        assertEquals("Statistics of the year " + (thisYear + BuddhistCalendar.BUDDHIST_ERA_OFFSET), text(chart, R.id.tvChartType_chartAct));
        assertEquals(View.GONE, chart.findViewById(R.id.llyCalendar_chartAct).getVisibility());

        chart.findViewById(R.id.spnYear_chartAct).performClick();
        // The wait for more than one child shows that the list has at least one year besides the
        // current one. The last bound row is taken as the oldest, the year of the Cold spell.
        RecyclerView years = Device.waitForDialog(YearDataDialog.class).findViewById(R.id.recycleView_dialog);
        Device.waitUntil("the years", () -> years.getChildCount() > 1);
        TextView oldest = years.getChildAt(years.getChildCount() - 1).findViewById(R.id.rdbName_listItem);
        String shown = oldest.getText().toString();
        oldest.performClick();
        waitForContent(chart);

        assertEquals(shown, text(chart, R.id.tvYear_chartAct));
        assertEquals("Statistics of the year " + shown, text(chart, R.id.tvChartType_chartAct));
        // A yearly load requests the first day of the picked year, so the request date ends in
        // "-01-01".
        assertTrue(ChartActivity.getRequestDateValue(chart).endsWith("-01-01"));
        RecyclerView stats = chart.findViewById(R.id.rcvDisasterStat_chartAct);
        Device.waitUntil("the year's row", () -> stats.getChildCount() == 1);
        // The picked year's only approved item is the Cold spell, so one row shows.
        assertEquals("Cold spell", text(stats.getChildAt(0), R.id.tvTitle_itemPieChartHeader));
    }

    // ----- One disaster type's chart -----

    @Test
    public void statCardOpensItsTypeByZoneAProvinceOpensTheMapAndTheFilterSwitchesType() {
        MainActivity main = openHome();
        LinearLayout cards = main.findViewById(R.id.llyHardzardStat_homeFrg);
        // Card 0 is Flood, so the type chart opens for Flood.
        cards.getChildAt(0).performClick();
        DisasterChartActivity chart = Device.openStarted(DisasterChartActivity.class);
        View content = chart.findViewById(R.id.rlyChartContent_disasterChartAct);
        Device.waitUntil("the type chart", () -> content.getVisibility() == View.VISIBLE);

        assertEquals("Statistics of Flood", text(chart, R.id.tvChartType_disasterChartAct));
        // Flood news: 3 approved of 10 gives "30.00%". One each in three zones makes each slice a
        // third, "33.33 %".
        assertEquals("30.00%", text(chart, R.id.tvPercent_disasterChartAct));
        List<String> drawn = drawnTexts(chart.findViewById(R.id.pieChart_disasterChartAct));
        assertTrue(drawn.toString(), drawn.containsAll(List.of("Central", "West", "South", "33.33 %")));
        RecyclerView zones = chart.findViewById(R.id.rcvDisasterStat_disasterChartAct);
        Device.waitUntil("the zone rows", () -> zones.getChildCount() == 3);
        View central = zones.getChildAt(0);
        assertEquals("Central", text(central, R.id.tvTitle_itemDisasterPieChartHeader));
        // Only the first zone row shows its type header; the second hides it.
        assertEquals(View.VISIBLE, central.findViewById(R.id.llyType_itemDisasterPieChartHeader).getVisibility());
        assertEquals(View.GONE, zones.getChildAt(1).findViewById(R.id.llyType_itemDisasterPieChartHeader).getVisibility());

        LinearLayout provinces = central.findViewById(R.id.llyStatNewsList_itemDisasterPieChartHeader);
        // The first province under Central starts NewsMapActivity with int extras province_id 1
        // and type_id 1, plus the Thai province name.
        provinces.getChildAt(0).performClick();
        Intent map = Device.startedIntent();
        assertEquals(NewsMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(1, map.getIntExtra("province_id", -1));
        assertEquals("กรุงเทพมหานคร", map.getStringExtra("province_name"));
        assertEquals(1, map.getIntExtra("type_id", -1));

        chart.findViewById(R.id.imvFilterBtn_disasterChartAct).performClick();
        Dialog filter = Device.shown(DisasterCardFilterBottomDialog.class);
        LinearLayout filterCards = filter.findViewById(R.id.llyHardzardStat_dialogDisasterCardList);
        // The filter sheet lists as many cards as the home screen.
        assertEquals(cards.getChildCount(), filterCards.getChildCount());
        // A card tap closes the sheet at once, before the new load ends.
        filterCards.getChildAt(1).performClick();
        assertFalse(filter.isShowing());
        // Both conditions are needed because the content can still be visible from the Flood chart
        // before the new load hides it.
        Device.waitUntil("the other type", () -> content.getVisibility() == View.VISIBLE
                && "Statistics of Fire".equals(text(chart, R.id.tvChartType_disasterChartAct)));
        assertEquals("10.00%", text(chart, R.id.tvPercent_disasterChartAct));
        Device.waitUntil("its zone row", () -> zones.getChildCount() == 1);
    }

    // A zone the server sends without a colour is drawn grey, and the other zones keep theirs.
    @Test
    public void zoneWithoutAColourIsDrawnGreyAndTheOthersKeepTheirs() {
        MainActivity main = openHome();
        ((LinearLayout) main.findViewById(R.id.llyHardzardStat_homeFrg)).getChildAt(0).performClick();
        DisasterChartActivity chart = Device.openStarted(DisasterChartActivity.class);
        View content = chart.findViewById(R.id.rlyChartContent_disasterChartAct);
        Device.waitUntil("the type chart", () -> content.getVisibility() == View.VISIBLE);
        // getColor(int) returns the grey resource as an ARGB int, the same form Color.parseColor
        // gives.
        int grey = chart.getResources().getColor(R.color.gray9b9b9b);

        // The screen's callback is fed a parsed result directly, with no network request, so the
        // pie redraws from this JSON; West is the only entry without disaster_color.
        chart.onLoadPieChartDetailSuccess(new Gson().fromJson("{\"chart_title\": \"Statistics of Flood\", "
                + "\"overall_percent\": \"30.00\", \"overall_percent_color\": \"#1E88E5\", \"statistic\": [], \"pie_chart\": ["
                + "{\"disaster_zone\": \"Central\", \"disaster_percent_value\": 50, \"disaster_color\": \"#1E88E5\"}, "
                + "{\"disaster_zone\": \"West\", \"disaster_percent_value\": 25}, "
                + "{\"disaster_zone\": \"South\", \"disaster_percent_value\": 25, \"disaster_color\": \"#E53935\"}]}",
                ResultDisasterPieChart.Result.class));
        // The colours follow the pie_chart array order: Central blue, West grey, South red, so a
        // missing colour is not replaced by a neighbour's.
        assertEquals(List.of(Color.parseColor("#1E88E5"), grey, Color.parseColor("#E53935")),
                sliceColours(chart.findViewById(R.id.pieChart_disasterChartAct)));

        // When no entry has a colour, every slice falls back to grey instead of keeping a colour
        // from the previous draw.
        chart.onLoadPieChartDetailSuccess(new Gson().fromJson("{\"chart_title\": \"Statistics of Flood\", "
                + "\"overall_percent\": \"30.00\", \"overall_percent_color\": \"#1E88E5\", \"statistic\": [], \"pie_chart\": ["
                + "{\"disaster_zone\": \"Central\", \"disaster_percent_value\": 50}, {\"disaster_zone\": \"West\", \"disaster_percent_value\": 50}]}",
                ResultDisasterPieChart.Result.class));
        assertEquals(List.of(grey, grey), sliceColours(chart.findViewById(R.id.pieChart_disasterChartAct)));
    }

    // ----- helpers -----

    private static MainActivity openHome() {
        MainActivity main = Device.open(MainActivity.class, new Intent());
        // At least one home stat card means the home data has loaded.
        Device.waitUntil("the home stat cards",
                () -> ((LinearLayout) main.findViewById(R.id.llyHardzardStat_homeFrg)).getChildCount() > 0);
        return main;
    }

    private static ChartActivity openChartFromHomeStatistics() {
        // The home statistic block opens ChartActivity, which is then waited on until its first
        // answer shows.
        openHome().findViewById(R.id.rlyStat_homeFrg).performClick();
        ChartActivity chart = Device.openStarted(ChartActivity.class);
        waitForContent(chart);
        return chart;
    }

    /** Each load hides the content until its answer is shown. */
    private static void waitForContent(ChartActivity chart) {
        // The wait only means something once the load has hidden the content; it is called right
        // after the action that starts a load.
        View content = chart.findViewById(R.id.rlyChartContent_chartAct);
        Device.waitUntil("the chart", () -> content.getVisibility() == View.VISIBLE);
    }

    /** Moves the calendar sheet to the day's month, as its arrows do, and taps the day. */
    private static void pickDay(Dialog calendar, Calendar day) {
        TextView year = calendar.findViewById(R.id.txvYear_item_dialog_calendar);
        TextView month = calendar.findViewById(R.id.txvMonth_item_dialog_calendar);
        // On the JVM the chart's Thai-locale dates carry the Buddhist year, so the sheet opens
        // 543 years ahead; on a device this loop does nothing.
        while (Integer.parseInt(year.getText().toString()) > day.get(Calendar.YEAR) + BuddhistCalendar.BUDDHIST_ERA_OFFSET) {
            // Each tap moves the sheet back one year.
            calendar.findViewById(R.id.imvPrvYear_item_dialog_calendar).performClick();
        }
        // The back arrow reacts to a raw ACTION_DOWN touch, so a touch event is dispatched rather
        // than performClick. It moves back one month only once, which covers a day in the shown
        // month or the previous one: from the 2nd, four days ago falls in the previous month.
        if (!month.getText().toString().equals(CalendarUtils.getMonthTitle(day.get(Calendar.MONTH)))) {
            calendar.findViewById(R.id.imvBack_item_dialog_calendar)
                    .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
        GridView grid = calendar.findViewById(R.id.gvCalendar_item_dialog_calendar);
        for (int position = 0; position < grid.getAdapter().getCount(); position++) {
            // Each cell is built straight from the adapter with no convert view, so the match does
            // not depend on which cells the GridView has laid out.
            View cell = grid.getAdapter().getView(position, null, grid);
            TextView date = cell.findViewById(R.id.txtDate_ItemCalendarDayNews);
            // Hidden date texts are skipped, so only a visible number matching the day of month is
            // tapped. If no cell matches, the method returns without tapping.
            if (date.getVisibility() == View.VISIBLE
                    && date.getText().toString().equals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)))) {
                cell.findViewById(R.id.rlyItemView_ItemCalendarDayNews).performClick();
                return;
            }
        }
    }

    /** The colour of each slice a pie chart draws, in order. */
    private static List<Integer> sliceColours(View chart) {
        // Fixed exact measure and layout give the chart a size off-screen; without them the view
        // would draw at zero size.
        chart.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 1080, 1000);
        List<Integer> colours = new ArrayList<>();
        // The Canvas subclass records the paint colour of every drawArc call in call order, and
        // the test reads each call as one slice.
        chart.draw(new Canvas(Bitmap.createBitmap(1080, 1000, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                colours.add(paint.getColor());
            }
        });
        return colours;
    }

    /** The texts a chart draws (legend, values, axis labels) on a 1080 x 1000 px screen. */
    private static List<String> drawnTexts(View chart) {
        chart.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 1080, 1000);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1000, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // The shadow keeps every drawText call, so legend, value and axis texts come back in draw
        // order, duplicates included.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            texts.add(drawn.getDrawnTextEvent(i).text);
        }
        return texts;
    }
}
