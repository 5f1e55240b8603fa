/*
 * Exercises ProfileActivity and PasswordSettingActivity as a signed-in user: before each test, the
 * server data is reset and a token and user id are written into shared preferences. Tests open the
 * profile through openProfile, which waits until the name field has been filled from the server,
 * then type into fields, save and wait for the resulting message dialog. The picture tests
 * register a gallery with the package manager's shadow and feed the picked file back as the
 * activity result. The stored copy on the server is then checked byte for byte.
 */
package com.syrinex.dpm.reporter.Profile;

import static com.syrinex.dpm.reporter.Device.text;
import static com.syrinex.dpm.reporter.Device.type;
import static com.syrinex.dpm.reporter.Device.waitForMessage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Device;
import com.syrinex.dpm.reporter.Login.LoginActivity;
import com.syrinex.dpm.reporter.Profile.Model.ResultProfile;
import com.syrinex.dpm.reporter.Profile.PasswordSetting.PasswordSettingActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.Utils.UtilSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import stubs.server.Main;
import stubs.server.StubRobolectricRunner;
import com.syrinex.dpm.reporter.Connection.ServiceFactory;

/** The profile screen and the password change, as user 2 of the seed. */
@RunWith(StubRobolectricRunner.class)
public class AccountProfileTest {

    private Application app;

    @Before
    public void setUp() {
        Main.reset();
        app = RuntimeEnvironment.getApplication();
        // The token and id make the app act as user 2; the expired-session test overwrites TOKEN
        // before opening.
        UtilSharedPreference.commitStringSharedPreference(app, "TOKEN", "user-token");
        UtilSharedPreference.commitStringSharedPreference(app, "USER_ID", "2");
    }

    @Test
    public void profileLoadsAndSavesTheForm() {
        ProfileActivity profile = openProfile();
        assertEquals("Somchai Jaidee", text(profile, R.id.edtName_profileAct));
        assertEquals("user@dpm.test", text(profile, R.id.edtEmail_profileAct));
        assertEquals("0822222222", text(profile, R.id.edtTel_profileAct));
        ImageView picture = profile.findViewById(R.id.imvProfile_profileAct);
        // The picture loads asynchronously, and a BitmapDrawable not created from default_img
        // shows the server image has replaced the placeholder.
        Device.waitUntil("the picture replaces the placeholder", () -> picture.getDrawable() instanceof BitmapDrawable
                && shadowOf(((BitmapDrawable) picture.getDrawable()).getBitmap()).getCreatedFromResId() != R.mipmap.default_img);

        type(profile, R.id.edtName_profileAct, "Somchai Rakthai");
        type(profile, R.id.edtTel_profileAct, "0899999999");
        profile.findViewById(R.id.btnSaveInfo_profileAct).performClick();
        waitForMessage("Your profile has been saved.");

        // A fresh ProfileActivity reloads from the server, so the new values prove the save
        // reached it.
        ProfileActivity reopened = openProfile();
        assertEquals("Somchai Rakthai", text(reopened, R.id.edtName_profileAct));
        assertEquals("0899999999", text(reopened, R.id.edtTel_profileAct));
    }

    @Test
    public void pictureFromTheGalleryIsSentAsMultipart() throws Exception {
        // the device's file types
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        // A blank 480 by 360 RGB image is written as PNG into the cache directory as the picked
        // file.
        File picked = new File(app.getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(480, 360, BufferedImage.TYPE_INT_RGB), "png", picked);
        pickAndSave(picked);

        // Reads the profile back through the app's own Retrofit service. The image URL must end in
        // profile2_, word characters and .png, and the bytes it serves must equal the picked file.
        ResultProfile.Result saved = ServiceFactory.getService(RetrofitService.class)
                .getProfile("Bearer user-token", "2").execute().body().getResult();
        assertTrue(saved.getProfile_image(), saved.getProfile_image().matches(".*/profile2_\\w+\\.png"));
        try (InputStream served = new URL(saved.getProfile_image()).openStream()) {
            assertArrayEquals(Files.readAllBytes(picked.toPath()), served.readAllBytes());
        }
    }

    @Test
    public void pictureOfATypeTheDeviceDoesNotKnowIsSentToo() throws Exception {
        // The file has no extension and no type mapping is added, so the device cannot name its
        // type; the test passes if the save still reports success.
        File picked = new File(app.getCacheDir(), "picked");
        ImageIO.write(new BufferedImage(480, 360, BufferedImage.TYPE_INT_RGB), "png", picked);
        pickAndSave(picked);
    }

    @Test
    public void expiredSessionOnProfileEndsItAndOpensLogin() {
        // The server rejects this token as expired. OK on the message clears TOKEN and USER_ID to
        // empty strings, finishes the profile and starts LoginActivity with CLEAR_TASK among its
        // flags.
        UtilSharedPreference.commitStringSharedPreference(app, "TOKEN", "expired-token");
        ProfileActivity profile = Device.open(ProfileActivity.class, new Intent());

        waitForMessage("Your session has expired. Please log in again.")
                .findViewById(R.id.AppButton_Dialog_Primary).performClick();

        assertEquals("", UtilSharedPreference.getStringSharedPreference(app, "TOKEN"));
        assertEquals("", UtilSharedPreference.getStringSharedPreference(app, "USER_ID"));
        assertTrue(profile.isFinishing());
        Intent started = Device.startedIntent();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void passwordChangeChecksTheNewPasswordsAndTheCurrentOne() {
        openProfile().findViewById(R.id.llyPwdSetting_profileAct).performClick();
        PasswordSettingActivity setting = Device.openStarted(PasswordSettingActivity.class);

        // Different new passwords are refused with text_please_input_same_pwd, shown with no
        // server message awaited, and the dialog is closed before the next try.
        changePassword(setting, "user1234", "newpass1", "newpass2");
        assertEquals(setting.getString(R.string.text_please_input_same_pwd), Device.shownMessage());
        Device.messageDialog().findViewById(R.id.AppButton_Dialog_Primary).performClick();

        // A wrong current password gets the server's own message back.
        changePassword(setting, "wrong", "newpass1", "newpass1");
        waitForMessage("The current password is incorrect.").findViewById(R.id.AppButton_Dialog_Primary).performClick();

        changePassword(setting, "user1234", "newpass1", "newpass1");
        waitForMessage("Your password has been changed.");

        // Signing in with the new password checks that the change was stored.
        Device.signIn("user@dpm.test", "newpass1");
    }

    /** Picks the file as the new picture from the device's gallery, then saves the profile. */
    private void pickAndSave(File picked) {
        // the device's part: a gallery that picks images and videos
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.PickActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK).setType("image/* video/*"), gallery);

        ProfileActivity profile = openProfile();
        profile.findViewById(R.id.tvChangeProfileImage_profileAct).performClick();
        // The app starts a chooser for a result; receiveResult answers that chooser Intent with
        // RESULT_OK and the file's URI, as a gallery would.
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        profile.findViewById(R.id.btnSaveInfo_profileAct).performClick();
        waitForMessage("Your profile has been saved.");
    }

    private ProfileActivity openProfile() {
        ProfileActivity profile = Device.open(ProfileActivity.class, new Intent());
        // Waits for a non-empty name because the fields are filled only after the profile request
        // returns.
        Device.waitUntil("the profile is loaded", () -> !text(profile, R.id.edtName_profileAct).isEmpty());
        return profile;
    }

    /**
     * Types all three fields and saves; the caller checks which message follows.
     */
    private static void changePassword(PasswordSettingActivity setting, String current, String password, String confirm) {
        type(setting, R.id.edtCurrentPwd_pwdSettingAct, current);
        type(setting, R.id.edtNewPwd_pwdSettingAct, password);
        type(setting, R.id.edtConfirmPwd_pwdSettingAct, confirm);
        setting.findViewById(R.id.btnSave_pwdSettingAct).performClick();
    }
}
