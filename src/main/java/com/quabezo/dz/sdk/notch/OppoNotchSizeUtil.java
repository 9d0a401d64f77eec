package com.quabezo.dz.sdk.notch;

/** Asks vivo's feature API whether the screen has a notch (feature 0x20). */
public class OppoNotchSizeUtil {
    public static boolean isVivoNotch() {
        try {
            Class<?> feature = Class.forName("android.util.FtFeature");
            return (Boolean) feature.getMethod("isFeatureSupport", int.class).invoke(feature, 0x20);
        } catch (Exception e) {
            return false;
        }
    }
}
