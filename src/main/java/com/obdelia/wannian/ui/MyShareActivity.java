/*
 * Shows the invitation page in a WebView; its script can read the stored login values, share an
 * invite link to WeChat, and open the points-exchange list. share builds a registration URL by
 * appending the invitation code as the code query parameter. It passes that URL, a fixed title and
 * a fixed message to WxShareUtils.shareWeb. sendMyToGoodsJiFen forwards three strings as the
 * extras id, projectId and key, which MyToGoodsJiFenActivity reads back under the same names.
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

import com.obdelia.wannian.R;
import com.obdelia.wannian.common.WxShareUtils;
import com.obdelia.wannian.myApplication.MyApplication;

public class MyShareActivity extends Activity {

    private ImageButton headerBack;
    private TextView headerTitle;
    public String Loginnum, Loginpwd, LoginType;
    private WebView webView;

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the headerBack id finishes the screen; other ids fall through without effect.
            switch (v.getId()) {
                case R.id.headerBack:
                    MyShareActivity.this.finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_share);
        headerBack = findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("我的邀请");
        MyApplication myApplication = (MyApplication) getApplication();
        Loginnum = myApplication.getLoginnum();
        Loginpwd = myApplication.getLoginpwd();
        LoginType = myApplication.getLoginType();
        webView = findViewById(R.id.myShare);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Registered before loadUrl so the object named Android is present when the page's scripts
        // first run.
        webView.addJavascriptInterface(new WebAppInterface(MyShareActivity.this), "Android");
        webView.loadUrl("file:///android_asset/www/Itcarev5/html/my/myShare/sharePage.html");
    }

    //前台通过Android.来调用本地方法
    private class WebAppInterface {
        Context context;
        /**
         * One Intent for the bridge's whole life, used only by sendMyToGoodsJiFen.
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
        public void share(String yaoqingma){
            // The code is appended to the URL exactly as given; for the code "AB12" the link ends
            // in ?code=AB12.
            String url="http://m.app.example/Home/Regzxwn?code="+yaoqingma;
            String title="智享万年分享注册得积分";
            String content="我正在使用智享万年app,赶紧跟我一起来体验吧";
            // context is this activity, captured when the bridge was built in onCreate; the last
            // argument to shareWeb is passed as null.
            WxShareUtils.shareWeb(context,"YOUR_WECHAT_APP_ID",url,title,content,null);
        }

        @JavascriptInterface
        public void sendMyToGoodsJiFen(String id,String projectId,String key){
            // Each call sets all three extras again on the reused Intent, so values from an
            // earlier call are replaced rather than mixed in.
            intent.setClass(context,MyToGoodsJiFenActivity.class);
            intent.putExtra("id",id);
            intent.putExtra("projectId",projectId);
            intent.putExtra("key",key);
            startActivity(intent);
        }
    }
}
