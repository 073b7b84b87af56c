/*
 * Hosts a local HTML page from the app's assets in a WebView titled 小乐血压心率. onCreate reads the
 * login account from the application object, enables JavaScript and registers WebAppInterface
 * under the name Android before loading the page. The page's script can then read the account and
 * open CanKaoZhiActivity.
 */
package com.obdelia.wannian.zhiXiang;

import android.annotation.SuppressLint;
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

public class XiaoleShujuActivity extends Activity {

    private ImageButton headerBack;
    private TextView headerTitle;
    private WebView webView;
    public String Loginnum;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaole_shuju);
        headerBack = findViewById(R.id.headerBack);//后退
        headerBack.setOnClickListener(clickListener);
        headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("小乐血压心率");

        MyApplication myApplication = (MyApplication) getApplication();
        Loginnum = myApplication.getLoginnum();//登陆账号

        //WebView
        webView = findViewById(R.id.xiaoLeShuJu);
        webView.getSettings().setJavaScriptEnabled(true);//支持js
        // Page script reaches this object as Android; only methods marked @JavascriptInterface are
        // callable from it.
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.loadUrl("file:///android_asset/www/Itcarev5/html/zhiXiang/xiaoLeXueYa/xiaoLeXueYa.html");

    }

    /**
     * 点击事件
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back button id is handled; it closes this screen.
            switch (v.getId()) {
                //点击返回键
                case R.id.headerBack:
                    finish();
                    break;
            }
        }
    };


    /**
     * Bridge handed to the WebView. It reads Loginnum from the enclosing activity, so it returns
     * whatever onCreate stored there.
     */
    private class WebAppInterface {
        Context context;
        /**
         * One Intent serves every sendCanKaoZhi call; setClass retargets it each time before it is
         * started.
         */
        Intent intent = new Intent();

        /**
         * Instantiate the interface and set the context
         */
        public WebAppInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String getLoginnum() {
            return Loginnum;
        }

        /**
         * 打开参考值页面
         */
        @JavascriptInterface
        public void sendCanKaoZhi() {
            // context supplies only the package for setClass; the start itself goes through the
            // outer activity's startActivity.
            intent.setClass(context, CanKaoZhiActivity.class);
            startActivity(intent);
        }
    }
}
