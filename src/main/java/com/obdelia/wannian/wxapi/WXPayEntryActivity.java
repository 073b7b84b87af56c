/*
 * Receives the result the WeChat SDK delivers for a payment or share request, shows a short toast
 * for it, and then closes. onStart builds the IWXAPI handle and passes the launching intent to
 * handleIntent, which calls back into onResp with a BaseResp. onNewIntent does the same for an
 * intent delivered to an instance that is already running. onResp picks a message from the error
 * code and the response type, opens the order list only after a successful payment, and then
 * finishes.
 */
package com.obdelia.wannian.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.widget.Toast;

import com.obdelia.wannian.ui.MyOrderActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";	//传入在微信开放平台申请的 AppID
	
	@Override
	public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
	}
	@Override
	protected void onStart() {
		super.onStart();
		
		// The handle is built in onStart rather than onCreate, so every start rebuilds it and
		// dispatches the current intent again; onNewIntent uses the handle built here.
		api = WXAPIFactory.createWXAPI(this, APP_ID);		
		api.handleIntent(getIntent(), this);
	}

	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return this newest intent, so a later onStart handles it
        // rather than the one that first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	/**
	 * Requests sent from WeChat are ignored; only responses are acted on.
	 */
	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
        Log.e("type", resp.getType()+"");
		// Toasts appear only for pay responses; ERR_COMM also has a message for share responses.
		// Other types close without a message.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED://授权失败
            if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
                Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
            }
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT://微信不支持
            if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
                Toast.makeText(this, "微信不支持", Toast.LENGTH_SHORT).show();
            }
			break;
		case BaseResp.ErrCode.ERR_SENT_FAILED://微信支付发送失败
            if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
                Toast.makeText(this,"微信支付发送失败", Toast.LENGTH_SHORT).show();
            }
			break;
		case BaseResp.ErrCode.ERR_OK:
		    if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
		        Toast.makeText(this,"支付成功",Toast.LENGTH_SHORT).show();
		        // Only an ERR_OK pay response opens the order list.
		        startActivity(new Intent(this, MyOrderActivity.class));
            }
			break;
		case BaseResp.ErrCode.ERR_COMM:
            if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
                Toast.makeText(this, "分享操作失败", Toast.LENGTH_SHORT).show();
            }else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
                Toast.makeText(this, "支付操作失败", Toast.LENGTH_SHORT).show();
            }
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL://用户点击取消并返回
            if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                Toast.makeText(this, "用户取消了支付", Toast.LENGTH_SHORT).show();
            }
            // A cancel finishes here and again after the switch.
            finish();
			break;
		// Any error code not listed above shows an unknown-result toast, but only for pay
		// responses.
		default:
            if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                Toast.makeText(this, "支付结果未知,请联系客服查询", Toast.LENGTH_SHORT).show();
            }
			break;
		}
		// Every branch reaches this call, so the activity never stays on screen after a response;
		// the order list started on success stays open.
		finish();
	}
}
