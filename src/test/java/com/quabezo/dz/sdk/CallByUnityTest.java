/*
 * Sends requests through SdkServer.CallByUnity, with and without an explicit activity, and checks
 * the JSON answer each feature returns. The cases cover the safe area with and without a MIUI
 * notch, the launch URL, and a one-shot location fix after the permission grant. They also cover
 * battery and network state read on every call, emulator detection, and an unknown type that is
 * logged and not answered.
 */
package com.quabezo.dz.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

public class CallByUnityTest extends SdkTestBase {
    /**
     * A request of the given type with empty content, e.g. type 4 gives {"type":4,"content":""}.
     */
    private static String request(int type) {
        return "{\"type\":" + type + ",\"content\":\"\"}";
    }

    @Test
    public void safeAreaThroughBothOverloadsAndWithAMiuiNotch() {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        SdkServer.CallByUnity(request(SdkServer.SAFEAREA));
        // Without a notch, top is 0 and width is the display width in pixels.
        assertEquals("{\"top\":0,\"width\":" + width + "}", answer(SdkServer.SAFEAREA));

        ShadowSystemProperties.override("ro.miui.notch", "1");
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // With ro.miui.notch set to 1, top is the status-bar height plus 4, as the assertion below
        // requires.
        int top = activity.getResources().getDimensionPixelSize(id) + 4;
        SdkServer.CallByUnity(request(SdkServer.SAFEAREA), activity);
        assertEquals("{\"top\":" + top + ",\"width\":" + width + "}", answer(SdkServer.SAFEAREA));
    }

    @Test
    public void launchUrlIsTheOneTheActivityWasOpenedWith() {
        SdkServer.CallByUnity(request(SdkServer.AWAKEURL));
        // The base activity was opened with no data URI, so nothing is answered.
        assertNull(answer(SdkServer.AWAKEURL));
        Activity opened = Robolectric.buildActivity(Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("dz://room?id=7"))).setup().get();
        SdkServer.CallByUnity(request(SdkServer.AWAKEURL), opened);
        assertEquals("dz://room?id=7", answer(SdkServer.AWAKEURL));
    }

    @Test
    public void locationAnswersOneFixOnceAllowed() {
        SdkServer.CallByUnity(request(SdkServer.GPS));
        // Coarse is requested before fine, and that order is part of the assertion.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Fine permission alone is enough, and this second call registers the one-shot listener.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SdkServer.CallByUnity(request(SdkServer.GPS));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.5);
        fix.setLongitude(121.25);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
        // The listener runs on the main looper, so the looper must be idled before the answer
        // exists.
        ShadowLooper.idleMainLooper();
        // 31.5 and 121.25 are exact in binary, so they serialize with no rounding digits.
        assertEquals("{\"latitude\":31.5,\"longitude\":121.25}", answer(SdkServer.GPS));
    }

    @Test
    public void phoneStateIsReadAnewEachTime() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30)
                .putExtra(BatteryManager.EXTRA_SCALE, 200).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        // PhoneState reads this sticky broadcast: level 30 on scale 200 gives battery 15, and the
        // charging status gives true.
        activity.sendStickyBroadcast(battery);
        SdkServer.CallByUnity(request(SdkServer.PHONESTATE));
        assertEquals("{\"battery\":15,\"charging\":true,\"network\":\"mobile\"}", answer(SdkServer.PHONESTATE));

        // Only the status changes, and the new answer shows charging false, so the state is read
        // again rather than cached.
        activity.sendStickyBroadcast(battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        SdkServer.CallByUnity(request(SdkServer.PHONESTATE), activity);
        assertEquals("{\"battery\":15,\"charging\":false,\"network\":\"mobile\"}", answer(SdkServer.PHONESTATE));
    }

    @Test
    public void emulatorInfoTellsAnEmulatorFromADevice() {
        // The answer for type 20 carries the isSimulator flag as 0 or 1.
        SdkServer.CallByUnity(request(20));
        assertTrue(answer(20).contains("\"isSimulator\":0"));
        assertFalse(SdkServer.isSimulator());

        // A fingerprint that starts with "generic" is enough to count as an emulator.
        ShadowBuild.setFingerprint("generic/sdk_gphone64_x86_64/emu64x:15/AE3A.240806.005/12228598:user/release-keys");
        SdkServer.CallByUnity(request(20));
        assertTrue(answer(20).contains("\"isSimulator\":1"));
        assertTrue(SdkServer.isSimulator());
    }

    @Test
    public void unknownTypeIsLoggedAndAnsweredWithNothing() {
        SdkServer.CallByUnity(request(99));
        // The unknown type is logged with its number, and no log line starting with CallRespond
        // appears, so no answer was sent.
        assertTrue(ShadowLog.getLogsForTag(SdkServer.TAG).stream().anyMatch(item -> item.msg.equals("error request.type = 99")));
        assertTrue(ShadowLog.getLogsForTag(SdkServer.TAG).stream().noneMatch(item -> item.msg.startsWith("CallRespond")));
    }
}
