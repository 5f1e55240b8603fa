package unnamed;

import com.syrinex.dpm.reporter.NewsEdit.NewsEditActivity;
import com.syrinex.dpm.reporter.NewsEdit.NewsEditActivity$7;
import com.syrinex.dpm.reporter.UI.Dialog.DateTimeBottomDialog;

public final class NewsEditDateTimeListener implements DateTimeBottomDialog.OnItemClickListener {

    public final NewsEditActivity$7 owner;

    public NewsEditDateTimeListener(NewsEditActivity$7 owner) {
        this.owner = owner;
    }

    /**
     * Every picked field is stored on the activity before the label changes, keeping stored values
     * and shown text in step.
     */
    @Override public final void onOkButtonListener(int day, int month, int year, int hour,
            int minute, String date, String time) {
        NewsEditActivity.setDay(owner.this$0, day);
        NewsEditActivity.setMonth(owner.this$0, month);
        NewsEditActivity.setYear(owner.this$0, year);
        NewsEditActivity.setHour(owner.this$0, hour);
        NewsEditActivity.setMinute(owner.this$0, minute);
        NewsEditActivity.setDate(owner.this$0, date);
        NewsEditActivity.setTime(owner.this$0, time);
        // The label uses the dialog's preformatted date and time strings joined by " | "; the
        // numeric fields are not displayed.
        NewsEditActivity.getDateTimeView(owner.this$0).setText(date + " | " + time);
    }
}
