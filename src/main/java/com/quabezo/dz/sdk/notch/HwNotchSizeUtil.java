/*
 * Looks up the vendor notch class by reflection through the context's class loader. When the class
 * is absent, or on any other failure, it reports no notch and a {0, 0} size.
 */
package com.quabezo.dz.sdk.notch;

import android.content.Context;

/** Asks Huawei's notch API, where the device has it. */
public class HwNotchSizeUtil {
    public static boolean hasNotchInScreen(Context context) {
        try {
            return (Boolean) call(context, "hasNotchInScreen");
        } catch (Exception e) {
            return false;
        }
    }

    /** {width, height} of the notch. */
    public static int[] getNotchSize(Context context) {
        try {
            return (int[]) call(context, "getNotchSize");
        } catch (Exception e) {
            return new int[]{0, 0};
        }
    }

    private static Object call(Context context, String method) throws Exception {
        Class<?> util = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
        // Each method is found by name with no parameters and invoked with the Class object as the
        // target.
        return util.getMethod(method).invoke(util);
    }
}
