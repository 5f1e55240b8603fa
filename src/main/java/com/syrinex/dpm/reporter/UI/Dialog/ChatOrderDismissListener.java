/*
 * Click handler that dismisses the chat order bottom dialog it was built with whenever its view is
 * clicked.
 */
package com.syrinex.dpm.reporter.UI.Dialog;

import android.view.View;

public final class ChatOrderDismissListener implements View.OnClickListener {

    public final ChatOrderBottomDialog dialog;

    public ChatOrderDismissListener(ChatOrderBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
