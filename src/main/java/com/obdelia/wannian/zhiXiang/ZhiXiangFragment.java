/*
 * Hosts the main local HTML page in a WebView inside a pull-to-refresh layout, and exposes a
 * bridge named "Android" that returns login values and opens several activities. onCreateView
 * inflates the layout, onViewCreated wires the WebView and loads the page, and onActivityCreated
 * then reads the login values that the bridge getters return. When the page calls addSheBei, the
 * binding screen is started for a result. A successful result is handed back to the page's
 * addResult function. A pull reloads the page and stops the spinner after a fixed delay.
 */
package com.obdelia.wannian.zhiXiang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obdelia.wannian.BaseFragment;
import com.obdelia.wannian.R;
import com.obdelia.wannian.myApplication.MyApplication;

import org.json.JSONObject;

public class ZhiXiangFragment extends BaseFragment {

    public String Loginnum,Loginpwd,LoginType;
    /**
     * This is the request code for the binding screen; onActivityResult acts only when it sees
     * this value together with RESULT_OK.
     */
    private int REQUEST_CODE_ADD=1;
    @Override
    protected View bindLayout(LayoutInflater inflater) {
        return null;
    }
    private WebView webView;
    private SwipeRefreshLayout swipeRefreshLayout;
    @Override
    protected void bind_var(View view) {

    }
    //开辟一个JS交互接口
    private class WebAppInterface{
        public ZhiXiangFragment context;
        /**
         * One Intent is shared by all the send methods; each one re-targets it with setClass
         * before starting it.
         */
        Intent intent=new Intent();
        public WebAppInterface(ZhiXiangFragment c){
            context=c;
        }
        @JavascriptInterface//获取登入名
        public String getLoginnum(){
            return  Loginnum;
        }
        @JavascriptInterface//获取用户密码
        public String getLoginpwd(){
            return  Loginpwd;
        }
        @JavascriptInterface//获取登入类型
        public String getLoginType(){
            return  LoginType;
        }
        @JavascriptInterface//跳到健康数据
        public void sendJianKangShuJu() {
            // Each send method follows the same pattern: it sets the target class using the
            // fragment's mContext field, then calls the fragment's own startActivity.
            intent.setClass(context.mContext,JianKangActivity.class);
            startActivity(intent);
        }
        @JavascriptInterface//跳到预警数据
        public void sendAlarm() {
            intent.setClass(context.mContext,AlarmActivity.class);
            startActivity(intent);
        }
        @JavascriptInterface//跳到手表欢乐
        public void sendShouBiao2() {
            intent.setClass(context.mContext,ShouBiao2GActivity.class);
            startActivity(intent);
        }
        @JavascriptInterface//跳到手表健康
        public void sendShouBiao() {
            intent.setClass(context.mContext,XiaoleShujuActivity.class);
            startActivity(intent);
        }
        @JavascriptInterface//跳到床垫
        public void sendChuangDian() {
            intent.setClass(context.mContext,ChuangDianActivity.class);
            startActivity(intent);
        }
        @JavascriptInterface//跳到诊所
        public void setZhenSuo() {
            intent.setClass(context.mContext,ZhenSuoActivity.class);
            startActivity(intent);
        }
        @JavascriptInterface//跳到枕头
        public void sendZhenTou() {
            intent.setClass(context.mContext,ZhenTouActivity.class);
            startActivity(intent);
        }
        @JavascriptInterface//添加设备
        public void addSheBei(String Devices) {
            intent.setClass(context.mContext,BangDingActivity.class);
            Log.e("绑定",Devices);
            intent.putExtra("Devices",Devices);
            startActivityForResult(intent,REQUEST_CODE_ADD);
        }

    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //加载页面布局
        return inflater.inflate(R.layout.fragment_zhi_xiang,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //寻找控件
        webView=view.findViewById(R.id.zhiXiang);
        swipeRefreshLayout=view.findViewById(R.id.swiperefresh);
        //开启JS
        WebSettings webSettings=webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //将上面的JS交互接口关联到js上
        webView.addJavascriptInterface(new WebAppInterface(this),"Android");
        //加载页面路径
        webView.loadUrl("file:///android_asset/www/Itcarev5/html/zhiXiang/zhiXiang.html");
        // This must run after swipeRefreshLayout is assigned above, because pullRefresh uses that
        // field.
        pullRefresh();
    }
    //下拉刷新
    public void pullRefresh(){
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the start page from scratch, which discards whatever the scripts
                // had built on it.
                webView.loadUrl("file:///android_asset/www/Itcarev5/html/zhiXiang/zhiXiang.html");
                // The spinner stops after a fixed 1500 ms, not when loading ends; the Handler is
                // bound to the thread that calls onRefresh, which is the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                },1500);
            }
        });
    }
    //绑定后回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed, so a cancelled binding or a result for some other request code
        // leaves the page untouched.
        if (requestCode==REQUEST_CODE_ADD && resultCode==Activity.RESULT_OK){
            // JSONObject.quote turns the returned string into a double-quoted, escaped literal, so
            // a value abc produces the call addResult("abc").
            webView.loadUrl("javascript:addResult("+JSONObject.quote(data.getStringExtra("Devices"))+")");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onViewCreated has already started the page load. The getters read the
        // fields at call time, so a call that arrives before this point sees null.
        MyApplication app=(MyApplication)getActivity().getApplication();
        Loginnum=app.getLoginnum();
        Loginpwd=app.getLoginpwd();
        LoginType=app.getLoginType();
    }
}
