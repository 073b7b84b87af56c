/*
 * Hosts a local HTML page for adding one device. Under the JavaScript name "Android", it exposes
 * the stored login values and the device, title and device type number from the launching intent.
 * The page reads these through the bridge getters and calls addSuccess when it is done. That call
 * returns RESULT_OK to the caller and closes the screen. BangDingActivity launches this screen
 * with request code 1 and acts on that result.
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

public class AddDevices extends Activity {
    public String Loginpwd,LoginType;
    /**
     * These are filled once in onCreate and only read afterwards by the bridge getters, which run
     * on the WebView's JavaScript thread.
     */
    private String Loginnum,device,titleName,DeviceTypeNo;
    private WebView webView;
    private ImageButton headerBack;
    private TextView headerTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_devices);
        headerBack = findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle = findViewById(R.id.headerTitle);
        MyApplication myApplication = (MyApplication) getApplication();
        Loginnum = myApplication.getLoginnum();
        Loginpwd = myApplication.getLoginpwd();
        LoginType = myApplication.getLoginType();

        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, and the matching getter passes that
        // null on to the page.
        device = intent.getStringExtra("device");
        titleName = intent.getStringExtra("titleName");
        DeviceTypeNo = intent.getStringExtra("DeviceTypeNo");
        headerTitle.setText(titleName);
        webView = findViewById(R.id.addDivice);
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is registered before loadUrl, so the page's scripts can call it as soon as
        // they run.
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.loadUrl("file:///android_asset/www/Itcarev5/html/zhiXiang/addDevice/addDevice.html");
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

    private class WebAppInterface {
        Context context;
        /**
         * The result intent carries no extras; the caller checks only the result code.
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
        public String getLoginpwd() {
            return Loginpwd;
        }

        @JavascriptInterface
        public String getLoginType() {
            return LoginType;
        }

        @JavascriptInterface
        public String getDevice() {
            return device;
        }

        @JavascriptInterface
        public String getDeviceTypeNo() {
            return DeviceTypeNo;
        }

        @JavascriptInterface
        public void addSuccess(){
            // setResult has to come before finish for the caller to receive RESULT_OK.
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
