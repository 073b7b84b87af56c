/*
 * Hosts the local health-data HTML page in a WebView. Its script can read the login number,
 * password and login type and open native trend-chart screens through the Android object. onCreate
 * copies the login values from MyApplication before registering the bridge and loading the page.
 * Every chart method reuses one Intent, sets its target class and starts that screen with no
 * extras and no result expected. The header back button finishes the activity.
 */
package com.obdelia.wannian.zhiXiang;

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
 * Health data page. Each trend chart of the health devices is opened from here.
 */
public class JianKangActivity extends Activity {
    /**
     * Copied once in onCreate; the getters hand these copies to the page.
     */
    public String Loginnum,Loginpwd,LoginType;
    private WebView webView;
    private ImageButton headerBack;
    private TextView headerTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jian_kang);
        headerBack = findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("健康数据");
        MyApplication myApplication = (MyApplication) getApplication();
        Loginnum = myApplication.getLoginnum();
        Loginpwd = myApplication.getLoginpwd();
        LoginType = myApplication.getLoginType();
        webView = findViewById(R.id.jianKang);
        webView.getSettings().setJavaScriptEnabled(true);
        // Registered ahead of loadUrl so the page's first run already sees the Android object.
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.loadUrl("file:///android_asset/www/Itcarev5/html/zhiXiang/jianKang/jianKang.html");
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only headerBack is handled; clicks on other views are ignored.
            switch (v.getId()){
                case R.id.headerBack:
                    finish();
                    break;
            }
        }
    };

    private class WebAppInterface {
        Context context;
        /**
         * Shared by all seven send methods; each one replaces the target class with setClass
         * before starting, so the previous call's target never carries over. No extras are added,
         * so chart screens get no data from here.
         */
        Intent intent = new Intent();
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

        @JavascriptInterface//血压趋势图
        public void sendXueYaChart() {
            // Each send method follows this two-step pattern; a new chart needs its own method
            // with its own setClass target and the @JavascriptInterface mark, or the page cannot
            // call it.
            intent.setClass(context, XueYaChartActivity.class);
            startActivity(intent);
        }
        @JavascriptInterface//心率趋势图
        public void sendXinLvChart() {
            intent.setClass(context, XinLvChartActivity.class);
            startActivity(intent);
        }
        @JavascriptInterface//血糖趋势图
        public void sendXueTangChart() {
            intent.setClass(context, XueTangChartActivity.class);
            startActivity(intent);
        }
        @JavascriptInterface//血氧趋势图
        public void sendXueYangChart() {
            intent.setClass(context, XueYangChartActivity.class);
            startActivity(intent);
        }
        @JavascriptInterface//体温趋势图
        public void sendTiWenChart() {
            intent.setClass(context, TiWenChartActivity.class);
            startActivity(intent);
        }
        @JavascriptInterface//体脂趋势图
        public void sendTiZhiChart() {
            intent.setClass(context, TiZhiChartActivity.class);
            startActivity(intent);
        }
        @JavascriptInterface//胆固醇趋势图
        public void sendChunChart() {
            intent.setClass(context, ChunChartActivity.class);
            startActivity(intent);
        }
    }
}
