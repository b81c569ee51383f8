package com.vellenia.weinakewifivideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.vellenia.net.Sdk;
import com.vellenia.weinakewifivideo.ui.activity.LiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.CameraStandIn;

/**
 * The start (README): Robolectric creates App and opens the manifest's launcher activity, with the
 * camera stand-in on loopback and the phone on its Wi-Fi; the privacy dialog is agreed to, then the
 * home and live screens are saved as PNG under target/screens. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }

    @Test
    public void start() throws Exception {
        try (CameraStandIn camera = new CameraStandIn("127.0.0.1", 80, 0, 0)) {
            Phone.wifi("Clean-0A1B");
            Intent launch = Phone.context().getPackageManager().getLaunchIntentForPackage(Phone.context().getPackageName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
            MainActivity home = (MainActivity) controller.get();
            Dialog privacy = ShadowDialog.getLatestDialog();
            privacy.findViewById(R.id.btn_true).performClick();
            // the permission dialog that "agree" asks for: granted, and the home screen resumes
            controller.pause();
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION);
            controller.resume();
            Sdk.until("the device on the home screen", () -> "80%".equals(
                    ((android.widget.TextView) home.findViewById(R.id.tv_battery)).getText().toString()));
            save(home, "home");
            home.findViewById(R.id.ll_start).performClick();
            LiveActivity live = Robolectric.buildActivity(LiveActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            Sdk.until("frames", () -> live.mCacheFrame != null);
            Phone.pass(1000);
            save(live, "live");
        }
    }
}
