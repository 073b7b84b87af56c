/*
 * Shows a goods list page from a local asset and passes it the login values plus the id, projectId
 * and key extras this activity was started with. onCreate fills these fields before it registers
 * the bridge and loads the page, so the page's getters return them from the first call. When an
 * item is picked, the page calls back to open IndexToGoodsDetailActivity with that item's id.
 */
package com.obdelia.wannian.index;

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

public class IndexToGoodsActivity extends Activity {

    private ImageButton headerBack;
    private TextView headerTitle;
    private WebView webView;
    public String id;
    public String projectId;
    public String key;
    public String Loginnum;
    public String Loginpwd;
    public String LoginType;
    /**
     * Only the header back button uses this listener; a tap closes the activity and returns to the
     * screen that started it.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.headerBack) {
                finish();
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_to_goods);
        this.headerBack = findViewById(R.id.headerBack);
        this.headerBack.setOnClickListener(clickListener);
        this.headerTitle = findViewById(R.id.headerTitle);
        this.headerTitle.setText("商品列表");
        MyApplication myApplication = (MyApplication) getApplication();
        Loginnum = myApplication.getLoginnum();
        Loginpwd = myApplication.getLoginpwd();
        LoginType = myApplication.getLoginType();
        //获取传过来的参数
        Intent intent = getIntent();
        // getStringExtra yields null for any extra the caller did not put. The matching getter
        // then returns that null to the page.
        id = intent.getStringExtra("id");
        projectId = intent.getStringExtra("projectId");
        key = intent.getStringExtra("key");

        this.webView = findViewById(R.id.indexToGoods);
        this.webView.getSettings().setJavaScriptEnabled(true); //允许webview使用js。进行初始化
        // The bridge is registered before loadUrl, so the "Android" object exists when the page's
        // script first runs.
        this.webView.addJavascriptInterface(new IndexToGoodsActivity.WebAppInterface(this), "Android");
        this.webView.loadUrl("file:///android_asset/www/Itcarev5/html/indexToGoods/indexToGoods.html");
    }
   private  class WebAppInterface{
       Context context;
       Intent intent = new Intent();
        public WebAppInterface(Context c) {
            this.context = c;
        }

       /**
        * These getters run on a WebView background thread and read the activity's fields as they
        * stand at call time.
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
       public void sendIndexToGoodsDetail(String id){
           intent.setClass(context, IndexToGoodsDetailActivity.class);
           intent.putExtra("goodsId",id);
           startActivity(intent);
       }
    }
}
