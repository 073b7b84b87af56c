/*
 * Shows the home page as a local HTML asset in a WebView and lets that page's script read the
 * login values and open native screens. onViewCreated turns on JavaScript, registers
 * WebAppInterface under the name "Android", loads the page and wires pull-to-refresh.
 * onActivityCreated then copies the login values from MyApplication into public fields, which the
 * bridge getters read each time they are called. Bridge methods that navigate fill one shared
 * Intent and start the target activity through the fragment.
 */
package com.obdelia.wannian.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obdelia.wannian.BaseFragment;
import com.obdelia.wannian.KeFuActivity;
import com.obdelia.wannian.R;
import com.obdelia.wannian.myApplication.MyApplication;

public class IndexFragment extends BaseFragment {

    private WebView webView;
    public String Loginnum;
    public String Loginpwd;
    public String LoginType;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected View bindLayout(LayoutInflater inflater) {
        // Inflates with a null parent, so layout_ attributes on the layout's root view are not
        // applied against the fragment's container.
        return inflater.inflate(R.layout.fragment_index, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The framework calls this after onViewCreated, so until it runs the three login fields
        // are null and any getter the page calls before then returns null.
        super.onActivityCreated(savedInstanceState);
        MyApplication myApplication = (MyApplication) getActivity().getApplication();
        Loginnum = myApplication.getLoginnum();
        Loginpwd = myApplication.getLoginpwd();
        LoginType = myApplication.getLoginType();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bind_var receives the inflated view but has an empty body, so all view lookups happen in
        // onViewCreated.
        View views = bindLayout(inflater);
        bind_var(views);
        return views;
    }

    @Override
    public void onViewCreated(View views, Bundle savedInstanceState) {
        super.onViewCreated(views, savedInstanceState);
        this.webView = views.findViewById(R.id.index);
        this.swipeRefreshLayout = views.findViewById(R.id.swiperefresh);
        this.webView.getSettings().setJavaScriptEnabled(true); //允许webview使用js。进行初始化
        // The page's script reaches WebAppInterface through the global object "Android". A bridge
        // takes effect on the next page load, so it is added before loadUrl.
        this.webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        this.webView.loadUrl("file:///android_asset/www/Itcarev5/html/index/index.html");
        this.pullRefresh();

    }

    @Override
    protected void bind_var(View v) {

    }

    public void pullRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh loads the same asset URL again, so the page restarts from its initial
                // state.
                webView.loadUrl("file:///android_asset/www/Itcarev5/html/index/index.html");

                // The spinner is hidden after a fixed 2500 ms, whether or not the page has
                // finished loading. The no-arg Handler posts to the thread running onRefresh,
                // which is the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 2500);
            }
        });

    }

   private  class WebAppInterface{
       IndexFragment context;
       Intent intent = new Intent();
       public WebAppInterface(IndexFragment c) {
           this.context = c;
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

        //跳转到商品详情页
        @JavascriptInterface
        public void sendIndexToGoodsDetail(String goodsId){
            // The id is put under "goodsId", the key IndexToGoodsDetailActivity reads in onCreate.
            intent.setClass(context.mContext, IndexToGoodsDetailActivity.class);
            intent.putExtra("goodsId",goodsId);
            startActivity(intent);
        }
        //跳转到商品列表页
        @JavascriptInterface
        public void sendIndexToGoods(String id,String projectId,String key){
            // The keys "id", "projectId" and "key" match the extras that IndexToGoodsActivity
            // reads in onCreate.
            intent.setClass(context.mContext, IndexToGoodsActivity.class);
            intent.putExtra("id",id);
            intent.putExtra("projectId",projectId);
            intent.putExtra("key",key);
            startActivity(intent);
        }
        //跳转到文娱页
        @JavascriptInterface
        public void sendIndexToWenYu(){
            intent.setClass(context.mContext, IndexToWenYuActivity.class);
            startActivity(intent);
        }

       @JavascriptInterface
       public void sendKeFu(){
           intent.setClass(context.mContext, KeFuActivity.class);
           startActivity(intent);
       }


    }


}
