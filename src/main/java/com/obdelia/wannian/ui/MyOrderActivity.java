/*
 * Shows an order list page bundled in the app's assets inside a WebView, and lets the page script
 * read the stored login values and open an order's detail screen. onCreate copies the login
 * number, password and type from the application object into public fields before the page loads.
 * The bridge getters return those copies, so a later change in the application object is not seen
 * until the activity is created again. sendOrderDetails passes the chosen id under the extra key
 * "Orderid", which OrderDetailsActivity reads back under that same key.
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

public class MyOrderActivity extends Activity {

    private ImageButton headerBack;
    private TextView headerTitle;
    public String Loginnum, Loginpwd, LoginType;
    private WebView webView;

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the headerBack id is handled; a click from any other view falls through the
            // switch and does nothing.
            switch (v.getId()) {
                case R.id.headerBack:
                    MyOrderActivity.this.finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        headerBack = findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("我的订单");
        MyApplication myApplication = (MyApplication) getApplication();
        Loginnum = myApplication.getLoginnum();
        Loginpwd = myApplication.getLoginpwd();
        LoginType = myApplication.getLoginType();
        webView = findViewById(R.id.myOrder);
        WebSettings webSettings = webView.getSettings();
        // The page's own script, and therefore every call it makes through the bridge, only runs
        // with JavaScript switched on.
        webSettings.setJavaScriptEnabled(true);
        // Registered before loadUrl so that the object named Android already exists when the
        // page's scripts first run; only methods marked @JavascriptInterface are visible to the
        // page.
        webView.addJavascriptInterface(new WebAppInterface(MyOrderActivity.this), "Android");
        webView.loadUrl("file:///android_asset/www/Itcarev5/ui/w_myorder.html");
    }

    //前台通过Android.来调用本地方法
    private class WebAppInterface {
        Context context;
        /**
         * One Intent per bridge object, reused: each sendOrderDetails call sets the target class
         * again and overwrites the "Orderid" extra before starting the activity.
         */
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
        public String getLoginpwd() {
            return Loginpwd;
        }

        @JavascriptInterface
        public String getLoginType() {
            return LoginType;
        }

        @JavascriptInterface
        public void sendOrderDetails(String OrderId) {
            intent.setClass(context, OrderDetailsActivity.class);
            intent.putExtra("Orderid",OrderId);
            startActivity(intent);
        }
    }
}
