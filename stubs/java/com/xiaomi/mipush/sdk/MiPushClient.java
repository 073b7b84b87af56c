// Stand-in for Xiaomi's push SDK (a push service, not rebuilt). registerPush hands out this
// phone's registration id, kept across starts, and delivers the register result to the app's
// own PushMessageReceiver with the broadcast the manifest declares it for.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appID, String appKey) {
        Context app = context.getApplicationContext();
        Intent intent = new Intent(PushMessageReceiver.ACTION).setPackage(app.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, COMMAND_REGISTER);
        ArrayList<String> arguments = new ArrayList<String>();
        if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(appKey)) {
            intent.putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, ErrorCode.ERROR_INVALID_PAYLOAD);
        } else {
            SharedPreferences sp = app.getSharedPreferences("mipush", Context.MODE_PRIVATE);
            String regId = sp.getString(appID, null);
            if (regId == null) {
                regId = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString(appID, regId).commit();
            }
            arguments.add(regId);
            intent.putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, ErrorCode.SUCCESS);
        }
        intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_ARGUMENTS, arguments);
        app.sendBroadcast(intent);
    }
}
