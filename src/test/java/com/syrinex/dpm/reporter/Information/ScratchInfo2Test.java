package com.syrinex.dpm.reporter.Information;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.syrinex.dpm.reporter.Device;
import com.syrinex.dpm.reporter.Main.MainActivity;
import com.syrinex.dpm.reporter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StubRobolectricRunner;

@RunWith(StubRobolectricRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScratchInfo2Test {
    static void dump(View v, String indent) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
    @Test
    public void explore() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Device.open(MainActivity.class, new Intent());
        main.findViewById(R.id.llyMenuOther).performClick();
        Device.settle();
        System.out.println("dialog " + Device.shownDialog());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.llyInformation_otherFrg).performClick();
        InformationActivity information = Device.openStarted(InformationActivity.class);
        Device.settle();
        dump(information.getWindow().getDecorView(), "");
        System.out.println("fragments " + information.getSupportFragmentManager().getFragments());
    }
}
