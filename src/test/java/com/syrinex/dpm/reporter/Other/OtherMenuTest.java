/*
 * Opens MainActivity on its Other tab and checks where each row leads for a guest, a signed-in
 * user and an admin, as well as Contact us and dialing from its number dialog. Each test reaches
 * the tab through openOtherTab and clicks a row. The next started Intent is then compared by class
 * name in assertOpens, or by action for implicit Intents. Calling Device.signIn before opening the
 * tab changes which rows open screens and which ask the user to log in.
 */
package com.syrinex.dpm.reporter.Other;

import static com.syrinex.dpm.reporter.Device.openOtherTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.ContactUs.ContactUsActivity;
import com.syrinex.dpm.reporter.Device;
import com.syrinex.dpm.reporter.History.Admin.AdminHistoryActivity;
import com.syrinex.dpm.reporter.History.User.UserHistoryActivity;
import com.syrinex.dpm.reporter.Login.LoginActivity;
import com.syrinex.dpm.reporter.Main.MainActivity;
import com.syrinex.dpm.reporter.Profile.ProfileActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.Setting.SettingActivity;
import com.syrinex.dpm.reporter.UI.Dialog.DialDialog.DialDialog;
import com.syrinex.dpm.reporter.UI.Dialog.TwoButtonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubRobolectricRunner;

/**
 * The Other tab of MainActivity, the screens its rows open for a guest, a user and an
 * admin, and Contact us with its dial dialog, against the stand-in.
 */
@RunWith(StubRobolectricRunner.class)
public class OtherMenuTest {

    /**
     * The Robolectric application, used to grant permissions and to read the next started
     * activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Compares by class name, so the Intent must name an explicit component; for an implicit one
     * getComponent returns null.
     */
    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void contactUsListsTheContactsAndDialsANumberOnceCallingIsAllowed() {
        openOtherTab().findViewById(R.id.llyContactUs_otherFrg).performClick();
        ContactUsActivity contactUs = Device.openStarted(ContactUsActivity.class);
        RecyclerView contacts = contactUs.findViewById(R.id.rcvContact_contactUsAct);
        // Four rows are expected, and row 1, the head office, is used for the dial steps.
        Device.waitUntil("the contacts", () -> contacts.getChildCount() == 4);
        assertEquals("Head office", ((TextView) contacts.getChildAt(1).findViewById(R.id.tvName_itemContactList)).getText().toString());

        contacts.getChildAt(1).performClick();
        Dialog dial = Device.shown(DialDialog.class);
        RecyclerView numbers = dial.findViewById(R.id.recycleView_dialog);
        // The dial dialog lists two numbers, and the one in row 1 is used below.
        Device.waitUntil("the numbers", () -> numbers.getChildCount() == 2);
        assertEquals("022432200", ((TextView) numbers.getChildAt(1).findViewById(R.id.tvTelNum_dialListItem)).getText().toString());

        numbers.getChildAt(1).findViewById(R.id.llyTelNum_dialListItem).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(contactUs).getLastRequestedPermission().requestedPermissions[0]);
        // Without CALL_PHONE, the tap only requests the permission, so the last started Intent
        // must not be an ACTION_CALL yet.
        assertNotEquals("no call before the permission", Intent.ACTION_CALL, Device.startedIntent().getAction());

        // After the grant the same tap starts ACTION_CALL with a tel: URI built from the number,
        // and it dismisses the dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        numbers.getChildAt(1).findViewById(R.id.llyTelNum_dialListItem).performClick();
        Intent call = Device.startedIntent();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:022432200", call.getDataString());
        assertFalse(dial.isShowing());
    }

    @Test
    public void guestOpensTheOpenRowsAndIsAskedToLogInForProfileAndHistory() {
        MainActivity main = openOtherTab();
        // Setting, privacy policy and logout work for a guest: privacy policy is an implicit
        // ACTION_VIEW, and logout opens LoginActivity.
        main.findViewById(R.id.llySetting_otherFrg).performClick();
        assertOpens(SettingActivity.class, Device.startedIntent());
        main.findViewById(R.id.llyPrivacyPolicy_otherFrg).performClick();
        assertEquals(Intent.ACTION_VIEW, Device.startedIntent().getAction());
        main.findViewById(R.id.llyLogoutBtn_otherFrg).performClick();
        assertOpens(LoginActivity.class, Device.startedIntent());

        // For a guest, history only shows the log-in dialog, and a null next started activity
        // shows that nothing was opened; the dialog is dismissed before the profile row raises its
        // own.
        main.findViewById(R.id.llyHistory_otherFrg).performClick();
        assertNotNull("history asks to log in", Device.showing(TwoButtonDialog.class));
        assertNull(shadowOf(app).getNextStartedActivity());
        Device.shown(TwoButtonDialog.class).dismiss();

        main.findViewById(R.id.llyProfileBtn_otherFrg).performClick();
        Device.shown(TwoButtonDialog.class).findViewById(R.id.AppButton_Dialog_Primary).performClick();
        Intent login = Device.startedIntent();
        assertOpens(LoginActivity.class, login);
        // Login is started in a new task that clears the old one, and the flags are compared
        // exactly.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }

    @Test
    public void userOpensProfileAndReportHistory() {
        Device.signIn("user@dpm.test", "user1234");
        MainActivity main = openOtherTab();
        // Once signed in, the last row reads text_logout instead of a log-in label.
        assertEquals(main.getString(R.string.text_logout), ((TextView) main.findViewById(R.id.tvLogout_otherFrg)).getText().toString());
        main.findViewById(R.id.llyProfileBtn_otherFrg).performClick();
        assertOpens(ProfileActivity.class, Device.startedIntent());
        main.findViewById(R.id.llyHistory_otherFrg).performClick();
        assertOpens(UserHistoryActivity.class, Device.startedIntent());
    }

    @Test
    public void adminHistoryRowOpensTheApprovalScreen() {
        Device.signIn("admin@dpm.test", "admin1234");
        MainActivity main = openOtherTab();
        // For an admin the history row is relabelled text_newsapprove and opens
        // AdminHistoryActivity.
        assertEquals(main.getString(R.string.text_newsapprove), ((TextView) main.findViewById(R.id.tvHistory_otherFrg)).getText().toString());
        main.findViewById(R.id.llyHistory_otherFrg).performClick();
        assertOpens(AdminHistoryActivity.class, Device.startedIntent());
    }
}
