/*
 * Checks the map screens, whose maps come from the Baidu map SDK, under Robolectric. The
 * watch-location screen, reached from the ShouBiao2G page, fetches the watch's point from the
 * local AppServer for the logged-in number, marks it and shows its time and address. The alarm map
 * centres on the point it is given, or on the phone's own location fix. open builds the source
 * screen, calls its bridge method and returns a controller for the started screen, so tests can
 * also drive its lifecycle. fix feeds a GPS location to the location service, and waitFor runs the
 * main looper until the network answers have been shown.
 */
package com.obdelia.wannian;

import static com.obdelia.wannian.AppTestSupport.bridge;
import static com.obdelia.wannian.AppTestSupport.loggedIn;
import static com.obdelia.wannian.AppTestSupport.server;
import static com.obdelia.wannian.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.obdelia.wannian.zhiXiang.AlarmActivity;
import com.obdelia.wannian.zhiXiang.BDMapActivity;
import com.obdelia.wannian.zhiXiang.ShouBiao2GActivity;
import com.obdelia.wannian.zhiXiang.XiaoleDingweiActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;

    /** Opens the screen that the bridge method of the given page starts. */
    private static <T extends Activity> ActivityController<T> open(Class<? extends Activity> page, int web, Class<T> screen, String method, String... args) throws Exception {
        // A new source screen is built on every call; only its WebView with the given id is used
        // to start the next screen.
        Activity from = Robolectric.buildActivity(page).setup().get();
        bridge((WebView) from.findViewById(web), method, args);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The controller is returned, not the activity, so a test can pause, stop and destroy the
        // screen itself.
        return Robolectric.buildActivity(screen, started).setup();
    }

    private static BaiduMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.bmapView)).getMap();
    }

    private static void fix(double lat, double lon) {
        // The fix is stamped with the current time and sent to every registered listener; the idle
        // then runs any work the listeners queued.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The online watch's point, converted for the map. */
    private static final LatLng WATCH = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON).coord(new LatLng(39.908692, 116.397477)).convert();

    private static String address(String phone) throws Exception {
        server();
        // The number is set before the screen opens, so the server answers for that number. Each
        // call opens a new screen, which lets one test try several numbers.
        loggedIn().setLoginnum(phone);
        TextView t = open(ShouBiao2GActivity.class, R.id.shouBiao2, XiaoleDingweiActivity.class, "sendDingWei").get().findViewById(R.id.address);
        // Waiting ends on the first text that is neither empty nor the pending message, which is
        // either an address or an error message.
        waitFor(() -> t.getText().length() > 0 && !t.getText().toString().equals("定位中,请稍等"));
        return t.getText().toString();
    }

    @Test
    public void liveWatchPositionIsGeocodedAndMarked() throws Exception {
        server();
        loggedIn();
        XiaoleDingweiActivity a = open(ShouBiao2GActivity.class, R.id.shouBiao2, XiaoleDingweiActivity.class, "sendDingWei").get();
        TextView t = a.findViewById(R.id.address);
        waitFor(() -> t.getText().toString().startsWith("当前位置："));
        // The first overlay must be the watch's marker.
        MarkerOptions m = (MarkerOptions) map(a).getOverlays().get(0);
        assertEquals(WATCH.latitude, m.getPosition().latitude, 1e-9);
        assertEquals(WATCH.longitude, m.getPosition().longitude, 1e-9);
        String time = ((Button) map(a).getInfoWindow().getView()).getText().toString();
        long age = System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        // The time in the info window must be within 30 seconds of now, which shows that this
        // number's point was stamped when it was asked for.
        assertTrue(age < 30000);
        shadowOf(a).grantPermissions(FINE);
        fix(30, 120);
        // The grant comes after the watch point is known, and the phone fix at (30, 120) leaves
        // the centre on the watch at zoom 15.
        assertEquals(WATCH.latitude, map(a).getCenter().latitude, 1e-9);
        assertEquals(15f, map(a).getZoom(), 0);
    }

    @Test
    public void grantedLocationCentresOnTheWatchOnceItsPointIsKnown() throws Exception {
        server();
        // The permission is granted and a phone fix is given before the screen opens, so the
        // screen starts with the location already available.
        shadowOf(loggedIn()).grantPermissions(FINE);
        fix(31.2, 121.4);
        XiaoleDingweiActivity a = open(ShouBiao2GActivity.class, R.id.shouBiao2, XiaoleDingweiActivity.class, "sendDingWei").get();
        TextView t = a.findViewById(R.id.address);
        waitFor(() -> t.getText().toString().startsWith("当前位置："));
        fix(30, 120);
        assertEquals(WATCH.latitude, map(a).getCenter().latitude, 1e-9);
        // A permission result with empty arrays, so with no grant in it, shows the same message as
        // a denial.
        a.onRequestPermissionsResult(200, new String[0], new int[0]);
        assertEquals("未开启定位权限,请手动到设置去开启权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stalePositionIsPolledWithoutHoldingTheScreenThenShown() throws Exception {
        server();
        loggedIn().setLoginnum("13800000004");
        XiaoleDingweiActivity a = open(ShouBiao2GActivity.class, R.id.shouBiao2, XiaoleDingweiActivity.class, "sendDingWei").get();
        TextView t = a.findViewById(R.id.address);
        waitFor(() -> {
            // Each polling pass also advances three seconds of looper time, so that timed repeat
            // requests run while the real network answers are awaited.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return t.getText().toString().startsWith("当前位置：");
        });
        // For this number the info window shows the time stored on the server rather than the
        // current time.
        assertEquals("2026-12-01 08:00:00", ((Button) map(a).getInfoWindow().getView()).getText().toString());
    }

    @Test
    public void leavingDuringTheAddressLookupStopsIt() throws Exception {
        server();
        loggedIn();
        ActivityController<XiaoleDingweiActivity> c = open(ShouBiao2GActivity.class, R.id.shouBiao2, XiaoleDingweiActivity.class, "sendDingWei");
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // the watch's point has come, its address lookup is pending
        for (long end = System.currentTimeMillis() + 15000; c.get().lat == 0 && System.currentTimeMillis() < end; ) {
            if (main.isIdle()) {
                Thread.sleep(20);
            } else {
                main.runOneTask();
            }
        }
        // The screen is torn down before the address lookup finishes, and ten seconds of looper
        // time give any late answer the chance to run.
        c.pause().stop().destroy();
        main.idleFor(Duration.ofSeconds(10));
        assertEquals("定位中,请稍等", ((TextView) c.get().findViewById(R.id.address)).getText().toString());
        // After destroy the pending text is still shown and no location listener is left
        // registered.
        assertTrue(shadowOf((LocationManager) c.get().getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void watchErrorsShowTheirMessages() throws Exception {
        // Each number has its own error answer in the server data, and the text shown is the
        // message for that case.
        assertEquals("定位失败", address("13800000003"));
        assertEquals("暂无位置信息", address("13800000002"));
    }

    @Test
    public void alarmMapCentresOnItsPointOrThePhonesFix() throws Exception {
        shadowOf(loggedIn()).grantPermissions(FINE);
        fix(31.2, 121.4);
        BDMapActivity a = open(AlarmActivity.class, R.id.alarm, BDMapActivity.class, "sendBDMap", "39.9", "116.4").get();
        assertEquals(39.9, map(a).getCenter().latitude, 1e-9);
        assertEquals(116.4, ((MarkerOptions) map(a).getOverlays().get(0)).getPosition().longitude, 1e-9);
        assertEquals(15f, map(a).getZoom(), 0);
        // Toasts are reset between tests, so null here means this screen showed none.
        assertNull(ShadowToast.getTextOfLatestToast());
        // "0","0" counts as no point: both the centre and the marker go to the phone's fix, and
        // the toast is shown.
        a = open(AlarmActivity.class, R.id.alarm, BDMapActivity.class, "sendBDMap", "0", "0").get();
        assertEquals(31.2, map(a).getCenter().latitude, 1e-9);
        assertEquals(121.4, ((MarkerOptions) map(a).getOverlays().get(0)).getPosition().longitude, 1e-9);
        assertEquals("暂无位置信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapAsksForLocationPermission() throws Exception {
        loggedIn();
        BDMapActivity a = open(AlarmActivity.class, R.id.alarm, BDMapActivity.class, "sendBDMap", "39.9", "116.4").get();
        // With no permission granted, the screen asks for the fine-location permission when it
        // opens.
        assertEquals(FINE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        a.onRequestPermissionsResult(200, new String[]{FINE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("未开启定位权限,请手动到设置去开启权限", ShadowToast.getTextOfLatestToast());
        fix(31.2, 121.4);
        // After the denial, a phone fix does not centre the map, so the centre is still null.
        assertNull(map(a).getCenter());
        shadowOf(loggedIn()).grantPermissions(FINE);
        a.onRequestPermissionsResult(200, new String[]{FINE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once the grant is reported, the map centres on the point it was given.
        assertEquals(39.9, map(a).getCenter().latitude, 1e-9);
    }
}
