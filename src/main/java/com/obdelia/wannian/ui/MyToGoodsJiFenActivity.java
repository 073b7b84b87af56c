/*
 * Shows the points-exchange goods page in a WebView, giving the page the stored login values and
 * the id, projectId and key extras this screen was started with. All six values are copied into
 * public fields in onCreate before the page loads, and the bridge getters return those fields.
 * When the page picks a goods item it calls sendMyToGoodsJiFenDetail. That opens
 * MyToGoodsJiFenDetailActivity with the item under the extra goodsId.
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
import com.obdelia.wannian.myApplication.MyApplication;

public class MyToGoodsJiFenActivity extends Activity {

    private ImageButton headerBack;
    private TextView headerTitle;
    public String Loginnum, Loginpwd, LoginType;
    private WebView webView;
    /**
     * id, projectId and key are set once from the starting Intent in onCreate; MyShareActivity's
     * sendMyToGoodsJiFen supplies all three.
     */
    public String id;
    public String projectId;
    public String key;

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only headerBack is acted on; clicks from other views do nothing.
            switch (v.getId()) {
                case R.id.headerBack:
                    MyToGoodsJiFenActivity.this.finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_to_goods_ji_fen);
        headerBack = findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("积分兑换");
        MyApplication myApplication = (MyApplication) getApplication();
        Loginnum = myApplication.getLoginnum();
        Loginpwd = myApplication.getLoginpwd();
        LoginType = myApplication.getLoginType();
        // getStringExtra returns null for an extra that is absent, so a starting Intent without
        // one of these keys makes the matching getter return null to the page.
        Intent intent=getIntent();
        id=intent.getStringExtra("id");
        projectId=intent.getStringExtra("projectId");
        key=intent.getStringExtra("key");
        webView = findViewById(R.id.myToGoodsJiFen);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Registered before loadUrl, after the extras have been read, so the getters already hold
        // the final values when the page script first calls them.
        webView.addJavascriptInterface(new WebAppInterface(MyToGoodsJiFenActivity.this), "Android");
        webView.loadUrl("file:///android_asset/www/Itcarev5/html/myToGoodsJiFen/myToGoodsJiFen.html");
    }

    //前台通过Android.来调用本地方法
    private class WebAppInterface {
        Context context;
        /**
         * Used only by sendMyToGoodsJiFenDetail, which overwrites the single goodsId extra on each
         * call.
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
        public String getId(){
            return id;
        }
        @JavascriptInterface
        public String getProjectId(){
            return projectId;
        }

        @JavascriptInterface
        public String getKey(){
            return key;
        }

        @JavascriptInterface
        public void sendMyToGoodsJiFenDetail(String goodsId){
            // The extra key goodsId must match what MyToGoodsJiFenDetailActivity reads in its
            // onCreate.
            intent.setClass(context, MyToGoodsJiFenDetailActivity.class);
            intent.putExtra("goodsId",goodsId);
            startActivity(intent);
        }
    }
}
