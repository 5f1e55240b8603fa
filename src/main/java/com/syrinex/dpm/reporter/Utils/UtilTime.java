/*
 * Parses, shifts and formats dates for display, mostly in a Thai locale, and turns a past moment
 * into a short relative label. The static helpers work on their arguments alone, while the
 * instance methods run on the singleton from getInstance and share the mutable currentTime field.
 * Most formatters overwrite currentTime with the date they format, and getVoiceTimeFormat formats
 * whatever was stored last, so setCurrentTime or another formatter has to run before it.
 */
package com.syrinex.dpm.reporter.Utils;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class UtilTime {

    /**
     * Last date set or formatted; read back by getVoiceTimeFormat and getCurrentTime.
     */
    private Date currentTime;
    private static final UtilTime ourInstance = new UtilTime();

    static public String NextDateString(String dateStg) throws ParseException {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = dateFormat.parse(dateStg);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Adding to DAY_OF_YEAR carries into month and year, so the last day of a month yields the
        // first of the next; unparsable input throws ParseException to the caller.
        c.add(Calendar.DAY_OF_YEAR, 1);
        return dateFormat.format(c.getTime());
    }

    public static String getDisplayableTime(Calendar compareTime) {
        long unixTime = Calendar.getInstance().getTimeInMillis();
        long uploadedTime = compareTime.getTimeInMillis();
        // Elapsed seconds. Example: diff 600 gives minute 10 and the second branch returns "10"
        // followed by the minutes suffix; diff 3000 falls in the 45-to-90-minute branch; diff
        // 90000 gives the yesterday label.
        long diff = (unixTime - uploadedTime) / 1000L;
        long minute = diff / 60;
        long houre = minute / 60;
        long days = houre / 24;
        long month = days / 31;
        long years = days / 365;

        // Equal or future times return null, so callers must handle null; anything 48 hours or
        // older is formatted as yyyy-MM-dd through the singleton, which also overwrites its
        // currentTime.
        if (unixTime <= uploadedTime) {
            return null;
        } else if ( diff < 120 ) {
            // under 2 minutes
            return "นาทีที่แล้ว";
        } else if ( diff < 2700 ) {
            // 2 to 45 minutes
            return minute + " นาทีที่แล้ว";
        } else if ( diff < 5400 ) {
            // 45 to 90 minutes
            return "ชั่วโมงที่แล้ว";
        } else if ( diff < 86400 ) {
            // 90 minutes to 24 hrs
            return houre + " ชั่วโมงที่แล้ว";
        } else if ( diff < 172800 ) {
            // 24 hrs to 48 hrs
            return "เมื่อวานนี้";
        } else {
            //Return formatted date
            return UtilTime.getInstance().getTimeFormat(compareTime);
        }
    }

    static public String previousDateString(String dateStg) throws ParseException {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = dateFormat.parse(dateStg);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_YEAR, -1);
        return dateFormat.format(c.getTime());
    }

    public static UtilTime getInstance() {

        return ourInstance;
    }

    @SuppressLint("SimpleDateFormat")
    public boolean compareTime(String BigDate,String SmallDate){
        Date BigDDate = null;
        Date SmallDDate = null;
        // Both strings must match this pattern; if either fails to parse the method returns false,
        // the same as when BigDate is not earlier.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",new Locale("th","TH"));
        TimeZone timeZone = new GregorianCalendar().getTimeZone();
        format.setTimeZone(timeZone);
        try {
            BigDDate = format.parse(BigDate);
            SmallDDate = format.parse(SmallDate);
        } catch (ParseException ex)
        {

        }
        if(BigDDate !=null && SmallDDate !=null){
            Log.e(this.getClass().getSimpleName(), "compare: "+BigDDate+"\n"+SmallDDate+"\n"+BigDDate.before(SmallDDate));
            // Strictly earlier: equal times give false.
            return (BigDDate.before(SmallDDate));
        }
        return false;
    }

    public String getTimeFormat(Calendar date) {
        // Side effect: the formatted date becomes the shared currentTime.
        currentTime = date.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",new Locale("th","TH"));
        return format.format(currentTime);
    }

    public String getFullTimeAccessFormat() {  SimpleDateFormat format =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",new Locale("th","TH"));
        TimeZone timeZone = new GregorianCalendar().getTimeZone();
        format.setTimeZone(timeZone);
        return format.format(Calendar.getInstance().getTime());
    }

    public String getVoiceTimeFormat() {
        // Uses the device's default locale and zone, and formats the stored currentTime rather
        // than the present moment.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(currentTime);
    }

    public void setCurrentTime() {
        currentTime = new Date();
    }

    public Date getCurrentTime() {
        return currentTime;
    }

    public String getHomeDateTime() {
        setCurrentTime();
        BuddhistCalendar cal = new BuddhistCalendar();
        int year = cal.get(Calendar.YEAR);
        // The year from BuddhistCalendar is spliced into the pattern as literal digits, which
        // SimpleDateFormat copies unchanged; setCurrentTime above makes the formatted moment now.
        SimpleDateFormat format = new SimpleDateFormat("EEEE d MMMM " + year + " HH.mm น.",new Locale("th","TH"));
        return format.format(currentTime);
    }

    public String getCurrentDateString(Calendar cal) {
        // The year shown is cal's year plus BUDDHIST_ERA_OFFSET, placed in the pattern as literal
        // digits, so the pattern has no year letter of its own.
        int thYear = cal.get(Calendar.YEAR) + BuddhistCalendar.BUDDHIST_ERA_OFFSET;
        currentTime = cal.getTime();
        SimpleDateFormat format = new SimpleDateFormat("dd MMMM " + thYear, new Locale("th","TH"));
        return format.format(currentTime);

    }

    public String getCurrentTimeString(Calendar cal) {
        currentTime = cal.getTime();
        SimpleDateFormat format = new SimpleDateFormat("HH.mm น.",new Locale("th","TH"));
        // Unlike the other formatters this uses the calendar's own zone, so the clock time matches
        // cal rather than the device default.
        format.setTimeZone(cal.getTimeZone());
        return format.format(currentTime);

    }

    public String getNewsReportDateTime(Calendar cal) {
        currentTime = cal.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",new Locale("th","TH"));
        return format.format(currentTime);
    }


}
