/*
 * Shows an order's details in a WebView, where the page script reads the stored login values and
 * the order id through the bridge named Android. The id comes from the "Orderid" extra, which the
 * order list screens set in sendOrderDetails and sendOrderDetail. onCreate copies the id and the
 * login values into public fields before the page loads. This bridge only returns values and
 * starts no other screen, so it holds no Intent.
 */
package com.obdelia.wannian.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdelia.wannian.R;
import com.obdelia.wannian.myApplication.MyApplication;

public class OrderDetailsActivity extends Activity {

    private ImageButton headerBack;
    private TextView headerTitle;
    public String Loginnum, Loginpwd, LoginType;
    private WebView webView;
    /**
     * Set once in onCreate from the starting Intent and returned to the page by getOrderid.
     */
    public String Orderid;


    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only headerBack is handled; any other view's click falls through.
            switch (v.getId()) {
                case R.id.headerBack:
                    OrderDetailsActivity.this.finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        headerBack = findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("订单详情");
        MyApplication myApplication = (MyApplication) getApplication();
        Loginnum = myApplication.getLoginnum();
        Loginpwd = myApplication.getLoginpwd();
        LoginType = myApplication.getLoginType();
        Intent intent = getIntent();
        // The key must be exactly "Orderid", a capital O followed by lowercase "rderid", to match
        // the order list screens. If the extra is absent the field becomes null, and getOrderid
        // returns null.
        Orderid = intent.getStringExtra("Orderid");
        webView = findViewById(R.id.orderDetails);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Registered before loadUrl so the page's scripts find the Android object on their first
        // run.
        webView.addJavascriptInterface(new WebAppInterface(OrderDetailsActivity.this), "Android");
        webView.loadUrl("file:///android_asset/www/Itcarev5/ui/orderDetails.html");
    }

    //前台通过Android.来调用本地方法
    private class WebAppInterface {
        /**
         * Stored but not read by any bridge method shown here; each getter returns the outer
         * activity's fields.
         */
        Context context;

        public WebAppInterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public String getLoginnum() {
            return Loginnum;
        }

        @JavascriptInterface
        public String getLoginpwd() {
            return Loginpwd;
        }

        @JavascriptInterface
        public String getLoginType() {
            return LoginType;
        }
        @JavascriptInterface
        public String getOrderid(){
            return Orderid;
        }
    }
}
