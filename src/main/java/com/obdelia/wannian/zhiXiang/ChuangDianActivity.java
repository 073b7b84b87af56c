/*
 * Shows the local smart-mattress HTML page in a WebView and bridges it to native code through an
 * object named Android. The page reads the login number taken from MyApplication in onCreate and
 * can ask to open CanKaoZhiActivity. The header back button finishes the activity.
 */
package com.obdelia.wannian.zhiXiang;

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

import com.obdelia.wannian.R;
import com.obdelia.wannian.myApplication.MyApplication;

public class ChuangDianActivity extends Activity{
    private ImageButton headerBack;
    private TextView headerTitle;
    /**
     * Filled in onCreate before the page loads; the bridge returns this copy each time it is
     * asked.
     */
    public String Loginnum;
    private WebView webView;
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
        /**
         * Reused for every sendCanKaoZhi call; it carries no extras, only the target class set
         * there.
         */
        Intent intent=new Intent();
        public WebAppInterface(Context c){
            context=c;
        }
        @JavascriptInterface//获取登入名
        public String getLoginnum(){
            return  Loginnum;
        }
        @JavascriptInterface//跳到参考值设置
        public void sendCanKaoZhi() {
            intent.setClass(context,CanKaoZhiActivity.class);
            // startActivity here is the outer activity's method, so the new screen opens on top of
            // this one and no result is expected back.
            startActivity(intent);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chuang_dian);
        headerBack=findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle=findViewById(R.id.headerTitle);
        headerTitle.setText("智能床垫");
        MyApplication app=(MyApplication)getApplication();
        Loginnum=app.getLoginnum();
        webView=findViewById(R.id.chuangDian);
        //开启JS
        WebSettings webSettings=webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //将上面的JS交互接口关联到js上
        webView.addJavascriptInterface(new WebAppInterface(this),"Android");
        //加载页面路径
        webView.loadUrl("file:///android_asset/www/Itcarev5/html/zhiXiang/chuangDian/chuangDian.html");
    }
}
