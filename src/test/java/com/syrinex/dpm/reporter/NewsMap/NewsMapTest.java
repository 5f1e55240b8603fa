/*
 * Drives NewsMapActivity under Robolectric through its two pager tabs, the news map and the
 * forecast map, and checks the pins, bottom dialogs, filters and the activities they start. Each
 * test opens the activity with a chosen Intent, finds the pager page with page and gets its
 * GoogleMap through map. It then blocks in waitForPins until the expected marker count appears, so
 * every check on pins or dialogs follows a wait rather than a fixed delay. Started screens are
 * read back through assertStarted, which compares the class name of the last started Intent's
 * component.
 */
package com.syrinex.dpm.reporter.NewsMap;

import static com.syrinex.dpm.reporter.Device.shown;
import static com.syrinex.dpm.reporter.Device.waitForDialog;
import static com.syrinex.dpm.reporter.Device.text;
import static com.syrinex.dpm.reporter.Device.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.tabs.TabLayout;
import com.syrinex.dpm.reporter.Chart.ChartActivity;
import com.syrinex.dpm.reporter.Device;
import com.syrinex.dpm.reporter.Main.MainActivity;
import com.syrinex.dpm.reporter.News.NewsDetail.NewsDetailActivity;
import com.syrinex.dpm.reporter.NewsMap.AdvanceNewsMap.AdvanceNewsMapFragment;
import com.syrinex.dpm.reporter.NewsMap.Map.MapFragment;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.HazardTypeDialog.HazardTypeDialog;
import com.syrinex.dpm.reporter.UI.Dialog.MapPinDialog.AdvanceMapPinBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.MapPinDialog.AdvanceMapPinGroupBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.MapPinDialog.MapPinBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.MapPinDialog.MapPinGroupBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.MapSettingBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProvinceDialog.ProvinceDialog;
import com.syrinex.dpm.reporter.Utils.MapUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.server.Main;
import stubs.server.StubRobolectricRunner;

/**
 * NewsMapActivity's two tabs on the maps stand-in, against the seed's approved
 * news (nine disaster pins and one road accident, news 3) and its six stay-alert forecasts.
 */
@RunWith(StubRobolectricRunner.class)
public class NewsMapTest {

    /**
     * Set by openNewsMap or directly by a test, and read by page, findPage and tabLabel, so those
     * helpers only work once the activity is open.
     */
    private NewsMapActivity activity;

    @Before
    public void setUp() {
        // No location permission is granted: the maps open without the my-location layer.
        Main.reset();
        // The map type is kept in a static for the app's life; each test starts a fresh app.
        NewsMapActivity.map_type_id = 1;
    }

    @Test
    public void newsMapPinsOpenTheirNewsAndTheChartButtonOpensTheChart() {
        GoogleMap map = openNewsMap(new Intent());

        // Nine pins, not ten: the news map starts on the disaster choice, so the road accident is
        // left out until the road choice is made in the settings dialog.
        waitForPins(map, 9);
        // The types of news 1, 2 and 4 to 10, in the seed's order.
        int[] types = {1, 6, 1, 8, 5, 2, 3, 1, 4};
        // Markers are compared by index, so this relies on the map adding them in the order the
        // news arrives; getMapPin turns each type id into the pin drawable's resource id.
        for (int i = 0; i < types.length; i++) {
            assertEquals(MapUtils.getMapPin(types[i]), map.getMarkers().get(i).getIcon().getResourceId());
        }
        Marker pin = map.getMarkers().get(0);
        // Clicking the first marker, news 1, is expected to zoom the camera to level 8 and open
        // the single-pin dialog for that news.
        map.performMarkerClick(pin);
        assertEquals(8f, map.getCameraPosition().zoom, 0);
        MapPinBottomDialog dialog = shown(MapPinBottomDialog.class);
        assertEquals("Flood", text(dialog, R.id.tvType_dialogMapPin));
        assertEquals("Chatuchak, Bangkok", text(dialog, R.id.tvlocation_dialogMapPin));
        // The news row in the dialog starts NewsDetailActivity with the id as a String extra, so
        // "1" is compared as text.
        dialog.findViewById(R.id.llyNewsItem_dialogMapPin).performClick();
        assertEquals("1", assertStarted(NewsDetailActivity.class).getStringExtra("news_id"));

        activity.findViewById(R.id.imvFilterStatBtn_newsMapFrg).performClick();
        assertStarted(ChartActivity.class);

        // The tabs change only through the tab strip, and the labels use the app's font.
        MotionEvent swipe = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
        // A pager that returns false for ACTION_DOWN at (10, 10) does not take the touch, so a
        // swipe cannot change tabs.
        assertFalse(activity.findViewById(R.id.pagerMap_newsMapAct).onTouchEvent(swipe));
        // Robolectric's shadow Typeface keeps the font's asset path as the family name, so the
        // check matches only its ending.
        assertTrue(shadowOf(tabLabel(0).getTypeface()).getFontDescription().getFamilyName().endsWith("ThaiSansNeue-SemiBold.ttf"));
    }

    @Test
    public void provinceFilterMovesToTheFirstPinAndGroupsTheNewsByType() {
        GoogleMap map = openNewsMap(new Intent());
        waitForPins(map, 9);

        // waitForDialog is used rather than shown, so the province dialog may appear after the
        // click returns.
        activity.findViewById(R.id.spnProvince_newsMapFrg).performClick();
        ProvinceDialog provinces = waitForDialog(ProvinceDialog.class);
        // Row 0 is all provinces; province 2 is เชียงใหม่ (news 5, 6 and 10).
        row(provinces.findViewById(R.id.recycleView_dialog), 2).findViewById(R.id.rdbName_listItem).performClick();

        // The filter replaces the markers rather than adding to them, so the count drops from 9 to
        // 3.
        waitForPins(map, 3);
        assertEquals("เชียงใหม่", ((TextView) activity.findViewById(R.id.tvProvince_newsMapFrg)).getText().toString());
        assertEquals(19.12, map.getCameraPosition().target.latitude, 1e-9);
        // After a province filter the group dialog opens by itself with one row per hazard type;
        // the three news here have three types, so each row holds one news entry.
        MapPinGroupBottomDialog group = waitForDialog(MapPinGroupBottomDialog.class);
        RecyclerView types = group.findViewById(R.id.recycleView__dialogMapPinGroup);
        assertEquals(3, types.getAdapter().getItemCount());
        ViewGroup news = row(types, 0).findViewById(R.id.llyStatNewsList_itemDisasterPieChartHeader);
        assertEquals(1, news.getChildCount());
        // Each child in a row's list is a clickable news entry that starts NewsDetailActivity.
        news.getChildAt(0).performClick();
        assertStarted(NewsDetailActivity.class);
    }

    @Test
    public void aProvinceWithoutPinsShowsTheNoticeAndOkShowsAllProvincesAgain() {
        GoogleMap map = openNewsMap(new Intent());
        waitForPins(map, 9);

        activity.findViewById(R.id.spnProvince_newsMapFrg).performClick();
        // Province 4 (ชลบุรี) has only the road accident.
        row(waitForDialog(ProvinceDialog.class).findViewById(R.id.recycleView_dialog), 4)
                .findViewById(R.id.rdbName_listItem).performClick();

        // With no disaster pins in the province the markers are cleared and a notice is shown; its
        // primary button resets the filter, so all nine pins and the text_all_province label
        // return.
        OneButtonDialog notice = waitForDialog(OneButtonDialog.class);
        assertTrue(map.getMarkers().isEmpty());
        notice.findViewById(R.id.AppButton_Dialog_Primary).performClick();
        waitForPins(map, 9);
        assertEquals(activity.getString(R.string.text_all_province),
                ((TextView) activity.findViewById(R.id.tvProvince_newsMapFrg)).getText().toString());
    }

    @Test
    public void mapSettingsSetTheMapTypeAndTheRoadChoiceReloadsThePins() {
        GoogleMap map = openNewsMap(new Intent());
        waitForPins(map, 9);

        activity.findViewById(R.id.imvMapFilterBtn_newsMapFrg).performClick();
        MapSettingBottomDialog settings = shown(MapSettingBottomDialog.class);
        // Both choices are made before OK, which applies them together: the map type changes and
        // the road choice reloads the pins.
        settings.findViewById(R.id.llySatelliteMap_mapSettingDialog).performClick();
        settings.findViewById(R.id.rdbRoad_mapSettingDialog).performClick();
        settings.findViewById(R.id.btnOk_mapSettingDialog).performClick();

        // The satellite type is set and a single pin remains: the road accident, drawn with the
        // car pin.
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        waitForPins(map, 1);
        assertEquals(R.mipmap.pin_disaster_car, map.getMarkers().get(0).getIcon().getResourceId());
    }

    @Test
    public void aDisasterChartRowOpensTheMapFilteredToItsProvince() {
        // As DisasterPieChartAdapter opens it: fire (type 6) in กรุงเทพมหานคร.
        GoogleMap map = openNewsMap(new Intent().putExtra("province_id", 1)
                .putExtra("province_name", "กรุงเทพมหานคร").putExtra("type_id", 6));

        // Types other than road accidents ask for the disaster news: the flood and the fire.
        waitForPins(map, 2);
        // The province label comes from the province_name extra, and the pins are already filtered
        // by province_id 1 and type_id 6 before any user action.
        assertEquals("กรุงเทพมหานคร", ((TextView) activity.findViewById(R.id.tvProvince_newsMapFrg)).getText().toString());
        // The flood and the fire have different types, so the group dialog shows two rows.
        assertEquals(2, waitForDialog(MapPinGroupBottomDialog.class)
                .<RecyclerView>findViewById(R.id.recycleView__dialogMapPinGroup).getAdapter().getItemCount());
    }

    @Test
    public void anAlertStatusRowOpensTheForecastTabFilteredAndGroupedByTime() {
        // As AlertStatusListAdapter opens it: floods, on the forecast tab.
        activity = Device.open(NewsMapActivity.class, new Intent()
                .putExtra("type_id", 1).putExtra("type_name", "Flood").putExtra("isAdvance", true));
        // isAdvance set to true selects tab 1, the forecast map, and sets the title to
        // text_advance_news_map.
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tabMap_newsMapAct)).getSelectedTabPosition());
        assertEquals(activity.getString(R.string.text_advance_news_map),
                ((TextView) activity.findViewById(R.id.tvMapType_newsMapAct)).getText().toString());
        GoogleMap map = map(page(AdvanceNewsMapFragment.class), R.id.map_advNewsMapFrg);

        // type_id 1 narrows the six forecasts to the two flood ones, which fall into two time
        // groups, hence two rows below.
        waitForPins(map, 2);
        assertEquals("Flood", ((TextView) activity.findViewById(R.id.tvType_advNewsMapFrg)).getText().toString());
        AdvanceMapPinGroupBottomDialog group = waitForDialog(AdvanceMapPinGroupBottomDialog.class);
        RecyclerView times = group.findViewById(R.id.recycleView__dialogMapPinGroup);
        assertEquals(2, times.getAdapter().getItemCount());
        ViewGroup places = row(times, 0).findViewById(R.id.llyStatNewsList_itemAdvanceMapPinHeader);
        places.getChildAt(0).performClick();
        // Tapping a place under a time group starts MainActivity with ACTIVE_PAGE 3; the default
        // of 0 passed to getIntExtra would come back if the extra were missing.
        assertEquals(3, assertStarted(MainActivity.class).getIntExtra("ACTIVE_PAGE", 0));
    }

    @Test
    public void forecastPinsOpenTheNotificationsTabAndTheTypeFilterReloads() {
        activity = Device.open(NewsMapActivity.class, new Intent());
        ((TabLayout) activity.findViewById(R.id.tabMap_newsMapAct)).getTabAt(1).select();
        // The forecast page is looked up after the tab change, and page waits until the pager has
        // added it.
        AdvanceNewsMapFragment page = page(AdvanceNewsMapFragment.class);
        GoogleMap map = map(page, R.id.map_advNewsMapFrg);

        // With no type filter, all six forecasts are pinned.
        waitForPins(map, 6);
        map.performMarkerClick(map.getMarkers().get(0));
        AdvanceMapPinBottomDialog pin = shown(AdvanceMapPinBottomDialog.class);
        // The day line joins text_will_occur with the forecast's timing text.
        assertEquals(activity.getString(R.string.text_will_occur) + " within 24 hours", text(pin, R.id.tvDay_dialogMapPin));
        pin.findViewById(R.id.llyNewsItem_dialogMapPin).performClick();
        assertEquals(3, assertStarted(MainActivity.class).getIntExtra("ACTIVE_PAGE", 0));

        activity.findViewById(R.id.spnType_advNewsMapFrg).performClick();
        // Row 0 is all types; row 3 is type 3, the storm.
        row(waitForDialog(HazardTypeDialog.class).findViewById(R.id.recycleView_dialog), 3)
                .findViewById(R.id.rdbType_hazardItem).performClick();
        // Filtering to type 3 leaves one forecast, drawn with the type-3 pin, and opens the group
        // dialog again with one time group.
        waitForPins(map, 1);
        assertEquals(MapUtils.getMapPin(3), map.getMarkers().get(0).getIcon().getResourceId());
        assertEquals(1, waitForDialog(AdvanceMapPinGroupBottomDialog.class)
                .<RecyclerView>findViewById(R.id.recycleView__dialogMapPinGroup).getAdapter().getItemCount());
    }

    @Test
    public void failedPinLoadsStillShowBothMaps() {
        // The old value is kept so the finally block can put it back for the tests that follow.
        String api = System.getProperty("dpm.api.url");
        // Port 1 on the loopback address, so every API call in this test fails to connect.
        System.setProperty("dpm.api.url", "http://127.0.0.1:1/api/v1/");
        try {
            activity = Device.open(NewsMapActivity.class, new Intent());
            View home = page(MapFragment.class).getChildFragmentManager().findFragmentById(R.id.map_newsMapFrg).getView();
            View forecast = page(AdvanceNewsMapFragment.class).getChildFragmentManager().findFragmentById(R.id.map_advNewsMapFrg).getView();
            // Each map fragment's own view must become VISIBLE even though its pins failed to
            // load, and the default error message is shown instead.
            Device.waitUntil("both maps", () -> home.getVisibility() == View.VISIBLE && forecast.getVisibility() == View.VISIBLE);
            assertEquals(activity.getString(R.string.text_default_err_msg), Device.shownMessage());
        } finally {
            System.setProperty("dpm.api.url", api);
        }
    }

    @Test
    public void aTabSwitchBeforeTheMapComesLeavesTheMapTypeToTheMap() {
        // Map type 3 is set before opening, so the news map is expected to come up in the terrain
        // type.
        NewsMapActivity.map_type_id = 3;
        activity = Device.open(NewsMapActivity.class, new Intent());
        TabLayout tabs = activity.findViewById(R.id.tabMap_newsMapAct);
        // the user's taps on the other tab and back land before the map is delivered
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                // The callback runs when the news map's view is created; postAtFrontOfQueue puts
                // the two tab selections ahead of every message already waiting on the main
                // looper, so they run before the map is handed over.
                if (f instanceof MapFragment) {
                    new Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> {
                        tabs.getTabAt(1).select();
                        tabs.getTabAt(0).select();
                    });
                }
            }
        }, false);
        // After that round trip between tabs, the map must still take the stored type and load all
        // nine pins.
        GoogleMap map = map(page(MapFragment.class), R.id.map_newsMapFrg);

        waitForPins(map, 9);
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.getMapType());
    }

    // ----- helpers -----

    private GoogleMap openNewsMap(Intent intent) {
        // Keeps the activity in the field so that page and the other helpers can find its
        // fragments.
        activity = Device.open(NewsMapActivity.class, intent);
        return map(page(MapFragment.class), R.id.map_newsMapFrg);
    }

    /** The pager's page of this class, once the pager has laid out its pages. */
    private <T extends Fragment> T page(Class<T> type) {
        Device.waitUntil("the " + type.getSimpleName(), () -> findPage(type) != null);
        return findPage(type);
    }

    /**
     * Returns the first fragment of the class in the activity's fragment manager, or null while
     * the pager has not added it yet.
     */
    private <T extends Fragment> T findPage(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * getMapAsync hands the map to a callback, so a one-element array carries it out of the lambda
     * and waitUntil polls until it is set; the cast fails if the fragment for id is not a
     * SupportMapFragment.
     */
    private static GoogleMap map(Fragment page, int id) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) page.getChildFragmentManager().findFragmentById(id)).getMapAsync(googleMap -> map[0] = googleMap);
        Device.waitUntil("the map", () -> map[0] != null);
        return map[0];
    }

    /**
     * Waits for an exact count, so it also covers waiting for the markers to be cleared down to a
     * smaller number.
     */
    private static void waitForPins(GoogleMap map, int count) {
        Device.waitUntil(count + " pins", () -> map.getMarkers().size() == count);
    }

    /**
     * TabLayout's first child is the tab strip, whose child at the position is the tab view; the
     * first TextView inside it is the label, and an AssertionError is thrown if there is none.
     */
    private TextView tabLabel(int position) {
        ViewGroup tab = (ViewGroup) ((ViewGroup) ((TabLayout) activity.findViewById(R.id.tabMap_newsMapAct)).getChildAt(0)).getChildAt(position);
        for (int i = 0; i < tab.getChildCount(); i++) {
            if (tab.getChildAt(i) instanceof TextView) {
                return (TextView) tab.getChildAt(i);
            }
        }
        throw new AssertionError("no tab label");
    }

    /**
     * Checks the Intent from Device.startedIntent by its component's class name; an implicit
     * Intent has no component and would fail here with a null dereference.
     */
    private static Intent assertStarted(Class<?> activity) {
        Intent intent = Device.startedIntent();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
