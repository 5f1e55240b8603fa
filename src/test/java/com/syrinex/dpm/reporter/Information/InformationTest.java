/*
 * Robolectric tests that reach the information screen as a user does, from MainActivity's Other
 * tab, and check its two pager lists, the detail screen an item opens, the PDF link and the share
 * intents. The class config fixes a phone-sized screen and density, which the visibility assertion
 * on a laid-out title depends on. openInformation leads to the screen, and shownList waits until a
 * page's list has at least two rows. openDetail waits for a loaded title, and sharedIntent unwraps
 * the send intent from its chooser. Item clicks are checked through the extras ID and TYPE, where
 * TYPE is 101 for academic items and 102 for public relations.
 */
package com.syrinex.dpm.reporter.Information;

import static com.syrinex.dpm.reporter.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.syrinex.dpm.reporter.Device;
import com.syrinex.dpm.reporter.Information.FullContentInformation.FullContentInformationActivity;
import com.syrinex.dpm.reporter.Information.FullContentInformation.PDFViewer.PDFViewerActivity;
import com.syrinex.dpm.reporter.Main.MainActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StubRobolectricRunner;

/**
 * The information screen opened from the Other tab, its two lists and the full content of
 * an item, against the stand-in. A phone's screen and density (xxhdpi), on which sizes in dp show.
 */
@RunWith(StubRobolectricRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class InformationTest {

    private InformationActivity openInformation() {
        // Fine location is granted before MainActivity starts, so the test does not go through a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Device.open(MainActivity.class, new Intent());
        main.findViewById(R.id.llyMenuOther).performClick();
        // Lets the Other fragment show before its Information row is looked up.
        Device.settle();
        // Drops the activities started so far, so the next started activity that openStarted reads
        // is the Information screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.llyInformation_otherFrg).performClick();
        return Device.openStarted(InformationActivity.class);
    }

    /** The pager's page, once it is laid out and its list shows rows. */
    private static RecyclerView shownList(InformationActivity information, int id) {
        // A page's view does not exist until the pager creates it. Requiring more than one child
        // ensures getChildAt(0) and getChildAt(1) are bound rows.
        Device.waitUntil("the list", () -> information.findViewById(id) != null
                && ((RecyclerView) information.findViewById(id)).getChildCount() > 1);
        return information.findViewById(id);
    }

    private RecyclerView academicList(InformationActivity information) {
        return shownList(information, R.id.rcvContent_AcademicFrg);
    }

    private RecyclerView publicRelationsList(InformationActivity information) {
        ((TabLayout) information.findViewById(R.id.tabLayout_InformationAct)).getTabAt(1).select();
        return shownList(information, R.id.rcvAdvertise_AdvertiseFrg);
    }

    private static FullContentInformationActivity openDetail() {
        FullContentInformationActivity full = Device.openStarted(FullContentInformationActivity.class);
        // The detail loads asynchronously, so a non-empty title marks it as loaded.
        Device.waitUntil("the detail", () -> text(full, R.id.txvTitle_FullContentInformationAct).length() > 0);
        return full;
    }

    private static Intent sharedIntent() {
        // Share goes through a chooser, and the actual send intent is carried in EXTRA_INTENT.
        Intent chooser = Device.startedIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void academicGridTogglesToAListWithTitlesAndOpensAnItem() {
        InformationActivity information = openInformation();
        RecyclerView list = academicList(information);
        // The academic list starts as a grid.
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("Preparing your home for floods", text(list.getChildAt(0), R.id.txvDescription_ItemAcademic));

        // The view toggle switches the list to a horizontal linear layout; settle lets it lay out
        // again before the check.
        information.findViewById(R.id.txvViewPoint_AcademicFrg).performClick();
        Device.settle();
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());
        View title = list.getChildAt(0).findViewById(R.id.txvDescription_ItemAcademic);
        // getGlobalVisibleRect returns true only if some part of the title is on screen, so this
        // depends on the configured screen size.
        assertTrue("the title shows under the picture", title.getGlobalVisibleRect(new Rect()));

        list.getChildAt(1).performClick();
        Intent intent = Device.startedIntent();
        assertEquals(FullContentInformationActivity.class.getName(), intent.getComponent().getClassName());
        // The second academic item carries ID 2 and TYPE 101.
        assertEquals(2, intent.getIntExtra("ID", -1));
        assertEquals(101, intent.getIntExtra("TYPE", -1));
    }

    @Test
    public void publicRelationsRowSharesItsLinkAndOpensTheItem() {
        RecyclerView list = publicRelationsList(openInformation());
        View row = list.getChildAt(0);
        assertEquals("Volunteer training day", text(row, R.id.txvTitle_ItemAdvertise));
        assertEquals("เขียนโดย : Public Relations", text(row, R.id.txvWrittenBy_ItemAdvertise));

        row.findViewById(R.id.txvShare_ItemAdvertise).performClick();
        Intent send = sharedIntent();
        assertEquals("Volunteer training day", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text ends with the public relations web path and the item's id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/web/publicrelations?id=1"));

        row.performClick();
        Intent intent = Device.startedIntent();
        assertEquals(1, intent.getIntExtra("ID", -1));
        assertEquals(102, intent.getIntExtra("TYPE", -1));
    }

    @Test
    public void academicDetailShowsCoverAuthorAndDateAndOpensThePdf() {
        academicList(openInformation()).getChildAt(0).performClick();
        FullContentInformationActivity full = openDetail();
        assertEquals("Preparing your home for floods", text(full, R.id.txvTitle_FullContentInformationAct));
        assertEquals("Disaster Prevention Office", text(full, R.id.txvCopyRight_FullContentInformationAct));
        // An academic detail shows a single cover image and hides the image list.
        assertEquals(View.VISIBLE, full.findViewById(R.id.imvContent_FullContentInformationAct).getVisibility());
        assertEquals(View.GONE, full.findViewById(R.id.rcvImage_FullContentInformationAct).getVisibility());
        assertTrue(text(full, R.id.txvDate_FullContentInformationAct).length() > 0);

        full.findViewById(R.id.txvLinkPDF_FullContentInformationAct).performClick();
        Intent pdf = Device.startedIntent();
        assertEquals(PDFViewerActivity.class.getName(), pdf.getComponent().getClassName());
        // The PDF viewer receives the file's path in the PATH extra.
        assertTrue(pdf.getStringExtra("PATH").endsWith(".pdf"));

        full.findViewById(R.id.txvShare_FullContentInformationAct).performClick();
        Intent send = sharedIntent();
        assertEquals("Preparing your home for floods", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/web/information?id=1"));
    }

    // Share, tapped when the detail could not be loaded, opens the chooser with nothing to share.
    @Test
    public void shareWithoutTheDetailSharesNothing() {
        String api = System.getProperty("dpm.api.url");
        // Requests to this local address fail, so the detail never loads.
        System.setProperty("dpm.api.url", "http://127.0.0.1:1/api/v1/");
        try {
            // Runs once per item type, so both the academic and the public relations detail paths
            // are covered.
            for (int type : new int[]{101, 102}) {
                FullContentInformationActivity full = Device.open(FullContentInformationActivity.class,
                        new Intent(RuntimeEnvironment.getApplication(), FullContentInformationActivity.class).putExtra("ID", 1).putExtra("TYPE", type));
                // The progress dialog closing marks that the failed request has ended.
                Device.waitUntil("the request fails", () -> Device.showing(ProgressDialog.class) == null);
                full.findViewById(R.id.txvShare_FullContentInformationAct).performClick();
                // With no detail loaded, the chooser still opens, but its send intent has no
                // subject.
                assertNull(sharedIntent().getStringExtra(Intent.EXTRA_SUBJECT));
            }
        } finally {
            // Restored in finally so that later tests use the original API URL.
            System.setProperty("dpm.api.url", api);
        }
    }

    @Test
    public void publicRelationsDetailListsItsImagesAndHidesTheListWithoutImages() {
        InformationActivity information = openInformation();
        RecyclerView list = publicRelationsList(information);
        list.getChildAt(0).performClick();
        FullContentInformationActivity full = openDetail();
        assertEquals("Public Relations", text(full, R.id.txvWrittenBy_FullContentInformationActivity));
        assertEquals("Provincial centre", text(full, R.id.txvCopyRight_FullContentInformationAct));
        assertTrue(text(full, R.id.txvContent_FullContentInformationAct).startsWith("Join the one-day"));
        // A public relations detail has no PDF link.
        assertEquals(View.GONE, full.findViewById(R.id.txvLinkPDF_FullContentInformationAct).getVisibility());
        RecyclerView images = full.findViewById(R.id.rcvImage_FullContentInformationAct);
        // This post has two images, so the image list is shown with two rows.
        Device.waitUntil("the images", () -> images.getChildCount() == 2);
        assertEquals(View.VISIBLE, images.getVisibility());

        // The third post may not be laid out yet, so the test scrolls to it and waits for its view
        // holder.
        list.scrollToPosition(2);
        Device.waitUntil("the third post", () -> list.findViewHolderForAdapterPosition(2) != null);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // openDetail reads the next started activity, which is this third post's detail.
        FullContentInformationActivity withoutImages = openDetail();
        assertEquals("New hotline for disaster reports", text(withoutImages, R.id.txvTitle_FullContentInformationAct));
        assertEquals(View.GONE, withoutImages.findViewById(R.id.rcvImage_FullContentInformationAct).getVisibility());
    }
}
