/*
 * Gives each screen its own Volley queue, made in onCreate and stopped in onDestroy, so posts only
 * work between the two. Both public post methods end in post_json, and the first opens the loading
 * dialog before it. Every answer and every network error closes the dialog and sets clickEnable
 * back to true before anything else. A subclass tells its requests apart by the what number it
 * passed.
 */
package com.obdelia.wannian;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.obdelia.wannian.common.CustomLoading;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts JSON to the server with Volley. An answer whose Error is 0 hands its Data to
 * receive_data_json; any other answer shows its Message.
 */
public class BaseActivity extends Activity {
    protected Context mContext;
    /**
     * Set back to true when any request ends, answered or failed; nothing in this class sets it
     * false.
     */
    protected boolean clickEnable = true;
    private RequestQueue mainQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mainQueue = Volley.newRequestQueue(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so requests still waiting are not sent for a
        // destroyed screen.
        mainQueue.stop();
    }

    public void show_msg(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * json 提交，显示加载框
     */
    public void com_post_data_json(String httpurl, JSONObject paramObj, int what) {
        CustomLoading.show(mContext, "加载中...");
        post_json(httpurl, paramObj, what);
    }

    /**
     * json 提交，不显示加载框
     */
    public void com_post_data_json_hidden(String httpurl, JSONObject paramObj, int what) {
        post_json(httpurl, paramObj, what);
    }

    private void post_json(final String httpurl, JSONObject paramObj, final int what) {
        Log.e(httpurl, String.valueOf(paramObj));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, httpurl, paramObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Harmless for hidden posts too, since dis only dismisses a dialog that is
                        // showing.
                        CustomLoading.dis();
                        clickEnable = true;
                        // optInt falls back to -1, so an answer with no Error, or with an Error
                        // that is not a number, counts as failed. optJSONArray gives null when
                        // Data is absent or is not an array.
                        if (jsonObject.optInt("Error", -1) == 0) {
                            receive_data_json(jsonObject.optJSONArray("Data"), what);
                        } else {
                            show_msg(jsonObject.optString("Message"));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e(httpurl, String.valueOf(volleyError.getMessage()), volleyError);
                        CustomLoading.dis();
                        clickEnable = true;
                        show_msg("网络连接失败");
                    }
                });
        // 设置超时时间
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mainQueue.add(request);
    }

    /**
     * Data of an answer whose Error is 0; what is the number the request was posted with.
     */
    protected void receive_data_json(JSONArray Data, int what) {
    }
}
