/*
 * Converts between month names and zero-based month numbers 0 to 11, in both directions.
 * getMonthMM parses a full or abbreviated name into a number, and getMonthMMM and getMonthTitle
 * turn a number back into the abbreviated or the full name. All three keep the same month order,
 * so a name parsed by getMonthMM and passed to getMonthMMM comes back in abbreviated form.
 */
package com.syrinex.dpm.reporter.Utils;

import android.text.TextUtils;

public class CalendarUtils {

    /**
     * Matching is exact, through TextUtils.equals, so a name with extra spaces or any other
     * spelling gives -1. Each month is accepted both in its full form, as returned by
     * getMonthTitle, and in its abbreviated form, as returned by getMonthMMM.
     */
    public static int getMonthMM(String month) {
        if (TextUtils.equals(month, "มกราคม") || TextUtils.equals(month, "ม.ค.")) {
            return 0;
        } else if (TextUtils.equals(month, "กุมภาพันธ์") || TextUtils.equals(month, "ก.พ.")) {
            return 1;
        } else if (TextUtils.equals(month, "มีนาคม") || TextUtils.equals(month, "มี.ค.")) {
            return 2;
        } else if (TextUtils.equals(month, "เมษายน") || TextUtils.equals(month, "เม.ย.")) {
            return 3;
        } else if (TextUtils.equals(month, "พฤษภาคม") || TextUtils.equals(month, "พ.ค.")) {
            return 4;
        } else if (TextUtils.equals(month, "มิถุนายน") || TextUtils.equals(month, "มิ.ย.")) {
            return 5;
        } else if (TextUtils.equals(month, "กรกฎาคม") || TextUtils.equals(month, "ก.ค.")) {
            return 6;
        } else if (TextUtils.equals(month, "สิงหาคม") || TextUtils.equals(month, "ส.ค.")) {
            return 7;
        } else if (TextUtils.equals(month, "กันยายน") || TextUtils.equals(month, "ก.ย.")) {
            return 8;
        } else if (TextUtils.equals(month, "ตุลาคม") || TextUtils.equals(month, "ต.ค.")) {
            return 9;
        } else if (TextUtils.equals(month, "พฤศจิกายน") || TextUtils.equals(month, "พ.ย.")) {
            return 10;
        } else if (TextUtils.equals(month, "ธันวาคม") || TextUtils.equals(month, "ธ.ค.")) {
            return 11;
        } else {
            // Any unmatched string lands here, and so does null, because TextUtils.equals only
            // reports null as equal to null. Check for -1 before using the result as an index.
            return -1;
        }
    }

    /**
     * Inverse of getMonthMM for the short form. 0 gives the first abbreviation and 11 the last;
     * anything outside that range, such as the -1 from a failed parse, gives null.
     */
    public static String getMonthMMM(int month) {
        if (month == 0) return "ม.ค.";
        else if (month == 1) return "ก.พ.";
        else if (month == 2) return "มี.ค.";
        else if (month == 3) return "เม.ย.";
        else if (month == 4) return "พ.ค.";
        else if (month == 5) return "มิ.ย.";
        else if (month == 6) return "ก.ค.";
        else if (month == 7) return "ส.ค.";
        else if (month == 8) return "ก.ย.";
        else if (month == 9) return "ต.ค.";
        else if (month == 10) return "พ.ย.";
        else if (month == 11) return "ธ.ค.";
        else return null;
    }

    /**
     * Same as getMonthMMM but returns the full month name; null outside 0 to 11.
     */
    public static String getMonthTitle(int month) {
        if (month == 0) return "มกราคม";
        else if (month == 1) return "กุมภาพันธ์";
        else if (month == 2) return "มีนาคม";
        else if (month == 3) return "เมษายน";
        else if (month == 4) return "พฤษภาคม";
        else if (month == 5) return "มิถุนายน";
        else if (month == 6) return "กรกฎาคม";
        else if (month == 7) return "สิงหาคม";
        else if (month == 8) return "กันยายน";
        else if (month == 9) return "ตุลาคม";
        else if (month == 10) return "พฤศจิกายน";
        else if (month == 11) return "ธันวาคม";
        else return null;
    }

}
