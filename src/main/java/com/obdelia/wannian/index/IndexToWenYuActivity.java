/*
 * Shows the WenYu menu page from a local asset, gives it the login values, and routes menu taps to
 * SongActivity or TravelActivity. Both routes put the page's menu name and sub-menu under the same
 * two keys, so both targets read the same extras.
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
import com.obdelia.wannian.classify.SongActivity;
import com.obdelia.wannian.classify.TravelActivity;
import com.obdelia.wannian.myApplication.MyApplication;

public class IndexToWenYuActivity extends Activity {

    private ImageButton headerBack;
    private TextView headerTitle;
    private WebView webView;
    public String Loginnum;
    public String Loginpwd;
    public String LoginType;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the header back button is handled; a tap closes this activity.
            if (view.getId() == R.id.headerBack) {
                finish();
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_to_wen_yu);
        this.headerBack = findViewById(R.id.headerBack);
        this.headerBack.setOnClickListener(clickListener);
        this.headerTitle = findViewById(R.id.headerTitle);
        this.headerTitle.setText("智慧文娱");
        MyApplication myApplication = (MyApplication) getApplication();
        Loginnum = myApplication.getLoginnum();
        Loginpwd = myApplication.getLoginpwd();
        // The login fields are filled before the bridge is registered and the page is loaded, so
        // the getters return them on their first call.
        LoginType = myApplication.getLoginType();

        this.webView = findViewById(R.id.indexToWenYu);
        this.webView.getSettings().setJavaScriptEnabled(true); //允许webview使用js。进行初始化
        this.webView.addJavascriptInterface(new IndexToWenYuActivity.WebAppInterface(this), "Android");
        this.webView.loadUrl("file:///android_asset/www/Itcarev5/html/indexToWenYu/indexToWenYu.html");
    }
   /**
    * Page script calls these methods on a WebView background thread; the getters read the
    * activity's fields at call time.
    */
   private  class WebAppInterface{
       Context context;
       Intent intent = new Intent();
       public WebAppInterface(Context c) {
           this.context = c;
       }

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

        //跳转到SongActivity并传递菜单参数
        @JavascriptInterface
        public void sendSong(String menuName,String subMenu){
            // Prints subMenu to standard output, which Android routes to the system log.
            System.out.println(subMenu);
            intent.setClass(context,SongActivity.class);
            // The key is spelled "Menuname" with a lowercase n, and the receiving activity must
            // read it with the same spelling.
            intent.putExtra("Menuname",menuName);
            intent.putExtra("subMenu",subMenu);
            startActivity(intent);
        }
        //跳转到TravelActivity并传递菜单参数
        @JavascriptInterface
        public void sendTravel(String menuName,String subMenu){
            // Uses the same keys as sendSong, so only the target class differs between the two
            // routes.
            intent.setClass(context,TravelActivity.class);
            intent.putExtra("Menuname",menuName);
            intent.putExtra("subMenu",subMenu);
            startActivity(intent);
        }

    }
}
