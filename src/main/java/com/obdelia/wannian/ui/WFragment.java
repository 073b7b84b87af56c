/*
 * Hosts a local HTML page in a fragment's WebView with pull-to-refresh. A bridge named "Android"
 * lets the page read the login details, avatar and nickname copied from MyApplication, and open
 * native screens. bindLayout inflates the view and also registers a receiver for the "ha" action
 * on the host activity, and onDestroyView unregisters it, so the receiver follows the view's
 * lifecycle. Two paths push data back into the page by calling its script functions: an "ha"
 * broadcast passes its "Icon" extra to resultIcon, and an OK result for request code 1 passes the
 * "code" extra to resultCode. Both values go through jsEscape first.
 */
package com.obdelia.wannian.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obdelia.wannian.BaseFragment;
import com.obdelia.wannian.GetVersion;
import com.obdelia.wannian.R;
import com.obdelia.wannian.RegisterLogin.denglu_ac;
import com.obdelia.wannian.common.MyCommon;
import com.obdelia.wannian.common.xj_AM_Base;
import com.obdelia.wannian.myApplication.MyApplication;
import com.obdelia.wannian.register.AgreementActivity;
import com.obdelia.wannian.zhiYuanZhe.VcentreActivity;
import com.obdelia.wannian.zhiYuanZhe.VolunteerActivity;

public class WFragment extends BaseFragment
{
	private WebView webView;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * This field and the four below are filled in onActivityCreated and returned by the bridge
	 * getters; each is null until then or if MyApplication holds none.
	 */
	public String  Loginnum;
	public String Loginpwd;
	public String LoginType;
	public String touXiang;
	public String nickName;
	
	@Override
	protected View bindLayout(LayoutInflater inflater)
	{
		//绑定接收传值的广播
		IntentFilter intentFilter=new IntentFilter("ha");
		// Registered on the host activity with each view and unregistered in onDestroyView. The
		// two must stay paired, because unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		MyCommon.registerOwnReceiver(getActivity(), iconReceiver, intentFilter);
		return inflater.inflate(R.layout.fragment_w, null);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// bindLayout must run here because it both inflates the view and registers the receiver
		// that onDestroyView later removes. bind_var then receives the inflated view but does
		// nothing.
		View view = bindLayout(inflater);
		bind_var(view);
		return view;
	}
	
	@Override
	protected void bind_var(View view)
	{ }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		MyApplication ma=(MyApplication) getActivity().getApplication();
		Loginnum=ma.getLoginnum();
		Loginpwd=ma.getLoginpwd();
		LoginType=ma.getLoginType();
		touXiang=ma.getTouXiang();
		nickName=ma.getNickName();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		webView= view.findViewById(R.id.my);
		swipeRefreshLayout=view.findViewById(R.id.swiperefresh);
		webView.getSettings().setJavaScriptEnabled(true);
		// The bridge is added before the first loadUrl so the page can reach it as soon as it
		// loads.
		webView.addJavascriptInterface(new WebAppInterface(WFragment.this),"Android");
		webView.loadUrl("file:///android_asset/www/Itcarev5/ui/w.html");
		// Must come after swipeRefreshLayout is looked up above, since pullRefresh sets its
		// listener.
		pullRefresh();
	}
	
	public void pullRefresh()
	{
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// Each swipe reloads the page from scratch, so the bridge getters are called again
				// by the reloaded script.
				webView.loadUrl("file:///android_asset/www/Itcarev5/ui/w.html");
				//加载刷新显示，1.5秒
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						swipeRefreshLayout.setRefreshing(false);
					}
				}, 1500);
			}
		});
	}
	
	// Escapes a value for use inside a single-quoted JavaScript string literal
	private static String jsEscape(String value)
	{
		if (value == null)
		{
			// The caller wraps the result in quotes, so a null value reaches the page as the
			// JavaScript string 'null'.
			return "null";
		}
		// Backslashes are doubled first so that the backslashes added for quotes and line breaks
		// are not doubled again; for example a'b\c becomes a\'b\\c.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}
	
	//安卓和js交互接口
	private class WebAppInterface
	{
		WFragment context;
		/**
		 * All navigation calls below share this Intent. setClass swaps the target, but the id,
		 * projectId and key extras put by sendMyToGoodsJiFen stay on it for every later launch,
		 * including sendIntegral to the same screen.
		 */
		Intent intent=new Intent();
		
		public WebAppInterface(WFragment context)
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
		public String getLoginType(){
			return LoginType;
		}
		@JavascriptInterface
		public String getTouXiang(){//返回头像
			return touXiang;
		}
		@JavascriptInterface
		public String getNickName(){//返回昵称
			return nickName;
		}
		
		@JavascriptInterface
		public void sendHeadSet(){//个人信息
			intent.setClass(context.mContext,HeadSetActivity.class);
			// startActivity here is the fragment's own method, reached from the inner class;
			// context.mContext comes from BaseFragment.
			startActivity(intent);
		}
		
		@JavascriptInterface
		public void sendGouWuChe(){//购物车
			intent.setClass(context.mContext,ShoppingCardActivity.class);
			startActivity(intent);
		}
		
		@JavascriptInterface
		public void sendMyOrder(){//订单信息
			intent.setClass(context.mContext,MyOrderActivity.class);
			startActivity(intent);
		}
		
		@JavascriptInterface
		public void sendVolunteer(){//志愿者信息
			intent.setClass(context.mContext,VolunteerActivity.class);
			// Started through the fragment, so the result comes back to this fragment's
			// onActivityResult with request code 1.
			startActivityForResult(intent,1);
		}
		
		@JavascriptInterface
		public void sendCentre(){//志愿者信息
			intent.setClass(context.mContext,VcentreActivity.class);
			startActivity(intent);
		}
		
		@JavascriptInterface
		public void sendIntegral(){//积分兑换
			intent.setClass(context.mContext,MyToGoodsJiFenActivity.class);
			startActivity(intent);
		}
		
		@JavascriptInterface
		public void addPhone(){//绑定手机号
			intent.setClass(context.mContext,AddPhoneActivity.class);
			startActivity(intent);
		}
		
		@JavascriptInterface
		public void sendMyToGoodsJiFen(String id,String projectId,String key){//商品积分详情
			intent.setClass(context.mContext,MyToGoodsJiFenActivity.class);
			intent.putExtra("id",id);
			intent.putExtra("projectId",projectId);
			intent.putExtra("key",key);
			startActivity(intent);
		}
		
		@JavascriptInterface
		public void sendW_wtfk(){//进入问题反馈
			intent.setClass(context.mContext,WtfkActivity.class);
			startActivity(intent);
		}
		
		@JavascriptInterface
		public void sendMySetting(){//进入设置页面
			intent.setClass(context.mContext,MySettingActivity.class);
			startActivity(intent);
		}
		
		@JavascriptInterface
		public void sendMyShare(){//进入我的分享
			intent.setClass(context.mContext,MyShareActivity.class);
			startActivity(intent);
		}
		
		@JavascriptInterface
		public  void callPhone(String tel){
			// A separate local Intent, so the shared one is left as it is. ACTION_DIAL opens the
			// dialer with the number filled in, for example tel:123 for "123", without placing the
			// call.
			Intent intent= new Intent(Intent.ACTION_DIAL); //创建系统内部拨号界面，无需调用打电话的服务
			intent.setData(Uri.parse("tel:"+tel)); //设置拨打号码
			startActivity(intent); //执行跳转
		}
		
		@JavascriptInterface
		public  void tuiChu(){//安全退出
			xj_AM_Base.getScreenManager().popAllActivity();
			// The cast requires mContext to be an Activity, or it throws ClassCastException; the
			// login screen is started only after the stack is emptied and the preferences are
			// cleared.
			MyCommon.clear_sp((Activity) context.mContext,"FrontUser");
			Intent intent=new Intent(context.mContext, denglu_ac.class);
			startActivity(intent);
		}
		
		@JavascriptInterface
		public String getVersionName(){//获取版本号
			return GetVersion.getAppVersionName(context.mContext);
		}
		
		@JavascriptInterface
		public  void sendAgreement(){//进入顾客协议
			intent.setClass(context.mContext, AgreementActivity.class);
			startActivity(intent);
		}
	}
	
	BroadcastReceiver iconReceiver=new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String Icon=intent.getStringExtra("Icon");
			Log.e("返回Icon", Icon);
			webView.getSettings().setJavaScriptEnabled(true);
			// The sender is expected to put the new avatar under "Icon". After escaping, the
			// page's resultIcon function receives it as a single-quoted string.
			webView.loadUrl("javascript:resultIcon('"+jsEscape(Icon)+"')");
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode,data);
		System.out.println(data);
		Log.e("requestCode", String.valueOf(requestCode));
		if (requestCode == 1 && resultCode == Activity.RESULT_OK)
		{
			// A missing data Intent skips the call, but an Intent without "code" still calls
			// resultCode, with 'null'.
			if (data != null) {
				String code=data.getStringExtra("code");
				webView.loadUrl("javascript:resultCode('"+jsEscape(code)+"')");
			}
		}
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Pairs with the registration in bindLayout on the same activity. If that registration did
		// not happen for this view, this call throws IllegalArgumentException.
		getActivity().unregisterReceiver(iconReceiver);
	}
	
}
