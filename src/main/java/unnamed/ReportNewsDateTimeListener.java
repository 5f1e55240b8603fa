package unnamed;

import com.syrinex.dpm.reporter.ReportNews.ReportNewsFragment;
import com.syrinex.dpm.reporter.ReportNews.ReportNewsFragment$8;
import com.syrinex.dpm.reporter.UI.Dialog.DateTimeBottomDialog;

public final class ReportNewsDateTimeListener implements DateTimeBottomDialog.OnItemClickListener {

    public final ReportNewsFragment$8 owner;

    public ReportNewsDateTimeListener(ReportNewsFragment$8 owner) {
        this.owner = owner;
    }

    /**
     * All picked fields are stored on the fragment before the label changes, so stored values and
     * displayed text stay in step.
     */
    @Override public final void onOkButtonListener(int day, int month, int year, int hour,
            int minute, String date, String time) {
        ReportNewsFragment.setDay(owner.this$0, day);
        ReportNewsFragment.setMonth(owner.this$0, month);
        ReportNewsFragment.setYear(owner.this$0, year);
        ReportNewsFragment.setHour(owner.this$0, hour);
        ReportNewsFragment.setMinute(owner.this$0, minute);
        ReportNewsFragment.setDate(owner.this$0, date);
        ReportNewsFragment.setTime(owner.this$0, time);
        // Shows the dialog's preformatted date and time strings joined by " | "; the numeric
        // fields are not displayed.
        ReportNewsFragment.getDateTimeView(owner.this$0).setText(date + " | " + time);
    }
}
