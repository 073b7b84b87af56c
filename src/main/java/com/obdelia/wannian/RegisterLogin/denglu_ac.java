/*
 * Login screen: it checks the phone and password typed by the user and posts them, with a
 * timestamp, signature, OS name and push registration id, to the login endpoint. On a reply it
 * stores the user profile in MyApplication and SharedPreferences and opens BaseTabActivity. Push
 * tokens arrive asynchronously, mostly through TokenReceiver broadcasts, and are kept in
 * per-service fields; login goes ahead only once xiaomi_token is non-empty. onCreate also rebuilds
 * two high-importance notification channels with their own sounds and registers MiPushClient only
 * in the main process.
 */
package com.obdelia.wannian.RegisterLogin;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.coloros.mcssdk.PushManager;
import com.coloros.mcssdk.callback.PushAdapter;
import com.coloros.mcssdk.callback.PushCallback;
import com.coloros.mcssdk.mode.SubscribeResult;
import com.huawei.hms.aaid.HmsInstanceId;
import com.obdelia.wannian.BaseActivity;
import com.obdelia.wannian.BaseTabActivity;
import com.obdelia.wannian.R;
import com.obdelia.wannian.common.MyCommon;
import com.obdelia.wannian.common.OSUtils;
import com.obdelia.wannian.myApplication.MyApplication;
import com.obdelia.wannian.register.AgreementActivity;
import com.obdelia.wannian.register.RegActivity;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class denglu_ac extends BaseActivity {
    private EditText et_phone, et_pwd;
    private Button btn_dl, zhuCe;
    private TextView AgreeText, zhaoHuiMiMa;
    /**
     * Registered in onCreate for the two token actions and unregistered in onDestroy; it is what
     * fills huawei_token and xiaomi_token.
     */
    private TokenReceiver token_receiver;

    //华为token
    private String huawei_appid = "YOUR_HUAWEI_APP_ID";
    /**
     * Stays empty until a token arrives, either from TokenReceiver or from the background thread
     * in getHuaweiToken.
     */
    private String huawei_token = "";

    //小米token
    private String xiaomi_token = "";
    /**
     * Static so that the static reInitPush can register without an instance of this activity.
     */
    private static String xiaomi_APP_ID = "YOUR_XIAOMI_APP_ID";
    private static String xiaomi_APP_KEY = "YOUR_XIAOMI_APP_KEY";

    //oppo token
    private String oppo_appKey = "YOUR_OPPO_APP_KEY";
    private String oppo_appSecret = "YOUR_OPPO_APP_SECRET";
    /**
     * Set only by mPushCallback.onRegister when registration reports code 0.
     */
    private String oppo_token = "";

    //vivo token
    private String vivo_token = "";

    /**
     * Handles the register, recover-password and agreement links; the ids are distinct, so at most
     * one branch runs per click.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        // Reused across clicks; setClass replaces the target each time, so each click starts only
        // its own screen.
        Intent intent = new Intent();

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.zhuCe) {
                intent.setClass(denglu_ac.this, RegActivity.class);
                startActivity(intent);
            }
            if (view.getId() == R.id.zhaoHuiMiMa) {
                intent.setClass(denglu_ac.this, GetPwdActivity.class);
                startActivity(intent);
            }
            if (view.getId() == R.id.sendAgree) {
                intent.setClass(mContext, AgreementActivity.class);
                startActivity(intent);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_denglu_ac);

        //状态栏颜色
        Window window = this.getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));


        //变量
        bind_var();
        //事件
        bind_event();

        // The receiver is registered before initPushSdk starts MiPush registration, so it is
        // already listening when a token broadcast comes.
        token_receiver = new TokenReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("xiaomi_get_token_tag");
        intentFilter.addAction("huawei_get_token_tag");
        MyCommon.registerOwnReceiver(this, token_receiver, intentFilter);

        init_something();

        initPushSdk();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(token_receiver);
    }


    private void bind_var() {
        et_phone = findViewById(R.id.et_phone);
        et_pwd = findViewById(R.id.et_pwd);
        btn_dl = findViewById(R.id.btn_dl);
        AgreeText = findViewById(R.id.sendAgree);
        zhuCe = findViewById(R.id.zhuCe);
        zhaoHuiMiMa = findViewById(R.id.zhaoHuiMiMa);
        zhuCe.setOnClickListener(clickListener);
        zhaoHuiMiMa.setOnClickListener(clickListener);
        AgreeText.setOnClickListener(clickListener);
    }

    private void bind_event() {
        btn_dl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both inputs are trimmed, so text of only spaces counts as empty; phone is
                // checked before password, so at most one toast shows per tap.
                String phone = et_phone.getText().toString().trim();
                String pwd = et_pwd.getText().toString().trim();
                if (phone.equals("")) {
                    Toast.makeText(mContext, "输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pwd.equals("")) {
                    Toast.makeText(mContext, "输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                dl_json(phone, pwd);
            }
        });
    }

    private void init_something() {
        //8.0及其以上的錾加这个方法
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            //删除原本通道
            manager.deleteNotificationChannel("sos");
            manager.deleteNotificationChannel("weilan");

            NotificationChannel channel = new NotificationChannel("sos", "sos报警", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("sos报警描述");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            // The sound is a raw resource addressed by an android.resource URI built from this
            // app's package name.
            channel.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/raw/didi"), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            channel.enableVibration(true);
            // The pattern alternates off and on times in milliseconds: wait 100, vibrate 200, wait
            // 300, vibrate 400, and so on through the nine entries.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            manager.createNotificationChannel(channel);

            // The second channel matches the first except for its id, names and raw sound
            // resource.
            NotificationChannel weilanChannel = new NotificationChannel("weilan", "围栏报警", NotificationManager.IMPORTANCE_HIGH);
            weilanChannel.setDescription("围栏报警描述");
            weilanChannel.enableLights(true);
            weilanChannel.setLightColor(Color.RED);
            weilanChannel.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/raw/lili"), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            weilanChannel.enableVibration(true);
            weilanChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            manager.createNotificationChannel(weilanChannel);
        }
    }


    private void initPushSdk() {
        // Registers only when this code runs in the process named after the package, not in any
        // secondary process of the app.
        if (shouldInit()) {
            MiPushClient.registerPush(this, xiaomi_APP_ID, xiaomi_APP_KEY);
        }
    }

    /**
     * Fetches the token on a new thread, off the main thread; any failure is only printed, leaving
     * huawei_token as it was.
     */
    private void getHuaweiToken() {
        new Thread() {
            @Override
            public void run() {
                try {
                    HmsInstanceId instanceId = HmsInstanceId.getInstance(denglu_ac.this);
                    huawei_token = instanceId.getToken(huawei_appid, "HCM");
                    Log.e("huawei_token", huawei_token);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Walks the running processes and returns true only if one has this process's pid and a name
     * equal to the package name. For example, a process named after the package plus a suffix such
     * as ":remote" yields false.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static entry that registers MiPush with the application context, for callers that hold no
     * reference to this activity.
     */
    public static void reInitPush(Context context) {
        MiPushClient.registerPush(context.getApplicationContext(), xiaomi_APP_ID, xiaomi_APP_KEY);
    }


    /*********
     * 接收广播，获取消息
     ****/
    public class TokenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each token is read from the extras under the key "token"; the two action checks are
            // independent, and each updates only its own field.
            Bundle bundle = intent.getExtras();

            if (intent.getAction().equals("huawei_get_token_tag")) {
                huawei_token = bundle.getString("token");
                Log.e("huawei_token", huawei_token);
            }


            if (intent.getAction().equals("xiaomi_get_token_tag")) {
                xiaomi_token = bundle.getString("token");
                Log.e("xiaomi_token", xiaomi_token);
            }

        }
    }

    private PushCallback mPushCallback = new PushAdapter() {
        @Override
        public void onRegister(int i, String s) {
            // Code 0 is treated as success; any other code leaves oppo_token unchanged.
            if (i == 0) {
                Log.e("oppo regid", s);
                oppo_token = s;
            }
        }

        @Override
        public void onUnRegister(int i) {
        }

        @Override
        public void onSetPushTime(int code, String s) {
        }

        @Override
        public void onSetAliases(int code, List<SubscribeResult> list) {

        }

        @Override
        public void onUnsetAliases(int code, List<SubscribeResult> list) {

        }

        @Override
        public void onSetTags(int code, List<SubscribeResult> list) {

        }

        @Override
        public void onUnsetTags(int code, List<SubscribeResult> list) {

        }

        @Override
        public void onGetAliases(int code, List<SubscribeResult> list) {

        }

        @Override
        public void onGetTags(int code, List<SubscribeResult> list) {

        }

        @Override
        public void onGetPushStatus(int code, int status) {

        }

        @Override
        public void onGetNotificationStatus(int code, int status) {

        }
    };

    private void init_oppo_push() {
        try {
            // Any exception from registration is printed and swallowed, leaving oppo_token empty.
            PushManager.getInstance().register(this, oppo_appKey, oppo_appSecret, mPushCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init_vivo_push() {
        // initialize runs before turnOnPush, and the registration id is read in the callback only
        // after the state reports success.
        PushClient.getInstance(getApplicationContext()).initialize();

        PushClient.getInstance(getApplicationContext()).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                // 0代表成功
                if (state == 0) {
                    String regId = PushClient.getInstance(mContext).getRegId();
                    vivo_token = regId;
                    Log.e("sss", regId);
                }
            }
        });
    }

    /**
     * Only xiaomi_token is used as the login regId; the tokens from the other push services are
     * not sent.
     */
    private String getToken() {
        return xiaomi_token;
    }

    private void dl_json(String phone, String pwd) {
        String timestr = MyCommon.getTimestr();
        String signstr = MyCommon.getSignTest(timestr);
        String os = OSUtils.getOSName();

        JSONObject dataJson;

        // The token is read twice; if both reads are empty, login stops with a message and nothing
        // is sent, so the xiaomi token broadcast must arrive before login can succeed.
        String regId = getToken();
        if (regId.equals("")) {
            regId = getToken();
            if (regId.equals("")) {
                show_msg("regId 为空");
                return;
            }
        }

        this.pwd = pwd;
        dataJson = new JSONObject();
        // An error from put is only printed; the request is still sent with whatever keys were
        // added before it.
        try {
            dataJson.put("timestr", timestr);
            dataJson.put("sign", signstr);
            dataJson.put("phone", phone);
            dataJson.put("pwd", pwd);
            dataJson.put("os", os);
            dataJson.put("regId", regId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String urlString = MyCommon.getHttpUrl("api/AppUser/Login");
        // The what code 1 sends the reply to the login branch of receive_data_json.
        com_post_data_json(urlString, dataJson, 1);
    }

    String pwd = "";

    @Override
    protected void receive_data_json(JSONArray dataJson, int what) {
        if (what == 1) {
            try {
                JSONObject jsonObject = dataJson.getJSONObject(0);
                JSONObject data_erpuser = (JSONObject) jsonObject.get("ERPUser");
                String mobile = String.valueOf(data_erpuser.get("Tu_Mdn"));
                String nickName = String.valueOf(data_erpuser.get("UserName"));
                String userIcon = String.valueOf(data_erpuser.get("Icon"));
                String userId = String.valueOf(data_erpuser.get("Userid"));
                Log.e("手机", mobile);
                Log.e("昵称", nickName);
                Log.e("头像", userIcon);

                //存入全局变量
                MyApplication application = (MyApplication) getApplication();
                application.setLoginnum(mobile);
                // This path always records the login type as "7".
                application.setLoginType("7");
                application.setNickName(nickName);
                application.setTouXiang(userIcon);
                application.setUserid(userId);

                String FrontUser = jsonObject.toString();
                Log.e("登录成功", FrontUser);
                // Stores the whole first reply object as data_str, with Icon beside it; commit
                // writes synchronously, before the next screen is started.
                SharedPreferences.Editor editor = getSharedPreferences("FrontUser", Context.MODE_PRIVATE).edit();
                editor.putString("data_str", FrontUser);
                editor.putString("Icon",userIcon);
                editor.commit();
                Intent intent = new Intent(mContext, BaseTabActivity.class);
                startActivity(intent);
                // This screen finishes 2000 ms after BaseTabActivity is started, not at once.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Clears the FrontUser preferences right after tuichu_do returns.
     */
    private void tuichu() {
        tuichu_do();
        MyCommon.clear_sp((Activity) mContext, "FrontUser");
    }

    /**
     * Signs with MyCommon.getSign, not the getSignTest used for login, sends an empty phone, sets
     * clickEnable to false and posts through the hidden variant with what code 1.
     */
    private void tuichu_do() {
        String timestr = MyCommon.getTimestr();
        String signstr = MyCommon.getSign(timestr);
        String urlString;
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("timestr", timestr);
            dataJson.put("from", "table");
            dataJson.put("sign", signstr);
            dataJson.put("phone", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        clickEnable = false;
        urlString = MyCommon.getHttpUrl("api/ToGWatch/ListLatLon5ByPhone");
        com_post_data_json_hidden(urlString, dataJson, 1);
    }


}
