/*
 * Shows a local geofence page and round-trips through WeiLanSetActivity to pick the fence centre
 * and radius. The page calls sendWeiLanSet with latitude, longitude and distance, which starts
 * WeiLanSetActivity with request code 1. When that activity returns RESULT_OK, onActivityResult
 * packs lat, lon, Distance and address into a JSON object and calls the page's addResult function
 * with it. The page gets only the login number from the "Android" bridge.
 */
package com.obdelia.wannian.zhiXiang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdelia.wannian.R;
import com.obdelia.wannian.myApplication.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class AddWeiLanActivity extends Activity {
    public String Loginnum;
    private WebView webView;
    private ImageButton headerBack;
    private TextView headerTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_wei_lan);
        headerBack = findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("围栏设置");
        MyApplication myApplication = (MyApplication) getApplication();
        Loginnum = myApplication.getLoginnum();
        webView = findViewById(R.id.addWeiLan);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.loadUrl("file:///android_asset/www/Itcarev5/html/zhiXiang/addWeiLan/addWeiLan.html");
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.headerBack:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("返回数据",String.valueOf(data));
        // Only request code 1 with RESULT_OK is handled; a cancelled pick or null data leaves the
        // page unchanged.
        if (requestCode==1&&resultCode==RESULT_OK){
            if (data!=null){
                String lat = data.getStringExtra("lat");
                String lon = data.getStringExtra("lon");
                String Distance = data.getStringExtra("Distance");
                String address = data.getStringExtra("address");

                // A missing extra drops its key, because org.json's put with a null value removes
                // the key instead of storing null.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("lat",lat);
                    jsonObject.put("lon",lon);
                    jsonObject.put("Distance",Distance);
                    jsonObject.put("address",address);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The call to addResult below passes the text through JSONObject.quote, so for
                // {"lat":"30"} the script reads addResult("{\"lat\":\"30\"}") and receives a
                // string, not an object, which the page has to parse.
                Log.e("lat",lat);
                Log.e("lon",lon);
                Log.e("Distance",Distance);
                // pass the JSON text as an escaped JS string literal
                webView.loadUrl("javascript:addResult("+JSONObject.quote(jsonObject.toString())+")");
            }
        }
    }

    private class WebAppInterface {
        Context context;
        /**
         * One intent is reused for every call; each call overwrites the target and all three
         * extras.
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
        public void sendWeiLanSet(String lat,String lon,String Distance){
            intent.setClass(context,WeiLanSetActivity.class);
            intent.putExtra("lat",lat);
            intent.putExtra("lon",lon);
            intent.putExtra("Distance",Distance);
            // Request code 1 is the code onActivityResult checks for.
            startActivityForResult(intent,1);
        }
    }
}
