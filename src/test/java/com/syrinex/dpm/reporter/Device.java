package com.syrinex.dpm.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.Login.LoginActivity;
import com.syrinex.dpm.reporter.Main.MainActivity;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.TwoButtonDialog;
import com.syrinex.dpm.reporter.Utils.UtilSharedPreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * The device's part in the tests: it runs the main looper while the app's requests to the
 * stand-ins (started by StubRobolectricRunner) come back, and opens the screens the app starts.
 */
public final class Device {

    private Device() {
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            run();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(50);
        }
        fail("timed out waiting until " + what);
    }

    /** Runs the main looper for a while, for answers that should change nothing. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            run();
            sleep(50);
        }
    }

    /**
     * Runs what the main looper has due in the next 100 ms. Frames are drawn only as the clock
     * moves, so the app's endless animations (blinking lights, spinners) don't keep it busy.
     */
    public static void run() {
        ShadowChoreographer.setPaused(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static <T extends Activity> T open(Class<T> activity, Intent intent) {
        // A new process for each test: FileProvider would keep the paths of an earlier test's files.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Opens the activity that the app started last, after checking that it is the expected one. */
    public static <T extends Activity> T openStarted(Class<T> activity) {
        Intent intent = startedIntent();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return open(activity, intent);
    }

    public static Intent startedIntent() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return intent;
    }

    /** The dialog shown last, if it still shows. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The message of the one- or two-button dialog that shows and was shown last, or null. */
    public static String shownMessage() {
        Dialog dialog = messageDialog();
        TextView message = dialog == null ? null : dialog.findViewById(R.id.AppTextView_Dialog_Message);
        return message == null ? null : message.getText().toString();
    }

    /** The text of the TextView (or EditText) with this id below parent. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** Types the text into the field, as the user does. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The row at this position, laid out first if the list has not been yet. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The showing dialog of this class that was shown last, or null. */
    public static <T extends Dialog> T showing(Class<T> type) {
        return type.cast(lastShowing(type::isInstance));
    }

    /** The showing dialog of this kind that was shown last, or null. */
    private static Dialog lastShowing(Predicate<Dialog> kind) {
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (kind.test(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    public static <T extends Dialog> T shown(Class<T> type) {
        T dialog = showing(type);
        assertNotNull(type.getSimpleName() + " shows", dialog);
        return dialog;
    }

    public static <T extends Dialog> T waitForDialog(Class<T> type) {
        waitUntil("a " + type.getSimpleName(), () -> showing(type) != null);
        return showing(type);
    }

    /** Waits until a one-button or two-button dialog shows the message, and returns it. */
    public static Dialog waitForMessage(String expected) {
        waitUntil("the message " + expected, () -> expected.equals(shownMessage()));
        return messageDialog();
    }

    /** The one- or two-button dialog that shows and was shown last, or null. */
    public static Dialog messageDialog() {
        return lastShowing(dialog -> dialog instanceof OneButtonDialog || dialog instanceof TwoButtonDialog);
    }

    /** Opens the home screen and its Other tab, as the user does. */
    public static MainActivity openOtherTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.llyMenuOther).performClick();
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    /**
     * The device's geocoder: every Geocoder answers with the address given to {@link #answer}
     * (Robolectric's own shadow answers only on the instance it was given to). Tests and the
     * start use it with @Config(shadows = Device.DeviceGeocoder.class).
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        private static List<Address> answer = Collections.emptyList();

        public static void answer(Address address) {
            answer = Collections.singletonList(address);
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return answer;
        }
    }

    /** Logs in through the login screen, as the user does, and leaves the session it stores. */
    public static void signIn(String email, String password) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.edtEmail_loginAct, email);
        type(login, R.id.edtPassword_loginAct, password);
        login.findViewById(R.id.btnLogin_loginAct).performClick();
        waitUntil("the session is stored", () -> !UtilSharedPreference
                .getStringSharedPreference(login, UtilSharedPreference.TOKEN).isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
