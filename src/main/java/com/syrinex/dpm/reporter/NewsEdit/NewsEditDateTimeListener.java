/*
 * Receives the day, month, year, hour, minute and the two display strings chosen in the bottom
 * date-time dialog, and copies each into the edit screen through its static setters.
 */
package com.syrinex.dpm.reporter.NewsEdit;

import com.syrinex.dpm.reporter.UI.Dialog.DateTimeBottomDialog;

public final class NewsEditDateTimeListener implements DateTimeBottomDialog.OnItemClickListener {

    public final NewsEditActivity owner;

    public NewsEditDateTimeListener(NewsEditActivity owner) {
        this.owner = owner;
    }

    @Override public final void onOkButtonListener(int day, int month, int year, int hour,
            int minute, String date, String time) {
        NewsEditActivity.setDay(owner, day);
        NewsEditActivity.setMonth(owner, month);
        NewsEditActivity.setYear(owner, year);
        NewsEditActivity.setHour(owner, hour);
        NewsEditActivity.setMinute(owner, minute);
        NewsEditActivity.setDate(owner, date);
        NewsEditActivity.setTime(owner, time);
        // The label joins the dialog's preformatted date and time strings with " | ", so it shows
        // the same values just stored.
        NewsEditActivity.getDateTimeView(owner).setText(date + " | " + time);
    }
}
