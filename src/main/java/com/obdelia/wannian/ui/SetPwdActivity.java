/*
 * Hosts the password-change screen as a local HTML page in a WebView, under a native header whose
 * back button closes the activity. onCreate copies the login number, password and type from
 * MyApplication once, and the page reads them through a JavaScript bridge named "Android". The
 * page can also call tuiChu on that bridge, which empties both screen-manager stacks, clears
 * "FrontUser" and opens the login screen.
 */
package com.obdelia.wannian.ui;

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
import com.obdelia.wannian.RegisterLogin.denglu_ac;
import com.obdelia.wannian.common.MyCommon;
import com.obdelia.wannian.common.xj_AM;
import com.obdelia.wannian.common.xj_AM_Base;
import com.obdelia.wannian.myApplication.MyApplication;

public class SetPwdActivity extends Activity
{
	private ImageButton headerBack;
	private TextView headerTitle;
	private WebView webView;
	public String Loginnum;
	public String Loginpwd;
	public String LoginType;
	
	/**
	 * The header shares this listener, but only a click from the view with id headerBack does
	 * anything; clicks from any other view are ignored.
	 */
	public View.OnClickListener clickListener=new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (v.getId()==R.id.headerBack)
			{
				finish();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pwd);
		
		headerBack=findViewById(R.id.headerBack);
		headerBack.setOnClickListener(clickListener);
		headerTitle=findViewById(R.id.headerTitle);
		headerTitle.setText("修改密码");
		
		// These are copies taken once. A later change in MyApplication is not seen by the page
		// until the activity is created again.
		MyApplication ma=(MyApplication) getApplication();
		Loginnum=ma.getLoginnum();
		Loginpwd=ma.getLoginpwd();
		LoginType=ma.getLoginType();
		
		webView= findViewById(R.id.setPwd);
		webView.getSettings().setJavaScriptEnabled(true);
		
		// Added before loadUrl because a WebView exposes a bridge object only to pages loaded
		// after it is added.
		webView.addJavascriptInterface(new WebAppInterface(this), "Android");
		webView.loadUrl("file:///android_asset/www/Itcarev5/ui/w_set_repsd.html");
	}
	
	//安卓和js交互接口
	private class WebAppInterface
	{
		Context context;
		
		public WebAppInterface(Context context)
		{
			this.context=context;
		}
		
		@JavascriptInterface
		public String getLoginnum(){
			// Returns the copy set in onCreate, or null if MyApplication held none.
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
		public void tuiChu(){//安全退出
			// Both stacks are emptied before the login screen is started, and this activity then
			// finishes itself as well.
			xj_AM.getScreenManager().popAllActivity();
			xj_AM_Base.getScreenManager().popAllActivity();
			MyCommon.clear_sp(SetPwdActivity.this,"FrontUser");
			Intent intent=new Intent(SetPwdActivity.this, denglu_ac.class);
			startActivity(intent);
			finish();
		}
		
	}
	
}
