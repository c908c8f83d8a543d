/*
 * Replays a vehicle's recorded track on a Baidu map. onCreate reads the device id, title and
 * wireless flag from the intent and builds a settings popup for the start and end time, the
 * minimum stop length and the playback speed. The map setup then shows that popup. Confirming it
 * sends a track query for the chosen window. A successful result appends the points to arrayList
 * and calls initData, which draws markers, a polyline and a car marker and fills the parallel
 * lists latlngs and pointList. The play button runs MyThread, which moves the car along
 * consecutive points by DISTANCE per step, posting marker changes to the main-thread Handler and
 * refreshing the info panel through updateUI.
 */
package com.velrotia.beidou.carAlertView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class carguijiActivity extends Activity implements I_MsgCallBack {
    /**
     * Step length per frame, in degrees, measured along the segment in longitude/latitude space.
     * It is static and not final. The speed slider writes it on the UI thread, and the playback
     * thread reads it through getXMoveDistance.
     */
    private static double DISTANCE = 0.00001;
    /**
     * Milliseconds slept after each step frame. For example, with DISTANCE 0.00005 a due-north
     * segment 0.001 degrees long takes 20 frames, about 60 ms of sleep plus scheduling.
     */
    private static int TIME_INTERVAL = 3;//设置播放速度，根据自己的需求调整
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private View view;
    private TextView titleview;
    public Marker mMoveMarker;
    private TextView plateNoView;
    private PopupLayout popupLayout;
    private String titleStr;
    /**
     * Raw track points from the query. Successful responses append to this list in server order,
     * and initData reads it front to back.
     */
    public ArrayList<guijiDataModel> arrayList = new ArrayList<guijiDataModel>();//轨迹动态数据模型
    private Long deviceId;    //车辆设备具体id
    private ImageButton settingBtn;
    private TextView startimetv;
    private TextView stoptimetv;
    private TextView endtimetv;
    public String upstartTime;
    public String upendTime;
    public Boolean isplay = false;
    /**
     * Written by the playback thread and read by updateUI on the UI thread. It is also the index
     * of the tuoche entry handed to the thread on first play, which is 0 then.
     */
    public int currentIndex = 0;
    private MyThread myThread = null;
    /**
     * Point list the playback thread walks. It starts empty and is replaced by the drawn track on
     * the first play press.
     */
    public List<LatLng> polylines = new ArrayList<>();
    /**
     * stopList and stopDesList grow together, one entry each per qualifying stop, so equal indices
     * describe the same stop.
     */
    public List<guijiDataModel> stopList = new ArrayList<>();
    public List<String> stopDesList = new ArrayList<>();
    public Boolean isSliderStop = false;
    /**
     * initData adds exactly one list here, the latlngs built in that call.
     */
    private List<List<LatLng>> tuoche;//运动轨迹
    private List<LatLng> latlngs;
    /**
     * Same length and order as latlngs, so index k of either list refers to the same recorded
     * point.
     */
    private List<guijiDataModel> pointList;//latlngs中各点的轨迹点
    private TextView playtimeTV;
    private TextView playaddressTV;
    private TextView playspeedTV;
    private TextView playdirectionTV;
    private SeekBar progressBar;
    /**
     * Polyline most recently added by initData. getAngle(int) reads its points.
     */
    private Polyline mPolyline;
    /**
     * Bound to the main looper so that the playback thread can move the marker through it.
     */
    private Handler mHandler;

    /**
     * Chooses between two modes. Wireless marks every point and keeps every point for playback.
     * Wired marks only the ends and merges long stops. The flag also sets the speed slider's
     * range.
     */
    private boolean  isWireless;//是否无线

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).barColor(R.color.colorWhite).navigationBarDarkIcon(true).statusBarDarkFont(true).init();//状态栏文字颜色
        setContentView(R.layout.guiji_activity);
        Intent intent = getIntent();
        // Falls back to 0 when the caller passes no device id. That 0 is then sent in the query.
        deviceId = intent.getLongExtra("deviceId", 0);
        titleStr = intent.getStringExtra("title");
        isWireless = intent.getBooleanExtra("iswireless", false);
        ToastUtils.show(isWireless);

        View popview = View.inflate(this, R.layout.guiji_setting_layout, null);//获取popview的view实例
        popupLayout = PopupLayout.init(this, popview);//绑定popview
        popupLayout.setUseRadius(false);
        popupLayout.setWidth(300, true);
        ImageButton sureBtn = popview.findViewById(R.id.guiji_sure);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupLayout.hide();

                // The popup hides before the query starts, so the loading indicator shows over the
                // map. The query uses whatever upstartTime and upendTime hold at this moment.
                getguijiListRequest();


            }
        });

        DateTime yesterday = DateTime.now().minusDays(1);
        startimetv = popview.findViewById(R.id.guiji_starttimetv);
        // dayOfWeek().roundFloorCopy() already drops to midnight, so the later minute and second
        // floors change nothing. If the screen opens at 14:30, the start becomes 00:00:00 of the
        // previous day.
        DateTime startTimeDate = yesterday.dayOfWeek().roundFloorCopy().minuteOfDay().roundFloorCopy().secondOfDay().roundFloorCopy();
        String startimeStr = startTimeDate.toString("yyyy年MM月dd日 HH时mm分ss秒");
        // Kept to the minute without seconds. getguijiListRequest appends ":00" when it builds the
        // query.
        upstartTime = startTimeDate.toString("yyyy/MM/dd HH:mm");
        startimetv.setText(startimeStr);
        startimetv.setClickable(true);
        startimetv.setOnClickListener(new alertSubViewClick());
        endtimetv = popview.findViewById(R.id.guji_endtimeTV);
        DateTime endTimeDate = DateTime.now();
        String endtimeStr = endTimeDate.toString("yyyy年MM月dd日 HH时mm分ss秒");
        // The label shows the current second, but the query value is cut to the minute. The
        // current minute's seconds are therefore left out of the window.
        upendTime = endTimeDate.toString("yyyy/MM/dd HH:mm");
        endtimetv.setText(endtimeStr);
        endtimetv.setClickable(true);
        endtimetv.setOnClickListener(new alertSubViewClick());
        stoptimetv = popview.findViewById(R.id.guiji_stoptimetv);
        stoptimetv.setClickable(true);
        stoptimetv.setOnClickListener(new alertSubViewClick());
        // DISTANCE is progress × 0.00001. The starting values are set separately from the bar:
        // wireless starts at 15 steps with the bar at 10, and wired starts at 5 with the bar at 5.
        SeekBar speedseekBar = popview.findViewById(R.id.speed_seekBar); //拖动条
        if (isWireless) {
            speedseekBar.setMax(20);
            speedseekBar.setProgress(10);
            // DISTANCE is static, so each new instance of this screen sets it from the base step
            // instead of scaling the value the last one left.
            DISTANCE = 0.00001 * 15;
        }
        else {
            speedseekBar.setMax(10);
            speedseekBar.setProgress(5);
            DISTANCE = 0.00001 * 5;
        }
        speedseekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // A new value only takes effect at the next segment, because the thread computes
                // its step size once per segment.
                DISTANCE = 0.00001 * progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        playtimeTV = findViewById(R.id.playTimetimeTV);
        playspeedTV = findViewById(R.id.playSpeedTV);
        playdirectionTV = findViewById(R.id.playDirectionTV);
        playaddressTV = findViewById(R.id.playAddressTV);

        ImageButton playBtn = findViewById(R.id.playBtn);//播放按钮
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play is ignored, with a toast, until a query has loaded at least one point.
                if (arrayList.size() > 0) {
                    isplay = !isplay;
                    if (isplay) {
                        // The first press starts a thread. Later presses pause or resume that same
                        // thread, so the position in the track survives a pause. MyThread is run
                        // as the Runnable of a separate Thread.
                        if (myThread == null) {
                            myThread = new MyThread();
                            new Thread(myThread).start();//线程开始
                            // Hands the drawn track to the thread. Before this the thread sees the
                            // initial empty list, and its segment loop does nothing.
                            polylines = tuoche.get(currentIndex);
                        }else {
                            myThread.rsumeThread();
                        }
                        playBtn.setBackground(getResources().getDrawable(R.mipmap.stopplay));
                    }else {
                        playBtn.setBackground(getResources().getDrawable(R.mipmap.startplay));
                        myThread.pauseThread();
                    }
                } else {
                    ToastUtils.show("没有可播放的轨迹");
                }
            }
        });
        // updateUI sets this bar from currentIndex. initData sets its maximum to the number of
        // playback points.
        progressBar = findViewById(R.id.progress_SeekBar); //拖动条
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });//seekBar拖动条改变接口


        // initNavView must run first, because initBaiduMapView shows the popup and initData later
        // hides settingBtn.
        initNavView();
        initBaiduMapView();
    }







    @Override
    public void msgCallBack(int msgType, Object obj, int... arg2) {
        Message msg = new Message();
        msg.obj = obj;
        msg.what = msgType;
    }


    /**
     * The body is {deviceId, ext:{timeGe, timeLe}}, for example "HH:mm" becomes "HH:mm:00". ext is
     * filled after it is put into params, and this works because params holds the same map object.
     * Both callbacks hide the loading indicator.
     */
    private void getguijiListRequest() {
        LoadingUtils.showLoading(this, "查询中...");
        Map<String, Object> params = new ArrayMap<>();
        Map<String, Object> ext = new ArrayMap<>();
        params.put("deviceId", deviceId);
        params.put("ext", ext);
        ext.put("timeGe", upstartTime+":00");
        ext.put("timeLe", upendTime+":00");
        NetworkHelper.getguijiRequest(params, new DataSource.CallBack<guijiModel>() {
            @Override
            public void onError(int retCode) {
                ToastUtils.show("网络错误");

                LoadingUtils.hidenLoading();
            }

            @Override
            public void onSuccess(guijiModel model) {
               // A null list and an empty list both only show a toast. initData runs only when at
               // least one point arrived, and it relies on that.
               if (model.rslt.data == null) {

                   System.out.println("数组个数0");
                   ToastUtils.show("未查询到轨迹信息");

               } else if (model.rslt.data.size() > 0) {
                   for (int i = 0; i < model.rslt.data.size(); i++) {
                       guijiDataModel guijiModel = new guijiDataModel();//实例化一个轨迹点
                       guijiModel = model.rslt.data.get(i);
                       arrayList.add(guijiModel);//将该轨迹点添加到数组当中
                   }
                   initData();
               }
               else {
                   ToastUtils.show("未查询到轨迹信息");
               }
                LoadingUtils.hidenLoading();
            }


        });
    }



    //画点和覆盖物
    public void initData() {
        // Fresh lists are built for each call. Markers and lines are added to the map without
        // clearing what is already there.
        tuoche = new ArrayList<>();//运动轨迹添加
        latlngs = new ArrayList<>();//暂时存放点的数组
        pointList = new ArrayList<>();
        // Hiding the button means the popup cannot be reopened after the first drawn result.
        settingBtn.setVisibility(View.GONE);//隐藏设置按钮
        if (isWireless) {
            //mark添加
            for (int j = 0; j < arrayList.size(); j++) {
                // Wireless mode: every point gets a marker. The first uses the start icon and
                // every later one uses the end icon. The map animates to each point in turn, so
                // the view ends centred on the last point. coords index 2 is used as latitude and
                // index 3 as longitude.
                guijiDataModel guijimodel = arrayList.get(j);

                LatLng ll = new LatLng(guijimodel.coords.get(2).floatValue(), guijimodel.coords.get(3).floatValue());

                MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(ll);

                //地图移动到该点
                mBaiduMap.animateMapStatus(status);

                Bundle bundle = new Bundle();

                bundle.putInt("id", 299999999);//扩展类

                MarkerOptions option;

                if (j == 0) {
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.point_start);

                    //设置所画的覆盖物图标
                    option = new MarkerOptions().position(ll).icon(bitmap);
                } else {
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.point_end);

                    //设置所画的覆盖物图标
                    option = new MarkerOptions().position(ll).icon(bitmap);
                }

                mBaiduMap.addOverlay(option);

                //动态添加覆盖物
                Marker marker = (Marker) mBaiduMap.addOverlay(option);
                //将bundle中信息传递给覆盖物


                marker.setExtraInfo(bundle);
                LatLng d = new LatLng(guijimodel.coords.get(2).floatValue(), guijimodel.coords.get(3).floatValue());

                latlngs.add(d);
                pointList.add(guijimodel);
            }
        }


        else {
            //mark添加
            for (int j = 0; j < arrayList.size(); j++) {

                // Wired mode: only the first and last points get start and end markers. A
                // one-point track gets only the start marker, because j == 0 is tested first.
                guijiDataModel guijimodel = arrayList.get(j);

                if (j == 0 || j == arrayList.size()-1) {
                    LatLng ll = new LatLng(guijimodel.coords.get(2).floatValue(), guijimodel.coords.get(3).floatValue());

                    MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(ll);

                    //地图移动到该点
                    mBaiduMap.animateMapStatus(status);

                    Bundle bundle = new Bundle();

                    bundle.putInt("id", 999999999);//扩展类

                    MarkerOptions option;

                    if (j == 0) {
                        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.point_start);

                        //设置所画的覆盖物图标
                        option = new MarkerOptions().position(ll).icon(bitmap);
                    } else {
                        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.point_end);

                        //设置所画的覆盖物图标
                        option = new MarkerOptions().position(ll).icon(bitmap);
                    }

                    mBaiduMap.addOverlay(option);

                    //动态添加覆盖物
                    Marker marker = (Marker) mBaiduMap.addOverlay(option);
                    //将bundle中信息传递给覆盖物


                    marker.setExtraInfo(bundle);
                }
                //停车状态的坐标点
                if (guijimodel.stopped != null) {
                    // A point with stopped == true opens a stop. The scan looks for later points
                    // whose stopped is null, which counts as moving. Points with stopped == false
                    // are passed over like stopped ones.
                    if (guijimodel.stopped == true) {
                        for (int i = j+1; i < arrayList.size(); i++) {
                            guijiDataModel movingModel = arrayList.get(i);
                            if (movingModel.stopped == null) {
                                DateTime startTime = new DateTime(guijimodel.time);
                                DateTime endTime = new DateTime(movingModel.time);
                                // The minutes period decides whether the stop qualifies. The
                                // yearMonthDayTime period gives the text. If the gap to a moving
                                // point is not more than stoptime, the scan goes on and measures
                                // to each later moving point. The first one found more than
                                // stoptime minutes after the stop point is used.
                                Period period = new Period(startTime, endTime, PeriodType.minutes());
                                Period fullPeriod = new Period(startTime, endTime, PeriodType.yearMonthDayTime());//获取时间差
                                // The comparison is strict. With stoptime 60, a 60-minute gap is
                                // not shown, while a 75-minute gap gives "停车0天1时15分". Seconds are
                                // not shown.
                                if(period.getMinutes() > stoptime) {//停车超过设定时长的进行显示
                                    stopList.add(guijimodel);
                                    String des = "";
                                    // Months appear only when non-zero. Otherwise the text starts
                                    // at days.
                                    if(fullPeriod.getMonths() > 0) {
                                        des = "停车"+fullPeriod.getMonths() +"月"+ fullPeriod.getDays()+"天" + fullPeriod.getHours() +"时"+ fullPeriod.getMinutes() + "分";

                                    }else {
                                        des = "停车"+fullPeriod.getDays()+"天" + fullPeriod.getHours() +"时"+ fullPeriod.getMinutes() + "分";
                                    }

                                    stopDesList.add(des);
                                    // The stop marker sits at the first stopped point and carries
                                    // its text under "stopdes" in the marker's extra info.
                                    LatLng stopLng = new LatLng(guijimodel.coords.get(2).floatValue(), guijimodel.coords.get(3).floatValue());
                                    Bundle bundle = new Bundle();
                                    bundle.putString("stopdes", des);

                                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.point_stop);

                                    //设置所画的覆盖物图标
                                    MarkerOptions option = new MarkerOptions().position(stopLng).icon(bitmap).draggable(false);
                                    mBaiduMap.addOverlay(option);
                                    //动态添加覆盖物
                                    Marker marker = (Marker) mBaiduMap.addOverlay(option);
                                    //将bundle中信息传递给覆盖物
                                    marker.setExtraInfo(bundle);
                                    // Jumps past the stop. After j++ the next point handled is the
                                    // one after the first moving point, so that moving point
                                    // itself is not added to latlngs. When the gap is too short,
                                    // no jump is made.
                                    j = i;
                                    break;
                                }
                            }
                        }
                    }
                }
                // The current point is added whether or not it opened a stop. A merged stop
                // therefore keeps its first stopped point, and the points that were jumped over
                // are left out of both latlngs and pointList alike.
                LatLng d = new LatLng(guijimodel.coords.get(2).floatValue(), guijimodel.coords.get(3).floatValue());

                latlngs.add(d);
                pointList.add(guijimodel);
            }
        }
        tuoche.add(latlngs);
        // For example, 120 kept points give a maximum of 120. Playback sets progress to the start
        // index of each segment, 0 to 118.
        progressBar.setMax(latlngs.size());

        // tuoche always holds one list here, so the loop body runs once.
        if (tuoche.size() > 0) {
            for (int i = 0; i < tuoche.size(); i++) {
                Bundle bundle = new Bundle();//bundle动态添加
                bundle.putInt("id", 99999999);//扩展类
                //画轨迹线
                if (isWireless) {

                    PolylineOptions option = new PolylineOptions()
                            .points(tuoche.get(i))
                            .width(5)
                            .color(getResources().getColor(R.color.colorClean));

                    // mPolyline must be set before getAngle(0) below, which reads its points. A
                    // single point has no direction, so the car is then not turned.
                    mPolyline = (Polyline) mBaiduMap.addOverlay(option);

                } else {

                    PolylineOptions option = new PolylineOptions()
                            .points(tuoche.get(i))
                            .width(5)
                            .color(getResources().getColor(R.color.colorMain));
                    mPolyline = (Polyline) mBaiduMap.addOverlay(option);

                }
                //车辆覆盖物写在画线之后，否则参数无法获取

                MarkerOptions options = new MarkerOptions()
                        .flat(true)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.car_white))//画车
                        .position(tuoche.get(i).get(0))
                        .rotate(latlngs.size() > 1 ? (float) getAngle(0) : 0);

                // Only the first pass creates the moving marker. The playback thread moves this
                // one marker.
                if (i == 0)
                    mMoveMarker = (Marker) mBaiduMap.addOverlay(options);
                mMoveMarker.setExtraInfo(bundle);
            }
        }

    }

    /**
     * Gives the heading of the segment from point startIndex to the next point of mPolyline. It
     * throws when no next point exists.
     */
    private double getAngle(int startIndex) {
        if ((startIndex + 1) >= mPolyline.getPoints().size()) {
            throw new RuntimeException("index out of bonds");
        }
        LatLng startPoint = mPolyline.getPoints().get(startIndex);
        LatLng endPoint = mPolyline.getPoints().get(startIndex + 1);
        return getAngle(startPoint, endPoint);
    }

    /**
     * 根据两个点的坐标计算车图标要旋转的角度
     *
     * @param fromPoint 开始坐标
     * @param toPoint   结束坐标
     * @return 要旋转的角度
     */
    private double getAngle(LatLng fromPoint, LatLng toPoint) {
        // Vertical segments, where longitude is unchanged, are handled apart: north gives 0 and
        // south gives 180. Two identical points fall here and give 180.
        double slope = getSlope(fromPoint, toPoint);
        if (slope == Double.MAX_VALUE) {
            if (toPoint.latitude > fromPoint.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        float deltAngle = 0;
        // atan only covers −90..90. Adding 180 when the latitude change and the slope differ in
        // sign turns the result toward the actual direction of travel.
        if ((toPoint.latitude - fromPoint.latitude) * slope < 0) {
            deltAngle = 180;
        }
        double radio = Math.atan(slope);
        // Examples: north-east with slope 1 gives 45 − 90 = −45. South-west with slope 1 gives 45
        // + 180 − 90 = 135. Due east with slope 0 gives −90.
        return (radio * 180 / Math.PI) + deltAngle - 90;
    }


    /**
     * 根据点和斜率算取截距
     *
     * @param slope 斜率
     * @param point 点坐标
     * @return 截距 (纵坐标距离)
     */
    private double getInterception(double slope, LatLng point) {

        // From latitude = slope × longitude + b, returns b. The thread uses it to get the
        // longitude for each stepped latitude.
        return point.latitude - slope * point.longitude;
    }

    /**
     * 算取斜率
     *
     * @param fromPoint 起始点
     * @param toPoint   结束点
     * @return 斜率
     */
    private double getSlope(LatLng fromPoint, LatLng toPoint) {
        // Double.MAX_VALUE is the sentinel for a vertical segment. getAngle, getXMoveDistance and
        // the step loop all test for it.
        if (toPoint.longitude == fromPoint.longitude) {
            return Double.MAX_VALUE;
        }
        return (toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude);

    }


    /**
     * Back pauses playback before finishing. onDestroy then stops the thread for good.
     */
    private void initNavView() {
        ImageButton backImageBtn = findViewById(R.id.guijiback);
        TextView titleText = findViewById(R.id.guijititle);
        titleText.setText(titleStr);
        backImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myThread != null) {
                    myThread.pauseThread();
                }
                finish();
            }
        });

        settingBtn = findViewById(R.id.guijsettingbtn);
        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the time and stop-length popup. It works only until initData hides this
                // button.
                popupLayout.show();
            }
        });

    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The thread is only paused here. The stop comes from onDestroy.
        if (myThread != null) {
            myThread.pauseThread();
        }
    }

    private void initBaiduMapView() {
        mMapView = this.findViewById(R.id.guijimapview);

        mBaiduMap = mMapView.getMap();//获取地图实例
        //设置地图中心点和缩放级别
        MapStatus.Builder builder = new MapStatus.Builder();
        // Fixed starting centre and zoom. The map later moves to the track points once they are
        // drawn.
        builder.target(new LatLng(31.9695208489, 118.7736524881)).zoom(14.0f);
        mMapView.showZoomControls(false);//隐藏缩放控件
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));//更新地图状态
        // Runnables posted here run on the UI thread, which the marker and map calls need.
        mHandler = new Handler(Looper.getMainLooper());
        view = View.inflate(this,R.layout.baidu_marker,null);

        titleview = view.findViewById(R.id.maker_title);
        plateNoView = view.findViewById(R.id.maker_plateNo);

        // The screen opens straight into the settings popup, so the user picks a window before
        // anything is queried.
        popupLayout.show();

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // Returning true consumes the click, so the map's own marker handling does not
                // run.
                ToastUtils.show("哈哈哈");
                return true;
            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时，必须调用mMapView，resume()
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时，必须调用mMapView,pause()
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopThread also wakes a paused thread so it can see stop and return. Without that it
        // would stay in wait.
        if (myThread != null) {
            myThread.stopThread();
        }
        mMapView.onDestroy();//实在activity执行onDestroy时执行mMapView.onDestroy();
        // The map is destroyed before it is cleared.
        mBaiduMap.clear();
    }


    /**
     * 移动矩离  x
     */
    private double getXMoveDistance(double slope) {
        // Despite its name, the result is the latitude change per step: DISTANCE × |slope| / √(1 +
        // slope²). For slope 1 that is about 0.707 × DISTANCE. For slope 0 it is 0, but such
        // segments have equal latitudes and the step loop skips them.
        if (slope == Double.MAX_VALUE) {
            return DISTANCE;
        }
        return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));
    }

    //选择年月日时分
    private void showDataSelectView(final View view) {
        // Only the labels and upstartTime/upendTime change here. The query reads them when the
        // popup's confirm button is pressed.
        DatePickDialog dialog = new DatePickDialog(this);
//设置上下年分限制
        dialog.setYearLimt(5);
//设置标题
        dialog.setTitle("选择时间");
//设置类型
        dialog.setType(DateType.TYPE_YMDHM);
//设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd HH:mm");
//设置选择回调
        dialog.setOnChangeLisener(null);
//设置点击确定按钮回调
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                // The label leaves out seconds, unlike the one set in onCreate.
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
                String time = sdf1.format(date);//时间戳转换日期
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                // The tapped view's id tells whether the start or the end field is being set.
                if (view.getId() == R.id.guiji_starttimetv) {
                    startimetv.setText(time);
                    upstartTime = sdf.format(date);//时间戳转换日期
                } else if (view.getId() == R.id.guji_endtimeTV) {
                    endtimetv.setText(time);
                    upendTime = sdf.format(date);//时间戳转换日期
                }
            }
        });
        dialog.show();
    }

    //内部类
    private class alertSubViewClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // One shared listener serves the three popup fields and dispatches on the clicked
            // view's id.
            switch (v.getId()) {
                case R.id.guiji_starttimetv:
                    showDataSelectView(v);
                    break;
                case R.id.guiji_stoptimetv:
                    showStoptimeview();
                    break;
                case R.id.guji_endtimeTV:
                    showDataSelectView(v);
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Runs on the UI thread. currentIndex is read when the runnable runs, not when it is posted,
     * so the panel shows whatever index the thread has reached by then.
     */
    private void updateUI(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                progressBar.setProgress(currentIndex);
                guijiDataModel model = pointList.get(currentIndex);
                System.out.println(model.addr);
                if (model.addTime == null) {
                    playtimeTV.setText("时间:");
                } else {
                    playtimeTV.setText("时间:"+BDUtils.stampToDate(model.addTime.toString() , "yyyy年MM月dd日 HH点mm分ss秒"));
                }
                if (model.addr == null ) {
                    playaddressTV.setText("地址:");
                }else {
                    playaddressTV.setText("地址:"+model.addr);
                }
                if (model.speed == null) {
                    playspeedTV.setText("速度:");
                }else{
                    playspeedTV.setText("速度:"+model.speed.toString()+"km/h");
                }
                if (model.direction == null) {
                    playdirectionTV.setText("方向:");
                }else {
                    String dir = "";
                    // Degrees are sorted into eight named sectors by strict comparisons. For
                    // example, 90 gives 正东. A value of 0 or 293 matches no test and leaves the
                    // direction text empty.
                    if (model.direction > 338 && model.direction < 360) {
                        dir = "正北";
                    }
                    if (model.direction > 0 && model.direction < 24) {
                        dir = "正北";
                    }
                    if (model.direction > 23 && model.direction < 69) {
                        dir = "东北";
                    }
                    if (model.direction > 68 && model.direction < 114) {
                        dir = "正东";
                    }
                    if (model.direction > 113 && model.direction < 159) {
                        dir = "东南";
                    }
                    if (model.direction > 158 && model.direction < 204) {
                        dir = "正南";
                    }
                    if (model.direction > 203 && model.direction < 249) {
                        dir = "西南";
                    }
                    if (model.direction > 248 && model.direction < 293) {
                        dir = "正西";
                    }
                    if (model.direction > 293 && model.direction < 339) {
                        dir = "西北";
                    }
                    playdirectionTV.setText("方向:"+dir);
                }
            }
        });


    }

    private AlertDialog stopalertDialog;
    /**
     * Minimum stop length in minutes, 60 by default. initData compares against it, so a change
     * only affects the next drawing.
     */
    private int stoptime = 60;
    private void showStoptimeview() {

        // A one-element array lets the anonymous listeners change the selection from inside.
        final String[] slectStr = new String[1];

        final String[] items = new String[]{"5分钟", "15分钟","1小时", "8小时" , "12小时", "24小时"};
        // Matches the pre-checked item 0, so confirming without a tap chooses 5 minutes.
        slectStr[0] = items[0];//默认选中第一项

        AlertDialog.Builder builder = new AlertDialog.Builder(this);  //创建Dialog

        builder.setTitle("选择停车时长");   //为Dialog指定标题

        /*
         * 创建一个Listener，这个Listener会在用户点击列表中的项时被触发；
         * 该匿名类中的onClick方法中的which参数是列表项的索引值；
         */
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                slectStr[0] = items[which];
            }
        };

        builder.setSingleChoiceItems(items, 0, listener);   //选项数组及监听器

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 按“确定”后设置停车时长
                stopalertDialog.dismiss();
                stoptimetv.setText(slectStr[0]);
                // The chosen label text is matched to its minute value. For example, "8小时" gives
                // 480.
                if (slectStr[0].equals("5分钟")) {
                    stoptime = 5;//分钟
                }
                if (slectStr[0].equals("15分钟")) {
                    stoptime = 15;//分钟
                }
                if (slectStr[0].equals("1小时")) {
                    stoptime = 60;//分钟
                }
                if (slectStr[0].equals("8小时")) {
                    stoptime = 8 * 60;//分钟
                }
                if (slectStr[0].equals("12小时")) {
                    stoptime = 12*60;//分钟
                }
                if (slectStr[0].equals("24小时")) {
                    stoptime = 24*60;//分钟
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 取消
                stopalertDialog.dismiss();
                // Cancel only resets the label. stoptime keeps its current value.
                stoptimetv.setText("1小时");

            }
        });

        stopalertDialog = builder.create();

        stopalertDialog.show();
    }

    /**
     * Playback worker. Pause is cooperative: the flag is checked once per step frame, and the
     * thread then waits on object until it is resumed or stopped.
     */
    public class MyThread extends Thread {
        private final Object object = new Object() ;
        private boolean pause = false;
        /**
         * volatile so that the UI thread's stop request is seen by the loop.
         */
        private volatile boolean stop = false;
        private int Max = 0;

        // 调用这个方法实现暂停线程
        public void pauseThread() {
            // Sets the flag only. The thread parks at its next step check.
            pause = true;
        }

        // 调用这个方法实现恢复线程的运行
        public void rsumeThread() {
            // Clears the flag before notifying, so the woken thread's while (pause) test lets it
            // continue.
            pause = false;
            synchronized (object) {
                object.notify();
            }
        }

        // 结束线程(界面销毁时)
        public void stopThread() {
            stop = true;
            rsumeThread();
        }

        // 线程等待
        public void onPause() {
            synchronized (object) {
                try {
                    // An interrupt or a spurious wake-up just returns. The caller's while (pause)
                    // loop waits again if still paused.
                    object.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void run() {
            // After the last segment the outer loop starts the track again from its first point,
            // until stop is set.
            super.run();
            // 循环播放轨迹
            while (!stop) {
                // Each i is one segment from point i to point i + 1. A one-point track gives no
                // segments.
                for (int i = 0; i < polylines.size() - 1; i++) {
                    final LatLng startPoint = polylines.get(i);
                    final LatLng endPoint = polylines.get(i + 1);
                    // currentIndex is the index into polylines, and updateUI reads pointList, which
                    // holds the record of each of its points (wired mode merges stops into one).
                    currentIndex = i;
                    updateUI();

                    // Position and rotation are posted to the main thread. The null check on
                    // mMapView keeps late posts from running after the view is gone.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // refresh marker's rotate
                            if (mMapView == null) {
                                return;
                            }
                            mMoveMarker.setPosition(startPoint);
                            mMoveMarker.setRotate((float) getAngle(startPoint,
                                    endPoint));
                        }
                    });
                    // Slope, direction and step are fixed for the whole segment before the step
                    // loop starts.
                    double slope = getSlope(startPoint, endPoint);
                    // 是不是正向的标示
                    boolean isReverse = (startPoint.latitude > endPoint.latitude);

                    double intercept = getInterception(slope, startPoint);

                    // The sign makes j move toward the end latitude, down when heading south and
                    // up when heading north. DISTANCE is read here once per segment.
                    double xMoveDistance = isReverse ? getXMoveDistance(slope)
                            : -1 * getXMoveDistance(slope);
                    // Steps while j has not yet passed the end latitude. Segments with equal start
                    // and end latitude never enter the loop, and the marker jumps to the next
                    // segment start.
                    for (double j = startPoint.latitude; (j >= endPoint.latitude)
                            == isReverse; j = j - xMoveDistance) {
                        LatLng latLng = null;
                        if (slope == Double.MAX_VALUE) {
                            latLng = new LatLng(j, startPoint.longitude);
                        } else {
                            // Inverts the line equation to get the longitude that lies on the
                            // segment at latitude j.
                            latLng = new LatLng(j, (j - intercept) / slope);
                        }
                        System.out.println(j+"");
                        final LatLng finalLatLng = latLng;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // refresh marker's position
                                if (mMapView == null) {
                                    return;
                                }
                                // targetScreen is the map centre in pixels, so twice it spans the
                                // view. If the new position falls outside that box, the map
                                // recentres on it before the marker moves.
                                Point point = mBaiduMap.getMapStatus().targetScreen;
                                Point p = mBaiduMap.getProjection().toScreenLocation(finalLatLng);
                                if(p.x < 0 || p.x > point.x *2 || p.y < 0 || p.y > point.y*2 ) {
                                    mBaiduMap
                                            .animateMapStatus(MapStatusUpdateFactory
                                                    .newLatLng(finalLatLng));
                                }
                                mMoveMarker.setPosition(finalLatLng);
                            }
                        });

                        try {
                            // Loops rather than using a single if, so that a wake-up while still
                            // paused waits again.
                            while (pause) {
                                onPause();
                            }
                            // A stop request ends run here, including right after stopThread wakes
                            // a paused thread.
                            if (stop) {
                                return;
                            }
                            Thread.sleep(TIME_INTERVAL);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }


}
