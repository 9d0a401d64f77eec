/*
 * Drives the two helper activities through Robolectric. One test follows an image pick from the
 * permission request, through a cancelled pick, to a real copy. The other follows an APK install
 * from InstallApk to the installer intent. Both take each started activity off the shadow's queue,
 * so every assertion consumes what it checks.
 */
package com.quabezo.dz.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

public class ActivitiesTest extends SdkTestBase {
    /**
     * The permissions the first image request asks for, in this order, since assertArrayEquals
     * compares order too.
     */
    private static final String[] PHOTO_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private Intent next(Activity from, String className) {
        // Takes the next started activity off the queue and fails unless its component is the
        // expected class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(className, intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void pickingAnImageAsksForPermissionsThenHandsUnityACopy() throws Exception {
        SdkServer.CallByUnity("{\"type\":4,\"content\":\"head.png\"}");
        // Without the permissions, the call only asks for them: the permission dialog is the only
        // started activity, and nothing follows it.
        assertArrayEquals(PHOTO_PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getApplication()).grantPermissions(PHOTO_PERMISSIONS);
        // Once the permissions are granted, the overload with an explicit activity starts
        // PhotoActivity.
        SdkServer.CallByUnity("{\"type\":4,\"content\":\"head.png\"}", activity);
        Intent start = next(activity, PhotoActivity.class.getName());

        ActivityController<PhotoActivity> cancelled = Robolectric.buildActivity(PhotoActivity.class, start).setup();
        // peek leaves the picker intent queued, so it can still be answered through receiveResult.
        Intent pick = shadowOf(cancelled.get()).peekNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A cancel finishes the activity and leaves no OPENIMG answer.
        shadowOf(cancelled.get()).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.get().isFinishing());
        assertNull(answer(SdkServer.OPENIMG));

        // A temp file with three known bytes is returned as the pick through a file URI.
        File picked = File.createTempFile("picked", ".png");
        Files.write(picked.toPath(), new byte[]{9, 8, 7});
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, start).setup().get();
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        assertTrue(photo.isFinishing());
        // The answer is the copy's absolute path, named after the request's content value and
        // holding the same three bytes.
        File copy = new File(answer(SdkServer.OPENIMG));
        assertEquals("head.png", copy.getName());
        assertArrayEquals(new byte[]{9, 8, 7}, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void installApkHandsTheInstallerAContentUri() throws Exception {
        File apk = new File(Environment.getExternalStorageDirectory(), "update.apk");
        // Four known bytes let the content URI be read back and checked against this exact file.
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4});
        SdkServer.InstallApk(apk.getPath());
        Intent start = next(activity, ApkActServer.class.getName());

        ApkActServer server = Robolectric.buildActivity(ApkActServer.class, start).setup().get();
        Intent install = shadowOf(server).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The scheme must be content rather than file, which is what FileProvider produces.
        assertEquals("content", install.getData().getScheme());
        try (InputStream in = server.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(new byte[]{'P', 'K', 3, 4}, in.readAllBytes());
        }
        assertTrue(server.isFinishing());
    }
}
