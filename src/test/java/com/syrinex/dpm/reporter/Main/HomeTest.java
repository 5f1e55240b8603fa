/*
 * Drives MainActivity and the screens it reaches through Robolectric, checking what each shows
 * against the served data that Main.reset() puts back before every test. Most tests grant fine
 * location, open the home through Device helpers and wait until both the home content and its
 * stats row are filled before clicking anything. The province the home names comes from the shadow
 * geocoder's static answer, which placeIn builds. Tests that change that answer or the dpm.api.url
 * property put them back in finally. Messages from other users are posted straight over HTTP by
 * sendChat, so the badge tests see them only through the app's own polling or refresh.
 */
package com.syrinex.dpm.reporter.Main;

import static com.syrinex.dpm.reporter.Device.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.syrinex.dpm.reporter.Alert.AlertFragment;
import com.syrinex.dpm.reporter.Alert.AlertList.ImageViewer.ImageViewerActivity;
import com.syrinex.dpm.reporter.Device;
import com.syrinex.dpm.reporter.Information.FullContentInformation.PDFViewer.PDFViewerActivity;
import com.syrinex.dpm.reporter.Login.LoginActivity;
import com.syrinex.dpm.reporter.News.NewsDetail.NewsDetailActivity;
import com.syrinex.dpm.reporter.News.NewsFragment;
import com.syrinex.dpm.reporter.NewsMap.NewsMapActivity;
import com.syrinex.dpm.reporter.Other.OtherFragment;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.ReportNews.ReportNewsFragment;
import com.syrinex.dpm.reporter.Search.SearchActivity;
import com.syrinex.dpm.reporter.Setting.SettingActivity;
import com.syrinex.dpm.reporter.UI.Dialog.AlertStatusListDialog.AlertStatusListBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.HomeSettingDialog;
import com.syrinex.dpm.reporter.UI.Dialog.TwoButtonDialog;
import com.syrinex.dpm.reporter.Utils.BuddhistCalendar;
import com.syrinex.dpm.reporter.Utils.DisasterUtils;
import com.syrinex.dpm.reporter.Utils.UtilSharedPreference;
import com.syrinex.dpm.reporter.Weather.WeatherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.Main;
import stubs.server.StubRobolectricRunner;

/**
 * MainActivity and the screens it opens, as a guest and logged in, against
 * the stand-in; the device's geocoder places the phone in เชียงใหม่ (Chiang Mai) unless a test
 * says otherwise.
 */
@RunWith(StubRobolectricRunner.class)
@Config(shadows = Device.DeviceGeocoder.class)
public class HomeTest {

    /**
     * Locality the shadow geocoder reports by default, and the text every place label is expected
     * to show.
     */
    private static final String CHIANG_MAI = "เชียงใหม่";

    /**
     * The Robolectric application. Its shadow grants permissions and records started activities,
     * and its shared preferences are read back to check what the app stored.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Returns the served data to its starting state, so messages, saved settings and sessions
        // from one test cannot reach the next.
        Main.reset();
        // Puts the geocoder back on the default province, since some tests point it elsewhere or
        // clear it.
        placeIn(CHIANG_MAI);
    }

    // ----- The home dashboard -----

    @Test
    public void homeAsksForTheLocationThenShowsMyProvince() {
        // Without the permission granted, opening the home makes it request fine location. The
        // test reads the first entry of the last request.
        MainActivity main = Device.open(MainActivity.class, new Intent());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // The permission is granted in the shadow before the callback runs, so any permission
        // check inside the callback sees it granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Called by hand with code 100 and both location permissions granted, as the system would
        // call it after the prompt.
        main.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED});
        waitForHome(main);

        assertEquals(CHIANG_MAI, text(main, R.id.tvPlace_homeFrg));
        assertEquals("Landslide blocks mountain road - Mae Taeng, Chiang Mai", text(main, R.id.tvHazardDesc_homeFrg));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvSeeMore_homeFrg).getVisibility());
        // The flag's drawable is matched by the resource it was created from, the red alert
        // background.
        assertEquals(R.mipmap.alert_bg_red, shadowOf(((ImageView) main.findViewById(R.id.imvAlertFlag_homeFrg)).getDrawable()).getCreatedFromResId());
        assertNotNull(main.findViewById(R.id.imvAlertBlink_homeFrg).getAnimation());
        assertEquals(2, ((LinearLayout) main.findViewById(R.id.llyAlertDisaster_homeFrg)).getChildCount());
        assertEquals(CHIANG_MAI + " Cloudy", text(main, R.id.tvWeaProvince_homeFrg));
        assertEquals("29°", text(main, R.id.tvWeaTemp_homeFrg));
        assertEquals("AQI 162", text(main, R.id.tvAQI_homeFrg));
        LinearLayout stats = main.findViewById(R.id.llyHardzardStat_homeFrg);
        assertEquals(3, stats.getChildCount());
        assertEquals("33%", ((TextView) stats.getChildAt(0).findViewById(R.id.tvPercent_itemStatCard)).getText().toString());
        // Expected year in the date label, e.g. if the offset is 543 a Gregorian 2024 becomes
        // 2567. The spaces around it keep a longer number from matching.
        int thaiYear = Calendar.getInstance().get(Calendar.YEAR) + BuddhistCalendar.BUDDHIST_ERA_OFFSET;
        assertTrue(text(main, R.id.tvDate_homeFrg).contains(" " + thaiYear + " "));
    }

    // ----- The tab bar -----

    @Test
    public void tabsShowTheirFragmentsAndLeavingNotificationsStoresTheVisit() {
        // Each tab click below replaces the one shown fragment and hides the home's own scroll
        // content.
        MainActivity main = openHome();

        main.findViewById(R.id.imvMenuNews).performClick();
        assertShows(main, NewsFragment.class);
        assertEquals(View.GONE, main.findViewById(R.id.nsvHomeContent_homeFrg).getVisibility());
        main.findViewById(R.id.imvMenuInform).performClick();
        assertShows(main, ReportNewsFragment.class);
        main.findViewById(R.id.imvMenuNoti).performClick();
        assertShows(main, AlertFragment.class);
        // While the notifications page is open the visit time is still unstored. It is written
        // only once another tab is chosen.
        assertEquals("", UtilSharedPreference.getStringSharedPreference(app, "LASTACESSNOTI"));
        main.findViewById(R.id.llyMenuOther).performClick();
        assertShows(main, OtherFragment.class);
        assertTrue(UtilSharedPreference.getStringSharedPreference(app, "LASTACESSNOTI").length() > 0);

        main.findViewById(R.id.llyMenuHome).performClick();
        waitForHome(main);
        // Going back to Home removes every fragment, since the home content lives in the
        // activity's layout.
        assertEquals(0, main.getSupportFragmentManager().getFragments().size());

        // The news card on the home opens the same fragment as the News tab.
        main.findViewById(R.id.rlyNews_homeFrg).performClick();
        assertShows(main, NewsFragment.class);
        assertEquals(View.GONE, main.findViewById(R.id.nsvHomeContent_homeFrg).getVisibility());
    }

    @Test
    public void storedStartPageAndActivePageExtraOpenTheirPage() {
        // A stored HOMEPAGE of 2 makes the home start NewsMapActivity on opening. openStarted
        // takes that start so it does not linger for later checks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        UtilSharedPreference.commitIntSharedPreference(app, "HOMEPAGE", 2);
        MainActivity main = Device.open(MainActivity.class, new Intent());
        Device.openStarted(NewsMapActivity.class);
        waitForHome(main);

        // An ACTIVE_PAGE extra of 0 opens the alert page even though the stored start page is
        // still 2.
        MainActivity fromNotification = Device.open(MainActivity.class, new Intent().putExtra("ACTIVE_PAGE", 0));
        assertShows(fromNotification, AlertFragment.class);
        assertEquals(View.GONE, fromNotification.findViewById(R.id.nsvHomeContent_homeFrg).getVisibility());
    }

    // ----- The alert status -----

    @Test
    public void alertRowListsMyProvincesAlertsAndOpensTheForecastMap() {
        MainActivity main = openHome();
        main.findViewById(R.id.llyAlert_homeFrg).performClick();
        // Clicking the alert row shows the status bottom sheet, headed with the current province.
        Dialog sheet = Device.waitForDialog(AlertStatusListBottomDialog.class);
        assertEquals(CHIANG_MAI, ((TextView) sheet.findViewById(R.id.tvPlace_alertStatusListDialog)).getText().toString());
        RecyclerView levels = sheet.findViewById(R.id.rcvStatusList_alertStatusListDialog);
        // The levels arrive asynchronously, so the test waits for both header rows before reading
        // them.
        Device.waitUntil("the levels", () -> levels.getChildCount() == 2);
        View danger = levels.getChildAt(0);
        assertEquals("Danger", ((TextView) danger.findViewById(R.id.tvTitle_itemAlertStatusHeader)).getText().toString());

        ViewGroup rows = danger.findViewById(R.id.llyAlertStatusList_itemAlertStatusHeader);
        assertEquals(1, rows.getChildCount());
        // A row under a level opens the forecast map on its second page. The static type_id is set
        // to that row's type, 8.
        rows.getChildAt(0).performClick();
        NewsMapActivity map = Device.openStarted(NewsMapActivity.class);
        assertEquals(1, ((ViewPager) map.findViewById(R.id.pagerMap_newsMapAct)).getCurrentItem());
        assertEquals(8, NewsMapActivity.type_id);
    }

    @Test
    public void alertLevelsKeepTheirOwnRowsWhenBoundAgain() {
        MainActivity main = openHome();
        main.findViewById(R.id.llyAlert_homeFrg).performClick();
        RecyclerView levels = Device.waitForDialog(AlertStatusListBottomDialog.class)
                .findViewById(R.id.rcvStatusList_alertStatusListDialog);
        Device.waitUntil("the levels", () -> levels.getChildCount() == 2);
        // Row counts per level, taken before the rebind so a rebind that appends rows again or
        // drops them shows up as a difference.
        int[] rows = {rowCount(levels, 0), rowCount(levels, 1)};
        // the list binds its holders again, as after a refresh
        levels.getAdapter().notifyDataSetChanged();
        assertArrayEquals(rows, new int[]{rowCount(levels, 0), rowCount(levels, 1)});
    }

    private static int rowCount(RecyclerView levels, int level) {
        // Counts the alert rows under the level header at the given adapter position, found
        // through Device.row.
        return ((ViewGroup) Device.row(levels, level).findViewById(R.id.llyAlertStatusList_itemAlertStatusHeader)).getChildCount();
    }

    @Test
    public void earthquakeRowsUseThePlainColourIcon() {
        // Type id 7 maps to the earthquake icon from getColorDisasterBigIcon.
        assertEquals(R.mipmap.ic_disaster_earthquake, DisasterUtils.getColorDisasterBigIcon(7));
    }

    @Test
    public void quietProvinceShowsTheGreenLightAndItsAlertRowOpensNothing() {
        // A province with no alerts in the served data.
        placeIn("ชลบุรี");
        MainActivity main = openHome();
        assertEquals(R.drawable.ic_alert_green_status,
                shadowOf(main.findViewById(R.id.imvAlertLight_homeFrg).getBackground()).getCreatedFromResId());
        main.findViewById(R.id.llyAlert_homeFrg).performClick();
        // Settling lets any dialog the click would post appear, so the null check below is
        // meaningful.
        Device.settle();
        assertNull(Device.shownDialog());
    }

    // ----- The weather detail -----

    @Test
    public void weatherCardOpensTheForecastOfMyLocation() {
        // The GPS fix is simulated only after the home has loaded, so it is not the one the first
        // load used.
        MainActivity main = openHome();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.79);
        here.setLongitude(98.98);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Leaving for News and coming back makes the home load again, now with the simulated fix.
        main.findViewById(R.id.imvMenuNews).performClick();
        main.findViewById(R.id.llyMenuHome).performClick();
        waitForHome(main);

        main.findViewById(R.id.cslWeather_homeFrg).performClick();
        // The forecast intent carries the coordinates as strings under LATITUDE and LONGTITUDE.
        Intent forecast = Device.startedIntent();
        assertEquals("18.79", forecast.getStringExtra("LATITUDE"));
        assertEquals("98.98", forecast.getStringExtra("LONGTITUDE"));
        // The captured intent is replayed into a real WeatherActivity to check the forecast it
        // loads.
        WeatherActivity weather = Device.open(WeatherActivity.class, forecast);
        LinearLayout daily = weather.findViewById(R.id.llyDailyWeather_weatherAct);
        Device.waitUntil("the forecast", () -> daily.getChildCount() > 0);

        assertEquals(CHIANG_MAI, text(weather, R.id.tvPlace_weatherAct));
        assertEquals("Unhealthy", text(weather, R.id.tvAQILevel_weatherAct));
        assertEquals(8, ((LinearLayout) weather.findViewById(R.id.llyHourlyWeather_weatherAct)).getChildCount());
        assertEquals(7, daily.getChildCount());
    }

    // ----- The chat badge -----

    @Test
    public void chatBadgeShowsForUnreadRoomsAndAnotherUsersMessage() throws Exception {
        // The signed-in user decides whose messages count as own and which rooms are unread.
        Device.signIn("admin@dpm.test", "admin1234");
        MainActivity main = openHome();
        View badge = main.findViewById(R.id.imvChatBadge_mainAct);
        Device.settle();
        assertEquals("the admin has read every room", View.GONE, badge.getVisibility());

        // The admin's own message must leave the badge hidden. Settling first gives any refresh
        // time to run.
        sendChat("admin-token", "Checking in.");
        Device.settle();
        assertEquals("an own message raises no badge", View.GONE, badge.getVisibility());
        // A message from another user's token raises the admin's badge once the app notices it.
        sendChat("suda-token", "Water is falling.");
        Device.waitUntil("the badge", () -> badge.getVisibility() == View.VISIBLE);

        // A second user, signed in after those posts, sees the badge straight away for the room
        // with unread messages.
        Device.signIn("user@dpm.test", "user1234");
        MainActivity user = openHome();
        Device.waitUntil("the unread room's badge", () -> user.findViewById(R.id.imvChatBadge_mainAct).getVisibility() == View.VISIBLE);
    }

    @Test
    public void guestGetsNoBadgeAndTheChatIconAsksToLogIn() throws Exception {
        MainActivity main = openHome();
        Device.settle();
        // Even with another user's message waiting, a guest gets no badge.
        sendChat("suda-token", "Water is falling.");
        Device.settle();
        assertEquals(View.GONE, main.findViewById(R.id.imvChatBadge_mainAct).getVisibility());

        // As a guest, the chat icon shows a two-button prompt whose primary button starts
        // LoginActivity.
        main.findViewById(R.id.imvChat_mainAct).performClick();
        Dialog login = Device.shown(TwoButtonDialog.class);
        login.findViewById(R.id.AppButton_Dialog_Primary).performClick();
        assertEquals(LoginActivity.class.getName(), Device.startedIntent().getComponent().getClassName());
    }

    // ----- Search -----

    @Test
    public void searchRoutesEachKindOfResult() {
        MainActivity main = openHome();
        main.findViewById(R.id.imvSearch_mainAct).performClick();
        SearchActivity search = Device.openStarted(SearchActivity.class);
        RecyclerView results = search.findViewById(R.id.rcvSearchResult_searchAct);

        // A keyword of only spaces starts no search. The result area stays hidden and no message
        // dialog appears.
        search("   ", search);
        Device.settle();
        assertEquals(View.GONE, search.findViewById(R.id.llySearchResult_searchAct).getVisibility());
        assertNull(Device.shownDialog());

        // This keyword matches one image and one PDF, whose rows open different viewers.
        search("north", search);
        Device.waitUntil("the image and the PDF", () -> results.getChildCount() == 2);
        assertEquals("2 รายการ", text(search, R.id.tvSearchCount_searchAct));
        results.getChildAt(0).performClick();
        Intent images = Device.startedIntent();
        assertEquals(ImageViewerActivity.class.getName(), images.getComponent().getClassName());
        // The image viewer gets the picture's URL as the first entry of IMAGE_LIST.
        assertTrue(images.getStringArrayListExtra("IMAGE_LIST").get(0).endsWith("alert_drought.png"));
        results.getChildAt(1).performClick();
        Intent pdf = Device.startedIntent();
        assertEquals(PDFViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getStringExtra("PATH").endsWith("alert_haze.pdf"));

        // A news result opens NewsDetailActivity with its id as a string.
        search("water", search);
        Device.waitUntil("the news", () -> results.getChildCount() == 1);
        results.getChildAt(0).performClick();
        Intent news = Device.startedIntent();
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("1", news.getStringExtra("news_id"));
    }

    // ----- Settings -----

    @Test
    public void settingsSaveTheSwitchesAndTheStartPage() {
        // Notification switches only load for a signed-in user, so the test signs in before
        // opening settings.
        Device.signIn("user@dpm.test", "user1234");
        MainActivity main = openHome();
        main.findViewById(R.id.llyMenuOther).performClick();
        Device.settle();
        main.findViewById(R.id.llySetting_otherFrg).performClick();
        SettingActivity setting = Device.openStarted(SettingActivity.class);
        SwitchCompat feed = setting.findViewById(R.id.swFeedAlert_settingAct);
        // The switches start from the stored values, which load asynchronously. The wait ends once
        // the feed switch shows checked.
        Device.waitUntil("the stored settings", () -> feed.isChecked());

        feed.performClick();
        Device.settle();
        // A second SettingActivity reads the settings back, so the unchecked feed switch proves
        // the change was saved, not just toggled on screen.
        SettingActivity again = Device.open(SettingActivity.class, new Intent());
        Device.waitUntil("the saved settings",
                () -> ((SwitchCompat) again.findViewById(R.id.swDisasterAlert_settingAct)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.swFeedAlert_settingAct)).isChecked());

        again.findViewById(R.id.llyHomeSetting_settingAct).performClick();
        // Picking News in the start-page dialog closes it, updates the label and makes the next
        // MainActivity open on the News fragment.
        Device.shown(HomeSettingDialog.class).findViewById(R.id.rdbNews_homeSettingDialog).performClick();
        assertNull(Device.shownDialog());
        assertEquals(again.getString(R.string.text_homepage_news), text(again, R.id.tvHomeSetting_settingAct));
        assertShows(Device.open(MainActivity.class, new Intent()), NewsFragment.class);
    }

    @Test
    public void refusedSettingsSaveShowsTheStoredSettingsAndEndsTheSession() {
        Device.signIn("user@dpm.test", "user1234");
        SettingActivity setting = Device.open(SettingActivity.class, new Intent());
        SwitchCompat feed = setting.findViewById(R.id.swFeedAlert_settingAct);
        Device.waitUntil("the stored settings", () -> feed.isChecked());

        Main.reset(); // the server drops the session's token
        // With the token no longer accepted, the save is refused and the app shows the
        // session-expired message.
        feed.performClick();
        Dialog refusal = Device.waitForMessage("Your session has expired. Please log in again.");
        // The switch returns to its stored state after the refused save.
        assertTrue(feed.isChecked());
        // Confirming clears the stored TOKEN, finishes settings and starts LoginActivity.
        refusal.findViewById(R.id.AppButton_Dialog_Primary).performClick();
        assertEquals("", UtilSharedPreference.getStringSharedPreference(app, "TOKEN"));
        assertTrue(setting.isFinishing());
        assertEquals(LoginActivity.class.getName(), Device.startedIntent().getComponent().getClassName());
    }

    @Test
    public void guestSettingsHaveNoNotificationSwitches() {
        // A guest gets the settings screen with the notification section hidden.
        SettingActivity setting = Device.open(SettingActivity.class, new Intent());
        assertEquals(View.GONE, setting.findViewById(R.id.llyNotiSetting_settingAct).getVisibility());
    }

    // ----- The home's location, its answers and its lifetime -----

    @Test
    public void networkFixPlacesTheHomeWhenGpsHasNone() {
        // the device's part: network location is on and has a fix; GPS has none yet
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Only the network provider is enabled with a fix, so the home has to fall back to it for
        // its coordinates.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(18.79);
        here.setLongitude(98.98);
        locations.simulateLocation(here);
        MainActivity main = openHome();

        // The forecast intent still gets the network fix's coordinates.
        main.findViewById(R.id.cslWeather_homeFrg).performClick();
        Intent forecast = Device.startedIntent();
        assertEquals("18.79", forecast.getStringExtra("LATITUDE"));
        assertEquals("98.98", forecast.getStringExtra("LONGTITUDE"));
    }

    @Test
    public void geocoderWithNoAnswerLeavesTheHomeOpen() {
        // the device's part: a geocoder that answers null, as one without a backend may
        ReflectionHelpers.setStaticField(Device.DeviceGeocoder.class, "answer", null);
        // The try and finally restore the default province even if the checks fail.
        try {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            MainActivity main = Device.open(MainActivity.class, new Intent());
            Device.settle();
            // The home still fills its date label with no place, and shows no error dialog.
            assertFalse(text(main, R.id.tvDate_homeFrg).isEmpty());
            assertNull(Device.shownDialog());
        } finally {
            placeIn(CHIANG_MAI);
        }
    }

    @Test
    public void errorPageInsteadOfAnAnswerShowsTheDefaultMessage() {
        String api = System.getProperty("dpm.api.url");
        // the media host answers a plain-text error page for a path it doesn't hold
        System.setProperty("dpm.api.url", api.replace("/api/v1/", "/files/"));
        try {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            MainActivity main = Device.open(MainActivity.class, new Intent());
            Device.waitForMessage(main.getString(R.string.text_default_err_msg));
        } finally {
            // Restored in finally so later tests in the same JVM reach the normal API.
            System.setProperty("dpm.api.url", api);
        }
    }

    @Test
    public void closedHomeLeavesNoClockOrReceiverBehind() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Needed here because the activity is built without Device.open.
        ShadowChoreographer.setPaused(true); // as Device.open: frames only as the clock moves
        // Built through an ActivityController so the test can drive pause, stop and destroy
        // itself.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = home.get();
        waitForHome(main);
        home.pause().stop().destroy();

        // LocalBroadcastManager's private receiver map is read by reflection. The activity's
        // receiver field must no longer be a key once it is destroyed.
        Map<?, ?> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(app), "mReceivers");
        assertFalse(receivers.containsKey(ReflectionHelpers.getField(main, "receiver")));
        TextView date = main.findViewById(R.id.tvDate_homeFrg);
        // Cleared so that a clock tick still posted after destroy would show up as new text.
        date.setText("");
        // Moving the main looper 31 seconds runs any delayed update that was left posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("", date.getText().toString());
    }

    // ----- helpers -----

    private static void placeIn(String province) {
        // A th-TH address with only its locality set.
        Address address = new Address(new Locale("th", "TH"));
        address.setLocality(province);
        // Stored as the shadow geocoder's static answer for every lookup until it is set again.
        Device.DeviceGeocoder.answer(address);
    }

    /** Opens the home screen with the location permission granted and waits for its content. */
    private MainActivity openHome() {
        // Granted before opening, so the home skips the permission prompt and goes straight to
        // locating.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Device.open(MainActivity.class, new Intent());
        waitForHome(main);
        return main;
    }

    private static void waitForHome(MainActivity main) {
        // Waits for both the visible content and at least one stat card, so callers see loaded
        // data and not just the revealed layout.
        View content = main.findViewById(R.id.nsvHomeContent_homeFrg);
        Device.waitUntil("the home content", () -> content.getVisibility() == View.VISIBLE
                && ((LinearLayout) main.findViewById(R.id.llyHardzardStat_homeFrg)).getChildCount() > 0);
    }

    private static void assertShows(MainActivity main, Class<? extends Fragment> page) {
        // Settling first lets pending fragment transactions commit. Then exactly one fragment of
        // the expected class must be present.
        Device.settle();
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        assertEquals(1, fragments.size());
        assertEquals(page, fragments.get(0).getClass());
    }

    private static void search(String keyword, SearchActivity search) {
        EditText field = search.findViewById(R.id.edtSearch_searchAct);
        // The text is set and then the IME search action is fired, as the keyboard's search key
        // would do.
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Another device posts a message to the Flood team room, which all three users are in. */
    private static void sendChat(String token, String message) throws Exception {
        // Posts as another device would, to new_chat.php under the dpm.chat.service URL,
        // authorised by that user's bearer token.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("dpm.chat.service") + "new_chat.php").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = connection.getOutputStream()) {
            // Form body for room 3 with empty coordinates. Only spaces are turned into +, so
            // messages must stay plain words without other reserved characters.
            out.write(("chat_room_id=3&lat=&lng=&message=" + message.replace(' ', '+')).getBytes(StandardCharsets.UTF_8));
        }
        // A non-200 answer fails the test here rather than leaving the badge checks to time out.
        assertEquals(200, connection.getResponseCode());
    }
}
