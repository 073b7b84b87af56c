/*
 * Shows a password-recovery web page from the app's assets inside a WebView and bridges it to
 * native code. onCreate copies the stored login number, password and type from MyApplication into
 * public fields, then exposes a WebAppInterface under the name "Android". Page script uses it to
 * read those values, open the agreement or login screen, or close this activity.
 */
package com.obdelia.wannian.RegisterLogin;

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
import com.obdelia.wannian.register.AgreementActivity;

public class GetPwdActivity extends Activity {

    private WebView webView;

    /**
     * Filled once in onCreate before the page loads, and the bridge getters return these copies,
     * so a later change in MyApplication does not reach the page while this activity lives.
     */
    public String Loginnum, Loginpwd,LoginType;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.headerBack) {
                finish();
            }
        }
    };

    private ImageButton headerBack;
    private TextView headerTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_pwd);
        headerBack = findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("找回密码");
        MyApplication application = (MyApplication) getApplication();
        Loginnum = application.getLoginnum();
        Loginpwd = application.getLoginpwd();
        LoginType = application.getLoginType();
        webView = findViewById(R.id.getpwd);
        webView.getSettings().setJavaScriptEnabled(true);
        // JavaScript must be enabled for the page to reach the bridge; the second argument is the
        // global name script calls through, e.g. Android.getLoginType().
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        //获取assets目录下的html标签路径
        String url = "file:///android_asset/www/Itcarev5/getpwd.html";
        webView.loadUrl(url);
    }

    private class WebAppInterface {

        Context context;
        /**
         * One Intent is shared by sendAgreement and sendLogin; each call overwrites its target
         * class before starting it.
         */
        Intent intent = new Intent();

        public WebAppInterface(Context context) {
            this.context = context;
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
        public String getLoginType(){return LoginType;}

        @JavascriptInterface
        public void sendAgreement(){
            intent.setClass(context, AgreementActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void sendLogin(){
            intent.setClass(context, denglu_ac.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void back(){
            finish();
        }
    }
}
