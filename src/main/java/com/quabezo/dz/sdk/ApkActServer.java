/*
 * Starts the system package installer for the APK whose file path arrives in the "content" extra,
 * then finishes at once so this activity never stays on screen.
 */
package com.quabezo.dz.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import java.io.File;

/** Hands the APK at the "content" path to the system installer. */
public class ApkActServer extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File apk = new File(getIntent().getStringExtra("content"));
        // The authority is the package name plus ".fileprovider", and getUriForFile throws unless
        // a FileProvider with that authority covers the APK's folder.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK starts it in its
        // own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
