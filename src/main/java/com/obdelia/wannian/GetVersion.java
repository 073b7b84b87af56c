/*
 * Reads the versionName of this app's own package; any failure is printed and yields an empty
 * string instead of an exception.
 */
package com.obdelia.wannian;

import android.content.Context;

public class GetVersion {
    //获取版本名称
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
