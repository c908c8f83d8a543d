/*
 * Drives the main map screen of a vehicle-tracking client. Tracked devices appear as rotated car
 * markers on a Baidu map, the selected device's details and actions appear in a sliding bottom
 * panel, and a drawer offers password, logout and about entries. Each resume runs checkLogin,
 * which acts only while no organisation id is loaded: it picks an account session (saved user
 * name) or a plate-number session, then loads devices from the server or, through
 * onActivityResult, from the filter and search screens. Every device source ends in backList,
 * which addpoint or updateUI redraws; each marker stores its backList index, and a marker tap sets
 * currentClickModel before showCarAlert refills the panel. Drawing devices also registers the
 * organisation with the server and opens a server-sent-events stream, which logout and destruction
 * close.
 */
package com.velrotia.beidou;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.jpush.android.api.JPushInterface;

import com.allen.library.interfaces.ILoadingView;
import com.aries.ui.widget.BasisDialog;
import com.aries.ui.widget.action.sheet.UIActionSheetDialog;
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
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRoutePlanManager;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.velrotia.beidou.Fliter.HomeFliterAC;
import com.velrotia.beidou.Login.LoginActivity;
import com.velrotia.beidou.Login.ProgressButton;
import com.velrotia.beidou.Message.MessagesAC;
import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.Interface.NetworkHelper;
import com.velrotia.beidou.Net.Bean.BaojingMessageBean;
import com.velrotia.beidou.Net.Bean.Filter.equipmentDataModel;
import com.velrotia.beidou.Net.Bean.Filter.equipmentModel;
import com.velrotia.beidou.Net.Bean.Login.LoginModel;
import com.velrotia.beidou.Net.Bean.Login.userProfileModel;
import com.velrotia.beidou.Net.Bean.Me.editpassModel;
import com.velrotia.beidou.Net.Bean.carAlert.carAlertAdatperModel;
import com.velrotia.beidou.Net.Bean.coordsModel;
import com.velrotia.beidou.Net.Bean.versionModel;
import com.velrotia.beidou.Net.SharedPreferencesUtils;
import com.velrotia.beidou.Search.HomeSearchAC;
import com.velrotia.beidou.carAlertView.GuideActivity;
import com.velrotia.beidou.carAlertView.bindNowCarAC;
import com.velrotia.beidou.carAlertView.carEditInfoAC;
import com.velrotia.beidou.carAlertView.carWeizhiActivity;
import com.velrotia.beidou.carAlertView.carZhilingAC;
import com.velrotia.beidou.carAlertView.carguijiNewAC;
import com.velrotia.beidou.carAlertView.jiejingActivity;
import com.velrotia.beidou.carAlertView.sliderInfoAdapter;
import com.velrotia.beidou.carAlertView.sliderMenuAdapter;
import com.velrotia.beidou.me.guanyuActivity;
import com.velrotia.beidou.me.passwordActivity;
import com.velrotia.beidou.untils.BDUtils;
import com.velrotia.beidou.untils.DeviceIdUtil;
import com.velrotia.beidou.untils.LoadingUtils;
import com.velrotia.beidou.untils.NotificationUtils;
import com.velrotia.beidou.untils.ScreenUtil;
import com.velrotia.beidou.untils.SpUtils;
import com.velrotia.beidou.untils.UpdateVersionUtil;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.dd.ShadowLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.lg.mylibrary.AnimatorPath;
import com.star_zero.sse.EventHandler;
import com.star_zero.sse.EventSource;
import com.star_zero.sse.MessageEvent;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.yinglan.scrolllayout.ScrollLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the drawer's item listener, registered in initNavView, so every drawer tap arrives
 * in onNavigationItemSelected. Several paths share the fields below: map callbacks, panel
 * handlers, network callbacks and onActivityResult. A change to one field usually affects more
 * than one of those paths.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private TextView titleview;

    /**
     * Starts at a fixed default coordinate that centres the map before a fix arrives;
     * MyLocationListener replaces it with the device's position. The location button jumps back to
     * it, and calRoutePlanNode uses it as the route start, so a route planned before the first fix
     * starts from the default.
     */
    protected LatLng myPos = new LatLng(36.073007, 120.389104);//记录我的位置详情
    private MapView mMapView = null;
    private BaiduMap baiduMap;//百度地图
    private MapStatusUpdate mapStatusUpdate;
    /**
     * The open server-sent-events connection, if any. connectLongLink closes the previous one
     * before replacing it, so at most one stream is held. registerLinkRequest with type 1 or 3,
     * zhuxiaoClick and onDestroy close it.
     */
    private EventSource eventSource;
    /**
     * Zoom applied once in initBaiduMapView. addpoint zooms to 13 whenever devices are drawn, so
     * this value matters only until the first device list arrives.
     */
    private int bmplevel = 16;
    private CardView baiducutonmView;
    private ImageButton weixingBtn;//卫星切换
    private ImageButton lukuangBtn;//路况切换
    private ImageButton cleanBtn;//清除车辆
    private CardView cleanCardView;
    private ImageButton baojingBtn;
    private CardView baojingCardView;
    private ImageButton meBtn;
    private ImageButton messageBtn;
    /**
     * Toggle state for the satellite and traffic buttons, 0 for off and 1 for on. Each click flips
     * the map setting, the button icon and the flag together, so the three stay in step.
     */
    private int wxFlag = 0;//卫星地图标记
    private int lkFlag = 0;//路况地图标记
    private int rlFlag = 0;//热力图标记
    private boolean moreIsClick = false;
    public LocationClient mLocationClient = null;
    private MyLocationListener myListener = new MyLocationListener();
    /**
     * The location client that actually runs. initLocationOption creates and configures it, and
     * MyLocationListener stops it after the first fix.
     */
    private LocationClient locationClient;
    private ImageButton refreshBtn;
    private CardView refreshCardview;
    private CardView locationCardview;

    /**
     * True for an account session (non-empty saved user name) and false for a plate-number
     * session; checkLogin sets it. It gates the messages screen and the panel's action rows. It
     * also decides whether slideShowViews brings back the clean and refresh cards.
     */
    private Boolean isaccountlogin = true;
    /**
     * Picks the location button's next target. When true and backList is not empty, the button
     * centres on the last device in backList; otherwise it centres on myPos. addpoint and updateUI
     * set it to false after drawing, so the first press after a load returns to the user's
     * position.
     */
    private Boolean isUserLocation = true;
    private boolean isAccountLogin = true;
    private Boolean isfist;

    /**
     * Latest alarm text, sent to MessagesAC together with baojingNum in the "baojing" extra. An
     * empty value is swapped for a placeholder text when the message button is pressed.
     */
    private String nowBaojingMessage;
    private TextView redNumTv;
    private ShadowLayout messageView;

    private ImageView accimageview;
    private CardView carinfoview;
    private TextView carnumTV;
    private Button closeBtn;
    private ILoadingView loading_dialog;
    private ProgressButton login_btn;
    private LinearLayout moreView;
    /**
     * Position in backList of the selected device. updateUI opens an info window only for the
     * marker at this index, and marker taps update it together with currentClickModel.
     */
    private int currentclickIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this).navigationBarColor(R.color.colorWhite).navigationBarDarkIcon(true).statusBarDarkFont(true).init();
        //设置不全面屏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Copies the bundled style file and registers its path before setContentView inflates the
        // MapView. The map is therefore created with the custom style path already set.
        setMapCustomFile(this, PATH);
        // When the launcher's MAIN/LAUNCHER intent reaches a task whose root is another activity,
        // this copy finishes immediately. It returns before setContentView, so no view, map,
        // receiver or location client is set up for it.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            if (mainIntent != null) {
                String action = mainIntent.getAction();
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }

        }
        // getVersionRequest is asynchronous and its callback only shows a dialog, so nothing below
        // waits for it.
        setContentView(R.layout.activity_main);
        //获取版本
        getVersionRequest();
        initMainViews();
        // equipmentList is static and reassigned on every onCreate. getAllequipmentRequest clears
        // and refills it with each refresh response.
        equipmentList = new ArrayList<equipmentDataModel>();
        hud = new SVProgressHUD(this);

        // Starts empty so the message button's equals check and the "count,text" extra have a
        // value before any alarm text is stored.
        nowBaojingMessage = "";
    }

    //界面UI
    private void initMainViews() {
        // backList must exist before the init methods run, because slideShowViews and several
        // click handlers read its size. ld is the loading dialog shown while a route is planned;
        // the handler in routePlanToNavi closes it.
        backList = new ArrayList<>();
        ld = new LoadingDialog(MainActivity.this);
        // The order matters. The scroll listener that initcarslide registers touches the floating
        // cards, the navigation bar and the map controls, all looked up by the earlier init
        // methods, so initcarslide comes last.
        initNavView();
        initCustomView();
        initBaiduMapView();
        initBaiduCustomView();
        initcarslide();
    }

    private EditText accountTextView;
    private TextInputLayout accountinput;
    private EditText passTextView;
    private TextInputLayout passinput;
    private ConstraintLayout topcarinfoView;
    private TextView infoCarNumTV;
    private TextView infoNameTV;
    private CardView infoStateBgView;
    private TextView infoStateNameTV;
    private ConstraintLayout guijiLayout;
    private ConstraintLayout zhuizongLayout;
    private ConstraintLayout bianjiLayout;
    private TextView newOrEditCartv;
    private ConstraintLayout weizhiLayout;
    private ConstraintLayout jiejingLayout;
    private ConstraintLayout minglingLayout;
    private LinearLayout gongdanLayout;
    private LinearLayout caozuoView;


    private TextView daianzhuangNumTV;
    private LinearLayout daianzhuangNumView;
    private TextView daijieyaNumTV;
    private LinearLayout daijieyaNumView;



    private View toplinview;
    private ConstraintLayout topSearchBgView;
    private ConstraintLayout bottomSearchBgView;


    /**
     * Permissions that navigation setup depends on. hasBasePhoneAuth checks each one, and initNavi
     * requests them on API 23 and above.
     */
    private static final String[] authBaseArr = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION };



    /**
     * Request code that onRequestPermissionsResult matches before re-running initNavi.
     */
    private static final int authBaseRequestCode = 1;

    private LoadingDialog ld;

    /**
     * Folder that initDirs creates under the external storage root. The same name is passed to
     * navigation engine init and to TTS init, so all three uses must agree.
     */
    private static final String APP_FOLDER_NAME = "com.bedidou009.beidou";
    /**
     * Becomes true when initNavi finds the engine already initialised or the init callback reports
     * success. calRoutePlanNode shows a toast while it is false.
     */
    private boolean hasInitSuccess = false;

    /**
     * External storage root from getSdcardDir. It is null when storage is not mounted; initDirs
     * then fails and navigation is not initialised.
     */
    private String mSDCardPath = null;

    /**
     * Receiver for the map SDK's key-check and network-error broadcasts. registerSDKCheckReceiver
     * registers it and onDestroy unregisters it.
     */
    private BroadcastReceiver receiver;//广播

    /**
     * Style file name. It is read from the customConfigDir asset folder and written under the
     * app's files directory with the same name.
     */
    private static final String PATH = "customMap_config.json";
    private ScrollLayout mScrollLayout;
    private ListView sliderlistView;
    private SVProgressHUD hud;

    private ImageView slideiocn;
    /**
     * Builds the bottom sliding panel and wires everything on it: both search bars and filter
     * buttons, the selected-device action rows and the work-order shortcuts. The panel starts at
     * its exit position with a transparent background and one report row. It stays that way until
     * showCarAlert or showGongDanMenuView fills it.
     */
    private void initcarslide() {
        ConstraintLayout rootView = this.findViewById(R.id.root);
        mScrollLayout = this.findViewById(R.id.scroll_down_layout);
        sliderlistView = this.findViewById(R.id.list_view);
        topcarinfoView = this.findViewById(R.id.carinfotopview);
        //车辆信息
        infoCarNumTV = this.findViewById(R.id.info_carnumTV);
        infoNameTV = this.findViewById(R.id.info_nameTV);
        infoStateBgView = this.findViewById(R.id.info_stateBgview);
        infoStateNameTV = this.findViewById(R.id.info_stateTextTV);
        // Default content: one report row with an empty description. showAccountMenuViewOriginal
        // rebuilds the same list when the panel is reset.
        List<carAlertAdatperModel> listdata = new ArrayList<>();
        carAlertAdatperModel data = new carAlertAdatperModel();
        data.setTitle("报表");
        data.setDes("");
        listdata.add(data);
        sliderMenuAdapter adapter = new sliderMenuAdapter(this, listdata);
        sliderlistView.setAdapter(adapter);

        slideiocn = this.findViewById(R.id.slide_icon);
        // Sets minimum offset 0, maximum 245 dp and exit 70 dp, each dp value converted through
        // ScreenUtil.dip2px. With exit supported, the panel can be sent to the exit position,
        // which setToExit below uses as the start state.
        mScrollLayout.setMinOffset(0);
        int topmargin = ImmersionBar.getActionBarHeight(this) / 2;
        mScrollLayout.setMaxOffset(ScreenUtil.dip2px(this, 245));
        mScrollLayout.setExitOffset(ScreenUtil.dip2px(this, 70));
        mScrollLayout.setIsSupportExit(true);
        mScrollLayout.setAllowHorizontalScroll(true);
        mScrollLayout.setOnScrollChangedListener(mOnScrollChangedListener);

        mScrollLayout.setToExit();

        // The background starts fully transparent. The scroll listener later sets its alpha from
        // the scroll progress.
        mScrollLayout.getBackground().setAlpha(0);

        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        topSearchBgView = this.findViewById(R.id.slide_topsearchview);
        // Both search bars open HomeSearchAC with request code 2. onActivityResult then either
        // switches organisation or merges the returned devices into backList.
        topSearchBgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, HomeSearchAC.class);
                startActivityForResult(intent, 2);
            }
        });
        ImageButton filterButton = this.findViewById(R.id.filter_btn);
        filterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toFilterActivity();
            }
        });


        bottomSearchBgView = this.findViewById(R.id.slide_bottomsearchview);
        bottomSearchBgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, HomeSearchAC.class);
                startActivityForResult(intent, 2);
            }
        });

        // Returns false so the touch carries on. The panel opens on finger-up, and the click
        // listener above still fires and opens the search screen.
        bottomSearchBgView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    mScrollLayout.scrollToOpen();
                }
                return false;
            }
        });
        // Returns true to consume the whole gesture. A tap on the device header only opens the
        // panel; no further touch handling runs for this view.
        topcarinfoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    mScrollLayout.scrollToOpen();
                }
                return true;
            }
        });
        toplinview = this.findViewById(R.id.infoline1);

        ImageButton bottomfilterButton = this.findViewById(R.id.bottomfilter_btn);
        bottomfilterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toFilterActivity();
            }
        });
        caozuoView = this.findViewById(R.id.bottom_scrolloView);
        // The action rows stay hidden until showCarAlert shows them for a selected device.
        caozuoView.setVisibility(View.GONE);
        guijiLayout = this.findViewById(R.id.guijiLayout);
        zhuizongLayout = this.findViewById(R.id.zhuizongLayout);
        bianjiLayout = this.findViewById(R.id.bianjiLayout);
        weizhiLayout = this.findViewById(R.id.weizhiLayout);
        jiejingLayout = this.findViewById(R.id.jiejingLayout);
        minglingLayout = this.findViewById(R.id.minglingLayout);
        newOrEditCartv = this.findViewById(R.id.carinfo_tv);
        // The handlers below read currentClickModel, so they assume a device is selected. Their
        // container caozuoView is made visible only in showCarAlert.
        guijiLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the track screen with three extras: the device id, the device's own id as
                // the title, and the isWireless flag.
                Intent intent = new Intent();
                intent.putExtra("deviceId",currentClickModel.deviceStat.deviceId);
                intent.putExtra("title",currentClickModel.id.toString());
                intent.putExtra("iswireless",isWireless);

                intent.setClass(MainActivity.this, carguijiNewAC.class);
                startActivity(intent);
            }
        });

        zhuizongLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Route planning needs the navigation engine. The loading dialog shown here is
                // closed by the route-plan handler on both success and failure. The value 3 is
                // passed as the coordinate type for both route nodes.
                if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
                    ld.setLoadingText("正在努力规划路线...").show();
                    calRoutePlanNode(3);
                } else {
                    ToastUtils.show("百度导航未初始化");
                }
            }
        });

        bianjiLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A device with no observed object has no vehicle attached. In that case the sheet
                // offers the newcar_array choices, which mOnItemClickListener handles; otherwise
                // the vehicle edit screen opens with the vehicle and group ids. Both paths use
                // request code 4, and an OK result refreshes the device list.
                if (currentClickModel.observeObj == null) {
                    UIActionSheetDialog sheetDialog = new UIActionSheetDialog.ListSheetBuilder(MainActivity.this)
                            .addItems(R.array.newcar_array)
                            .setTitle("请选择一个操作")
                            .setCancel(R.string.cancel)
                            .setItemsMinHeight(100)
                            .setCancelMarginTop(ScreenUtil.dip2px(MainActivity.this, 8))
                            .setCancelTextColorResource(R.color.colorActionSheetNormalItemText)
                            .setOnItemClickListener(mOnItemClickListener)
                            .create();
                    sheetDialog.setDimAmount(0.6f).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("observeObjId",currentClickModel.observeObj.vehicle.observeObjId.intValue());
                    intent.putExtra("observeGrpId",currentClickModel.observeObj.observeGrpId.intValue());
                    intent.setClass(MainActivity.this, carEditInfoAC.class);
                    startActivityForResult(intent,4);
                }
            }
        });

        weizhiLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("deviceId",currentClickModel.deviceStat.deviceId);
                intent.setClass(MainActivity.this, carWeizhiActivity.class);
                startActivity(intent);
            }
        });
        jiejingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, jiejingActivity.class);
                // Uses the second coords entry, the same one markers are placed at. x is sent as
                // "lat" and y as "log".
                coordsModel model = currentClickModel.deviceStat.coords.get(1);
                intent.putExtra("lat",model.x);
                intent.putExtra("log",model.y);
                System.out.println("前"+model.x+"-"+model.y);
                startActivity(intent);
            }
        });
        minglingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The command screen opens only for wireless device types; wired ones get a toast.
                if (currentClickModel.deviceTypeAlias.deviceType.wireless) {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, carZhilingAC.class);
                    intent.putExtra("deviceId",currentClickModel.deviceStat.deviceId);
                    startActivity(intent);
                }else{
                    ToastUtils.show("有线设备暂时无法使用该功能");
                }
            }
        });
        gongdanLayout = this.findViewById(R.id.angMenuLayout);
        // Consumes the touch and opens the panel on finger-up, so taps anywhere on the work-order
        // area expand it.
        gongdanLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mScrollLayout.scrollToOpen();
                }
                return true;
            }
        });

        LinearLayout daianzhuangLayout = this.findViewById(R.id.daianzhuangLayout);
        LinearLayout daichaichuLayout = this.findViewById(R.id.daichaichuLayout);
        LinearLayout daidiyaLayout = this.findViewById(R.id.daidiyaLayout);
        LinearLayout daijieyaLayout = this.findViewById(R.id.daijieyaLayout);
        LinearLayout historyOrderLayout = this.findViewById(R.id.historyOrderLayout);
        LinearLayout youjiLayout = this.findViewById(R.id.youjiLayout);

        daianzhuangNumView = this.findViewById(R.id.daianzhuangNumView);
        daianzhuangNumTV = this.findViewById(R.id.daianzhuangNumTV);
        daijieyaNumView = this.findViewById(R.id.daijieyaNumView);
        daijieyaNumTV = this.findViewById(R.id.daijieyaNumTV);




        daianzhuangLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the profile cached under "Profile" and scans every roleIds entry for 5.
                // Without a match, a toast says the service is not authorised. The profile and its
                // roleIds list must be present, because both are dereferenced here.
                userProfileModel childprofileModel = (userProfileModel) SpUtils.getObject(MainActivity.this, "Profile");
                Boolean hasPermissonInstall = false;
                for (int i = 0 ; i < childprofileModel.roleIds.size(); i++) {
                    Integer role = childprofileModel.roleIds.get(i);
                    if (role.intValue() == 5) {
                        hasPermissonInstall = true;
                    }
                }
                if (!hasPermissonInstall) {
                    ToastUtils.show("您的账号未授权该服务");
                }

            }
        });
        daichaichuLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfileModel childprofileModel = (userProfileModel) SpUtils.getObject(MainActivity.this, "Profile");
                Boolean hasPermissonInstall = false;
                for (int i = 0 ; i < childprofileModel.roleIds.size(); i++) {
                    Integer role = childprofileModel.roleIds.get(i);
                    if (role.intValue() == 5) {
                        hasPermissonInstall = true;
                    }
                }
                if (!hasPermissonInstall) {
                    ToastUtils.show("您的账号未授权该服务");
                }

            }
        });
        daidiyaLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same scan as the two handlers above, except these two look for role 7 instead of
                // 5.
                userProfileModel childprofileModel = (userProfileModel) SpUtils.getObject(MainActivity.this, "Profile");
                Boolean hasPermissonInstall = false;
                for (int i = 0 ; i < childprofileModel.roleIds.size(); i++) {
                    Integer role = childprofileModel.roleIds.get(i);
                    if (role.intValue() == 7) {
                        hasPermissonInstall = true;
                    }
                }
                if (!hasPermissonInstall) {
                    ToastUtils.show("您的账号未授权该服务");
                }
            }
        });
        daijieyaLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfileModel childprofileModel = (userProfileModel) SpUtils.getObject(MainActivity.this, "Profile");
                Boolean hasPermissonInstall = false;
                for (int i = 0 ; i < childprofileModel.roleIds.size(); i++) {
                    Integer role = childprofileModel.roleIds.get(i);
                    if (role.intValue() == 7) {
                        hasPermissonInstall = true;
                    }
                }
                if (!hasPermissonInstall) {
                    ToastUtils.show("您的账号未授权该服务");
                }
            }
        });
        historyOrderLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        youjiLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Handles the new-vehicle sheet. Position 0 opens the vehicle editor with both ids set to 0
     * plus the device id. Any other position opens the bind screen with the current organisation
     * and the device id. Both use request code 4, so an OK result triggers getAllequipmentRequest.
     */
    private UIActionSheetDialog.OnItemClickListener mOnItemClickListener=new UIActionSheetDialog.OnItemClickListener() {
        @Override
        public void onClick(BasisDialog dialog, View v, int position) {
            if (position == 0) {
                Intent intent = new Intent();
                intent.putExtra("observeObjId", 0);
                intent.putExtra("observeGrpId", 0);
                intent.putExtra("deviceid",currentClickModel.id);
                intent.setClass(MainActivity.this, carEditInfoAC.class);
                startActivityForResult(intent,4);
            }else{
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, bindNowCarAC.class);
                intent.putExtra("orgId",nowzzId);
                intent.putExtra("deviceid",currentClickModel.id);
                startActivityForResult(intent,4);
            }

        }
    };
    /**
     * Reacts to panel movement. The exact progress values 0, 1 and -1 swap the handle icon, hide
     * or show the floating controls, and animate the refresh and clean cards. Any non-negative
     * progress also sets the panel background's alpha.
     */
    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener =new ScrollLayout.OnScrollChangedListener() {
        @Override
        public void onScrollProgressChanged(float progress) {
            // These are exact float comparisons: only progress landing exactly on 0, 1 or -1
            // enters these branches. Values in between change only the alpha below.
            if (progress == 0) {
                slideHideViews();
                slideiocn.setImageResource(R.mipmap.slide_down);
            }
            if (progress == 1) {
                slideShowViews();
                slideiocn.setImageResource(R.mipmap.slide_mid);
                // Moves the refresh and clean cards 55 dp up with a duration argument of 100. The
                // -1 branch moves them 125 dp down instead.
                AnimatorPath animatorPath = new AnimatorPath();
                animatorPath.moveTo(0, 0);
                animatorPath.lineTo(0, -ScreenUtil.dip2px(MainActivity.this, 55));
                animatorPath.startAnimation(refreshCardview, 100);

                AnimatorPath animatorPath1 = new AnimatorPath();
                animatorPath1.moveTo(0, 0);
                animatorPath1.lineTo(0, -ScreenUtil.dip2px(MainActivity.this, 55));
                animatorPath1.startAnimation(cleanCardView, 100);


            }
            if (progress == -1) {
                slideiocn.setImageResource(R.mipmap.slide_up);
                slideShowViews();
                AnimatorPath animatorPath = new AnimatorPath();
                animatorPath.moveTo(0, 0);
                animatorPath.lineTo(0, ScreenUtil.dip2px(MainActivity.this, 125));
                animatorPath.startAnimation(refreshCardview, 100);

                AnimatorPath animatorPath1 = new AnimatorPath();
                animatorPath1.moveTo(0, 0);
                animatorPath1.lineTo(0, ScreenUtil.dip2px(MainActivity.this, 125));
                animatorPath1.startAnimation(cleanCardView, 100);
            }
            // Alpha is 255 minus progress times 255, with the product clamped to 0..255. For
            // example, progress 0.4 gives 102 and an alpha of 153, progress 1 gives alpha 0, and
            // progress 0 gives 255. Negative progress leaves the alpha unchanged.
            float ALPHA = 255.0f;
            if (progress >= 0) {
                float f = (progress * ALPHA);
                if (f > 255.0f) {
                    f = 255.0f;
                } else if (f < 0.0f) {
                    f = 0.0f;
                }
                mScrollLayout.getBackground().setAlpha(255 - (int) f);
            }
        }

        @Override
        public void onChildScroll(int top) {
        }

        // Only logs the final state; nothing is stored from it.
        @Override
        public void onScrollFinished(ScrollLayout.Status status) {
            if (status.equals(ScrollLayout.Status.EXIT)) {
                System.out.println("exit");
            }
            if (status.equals(ScrollLayout.Status.OPENED)) {
                System.out.println("OPEN");
            }
            if (status.equals(ScrollLayout.Status.CLOSED)) {
                System.out.println("CLOSE");
            }
        }
    };

    //NavView
    private ConstraintLayout navView;

    private View markerView;
    /**
     * Wires the drawer. The me button fills the header name and opens the drawer; the message
     * button opens the alarm list.
     */
    private void initNavView() {
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        nametv = navigationView.getHeaderView(0).findViewById(R.id.user_nametv);
        navView = this.findViewById(R.id.home_navview);
        meBtn = this.findViewById(R.id.me);
        messageBtn = this.findViewById(R.id.noti);
        messageView = this.findViewById(R.id.messageView);
        redNumTv = this.findViewById(R.id.message_redtv);
        redNumTv.setVisibility(View.GONE);
        meBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty saved user name marks a plate-number session, so the header shows the
                // plate instead.
                if ("".equals(username)) {
                    nametv.setText(carnum);
                }else{
                    nametv.setText(username);
                }
                drawer.openDrawer(Gravity.LEFT);
            }
        });
        messageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only account sessions open the messages screen. The "baojing" extra joins count
                // and text with a comma, so 3 and "X" become "3,X". Afterwards the count is reset
                // and the red badge hidden.
                if (isaccountlogin) {
                    Intent intent = new Intent(MainActivity.this, MessagesAC.class);
                    if (nowBaojingMessage.equals("")) {
                        nowBaojingMessage = "暂无消息";
                    }
                    try {
                        intent.putExtra("baojing",String.format("%d", baojingNum)+","+nowBaojingMessage);
                        intent.putExtra("orgId",nowzzId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    startActivity(intent);
                    baojingNum = 0;
                    redNumTv.setVisibility(View.GONE);
                }else{
                    ToastUtils.show("暂无消息");
                }
            }
        });
    }

    /**
     * Sets up the map. It registers the SDK error receiver, shows the scale bar without zoom
     * buttons, and turns off the compass and overlook gesture. It then centres on myPos, zooms to
     * bmplevel, enables the my-location layer and starts location. Finally it prepares the shared
     * info-window view and, when external storage is usable, the navigation engine.
     */
    private void initBaiduMapView() {


        registerSDKCheckReceiver();

        mMapView = this.findViewById(R.id.bmapView);
        baiduMap = mMapView.getMap();
        mMapView.showScaleControl(true);
        mMapView.showZoomControls(false);
        baiduMap.getUiSettings().setCompassEnabled(false);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        //定位到默认位置
        mapStatusUpdate = MapStatusUpdateFactory.newLatLng(myPos);
        baiduMap.setMapStatus(mapStatusUpdate);
        //设置地图的zoom等级
        mapStatusUpdate = MapStatusUpdateFactory.zoomTo(bmplevel);
        baiduMap.setMapStatus(mapStatusUpdate);
        //开启自身定位
        baiduMap.setMyLocationEnabled(true);
        // username is still null here, because checkLogin reads it only in onResume. The
        // empty-string test in initLocationOption therefore passes and the location client starts.
        initLocationOption();
        MapView.setMapCustomEnable(true);
        // One marker view is inflated and reused by every info window. titleview is rewritten just
        // before each showInfoWindow call, so it holds the id of the device whose window is shown.
        markerView = View.inflate(this, R.layout.baidu_marker, null);
        titleview = markerView.findViewById(R.id.maker_title);
        // Navigation is initialised only when initDirs finds mounted external storage and the app
        // folder already exists or is created.
        if (initDirs()) {
            initNavi();
        } else {
            ToastUtils.show("导航模块初始化失败");
        }


    }


    //百度地图的一些自定义View
    private ImageButton locationBtn;
    /**
     * Connects the floating map buttons: refresh, one-tap alarm, the satellite and traffic
     * toggles, and the location button.
     */
    private void initBaiduCustomView() {
        baiducutonmView = this.findViewById(R.id.baiduCustom1);
        weixingBtn = this.findViewById(R.id.weixing_ibtn);
        lukuangBtn = this.findViewById(R.id.lukuang_ibtn);
        refreshCardview = this.findViewById(R.id.refreshCardview);
        refreshBtn = this.findViewById(R.id.refresh_btn);
        refreshBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh re-queries the current organisation and updates the selected device in
                // place. The rest of backList is not reloaded.
                getAllequipmentRequest();
            }
        });
        locationCardview = this.findViewById(R.id.locationCardview);
        locationBtn = this.findViewById(R.id.location_btn);
        baojingCardView = this.findViewById(R.id.baojingCardview);
        baojingBtn = this.findViewById(R.id.baojing_btn);
        // Hidden until showCarAlert shows it, which happens for a plate-number session whose
        // organisation lists at least one phone.
        baojingCardView.setVisibility(View.GONE);
        baojingBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle("一键报警？")
                        .setMessage("呼叫门店负责人报告车辆情况")
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .setPositiveButton("报警",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Dials the first phone of the selected device's
                                        // organisation. ACTION_DIAL only opens the dialer with the
                                        // number filled in. showCarAlert shows this button only
                                        // when that phone list is non-empty.
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + currentClickModel.org.orgProfile.phones.get(0)));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                })
                        .create()
                        .show();
            }
        });

        //添加左侧按钮的点击事件
        weixingBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag 0 means the normal map is showing. Each click switches map type, icon and
                // flag together.
                if (wxFlag == 0) {
                    baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                    weixingBtn.setImageResource(R.drawable.weixing_open);
                    wxFlag = 1;
                } else {
                    baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                    weixingBtn.setImageResource(R.drawable.weixing_close);
                    wxFlag = 0;
                }
            }
        });
        lukuangBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lkFlag == 0) {
                    baiduMap.setTrafficEnabled(true);
                    lukuangBtn.setImageResource(R.drawable.lukuang_open);
                    lkFlag = 1;
                } else {
                    baiduMap.setTrafficEnabled(false);
                    lukuangBtn.setImageResource(R.drawable.lukuang_close);
                    lkFlag = 0;
                }
            }
        });
        // With devices on the map, the button alternates between the last device in backList and
        // myPos, and the icon shows the next target. With no devices, it centres on myPos and
        // resets the flag to true.
        locationBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backList.size() > 0) {
                    if (isUserLocation) {
                        equipmentDataModel model = backList.get(backList.size() - 1);
                        coordsModel cm = model.deviceStat.coords.get(1);
                        // x is used as latitude and y as longitude, as everywhere markers are
                        // placed; both pass through float on the way.
                        LatLng latLng = new LatLng(cm.x.floatValue(), cm.y.floatValue());
                        setMapviewCenterMarker(latLng);
                        locationBtn.setImageResource(R.mipmap.locate_user);
                    } else {
                        setMapviewCenterMarker(myPos);
                        locationBtn.setImageResource(R.mipmap.locate_car);
                    }

                    isUserLocation = !isUserLocation;
                }else{
                    setMapviewCenterMarker(myPos);
                    isUserLocation = true;
                }


            }
        });
    }

    /**
     * The clean button asks for confirmation, then removes every overlay and device and hides both
     * cards. It also sends the panel to its exit position and restores the default panel content.
     */
    private void initCustomView() {
        cleanBtn = this.findViewById(R.id.fbtn_clean);
        cleanCardView = this.findViewById(R.id.cleanCardview);
        cleanBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle("提示")
                        .setMessage("清除地图上的车辆？")
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        //清除事件
                                        baiduMap.clear();
                                        // Overlays and backList are cleared together because
                                        // markers hold indexes into backList.
                                        backList.clear();
                                        cleanCardView.setVisibility(View.GONE);
                                        refreshCardview.setVisibility(View.GONE);
                                        mScrollLayout.setToExit();

                                        showAccountMenuViewOriginal();
                                    }
                                })
                        .create()
                        .show();

            }
        });

    }

    //展示主界面
    private void showAccountMenuViewOriginal() {
        // Default account panel: top search bar, the single report row and the message icon are
        // shown. Device details, action rows and the work-order area are hidden, and the panel
        // scrolls to its exit position.
        topSearchBgView.setVisibility(View.VISIBLE);
        sliderlistView.setVisibility(View.VISIBLE);
        toplinview.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);
        //设置底部
        bottomSearchBgView.setVisibility(View.GONE);
        topcarinfoView.setVisibility(View.GONE);
        //设置底部按钮
        caozuoView.setVisibility(View.GONE);
        gongdanLayout.setVisibility(View.GONE);
        //关闭底部面板
        mScrollLayout.scrollToExit();
        List<carAlertAdatperModel> listdata = new ArrayList<>();
        carAlertAdatperModel data = new carAlertAdatperModel();
        data.setTitle("报表");
        data.setDes("");
        listdata.add(data);
        sliderMenuAdapter adapter = new sliderMenuAdapter(this, listdata);
        sliderlistView.setAdapter(adapter);
        slideiocn.setImageResource(R.mipmap.slide_up);
    }

    //查看工单界面
    private void showGongDanMenuView() {
        // Work-order panel that checkLogin uses for accounts holding role 5 or 7. It shows the
        // work-order area in an opened panel and hides search, details, actions and the message
        // icon.
        gongdanLayout.setVisibility(View.VISIBLE);
        topSearchBgView.setVisibility(View.GONE);
        topcarinfoView.setVisibility(View.GONE);
        sliderlistView.setVisibility(View.GONE);
        bottomSearchBgView.setVisibility(View.GONE);
        caozuoView.setVisibility(View.GONE);
        toplinview.setVisibility(View.INVISIBLE);
        mScrollLayout.setToOpen();
        messageView.setVisibility(View.GONE);
        userProfileModel childprofileModel = (userProfileModel) SpUtils.getObject(MainActivity.this, "Profile");

    }

    private void showEquipmentAndCarNumMenuView() {
        mScrollLayout.setVisibility(View.GONE);
    }

    /**
     * Runs when the panel reaches progress 0. It hides the floating controls and the navigation
     * bar, changing each one only if it is currently visible.
     */
    private void slideHideViews() {
        if (refreshCardview.getVisibility() == View.VISIBLE) {
            refreshCardview.setVisibility(View.GONE);
        }
        if (navView.getVisibility() == View.VISIBLE) {
            navView.setVisibility(View.GONE);
        }
        if (baiducutonmView.getVisibility() == View.VISIBLE) {
            baiducutonmView.setVisibility(View.GONE);
        }
        if (cleanCardView.getVisibility() == View.VISIBLE) {
            cleanCardView.setVisibility(View.GONE);
        }
        if (locationCardview.getVisibility() == View.VISIBLE) {
            locationCardview.setVisibility(View.GONE);
        }
    }
    /**
     * Reverse of slideHideViews. The exception is the clean and refresh cards, which return only
     * when devices are on the map and the session is an account session.
     */
    private void slideShowViews() {
        if (baiducutonmView.getVisibility() == View.GONE) {
            baiducutonmView.setVisibility(View.VISIBLE);
        }
        if (locationCardview.getVisibility() == View.GONE) {
            locationCardview.setVisibility(View.VISIBLE);
        }
        if (navView.getVisibility() == View.GONE) {
            navView.setVisibility(View.VISIBLE);
        }
        if (backList.size() > 0) {
            if (isaccountlogin) {
                if (cleanCardView.getVisibility() == View.GONE) {
                    cleanCardView.setVisibility(View.VISIBLE);
                }
                if (refreshCardview.getVisibility() == View.GONE) {
                    refreshCardview.setVisibility(View.VISIBLE);
                }
            }

        }
    }



    /**
     * Latest full device list of the organisation, filled by getAllequipmentRequest. It is static,
     * so all instances of this activity share it.
     */
    private static ArrayList<equipmentDataModel> equipmentList;

    /**
     * Plate-number session query. The body is
     * {"deleted":false,"dfltExt":{"orderBy":{"addTime":"desc"}}} plus one filter. If
     * BDUtils.isNumeric accepts carnum, the filter is "ext":{"idLike":carnum}; otherwise it is
     * "observeObj":{"vehicle":{"ext":{"plateNoLike":carnum}}}. Devices with coordinates are
     * appended to backList and drawn by addpoint.
     */
    private void getequipmentRequest() {
        LoadingUtils.showLoading(MainActivity.this,"加载中...");
        Map<String,Object> maps = new ArrayMap<>();
        Map<String,Object> orderby = new ArrayMap<>();
        Map<String,Object> orderinnerMap = new ArrayMap<>();
        Map<String,Object> observeObjinnerMap = new ArrayMap<>();
        Map<String,Object> vehicleinnerMap = new ArrayMap<>();
        Map<String,Object> extinnerMap = new ArrayMap<>();
        maps.put("deleted",false);
        maps.put("dfltExt",orderby);
        orderby.put("orderBy",orderinnerMap);
        orderinnerMap.put("addTime","desc");
        if (BDUtils.isNumeric(carnum)) {
            maps.put("ext",extinnerMap);
            extinnerMap.put("idLike",carnum);

        } else {
            maps.put("observeObj",observeObjinnerMap);
            observeObjinnerMap.put("vehicle",vehicleinnerMap);
            vehicleinnerMap.put("ext",extinnerMap);
            extinnerMap.put("plateNoLike",carnum);
        }

        NetworkHelper.getEquitmentRequest(maps,new DataSource.CallBack<equipmentModel>() {
            @Override
            public void onError(int errorCode) {
                ToastUtils.show("设备网络错误");
                LoadingUtils.hidenLoading();
            }
            @Override
            public void onSuccess(final equipmentModel model) {
                System.out.println("设备成功"+model);
                // The list handling is posted with runOnUiThread because addpoint and the panel
                // calls touch views and map overlays.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (model.rslt.data == null) {
                            System.out.println("数组个数0");
                        }else{
                            //查询成功添加点
                            for (int i = 0 ; i < model.rslt.data.size(); i++) {
                                equipmentDataModel data = model.rslt.data.get(i);
                                // Each record overwrites nowzzId, so after the loop it holds the
                                // last record's organisation. addpoint registers the live link
                                // with that id.
                                nowzzId = data.orgId.intValue();
                                // Records without coordinates get a toast and are left out, since
                                // drawing reads coords.get(1).
                                if (data.deviceStat.coords == null ) {
                                    ToastUtils.show("地里位置无效");
                                }else{
                                    backList.add(data);
                                }
                            }
                            // An empty result hides the whole sliding panel.
                            if (backList.size() > 0) {
                                addpoint();
                            }else{
                                mScrollLayout.setVisibility(View.GONE);
                            }
                        }
                        LoadingUtils.hidenLoading();
                    }
                });

            }
        });
    }

    /**
     * Refreshes the selected device. It queries the current organisation for linked, non-deleted
     * devices, excluding child organisations, and replaces equipmentList with the result. It then
     * looks for the record whose id matches currentClickModel. On a match, that record replaces
     * currentClickModel and the backList entry with the same id, and the map and panel are
     * redrawn; other backList entries keep their old data.
     */
    private void getAllequipmentRequest() {
        LoadingUtils.showLoading(MainActivity.this,"加载中...");
        Map<String,Object> maps = new ArrayMap<>();
        Map<String,Object> orderby = new ArrayMap<>();
        Map<String,Object> orderinnerMap = new ArrayMap<>();
        maps.put("orgId",nowzzId);
        maps.put("deleted",false);
        maps.put("linked",true);
        maps.put("dfltExt",orderby);
        orderby.put("withChildren",false);
        orderby.put("orderBy",orderinnerMap);
        orderinnerMap.put("addTime","des");

        NetworkHelper.getEquitmentRequest(maps,new DataSource.CallBack<equipmentModel>() {
            @Override
            public void onError(int errorCode) {
                ToastUtils.show("设备网络错误");
                LoadingUtils.hidenLoading();
            }
            @Override
            public void onSuccess(equipmentModel model) {
                // The panel is filled from the old model first, so it opens even when no matching
                // record comes back.
                showCarAlert(true);
                equipmentList.clear();
                if (model.rslt.data == null) {
                    System.out.println("数组个数0");
                }else{
                    //查询成功添加点
                    for (int i = 0; i < model.rslt.data.size(); i++) {
                        equipmentDataModel data = model.rslt.data.get(i);
                        equipmentList.add(data);
                    }
                    try {
                        for (int i = 0; i < equipmentList.size(); i++) {
                            equipmentDataModel  freshModel = equipmentList.get(i);
                            if (freshModel.id != null) {
                                // Ids are compared by long value, and records with a null id are
                                // skipped. Any exception in this search leaves the previous data
                                // on screen.
                                if (freshModel.id.longValue() == currentClickModel.id.longValue()) {
                                    //找到最新数据的设备
                                    currentClickModel = freshModel;
                                    // Only the first backList entry with this id is replaced, in
                                    // place, so the order and marker indexes stay valid.
                                    for (int j = 0; j < backList.size(); j++) {
                                        if (backList.get(j).id.longValue() == freshModel.id.longValue()) {
                                            //更新数据
                                            backList.set(j,freshModel);
                                            break;
                                        }
                                    }
                                    updateUI(MainActivity.this);
                                    showCarAlert(true);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                LoadingUtils.hidenLoading();
            }
        });
    }

    //注册长连接
    private void  registerLinkRequest(final String type, final String zuzhiId) {

        // Tells the server to register or drop this organisation's live link. addpoint sends "2"
        // and logout sends "3". On success, types "1" and "3" close any open stream and stop;
        // every other type opens a fresh stream through connectLongLink. The org id travels as a
        // decimal string, so 42 is sent as "42".
        Map<String,Object> maps = new ArrayMap<>();
        maps.put("actn",type);
        maps.put("orgId",zuzhiId);
        System.out.println("注册组织id"+zuzhiId);
        NetworkHelper.registerLinkRequest(maps,new DataSource.CallBack<LoginModel>() {
            @Override
            public void onError(int errorCode) {
                ToastUtils.show("网络错误");
            }
            @Override
            public void onSuccess(final LoginModel model) {
                System.out.println("注册成功"+model);
                if (type.equals("1") || type.equals("3")) {
                    if (eventSource != null) {
                        eventSource.close();
                    }
                    return;
                }
                connectLongLink();
            }
        });
    }

    /**
     * Opens the server-sent-events stream at the server_url resource plus lbs/monitor/sse/cnct.do.
     * The saved "userCookie" value goes out as the Cookie header. Any previous stream is closed
     * first, so reconnecting never leaves two open.
     */
    private void connectLongLink() {
        String url = mapApplication.getContext().getString(R.string.server_url) + "lbs/monitor/sse/cnct.do";
        String cookie = SharedPreferencesUtils.getParam(mapApplication.getContext(),"userCookie", "").toString();
        HashMap<String,String> headers = new HashMap<>();
        headers.put("Cookie",cookie);
        if (eventSource != null) {
            eventSource.close();
        }
        eventSource = new EventSource(url,headers,new EventHandler() {
            @Override
            public void onOpen() {
                System.out.println("-------open");
            }

            @Override
            public void onMessage(MessageEvent event) {
                    // Parses each event's data into a BaojingMessageBean with Gson. On a syntax
                    // error, the empty bean created just above is kept.
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaojingMessageBean>() {}.getType();
                    BaojingMessageBean deliveryMessage = new BaojingMessageBean();
                if (event.getData() != null) {
                    try {
                        deliveryMessage = gson.fromJson(event.getData(), type);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }

                try{
                    JSONObject messageJson = new JSONObject(event.getData());
                    JSONObject dataJson = (JSONObject) messageJson.get("data");
                }catch (JSONException e) {
                    e.printStackTrace();
                }


                System.out.println("----------onMessage:" + event.getData());
            }

            @Override
            public void onError(Exception e) {
                System.out.println("----------onError:");
            }
        });
        eventSource.connect();
    }


    private static OkHttpClient getClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();
        httpClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                String cookie = SharedPreferencesUtils.getParam(mapApplication.getContext(),"userCookie", "").toString();
                System.out.println("获取*********cookie");
                Request originalRequest = chain.request();
                Request.Builder builder = originalRequest.newBuilder().header("Cookie", cookie);
                Request newRequest = builder.build();
                return chain.proceed(newRequest);
            }
        });
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        try {
                            String text = URLDecoder.decode(message, "utf-8");
                            Log.e("OKHttp-----", text);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            Log.e("OKHttp-----", message);
                        }
                    }
                });
        httpClient.readTimeout(0, TimeUnit.SECONDS);
        httpClient.addInterceptor(loggingInterceptor);
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return httpClient.build();
    }

    private boolean isOpenBaojingMessage;
    /**
     * Current organisation id, where 0 means no session is loaded: checkLogin acts only while it
     * is 0, and zhuxiaoClick resets it. Device refreshes, the live link, the filter screen and the
     * messages screen all read it.
     */
    public long nowzzId;
    public String nowzzName;
    /**
     * Sends the package key and the installed versionCode. If the response reports success with
     * UpdateStatus 2, it shows the update dialog with the download URL, notes, title and MD5. A
     * failed request only shows a toast.
     */
    private void getVersionRequest() {
        Map<String,Object> maps = new ArrayMap<>();
        maps.put("key","com.velrotia.beidou");
        maps.put("code", BDUtils.getPackageInfo(this).versionCode);
        NetworkHelper.updateVersionReuqest(maps,new DataSource.CallBack<versionModel>() {
            @Override
            public void onError(int errorCode) {
                ToastUtils.show("版本检测失败");
            }
            @Override
            public void onSuccess(final versionModel model) {
                System.out.println("版本:"+model);
                if (model.rslt.isSuc && model.rslt.data.UpdateStatus == 2) {
                    //显示升级
                    String apkurl = model.rslt.data.DownloadUrl;
                    // The server writes line breaks as a backslash followed by n; these become
                    // real newlines, so the notes show on separate lines.
                    String text = model.rslt.data.ModifyContent.replace("\\n","\n");
                    // The dialog title is "V " followed by VersionName.
                    String title = "V "+model.rslt.data.VersionName;
                    String md5 = model.rslt.data.ApkMd5;
                    UpdateVersionUtil.showUpdateView(MainActivity.this,text,apkurl,title,md5);
                }

            }
        });
    }

    /**
     * Registers this install for push on the server. The id is the saved user id followed by the
     * first 31 characters of the device id, so user 12 gives "12" plus those characters. The
     * device id must be at least 31 characters long, or substring throws.
     */
    private void setJPushRequest() {
        LoadingUtils.showLoading(MainActivity.this,"");
        String deviceId = DeviceIdUtil.getDeviceId(getApplication());
        String imei = deviceId.substring(0,31);
        Map<String,Object> maps = new ArrayMap<>();

        maps.put("id",SpUtils.getLong(MainActivity.this,"id",0L) + imei);
        maps.put("isIos",false);
        System.out.println(maps);
        NetworkHelper.setJpushFlagRequest(maps,new DataSource.CallBack<editpassModel>() {
            @Override
            public void onError(int errorCode) {
                LoadingUtils.hidenLoading();
            }
            @Override
            public void onSuccess(final editpassModel model) {
                LoadingUtils.hidenLoading();
                if (model.rslt.isSuc) {
                }
            }
        });
    }

    /**
     * Builds the same key as setJPushRequest. zhuxiaoClick runs on both error and success, so
     * logout completes even when this server call fails.
     */
    private void delJPushRequest() {
        LoadingUtils.showLoading(MainActivity.this,"");
        String deviceId = DeviceIdUtil.getDeviceId(getApplication());
        String imei = deviceId.substring(0,31);
        Map<String,Object> maps = new ArrayMap<>();

        maps.put("id",SpUtils.getLong(MainActivity.this,"id",0L) + imei);
        maps.put("isIos",false);
        System.out.println(maps);
        NetworkHelper.delJpushFlagRequest(maps,new DataSource.CallBack<editpassModel>() {
            @Override
            public void onError(int errorCode) {
                LoadingUtils.hidenLoading();
                zhuxiaoClick();
            }
            @Override
            public void onSuccess(final editpassModel model) {
                LoadingUtils.hidenLoading();
                zhuxiaoClick();
                if (model.rslt.isSuc) {
                }
            }
        });
    }

    /**
     * Clears the saved session: user name, password, plate, profile, login flag and id. It also
     * sets the first-start and alarm-message flags back to true. Because nowzzId returns to 0, the
     * next onResume runs checkLogin fully and loads whatever LoginActivity saved. Map, devices,
     * cards and badge are cleared and the stream is closed.
     */
    private void zhuxiaoClick(){
        SpUtils.putBoolean(MainActivity.this, "IsOpenBaojingMessage", true);
        SpUtils.putBoolean(MainActivity.this, "FIRSTStart", true);
        SpUtils.putString(MainActivity.this, "UserName", "");
        SpUtils.putString(MainActivity.this, "PassWord", "");
        SpUtils.putString(MainActivity.this, "plateNo", "");
        SpUtils.putObject(MainActivity.this, "Profile", null);
        SpUtils.putBoolean(MainActivity.this, "IsLogin", false);
        SpUtils.putLong(MainActivity.this, "id", 0L);
        nowzzId = 0;
        baojingNum = 0;
        nowBaojingMessage = "";

        baiduMap.clear();
        backList.clear();
        // Request code 3 has no branch in onActivityResult; the session reloads through onResume
        // instead.
        startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), 3);
        showAccountMenuViewOriginal();
        cleanCardView.setVisibility(View.GONE);
        refreshCardview.setVisibility(View.GONE);
        redNumTv.setVisibility(View.GONE);
        if (eventSource!= null) {
            eventSource.close();
        }
    }

    /**
     * Fills the panel for currentClickModel and opens it. Account sessions get every action row
     * plus the clean and refresh cards. Plate-number sessions lose every action row except
     * guijiLayout, and get the alarm button only when the organisation lists a phone. The list has
     * nine rows for wireless devices and eight for wired ones.
     */
    private void showCarAlert(Boolean isfist) {
        mScrollLayout.setToOpen();
        if (currentClickModel.observeObj == null) {
            // The edit row's label follows whether a vehicle is attached, the same test
            // bianjiLayout's click handler makes.
            newOrEditCartv.setText("新建车辆");
        }else{
            newOrEditCartv.setText("编辑车辆");
        }
        mScrollLayout.scrollToOpen();
        topSearchBgView.setVisibility(View.GONE);
        topcarinfoView.setVisibility(View.VISIBLE);
        if (isaccountlogin) {
            bottomSearchBgView.setVisibility(View.VISIBLE);
            zhuizongLayout.setVisibility(View.VISIBLE);
            bianjiLayout.setVisibility(View.VISIBLE);
            weizhiLayout.setVisibility(View.VISIBLE);
            jiejingLayout.setVisibility(View.VISIBLE);
            minglingLayout.setVisibility(View.VISIBLE);
            cleanCardView.setVisibility(View.VISIBLE);
            refreshCardview.setVisibility(View.VISIBLE);
            baojingCardView.setVisibility(View.GONE);
        }else{
            bottomSearchBgView.setVisibility(View.GONE);
            zhuizongLayout.setVisibility(View.GONE);
            bianjiLayout.setVisibility(View.GONE);
            weizhiLayout.setVisibility(View.GONE);
            jiejingLayout.setVisibility(View.GONE);
            minglingLayout.setVisibility(View.GONE);
            cleanCardView.setVisibility(View.GONE);
            refreshCardview.setVisibility(View.GONE);
            // The alarm button needs at least one phone, because its handler dials phones.get(0).
            if (currentClickModel.org.orgProfile == null || currentClickModel.org.orgProfile.phones == null || currentClickModel.org.orgProfile.phones.size() <= 0) {
                baojingCardView.setVisibility(View.GONE);
            }else{
                baojingCardView.setVisibility(View.VISIBLE);
            }

        }


        caozuoView.setVisibility(View.VISIBLE);
        if (currentClickModel.observeObj == null) {
            infoCarNumTV.setText("");
            infoNameTV.setText("");
            infoStateBgView.setVisibility(View.GONE);
        }else{
            infoCarNumTV.setText(currentClickModel.observeObj.vehicle.plateNo);
            if (currentClickModel.observeObj.vehicle.consumer == null) {
                infoNameTV.setText("");
            }else {
                infoNameTV.setText(currentClickModel.observeObj.vehicle.consumer.name);
            }
            try {
                // loan.stat values 1, 2 and 3 show a coloured badge with the label set here, and 0
                // hides the badge. Any other value leaves the badge as it was. A missing loan
                // throws inside the try, which also leaves the badge unchanged.
                if (currentClickModel.observeObj.vehicle.loan.stat == 1) {
                    infoStateBgView.setCardBackgroundColor(Color.rgb(255, 140, 201));
                    infoStateNameTV.setText("逾期");
                    infoStateBgView.setVisibility(View.VISIBLE);
                }else if (currentClickModel.observeObj.vehicle.loan.stat == 2) {
                    infoStateBgView.setCardBackgroundColor(Color.rgb(255, 90, 91));
                    infoStateNameTV.setText("催收");
                    infoStateBgView.setVisibility(View.VISIBLE);
                }else if (currentClickModel.observeObj.vehicle.loan.stat == 3) {
                    infoStateBgView.setCardBackgroundColor(Color.rgb(0, 142, 222));
                    infoStateNameTV.setText("清账");
                    infoStateBgView.setVisibility(View.VISIBLE);
                }
                if (currentClickModel.observeObj.vehicle.loan.stat == 0) {
                    infoStateBgView.setCardBackgroundColor(Color.rgb(0, 194, 113));
                    infoStateNameTV.setText("正常");
                    infoStateBgView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        List<carAlertAdatperModel> listdata = new ArrayList<>();
        if (currentClickModel.deviceTypeAlias.deviceType.wireless) {
            carAlertAdatperModel data = new carAlertAdatperModel();
            data.setTitle("设备号码:");
            data.setDes(currentClickModel.id.toString());
            listdata.add(data);
            carAlertAdatperModel data1 = new carAlertAdatperModel();
            data1.setTitle("设备状态:");
            data1.setDes(BDUtils.getState(currentClickModel));
            listdata.add(data1);
            carAlertAdatperModel data2 = new carAlertAdatperModel();
            data2.setTitle("上报时间:");
            data2.setDes(BDUtils.stampToDate(currentClickModel.deviceStat.updateTime.toString(),"yyyy年MM月dd日 HH点mm分ss秒"));
            listdata.add(data2);
            carAlertAdatperModel data3 = new carAlertAdatperModel();
            data3.setTitle("定位时间:");
            data3.setDes(BDUtils.stampToDate(currentClickModel.deviceStat.time.toString(),"yyyy年MM月dd日 HH点mm分ss秒"));
            listdata.add(data3);
            carAlertAdatperModel addrData = new carAlertAdatperModel();
            addrData.setTitle("定位地址:");
            addrData.setDes(currentClickModel.deviceStat.addr);
            listdata.add(addrData);
            carAlertAdatperModel data4 = new carAlertAdatperModel();
            data4.setTitle("定位方式:");
            try {
                data4.setDes(BDUtils.getdingweiStyle(currentClickModel));
            } catch (Exception e) {
                e.printStackTrace();
            }
            listdata.add(data4);
            carAlertAdatperModel data5 = new carAlertAdatperModel();
            data5.setTitle("上传频率:");
            try {
                data5.setDes(BDUtils.getuploadStyle(currentClickModel));
            } catch (Exception e) {
                e.printStackTrace();
            }
            listdata.add(data5);
            carAlertAdatperModel data7 = new carAlertAdatperModel();
            data7.setTitle("发送条数:");
            data7.setDes(currentClickModel.deviceStat.sndNum.toString() + "条");
            listdata.add(data7);
            carAlertAdatperModel data9 = new carAlertAdatperModel();
            data9.setTitle("剩余电量:");
            data9.setDes(currentClickModel.deviceStat.remainPwr.toString() + "%");
            listdata.add(data9);

        }else{
            carAlertAdatperModel data = new carAlertAdatperModel();
            data.setTitle("设备号码:");
            data.setDes(currentClickModel.id.toString());
            listdata.add(data);
            carAlertAdatperModel data1 = new carAlertAdatperModel();
            data1.setTitle("设备状态:");
            try {
                data1.setDes(BDUtils.getState(currentClickModel));
            } catch (Exception e) {
                e.printStackTrace();
            }
            listdata.add(data1);
            carAlertAdatperModel data2 = new carAlertAdatperModel();
            data2.setTitle("上报时间:");
            data2.setDes(BDUtils.stampToDate(currentClickModel.deviceStat.updateTime.toString(),"yyyy年MM月dd日 HH点mm分ss秒"));
            listdata.add(data2);
            carAlertAdatperModel data3 = new carAlertAdatperModel();
            data3.setTitle("定位时间:");
            data3.setDes(BDUtils.stampToDate(currentClickModel.deviceStat.time.toString(),"yyyy年MM月dd日 HH点mm分ss秒"));
            listdata.add(data3);
            carAlertAdatperModel addrData = new carAlertAdatperModel();
            addrData.setTitle("定位地址:");
            addrData.setDes(currentClickModel.deviceStat.addr);
            listdata.add(addrData);
            carAlertAdatperModel data4 = new carAlertAdatperModel();
            data4.setTitle("定位方式:");
            data4.setDes(BDUtils.getdingweiStyle(currentClickModel));
            listdata.add(data4);
            carAlertAdatperModel data5 = new carAlertAdatperModel();
            data5.setTitle("当日里程:");
            // Missing mileage shows as 0km; otherwise the value gets a km suffix, so 12.5 shows as
            // "12.5km".
            if (currentClickModel.deviceStat.dayMileage == null) {
                data5.setDes("0km");
            }else{
                data5.setDes(currentClickModel.deviceStat.dayMileage + "km");
            }

            listdata.add(data5);
            carAlertAdatperModel data6 = new carAlertAdatperModel();
            data6.setTitle("总计里程:");
            if (currentClickModel.deviceStat.mileage == null) {
                data6.setDes("0km");
            }else{
                data6.setDes(currentClickModel.deviceStat.mileage + "km");
            }
            listdata.add(data6);
        }

        sliderInfoAdapter adapter = new sliderInfoAdapter(this, listdata);
        sliderlistView.setAdapter(adapter);

        // Closes the progress HUD if it is still showing.
        if (hud.isShowing()){
            hud.dismiss();
        }

    }

    private void updateCarAlertViewData() {

        List<carAlertAdatperModel> listdata = new ArrayList<>();
        if (currentClickModel.deviceTypeAlias.deviceType.wireless) {
            carAlertAdatperModel data = new carAlertAdatperModel();
            data.setTitle("设备号码:");
            data.setDes(currentClickModel.id.toString());
            listdata.add(data);
            carAlertAdatperModel data1 = new carAlertAdatperModel();
            data1.setTitle("设备状态:");
            data1.setDes(BDUtils.getState(currentClickModel));
            listdata.add(data1);
            carAlertAdatperModel data2 = new carAlertAdatperModel();
            data2.setTitle("上报时间:");
            data2.setDes(BDUtils.stampToDate(currentClickModel.deviceStat.updateTime.toString(),"yyyy年MM月dd日 HH点mm分ss秒"));
            listdata.add(data2);
            carAlertAdatperModel data3 = new carAlertAdatperModel();
            data3.setTitle("定位时间:");
            data3.setDes(BDUtils.stampToDate(currentClickModel.deviceStat.time.toString(),"yyyy年MM月dd日 HH点mm分ss秒"));
            listdata.add(data3);
            carAlertAdatperModel addrData = new carAlertAdatperModel();
            addrData.setTitle("定位地址:");
            addrData.setDes(currentClickModel.deviceStat.addr);
            listdata.add(addrData);

            carAlertAdatperModel data4 = new carAlertAdatperModel();
            data4.setTitle("定位方式:");
            try {
                data4.setDes(BDUtils.getdingweiStyle(currentClickModel));
            } catch (Exception e) {
                e.printStackTrace();
            }
            listdata.add(data4);
            carAlertAdatperModel data5 = new carAlertAdatperModel();
            data5.setTitle("上传频率:");
            try {
                data5.setDes(BDUtils.getuploadStyle(currentClickModel));
            } catch (Exception e) {
                e.printStackTrace();
            }
            listdata.add(data5);
            carAlertAdatperModel data7 = new carAlertAdatperModel();
            data7.setTitle("发送条数:");
            data7.setDes(currentClickModel.deviceStat.sndNum.toString() + "条");
            listdata.add(data7);

            carAlertAdatperModel data9 = new carAlertAdatperModel();
            data9.setTitle("剩余电量:");
            data9.setDes(currentClickModel.deviceStat.remainPwr.toString() + "%");
            listdata.add(data9);

        }else{
            carAlertAdatperModel data = new carAlertAdatperModel();
            data.setTitle("设备号码:");
            data.setDes(currentClickModel.id.toString());
            listdata.add(data);
            carAlertAdatperModel data1 = new carAlertAdatperModel();
            data1.setTitle("设备状态:");
            try {
                data1.setDes(BDUtils.getState(currentClickModel));
            } catch (Exception e) {
                e.printStackTrace();
            }
            listdata.add(data1);
            carAlertAdatperModel data2 = new carAlertAdatperModel();
            data2.setTitle("上报时间:");
            data2.setDes(BDUtils.stampToDate(currentClickModel.deviceStat.updateTime.toString(),"yyyy年MM月dd日 HH点mm分ss秒"));
            listdata.add(data2);
            carAlertAdatperModel data3 = new carAlertAdatperModel();
            data3.setTitle("定位时间:");
            data3.setDes(BDUtils.stampToDate(currentClickModel.deviceStat.time.toString(),"yyyy年MM月dd日 HH点mm分ss秒"));
            listdata.add(data3);
            carAlertAdatperModel addrData = new carAlertAdatperModel();
            addrData.setTitle("定位地址:");
            addrData.setDes(currentClickModel.deviceStat.addr);
            listdata.add(addrData);

            carAlertAdatperModel data4 = new carAlertAdatperModel();
            data4.setTitle("定位方式:");
            data4.setDes(BDUtils.getdingweiStyle(currentClickModel));
            listdata.add(data4);
            carAlertAdatperModel data5 = new carAlertAdatperModel();
            data5.setTitle("当日里程:");
            if (currentClickModel.deviceStat.dayMileage == null) {
                data5.setDes("0km");
            }else{
                data5.setDes(currentClickModel.deviceStat.dayMileage + "km");
            }

            listdata.add(data5);
            carAlertAdatperModel data6 = new carAlertAdatperModel();
            data6.setTitle("总计里程:");
            if (currentClickModel.deviceStat.mileage == null) {
                data6.setDes("0km");
            }else{
                data6.setDes(currentClickModel.deviceStat.mileage + "km");
            }
            listdata.add(data6);
        }
        sliderInfoAdapter adapter = new sliderInfoAdapter(this, listdata);
        sliderlistView.setAdapter(adapter);
    }

    /**
     * Device whose details the panel shows and whose actions the rows run. addpoint leaves it at
     * the last device drawn, marker taps set it, and getAllequipmentRequest swaps in fresh data
     * for the same id.
     */
    public equipmentDataModel currentClickModel;
    /**
     * Opens the filter screen for the current organisation with request code 1. onActivityResult
     * merges the devices it returns.
     */
    private void toFilterActivity() {
        Intent intent = new Intent();
        intent.putExtra("orgName",nowzzName);
        intent.putExtra("orgId",nowzzId);
        intent.setClass(MainActivity.this, HomeFliterAC.class);
        startActivityForResult(intent,1);
    }


    /**
     * Devices currently drawn. Each marker stores its position in this list under "id". Any change
     * to the list must therefore be followed by a redraw with addpoint or updateUI before markers
     * are tapped.
     */
    public List<equipmentDataModel> backList;
    /**
     * Redraws all of backList and moves the view onto the devices. It registers the organisation's
     * live link, clears overlays and zooms to 13. It then adds one rotated marker per device,
     * centring the map and opening the info window on each in turn, so the last device ends up
     * centred, selected and shown in the panel. Last, it installs the marker and title click
     * handlers.
     */
    private void addpoint() {
        registerLinkRequest("2",String.format("%d", nowzzId));
        baiduMap.clear();
        mapStatusUpdate = MapStatusUpdateFactory.zoomTo(13f);
        baiduMap.setMapStatus(mapStatusUpdate);
        if (backList.size() > 0) {
            if ("".equals(username)) {
                // Plate-number sessions (empty user name) do not get the clean and refresh cards
                // here.
                cleanCardView.setVisibility(View.GONE);
                refreshCardview.setVisibility(View.GONE);
            }else{
                cleanCardView.setVisibility(View.VISIBLE);
                refreshCardview.setVisibility(View.VISIBLE);
            }
            for(int i = 0; i < backList.size(); i++){
                equipmentDataModel data = backList.get(i);
                System.out.println("点"+data.id);
                Bundle extraInfo = new Bundle();
                // The marker's extra info holds its index i in backList, which is read back on
                // tap.
                extraInfo.putInt("id",i);
                currentclickIndex = i;
                coordsModel cm = data.deviceStat.coords.get(1);
                currentClickModel = data;
                nowzzName = data.org.name;
                LatLng latLng = new LatLng(cm.x.floatValue(), cm.y.floatValue());
                // Wireless icon choice. A null updateTime means offline. Otherwise the device is
                // offline when rptTimeoutAlmTime is set or the day field of the gap since
                // updateTime is above 0, stopped when speed is 0, and moving otherwise.
                if (data.deviceTypeAlias.deviceType.wireless) {
                    isWireless = true;
                    if (data.deviceStat.updateTime == null) {
                        //车辆离线
                        BitmapDescriptor bmp = BitmapDescriptorFactory.fromResource(R.mipmap.car_offline);
                        OverlayOptions optionbmp = new MarkerOptions()
                                .position(latLng)
                                .rotate(BDUtils.carDirection(data))
                                .icon(bmp);
                        //增加到地图上
                        Marker marker = (Marker) baiduMap.addOverlay(optionbmp);
                        marker.setExtraInfo(extraInfo);
                        setMapviewCenterMarker(latLng);
                        isUserLocation = false;
                        locationBtn.setImageResource(R.mipmap.locate_user);
                        InfoWindow mInfoWindow;
                        // The third InfoWindow argument is the vertical offset, taken from
                        // BDUtils.getDistence for this device.
                        mInfoWindow = new InfoWindow(markerView, latLng, BDUtils.getDistence(data));
                        titleview.setText(data.id.toString());
                        baiduMap.showInfoWindow(mInfoWindow);
                    }else{
                        DateTime time1 = new DateTime(data.deviceStat.updateTime);
                        DateTime time2 = new DateTime();
                        // The period is split into years, months, days and time, and only the days
                        // field is tested. An update 30 hours ago gives 1 day 6 hours and the
                        // offline icon; one 20 hours ago gives 0 days and goes on to the speed
                        // test.
                        Period p = new Period(time1, time2, PeriodType.yearMonthDayTime());
                        if (data.deviceStat.rptTimeoutAlmTime != null || p.getDays() > 0) {
                            //车辆离线
                            BitmapDescriptor bmp = BitmapDescriptorFactory.fromResource(R.mipmap.car_offline);
                            OverlayOptions optionbmp = new MarkerOptions()
                                    .position(latLng)
                                    .rotate(BDUtils.carDirection(data))
                                    .icon(bmp);
                            //增加到地图上
                            Marker marker = (Marker) baiduMap.addOverlay(optionbmp);
                            marker.setExtraInfo(extraInfo);

                            setMapviewCenterMarker(latLng);
                            isUserLocation = false;
                            locationBtn.setImageResource(R.mipmap.locate_user);
                            InfoWindow mInfoWindow;
                            mInfoWindow = new InfoWindow(markerView, latLng, BDUtils.getDistence(data));
                            titleview.setText(data.id.toString());
                            baiduMap.showInfoWindow(mInfoWindow);
                        }else{
                            if (data.deviceStat.speed == 0) {
                                //停止状态
                                BitmapDescriptor bmp = BitmapDescriptorFactory.fromResource(R.mipmap.car_stop);
                                OverlayOptions optionbmp = new MarkerOptions()
                                        .position(latLng)
                                        .rotate(BDUtils.carDirection(data))
                                        .icon(bmp);
                                //增加到地图上
                                Marker marker = (Marker) baiduMap.addOverlay(optionbmp);
                                marker.setExtraInfo(extraInfo);
                                setMapviewCenterMarker(latLng);
                                isUserLocation = false;
                                locationBtn.setImageResource(R.mipmap.locate_user);
                                InfoWindow mInfoWindow;
                                mInfoWindow = new InfoWindow(markerView, latLng, BDUtils.getDistence(data));
                                titleview.setText(data.id.toString());
                                baiduMap.showInfoWindow(mInfoWindow);

                            }else{
                                //车辆行驶中
                                BitmapDescriptor bmp = BitmapDescriptorFactory.fromResource(R.mipmap.car_online);
                                OverlayOptions optionbmp = new MarkerOptions()
                                        .position(latLng)
                                        .rotate(BDUtils.carDirection(data))
                                        .icon(bmp);
                                //增加到地图上
                                Marker marker = (Marker) baiduMap.addOverlay(optionbmp);
                                marker.setExtraInfo(extraInfo);
                                setMapviewCenterMarker(latLng);
                                isUserLocation = false;
                                locationBtn.setImageResource(R.mipmap.locate_user);
                                InfoWindow mInfoWindow;
                                mInfoWindow = new InfoWindow(markerView, latLng, BDUtils.getDistence(data));
                                titleview.setText(data.id.toString());
                                baiduMap.showInfoWindow(mInfoWindow);
                            }
                        }
                    }
                }else{
                    //有线设备
                    isWireless = false;

                    // Wired icon choice: online null or false means offline; otherwise the device
                    // is stopped when its stopped flag is set or speed is 0, and moving otherwise.
                    if (data.deviceStat.online == null || data.deviceStat.online == false) {

                        //车辆离线
                        BitmapDescriptor bmp = BitmapDescriptorFactory.fromResource(R.mipmap.car_offline);
                        OverlayOptions optionbmp = new MarkerOptions()
                                .position(latLng)
                                .rotate(BDUtils.carDirection(data))
                                .icon(bmp);
                        //增加到地图上
                        Marker marker = (Marker) baiduMap.addOverlay(optionbmp);
                        marker.setExtraInfo(extraInfo);
                        setMapviewCenterMarker(latLng);
                        isUserLocation = false;
                        locationBtn.setImageResource(R.mipmap.locate_user);
                        InfoWindow mInfoWindow;
                        mInfoWindow = new InfoWindow(markerView, latLng, BDUtils.getDistence(data));
                        titleview.setText(data.id.toString());
                        baiduMap.showInfoWindow(mInfoWindow);
                    }else {
                        if (data.deviceStat.stopped || data.deviceStat.speed == 0) {
                            //停止状态
                            BitmapDescriptor bmp = BitmapDescriptorFactory.fromResource(R.mipmap.car_stop);
                            OverlayOptions optionbmp = new MarkerOptions()
                                    .position(latLng)
                                    .rotate(BDUtils.carDirection(data))
                                    .icon(bmp);
                            //增加到地图上
                            Marker marker = (Marker) baiduMap.addOverlay(optionbmp);
                            marker.setExtraInfo(extraInfo);
                            setMapviewCenterMarker(latLng);
                            isUserLocation = false;
                            locationBtn.setImageResource(R.mipmap.locate_user);
                            InfoWindow mInfoWindow;
                            mInfoWindow = new InfoWindow(markerView, latLng, BDUtils.getDistence(data));
                            titleview.setText(data.id.toString());
                            baiduMap.showInfoWindow(mInfoWindow);
                        }else{
                            //车辆行驶中
                            BitmapDescriptor bmp = BitmapDescriptorFactory.fromResource(R.mipmap.car_online);
                            OverlayOptions optionbmp = new MarkerOptions()
                                    .position(latLng)
                                    .rotate(BDUtils.carDirection(data))
                                    .icon(bmp);
                            //增加到地图上
                            Marker marker = (Marker) baiduMap.addOverlay(optionbmp);
                            marker.setExtraInfo(extraInfo);
                            setMapviewCenterMarker(latLng);
                            isUserLocation = false;
                            locationBtn.setImageResource(R.mipmap.locate_user);
                            InfoWindow mInfoWindow;
                            mInfoWindow = new InfoWindow(markerView, latLng, BDUtils.getDistence(data));
                            titleview.setText(data.id.toString());
                            baiduMap.showInfoWindow(mInfoWindow);
                        }
                    }

                }

            }

            // Opens the panel for the last device drawn, which the loop left in currentClickModel.
            showCarAlert(true);
            //设置点击事件
            baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                //响应点击
                @Override
                public boolean onMarkerClick(final Marker marker) {
                    //获得标记到的点
                    Bundle extraInfo = marker.getExtraInfo();
                    // The index stored at drawing time picks the device. This is why backList must
                    // not change order between a redraw and a tap.
                    int index = extraInfo.getInt("id");
                    equipmentDataModel data = backList.get(index);
                    currentClickModel = data;
                    currentclickIndex = index;
                    showCarAlert(true);
                    LatLng markerPosition = marker.getPosition();
                    InfoWindow mInfoWindow;
                    mInfoWindow = new InfoWindow(markerView,markerPosition, BDUtils.getDistence(data));
                    titleview.setText(data.id.toString());
                    //显示覆盖物
                    baiduMap.showInfoWindow(mInfoWindow);

                    // Returning true marks the tap as handled by this listener.
                    return true;
                }
            });

            //响应点击弹出框
            titleview.setOnClickListener(new View.OnClickListener() {
                // Tapping the title in the info window reopens the panel for the selected device.
                @Override
                public void onClick(View v) {
                    showCarAlert(true);
                }
            });

        }else{
            cleanCardView.setVisibility(View.GONE);
            refreshCardview.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws backList on the UI thread without moving the map. It uses the same icon rules as
     * addpoint, but only the marker at currentclickIndex gets an info window.
     * getAllequipmentRequest calls it after replacing the selected device's data. The context must
     * be a MainActivity, since it is cast to one.
     */
    public void updateUI(Context context)
    {
        ((MainActivity) context).runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                baiduMap.clear();
                // The clean and refresh cards are shown only for account sessions with devices on
                // the map.
                if (backList.size() > 0) {
                    if ("".equals(username)) {
                        cleanCardView.setVisibility(View.GONE);
                        refreshCardview.setVisibility(View.GONE);
                    }else{
                        cleanCardView.setVisibility(View.VISIBLE);
                        refreshCardview.setVisibility(View.VISIBLE);
                    }
                }else{
                    cleanCardView.setVisibility(View.GONE);
                    refreshCardview.setVisibility(View.GONE);
                }
                for(int i = 0; i < backList.size(); i++){
                    equipmentDataModel data = backList.get(i);
                    System.out.println("点"+data.id);
                    Bundle extraInfo = new Bundle();
                    extraInfo.putInt("id",i);
                    coordsModel cm = data.deviceStat.coords.get(1);
                    currentClickModel = data;
                    LatLng latLng = new LatLng(cm.x.floatValue(), cm.y.floatValue());
                    if (data.deviceTypeAlias.deviceType.wireless) {

                        if (data.deviceStat.updateTime == null) {
                            //车辆离线
                            BitmapDescriptor bmp = BitmapDescriptorFactory.fromResource(R.mipmap.car_offline);
                            OverlayOptions optionbmp = new MarkerOptions()
                                    .position(latLng)
                                    .rotate(BDUtils.carDirection(data))
                                    .icon(bmp);
                            //增加到地图上
                            Marker marker = (Marker) baiduMap.addOverlay(optionbmp);
                            marker.setExtraInfo(extraInfo);
                            isUserLocation = false;
                            locationBtn.setImageResource(R.mipmap.locate_user);
                            if (currentclickIndex == i) {
                                InfoWindow mInfoWindow;
                                mInfoWindow = new InfoWindow(markerView, latLng, BDUtils.getDistence(data));
                                titleview.setText(data.id.toString());
                                baiduMap.showInfoWindow(mInfoWindow);
                            }

                        }else{
                            DateTime time1 = new DateTime(data.deviceStat.updateTime);
                            DateTime time2 = new DateTime();
                            Period p = new Period(time1, time2, PeriodType.yearMonthDayTime());
                            if (data.deviceStat.rptTimeoutAlmTime != null || p.getDays() > 0) {
                                //车辆离线
                                BitmapDescriptor bmp = BitmapDescriptorFactory.fromResource(R.mipmap.car_offline);
                                OverlayOptions optionbmp = new MarkerOptions()
                                        .position(latLng)
                                        .rotate(BDUtils.carDirection(data))
                                        .icon(bmp);
                                //增加到地图上
                                Marker marker = (Marker) baiduMap.addOverlay(optionbmp);
                                marker.setExtraInfo(extraInfo);
                                isUserLocation = false;
                                locationBtn.setImageResource(R.mipmap.locate_user);
                                if (currentclickIndex == i) {
                                    InfoWindow mInfoWindow;
                                    mInfoWindow = new InfoWindow(markerView, latLng, BDUtils.getDistence(data));
                                    titleview.setText(data.id.toString());
                                    baiduMap.showInfoWindow(mInfoWindow);
                                }

                            }else{
                                if (data.deviceStat.speed == 0) {
                                    //停止状态
                                    BitmapDescriptor bmp = BitmapDescriptorFactory.fromResource(R.mipmap.car_stop);
                                    OverlayOptions optionbmp = new MarkerOptions()
                                            .position(latLng)
                                            .rotate(BDUtils.carDirection(data))
                                            .icon(bmp);
                                    //增加到地图上
                                    Marker marker = (Marker) baiduMap.addOverlay(optionbmp);
                                    marker.setExtraInfo(extraInfo);
                                    isUserLocation = false;
                                    locationBtn.setImageResource(R.mipmap.locate_user);
                                    if (currentclickIndex == i) {
                                        InfoWindow mInfoWindow;
                                        mInfoWindow = new InfoWindow(markerView, latLng, BDUtils.getDistence(data));
                                        titleview.setText(data.id.toString());
                                        baiduMap.showInfoWindow(mInfoWindow);
                                    }

                                }else{
                                    //车辆行驶中
                                    BitmapDescriptor bmp = BitmapDescriptorFactory.fromResource(R.mipmap.car_online);
                                    OverlayOptions optionbmp = new MarkerOptions()
                                            .position(latLng)
                                            .rotate(BDUtils.carDirection(data))
                                            .icon(bmp);
                                    //增加到地图上
                                    Marker marker = (Marker) baiduMap.addOverlay(optionbmp);
                                    marker.setExtraInfo(extraInfo);
                                    isUserLocation = false;
                                    locationBtn.setImageResource(R.mipmap.locate_user);
                                    if (currentclickIndex == i) {
                                        InfoWindow mInfoWindow;
                                        mInfoWindow = new InfoWindow(markerView, latLng, BDUtils.getDistence(data));
                                        titleview.setText(data.id.toString());
                                        baiduMap.showInfoWindow(mInfoWindow);
                                    }

                                }
                            }
                        }
                    }else{

                        //有线设备
                        if (data.deviceStat.online == null || data.deviceStat.online == false) {
                            //车辆离线
                            BitmapDescriptor bmp = BitmapDescriptorFactory.fromResource(R.mipmap.car_offline);
                            OverlayOptions optionbmp = new MarkerOptions()
                                    .position(latLng)
                                    .rotate(BDUtils.carDirection(data))
                                    .icon(bmp);
                            //增加到地图上
                            Marker marker = (Marker) baiduMap.addOverlay(optionbmp);
                            marker.setExtraInfo(extraInfo);
                            isUserLocation = false;
                            locationBtn.setImageResource(R.mipmap.locate_user);
                            if (currentclickIndex == i) {
                                InfoWindow mInfoWindow;
                                mInfoWindow = new InfoWindow(markerView, latLng, BDUtils.getDistence(data));
                                titleview.setText(data.id.toString());
                                baiduMap.showInfoWindow(mInfoWindow);
                            }

                        }else{
                            try{
                                    if (data.deviceStat.stopped || data.deviceStat.speed == 0) {
                                        //停止状态
                                        BitmapDescriptor bmp = BitmapDescriptorFactory.fromResource(R.mipmap.car_stop);
                                        OverlayOptions optionbmp = new MarkerOptions()
                                                .position(latLng)
                                                .rotate(BDUtils.carDirection(data))
                                                .icon(bmp);
                                        //增加到地图上
                                        Marker marker = (Marker) baiduMap.addOverlay(optionbmp);
                                        marker.setExtraInfo(extraInfo);
                                        isUserLocation = false;
                                        locationBtn.setImageResource(R.mipmap.locate_user);
                                        if (currentclickIndex == i) {
                                            InfoWindow mInfoWindow;
                                            mInfoWindow = new InfoWindow(markerView, latLng, BDUtils.getDistence(data));
                                            titleview.setText(data.id.toString());
                                            baiduMap.showInfoWindow(mInfoWindow);
                                        }


                                    }else{
                                        //车辆行驶中
                                        BitmapDescriptor bmp = BitmapDescriptorFactory.fromResource(R.mipmap.car_online);
                                        OverlayOptions optionbmp = new MarkerOptions()
                                                .position(latLng)
                                                .rotate(BDUtils.carDirection(data))
                                                .icon(bmp);
                                        //增加到地图上
                                        Marker marker = (Marker) baiduMap.addOverlay(optionbmp);
                                        marker.setExtraInfo(extraInfo);
                                        isUserLocation = false;
                                        locationBtn.setImageResource(R.mipmap.locate_user);
                                        if (currentclickIndex == i) {
                                            InfoWindow mInfoWindow;
                                            mInfoWindow = new InfoWindow(markerView, latLng, BDUtils.getDistence(data));
                                            titleview.setText(data.id.toString());
                                            baiduMap.showInfoWindow(mInfoWindow);
                                        }

                                    }
                            }catch (Exception e) {
                            }
                        }

                    }
                }
                //设置点击事件
                baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                    //响应点击
                    @Override
                    public boolean onMarkerClick(final Marker marker) {
                        //获得标记到的点
                        Bundle extraInfo = marker.getExtraInfo();
                        int index = extraInfo.getInt("id");
                        equipmentDataModel mdata = backList.get(index);
                        currentClickModel = mdata;
                        currentclickIndex = index;
                        showCarAlert(true);
                        LatLng markerPosition = marker.getPosition();
                        InfoWindow mInfoWindow;
                        mInfoWindow = new InfoWindow(markerView, markerPosition, BDUtils.getDistence(mdata));
                        titleview.setText(mdata.id.toString());
                        //显示覆盖物
                        baiduMap.showInfoWindow(mInfoWindow);
                        return true;
                    }
                });

                //响应点击弹出框
                titleview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCarAlert(true);
                    }
                });
            }

        });

    }

    //取报警类型：值为1的键名，值为-1时为上线
    public static String getBaojingType(JSONObject jsonObject) {
        // Empty keys are skipped, and no match gives an empty string. For example, {"a":0,"b":1}
        // gives "b". When several keys match, the one the key iterator reaches first wins.
        Iterator iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next().toString();
            if (key == null || "".equals(key)) {
                continue;
            }
            try {
                if (jsonObject.get(key).toString().equals("1")) {
                    return key;
                }
                if (jsonObject.get(key).toString().equals("-1")) {
                    return "上线";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Returns true once and stores false, so later calls return false until zhuxiaoClick sets the
     * flag back to true on logout.
     */
    public boolean isFirstStart(Context context) {
        if (SpUtils.getBoolean(context, "FIRSTStart", true)) {
            SpUtils.putBoolean(context, "FIRSTStart", false);
            return true;
        }
        return false;
    }

    //跳转前台
    public static void onBackPressed(Activity act) {
        // Static helper that sends the given activity's user to the home screen without finishing
        // it. Any failure, even an Error, is caught and printed.
        try {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            act.startActivity(home);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    // vivo刘海屏幕适配代码
    // 是否有刘海屏
    public static final int NOTCH_IN_SCREEN_VOIO_MARK = 0x00000020;
    // 是否有圆角
    public static final int ROUNDED_IN_SCREEN_VOIO_MARK = 0x00000008;
    /**
     * Loads android.util.FtFeature by reflection and calls its static isFeatureSupport(int) with
     * the given flag. A missing class or method, or any other exception, gives false.
     */
    public static boolean isFeatureSupportInVIVO(final Context context, final int vivoIndex) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            final Class ftFeatureClass = classLoader.loadClass("android.util.FtFeature");
            final Method getFeatureMethod = ftFeatureClass
                    .getMethod("isFeatureSupport", int.class);
            // The class object is passed as receiver, which a static method ignores. The result
            // goes through its string form, so only a value that prints as "true"
            // (case-insensitively) counts.
            return Boolean.valueOf(getFeatureMethod.invoke(ftFeatureClass, vivoIndex)+"");
        } catch (final ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
            return false;
        } catch (final NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
            return false;
        } catch (final Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
            return false;
        }
    }

    private long exitTime = 0;
    /**
     * Back sends the user to the home screen and consumes the key, so this activity stays alive
     * with its map and devices. Every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键时回到桌面，不关闭页面
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return  true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private TextView nametv;
    /**
     * Saved session values read by checkLogin. username stays null until the first resume, and an
     * empty string marks a plate-number session.
     */
    private String username;
    private String password;
    private String carnum;


    /**
     * Drawer actions: password change, logout after confirmation, and about. The drawer closes
     * after any item, and returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.xiugaimima) {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, passwordActivity.class);
            startActivity(intent);
        } else if (id == R.id.tuichudenglu) {
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle("提示")
                    .setMessage("退出登录？")
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Logout removes the push alias, with the user id as sequence
                                    // number. It then asks the server to drop the push key, whose
                                    // callbacks run zhuxiaoClick and open the login screen.
                                    // Finally it sends type 3, so a successful reply closes the
                                    // stream.
                                    Long id = SpUtils.getLong(MainActivity.this, "id", 0L);
                                    JPushInterface.deleteAlias(MainActivity.this, id.intValue());
                                    delJPushRequest();
                                    registerLinkRequest("3",String.format("%d", nowzzId));
                                    isOpenBaojingMessage = false;
                                }
                            })
                    .create()
                    .show();

        } else if (id == R.id.guanyu) {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, guanyuActivity.class);
            startActivity(intent);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private boolean isWireless;

    /**
     * Every resume forwards to the MapView and calls checkLogin. checkLogin loads a session only
     * while nowzzId is 0, so returning from other screens does not reload devices.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        checkLogin();
    }

    /**
     * Starts a session when none is loaded. A non-empty saved user name means an account session:
     * role 5 or 7 shows the work-order panel and stops there. Any other account shows the default
     * panel and registers push with the server. An empty user name means a plate-number session
     * that loads the devices matching the saved plate.
     */
    private void checkLogin() {
        if (nowzzId == 0) {
            username = SpUtils.getString(MainActivity.this, "UserName");
            password = SpUtils.getString(MainActivity.this, "PassWord");
            carnum = SpUtils.getString(MainActivity.this, "plateNo");
            if (!"".equals(username)) {
                isaccountlogin = true;
                userProfileModel childprofileModel = (userProfileModel) SpUtils.getObject(MainActivity.this, "Profile");
                Boolean hasPermissonInstall = false;
                // The profile saved at login must exist and have roleIds, since both are
                // dereferenced. The scan stops at the first 5 or 7.
                for (int i = 0 ; i < childprofileModel.roleIds.size(); i++) {
                    Integer role = childprofileModel.roleIds.get(i);
                    if (role.intValue() == 5 || role.intValue() == 7) {
                        hasPermissonInstall = true;
                        break;
                    }
                }
                if (hasPermissonInstall) {
                    showGongDanMenuView();
                    // The organisation comes from the profile's department, so later refreshes and
                    // the live link use that id.
                    nowzzId = childprofileModel.dept.orgId.intValue();
                    if (SpUtils.getBoolean(MainActivity.this, "IsOpenBaojingMessage", true) == true) {
                        Long id = SpUtils.getLong(MainActivity.this, "id", 0L);
                        // Work-order accounts use the bare user id as alias. With alarm messages
                        // turned off, the alias is set and then removed straight away.
                        JPushInterface.setAlias(MainActivity.this, id.intValue(),id.toString());
                        isOpenBaojingMessage = true;
                    }else{
                        isOpenBaojingMessage = false;
                        Long id = SpUtils.getLong(MainActivity.this, "id", 0L);
                        JPushInterface.setAlias(MainActivity.this, id.intValue(),id.toString());
                        JPushInterface.deleteAlias(MainActivity.this, id.intValue());
                    }
                    return;
                }
                showAccountMenuViewOriginal();
                Long id = SpUtils.getLong(MainActivity.this, "id", 0L);
                nowzzId = childprofileModel.dept.orgId.intValue();
                nowzzName = childprofileModel.dept.org.name;
                if (SpUtils.getBoolean(MainActivity.this, "IsOpenBaojingMessage", true) == true) {
                    String deviceId = DeviceIdUtil.getDeviceId(getApplication());
                    String imei = deviceId.substring(0,31);
                    // Other accounts use the user id followed by the first 31 characters of the
                    // device id as alias. This is the same string setJPushRequest sends to the
                    // server.
                    JPushInterface.setAlias(MainActivity.this, id.intValue(),id.toString()+imei);
                    setJPushRequest();
                    isOpenBaojingMessage = true;
                }else{
                    isOpenBaojingMessage = false;
                }
            }else{
                gongdanLayout.setVisibility(View.GONE);
                isaccountlogin = false;
                // Plate-number session: hides the work-order area and queries devices by the saved
                // plate.
                getequipmentRequest();
            }
        }
    }

    /**
     * Alarm count shown beside the message icon and sent to MessagesAC. It is reset to 0 when the
     * messages screen opens and on logout.
     */
    private int baojingNum = 0;
    private void checkNotifaction() {
        boolean isNotificationEnabled = NotificationUtils.isNotificationEnabled(this);
        if(!isNotificationEnabled){
            ToastUtils.show("为获得更好的体验请打开消息通知权限");
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Forwarded so the MapView follows the activity lifecycle, as onResume and onDestroy also
        // do.
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A copy that closed itself in onCreate set up neither the map nor the receiver.
        if (mMapView == null) {
            return;
        }
        mMapView.onDestroy();
        unregisterReceiver(receiver);
        if (eventSource != null) {
            eventSource.close();
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent with action "messagesAction" opens the messages screen with the same extras
        // the message button sends, then resets the count and the badge.
        if (intent.getAction() != null && intent.getAction().equals("messagesAction")) {
            Intent messageIntent = new Intent(this, MessagesAC.class);
            messageIntent.putExtra("baojing",String.format("%d", baojingNum)+","+nowBaojingMessage);
            messageIntent.putExtra("orgId",nowzzId);
            baojingNum = 0;
            redNumTv.setVisibility(View.GONE);
            startActivity(messageIntent);
        }
    }

    private void checkNotifySetting() {

        if(NotificationManagerCompat.from(MainActivity.this).areNotificationsEnabled()){
            ToastUtils.show("通知权限打开");
        }else{
            ToastUtils.show("还没有开启通知权限，点击去开启");
        }

    }

    /**
     * Handles returns from the filter (1), search (2) and vehicle edit or bind (4) screens. Each
     * branch acts only on RESULT_OK and reads extras from the returned intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==1){
            if (resultCode==RESULT_OK) {
                List<equipmentDataModel> filterReturnData = (List<equipmentDataModel>) data.getSerializableExtra("filterBack");
                // Keeps the current organisation when the result carries no "orgId".
                nowzzId = data.getLongExtra("orgId",nowzzId);
                nowzzName = data.getStringExtra("orgName");
                // Merges the returned devices. Any backList entry whose id string matches a
                // returned one is removed, and backIndex steps back so the element shifting into
                // that slot is still checked. Returned devices with coordinates are then appended.
                // For example, [A, B, C] with returned [B, D] becomes [A, C], then [A, C, B, D]; a
                // returned device without coordinates ends up in neither place.
                for (int backIndex = 0; backIndex < backList.size(); backIndex++) {
                    equipmentDataModel bd = backList.get(backIndex);
                    for (int returnIndex = 0; returnIndex < filterReturnData.size(); returnIndex++) {
                        equipmentDataModel fd = filterReturnData.get(returnIndex);
                        if (bd.id.toString().equals(fd.id.toString())) {
                            backList.remove(backIndex);
                            backIndex--;
                            break;
                        }
                    }
                }
                for (int i = 0; i < filterReturnData.size(); i++) {
                    equipmentDataModel data2 = filterReturnData.get(i);
                    if (data2.deviceStat.coords == null) {
                        ToastUtils.show("地里位置无效");
                    }else {
                        backList.add(data2);
                    }}
                addpoint();
            }
        }else if (requestCode == 2) {
            if (resultCode==RESULT_OK) {
                String type = data.getStringExtra("type");
                // An organisation result sets the current organisation and opens the filter screen
                // for it. searchId must be a decimal string for Long.valueOf to parse.
                if (type.equals("zuzhi")) {
                    String id = data.getStringExtra("searchId");
                    String name = data.getStringExtra("searchName");
                    nowzzId = Long.valueOf(id);
                    nowzzName = name;
                    ToastUtils.show(name);
                    toFilterActivity();
                }
                else{
                    // A device result is merged the same way as the filter result. Each returned
                    // device also overwrites nowzzId, which ends at the last device's
                    // organisation.
                    List<equipmentDataModel> filterReturnData = (List<equipmentDataModel>) data.getSerializableExtra("homesearchBack");
                    for (int backIndex = 0; backIndex < backList.size(); backIndex++) {
                        equipmentDataModel bd = backList.get(backIndex);
                        for (int returnIndex = 0; returnIndex < filterReturnData.size(); returnIndex++) {
                            equipmentDataModel fd = filterReturnData.get(returnIndex);
                            if (bd.id.toString().equals(fd.id.toString())) {
                                backList.remove(backIndex);
                                backIndex--;
                                break;
                            }
                        }
                    }
                    for (int i = 0; i < filterReturnData.size(); i++) {
                        equipmentDataModel data2 = filterReturnData.get(i);
                        nowzzId = data2.orgId.intValue();
                        if (data2.deviceStat.coords == null) {
                            ToastUtils.show("地里位置无效");
                        }else {
                            backList.add(data2);
                        }
                    }
                    addpoint();
                }

            }
        }else if(requestCode == 4){
            if (resultCode==RESULT_OK) {

                // After a vehicle is created, bound or edited, this refresh gives the selected
                // device its new data.
                getAllequipmentRequest();

            }
        }
    }

    //地图部分
    public class MyLocationListener extends BDAbstractLocationListener {
        /**
         * Receives fixes from locationClient. It feeds the my-location layer, stores the position
         * in myPos and centres the map on it. It then stops the client, so each start uses one
         * fix.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //mapview 销毁后不在处理新接收的位置
            if (location == null || mMapView == null){
                return;
            }
            // Accuracy radius, heading and coordinates go into the my-location layer. The
            // coordinates are bd09ll, as configured in initLocationOption.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            myPos = new LatLng(location.getLatitude(),
                    location.getLongitude());
            setMapviewCenterMarker(myPos);
            //只定位一次
            locationClient.stop();
            double x = location.getLatitude();
            double y = location.getLongitude();
            myPos = new LatLng(x,y);
        }

    }

    /**
     * Creates and configures locationClient with its own MyLocationListener. It asks for bd09ll
     * coordinates, address, description and POI data, with GPS on, no altitude and no device
     * direction, and keeps the location service alive on stop. The client starts only when
     * username is not the empty string.
     */
    private void initLocationOption() {
        //定位服务的客户端
        locationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类实例并配置定位参数
        LocationClientOption locationOption = new LocationClientOption();
        MyLocationListener myLocationListener = new MyLocationListener();
        //注册监听函数
        locationClient.registerLocationListener(myLocationListener);
        //返回百度经纬度坐标
        locationOption.setCoorType("bd09ll");
        //需要地址信息
        locationOption.setIsNeedAddress(true);
        //需要地址描述
        locationOption.setIsNeedLocationDescribe(true);
        //不需要设备方向结果
        locationOption.setNeedDeviceDirect(false);
        locationOption.setLocationNotify(true);
        //stop时不杀死定位进程
        locationOption.setIgnoreKillProcess(true);
        locationOption.setIsNeedLocationDescribe(true);
        //需要POI结果
        locationOption.setIsNeedLocationPoiList(true);
        locationOption.SetIgnoreCacheException(false);
        //使用gps
        locationOption.setOpenGps(true);
        //不需要海拔高度信息
        locationOption.setIsNeedAltitude(false);
        locationOption.setLocationNotify(false);

        locationClient.setLocOption(locationOption);

        if (!"".equals(username)) {
            locationClient.start();
        }

    }

    /**
     * Animates the map centre to the given point without changing the zoom. The parameter shadows
     * the myPos field.
     */
    private void setMapviewCenterMarker(LatLng myPos) {
        mapStatusUpdate = MapStatusUpdateFactory.newLatLng(myPos);
        baiduMap.animateMapStatus(mapStatusUpdate);
    }


    /**
     * Copies assets/customConfigDir/<PATH> into the app's files directory, replacing any old copy.
     * It then passes the absolute path to MapView.setCustomMapStylePath. Both streams are closed
     * in finally, even when the copy fails.
     */
    private void setMapCustomFile(Context context, String PATH) {
        FileOutputStream out = null;
        InputStream inputStream = null;
        String moduleName = null;
        try {
            inputStream = context.getAssets()
                    .open("customConfigDir/" + PATH);
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);

            moduleName = context.getFilesDir().getAbsolutePath();
            File file = new File(moduleName + "/" + PATH);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            // 将自定义样式文件写入本地存储
            out = new FileOutputStream(file);
            out.write(b);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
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
        // 设置自定义样式文件的绝对路径
        MapView.setCustomMapStylePath(moduleName + "/" + PATH);
    }


    /**
     * Listens for the action strings "network error" and "permission check error" and shows a
     * toast for each; the second is reported as a key check failure.
     */
    private void registerSDKCheckReceiver() {
        // 注册广播监听 SDK 的 key 验证结果及网络错误
        IntentFilter filter = new IntentFilter();
        filter.addAction("network error");
        filter.addAction("permission check error");
         receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("network error".equals(action)) {
                    ToastUtils.show("网络错误");
                }else if ("permission check error".equals(action)) {
                    ToastUtils.show("key验证失败");
                }
            }
        };
        registerReceiver(receiver, filter);
    }

    //导航
    private void calRoutePlanNode(int coType) {


        if (!hasInitSuccess) {
            Toast.makeText(getApplicationContext(), "导航未成功初始化!", Toast.LENGTH_SHORT)
                    .show();
        }
        // The route runs from myPos to the selected device's second coords entry. coType is the
        // coordinate type of both nodes, and the normal plan type is used.
        coordsModel cm = currentClickModel.deviceStat.coords.get(1);
        Log.e("--",myPos.latitude+"/"+myPos.longitude);

        routePlanToNavi(
                new BNRoutePlanNode.Builder().latitude(myPos.latitude).longitude(myPos.longitude)
                        .coordinateType(coType).build(),
                new BNRoutePlanNode.Builder().latitude(cm.x.floatValue()).longitude(cm.y.floatValue())
                        .coordinateType(coType).build(),
                NORMAL);//常规路线规划

    }
    /**
     * The only plan type that routePlanToNavi maps to an activity, GuideActivity.
     */
    private static final int NORMAL = 0;//常规路线规划

    /**
     * Sends the two nodes to the route-plan manager with a handler on the main looper, so closing
     * the loading dialog and starting GuideActivity happen on the UI thread. On failure it closes
     * the dialog and shows a toast; the to-navi message closes it and opens guidance. Other
     * messages are ignored.
     */
    private void routePlanToNavi(BNRoutePlanNode sNode, BNRoutePlanNode eNode, final int type) {

        List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();

        list.add(sNode);
        list.add(eNode);
        BaiduNaviManagerFactory.getCommonSettingManager().setCarNum(this,"粤B66666");    //设置车牌号
        BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(
                list,
                1,
                null,
                new Handler(Looper.getMainLooper()){
                    @Override
                    public
                    void handleMessage(Message msg) {
                        switch (msg.what) {
                            case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_FAILED:
                                //算路失败
                                ld.close();
                                ToastUtils.show("路线加载失败，请稍后再试");
                                break;
                            case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_TO_NAVI:
                                //进入导航
                                ld.close();
                                Intent intent = null;
                                if (type == NORMAL) {
                                    intent = new Intent(MainActivity.this, GuideActivity.class);
                                }
                                startActivity(intent);
                                break;
                        }
                    }
                });

    }

    /**
     * Prepares the storage the navigation engine needs. It returns false when external storage is
     * not mounted or creating the app folder throws. It returns true when the folder already
     * exists or mkdir runs.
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

    /**
     * On API 23 and above, it requests missing permissions and returns; onRequestPermissionsResult
     * calls back here once they are granted. If the engine already reports itself initialised,
     * only hasInitSuccess is set. Otherwise init runs with the storage root and app folder, and
     * initSuccess sets the flag, starts TTS and turns on engine logging.
     */
    private void initNavi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasBasePhoneAuth()) {
                this.requestPermissions(authBaseArr, authBaseRequestCode);
                return;
            }
        }

        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
            hasInitSuccess = true;
            return;
        }

        // 导航初始化
        BaiduNaviManagerFactory.getBaiduNaviManager().init(this.getApplicationContext(),
                mSDCardPath, APP_FOLDER_NAME, new IBaiduNaviManager.INaviInitListener() {
                    @Override
                    public void onAuthResult(int status, String msg) {
                        // A non-zero status from the auth callback is shown together with the
                        // SDK's message.
                        if (0 != status) {
                            ToastUtils.show("校验失败,请联系客服" + msg);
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
                        hasInitSuccess = true;
                        // 初始化tts
                        initTTS();
                        BaiduNaviManagerFactory.getBaiduNaviManager().enableOutLog(true);
                    }

                    @Override
                    public void initFailed(int errCode) {
                        Toast.makeText(getApplicationContext(), "百度导航引擎初始化失败 " + errCode, Toast.LENGTH_SHORT)
                                .show();
                    }
                });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // initNavi returned to ask for these; once they are granted it runs again.
        if (requestCode == authBaseRequestCode && hasBasePhoneAuth()) {
            initNavi();
        }
    }
    /**
     * Returns the external storage root path, or null when the state is not MEDIA_MOUNTED; the
     * comparison ignores case.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }
    /**
     * True only when every permission in authBaseArr is granted to this package; the first missing
     * one returns false.
     */
    private boolean hasBasePhoneAuth() {
        PackageManager pm = this.getPackageManager();
        for (String auth : authBaseArr) {
            if (pm.checkPermission(auth, this.getPackageName()) != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    // 初始化tts
    private void initTTS() {
        // Runs from initSuccess, so TTS uses the same storage root and folder as the navigation
        // engine.
        BaiduNaviManagerFactory.getTTSManager().initTTS(this, mSDCardPath, APP_FOLDER_NAME,
                "YOUR_TTS_APP_ID");
    }

}
