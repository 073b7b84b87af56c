/*
 * Loads the local reference-values HTML page in a WebView and exposes one getter for the login
 * number to its script via the Android object. The value is copied from MyApplication in onCreate,
 * and the header back button closes the screen.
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

/**
 * Reference values page of the pillow, mattress and watch screens. It only hands the login
 * number to the local HTML page.
 */
public class CanKaoZhiActivity extends Activity {
    /**
     * Copied in onCreate; the page always reads this copy, so a later login change is not
     * reflected until the activity is created again.
     */
    public String Loginnum;
    private WebView webView;
    private ImageButton headerBack;
    private TextView headerTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_kao_zhi);
        headerBack = findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("参考值");
        MyApplication myApplication = (MyApplication) getApplication();
        Loginnum = myApplication.getLoginnum();
        webView = findViewById(R.id.canKaoZhi);
        webView.getSettings().setJavaScriptEnabled(true);
        // Must precede loadUrl so the Android object is present when the page's script first runs.
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.loadUrl("file:///android_asset/www/Itcarev5/html/zhiXiang/canKaoZhi/canKaoZhi.html");
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks from views other than headerBack fall through the switch with no effect.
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
    }
}
