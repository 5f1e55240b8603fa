/*
 * Hosts the app's main screen: a bottom bar of five tabs whose pages are swapped through
 * BaseFragmentManager, plus a home dashboard in a NestedScrollView that is filled from
 * MainPresenter results. onCreate checks map permission, then wires views and listeners, starts a
 * 30-second date refresh, and picks the first page from an intent extra or the stored HOMEPAGE
 * preference; when permission is missing, onRequestPermissionsResult repeats that setup.
 * getHomeDetail geocodes the device location and asks the presenter for home data, which comes
 * back through the MainInterface.ViewModel callbacks. A socket.io connection, open between onStart
 * and onStop, shows the chat badge when a message from another user arrives, and a local logout
 * broadcast disconnects it.
 */
package com.syrinex.dpm.reporter.Main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.syrinex.dpm.reporter.Alert.AlertFragment;
import com.syrinex.dpm.reporter.Chart.ChartActivity;
import com.syrinex.dpm.reporter.Chart.DisasterChart.DisasterChartActivity;
import com.syrinex.dpm.reporter.Chat.ChatListActivity;
import com.syrinex.dpm.reporter.Chat.Model.ResultChatGroup;
import com.syrinex.dpm.reporter.Connection.Service;
import com.syrinex.dpm.reporter.Login.LoginActivity;
import com.syrinex.dpm.reporter.Main.Model.ResultAlertStatusList;
import com.syrinex.dpm.reporter.Main.Model.ResultHome;
import com.syrinex.dpm.reporter.News.NewsFragment;
import com.syrinex.dpm.reporter.NewsMap.NewsMapActivity;
import com.syrinex.dpm.reporter.Other.OtherFragment;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.ReportNews.ReportNewsFragment;
import com.syrinex.dpm.reporter.Search.SearchActivity;
import com.syrinex.dpm.reporter.UI.BaseFragment.BaseFragmentManager;
import com.syrinex.dpm.reporter.UI.Dialog.AlertStatusListDialog.AlertStatusListBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;
import com.syrinex.dpm.reporter.UI.Dialog.TwoButtonDialog;
import com.syrinex.dpm.reporter.UI.FadeInFadeOutAnimation;
import com.syrinex.dpm.reporter.Utils.DisasterUtils;
import com.syrinex.dpm.reporter.Utils.MapUtils;
import com.syrinex.dpm.reporter.Utils.UtilSharedPreference;
import com.syrinex.dpm.reporter.Utils.UtilTime;
import com.syrinex.dpm.reporter.Utils.WeatherUtils;
import com.syrinex.dpm.reporter.Weather.WeatherActivity;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the presenter's view: initView builds MainPresenter with this activity, and the
 * presenter reports home data, alert status, chat lists and errors back through the overridden
 * interface methods below.
 */
public class MainActivity extends AppCompatActivity implements MainInterface.ViewModel {
    /**
     * Created in initView, so every path that calls the presenter (getHomeDetail,
     * checkForChatBadge, the alert click) runs after initView.
     */
    private MainPresenter mPresenter;
    /**
     * Built once per activity instance in the instance initializer, before onCreate runs, and
     * reused across every onStart/onStop cycle.
     */
    private Socket mSocket;
    /**
     * Listens only for LOGOUT_BROADCAST through LocalBroadcastManager; it is registered in onStart
     * and unregistered in onStop.
     */
    private BroadcastReceiver receiver;
    private static final String LOGOUT_BROADCAST = "LOGOUT_BROADCAST";
    private static final String NEW_MSG = "NEW_MESSAGE";

    private TextView tvHardzard, tvSeeMore, tvDate, tvPlace;
    private TextView tvWeaPlace, tvWeaTemp, tvWeaMinTemp, tvWeaMaxTemp, tvWeaHumidity, tvWeaRainfall, tvWeaPressure;
    private TextView tvHome, tvNews, tvReport, tvNoti, tvOther;
    private TextView tvAQI;
    private LinearLayout ic_home, ic_news, ic_report_news, ic_noti, ic_other;
    private RelativeLayout rlyNewsMap, rlyNews, rlyStat;
    private ImageView imv_home, imv_news, imv_report, imv_noti, imv_other;
    private ImageView imvAQI, imvChat, imvSearch, imvWeaIcon, imvDisasterIcon, imvAlertFlag, imvAlert, imvAlertBlink, imvChatBadge;
    private LinearLayout llyDisasterStat, llyDisasterAlert,llyHardzardList, llyAlert;

    private ProgressDialog mProgressDialog;

    private NestedScrollView nsvHomeContent;
    private ConstraintLayout cslWeather;

    /**
     * Alert block from the latest home response; its status id decides both the flag and blink
     * colour and whether tapping the alert area requests the status list.
     */
    private ResultHome.Result.AlertList alertList ;
    /**
     * Latest disaster statistics array; each element is also stored as JSON in disasterStatsList
     * so the chart screen receives the whole set.
     */
    private ResultHome.Result.DisasterStat[] disasterStats ;

    /**
     * Tab indices compared by setActivePage and the tab handlers; the stored HOMEPAGE preference
     * uses its own 0..2 cases in onCreate, not these constants directly.
     */
    private int HOME_PAGE = 0,NEWS_PAGE = 1,REPORT_PAGE = 2,NOTI_PAGE = 3,OTHER_PAGE = 4;
    /**
     * After setActivePage(0..4) exactly one flag is true; each tab handler checks its own flag so
     * a tap on the already selected tab does nothing.
     */
    private boolean isHomeActive = false,isNewsActive = false,isReportActive = false,isNotiActive = false,isOtherActive = false;
    /**
     * Tab that was selected before the current tap. Handlers read it before calling setActivePage,
     * which overwrites it, so that leaving the notification tab records its access time.
     */
    private int lastActive = 0;

    /**
     * Province name sent with the home request; it is replaced only when the geocoder returns a
     * non-null locality, so a missing locality keeps the previous or default value.
     */
    private String province = "กรุงเทพมหานคร";
    /**
     * Location name from the last home response's weather block; it feeds the alert status request
     * and the weather screen extras.
     */
    private String weatherProvince = "กรุงเทพมหานคร";
    private HorizontalScrollView hsvHazardStatus;
    /**
     * String coordinates handed to WeatherActivity; they start at these fixed defaults and are
     * overwritten by getHomeDetail whenever the geocoder returns an address.
     */
    private String lat = "13.8105255";
    private String lng = "100.5558779";

    /**
     * JSON copies of the disaster stats, rebuilt in index order on each home load and passed whole
     * to DisasterChartActivity from every stat card.
     */
    private ArrayList<String> disasterStatsList = new ArrayList<>();
    /**
     * Holds the ACTIVE_PAGE extra, where -1 means no extra was given, and then the stored HOMEPAGE
     * choice.
     */
    private int active_page = -1;
    private Location mLocation;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity, the
     * main thread, so its runnables may update views.
     */
    private final Handler timerHandler = new Handler();

    { 
        // forceNew asks the socket.io client for its own connection instead of sharing a
        // multiplexed one, and reconnection lets it retry after drops. A URISyntaxException leaves
        // mSocket unassigned.
        try {
            IO.Options opts = new IO.Options();
            opts.forceNew = true;
            opts.reconnection = true;
            mSocket = IO.socket(Service.getApiChatSocket(),opts);
        } catch (URISyntaxException e) {}

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is compared case-insensitively; LOGOUT_BROADCAST is the only action
                // in the registered filter.
                if(intent.getAction().equalsIgnoreCase(LOGOUT_BROADCAST)){
                    // Disconnecting and detaching on logout stops badge updates for the logged-out
                    // user at once, without waiting for onStop, which repeats both calls.
                    mSocket.disconnect();
                    mSocket.off("cl", onNewMessage);
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_content);

        // Without map permission none of the setup below runs here; it runs from
        // onRequestPermissionsResult when request code 100 arrives.
        if(MapUtils.checkMapPermission(this)) {
            initView();
            onClickListener();
            startTimer();
            // setUpActivity is called before any fragment is added by the page selection below.
            BaseFragmentManager.getInstance().setUpActivity(this);

            // Any ACTIVE_PAGE value other than -1 opens the notification tab with AlertFragment;
            // for example 0 and 3 both land there, and the home data is not loaded.
            active_page = getIntent().getIntExtra("ACTIVE_PAGE", -1);
            if(active_page != -1){
                setActivePage(NOTI_PAGE);
                nsvHomeContent.setVisibility(View.GONE);
                BaseFragmentManager.getInstance().removeAllFragment();
                new AlertFragment().addFragmentTag(MainActivity.class.getSimpleName(),"");
            }else {
                // Stored choice: 0 loads the home dashboard, 1 opens the news fragment, 2 starts
                // the news map screen on top while loading home beneath it. A value outside 0..2
                // matches no case, so no tab is highlighted and no content is loaded.
                active_page = UtilSharedPreference.getIntSharedPreference(this, "HOMEPAGE");
                switch (active_page) {
                    case 0:
                        setActivePage(HOME_PAGE);
                        getHomeDetail();
                        break;
                    case 1:
                        setActivePage(NEWS_PAGE);
                        BaseFragmentManager.getInstance().removeAllFragment();
                        new NewsFragment().addFragmentTag(MainActivity.class.getSimpleName(), "");
                        break;
                    case 2:
                        Intent intent = new Intent(this, NewsMapActivity.class);
                        startActivity(intent);
                        getHomeDetail();
                        setActivePage(HOME_PAGE);
                        break;
                }
            }

            // Runs for both the extra and the preference paths, so the chat badge is refreshed
            // however the screen opened.
            checkForChatBadge();
        }else{
            MapUtils.askForMapPermission(this);
        }
    }

    /**
     * Binds all dashboard and tab views, then creates the progress dialog and presenter. It must
     * run before onClickListener, setActivePage and startTimer, which all dereference these
     * fields; onRequestPermissionsResult calls it again, replacing the dialog and presenter.
     */
    private void initView(){

        nsvHomeContent = findViewById(R.id.nsvHomeContent_homeFrg);
        tvDate = findViewById(R.id.tvDate_homeFrg);
        tvPlace = findViewById(R.id.tvPlace_homeFrg);
        tvHardzard = findViewById(R.id.tvHazardDesc_homeFrg);
        tvSeeMore = findViewById(R.id.tvSeeMore_homeFrg);
        tvWeaPlace = findViewById(R.id.tvWeaProvince_homeFrg);
        tvWeaTemp = findViewById(R.id.tvWeaTemp_homeFrg);
        tvWeaMinTemp = findViewById(R.id.tvWeaMinTemp_homeFrg);
        tvWeaMaxTemp = findViewById(R.id.tvWeaMaxTemp_homeFrg);
        tvWeaHumidity = findViewById(R.id.tvWeaHumidity_homeFrg);
        tvWeaRainfall = findViewById(R.id.tvWeaRainfall_homeFrg);
        tvWeaPressure = findViewById(R.id.tvWeaPressure_homeFrg);
        tvAQI = findViewById(R.id.tvAQI_homeFrg);

        tvHome = findViewById(R.id.tvHome_mainAct);
        tvNews = findViewById(R.id.tvNews_mainAct);
        tvReport = findViewById(R.id.tvInform_mainAct);
        tvNoti = findViewById(R.id.tvNoti_mainAct);
        tvOther = findViewById(R.id.tvOther_mainAct);

        ic_home = findViewById(R.id.llyMenuHome);
        ic_news = findViewById(R.id.imvMenuNews);
        ic_report_news = findViewById(R.id.imvMenuInform);
        ic_noti = findViewById(R.id.imvMenuNoti);
        ic_other = findViewById(R.id.llyMenuOther);

        imvChat = findViewById(R.id.imvChat_mainAct);
        imvChatBadge = findViewById(R.id.imvChatBadge_mainAct);
        imvSearch = findViewById(R.id.imvSearch_mainAct);
        imvWeaIcon = findViewById(R.id.imvWeaIcon_homfrg);

        imv_home = findViewById(R.id.imvMenuHome_mainAct);
        imv_news = findViewById(R.id.imvNews_mainAct);
        imv_report = findViewById(R.id.imvInform_mainAct);
        imv_noti = findViewById(R.id.imvNoti_mainAct);
        imv_other = findViewById(R.id.imvMenuOther_mainAct);

        cslWeather = findViewById(R.id.cslWeather_homeFrg);
        llyDisasterAlert = findViewById(R.id.llyAlertDisaster_homeFrg);
        llyDisasterStat = findViewById(R.id.llyHardzardStat_homeFrg);

        llyHardzardList = findViewById(R.id.llyHardzardList_homeFrg);
        llyAlert = findViewById(R.id.llyAlert_homeFrg);
        hsvHazardStatus = findViewById(R.id.hsvAlertIcon_homeFrg);

        imvDisasterIcon = findViewById(R.id.imvHazardIcon_homeFrg);
        imvAlertFlag = findViewById(R.id.imvAlertFlag_homeFrg);
        imvAlert = findViewById(R.id.imvAlertLight_homeFrg);
        imvAlertBlink = findViewById(R.id.imvAlertBlink_homeFrg);
        imvAQI = findViewById(R.id.imvAQI_homeFrg);

        rlyNewsMap = findViewById(R.id.rlyNewsMap_homeFrg);
        rlyNews = findViewById(R.id.rlyNews_homeFrg);
        rlyStat = findViewById(R.id.rlyStat_homeFrg);

        mProgressDialog = new ProgressDialog(this);

        mPresenter = new MainPresenter(this,this);
    }

    /**
     * Shows the date immediately, then every 30000 ms; the runnable reposts itself, so the refresh
     * keeps going until onDestroy clears the handler.
     */
    private void startTimer() {
        tvDate.setText(UtilTime.getInstance().getHomeDateTime());
        // Call the handler.
        timerHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        tvDate.setText(UtilTime.getInstance().getHomeDateTime());
                        // Call the handler - will repeat the Runnable in 30 seconds
                        timerHandler.postDelayed(this, 30000);
                    }
                }, 30000);
    }

    /**
     * Uses the current device location, or the fixed defaults when none is available,
     * reverse-geocodes it to one address, stores the coordinates as strings, and only then shows
     * the progress dialog and requests home data. If the geocoder returns null or an empty list,
     * nothing is requested and no error is shown; an IOException shows the default error popup.
     */
    private void getHomeDetail() {
        mLocation = MapUtils.getCurrentLocation(this);

        // These locals shadow the String fields lat and lng; the fields are updated only inside
        // the successful geocoder branch below.
        Double lat = 13.8105255, lng = 100.5558779;
        if (mLocation != null) {
            lat = mLocation.getLatitude();
            lng = mLocation.getLongitude();
        }

        // The Thai locale selects the language of the address names the geocoder returns.
        Geocoder gc = new Geocoder(this, new Locale("th","TH"));
        List<Address> list = null;

        try {
            // getFromLocation runs synchronously on the calling thread, here the main thread, and
            // asks for at most one result.
            list = gc.getFromLocation(lat,lng,1);
            if(list != null && list.size() > 0){
                String currentProvince = list.get(0).getLocality();
                this.lat = lat.toString();
                this.lng = lng.toString();

                // A null locality keeps the previous province, so the request always carries a
                // name.
                if(currentProvince != null){
                    this.province = currentProvince;
                }

                // The dialog is shown only when a request is really sent; onLoadHomeSuccess or
                // onError dismisses it.
                mProgressDialog.show();
                mPresenter.getHome(lat.toString(),lng.toString(), province);
            }

        } catch (IOException e) {
            showErrorPopUp(null);
        }
    }

    /**
     * Each tab handler follows one pattern: skip if already selected, record the notification
     * access time when leaving that tab, highlight the new tab, hide the dashboard, clear
     * fragments, then add the page fragment. The home tab adds no fragment; the dashboard
     * reappears only when onLoadHomeSuccess makes it visible.
     */
    private void onClickListener(){
        ic_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isHomeActive) {
                    // lastActive still names the previous tab here because setActivePage has not
                    // yet run.
                    if (lastActive == NOTI_PAGE) saveLatestNotiActive();

                    setActivePage(HOME_PAGE);
                    nsvHomeContent.setVisibility(View.GONE);
                    BaseFragmentManager.getInstance().removeAllFragment();

                    // Permission is rechecked on each home tap; without it the dashboard stays
                    // hidden until the permission result arrives.
                    if(MapUtils.checkMapPermission(MainActivity.this))getHomeDetail();
                    else MapUtils.askForMapPermission(MainActivity.this);
                }
            }
        });

        ic_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isNewsActive) {
                    if (lastActive == NOTI_PAGE) saveLatestNotiActive();

                    setActivePage(NEWS_PAGE);
                    nsvHomeContent.setVisibility(View.GONE);
                    BaseFragmentManager.getInstance().removeAllFragment();
                    new NewsFragment().addFragmentTag(MainActivity.class.getSimpleName(),"");
                }
            }
        });

        ic_report_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isReportActive) {
                    if (lastActive == NOTI_PAGE) saveLatestNotiActive();

                    setActivePage(REPORT_PAGE);
                    nsvHomeContent.setVisibility(View.GONE);
                    BaseFragmentManager.getInstance().removeAllFragment();
                    new ReportNewsFragment().addFragmentTag(MainActivity.class.getSimpleName(),"");
                }
            }
        });

        ic_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No access time is saved here because this tap enters the notification tab rather
                // than leaving it.
                if(!isNotiActive) {
                    setActivePage(NOTI_PAGE);
                    nsvHomeContent.setVisibility(View.GONE);
                    BaseFragmentManager.getInstance().removeAllFragment();
                    new AlertFragment().addFragmentTag(MainActivity.class.getSimpleName(),"");
                }
            }
        });

        ic_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isOtherActive) {
                    if (lastActive == NOTI_PAGE) saveLatestNotiActive();

                    setActivePage(OTHER_PAGE);
                    nsvHomeContent.setVisibility(View.GONE);
                    BaseFragmentManager.getInstance().removeAllFragment();
                    new OtherFragment().addFragmentTag(MainActivity.class.getSimpleName(),"");
                }
            }
        });

        imvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        imvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = UtilSharedPreference.getStringSharedPreference(MainActivity.this,"TOKEN");
                String name = UtilSharedPreference.getStringSharedPreference(MainActivity.this,"USERNAME");

                // A user counts as logged in when either the stored token or the username is
                // non-empty. Request code 100 is matched in onActivityResult, which refreshes the
                // badge on RESULT_OK; the badge is hidden at once when the list opens.
                if(token.length() > 0 || name.length() > 0){
                    imvChatBadge.setVisibility(View.GONE);
                    Intent intent = new Intent(MainActivity.this, ChatListActivity.class);
                    startActivityForResult(intent,100);
                }else{
                    showLoginDialog();
                }
            }
        });

        llyAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status id 0 means there is nothing to list, so the tap is ignored; otherwise the
                // status list for weatherProvince is fetched and shown in a bottom dialog by
                // onLoadAlertStatusSucess.
                if(Integer.parseInt(alertList.getStatus_id()) != 0){
                    mProgressDialog.show();
                    mPresenter.getAlertStatus(weatherProvince);
                }
            }
        });

        rlyNewsMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, NewsMapActivity.class);
                startActivity(intent);
            }
        });

        // Unlike the news tab, this path checks no active flag and saves no notification time; it
        // always replaces the fragments with a new NewsFragment.
        rlyNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setActivePage(NEWS_PAGE);
                nsvHomeContent.setVisibility(View.GONE);
                BaseFragmentManager.getInstance().removeAllFragment();
                new NewsFragment().addFragmentTag(MainActivity.class.getSimpleName(),"");
            }
        });

        rlyStat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ChartActivity.class);
                startActivity(intent);
            }
        });

        cslWeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, WeatherActivity.class);
                // Passes the coordinates from the last geocoded address, or the defaults, along
                // with the province from the last weather block.
                intent.putExtra("LATITUDE",lat);
                intent.putExtra("LONGTITUDE",lng);
                intent.putExtra("PROVINCE",weatherProvince);
                startActivity(intent);
            }
        });
    }

    /**
     * Stores the current time, in UtilTime's full access format, under LASTACESSNOTI each time
     * another tab is chosen while the notification tab was active.
     */
    private void saveLatestNotiActive() {
        String latestAccessTime = UtilTime.getInstance().getFullTimeAccessFormat();
        Log.e("latestaccesstime","time = " + latestAccessTime);
        UtilSharedPreference.commitStringSharedPreference(this,"LASTACESSNOTI",latestAccessTime);
    }

    /**
     * Each of the five blocks either highlights its tab (filled icon, orange text, flag true) or
     * resets it (outline icon, grey text, flag false). Example: menu_id 2 highlights the report
     * tab, resets the other four and sets lastActive to 2. An id outside 0..4 resets every tab and
     * leaves lastActive unchanged.
     */
    private void setActivePage(int menu_id){
        if(menu_id == HOME_PAGE){
            isHomeActive = true;
            lastActive = HOME_PAGE;
            imv_home.setImageResource(R.mipmap.ic_home_fill);
            tvHome.setTextColor(getResources().getColor(R.color.tab_orange_selected));
        }else{
            isHomeActive = false;
            imv_home.setImageResource(R.mipmap.ic_home);
            tvHome.setTextColor(getResources().getColor(R.color.gray9b9b9b));
        }

        if(menu_id == NEWS_PAGE){
            isNewsActive = true;
            lastActive = NEWS_PAGE;
            imv_news.setImageResource(R.mipmap.ic_news_fill);
            tvNews.setTextColor(getResources().getColor(R.color.tab_orange_selected));
        }else{
            isNewsActive = false;
            imv_news.setImageResource(R.mipmap.ic_news);
            tvNews.setTextColor(getResources().getColor(R.color.gray9b9b9b));
        }

        if(menu_id == REPORT_PAGE){
            isReportActive = true;
            lastActive = REPORT_PAGE;
            imv_report.setImageResource(R.mipmap.ic_plus_fill);
            tvReport.setTextColor(getResources().getColor(R.color.tab_orange_selected));
        }else{
            isReportActive = false;
            imv_report.setImageResource(R.mipmap.ic_plus);
            tvReport.setTextColor(getResources().getColor(R.color.gray9b9b9b));
        }

        if(menu_id == NOTI_PAGE){
            isNotiActive = true;
            lastActive = NOTI_PAGE;
            imv_noti.setImageResource(R.mipmap.ic_notification_fill);
            tvNoti.setTextColor(getResources().getColor(R.color.tab_orange_selected));
        }else{
            isNotiActive = false;
            imv_noti.setImageResource(R.mipmap.ic_notification);
            tvNoti.setTextColor(getResources().getColor(R.color.gray9b9b9b));
        }

        if(menu_id == OTHER_PAGE) {
            isOtherActive = true;
            lastActive = OTHER_PAGE;
            imv_other.setImageResource(R.mipmap.ic_more_fill);
            tvOther.setTextColor(getResources().getColor(R.color.tab_orange_selected));
        }else{
            isOtherActive = false;
            imv_other.setImageResource(R.mipmap.ic_more);
            tvOther.setTextColor(getResources().getColor(R.color.gray9b9b9b));
        }
    }

    /**
     * socket.io calls this listener on its own thread, so the badge update is moved to the main
     * thread with runOnUiThread before touching any view.
     */
    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The payload must hold a "data" array whose element at index 1 is the
                    // message, with a numeric "username". A message from the stored USER_ID does
                    // not raise the badge. A malformed payload, or a guest's empty USER_ID, is
                    // ignored and leaves the badge as it was.
                    JSONObject data = (JSONObject) args[0];
                    try {
                        JSONObject chatModel = data.getJSONArray("data").getJSONObject(1);

                        int currentUser = Integer.parseInt(UtilSharedPreference.getStringSharedPreference(MainActivity.this,"USER_ID"));
                        int user = chatModel.getInt("username");

                        if(currentUser != user){
                            imvChatBadge.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException | NumberFormatException e) {

                    }
                }
            });

        }
    };

    /**
     * Status 0 uses the green drawable and any other status the red one, on both the static and
     * the blinking image. The alpha animation fades from 1 to 0 over 1500 ms and reverses forever,
     * so one full fade-out-and-in cycle takes 3000 ms; each call starts a new animation on the
     * blinking view.
     */
    private void setAlertBlink(int alertID){
        if(alertID == 0) {
            imvAlert.setBackground(getResources().getDrawable(R.drawable.ic_alert_green_status));
            imvAlertBlink.setBackground(getResources().getDrawable(R.drawable.ic_alert_green_status));
        }else{
            imvAlert.setBackground(getResources().getDrawable(R.drawable.ic_alert_red_status));
            imvAlertBlink.setBackground(getResources().getDrawable(R.drawable.ic_alert_red_status));
        }

        Animation mAnimation = new AlphaAnimation(1, 0);
        mAnimation.setDuration(1500);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.REVERSE);
        imvAlertBlink.startAnimation(mAnimation);
    }

    /**
     * A new FadeInFadeOutAnimation is created on every home load, cycling the news list through
     * the hazard strip, its icon and its text with the given province id and name.
     */
    private void manageBlinkEffect(List<ResultHome.Result.News> newsList, int pvId, String pvName){
        FadeInFadeOutAnimation animationManager = new FadeInFadeOutAnimation(this,llyHardzardList,imvDisasterIcon,tvHardzard,1000,300,5000,newsList,pvId,pvName);
        animationManager.startAnimation();
    }

    /**
     * OK clears all fragments and starts LoginActivity with NEW_TASK and CLEAR_TASK, so the
     * existing task, this activity included, is cleared; Cancel only dismisses the dialog.
     */
    private void showLoginDialog() {
        TwoButtonDialog loginDialog = new TwoButtonDialog(MainActivity.this);
        loginDialog.setTitle(R.string.text_sorry_err_msg);
        loginDialog.setMessage(R.string.text_dialog_please_login);
        loginDialog.setBtnOkMessage(R.string.text_login);
        loginDialog.btnOkOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginDialog.dismiss();
                BaseFragmentManager.getInstance().removeAllFragment();
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        loginDialog.btnCancelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginDialog.dismiss();
            }
        });

        loginDialog.show();
    }

    /**
     * Uses the same logged-in test as the chat button; for a guest no request is made and the
     * badge keeps its current state. The result arrives in onGetChatListSuccess.
     */
    private void checkForChatBadge(){
        String token = UtilSharedPreference.getStringSharedPreference(MainActivity.this,"TOKEN");
        String name = UtilSharedPreference.getStringSharedPreference(MainActivity.this,"USERNAME");
        if(token.length() > 0 || name.length() > 0){
            mPresenter.getChatList("Bearer " + token);
        }
    }

    /**
     * Upper bounds are inclusive: 0..50 good, 51..100 moderate, 101..150 sensitive groups,
     * 151..200 unhealthy, 201..300 very unhealthy, above 300 hazardous. Example: 150 gives the
     * sensitive-groups image and 151 the unhealthy one; negative values fall into good.
     */
    private int getAQIImage(int aqiNumber){
        if(aqiNumber <= 50){
            return R.mipmap.ic_aqi_good;
        }else if(aqiNumber <= 100){
            return R.mipmap.ic_aqi_moderate;
        }else if(aqiNumber <= 150){
            return R.mipmap.ic_aqi_sensitive_groups;
        }else if(aqiNumber <= 200){
            return R.mipmap.ic_aqi_unhealthy;
        }else if(aqiNumber <= 300){
            return R.mipmap.ic_aqi_very_unhealthy;
        }else {
            return R.mipmap.ic_aqi_hazardous;
        }
    }

    /**
     * Appends one black disaster icon with a padding_5 start margin to the alert row;
     * onLoadHomeSuccess clears the row before adding.
     */
    private void addAlertIcon(int alertImgID){
        ImageView imgAlert = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int margin5 = (int)getResources().getDimension(R.dimen.padding_5);
        params.setMarginStart(margin5);
        imgAlert.setLayoutParams(params);
        imgAlert.setImageResource(DisasterUtils.getBlackDisasterIcon(alertImgID));
        llyDisasterAlert.addView(imgAlert);
    }

    /**
     * Inflates one stat card, sizes it to disastercard_size, and picks its background and white
     * icon from the parsed disaster type id. The first card (index 0) gets no left margin and
     * later cards padding_10, so the row starts flush. The percent text gets a "%" at font_22, so
     * "45" shows as "45%".
     */
    private void addDisasterStatCard(ResultHome.Result.DisasterStat disasterStat, int index){
        // Inflated without a parent, so the layout params are set explicitly below rather than
        // taken from a container.
        View inflatedLabelStat = getLayoutInflater().inflate(R.layout.item_disaster_stat_card,null);
        LinearLayout llyStatCard = inflatedLabelStat.findViewById(R.id.llyStatCard_itemStatCard);
        ImageView imvStatIcon= inflatedLabelStat.findViewById(R.id.imvIcon_itemStatCard);
        TextView tvType= inflatedLabelStat.findViewById(R.id.tvType_itemStatCard);
        TextView tvStatPercent= inflatedLabelStat.findViewById(R.id.tvPercent_itemStatCard);

        int leftMargin = (int)getResources().getDimension(R.dimen.padding_10);
        if(index == 0)leftMargin = 0;

        int width = (int)getResources().getDimension(R.dimen.disastercard_size);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(leftMargin,0,0,0);
        llyStatCard.setLayoutParams(params);
        llyStatCard.setBackground(getResources().getDrawable(DisasterUtils.getDisasterCard(Integer.parseInt(disasterStat.getDisaster_type_id()))));
        imvStatIcon.setImageResource(DisasterUtils.getWhiteDisasterIcon(Integer.parseInt(disasterStat.getDisaster_type_id())));
        tvType.setText(disasterStat.getDisaster_type_name());
        tvStatPercent.setText(disasterStat.getPercent());

        int textSize22 = getResources().getDimensionPixelSize(R.dimen.font_22);
        SpannableString pct = new SpannableString("%");
        pct.setSpan(new AbsoluteSizeSpan(textSize22), 0, pct.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvStatPercent.append(pct);

        llyStatCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, DisasterChartActivity.class);
                intent.putExtra("disaster_type",disasterStat.getDisaster_type_id());
                // Every card sends the full list of stats; only the type id differs between cards.
                intent.putExtra("disaster_list",disasterStatsList);
                startActivity(intent);
            }
        });

        llyDisasterStat.addView(llyStatCard);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chat list started with code 100 and closed with RESULT_OK triggers a badge
        // refresh.
        if (resultCode == RESULT_OK && requestCode == 100) {
                checkForChatBadge();
        }
    }

    /**
     * A null message falls back to the default error text from resources.
     */
    private void showErrorPopUp(String err_msg) {
        OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setTitle(R.string.text_sorry_err_msg);

        if (err_msg == null) dialog.setMessage(getResources().getString(R.string.text_default_err_msg));
        else dialog.setMessage(err_msg);

        dialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //==============================================MAIN INTERFACE===================================================

    @Override
    public void onLoadHomeSuccess(ResultHome.Result result) {
        mProgressDialog.dismiss();

        // Tab handlers hide the dashboard, and this success callback is where it becomes visible
        // again.
        nsvHomeContent.setVisibility(View.VISIBLE);

        tvPlace.setText(result.getPlace());

        // Scrolling is deferred by 100 ms so the hazard row has been laid out when it is scrolled
        // to its right end.
        hsvHazardStatus.postDelayed(new Runnable() {
            @Override
            public void run() {
                hsvHazardStatus.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }, 100L);

        List<ResultHome.Result.News> disasterList = result.getNews();
        // An empty or null province id runs the animation with -1 and the all-province label;
        // otherwise the parsed id and the weather location name are used. An empty news list shows
        // the fixed no-hazard text and the default background instead.
        if(disasterList.size() > 0) {
            if(TextUtils.equals(result.getProvince_id(),"") || TextUtils.equals(result.getProvince_id(),null))
                manageBlinkEffect(disasterList,-1,getResources().getString(R.string.text_all_province));
            else
                manageBlinkEffect(disasterList, Integer.parseInt(result.getProvince_id()), result.getWeather().getLocation());

            tvSeeMore.setVisibility(View.VISIBLE);
        }else{
            tvHardzard.setText("ไม่มีเหตุสาธารณภัย");
            tvSeeMore.setVisibility(View.GONE);
            llyHardzardList.setBackground(getResources().getDrawable(R.mipmap.bg_disaster_all));
        }

        alertList = result.getAlert_list();
        // The parsed status id picks both the flag image and the blink colour, where 0 is green.
        int alertStatusID = Integer.parseInt(alertList.getStatus_id());
        imvAlertFlag.setImageResource(DisasterUtils.getAlertFlag(alertStatusID));
        setAlertBlink(alertStatusID);

        // Clearing first keeps repeated home loads from stacking icons. Example: status_list
        // ["1","3"] adds the icon for 3 and then for 1.
        llyDisasterAlert.removeAllViews();
        // Icons are added from the last status to the first
        String[] statusList = alertList.getStatus_list();
        for (int j = statusList.length - 1; j >= 0; j--) {
            int alertTypeInt = Integer.parseInt(statusList[j]);
            addAlertIcon(alertTypeInt);
        }

        ResultHome.Result.Weather weather = result.getWeather();
        // This overwrites weatherProvince, which the alert request and the weather screen read
        // later.
        weatherProvince = weather.getLocation();
        int weatherIconID = Integer.parseInt(weather.getIcon_id());
        imvWeaIcon.setImageResource(WeatherUtils.getBlackWeatherIcon(weatherIconID));
        cslWeather.setBackground(getResources().getDrawable(WeatherUtils.getHomeWeatherBg(weatherIconID)));
        tvWeaPlace.setText(weather.getLocation());

        int textSize20 = getResources().getDimensionPixelSize(R.dimen.font_20);
        // The leading space separates the description from the location name; the span applies
        // font_20 to the description only.
        SpannableString weather_des = new SpannableString(" " + weather.getDescription());
        weather_des.setSpan(new AbsoluteSizeSpan(textSize20), 0, weather_des.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvWeaPlace.append(weather_des);

        tvWeaTemp.setText(weather.getTemp());
        tvWeaMinTemp.setText(weather.getMin_temp());
        tvWeaMaxTemp.setText(weather.getMax_temp());
        tvWeaHumidity.setText(getText(R.string.text_humidity) + " " + weather.getHumidity());
        tvWeaRainfall.setText(getText(R.string.text_rainfall) + " " + weather.getRain());
        tvWeaPressure.setText(getText(R.string.text_airpressure) + " " + weather.getPressure());

        // An empty aqius hides both AQI views; otherwise its parsed value picks the image, while
        // the shown text comes from the separate display field.
        if(!TextUtils.equals(weather.getAqius(),"")) {
            tvAQI.setVisibility(View.VISIBLE);
            imvAQI.setVisibility(View.VISIBLE);

            int aqiImage = getAQIImage(Integer.parseInt(weather.getAqius()));
            imvAQI.setImageResource(aqiImage);

            tvAQI.setText(weather.getAqius_display());
        }else{
            tvAQI.setVisibility(View.GONE);
            imvAQI.setVisibility(View.GONE);
        }

        // The card row and the JSON list are cleared together and rebuilt in the same loop, so
        // list index i always matches disaster stat i.
        llyDisasterStat.removeAllViews();
        disasterStatsList.clear();
        disasterStats = result.getDisater_stat();
        for (int i=0; i < disasterStats.length; i++) {

            Gson gson = new Gson();
            String json = gson.toJson(disasterStats[i]);
            disasterStatsList.add(i,json);

            addDisasterStatCard(disasterStats[i],i);
        }

    }

    @Override
    public void onLoadAlertStatusSucess(ResultAlertStatusList.Result result) {
        mProgressDialog.dismiss();
        new AlertStatusListBottomDialog(this,result).show();
    }

    @Override
    public void onGetChatListSuccess(ArrayList<ResultChatGroup.Result> chatGroups) {
        // The badge shows if any room in any group has a non-zero badge count; break leaves only
        // the inner room loop. An empty group list hides the badge, replacing any state set by the
        // socket listener.
        boolean haveNewChat = false;
        for (int i = 0; i < chatGroups.size(); i++) {
            ResultChatGroup.Result result = chatGroups.get(i);
            for (int j = 0; j < result.getRooms().size() ; j++){
                if(result.getRooms().get(j).getRoom_badge() != 0) {
                    haveNewChat = true;
                    break;
                }
            }
        }

        if(haveNewChat)imvChatBadge.setVisibility(View.VISIBLE);
        else imvChatBadge.setVisibility(View.GONE);
    }

    @Override
    public void onError(String errMsg) {
        // The dialog is dismissed before the popup whichever request failed, including the chat
        // list request, which never showed it.
        mProgressDialog.dismiss();
        showErrorPopUp(errMsg);
    }

    //==============================================END MAIN INTERFACE===============================================

    //==============================================SOCKET===========================================================

    @Override
    public void onStart() {
        super.onStart();
        // The listener is attached before connect so that no message arriving right after
        // connecting is missed. onStop undoes each step.
        mSocket.on("cl", onNewMessage);
        mSocket.connect();
        // The logout receiver is active only while the activity is started, matching the socket's
        // connected period.
        LocalBroadcastManager.getInstance(this).registerReceiver((receiver), new IntentFilter(LOGOUT_BROADCAST));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnecting and removing the listener here keeps a stopped activity from touching its
        // views. onStart attaches the listener and registers the receiver again.
        mSocket.disconnect();
        mSocket.off("cl", onNewMessage);
        // Unregistering pairs with the registration in onStart, so each start/stop cycle registers
        // the receiver exactly once.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The date refresh reposts itself, so it is removed with the activity.
        timerHandler.removeCallbacksAndMessages(null);
    }

    //==============================================END SOCKET=======================================================

    @Override
    public void onBackPressed() {
        // Back is handed to the default handling only when the fragment manager holds more than
        // two fragments; with two or fewer the press is consumed and nothing happens.
        if(this.getSupportFragmentManager().getFragments().size() != 0 &&
                this.getSupportFragmentManager().getFragments().size() > 2)
            super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 100 rebuilds views, listeners and the home tab highlight and refreshes the
        // chat badge whatever the user chose; only a grant starts the date refresh and loads the
        // dashboard. The ACTIVE_PAGE extra and the stored HOMEPAGE choice are not consulted on
        // this path.
        if(requestCode == 100){
            initView();
            onClickListener();
            setActivePage(HOME_PAGE);
            BaseFragmentManager.getInstance().setUpActivity(this);
            checkForChatBadge();

            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                startTimer();
                getHomeDetail();
            }
        }
    }
}
