/*
 * Shows a header with a back button above a WebView that loads a bundled body-fat chart page, and
 * exposes the stored login details to that page's JavaScript under the name "Android". onCreate
 * first copies the login number, password, login type and user id from the application object into
 * fields, then turns on JavaScript, attaches the bridge and loads the page. The bridge's four
 * getters hand back those copies, so the page reads values fixed at creation time rather than the
 * application's current ones.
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

public class TiZhiChartActivity extends Activity {

    private ImageButton headerBack;
    private TextView headerTitle;
    private WebView webView;
    private String Loginnum;
    private String Loginpwd;
    private String LoginType;
    private String Userid;

    /**
     * Finishes the activity only for the header back button; clicks from other views do nothing.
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
        setContentView(R.layout.activity_ti_zhi_chart);

        headerBack = findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("体脂趋势图");

        // Copied before the bridge is attached so every getter already has its value when the page
        // first asks.
        MyApplication mMyApplication = (MyApplication) getApplication();
        Loginnum = mMyApplication.getLoginnum();
        Loginpwd = mMyApplication.getLoginpwd();
        LoginType = mMyApplication.getLoginType();
        Userid = mMyApplication.getUserid();

        webView = findViewById(R.id.tiZhiChart);

        // JavaScript has to be on for the page to call the bridge at all.
        webView.getSettings().setJavaScriptEnabled(true);

        // Done before loadUrl so the "Android" object is present while the page's scripts first
        // run.
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");

        webView.loadUrl("file:///android_asset/www/Itcarev5/html/zhiXiang/tiZhiChart/tiZhiChart.html");
    }


    private class WebAppInterface {
        Context context;

        public WebAppInterface(Context c) {
            context = c;
        }

        /**
         * Only methods with this annotation are visible to the page's JavaScript.
         */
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
