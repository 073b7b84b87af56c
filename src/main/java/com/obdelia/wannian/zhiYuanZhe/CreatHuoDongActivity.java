/*
 * Hosts a local activity-editing page that lets the user pick a cover image and a logo image from
 * the gallery and upload them. The page asks the bridge to open a picker, with request code 1 for
 * the cover and 2 for the logo. onActivityResult turns the chosen content URI into a file path
 * through MediaStore, stores it, and reports it back to the page. When the page calls uploadImg
 * with a URL, a timestamp and EData, each stored path is sent through the UploadNumUtil singleton
 * with its code as the id. Each onUploadDone result is posted back to the page as JSON that also
 * carries the image count.
 */
package com.obdelia.wannian.zhiYuanZhe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdelia.wannian.R;
import com.obdelia.wannian.myApplication.MyApplication;
import com.obdelia.wannian.utils.UploadNumUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreatHuoDongActivity extends Activity implements UploadNumUtil.OnUploadProcessListener{
    private ImageButton headerBack;
    private TextView headerTitle;
    private WebView webView;
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    public String Loginnum,Loginpwd,LoginType;
    /**
     * This is the editing payload passed in by the caller under the "Datas" extra; getDatas
     * returns it to the page as it is, and it is null when the extra is absent.
     */
    private String Datas;
    /**
     * url, Timestamp and EData are set by uploadImg and read by submit for each request; path
     * holds the most recently picked image path.
     */
    private String path = "", url = "",Timestamp="",EData="";
    /**
     * These stay empty until a picture of that kind is chosen, and uploadImg submits only the
     * non-empty ones.
     */
    private String fengmianPath="",logoPath="";
    /**
     * This is the number of images uploadImg is about to send (0, 1 or 2); every upload result
     * carries it so the page knows how many answers to expect.
     */
    private int count=0;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.headerBack:
                    finish();
                    break;
            }
        }
    };

    //开辟一个JS交互接口
    private class WebAppInterface{
        public Context context;
        Intent intent=new Intent();
        public WebAppInterface(Context c){
            context=c;
        }
        @JavascriptInterface//获取登入名
        public String getLoginnum(){
            return  Loginnum;
        }
        @JavascriptInterface//获取登入密码
        public String getLoginpwd(){
            return  Loginpwd;
        }
        @JavascriptInterface//获取登入类型
        public String getLoginType(){
            return  LoginType;
        }
        @JavascriptInterface//获取活动编辑传值
        public String getDatas(){
            return  Datas;
        }
        @JavascriptInterface//打开选择封面文件
        public void openFengmianImg() {
            // Request code 1 marks a cover pick; onActivityResult uses it to choose which path
            // field and which page callback get the result.
            Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, 1);
        }
        @JavascriptInterface//打开选择LOGO文件
        public void openLogoImg() {
            Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Request code 2 marks a logo pick and routes the result to logoPath and
            // resultLogoPath.
            startActivityForResult(i, 2);
        }
        @JavascriptInterface//上传图片
        public void uploadImg(String uploadUrl,String timestamp,String eData) {
            //先数好要上传的图片，结果可能在下一张提交前就返回
            count=(fengmianPath!=""?1:0)+(logoPath!=""?1:0);
            // The parameters are stored before any submit because submit reads them from the
            // fields. For example, with only a cover chosen, count is 1 and only submit(1, ...)
            // runs; with both chosen, count is 2 and the cover is submitted before the logo.
            url=uploadUrl;
            Timestamp=timestamp;
            EData=eData;
            if (fengmianPath!=""){
                submit(1,fengmianPath);
            }
            if (logoPath!=""){
                submit(2,logoPath);
            }
        }
        @JavascriptInterface//关闭页面
        public void closeBack() {
            finish();
        }
        @JavascriptInterface//设置返回结果并关闭页面
        public void closeAndResume() {
            // Unlike closeBack, this sets RESULT_OK before finishing, so a caller waiting on a
            // result can tell the two exits apart.
            setResult(RESULT_OK);
            finish();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creat_huo_dong);
        headerBack=findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle=findViewById(R.id.headerTitle);
        headerTitle.setText("活动编辑");
        MyApplication app=(MyApplication)getApplication();
        Loginnum=app.getLoginnum();
        Loginpwd=app.getLoginpwd();
        LoginType=app.getLoginType();
        //获取活动编辑传来的值
        Intent intent=getIntent();
        // This must be read before the page loads, because getDatas hands it to the page's
        // scripts.
        Datas=intent.getStringExtra("Datas");

        webView=findViewById(R.id.createhuodong);
        //开启JS
        WebSettings webSettings=webView.getSettings();
        // Together with overview mode, this lays the page out at its viewport width and zooms out
        // so that it fits the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        //将上面的JS交互接口关联到js上
        webView.addJavascriptInterface(new WebAppInterface(this),"Android");
        //加载页面路径
        webView.loadUrl("file:///android_asset/www/Itcarev5/html/my/volunteer/vCentre/createHuoDong/createHuoDong.html");
    }

    //转义后放入JS单引号字符串
    private static String escapeJs(String s){
        // Backslashes are doubled first and single quotes are escaped second; doing it the other
        // way round would double the backslash added before each quote. For example, a'b\c becomes
        // a\'b\\c.
        return s.replace("\\","\\\\").replace("'","\\'");
    }

    /**
     * Because && binds tighter than ||, only code 1 or 2 together with RESULT_OK gets through; a
     * cancelled pick is ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        Log.e("选择requestCode",String.valueOf(requestCode));
        Log.e("选择resultCode",String.valueOf(resultCode));
        if (requestCode ==1 && resultCode == RESULT_OK||requestCode ==2 && resultCode == RESULT_OK) {
            Uri uri = result.getData();
            // The content URI is queried through the ContentResolver, and a null cursor ends the
            // handling without touching the page.
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor==null){
                return;
            }else {
                // An empty cursor keeps the previous path and sends nothing to the page, but the
                // cursor is still closed below.
                if (cursor.moveToFirst()) {
                    //图片真实路径等于该取出来的路径
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    Log.e("返回路径",path);
                    // The DATA column gives a file-system path, which submit later uploads and
                    // splits into a name and an extension; the page callback receives it escaped
                    // so it fits inside a single-quoted literal.
                    if (requestCode==1){
                        fengmianPath=path;
                        Log.e("返回路径fengmianPath",fengmianPath);
                        webView.loadUrl("javascript:resultFengMianPath('"+escapeJs(fengmianPath)+"')");
                    }
                    if (requestCode==2){
                        logoPath=path;
                        Log.e("返回路径logoPath",logoPath);
                        webView.loadUrl("javascript:resultLogoPath('"+escapeJs(logoPath)+"')");
                    }
                }
                cursor.close();
            }


        }
    }

    @Override
    public void initUpload(int fileSize) {
    }

    @Override
    public void onUploadProcess(int uploadSize){
    }

    @Override
    public void onUploadDone(int responseCode, String message,int ranking){
        // On a failing code, or a message that is not valid JSON, an empty object is reported; on
        // success the server message is parsed. In either case ranking, as the uploader reports
        // it, and count are added.
        JSONObject finalJsonObject=null;
        if (responseCode!=UploadNumUtil.UPLOAD_SUCCESS_CODE){
            finalJsonObject=new JSONObject();
        }else {
            try {
                finalJsonObject=new JSONObject(message);
            } catch (JSONException e) {
                e.printStackTrace();
                finalJsonObject=new JSONObject();
            }
        }
        try {
            finalJsonObject.put("ranking",ranking);
            finalJsonObject.put("count",count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("返回finalJsonObject：",String.valueOf(finalJsonObject));
        final JSONObject finalJsonObject1=finalJsonObject;
        // The page call is posted to the WebView, because this callback may arrive off the UI
        // thread and WebView methods have to run on the UI thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The escaping lets the double-quoted JSON travel as one single-quoted argument;
                // for example, a value it's inside the JSON reaches the page intact as it\'s in
                // the literal.
                webView.loadUrl("javascript:resultMessage('"+escapeJs(String.valueOf(finalJsonObject1))+"')");
            }
        });
        Log.e("message",message);
        Log.e("responseCode",String.valueOf(responseCode));
    }

    /*
     图片上传
     多图同时上传,上传图片除了多图同时id参数和各自的文件名、格式不一样 其他参数不要变
    */
    private void submit(int id,String path){
        // The uploader is a shared instance, and this activity registers itself as the listener
        // before each upload so that results come back to onUploadDone.
        UploadNumUtil uploader = UploadNumUtil.getInstance();
        //必须先要获取到该类的实例，这是一个单例模式的类
        uploader.setOnUploadProcessListener(this);
        //设置监听器监听上传状态
        Map<String, String> params = new HashMap<String, String>();
        //封装表单请求参数
        params.put("mode", "m_UploadV2");
        // Only FileExt, FileName and the id differ between the cover and the logo; the other
        // fields come from the login values and from uploadImg.
        params.put("Loginnum",Loginnum);
        params.put("EData",EData);
        params.put("Timestamp",Timestamp);
        params.put("LoginType",LoginType);
        // Both values are cut from the path: for /storage/pic/cover.jpg, FileExt is jpg and
        // FileName is cover.jpg. A path without a dot gives lastIndexOf -1, so FileExt becomes the
        // whole path.
        params.put("FileExt",path.substring(path.lastIndexOf(".")+1));
        params.put("FileName",path.substring(path.lastIndexOf("/")+1));

        // The id (1 or 2) goes to the uploader together with the form field name "file" and the
        // URL the page supplied.
        uploader.uploadFile(path, "file",url, params,id);
        //调用UploadNumUtil上传文件
    }

}
