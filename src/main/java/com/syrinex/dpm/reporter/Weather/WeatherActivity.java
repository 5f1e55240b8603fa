/*
 * Shows the weather detail screen for a location passed in the launching Intent. onCreate reads
 * latitude, longitude and province, binds views, and wires both back controls. It then clears the
 * background, shows a progress dialog and asks WeatherPresenter to fetch. The presenter answers
 * through WeatherInterface.ViewModel: onLoadWeatherDetailSuccess dismisses the dialog and fills
 * current conditions, air quality, and hourly and daily rows, while onError dismisses it and shows
 * a one-button dialog. The call order in onCreate matters, because the fetch needs the intent
 * values and needs the dialog and presenter created in initView.
 */
package com.syrinex.dpm.reporter.Weather;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;
import com.syrinex.dpm.reporter.Utils.WeatherUtils;
import com.syrinex.dpm.reporter.Weather.Model.ResultWeather;

public class WeatherActivity extends AppCompatActivity implements WeatherInterface.ViewModel {

    private ConstraintLayout csvBg;
    private ImageView imvBack, imvIcon, imvAQI;
    private LinearLayout llyHourly, llyDaily;
    private TextView tvPlace, tvDescription, tvTemp, tvMaxTemp, tvMinTemp, tvHumidity, tvRain, tvPressure;
    private TextView tvAQIValue, tvAQIUnit, tvAQILevel, tvAQIDesc, tvBack;
    private WeatherPresenter mPresenter;
    private ProgressDialog mProgressDialog;
    /**
     * The "" defaults are overwritten in getIntentData by getStringExtra, which returns null when
     * a key is absent, so these can reach the request as null.
     */
    private String lat = "", lng = "", province = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        getIntentData();
        initView();
        onClickListener();
        getWeatherDetail();
    }

    private void getIntentData() {
        lat = getIntent().getStringExtra("LATITUDE");
        // The key spelling "LONGTITUDE" must match whatever the launching code puts in the Intent.
        lng = getIntent().getStringExtra("LONGTITUDE");
        province = getIntent().getStringExtra("PROVINCE");
    }

    private void initView() {
        imvBack = findViewById(R.id.imvMenu_weatherAct);
        imvIcon = findViewById(R.id.imvWeaIcon_weatherAct);
        imvAQI = findViewById(R.id.imvAQI_weatherAct);

        tvBack = findViewById(R.id.txvTitleActionBar_weatherAct);
        tvPlace = findViewById(R.id.tvPlace_weatherAct);
        tvDescription = findViewById(R.id.tvDescription_weatherAct);
        tvTemp = findViewById(R.id.tvWeaTemp_weatherAct);
        tvMinTemp = findViewById(R.id.tvWeaMinTemp_weatherAct);
        tvMaxTemp = findViewById(R.id.tvWeaMaxTemp_weatherAct);
        tvHumidity = findViewById(R.id.tvWeaHumidity_weatherAct);
        tvRain = findViewById(R.id.tvWeaRain_weatherAct);
        tvPressure = findViewById(R.id.tvWeaPressure_weatherAct);
        tvAQIValue = findViewById(R.id.tvAQIValue_weatherAct);
        tvAQIUnit = findViewById(R.id.tvAQIUnit_weatherAct);
        tvAQILevel = findViewById(R.id.tvAQILevel_weatherAct);
        tvAQIDesc = findViewById(R.id.tvAQIDesc_weatherAct);

        csvBg = findViewById(R.id.csvBg_weatherAct);
        llyHourly = findViewById(R.id.llyHourlyWeather_weatherAct);
        llyDaily = findViewById(R.id.llyDailyWeather_weatherAct);

        mProgressDialog = new ProgressDialog(this);
        // The activity is passed as both the Context and the ViewModel that receives the
        // callbacks.
        mPresenter = new WeatherPresenter(this, this);
    }

    private void onClickListener() {
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void getWeatherDetail() {
        // The background stays empty until a successful response sets one from the icon id, and
        // after an error it remains empty.
        csvBg.setBackground(null);
        // Both callbacks dismiss this dialog, so each request ends with it hidden.
        mProgressDialog.show();
        mPresenter.getWeatherDetail(lat, lng, province);
    }

    /**
     * Appends one inflated row per entry to llyDaily without clearing it first, so repeated calls
     * stack rows. A null array throws NullPointerException at models.length.
     */
    private void addDailyWeather(ResultWeather.Result.DailyWeather[] models) {

        for(int i = 0; i < models.length; i++) {

            // Create a View
            ResultWeather.Result.DailyWeather model= models[i];
            // Inflating with a null parent drops the layout params of the XML root, which is why
            // explicit params are set below.
            View mView = getLayoutInflater().inflate(R.layout.item_weather_daily, null);
            LinearLayout llyDailyWeather = mView.findViewById(R.id.llyDailyWeather_itemDailyWeather);
            ImageView imvIcon = mView.findViewById(R.id.imvIcon_itemDailyWeather);
            TextView tvDay = mView.findViewById(R.id.tvDay_itemDailyWeather);
            TextView tvMinTemp = mView.findViewById(R.id.tvWeaMinTemp_itemDailyWeather);
            TextView tvMaxTemp = mView.findViewById(R.id.tvWeaMaxTemp_itemDailyWeather);


            LinearLayout.LayoutParams lyParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // getDimension returns pixels as a float, and the int cast truncates, so a value of
            // 5.75 becomes a 5 px top margin.
            lyParam.setMargins(0, (int) getResources().getDimension(R.dimen.padding_5),0,0);
            llyDailyWeather.setLayoutParams(lyParam);

            // Set data on a view
            tvDay.setText(model.getDate());
            // A null or non-numeric id throws NumberFormatException here, which stops this row and
            // every row after it.
            imvIcon.setImageResource(WeatherUtils.getColorWeatherIcon(Integer.parseInt(model.getWeather_status_id())));
            tvMinTemp.setText(model.getMin_temp());
            tvMaxTemp.setText(model.getMax_temp());

            // Add to the main view
            llyDaily.addView(llyDailyWeather);
        }
    }

    /**
     * Appends one row per hourly entry to the field llyHourly in the same way as the daily list,
     * without clearing it first.
     */
    private void addHourlyWeather(ResultWeather.Result.HourlyWeather[] models) {

        for(int i = 0; i < models.length; i++) {

            // Create a View
            ResultWeather.Result.HourlyWeather model= models[i];
            View mView = getLayoutInflater().inflate(R.layout.item_weather_hourly, null);
            LinearLayout llyHourly = mView.findViewById(R.id.llyHourlyWeather_itemWeather);
            ImageView imvIcon = mView.findViewById(R.id.imvIcon_itemWeather);
            TextView tvHour = mView.findViewById(R.id.tvHour_itemWeather);
            TextView tvTemp = mView.findViewById(R.id.tvTemp_itemWeather);

            LinearLayout.LayoutParams lyParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, (float) 1.0);
            llyHourly.setLayoutParams(lyParam);

            // Set data on a view
            tvHour.setText(model.getHour());
            imvIcon.setImageResource(WeatherUtils.getColorWeatherIcon(Integer.parseInt(model.getWeather_status_id())));
            tvTemp.setText(model.getTemp());

            // Add to the main view
            this.llyHourly.addView(llyHourly);
        }
    }

    /**
     * Maps an AQI level id to an image, and any id outside 1 to 5 falls through to the hazardous
     * image: 3 gives the sensitive-groups image, and 0 or 9 give hazardous.
     */
    private int getAQIImage(int id) {
        if(id == 1) {
            return R.mipmap.ic_aqi_good_big;
        } else if(id == 2) {
            return R.mipmap.ic_aqi_moderate_big;
        } else if(id == 3) {
            return R.mipmap.ic_aqi_sensitive_groups_big;
        } else if(id == 4) {
            return R.mipmap.ic_aqi_unhealthy_big;
        } else if(id == 5) {
            return R.mipmap.ic_aqi_very_unhealthy_big;
        } else {
            return R.mipmap.ic_aqi_hazardous_big;
        }
    }

    @Override
    public void onLoadWeatherDetailSuccess(ResultWeather.Result results) {
        mProgressDialog.dismiss();

        // Current Weather Information
        ResultWeather.Result.CurrentWeather model = results.getCurrent_weather();
        // One parsed icon id drives both the background drawable and the large white icon, through
        // WeatherUtils.
        int iconId = Integer.parseInt(model.getIcon_id());
        csvBg.setBackground(getResources().getDrawable(WeatherUtils.getWeatherBg(iconId)));
        imvIcon.setImageResource(WeatherUtils.getWhiteWeatherDetailIcon(iconId));
        tvPlace.setText(model.getLocation());
        tvDescription.setText(model.getDescription());
        tvTemp.setText(model.getTemp());
        tvMaxTemp.setText(model.getMax_temp());
        tvMinTemp.setText(model.getMin_temp());
        // getText returns a CharSequence, and string concatenation turns it into a plain String,
        // so any styling in the label resource is lost. The text shown is the label, one space,
        // then the raw value.
        tvHumidity.setText(getText(R.string.text_humidity) + " " + model.getHumidity());
        tvRain.setText(getText(R.string.text_rainfall) + " " + model.getRain());
        tvPressure.setText(getText(R.string.text_airpressure) + " " + model.getPressure());

        // Air Quality Information
        ResultWeather.Result.AQI aqi = results.getAqi();
        // TextUtils.isEmpty is true for both null and "", so only a non-empty id reaches parseInt.
        if(!TextUtils.isEmpty(aqi.getAqius_id())) {
            int aqiId = Integer.parseInt(aqi.getAqius_id());
            imvAQI.setImageResource(getAQIImage(aqiId));
        }
        tvAQIValue.setText(aqi.getAqius_value());
        tvAQIUnit.setText(aqi.getAqius_unit());
        tvAQILevel.setText(aqi.getAqius_title());
        tvAQIDesc.setText(aqi.getAqius_detail());

        // Hourly Weather Data
        addHourlyWeather(results.getWeather_hourly());

        // Daily Weather Data
        addDailyWeather(results.getWeather_daily());
    }

    @Override
    public void onError(String message) {
        mProgressDialog.dismiss();
        final OneButtonDialog oneButtonDialog = new OneButtonDialog(this);
        oneButtonDialog.setTitle(R.string.text_sorry_err_msg);
        oneButtonDialog.setMessage(message == null ? getResources().getString(R.string.text_default_err_msg) : message);
        oneButtonDialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's single button only closes the dialog and does not retry the request
                // or leave the screen.
                oneButtonDialog.dismiss();
            }
        });
        oneButtonDialog.show();
    }
}
