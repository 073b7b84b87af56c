/*
 * Loads the alarm page into a WebView with JavaScript enabled, registering the bridge object
 * before the page loads. The page asks for the number, password and type that onCreate copies once
 * from MyApplication. It calls sendBDMap with a position to open BDMapActivity. The header back
 * button closes the screen.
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
 * Alarm data page. It hands the stored login values to the local HTML page through the "Android"
 * bridge and opens the map at an alarm's position.
 */
public class AlarmActivity extends Activity {
    /**
     * These are a snapshot taken in onCreate; later changes in MyApplication are not seen by the
     * page until the screen is recreated.
     */
    public String Loginnum,Loginpwd,LoginType;
    private WebView webView;
    private ImageButton headerBack;
    private TextView headerTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        headerBack = findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("报警数据");
        MyApplication myApplication = (MyApplication) getApplication();
        Loginnum = myApplication.getLoginnum();
        Loginpwd = myApplication.getLoginpwd();
        LoginType = myApplication.getLoginType();
        webView = findViewById(R.id.alarm);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.loadUrl("file:///android_asset/www/Itcarev5/html/zhiXiang/alarm/alarm.html");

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
        public void sendBDMap(String Lat, String Lon) {
            Intent intent = new Intent(context, BDMapActivity.class);
            intent.putExtra("Lat", Lat);
            intent.putExtra("Lon", Lon);
            startActivity(intent);
        }
    }
}
