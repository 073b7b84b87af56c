/*
 * Shows the feedback page from local assets in a WebView, under a native header whose back button
 * closes the activity. Its script gets read access through a bridge named "Android" to the
 * logged-in user's number, password, type, avatar and nickname. Those values are copied from
 * MyApplication once in onCreate and not updated afterwards. The bridge getters return these
 * copies, or null where MyApplication held none.
 */
package com.obdelia.wannian.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdelia.wannian.R;
import com.obdelia.wannian.myApplication.MyApplication;

public class WtfkActivity extends Activity
{
	private ImageButton headerBack;
	private TextView headerTitle;
	private WebView webView;
	public String Loginnum;
	public String Loginpwd;
	private String touXiang;
	public String LoginType;
	private String nickName;
	
	/**
	 * Only a click from headerBack finishes the activity; clicks from other views sharing this
	 * listener are ignored.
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
		setContentView(R.layout.activity_wtfk);
		
		headerBack=findViewById(R.id.headerBack);
		headerBack.setOnClickListener(clickListener);
		headerTitle=findViewById(R.id.headerTitle);
		headerTitle.setText("问题反馈");
		
		MyApplication ma=(MyApplication) getApplication();
		Loginnum=ma.getLoginnum();
		Loginpwd=ma.getLoginpwd();
		LoginType=ma.getLoginType();
		touXiang=ma.getTouXiang();
		nickName=ma.getNickName();
		
		webView= findViewById(R.id.wtfk);
		webView.getSettings().setJavaScriptEnabled(true);
		// Added before loadUrl so the feedback page can call the getters from its first load.
		webView.addJavascriptInterface(new WebAppInterface(this), "Android");
		webView.loadUrl("file:///android_asset/www/Itcarev5/ui/w_wtfk_sub.html");
	}
	
	//安卓和js交互接口
	private class WebAppInterface
	{
		/**
		 * Stored by the constructor but read by no getter; each getter returns the outer
		 * activity's fields instead.
		 */
		Context context;
		
		public WebAppInterface(Context context)
		{
			this.context=context;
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
		public String getTouXiang(){//返回头像
			return touXiang;
		}
		
		@JavascriptInterface
		public String getLoginType(){
			return LoginType;
		}
		@JavascriptInterface
		public String getNickName(){//返回昵称
			return nickName;
		}
		
	}
}
