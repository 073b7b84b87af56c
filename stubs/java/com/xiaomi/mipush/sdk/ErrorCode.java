// Stand-in for Xiaomi's push SDK: result codes.
package com.xiaomi.mipush.sdk;

public class ErrorCode {
    public static final long SUCCESS = 0L;
    public static final long ERROR_INVALID_PAYLOAD = 70000001L;
}
