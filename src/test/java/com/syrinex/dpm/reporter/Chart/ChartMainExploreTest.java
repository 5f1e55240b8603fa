package com.syrinex.dpm.reporter.Chart;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.widget.LinearLayout;

import com.syrinex.dpm.reporter.Device;
import com.syrinex.dpm.reporter.Main.MainActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.Utils.UtilSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubs.server.StubRobolectricRunner;

@RunWith(StubRobolectricRunner.class)
@Config(shadows = ChartMainExploreTest.BangkokGeocoder.class)
public class ChartMainExploreTest {

    @Implements(Geocoder.class)
    public static class BangkokGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            System.out.println("XX geocoder called");
            Address address = new Address(new Locale("th", "TH"));
            address.setLocality("กรุงเทพมหานคร");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void newsPageChartButton() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        UtilSharedPreference.commitIntSharedPreference(RuntimeEnvironment.getApplication(), UtilSharedPreference.HOMEPAGE, 1);
        System.out.println("XX building main news");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).create().get();
        System.out.println("XX created");
        Device.settle();
        System.out.println("XX settled");
        main.findViewById(R.id.imvFilterStatBtn_newsFrg).performClick();
        System.out.println("XX started " + Device.startedIntent());
    }

    @Test
    public void homeCards() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        UtilSharedPreference.commitIntSharedPreference(RuntimeEnvironment.getApplication(), UtilSharedPreference.HOMEPAGE, 0);
        System.out.println("XX building main home");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).create().get();
        System.out.println("XX created");
        LinearLayout cards = main.findViewById(R.id.llyHardzardStat_homeFrg);
        for (int i = 0; i < 100 && cards.getChildCount() == 0; i++) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
            try { Thread.sleep(50); } catch (InterruptedException e) { }
        }
        System.out.println("XX cards " + cards.getChildCount());
        cards.getChildAt(0).performClick();
        System.out.println("XX started " + Device.startedIntent());
    }
}
