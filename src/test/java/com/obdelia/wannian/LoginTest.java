/*
 * Checks the login screen against the local AppServer, the tab screen's pages, and logout. loginAs
 * fills in the login form and presses the button without waiting, so tests that need the server's
 * answer poll for it with AppTestSupport.waitFor. The user's saved values are read back from the
 * application object and from the "FrontUser" shared preferences, which is where the tests expect
 * login to store them and logout to clear them. The start-up test checks the notification channels
 * and the push-token broadcast that opening the login screen produces.
 */
package com.obdelia.wannian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obdelia.wannian.RegisterLogin.XiaomiMessageReceiver;
import com.obdelia.wannian.RegisterLogin.denglu_ac;
import com.obdelia.wannian.myApplication.MyApplication;
import com.obdelia.wannian.ui.MySettingActivity;
import com.obdelia.wannian.ui.SetPwdActivity;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Robolectric gives each test a fresh application, so the values and preferences read through
     * this field begin empty in every test unless the test sets them.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // The server has to be listening before any login request. server() starts it once per
        // JVM, so calling it before every test costs nothing after the first.
        AppTestSupport.server();
    }

    private denglu_ac loginAs(String phone, String pwd) {
        denglu_ac login = Robolectric.buildActivity(denglu_ac.class).setup().get();
        // Idling lets the work queued while the screen starts finish before the fields are filled
        // in and the button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.et_pwd)).setText(pwd);
        // The click only sends the request; answers from the server arrive later, so callers that
        // need them wait.
        login.findViewById(R.id.btn_dl).performClick();
        return login;
    }

    private SharedPreferences frontUser() {
        return app.getSharedPreferences("FrontUser", Context.MODE_PRIVATE);
    }

    @Test
    public void startCreatesChannelsAndRegistersPush() {
        Robolectric.buildActivity(denglu_ac.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertNotNull(nm.getNotificationChannel("sos"));
        assertNotNull(nm.getNotificationChannel("weilan"));
        // findFirst().get() fails the test if opening the login screen broadcast no token.
        Intent token = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "xiaomi_get_token_tag".equals(i.getAction())).findFirst().get();
        String first = token.getStringExtra("token");
        assertFalse(first.isEmpty());
        // other apps can't send it a token
        assertTrue((shadowOf(app).getRegisteredReceivers().stream().filter(w -> w.intentFilter.hasAction("xiaomi_get_token_tag"))
                .findFirst().get().flags & Context.RECEIVER_NOT_EXPORTED) != 0);
        // a failed registration is tried again and gives the same phone's id
        shadowOf(app).clearBroadcastIntents();
        // The existing comment marks this register result as a failure, so the receiver is
        // expected to retry the registration.
        new XiaomiMessageReceiver().onReceiveRegisterResult(app, new MiPushCommandMessage("register", 70000001L, new ArrayList<>()));
        shadowOf(Looper.getMainLooper()).idle();
        // Broadcasts were cleared before the failed result, so any match here comes from the retry
        // and carries the same token as the first.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> first.equals(i.getStringExtra("token"))));
    }

    @Test
    public void loginOpensTabsWithTheUsersValues() throws Exception {
        denglu_ac login = loginAs("13800000001", "123456");
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it
        // once the network answer has arrived.
        AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(BaseTabActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800000001", app.getLoginnum());
        // The password is kept neither on the application nor, as the check on 428 shows, among
        // the saved preference values.
        assertNull(app.getLoginpwd());
        assertEquals("7", app.getLoginType());
        assertEquals("张三", app.getNickName());
        assertEquals("icon/zhangsan.png", app.getTouXiang());
        assertEquals("1001", app.getUserid());
        assertTrue(frontUser().getString("data_str", "").contains("\"Userid\":\"1001\""));
        assertFalse(frontUser().getAll().containsValue("123456"));
        assertEquals("icon/zhangsan.png", frontUser().getString("Icon", null));
        assertFalse(login.isFinishing());
        // The login screen stays open after the tabs start and finishes within two seconds of
        // looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginErrorsStayOnTheLoginScreen() throws Exception {
        // The empty-field checks answer at once, with no request, so their toasts are read without
        // waiting.
        loginAs("", "123456");
        assertEquals("输入手机号", ShadowToast.getTextOfLatestToast());
        loginAs("13800000001", "");
        assertEquals("输入密码", ShadowToast.getTextOfLatestToast());
        denglu_ac wrong = loginAs("13800000001", "000000");
        AppTestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password starts no screen, so the login screen stays in front.
        assertNull(shadowOf(wrong).getNextStartedActivity());
        // outside the main process push is not registered, so there is no regId to log in with
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":remote", android.os.Process.myPid(), null);
        // Only one process is listed, named as the package plus ":remote", so the app sees itself
        // running outside its main process.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(other));
        loginAs("13800000001", "123456");
        assertEquals("regId 为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabsShowTheirPagesAndPullToRefreshReloads() throws Exception {
        AppTestSupport.loggedIn();
        BaseTabActivity tabs = Robolectric.buildActivity(BaseTabActivity.class).setup().get();
        WebView index = tabs.findViewById(R.id.index), zhiXiang = tabs.findViewById(R.id.zhiXiang), my = tabs.findViewById(R.id.my);
        assertTrue(index.isShown());
        assertFalse(my.isShown());
        tabs.findViewById(R.id.tabW).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(my.isShown());
        assertFalse(index.isShown());
        // The zhiXiang page is not shown yet, but it has already loaded its asset page, so each
        // tab's page loads when the tabs are set up.
        assertEquals("file:///android_asset/www/Itcarev5/html/zhiXiang/zhiXiang.html", shadowOf(zhiXiang).getLastLoadedUrl());
        for (WebView page : new WebView[]{index, zhiXiang, my}) {
            assertEquals("13800000001", AppTestSupport.bridge(page, "getLoginnum"));
            String url = shadowOf(page).getLastLoadedUrl();
            // Loading about:blank first means the check below passes only if the refresh loaded
            // the page's own URL again.
            page.loadUrl("about:blank");
            SwipeRefreshLayout swipe = (SwipeRefreshLayout) page.getParent();
            swipe.setRefreshing(true);
            // SwipeRefreshLayout offers no public way to fire its listener, so the field is read
            // by reflection and onRefresh is called the way a pull would call it.
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
            assertEquals(url, shadowOf(page).getLastLoadedUrl());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            // The refresh indicator is turned off within 2.5 seconds of looper time.
            assertFalse(swipe.isRefreshing());
        }
        assertEquals("张三", AppTestSupport.bridge(my, "getNickName"));
    }

    @Test
    public void logoutClosesTheTabsAndClearsTheUser() throws Exception {
        // A value is put in FrontUser first, so the empty check at the end shows that logout
        // cleared it.
        frontUser().edit().putString("data_str", "{}").commit();
        AppTestSupport.loggedIn();
        BaseTabActivity tabs = Robolectric.buildActivity(BaseTabActivity.class).setup().get();
        AppTestSupport.bridge(tabs.findViewById(R.id.my), "sendMySetting");
        Intent settingIntent = shadowOf(tabs).getNextStartedActivity();
        MySettingActivity setting = Robolectric.buildActivity(MySettingActivity.class, settingIntent).setup().get();
        assertEquals("1.0", AppTestSupport.bridge(setting.findViewById(R.id.mySetting), "getVersionName"));
        AppTestSupport.bridge(setting.findViewById(R.id.mySetting), "updatePWD");
        SetPwdActivity setPwd = Robolectric.buildActivity(SetPwdActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        // tuiChu is called from the deepest screen. The assertions show that it closes the two
        // screens below it, including the tabs, and starts the login screen from itself.
        AppTestSupport.bridge(setPwd.findViewById(R.id.setPwd), "tuiChu");
        assertTrue(tabs.isFinishing());
        assertTrue(setting.isFinishing());
        assertTrue(setPwd.isFinishing());
        assertTrue(frontUser().getAll().isEmpty());
        assertEquals(denglu_ac.class.getName(), shadowOf(setPwd).getNextStartedActivity().getComponent().getClassName());
    }
}
