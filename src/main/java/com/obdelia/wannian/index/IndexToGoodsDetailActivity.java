/*
 * Shows a single goods item from a local asset, giving the page the login values and the goodsId
 * extra. It also offers native exits: the header back button, an image that opens KeFuActivity,
 * and a bridge call that opens YfOrderConfirmActivity with a "from" value. onCreate wires both
 * click targets to one listener, reads the login values and goodsId, and configures the WebView
 * before it loads the page.
 */
package com.obdelia.wannian.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdelia.wannian.KeFuActivity;
import com.obdelia.wannian.R;
import com.obdelia.wannian.myApplication.MyApplication;
import com.obdelia.wannian.ui.YfOrderConfirmActivity;

public class IndexToGoodsDetailActivity extends Activity {

    private ImageButton headerBack;
    private TextView headerTitle;
    private WebView webView;
    public String goodsId;
    public String Loginnum;
    public String Loginpwd;
    public String LoginType;
    private ImageView imageView;
    /**
     * The two id checks are independent ifs, so each tapped view runs only its own branch, and a
     * view with neither id does nothing.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.headerBack) {
                finish();
            }

            if (view.getId() == R.id.sendkefu) {
                Intent intent = new Intent(IndexToGoodsDetailActivity.this,KeFuActivity.class);
                startActivity(intent);
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_to_goods_detail);
        // The result is assigned to an ImageView, so the layout's sendkefu view must be an
        // ImageView or a subclass, or this assignment throws ClassCastException.
        this.imageView = findViewById(R.id.sendkefu);
        this.headerBack = findViewById(R.id.headerBack);
        this.headerBack.setOnClickListener(clickListener);
        this.headerTitle = findViewById(R.id.headerTitle);
        this.headerTitle.setText("商品详情");
        this.imageView.setOnClickListener(clickListener);
        MyApplication myApplication = (MyApplication) getApplication();
        Loginnum = myApplication.getLoginnum();
        Loginpwd = myApplication.getLoginpwd();
        LoginType = myApplication.getLoginType();
        //获取传过来的参数
        Intent intent = getIntent();
        // This is null if the starter did not put "goodsId", and the page then gets null from
        // getGoodsId.
        goodsId = intent.getStringExtra("goodsId");
        this.webView = findViewById(R.id.indexToGoodSDetail);
        WebSettings webSettings = this.webView.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true); //允许webview使用js。进行初始化
        // DOM storage makes localStorage and sessionStorage available to the page's script;
        // without it those APIs are unavailable.
        webSettings.setDomStorageEnabled(true);
        // 设置application Cache的路径
        webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        // 开启application Cache
        webSettings.setAppCacheEnabled(true);
        // The bridge and all settings are applied before loadUrl, so the page sees them from its
        // first load.
        this.webView.addJavascriptInterface(new IndexToGoodsDetailActivity.WebAppInterface(this), "Android");
        this.webView.loadUrl("file:///android_asset/www/Itcarev5/html/indexToGoodsDetail/indexToGoodsDetail.html");

    }

   private  class WebAppInterface{
       Context context;
       Intent intent = new Intent();
       public WebAppInterface(Context c) {
           this.context = c;
       }

       /**
        * These getters run on a WebView background thread and return the fields filled in
        * onCreate.
        */
       @JavascriptInterface
       public String getLoginnum(){

           return Loginnum;
       }

       @JavascriptInterface
       public String getLoginpwd(){
           return Loginpwd;
       }

       @JavascriptInterface
       public String getLoginType(){
           return LoginType;
       }
       @JavascriptInterface
       public String getGoodsId(){
           return goodsId;
       }
       @JavascriptInterface
       public void sendYfOrderConfirm(String from){
           // The page's value is forwarded under the key "from" for YfOrderConfirmActivity.
           intent.setClass(context, YfOrderConfirmActivity.class);
           intent.putExtra("from",from);
           startActivity(intent);
       }

    }
}
