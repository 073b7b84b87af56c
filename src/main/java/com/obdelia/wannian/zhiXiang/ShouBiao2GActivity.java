/*
 * Shows a header with a back button above a WebView that loads a bundled HTML page, and lets that
 * page's JavaScript read the login number and open three other screens. onCreate copies the login
 * number from the application object once, before the page loads, so the page sees that snapshot
 * rather than any later value. The page reaches Java through the object registered under the name
 * "Android", and each navigation call reuses one shared Intent, setting its target class just
 * before starting the activity.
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

public class ShouBiao2GActivity extends Activity {

    private ImageButton headerBack;
    private TextView headerTitle;
    private WebView webView;
    public String Loginnum;

    /**
     * Only the header back button is handled, and it closes this screen; clicks from any other
     * view fall through and do nothing.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.headerBack) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shou_biao2_g);

        headerBack = findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("小乐手表");

        // Read once here; getLoginnum in the bridge returns this field, not the application's
        // current value.
        Loginnum = ((MyApplication) getApplication()).getLoginnum();

        webView = findViewById(R.id.shouBiao2);

        // Without JavaScript the page could not call any of the bridge methods below.
        webView.getSettings().setJavaScriptEnabled(true);

        // Added before loadUrl so the page's scripts find window.Android while it first loads.
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");

        webView.loadUrl("file:///android_asset/www/Itcarev5/html/zhiXiang/shouBiao2/shouBiao2.html");
    }

    private class WebAppInterface {
        Context context;
        /**
         * Shared by all three send methods; setClass overwrites the previous target, so each call
         * starts only the activity it names.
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
        public void sendAddPhone() {
            intent.setClass(context, AddPhoneActivity.class);
            // Calls the enclosing activity's startActivity, which the non-static inner class can
            // reach.
            startActivity(intent);
        }

        @JavascriptInterface
        public void sendAddWeiLan() {
            intent.setClass(context, AddWeiLanActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void sendDingWei() {
            intent.setClass(context, XiaoleDingweiActivity.class);
            startActivity(intent);
        }
    }

}
