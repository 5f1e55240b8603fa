/*
 * Click handler that starts the information activity from its owning fragment, building the
 * explicit intent with the fragment's host activity as context and launching it through the
 * fragment.
 */
package com.syrinex.dpm.reporter.Other;

import android.content.Intent;
import android.view.View;

import com.syrinex.dpm.reporter.Information.InformationActivity;

public final class InformationNavigationListener implements View.OnClickListener {

    public final OtherFragment fragment;

    public InformationNavigationListener(OtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.startActivity(
                new Intent(fragment.getActivity(),
                        InformationActivity.class));
    }
}
