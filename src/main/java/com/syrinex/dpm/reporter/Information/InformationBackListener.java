/*
 * Click handler that routes a click on its view to the information screen's back handling,
 * matching the system back key.
 */
package com.syrinex.dpm.reporter.Information;

import android.view.View;

public final class InformationBackListener implements View.OnClickListener {

    public final InformationActivity activity;

    public InformationBackListener(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
