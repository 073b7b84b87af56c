/*
 * Each call makes and registers a fresh WeChat API object for appId. It wraps webUrl, title and
 * content in a web page message with an optional thumbnail and sends it to a single chat
 * (WXSceneSession). Whether sendReq succeeded is only logged, so callers get no result back.
 */
package com.obdelia.wannian.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a web page to a WeChat chat through the WeChat SDK.
 */
public class WxShareUtils {
    /**
     * 分享网页
     * thumbBmp is the page's thumbnail, or null for none.
     */
    public static void shareWeb(Context context, String appId, String webUrl, String title, String content, Bitmap thumbBmp) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        if (thumbBmp != null) {
            msg.setThumbImage(thumbBmp);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time in milliseconds keeps each transaction id distinct between calls.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        boolean sent = api.sendReq(req);
        Log.e("微信分享", String.valueOf(sent));
    }
}
