/*
 * Runs the app once inside Robolectric as a single JUnit test and records the screen it ends on.
 * start grants the manifest's permissions, builds a location fix and a matching geocoder address
 * from system properties, and opens the launcher activity. It then opens each activity of the
 * app's own package that gets started, and calls settle after every open. The recorded screen is
 * the latest dialog while it is showing, otherwise the top activity's window. collectTexts walks
 * that view for screen.txt, and the same view is drawn into screen.png.
 */
package com.syrinex.dpm.reporter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Locale;

import stubs.server.StubRobolectricRunner;

/**
 * The app's start on this machine (README: mvn -B -q test -Pstart). Robolectric is the device:
 * it grants the permissions that the manifest asks for, gives a location (start.lat, start.lng)
 * and the geocoder's province for it (start.province), launches the launcher activity that the
 * manifest names against the server stand-ins, and writes what the screen shows to
 * target/start/screen.txt (its visible texts) and target/start/screen.png.
 */
@RunWith(StubRobolectricRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Device.DeviceGeocoder.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // GET_PERMISSIONS is needed, because without it requestedPermissions stays null. Every
        // permission the manifest asks for is then granted, so the app's permission checks pass.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);

        Location location = new Location(LocationManager.GPS_PROVIDER);
        // The defaults apply only when a property is unset. A non-numeric value throws
        // NumberFormatException before anything launches.
        location.setLatitude(Double.parseDouble(System.getProperty("start.lat", "13.7563")));
        location.setLongitude(Double.parseDouble(System.getProperty("start.lng", "100.5018")));
        // A Location's time is 0 unless it is set, so the fix is stamped with the current time.
        location.setTime(System.currentTimeMillis());
        Address address = new Address(new Locale("th", "TH"));
        address.setLocality(System.getProperty("start.province", "กรุงเทพมหานคร"));
        address.setLatitude(location.getLatitude());
        address.setLongitude(location.getLongitude());
        Device.DeviceGeocoder.answer(address);
        LocationManager locationManager = app.getSystemService(LocationManager.class);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A manifest without a launcher activity leaves launch null. A launcher class that is not
        // an Activity makes asSubclass throw ClassCastException.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity top = Device.open(launcher, launch);
        settle(locationManager, location);
        // The device opens the app's own screens that the app starts (a remembered session opens
        // MainActivity).
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Started intents for other packages, or with no component, are taken off the queue
            // and dropped. After the loop, top is the last own-package activity that was opened.
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                top = Device.open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                settle(locationManager, location);
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was dismissed falls back to the activity's window.
        View screen = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
        File out = new File("target/start");
        out.mkdirs();
        StringBuilder texts = new StringBuilder();
        collectTexts(screen, texts);
        try (PrintWriter writer = new PrintWriter(new File(out, "screen.txt"), "UTF-8")) {
            writer.print(texts);
        }
        System.out.println("== visible texts (target/start/screen.txt)\n" + texts);
        try {
            // A screen with zero width or height makes createBitmap throw
            // IllegalArgumentException. The catch below handles it, so the test reports no picture
            // instead of failing.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            System.out.println("== picture: target/start/screen.png");
        } catch (RuntimeException | LinkageError e) {
            // LinkageError covers UnsatisfiedLinkError, which is raised when the native graphics
            // library cannot load here.
            System.out.println("== no picture: Robolectric's native graphics can't draw here (" + e + ")");
        }
    }

    /** Gives the location and runs the main looper while the app's requests come back. */
    private static void settle(LocationManager locationManager, Location location) throws InterruptedException {
        shadowOf(locationManager).simulateLocation(location);
        // Thirty passes with a 100 ms sleep after each give work on other threads about 3 seconds
        // to post back to the main looper.
        for (int i = 0; i < 30; i++) {
            Device.run();
            Thread.sleep(100);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown also needs every ancestor to be visible and attached, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Texts come out in depth-first child order, one per line, and empty TextViews add
        // nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
