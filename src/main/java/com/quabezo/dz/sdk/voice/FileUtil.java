package com.quabezo.dz.sdk.voice;

import com.unity3d.player.UnityPlayer;

import java.io.File;

/** Folders in the app's cache. */
public class FileUtil {
    /** The folder's absolute path, made when missing. */
    public static String getCacheFilePath(String folder) {
        File dir = new File(UnityPlayer.currentActivity.getCacheDir(), folder);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static void clearAllFile(String folder) {
        File[] files = new File(getCacheFilePath(folder)).listFiles();
        if (files != null) {
            for (File file : files) file.delete();
        }
    }
}
