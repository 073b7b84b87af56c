/*
 * Shows song.html from the assets under a header titled with the starting intent's "Menuname"; the
 * header back button finishes the screen. onCreate copies the three login values from
 * MyApplication and both extras from the intent before adding the bridge. The bridge's five
 * getters return those copies unchanged.
 */
package com.obdelia.wannian.classify;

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
 * Entertainment list page opened from IndexToWenYuActivity. The menu name is the title, and
 * "Menuname" and "subMenu" are handed to the page unchanged.
 */
public class SongActivity extends Activity {
    /**
     * Filled once in onCreate. An extra the intent lacks is null, and a null Menuname leaves the
     * title empty.
     */
    public String Loginnum,Loginpwd,LoginType,Menuname,subMenu;
    private WebView webView;
    private ImageButton headerBack;
    private TextView headerTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song);
        headerBack = findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle = findViewById(R.id.headerTitle);
        MyApplication myApplication = (MyApplication) getApplication();
        Loginnum = myApplication.getLoginnum();
        Loginpwd = myApplication.getLoginpwd();
        LoginType = myApplication.getLoginType();
        Intent intent = getIntent();
        Menuname = intent.getStringExtra("Menuname");
        subMenu = intent.getStringExtra("subMenu");
        headerTitle.setText(Menuname);
        webView = findViewById(R.id.song);
        // JavaScript must be on for the page to reach window.Android.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.loadUrl("file:///android_asset/www/Itcarev5/html/classify/song/song.html");
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the header back button has a case here.
            switch (v.getId()){
                case R.id.headerBack:
                    finish();
                    break;
            }
        }
    };

    private class WebAppInterface {
        Context context;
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
        public String getMenuname() {
            return Menuname;
        }

        @JavascriptInterface
        public String getSubMenu() {
            return subMenu;
        }
    }
}
