/*
 * Acts only on the result of a register command; results of other commands are logged and dropped.
 * On success the first command argument goes out as the "token" extra. Any other result code hands
 * the context to denglu_ac.reInitPush.
 */
package com.obdelia.wannian.RegisterLogin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 小米推送接收器. The register result's id goes to denglu_ac's TokenReceiver as
 * "xiaomi_get_token_tag"; a failed registration is tried again.
 */
public class XiaomiMessageReceiver extends PushMessageReceiver {
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.e("小米注册结果", String.valueOf(message));
        if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                Intent intent = new Intent("xiaomi_get_token_tag");
                // Reads the first argument, so a successful register result must carry at least
                // one.
                intent.putExtra("token", message.getCommandArguments().get(0));
                context.sendBroadcast(intent);
            } else {
                denglu_ac.reInitPush(context);
            }
        }
    }
}
