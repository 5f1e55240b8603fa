package com.syrinex.dpm.reporter.Alert;

import static com.syrinex.dpm.reporter.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.syrinex.dpm.reporter.Alert.AlertList.AlertListFragment;
import com.syrinex.dpm.reporter.Alert.AlertList.ImageViewer.ImageViewerActivity;
import com.syrinex.dpm.reporter.Alert.DailyReport.DailyReportFragment;
import com.syrinex.dpm.reporter.Alert.Feed.FeedFragment;
import com.syrinex.dpm.reporter.Device;
import com.syrinex.dpm.reporter.Information.FullContentInformation.PDFViewer.PDFViewerActivity;
import com.syrinex.dpm.reporter.Main.MainActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;
import com.syrinex.dpm.reporter.Utils.UtilSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;

import stubs.server.StubRobolectricRunner;

/**
 * The notifications screens from the launcher's Notifications tab. LASTACESSNOTI values are stored
 * centuries apart from the seed's dates, so the badge expectations hold whichever calendar the
 * th_TH formats use.
 */
@RunWith(StubRobolectricRunner.class)
public class NotificationsTest {

    private static final String LONG_AGO = "1000-01-01 00:00:00";

    private MainActivity main;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Opens the launcher's Notifications tab, as the user taps it. */
    private void openNotifications(String lastAccess) {
        UtilSharedPreference.commitStringSharedPreference(RuntimeEnvironment.getApplication(), "LASTACESSNOTI", lastAccess);
        main = Device.open(MainActivity.class, new Intent());
        main.findViewById(R.id.imvMenuNoti).performClick();
        Device.waitUntil("the notifications screen shows", () -> alertFragment() != null && alertFragment().getView() != null);
    }

    private AlertFragment alertFragment() {
        return (AlertFragment) main.getSupportFragmentManager().findFragmentById(R.id.frlContent_mainAct);
    }

    /** Selects a tab of the notifications screen and waits until its list has loaded. */
    private RecyclerView showTab(int position, Class<? extends Fragment> page) {
        TabLayout tabs = alertFragment().getView().findViewById(R.id.tabAlert_alertFrg);
        tabs.getTabAt(position).view.performClick();
        Device.waitUntil("page " + position + " has loaded", () -> {
            RecyclerView list = list(page);
            return list != null && list.getAdapter() != null && list.getChildCount() > 0;
        });
        return list(page);
    }

    private RecyclerView list(Class<? extends Fragment> page) {
        for (Fragment fragment : alertFragment().getChildFragmentManager().getFragments()) {
            if (page.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.rcvList);
            }
        }
        return null;
    }

    /** Scrolls the list to the row, as the user does, and returns its view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Device.waitUntil("row " + position + " shows", () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int badge(RecyclerView list, int badgeId) {
        return row(list, 0).findViewById(badgeId).getVisibility();
    }

    /** Taps the row and returns the intent the app starts the PDF viewer with. */
    private static Intent tapForPdf(View row, int rowId) {
        row.findViewById(rowId).performClick();
        Intent intent = Device.startedIntent();
        assertEquals(PDFViewerActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    // Newest first, each alert with its text, one icon per disaster type and, being
    // newer than a visit long ago, the "new" badge. An alert of images opens the image viewer,
    // which shows each image and goes back; an alert with a PDF opens the PDF viewer.
    @Test
    public void hazardAlertsOpenTheirImagesOrPdf() {
        openNotifications(LONG_AGO);
        RecyclerView list = showTab(0, AlertListFragment.class);

        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Heavy rain warning for the South", text(first, R.id.tvTitle_itemAlertList));
        assertEquals("Heavy to very heavy rain expected for three days.", text(first, R.id.tvDetail_itemAlertList));
        assertTrue(text(first, R.id.tvDateTime_itemAlertList).endsWith(" น."));
        assertEquals(2, ((ViewGroup) first.findViewById(R.id.llyAlertIconList_itemAlertList)).getChildCount());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvNoti_itemAlertList).getVisibility());

        first.findViewById(R.id.llyItem_itemAlertList).performClick();
        ImageViewerActivity viewer = Device.openStarted(ImageViewerActivity.class);
        RecyclerView images = viewer.findViewById(R.id.rcvImage_imageViewerActivity);
        assertEquals(2, images.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            ImageView image = row(images, i).findViewById(R.id.imvFullContent_imageViewerItem);
            Device.waitUntil("image " + i + " is fetched", () -> image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 160);
        }
        viewer.findViewById(R.id.imvBack_imageViewerActivity).performClick();
        assertTrue(viewer.isFinishing());

        assertTrue(tapForPdf(row(list, 1), R.id.llyItem_itemAlertList).getStringExtra("PATH").endsWith("/files/alert_haze.pdf"));
    }

    // The badge rule of all three lists: none before the first visit, none for items older than
    // the last visit.
    @Test
    public void noNewBadgesBeforeAFirstVisitOrForItemsSeenAlready() {
        openNotifications("");
        RecyclerView alerts = showTab(0, AlertListFragment.class);
        assertEquals(View.GONE, badge(alerts, R.id.tvNoti_itemAlertList));

        UtilSharedPreference.commitStringSharedPreference(main, "LASTACESSNOTI", "9000-01-01 00:00:00");
        alerts.getAdapter().notifyDataSetChanged();
        assertEquals(View.GONE, badge(alerts, R.id.tvNoti_itemAlertList));
        assertEquals(View.GONE, badge(showTab(1, FeedFragment.class), R.id.tvNoti_itemDailyList));
        assertEquals(View.GONE, badge(showTab(2, DailyReportFragment.class), R.id.tvNoti_itemDailyList));
    }

    // A list that can't be loaded says so with the default error text.
    @Test
    public void unreachableServerShowsTheDefaultError() {
        String api = System.getProperty("dpm.api.url");
        System.setProperty("dpm.api.url", "http://127.0.0.1:1/api/v1/");
        try {
            openNotifications(LONG_AGO);
            Device.waitForDialog(OneButtonDialog.class);
        } finally {
            System.setProperty("dpm.api.url", api);
        }
        assertEquals(main.getString(R.string.text_default_err_msg),
                text(Device.shown(OneButtonDialog.class), R.id.AppTextView_Dialog_Message));
        assertEquals(View.GONE, list(AlertListFragment.class).getVisibility());
    }

    // An image that can't be fetched shows the default picture, also in a row that showed another
    // image before.
    @Test
    public void imageViewerShowsTheDefaultPictureForAnImageItCannotFetch() {
        openNotifications(LONG_AGO);
        row(showTab(0, AlertListFragment.class), 0).findViewById(R.id.llyItem_itemAlertList).performClick();
        ArrayList<String> fetched = Device.startedIntent().getStringArrayListExtra("IMAGE_LIST");
        ArrayList<String> images = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            images.addAll(fetched);
        }
        String first = fetched.get(0);
        images.add(first.substring(0, first.lastIndexOf('/') + 1) + "missing.png");
        ImageViewerActivity viewer = Device.open(ImageViewerActivity.class,
                new Intent(main, ImageViewerActivity.class).putExtra("IMAGE_LIST", images));
        RecyclerView rows = viewer.findViewById(R.id.rcvImage_imageViewerActivity);

        for (int i = 0; i < images.size() - 1; i++) {
            ImageView image = row(rows, i).findViewById(R.id.imvFullContent_imageViewerItem);
            Device.waitUntil("image " + i + " is fetched", () -> image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 160);
        }
        ImageView missing = row(rows, images.size() - 1).findViewById(R.id.imvFullContent_imageViewerItem);
        Device.waitUntil("the default picture shows", () -> shadowOf(missing.getDrawable()).getCreatedFromResId() == R.mipmap.default_img);
        Device.settle();
        assertEquals(R.mipmap.default_img, shadowOf(missing.getDrawable()).getCreatedFromResId());
    }

    // The user leaves the notifications while all three lists are still loading: the failures
    // that come afterwards show nothing.
    @Test
    public void listsThatFailAfterTheUserLeftShowNothing() throws IOException {
        main = Device.open(MainActivity.class, new Intent());
        Device.settle();
        String api = System.getProperty("dpm.api.url");
        // A server that takes the requests and answers none; closing it fails them.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("dpm.api.url", "http://127.0.0.1:" + silent.getLocalPort() + "/api/v1/");
            main.findViewById(R.id.imvMenuNoti).performClick();
            Device.waitUntil("two lists are loading", () -> alertFragment() != null && alertFragment().getView() != null
                    && list(AlertListFragment.class) != null && list(FeedFragment.class) != null);
            ((TabLayout) alertFragment().getView().findViewById(R.id.tabAlert_alertFrg)).getTabAt(2).view.performClick();
            Device.waitUntil("the third list is loading", () -> list(DailyReportFragment.class) != null);
            main.findViewById(R.id.llyMenuOther).performClick();
            Device.settle();
            assertNotNull(Device.showing(ProgressDialog.class));
        } finally {
            System.setProperty("dpm.api.url", api);
        }
        Device.waitUntil("the failed loads end", () -> Device.showing(ProgressDialog.class) == null);
        assertNull(Device.messageDialog());
    }

    // The daily news feed, newest first with its "new" badge read from the Thai label; a tap
    // opens the row's PDF.
    @Test
    public void dailyNewsFeedOpensItsPdf() {
        openNotifications(LONG_AGO);
        RecyclerView list = showTab(1, FeedFragment.class);

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Morning disaster news digest", text(row(list, 0), R.id.tvTitle_itemDailyList));
        assertEquals(View.VISIBLE, badge(list, R.id.tvNoti_itemDailyList));
        assertTrue(tapForPdf(row(list, 2), R.id.llyItem_itemDailyList).getStringExtra("PATH").endsWith("/files/feed_flood_week.pdf"));
    }

    // The daily reports, newest first; a tap opens the row's PDF in the viewer, which
    // shows each of its two pages (portrait, then landscape) and closes with its back control.
    @Test
    public void dailyReportOpensInThePdfViewer() {
        openNotifications(LONG_AGO);
        RecyclerView list = showTab(2, DailyReportFragment.class);

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Daily disaster situation report", text(row(list, 0), R.id.tvTitle_itemDailyList));
        assertEquals(View.VISIBLE, badge(list, R.id.tvNoti_itemDailyList));
        Intent open = tapForPdf(row(list, 2), R.id.llyItem_itemDailyList);
        assertTrue(open.getStringExtra("PATH").endsWith("/files/report_storm.pdf"));

        PDFViewerActivity viewer = Device.open(PDFViewerActivity.class, open);
        ViewGroup pages = viewer.findViewById(R.id.llyPage_PDFViewerAct);
        Device.waitUntil("the pages show", () -> pages.getChildCount() == 2);
        assertEquals(842 / 595.0, heightToWidth(pages.getChildAt(0)), 0.01);
        assertEquals(595 / 842.0, heightToWidth(pages.getChildAt(1)), 0.01);
        assertNull(Device.showing(OneButtonDialog.class));
        viewer.findViewById(R.id.txvBack_PDFViewerAct).performClick();
        assertTrue(viewer.isFinishing());
    }

    private static double heightToWidth(View page) {
        Bitmap image = ((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap();
        return image.getHeight() / (double) image.getWidth();
    }

    // The PDF viewer's error path: a PDF the server doesn't have ends in the error dialog, and
    // the back arrow still closes the viewer.
    @Test
    public void missingPdfShowsTheErrorDialog() {
        String missing = System.getProperty("dpm.api.url").replace("/api/v1/", "/files/missing.pdf");
        PDFViewerActivity viewer = Device.open(PDFViewerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PDFViewerActivity.class).putExtra("PATH", missing));

        Device.waitForDialog(OneButtonDialog.class);
        assertEquals(viewer.getString(R.string.text_default_err_msg),
                text(Device.shown(OneButtonDialog.class), R.id.AppTextView_Dialog_Message));
        assertEquals(0, ((ViewGroup) viewer.findViewById(R.id.llyPage_PDFViewerAct)).getChildCount());
        viewer.findViewById(R.id.imvBack_PDFViewerAct).performClick();
        assertTrue(viewer.isFinishing());
    }
}
