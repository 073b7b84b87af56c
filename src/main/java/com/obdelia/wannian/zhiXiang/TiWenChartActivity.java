/*
 * Shows a header with a back button above a WebView that loads a bundled temperature chart page,
 * whose JavaScript reads four login values through an object named "Android". onCreate copies the
 * login number, password, login type and user id from the application object into fields, then
 * enables JavaScript, registers the bridge and loads the page, in that order. Each getter returns
 * the copy taken in onCreate, so a value changed in the application afterward reaches the page
 * only when this activity is created again.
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

public class TiWenChartActivity extends Activity {

    private ImageButton headerBack;
    private TextView headerTitle;
    private WebView webView;
    private String Loginnum;
    private String Loginpwd;
    private String LoginType;
    private String Userid;

    /**
     * Closes the screen when the header back button is pressed; any other view id is ignored.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.headerBack) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_wen_chart);

        headerBack = findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("体温趋势图");

        // All four values are read here, before the bridge exists, so the getters never see them
        // unset.
        MyApplication mMyApplication = (MyApplication) getApplication();
        Loginnum = mMyApplication.getLoginnum();
        Loginpwd = mMyApplication.getLoginpwd();
        LoginType = mMyApplication.getLoginType();
        Userid = mMyApplication.getUserid();

        webView = findViewById(R.id.tiWenChart);

        webView.getSettings().setJavaScriptEnabled(true);

        // Registered ahead of loadUrl; an interface added after a page has loaded becomes visible
        // only on the next load.
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");

        webView.loadUrl("file:///android_asset/www/Itcarev5/html/zhiXiang/tiWenChart/tiWenChart.html");
    }

    /**
     * Each method marked with the annotation is callable from the page as Android.methodName().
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
