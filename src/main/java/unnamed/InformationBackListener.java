package unnamed;

import android.view.View;

import com.syrinex.dpm.reporter.Information.InformationActivity;

public final class InformationBackListener implements View.OnClickListener {

    public final InformationActivity activity;

    public InformationBackListener(InformationActivity activity) {
        this.activity = activity;
    }

    /**
     * Uses onBackPressed, matching the system back button and any override there.
     */
    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
