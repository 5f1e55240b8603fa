/*
 * Click handler that dismisses the home setting dialog it was built with whenever its view is
 * clicked.
 */
package com.syrinex.dpm.reporter.UI.Dialog;

import android.view.View;

public final class HomeSettingDismissListener implements View.OnClickListener {

    public final HomeSettingDialog dialog;

    public HomeSettingDismissListener(HomeSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
