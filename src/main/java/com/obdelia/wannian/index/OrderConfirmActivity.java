/*
 * Runs the order confirmation page from a local asset and completes payment through WeChat or
 * Alipay when the page asks for it. onCreate reads the login values and user id from MyApplication
 * and the goodsCode and goodsTypeName extras, then exposes them through the "Android" bridge. For
 * WeChat, the page calls goWxPay with the signed request fields; they are handed to the WeChat SDK
 * and the activity then finishes. For Alipay, goAliPay passes an order string that is paid on a
 * worker thread; the result map comes back through mHandler and is read by PayResult.
 * updateGouWuChe sets RESULT_OK for the activity that started this one.
 */
package com.obdelia.wannian.index;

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
import com.obdelia.wannian.myApplication.MyApplication;
import com.obdelia.wannian.ui.MyOrdersActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class OrderConfirmActivity extends Activity {

    private ImageButton headerBack;
    private TextView headerTitle;
    private WebView webView;
    private Context mContext;
    private RequestQueue mainQueue;
    private String Userid;
    private String Loginnum;
    private String Loginpwd;
    private String LoginType;
    private String goodsCode;
    private String goodsTypeName;
    /**
     * This is the what code of the message that carries the Alipay result from the worker thread
     * to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.headerBack) {
                finish();
            }

        }
    };
    /**
     * The Handler is created during activity construction on the main thread, so the no-arg
     * Handler is bound to the main looper. handleMessage therefore runs on the main thread, where
     * it can show toasts and start activities.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by payV2. PayResult accepts a null map and
                    // leaves all its fields null.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                       Toast.makeText(mContext,"支付成功",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(mContext, MyOrdersActivity.class);
                        startActivity(intent);
                        finish();


                    } else {
                        // finish() only schedules the close, so the toast after it still shows,
                        // using mContext, which remains set.
                        finish();
                        Toast.makeText(mContext,"支付失败",Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_activity);
        // This must be set before any payment result arrives, because mHandler uses mContext for
        // its toasts and for the orders intent.
        mContext = this;
        mainQueue = Volley.newRequestQueue(this);
        this.headerBack = findViewById(R.id.headerBack);
        this.headerBack.setOnClickListener(clickListener);
        this.headerTitle = findViewById(R.id.headerTitle);
        this.headerTitle.setText("立即下单");
        MyApplication myApplication = (MyApplication) getApplication();
        this.Loginnum = myApplication.getLoginnum();
        this.Loginpwd = myApplication.getLoginpwd();
        this.LoginType = myApplication.getLoginType();
        this.Userid = myApplication.getUserid();
        Intent intent = getIntent();
        this.goodsCode = intent.getStringExtra("goodsCode");
        this.goodsTypeName = intent.getStringExtra("goodsTypeName");
        this.webView = findViewById(R.id.orderConfirm);
        WebSettings webSettings = this.webView.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true); //允许webview使用js。进行初始化
        webSettings.setDomStorageEnabled(true);
        // 设置application Cache的路径
        webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        // 开启application Cache
        webSettings.setAppCacheEnabled(true);
        this.webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        this.webView.loadUrl("file:///android_asset/www/Itcarev5/html/orderConfirm/orderConfirm.html");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Volley queue created in onCreate, so its dispatcher threads end with the
        // activity.
        mainQueue.stop();
    }

    //微信支付：
    private void wxPay(String appId,String mchId,String prepayId,String wxpackage,String nonceStr,String timeStamp,String sign){
        Log.e("微信：",appId);
        try {
            // Passing true asks the SDK to check the app signature. registerApp runs with the same
            // appId before sendReq.
            IWXAPI api = WXAPIFactory.createWXAPI(OrderConfirmActivity.this, appId, true);
            api.registerApp(appId);
            PayReq request = new PayReq();
            request.appId = appId;
            // mchId goes into partnerId and wxpackage into packageValue, so the page must pass the
            // seven values in the order goWxPay declares.
            request.partnerId = mchId;
            request.prepayId = prepayId;
            request.nonceStr = nonceStr;
            request.timeStamp = timeStamp;
            request.packageValue = wxpackage;
            request.sign = sign;
            api.sendReq(request);
            // The activity closes as soon as the request is sent, so this class handles no WeChat
            // payment result. If any earlier step throws, finish is skipped and the exception is
            // only printed.
            finish();

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //支付宝支付：
    private void aliPay(final String orderInfo){
        try {
            // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its true
            // argument asks the SDK to show its loading indicator.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(OrderConfirmActivity.this);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Log.e("msp", result.toString());

                    // The result goes back as an SDK_PAY_FLAG message, so handleMessage processes
                    // it on the main thread.
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            // 在新线程中发起支付
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Copies the three known keys from the payV2 map and skips any others. For example, the map
     * {resultStatus=9000, memo=m, result=r} gives getResultStatus() "9000", and toString returns
     * "resultStatus={9000};memo={m};result={r}".
     */
    public class PayResult {
        private String resultStatus;
        private String result;
        private String memo;

        public PayResult(Map<String, String> rawResult) {
            // A null map returns early and leaves all three fields null, which handleMessage
            // treats as a failed payment.
            if (rawResult == null) {
                return;
            }

            // Keys are matched exactly, including case, so a key spelled differently leaves its
            // field null.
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
            return "resultStatus={" + resultStatus + "};memo=" + "{" + memo
                    + "};result={" + result + "}";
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
    * Page script calls these methods on a WebView background thread. The pay methods forward
    * directly to wxPay and aliPay from that thread.
    */
   private  class WebAppInterface{
       Context context;
       Intent intent = new Intent();
       public WebAppInterface(Context c) {
           this.context = c;
       }

       @JavascriptInterface
       public String getLoginnum(){

           return Loginnum;
       }
        //向前台传入用户id
       @JavascriptInterface
       public String getUserid(){
           return Userid;
       }

       @JavascriptInterface
       public String getLoginpwd(){
           return Loginpwd;
       }

       @JavascriptInterface
       public String getLoginType(){
           return LoginType;
       }
       //获取goodsCode的值
       @JavascriptInterface
       public String getGoodsCode(){
           return goodsCode;
       }
        //获取goodsTypeName的值
       @JavascriptInterface
       public String getGoodsTypeName(){
           return goodsTypeName;
       }
        //更新购物车
       @JavascriptInterface
       public void updateGouWuChe(){
           // Only sets the result code. An activity that started this one with
           // startActivityForResult receives RESULT_OK when this one finishes.
           setResult(RESULT_OK);
       }
       @JavascriptInterface
       public void goWxPay(String appId,String mchId,String prepayId,String wxpackage,String nonceStr,String timeStamp,String sign){
           wxPay(appId,mchId,prepayId,wxpackage,nonceStr,timeStamp,sign);
       }

       @JavascriptInterface
       public void goAliPay(String orderInfo){
           aliPay(orderInfo);
       }
       @JavascriptInterface
       public void sendMyOrders(){
           // Reuses the bridge's single Intent, changing only its target class.
           intent.setClass(context, MyOrdersActivity.class);
           startActivity(intent);
       }

    }
}
