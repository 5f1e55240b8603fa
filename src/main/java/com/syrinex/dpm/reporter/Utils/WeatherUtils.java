/*
 * Maps numeric weather codes to drawable resource IDs in several styles: black, colour, white and
 * white-detail icons, plus two background image sets. The icon methods share one mapping of codes
 * 1 to 11, and every code outside that range, including 0 and negatives, falls through to the
 * very-hot image. The background methods group the same codes into four images (sun, cloud, rain,
 * winter) and show unknown codes as sun. Nothing is cached or stored; each call is a single switch
 * lookup.
 */
package com.syrinex.dpm.reporter.Utils;

import com.syrinex.dpm.reporter.R;

public class WeatherUtils {

    public static int getBlackWeatherIcon(int weatherCode){
        // Codes 1 to 11 follow the order in the case comments; 12 or any other value returns the
        // very-hot icon, so a new weather type needs a case here and in each other icon method.
        switch (weatherCode){
            case 1://clear
                return R.mipmap.ic_weather_clear_black;
            case 2://partly_cloudy
                return R.mipmap.ic_weather_partly_cloudy_black;
            case 3://cloudy
                return R.mipmap.ic_weather_cloudy_black;
            case 4://overcast
                return R.mipmap.ic_weather_overcast_black;
            case 5://light_rain
                return R.mipmap.ic_weather_light_rain_black;
            case 6://moderate_rain
                return R.mipmap.ic_weather_moderate_rain_black;
            case 7://heavy_rain
                return R.mipmap.ic_weather_heavy_rain_black;
            case 8://thunderstorm
                return R.mipmap.ic_weather_thunderstorm_black;
            case 9://very_cold
                return R.mipmap.ic_weather_very_cold_black;
            case 10://cold
                return R.mipmap.ic_weather_cold_black;
            case 11://cool
                return R.mipmap.ic_weather_cool_black;
            default://very_hot
                return R.mipmap.ic_weather_very_hot_black;
        }
    }

    public static int getColorWeatherIcon(int weatherCode){
        // Same code order as getBlackWeatherIcon using the plain colour resources; for example
        // code 7 gives heavy rain and code 12 gives very hot.
        switch (weatherCode){
            case 1:
                return R.mipmap.ic_weather_clear;
            case 2:
                return R.mipmap.ic_weather_partly_cloudy;
            case 3:
                return R.mipmap.ic_weather_cloudy;
            case 4:
                return R.mipmap.ic_weather_overcast;
            case 5:
                return R.mipmap.ic_weather_light_rain;
            case 6:
                return R.mipmap.ic_weather_moderate_rain;
            case 7:
                return R.mipmap.ic_weather_heavy_rain;
            case 8:
                return R.mipmap.ic_weather_thunderstorm;
            case 9:
                return R.mipmap.ic_weather_very_cold;
            case 10:
                return R.mipmap.ic_weather_cold;
            case 11:
                return R.mipmap.ic_weather_cool;
            default:
                return R.mipmap.ic_weather_very_hot;
        }
    }

    public static int getWhiteWeatherDetailIcon(int weatherCode){
        // The larger white detail set, separate resources from getWhiteWeatherIcon, with the same
        // code order and very-hot default.
        switch (weatherCode){
            case 1://clear
                return R.mipmap.ic_weather_clear_white_detail;
            case 2://partly_cloudy
                return R.mipmap.ic_weather_partly_cloudy_white_detail;
            case 3://cloudy
                return R.mipmap.ic_weather_cloudy_white_detail;
            case 4://overcast
                return R.mipmap.ic_weather_overcast_white_detail;
            case 5://light_rain
                return R.mipmap.ic_weather_light_rain_white_detail;
            case 6://moderate_rain
                return R.mipmap.ic_weather_moderate_rain_white_detail;
            case 7://heavy_rain
                return R.mipmap.ic_weather_heavy_rain_white_detail;
            case 8://thunderstorm
                return R.mipmap.ic_weather_thunderstorm_white_detail;
            case 9://very_cold
                return R.mipmap.ic_weather_very_cold_white_detail;
            case 10://cold
                return R.mipmap.ic_weather_cold_white_detail;
            case 11://cool
                return R.mipmap.ic_weather_cool_white_detail;
            default://very_hot
                return R.mipmap.ic_weather_very_hot_white_detail;
        }
    }

    public static int getWhiteWeatherIcon(int weatherCode){
        // Same code order as the other icon maps, with very hot for any unlisted code.
        switch (weatherCode){
            case 1://clear
                return R.mipmap.ic_weather_clear_white;
            case 2://partly_cloudy
                return R.mipmap.ic_weather_partly_cloudy_white;
            case 3://cloudy
                return R.mipmap.ic_weather_cloudy;
            case 4://overcast
                return R.mipmap.ic_weather_overcast_white;
            case 5://light_rain
                return R.mipmap.ic_weather_light_rain_white;
            case 6://moderate_rain
                return R.mipmap.ic_weather_moderate_rain_white;
            case 7://heavy_rain
                return R.mipmap.ic_weather_heavy_rain_white;
            case 8://thunderstorm
                return R.mipmap.ic_weather_thunderstorm_white;
            case 9://very_cold
                return R.mipmap.ic_weather_very_cold_white;
            case 10://cold
                return R.mipmap.ic_weather_cold_white;
            case 11://cool
                return R.mipmap.ic_weather_cool_white;
            default://very_hot
                return R.mipmap.ic_weather_very_hot_white;
        }
    }

    public static int getHomeWeatherBg(int weatherCode){
        // Example: code 6 falls through cases 5 to 8 to the rain background; code 0 or 12 reaches
        // default and shows the sun background, just like code 1.
        switch (weatherCode){
            case 1:
                return R.mipmap.bg_weather_dasboard_sun;
            case 2:
            case 3:
            case 4:
                return R.mipmap.bg_weather_dasboard_cloud;
            case 5:
            case 6:
            case 7:
            case 8:
                return R.mipmap.bg_weather_dasboard_rain;
            case 9:
            case 10:
            case 11:
                return R.mipmap.bg_weather_dasboard_winter;
            default:
                return R.mipmap.bg_weather_dasboard_sun;
        }
    }

    /**
     * Uses the same grouping as getHomeWeatherBg with a different image set, so keep the two
     * groupings aligned.
     */
    public static int getWeatherBg(int weatherCode){
        // Example: code 10 gives the winter image, while code 1 and any unknown code both give the
        // sun image.
        switch (weatherCode){
            case 1:
                return R.mipmap.weather_sun;
            case 2:
            case 3:
            case 4:
                return R.mipmap.weather_cloud;
            case 5:
            case 6:
            case 7:
            case 8:
                return R.mipmap.weather_rain;
            case 9:
            case 10:
            case 11:
                return R.mipmap.weather_winter;
            default:
                return R.mipmap.weather_sun;
        }
    }
}
