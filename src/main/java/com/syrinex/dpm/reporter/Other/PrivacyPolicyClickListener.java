/*
 * Click handler that opens the privacy policy page in a custom tab through the shared Utils
 * helper, reading the context from the fragment at click time.
 */
package com.syrinex.dpm.reporter.Other;

import android.view.View;

import com.syrinex.dpm.reporter.Utils.Utils;

public final class PrivacyPolicyClickListener implements View.OnClickListener {

    public final OtherFragment fragment;

    public PrivacyPolicyClickListener(OtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Open Privacy Policy link
        String url = "https://news-app.example/portal/privacy";
        Utils.openCustomTabsIntent(fragment.getContext(), url);
    }
}
