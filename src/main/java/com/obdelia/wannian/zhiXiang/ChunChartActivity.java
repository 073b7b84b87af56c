/*
 * Shows a local cholesterol trend chart page in a WebView with JavaScript enabled. onCreate copies
 * the login number, password, type and user id from MyApplication into fields. The "Android"
 * bridge hands these to the page when asked, and offers no calls back into the activity. The
 * header back button finishes the screen.
 */
package com.obdelia.wannian.zhiXiang;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdelia.wannian.R;
import com.obdelia.wannian.myApplication.MyApplication;

public class ChunChartActivity extends Activity {
    /**
     * These are read once in onCreate, before the page loads, so the getters always see the values
     * that were current when the screen opened.
     */
    private String Loginnum,Loginpwd,LoginType,Userid;
    private WebView webView;
    private ImageButton headerBack;
    private TextView headerTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chun_chart);
        headerBack = findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("胆固醇趋势图");
        MyApplication myApplication = (MyApplication) getApplication();
        Loginnum = myApplication.getLoginnum();
        Loginpwd = myApplication.getLoginpwd();
        LoginType = myApplication.getLoginType();
        Userid = myApplication.getUserid();
        webView = findViewById(R.id.danGuChun);
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is registered before loadUrl, so the chart page can read its values as soon
        // as its scripts run.
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.loadUrl("file:///android_asset/www/Itcarev5/html/zhiXiang/danGuChunChart/danGuChunChart.html");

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

    /**
     * Bridge methods run on the WebView's JavaScript thread, not the UI thread; they only read
     * fields that onCreate has already set.
     */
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
        public String getUserid() {
            return Userid;
        }
    }
}
