package com.quabezo.dz.sdk.notch;

import android.content.Context;

/** The status bar's height in pixels on a MIUI device with a notch, else 0. */
public class XiaomiNotchSizeUtil {
    public static int getNotchStatusbarheight(Context context) {
        try {
            Object notch = Class.forName("android.os.SystemProperties")
                    .getMethod("getInt", String.class, int.class).invoke(null, "ro.miui.notch", 0);
            if ((Integer) notch != 1) return 0;
        } catch (Exception e) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
