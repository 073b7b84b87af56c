/*
 * Hosts a second order list page in a WebView and adds payment: the page script can open an order
 * or goods detail screen, or start a WeChat or Alipay payment using values it supplies. WeChat
 * payment is sent to the WeChat SDK as a PayReq, and that path ends once the request is sent.
 * Alipay runs payV2 on a new background thread and posts the result map to mHandler as an
 * SDK_PAY_FLAG message. The handler wraps the map in PayResult, shows a success or failure toast,
 * and on success restarts this activity so the page loads again. A Volley queue is created in
 * onCreate and stopped in onDestroy.
 */
package com.obdelia.wannian.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obdelia.wannian.R;
import com.obdelia.wannian.index.IndexToGoodsDetailActivity;
import com.obdelia.wannian.myApplication.MyApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class MyOrdersActivity extends Activity {

    private ImageButton headerBack;
    private TextView headerTitle;

    private Context mContext;
    public String Loginnum;
    private WebView webView;
    /**
     * Value of what that the Alipay worker thread puts on its result message; mHandler acts only
     * on messages carrying it.
     */
    private static final int SDK_PAY_FLAG = 1;
    private RequestQueue mainQueue;

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.headerBack:
                    MyOrdersActivity.this.finish();
                    break;
            }
        }
    };

    /**
     * The no-argument Handler binds to the thread that builds the activity, which is the main
     * thread. handleMessage therefore runs there and may show toasts and restart the activity,
     * even though the payment result comes from a worker thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The unchecked cast relies on aliPay being the only sender of SDK_PAY_FLAG in
                    // this class, and it always puts a Map<String, String> into obj.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // TextUtils.equals accepts a null status, for example when the map had no
                    // resultStatus key, and treats it as not equal. So null, and any string other
                    // than exactly "9000", takes the failure branch.
                    if (TextUtils.equals(resultStatus, "9000")) {//支付成功
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                        refresh();
                    } else {//支付失败
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        // Kept for the handler's toasts and for the Alipay thread, which casts it back to Activity
        // to build PayTask.
        mContext = this;
        mainQueue=Volley.newRequestQueue(MyOrdersActivity.this);
        headerBack = findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("我的订单");
        MyApplication myApplication = (MyApplication) getApplication();
        Loginnum = myApplication.getLoginnum();
        webView = findViewById(R.id.myOrders);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Registered before loadUrl so that the page script can reach the bridge object named
        // Android on its first run.
        webView.addJavascriptInterface(new WebAppInterface(MyOrdersActivity.this), "Android");
        webView.loadUrl("file:///android_asset/www/Itcarev5/ui/myOrder/myorder.html");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue created in onCreate when the activity is destroyed.
        mainQueue.stop();
    }

    //前台通过Android.来调用本地方法
    private class WebAppInterface {
        Context context;
        Intent intent;

        public WebAppInterface(Context c) {
            intent = new Intent();
            context = c;
        }

        @JavascriptInterface
        public String getLoginnum() {
            return Loginnum;
        }

        @JavascriptInterface
        public void sendOrderDetail(String code) {
            // Uses the same "Orderid" key that OrderDetailsActivity reads; the shared Intent's
            // target and extra are overwritten on each call.
            intent.setClass(context, OrderDetailsActivity.class);
            intent.putExtra("Orderid", code);
            startActivity(intent);
        }

        @JavascriptInterface
        public void sendIndexToGoodsDetail(String goodsCode) {
            // Reuses the same Intent object as sendOrderDetail; only the extras that have been set
            // stay on it, so after an order call the "Orderid" extra is still present.
            intent.setClass(context, IndexToGoodsDetailActivity.class);
            intent.putExtra("goodsId", goodsCode);
            startActivity(intent);
        }

        @JavascriptInterface
        public void goWxPay(String appid, String partnerid, String prepayid
                ,String packageStr, String noncestr, String timestamp,
                 String sign) {
           // Nothing is checked or computed here; all seven strings from the page go to wxPay in
           // the same order, including the ready-made sign.
           wxPay(appid, partnerid, prepayid,packageStr, noncestr, timestamp,sign);
        }
        @JavascriptInterface
        public void goAliPay(String ali_sign){
            aliPay(ali_sign);
        }
    }

    private void wxPay(String appid,String partnerid,String prepayid
            ,String packageStr,String noncestr,String timestamp,String sign){
        Log.e("微信：" ,appid);
        try {
            // Builds an API object for the appid the page supplied and registers it, then sends a
            // PayReq filled field by field, with packageStr placed in packageValue. Any exception
            // from these SDK calls is caught below and only printed.
            IWXAPI api = WXAPIFactory.createWXAPI(this, appid, true); // 初始化微信api
            api.registerApp(appid);

            PayReq request = new PayReq();
            request.appId = appid;
            request.partnerId =  partnerid;
            request.prepayId= prepayid;
            request.nonceStr= noncestr;
            request.timeStamp= timestamp;
            request.packageValue = packageStr;
            request.sign= sign;
            api.sendReq(request);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void aliPay(final String sign){
        try {
            // payV2 waits for the user to finish paying, so it runs on a new thread, and the
            // result goes back to the UI thread through mHandler. The surrounding try only covers
            // creating and starting the thread, not exceptions thrown inside run().
            final Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask((Activity)mContext);
                    Map<String, String> result = alipay.payV2(sign, true);
                    Log.e("msp", result.toString());

                    // Carries the raw result map as obj, tagged with SDK_PAY_FLAG so that
                    // handleMessage picks the payment branch.
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Picks out the three known keys, resultStatus, result and memo, from the Alipay result map
     * and ignores all other keys. A null map leaves all three fields null.
     */
    public class PayResult {
        private String resultStatus;
        private String result;
        private String memo;

        public PayResult(Map<String, String> rawResult) {
            if (rawResult == null) {
                return;
            }

            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }
        }

        @Override
        public String toString() {
            // append on a null String writes the text "null". For example, status "S", no memo and
            // result "R" give resultStatus={S};memo={null};result={R}.
            StringBuilder sb = new StringBuilder();
            sb.append("resultStatus={").append(resultStatus).append("};memo={")
                    .append(memo).append("};result={").append(result).append("}");
            return sb.toString();
        }

        /**
         * @return the resultStatus
         */
        public String getResultStatus() {
            return resultStatus;
        }

        /**
         * @return the memo
         */
        public String getMemo() {
            return memo;
        }

        /**
         * @return the result
         */
        public String getResult() {
            return result;
        }
    }


   /**
    * Finishes this instance first and then starts a new one. The new one runs onCreate again and
    * reloads the page from the asset, so the page is loaded anew after a successful payment.
    */
   private void refresh(){
       finish();
       Intent intent=new Intent(MyOrdersActivity.this,MyOrdersActivity.class);
       startActivity(intent);
    }
}
