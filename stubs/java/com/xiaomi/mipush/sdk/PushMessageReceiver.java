// Stand-in for Xiaomi's push SDK: the receiver an app extends and declares for ACTION; it turns
// the push service's broadcast into onReceiveRegisterResult.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_COMMAND = "command";
    static final String EXTRA_RESULT_CODE = "resultCode";
    static final String EXTRA_ARGUMENTS = "commandArguments";

    @Override
    public final void onReceive(Context context, Intent intent) {
        MiPushCommandMessage message = new MiPushCommandMessage(intent.getStringExtra(EXTRA_COMMAND),
                intent.getLongExtra(EXTRA_RESULT_CODE, -1L), intent.getStringArrayListExtra(EXTRA_ARGUMENTS));
        onReceiveRegisterResult(context, message);
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
