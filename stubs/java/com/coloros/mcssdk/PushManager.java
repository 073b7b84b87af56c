// Stand-in for OPPO's push SDK (a push service, not rebuilt). There is no OPPO push service on
// this phone, so a registration answers with an error code and no id.
package com.coloros.mcssdk;

import android.content.Context;

import com.coloros.mcssdk.callback.PushCallback;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        callback.onRegister(-1, null);
    }
}
