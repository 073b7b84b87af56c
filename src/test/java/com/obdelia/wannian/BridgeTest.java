/*
 * Drives the app's screens through the "Android" JavaScript bridge of each page's WebView under
 * Robolectric. Each test calls a bridge method as the page's script would, checks which activity
 * that call starts, builds the activity from the started intent, and reads back what reached it
 * through the new page's own getters. Before every test a logged-in user is set and the tab screen
 * is built; that screen is where most chains start. Every screen built through open is recorded so
 * the after-hook can press its header back button. back hands a finished screen's result to its
 * opener, so a test can check the script the opener then loads.
 */
package com.obdelia.wannian;

import static com.obdelia.wannian.AppTestSupport.bridge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdelia.wannian.RegisterLogin.GetPwdActivity;
import com.obdelia.wannian.RegisterLogin.denglu_ac;
import com.obdelia.wannian.classify.SongActivity;
import com.obdelia.wannian.classify.TravelActivity;
import com.obdelia.wannian.index.IndexToGoodsActivity;
import com.obdelia.wannian.index.IndexToGoodsDetailActivity;
import com.obdelia.wannian.index.IndexToWenYuActivity;
import com.obdelia.wannian.index.OrderConfirmActivity;
import com.obdelia.wannian.register.AgreementActivity;
import com.obdelia.wannian.register.RegActivity;
import com.obdelia.wannian.ui.*;
import com.obdelia.wannian.zhiXiang.*;
import com.obdelia.wannian.zhiYuanZhe.VcentreActivity;
import com.obdelia.wannian.zhiYuanZhe.VolunteerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * Holds every activity built by open, in build order. Screens built directly with Robolectric,
     * such as the login screen in the first test, are not in this list, so the after-hook never
     * checks them.
     */
    private final List<Activity> opened = new ArrayList<>();
    private BaseTabActivity tabs;

    @Before
    public void logIn() {
        // The user's values go on the application before the tab screen is built, so the tabs and
        // every screen opened from them see this user. No server is started in this class, so no
        // call here waits on a network answer.
        AppTestSupport.loggedIn();
        tabs = Robolectric.buildActivity(BaseTabActivity.class).setup().get();
    }

    /** Back in the header closes every screen a test opened. */
    @After
    public void headerBackClosesEachScreen() {
        // Screens that are already finishing are skipped, because a bridge call or an explicit
        // finish() has closed them. Any denglu_ac is also left out, since sendLogin can add one to
        // the list.
        for (Activity a : opened) {
            if (!a.isFinishing() && !(a instanceof denglu_ac)) {
                a.findViewById(R.id.headerBack).performClick();
                // The assertion message is the class's simple name, so a failure names the screen
                // whose header back did not finish it.
                assertTrue(a.getClass().getSimpleName(), a.isFinishing());
            }
        }
    }

    /**
     * Searches the view tree depth first and returns the first WebView it finds, or null if there
     * is none. The loop condition tests for ViewGroup on every pass, so a leaf view that is not a
     * WebView returns null at once.
     */
    private static WebView page(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = page(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static WebView page(Activity a) {
        // The search starts at the decor view so that it covers the whole window, not just the
        // content layout.
        return page(a.getWindow().getDecorView());
    }

    private Activity open(Intent intent) throws Exception {
        // asSubclass fails fast if the intent names a class that is not an Activity. The activity
        // is built with the same intent, so the new screen sees the extras that the bridge call
        // put on it.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        opened.add(a);
        return a;
    }

    /** Calls the bridge method on the page that from shows, and opens the screen it starts. */
    private Activity follow(Activity from, WebView page, Class<?> expected, String method, String... args) throws Exception {
        // The bridge call runs on the given page and is expected to start exactly one screen from
        // the from activity.
        bridge(page, method, args);
        // getNextStartedActivity removes the intent from the queue. An earlier start that no test
        // read would be taken here instead, and a call that starts nothing gives null, which then
        // fails on getComponent.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The bridge method name is the assertion message, so a failure shows which call opened
        // the wrong screen.
        assertEquals(method, expected.getName(), next.getComponent().getClassName());
        return open(next);
    }

    private Activity follow(Activity from, Class<?> expected, String method, String... args) throws Exception {
        // This overload is for screens that hold one page. The tab screen holds several WebViews
        // and page(from) would return only the first, so the tab tests pass the page explicitly.
        return follow(from, page(from), expected, method, args);
    }

    private static Object get(Activity a, String getter) throws Exception {
        // Getters take no arguments, so the empty varargs array makes bridge match the
        // zero-parameter method with that name.
        return bridge(page(a), getter);
    }

    private static void back(Activity to, Activity from) {
        // from's own starting intent identifies the request, so to must have started from for a
        // result. to then receives from's result code and data as if from had returned.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static String title(Activity a) {
        // The tests use the header title to check that a title argument from a bridge call reached
        // the new screen's header.
        return ((TextView) a.findViewById(R.id.headerTitle)).getText().toString();
    }

    @Test
    public void registerAgreementAndFindPassword() throws Exception {
        denglu_ac login = Robolectric.buildActivity(denglu_ac.class).setup().get();
        // The login screen's buttons start their screens without the bridge, so each next intent
        // is read from the login activity's shadow.
        login.findViewById(R.id.zhuCe).performClick();
        Activity reg = open(shadowOf(login).getNextStartedActivity());
        assertEquals(RegActivity.class, reg.getClass());
        follow(reg, AgreementActivity.class, "sendAgreement");
        follow(reg, denglu_ac.class, "sendLogin");
        // The page's back call finishes the register screen; the earlier sendAgreement and
        // sendLogin calls left it open.
        bridge(page(reg), "back");
        assertTrue(reg.isFinishing());
        login.findViewById(R.id.zhaoHuiMiMa).performClick();
        Activity getPwd = open(shadowOf(login).getNextStartedActivity());
        assertEquals(GetPwdActivity.class, getPwd.getClass());
        // The find-password page reads back the number that loggedIn put on the application in
        // @Before.
        assertEquals("13800000001", get(getPwd, "getLoginnum"));
        follow(getPwd, AgreementActivity.class, "sendAgreement");
        login.findViewById(R.id.sendAgree).performClick();
        assertEquals(AgreementActivity.class, open(shadowOf(login).getNextStartedActivity()).getClass());
    }

    @Test
    public void shopAndEntertainment() throws Exception {
        WebView index = tabs.findViewById(R.id.index);
        // Of the three arguments, the assertions below show that the second arrives as the project
        // id and the third as the search key. The first is not read back.
        Activity goods = follow(tabs, index, IndexToGoodsActivity.class, "sendIndexToGoods", "7", "3", "茶");
        assertEquals("3", get(goods, "getProjectId"));
        assertEquals("茶", get(goods, "getKey"));
        Activity detail = follow(goods, IndexToGoodsDetailActivity.class, "sendIndexToGoodsDetail", "g1");
        assertEquals("g1", get(detail, "getGoodsId"));
        // The sendkefu view is a native button on the detail screen, so KeFuActivity is started
        // without a bridge call.
        detail.findViewById(R.id.sendkefu).performClick();
        assertEquals(KeFuActivity.class, open(shadowOf(detail).getNextStartedActivity()).getClass());
        // The JSON string passes through unchanged and comes back from getFrom on the confirm
        // screen.
        assertEquals("{\"id\":\"g1\"}", get(follow(detail, YfOrderConfirmActivity.class, "sendYfOrderConfirm", "{\"id\":\"g1\"}"), "getFrom"));
        assertEquals("g2", get(follow(tabs, index, IndexToGoodsDetailActivity.class, "sendIndexToGoodsDetail", "g2"), "getGoodsId"));
        follow(tabs, index, KeFuActivity.class, "sendKeFu");
        Activity wenYu = follow(tabs, index, IndexToWenYuActivity.class, "sendIndexToWenYu");
        // sendSong's first argument becomes the new screen's header title and its second comes
        // back as the sub-menu.
        Activity song = follow(wenYu, SongActivity.class, "sendSong", "戏曲", "京剧");
        assertEquals("戏曲", title(song));
        assertEquals("京剧", get(song, "getSubMenu"));
        assertEquals("周边游", get(follow(wenYu, TravelActivity.class, "sendTravel", "旅游", "周边游"), "getSubMenu"));
    }

    @Test
    public void cartCheckoutAndOrders() throws Exception {
        WebView my = tabs.findViewById(R.id.my);
        Activity cart = follow(tabs, my, ShoppingCardActivity.class, "sendGouWuChe");
        assertEquals("g3", get(follow(cart, IndexToGoodsDetailActivity.class, "sendIndexToGoodsDetail", "g3"), "getGoodsId"));
        // The checkout page returns the user id that was set in @Before.
        Activity checkout = follow(cart, OrderConfirmActivity.class, "sendCardPay");
        assertEquals("1001", get(checkout, "getUserid"));
        Activity orders = follow(checkout, MyOrdersActivity.class, "sendMyOrders");
        assertEquals("o2", get(follow(orders, OrderDetailsActivity.class, "sendOrderDetail", "o2"), "getOrderid"));
        assertEquals("g4", get(follow(orders, IndexToGoodsDetailActivity.class, "sendIndexToGoodsDetail", "g4"), "getGoodsId"));
        // updateGouWuChe and finish() happen before back, so the result passed to the cart is the
        // one the checkout screen set. The cart finishing shows that it closes in reply to that
        // result.
        bridge(page(checkout), "updateGouWuChe");
        checkout.finish();
        back(cart, checkout);
        assertTrue(cart.isFinishing());
        // sendMyOrder and sendMyOrders are different methods that start different screens.
        // Likewise, sendOrderDetails here and sendOrderDetail above both reach
        // OrderDetailsActivity.
        Activity order = follow(tabs, my, MyOrderActivity.class, "sendMyOrder");
        assertEquals("o1", get(follow(order, OrderDetailsActivity.class, "sendOrderDetails", "o1"), "getOrderid"));
    }

    @Test
    public void meTabOpensItsScreensAndTakesResults() throws Exception {
        // the tab's view made again: one receiver for the new icon, heard from this app alone
        Fragment w = tabs.getFragmentManager().getFragments().stream().filter(f -> f instanceof WFragment).findFirst().get();
        // Detaching and then attaching the fragment makes it build its view a second time.
        // commitNow runs each step at once, so the receiver list below is read after both steps.
        tabs.getFragmentManager().beginTransaction().detach(w).commitNow();
        tabs.getFragmentManager().beginTransaction().attach(w).commitNow();
        List<ShadowApplication.Wrapper> icon = shadowOf(tabs.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction("ha")).collect(Collectors.toList());
        assertEquals(1, icon.size());
        assertTrue((icon.get(0).flags & Context.RECEIVER_NOT_EXPORTED) != 0);
        WebView my = tabs.findViewById(R.id.my);
        // Each row pairs a bridge method on the me-tab page with the screen it must start.
        // addPhone is written with its full package because the zhiXiang package has a class of
        // the same name.
        Object[][] screens = {{"sendW_wtfk", WtfkActivity.class}, {"sendMySetting", MySettingActivity.class},
                {"sendMyShare", MyShareActivity.class}, {"sendAgreement", AgreementActivity.class},
                {"addPhone", com.obdelia.wannian.ui.AddPhoneActivity.class}, {"sendIntegral", MyToGoodsJiFenActivity.class},
                {"sendCentre", VcentreActivity.class}};
        for (Object[] s : screens) {
            follow(tabs, my, (Class<?>) s[1], (String) s[0]);
        }
        Activity headSet = follow(tabs, my, HeadSetActivity.class, "sendHeadSet");
        assertEquals("张三", get(headSet, "getNickName"));
        bridge(page(headSet), "setIcon", "icon/new.png");
        // The icon update reaches the tab page only after queued main-looper work runs, so both
        // assertions come after the idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:resultIcon('icon/new.png')", shadowOf(my).getLastLoadedUrl());
        assertEquals("icon/new.png", AppTestSupport.loggedIn().getSharedPreferences("FrontUser", Context.MODE_PRIVATE).getString("Icon", null));
        Activity volunteer = follow(tabs, my, VolunteerActivity.class, "sendVolunteer");
        bridge(page(volunteer), "sendCode", "V001");
        // VolunteerActivity's result goes to the tab screen, which passes the code to the me page
        // through the resultCode script.
        back(tabs, volunteer);
        assertEquals("javascript:resultCode('V001')", shadowOf(my).getLastLoadedUrl());
        Activity points = follow(tabs, my, MyToGoodsJiFenActivity.class, "sendMyToGoodsJiFen", "1", "2", "米");
        assertEquals("米", get(points, "getKey"));
        Activity pointsDetail = follow(points, MyToGoodsJiFenDetailActivity.class, "sendMyToGoodsJiFenDetail", "j1");
        assertEquals("j1", get(pointsDetail, "getGoodsId"));
        assertEquals("{\"id\":\"j1\"}", get(follow(pointsDetail, YfOrderConfirmJifenActivity.class, "sendYfOrderConfirm", "{\"id\":\"j1\"}"), "getFrom"));
        assertEquals("1.0", bridge(my, "getVersionName"));
        // callPhone starts ACTION_DIAL with a tel: URI, which opens the dialer with the number
        // filled in rather than placing the call.
        bridge(my, "callPhone", "10086");
        Intent dial = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        // tuiChu on the tab page finishes the tabs and starts the login screen, which is read as
        // the next started intent.
        bridge(my, "tuiChu");
        assertTrue(tabs.isFinishing());
        assertEquals(denglu_ac.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void devicesTabBindingAndHealthData() throws Exception {
        WebView zhiXiang = tabs.findViewById(R.id.zhiXiang);
        Object[][] screens = {{"sendAlarm", AlarmActivity.class}, {"sendShouBiao2", ShouBiao2GActivity.class},
                {"sendShouBiao", XiaoleShujuActivity.class}, {"sendChuangDian", ChuangDianActivity.class},
                {"setZhenSuo", ZhenSuoActivity.class}, {"sendZhenTou", ZhenTouActivity.class}};
        for (Object[] s : screens) {
            Activity device = follow(tabs, zhiXiang, (Class<?>) s[1], (String) s[0]);
            // The alarm and ShouBiao2G screens are skipped here. Each of the other four device
            // screens must open CanKaoZhiActivity from its own page.
            if (!(device instanceof AlarmActivity || device instanceof ShouBiao2GActivity)) {
                follow(device, CanKaoZhiActivity.class, "sendCanKaoZhi");
            }
        }
        Activity jianKang = follow(tabs, zhiXiang, JianKangActivity.class, "sendJianKangShuJu");
        for (Class<?> chart : new Class<?>[]{XueYaChartActivity.class, XinLvChartActivity.class, XueTangChartActivity.class,
                XueYangChartActivity.class, TiWenChartActivity.class, TiZhiChartActivity.class, ChunChartActivity.class}) {
            // The method name is built from the chart class: XueYaChartActivity gives
            // "sendXueYaChart". Each chart page returns the login type "7" that was set in
            // @Before.
            assertEquals("7", get(follow(jianKang, chart, "send" + chart.getSimpleName().replace("Activity", "")), "getLoginType"));
        }
        Activity bangDing = follow(tabs, zhiXiang, BangDingActivity.class, "addSheBei", "血压计");
        assertEquals("血压计", get(bangDing, "getDevices"));
        // Of sendAddDevices' arguments, the second becomes the header title and the third comes
        // back as the device type number.
        Activity add = follow(bangDing, AddDevices.class, "sendAddDevices", "BP-1", "血压计", "01");
        assertEquals("血压计", title(add));
        assertEquals("01", get(add, "getDeviceTypeNo"));
        // For sendNewAddDevices the order is different: the first argument is the mac-or-sn value
        // and the second is the title.
        Activity newAdd = follow(bangDing, NewAddDevices.class, "sendNewAddDevices", "AA:BB", "智能床垫");
        assertEquals("智能床垫", title(newAdd));
        assertEquals("AA:BB", get(newAdd, "getMacOrSn"));
        bridge(page(newAdd), "addSuccess");
        // addSuccess sets the new-device screen's result, and handing that result to bangDing
        // finishes it. bangDing's own result then makes the tab page run addResult with the device
        // name.
        back(bangDing, newAdd);
        assertTrue(bangDing.isFinishing());
        back(tabs, bangDing);
        assertEquals("javascript:addResult(\"血压计\")", shadowOf(zhiXiang).getLastLoadedUrl());
    }

    @Test
    public void watchPhoneNumbersAndFence() throws Exception {
        Activity watch = follow(tabs, tabs.findViewById(R.id.zhiXiang), ShouBiao2GActivity.class, "sendShouBiao2");
        follow(watch, com.obdelia.wannian.zhiXiang.AddPhoneActivity.class, "sendAddPhone");
        Activity fence = follow(watch, AddWeiLanActivity.class, "sendAddWeiLan");
        // The arguments are latitude, longitude and distance, and only the distance is read back.
        Activity set = follow(fence, WeiLanSetActivity.class, "sendWeiLanSet", "30.1", "120.2", "500");
        assertEquals("500", get(set, "getDistance"));
        bridge(page(set), "sendWeiLan", "30.2", "120.3", "800", "西湖");
        back(fence, set);
        // The backslash-escaped quotes show that the fence page gets the new fence as JSON placed
        // inside a quoted script argument, with the address as one of its fields.
        assertTrue(shadowOf(page(fence)).getLastLoadedUrl().contains("\\\"address\\\":\\\"西湖\\\""));
    }
}
