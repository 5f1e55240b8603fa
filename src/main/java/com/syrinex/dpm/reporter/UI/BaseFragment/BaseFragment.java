package com.syrinex.dpm.reporter.UI.BaseFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's fragments. A tab page shows itself in MainActivity's content through
 * addFragmentTag; fragments held by a pager use it as a plain Fragment.
 */
public class BaseFragment extends Fragment {

    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    /**
     * Shows this fragment in the content of the activity that BaseFragmentManager was set up
     * with, tagged with the given name; the title is not shown by any screen.
     */
    public void addFragmentTag(String tag, String title) {
        BaseFragmentManager.getInstance().addFragment(this, tag);
    }
}
