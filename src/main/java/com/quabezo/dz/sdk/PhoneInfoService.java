/*
 * Reports device facts for Unity. isSimulator matches build properties against known emulator
 * strings, and PhoneState reads battery level, charging state and network type. PhoneState holds
 * the application context rather than the activity, and it queries the system on every call
 * instead of caching.
 */
package com.quabezo.dz.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;

/** The phone's battery and network state, and whether it is an emulator. */
public class PhoneInfoService {
    public final PhoneState phoneState;

    public PhoneInfoService(Activity activity) {
        phoneState = new PhoneState(activity.getApplicationContext());
    }

    /**
     * True as soon as any one check matches, e.g. a fingerprint that starts with "generic".
     */
    public boolean isSimulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion") || Build.PRODUCT.contains("sdk")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu");
    }

    /** Read anew each time Unity asks. */
    public static class PhoneState {
        private final Context context;

        PhoneState(Context context) {
            this.context = context;
        }

        private Intent battery() {
            // Registering a null receiver just returns the last sticky battery broadcast; when
            // none exists an empty Intent is used, so the getters fall back to their defaults.
            Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            return intent != null ? intent : new Intent();
        }

        /** Percent, -1 when unknown. */
        public int getBattery() {
            Intent intent = battery();
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            // Percent by integer division: level 30 on scale 200 gives 15; a missing scale counts
            // as 100, and a missing level gives -1.
            return level < 0 ? -1 : level * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        }

        public boolean isCharging() {
            int status = battery().getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full battery counts as charging; every other status, including an unknown one,
            // gives false.
            return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        }

        /** wifi, mobile or none. */
        public String getNetwork() {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, or one that is not connected, reports none; any connected type
            // other than wifi reports mobile.
            if (info == null || !info.isConnected()) return "none";
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        }
    }
}
