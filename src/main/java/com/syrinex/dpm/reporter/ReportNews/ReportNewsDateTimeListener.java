/*
 * Receives the day, month, year, hour, minute and two display strings confirmed in the bottom
 * date-time dialog, and stores each in the report fragment through its static setters.
 */
package com.syrinex.dpm.reporter.ReportNews;

import com.syrinex.dpm.reporter.UI.Dialog.DateTimeBottomDialog;

public final class ReportNewsDateTimeListener implements DateTimeBottomDialog.OnItemClickListener {

    public final ReportNewsFragment owner;

    public ReportNewsDateTimeListener(ReportNewsFragment owner) {
        this.owner = owner;
    }

    @Override public final void onOkButtonListener(int day, int month, int year, int hour,
            int minute, String date, String time) {
        ReportNewsFragment.setDay(owner, day);
        ReportNewsFragment.setMonth(owner, month);
        ReportNewsFragment.setYear(owner, year);
        ReportNewsFragment.setHour(owner, hour);
        ReportNewsFragment.setMinute(owner, minute);
        ReportNewsFragment.setDate(owner, date);
        ReportNewsFragment.setTime(owner, time);
        // The label joins the dialog's preformatted date and time strings with " | ", so the shown
        // text matches the fields just stored.
        ReportNewsFragment.getDateTimeView(owner).setText(date + " | " + time);
    }
}
