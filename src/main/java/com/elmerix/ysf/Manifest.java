package com.elmerix.ysf;

public final class Manifest {
    /**
     * The permission string uses the com.quabezo.dz prefix, not this package's.
     */
    public static final class permission {
        /**
         * 极光推送自定义消息权限
         */
        public static final String JPUSH_MESSAGE = "com.quabezo.dz.permission.JPUSH_MESSAGE";
    }
}
