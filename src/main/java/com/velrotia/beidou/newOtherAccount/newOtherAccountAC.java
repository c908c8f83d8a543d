/*
 * Shows the tracking devices that match a stored query as status markers on a Baidu map, with a
 * detail card for the selected device. onCreate binds the card and map views, takes one location
 * fix for the user, and requests the device list and the version check. A successful device load
 * fills backList, and addpoint draws the markers, centres on the last device, shows its card and
 * opens the server-sent-event stream. Stream messages patch matching devices in place and call
 * updateUI to redraw. backList, currentClickModel, currentclickIndex, myPos and isUserLocation are
 * shared by the map callbacks, the card buttons and both drawing routines.
 */
package com.velrotia.beidou.newOtherAccount;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRoutePlanManager;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.Interface.NetworkHelper;
import com.velrotia.beidou.Net.Bean.BaojingMessageBean;
import com.velrotia.beidou.Net.Bean.Filter.equipmentDataModel;
import com.velrotia.beidou.Net.Bean.Filter.equipmentModel;
import com.velrotia.beidou.Net.Bean.Login.LoginModel;
import com.velrotia.beidou.Net.Bean.coordsModel;
import com.velrotia.beidou.Net.Bean.versionModel;
import com.velrotia.beidou.Net.SharedPreferencesUtils;
import com.velrotia.beidou.R;
import com.velrotia.beidou.carAlertView.GuideActivity;
import com.velrotia.beidou.carAlertView.carChekuangAC;
import com.velrotia.beidou.carAlertView.carguijiNewAC;
import com.velrotia.beidou.carAlertView.jiejingActivity;
import com.velrotia.beidou.mapApplication;
import com.velrotia.beidou.untils.BDUtils;
import com.velrotia.beidou.untils.LoadingUtils;
import com.velrotia.beidou.untils.SpUtils;
import com.velrotia.beidou.untils.UpdateVersionUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.star_zero.sse.EventHandler;
import com.star_zero.sse.EventSource;
import com.star_zero.sse.MessageEvent;
import com.yechaoa.yutils.YUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

/**
 * Everything here runs off state set up in onCreate: initCardInfoView must bind the card views and
 * initBaiduMapView must inflate the info-window view before any network callback draws markers or
 * fills the card. Marker bundles store positions in backList, so backList must not change between
 * drawing and a marker tap unless the markers are redrawn.
 */
public class newOtherAccountAC extends AppCompatActivity {
    /**
     * Filled in getequipmentRequest from the orgId of each returned device, so after a load it
     * holds the last device's organisation; registerLinkRequest sends it as orgId once the stream
     * opens.
     */
    public long nowzzId;
    /**
     * addpoint overwrites this with the organisation name of each device in turn, so it ends on
     * the last device in backList.
     */
    public String  nowzzName;
    private  CardView baiducutonmView;
    private  ImageButton weixingBtn,lukuangBtn; //地图切换按钮
    private  ImageButton locationBtn; //当前位置
    private  CardView locationCardview;
    /**
     * At most one stream is kept: connectLongLink closes the old one before assigning a new one,
     * and onDestroy closes whatever is left.
     */
    private EventSource eventSource;


    /**
     * 地图相关变量
     */
    private MapStatusUpdate mapStatusUpdate;
    /**
     * Taken from mMapView in initBaiduMapView; every marker, info window, camera move and layer
     * toggle goes through it, so nothing may use it before onCreate has run initBaiduMapView.
     */
    private BaiduMap baiduMap;
    /**
     * onDestroy sets this to null after destroying the map, and MyLocationListener checks for null
     * so a late location fix does not touch a destroyed map.
     */
    private MapView mMapView = null;
    /**
     * Starting point until the first location fix replaces it; the map opens centred here, the
     * locate button returns here, and calRoutePlanNode uses it as the route start, so before a fix
     * those features work from this fixed coordinate.
     */
    protected LatLng myPos = new LatLng(36.073007, 120.389104); //用户当前位置
    /**
     * Applied only once, in initBaiduMapView; addpoint later zooms to 13, so after devices load
     * the view is no longer at this level.
     */
    private int bmplevel = 16; //默认地图缩放系数
    /**
     * Decides where the next tap on the locate button goes: true sends it to the last device,
     * false to the user. addpoint and updateUI set it to false whenever they draw a marker.
     */
    private Boolean isUserLocation = true; //当前视角中心是否在用户身上
    /**
     * Created in initLocationOption and stopped after the first fix by MyLocationListener and
     * again in onDestroy.
     */
    private LocationClient locationClient;

    //marker相关
    private View view; //信息弹窗的view
    /**
     * Lives inside the single inflated info-window view; addpoint and updateUI set its text to the
     * device id and give it a click listener that reopens the card.
     */
    private TextView titleview; //信息弹窗上面的title
    /**
     * Shows the plate number, or 未录入车牌号 when the vehicle has none.
     */
    private TextView plateNoView; //车牌号
    private void hideCarInfoView(){
        carinfoCardView.setVisibility(View.GONE);
    }
    /**
     * Fills the card from currentClickModel, so that field must be set and initCardInfoView must
     * have run. Calls that may meet a null link in the observeObj chain are wrapped in try blocks
     * that only print the stack trace, so a missing vehicle or loan leaves those views with their
     * previous text instead of aborting the rest of the card.
     */
    private void showCarInfoView(){
        carinfoCardView.setVisibility(View.VISIBLE);
        //状态信息展示
        cardEqIdTV.setText(currentClickModel.id.toString());
        // Loan stat 1, 2 and 3 each get their own colour and label and show the badge; 0 hides it.
        // Any other value matches no branch, so the badge keeps whatever colour, text and
        // visibility the previously shown device left.
        try {
            if (currentClickModel.observeObj.vehicle.loan.stat.intValue()==1){
                cardStateBgView.setCardBackgroundColor(Color.rgb(255,140,201));
                cardStateInfotv.setText("逾期");
                cardStateBgView.setVisibility(View.VISIBLE);
            }else if(currentClickModel.observeObj.vehicle.loan.stat.intValue()==2){
                cardStateBgView.setCardBackgroundColor(Color.rgb(255,90,91));
                cardStateInfotv.setText("催收");
                cardStateBgView.setVisibility(View.VISIBLE);
            }else if (currentClickModel.observeObj.vehicle.loan.stat.intValue()==3){
                cardStateBgView.setCardBackgroundColor(Color.rgb(0,142,222));
                cardStateInfotv.setText("清账");
                cardStateBgView.setVisibility(View.VISIBLE);
            }
            if (currentClickModel.observeObj.vehicle.loan.stat.intValue()==0){
                cardStateBgView.setCardBackgroundColor(Color.rgb(0,194,113));
                cardStateInfotv.setText("正常");
                cardStateBgView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // BDUtils.getState may throw for this model; the catch leaves the old state text in place
        // and lets the rest of the card fill.
        try {
            cardStateTV.setText(BDUtils.getState(currentClickModel));
        }catch (Exception e){
            e.printStackTrace();
        }

        cardAddrTv.setText(currentClickModel.deviceStat.addr);
        carSimNoTV.setText(currentClickModel.simNo==null?"":currentClickModel.simNo);
        // These two lines sit outside any try block, so deviceStat.updateTime and deviceStat.time
        // must both be non-null; otherwise toString throws and the remaining views are not filled.
        carShangbaoTimeTv.setText(BDUtils.stampToDate(currentClickModel.deviceStat.updateTime.toString(),"yyyy年MM月dd日 HH点mm分ss秒"));
        cardDingweiTimeTv.setText(BDUtils.stampToDate(currentClickModel.deviceStat.time.toString(),"yyyy年MM月dd日 HH点mm分ss秒"));
        try {
            cardDingweiTypeTv.setText(BDUtils.getdingweiStyle(currentClickModel));
        }catch (Exception e){
            e.printStackTrace();
        }
        //判断是否是无线模块
        if (currentClickModel.deviceTypeAlias.deviceType.wireless){
            cardDianliangView.setVisibility(View.VISIBLE);
            cardDiangliangTv.setText("电量:"+currentClickModel.deviceStat.remainPwr.toString()+"%");
            cardDangriLichengTv.setText("频率:"+BDUtils.getuploadStyle(currentClickModel));
            cardZongLichengTv.setText("条数:"+currentClickModel.deviceStat.sndNum.toString()+"条");

        }else {
            cardDianliangView.setVisibility(View.GONE);
            // A null mileage is shown as 0km; a value such as 12.5 becomes 当日里程:12.5km.
            if (currentClickModel.deviceStat.dayMileage==null){
                cardDangriLichengTv.setText("当日里程:0km");
            }else {
                cardDangriLichengTv.setText("当日里程:"+currentClickModel.deviceStat.dayMileage+"km");
            }
            if (currentClickModel.deviceStat.mileage==null){
                cardZongLichengTv.setText("总里程:0km");
            }else {
                cardZongLichengTv.setText("总里程:"+currentClickModel.deviceStat.mileage+"km");
            }

        }
        try {
            cardCarnumtv.setText(currentClickModel.observeObj.vehicle.plateNo);
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // A vehicle with no consumer shows an empty string rather than the previous device's
            // name.
            if (currentClickModel.observeObj.vehicle.consumer==null){
                cardCarConsumertv.setText("");
            }else {
                cardCarConsumertv.setText(currentClickModel.observeObj.vehicle.consumer.name);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        //图标设置
        final String iconStr = BDUtils.geticonStr(currentClickModel);
        // BDUtils.geticonStr returns one of six names, each mapped to its own mipmap; a string
        // that matches none leaves the previous image in place.
        if (iconStr.equals("wireLessOff")){
            cardIconStateImg.setImageResource(R.mipmap.wirelessoff);
        }
        if (iconStr.equals("wireLessOn")){
            cardIconStateImg.setImageResource(R.mipmap.wirelesson);
        }
        if (iconStr.equals("wireLessStop")){
            cardIconStateImg.setImageResource(R.mipmap.wirelessstop);
        }
        if (iconStr.equals("wireOff")){
            cardIconStateImg.setImageResource(R.mipmap.wireoff);
        }
        if (iconStr.equals("wireOn")){
            cardIconStateImg.setImageResource(R.mipmap.wireon);
        }
        if (iconStr.equals("wireStop")){
            cardIconStateImg.setImageResource(R.mipmap.wirestop);
        }
    }
    /**
     * Handles the location fix started in initLocationOption. It stops the client after the first
     * fix, so the position is taken once per start and later tracking of the user does not happen
     * here.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location){
            //mapView 销毁后不在处理新接收的位置
            if (location == null || mMapView == null){
                // A null location or a destroyed map view means there is nothing to draw on, so
                // the fix is ignored.
                return;
            }
            // Pushes accuracy radius, direction and coordinates into the map's own location layer,
            // which initBaiduMapView enabled.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            //更新视角中心
            LatLng temppos = new LatLng(location.getLatitude(),location.getLongitude());
            // The fix becomes the new route start and locate-button target, then the camera
            // animates to it.
            myPos = temppos;
            setMapviewCenterMarker(temppos);
            // Stopping here makes the location a one-shot; nothing in this class restarts the
            // client afterwards.
            locationClient.stop();
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            double radius = location.getRadius();
            String coorType = location.getCoorType();
            int errorCode = location.getLocType();
            myPos = new LatLng(latitude,longitude);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .barColor(R.color.colorWhite) //修改状态栏的颜色
                .navigationBarDarkIcon(true) //导航栏图标变黑色
                .statusBarDarkFont(true) //状态栏字体变黑色
                .init();
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.new_activity_otheraccount);
        ImageView menunImg =   findViewById(R.id.menunImg);
        // Each tap builds a new drawer popup and destroys it on dismiss, so no popup state
        // survives between openings.
        menunImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new XPopup.Builder(newOtherAccountAC.this)
                        .isDestroyOnDismiss(true)
                        .asCustom(new PagerDrawerPopup(newOtherAccountAC.this))
                        .show();
            }
        });
        // Card views and the map, including the info-window view, are set up before the requests
        // so that their callbacks find every view already bound.
        initCardInfoView();
        initBaiduMapView();
        // Starts the main chain: device list, then addpoint, then the event stream, then the link
        // registration.
        getequipmentRequest(); //获取设备信息
        getVersionRequest(); //获取版本信息
    }

    @Override
    protected void onDestroy() {
        // Releases in an order where the location client is stopped before the map is destroyed,
        // and the map view reference is cleared so a late fix is ignored.
        super.onDestroy();
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        // Pairs with registerReceiver in registerSDKCheckReceiver, which initBaiduMapView runs
        // during onCreate.
        unregisterReceiver(receiver);
        // The stream exists only after a successful device load, so it may still be null here.
        if (eventSource != null) {
            eventSource.close();
        }
    }

    private  ImageView cardIconStateImg; //标题下面的图标
    private  TextView cardEqIdTV; //标题
    private  ImageView cardCopyImg; //复制按钮
    private  TextView cardStateTV; //在线状态
    private CardView cardStateBgView; //逾期 催收 清账背景
    private TextView cardStateInfotv;//逾期 催收 清账

    private  TextView cardAddrTv; //地址信息
    private  TextView carSimNoTV; //sim信息
    private  ImageView simCopyImg; //sim复制

    private  TextView carShangbaoTimeTv; //上报时间
    private  TextView cardDingweiTimeTv; //定位时间
    private  TextView cardDingweiTypeTv; //定位类型

    private  CardView cardDianliangView; //电量信息
    private  TextView cardDiangliangTv;//电量信息

    private  CardView cardDangriLichengView; //当日里程
    private  TextView cardDangriLichengTv;//当日里程

    private  CardView cardZongLichengView; //总里程
    private  TextView cardZongLichengTv;//总里程

    private  TextView cardCarnumtv ;//车牌
    private  TextView cardCarConsumertv ;//消费者

    private LinearLayout cardGuijiView,cardZhuizongView,cardjiejingView;


    /**
     * Set in addpoint from each device in turn, so after a load it reflects the last device in
     * backList; marker taps do not change it, and the trajectory screen receives this value.
     */
    private boolean isWireless; //判断是否是无线
    /**
     * Points at an element of backList itself, so field changes that onMessage writes into that
     * element show up the next time the card is filled.
     */
    public equipmentDataModel currentClickModel; //当前点击模型







    /**
     * The card starts hidden and becomes visible through showCarInfoView.
     */
    private CardView carinfoCardView; //车辆信息tab
    /**
     * Binds every card view and wires the card buttons. Each button handler reads
     * currentClickModel when tapped, so they rely on a device having been selected by addpoint or
     * a marker tap.
     */
    private void initCardInfoView(){
        carinfoCardView = findViewById(R.id.carinfoCardView);
        carinfoCardView.setVisibility(View.GONE); //默认隐藏
        //控件绑定
        final ImageView refreshImg = findViewById(R.id.refresh_btn);
        cardIconStateImg = findViewById(R.id.hs_iconImgV);
        cardEqIdTV = findViewById(R.id.eqnumtv);
        cardCopyImg = findViewById(R.id.copyImg);
        cardStateTV = findViewById(R.id.hs_stateTV);
        cardStateBgView = findViewById(R.id.info_stateBgview);
        cardStateInfotv = findViewById(R.id.info_stateTextTV);
        cardAddrTv = findViewById(R.id.addrtv);

        carSimNoTV = findViewById(R.id.simnumberTv);
        simCopyImg = findViewById(R.id.simcopyImg);

        carShangbaoTimeTv = findViewById(R.id.shangbaoTimeTv);
        cardDingweiTimeTv = findViewById(R.id.dingweiTimeTv);
        cardDingweiTypeTv = findViewById(R.id.dingweiTypeTv);

        cardDianliangView = findViewById(R.id.dianliangView);
        cardDiangliangTv = findViewById(R.id.diangliangTv);

        cardDangriLichengView = findViewById(R.id.dangriLichengView);
        cardDangriLichengTv = findViewById(R.id.dangriLichengTv);

        cardZongLichengView = findViewById(R.id.zongLichengView);
        cardZongLichengTv = findViewById(R.id.zongLichengTv);

        cardCarnumtv = findViewById(R.id.carnumtv);
        cardCarConsumertv = findViewById(R.id.carConsumertv);

        cardGuijiView = findViewById(R.id.guijiView);
        cardZhuizongView = findViewById(R.id.zhuizongView);
        cardjiejingView = findViewById(R.id.jiejingView);

        LinearLayout baojingView = findViewById(R.id.baojingView);
        //一键报警
        baojingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation first, then opens the phone dialer for the store contact.
                new XPopup.Builder(newOtherAccountAC.this)
                        .popupAnimation(PopupAnimation.ScaleAlphaFromRightBottom)
                        .asConfirm("一键报警？", "一键呼叫门店联系人报告车辆状况", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Uses the first phone of the device's organisation profile;
                                // ACTION_DIAL only opens the dialer with the number filled in and
                                // does not place the call. An empty phone list shows a toast
                                // instead.
                                if (currentClickModel.org.orgProfile.phones.size() > 0){
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+currentClickModel.org.orgProfile.phones.get(0)));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }else {
                                    ToastUtils.show("尚未绑定门店联系人电话");
                                }

                            }
                        }).show();

            }
        });

        //复制设备号
        cardCopyImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the device id as text and confirms with a toast.
                String eqid = currentClickModel.id.toString();
                YUtils.copyToClipboard(eqid);
                ToastUtils.show("复制成功");
            }
        });

        //复制sim
        simCopyImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing SIM number is copied as an empty string.
                String simNo = currentClickModel.simNo==null?"":currentClickModel.simNo;
                YUtils.copyToClipboard(simNo);
                ToastUtils.show("复制成功");
            }
        });

        //刷新车辆信息
        refreshImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-runs the full load: backList is cleared and, on success, addpoint redraws the
                // map and reopens the stream.
                getequipmentRequest(); //刷新数据
            }
        });
        //点击轨迹触发
        cardGuijiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trajectory screen gets the device id from deviceStat, the display id as
                // title, and the wireless flag held in isWireless.
                Intent intent = new Intent();
                intent.putExtra("deviceId",currentClickModel.deviceStat.deviceId);
                intent.putExtra("title",currentClickModel.id.toString());
                intent.putExtra("iswireless",isWireless);
                intent.setClass(newOtherAccountAC.this, carguijiNewAC.class);
                startActivity(intent);
            }
        });
        //追踪
        cardZhuizongView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //开始路线规划 百度导航
                if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()){
                    // The loading dialog opened here is closed by the handler in routePlanToNavi
                    // on success or failure; 3 is passed through as the coordinate type of both
                    // route nodes.
                    LoadingUtils.showLoading(newOtherAccountAC.this,"正在努力规划路线...");
                    calRoutePlanNode(3);
                }else {
                    ToastUtils.show("百度导航未初始化");
                }
            }
        });

        //街景
        cardjiejingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the attach-list menu. Street view is always offered, and the second entry
                // is added only for one device alias.
                List<String> strList = new ArrayList<>();
                strList.add("街景");
                List<Integer> imgIds = new ArrayList<>();
                imgIds.add(R.drawable.ic_jiejing);

                // The alias check avoids calling equals on null; only the exact alias TD-25 adds
                // the 车况 entry.
                if (currentClickModel.deviceTypeAlias.alias != null){
                    if (currentClickModel.deviceTypeAlias.alias.equals("TD-25")){
                        strList.add("车况");
                        imgIds.add(R.drawable.ic_duandian);
                    }
                }


                // The two lists are filled in step, so index i of the text array always lines up
                // with index i of the icon array.
                String[] textArr = strList.toArray(new String[strList.size()]);
                int[] iconArr = new int[imgIds.size()];
                for (int i = 0;i < imgIds.size();i++) {
                    iconArr[i] = imgIds.get(i);
                }
                new XPopup.Builder(newOtherAccountAC.this)
                        .hasShadowBg(false) // 去掉半透明背景
                        .isDestroyOnDismiss(true)
                        .atView(view)
                        .asAttachList(textArr, iconArr,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // The choice is matched by its text, not by position, so
                                        // adding entries in another order would not change which
                                        // screen opens.
                                        if (text.equals("街景")){
                                            Intent intent = new Intent();
                                            intent.setClass(newOtherAccountAC.this, jiejingActivity.class);
                                            // Takes coords entry 1, so the list must hold at least
                                            // two points; x is sent as lat and y as log.
                                            coordsModel coords = currentClickModel.deviceStat.coords.get(1);
                                            intent.putExtra("lat",coords.x);
                                            intent.putExtra("log",coords.y);
                                            System.out.println("前"+coords.x+"-"+coords.y);
                                            startActivity(intent);
                                        }
                                        if (text.equals("车况")){
                                            Intent intent = new Intent();
                                            // The raw id object is sent here, not its string form
                                            // as on the trajectory screen.
                                            intent.putExtra("deviceid",currentClickModel.id);
                                            intent.setClass(newOtherAccountAC.this, carChekuangAC.class);
                                            startActivity(intent);
                                        }
                                    }
                                })
                        .show();
            }
        });


    }

    /**
     * Sets up the map, location, navigation and the map-control buttons. registerSDKCheckReceiver
     * runs first so key-check broadcasts sent during map start-up are caught.
     */
    private void initBaiduMapView(){
        //注册百度key校验广播
        registerSDKCheckReceiver();
        mMapView = findViewById(R.id.bmapView);
        baiduMap = mMapView.getMap();
        mMapView.showScaleControl(true);
        mMapView.showZoomControls(false); //关闭放大缩小控件
        baiduMap.getUiSettings().setCompassEnabled(false); //关闭指南针
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false); //关闭3D效果
        // Two separate status updates reuse the same field: first centre on the default myPos,
        // then zoom to bmplevel (16).
        mapStatusUpdate = MapStatusUpdateFactory.newLatLng(myPos);
        baiduMap.setMapStatus(mapStatusUpdate);
        mapStatusUpdate = MapStatusUpdateFactory.zoomTo(bmplevel);
        baiduMap.setMapStatus(mapStatusUpdate);
        // The location layer is enabled before initLocationOption starts the client, so the first
        // fix has a layer to draw on.
        baiduMap.setMyLocationEnabled(true); //开启我的位置图层

        initLocationOption(); //初始化定位服务
        MapView.setMapCustomEnable(true);
        //地图弹窗   点击marker 出现的弹框
        view = View.inflate(this, R.layout.baidu_marker, null);
        // This view is inflated once and passed to every InfoWindow built later, so only one
        // window's content exists at a time and each new window rewrites its two text views.
        titleview=view.findViewById(R.id.maker_title);
        plateNoView = view.findViewById(R.id.maker_plateNo);
        //百度导航
        if (initDirs()){
            // Navigation is initialised only when initDirs could produce the storage folder it
            // hands to the navigation engine.
            initNavi();
        }else {
            ToastUtils.show("导航模块初始化失败");
        }
        //地图点击事件
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            // Map taps do nothing, and POI taps return false so they are not consumed here.
            @Override
            public void onMapClick(LatLng latLng) {
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {

                return false;
            }
        });
        baiducutonmView = findViewById(R.id.baiduCustom1);
        weixingBtn = findViewById(R.id.weixing_ibtn);
        lukuangBtn = findViewById(R.id.lukuang_ibtn);
        locationCardview = findViewById(R.id.locationCardview);
        locationBtn = findViewById(R.id.location_btn);

        // wxFlag toggles between 0 and 1: 0 switches to satellite view and sets it to 1, 1
        // switches back to the normal map and sets it to 0.
        weixingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wxFlag==0){
                    baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);//设置为卫星地图
                    weixingBtn.setImageResource(R.drawable.weixing_open);
                    wxFlag = 1;
                }else {
                    baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);//设置为普通地图
                    weixingBtn.setImageResource(R.drawable.weixing_close);
                    wxFlag = 0;
                }
            }
        });
        // lkFlag works the same way for the traffic layer: 0 turns it on and becomes 1, 1 turns it
        // off and becomes 0.
        lukuangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lkFlag==0){
                    baiduMap.setTrafficEnabled(true);
                    lukuangBtn.setImageResource(R.drawable.lukuang_open);
                    lkFlag = 1;
                }else {
                    baiduMap.setTrafficEnabled(false);
                    lukuangBtn.setImageResource(R.drawable.lukuang_close);
                    lkFlag = 0;
                }
            }
        });


        // With devices loaded, each tap alternates targets. After addpoint, isUserLocation is
        // false, so the first tap goes to myPos and sets it to true, and the second goes to the
        // last device in backList. With no devices, every tap goes to myPos.
        locationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (backList.size() > 0){
                    if (isUserLocation){
                        //此时在定位用户
                        equipmentDataModel lastModel = backList.get(backList.size()-1);
                        // Uses coords entry 1 of the last device, the same point its marker was
                        // drawn at.
                        coordsModel coords = lastModel.deviceStat.coords.get(1);
                        LatLng latlng = new LatLng(coords.x.floatValue(),coords.y.floatValue());
                        setMapviewCenterMarker(latlng);
                        locationBtn.setImageResource(R.mipmap.locate_user);
                    }else {
                        //定位车辆
                        setMapviewCenterMarker(myPos);
                        locationBtn.setImageResource(R.mipmap.locate_car);
                    }
                    isUserLocation = !isUserLocation;
                }else {
                    setMapviewCenterMarker(myPos);
                    isUserLocation = true;
                }
            }
        });


    }


    /**
     * 百度导航相关
     * 权限相关申请
     */
    private void initNavi() {

        // 申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android M on, missing permissions are requested and this returns;
            // onRequestPermissionsResult calls initNavi again once both are granted.
            if (!hasBasePhoneAuth()) {
                this.requestPermissions(authBaseArr, authBaseRequestCode);
                return;
            }
        }

        // An engine already initialised needs only the flag set, so TTS setup and the log switch
        // run only on a fresh initSuccess callback.
        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()){
            hasInitSuccess = true;
        }else {
            BaiduNaviManagerFactory.getBaiduNaviManager().init(this, mSDCardPath, APP_FOLDER_NAME,
                    new IBaiduNaviManager.INaviInitListener() {
                        @Override
                        public void onAuthResult(int status, String msg) {
                            // A non-zero status from the key check shows the SDK message in a
                            // toast.
                            if (status != 0){
                                ToastUtils.show("校验失败,请联系客服"+msg);
                            }
                        }
                        @Override
                        public void initStart() {
                            Toast.makeText(getApplicationContext(), "百度导航引擎初始化开始", Toast.LENGTH_SHORT)
                                    .show();
                        }

                        @Override
                        public void initSuccess() {
                            Toast.makeText(getApplicationContext(), "百度导航引擎初始化成功", Toast.LENGTH_SHORT)
                                    .show();
                            // calRoutePlanNode reads this flag before planning a route.
                            hasInitSuccess = true;
                            // 初始化tts
                            initTTS();
                            //打开log开关
                            boolean isLogOpen = true;
                            BaiduNaviManagerFactory.getBaiduNaviManager().enableOutLog(isLogOpen);
                        }

                        @Override
                        public void initFailed(int errCode) {
                            Toast.makeText(getApplicationContext(), "百度导航引擎初始化失败 "
                                    +errCode, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
        }

    }
    /**
     * Name of the folder created under external storage, passed both to the navigation engine and
     * to TTS.
     */
    private static final String APP_FOLDER_NAME = "com.bedidou009.beidou";

    /**
     * Set by initDirs; stays null when external storage is not mounted, and then navigation is not
     * initialised.
     */
    private String mSDCardPath = null;

    /**
     * initNavi needs all of these granted before it initialises the navigation engine.
     */
    private static final String[] authBaseArr = {

            Manifest.permission.WRITE_EXTERNAL_STORAGE,

            Manifest.permission.ACCESS_FINE_LOCATION,

    };

    /**
     * Request code matched in onRequestPermissionsResult to tell this request apart from others.
     */
    private static final int authBaseRequestCode = 1;

    /**
     * Set either when the engine was already initialised or in initSuccess; it stays false if
     * initialisation fails or permissions are refused.
     */
    private boolean hasInitSuccess = false;

    /**
     * Kept as a field so onDestroy can unregister the same instance registered in
     * registerSDKCheckReceiver.
     */
    private BroadcastReceiver receiver;



    /**
     * Runs only from initSuccess and uses the same storage path and folder as the navigation
     * engine.
     */
    private void initTTS() {
        // 使用内置TTS
        BaiduNaviManagerFactory.getTTSManager().initTTS(getApplicationContext(), mSDCardPath,
                APP_FOLDER_NAME, "YOUR_TTS_APP_ID");
    }

    /**
     * Configures and starts a location request in bd09ll, the same coordinate system as the map,
     * so a fix can be drawn without conversion.
     */
    private void initLocationOption() {
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        MyLocationListener llistener = new MyLocationListener();
        locationClient.registerLocationListener(llistener); //注册监听函数
        option.setCoorType("bd09ll"); //设置百度自己坐标系
        option.setIsNeedAddress(true); //设置是否需要地址信息
        option.setIsNeedLocationDescribe(true); //设置是否需要位置描述
        option.setNeedDeviceDirect(false); //设置是否需要设备方向结果
        // setLocationNotify is set again further down; the later call, false, is the value the
        // option holds.
        option.setLocationNotify(true); //设置GPS有效时是否按1秒一次输出结果
        // Stopping the client after the first fix does not end the location process.
        option.setIgnoreKillProcess(true); //stop时不杀死定位进程
        option.setIsNeedLocationDescribe(true); //设置是否需要位置描述
        option.setIsNeedLocationPoiList(true); //设置是否需要poi结果
        option.SetIgnoreCacheException(false); //设置是否收集crash
        option.setOpenGps(true); //设置是否开启gps
        option.setIsNeedAltitude(false); //设置是否返回高度
        option.setLocationNotify(false); //设置GPS有效时是否按1秒一次输出结果
        locationClient.setLocOption(option);
        // The resulting fix reaches MyLocationListener, which stops the client again.
        locationClient.start(); //开始定位
    }

    //////////////////////////////////////地图撒点/////////////////////////////////////////



    private int currentclickIndex = 0; //当前点击的模型index

    //地图视角移动到某点
    private void setMapviewCenterMarker(LatLng latLng){
        // Animates instead of jumping and only moves the centre, so the current zoom is kept; the
        // shared mapStatusUpdate field is overwritten on every call.
        mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.animateMapStatus(mapStatusUpdate);
    }






    /**
     * 注册百度key监听
     */
    private void registerSDKCheckReceiver() {

        // Only the two action strings added here reach the receiver, and each gets its own toast.
        IntentFilter filter = new IntentFilter();

        filter.addAction("network error");

        filter.addAction("permission check error");

        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("network error".equals(action)) {
                    ToastUtils.show("网络错误");
                } else if ("permission check error".equals(action)) {
                    //权限验证失败
                    ToastUtils.show("key验证失败");
                }
            }

        };

        // Registered during map set-up and unregistered in onDestroy.
        registerReceiver(receiver, filter);

    }

    /**
     * Both flags start at 0, matching the normal map type and traffic off that the map shows at
     * start.
     */
    private int wxFlag  = 0;//地图切换
    private int lkFlag = 0; //路况切换
    private int rlFlag = 0; //热力图切换

    private static final int NORMAL = 0;



    /**
     * Redraws every marker from backList after stream updates without moving the camera. It
     * applies the same status rules as addpoint but opens the info window only for
     * currentclickIndex, then reinstalls the click handlers and refreshes the card from
     * currentClickModel.
     */
    public void updateUI(Context appContext){
        // Clearing first means every call rebuilds all markers from scratch, so no stale marker
        // from an earlier position is left.
        baiduMap.clear();
        //遍历
        for (int i = 0; i < backList.size(); i++){
            equipmentDataModel model = backList.get(i);
            System.out.println("点"+model.id);
            Bundle b = new Bundle();
            // The marker carries its position in backList; the click handler below turns it back
            // into a model with backList.get.
            b.putInt("id",i);
            // Coords entry 1 is the drawn position, with x as latitude and y as longitude.
            coordsModel coords = model.deviceStat.coords.get(1);
            LatLng latLng = new LatLng(coords.x.floatValue(),coords.y.floatValue());
            //如果是无线模块
            if (model.deviceTypeAlias.deviceType.wireless){
                //如果未上传任何数据
                if (model.deviceStat.updateTime == null){
                    // A wireless unit that has never reported gets the offline icon.
                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.car_offline);
                    MarkerOptions markerOptions = new MarkerOptions().position(latLng).rotate(BDUtils.carDirection(model)).icon(descriptor);
                    Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
                    marker.setExtraInfo(b);
                    isUserLocation = false;
                    if (currentclickIndex == i){
                        InfoWindow infoWindow = new InfoWindow(view,latLng,BDUtils.getDistence(model));
                        titleview.setText(model.id.toString());
                        try {
                            if(model.observeObj.vehicle.plateNo == null){
                                plateNoView.setText("未录入车牌号");
                            }else {
                                plateNoView.setText(model.observeObj.vehicle.plateNo);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        baiduMap.showInfoWindow(infoWindow);
                    }
                }else {
                    // Counts from the last report to now in years, months, days and time. A report
                    // 30 hours ago gives 1 day and 6 hours, so getDays is 1 and the device is
                    // drawn offline; 20 hours ago gives 0 days and goes on to the speed check.
                    DateTime d1 = new DateTime(model.deviceStat.updateTime); //设备最后出现的时间
                    DateTime today = new DateTime();
                    Period p = new Period(d1,today, PeriodType.yearMonthDayTime());
                    // A recorded report-timeout alarm also forces the offline icon, whatever the
                    // elapsed time.
                    if (model.deviceStat.rptTimeoutAlmTime == null && p.getDays()<=0){
                        //如果非超时
                        if (model.deviceStat.speed.intValue() == 0){
                            // Fresh wireless units with speed 0 get the stopped icon, any other
                            // speed the online icon; a null speed throws on unboxing.
                            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.car_stop);
                            MarkerOptions markerOptions = new MarkerOptions().position(latLng).rotate(BDUtils.carDirection(model)).icon(descriptor);
                            Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
                            marker.setExtraInfo(b);
                            isUserLocation = false;
                            if (currentclickIndex == i){
                                InfoWindow infoWindow = new InfoWindow(view,latLng,BDUtils.getDistence(model));
                                titleview.setText(model.id.toString());
                                try {
                                    if(model.observeObj.vehicle.plateNo == null){
                                        plateNoView.setText("未录入车牌号");
                                    }else {
                                        plateNoView.setText(model.observeObj.vehicle.plateNo);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                baiduMap.showInfoWindow(infoWindow);
                            }
                        }else {
                            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.car_online);
                            MarkerOptions markerOptions = new MarkerOptions().position(latLng).rotate(BDUtils.carDirection(model)).icon(descriptor);
                            Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
                            marker.setExtraInfo(b);
                            isUserLocation = false;
                            if (currentclickIndex == i){
                                InfoWindow infoWindow = new InfoWindow(view,latLng,BDUtils.getDistence(model));
                                titleview.setText(model.id.toString());
                                try {
                                    if(model.observeObj.vehicle.plateNo == null){
                                        plateNoView.setText("未录入车牌号");
                                    }else {
                                        plateNoView.setText(model.observeObj.vehicle.plateNo);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                baiduMap.showInfoWindow(infoWindow);
                            }
                        }
                    }else {
                        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.car_offline);
                        MarkerOptions markerOptions = new MarkerOptions().position(latLng).rotate(BDUtils.carDirection(model)).icon(descriptor);
                        Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
                        marker.setExtraInfo(b);
                        isUserLocation = false;
                        if (currentclickIndex == i){
                            InfoWindow infoWindow = new InfoWindow(view,latLng,BDUtils.getDistence(model));
                            titleview.setText(model.id.toString());
                            try {
                                if(model.observeObj.vehicle.plateNo == null){
                                    plateNoView.setText("未录入车牌号");
                                }else {
                                    plateNoView.setText(model.observeObj.vehicle.plateNo);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            baiduMap.showInfoWindow(infoWindow);
                        }
                    }
                }
            }else {
                // Wired units use the online flag instead of elapsed time: null or false draws the
                // offline icon.
                if (model.deviceStat.online == null || !model.deviceStat.online){
                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.car_offline);
                    MarkerOptions markerOptions = new MarkerOptions().position(latLng).rotate(BDUtils.carDirection(model)).icon(descriptor);
                    Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
                    marker.setExtraInfo(b);
                    isUserLocation = false;
                    if (currentclickIndex == i){
                        InfoWindow infoWindow = new InfoWindow(view,latLng,BDUtils.getDistence(model));
                        titleview.setText(model.id.toString());
                        try {
                            if(model.observeObj.vehicle.plateNo == null){
                                plateNoView.setText("未录入车牌号");
                            }else {
                                plateNoView.setText(model.observeObj.vehicle.plateNo);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        baiduMap.showInfoWindow(infoWindow);
                    }
                }else {
                    // A null stopped or speed throws while unboxing; the empty catch swallows it,
                    // so that device is drawn without a marker and the loop continues with the
                    // next one.
                    try {
                        //如果在线
                        if(model.deviceStat.stopped || model.deviceStat.speed.intValue() ==0){//停止
                            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.car_stop);
                            MarkerOptions markerOptions = new MarkerOptions().position(latLng).rotate(BDUtils.carDirection(model)).icon(descriptor);
                            Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
                            marker.setExtraInfo(b);
                            isUserLocation = false;
                            if (currentclickIndex == i){
                                InfoWindow infoWindow = new InfoWindow(view,latLng,BDUtils.getDistence(model));
                                titleview.setText(model.id.toString());
                                try {
                                    if(model.observeObj.vehicle.plateNo == null){
                                        plateNoView.setText("未录入车牌号");
                                    }else {
                                        plateNoView.setText(model.observeObj.vehicle.plateNo);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                baiduMap.showInfoWindow(infoWindow);
                            }
                        }else {
                            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.car_online);
                            MarkerOptions markerOptions = new MarkerOptions().position(latLng).rotate(BDUtils.carDirection(model)).icon(descriptor);
                            Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
                            marker.setExtraInfo(b);
                            isUserLocation = false;
                            if (currentclickIndex == i){
                                InfoWindow infoWindow = new InfoWindow(view,latLng,BDUtils.getDistence(model));
                                titleview.setText(model.id.toString());
                                try {
                                    if(model.observeObj.vehicle.plateNo == null){
                                        plateNoView.setText("未录入车牌号");
                                    }else {
                                        plateNoView.setText(model.observeObj.vehicle.plateNo);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                baiduMap.showInfoWindow(infoWindow);
                            }
                        }
                    }catch (Exception e){

                    }
                }
            }
        }
        // Re-registered on every redraw. A tap selects the device by its bundle index, refills the
        // card and reopens the info window at the marker.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle extraInfo = marker.getExtraInfo();
                // The index is only valid while backList is unchanged since these markers were
                // drawn.
                int index = extraInfo.getInt("id");
                equipmentDataModel model = backList.get(index);
                currentClickModel = model;
                currentclickIndex = index;
                showCarInfoView();
                InfoWindow infoWindow = new InfoWindow(view,marker.getPosition(), BDUtils.getDistence(model));
                titleview.setText(model.id.toString());
                try {
                    if(currentClickModel.observeObj.vehicle.plateNo == null){
                        plateNoView.setText("未录入车牌号");
                    }else {
                        plateNoView.setText(currentClickModel.observeObj.vehicle.plateNo);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                baiduMap.showInfoWindow(infoWindow);
                return true;
            }
        });
        titleview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCarInfoView();
            }
        });
        // Refreshes the card with currentClickModel, which onMessage may just have updated in
        // place.
        showCarInfoView();
    }

    /**
     * Only devices that came back with coords are kept; bundle indices on the markers refer to
     * positions in this list.
     */
    private ArrayList<equipmentDataModel> backList = new ArrayList<>();

    /**
     * 百度地图标点函数
     */
    private void addpoint(){
        // Reopens the event stream on every successful load, then draws all devices. Each
        // iteration re-centres the camera, rewrites the shared info-window texts and reassigns
        // currentclickIndex, currentClickModel, nowzzName and isWireless, so afterwards all of
        // them follow the last device in backList.
        connectLongLink(); //开启长链接
        baiduMap.clear();
        // Zoom is fixed to 13 for the device view, replacing the starting level 16.
        mapStatusUpdate = MapStatusUpdateFactory.zoomTo(13f);
        baiduMap.setMapStatus(mapStatusUpdate);
        // getequipmentRequest only calls this when backList is non-empty, so the check matters
        // only for other callers.
        if (backList.size() > 0){
            for (int i = 0; i < backList.size(); i++){
                equipmentDataModel model = backList.get(i);
                System.out.println("点"+model.id);
                Bundle b = new Bundle();
                b.putInt("id",i);
                // Overwritten on every iteration, so the selected index ends on the last device
                // and updateUI later opens its info window there.
                currentclickIndex = i;
                coordsModel coords = model.deviceStat.coords.get(1);
                currentClickModel = model;
                nowzzName = model.org.name;
                LatLng latLng = new LatLng(coords.x.floatValue(),coords.y.floatValue());
                //如果是无线模块
                if (model.deviceTypeAlias.deviceType.wireless){
                    // Records the wireless flag of the current device; the trajectory button sends
                    // whichever value the last device left.
                    isWireless = true;
                    //如果未上传任何数据
                    if (model.deviceStat.updateTime == null){
                        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.car_offline);
                        MarkerOptions markerOptions = new MarkerOptions().position(latLng).rotate(BDUtils.carDirection(model)).icon(descriptor);
                        Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
                        marker.setExtraInfo(b);
                        // The camera animates to each device in turn and settles on the last one.
                        setMapviewCenterMarker(latLng);
                        isUserLocation = false;
                        InfoWindow infoWindow = new InfoWindow(view,latLng,BDUtils.getDistence(model));
                        titleview.setText(model.id.toString());
                        try {
                            if(model.observeObj.vehicle.plateNo == null){
                                plateNoView.setText("未录入车牌号");
                            }else {
                                plateNoView.setText(model.observeObj.vehicle.plateNo);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        baiduMap.showInfoWindow(infoWindow);
                    }else {
                        // Same elapsed-time rule as updateUI: a report-timeout alarm or a gap of a
                        // day or more draws the offline icon.
                        DateTime d1 = new DateTime(model.deviceStat.updateTime); //设备最后出现的时间
                        DateTime today = new DateTime();
                        Period p = new Period(d1,today, PeriodType.yearMonthDayTime());
                        if (model.deviceStat.rptTimeoutAlmTime == null && p.getDays()<=0){
                            //如果非超时
                            if (model.deviceStat.speed.intValue() == 0){
                                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.car_stop);
                                MarkerOptions markerOptions = new MarkerOptions().position(latLng).rotate(BDUtils.carDirection(model)).icon(descriptor);
                                Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
                                marker.setExtraInfo(b);
                                setMapviewCenterMarker(latLng);
                                isUserLocation = false;
                                InfoWindow infoWindow = new InfoWindow(view,latLng,BDUtils.getDistence(model));
                                titleview.setText(model.id.toString());
                                try {
                                    if(model.observeObj.vehicle.plateNo == null){
                                        plateNoView.setText("未录入车牌号");
                                    }else {
                                        plateNoView.setText(model.observeObj.vehicle.plateNo);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                baiduMap.showInfoWindow(infoWindow);
                            }else {
                                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.car_online);
                                MarkerOptions markerOptions = new MarkerOptions().position(latLng).rotate(BDUtils.carDirection(model)).icon(descriptor);
                                Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
                                marker.setExtraInfo(b);
                                setMapviewCenterMarker(latLng);
                                isUserLocation = false;
                                InfoWindow infoWindow = new InfoWindow(view,latLng,BDUtils.getDistence(model));
                                titleview.setText(model.id.toString());
                                try {
                                    if(model.observeObj.vehicle.plateNo == null){
                                        plateNoView.setText("未录入车牌号");
                                    }else {
                                        plateNoView.setText(model.observeObj.vehicle.plateNo);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                baiduMap.showInfoWindow(infoWindow);
                            }
                        }else {
                            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.car_offline);
                            MarkerOptions markerOptions = new MarkerOptions().position(latLng).rotate(BDUtils.carDirection(model)).icon(descriptor);
                            Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
                            marker.setExtraInfo(b);
                            setMapviewCenterMarker(latLng);
                            isUserLocation = false;
                            InfoWindow infoWindow = new InfoWindow(view,latLng,BDUtils.getDistence(model));
                            titleview.setText(model.id.toString());
                            try {
                                if(model.observeObj.vehicle.plateNo == null){
                                    plateNoView.setText("未录入车牌号");
                                }else {
                                    plateNoView.setText(model.observeObj.vehicle.plateNo);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            baiduMap.showInfoWindow(infoWindow);
                        }
                    }
                }else {
                    // Wired devices are drawn without a try block, so a null online flag is
                    // handled but a null stopped or speed throws out of addpoint.
                    isWireless = false;
                    if (model.deviceStat.online == null || !model.deviceStat.online){
                        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.car_offline);
                        MarkerOptions markerOptions = new MarkerOptions().position(latLng).rotate(BDUtils.carDirection(model)).icon(descriptor);
                        Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
                        marker.setExtraInfo(b);
                        setMapviewCenterMarker(latLng);
                        isUserLocation = false;
                        InfoWindow infoWindow = new InfoWindow(view,latLng,BDUtils.getDistence(model));
                        titleview.setText(model.id.toString());
                        try {
                            if(model.observeObj.vehicle.plateNo == null){
                                plateNoView.setText("未录入车牌号");
                            }else {
                                plateNoView.setText(model.observeObj.vehicle.plateNo);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        baiduMap.showInfoWindow(infoWindow);
                    }else {
                        //如果在线
                        if(model.deviceStat.stopped || model.deviceStat.speed.intValue() ==0){//停止
                            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.car_stop);
                            MarkerOptions markerOptions = new MarkerOptions().position(latLng).rotate(BDUtils.carDirection(model)).icon(descriptor);
                            Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
                            marker.setExtraInfo(b);
                            setMapviewCenterMarker(latLng);
                            isUserLocation = false;
                            InfoWindow infoWindow = new InfoWindow(view,latLng,BDUtils.getDistence(model));
                            titleview.setText(model.id.toString());
                            try {
                                if(model.observeObj.vehicle.plateNo == null){
                                    plateNoView.setText("未录入车牌号");
                                }else {
                                    plateNoView.setText(model.observeObj.vehicle.plateNo);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            baiduMap.showInfoWindow(infoWindow);
                        }else {
                            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.car_online);
                            MarkerOptions markerOptions = new MarkerOptions().position(latLng).rotate(BDUtils.carDirection(model)).icon(descriptor);
                            Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
                            marker.setExtraInfo(b);
                            setMapviewCenterMarker(latLng);
                            isUserLocation = false;
                            InfoWindow infoWindow = new InfoWindow(view,latLng,BDUtils.getDistence(model));
                            titleview.setText(model.id.toString());
                            try {
                                if(model.observeObj.vehicle.plateNo == null){
                                    plateNoView.setText("未录入车牌号");
                                }else {
                                    plateNoView.setText(model.observeObj.vehicle.plateNo);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            baiduMap.showInfoWindow(infoWindow);
                        }
                    }
                }
            }
            // The card opens for the last device, since currentClickModel was left pointing at it.
            showCarInfoView(); //显示车辆信息view
            // Same tap handling as in updateUI, installed here for the first drawing.
            baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    Bundle extraInfo = marker.getExtraInfo();
                    int index = extraInfo.getInt("id");
                    equipmentDataModel model = backList.get(index);
                    currentClickModel = model;
                    currentclickIndex = index;
                    showCarInfoView();
                    InfoWindow infoWindow = new InfoWindow(view,marker.getPosition(), BDUtils.getDistence(model));
                    titleview.setText(model.id.toString());
                    try {
                        if(currentClickModel.observeObj.vehicle.plateNo == null){
                            plateNoView.setText("未录入车牌号");
                        }else {
                            plateNoView.setText(currentClickModel.observeObj.vehicle.plateNo);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    baiduMap.showInfoWindow(infoWindow);
                    return true;
                }
            });
            titleview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCarInfoView();
                }
            });
        }
    }


    /**
     * Registers the app with the server for the organisation in nowzzId. It runs three seconds
     * after the stream opens, from the Timer's own thread.
     */
    private void registerLinkRequest(){
        Map<String,Object> parmas = new ArrayMap<>();
        // The actn value is sent as the string 2 together with the organisation id.
        parmas.put("actn","2");
        parmas.put("orgId",nowzzId);
        System.out.println("注册组织id"+nowzzId);
        NetworkHelper.registerLinkRequest(parmas, new DataSource.CallBack<LoginModel>() {
            @Override
            public void onError(int num) {
                ToastUtils.show("网络错误");
            }

            @Override
            public void onSuccess(LoginModel model) {
                System.out.println("注册成功"+model);
            }
        });
    }
    //关闭注册
    private void CloseLinkRequest(){
        // Sends an empty parameter map to the close-link endpoint and only logs the result.
        Map<String,Object> params = new ArrayMap<>();
        NetworkHelper.closeLinkRequest(params, new DataSource.CallBack<LoginModel>() {
            @Override
            public void onError(int num) {
                ToastUtils.show("网络错误");
            }

            @Override
            public void onSuccess(LoginModel model) {
                System.out.println("关闭成功"+model);
            }
        });
    }

    //获取车辆信息
    private void getequipmentRequest(){
        // Reads the query saved under plateNo: a numeric query is sent as an id filter, anything
        // else as a plate-number filter on the vehicle. The loading dialog opened here is hidden
        // in both callbacks.
        String queryString = SpUtils.getString(this,"plateNo");
        LoadingUtils.showLoading(this,"加载中...");
        Map<String,Object> parmas = new ArrayMap<>();
        Map<String,Object> dfltExtMap  = new ArrayMap<>();
        Map<String,Object> orderByMap  = new ArrayMap<>();
        Map<String,Object> observeObjMap  = new ArrayMap<>();
        Map<String,Object> vehicleMap  = new ArrayMap<>();
        Map<String,Object> extMap  = new ArrayMap<>();
        // For a query of 12345 the body is deleted false, dfltExt with withChildren true and
        // orderBy addTime desc, and ext with idLike 12345. The nested maps are filled after being
        // put, which works because the outer map holds references to them.
        parmas.put("deleted",false);
        parmas.put("dfltExt",dfltExtMap);
        dfltExtMap.put("withChildren","true");
        dfltExtMap.put("orderBy",orderByMap);
        orderByMap.put("addTime","desc");
        // Whatever BDUtils.isNumeric reports decides the filter path, so a plate made only of
        // digits is searched as a device id.
        if (BDUtils.isNumeric(queryString)){
            parmas.put("ext",extMap);
            extMap.put("idLike",queryString);
        }else {
            parmas.put("observeObj",observeObjMap);
            observeObjMap.put("vehicle",vehicleMap);
            vehicleMap.put("ext",extMap);
            extMap.put("plateNoLike",queryString);
        }

        System.out.println();
        NetworkHelper.getEquitmentRequest(parmas, new DataSource.CallBack<equipmentModel>() {
            @Override
            public void onError(int num) {
                ToastUtils.show("设备网络错误");
                LoadingUtils.hidenLoading();
            }

            @Override
            public void onSuccess(equipmentModel model) {
                System.out.println("设备成功"+model);
                // The old list is dropped before parsing, so markers drawn earlier no longer match
                // backList until addpoint redraws.
                backList.clear();
                if (model.rslt.data == null){
                    System.out.println("数组个数0");
                    ToastUtils.show("未查询到设备信息");
                }else {
                    for (int i = 0; i < model.rslt.data.size(); i++) {
                        equipmentDataModel dataModel = model.rslt.data.get(i);
                        // orgId is narrowed to int before being stored in the long field; each
                        // device overwrites the previous value.
                        nowzzId = dataModel.orgId.intValue();
                        // Devices without coords are skipped with a toast each, so a response with
                        // three such devices shows three toasts.
                        if (dataModel.deviceStat.coords == null){
                            ToastUtils.show("地理位置无效");
                        }else {
                            backList.add(dataModel);
                        }
                    }
                    // Only when at least one device has coords is the map drawn and the stream
                    // opened.
                    if (backList.size() > 0){
                        addpoint();
                    }else {
                        ToastUtils.show("未查询到设备信息或地理位置无效");
                    }
                }
                LoadingUtils.hidenLoading();
            }
        });
    }


    /**
     * This opens the server-sent-event stream, authenticated with the cookie stored at login.
     * addpoint calls it on every successful equipment load, and each call closes the previous
     * connection before replacing the eventSource field with a new one.
     */
    private void connectLongLink(){
        // The Cookie header comes from the userCookie preference and is an empty string when none
        // was stored.
        final String cookie = SharedPreferencesUtils.getParam(mapApplication.getContext(),"userCookie","").toString();
        Map<String,String> _header =  new HashMap<String,String>();
        _header.put("Cookie",cookie);
        // The stream path is appended to the server_url string resource.
        String url = mapApplication.getContext().getString(R.string.server_url) + "lbs/monitor/sse/cnctApp.do";
        if (eventSource != null) {
            eventSource.close();
        }
        eventSource = new EventSource(url, _header, new EventHandler() {
            @Override
            public void onOpen() {
                System.out.println("-------open");
                // Waits three seconds after opening before registering; every open builds a new
                // Timer for this one task.
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        registerLinkRequest(); //发送注册请求
                    }
                };
                Timer timer = new Timer();
                timer.schedule(task,3000);
            }

            @Override
            public void onMessage(MessageEvent messageEvent) {
                // Each message holds a JSON array of device updates; every entry is applied to the
                // matching device in backList.
                Gson gson = new Gson();
                System.out.println("----------onMessage:" + messageEvent.getData());
                List<BaojingMessageBean> returnlist = gson.fromJson(messageEvent.getData(),new  TypeToken<List<BaojingMessageBean>>(){}.getType());
                for (int i = 0; i < returnlist.size(); i++) {
                    BaojingMessageBean baojingMessageBean = returnlist.get(i);

                    //判断backList中是否存在这个model
                    Boolean isExist = false;//是否存在的标记

                    // Matches on the string form of the ids, so numeric ids of different boxed
                    // types still compare equal.
                    for (int j = 0; j < backList.size(); j++){
                        equipmentDataModel model = backList.get(j);
                        if (model.id.toString().equals(baojingMessageBean.deviceId.toString())){
                            try {
                                // Only non-null fields are copied, so an update carrying just
                                // speed leaves the stored coords, time and address as they were.
                                if (baojingMessageBean.coords != null){
                                    model.deviceStat.coords = baojingMessageBean.coords;
                                }
                                if (baojingMessageBean.updateTime != null){
                                    model.deviceStat.updateTime = baojingMessageBean.updateTime;
                                }
                                if (baojingMessageBean.direction != null){
                                    model.deviceStat.direction = baojingMessageBean.direction;
                                }
                                if (baojingMessageBean.time != null){
                                    model.deviceStat.time = baojingMessageBean.time;
                                }
                                if (baojingMessageBean.addr != null){
                                    model.deviceStat.addr = baojingMessageBean.addr;
                                }
                                if (baojingMessageBean.speed != null){
                                    model.deviceStat.speed = baojingMessageBean.speed;
                                }
                                if (baojingMessageBean.stopped != null){
                                    model.deviceStat.stopped = baojingMessageBean.stopped;
                                }
                                if (baojingMessageBean.stopTime != null){
                                    model.deviceStat.stopTime = baojingMessageBean.stopTime;
                                }
                                if (baojingMessageBean.mileage != null){
                                    model.deviceStat.mileage = baojingMessageBean.mileage;
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            isExist = true;
                            break;

                        }else {
                            // The flag is reset on each non-matching device, but the break after a
                            // match means it ends true only when some device matched.
                            isExist = false;
                        }

                    }
                    //如果存在于列表中 则更新UI 否则放弃更新
                    if (isExist){

                        // updateUI touches views, so it is posted with runOnUiThread; an entry for
                        // an unknown device triggers no redraw, and several matching entries in
                        // one message post one redraw each.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateUI(newOtherAccountAC.this);
                            }
                        });

                    }
                }
            }

            @Override
            public void onError(Exception e) {
                System.out.println("----------onError:");
            }
        });
        // connect is called only after the handler is attached, so onOpen cannot fire before
        // registration logic is in place.
        eventSource.connect();
    }

    /**
     * Sends the package key and the installed versionCode; an update dialog appears only when the
     * request succeeds and UpdateStatus is 2.
     */
    private void getVersionRequest(){
        Map<String,Object> parmas = new ArrayMap<>();
        parmas.put("key","com.velrotia.beidou");
        parmas.put("code", BDUtils.getPackageInfo(this).versionCode);
        NetworkHelper.updateVersionReuqest(parmas, new DataSource.CallBack<versionModel>() {
            @Override
            public void onError(int num) {
                ToastUtils.show("版本检测失败");
            }
            @Override
            public void onSuccess(versionModel model) {
                System.out.println("版本:"+model);
                if (model.rslt.isSuc){
                    if (model.rslt.data.UpdateStatus.intValue() == 2){
                        String apkUrl = model.rslt.data.DownloadUrl;
                        String updateLog = model.rslt.data.ModifyContent;
                        // Turns each literal backslash-n pair in the change log into a real line
                        // break, so Fix A\nFix B shows on two lines.
                        updateLog = updateLog.replace("\\n","\n");
                        String name = "V " + model.rslt.data.VersionName;
                        String apkMd5 = model.rslt.data.ApkMd5;
                        UpdateVersionUtil.showUpdateView(newOtherAccountAC.this,updateLog,apkUrl,name,apkMd5);
                    }
                }
            }
        });
    }



    /**********************百度导航**********************/
    private void calRoutePlanNode(int coType) {
        // Plans a route from myPos to point 1 of the selected device's coords, tagging both nodes
        // with coType (3 from the track button).
        if (!hasInitSuccess) {
            Toast.makeText(getApplicationContext(), "导航未成功初始化!", Toast.LENGTH_SHORT).show();
        }
        coordsModel coords = currentClickModel.deviceStat.coords.get(1);
        //声明算路节点
        Log.e("--",myPos.latitude+"/"+myPos.longitude);
        // Before the first location fix, myPos is still the default coordinate, so the route
        // starts there.
        BNRoutePlanNode sNode = new BNRoutePlanNode.Builder().latitude(myPos.latitude)
                .longitude(myPos.longitude).coordinateType(coType).build();
        BNRoutePlanNode eNode = new BNRoutePlanNode.Builder().latitude(coords.x.floatValue())
                .longitude(coords.y.floatValue()).coordinateType(coType).build();
        routePlanToNavi(sNode,eNode,0);
    }

    /**
     * 算路，启动导航
     * @param sNode 起点
     * @param eNode 终点
     * @param type 为0时算路成功后打开导航页面
     */
    private void routePlanToNavi(BNRoutePlanNode sNode,
                                BNRoutePlanNode eNode,
                                final int type) {
        // The route list is start then end, and type 0 opens the guidance screen once planning
        // succeeds.
        List<BNRoutePlanNode> list = new ArrayList<>();
        list.add(sNode);
        list.add(eNode);
        //设置车牌号码
        BaiduNaviManagerFactory.getCommonSettingManager().setCarNum(this,"粤B66666");//测试
        //发起算路
        BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(
                list,
                1,
                null,
                new Handler(Looper.getMainLooper()) {

                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            // Route planning succeeded. For type 0 it opens
                            // GuideActivity, and for any other type the intent stays null.
                            case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_TO_NAVI: //算路成功
                                // Both result cases close the loading dialog opened by the track
                                // button.
                                LoadingUtils.hidenLoading();
                                Intent intent = null;
                                if (type == 0) {
                                    intent = new Intent(newOtherAccountAC.this, GuideActivity.class);
                                }
                                startActivity(intent);
                                break;
                            // On failure, it hides the loading dialog and shows a toast.
                            case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_FAILED: //路线加载失败
                                LoadingUtils.hidenLoading();
                                ToastUtils.show("路线加载失败，请稍后再试");
                                break;
                            default:
                                break;
                        }
                    }
                });
    }


    /**
     * Succeeds only when external storage is mounted; it then makes sure the app folder exists.
     * Only an exception from mkdir makes it return false.
     */
    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any other request code, or a refusal, leaves navigation uninitialised until initNavi is
        // called again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // initNavi returned to ask for these; once they are granted it runs again.
        if (requestCode == authBaseRequestCode && hasBasePhoneAuth()) {
            initNavi();
        }
    }

    /**
     * Returns true only when every permission in authBaseArr is granted; the first missing one
     * returns false.
     */
    private boolean hasBasePhoneAuth() {
        PackageManager pm = this.getPackageManager();
        for (String auth : authBaseArr) {
            if (pm.checkPermission(auth, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the external storage root only when its state is mounted, and null otherwise, which
     * makes initDirs fail.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

}
