/*
 * Shows the local add-device HTML page and gives its script, through the Android object, the login
 * values and the two intent extras. onCreate reads everything, puts titleName in the header, then
 * registers the bridge and loads the page. When the page calls addSuccess, the activity returns a
 * result and closes. The back button closes it with no result.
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
 * Hosts the add-device page for devices bound by MAC or serial number. Login values come from
 * MyApplication and macOrSn and titleName from the launching intent's extras.
 */
public class NewAddDevices extends Activity {
    /**
     * Set in onCreate before loadUrl; the bridge getters read them at call time.
     */
    public String Loginnum,Loginpwd,LoginType,macOrSn,titleName;
    private WebView webView;
    private ImageButton headerBack;
    private TextView headerTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_add_devices);
        headerBack = findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle = findViewById(R.id.headerTitle);
        MyApplication myApplication = (MyApplication) getApplication();
        Loginnum = myApplication.getLoginnum();
        Loginpwd = myApplication.getLoginpwd();
        LoginType = myApplication.getLoginType();
        Intent intent = getIntent();
        // Both extras are null when missing, and the page then gets null from the getters.
        macOrSn = intent.getStringExtra("macOrSn");
        titleName = intent.getStringExtra("titleName");
        // A null titleName leaves the header text empty, since TextView treats null as empty text.
        headerTitle.setText(titleName);
        webView = findViewById(R.id.newAddDevice);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.loadUrl("file:///android_asset/www/Itcarev5/html/zhiXiang/newAddDevice/newAddDevice.html");
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.headerBack:
                    // No setResult is made on this path, so the caller receives RESULT_CANCELED.
                    finish();
                    break;
            }
        }
    };

    private class WebAppInterface {
        Context context;
        /**
         * Never given extras or a target; it exists only as the result Intent for addSuccess.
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
        public String getMacOrSn() {
            return macOrSn;
        }

        @JavascriptInterface
        public String getTitleName() {
            return titleName;
        }

        @JavascriptInterface
        public void addSuccess(){
            // Ends with RESULT_OK and an empty intent. BangDingActivity treats that as success for
            // request 2 and closes itself too.
            setResult(RESULT_OK,intent);
            // setResult must run before finish; a result set after finishing would not reach the
            // caller.
            finish();
        }
    }
}
