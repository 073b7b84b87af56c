/*
 * Lets a local HTML page choose a fence's centre and radius and returns the choice to the caller.
 * onCreate takes the login number from MyApplication and the starting coordinates and distance
 * from the intent, then registers the Android bridge and loads the page. The page reads the
 * starting values through getters and ends the screen by calling sendWeiLan.
 */
package com.obdelia.wannian.zhiXiang;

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

/**
 * Fence range page opened from AddWeiLanActivity with the fence's "lat", "lon" and "Distance".
 * The page's choice goes back as lat, lon, Distance and address with RESULT_OK.
 */
public class WeiLanSetActivity extends Activity {
    public String Loginnum,lat,lon,Distance;
    private WebView webView;
    private ImageButton headerBack;
    private TextView headerTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_lan_set);
        headerBack = findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("围栏范围");
        MyApplication myApplication = (MyApplication) getApplication();
        Loginnum = myApplication.getLoginnum();
        Intent intent = getIntent();
        lat = intent.getStringExtra("lat");
        lon = intent.getStringExtra("lon");
        // All three stay strings and are passed to the page unparsed; each is null if the caller
        // left it out.
        Distance = intent.getStringExtra("Distance");
        webView = findViewById(R.id.weiLanSet);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.loadUrl("file:///android_asset/www/Itcarev5/html/zhiXiang/weiLanSet/weiLanSet.html");
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.headerBack:
                    // Leaving by the back button sets no result, so the caller gets
                    // RESULT_CANCELED and no extras.
                    finish();
                    break;
            }
        }
    };

    private class WebAppInterface {
        Context context;
        /**
         * Used only by sendWeiLan as the result Intent.
         */
        Intent intent = new Intent();
        public WebAppInterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public String getLoginnum() {
            return Loginnum;
        }

        @JavascriptInterface
        public String getLat() {
            return lat;
        }

        @JavascriptInterface
        public String getLon() {
            return lon;
        }

        @JavascriptInterface
        public String getDistance() {
            return Distance;
        }

        @JavascriptInterface
        public void sendWeiLan(String lat,String lon,String Distance,String address){
            // The keys match the incoming extras' names, so the caller reads lat, lon and Distance
            // back under the names it sent, plus address.
            intent.putExtra("lat",lat);
            intent.putExtra("lon",lon);
            intent.putExtra("Distance",Distance);
            intent.putExtra("address",address);
            // setResult comes before finish, so the result is delivered with RESULT_OK.
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
