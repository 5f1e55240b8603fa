/*
 * Robolectric tests for the user's and the admin's history screens, run against the seeded reports
 * described in the class comment. Each test signs in through Device, opens an activity and then
 * polls with Device.waitUntil, because lists and dialogs appear only after asynchronous loads.
 * waitForRows must see an exact row count before any row is looked up by title. The find helper
 * reads a row's title from either the history item layout or the approve-list item layout, so the
 * same lookup works on both kinds of list. The last test points the API base URL at a socket that
 * never answers, so its failures arrive only after the activity is destroyed.
 */
package com.syrinex.dpm.reporter.History;

import static com.syrinex.dpm.reporter.Device.shown;
import static com.syrinex.dpm.reporter.Device.waitForDialog;
import static com.syrinex.dpm.reporter.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.syrinex.dpm.reporter.Device;
import com.syrinex.dpm.reporter.History.Admin.AdminHistoryActivity;
import com.syrinex.dpm.reporter.History.User.UserHistoryActivity;
import com.syrinex.dpm.reporter.NewsEdit.NewsEditActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.HazardTypeDialog.HazardTypeDialog;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProvinceDialog.ProvinceDialog;
import com.syrinex.dpm.reporter.UI.Dialog.TwoButtonDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.ServerSocket;

import stubs.server.Main;
import stubs.server.StubRobolectricRunner;

/**
 * The history screens against the seed: user 2 reported news 1, 3, 5, 8, 9 (approved), 11 (pending,
 * a fire in Bangkok) and 13 (rejected); news 11 and 12 (user 3, a flood in Khon Kaen) wait for
 * approval; the admin reported news 6 and 10.
 */
@RunWith(StubRobolectricRunner.class)
public class HistoryTest {

    /**
     * Titles of the two pending seed reports: news 11 (the user's fire) and news 12 (the flood).
     * Rows are found by exact title, so these strings must match the seed.
     */
    private static final String PENDING_FIRE = "Smoke from a warehouse";
    private static final String PENDING_FLOOD = "Water over the village road";

    @Before
    public void setUp() {
        // Runs before every test because the tests delete and approve reports; without it, a later
        // test could see 6 user rows or the fire already approved.
        Main.reset();
    }

    /**
     * The user's seven reports show their status icons. A rejected report refuses deletion, while
     * a pending one opens the editor and can be deleted.
     */
    @Test
    public void userHistoryShowsStatusesAndEditsOrDeletesOnlyPendingReports() {
        Device.signIn("user@dpm.test", "user1234");
        UserHistoryActivity activity = Device.open(UserHistoryActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.rcvHistoryList_historyAct);
        // Seven is news 1, 3, 5, 8, 9, 11 and 13, which are all of user 2's seed reports.
        waitForRows(list, 7);

        View rejected = row(list, "Fallen billboard");
        assertEquals(R.drawable.news_reject_status, status(rejected));
        // A rejected report is not deletable, so the delete tap shows a one-button refusal instead
        // of a confirmation.
        rejected.findViewById(R.id.imvDelNews_itemHistoryList).performClick();
        OneButtonDialog refusal = shown(OneButtonDialog.class);
        assertEquals(activity.getString(R.string.text_cant_del_edit_msg), text(refusal, R.id.AppTextView_Dialog_Message));
        refusal.findViewById(R.id.AppButton_Dialog_Primary).performClick();

        View pending = row(list, PENDING_FIRE);
        assertEquals(R.drawable.news_pending_status, status(pending));
        assertEquals("Fire", ((TextView) pending.findViewById(R.id.tvType_itemHistoryList)).getText().toString());
        assertEquals("Bang Sue, Bangkok", ((TextView) pending.findViewById(R.id.tvNewsLoc_itemHistoryList)).getText().toString());
        pending.findViewById(R.id.imvEditNews_itemHistoryList).performClick();
        // The edit tap starts NewsEditActivity with the id as the string extra "11", not as an
        // int.
        Intent edit = Device.startedIntent();
        assertEquals(NewsEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("11", edit.getStringExtra("news_id"));

        pending.findViewById(R.id.imvDelNews_itemHistoryList).performClick();
        // The primary button of the two-button dialog confirms the delete.
        shown(TwoButtonDialog.class).findViewById(R.id.AppButton_Dialog_Primary).performClick();
        Device.waitForMessage("The report has been deleted.").findViewById(R.id.AppButton_Dialog_Primary).performClick();
        // After deleting news 11, 7 rows drop to 6.
        waitForRows(list, 6);
        assertNull(find(list, PENDING_FIRE));
    }

    @Test
    public void adminFiltersAndApprovesAndTheReporterSeesTheReportApproved() {
        Device.signIn("admin@dpm.test", "admin1234");
        AdminHistoryActivity activity = Device.open(AdminHistoryActivity.class, new Intent());
        // The approve list sits in a pager fragment attached after the activity opens, so its view
        // is null until then.
        Device.waitUntil("the pages", () -> activity.findViewById(R.id.rcvList_approveListFrg) != null);
        RecyclerView approveList = activity.findViewById(R.id.rcvList_approveListFrg);
        // Two pending reports: news 11 and news 12.
        waitForRows(approveList, 2);

        activity.findViewById(R.id.spnType_approveListFrg).performClick();
        // Row 0 is all types; row 1 is type 1, the flood.
        Device.row(waitForDialog(HazardTypeDialog.class).<RecyclerView>findViewById(R.id.recycleView_dialog), 1)
                .findViewById(R.id.rdbType_hazardItem).performClick();
        // With the type set to flood, only news 12 remains, so 1 row.
        waitForRows(approveList, 1);
        assertNotNull(find(approveList, PENDING_FLOOD));
        assertEquals("Flood", ((TextView) activity.findViewById(R.id.tvType_approveListFrg)).getText().toString());

        activity.findViewById(R.id.spnProvince_approveListFrg).performClick();
        // Row 1 is province 1, กรุงเทพมหานคร.
        Device.row(waitForDialog(ProvinceDialog.class).<RecyclerView>findViewById(R.id.recycleView_dialog), 1)
                .findViewById(R.id.rdbName_listItem).performClick();
        // The filters combine: flood in province 1 matches nothing, because the flood is in Khon
        // Kaen and the fire is in Bangkok.
        waitForRows(approveList, 0);
        activity.findViewById(R.id.spnType_approveListFrg).performClick();
        // Row 0 sets the type back to all types while the province stays on Bangkok, which leaves
        // only the fire.
        Device.row(waitForDialog(HazardTypeDialog.class).<RecyclerView>findViewById(R.id.recycleView_dialog), 0)
                .findViewById(R.id.rdbType_hazardItem).performClick();
        waitForRows(approveList, 1);

        row(approveList, PENDING_FIRE).findViewById(R.id.btnApprove_itemApproveList).performClick();
        Device.waitForMessage("The report is now approved.").findViewById(R.id.AppButton_Dialog_Primary).performClick();
        // The approved fire leaves the pending list, and the province filter still hides the
        // flood, so 0 rows.
        waitForRows(approveList, 0);

        // The admin's own history reloads when its tab is shown.
        RecyclerView history = activity.findViewById(R.id.rcvList_adminHistoryFrg);
        ((TabLayout) activity.findViewById(R.id.tabHistory_adminHistoryAct)).getTabAt(1).select();
        // Showing the tab hides the list at once while it reloads; it becomes visible only after
        // the reload ends.
        assertEquals(View.GONE, history.getVisibility());
        Device.waitUntil("the history shows again", () -> history.getVisibility() == View.VISIBLE);
        // The admin's own reports are news 6 and 10. The approved fire belongs to user 2, so it
        // does not add a row here.
        waitForRows(history, 2);

        // Signing in again as the reporter shows the approval from the reporter's side. The count
        // stays 7 because nothing was deleted in this test.
        Device.signIn("user@dpm.test", "user1234");
        RecyclerView userHistory = Device.open(UserHistoryActivity.class, new Intent()).findViewById(R.id.rcvHistoryList_historyAct);
        waitForRows(userHistory, 7);
        assertEquals(R.drawable.news_approve_status, status(row(userHistory, PENDING_FIRE)));
    }

    // The admin leaves while both lists are still loading: the failures that come afterwards show
    // nothing.
    @Test
    public void adminListsThatFailAfterTheAdminLeftShowNothing() throws IOException {
        Device.signIn("admin@dpm.test", "admin1234");
        String api = System.getProperty("dpm.api.url");
        // A server that takes the requests and answers none; closing it fails them.
        try (ServerSocket silent = new ServerSocket(0)) {
            // Port 0 lets the system pick a free port, and getLocalPort reads it back. The
            // property must be set before the activity is built so that its requests go to this
            // socket.
            System.setProperty("dpm.api.url", "http://127.0.0.1:" + silent.getLocalPort() + "/api/v1/");
            // Built with Robolectric directly, not through Device.open, so the test keeps the
            // controller and can drive the lifecycle down to destroy.
            ActivityController<AdminHistoryActivity> admin = Robolectric.buildActivity(AdminHistoryActivity.class, new Intent()).setup();
            Device.waitUntil("both lists are loading", () -> admin.get().findViewById(R.id.rcvList_approveListFrg) != null
                    && admin.get().findViewById(R.id.rcvList_adminHistoryFrg) != null);
            admin.get().findViewById(R.id.imvMenu_adminHistoryAct).performClick();
            // The activity is destroyed while both loads are still waiting on the silent socket.
            admin.pause().stop().destroy();
            // The progress dialog is still up, which shows the loads had not finished when the
            // activity went away.
            assertNotNull(Device.showing(ProgressDialog.class));
        } finally {
            // Restored in finally so that later tests read the original API URL even if an
            // assertion fails.
            System.setProperty("dpm.api.url", api);
        }
        // The socket closed when the try block ended, which fails the pending requests. The dialog
        // going away marks that both failures have been handled.
        Device.waitUntil("the failed loads end", () -> Device.showing(ProgressDialog.class) == null);
        assertNull(Device.messageDialog());
    }

    // ----- helpers -----

    private static void waitForRows(RecyclerView list, int count) {
        // The adapter is null until the first load, so it is checked first. Only an exact match of
        // the count ends the wait, so too many rows also keeps it waiting.
        Device.waitUntil(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    private static int status(View row) {
        // The Robolectric shadow gives the resource id the ImageView's drawable was created from,
        // which is compared with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.imvStatus_itemHistoryList)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Like find, but fails with the title in the message instead of returning null.
     */
    private static View row(RecyclerView list, String title) {
        View row = find(list, title);
        assertNotNull("the row of " + title, row);
        return row;
    }

    /** The row whose title (history or approve list) is this one, or null. */
    private static View find(RecyclerView list, String title) {
        // Walks every adapter position; Device.row gives the item view at position i.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Device.row(list, i);
            TextView text = row.findViewById(R.id.tvTitle_itemHistoryList);
            // Approve-list items have no history title view, so the lookup falls back to their own
            // title. Rows must use one of these two layouts.
            if (text == null) {
                text = row.findViewById(R.id.tvTitle_itemApproveList);
            }
            if (title.equals(text.getText().toString())) {
                return row;
            }
        }
        // Reached when no title matches, including when the list is empty.
        return null;
    }
}
