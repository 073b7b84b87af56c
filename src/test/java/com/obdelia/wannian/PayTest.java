/*
 * Drives payment and sharing through the app's screens: a cart page's sendCardPay opens order
 * confirmation, whose page starts WeChat Pay or Alipay, and the WeChat entry activity reacts to
 * the answers WeChat sends back. Page calls go through AppTestSupport.bridge, and next() takes one
 * started intent off the application's shadow, or gives null when none is left. WeChat is faked by
 * installing a package that the SDK accepts, and Alipay's result is posted straight to a screen's
 * mHandler.
 */
package com.obdelia.wannian;

import static com.obdelia.wannian.AppTestSupport.bridge;
import static com.obdelia.wannian.AppTestSupport.loggedIn;
import static com.obdelia.wannian.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.obdelia.wannian.index.OrderConfirmActivity;
import com.obdelia.wannian.ui.MyOrdersActivity;
import com.obdelia.wannian.ui.MyShareActivity;
import com.obdelia.wannian.ui.ShoppingCardActivity;
import com.obdelia.wannian.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Joins the short class name and one string extra: an intent for
     * com.obdelia.wannian.ui.MyOrdersActivity with no such extra gives ".ui.MyOrdersActivity
     * null", where the leading dot marks a class inside the app's package.
     */
    private static String opened(String extra) {
        Intent i = next();
        return i.getComponent().getShortClassName() + " " + i.getStringExtra(extra);
    }

    private static WebView page(Activity a, int id) {
        return (WebView) a.findViewById(id);
    }

    /** WeChat as the SDK checks it: com.tencent.mm with its signing key and its pay entry meta-data. */
    private static void weChatInstalled() throws Exception {
        // Reads the SDK's own expected signature by reflection, so the fake package is signed with
        // whatever value that constant holds.
        Field key = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        key.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[] {new Signature((String) key.get(null))};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new Bundle();
        // sentPayReq expects WeChat's pay intent to target this class name, as
        // com.tencent.mm/wx.PayUI.
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "wx.PayUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /**
     * Call only after weChatInstalled. Sends goWxPay with seven values and rebuilds the PayReq
     * from the started intent's extras; the first test shows them landing in appId, partnerId,
     * prepayId, packageValue, nonceStr, timeStamp and sign, in that order.
     */
    private static PayReq sentPayReq(WebView page) throws Exception {
        bridge(page, "goWxPay", "wxapp1", "mch1", "prep1", "Sign=WXPay", "nonce1", "1700000000", "sign1");
        Intent sent = next();
        assertEquals("com.tencent.mm/wx.PayUI", sent.getComponent().flattenToString());
        PayReq req = new PayReq();
        req.fromBundle(sent.getExtras());
        return req;
    }

    /**
     * Calls loggedIn, opens the cart and has its page send sendCardPay; the intent this starts is
     * used to build OrderConfirmActivity, so whatever extras the cart put on it reach that screen.
     */
    private static OrderConfirmActivity checkout() throws Exception {
        loggedIn();
        ShoppingCardActivity cart = Robolectric.buildActivity(ShoppingCardActivity.class).setup().get();
        bridge(page(cart, R.id.shoppingCard), "sendCardPay");
        return Robolectric.buildActivity(OrderConfirmActivity.class, next()).setup().get();
    }

    /** Hands the screen's handler the answer payV2 gives for a paid order. */
    private static void alipayAnswers9000(Activity a) throws Exception {
        // getDeclaredField looks only at the activity's own class, so the screen must declare
        // mHandler itself. Message 1 carries a map with resultStatus 9000, and idling the main
        // looper delivers it before any toast is read.
        Field f = a.getClass().getDeclaredField("mHandler");
        f.setAccessible(true);
        Handler h = (Handler) f.get(a);
        h.sendMessage(h.obtainMessage(1, Collections.singletonMap("resultStatus", "9000")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void checkoutHandsThePageItsValuesAndSendsWeChatPay() throws Exception {
        OrderConfirmActivity c = checkout();
        WebView p = page(c, R.id.orderConfirm);
        assertEquals("13800000001 1001", bridge(p, "getLoginnum") + " " + bridge(p, "getUserid"));
        bridge(p, "sendMyOrders");
        assertEquals(".ui.MyOrdersActivity null", opened(""));
        weChatInstalled();
        PayReq req = sentPayReq(p);
        assertEquals("wxapp1 mch1 prep1 Sign=WXPay nonce1 1700000000 sign1", String.join(" ", req.appId,
                req.partnerId, req.prepayId, req.packageValue, req.nonceStr, req.timeStamp, req.sign));
        assertTrue(c.isFinishing());
    }

    @Test
    public void checkoutAlipayFailsOrSucceeds() throws Exception {
        OrderConfirmActivity c = checkout();
        bridge(page(c, R.id.orderConfirm), "goAliPay", "app_id=1&sign=x");
        // The failure's toast and the finish are awaited with waitFor instead of being read at
        // once.
        waitFor(c::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The first screen is already finishing, so the success path needs a fresh checkout.
        c = checkout();
        alipayAnswers9000(c);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(".ui.MyOrdersActivity null", opened(""));
        assertTrue(c.isFinishing());
    }

    @Test
    public void myOrdersOpensDetailsAndPays() throws Exception {
        // MyOrdersActivity is built from the intent that order confirmation's sendMyOrders starts.
        bridge(page(checkout(), R.id.orderConfirm), "sendMyOrders");
        MyOrdersActivity o = Robolectric.buildActivity(MyOrdersActivity.class, next()).setup().get();
        WebView p = page(o, R.id.myOrders);
        bridge(p, "sendOrderDetail", "O1");
        // Order ids travel in the Orderid extra, and goods ids in goodsId.
        assertEquals(".ui.OrderDetailsActivity O1", opened("Orderid"));
        bridge(p, "sendIndexToGoodsDetail", "G1");
        assertEquals(".index.IndexToGoodsDetailActivity G1", opened("goodsId"));
        weChatInstalled();
        assertEquals("prep1", sentPayReq(p).prepayId);
        bridge(p, "goAliPay", "app_id=1&sign=x");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Unlike order confirmation, a failed Alipay payment leaves the orders list open; a paid
        // one closes it and starts a fresh MyOrdersActivity.
        assertFalse(o.isFinishing());
        alipayAnswers9000(o);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(o.isFinishing());
        assertEquals(".ui.MyOrdersActivity null", opened(""));
    }

    /** The Intent WeChat starts with its answer: the SDK's own channel, and WeChat's token. */
    private static WXPayEntryActivity weChatAnswers(BaseResp resp) {
        Context app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // send starts the target activity with the response bundle, as WeChat would, and next()
        // then takes that intent.
        MMessageActV2.send(app, args);
        // Clearing toasts here means the latest toast can only come from the entry activity built
        // below.
        ShadowToast.reset();
        Intent answer = next().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
    }

    @Test
    public void weChatAnswersPayAndShare() {
        // A new PayResp has errCode 0, the success code, so the entry activity reports success and
        // opens MyOrderActivity, the singular screen, not MyOrdersActivity.
        assertTrue(weChatAnswers(new PayResp()).isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(".ui.MyOrderActivity null", opened(""));
        PayResp cancel = new PayResp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(weChatAnswers(cancel).isFinishing());
        assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        // A share answer with ERR_COMM gives its own share-failure toast; every answer here
        // finishes the entry activity.
        share.errCode = BaseResp.ErrCode.ERR_COMM;
        assertTrue(weChatAnswers(share).isFinishing());
        assertEquals("分享操作失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheInvitationPage() throws Exception {
        weChatInstalled();
        loggedIn();
        MyShareActivity s = Robolectric.buildActivity(MyShareActivity.class).setup().get();
        // The invitation code INV42 is appended to the register link as its code parameter; the
        // link, title and description are joined one space apart so a single comparison checks all
        // three.
        bridge(page(s, R.id.myShare), "share", "INV42");
        Intent sent = next();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
        assertEquals("http://m.app.example/Home/Regzxwn?code=INV42 智享万年分享注册得积分 我正在使用智享万年app,赶紧跟我一起来体验吧",
                ((WXWebpageObject) req.message.mediaObject).webpageUrl + " " + req.message.title + " " + req.message.description);
    }
}
