/*
 * Click handler for a close control that calls the full-content screen's back handling rather than
 * finish, so closing behaves exactly like pressing back.
 */
package com.syrinex.dpm.reporter.Information.FullContentInformation;

import android.view.View;

public final class FullContentCloseClickListener implements View.OnClickListener {

    public final FullContentInformationActivity activity;

    public FullContentCloseClickListener(FullContentInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
