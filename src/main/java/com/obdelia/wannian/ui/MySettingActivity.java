/*
 * Shows a settings page in a WebView and gives its script the stored login values, the app's
 * version name, a way to open the password screen, and logout. onCreate copies the login values
 * from the application object, loads the page, and then pushes this activity onto xj_AM's screen
 * manager. Logout (tuiChu) calls popAllActivity on xj_AM_Base's screen manager and
 * MyCommon.clear_sp with "FrontUser". It then starts denglu_ac and finishes this activity.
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

import com.obdelia.wannian.GetVersion;
import com.obdelia.wannian.R;
import com.obdelia.wannian.RegisterLogin.denglu_ac;
import com.obdelia.wannian.common.MyCommon;
import com.obdelia.wannian.common.xj_AM;
import com.obdelia.wannian.common.xj_AM_Base;
import com.obdelia.wannian.myApplication.MyApplication;

public class MySettingActivity extends Activity {

    private ImageButton headerBack;
    private TextView headerTitle;
    public String Loginnum, Loginpwd, LoginType;
    private WebView webView;

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only headerBack is handled; any other id leaves the switch without doing anything.
            switch (v.getId()) {
                case R.id.headerBack:
                    MySettingActivity.this.finish();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);
        headerBack = findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("设置");
        MyApplication myApplication = (MyApplication) getApplication();
        Loginnum = myApplication.getLoginnum();
        Loginpwd = myApplication.getLoginpwd();
        LoginType = myApplication.getLoginType();
        webView = findViewById(R.id.mySetting);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebAppInterface(MySettingActivity.this), "Android");
        webView.loadUrl("file:///android_asset/www/Itcarev5/my_setting_sub.html");
        // Runs after loadUrl, so each new instance is added to xj_AM's screen manager only once
        // the page load has been started.
        xj_AM.getScreenManager().pushActivity(this);
    }

    //前台通过Android.来调用本地方法
    private class WebAppInterface {
        Context context;
        /**
         * Shared Intent used only by updatePWD, which never adds extras, so reusing it carries
         * nothing over between calls.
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
        public String getVersionName(){
            // Looks up the version name each time the page asks, using this activity as the
            // context, instead of caching it.
            return GetVersion.getAppVersionName(MySettingActivity.this);
        }
        @JavascriptInterface
        public void updatePWD(){
            intent.setClass(context, SetPwdActivity.class);
            startActivity(intent);
        }
        @JavascriptInterface
        public void tuiChu(){
            //删除Activity
            xj_AM_Base.getScreenManager().popAllActivity();
            MyCommon.clear_sp(MySettingActivity.this,"FrontUser");
            Intent intent = new Intent(MySettingActivity.this, denglu_ac.class);
            startActivity(intent);
            finish();
        }
    }
}
