// Stand-in for Huawei's push SDK (a push service, not rebuilt). With no HMS core on this phone no
// token is handed out: getToken answers an empty one, as HMS does when a token comes later.
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {
    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) {
        return "";
    }
}
