package com.syrinex.dpm.reporter.Utils;

import android.content.Context;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.syrinex.dpm.reporter.R;

public class Utils {

    /**
     * Opens the web page in a Custom Tab of the user's browser, with the app's colour on its bar.
     */
    public static void openCustomTabsIntent(Context context, String url) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .build();
        customTabsIntent.launchUrl(context, Uri.parse(url));
    }
}
