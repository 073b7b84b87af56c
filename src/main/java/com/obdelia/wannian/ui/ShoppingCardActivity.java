/*
 * Shows the shopping cart as a local HTML page in a WebView, and lets its script read the login
 * number and open native screens through a bridge named "Android". Checkout opens
 * OrderConfirmActivity for a result with request code 1. When that screen returns RESULT_OK, this
 * cart activity finishes too, and any other result leaves the cart open. Tapping a product opens
 * IndexToGoodsDetailActivity with the product code passed as the "goodsId" extra.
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
import com.obdelia.wannian.index.IndexToGoodsDetailActivity;
import com.obdelia.wannian.index.OrderConfirmActivity;
import com.obdelia.wannian.myApplication.MyApplication;

public class ShoppingCardActivity extends Activity
{
	private ImageButton headerBack;
	private TextView headerTitle;
	private WebView webView;
	public String Loginnum;
	
	/**
	 * Only the header back button is handled here, and it finishes the activity without setting a
	 * result.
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
		setContentView(R.layout.activity_shopping_card);
		
		headerBack=findViewById(R.id.headerBack);
		headerBack.setOnClickListener(clickListener);
		headerTitle=findViewById(R.id.headerTitle);
		headerTitle.setText("购物车");
		
		MyApplication ma=(MyApplication) getApplication();
		// Read once here; the bridge's getLoginnum returns this copy and never rereads
		// MyApplication.
		Loginnum=ma.getLoginnum();
		
		webView= findViewById(R.id.shoppingCard);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new WebAppInterface(this), "Android");
		webView.loadUrl("file:///android_asset/www/Itcarev5/ui/shoppingCard/shoppingCard.html");
	}
	
	//安卓和js交互接口
	private class WebAppInterface
	{
		Context context;
		/**
		 * One Intent is reused by every bridge call. setClass swaps the target, but extras such as
		 * "goodsId" stay on it for later launches.
		 */
		Intent intent=new Intent();
		
		public WebAppInterface(Context context)
		{
			this.context=context;
		}
		
		@JavascriptInterface
		public String getLoginnum(){
			return Loginnum;
		}
		
		@JavascriptInterface
		public void sendCardPay(){//进入结算
			intent.setClass(context,OrderConfirmActivity.class);
			// Request code 1 must match the check in onActivityResult; with a different code the
			// cart would stay open after a successful checkout.
			startActivityForResult(intent,1);
		}
		
		@JavascriptInterface
		public void sendIndexToGoodsDetail(String goodsCode){//进入首页商品详情
			intent.setClass(context,IndexToGoodsDetailActivity.class);
			intent.putExtra("goodsId",goodsCode);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// For example, request 1 with RESULT_CANCELED keeps the cart showing, while only request 1
		// with RESULT_OK closes it.
		if (requestCode==1 && resultCode==RESULT_OK)
		{
			finish();
		}
	}
}
