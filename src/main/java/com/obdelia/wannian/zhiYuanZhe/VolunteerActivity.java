/*
 * Hosts the local volunteer HTML page and exposes the login number, password and login type to its
 * script through the Android object. These values are copied from MyApplication in onCreate. The
 * page finishes this screen by calling sendCode, which puts the code in the result; the header
 * back button finishes it without one.
 */
package com.obdelia.wannian.zhiYuanZhe;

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
 * Volunteer page of the Me tab. The code the page sends back ends this screen with RESULT_OK,
 * and WFragment passes it to the page's resultCode.
 */
public class VolunteerActivity extends Activity {
    /**
     * Filled before the page loads; the getters return these copies.
     */
    public String Loginnum,Loginpwd,LoginType;
    private WebView webView;
    private ImageButton headerBack;
    private TextView headerTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer);
        headerBack = findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("志愿者");
        MyApplication myApplication = (MyApplication) getApplication();
        Loginnum = myApplication.getLoginnum();
        Loginpwd = myApplication.getLoginpwd();
        LoginType = myApplication.getLoginType();
        webView = findViewById(R.id.volunteer);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.loadUrl("file:///android_asset/www/Itcarev5/html/my/volunteer/volunteer.html");
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.headerBack:
                    // This path sets no result, so the caller sees RESULT_CANCELED and no code.
                    finish();
                    break;
            }
        }
    };

    private class WebAppInterface {
        Context context;
        /**
         * Holds only the "code" extra that sendCode puts in the result.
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

        @JavascriptInterface//返回志愿者编号
        public void sendCode(String code){
            // The code string is passed through unchecked; a null from the page becomes a null
            // extra.
            intent.putExtra("code",code);
            // setResult precedes finish, so the caller receives RESULT_OK with the code.
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
