/*
 * Maps integer disaster type codes to Android resource ids: a name string, a news card background,
 * small and big icons in white, black and colour, and a card background. A separate lookup picks
 * an alert background from a 1 to 5 code. Each method is a standalone switch with no shared state,
 * and the type-based ones use the same codes 1 to 15 in the same order, so one code picks a
 * matching name and pictures across methods. Codes a method does not list fall to a catch-all
 * resource, so unknown input still yields a usable id. Adding a type means adding a case to every
 * switch, or the new code shows the catch-all resources.
 */
package com.syrinex.dpm.reporter.Utils;

import com.syrinex.dpm.reporter.R;

/**
 * All members are static lookups. The ints they return are generated resource ids for use with
 * Resources or view setters, not the disaster codes themselves.
 */
public class DisasterUtils {

    /* get disaster name */
    /* returns the disaster name string resource */
    public static int getDisasterName (final int type) {
        // Codes 1 to 15 each select their own label. The picture lookups below share this
        // numbering, so code 1 means the flood entry in every one of them.
        switch (type) {
            case 1:
                return R.string.text_flood;
            case 2:
                return R.string.text_drought;
            case 3:
                return R.string.text_storm;
            case 4:
                return R.string.text_winter;
            case 5:
                return R.string.text_wildfire;
            case 6:
                return R.string.text_fire;
            case 7:
                return R.string.text_earthquake;
            case 8:
                return R.string.text_landslide;
            case 9:
                return R.string.text_building_collapse;
            case 10:
                return R.string.text_transport;
            case 11:
                return R.string.text_chemicals;
            case 12:
                return R.string.text_dangerous;
            case 13:
                return R.string.text_terrorism;
            case 14:
                return R.string.text_car;
            case 15:
                return R.string.text_more;
            // Code 0, negative codes and anything above 15 share this catch-all label, and the
            // picture lookups have a matching catch-all.
            default:
                return R.string.text_all_type;
        }
    }

    /* get disaster news flag */
    /* returns card resource color picture */
    public static int getDisasterNewsFlag (final int disasterType) {
        // Picks the news card background by the same 1 to 15 codes. For example, code 7 gives the
        // earthquake background and code 16 falls to the default below.
        switch (disasterType) {
            case 1:
                return R.mipmap.bg_disaster_flood;
            case 2:
                return R.mipmap.bg_disaster_drought;
            case 3:
                return R.mipmap.bg_disaster_storm;
            case 4:
                return R.mipmap.bg_disaster_winter;
            case 5:
                return R.mipmap.bg_disaster_wildfire;
            case 6:
                return R.mipmap.bg_disaster_fire;
            case 7:
                return R.mipmap.bg_disaster_earthquake;
            case 8:
                return R.mipmap.bg_disaster_landslide;
            case 9:
                return R.mipmap.bg_disaster_building_collapse;
            case 10:
                return R.mipmap.bg_disaster_transport;
            case 11:
                return R.mipmap.bg_disaster_chemicals;
            case 12:
                return R.mipmap.bg_disaster_dangerous;
            case 13:
                return R.mipmap.bg_disaster_terrorism;
            case 14:
                return R.mipmap.bg_disaster_car;
            case 15:
                return R.mipmap.bg_disaster_more;
            // Any unlisted code, including 0, gets the all-types background rather than failing,
            // so callers need no range check first.
            default:
                return R.mipmap.bg_disaster_all;
        }
    }

    /* get disaster alert flag */
    /* returns alert resource color picture */

    public static int getAlertFlag (final int disasterType) {
        // Unlike the other lookups, only codes 1 to 5 are handled here, each with its own coloured
        // alert background. Codes 6 to 15, which are valid in every other method, all fall to the
        // white background.
        switch (disasterType) {
            case 1:
                return R.mipmap.alert_bg_green;
            case 2:
                return R.mipmap.alert_bg_blue;
            case 3:
                return R.mipmap.alert_bg_orange;
            case 4:
                return R.mipmap.alert_bg_yellow;
            case 5:
                return R.mipmap.alert_bg_red;
            // Reached by 0, negatives and every value above 5.
            default:
                return R.mipmap.alert_bg_white;
        }
    }

    /* get disaster icon */
    /* returns disaster resource picture, white color */

    public static int getWhiteDisasterIcon (final int disasterType) {
        // Small white icons keyed by the shared codes. For example, code 3 returns the small white
        // storm icon.
        switch (disasterType) {
            case 1:
                return R.mipmap.ic_disaster_flood_white_small;
            case 2:
                return R.mipmap.ic_disaster_drought_white_small;
            case 3:
                return R.mipmap.ic_disaster_storm_white_small;
            case 4:
                return R.mipmap.ic_disaster_winter_white_small;
            case 5:
                return R.mipmap.ic_disaster_wildfire_white_small;
            case 6:
                return R.mipmap.ic_disaster_fire_white_small;
            case 7:
                return R.mipmap.ic_disaster_earthquake_white_small;
            case 8:
                return R.mipmap.ic_disaster_landslide_white_small;
            case 9:
                return R.mipmap.ic_disaster_building_collapse_white_small;
            case 10:
                return R.mipmap.ic_disaster_transport_white_small;
            case 11:
                return R.mipmap.ic_disaster_chemicals_white_small;
            case 12:
                return R.mipmap.ic_disaster_dangerous_white_small;
            case 13:
                return R.mipmap.ic_disaster_terrorism_white_small;
            case 14:
                return R.mipmap.ic_disaster_car_white_small;
            case 15:
                return  R.mipmap.ic_disaster_more_white_small;
            // The fallback is not a white variant: getBlackDisasterIcon and getColorDisasterIcon
            // return this same small all-types icon for unknown codes.
            default:
                return R.mipmap.ic_disaster_all_small;
        }
    }

    /* get disaster icon */
    /* returns disaster resource picture, black color */

    public static int getBlackDisasterIcon (final int disasterType) {
        // Small black icons in the same code order as the white set, so switching colour only
        // means calling the other method with the same code.
        switch (disasterType) {
            case 1:
                return R.mipmap.ic_disaster_flood_black_small;
            case 2:
                return R.mipmap.ic_disaster_drought_black_small;
            case 3:
                return R.mipmap.ic_disaster_storm_black_small;
            case 4:
                return R.mipmap.ic_disaster_winter_black_small;
            case 5:
                return R.mipmap.ic_disaster_wildfire_black_small;
            case 6:
                return R.mipmap.ic_disaster_fire_black_small;
            case 7:
                return R.mipmap.ic_disaster_earthquake_black_small;
            case 8:
                return R.mipmap.ic_disaster_landslide_black_small;
            case 9:
                return R.mipmap.ic_disaster_building_collapse_black_small;
            case 10:
                return R.mipmap.ic_disaster_transport_black_small;
            case 11:
                return R.mipmap.ic_disaster_chemicals_black_small;
            case 12:
                return R.mipmap.ic_disaster_dangerous_black_small;
            case 13:
                return R.mipmap.ic_disaster_terrorism_black_small;
            case 14:
                return R.mipmap.ic_disaster_car_black_small;
            case 15:
                return  R.mipmap.ic_disaster_more_black_small;
            default:
                // Same shared small all-types icon as the white and colour small lookups.
                return R.mipmap.ic_disaster_all_small;
        }
    }

    /* get disaster icon */
    /* returns disaster resource picture, color */

    public static int getColorDisasterIcon (final int disasterType) {
        // Small colour icons. For example, code 14 gives the car icon, and 15 the last distinct
        // icon.
        switch (disasterType) {
            case 1:
                return R.mipmap.ic_disaster_flood_small;
            case 2:
                return R.mipmap.ic_disaster_drought_small;
            case 3:
                return R.mipmap.ic_disaster_storm_small;
            case 4:
                return R.mipmap.ic_disaster_winter_small;
            case 5:
                return R.mipmap.ic_disaster_wildfire_small;
            case 6:
                return R.mipmap.ic_disaster_fire_small;
            case 7:
                return R.mipmap.ic_disaster_earthquake_small;
            case 8:
                return R.mipmap.ic_disaster_landslide_small;
            case 9:
                return R.mipmap.ic_disaster_building_collapse_small;
            case 10:
                return R.mipmap.ic_disaster_transport_small;
            case 11:
                return R.mipmap.ic_disaster_chemicals_small;
            case 12:
                return R.mipmap.ic_disaster_dangerous_small;
            case 13:
                return R.mipmap.ic_disaster_terrorism_small;
            case 14:
                return R.mipmap.ic_disaster_car_small;
            case 15:
                return  R.mipmap.ic_disaster_more_small;
            default:
                // Unknown codes again share the small all-types icon, so every small-icon lookup
                // has one common fallback.
                return R.mipmap.ic_disaster_all_small;
        }
    }

    /* get disaster icon */
    /* returns disaster resource picture, big black color */

    public static int getBlackDisasterBigIcon (final int disasterType) {
        // Big black icons, the full-size set matching getBlackDisasterIcon code for code.
        switch (disasterType) {
            case 1:
                return R.mipmap.ic_disaster_flood_black;
            case 2:
                return R.mipmap.ic_disaster_drought_black;
            case 3:
                return R.mipmap.ic_disaster_storm_black;
            case 4:
                return R.mipmap.ic_disaster_winter_black;
            case 5:
                return R.mipmap.ic_disaster_wildfire_black;
            case 6:
                return R.mipmap.ic_disaster_fire_black;
            case 7:
                return R.mipmap.ic_disaster_earthquake_black;
            case 8:
                return R.mipmap.ic_disaster_landslide_black;
            case 9:
                return R.mipmap.ic_disaster_building_collapse_black;
            case 10:
                return R.mipmap.ic_disaster_transport_black;
            case 11:
                return R.mipmap.ic_disaster_chemicals_black;
            case 12:
                return R.mipmap.ic_disaster_dangerous_black;
            case 13:
                return R.mipmap.ic_disaster_terrorism_black;
            case 14:
                return R.mipmap.ic_disaster_car_black;
            case 15:
                return  R.mipmap.ic_disaster_more_black;
            default:
                // Big-icon fallback is the full-size all-types icon, not the small one used by the
                // small-icon methods.
                return R.mipmap.ic_disaster_all;
        }
    }

    /* get disaster icon */
    /* returns disaster resource picture, big white color */

    public static int getWhiteDisasterBigIcon (final int disasterType) {
        // Big white icons, in the same order as the other big sets.
        switch (disasterType) {
            case 1:
                return R.mipmap.ic_disaster_flood_white;
            case 2:
                return R.mipmap.ic_disaster_drought_white;
            case 3:
                return R.mipmap.ic_disaster_storm_white;
            case 4:
                return R.mipmap.ic_disaster_winter_white;
            case 5:
                return R.mipmap.ic_disaster_wildfire_white;
            case 6:
                return R.mipmap.ic_disaster_fire_white;
            case 7:
                return R.mipmap.ic_disaster_earthquake_white;
            case 8:
                return R.mipmap.ic_disaster_landslide_white;
            case 9:
                return R.mipmap.ic_disaster_building_collapse_white;
            case 10:
                return R.mipmap.ic_disaster_transport_white;
            case 11:
                return R.mipmap.ic_disaster_chemicals_white;
            case 12:
                return R.mipmap.ic_disaster_dangerous_white;
            case 13:
                return R.mipmap.ic_disaster_terrorism_white;
            case 14:
                return R.mipmap.ic_disaster_car_white;
            case 15:
                return  R.mipmap.ic_disaster_more_white;
            default:
                // Shares the full-size all-types fallback with the other two big-icon methods, so
                // it is not white-specific.
                return R.mipmap.ic_disaster_all;
        }
    }

    /* get disaster icon */
    /* returns disaster resource picture, big color */

    public static int getColorDisasterBigIcon (final int disasterType) {
        // Big colour icons. For example, code 5 gives the big wildfire icon and 0 the all-types
        // icon.
        switch (disasterType) {
            case 1:
                return R.mipmap.ic_disaster_flood;
            case 2:
                return R.mipmap.ic_disaster_drought;
            case 3:
                return R.mipmap.ic_disaster_storm;
            case 4:
                return R.mipmap.ic_disaster_winter;
            case 5:
                return R.mipmap.ic_disaster_wildfire;
            case 6:
                return R.mipmap.ic_disaster_fire;
            case 7:
                return R.mipmap.ic_disaster_earthquake;
            case 8:
                return R.mipmap.ic_disaster_landslide;
            case 9:
                return R.mipmap.ic_disaster_building_collapse;
            case 10:
                return R.mipmap.ic_disaster_transport;
            case 11:
                return R.mipmap.ic_disaster_chemicals;
            case 12:
                return R.mipmap.ic_disaster_dangerous;
            case 13:
                return R.mipmap.ic_disaster_terrorism;
            case 14:
                return R.mipmap.ic_disaster_car;
            case 15:
                return  R.mipmap.ic_disaster_more;
            default:
                return R.mipmap.ic_disaster_all;
        }
    }

    /**
     * Unlike the other type lookups, code 15 has no case of its own here, so 14 is the last code
     * with a distinct card background.
     */
    public static int getDisasterCard (final int type) {
        switch (type) {
            case 1:
                return R.mipmap.bg_flood;
            case 2:
                return R.mipmap.bg_drought;
            case 3:
                return R.mipmap.bg_storm;
            case 4:
                return R.mipmap.bg_winter;
            case 5:
                return R.mipmap.bg_wildfire;
            case 6:
                return R.mipmap.bg_fire;
            case 7:
                return R.mipmap.bg_earthquake;
            case 8:
                return R.mipmap.bg_landslide;
            case 9:
                return R.mipmap.bg_building_collapse;
            case 10:
                return R.mipmap.bg_transport;
            case 11:
                return R.mipmap.bg_chemicals;
            case 12:
                return R.mipmap.bg_dangerous;
            case 13:
                return R.mipmap.bg_terrorism;
            case 14:
                return R.mipmap.bg_car;
            // Reached by 15 as well as by 0, negatives and values above 15, all of which share the
            // bg_more background.
            default:
                return  R.mipmap.bg_more;
        }
    }
}
