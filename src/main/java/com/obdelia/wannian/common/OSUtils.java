package com.obdelia.wannian.common;

import android.os.Build;

/**
 * Names the phone's maker, which the server uses to pick the push channel for the login's regId.
 */
public class OSUtils {
    public static String getOSName() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("xiaomi")) {
            return "xiaomi";
        }
        if (maker.contains("huawei") || maker.contains("honor")) {
            return "huawei";
        }
        if (maker.contains("oppo")) {
            return "oppo";
        }
        if (maker.contains("vivo")) {
            return "vivo";
        }
        return "other";
    }
}
