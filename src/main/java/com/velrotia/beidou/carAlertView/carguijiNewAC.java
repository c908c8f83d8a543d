/*
 * Shows a vehicle's recorded track on a Baidu map for a user-chosen time window and plays it back
 * point by point. The settings popup collects start and end times, a stop threshold (timeMin, in
 * minutes) and a speed slider, and confirming it calls getguijiListRequest. The success handler
 * copies the server points into arrayList, draws the static line and stop markers through
 * addMyLine for wired devices, converts the points into runLocal, and arms the play button through
 * startDot (point markers) or startWire (animated line). Playback runs on java.util.Timer threads
 * that share index, cav_index, STATE and the timer field with the button handlers. Info text, the
 * finish flag and camera pans are posted to myHandler so they run on the main thread. Each replay
 * first resets state through initPointInfo or initLine, and runPoints is cleared before startWire
 * refills it.
 */
package com.velrotia.beidou.carAlertView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.Interface.NetworkHelper;
import com.velrotia.beidou.Net.Bean.guiji.guijiDataModel;
import com.velrotia.beidou.Net.Bean.guiji.guijiModel;
import com.velrotia.beidou.R;
import com.velrotia.beidou.untils.BDUtils;
import com.velrotia.beidou.untils.LoadingUtils;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.codingending.popuplayout.PopupLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Period;
import org.joda.time.PeriodType;

/**
 * 车辆轨迹界面
 */
public class carguijiNewAC extends Activity {
    /**
     * Side popup holding the query settings; initView shows it at startup and settingBtn shows it
     * again, and only a confirmed, valid query hides it.
     */
    private PopupLayout popupLayout;//设置弹出框
    private TextView startimetv,endtimetv,stoptimetv;//查询时间弹出框
    /**
     * Request-format copies of the chosen times as "yyyy/MM/dd HH:mm"; getguijiListRequest appends
     * ":00" so the server receives whole seconds.
     */
    public String upstartTime, upendTime;//上行服务接口时间
    TextView txtStartTime,txtEndTime,txtLocalType,txtPlayBack,txtStop; //轨迹回放界面底部三行文字的多彩显示,开始时间，结束时间，终点时间
    TextView txtShow; // 轨迹回放文字变色

    /**
     * Device id from the launching intent (0L when the extra is absent), sent as "deviceId" in the
     * track request.
     */
    private Long deviceId;
    /**
     * Read from the "iswireless" extra; it picks point playback over line playback and switches
     * both addMyLine and the marker popup between their two layouts.
     */
    private boolean isWireless; //是否无线设备
    private String titleStr;
    /**
     * Query window as Joda times, kept in step with upstartTime and upendTime by initView and the
     * date picker; they are read only for the range checks before a request.
     */
    public DateTime starTimeDate, endTimeDate;

    private MapView map;//地图
    private BaiduMap mBaiduMap;//百度地图子类

    private TextView txtTime, txtAddress, txtSpeed, txtDirection; // 文字描述
    private ImageButton btnStart; // 开始暂停
    private ProgressBar progressBar;   // 进度条
    private ImageButton settingBtn; //设置按钮
    /**
     * LatLng of each runLocal entry in the same order, appended by setLatLng; it is cleared before
     * each replay because startWire appends rather than replaces.
     */
    private List<LatLng> runPoints = new ArrayList<>(); //坐标存储
    /**
     * Arrow textures for polylines; startWire adds them in the order of getColor codes 0 to 3, so
     * a texture index equal to a point's source code selects that code's colour.
     */
    private List<BitmapDescriptor> runBitmap = new ArrayList<>(); //线颜色
    /**
     * Read by both play handlers to decide between starting and pausing; settingBtn, initLine and
     * initPointInfo put it back to 1.
     */
    private int STATE = 1; //播放状态 1 暂停中, 2 播放中
    /**
     * Playback points built by getData from arrayList; index, the markers' "index" extras and the
     * progress bar all count positions in this list.
     */
    private List<LocalBean> runLocal = new ArrayList<>();  // 所有定位点

    /**
     * Current playback timer; cavLine and the dot play handler replace it, and pause, settings,
     * back and destroy cancel whichever one it holds at that moment.
     */
    private Timer timer;      // 播放定时器
    /**
     * Stop threshold in minutes, 60 until the stop dialog changes it; addMyLine and the playback
     * stop checks treat a stop as long only when it is strictly greater than this.
     */
    private int timeMin = 1*60;//停车标准
    /**
     * Chooses which stop-marker rule cavLine applies at each reached point; the wired setup paths
     * set it to false.
     */
    private boolean isDot = false; //是否画点
    private final int icon = R.mipmap.car_white; //设置Marker
    /**
     * Set in onCreate to 1 for wireless and 2 for wired devices; the success handler and both
     * restart paths branch on it.
     */
    private int showType = 2;  //1 画点, 2划线
    /**
     * Period in milliseconds between playback ticks; it stays 5 until the speed slider is moved,
     * after which it ranges from 1 to 101.
     */
    private int timeSize = 5;     //界面动画时间

    /**
     * Becomes 1 when a finished playback is restarted, telling the next start to clear the map,
     * re-place the car and recentre before drawing; the start code then sets it back to 0.
     */
    private int STOP_STATE = 0; //停车状态
    private int MAP_STATE = 1; //缩放
    private int LOCAL_TYPE=0;//定位方式
    /**
     * Set true only by myHandler's type "2" message; both play handlers test it first so a press
     * after the end restarts instead of resuming.
     */
    private boolean isFinish = false; //是否播放结束
    /**
     * Raw points of the last successful query with at least two entries; addMyLine and getData
     * both read it.
     */
    public ArrayList<guijiDataModel> arrayList = new ArrayList<>();//轨迹集合
    /**
     * Points where addMyLine placed a long-stop marker; that marker's "index" extra is its
     * position here, which the wired marker popup uses to fill in time and address.
     */
    public List<guijiDataModel> stopList = new ArrayList<>(); //有线显示InfoWindow
    /**
     * Stop labels added in step with stopList, so the same position holds the label for the same
     * stop.
     */
    public List<String> stopDesList = new ArrayList<>(); //有线显示InfoWindow
    private int textureIndexs = 0;
    private AlertDialog stopalertDialog;//停车时长选择

    /**
     * Line over all finished segments; it is removed and rebuilt from options each time a segment
     * completes.
     */
    private Polyline polyline = null;   //画线图层
    /**
     * Line for the segment being animated, from its first interpolated point to the car; it is
     * removed when that segment completes.
     */
    private Polyline cav_polyline = null; //动画图层
    /**
     * Car marker that cavLine's task moves along the interpolated points; startWire and the
     * restart start path create it.
     */
    Marker marker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before initView because it sets the title text from titleStr.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guiji_newacitvity);
        initStatusBarView();
        Intent intent = getIntent();
        deviceId = intent.getLongExtra("deviceId",0L);
        titleStr = intent.getStringExtra("title");
        isWireless = intent.getBooleanExtra("iswireless",false);

        // Wireless devices replay as dropped point markers and wired ones as an animated line.
        if (isWireless) {
            showType = 1;  //无线显示点
        }else {
            showType = 2; //有线显示线
        }
        initView();
    }

    /**
     * Builds the settings popup with a default window of previous midnight to now, wires the time,
     * stop and speed controls, and sets up the map, back button and settings button; no query runs
     * until the popup's confirm button is pressed.
     */
    private void initView() {
        map = findViewById(R.id.mapView);
        View view = LayoutInflater.from(this).inflate(R.layout.guiji_setting_layout,null);
        popupLayout = PopupLayout.init(this,view);
        popupLayout.setUseRadius(false);//是否使用圆角
        popupLayout.setWidth(300,true);
        //查询按钮
        ImageButton setsubtn =view.findViewById(R.id.guiji_sure);
        // Validates the window before querying: an end before the start is refused, and a span of
        // more than 31 days is refused, so 00:00 on day 1 to 00:00 on day 33 (32 days) is rejected
        // while exactly 31 days passes.
        setsubtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endTimeDate.isBefore(starTimeDate)){
                    ToastUtils.show("结束时间不能早于开始时间");
                }else {
                    // daysBetween counts only whole days, so a span of 31 days and 23 hours still
                    // counts as 31 and is accepted.
                    int spacetime = Days.daysBetween(starTimeDate,endTimeDate).getDays();
                    if (spacetime > 31 ) {
                        ToastUtils.show("时间间隔不能大于一个月");
                    }
                    else {
                        popupLayout.hide();
                        getguijiListRequest();
                    }
                }
            }
        });
        //  开始时间
        DateTime starTime = DateTime.now().minusDays(1);//开始时间传前一天
        // Floors to midnight: rounding down by dayOfWeek drops the time of day, so if now is 15:42
        // the start becomes 00:00 of the previous day, and the minute and second floors then
        // change nothing.
        starTimeDate = starTime.dayOfWeek().roundFloorCopy()
                .minuteOfDay().roundFloorCopy().secondOfDay().roundFloorCopy();
        String startimetxt = starTimeDate.toString("yyyy年MM月dd日 HH时mm分ss秒");
        upstartTime = starTimeDate.toString("yyyy/MM/dd HH:mm");
        startimetv = view.findViewById(R.id.guiji_starttimetv);
        startimetv.setText(startimetxt);
        startimetv.setClickable(true);
        startimetv.setOnClickListener(new alertSubViewClick());
        //  结束时间
        endTimeDate = DateTime.now();//结束时间传当前时间
        String endtimetxt = endTimeDate.toString("yyyy年MM月dd日 HH时mm分ss秒");
        upendTime = endTimeDate.toString("yyyy/MM/dd HH:mm");
        endtimetv = view.findViewById(R.id.guji_endtimeTV);
        endtimetv.setText(endtimetxt);
        endtimetv.setClickable(true);
        endtimetv.setOnClickListener(new alertSubViewClick());
        // stoptimetv 停车时长
        stoptimetv = view.findViewById(R.id.guiji_stoptimetv);
        stoptimetv.setClickable(true);
        stoptimetv.setOnClickListener(new alertSubViewClick());
        //进度条
        SeekBar seekBar= view.findViewById(R.id.speed_seekBar);
        // The change listener is attached after this call, so the initial 100 does not fire it and
        // timeSize keeps its field value of 5 until the user moves the slider.
        seekBar.setMax(100);
        seekBar.setProgress(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverts the slider so further right means faster: 100 gives a 1 ms tick and 0
                // gives 101 ms, and the period never drops to 0, which Timer.schedule would
                // reject.
                timeSize = 101 - progress;
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Shown right away so the user picks a window first; the map stays empty until a query
        // succeeds.
        popupLayout.show();

        txtAddress = findViewById(R.id.txt_bmap_top_address);
        txtSpeed = findViewById(R.id.txt_bmap_top_speed);
        txtTime = findViewById(R.id.txt_bmap_top_time);
        txtDirection = findViewById(R.id.txt_bmap_top_direction);
        btnStart = findViewById(R.id.btn_bmap_start);
        progressBar = findViewById(R.id.progressBarHorizontal);
        settingBtn = findViewById(R.id.guijsettingbtn);


        ImageButton imgaeBtn  = findViewById(R.id.guijiback);
        TextView titleTV = findViewById(R.id.guijititle);
        titleTV.setText(titleStr);
        imgaeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is cancelled before finishing so its thread stops moving markers on a
                // map that is being torn down.
                if (timer != null) {timer.cancel();}
                finish();
            }
        });


        mBaiduMap = map.getMap();
        MapStatus.Builder builder = new MapStatus.Builder();
        map.showZoomControls(false); // 去掉缩放按钮
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // Default zoom 15, the same level the success handler and the restart paths return to.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));// 设置缩放级别15


        // Opening the settings pauses playback without resetting index or cav_index, so pressing
        // play without a new query continues from the same point.
        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupLayout.show();
                STATE = 1;
                if (timer != null) {timer.cancel();}
                btnStart.setBackgroundResource(R.mipmap.startplay);
            }
        });

        // A tap on the map closes any open stop or point popup; returning false for POI taps
        // leaves them to the map.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                mBaiduMap.hideInfoWindow();
            }
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

    }




    /**
     * Routes popup taps by view id; both time text views open the same date picker, which checks
     * the id again to decide which end of the window to set.
     */
    private class alertSubViewClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.guiji_starttimetv:
                case R.id.guji_endtimeTV:
                    showDataSelectView(v);
                    break;
                case R.id.guiji_stoptimetv:
                    showStoptimeview();
                    break;
                default:
                    break;
            }
        }
    }
    //停车时长
    private void showStoptimeview() {
        // The labels double as keys: the confirm handler compares against these exact strings to
        // set timeMin.
        final String []items={"5分钟","15分钟","1小时","8小时","12小时","24小时"};
        // One-element array so the list listener can change the value inside an anonymous class;
        // it starts at "1小时", so confirming without tapping an item sets timeMin to 60.
        final String[]slectStr={"1小时"};

        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("选择停车时长");
//指定下拉列表的显示数据
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                slectStr[0] = items[which];
            }
        });
//确定按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                stopalertDialog.dismiss();
                stoptimetv.setText(slectStr[0]);
                //5分钟","15分钟","1小时","8小时","12小时","24小时
                if (slectStr[0].equals("5分钟")){
                    timeMin = 5;
                }
                if (slectStr[0].equals("15分钟")){
                    timeMin = 15;
                }
                if (slectStr[0].equals("1小时")){
                    timeMin = 60;
                }
                if (slectStr[0].equals("8小时")){
                    timeMin = 60 * 8;
                }
                if (slectStr[0].equals("12小时")){
                    timeMin = 60 * 12;
                }
                if (slectStr[0].equals("24小时")){
                    timeMin = 60 * 24;
                }
            }
        });
//取消按钮
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                stopalertDialog.dismiss();
            }
        });
        // Kept in a field so the button listeners, created before the dialog exists, can dismiss
        // it.
        stopalertDialog=builder.create();
        stopalertDialog.show();//显示它 调用show方法
    }

    //时间选择框
    private void showDataSelectView(final View view){
        // Picks year, month, day, hour and minute within a five-year range; onSure writes the
        // result to whichever time view opened it.
        DatePickDialog dialog = new DatePickDialog(this);
        dialog.setYearLimt(5);
        dialog.setTitle("选择时间");
        dialog.setType(DateType.TYPE_YMDHM);
        dialog.setMessageFormat("yyyy-MM-dd HH:mm");
        dialog.setOnChangeLisener(null);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date datetime) {
                // The display string has no seconds and the request string keeps minute precision,
                // matching what initView produced for the request.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
                String s = sdf.format(datetime);
                SimpleDateFormat formatger=new SimpleDateFormat("yyyy/MM/dd HH:mm");
                if (view.getId() == R.id.guiji_starttimetv){
                    startimetv.setText(s);
                    upstartTime = formatger.format(datetime);
                    // The Joda copy is refreshed together with the request string so the range
                    // check tests exactly the time that will be sent.
                    starTimeDate = new DateTime(datetime);
                }else if (view.getId() == R.id.guji_endtimeTV){
                    endtimetv.setText(s);
                    upendTime = formatger.format(datetime);
                    endTimeDate = new DateTime(datetime);
                }

            }
        });
        dialog.show();
    }






    //方向判段
    private String directionType(String typee){
        // Maps a heading in whole degrees to one of eight compass labels; the ranges share their
        // edges and the first matching branch wins, so 23 gives 正北 and 68 gives 东北. Values
        // matching no range, such as -5, fall through to 西北, and a string that is not an integer
        // makes parseInt throw NumberFormatException.
        int type  = Integer.parseInt(typee);
        String showtype ="";
        if (type >= 337 && type<= 360 || type >= 0 && type <= 23) {
            showtype = "正北";
        }else if (type >= 23 && type <= 68){
            showtype = "东北";
        }else if (type >= 68 && type <= 113){
            showtype = "正东";
        }else if (type >= 113 && type <= 158){
            showtype = "东南";
        }else if (type >= 158 && type <= 203){
            showtype = "正南";
        }else if (type >= 203 && type <= 248){
            showtype = "西南";
        }else if (type >= 248 && type <= 293){
            showtype = "正西";
        }else {
            showtype = "西北";
        }
        return showtype;
    }

    //定位方式
    private String localType(String typee){
        // A null code counts as GPS; codes 0 and 2 map to LBS, 1 to GPS, 3 to WIFI and anything
        // else to GPS. getData stores LOCAL_TYPE, which is 0, so every playback point maps to
        // "LBS".
        if (typee == null){
            return "GPS";
        }
        int type  = Integer.parseInt(typee);
        String showtype ="";
        switch (type){
            case 0:
                showtype = "LBS";
                break;
            case 1:
                showtype = "GPS";
                break;
            case 2:
                showtype = "LBS";
                break;
            case 3:
                showtype = "WIFI";
                break;
            default:
                showtype = "GPS";
                break;
        }
        return showtype;
    }

    /**
     * 计算两点之间的插值坐标
     */
    private List<LatLng> addLatLng(LocalBean localBean, LocalBean localBean1){
        //计算两点间隔
        Double lat1 = Double.parseDouble(localBean.getBaidu().split(",")[0]);
        Double lng1 = Double.parseDouble(localBean.getBaidu().split(",")[1]);
        Double lat2 = Double.parseDouble(localBean1.getBaidu().split(",")[0]);
        Double lng2 = Double.parseDouble(localBean1.getBaidu().split(",")[1]);
        Double distance = DistanceUtil.getDistance(new LatLng(lat1,lng1),new LatLng(lat2,lng2));
        // Degrees per metre on each axis, taken as absolute values; the branches below add or
        // subtract them depending on which endpoint is larger.
        Double D_lat = Math.abs(lat1-lat2)/distance;
        Double D_lng = Math.abs(lng1-lng2)/distance;

        List<LatLng> list = new ArrayList<>();
        Double latLon = 0.0;
        // With identical endpoints the distance is 0 and the loop does not run, so the 0/0 ratios
        // above are never used and only the end point is returned.
        for (int i = 0; i<distance; i++) {
            latLon=Double.valueOf(i);
            if (i%5 == 0) {
                Double lat;
                Double lng;
                if (lat1 < lat2) {
                    //判段方向
                    lat = lat1 + D_lat * latLon;
                }else if (lat1 > lat2){
                    lat = lat1 - D_lat * latLon;
                }else {
                    lat = lat1;
                }
                if (lng1 < lng2) {
                    lng = lng1 + D_lng * latLon;
                }else if (lng1 > lng2) {
                    lng = lng1 - D_lng * latLon;
                }else{
                    lng = lng1;
                }
                list.add(new LatLng(lat,lng));
            }
        }
        // The end point is always appended so a segment finishes exactly on the next fix even when
        // the distance is not a multiple of 5 m.
        list.add(getLatLng(localBean1));
        return list;
    }


    /**
     * index is the last point reached in runLocal and runPoints; cav_index is the position within
     * the current interpolated segment and returns to 0 when a segment completes.
     */
    int index = 0;                          // 定位点索引
    int cav_index = 0;                      // 动画线段点索引

    /**
     * Vertices of the finished part of the track; startWire seeds it with the current point and
     * each completed segment appends the point it reached.
     */
    List<LatLng> options = new ArrayList<>();  // 所有画过的线段点

    /**
     * 将定位点转换为坐标
     */
    private void setLatLng() {
        // Appends without clearing, which is why each replay path empties runPoints before
        // startWire calls this.
        LatLng latLng;
        for (int i = 0; i < runLocal.size(); i++) {
            latLng = getLatLng(runLocal.get(i));
            runPoints.add(latLng);
        }
    }
    /**
     * 加线颜色
     */
    private BitmapDescriptor getColor(String colorString){
        // Codes 0 and 2 give the blue arrow, 1 the green, 3 the red, and any other number the
        // green; a non-numeric string makes parseInt throw.
        BitmapDescriptor bitmapDescriptor;
        int colorInt = Integer.parseInt(colorString);
        switch (colorInt){
            case 0:
                //蓝色
                bitmapDescriptor = BitmapDescriptorFactory.fromAsset("icon_road_blue_arrow.png");
                break;
            case 1:
                //绿色
                bitmapDescriptor = BitmapDescriptorFactory.fromAsset("icon_road_green_arrow.png");
                break;
            case 2:
                //蓝色
                bitmapDescriptor = BitmapDescriptorFactory.fromAsset("icon_road_blue_arrow.png");
                break;
            case 3:
                //红色
                bitmapDescriptor = BitmapDescriptorFactory.fromAsset("icon_road_red_arrow.png");
                break;
            default:
                bitmapDescriptor = BitmapDescriptorFactory.fromAsset("icon_road_green_arrow.png");
                break;
        }
        return bitmapDescriptor;
    }
    /**
     * 绘制线开始的事件响应
     */
    List<Integer> list_int = new ArrayList<>();
    /**
     * Vertices of the animated line: the segment's first point plus, during each tick, the car's
     * current point.
     */
    List<LatLng> list_cav = new ArrayList<>();
    /**
     * Prepares wired line playback: loads the textures, registers the marker popup, converts
     * runLocal to runPoints, places the car on the first point and installs the play button
     * handler. Playback itself starts only when the button is pressed.
     */
    private void startWire(){
        //线颜色纹理
        runBitmap.add(getColor("0"));
        runBitmap.add(getColor("1"));
        runBitmap.add(getColor("2"));
        runBitmap.add(getColor("3"));
        onClickMarker();
        setLatLng();
        //将汽车小图标放在起始点
        marker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(runPoints.get(0))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.car_white)));
        // The progress bar counts points, so its maximum is the number of fixes rather than
        // interpolated steps.
        final int count = runPoints.size();
        progressBar.setMax(count);  // 设置进度条最大值
        // Seeds the finished line with the current point so the first completed segment already
        // has two vertices.
        options.add(runPoints.get(index));
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restart after the end: runPoints is emptied because startWire refills it,
                // STOP_STATE makes the next start clear the map, and the mode is rebuilt from
                // scratch.
                if (isFinish) { //播放完毕重新播放

                    runPoints.clear();
                    STOP_STATE = 1;
                    if (showType == 1) {
                        initPointInfo();
                        startDot();
                    }else if (showType == 2) {
                        //有线线段模式
                        isDot = false;
                        //设置线条界面初始化
                        initLine();
                        // startWire replaces this click listener, so performClick below runs the
                        // new one, which finds STATE 1 and STOP_STATE 1 and starts from a cleared
                        // map.
                        startWire();
                    }else {
                        //无线点模式
                        initLine();
                        isDot = true;

                        startWire();
                    }

                    isFinish = false; //未播放完毕
                    btnStart.performClick();
                    // Drawn after performClick because the new listener has just cleared the map;
                    // the static line and stop markers are then added back over the fresh
                    // playback.
                    addMyLine();
                } else if (STATE == 1) {  // 开始
                    // Clearing removes every overlay, including the car marker startWire placed,
                    // so the car is added again at the first point and the camera returns there at
                    // zoom 15.
                    if (STOP_STATE == 1) {
                        mBaiduMap.clear();
                        marker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(runPoints.get(0))
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.car_white)));
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(runPoints.get(0)));
                        STOP_STATE = 0;
                        progressBar.setProgress(0);  //更新当前进度
                    }
                    // Posts the current point's details through myHandler so the info panel
                    // updates on the main thread before the first segment animates.
                    StringBuffer sb = new StringBuffer();
                    sb.append("速度：").append(runLocal.get(index).getSpd() + "km/h ");
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    bundle.putString("direction",directionType(runLocal.get(index).getDeg()));
                    bundle.putString("speed", sb.toString());
                    bundle.putString("time", runLocal.get(index).getUpdatetime());
                    bundle.putString("addr", runLocal.get(index).getAddress());
                    message.setData(bundle);
                    myHandler.sendMessage(message);
                    progressBar.setProgress(index);  //更新当前进度
                    //画折线
                    List<LatLng> latLngs = addLatLng(runLocal.get(index),runLocal.get(index + 1));
                    // The point's source code is used directly as an index into runBitmap to
                    // colour the animated segment.
                    cavLine(latLngs,Integer.parseInt(runLocal.get(index).getSource()));
                    STATE = 2;  //停止
                    btnStart.setBackgroundResource(R.mipmap.stopplay);
                } else {  // 暂停
                    // Pausing cancels the running segment timer but keeps index and cav_index, so
                    // the next press resumes in place.
                    STATE = 1;
                    if (timer != null) {timer.cancel();}
                    btnStart.setBackgroundResource(R.mipmap.startplay);
                }
            }
        });
    }
    /**
     * 初始画线
     * */
    private void initLine() {
        // Returns wired playback to its start: stops the timer, zeroes both indices, empties the
        // finished line and its texture list, and drops the car marker and textures that startWire
        // then recreates.
        btnStart.setBackgroundResource(R.mipmap.startplay);  // 暂停
        if (timer != null) {timer.cancel();}
        index = 0;
        cav_index =0;
        options = new ArrayList<>();
        progressBar.setProgress(0);  //更新当前进度
        marker = null; //车模
        STATE = 1;
        list_int = new ArrayList<>();
        runBitmap = new ArrayList<>();
    }

    /**
     * 画折线
     * */
    private void cavLine(List<LatLng> latLngs,int pointIndex) {
        // Animates one segment on a new Timer, one interpolated point per tick. When the list is
        // used up it closes the segment, extends the finished line, shows any stop marker for the
        // reached point, and chains the next segment by calling itself, or posts the finish
        // message at the last point.
        cav_polyline = null;
        // Stored in the field so pause, settings and back can cancel it; the task's own
        // timer.cancel also reads the field, which still holds this timer when the segment ends.
        timer = new Timer();
        List<Integer> list_cav_int;
        list_cav_int = new ArrayList<>();
        list_cav = new ArrayList<>();
        if (latLngs.size() != 0) {
            list_cav.add(latLngs.get(0));
        }
        // A single texture index colours the whole animated line with the segment's starting
        // source code.
        list_cav_int.add(pointIndex);

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs while points remain; an empty list goes straight to the segment-end branch.
                if (cav_index != latLngs.size() && latLngs.size() != 0) {
                    list_cav.add(latLngs.get(cav_index));

                    //判断下一个点是否超出屏幕
                    if (cav_index < latLngs.size() - 1) { //防止下标越界
                        // targetScreen is the map centre in screen pixels, so twice its
                        // coordinates gives the view's width and height; when the next point falls
                        // outside, a type "4" message pans the camera to it.
                        Point ptCenter = mBaiduMap.getMapStatus().targetScreen;

                        Point pt = mBaiduMap.getProjection().toScreenLocation(latLngs.get(cav_index + 1));
                        if (pt.x < 0 || pt.x > ptCenter.x * 2 || pt.y < 0 || pt.y > ptCenter.y * 2) {
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "4");
                            bundle.putDouble("lat", latLngs.get(cav_index + 1).latitude);
                            bundle.putDouble("lng", latLngs.get(cav_index + 1).longitude);
                            message.setData(bundle);
                            myHandler.sendMessage(message);
                        }
                    }

                    marker.setPosition(latLngs.get(cav_index));
                    marker.setZIndex(100);
                    // Rotation starts from cav_index 2 and uses the previous interpolated point,
                    // so the first two ticks of a segment keep the car's old heading.
                    if (latLngs.size() > 2 && cav_index -1 > 0) {
                        //方向
                        marker.setRotate((float) getAngle(latLngs.get(cav_index - 1),latLngs.get(cav_index)));
                    }
                    // The first tick of a segment adds the overlay; later ticks only replace its
                    // points.
                    if (cav_polyline == null) {
                        cav_polyline = (Polyline) mBaiduMap.addOverlay(new PolylineOptions().width(10)
                                .points(list_cav).dottedLine(true)
                                .customTextureList(runBitmap)
                                .textureIndex(list_cav_int));
                    } else {
                        cav_polyline.setPoints(list_cav);
                    }
                    // Dropping element 1 returns list_cav to just the segment start, so each tick
                    // draws a two-point line from the start to the car's current position.
                    try {
                        list_cav.remove(1);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                    cav_index++;
                } else {

                    //画大线
                    timer.cancel();
                    cav_index = 0;
                    index++;
                    options.add(runPoints.get(index));
                    // The finished segment keeps the colour of the point it started from, index -
                    // 1.
                    list_int.add(Integer.parseInt(runLocal.get(index-1).getSource()));
                    // The finished line is rebuilt from options as a whole, then the animated line
                    // it now covers is removed.
                    if (polyline != null) {
                        polyline.remove();
                    }
                    polyline = (Polyline) mBaiduMap.addOverlay(new PolylineOptions().width(10)
                            .points(options).dottedLine(true)
                            .customTextureList(runBitmap)
                            .textureIndex(list_int));

                    Log.d("TAG","开始画小线" + index);
                    Log.d("TAG","开始画大线" + options.size());
                    Log.d("TAG","开始画大线颜色" + list_int.size());


                    if (cav_polyline != null) {
                        cav_polyline.remove();
                    }

                    final int count = index;        // 记录当前进度
                    StringBuffer sb = new StringBuffer();
                    sb.append("速度：").append(runLocal.get(index).getSpd() + "km/h ");
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    bundle.putString("direction",directionType(runLocal.get(index).getDeg()));
                    bundle.putString("speed", sb.toString());
                    bundle.putString("time", runLocal.get(index).getUpdatetime());
                    bundle.putString("addr", runLocal.get(index).getAddress());
                    message.setData(bundle);
                    myHandler.sendMessage(message);

                    progressBar.setProgress(index);  //更新当前进度
                    // Stop markers and the next segment apply only before the last point; reaching
                    // it posts the finish message.
                    if (index != runPoints.size() - 1) {
                        try {
                            if (isDot) {//点

                                // Dot rule: each reached point with a stopped flag gets a marker,
                                // using the source icon unless the stop lasts longer than timeMin,
                                // in which case it uses point_stop.
                                int iconn = getGPStoImage(localType(runLocal.get(index).getSource()));
                                //判断是否满足停车标准
                                if (runLocal.get(index).getStopped() != null) {
                                    long stovalue = getDateMin(runLocal.get(index).getUpdatetime(), index);
                                    if (stovalue <= timeMin) { //满足条件
                                        iconn = iconn;
                                    } else {
                                        iconn = R.mipmap.point_stop; //不满足
                                    }
                                    MarkerOptions cavm = new MarkerOptions().position(getLatLng(runLocal.get(index)))
                                            .icon(BitmapDescriptorFactory.fromResource(iconn));
                                    cavm.zIndex(100);
                                    Marker m = (Marker) mBaiduMap.addOverlay(cavm);
                                    Bundle b = new Bundle();
                                    b.putInt("index", index);
                                    m.setExtraInfo(b);
                                }

                            } else {//线
                                // Line rule: a point_stop marker is added only when the stopped
                                // point's duration exceeds timeMin.
                                if (runLocal.get(index).getStopped() != null) {

                                    if (getDateMin(runLocal.get(index).getUpdatetime(), index) > timeMin) {
                                        int iconn = R.mipmap.point_stop;
                                        MarkerOptions cavm = new MarkerOptions().position(getLatLng(runLocal.get(index)))
                                                .icon(BitmapDescriptorFactory.fromResource(iconn));
                                        cavm.zIndex(100);
                                        Marker m = (Marker) mBaiduMap.addOverlay(cavm);
                                        Bundle b = new Bundle();
                                        b.putInt("index", index);
                                        m.setExtraInfo(b);
                                    }
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        //画小线
                        if (!(index == runLocal.size()-1)) {
                            List<LatLng>  to_latlngA = addLatLng(runLocal.get(index),runLocal.get(index+1));
                            cavLine(to_latlngA, Integer.parseInt(runLocal.get(index).getSource()));
                        }else {
                            //播放结束

                            Message message1 = new Message();
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("type", "2");
                            message1.setData(bundle1);
                            myHandler.sendMessage(message1);

                        }
                    } else {
                        //播放结束
                        Message message1 = new Message();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("type", "2");
                        message1.setData(bundle1);
                        myHandler.sendMessage(message1);
                    }
                }
            }
        };
        // The first tick runs at once and later ones every timeSize ms; the period is read when
        // the segment starts, so slider changes apply from the next segment.
        timer.schedule(task, 0, timeSize);
    }
    /**
     * 无线绘制点开始的事件响应
     * 每次点击播放键：若已播放完毕，重置 STOP_STATE = 1 并重新播放；STATE=1 时从当前播放点开始播放，否则暂停
     * STOP_STATE = 1状态存在，说明刚刚存在播放完毕了
     */
    List<Marker> markerList;
    /**
     * Prepares wireless point playback: registers the marker popup and installs a play handler
     * that, on each tick, drops a marker at runLocal[index], shows it as the car, turns the
     * previous marker back to its point or stop icon and advances index until every point is
     * placed.
     */
    private void startDot() {
        onClickMarker();
        markerList = new ArrayList<>();
        // count fixes the number of points to place; playback ends when index reaches it.
        final int count = runLocal.size();
        progressBar.setMax(count);  // 设置进度条最大值
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restart after the end works as in startWire: the state is reset, this listener
                // is replaced by startDot, and performClick starts the new one with STOP_STATE 1.
                if (isFinish) {
                    runPoints.clear();
                    STOP_STATE = 1;
                    if (showType == 1) {
                        initPointInfo();
                        startDot();
                    }else if (showType == 2) {
                        //有线线段模式
                        isDot = false;
                        //设置线条界面初始化
                        initLine();
                        startWire();
                    }else {
                        //无线点模式
                        initLine();
                        isDot = true;
                        startWire();
                    }
                    isFinish = false; //未播放完毕
                    btnStart.performClick();
                }
                else if (STATE == 1) {  // 开始
                    timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            // All points placed: the timer stops, STATE returns to 1 and a type
                            // "2" message marks the playback finished.
                            if (count == index) {
                                timer.cancel();
                                STATE = 1;
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("type", "2");
                                message.setData(bundle);
                                myHandler.sendMessage(message);
                            } else {
                                // On a restart the map and marker list are cleared here on the
                                // first tick, so markerList positions line up with index again
                                // from 0.
                                if (STOP_STATE == 1) {
                                    progressBar.setProgress(0);  //更新当前进度
                                    markerList = new ArrayList<>();
                                    mBaiduMap.clear();
                                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));
                                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(getLatLng(runLocal.get(0))));
                                    STOP_STATE = 0;
                                }
                                final LatLng latLng = getLatLng(runLocal.get(index));

                                //判断下一个点是否超出屏幕
                                if (index < runLocal.size()-1) { //防止下标越界
                                    Point ptCenter = mBaiduMap.getMapStatus().targetScreen;
                                    Point pt = mBaiduMap.getProjection().toScreenLocation(getLatLng(runLocal.get(index+1)));
                                    if (pt.x < 0 || pt.x > ptCenter.x * 2 || pt.y < 0 || pt.y > ptCenter.y * 2) {
                                        Message message = new Message();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("type", "3");
                                        message.setData(bundle);
                                        myHandler.sendMessage(message);
                                    }
                                }

                                int iconn = getGPStoImage(localType(runLocal.get(index).getSource())); //拿到定位方式
                                Marker m = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(latLng)
                                            .icon(BitmapDescriptorFactory.fromResource(iconn)));
                                Bundle b = new Bundle();
                                b.putInt("index", index);
                                m.setExtraInfo(b);
                                // markerList grows by one per tick and index is its last position,
                                // so get(index) is the marker just added and get(index - 1) the
                                // one before it.
                                markerList.add(m);
                                markerList.get(index).setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.car_white));
                                // The previous marker leaves the car icon and gets its point icon,
                                // or point_stop when it was a stopped point past the threshold;
                                // the check runs only from index 2 and only with a positive
                                // timeMin.
                                if (index > 0) { //第一个不修改图标
                                    int iconnn = getGPStoImage(localType(runLocal.get(index-1).getSource()));
                                    try {
                                        if (runLocal.get(index).getStopped() != null) {
                                            if (timeMin > 0) {
                                                if (index > 1) {
                                                    long stovalue = getDateMin(runLocal.get(index).getUpdatetime(), index);

                                                    if (stovalue <= timeMin) { //满足条件
                                                        iconnn = iconnn;
                                                    } else {
                                                        iconnn = R.mipmap.point_stop; //不满足
                                                    }
                                                }
                                            }
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    markerList.get(index - 1).setIcon(BitmapDescriptorFactory.fromResource(iconnn));
                                }
                                StringBuffer sb = new StringBuffer();
                                sb.append("速度：");
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("type", "1");
                                bundle.putString("direction",directionType(runLocal.get(index).getDeg()));
                                bundle.putString("speed", sb.toString());
                                bundle.putString("time", runLocal.get(index).getUpdatetime());
                                bundle.putString("addr", runLocal.get(index).getAddress());
                                message.setData(bundle);
                                myHandler.sendMessage(message);
                                index++;               // 记录当前进度
                                progressBar.setProgress(index);  //更新当前进度
                                try {
                                    Thread.sleep(0);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                    // STATE becomes 2 before the timer starts so the next press takes the pause
                    // branch.
                    STATE = 2;  //停止
                    btnStart.setBackgroundResource(R.mipmap.stopplay);
                    timer.schedule(task, 0, timeSize);
                } else {  // 暂停
                    // Pausing cancels the timer but keeps index and markerList, so the next press
                    // continues placing markers where it stopped.
                    timer.cancel();
                    STATE = 1;
                    btnStart.setBackgroundResource(R.mipmap.startplay);
                }
            }
        });
    }
    /**
     * 初始点
     * */
    private void initPointInfo() {
        // Resets point playback to its start: stops the timer, zeroes index, returns STATE to 1
        // and clears the progress bar; markers on the map are left for the first tick to clear.
        btnStart.setBackgroundResource(R.mipmap.startplay);  // 暂停
        if (timer != null) {timer.cancel();}
        index = 0;
        STATE = 1;
        progressBar.setProgress(0);  //更新当前进度
    }
    //点状态
    private int getGPStoImage(String localstring){
        // GPS, LBS and WIFI all map to point_end, and localType returns only those three labels,
        // so playback markers use point_end.
        int localImage = 0;
        if (localstring.equals("GPS")||localstring.equals("LBS")||localstring.equals("WIFI")){
            localImage = R.mipmap.point_end;
        }
    return  localImage;
    }

    /**
     * Marker 的点击事件处理
     */
    private void onClickMarker() {
        // Fills a popup for the tapped marker from its "index" and "des" extras and shows it 50
        // pixels above the point; tapping the popup closes it.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {

                InfoWindow mInfoWindow = null;
                LatLng ll = null;

                LayoutInflater layoutInflater = LayoutInflater.from(getBaseContext());
                View view = layoutInflater.inflate(R.layout.layout_map_details, null); //自定义气泡形状
                TextView txtDate = view.findViewById(R.id.txt_map_details_date);
                TextView txtTime = view.findViewById(R.id.txt_map_details_time);
                TextView txtAddress = view.findViewById(R.id.txt_map_details_address);

                // Wireless markers carry the runLocal position in "index"; a marker without extras
                // shows the first point.
                if (isWireless){
                    //无线设备
                    int index = 0;
                    LocalBean localBean;
                    if (marker.getExtraInfo() != null) {
                        index = marker.getExtraInfo().getInt("index");
                        String des = marker.getExtraInfo().getString("des");
                    }
                    //拿到位置信息
                    localBean = runLocal.get(index);
                    txtDate.setText("定位时间：" + localBean.getUpdatetime());
                    txtDate.setText("上报时间：" + localBean.getUpdatetime());
                    txtAddress.setText(localBean.getAddress());
                    ll = getLatLng(runLocal.get(index));
                    mInfoWindow = new InfoWindow(view, ll, -50);
                    mBaiduMap.showInfoWindow(mInfoWindow); //显示气泡
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBaiduMap.hideInfoWindow();
                        }
                    });

                }else {
                //有线设备

                    int index = 0;
                    String des = "";
                    if (marker.getExtraInfo() != null) {
                        index = marker.getExtraInfo().getInt("index");
                        des = marker.getExtraInfo().getString("des");
                    }
                    LocalBean localBean;
                    // The marker's label, such as a stop's "停车:45分", goes in the time field.
                    txtTime.setText(des);
                    if (des.equals("起点") || des.equals("终点")){
                        if (des.equals("起点")){
                            localBean = runLocal.get(0);

                            txtDate.setText(localBean.getUpdatetime());
                            txtAddress.setText(localBean.getAddress());
                            ll = getLatLng(runLocal.get(0));
                            mInfoWindow = new InfoWindow(view, ll, -50);
                            mBaiduMap.showInfoWindow(mInfoWindow); //显示气泡
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mBaiduMap.hideInfoWindow();
                                }
                            });
                        }else {
                            localBean = runLocal.get(runLocal.size()-1);

                            txtDate.setText(localBean.getUpdatetime());
                            txtAddress.setText(localBean.getAddress());
                            ll = getLatLng(runLocal.get(runLocal.size()-1));
                            mInfoWindow = new InfoWindow(view, ll, -50);
                            mBaiduMap.showInfoWindow(mInfoWindow); //显示气泡
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mBaiduMap.hideInfoWindow();
                                }
                            });
                        }
                    }else {
                        guijiDataModel guijindm = null;
                        try {
                            guijindm = stopList.get(index);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            txtDate.setText(BDUtils.stampToDate(String.valueOf(guijindm.time), "yyyy-MM-dd HH:mm:ss"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            txtAddress.setText(guijindm.addr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The third and fourth coords entries are the latitude and longitude, the
                        // same pair addMyLine used to place the stop marker.
                        ll = new LatLng(guijindm.coords.get(2).floatValue(), guijindm.coords.get(3).floatValue());
                        mInfoWindow = new InfoWindow(view, ll, -50);
                        mBaiduMap.showInfoWindow(mInfoWindow); //显示气泡
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mBaiduMap.hideInfoWindow();
                            }
                        });
                    }
                }





                // Returning true marks the tap as handled by this listener.
                return true;
            }
        });
    }

    /**
     * Created as a field during activity construction on the main thread, so it handles messages
     * there. Type "1" fills the info panel, "2" marks playback finished, "3" pans to the point
     * after index, and "4" pans to the coordinates in the message.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final Bundle b = msg.getData();
            if (b.getString("type").equals("1")) {
//在主线程中更新UI
               txtDirection.setText("方向：" + b.getString("direction"));
                txtSpeed.setText(b.getString("speed"));
                txtTime.setText("时间：" + b.getString("time"));
                txtAddress.setText("地址：" + b.getString("addr"));
            } else if (b.getString("type").equals("2")) {
                btnStart.setBackgroundResource(R.mipmap.startplay);
                // Only here does isFinish become true, so the play handlers switch to their
                // restart branch after this message is handled.
                isFinish = true;
            }else if (b.getString("type").equals("3")) {
                mBaiduMap.hideInfoWindow();
                // With no points loaded there is nothing to pan to; the try/catch covers reading
                // past the end of runLocal.
                if (runLocal.size() == 0) {
                    return;
                }else {
                    try {
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(getLatLng(runLocal.get(index+1))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (b.getString("type").equals("4")) {
                mBaiduMap.hideInfoWindow();
                    LatLng latLng = new LatLng(b.getDouble("lat"),b.getDouble("lng"));
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 通过数据类获取 LatLng
     * */
    private LatLng getLatLng(LocalBean localBean){
        // The Baidu field is "lat,lng"; the first part becomes the latitude and the second the
        // longitude.
        return new LatLng(Double.parseDouble(localBean.getBaidu().split(",")[0]),
                Double.parseDouble(localBean.getBaidu().split(",")[1]));
    }

/**
 * 获取数据时间差
 */

    private long getDateMin(String time,int fromIndex) throws ParseException {
        LocalBean repLocalBean;
        for (int i = fromIndex +1; i < runLocal.size(); i++){
            repLocalBean = runLocal.get(i);
            if (repLocalBean.getStopped() != null) {
                continue;
            }else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                Date d1 = sdf.parse(time);
                Date d2 = sdf.parse(repLocalBean.getUpdatetime());
                long minute = (d2.getTime() - d1.getTime()) / (60 * 1000);
                return 0;
            }
        }
        return 0;
    }

/**
 * Returns a heading in degrees from the slope: due north gives 0 and due south 180; otherwise it
 * is atan(slope) in degrees, plus 180 when the latitude change and the slope have opposite signs,
 * minus 90. A north-east step with slope 1 gives 45 - 90 = -45, and a south-west step with slope 1
 * gives 180 + 45 - 90 = 135.
 */
private double getAngle(LatLng fromPoint,LatLng toPoint){

    double slope = getSlope(fromPoint, toPoint);
    if(slope == Double.MAX_VALUE){
        if(toPoint.latitude > fromPoint.latitude){
            return 0;
        }else{
            return 180;
        }
    }
    float deltAngle = 0;
    if( (toPoint.latitude - fromPoint.latitude) * slope < 0){
        deltAngle = 180;
    }
    double radio = Math.atan(slope)/Math.PI*180;
    return radio + deltAngle - 90;
}
    /**
     * 算斜率
     * */
    private double getSlope(LatLng fromPoint, LatLng toPoint){
        if(toPoint.longitude == fromPoint.longitude){
            return Double.MAX_VALUE;
        }
        return ((toPoint.latitude - fromPoint.latitude)/(toPoint.longitude - fromPoint.longitude));
    }

    /**
     * Formats the gap between two millisecond times as days, hours, minutes and seconds, leaving
     * out zero parts; the scaling by 1000 cancels, so diff is the plain difference. For 2,700,000
     * ms it gives "45分", and for 5,400,000 ms "1小时30分"; equal times give an empty string.
     */
    public static String getDatePoor(long endDate, long nowDate) {
        endDate=endDate*1000;
        nowDate=nowDate*1000;
        long diff = endDate / 1000 - nowDate / 1000;

        long day = diff / (24 * 60 * 60 * 1000);
        long hour = (diff % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long min = ((diff % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000);
        long s = (diff/1000 % 60);
        String sb ="";
        if (day != 0){
            sb +=  day +"天";
        }
        if (hour != 0){
            sb += hour +"小时";
        }
        if (min != 0){
            sb += min +"分";
        }
        if (s != 0){
            sb += s+"秒";
        }
        return sb;
    }




    /**
     * 设置沉浸式状态栏
     */
    private void initStatusBarView(){
        // White bars with dark icons and status text so they stay readable on the white
        // background.
        ImmersionBar.with(this).barColor(R.color.colorWhite)
                // 指定导航栏背景颜色
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .init();
    }


    /**
     * 返回键请求
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The timer is cancelled as well so playback stops once the screen is left.
        if (timer != null) {timer.cancel();}
    }


    /**
     * Queries the track for deviceId over the chosen window with a loading dialog shown. On
     * failure it shows a network error; on success with at least two points it draws the static
     * layers and prepares playback in the device's mode, and with fewer it shows a message and
     * keeps the settings button visible.
     */
    private void getguijiListRequest(){
        LoadingUtils.showLoading(carguijiNewAC.this,"查询中...");
        Map<String, Object> parm_Map = new ArrayMap<>();
        ArrayMap bodyParms = new ArrayMap();
        parm_Map.put("deviceId",deviceId);
        parm_Map.put("ext",bodyParms);
        // Seconds are appended to the minute-precision strings, so the window runs from hh:mm:00
        // of the start to hh:mm:00 of the end.
        bodyParms.put("timeGe",upstartTime +":00");
        bodyParms.put("timeLe",upendTime +":00");
        NetworkHelper.getguijiRequest(parm_Map, new DataSource.CallBack<guijiModel>() {
            @Override
            public void onError(int code) {
                ToastUtils.show("网络错误");
                LoadingUtils.hidenLoading();
            }
            @Override
            public void onSuccess(guijiModel dataModel) {
                System.out.println("轨迹成功" + dataModel);
                arrayList.clear();
                // At least two points are needed because playback always animates from a point to
                // the one after it.
                if (dataModel.rslt.data != null && dataModel.rslt.data.size() >= 2){
                    mBaiduMap.clear();
                    if (dataModel.rslt.data.size() >0){
                        // The settings button is hidden while a track is shown and made visible
                        // again only when a query returns too few points.
                        settingBtn.setVisibility(View.GONE);
                        for (int i = 0;i < dataModel.rslt.data.size();i++){
                            guijiDataModel guijiData = new guijiDataModel();
                            guijiData = dataModel.rslt.data.get(i);
                            arrayList.add(guijiData);
                        }
                        //有线画线
                        addMyLine();
                        //第一条中心点
                        guijiDataModel firstData = arrayList.get(0);
                        LatLng latLng = new LatLng(firstData.coords.get(2).floatValue(),firstData.coords.get(3).floatValue());
                        // Centres on the first point at zoom 15, where both playback modes begin.
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));// 设置缩放级别15
                        //全部加到点数中
                        runLocal.clear();
                        // runLocal is replaced with a new list built from arrayList, so the clear
                        // just above only empties the old list.
                        runLocal = getData();
                        //画线的数据
                        if (showType == 1) {
                            //无线点模式
                            initPointInfo();
                            startDot();
                        }else if (showType == 2){
                            //有线线段模式
                            isDot = false;
                            // Playback is only armed here; it starts when the user presses the
                            // play button.
                            initPointInfo();
                            startWire();
                        }else {
                            initPointInfo();
                            isDot = true;
                            startWire();
                        }
                    }else {
                        ToastUtils.show("未查询到轨迹信息");
                    }

                }else {
                    System.out.println("数组个数0");
                    ToastUtils.show("未查询到轨迹或轨迹信息过少");
                    settingBtn.setVisibility(View.VISIBLE);
                }
                // The loading dialog closes in both outcomes of a successful response, as well as
                // in onError.
                LoadingUtils.hidenLoading();
            }
        });
    }
    /**
     * 添加线
     * */
    private void addMyLine() {

        // For wired devices, draws the whole track as one plain line with start and end markers,
        // then marks stops longer than timeMin. A stop is measured from the first point of a run
        // of stopped points to the point right after the current one, and each marker's extras
        // record its label and its position in stopList for the popup.
        if (!isWireless) {
            List<LatLng> llpoint= new ArrayList<>();
            for (int i = 0;i < arrayList.size();i++){
                guijiDataModel guijiData = arrayList.get(i);
                LatLng latLng = new LatLng(guijiData.coords.get(2).floatValue(),guijiData.coords.get(3).floatValue());
                llpoint.add(latLng);
            }

            //参数为你要画线的点的集合
            PolylineOptions polyline = new PolylineOptions().width(10).color(getResources().getColor(R.color.colorMain)).points(llpoint);
            mBaiduMap.addOverlay(polyline);

            //起始点停车点显示
            for (int i = 0;i < arrayList.size();i++){
                guijiDataModel guijiData = arrayList.get(i);
                if (i == 0){
                    //起点
                    String des = "起点";
                    Bundle b = new Bundle();
                    b.putString("des",des);
                    LatLng lt = new LatLng(guijiData.coords.get(2).floatValue(),guijiData.coords.get(3).floatValue());
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.point_start);
                    MarkerOptions option = new MarkerOptions().position(lt).icon(bitmap).draggable(false);
                    mBaiduMap.addOverlay(option);
                    // The marker returned here carries the "des" extra that the wired popup uses
                    // to tell the start from the end.
                    Marker m = (Marker) mBaiduMap.addOverlay(option);
                    m.setExtraInfo(b);
                    m.setZIndex(100);
                }
                if (i == arrayList.size() -1){
                    //终点
                    String des = "终点";
                    Bundle b = new Bundle();
                    b.putString("des",des);
                    LatLng lt = new LatLng(guijiData.coords.get(2).floatValue(),guijiData.coords.get(3).floatValue());
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.point_end);
                    MarkerOptions option = new MarkerOptions().position(lt).icon(bitmap).draggable(false);
                    mBaiduMap.addOverlay(option);
                    Marker m = (Marker) mBaiduMap.addOverlay(option);
                    m.setExtraInfo(b);
                    m.setZIndex(100);
                }
                // Only inner points are checked, since a stop needs a point after it. Example with
                // timeMin 15 and times 10:00 moving, 10:05 stopped, 10:20 stopped, 10:50 moving:
                // at 10:05 the span to 10:20 is 15 minutes, not above 15, so no marker; at 10:20
                // the span from 10:05 to 10:50 is 45 minutes, so a marker labelled "停车:45分" is
                // placed there.
                if (BDUtils.guijiIsStopStatus(guijiData)){
                    if (i > 0 && i < arrayList.size()-1){
                        guijiDataModel guijiDatabf = arrayList.get(i-1);
                        guijiDataModel guijiDataat = arrayList.get(i+1);
                        if (BDUtils.guijiIsStopStatus(guijiDatabf)){       //判断前一个位置是否是状态（非停车，是停车）
                            int ii = i-1;
                            // Walks back to the first non-stopped point; the run's start is the
                            // point after it. If every earlier point is stopped, no start is found
                            // and no marker is placed.
                            for(int j=ii;j>-1;j--){         //for 循环逐一判断状态 （非停车，是停车）
                                if(BDUtils.guijiIsStopStatus(arrayList.get(j))){
                                    //续
                                }
                                else {                        //只找到非停车状态的“起点”
                                    //确定起点，然后向后查询状态。 若同样为停车状态，则起点向后推；若同样为非停车状态，就确定“终点时间”
                                    guijiDataModel guijiDataSt = arrayList.get(j+1);//若前一个点为非停车状态，就返回当前点（即寻找到的当前点并非停车状态，它为非停车的第一个状态点，而下一个点为停车状态的第一个状态点），作为“起点”对象
                                    DateTime dtStart = new DateTime(guijiDataSt.time);
                                    DateTime dtNext = new DateTime(guijiDataat.time);
                                    // The times are treated as epoch milliseconds, and a
                                    // minutes-only period gives the whole span in minutes.
                                    Period period = new Period(dtStart,dtNext, PeriodType.minutes());
                                    int stopMinutes = period.getMinutes();
                                    if (stopMinutes > timeMin) {
                                        stopList.add(guijiData);
                                        String des = "停车:"+getDatePoor(guijiDataat.time,guijiDataSt.time);
                                        stopDesList.add(des);
                                        Bundle b = new Bundle();
                                        b.putString("des",des);
                                        // The marker stores its stopList position so the popup can
                                        // read this exact stop's time and address.
                                        b.putInt("index",stopList.size()-1);
                                        LatLng lt = new LatLng(guijiData.coords.get(2).floatValue(),guijiData.coords.get(3).floatValue());
                                        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.point_stop);
                                        MarkerOptions option = new MarkerOptions().position(lt).icon(bitmap).draggable(false);
                                        mBaiduMap.addOverlay(option);
                                        Marker m = (Marker) mBaiduMap.addOverlay(option);
                                        m.setExtraInfo(b);
                                        m.setZIndex(100);
                                    }
                                    break;
                                }
                            }
                        }else {                                               //若前一个位置为非停车状态
                            //从当前i位置向后查找，寻找终点数据。
                            guijiDataModel guijiDataFi = arrayList.get(i+1);
                            DateTime dtStart = new DateTime(guijiData.time);
                            DateTime dtNext = new DateTime(guijiDataFi.time);
                            Period period = new Period(dtStart,dtNext,PeriodType.minutes());
                            int stopMinutes =  period.getMinutes();
                            if (stopMinutes > timeMin){
                                stopList.add(guijiData);
                                String des = "停车:"+getDatePoor(guijiDataFi.time,guijiData.time);
                                stopDesList.add(des);
                                Bundle b = new Bundle();
                                b.putString("des",des);
                                b.putInt("index",stopList.size()-1);
                                LatLng lt = new LatLng(guijiData.coords.get(2).floatValue(),guijiData.coords.get(3).floatValue());
                                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.point_stop);
                                MarkerOptions option = new MarkerOptions().position(lt).icon(bitmap).draggable(false);
                                mBaiduMap.addOverlay(option);
                                Marker m = (Marker) mBaiduMap.addOverlay(option);
                                m.setExtraInfo(b);
                                m.setZIndex(100);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 线段取得点数据
     * */
    private List<LocalBean> getData() {
        // Turns each raw point into a LocalBean for playback, formatting the timestamp as
        // "yyyy-MM-dd HH:mm:ss" and storing the position as a "lat,lng" string from coords entries
        // 2 and 3.
        List<LocalBean> dataList = new ArrayList<>();
        for (int i = 0;i < arrayList.size();i++){
            guijiDataModel guijiData = arrayList.get(i);
            LocalBean localBean = new LocalBean();
            // A failure on any field is caught, leaving the remaining fields unset, but the bean
            // is still added so positions in the list stay aligned with arrayList.
            try {
                localBean.setUpdatetime(BDUtils.stampToDate(guijiData.time.toString(),"yyyy-MM-dd HH:mm:ss"));
                localBean.setSpd(guijiData.speed.toString());
                // Every bean gets LOCAL_TYPE as its source, which picks the blue texture and the
                // "LBS" label during playback.
                localBean.setSource(String.valueOf(LOCAL_TYPE));
                localBean.setNum("99999");
                localBean.setDeg(guijiData.direction.toString());
                localBean.setAddress(guijiData.addr);
                localBean.setStopped(guijiData.stopped);
                localBean.setDirection(guijiData.direction);
                localBean.setBaidu(String.valueOf(guijiData.coords.get(2))+","+String.valueOf(guijiData.coords.get(3)));
            }catch (Exception e){
                e.printStackTrace();
            }
            dataList.add(localBean);
        }
        return dataList;
    }


    @Override
    protected void onResume() {
        // The MapView lifecycle calls are forwarded from onResume, onPause and onDestroy so the
        // map pauses, resumes and releases its resources with the activity.
        super.onResume();
        //在activity执行onResume时执行map.onResume ()，实现地图生命周期管理
        map.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        map.onDestroy();
        // Cancelling here stops a playback timer still running when the activity is destroyed by
        // other means than the back button.
        if (timer != null) {timer.cancel();}
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause ()，实现地图生命周期管理
        map.onPause();

    }

}
