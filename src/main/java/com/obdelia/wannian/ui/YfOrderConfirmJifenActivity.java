/*
 * Loads the local points-exchange confirm page into a WebView and lets its script read, through
 * the Android object, the login number, password, login type and the "from" extra. All four values
 * are copied into public fields once in onCreate, before the page is requested. The bridge getters
 * return those copies. Pressing the header back button finishes the activity without setting a
 * result.
 */
package com.obdelia.wannian.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdelia.wannian.R;
import com.obdelia.wannian.myApplication.MyApplication;

/**
 * Points exchange confirm page opened from a points goods detail. "from" is the goods JSON the
 * page sent and is handed back to the page unchanged.
 */
public class YfOrderConfirmJifenActivity extends Activity {
    /**
     * Filled in onCreate before loadUrl and not refreshed later, so a change in MyApplication
     * after creation is not seen by the page.
     */
    public String Loginnum,Loginpwd,LoginType,from;
    private WebView webView;
    private ImageButton headerBack;
    private TextView headerTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yf_order_confirm_jifen);
        headerBack = findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("确认兑换");
        MyApplication myApplication = (MyApplication) getApplication();
        Loginnum = myApplication.getLoginnum();
        Loginpwd = myApplication.getLoginpwd();
        LoginType = myApplication.getLoginType();
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        webView = findViewById(R.id.yfOrderConfirmJifen);
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge has to be added before loadUrl, otherwise the page's first load would not see
        // the Android object.
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.loadUrl("file:///android_asset/www/Itcarev5/html/yfOrderConfirmJifen/yfOrderConfirmJifen.html");
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.headerBack:
                    finish();
                    break;
            }
        }
    };

    private class WebAppInterface {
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
        public String getFrom() {
            return from;
        }
    }
}
