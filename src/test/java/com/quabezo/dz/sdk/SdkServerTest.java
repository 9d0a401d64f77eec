/*
 * Checks three SdkServer helpers through Robolectric's shadows: a log line from Unity reaches
 * logcat only once the main looper runs, saved images are written to external storage and the last
 * one is announced to the media scanner, and sHA1 gives the signing certificate's SHA-1 digest.
 */
package com.quabezo.dz.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SdkServerTest extends SdkTestBase {
    @Test
    public void logFromUnityReachesLogcatOnTheNextFlush() {
        SdkServer.Log("battle", "started");
        // Nothing is in logcat right after the call; the line appears only once the main looper is
        // idled by 500 ms.
        assertFalse(logged("battle:started"));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(logged("battle:started"));
    }

    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag(SdkServer.TAG).stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void savedImagesLandInTheGalleryAndAreScanned() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        byte[] jpg = {1, 2, 3};
        assertTrue(SdkServer.SaveImage(jpg, "shot"));
        assertArrayEquals(jpg, Files.readAllBytes(new File(root, "shot.jpg").toPath()));

        // The test creates DCIM/Camera itself before SaveBitmapImage writes card.png into it.
        File camera = new File(root, "DCIM/Camera");
        camera.mkdirs();
        assertTrue(SdkServer.SaveBitmapImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "card"));
        File png = new File(camera, "card.png");
        assertTrue(png.length() > 0);

        // Only the last broadcast is checked, and it must be a media-scanner intent for the PNG's
        // file URI.
        List<Intent> scans = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals(Uri.fromFile(png), scans.get(scans.size() - 1).getData());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scans.get(scans.size() - 1).getAction());
    }

    @Test
    public void sha1IsTheSigningCertificatesDigest() {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .signatures = new Signature[]{new Signature(new byte[]{'a', 'b', 'c'})};
        // The expected value is the SHA-1 of the three certificate bytes "abc", written as
        // colon-separated uppercase hex pairs.
        assertEquals("A9:99:3E:36:47:06:81:6A:BA:3E:25:71:78:50:C2:6C:9C:D0:D8:9D", SdkServer.sHA1(activity));
    }
}
