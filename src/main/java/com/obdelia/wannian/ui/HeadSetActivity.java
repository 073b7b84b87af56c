/*
 * onCreate copies the login values, icon and nickname from MyApplication, then loads
 * w_headset.html, which reads them through window.Android. When the page calls setIcon, the new
 * icon goes to MyApplication first. It is then committed to the FrontUser preferences under
 * "Icon", and only after that broadcast as "ha" carrying the same value as "Icon".
 */
package com.obdelia.wannian.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdelia.wannian.R;
import com.obdelia.wannian.myApplication.MyApplication;

/**
 * Personal info page of the Me tab. A new icon from the page is kept in MyApplication and in
 * FrontUser, and broadcast as "ha" so that the Me tab shows it.
 */
public class HeadSetActivity extends Activity {
    /**
     * touXiang and nickName are copied once in onCreate. setIcon does not update touXiang, so
     * getTouXiang keeps returning the icon from when the screen opened.
     */
    public String Loginnum,Loginpwd,LoginType,touXiang,nickName;
    private WebView webView;
    private ImageButton headerBack;
    private TextView headerTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_set);
        headerBack = findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("个人信息");
        MyApplication myApplication = (MyApplication) getApplication();
        Loginnum = myApplication.getLoginnum();
        Loginpwd = myApplication.getLoginpwd();
        LoginType = myApplication.getLoginType();
        touXiang = myApplication.getTouXiang();
        nickName = myApplication.getNickName();
        webView = findViewById(R.id.headSet);
        // JavaScript has to be on for the page to call the bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.loadUrl("file:///android_asset/www/Itcarev5/ui/w_headset.html");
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
        public String getTouXiang() {
            return touXiang;
        }

        @JavascriptInterface
        public String getNickName() {
            return nickName;
        }

        @JavascriptInterface//修改头像
        public void setIcon(String Icon) {
            ((MyApplication) getApplication()).setTouXiang(Icon);
            SharedPreferences.Editor editor = getSharedPreferences("FrontUser", Context.MODE_PRIVATE).edit();
            // A null Icon removes the stored key, since putString with null acts as a remove.
            editor.putString("Icon", Icon);
            // commit writes before the broadcast goes out, so a receiver that reads FrontUser sees
            // the new icon.
            editor.commit();
            Intent intent = new Intent("ha");
            intent.putExtra("Icon", Icon);
            sendBroadcast(intent);
        }
    }
}
