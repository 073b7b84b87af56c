/*
 * Builds every screen named in SCREENS under Robolectric, after one AppTestSupport.loggedIn call
 * that all of them share, and walks each window's view tree with collect. Each WebView found must
 * have last loaded a page under www/Itcarev5 whose file exists in the source assets, and that
 * page's path joins one set. Each screen must add a path that no earlier screen added, and the run
 * must end with exactly 51 paths.
 */
package com.obdelia.wannian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    /**
     * Names resolve below com.obdelia.wannian, so "ui.MyOrdersActivity" loads
     * com.obdelia.wannian.ui.MyOrdersActivity; an unknown name makes Class.forName throw and fails
     * the test.
     */
    private static final String[] SCREENS = {"BaseTabActivity", "KeFuActivity", "RegisterLogin.GetPwdActivity",
            "classify.SongActivity", "classify.TravelActivity", "index.IndexToGoodsActivity",
            "index.IndexToGoodsDetailActivity", "index.IndexToWenYuActivity", "index.OrderConfirmActivity",
            "register.AgreementActivity", "register.RegActivity", "ui.AddPhoneActivity", "ui.HeadSetActivity",
            "ui.MyOrderActivity", "ui.MyOrdersActivity", "ui.MySettingActivity", "ui.MyShareActivity",
            "ui.MyToGoodsJiFenActivity", "ui.MyToGoodsJiFenDetailActivity", "ui.OrderDetailsActivity",
            "ui.SetPwdActivity", "ui.ShoppingCardActivity", "ui.WtfkActivity", "ui.YfOrderConfirmActivity",
            "ui.YfOrderConfirmJifenActivity", "zhiXiang.AddDevices", "zhiXiang.AddPhoneActivity",
            "zhiXiang.AddWeiLanActivity", "zhiXiang.AlarmActivity", "zhiXiang.BangDingActivity",
            "zhiXiang.CanKaoZhiActivity", "zhiXiang.ChuangDianActivity", "zhiXiang.ChunChartActivity",
            "zhiXiang.JianKangActivity", "zhiXiang.NewAddDevices", "zhiXiang.ShouBiao2GActivity",
            "zhiXiang.TiWenChartActivity", "zhiXiang.TiZhiChartActivity", "zhiXiang.WeiLanSetActivity",
            "zhiXiang.XiaoleShujuActivity", "zhiXiang.XinLvChartActivity", "zhiXiang.XueTangChartActivity",
            "zhiXiang.XueYaChartActivity", "zhiXiang.XueYangChartActivity", "zhiXiang.ZhenSuoActivity",
            "zhiXiang.ZhenTouActivity", "zhiYuanZhe.CreatHuoDongActivity", "zhiYuanZhe.VcentreActivity",
            "zhiYuanZhe.VolunteerActivity"};

    @Test
    @SuppressWarnings("unchecked")
    public void everyScreenLoadsAShippedPage() throws Exception {
        AppTestSupport.loggedIn();
        // A sorted set, so a page shown by two screens counts once.
        Set<String> pages = new TreeSet<>();
        for (String name : SCREENS) {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName("com.obdelia.wannian." + name);
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // Idling runs the tasks left on the main looper after setup, so any loads they post
            // happen before the URLs are read.
            shadowOf(Looper.getMainLooper()).idle();
            int before = pages.size();
            collect(activity.getWindow().getDecorView(), pages);
            assertTrue(name + " shows no page", pages.size() > before);
        }
        // Each of the 49 screens adds at least one page, so a total of 51 means two extra pages
        // come from screens that show more than one new page.
        assertEquals(51, pages.size());
    }

    private static void collect(View view, Set<String> pages) {
        if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            String path = url.replace("file:///android_asset/", "src/main/assets/");
            assertTrue(url, url.startsWith("file:///android_asset/www/Itcarev5/") && new File(path).isFile());
            pages.add(path);
        }
        // The loop runs zero times for a view that is not a ViewGroup; WebView is one, so its own
        // children are searched too.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), pages);
        }
    }
}
