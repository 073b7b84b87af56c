/*
 * Shows, on a Baidu map, the last position the server holds for the login account, alongside the
 * phone's own position. onCreate sets up the map and a location client, then sendDingWei posts a
 * position request; when the server answers with Error 0, selectAddress polls for the account's
 * stored points. The first point is converted into Baidu coordinates and stored in ll. If its time
 * is more than 30 seconds old, the poll repeats every 3 seconds until count passes 5; then
 * locationAddress reverse-geocodes ll, shows the address, adds a marker and a time label, and
 * starts device fixes. The first of those fixes centers the map on ll. The fields ll, stime and
 * count are shared by the network callbacks, the delayed retry and the location listener.
 */
package com.obdelia.wannian.zhiXiang;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.obdelia.wannian.R;
import com.obdelia.wannian.common.CustomLoading;
import com.obdelia.wannian.common.MyCommon;
import com.obdelia.wannian.myApplication.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class XiaoleDingweiActivity extends Activity {

    private ImageButton headerBack;
    private TextView headerTitle, textAddress;
    /**
     * Created in onCreate and used for both POSTs; onDestroy cancels every request in it and stops
     * it, so late responses are not delivered to a torn-down screen.
     */
    private RequestQueue mainQueue;
    protected Context mContext;
    private String Loginnum;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private GeoCoder mSearch;//地址解析
    public LocationClient mLocationClient = null;//百度定位
    /**
     * Registered on mLocationClient in onCreate; it receives device fixes only once the client has
     * been started.
     */
    private MyLocationListener myLocationListener = new MyLocationListener();
    /**
     * Only the first fix after the watch's point is known moves the map; later fixes return
     * without changing the camera.
     */
    private boolean isFirstLoc = true;
    /**
     * The server point after conversion to Baidu coordinates; null until a poll response carries
     * at least one point, and read by the listener, the reverse geocode, the marker and the info
     * window.
     */
    LatLng ll = null;
    /**
     * Raw latitude and longitude parsed from the server's first point, before conversion into ll.
     */
    public double lat = 0.000000, lon = 0.000000;
    /**
     * Number of poll responses with Error 0, including ones whose point list is empty; the delayed
     * retry compares it with 5 to choose between polling again and using the stale point.
     */
    private int count = 0;
    /**
     * Time text of the point last parsed, in the yyyy-MM-dd HH:mm:ss form the poll handler parses;
     * shown as the info window label.
     */
    private String stime = "";
    //轮询等待
    private Handler handler = new Handler();

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaole_dingwei);
        mContext     = this;
        mainQueue    = Volley.newRequestQueue(this);
        headerBack   = findViewById(R.id.headerBack);//后退
        textAddress  = findViewById(R.id.address);//地址
        headerBack.setOnClickListener(clickListener);
        headerTitle  = findViewById(R.id.headerTitle);
        headerTitle.setText("实时位置");
        MyApplication myApplication = (MyApplication) getApplication();
        Loginnum = myApplication.getLoginnum();//登陆账号


        //地图
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // The my-location layer enabled next is what setMyLocationData draws into, so without it
        // device fixes would not appear on the map.
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //声明LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
        // Results come in bd09ll, so device fixes share Baidu's coordinate system with the
        // converted ll. The 1000 ms span makes onReceiveLocation fire repeatedly while the client
        // runs, which is why the camera move there is gated.
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setOpenGps(true);//设置是否使用gps
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setScanSpan(1000);//设置发起定位请求的间隔
        mLocationClient.setLocOption(option);
        // The listener is registered before quanXian or locationAddress can start the client, so
        // no fix arrives unheard.
        mLocationClient.registerLocationListener(myLocationListener);//注册监听函数
        // The server request does not need the device permission, so it goes out before quanXian
        // asks for it; sendDingWei returns at once because its work runs on a new thread.
        sendDingWei();

        quanXian();

    }

    /**
     * 检测位置开关并申请定位权限
     */
    public void quanXian() {
        //获取位置服务
        final LocationManager manager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        //检测是否开启定位
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // A disabled GPS provider only logs and shows a toast; the permission check below
            // still runs.
            Log.e("未打开位置开关", "去开启");
            Toast.makeText(getApplicationContext(), "请打开位置信息提高准确度", Toast.LENGTH_LONG).show();
        }
        //检测是否获取定位权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e("未开启定位权限", "去开启");
            // Code 200 is the value onRequestPermissionsResult matches; the client is not started
            // on this branch.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
        } else {
            //定位初始化
            mLocationClient.start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a denial or an interrupted request is acted on here; a grant shows nothing, and the
        // client is later started by locationAddress after a successful reverse geocode.
        if (requestCode == 200) {
            // grantResults is empty when the request is interrupted.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "未开启定位权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //地图onResume时，必须调用mMapView. onResume ()
        mMapView.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        //地图onPause时，必须调用mMapView. onPause ()
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        //退出时取消轮询和地址解析，销毁定位
        handler.removeCallbacksAndMessages(null);
        // Pending 3-second retries were removed just above. This filter matches every request, so
        // all pending POSTs from this screen are cancelled before the queue stops.
        mainQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        mainQueue.stop();
        // mSearch stays null unless locationAddress has run.
        if (mSearch != null) {
            mSearch.destroy();
        }
        mLocationClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        //地图OnDestroy时，必须调用mMapView.onDestroy()
        mMapView.onDestroy();
        // Nulling the view makes MyLocationListener drop any fix that still arrives, through its
        // null check.
        mMapView = null;
        super.onDestroy();
    }

    /**
     * 定位方法
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.e("location", String.valueOf(location));
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果

            // mapView销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }

            // Each fix updates the my-location layer with its accuracy radius, heading and
            // position; only the camera move below is limited to one time.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Centers on ll, the converted server point, at zoom 15, once that point is known. It
            // does not center on the device's own fix.
            if (isFirstLoc && ll != null) {
                Log.e("第一次", String.valueOf(isFirstLoc));
                isFirstLoc = false;
                mBaiduMap.getMaxZoomLevel();
                // 地图中心定位到指定位置
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(ll, 15);
                mBaiduMap.animateMapStatus(mapStatusUpdate);


            }
        }
    }

    /**
     * 点击事件
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back button id is handled; it closes this screen.
            switch (v.getId()) {
                //点击返回键
                case R.id.headerBack:
                    finish();
                    break;
            }
        }
    };

    /**
     * 定位请求
     */
    private void sendDingWei() {
        // Only parameter building and queueing happen on this thread; Volley delivers the response
        // on the main thread, which is where the listener updates textAddress.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each request carries a fresh timestr and a sign that MyCommon.getSignTest
                // derives from it, plus the login account as phone.
                String timestr = MyCommon.getTimestr();
                String sign = MyCommon.getSignTest(timestr);
                JSONObject paramObj = new JSONObject();
                try {
                    paramObj.put("timestr", timestr);
                    paramObj.put("sign", sign);
                    paramObj.put("phone", Loginnum);//终端用户帐号
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String httpurl = MyCommon.getHttpUrl("api/ToGWatch/GetPositionNowByPhone");
                com_post_data_json(httpurl, paramObj, 1);
            }
        }).start();
    }

    /**
     * json 提交
     * paramObj 参数
     */
    public void com_post_data_json(final String httpurl, JSONObject paramObj, final int state) {
        JsonRequest<JSONObject> request = new JsonObjectRequest(
                Request.Method.POST, httpurl, paramObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                CustomLoading.dis();
                Log.e("jsonRequest", String.valueOf(jsonObject));
                try {
                    // Error 0 means the request was accepted, and only then does polling start
                    // through selectAddress. Other values show 定位失败 and log Message. An exception
                    // while reading the reply, such as a missing Error key, leaves the text
                    // unchanged.
                    if (jsonObject.getInt("Error") == 0) {
                        textAddress.setText("定位中,请稍等");
                        selectAddress();
                    } else {
                        textAddress.setText("定位失败");
                        Log.e("message", jsonObject.getString("Message"));
                    }
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(httpurl, volleyError.getMessage(), volleyError);
                CustomLoading.dis();
                Toast.makeText(XiaoleDingweiActivity.this, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        );
        // 设置超时时间
        DefaultRetryPolicy policy = new DefaultRetryPolicy(500000, 1, 1.0f);
        // The policy sets a first timeout of 500000 ms and one retry; with multiplier 1.0 Volley
        // grows the timeout by its own size, so the retry waits 1000000 ms.
        request.setRetryPolicy(policy);
        mainQueue.add(request);

    }

    /**
     * 获取定位json
     */
    public void selectAddress() {
        // Called first from the position request's success and then by the delayed retry; each
        // call signs again with a new timestr.
        String timestr = MyCommon.getTimestr();
        String sign = MyCommon.getSignTest(timestr);
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("timestr", timestr);
            paramObj.put("sign", sign);
            paramObj.put("phone", Loginnum);//终端用户帐号
        } catch (Exception e) {
            e.printStackTrace();
        }

        String httpurl = MyCommon.getHttpUrl("api/ToGWatch/ListLatLon5ByPhone");
        com_post_poll_json(httpurl, paramObj, 1);
    }

    /**
     * json 提交
     * paramObj 参数
     */
    public void com_post_poll_json(final String httpurl, JSONObject paramObj, final int state) {
        Log.e(httpurl, paramObj.toString());
        JsonRequest<JSONObject> request = new JsonObjectRequest(
                Request.Method.POST, httpurl, paramObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                CustomLoading.dis();
                try {
                    // Any Error 0 reply counts as a poll, so count rises even when the list turns
                    // out empty.
                    if (jsonObject.getInt("Error") == 0) {//获取定位成功
                        count++;
                        JSONArray Data = (JSONArray) jsonObject.get("Data");//Data
                        // Only the first element of Data is read; an empty Data array throws, and
                        // the catch below shows 定位失败.
                        JSONObject watchData = Data.getJSONObject(0);
                        // optJSONArray yields null when the key is absent, and the length call
                        // then throws into the same catch.
                        JSONArray huoQuDingWei = watchData.optJSONArray("ListToGWatchLatLon");//获取定位
                        Log.e("轮询请求", String.valueOf(huoQuDingWei));
                        if (huoQuDingWei.length() > 0) {
                            // Only the list's first entry supplies Time, Lat and Lon. Lat and Lon
                            // arrive as strings, and a non-numeric value throws into the catch.
                            JSONObject latestPoint = huoQuDingWei.getJSONObject(0);
                            stime = latestPoint.getString("Time");
                            lat = Double.parseDouble(latestPoint.getString("Lat"));
                            lon = Double.parseDouble(latestPoint.getString("Lon"));

                            //百度纠正偏差
                            ll = new LatLng(lat, lon);
                            Log.e("转换前坐标", String.valueOf(ll));
                            // The point is converted from the COMMON type into Baidu's coordinate
                            // system so that the marker lines up with the bd09ll device fixes. ll
                            // is overwritten with the result, while lat and lon keep the raw
                            // values.
                            CoordinateConverter converter = new CoordinateConverter()
                                    .from(CoordinateConverter.CoordType.COMMON)
                                    .coord(ll);
                            ll = converter.convert();
                            Log.e("转换后坐标", String.valueOf(ll));

                            // The pattern must match Time exactly, and the text is read in the
                            // device's default time zone. If parsing fails, dingweitime stays 0,
                            // more becomes the seconds since the epoch, and the point counts as
                            // stale.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            long dingweitime = 0;
                            try {
                                dingweitime = sdf.parse(stime).getTime();//定位时间
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            long newtime = new Date().getTime();//当前时间
                            // Example: a Time 25 s before now gives 25 and is accepted at once;
                            // one 40 s old gives 40 and takes the wait branch. A Time in the
                            // future gives a negative value, which is also accepted.
                            long more = (newtime - dingweitime) / 1000;
                            Log.e("相减后秒数：", String.valueOf(more));
                            if (more <= 30) {//30秒以内 视为有效
                                //把纬度带入百度地址解析并开始定位
                                locationAddress();
                            } else {
                                // Waits 3000 ms, without holding the main thread, before asking
                                // the server again.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // count is read when the runnable fires. With only stale
                                        // points, responses 1 to 5 each schedule another poll and
                                        // the sixth passes the stale point to locationAddress, so
                                        // at most six polls run.
                                        if (count <= 5) {
                                            selectAddress();
                                        } else {
                                            locationAddress();
                                        }
                                    }
                                }, 3000);
                            }
                        } else {
                            // An empty point list ends polling with 暂无位置信息 and schedules no retry.
                            textAddress.setText("暂无位置信息");
                        }
                    } else {
                        textAddress.setText("定位失败");
                    }
                } catch (Exception e) {
                    // Any failure while reading the success body ends polling here.
                    textAddress.setText("定位失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure ends the flow with a toast, and no retry is scheduled.
                Log.e(httpurl, volleyError.getMessage(), volleyError);
                CustomLoading.dis();
                Toast.makeText(XiaoleDingweiActivity.this, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        );
        // 设置超时时间
        DefaultRetryPolicy policy = new DefaultRetryPolicy(500000, 1, 1.0f);
        request.setRetryPolicy(policy);
        mainQueue.add(request);
    }


    /**
     * 百度地址解析
     */
    private void locationAddress() {
        //解析当前经纬度
        mSearch = GeoCoder.newInstance();
        // The listener is set before reverseGeoCode is issued. This class only makes reverse
        // requests, so the forward callback stays empty.
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A null result or any error code shows 定位失败，暂无位置信息, and no marker or label is
                // added.
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    String address = result.getAddress();
                    textAddress.setText("当前位置：" + address);
                    Log.e("地址", address);
                    // ll is already set when device fixes start here, so the listener's first fix
                    // moves the camera to ll at zoom 15.
                    mLocationClient.start();
                    //定位marker
                    myMarker();
                    //定位时间
                    infoTime();
                } else {
                    Log.e("没有找到地址", "无地址");
                    textAddress.setText("定位失败，暂无位置信息");
                }
            }
        });

        //逆地理编码检索
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));

    }


    /**
     * 地图Marker
     */
    private void myMarker() {
        // Adds one marker at ll with the icon_gcoding drawable; each call adds a new overlay.
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_gcoding);//icon
        OverlayOptions option = new MarkerOptions()
                .position(ll)
                .icon(bitmap);
        //在地图上添加Marker并显示
        mBaiduMap.addOverlay(option);
    }

    /**
     * 定位更新时间
     */
    private void infoTime() {
        // A plain Button serves as the info window's view, labelled with stime; the -100 vertical
        // offset lifts the label from ll so it sits over the marker.
        Button button = new Button(getApplicationContext());
        button.setText(stime);
        InfoWindow mInfoWindows = new InfoWindow(button, ll, -100);
        mBaiduMap.showInfoWindow(mInfoWindows);
    }

}
