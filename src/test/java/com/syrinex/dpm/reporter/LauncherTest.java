/*
 * Robolectric test that resolves the app's launch intent through the package manager, checks that
 * it targets LoginActivity, and builds that activity with the intent to check that the email and
 * password fields show and the login button is visible. It runs on the plain RobolectricTestRunner
 * and signs in to nothing.
 */
package com.syrinex.dpm.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syrinex.dpm.reporter.Login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherActivityShowsTheLoginForm() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        // setup() takes the activity through create, start and resume, so its views are attached;
        // isShown needs that.
        Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

        assertTrue(activity.findViewById(R.id.edtEmail_loginAct).isShown());
        assertTrue(activity.findViewById(R.id.edtPassword_loginAct).isShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnLogin_loginAct).getVisibility());
    }
}
