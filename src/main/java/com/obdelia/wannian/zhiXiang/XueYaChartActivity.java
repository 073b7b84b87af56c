/*
 * Hosts a local blood-pressure trend page in a WebView titled 血压趋势图. onCreate copies the login
 * account, password and member type from the application object, enables JavaScript, registers
 * WebAppInterface under the name Android and loads the page. The three getters return those
 * copies, which are in place before loadUrl runs.
 */
package com.obdelia.wannian.zhiXiang;

import android.annotation.SuppressLint;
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

public class XueYaChartActivity extends Activity {

    private ImageButton headerBack;
    private TextView headerTitle;
    private WebView webView;
    private String Loginnum,Loginpwd,LoginType;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xue_ya_chart);
        headerBack = findViewById(R.id.headerBack);//后退
        headerBack.setOnClickListener(clickListener);
        headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("血压趋势图");

        MyApplication myApplication = (MyApplication) getApplication();
        Loginnum = myApplication.getLoginnum();//登陆帐号
        Loginpwd = myApplication.getLoginpwd();//密码
        LoginType = myApplication.getLoginType();//会员类型

        //WebView
        webView = findViewById(R.id.xueYaChart);
        webView.getSettings().setJavaScriptEnabled(true);//支持js
        // Added before loadUrl so the page's script finds the Android object on its first run;
        // only @JavascriptInterface methods are callable.
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.loadUrl("file:///android_asset/www/Itcarev5/html/zhiXiang/xueYaChart/xueYaChart.html");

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
     * Each of the three getters returns the outer field as copied in onCreate; values changed
     * later in MyApplication are not seen by an already open page.
     */
    private class WebAppInterface {
        Context context;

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
