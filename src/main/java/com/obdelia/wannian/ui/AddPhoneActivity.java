/*
 * Sets up the header and its back button, copies the login values, enables JavaScript and adds the
 * bridge, and only then loads w_addphone.html, so the page finds window.Android from its first
 * script. The values are read once, so the page sees what MyApplication held when the screen
 * opened.
 */
package com.obdelia.wannian.ui;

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
 * Bind phone page of the Me tab. It hands the stored login values to the local HTML page.
 */
public class AddPhoneActivity extends Activity {
    /**
     * Null for any value MyApplication does not hold yet.
     */
    public String Loginnum,Loginpwd,LoginType;
    private WebView webView;
    private ImageButton headerBack;
    private TextView headerTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_phone);
        headerBack = findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("绑定手机号");
        MyApplication myApplication = (MyApplication) getApplication();
        Loginnum = myApplication.getLoginnum();
        Loginpwd = myApplication.getLoginpwd();
        LoginType = myApplication.getLoginType();
        webView = findViewById(R.id.addPhone);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.loadUrl("file:///android_asset/www/Itcarev5/ui/w_addphone.html");
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the header back button finishes the screen; other ids fall through.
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
