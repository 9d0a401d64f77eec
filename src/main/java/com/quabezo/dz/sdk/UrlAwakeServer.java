package com.quabezo.dz.sdk;

import android.app.Activity;
import android.net.Uri;

/** Hands Unity the URL that the game's activity was opened with. */
public class UrlAwakeServer {
    private Activity activity;

    public void register(Activity activity) {
        this.activity = activity;
    }

    public void OnPraseUrl() {
        Uri uri = activity.getIntent().getData();
        if (uri != null) {
            SdkServer.GetUrlInfo(uri.toString());
        }
    }
}
