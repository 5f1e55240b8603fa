/*
 * Holds a single process-wide instance that remembers one activity and adds or removes fragments
 * in that activity's content container. setUpActivity has to run before addFragment, since
 * addFragment reads mActivity directly. A later setUpActivity call replaces the activity used.
 */
package com.syrinex.dpm.reporter.UI.BaseFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.syrinex.dpm.reporter.R;

/**
 * Keeps the activity whose content (R.id.frlContent_mainAct) shows the current tab's fragment.
 */
public class BaseFragmentManager {

    private static BaseFragmentManager instance;
    private FragmentActivity mActivity;

    /**
     * Created on the first call and reused after that.
     */
    public static BaseFragmentManager getInstance() {
        if (instance == null) {
            instance = new BaseFragmentManager();
        }
        return instance;
    }

    public void setUpActivity(FragmentActivity activity) {
        mActivity = activity;
    }

    public void addFragment(Fragment fragment, String tag) {
        // commitAllowingStateLoss lets the add run even after the activity has saved its state,
        // but the change may then be lost if that state is restored.
        mActivity.getSupportFragmentManager().beginTransaction()
                .add(R.id.frlContent_mainAct, fragment, tag)
                .commitAllowingStateLoss();
    }

    /**
     * Removes every fragment shown in the content; does nothing once the activity is gone.
     */
    public void removeAllFragment() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        FragmentManager manager = mActivity.getSupportFragmentManager();
        for (Fragment fragment : manager.getFragments()) {
            // Only fragments in the content container are removed; fragments in any other
            // container stay.
            if (fragment.getId() == R.id.frlContent_mainAct) {
                manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    }
}
