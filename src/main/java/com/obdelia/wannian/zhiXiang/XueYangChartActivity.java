/*
 * Shows a header with a back button and a title, reads four login values from the application
 * object, and hands them to a bundled local HTML page through a JavaScript bridge named "Android".
 * onCreate copies the values into fields before it loads the page, and the bridge getters read
 * those fields whenever the page's scripts call them. Only the header back button is handled, and
 * it ends the activity.
 */
package com.obdelia.wannian.zhiXiang;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdelia.wannian.R;
import com.obdelia.wannian.myApplication.MyApplication;

public class XueYangChartActivity extends Activity{
    private ImageButton headerBack;
    private TextView headerTitle;
    private WebView webView;
    /**
     * These are copied from MyApplication in onCreate and returned unchanged to the page's
     * scripts; they stay null until onCreate has run.
     */
    private String Loginnum,LoginType,Loginpwd,Userid;
    /**
     * Only the header back button id is matched; clicks from any other view fall through and do
     * nothing.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.headerBack:
                    finish();
                    break;
            }
        }
    };

    //开辟一个JS交互接口
    private class WebAppInterface{
        public Context context;
        public WebAppInterface(Context c){
            context=c;
        }
        @JavascriptInterface//获取登入名
        public String getLoginnum(){
            return  Loginnum;
        }
        @JavascriptInterface//获取用户密码
        public String getLoginpwd(){
            return  Loginpwd;
        }
        @JavascriptInterface//获取登入类型
        public String getLoginType(){
            return  LoginType;
        }
        @JavascriptInterface//获取用户Id
        public String getUserid(){
            return  Userid;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xue_yang_chart);
        headerBack=findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle=findViewById(R.id.headerTitle);
        headerTitle.setText("血氧趋势图");
        MyApplication app=(MyApplication)getApplication();
        // The values are read before loadUrl below, so they are already set when the page first
        // calls the bridge getters.
        Loginnum=app.getLoginnum();
        Loginpwd=app.getLoginpwd();
        LoginType=app.getLoginType();
        Userid=app.getUserid();
        webView=findViewById(R.id.xueYangChart);
        //开启JS
        WebSettings webSettings=webView.getSettings();
        // JavaScript has to be on, or the page could not run its scripts or reach the "Android"
        // bridge object.
        webSettings.setJavaScriptEnabled(true);
        //将上面的JS交互接口关联到js上
        webView.addJavascriptInterface(new WebAppInterface(this),"Android");
        //加载页面路径
        webView.loadUrl("file:///android_asset/www/Itcarev5/html/zhiXiang/xueYangChart/xueYangChart.html");
    }
}
