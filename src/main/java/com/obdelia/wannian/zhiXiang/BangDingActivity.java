/*
 * Hosts the device-binding page and sends the user to one of two add screens. The page reads the
 * login values and the "Devices" extra through the "Android" bridge. It then calls sendAddDevices,
 * which opens AddDevices with request code 1, or sendNewAddDevices, which opens NewAddDevices with
 * request code 2. When either returns RESULT_OK, onActivityResult passes "Devices" back to this
 * screen's caller and finishes, so a successful add also closes the binding screen.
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

public class BangDingActivity extends Activity {
    public String Loginnum, Loginpwd,LoginType, Devices;
    private WebView webView;
    private ImageButton headerBack;
    private TextView headerTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bang_ding);
        headerBack = findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("绑定设备");
        MyApplication myApplication = (MyApplication) getApplication();
        Loginnum = myApplication.getLoginnum();
        Loginpwd = myApplication.getLoginpwd();
        LoginType = myApplication.getLoginType();
        Intent intent = getIntent();
        Devices = intent.getStringExtra("Devices");
        webView = findViewById(R.id.bangDing);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.loadUrl("file:///android_asset/www/Itcarev5/html/zhiXiang/bangDing/bangDing.html");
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
        // Any other code or result leaves this screen open; for example, backing out of AddDevices
        // returns RESULT_CANCELED.
        if ((requestCode==1&&resultCode==RESULT_OK)||(requestCode==2&&resultCode==RESULT_OK)){
            Intent intent = new Intent();
            // Hands back the device that was asked for, which the caller shows on its page.
            intent.putExtra("Devices",Devices);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    private class WebAppInterface {
        Context context;
        /**
         * Both launch methods share this intent: setClass changes the target, but extras
         * accumulate, so a NewAddDevices launch after an AddDevices launch still carries device
         * and DeviceTypeNo.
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
        public String getDevices() {
            return Devices;
        }

        @JavascriptInterface
        public void sendAddDevices(String device,String titleName,String DeviceTypeNo){
            intent.setClass(context,AddDevices.class);
            intent.putExtra("device",device);
            intent.putExtra("titleName",titleName);
            intent.putExtra("DeviceTypeNo",DeviceTypeNo);
            // Code 1 is one of the two request codes onActivityResult accepts.
            startActivityForResult(intent,1);
        }

        @JavascriptInterface
        public void sendNewAddDevices(String macOrSn,String titleName){
            intent.setClass(context,NewAddDevices.class);
            intent.putExtra("macOrSn",macOrSn);
            intent.putExtra("titleName",titleName);
            // Code 2 is the other accepted request code; only macOrSn and titleName are set for
            // this screen.
            startActivityForResult(intent,2);
        }
    }
}
