/*
 * Drives the reporting screens end to end under Robolectric. A test opens the Report tab of
 * MainActivity or the NewsEditActivity edit screen, fills it through the same dialogs, pickers and
 * map a user would touch, and sends it. It then reads the result back through the app's own
 * RetrofitService calls and the file URLs the server serves. Gallery is a content provider keyed
 * by full URI strings in the static FILES map, and it plays the device's media store and document
 * picker: galleryFile fills that map, and pickFromGallery hands one of its URIs back as an
 * activity result. setUp clears FILES, registers Gallery and grants permissions before every test,
 * and the helpers expect the form or sheet they drive to be open already.
 */
package com.syrinex.dpm.reporter.News;

import static com.syrinex.dpm.reporter.Device.type;
import static com.syrinex.dpm.reporter.Device.waitForMessage;
import static com.syrinex.dpm.reporter.News.NewsTest.fetched;
import static com.syrinex.dpm.reporter.News.NewsTest.pickType;
import static com.syrinex.dpm.reporter.News.NewsTest.tapDay;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.piasy.rxandroidaudio.AudioRecorder;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.syrinex.dpm.reporter.Connection.RetrofitService;
import com.syrinex.dpm.reporter.Device;
import com.syrinex.dpm.reporter.History.Model.ResultHistoryList;
import com.syrinex.dpm.reporter.History.User.UserHistoryActivity;
import com.syrinex.dpm.reporter.Login.LoginActivity;
import com.syrinex.dpm.reporter.Main.MainActivity;
import com.syrinex.dpm.reporter.News.Model.ResultNewsDetail;
import com.syrinex.dpm.reporter.NewsEdit.NewsEditActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.CalendarBottomDialog.CalendarBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.DateTimeBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.RecordBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.TimePickerDialog;
import com.syrinex.dpm.reporter.Utils.UtilSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import stubs.server.Main;
import stubs.server.StubRobolectricRunner;
import com.syrinex.dpm.reporter.Connection.ServiceFactory;

/** A report from the Report tab, its voice memo, and the edit of a pending report. */
@RunWith(StubRobolectricRunner.class)
@Config(shadows = Device.DeviceGeocoder.class)
public class ReportNewsTest {

    /**
     * The Robolectric application, set in setUp; the tests use it for preferences, permissions and
     * its cache directory, where the gallery files are written.
     */
    private Application app;

    @Before
    public void setUp() {
        // pendingReportIsEditedFromHistory and aVideoFromTheDocumentPickerIsAttachedAndSent both
        // save changes to report 11, while other tests expect it still titled "Smoke from a
        // warehouse" with one picture, so the stub server is reset before each test.
        Main.reset();
        app = RuntimeEnvironment.getApplication();
        // Location, storage and audio are granted up front so the form, the gallery pick and the
        // recorder need no prompt; the tests that need a denial revoke location themselves.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // A signed-in session: USER_ID "2" is also the id that inHistory passes to the history
        // call, so a sent report shows up there; incompleteReportIsRefusedAndAnEndedSessionLogsOut
        // replaces the token to end the session.
        UtilSharedPreference.commitStringSharedPreference(app, "TOKEN", "user-token");
        UtilSharedPreference.commitStringSharedPreference(app, "USER_ID", "2");
        // the device's part: its gallery, media store and file types, and a new process (no paths cached)
        Gallery.FILES.clear();
        Robolectric.setupContentProvider(Gallery.class, "media");
        // An .m4a file now resolves to audio/mp4 through the shadowed MimeTypeMap.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("m4a", "audio/mp4");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.PickActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/* video/*"), gallery);
    }

    /**
     * A Storm report with a title, a detail, day 1 of this month at 08:30 and a map centre of
     * 13.75, 100.5 is listed in the history with status "1" after sending, and its detail carries
     * each value back.
     */
    @Test
    public void reportIsSentWithThePickedDateAndTheMapCentreAndWaitsInHistory() throws Exception {
        // The geocoder shadow is given this address; the location saved with the report is its
        // sub-locality and locality joined by a space, "Chatuchak Bangkok", as asserted below.
        Address address = new Address(new Locale("th", "TH"));
        address.setSubLocality("Chatuchak");
        address.setLocality("Bangkok");
        Device.DeviceGeocoder.answer(address);
        MainActivity main = openReportTab();
        main.findViewById(R.id.spnType_reportNewsFrg).performClick();
        pickType("Storm");
        type(main, R.id.edtTitle_reportNewsFrg, "Roof torn off a school");
        type(main, R.id.edtReportDetail_reportNewsFrg, "Strong wind in the afternoon.");
        main.findViewById(R.id.spnDateTime_reportNewsFrg).performClick();
        pickDateTime(1, 8, 30);
        // The map is the child fragment map_reportNewsFrg inside the fragment hosted in
        // frlContent_mainAct, so it is looked up through that fragment's child fragment manager.
        panMap(main.getSupportFragmentManager().findFragmentById(R.id.frlContent_mainAct)
                .getChildFragmentManager().findFragmentById(R.id.map_reportNewsFrg), 13.75, 100.5);
        send(main, R.id.btnSaveNews_reportNewsFrg);
        waitForMessage("Thank you. Your report is waiting for approval.");

        // Read back as the app would read it: inHistory asks for user "2"'s list and matches on
        // title; status id "1" is what this report carries while it waits for approval.
        ResultHistoryList.NewsList pending = inHistory("Roof torn off a school");
        assertEquals("1", pending.getNews_status_id());
        ResultNewsDetail.NewsList news = detail(pending.getDisaster_news_id());
        assertEquals(3, news.getNews_type_id());
        assertEquals("Strong wind in the afternoon.", news.getNews_detail());
        // The date must start with "1 " for day 1 and end with the current year plus 543; on
        // failure the date itself is the assertion message.
        assertTrue(news.getNews_date(), news.getNews_date().startsWith("1 ")
                && news.getNews_date().endsWith(" " + (LocalDate.now().getYear() + 543)));
        assertEquals("08:30", news.getNews_time());
        // Coordinates come back as strings and are parsed; the 1e-9 tolerance allows only
        // formatting differences, so the sent point must be the centre set by panMap.
        assertEquals(13.75, Double.parseDouble(news.getLatitude()), 1e-9);
        assertEquals(100.5, Double.parseDouble(news.getLongtitude()), 1e-9);
        assertEquals("Chatuchak Bangkok", news.getNews_location());
    }

    /**
     * Attaches a photo and a video from the gallery, checks that a third file is refused, and
     * records a one-second memo, then compares the bytes the server serves for each file with the
     * bytes on the device.
     */
    @Test
    public void photoVideoAndVoiceMemoAreSentAsFiles() throws Exception {
        // The bytes only need to survive the round trip; the assertions at the end compare them
        // with what the server serves.
        File photo = galleryFile("images/media/1", "photo.png", new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        File clip = galleryFile("video/media/2", "clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        MainActivity main = openReportTab();
        LinearLayout tiles = main.findViewById(R.id.llyImgList_reportNewsFrg);
        pickFromGallery(main, R.id.llyAddReportImg_reportNewsFrg, "content://media/external/images/media/1");
        pickFromGallery(main, R.id.llyAddReportImg_reportNewsFrg, "content://media/external/video/media/2");
        // Each accepted pick adds one tile to llyImgList_reportNewsFrg.
        assertEquals(2, tiles.getChildCount());
        // With two files attached, picking the video again shows the upload-limit message instead
        // of adding a tile; its primary button closes the message, and the count stays at 2.
        pickFromGallery(main, R.id.llyAddReportImg_reportNewsFrg, "content://media/external/video/media/2");
        waitForMessage(main.getString(R.string.text_err_upload_file_limit)).findViewById(R.id.AppButton_Dialog_Primary).performClick();
        assertEquals(2, tiles.getChildCount());

        main.findViewById(R.id.llyAddVoice_reportNewsFrg).performClick();
        File voice = recordVoice();
        // recordVoice returns the file the sheet named, and after saving the form shows that
        // file's name.
        assertEquals(voice.getName(), ((TextView) main.findViewById(R.id.tvRecordName_reportNewsFrg)).getText().toString());

        main.findViewById(R.id.spnType_reportNewsFrg).performClick();
        pickType("Flood");
        type(main, R.id.edtTitle_reportNewsFrg, "Canal over its banks");
        type(main, R.id.edtReportDetail_reportNewsFrg, "Water in the soi.");
        send(main, R.id.btnSaveNews_reportNewsFrg);
        waitForMessage("Thank you. Your report is waiting for approval.");

        // The report id comes from the history, then its detail lists images, video and sound,
        // each with a URL.
        ResultNewsDetail.NewsList.NewsFiles files = detail(inHistory("Canal over its banks").getDisaster_news_id()).getNews_files();
        assertArrayEquals(Files.readAllBytes(photo.toPath()), served(files.getImages().get(0).getImage_url()));
        assertArrayEquals(Files.readAllBytes(clip.toPath()), served(files.getVideo().get(0).getVideo_url()));
        assertArrayEquals(Files.readAllBytes(voice.toPath()), served(files.getSound().get(0).getSound_url()));
        // "00:01" follows from the header that recordVoice writes: a duration of 1000 in a
        // timescale of 1000 is one second.
        assertEquals("00:01", files.getSound().get(0).getSound_duration());
    }

    /**
     * Sending without a detail shows text_condition. Once a detail is typed and the token is
     * replaced, the send is answered with the session-expired message, and closing that message
     * logs the user out.
     */
    @Test
    public void incompleteReportIsRefusedAndAnEndedSessionLogsOut() {
        MainActivity main = openReportTab();
        main.findViewById(R.id.spnType_reportNewsFrg).performClick();
        pickType("Storm");
        type(main, R.id.edtTitle_reportNewsFrg, "Roof torn off a school");
        // A plain click rather than send(): the form is refused before any confirmation question,
        // so there is none to accept.
        main.findViewById(R.id.btnSaveNews_reportNewsFrg).performClick();
        assertEquals(main.getString(R.string.text_condition), Device.shownMessage());
        Device.messageDialog().findViewById(R.id.AppButton_Dialog_Primary).performClick();

        UtilSharedPreference.commitStringSharedPreference(app, "TOKEN", "expired-token");
        type(main, R.id.edtReportDetail_reportNewsFrg, "Strong wind in the afternoon.");
        send(main, R.id.btnSaveNews_reportNewsFrg);
        waitForMessage("Your session has expired. Please log in again.").findViewById(R.id.AppButton_Dialog_Primary).performClick();
        // Logging out leaves both keys as empty strings, finishes the activity, and starts
        // LoginActivity with FLAG_ACTIVITY_CLEAR_TASK set, so the old task is dropped.
        assertEquals("", UtilSharedPreference.getStringSharedPreference(app, "TOKEN"));
        assertEquals("", UtilSharedPreference.getStringSharedPreference(app, "USER_ID"));
        assertTrue(main.isFinishing());
        Intent login = Device.startedIntent();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /**
     * The first history row is report 11. Editing it changes the type, time, title, picture, voice
     * memo and map point, and the detail afterwards must show each change, with only the new
     * picture left.
     */
    @Test
    public void pendingReportIsEditedFromHistory() throws Exception {
        File photo = galleryFile("images/media/3", "new.png", new byte[]{(byte) 0x89, 'P', 'N', 'G', 9, 9});
        // The history screen is opened with an empty intent; its list fills asynchronously, hence
        // the wait before the first row is read.
        UserHistoryActivity history = Device.open(UserHistoryActivity.class, new Intent());
        RecyclerView rows = history.findViewById(R.id.rcvHistoryList_historyAct);
        Device.waitUntil("the history", () -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.imvEditNews_itemHistoryList).performClick();
        // openStarted opens the activity that the edit button started, here NewsEditActivity.
        NewsEditActivity edit = Device.openStarted(NewsEditActivity.class);
        LinearLayout tiles = edit.findViewById(R.id.llyImgList_newsEditAct);
        // The edit screen is ready once it shows a single tile whose image view has been fetched.
        Device.waitUntil("the report's picture", () -> tiles.getChildCount() == 1
                && fetched(tiles.getChildAt(0).findViewById(R.id.imvNewsImg_newsItem)));
        assertEquals("Smoke from a warehouse", ((EditText) edit.findViewById(R.id.edtTitle_newsEditAct)).getText().toString());

        edit.findViewById(R.id.spnType_newsEditAct).performClick();
        pickType("Storm");
        edit.findViewById(R.id.spnDateTime_newsEditAct).performClick();
        // -1 keeps the report's own date and changes only the time, to 09:45.
        pickDateTime(-1, 9, 45);
        type(edit, R.id.edtTitle_newsEditAct, "Smoke from a warehouse roof");
        // The old picture is closed first, so the new photo replaces it and the detail later holds
        // exactly one image.
        tiles.getChildAt(0).findViewById(R.id.imvCloseBtn_newsItem).performClick();
        pickFromGallery(edit, R.id.llyAddReportImg_newsEditAct, "content://media/external/images/media/3");
        edit.findViewById(R.id.llyAddVoice_newsEditAct).performClick();
        File voice = recordVoice();
        // On the edit screen the map fragment is R.id.map, found directly in the activity's
        // fragment manager, unlike the report form's child fragment.
        panMap(edit.getSupportFragmentManager().findFragmentById(R.id.map), 13.9, 100.6);
        // The edit screen asks the same confirmation question as the report form, but its success
        // message differs.
        send(edit, R.id.btnSaveNews_newsEditAct);
        waitForMessage("Your report has been saved.");

        ResultNewsDetail.NewsList news = detail("11");
        assertEquals("Smoke from a warehouse roof", news.getNews_title());
        assertEquals(3, news.getNews_type_id());
        assertEquals("09:45", news.getNews_time());
        assertEquals(13.9, Double.parseDouble(news.getLatitude()), 1e-9);
        assertEquals(1, news.getNews_files().getImages().size());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), served(news.getNews_files().getImages().get(0).getImage_url()));
        assertArrayEquals(Files.readAllBytes(voice.toPath()), served(news.getNews_files().getSound().get(0).getSound_url()));
    }

    /**
     * With location denied, the edit screen asks for it with request code 100. Once it is granted,
     * the report's single picture must show as exactly one tile.
     */
    @Test
    public void locationGrantOnTheEditScreenLoadsTheReportOnce() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NewsEditActivity edit = Device.open(NewsEditActivity.class,
                new Intent(app, NewsEditActivity.class).putExtra("news_id", "11"));
        assertEquals(100, shadowOf(edit).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The result is delivered by hand, with the same code 100 and both location permissions
        // granted, as after the user accepts.
        edit.onRequestPermissionsResult(100,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        LinearLayout tiles = edit.findViewById(R.id.llyImgList_newsEditAct);
        Device.waitUntil("the report's picture", () -> tiles.getChildCount() > 0);
        // settle lets any further queued work run, so a second load would show up as an extra tile
        // before the count is checked.
        Device.settle();
        assertEquals(1, tiles.getChildCount());
    }

    /**
     * On today's date the time picker may not pass the current time; on a day of last year the
     * same picker accepts 23.
     */
    @Test
    public void timePickerStopsAtNowForTodayOnlyAndClampsTheMinuteAtTheLastHour() {
        MainActivity main = openReportTab();
        // today: at the last allowed hour a later minute goes back to now's
        main.findViewById(R.id.spnDateTime_reportNewsFrg).performClick();
        Dialog dateTime = Device.shown(DateTimeBottomDialog.class);
        dateTime.findViewById(R.id.spnTime_datetimeDialog).performClick();
        Dialog time = Device.shown(TimePickerDialog.class);
        NumberPicker hour = time.findViewById(R.id.npkHour_timepickerDialog);
        NumberPicker minute = time.findViewById(R.id.npkMin_timepickerDialog);
        // Example: at 14:20 the hour is set to 13 and the minute to 59, then the hour is scrolled
        // to 14; 14:59 is later than now, so the minute must drop to 20 or less. The check reads
        // the clock again because a minute may have passed.
        int nowHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        hour.setValue(nowHour - 1);
        minute.setValue(59);
        // The scroll goes through scroll(), because setValue changes the value without notifying
        // the change listener.
        scroll(hour, nowHour);
        Calendar now = Calendar.getInstance();
        assertTrue(hour.getValue() + ":" + minute.getValue(), hour.getValue() * 60 + minute.getValue()
                <= now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE));
        time.findViewById(R.id.btnOk_timepickerDialog).performClick();

        // a day of last year, kept from the last pick, has no such limit
        dateTime.findViewById(R.id.spnDate_datetimeDialog).performClick();
        // The previous-year arrow and then day 1 pick a day of last year; reopening the sheet
        // keeps that day.
        Device.shown(CalendarBottomDialog.class).findViewById(R.id.imvPrvYear_item_dialog_calendar).performClick();
        tapDay(1);
        dateTime.findViewById(R.id.btnOk_datetimeDialog).performClick();
        main.findViewById(R.id.spnDateTime_reportNewsFrg).performClick();
        Device.shown(DateTimeBottomDialog.class).findViewById(R.id.spnTime_datetimeDialog).performClick();
        hour = Device.shown(TimePickerDialog.class).findViewById(R.id.npkHour_timepickerDialog);
        // 23:00 is later than any time allowed today, so when the value stays at 23 the limit
        // holds only for today.
        hour.setValue(22);
        scroll(hour, 23);
        assertEquals(23, hour.getValue());
    }

    /**
     * A recording can end early in two ways: started and stopped at once, or started and then
     * closed after 1.5 s. In both the timer text must stop changing and the recorder must be
     * stopped.
     */
    @Test
    public void recordingStoppedInItsFirstSecondOrClosedLeavesNoTimerOrRecorderRunning() {
        MainActivity main = openReportTab();
        main.findViewById(R.id.llyAddVoice_reportNewsFrg).performClick();
        Dialog sheet = Device.shown(RecordBottomDialog.class);
        sheet.findViewById(R.id.imvRecordBtn_recordDialog).performClick();
        // The second tap comes before any time passes, so the recording stops in its first second.
        sheet.findViewById(R.id.imvRecordBtn_recordDialog).performClick();
        // Three seconds of main-looper time would advance a live timer; it must still read
        // "00.00".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00.00", Device.text(sheet, R.id.tvTimer_recordDialog));
        sheet.findViewById(R.id.imvCloseBtn_recordDialog).performClick();

        main.findViewById(R.id.llyAddVoice_reportNewsFrg).performClick();
        Dialog closed = Device.shown(RecordBottomDialog.class);
        closed.findViewById(R.id.imvRecordBtn_recordDialog).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Closing mid-recording; the text shown right after the close must be unchanged three
        // seconds later.
        closed.findViewById(R.id.imvCloseBtn_recordDialog).performClick();
        String shown = Device.text(closed, R.id.tvTimer_recordDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, Device.text(closed, R.id.tvTimer_recordDialog));
        // nothing is recording any more
        assertEquals(-1, AudioRecorder.getInstance().stopRecord());
    }

    /**
     * A picked picture's tile measures square, and neither of its measured sizes carries state
     * bits.
     */
    @Test
    public void pictureTilesAreSquare() throws Exception {
        galleryFile("images/media/1", "photo.png", new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        MainActivity main = openReportTab();
        pickFromGallery(main, R.id.llyAddReportImg_reportNewsFrg, "content://media/external/images/media/1");
        View tile = ((LinearLayout) main.findViewById(R.id.llyImgList_reportNewsFrg)).getChildAt(0);
        Device.waitUntil("the tile's layout", () -> tile.getMeasuredWidth() > 0);
        // getMeasuredWidthAndState equals getMeasuredWidth only when no state bits such as
        // MEASURED_STATE_TOO_SMALL are set; the next line checks that the height, with its bits,
        // equals the width.
        assertEquals(tile.getMeasuredWidth(), tile.getMeasuredWidthAndState());
        assertEquals(tile.getMeasuredWidth(), tile.getMeasuredHeightAndState());
    }

    /**
     * Location is denied while the report tab is open and the activity is rebuilt from its saved
     * state, so the form must come back. The edit screen must also load report 11 when location is
     * refused.
     */
    @Test
    public void locationDenialStillOpensTheReportFormAndTheEditScreen() {
        // the permission is taken back in the settings while the report tab is open
        ShadowChoreographer.setPaused(true);
        // Built through a controller rather than Device.open, so the test can save its instance
        // state and tear the activity down step by step.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        home.get().findViewById(R.id.imvMenuInform).performClick();
        Device.waitUntil("the report form", () -> home.get().findViewById(R.id.spnType_reportNewsFrg) != null);
        Device.settle();
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Bundle state = new Bundle();
        // saveInstanceState runs before pause, stop and destroy and captures the open Report tab;
        // setup(state) below restores a new MainActivity from it.
        home.saveInstanceState(state).pause().stop().destroy();
        MainActivity again = Robolectric.buildActivity(MainActivity.class, new Intent()).setup(state).get();
        Device.waitUntil("the report form again", () -> again.findViewById(R.id.spnType_reportNewsFrg) != null);
        Device.settle();

        NewsEditActivity edit = Device.open(NewsEditActivity.class,
                new Intent(app, NewsEditActivity.class).putExtra("news_id", "11"));
        // Both location permissions are denied, yet the report must still load, as its one picture
        // tile and its original title show.
        edit.onRequestPermissionsResult(100,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        LinearLayout tiles = edit.findViewById(R.id.llyImgList_newsEditAct);
        Device.waitUntil("the report's picture", () -> tiles.getChildCount() == 1);
        assertEquals("Smoke from a warehouse", ((EditText) edit.findViewById(R.id.edtTitle_newsEditAct)).getText().toString());
    }

    /**
     * A video picked through a document-picker URI is attached next to the report's picture and
     * sent, and the served video must match the file.
     */
    @Test
    public void aVideoFromTheDocumentPickerIsAttachedAndSent() throws Exception {
        String document = "content://com.android.providers.media.documents/document/video%3A4";
        File clip = new File(app.getCacheDir(), "picked.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 4});
        // The same FILES map serves this URI; Gallery is registered a second time, under the
        // documents authority, so the content resolver reaches it there too.
        Gallery.FILES.put(document, clip);
        Robolectric.setupContentProvider(Gallery.class, "com.android.providers.media.documents");
        NewsEditActivity edit = Device.open(NewsEditActivity.class,
                new Intent(app, NewsEditActivity.class).putExtra("news_id", "11"));
        LinearLayout tiles = edit.findViewById(R.id.llyImgList_newsEditAct);
        Device.waitUntil("the report's picture", () -> tiles.getChildCount() == 1);

        pickFromGallery(edit, R.id.llyAddReportImg_newsEditAct, document);
        // The existing picture plus the picked video make two tiles.
        assertEquals(2, tiles.getChildCount());
        send(edit, R.id.btnSaveNews_newsEditAct);
        waitForMessage("Your report has been saved.");
        // The server's video URL for report 11 must serve exactly the bytes of the picked file.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), served(detail("11").getNews_files().getVideo().get(0).getVideo_url()));
    }

    /**
     * A gallery item that holds no picture and a file URI to a file that does not exist both end
     * in the try-again message and leave no tile.
     */
    @Test
    public void pickThatCannotBeOpenedOrDecodedAsksToTryAgain() throws Exception {
        // the device's decoder: no picture from bytes that hold none
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Text bytes under a .png name; with invalid image data refused above, decoding them
        // yields no picture.
        galleryFile("images/media/4", "notes.png", "not a picture".getBytes(StandardCharsets.UTF_8));
        MainActivity main = openReportTab();
        LinearLayout tiles = main.findViewById(R.id.llyImgList_reportNewsFrg);

        pickFromGallery(main, R.id.llyAddReportImg_reportNewsFrg, "content://media/external/images/media/4");
        waitForMessage(main.getString(R.string.text_err_tryagain)).findViewById(R.id.AppButton_Dialog_Primary).performClick();
        // A file URI into the cache directory where no file was written, so opening it fails.
        pickFromGallery(main, R.id.llyAddReportImg_reportNewsFrg, Uri.fromFile(new File(app.getCacheDir(), "deleted.png")).toString());
        waitForMessage(main.getString(R.string.text_err_tryagain));
        assertEquals(0, tiles.getChildCount());
    }

    /** The user scrolls the picker to the value; the picker reports the change. */
    private static void scroll(NumberPicker picker, int value) {
        // NumberPicker.setValue calls setValueInternal without notifying, so its listener never
        // runs; calling the private method with true notifies, as a user's scroll does.
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, value), ReflectionHelpers.ClassParameter.from(boolean.class, true));
    }

    /**
     * Opens MainActivity, taps the Report tab and waits for its form. Clearing the started
     * activities afterwards empties the queue, so pickFromGallery and Device.startedIntent see
     * only the activities the test triggers.
     */
    private MainActivity openReportTab() {
        MainActivity main = Device.open(MainActivity.class, new Intent());
        main.findViewById(R.id.imvMenuInform).performClick();
        Device.waitUntil("the report form", () -> main.findViewById(R.id.spnType_reportNewsFrg) != null);
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    /** Picks a day of this month in the calendar (-1 keeps the date) and a time, then confirms. */
    private static void pickDateTime(int day, int hour, int minute) {
        // Expects the date-and-time sheet to be open already; the caller clicks the form's
        // date-time field first.
        Dialog dateTime = Device.shown(DateTimeBottomDialog.class);
        // -1 skips the calendar and keeps whatever date the sheet holds.
        if (day != -1) {
            dateTime.findViewById(R.id.spnDate_datetimeDialog).performClick();
            tapDay(day);
        }
        dateTime.findViewById(R.id.spnTime_datetimeDialog).performClick();
        Dialog time = Device.shown(TimePickerDialog.class);
        ((NumberPicker) time.findViewById(R.id.npkHour_timepickerDialog)).setValue(hour);
        ((NumberPicker) time.findViewById(R.id.npkMin_timepickerDialog)).setValue(minute);
        // The time dialog is confirmed before the date-and-time sheet, which then confirms both.
        time.findViewById(R.id.btnOk_timepickerDialog).performClick();
        dateTime.findViewById(R.id.btnOk_datetimeDialog).performClick();
    }

    /** The user drags the map until the place is under its centre. */
    private static void panMap(Fragment map, double lat, double lng) {
        ((SupportMapFragment) map).getMapAsync(googleMap ->
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 16)));
        // getMapAsync may hand over the map later, so settle runs before the caller sends the
        // centre.
        Device.settle();
    }

    /**
     * Taps the save button, checks that the question shown is text_news_submit_msg, and accepts it
     * with the primary button.
     */
    private static void send(Activity activity, int button) {
        activity.findViewById(button).performClick();
        assertEquals(activity.getString(R.string.text_news_submit_msg), Device.shownMessage());
        Device.messageDialog().findViewById(R.id.AppButton_Dialog_Primary).performClick();
    }

    /** Records with the record sheet: start, a second later stop, then save. */
    private static File recordVoice() throws Exception {
        // Start, one second of main-looper time, stop; the file is written between the stop and
        // the third tap, which saves it.
        Dialog sheet = Device.shown(RecordBottomDialog.class);
        sheet.findViewById(R.id.imvRecordBtn_recordDialog).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sheet.findViewById(R.id.imvRecordBtn_recordDialog).performClick();
        // the device's part: the recorder wrote the file the app named, an M4A whose movie header
        // (mvhd, version 0) says 1000 units of a 1000-unit second
        File voice = ReflectionHelpers.getField(sheet, "mAudioFile");
        // The directory may not exist yet, and Files.write fails without it.
        voice.getParentFile().mkdirs();
        // 132 bytes: a 16-byte ftyp box (size, "ftyp", brand "M4A ", minor version 0) and a
        // 116-byte moov box holding a 108-byte mvhd. The mvhd writes its size, type, version and
        // flags 0, creation 0, modification 0, timescale 1000 and duration 1000; its other 80
        // bytes stay zero from allocate.
        ByteBuffer m4a = ByteBuffer.allocate(16 + 8 + 108).putInt(16).put("ftypM4A ".getBytes(StandardCharsets.US_ASCII)).putInt(0)
                .putInt(8 + 108).put("moov".getBytes(StandardCharsets.US_ASCII)).putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII))
                .putInt(0).putInt(0).putInt(0).putInt(1000).putInt(1000);
        Files.write(voice.toPath(), m4a.array());
        // A third tap on the same button saves the recording to the form.
        sheet.findViewById(R.id.imvRecordBtn_recordDialog).performClick();
        return voice;
    }

    /** Taps the add button, picks the item in the gallery and hands it back to the app. */
    private static void pickFromGallery(Activity activity, int addButton, String item) {
        // The add tap must start an activity for result. getNextStartedActivityForResult takes it
        // from the queue, and receiveResult answers that request with RESULT_OK and the item as
        // data.
        activity.findViewById(addButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(item)));
    }

    /** A gallery item of the device's media store, content://media/external/PATH, held in a file. */
    private File galleryFile(String path, String name, byte[] data) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), data);
        Gallery.FILES.put("content://media/external/" + path, file);
        return file;
    }

    /**
     * The device's media store for these tests: query returns the file path, getType decides by
     * path, and openFile opens the mapped file read-only; insert, delete and update change
     * nothing.
     */
    public static class Gallery extends ContentProvider {
        /**
         * Maps each full URI string to the file holding that item's bytes; it is static, so
         * galleryFile and the provider instance Robolectric creates share it, and setUp clears it.
         */
        static final Map<String, File> FILES = new HashMap<>();

        @Override
        public boolean onCreate() {
            // There is nothing to set up, and true reports the provider as loaded.
            return true;
        }

        /** Each item's file path; 0 for any other column (its orientation); no thumbnails. */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            File file = FILES.get(uri.toString());
            // A URI not in FILES gets no cursor at all.
            if (file == null) {
                return null;
            }
            // One row with exactly the requested columns, so the app finds the path under
            // MediaStore.MediaColumns.DATA whatever else it asks for.
            MatrixCursor cursor = new MatrixCursor(projection);
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String column : projection) {
                row.add(MediaStore.MediaColumns.DATA.equals(column) ? file.getPath() : 0);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // A path containing /video/ is video/mp4 and every other path is image/png; for
            // example .../video/media/2 is a video and .../images/media/1 is a picture.
            return uri.getPath().contains("/video/") ? "video/mp4" : "image/png";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The picked bytes are read through this read-only descriptor on the mapped file.
            return ParcelFileDescriptor.open(FILES.get(uri.toString()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are ignored: insert returns no URI, and delete and update report no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Fetches user "2"'s history synchronously through the app's own Retrofit service and returns
     * the first entry with this exact title; when none matches, the test fails with an
     * AssertionError that names the title.
     */
    private static ResultHistoryList.NewsList inHistory(String title) throws Exception {
        for (ResultHistoryList.NewsList news : ServiceFactory.getService(RetrofitService.class)
                .callNewsHistoryList("2").execute().body().getResult().getNews_list()) {
            if (title.equals(news.getNews_title())) {
                return news;
            }
        }
        throw new AssertionError("not in the history: " + title);
    }

    /**
     * Fetches one report's detail synchronously and returns the first entry of its news list.
     */
    private static ResultNewsDetail.NewsList detail(String id) throws Exception {
        return ServiceFactory.getService(RetrofitService.class).callNewsDetail(id).execute().body()
                .getResult().getNews_list().get(0);
    }

    /**
     * Downloads a file URL the server reported and returns all its bytes for comparison with the
     * file that was picked or recorded; try-with-resources closes the stream.
     */
    private static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
