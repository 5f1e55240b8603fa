/*
 * Click handler that, once bound to a view, closes the information screen the same way a back
 * press would.
 */
package com.syrinex.dpm.reporter.Information;

import android.view.View;

public final class InformationCloseListener implements View.OnClickListener {

    /**
     * Fixed at construction; every click acts on this one activity.
     */
    public final InformationActivity activity;

    public InformationCloseListener(InformationActivity activity) {
        this.activity = activity;
    }

    /**
     * Same as InformationBackListener: closing goes through onBackPressed, not finish().
     */
    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
