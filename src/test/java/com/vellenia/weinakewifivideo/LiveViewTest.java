/*
 * Drives the live screen end to end against a device on loopback. openLive records the privacy
 * agreement, joins Wi-Fi and grants location. It then waits for the home screen to see the device,
 * clicks Start, builds LiveActivity from the started intent and returns once a frame is cached.
 * The tests read the shown bitmap for the device's red square to follow rotation and mirroring,
 * change battery, charging and tilt through the camera rule, and check the saved picture and movie
 * files. Native graphics mode makes pixel reads and sameAs compare real bitmaps.
 */
package com.vellenia.weinakewifivideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellenia.net.Sdk;
import com.vellenia.weinakewifivideo.ui.activity.LiveActivity;
import com.vellenia.weinakewifivideo.utils.BitmapsVideo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Live view, snapshot and recording: from the home screen's Start button, against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveViewTest {
    /**
     * A fresh device per test, opened before and closed after it, so battery or tilt set in one
     * test never reaches another.
     */
    @Rule
    public final Phone.Camera camera = new Phone.Camera();

    private LiveActivity openLive() throws Exception {
        Phone.agreed();
        Phone.wifi("Clean-0A1B");
        // Granted on the application before the home activity exists, so any check made during
        // setup already finds the permission held.
        shadowOf(RuntimeEnvironment()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Sdk.until("device connected", () -> main.getString(R.string.conn).equals(
                ((TextView) main.findViewById(R.id.tv_wifi_status)).getText().toString()));
        main.findViewById(R.id.ll_start).performClick();
        // Under Robolectric the click does not start LiveActivity; the started intent is taken
        // from the shadow and built by hand, keeping its extras.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), next.getComponent().getClassName());
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, next).setup().get();
        // Returning only once mCacheFrame is non-null lets callers read the ImageView's bitmap
        // straight away.
        Sdk.until("first frame", () -> live.mCacheFrame != null);
        return live;
    }

    /**
     * Returns the test Application, so shadowOf gives its ShadowApplication for granting
     * permissions.
     */
    private static android.app.Application RuntimeEnvironment() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    private static Bitmap shown(LiveActivity live) {
        // Relies on iv_frames holding a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) ((ImageView) live.findViewById(R.id.iv_frames)).getDrawable()).getBitmap();
    }

    /** The stand-in's red mark, looked for in a quarter of the round frame. */
    private static boolean redAt(Bitmap frame, float fx, float fy) {
        // fx and fy are fractions of width and height, so the check does not depend on the shown
        // size; on a 240 px frame, FAR, FAR reads pixel (170, 170).
        int c = frame.getPixel((int) (frame.getWidth() * fx), (int) (frame.getHeight() * fy));
        // Loose limits because JPEG coding blurs the drawn square's colour (220, 30, 30).
        return Color.red(c) > 150 && Color.green(c) < 100 && Color.blue(c) < 100;
    }

    /**
     * Points 70 and 170 px in on a 240 px side. The device draws its red square at the top left;
     * with the picture turned 180 degrees it is expected at FAR, FAR, and mirroring moves it to
     * NEAR on x.
     */
    private static final float NEAR = 70 / 240f, FAR = 170 / 240f;

    @Test
    public void showsDecodedFramesMirrorAndLock() throws Exception {
        LiveActivity live = openLive();
        Bitmap first = shown(live);
        // The shown frame is square even though the device sends 320x240 pictures.
        assertEquals(first.getWidth(), first.getHeight());
        // sameAs compares pixels; the device's dot moves every frame, so a different bitmap means
        // a newer frame was decoded.
        Sdk.until("next frame", () -> !shown(live).sameAs(first));
        // the picture is turned 180 degrees: the mark at the top left shows at the bottom right
        assertTrue(redAt(shown(live), FAR, FAR));
        Sdk.until("battery", () -> "80%".equals(((TextView) live.findViewById(R.id.tv_battery)).getText().toString()));

        live.findViewById(R.id.ll_view_1).performClick();       // other ear: mirrored
        Sdk.until("mirrored frame", () -> redAt(shown(live), NEAR, FAR));
        assertEquals(live.getString(R.string.right_ear), ((TextView) live.findViewById(R.id.tv_ear)).getText().toString());
        live.findViewById(R.id.ll_view_1).performClick();
        Sdk.until("plain frame", () -> redAt(shown(live), FAR, FAR));

        // Tilt 90 makes the device report gravity on x (x = -16000, z = 0). Before locking, the
        // mark must still be at FAR, FAR after three seconds.
        camera.device.set(80, 0, 90);                                    // tilt alone does not turn the picture
        // Phone.pass idles the main looper in 50 ms steps, so about ten 300 ms sensor packets are
        // handled in 3000 ms.
        Phone.pass(3000);
        assertTrue(redAt(shown(live), FAR, FAR));
        // Back to level before locking, so the lock is taken while the device reports level.
        camera.device.set(80, 0, 0);
        Phone.pass(3000);
        live.findViewById(R.id.iv_lock).performClick();           // locked: the picture follows the tilt
        assertEquals(View.INVISIBLE, live.findViewById(R.id.ll_view_1).getVisibility());
        assertEquals(View.INVISIBLE, live.findViewById(R.id.tv_back).getVisibility());
        camera.device.set(80, 0, 90);
        // Both conditions are needed: the mark at NEAR on x and no longer at FAR, FAR, which rules
        // out a frame that is still unturned.
        Sdk.until("turned frame", () -> redAt(shown(live), NEAR, FAR) && !redAt(shown(live), FAR, FAR));
    }

    @Test
    public void lowBatteryShowsDialogAndWifiLossCloses() throws Exception {
        LiveActivity live = openLive();
        // 3 % becomes a battery reading of round((3.5 + 0.021) / 0.00741) = 475, against 548 for
        // 80 %.
        camera.device.set(3, 0, 0);
        Sdk.until("low battery dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The percentage is still shown while the dialog is up.
        assertEquals("3%", ((TextView) live.findViewById(R.id.tv_battery)).getText().toString());
        // Charging flag 1 while the dialog is showing; the charging icon is expected to turn
        // visible.
        camera.device.set(80, 1, 0);
        Sdk.until("charging icon", () -> live.findViewById(R.id.iv_battery).getVisibility() == View.VISIBLE);

        // Unlike the home-screen test, no broadcast is sent; the live screen is expected to close
        // from the cleared connection info alone.
        Phone.wifi(null);
        Sdk.until("closed on Wi-Fi loss", live::isFinishing);
        assertEquals(live.getString(R.string.wifi_disconnected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void snapshotSavesJpegToPictures() throws Exception {
        LiveActivity live = openLive();
        // No wait follows the click, so the JPEG must already be written when performClick
        // returns.
        live.findViewById(R.id.ll_view_2).performClick();
        File[] pictures = live.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].getName().endsWith(".jpg"));
        // The saved picture keeps the cached frame's width.
        assertEquals(live.mCacheFrame.getWidth(), android.graphics.BitmapFactory.decodeFile(pictures[0].getPath()).getWidth());
        assertEquals(live.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
    }

    /** The phone's AVC encoder, taking frames in the given colour format. */
    private static void encoder(int colorFormat) {
        // Registers one AVC encoder for 480x480 with a single colour format, so a lookup by format
        // finds only that one.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 480, 480))
                        .setColorFormats(new int[]{colorFormat}).build()).build());
    }

    @Test
    public void packedSemiPlanarFramesHaveTheSemiPlanarLayout() {
        Bitmap frame = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(200, 40, 90));
        encoder(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        byte[] semiPlanar = new BitmapsVideo().getNv21(4, 2, frame);
        ShadowMediaCodecList.reset();
        encoder(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar);
        assertArrayEquals(semiPlanar, new BitmapsVideo().getNv21(4, 2, frame));
    }

    @Test
    public void recordingSavesMp4ToMovies() throws Exception {
        encoder(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        // Buffers sized for one 480x480 YUV 4:2:0 frame, 480 * 480 * 3 / 2 = 345600 bytes; the
        // codec copies input to output unchanged.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(480 * 480 * 3 / 2, 480 * 480 * 3 / 2,
                (in, out) -> out.put(in)));
        LiveActivity live = openLive();

        live.findViewById(R.id.ll_view_3).performClick();
        TextView time = live.findViewById(R.id.tv_record_time);
        // 00:01 means the recording timer has counted at least one second.
        Sdk.until("timer", () -> "00:01".equals(time.getText().toString()));
        assertEquals(View.VISIBLE, time.getVisibility());
        live.findViewById(R.id.ll_view_3).performClick();
        // The second click stops recording; the toast marks the file as written, so the listing
        // that follows sees it.
        Sdk.until("saved toast", () -> live.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));

        File[] movies = live.getExternalFilesDir(Environment.DIRECTORY_MOVIES).listFiles();
        assertEquals(1, movies.length);
        assertTrue(movies[0].getName().endsWith(".mp4"));
        assertTrue(movies[0].length() > 0);
        // Stopping a recording must not close the live screen.
        assertFalse(live.isFinishing());
    }
}
