/*
 * Builds the 在线客服 screen: a header whose back button finishes the activity, and a WebView showing
 * keFu.html from the assets. The three login values are copied from MyApplication in onCreate,
 * before the bridge is added, so the page reads them as they were when the screen opened.
 */
package com.obdelia.wannian;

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
 * Customer service page, opened from the home tab and from a goods detail. It hands the
 * stored login values to the local HTML page through the "Android" bridge.
 */
public class KeFuActivity extends Activity {
    /**
     * Copied once in onCreate; a value never set in MyApplication stays null here.
     */
    public String Loginnum,Loginpwd,LoginType;
    private WebView webView;
    private ImageButton headerBack;
    private TextView headerTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ke_fu);
        headerBack = findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("在线客服");
        MyApplication myApplication = (MyApplication) getApplication();
        Loginnum = myApplication.getLoginnum();
        Loginpwd = myApplication.getLoginpwd();
        LoginType = myApplication.getLoginType();
        webView = findViewById(R.id.keFu);
        // The page can only call the bridge with JavaScript on.
        webView.getSettings().setJavaScriptEnabled(true);
        // The page sees only the methods marked @JavascriptInterface, as window.Android.
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.loadUrl("file:///android_asset/www/Itcarev5/html/keFu/keFu.html");
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the header back button is handled; any other id falls through.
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
    }
}
