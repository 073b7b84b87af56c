/*
 * Builds request addresses by appending an api name to HTTP_URL. Signs requests with the uppercase
 * hex MD5 of a time string followed by a key; getSign and getSignTest differ only in which key
 * they use. Also clears a named preference file and registers receivers for the app's own
 * broadcasts.
 */
package com.obdelia.wannian.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Values every request to the server needs: its address, a time string and that string's
 * signature.
 */
public class MyCommon {
    //服务器地址
    public static final String HTTP_URL = "http://127.0.0.1:8090/";
    //签名密钥
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private static final String SIGN_KEY_TEST = "YOUR_SIGN_KEY_TEST";

    public static String getHttpUrl(String api) {
        // api is appended as given, with no slash added, because HTTP_URL already ends in one.
        return HTTP_URL + api;
    }

    public static String getTimestr() {
        // Fourteen digits, from year down to second, in the device's default time zone. A
        // signature only matches the exact string it was made from.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    public static String getSign(String timestr) {
        return md5(timestr + SIGN_KEY);
    }

    public static String getSignTest(String timestr) {
        return md5(timestr + SIGN_KEY_TEST);
    }

    //清空SharedPreferences
    public static void clear_sp(Activity activity, String name) {
        // clear removes every key of that file, and commit writes the change before returning.
        activity.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
    }

    //注册只接收本应用广播的接收器：Android 13 起不导出，之前要求只有本应用持有的签名权限
    public static void registerOwnReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, context.getPackageName() + ".permission.OWN_BROADCAST", null);
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // %02X prints two hex digits for a byte even when it is negative, because the
                // formatter adds 256 first. A 16-byte digest therefore always gives 32 characters.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked exceptions from the digest lookup or the encoding are rethrown unchecked, so
            // callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
