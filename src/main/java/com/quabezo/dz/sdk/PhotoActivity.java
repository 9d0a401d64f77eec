/*
 * Runs a one-shot image pick. onCreate opens the picker, and the result handler copies the chosen
 * image into the cache folder under the name from the "content" extra. It then hands Unity the
 * copy's absolute path and finishes. A cancelled pick or a failed copy sends nothing, but the
 * activity still finishes.
 */
package com.quabezo.dz.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Opens the system's image picker and hands Unity a copy of the picked image, named by "content". */
public class PhotoActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            // An existing file of the same name is overwritten, so repeated picks under one name
            // keep only the latest image.
            File file = new File(getCacheDir(), getIntent().getStringExtra("content"));
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) out.write(buffer, 0, len);
                // Reached only after the whole stream is copied; an exception during the copy
                // skips it, and Unity gets no path.
                SdkServer.GetImgPath(file.getAbsolutePath());
            } catch (Exception e) {
                Log.e(SdkServer.TAG, "copy image failed", e);
            }
        }
        finish();
    }
}
