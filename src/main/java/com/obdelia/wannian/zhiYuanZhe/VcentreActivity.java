/*
 * Shows the volunteer-centre HTML page in a WebView and connects it to native code through the
 * Android object. That object returns the login number, password and login type copied from
 * MyApplication in onCreate. The page can open the activity editor, passing a string, and
 * onActivityResult decides whether the page is reloaded afterwards. The header back button
 * finishes this screen.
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
 * Volunteer centre page. It opens CreatHuoDongActivity with the activity's "Datas" (request 1)
 * and reloads its page when that screen returns RESULT_OK.
 */
public class VcentreActivity extends Activity {
    /**
     * Set once in onCreate; a reload from onActivityResult does not read them again, so the page
     * gets the same values.
     */
    public String Loginnum,Loginpwd,LoginType;
    private WebView webView;
    private ImageButton headerBack;
    private TextView headerTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vcentre);
        headerBack = findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("志愿者中心");
        MyApplication myApplication = (MyApplication) getApplication();
        Loginnum = myApplication.getLoginnum();
        Loginpwd = myApplication.getLoginpwd();
        LoginType = myApplication.getLoginType();
        webView = findViewById(R.id.vCentre);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.loadUrl("file:///android_asset/www/Itcarev5/html/my/volunteer/vCentre/vCentre.html");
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled editor, or any other request code, leaves the page as it is, with no reload.
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches sendCreatHuoDong. The page is loaded again to show the change.
        if (requestCode==1&&resultCode==RESULT_OK){
            webView.loadUrl("file:///android_asset/www/Itcarev5/html/my/volunteer/vCentre/vCentre.html");
        }
    }

    private class WebAppInterface {
        Context context;
        /**
         * Reused for each sendCreatHuoDong call; putExtra overwrites the previous Datas, so only
         * the latest string is sent.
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

        @JavascriptInterface//跳到活动编辑
        public void sendCreatHuoDong(String Datas){
            intent.setClass(context,CreatHuoDongActivity.class);
            // Datas is forwarded as the page gave it, including null, with no parsing here.
            intent.putExtra("Datas",Datas);
            // Request code 1 must stay in step with the check in onActivityResult, or the reload
            // never happens.
            startActivityForResult(intent,1);
        }
    }
}
