/*
 * Displays one address on a map. onCreate copies a style asset into internal storage and registers
 * its path before inflating the layout. It reads the address text and coordinates from the "addr",
 * "lat" and "log" extras, then sets zoom 17, animates to the point, drops a marker and shows the
 * address in an info window. The map view's resume, pause and destroy calls are forwarded from the
 * activity's own lifecycle.
 */
package com.velrotia.beidou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MapPageAC extends Activity {
    private MapView mMapView = null;
    private BaiduMap baiduMap;
    private MapStatusUpdate mapStatusUpdate;
    private String address;
    /**
     * Coordinates arrive as float extras, so they carry about seven significant digits; missing
     * extras default to 0, which gives the point 0,0.
     */
    private float lat;
    private float log;
    private TextView plateNoView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the custom style path is already set when the map view in
        // the layout is created.
        setMapCustomFile(this, "customMap_config.json");
        setContentView(R.layout.mappage_activity);
        ImmersionBar.with(this)
                .barColor(R.color.colorWhite)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .init();
        initNavView();
        Intent intent = getIntent();
        address = intent.getStringExtra("addr");
        lat = intent.getFloatExtra("lat",0);
        log = intent.getFloatExtra("log",0);
        initBaiduMapView();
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
        super.onDestroy();
        // Turned off before mMapView.onDestroy, while the map object is still usable.
        baiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
    }

    private void initBaiduMapView() {
        mMapView =findViewById(R.id.bmapView);
        baiduMap = mMapView.getMap();
        mMapView.showScaleControl(true);
        mMapView.showZoomControls(false);
        // Zoom is set at once here; addpoint later animates only the centre, so the level stays at
        // 17.
        mapStatusUpdate = MapStatusUpdateFactory.zoomTo(17.0f);
        baiduMap.setMapStatus(mapStatusUpdate);
        baiduMap.setMyLocationEnabled(true);
        MapView.setMapCustomEnable(true);
        addpoint();
    }

    private void addpoint() {
        LatLng point = new LatLng(lat, log);
        mapStatusUpdate = MapStatusUpdateFactory.newLatLng(point);
        baiduMap.animateMapStatus(mapStatusUpdate);
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.dingwei);
        MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);
        baiduMap.addOverlay(option);

        View markerView = View.inflate(this, R.layout.baidu_marker, null);
        TextView tittle = markerView.findViewById(R.id.maker_title);
        tittle.setWidth(300);
        // The -60 y offset places the window 60 px above the point, so the text sits over the
        // marker icon rather than on it.
        InfoWindow infoWindow = new InfoWindow(markerView, point, -60);
        tittle.setText(address);
        baiduMap.showInfoWindow(infoWindow);//添加文本
    }

    private void setMapCustomFile(Context context, String PATH) {
        FileOutputStream out = null;
        InputStream inputStream = null;
        String moduleName = null;
        try {
            inputStream = context.getAssets()
                    .open("customConfigDir/" + PATH);
            // The buffer is sized from available() and filled by one read, then written out
            // unchanged.
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);
            moduleName = context.getFilesDir().getAbsolutePath();
            File file = new File(moduleName + "/" + PATH);
            // Any older copy is deleted and rewritten on each launch, so the stored file follows
            // the bundled asset.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            out = new FileOutputStream(file);
            out.write(b);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is null-checked because an exception may be thrown before it is
            // assigned.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The style path points at the copied file in the app's files directory, not at the asset.
        MapView.setCustomMapStylePath(moduleName + "/" + PATH);
    }

    private void initNavView() {
        TextView tittle = findViewById(R.id.nav_title);
        ImageButton btn = findViewById(R.id.nav_back);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tittle.setText("详细地点");
    }
}
