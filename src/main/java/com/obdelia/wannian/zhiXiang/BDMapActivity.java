/*
 * Shows a Baidu map centred on a position passed in the intent as the strings "Lat" and "Lon",
 * with a marker there, while the location layer tracks the device itself. onCreate parses the
 * coordinates and sets up a LocationClient that reports bd09ll coordinates every second. It then
 * calls quanXian, which starts the client at once if fine-location permission is held, or requests
 * the permission with code 200 and starts the client in onRequestPermissionsResult once it is
 * granted. Each fix reaches MyLocationListener, which updates the location layer, centres the map
 * on the first fix and adds a marker. The map view follows the activity's resume, pause and
 * destroy.
 */
package com.obdelia.wannian.zhiXiang;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.obdelia.wannian.R;

public class BDMapActivity extends Activity {
    private MapView mMapView;
    private ImageButton headerBack;
    private TextView headerTitle;
    public LocationClient mLocationClient = null;
    private MyLocationListener myLocationListener = new MyLocationListener();
    private BaiduMap mBaiduMap;
    /**
     * This is cleared by the first fix, so centring and the choice of marker position happen only
     * once.
     */
    private boolean isFirstLoc = true;//是否首次定位
    /**
     * This is the target position; when both values are 0, the first fix replaces them with the
     * device's position.
     */
    public double lat,lon;
    /**
     * The marker position is assigned on the first fix and reused by every later fix.
     */
    LatLng ll = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bdmap);
        headerBack = findViewById(R.id.headerBack);
        headerBack.setOnClickListener(clickListener);
        headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("位置信息");
        Intent intent = getIntent();
        // Both extras are required: a missing one makes parseDouble throw a NullPointerException,
        // and non-numeric text throws a NumberFormatException.
        lat = Double.parseDouble(intent.getStringExtra("Lat"));
        lon = Double.parseDouble(intent.getStringExtra("Lon"));
        // 初始化地图
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // 普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //声明LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        //需要地址信息
        option.setOpenGps(true);
        //使用gps
        option.setCoorType("bd09ll");
        //返回百度经纬度坐标
        option.setScanSpan(1000);
        //定位请求的间隔，单位ms
        mLocationClient.setLocOption(option);
        //注册监听函数
        mLocationClient.registerLocationListener(myLocationListener);
        quanXian();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.headerBack:
                    finish();
                    break;
            }
        }
    };

    public void quanXian(){
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The GPS check only shows a warning; locating still goes on through the permission check
        // below.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            Log.e("未打开位置开关","去开启");
            Toast.makeText(getApplicationContext(),"请打开位置信息提高准确度",Toast.LENGTH_LONG).show();
        }
        int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
//            检查定位权限是否已经开启，未开启则请求权限
        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
            Log.e("未开启定位权限","去开启");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission. ACCESS_FINE_LOCATION}, 200);
//        请求码为200，结果在onRequestPermissionsResult中回调
        }else {
//                定位权限已开启，直接开始定位
            mLocationClient.start();
        }
    }
    /**
     * 权限认证的回调方法
     * 参数：requestCode,permissions,grantResult，与上面请求时的参数对应上就好了
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {
            // An empty grantResults array, which happens when the request is interrupted, is
            // treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
//              权限已授予，开始定位
                mLocationClient.start();
            }else {
//                未授予权限，提示用户手动开启
                Toast.makeText(this,"未开启定位权限,请手动到设置去开启权限",Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Location updates are stopped before the map view is destroyed; onReceiveLocation also
        // returns early once mMapView has been set to null.
        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.e("location", String.valueOf(location));
            // After onDestroy mMapView is null, so a callback that arrives late does nothing.
            if (location == null || mMapView == null){
                return;
            }
            // Every fix updates the location layer and, after the first-fix block, adds one more
            // marker at ll; ll is assigned only on the first fix, so later markers land on the
            // same point.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                Log.e("第一次", String.valueOf(isFirstLoc));
                isFirstLoc = false;
                mBaiduMap.getMaxZoomLevel();

                // For example, "0" and "0" give lat == lon == 0, so the map centres on the
                // device's own fix and shows a no-location toast. Any other pair, even one with a
                // single zero such as 0 and 116.4, is used as given.
                if (lon==0&&lat==0){
                    ll = new LatLng(location.getLatitude(), location.getLongitude());
                    lat = location.getLatitude();
                    lon = location.getLongitude();
                    Log.e("当lat等于0时：",String.valueOf(lat));
                    Log.e("当lon等于0时：",String.valueOf(lon));
                    Toast.makeText(BDMapActivity.this,"暂无位置信息",Toast.LENGTH_LONG).show();
                }else {

                    ll = new LatLng(lat, lon);
                    Log.e("当lat不等于0时：",String.valueOf(lat));
                    Log.e("当lon不等于0时：",String.valueOf(lon));
                }
                // 缩放地图到15级，以动画方式更新地图状态
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(ll, 15);
                // The map is zoomed to level 15 only on the first fix, so later fixes do not pull
                // the view back.
                mBaiduMap.animateMapStatus(mMapStatusUpdate);

            }
            // 自定义图标
            BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_gcoding);
            // 创建MarkerOption对象
            OverlayOptions mMarkerOption = new MarkerOptions().position(ll).icon(mCurrentMarker);
            // 在地图上添加Marker，并显示
            mBaiduMap.addOverlay(mMarkerOption);
        }
    }
}
