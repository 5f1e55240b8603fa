/*
 * Exercises the News tab inside MainActivity, its filter sheet with the type list and calendar,
 * sharing, and NewsDetailActivity with its voice player and full-frame video. The data starts each
 * test from Main.reset(). setUp opens the home with location granted, then clears the starts it
 * caused, so Device.startedIntent in a test sees only what that test started. Helpers open the
 * tab, filter and detail and wait for visible content. pickType and tapDay are package-visible and
 * act on the matching dialog shown last. Tests that move the default time zone or the API URL put
 * them back in finally.
 */
package com.syrinex.dpm.reporter.News;

import static com.syrinex.dpm.reporter.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.syrinex.dpm.reporter.Device;
import com.syrinex.dpm.reporter.Main.MainActivity;
import com.syrinex.dpm.reporter.News.NewsDetail.NewsDetailActivity;
import com.syrinex.dpm.reporter.News.NewsDetail.VideoFullFrame.VideoFullFrameActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.CalendarBottomDialog.CalendarBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.HazardTypeDialog.HazardTypeDialog;
import com.syrinex.dpm.reporter.UI.Dialog.NewsFilterDialog.NewsFilterBottomDialog;
import com.syrinex.dpm.reporter.UI.Video.CustomVideoView;
import com.syrinex.dpm.reporter.Utils.CalendarUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import stubs.server.Main;
import stubs.server.StubRobolectricRunner;

/** The News tab's list and filter, sharing, the detail screen and its video. */
@RunWith(StubRobolectricRunner.class)
public class NewsTest {

    /**
     * A fresh home opened by setUp for each test. The helpers reach the News tab and filter
     * through it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        Main.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main = Device.open(MainActivity.class, new Intent());
        // Drops the starts the home made on opening, such as a start page, so they are not taken
        // for this test's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void newsTabListsApprovedNewsFiltersByTypeAndDayAndOpensARow() {
        RecyclerView list = openNewsTab();
        // The adapter holds all ten served items, while getChildCount counts only the laid-out
        // rows.
        assertEquals(10, list.getAdapter().getItemCount());
        ImageView picture = list.getChildAt(0).findViewById(R.id.imvNewsImg_newsItemList);
        Device.waitUntil("the first row's picture", () -> fetched(picture));

        Dialog filter = openFilter();
        // Filters to one type and today's date. OK replaces the list's adapter, so the wait
        // compares adapter identity with the one held before.
        pickType(filter, "Flood");
        filter.findViewById(R.id.rdbDate_newsFileterDialog).performClick();
        tapDay(Calendar.getInstance().get(Calendar.DATE));
        RecyclerView.Adapter<?> before = list.getAdapter();
        filter.findViewById(R.id.btnOk_newsFilterDialog).performClick();
        waitForNewList(list, before);
        assertEquals(List.of("Flooded road at Lat Phrao"), titles(list));

        list.getChildAt(0).performClick();
        Intent detail = Device.startedIntent();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row passes its news id as a string extra.
        assertEquals("1", detail.getStringExtra("news_id"));
    }

    @Test
    public void dateRangeKeepsItsStartAfterTheCalendarIsBrowsed() {
        RecyclerView list = openNewsTab();
        Dialog filter = openFilter();
        pickType(filter, "Flood");
        filter.findViewById(R.id.rdbDate_newsFileterDialog).performClick();
        Dialog calendar = Device.shown(CalendarBottomDialog.class);
        calendar.findViewById(R.id.txvSetDate_item_dialog_calendar).performClick();
        tapDay(1);
        // A range from the 1st to today, picked after the set-date button.
        tapDay(Calendar.getInstance().get(Calendar.DATE));
        // browsing to the next month after both ends are picked
        calendar.findViewById(R.id.imvNext_item_dialog_calendar).performClick();
        calendar.findViewById(R.id.txvSetDate_item_dialog_calendar).performClick();
        // Set-date after browsing still applies the picked range and closes the calendar.
        assertFalse(calendar.isShowing());
        RecyclerView.Adapter<?> before = list.getAdapter();
        filter.findViewById(R.id.btnOk_newsFilterDialog).performClick();
        waitForNewList(list, before);
        assertTrue(titles(list).contains("Flooded road at Lat Phrao"));
    }

    @Test
    public void shareFromTheListAndFromTheDetailSendsTitleAndLink() {
        RecyclerView list = openNewsTab();
        // Sharing from a list row and from the detail must give the same title and link for the
        // same news.
        list.getChildAt(0).findViewById(R.id.tvShareContent_newsItemList).performClick();
        assertShared("Shophouse fire in Bang Rak", "/web/news?id=2");

        NewsDetailActivity detail = openDetail("2");
        detail.findViewById(R.id.tvShare_newsDetailAct).performClick();
        assertShared("Shophouse fire in Bang Rak", "/web/news?id=2");
    }

    @Test
    public void detailShowsTextImagesVoiceAndVideo() {
        NewsDetailActivity detail = openDetail("1");
        assertEquals("Flood", text(detail, R.id.tvNewsType_newsDetailAct));
        assertEquals("Chatuchak, Bangkok", text(detail, R.id.tvLocation_newsDetailAct));
        ViewPager pager = detail.findViewById(R.id.vpgNewsImg_newsDetailAct);
        LinearLayout dots = detail.findViewById(R.id.llyIndicator_newsDetailAct);
        // One pager page and one indicator dot per image.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        // Moving the pager swaps which dot uses the selected drawable.
        pager.setCurrentItem(1);
        assertEquals(R.drawable.selected_indicator, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.default_indicator, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());

        // the seeded WAV lasts two and a half seconds
        assertEquals("00:02", text(detail, R.id.tvVoiceDuration_newsDetailAct));
        detail.findViewById(R.id.imvVoicePlay_newsDetailAct).performClick();
        // The player is read from the activity's private field. It exists only once play is
        // pressed.
        SimpleExoPlayer player = ReflectionHelpers.getField(detail, "mPlayer");
        assertTrue(player.getCurrentMediaItem().playbackProperties.uri.toString().endsWith("/files/flood_voice.wav"));
        assertTrue(player.getPlayWhenReady());

        ImageView thumbnail = detail.findViewById(R.id.imvNewsVideo_newsDetailAct);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rlyVideo_newsDetailAct).getVisibility());
        Device.waitUntil("the video thumbnail", () -> fetched(thumbnail));
        // The menu button releases the player, leaving the field null, and finishes the activity.
        detail.findViewById(R.id.imvMenu_newsDetailAct).performClick();
        assertNull(ReflectionHelpers.getField(detail, "mPlayer"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void videoThumbnailPlaysTheVideoFullFrameUntilClosed() {
        NewsDetailActivity detail = openDetail("1");
        detail.findViewById(R.id.rlyVideo_newsDetailAct).performClick();
        VideoFullFrameActivity video = Device.openStarted(VideoFullFrameActivity.class);
        CustomVideoView view = video.findViewById(R.id.videoContentView);
        SimpleExoPlayer player = ReflectionHelpers.getField(view, "mPlayer");
        // The expected URI is the dpm.media.video pattern filled in with the clip's file name.
        assertEquals(String.format(System.getProperty("dpm.media.video"), "flood_clip.mp4"),
                player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(player.getPlayWhenReady());

        View overlay = video.findViewById(R.id.relOptionVideoStop);
        // A tap on the video hides the control overlay.
        view.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        video.findViewById(R.id.imvPlay).performClick();
        assertTrue(player.getPlayWhenReady());
        video.findViewById(R.id.imvPlay).performClick();
        assertFalse(player.getPlayWhenReady());

        // Closing finishes the activity and releases the view's player.
        video.findViewById(R.id.imvCloseVideo).performClick();
        assertTrue(video.isFinishing());
        assertNull(ReflectionHelpers.getField(view, "mPlayer"));
    }

    @Test
    public void listPicturesAreThreeQuartersOfTheirWidthHigh() {
        RecyclerView list = openNewsTab();
        ImageView picture = list.getChildAt(0).findViewById(R.id.imvNewsImg_newsItemList);
        // Equal plain and with-state measures mean no too-small state bit is set. E.g. a width of
        // 400 gives a height of 300.
        assertTrue(picture.getMeasuredWidth() > 0);
        assertEquals(picture.getMeasuredWidth(), picture.getMeasuredWidthAndState());
        assertEquals(picture.getMeasuredWidth() * 3 / 4, picture.getMeasuredHeightAndState());
    }

    @Test
    public void pastYearDaysLaterInTheMonthThanTodayCanBePickedAndCancelShowsTodaysMonth() {
        // Tomorrow must fall in the same month for this test, which the time-zone helper arranges.
        onADayWithALaterDayInTheMonth(() -> {
            openNewsTab();
            TextView byDate = openFilter().findViewById(R.id.rdbDate_newsFileterDialog);
            // tomorrow's day four years back, when February had as many days as now
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, 1);
            day.add(Calendar.YEAR, -4);
            byDate.performClick();
            Dialog calendar = Device.shown(CalendarBottomDialog.class);
            // Four taps on previous-year reach the month of the target day. Picking a single day
            // closes the calendar and updates the radio label.
            click(calendar, R.id.imvPrvYear_item_dialog_calendar, 4);
            tapDay(day.get(Calendar.DATE));
            assertFalse(calendar.isShowing());
            assertTrue(byDate.getText().toString(), byDate.getText().toString().endsWith(label(day)));

            byDate.performClick();
            calendar = Device.shown(CalendarBottomDialog.class);
            // In range mode the same day fills the start field, and the calendar stays open.
            calendar.findViewById(R.id.txvSetDate_item_dialog_calendar).performClick();
            click(calendar, R.id.imvPrvYear_item_dialog_calendar, 4);
            tapDay(day.get(Calendar.DATE));
            assertEquals(label(day), text(calendar, R.id.txvStartDate_item_dialog_calendar));

            // cancel goes back to this month, and a tap there picks a day of this month
            calendar.findViewById(R.id.txvCancel_item_dialog_calendar).performClick();
            Calendar today = Calendar.getInstance();
            tapDay(today.get(Calendar.DATE));
            assertTrue(byDate.getText().toString(), byDate.getText().toString().endsWith(label(today)));
        });
    }

    @Test
    public void dateRangeMayEndInALaterYearBeforeTheStartsMonthButMayNotStartAfterItsEnd() {
        openNewsTab();
        openFilter().findViewById(R.id.rdbDate_newsFileterDialog).performClick();
        Dialog calendar = Device.shown(CalendarBottomDialog.class);
        calendar.findViewById(R.id.txvSetDate_item_dialog_calendar).performClick();
        Calendar now = Calendar.getInstance();
        // The calendar shows Buddhist-era years, the same 543 offset that label uses.
        int year = now.get(Calendar.YEAR) + 543;
        // from 1 December two years ago to 1 January last year
        click(calendar, R.id.imvPrvYear_item_dialog_calendar, 2);
        // From the current month, 11 minus its index reaches December. E.g. in May, index 4, that
        // is 7 taps.
        click(calendar, R.id.imvNext_item_dialog_calendar, 11 - now.get(Calendar.MONTH));
        tapDay(1);
        click(calendar, R.id.imvNext_item_dialog_calendar, 1);
        tapDay(1);
        assertEquals("01 ธ.ค. " + (year - 2), text(calendar, R.id.txvStartDate_item_dialog_calendar));
        assertEquals("01 ม.ค. " + (year - 1), text(calendar, R.id.txvEndDate_item_dialog_calendar));

        // 1 February last year is after the end, so it does not become the start
        calendar.findViewById(R.id.txvStartDate_item_dialog_calendar).performClick();
        click(calendar, R.id.imvNext_item_dialog_calendar, 2);
        tapDay(1);
        // The start keeps 1 December because the tapped day lies after the end.
        assertEquals("01 ธ.ค. " + (year - 2), text(calendar, R.id.txvStartDate_item_dialog_calendar));
    }

    @Test
    public void closingTheVideoWhileAProgressTickWaitsDoesNotCrash() throws Exception {
        NewsDetailActivity detail = openDetail("1");
        detail.findViewById(R.id.rlyVideo_newsDetailAct).performClick();
        VideoFullFrameActivity video = Device.openStarted(VideoFullFrameActivity.class);
        // Waits until the clip's length is known, so the progress timer is running.
        Device.waitUntil("the video's length", () -> "00:01".equals(text(video, R.id.txvTotalTime)));
        View frame = video.findViewById(R.id.llyVideo);
        assertEquals(frame.getMeasuredHeight(), frame.getMeasuredHeightAndState());
        // the progress timer posts a tick that waits while the close button is handled
        Thread.sleep(1100);
        video.findViewById(R.id.imvCloseVideo).performClick();
        Device.settle();
        // Reaching this line without an exception, and with the activity finishing, is the check.
        assertTrue(video.isFinishing());
    }

    @Test
    public void leavingTheDetailWhileTheVoicePlaysReleasesThePlayer() {
        // Built through a controller so the test can drive the lifecycle after the back key.
        ActivityController<NewsDetailActivity> controller = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent(main, NewsDetailActivity.class).putExtra("news_id", "1")).setup();
        NewsDetailActivity detail = controller.get();
        Device.waitUntil("the detail", () -> !text(detail, R.id.tvNewsTitle_newsDetailAct).isEmpty());
        detail.findViewById(R.id.imvVoicePlay_newsDetailAct).performClick();
        // The voice is playing before the back key is pressed.
        assertNotNull(ReflectionHelpers.getField(detail, "mPlayer"));

        // the system back key
        detail.onBackPressed();
        controller.pause().stop().destroy();
        // Destroying after back must leave the player released.
        assertNull(ReflectionHelpers.getField(detail, "mPlayer"));
    }

    @Test
    public void shareDoesNothingWhenTheDetailFailedToLoad() {
        String api = System.getProperty("dpm.api.url");
        // Nothing answers on port 1 of the loopback address, so the detail load fails and the
        // default error message shows.
        System.setProperty("dpm.api.url", "http://127.0.0.1:1/api/v1/");
        try {
            NewsDetailActivity detail = Device.open(NewsDetailActivity.class,
                    new Intent(main, NewsDetailActivity.class).putExtra("news_id", "1"));
            Device.waitForMessage(detail.getString(R.string.text_default_err_msg));
            detail.findViewById(R.id.tvShare_newsDetailAct).performClick();
            // With no loaded detail, share starts nothing. setUp cleared the earlier starts, so
            // any new one would show here.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            System.setProperty("dpm.api.url", api);
        }
    }

    private static void waitForNewList(RecyclerView list, RecyclerView.Adapter<?> before) {
        // Done when the adapter has been replaced and either holds nothing or has laid out rows,
        // so titles reads the new rows.
        Device.waitUntil("the new list", () -> list.getAdapter() != before
                && (list.getAdapter().getItemCount() == 0 || list.getChildCount() > 0));
    }

    private RecyclerView openNewsTab() {
        main.findViewById(R.id.imvMenuNews).performClick();
        // The fragment's list may not exist yet right after the tab click, so the wait checks for
        // null before counting rows.
        Device.waitUntil("the news list", () -> main.findViewById(R.id.rcvNewsList_newsFrg) != null
                && ((RecyclerView) main.findViewById(R.id.rcvNewsList_newsFrg)).getChildCount() > 0);
        return main.findViewById(R.id.rcvNewsList_newsFrg);
    }

    private Dialog openFilter() {
        // The filter button shows the news filter bottom sheet.
        main.findViewById(R.id.imvFilterBtn_newsFrg).performClick();
        return Device.shown(NewsFilterBottomDialog.class);
    }

    private static void pickType(Dialog filter, String type) {
        // Opening the type spinner shows the HazardTypeDialog that the package-visible pickType
        // works on.
        filter.findViewById(R.id.spnType_newsFilterdialog).performClick();
        pickType(type);
    }

    /** Picks a type in the type list that the app asked for. */
    static void pickType(String type) {
        RecyclerView types = Device.waitForDialog(HazardTypeDialog.class).findViewById(R.id.recycleView_dialog);
        // Settling lets the type rows bind before their labels are read.
        Device.settle();
        for (int i = 0; i < types.getChildCount(); i++) {
            TextView row = types.getChildAt(i).findViewById(R.id.rdbType_hazardItem);
            if (type.equals(row.getText().toString())) {
                row.performClick();
                return;
            }
        }
        // Fails with the row count when no row has the given label.
        throw new AssertionError("no type " + type + " among " + types.getChildCount());
    }

    private static void click(Dialog dialog, int id, int times) {
        for (int i = 0; i < times; i++) {
            dialog.findViewById(id).performClick();
        }
    }

    /** The calendar's label of a day: "05 มี.ค. 2567". */
    private static String label(Calendar day) {
        // E.g. day 5 is padded by %02d to "05", followed by the short month name and the year plus
        // 543.
        return String.format("%02d ", day.get(Calendar.DATE)) + CalendarUtils.getMonthMMM(day.get(Calendar.MONTH))
                + " " + (day.get(Calendar.YEAR) + 543);
    }

    /**
     * Runs the steps in a time zone where today is not the last day of its month, so the month
     * has a later day: UTC-12 and UTC+14 are more than a day apart.
     */
    private static void onADayWithALaterDayInTheMonth(Runnable steps) {
        // Kept so finally can restore it for later tests.
        TimeZone zone = TimeZone.getDefault();
        try {
            // Etc/GMT+12 is UTC-12 and Etc/GMT-14 is UTC+14. The loop stays on the first zone
            // where today is before the month's last day.
            for (String id : new String[]{"Etc/GMT+12", "Etc/GMT-14"}) {
                TimeZone.setDefault(TimeZone.getTimeZone(id));
                Calendar now = Calendar.getInstance();
                // More than a day apart, the two zones cannot both be on their month's last day,
                // so one of them passes.
                if (now.get(Calendar.DATE) < now.getActualMaximum(Calendar.DATE)) {
                    break;
                }
            }
            steps.run();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Taps the day of the month shown by the calendar sheet shown last. */
    static void tapDay(int day) {
        // Each cell is built fresh through the adapter's getView, so days not yet laid out can
        // still be found.
        GridView grid = Device.shown(CalendarBottomDialog.class).findViewById(R.id.gvCalendar_item_dialog_calendar);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            TextView number = cell.findViewById(R.id.txtDate_ItemCalendarDayNews);
            // Cells with a hidden number are skipped, so only a visible number that matches the
            // day is clicked.
            if (number.getVisibility() == View.VISIBLE && number.getText().toString().equals(String.valueOf(day))) {
                cell.performClick();
                return;
            }
        }
        throw new AssertionError("no day " + day);
    }

    private NewsDetailActivity openDetail(String id) {
        NewsDetailActivity detail = Device.open(NewsDetailActivity.class,
                new Intent(main, NewsDetailActivity.class).putExtra("news_id", id));
        // Waiting for a non-empty title means the detail answer has arrived and been shown.
        Device.waitUntil("the detail", () -> !text(detail, R.id.tvNewsTitle_newsDetailAct).isEmpty());
        return detail;
    }

    private static void assertShared(String title, String link) {
        Intent chooser = Device.startedIntent();
        // Sharing starts a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the link's end is checked, since the host part comes from configuration.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Reads only the laid-out rows, which is enough for the short filtered lists checked here.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tvNewsTitle_newsItemList)).getText().toString());
        }
        return titles;
    }

    /** A fetched picture, not the placeholder or any other of the app's own images. */
    static boolean fetched(ImageView image) {
        // A Robolectric shadow reports -1 for a drawable not created from a resource, which is
        // true of a downloaded picture.
        return image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == -1;
    }
}
