/*
 * Shows the route the navigation engine planned and keeps the map on the phone's position.
 * onCreate leaves at once if the navigation manager is not initialised. Otherwise it draws the
 * route nodes as a polyline with an end marker on the last node, then starts a location client
 * whose listener feeds each fix into the map's my-location layer and pans to it. The lifecycle
 * methods forward to the MapView, and onDestroy stops the location client before destroying the
 * map.
 */
package com.velrotia.beidou.carAlertView;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.velrotia.beidou.R;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Guidance page opened once the route to the vehicle is planned (message 8000): the map shows
 * the planned route with the vehicle at its end, and follows the phone's own position while the
 * navigation engine guides along it.
 */
public class GuideActivity extends Activity {
    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before any layout is set, because the route manager read below is only usable
        // once the navigation engine is initialised.
        if (!BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
            ToastUtils.show("百度导航未初始化");
            finish();
            return;
        }
        ImmersionBar.with(this).barColor(android.R.color.white)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true).init();
        setContentView(R.layout.navi_guide_activity);
        TextView navTitle = findViewById(R.id.nav_title);
        ImageButton navBack = findViewById(R.id.nav_back);
        navTitle.setText("导航");
        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.guide_exit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mapView = findViewById(R.id.guide_map);
        baiduMap = mapView.getMap();
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
        // Must be on for setMyLocationData in the listener to show the position dot and its
        // direction.
        baiduMap.setMyLocationEnabled(true);
        // The route the navigation engine planned: from the phone to the vehicle at its end.
        List<LatLng> route = new ArrayList<>();
        for (BNRoutePlanNode node : BaiduNaviManagerFactory.getRoutePlanManager().getRouteNodes()) {
            route.add(new LatLng(node.getLatitude(), node.getLongitude()));
        }
        baiduMap.addOverlay(new PolylineOptions().width(10).color(getResources().getColor(R.color.colorMain)).points(route));
        // The vehicle marker goes on the last route node, the end of the planned route.
        baiduMap.addOverlay(new MarkerOptions().position(route.get(route.size() - 1))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.point_end)));

        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Fixes can still arrive after onDestroy has cleared mapView, so such late
                // callbacks are dropped instead of touching a destroyed map.
                if (location == null || mapView == null) {
                    return;
                }
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(location.getDirection())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build();
                baiduMap.setMyLocationData(locData);
                // Every fix re-centres the map, so the view follows the phone without the user
                // panning.
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(
                        new LatLng(location.getLatitude(), location.getLongitude())));
            }
        });
        LocationClientOption option = new LocationClientOption();
        // bd09ll coordinates are the ones the Baidu map uses, so fixes go to it without
        // conversion.
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        // Guidance wants every GPS fix, not only the first.
        option.setLocationNotify(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The location client is stopped first so no more fixes are delivered while the map is
        // being torn down.
        if (locationClient != null) {
            locationClient.stop();
        }
        if (mapView != null) {
            mapView.onDestroy();
            // Cleared so the location listener's null check sees that the map is gone.
            mapView = null;
        }
        super.onDestroy();
    }
}
