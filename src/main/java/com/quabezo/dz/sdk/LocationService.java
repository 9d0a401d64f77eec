/*
 * Gets a single location fix and sends its latitude and longitude to Unity as a GPS answer.
 * initLocation must run before startLocation. startLocation checks permissions, picks the best
 * enabled provider and registers a one-shot listener on the main looper. When neither location
 * permission is held, it only requests them and returns, so the caller must call startLocation
 * again once they are granted.
 */
package com.quabezo.dz.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.quabezo.dz.sdk.protocal.ProtocalRespond;

/** One location fix from Android's LocationManager, answered to Unity as type GPS. */
public class LocationService {
    private static final int REQUEST_CODE = 1546;
    private final Activity activity;
    private LocationManager locationManager;

    public LocationService(Activity activity) {
        this.activity = activity;
    }

    public void initLocation() {
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public void startLocation() {
        startLocation(activity);
    }

    /**
     * Permissions are checked and requested on the given activity, but the fix still comes from
     * the manager that initLocation got from the constructor's activity.
     */
    public void startLocation(Activity activity) {
        // Either fine or coarse permission is enough; only when both are missing are both
        // requested.
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE);
            return;
        }
        // An empty Criteria with enabledOnly true takes any enabled provider; with every provider
        // off the result is null.
        String provider = locationManager.getBestProvider(new Criteria(), true);
        if (provider == null) {
            Log.d(SdkServer.TAG, "no location provider enabled");
            return;
        }
        // requestSingleUpdate delivers one fix and then stops, and running the callback on the
        // main looper sends the answer from the main thread.
        locationManager.requestSingleUpdate(provider, location -> {
            JSONObject json = new JSONObject();
            json.put("latitude", location.getLatitude());
            json.put("longitude", location.getLongitude());
            ProtocalRespond protocalRespond = new ProtocalRespond();
            protocalRespond.setType(SdkServer.GPS);
            protocalRespond.setContent(json.toJSONString());
            SdkServer.CallRespond(JSONObject.toJSONString(protocalRespond));
        }, Looper.getMainLooper());
    }
}
