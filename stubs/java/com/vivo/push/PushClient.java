// Stand-in for vivo's push SDK (a push service, not rebuilt). There is no vivo push service on
// this phone, so turning push on answers a non-zero state and there is no regId.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    private static PushClient instance;

    public static PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(101);
    }

    public String getRegId() {
        return null;
    }
}
