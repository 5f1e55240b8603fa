/*
 * Click handler that passes a click on its view to the full-content screen's back handling, so the
 * view behaves like the system back key.
 */
package com.syrinex.dpm.reporter.Information.FullContentInformation;

import android.view.View;

public final class FullContentBackClickListener implements View.OnClickListener {

    public final FullContentInformationActivity activity;

    public FullContentBackClickListener(FullContentInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
