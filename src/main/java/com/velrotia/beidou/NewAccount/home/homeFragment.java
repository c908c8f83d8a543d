/*
 * Shows the devices of one organization on a Baidu map tab and in a filterable list tab, with an
 * organization picker, a slider of plotted devices and a detail card for one device. onCreateView
 * builds every view, then getZuzhiRequest loads the organization tree and, whether or not data
 * came back, calls getequipmentRequest to fill the list for nowzzId. Devices ticked in the list go
 * into selectedList; the confirm button copies them into backList, or search results are merged
 * into it, and addpoint draws them, opens the server-sent event stream and shows the card. Stream
 * messages patch the models held in backList and call updateUI on the UI thread to redraw. Each
 * marker carries its backList index, so a click sets currentClickModel and currentclickIndex,
 * which the card, its action buttons and route planning then read.
 */
package com.velrotia.beidou.NewAccount.home;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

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
import com.velrotia.beidou.Fliter.search.zuzhitree.HRzuzhiTreeAdapter;
import com.velrotia.beidou.Fliter.search.zuzhitree.Node;
import com.velrotia.beidou.Fliter.search.zuzhitree.TreeItemBean;
import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.Interface.NetworkHelper;
import com.velrotia.beidou.Net.Bean.BaojingMessageBean;
import com.velrotia.beidou.Net.Bean.Filter.equipmentDataModel;
import com.velrotia.beidou.Net.Bean.Filter.equipmentModel;
import com.velrotia.beidou.Net.Bean.Filter.gropDataModel;
import com.velrotia.beidou.Net.Bean.Filter.zuzhiModel;
import com.velrotia.beidou.Net.Bean.Login.LoginModel;
import com.velrotia.beidou.Net.Bean.Login.userProfileModel;
import com.velrotia.beidou.Net.Bean.Me.editpassModel;
import com.velrotia.beidou.Net.Bean.coordsModel;
import com.velrotia.beidou.Net.Bean.orgModel;
import com.velrotia.beidou.Net.Bean.versionModel;
import com.velrotia.beidou.Net.SharedPreferencesUtils;
import com.velrotia.beidou.NewAccount.other.BaseBottomView;
import com.velrotia.beidou.R;
import com.velrotia.beidou.Search.HomeSearchAC;
import com.velrotia.beidou.carAlertView.GuideActivity;
import com.velrotia.beidou.carAlertView.bindNowCarAC;
import com.velrotia.beidou.carAlertView.carChekuangAC;
import com.velrotia.beidou.carAlertView.carEditInfoAC;
import com.velrotia.beidou.carAlertView.carWeizhiActivity;
import com.velrotia.beidou.carAlertView.carZhilingAC;
import com.velrotia.beidou.carAlertView.carguijiNewAC;
import com.velrotia.beidou.carAlertView.jiejingActivity;
import com.velrotia.beidou.carAlertView.youdianQieduanView;
import com.velrotia.beidou.mapApplication;
import com.velrotia.beidou.untils.BDUtils;
import com.velrotia.beidou.untils.DeviceIdUtil;
import com.velrotia.beidou.untils.LoadingUtils;
import com.velrotia.beidou.untils.ScreenUtil;
import com.velrotia.beidou.untils.SpUtils;
import com.velrotia.beidou.untils.UpdateVersionUtil;
import com.codingending.popuplayout.PopupLayout;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.star_zero.sse.EventHandler;
import com.star_zero.sse.EventSource;
import com.star_zero.sse.MessageEvent;
import com.yechaoa.yutils.YUtils;
import com.yinglan.scrolllayout.ScrollLayout;

import java.io.File;
import java.lang.reflect.Type;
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
 * Owns the map, location client, navigation setup and event stream for its screen; onDestroy
 * closes the stream, while the broadcast receiver and the location client are left as set up in
 * initBaiduMapView.
 */
public class homeFragment extends Fragment {

    public static homeFragment newInstance(String param1, String param2) {
        homeFragment fragment = new homeFragment();
        return fragment;
    }

    /**
     * Marker pop-up layout, inflated once in initBaiduMapView; titleview and plateNoView live
     * inside it, and every InfoWindow built in this class reuses this same view, so showing one
     * window rewrites the text of the one shown before.
     */
    private View view;

    /**
     * 0 means the normal map type and 1 the satellite type; weixingBtn flips it on each tap and
     * swaps its icon to match.
     */
    private int wxFlag = 0;
    /**
     * 0 means traffic is off and 1 on; lukuangBtn flips it on each tap.
     */
    private int lkFlag = 0;
    private int rlFlag = 0;

    private ImageButton weixingBtn,lukuangBtn,locationBtn;
    private CardView locationCardview;
    private CardView baiducutonmView,surebgview;

    // 地图相关配置
    private MapView mMapView = null;
    /**
     * Map controller taken from mMapView in initBaiduMapView; every marker, info window and camera
     * move in this class goes through it.
     */
    private BaiduMap baiduMap;
    /**
     * Created in initLocationOption and stopped by the listener after the first fix it delivers.
     */
    private LocationClient locationClient;
    /**
     * Fallback centre before any location fix. MyLocationListener replaces it with the device
     * position, and it is then the recentre target of the locate button and the start node of
     * every route plan.
     */
    protected LatLng myPos = new LatLng(36.0730070000, 120.3891040000);
    /**
     * Zoom applied once at start-up; addpoint and selectPoint zoom to 13 instead, and updateUI
     * leaves the zoom as it is.
     */
    private int bmplevel = 16;
    private MapStatusUpdate mapStatusUpdate;
    /**
     * Folder created by initDirs under the external storage root and passed to both the navigation
     * init and the TTS init.
     */
    private static final String APP_FOLDER_NAME = "com.bedidou009.beidou";
    /**
     * Set by initDirs; null when external storage is not mounted, in which case initDirs fails and
     * initNavi is never called.
     */
    private String mSDCardPath = null;
    /**
     * Becomes true when the navigation manager reports it is already initialised or when
     * initSuccess is called; calRoutePlanNode checks it before planning.
     */
    private boolean hasInitSuccess = false;
    /**
     * Both permissions must be granted for hasBasePhoneAuth to pass; on Android M and later a
     * missing one makes initNavi request them and return without initialising navigation.
     */
    private static final String[] authBaseArr = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Request code passed with authBaseArr to requestPermissions in initNavi.
     */
    private static final int authBaseRequestCode = 1;
    /**
     * Receiver for the two SDK check actions; registered on the host activity by
     * registerSDKCheckReceiver.
     */
    private BroadcastReceiver receiver;
    private TextView titleview, plateNoView;
    // tab 相关配置
    private String[] mTitles = {"地图","列表"};
    private int[] mIconUnselectIds = {R.mipmap.tab_home, R.mipmap.tab_home };
    private int[] mIconSelectIds = {R.mipmap.tab_home, R.mipmap.tab_home };
    /**
     * Filled in onCreateView with one entry per title, so tab position 0 is the map and 1 the
     * list, matching the two branches of setSelectView.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Container of the filter buttons, confirm button and device list, shown only on the list tab.
     */
    private LinearLayout listView;
    private CommonTabLayout mTabLayout_4;
    /**
     * Device list; its adapter is swapped between myHomeListAdapter and mykucunAdapter by
     * getequipmentRequest depending on newindex.
     */
    private RecyclerView listRecyclerView;
    private HRzuzhiTreeAdapter zuzhiAdapter;
    private homeListAdapter myHomeListAdapter;

    private homeKucunAdapter mykucunAdapter;
    /**
     * Rows of the list tab, shared by both list adapters. Being static, one list exists per
     * process; onCreateView assigns a fresh one before initListViews builds the adapters, and
     * every request after that clears and refills this same object so the adapters keep seeing it.
     */
    private static ArrayList<equipmentDataModel> equipmentList ;
    /**
     * Filter chosen by the four buttons and read in getequipmentRequest: 0 keeps every linked
     * device, 1 keeps reporting devices, 2 keeps the others, and 3 sends linked=false and uses
     * mykucunAdapter.
     */
    int newindex = 0;
    private EditText et_filter;
    private Button sureBtn;
    private Button allBtn,zhengchangBtn,yichangBtn,kucunBtn;

    private LinearLayout slidertopView;
    private TextView sliderNumTV;

    private selectEqAdapter selectSliderAdapter;
    private ScrollLayout mScrollLayout;
    private CardView cleanCardView;
    /**
     * Devices drawn on the map and listed in the slider. Marker bundles store an index into this
     * list, so markers must be redrawn whenever its order or length changes.
     */
    private ArrayList<equipmentDataModel> backList = new ArrayList<>();
    /**
     * Devices ticked in the list; matched by id when toggled, cleared by every getequipmentRequest
     * and copied into backList by the confirm button.
     */
    private ArrayList<equipmentDataModel> selectedList = new ArrayList<>();
    /**
     * Device shown in the detail card. Set by addpoint, selectPoint, marker clicks and
     * getAllequipmentRequest; every card button reads it at click time.
     */
    public equipmentDataModel currentClickModel;
    /**
     * backList index of the carded device; updateUI opens the info window and recentres only for
     * this index.
     */
    private int currentclickIndex = 0 ;
    /**
     * Which target the locate button moves to next when devices are plotted: true means the last
     * plotted device, false the user position.
     */
    private boolean isUserLocation = true;
    /**
     * Set when the slider list at rest can still scroll down; while true, reaching scroll progress
     * 0 disables dragging of the sheet. Reset whenever backList is rebuilt.
     */
    private boolean SliderRecyIsScrolled = false;
    /**
     * Wireless flag of a drawn device; each draw loop overwrites it per device.
     */
    private boolean isWireless;

    private CardView carinfoCardView;
    private ImageView cardIconStateImg,cardCopyImg,simCopyImg;
    private TextView cardEqIdTV,cardStateTV,cardStateInfotv;
    private CardView cardStateBgView,cardDianliangView;
    private TextView cardAddrTv,carSimNoTV,carShangbaoTimeTv,cardDingweiTimeTv,cardDingweiTypeTv,cardDiangliangTv,cardDangriLichengTv,cardZongLichengTv,cardCarnumtv,cardCarConsumertv;
    private LinearLayout cardGuijiView,cardEditView,cardZhuizongView,cardMoreView;
    private CardView cardDangriLichengView,cardZongLichengView;

    /**
     * Remembers that the card was open so setSelectView can show it again when the user returns to
     * the map tab.
     */
    private boolean isShowCarInfoview = false;
    /**
     * Keeps the sheet background fully transparent at every progress and controls when the top
     * strip, whose click calls setToOpen, takes taps.
     */
    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {
        @Override
        public void onScrollProgressChanged(float currentProgress) {
            // 在ProgressChanged中对各个View做相应变换
            // 调整详情页透明度 禁止滑动事件分发

            if (currentProgress == 0){//处于隐藏侧
                // Only disables dragging when the slider list has been flagged scrollable, so the
                // gesture goes to the list rather than the sheet.
                if (SliderRecyIsScrolled){
                    mScrollLayout.setDraggable(false);
                }
                // At progress 0 and 1 the strip ignores taps; only progress -1 makes it clickable
                // below.
                slidertopView.setClickable(false);
            }
            if (currentProgress == 1){
                slidertopView.setClickable(false);
            }
            if (currentProgress == -1){
                slidertopView.setClickable(true);
            }
            if (currentProgress >= 0) {
                float alpha = 255 * currentProgress;
                if (currentProgress > 1) {
                    alpha = 255;
                }
                // The alpha computed above is not applied; the background alpha is forced to 0 at
                // every non-negative progress.
                mScrollLayout.getBackground().setAlpha(0);
            }
        }

        @Override
        public void onScrollFinished(ScrollLayout.Status currentStatus) {
            // Each final state is only logged; no view changes here.
            if (currentStatus.equals(ScrollLayout.Status.EXIT)) {
                System.out.println("exit");

            }
            if (currentStatus.equals(ScrollLayout.Status.OPENED)) {
                System.out.println("OPEN");
            }
            if (currentStatus.equals(ScrollLayout.Status.CLOSED)) {
                System.out.println("CLOSE");
            }
        }
        @Override
        public void onChildScroll(int top) {

        }
    };
    /**
     * Handles the action sheet that cardEditView shows for a device without an observed object.
     * Position 0 opens the edit screen and any other position opens the bind screen; both use
     * request code 4, which onActivityResult does not act on.
     */
    private UIActionSheetDialog.OnItemClickListener mOnItemClickListener = new UIActionSheetDialog.OnItemClickListener() {
        @Override
        public void onClick(BasisDialog dialog, View v, int position) {

            if (position == 0 ){
                Intent intent = new Intent();
                // Both ids are sent as 0 because this path runs only when
                // currentClickModel.observeObj is null, so there is no vehicle or group to pass.
                intent.putExtra("observeObjId",0);
                intent.putExtra("observeGrpId",0);
                intent.putExtra("deviceid",currentClickModel.id);
                intent.setClass(getContext(),carEditInfoAC.class);
                startActivityForResult(intent,4);
             }else {
                Intent intent = new Intent();
                intent.setClass(getContext(), bindNowCarAC.class);
                // The bind screen gets the organization currently picked in the tree as a long
                // extra.
                intent.putExtra("orgId",nowzzId);
                intent.putExtra("deviceid",currentClickModel.id);
                startActivityForResult(intent,4);
            }
        }
    };


    /**
     * Tree list inside the bottomView pop-up, found at start-up and given a new adapter by
     * initAdapter.
     */
    ListView mLstTreeView;
    /**
     * Nodes for the tree adapter, rebuilt from treeItemBeanList for the full tree or from the
     * search result list when a keyword is typed.
     */
    protected ArrayList<Node> mTreeData; //数据源
    /**
     * Flat organization list appended by getZuzhiRequest; the keyword search, getChildList and
     * ifChilds all read it.
     */
    private List<orgModel> zuzhiList = new ArrayList<>();
    /**
     * Beans for the unfiltered tree, kept so an empty search can restore the full tree without
     * another request.
     */
    private List<TreeItemBean> treeItemBeanList = new ArrayList<>();
    private TextView orgTv;
    /**
     * Organization used by every device request and by registerLinkRequest. Starts as the user's
     * own organization, then changes on a tree pick or to the orgId of the last device returned by
     * search.
     */
    public long nowzzId;
    /**
     * Text shown in orgTv; a tree pick sets it to the name without the car-count suffix.
     */
    public String nowzzName;
    /**
     * Replaced with an empty list in onCreateView.
     */
    private ArrayList<gropDataModel> GroupList;
    /**
     * True while the tree shows keyword results; initAdapter passes a different fourth argument to
     * the tree adapter in that case.
     */
    private boolean isearch ;
    /**
     * Pop-up that hosts the organization tree and its filter field; shown by tapping orgView and
     * dismissed after a tree pick.
     */
    private BaseBottomView bottomView;
    /**
     * At most one stream is held here; connectLongLink closes the previous one before replacing
     * it.
     */
    private EventSource eventSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The live stream ends with the screen that shows it.
        if (eventSource != null) {
            eventSource.close();
        }
    }

    /**
     * Order matters: the profile is read before the label is set, equipmentList is reassigned
     * before initListViews hands it to the adapters, the map is set up before the tabs because
     * setSelectView touches mMapView, and the network loads run last because their callbacks touch
     * views built above.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager attaches the returned view.
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        // On first launch the alarm push question is shown 3000 ms after the view is built. Later
        // launches re-register with the push service only if the user earlier accepted, otherwise
        // store false again.
        if (SpUtils.getBoolean(getContext(), "isFirstAskOpenJpush", true)){
            // The Handler binds to the looper of the calling thread, here the main thread, so the
            // pop-up is built there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new XPopup.Builder(getContext())
                            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                            .asConfirm("开启报警推送？", "可到 我的-系统设置-报警设置 中设置",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            // Accepting registers for push; IsOpenBaojingMessage
                                            // is set true only later, when the server reports
                                            // success.
                                            setJPushRequest();
                                            SpUtils.putBoolean(getContext(),"isFirstAskOpenJpush",false);
                                        }
                                    }, new OnCancelListener(){
                                        @Override
                                        public void onCancel() {
                                            // Declining stores the off state and the asked flag,
                                            // so the question is not shown again.
                                            SpUtils.putBoolean(getContext(),"IsOpenBaojingMessage",false);
                                            SpUtils.putBoolean(getContext(),"isFirstAskOpenJpush",false);
                                        }
                                    })
                            .show();
                }
            },3000);
        }else {
            if (SpUtils.getBoolean(getContext(),"IsOpenBaojingMessage",false)){
                setJPushRequest();
            }else {
                // Writes the same false value back, leaving push off.
                SpUtils.putBoolean(getContext(),"IsOpenBaojingMessage",false);
            }
        }
        // Kept for request callbacks, which pass it to getequipmentRequest.
        myRootView = root;
        GroupList = new ArrayList<>();
        equipmentList = new ArrayList<>();
        // The profile saved at login is cast back from SpUtils; its dept gives the starting
        // organization and its name.
        userProfileModel myProfile = (userProfileModel)(SpUtils.getObject(getContext(), "Profile"));
        // The org id goes through intValue before being widened to the long field.
        nowzzId = myProfile.dept.orgId.intValue();
        nowzzName = myProfile.dept.org.name;
        orgTv = root.findViewById(R.id.orgTv);
        ConstraintLayout searchLayout = root.findViewById(R.id.searchLayout);
        // Opens the search screen with request code 2, whose result onActivityResult merges into
        // backList.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), HomeSearchAC.class);
                startActivityForResult(intent,2);
            }
        });
        LinearLayout orgView = root.findViewById(R.id.orgView);
        // One pop-up instance is reused; its tree view and filter field are looked up further
        // down.
        bottomView = new BaseBottomView(getContext(), R.layout.org_popview);
        orgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Allows closing by tapping outside before each show.
                bottomView.setCancelable(true);//是否点外部消失

                bottomView.show();//显示
            }
        });
        orgTv.setText(nowzzName);
        initBaiduMapView(root);
        LinearLayout navLayout = root.findViewById(R.id.navView);
        // One entry per title, using the same icon for selected and unselected states.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        mTabLayout_4 = root.findViewById(R.id.tl_4);
        mTabLayout_4.setTabData(mTabEntities);
        mTabLayout_4.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
               // Reselecting the current tab does nothing, since onTabReselect is empty.
               setSelectView(position);
            }
            @Override
            public void onTabReselect(int position) {
            }
        });
        initListViews(root);
        // Makes the first load, started by getZuzhiRequest, use filter 0.
        newindex= 0;
        slidertopView = root.findViewById(R.id.slide_topview);
        slidertopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the strip above the slider list opens the sheet.
                mScrollLayout.setToOpen();
            }
        });
        sliderNumTV = root.findViewById(R.id.checkListNumTv);
        mScrollLayout = root.findViewById(R.id.scroll_down_layout);
        // Worked example: with an action bar of 168 px, minOffset is 168 / 2 + 50 = 134 and the
        // collapsed offset passed below is 402 px.
        int actionMenuHeight = ImmersionBar.getActionBarHeight(getActivity());
        int minOffset =(actionMenuHeight /2 )+50;
        mScrollLayout.setMinOffset( minOffset*3);//收拢时距离顶部高度
        // Open and exit offsets are given in dp and converted to pixels for the current screen.
        mScrollLayout.setMaxOffset(ScreenUtil.dip2px(getActivity(),345));//滑动到顶部距离顶部高度
        mScrollLayout.setExitOffset(ScreenUtil.dip2px(getActivity(),180));//滑动到最底部高度
        // With exit supported, setToExit in the clear-map handler can slide the sheet fully away.
        mScrollLayout.setIsSupportExit(true);
        mScrollLayout.setAllowHorizontalScroll(true);
        mScrollLayout.setOnScrollChangedListener(mOnScrollChangedListener);
        // The sheet starts open with a transparent background, before any device is plotted.
        mScrollLayout.setToOpen();
        mScrollLayout.getBackground().setAlpha(0);

        //recyclerview
        RecyclerView eqListRecy = root.findViewById(R.id.eqListRecy);
        // Slider list of the plotted devices.
        eqListRecy.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter holds backList itself, so code that changes backList only has to call
        // notifyDataSetChanged. A click passes the device id as a string to selectPoint.
        selectSliderAdapter = new selectEqAdapter(getContext(), backList, new selectEqAdapter.carinfoSliderClickListener() {
            @Override
            public void clickListener(String carNo) {
                selectPoint(carNo);
            }
        });
        eqListRecy.setAdapter(selectSliderAdapter);

        // Scroll state decides whether the sheet or the list receives drags.
        eqListRecy.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // At rest, the sheet can be dragged only while the
                // list can still scroll down. Once the list can scroll up, dragging is blocked so
                // list scrolls are not taken by the sheet.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    // A list that can still scroll down at rest gives drags back to the sheet and
                    // sets the flag the progress listener reads.
                    if (recyclerView.canScrollVertically(1)){
                        mScrollLayout.setDraggable(true);
                        SliderRecyIsScrolled = true;
                    }
                    // Checked after the first test, so a list that can scroll both ways ends with
                    // dragging disabled.
                    if (recyclerView.canScrollVertically(-1)){
                        mScrollLayout.setDraggable(false);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager)eqListRecy.getLayoutManager();
               int i = layoutManager.findFirstVisibleItemPosition();
            }
        });

        // Card views are bound before any device is plotted; the card starts hidden.
        initCardInfoView(root);

        // The tree starts unfiltered.
        isearch = false;
        // Both views are looked up in the pop-up, not in the fragment layout.
        mLstTreeView = bottomView.findViewById(R.id.lstTreeView);
        et_filter = bottomView.findViewById(R.id.et_filter);
        // Runs the organization search when the keyboard's search action is pressed. An empty
        // keyword restores the full tree; otherwise each organization whose name contains the
        // keyword is kept together with all its ancestors and all its descendants, each id once.
        // Example: with A (1, no parent), B (2, parent 1) and C (3, parent 2), the keyword
        // matching only B gives B, then A as ancestor, then C as descendant.
        et_filter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false so the field handles them normally.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        YUtils.closeSoftKeyboard();
                        // The keyword is trimmed, so leading or trailing spaces do not affect
                        // matching.
                        String mkeyword = et_filter.getText().toString().trim();
                        // A blank keyword rebuilds the nodes from the saved full list and clears
                        // the search flag.
                        if (et_filter.getText().toString().trim().equals("")){
                            mTreeData = getNodelis(treeItemBeanList);
                            initAdapter();
                            isearch = false;
                        }else {
                            // Set before initAdapter runs so the adapter is built for search
                            // results.
                            isearch = true;
                            // Result beans in insertion order: a match, then its missing ancestors
                            // nearest first, then its missing descendants.
                            List<TreeItemBean> newBeanList = new ArrayList<>();
                            newBeanList.clear();
                            // Every organization is tested, so several matches can each bring in
                            // their own ancestors and descendants.
                            for (int i = 0; i <zuzhiList.size() ; i++) {
                                orgModel mmzuzhi = zuzhiList.get(i);
                                // Case-sensitive substring match on the plain name, before any
                                // car-count suffix is added.
                                if (mmzuzhi.name.contains(mkeyword)){
                                    TreeItemBean bean = new TreeItemBean();
                                    // An organization without a parent gets pid "0", the same root
                                    // marker getZuzhiRequest uses.
                                    if (mmzuzhi.prntId == null){
                                        bean.setPid("0");
                                    }else {
                                        bean.setPid(mmzuzhi.prntId.toString());
                                    }
                                    // Ids are stored as strings; every duplicate check below
                                    // compares these strings.
                                    bean.setId(mmzuzhi.orgId.toString());
                                    // A non-zero car count is appended to the label; null or 0
                                    // leaves the plain name.
                                    if (mmzuzhi.cnts.carnum != null){
                                        if (mmzuzhi.cnts.carnum == 0 ){
                                            bean.setName(mmzuzhi.name);
                                        }else {
                                            bean.setName(mmzuzhi.name + " (本级车辆: "+ mmzuzhi.cnts.carnum.toString() +")");
                                        }
                                    }else {
                                        bean.setName(mmzuzhi.name);
                                    }
                                    // A match already added as another match's ancestor or
                                    // descendant is not added again.
                                    Boolean matched = false;
                                    // Linear scan over the results so far; a match already present
                                    // is skipped but its ancestors and descendants are still
                                    // processed.
                                    for (int l = 0; l < newBeanList.size() ; l++) {
                                        if (newBeanList.get(l).getId().equals(bean.getId())){
                                            matched = true;
                                            break;
                                        }
                                    }
                                    // The match is added before its ancestors, so a parent can
                                    // appear after its child in the list.
                                    if (!matched){
                                        newBeanList.add(bean);
                                    }
                                    /*
                                     * 向上补全父级
                                     * */
                                    if (mmzuzhi.prntId != null){
                                        // Walks up one parent at a time; parentId always holds the
                                        // id being looked for.
                                        Integer parentId = mmzuzhi.prntId;
                                        // Scans the whole list for the current parent id; a parent
                                        // id not found ends the walk when j reaches the end.
                                        for (int j = 0; j < zuzhiList.size(); j++) {
                                            Boolean ishave = false;
                                            orgModel mm = zuzhiList.get(j);
                                            // Ids are compared as int values, not as Integer
                                            // references.
                                            if (mm.orgId.intValue() == parentId.intValue()){
                                                for (int l = 0; l < newBeanList.size() ; l++) {
                                                    if (newBeanList.get(l).getId().equals(mm.orgId.toString())){
                                                        ishave = true;
                                                        break;
                                                    }
                                                }
                                                // An ancestor already present is not added again,
                                                // but the walk still continues above it.
                                                if (!ishave){
                                                    TreeItemBean childbean = new TreeItemBean();
                                                    if (mm.prntId == null){
                                                        childbean.setPid("0");
                                                    }else {
                                                        childbean.setPid(mm.prntId.toString());
                                                    }
                                                    childbean.setId(mm.orgId.toString());
                                                    if (mm.cnts.carnum != null){
                                                        if (mm.cnts.carnum == 0 ){
                                                            childbean.setName(mm.name);
                                                        }else {
                                                            childbean.setName(mm.name + " (本级车辆: "+ mm.cnts.carnum.toString() +")");
                                                        }
                                                    }else {
                                                        childbean.setName(mm.name);
                                                    }
                                                    newBeanList.add(childbean);
                                                }
                                                // A parent with no prntId is the top of the chain,
                                                // so the walk stops.
                                                if (mm.prntId == null){
                                                    break;
                                                }
                                                // The next id looked for is the parent of the
                                                // organization just found, and the scan restarts
                                                // from index 0 on the next iteration.
                                                parentId = mm.prntId;
                                                // 从头查找上一级
                                                j = -1;
                                            }
                                        }
                                    }

                                    /*
                                     * 匹配子
                                     * */
                                    Boolean b = ifChilds(zuzhiList,mmzuzhi.orgId);
                                    // Descendants are collected only when at least one
                                    // organization lists this one as its parent.
                                    if (b){
                                        List<orgModel> orglist = new ArrayList<>();
                                        // getChildList fills the fresh list depth first with every
                                        // descendant of the match.
                                        List<orgModel> curl = getChildList(zuzhiList,mmzuzhi.orgId, orglist);
                                        // Each descendant is checked against the results so far
                                        // and added once.
                                        for (int j = 0; j < curl.size(); j++) {
                                            Boolean ishave = false;
                                            orgModel mm = curl.get(j);
                                            for (int l = 0; l < newBeanList.size() ; l++) {
                                                if (newBeanList.get(l).getId().equals(mm.orgId.toString())){
                                                    ishave = true;
                                                    break;
                                                }
                                            }
                                            if (!ishave){
                                                TreeItemBean childbean = new TreeItemBean();
                                                // Every organization returned by getChildList has a
                                                // non-null prntId, since it was matched by that id,
                                                // so toString is reached without a null.
                                                childbean.setPid(mm.prntId.toString());
                                                childbean.setId(mm.orgId.toString());
                                                if (mm.cnts.carnum != null){
                                                    if (mm.cnts.carnum == 0 ){
                                                        childbean.setName(mm.name);
                                                    }else {
                                                        childbean.setName(mm.name + " (本级车辆: "+ mm.cnts.carnum.toString() +")");
                                                    }
                                                }else {
                                                    childbean.setName(mm.name);
                                                }
                                                newBeanList.add(childbean);
                                            }
                                        }
                                    }
                                }
                            }
                            // mTreeData is first assigned when the organisation request
                            // succeeds with data; before that there is nothing to clear.
                            if (mTreeData != null) {
                                mTreeData.clear();
                            }
                            // Nodes are built from the search results and the adapter is rebuilt
                            // with the search flag set.
                            mTreeData = getNodelis(newBeanList);
                            initAdapter();
                        }
                    // Returning true consumes the search action.
                    return true;
                }
                return false;
            }
        });
        /*
         * 基础数据初始化
         * */
        getZuzhiRequest();
        // The version check runs in parallel with the organization load.
        getVersionRequest();

        // The request callbacks above update views of this root after it is returned.
        return root;
    }

    /**
     * Binds the device card. All its buttons read currentClickModel when tapped, so they act on
     * whichever device the card shows at that moment.
     */
    private void initCardInfoView(View root) {
        carinfoCardView =root.findViewById(R.id.carinfoCardView);
        // Hidden until showCarInfoView runs.
        carinfoCardView.setVisibility(View.GONE);
        ImageView carrefreshImgv = root.findViewById(R.id.refresh_btn);
        ImageView carMinImgv = root.findViewById(R.id.mini_btn);
        // Minimise hides the card and brings the slider back if devices are plotted.
        carMinImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideCarInfoView();
            }
        });

        cardIconStateImg = root.findViewById(R.id.hs_iconImgV);
        cardEqIdTV = root.findViewById(R.id.eqnumtv);
        cardCopyImg = root.findViewById(R.id.copyImg);
        cardStateTV = root.findViewById(R.id.hs_stateTV);
        cardStateBgView = root.findViewById(R.id.info_stateBgview);
        cardStateInfotv = root.findViewById(R.id.info_stateTextTV);
        cardAddrTv = root.findViewById(R.id.addrtv);
        carSimNoTV = root.findViewById(R.id.simnumberTv);
        simCopyImg = root.findViewById(R.id.simcopyImg);
        carShangbaoTimeTv = root.findViewById(R.id.shangbaoTimeTv);
        cardDingweiTimeTv = root.findViewById(R.id.dingweiTimeTv);
        cardDingweiTypeTv = root.findViewById(R.id.dingweiTypeTv);
        cardDianliangView = root.findViewById(R.id.dianliangView);
        cardDiangliangTv = root.findViewById(R.id.diangliangTv);
        cardDangriLichengView = root.findViewById(R.id.dangriLichengView);
        cardDangriLichengTv = root.findViewById(R.id.dangriLichengTv);
        cardZongLichengView = root.findViewById(R.id.zongLichengView);
        cardZongLichengTv = root.findViewById(R.id.zongLichengTv);
        cardCarnumtv =root.findViewById(R.id.carnumtv);
        cardCarConsumertv =root.findViewById(R.id.carConsumertv);
        // layout
        cardGuijiView =root.findViewById(R.id.guijiView);
        cardEditView = root.findViewById(R.id.editView);
        cardZhuizongView =root.findViewById(R.id.zhuizongView);
        cardMoreView = root.findViewById(R.id.moreView);
        ImageView copyImg = root.findViewById(R.id.copyImg);
        copyImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the device id to the clipboard as text.
                YUtils.copyToClipboard(  currentClickModel.id.toString());
                ToastUtils.show("复制成功");
            }
        });
        simCopyImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the SIM number to the clipboard.
                YUtils.copyToClipboard(  currentClickModel.simNo.toString());
                ToastUtils.show("复制成功");
            }
        });
        // Refresh reloads the organization's linked devices and replaces only the carded device's
        // data.
        carrefreshImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAllequipmentRequest();
            }
        });
        /*
        轨迹
         */
        cardGuijiView.setOnClickListener(new View.OnClickListener() {
            // The track screen gets the status record's deviceId, the device id as title and the
            // wireless flag.
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The id taken from deviceStat, not the device model's own id, is sent here, as in
                // the location and command screens.
                intent.putExtra("deviceId",currentClickModel.deviceStat.deviceId);
                intent.putExtra("title",currentClickModel.id.toString());
                intent.putExtra("iswireless",currentClickModel.deviceTypeAlias.deviceType.wireless);
                intent.setClass(getContext(), carguijiNewAC.class);
                startActivity(intent);
            }
        });
        /*
        编辑
         */
        cardEditView.setOnClickListener(new View.OnClickListener() {
            // Editing goes straight to the edit screen when the device has a vehicle; without one,
            // an action sheet lets the user pick between the two screens handled by
            // mOnItemClickListener.
            @Override
            public void onClick(View view) {
                // observeObj null means no vehicle is attached to this device.
                if (currentClickModel.observeObj == null){
                    UIActionSheetDialog.ListSheetBuilder builder = (UIActionSheetDialog.ListSheetBuilder) new UIActionSheetDialog.ListSheetBuilder(getContext())
                            .addItems(R.array.newcar_array) //新增条目
                            .setTitle("请选择一个操作")    //标题
                            .setCancel(R.string.cancel)  //取消文本ID
                            .setItemsMinHeight(100);     //条目最小高度
                    builder.setCancelMarginTop(ScreenUtil.dip2px(getContext(), 8)); //设置取消条目按钮的顶部边距
                    builder.setCancelTextColorResource(R.color.colorActionSheetNormalItemText); //取消条目文本颜色
                    builder.setOnItemClickListener(mOnItemClickListener);
                    UIActionSheetDialog dialog = (UIActionSheetDialog) builder.create();
                    dialog.setDimAmount(0.6f);                                                 //设置遮罩值
                    dialog.show();
                }else {
                    Intent intent = new Intent();
                    // The vehicle's observed-object id and group id are narrowed to int for the
                    // extras; request code 4 is used.
                    intent.putExtra("observeObjId",currentClickModel.observeObj.vehicle.observeObjId.intValue());
                    intent.putExtra("observeGrpId",currentClickModel.observeObj.observeGrpId.intValue());
                    intent.setClass(getContext(), carEditInfoAC.class);
                    startActivityForResult(intent,4);
                }
            }
        });

        /*
        追踪
         */
        cardZhuizongView.setOnClickListener(new View.OnClickListener() {
            // Route planning starts only when the navigation manager reports it is initialised;
            // otherwise only a toast is shown.
            @Override
            public void onClick(View view) {
                // 导航开始前判断是否已初始化完成
                if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
                    // The loading dialog is hidden by the route handler when planning reaches the
                    // navigation step.
                    LoadingUtils.showLoading(getContext(),"正在努力规划路线...");
                    // Coordinate type 3 is passed as given to both route nodes.
                    calRoutePlanNode(3);
                } else {
                    ToastUtils.show("百度导航未初始化");
                }

            }
        });
        // Builds a pop-up menu whose items depend on the device, so text and icon lists are kept
        // in step and index j of one matches index j of the other.
        cardMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Location and street view are offered for every device.
                List<String> strList = new ArrayList<>();
                strList.add("位置");
                strList.add("街景");
                List<Integer> iconList = new ArrayList<>();
                iconList.add(R.drawable.ic_anzhuangweizhi);
                iconList.add(R.drawable.ic_jiejing);

                // Wireless devices also get the command item.
                if ( currentClickModel.deviceTypeAlias.deviceType.wireless ) {
                    strList.add("指令");
                    iconList.add(R.drawable.ic_zhiling);
                }
               // The oil and power cut item appears only for these four aliases and only when the
               // relay state is known. true offers 恢复油电 and false offers 切断油电. A null alias
               // matches none of them.
               if ( ("YX-8D".equals(currentClickModel.deviceTypeAlias.alias)
                        || "YX-5".equals(currentClickModel.deviceTypeAlias.alias)
                        || "YX-5D".equals(currentClickModel.deviceTypeAlias.alias)
                        || "TD-25".equals(currentClickModel.deviceTypeAlias.alias)) && currentClickModel.deviceStat.relay != null ) {
                    if (currentClickModel.deviceStat.relay){
                        strList.add("恢复油电");
                        iconList.add(R.drawable.ic_duandian);
                    }else {
                        strList.add("切断油电");
                        iconList.add(R.drawable.ic_duandian);
                    }
                }
                if (currentClickModel.deviceTypeAlias.alias != null){
                    if (currentClickModel.deviceTypeAlias.alias.equals("TD-25")) {
                        strList.add("车况");
                        iconList.add(R.drawable.ic_duandian);
                    }
                }
                // Both arrays have the same length, one entry per menu item. Example: a wireless
                // TD-25 with relay false gives 位置, 街景, 指令, 切断油电, 车况.
                String[] textArr = strList.toArray(new String[strList.size()]);
                // Boxed icon ids are copied into a primitive array for the pop-up builder.
                int[] iconArr = new int[iconList.size()];
                for(int j = 0; j< iconList.size(); j++){
                    iconArr[j] = iconList.get(j);
                }
                // The menu is anchored to the tapped view and destroyed when dismissed.
                new XPopup.Builder(getContext())
                        .hasShadowBg(false)
                        .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                        .atView(view)
                        .asAttachList(textArr,
                                iconArr,
                                new OnSelectListener() {
                                    // Items are told apart by their text, not their position,
                                    // because the position of an item varies with the device.
                                    public void onSelect(int i, String text) {
                                        // The wireless flag is checked again before opening the
                                        // command screen.
                                        if( text.equals("指令") ){
                                            if (currentClickModel.deviceTypeAlias.deviceType.wireless ) {
                                                Intent intent3 = new Intent();
                                                intent3.setClass(getContext(), carZhilingAC.class);
                                                intent3.putExtra("deviceId",currentClickModel.deviceStat.deviceId);
                                                startActivity(intent3);
                                            }
                                        }
                                        // Street view receives the device position as two extras.
                                        if( text.equals("街景")){
                                            Intent intent = new Intent();
                                            intent.setClass(getContext(), jiejingActivity.class);
                                            // The second coords entry is the one used everywhere
                                            // in this class, x as latitude and y as longitude.
                                            coordsModel coor2 =currentClickModel.deviceStat.coords.get(1);
                                            intent.putExtra("lat",coor2.x);
                                            intent.putExtra("log",coor2.y);
                                            System.out.println("前" + coor2.x + "-" + coor2.y);
                                            startActivity(intent);
                                        }
                                        // The location screen gets the deviceId from the status
                                        // record.
                                        if( text.equals("位置")){
                                            Intent i2 = new Intent();
                                            i2.putExtra("deviceId",currentClickModel.deviceStat.deviceId);
                                            i2.setClass(getContext(), carWeizhiActivity.class);
                                            startActivity(i2);
                                        }
                                        // Restoring asks for confirmation and then calls
                                        // huifuYoudianRequest.
                                        if(text.equals("恢复油电")){
                                            new XPopup.Builder(getContext())
                                                    .popupAnimation(PopupAnimation.ScaleAlphaFromRightTop)
                                                    .asConfirm("提示", "确定恢复油电?",
                                                            new OnConfirmListener() {
                                                                @Override
                                                                public void onConfirm() {
                                                                    huifuYoudianRequest();
                                                                }
                                                            })
                                                    .show();
                                        }
                                        // Cutting uses a draggable custom pop-up built with the
                                        // device id; it is kept after dismissal.
                                        if(text.equals("切断油电")){
                                            BasePopupView popupView = new XPopup.Builder(getContext())
                                                    .moveUpToKeyboard(false) //如果不加这个，评论弹窗会移动到软键盘上面
                                                    .enableDrag(true)
                                                    .isDestroyOnDismiss(false)
                                                    .asCustom(new youdianQieduanView(getContext(),currentClickModel.id));
                                            popupView.show();
                                        }
                                        // The car condition screen gets the device id.
                                        if (text.equals("车况")){
                                            Intent i2 = new Intent();
                                            i2.putExtra("deviceid",currentClickModel.id);
                                            i2.setClass(getContext(), carChekuangAC.class);
                                            startActivity(i2);
                                        }
                                    }
                                })
                        .show();
            }
        });
    }

    /**
     * Sets up the list tab: the confirm button that copies the selection to the map, the four
     * filter buttons, and the two adapters that share equipmentList and selectedList.
     */
    private void initListViews(View root) {
        listView = root.findViewById(R.id.listLayOut);
        sureBtn = root.findViewById(R.id.filert_surebtn);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty selection only shows a toast. Otherwise backList is replaced by the
                // selected devices that have coords, drawn by addpoint, and the map tab is shown.
                // Example: three selected with one lacking coords leaves two in backList and the
                // slider count shows 2.
                if (selectedList.size() == 0){
                    ToastUtils.show("至少选择一个设备");
                }else {
                    // The map shows only this selection; devices plotted earlier are dropped.
                    backList.clear();
                    for (int i = 0; i <selectedList.size() ; i++) {
                        equipmentDataModel currentitem = selectedList.get(i);
                        // A device without coords is skipped with a toast, since every draw loop
                        // reads coords.get(1).
                        if (currentitem.deviceStat.coords == null){
                            ToastUtils.show("地里位置无效");
                        }else {
                            backList.add(currentitem);

                        }
                    }
                    // backList is the slider adapter's own list, so this refreshes the slider.
                    selectSliderAdapter.notifyDataSetChanged();
                    sliderNumTV.setText(String.format("%d", backList.size()));
                    // The new list has not been scrolled yet.
                    SliderRecyIsScrolled = false;
                    // addpoint with an empty backList still clears the map and opens the stream,
                    // but draws no marker and leaves the card as it was.
                    addpoint();
                    // Switching through setSelectView also moves the tab bar to the map tab.
                    setSelectView(0);
                }
            }
        });

        surebgview = root.findViewById(R.id.filter_surebg);
        allBtn = root.findViewById(R.id.filter_allbtn);
        zhengchangBtn = root.findViewById(R.id.filter_zhengchangbtn);
        yichangBtn = root.findViewById(R.id.filter_yichangbtn);
        kucunBtn = root.findViewById(R.id.filter_kucunbtn);

        // Each of the four filter buttons highlights itself, resets the other three, sets newindex
        // and reloads the list.
        allBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allBtn.setTextColor(getResources().getColor(R.color.colorWhite));
                allBtn.setBackground(getResources().getDrawable(R.drawable.button_selected_bg));

                zhengchangBtn.setTextColor(getResources().getColor(R.color.colorMain));
                zhengchangBtn.setBackground(getResources().getDrawable(R.drawable.button_unselected_bg));

                yichangBtn.setTextColor(getResources().getColor(R.color.colorMain));
                yichangBtn.setBackground(getResources().getDrawable(R.drawable.button_unselected_bg));

                kucunBtn.setTextColor(getResources().getColor(R.color.colorMain));
                kucunBtn.setBackground(getResources().getDrawable(R.drawable.button_unselected_bg));

                // Filter 0 keeps every linked device.
                newindex = 0;
                // The list is cleared and selectedList emptied before the request is sent.
                getequipmentRequest(root);
            }
        });

        zhengchangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zhengchangBtn.setTextColor(getResources().getColor(R.color.colorWhite));
                zhengchangBtn.setBackground(getResources().getDrawable(R.drawable.button_selected_bg));

                allBtn.setTextColor(getResources().getColor(R.color.colorMain));
                allBtn.setBackground(getResources().getDrawable(R.drawable.button_unselected_bg));

                yichangBtn.setTextColor(getResources().getColor(R.color.colorMain));
                yichangBtn.setBackground(getResources().getDrawable(R.drawable.button_unselected_bg));

                kucunBtn.setTextColor(getResources().getColor(R.color.colorMain));
                kucunBtn.setBackground(getResources().getDrawable(R.drawable.button_unselected_bg));

                newindex = 1;
                getequipmentRequest(root);
            }
        });

        yichangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yichangBtn.setTextColor(getResources().getColor(R.color.colorWhite));
                yichangBtn.setBackground(getResources().getDrawable(R.drawable.button_selected_bg));

                zhengchangBtn.setTextColor(getResources().getColor(R.color.colorMain));
                zhengchangBtn.setBackground(getResources().getDrawable(R.drawable.button_unselected_bg));

                allBtn.setTextColor(getResources().getColor(R.color.colorMain));
                allBtn.setBackground(getResources().getDrawable(R.drawable.button_unselected_bg));

                kucunBtn.setTextColor(getResources().getColor(R.color.colorMain));
                kucunBtn.setBackground(getResources().getDrawable(R.drawable.button_unselected_bg));

                newindex = 2;
                getequipmentRequest(root);
            }
        });

        kucunBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kucunBtn.setTextColor(getResources().getColor(R.color.colorWhite));
                kucunBtn.setBackground(getResources().getDrawable(R.drawable.button_selected_bg));

                zhengchangBtn.setTextColor(getResources().getColor(R.color.colorMain));
                zhengchangBtn.setBackground(getResources().getDrawable(R.drawable.button_unselected_bg));

                yichangBtn.setTextColor(getResources().getColor(R.color.colorMain));
                yichangBtn.setBackground(getResources().getDrawable(R.drawable.button_unselected_bg));

                allBtn.setTextColor(getResources().getColor(R.color.colorMain));
                allBtn.setBackground(getResources().getDrawable(R.drawable.button_unselected_bg));

                newindex = 3;
                getequipmentRequest(root);
            }
        });

        listRecyclerView = root.findViewById(R.id.listRecyclerView);
        listRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A row click toggles that device in selectedList and updates the confirm button; an arrow
        // click lists the devices sharing the same observed object.
        myHomeListAdapter = new homeListAdapter(getContext(), equipmentList, new homeListAdapter.homeListItemClickLister() {
            @Override
            public void clickListener(int carPosition) {
                // carPosition indexes equipmentList, which both adapters display.
                equipmentDataModel currentItem = equipmentList.get(carPosition);
                //做判断 ，如果列表中已经存在 就删除，不存在就添加
                Boolean isHaveCar = false;
                int carIbdex = 0;
                // Looks for the tapped device in the selection by id.
                for (int i = 0; i <selectedList.size() ; i++) {
                    equipmentDataModel model = selectedList.get(i);
                    // Devices are matched by id value: a refresh replaces the list's models, so
                    // the selected one may be another instance of the same device.
                    if (currentItem.id.equals(model.id)){
                        isHaveCar = true;
                        carIbdex = i;
                        break;
                    }
                }
                // Removing an already selected device and adding a new one makes each click a
                // toggle.
                if (isHaveCar){
                    //已存在
                    selectedList.remove(carIbdex);
                }else {
                    //不存在
                    selectedList.add(currentItem);
                }
                // The button text carries the count; example: three selected devices give
                // "选中3个设备". With none it falls back to the prompt text and a grey colour.
                if (selectedList.size() > 0){
                    sureBtn.setText("选中"+ String.format("%d",selectedList.size()) +"个设备");
                    sureBtn.setBackgroundColor(getResources().getColor(R.color.colorMain));
                }else {
                    sureBtn.setText("请选择设备");
                    sureBtn.setBackgroundColor(getResources().getColor(R.color.color_69) );
                }
            }
        }, new homeListAdapter.homeListJiantouClick() {
            @Override
            public void clickListener(int carPosition) {
                // Collects every device in the list whose observed object has the same id as the
                // tapped row's, the tapped row included; a row with no observed object yields an
                // empty list.
                ArrayList<equipmentDataModel> othereqList= new ArrayList<>();
                equipmentDataModel model = equipmentList.get(carPosition);
                for (int i = 0; i < equipmentList.size(); i++) {
                    equipmentDataModel current = equipmentList.get(i);
                    if (model.observeObj != null && current.observeObj != null){
                        if (model.observeObj.id.intValue() == current.observeObj.id.intValue() ){
                            othereqList.add(current);
                        }
                    }

                }
                // The pop-up layout is inflated without a parent and shown with a height of 300
                // before its list is filled.
                View view = View.inflate(getContext(), R.layout.newhome_list_alert, null);
                //初始化
                PopupLayout popupLayout = PopupLayout.init(getContext(), view);
                //设置高度
                popupLayout.setHeight(300,true);
                // 显示弹窗
                popupLayout.show();
                RecyclerView newhomeListAlertrecy = view.findViewById(R.id.ha_recy);
                newhomeListAlertrecy.setLayoutManager(new LinearLayoutManager(getContext()));
                // Picking a device in the pop-up closes it, scrolls the main list to that device
                // and flashes its card.
                homelistAlertAdapter adapter = new homelistAlertAdapter(getContext(), othereqList, new homelistAlertAdapter.MyClickListener() {
                            @Override
                            public void myOnClick(int position, View v) {
                                popupLayout.dismiss();
                                // The pick indexes the pop-up's own list, not equipmentList.
                                equipmentDataModel current = othereqList.get(position);
                                int rowIndex = 0;
                                Boolean isgo = false;
                                // Finds the picked device's row in equipmentList.
                                for (int i = 0; i <equipmentList.size() ; i++) {
                                    equipmentDataModel currentModel = equipmentList.get(i);
                                    if (currentModel.id == current.id ){
                                        isgo = true;
                                        rowIndex = i;
                                        break;
                                    }
                                }
                                if (isgo){
                                    // Scrolls first so the row can be laid out before the delayed
                                    // lookup.
                                    listRecyclerView.scrollToPosition(rowIndex);
                                    int mindex = rowIndex;
                                    // Posted 1 ms later so the scroll has a chance to lay out the
                                    // row.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // findViewByPosition returns null when the row is not
                                            // laid out yet; the row is then not highlighted.
                                            LinearLayout itemLayout = (LinearLayout)listRecyclerView.getLayoutManager().findViewByPosition(mindex); //通过position获取特定的item
                                            if (itemLayout != null) {
                                                CardView mCardView = itemLayout.findViewById(R.id.itemCardView);
                                                setCardColorTran(mCardView);
                                            }
                                        }
                                    },1);
                                }else {
                                    // Shown when the picked device is not found in equipmentList.
                                    ToastUtils.show("未能在改分组小找到设备");
                                }

                            }
                        });

                newhomeListAlertrecy.setAdapter(adapter);
            }
        });

        // Adapter for filter 3, sharing equipmentList; a click toggles the device in selectedList
        // exactly as the main adapter does.
        mykucunAdapter = new homeKucunAdapter(getContext(), equipmentList, new homeKucunAdapter.kucunItemClickListener() {
            @Override
            public void clickListener(int carPosition) {
                // carPosition indexes the shared equipmentList.
                equipmentDataModel currentItem = equipmentList.get(carPosition);
                //做判断 ，如果列表中已经存在 就删除，不存在就添加
                Boolean isHaveCar = false;
                int carIbdex = 0;
                for (int i = 0; i <selectedList.size() ; i++) {
                    equipmentDataModel model = selectedList.get(i);
                    if (currentItem.id.equals(model.id)){
                        isHaveCar = true;
                        carIbdex = i;
                        break;
                    }
                }
                if (isHaveCar){
                    //已存在
                    selectedList.remove(carIbdex);
                }else {
                    //不存在
                    selectedList.add(currentItem);
                }
                if (selectedList.size() > 0){
                    sureBtn.setText("选中"+ String.format("%d",selectedList.size()) +"个设备");
                    sureBtn.setBackgroundColor(getResources().getColor(R.color.colorMain));
                }else {
                    sureBtn.setText("请选择设备");
                    sureBtn.setBackgroundColor(getResources().getColor(R.color.color_69) );
                }
            }
        });
        // The main adapter is set first; getequipmentRequest swaps to mykucunAdapter only for
        // filter 3.
        listRecyclerView.setAdapter(myHomeListAdapter);
    }

    /**
     * Flashes a card by fading its background from light grey to white over 2000 ms, then sets
     * corner radius 10 and elevation 4 again 2 ms later.
     */
    public void setCardColorTran(CardView mcard){
        // Two layers for the TransitionDrawable: the grey start colour and the white end colour.
        ColorDrawable[] colors = {new ColorDrawable(getContext().getResources().getColor(R.color.colorlightGray)), new ColorDrawable(Color.WHITE)};
        //得到一个层叠的drawable，数组中的第一个drawable比数组中的第二个drawable放在下层。这里colorBg放在下层，colorWhite放在上层。
        TransitionDrawable trans_drawable = new TransitionDrawable(colors);
        //将这个层叠的drawable设置为myCardView的背景
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            mcard.setBackground(trans_drawable);
        } else {
            mcard.setBackgroundDrawable(trans_drawable);
        }
        // startTransition fades from the first layer to the second over the given milliseconds.
        trans_drawable.startTransition(2000);
        //延迟执行
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Radius and elevation are set again after the background has been replaced.
                mcard.setRadius(10);
                mcard.setElevation(4f);
            }
        }, 2);
    }

    /**
     * Maps the vehicle's loan stat to a label: "1", "2" and "3" give their labels, while "0" or
     * any other value keeps the default. A null anywhere on the path throws, is caught, and also
     * gives the default.
     */
    public static String getcarmoenystate(equipmentDataModel model){
        // Default label, returned for stat 0, for unknown values and on any exception.
        String state = "正常";
        try {
            // stat is compared as a string, so any numeric type becomes its text form.
            String loanstat = model.observeObj.vehicle.loan.stat.toString();
            if (loanstat.equals("0")){
            }
            if (loanstat.equals("1")){
                state = "逾期";
            }
            if (loanstat.equals("2")){
                state = "催收";
            }
            if (loanstat.equals("3")){
                state = "清账";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always returns a non-null label.
        return state;
    }


/**
 * Switches between the map tab (0) and the list tab (any other value). The card is hidden on the
 * list tab but isShowCarInfoview is kept, so returning to the map brings it back.
 */
private void setSelectView(int position){
        // Keeps the tab bar in sync when the switch comes from code, such as the confirm button or
        // a tree pick.
        mTabLayout_4.setCurrentTab(position);
    // The map tab shows the map and its controls and hides the list.
    if (position == 0 ){
        mMapView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        baiducutonmView.setVisibility(View.VISIBLE);
        locationCardview.setVisibility(View.VISIBLE);
        // The card is restored only if it was open when the user left the map tab.
        if (isShowCarInfoview ){
            if (carinfoCardView.getVisibility() == View.GONE){
                carinfoCardView.setVisibility(View.VISIBLE);
            }
        }
        // The clear button is shown only while devices are plotted.
        if (backList.size()  > 0 ){
            cleanCardView.setVisibility(View.VISIBLE);
        }
    }else {
        // On the list tab every map control, including the clear button, is hidden.
        cleanCardView.setVisibility(View.GONE);
        mMapView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        baiducutonmView.setVisibility(View.GONE);
        locationCardview.setVisibility(View.GONE);
        // The card is hidden without touching isShowCarInfoview.
        if (carinfoCardView.getVisibility() == View.VISIBLE){
            carinfoCardView.setVisibility(View.GONE);
        }

    }
}
    // ---------百度地图相关---------

    private void initBaiduMapView(View root) {
        // Sets up the map, starts the single location fix, inflates the marker pop-up view,
        // initialises navigation when storage is ready, and wires the map buttons. The SDK check
        // receiver is registered first.
        registerSDKCheckReceiver();
        mMapView = root.findViewById(R.id.bmapView);
        baiduMap = mMapView.getMap();
        mMapView.showScaleControl(true);
        mMapView.showZoomControls(false);
        baiduMap.getUiSettings().setCompassEnabled(false);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        // Centre and zoom are applied as two separate status updates, first moving to myPos, then
        // zooming to bmplevel.
        mapStatusUpdate = MapStatusUpdateFactory.newLatLng(myPos);
        baiduMap.setMapStatus(mapStatusUpdate);
        mapStatusUpdate = MapStatusUpdateFactory.zoomTo(bmplevel);
        baiduMap.setMapStatus(mapStatusUpdate);
        // Enables the location layer that MyLocationListener later feeds.
        baiduMap.setMyLocationEnabled(true);
        // Starts the location client, whose first fix recentres the map and then stops it.
        initLocationOption();

        // Static switch on MapView, applied process-wide.
        MapView.setMapCustomEnable(true);

        // Inflated with no parent so it can serve as InfoWindow content.
        view = View.inflate(getActivity(), R.layout.baidu_marker, null);
        titleview = view.findViewById(R.id.maker_title);
        plateNoView = view.findViewById(R.id.maker_plateNo);
        // 初始化导航功能
        if (initDirs()) {
            // Navigation init needs the folder; without external storage only a toast is shown and
            // hasInitSuccess stays false.
            initNavi();
        } else {
            ToastUtils.show("导航模块初始化失败");
        }

        // Map and POI clicks are ignored; returning false leaves POI clicks to the map's default
        // handling.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {

                return false;
            }
        });

        // Container of the map-type and traffic buttons, hidden on the list tab.
        baiducutonmView = root.findViewById(R.id.baiduCustom1);

        weixingBtn = root.findViewById(R.id.weixing_ibtn);
        lukuangBtn = root.findViewById(R.id.lukuang_ibtn);
        locationCardview = root.findViewById(R.id.locationCardview);
        locationBtn = root.findViewById(R.id.location_btn);
        // Toggles between the normal and satellite map types, tracked by wxFlag.
        weixingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        lukuangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the traffic layer, tracked by lkFlag.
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

        // With devices plotted, taps alternate between the last device in backList and the user
        // position; with none, it always centres on the user.
        locationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: backList [A, B] and isUserLocation true centres on B and sets it false;
                // the next tap centres on myPos and sets it true.
                if (backList.size() > 0){
                    if (isUserLocation) {
                        // The last plotted device is used, whichever one the card shows.
                        equipmentDataModel currentModel = backList.get(backList.size() -1);
                        // Uses the second coords entry, x as latitude and y as longitude.
                        coordsModel coords = currentModel.deviceStat.coords.get(1);
                        LatLng pt1 = new LatLng(coords.x, coords.y);
                        setMapviewCenterMarker(pt1);
                        locationBtn.setImageResource(R.mipmap.locate_user);
                    } else {
                        setMapviewCenterMarker(myPos);
                        locationBtn.setImageResource(R.mipmap.locate_car);
                    }
                    // Flipped only when devices are plotted.
                    isUserLocation = !isUserLocation;
                }else {
                    // With nothing plotted the next tap also goes to the user.
                    setMapviewCenterMarker(myPos);
                    isUserLocation = true;
                }
            }
        });

        // Clear button card; shown by showCarInfoView and on the map tab while backList has
        // entries.
        cleanCardView = root.findViewById(R.id.cleanCardview);
        ImageButton cleanBtn = root.findViewById(R.id.fbtn_clean);
        // After confirmation, clears markers and backList, hides the sheet, card and clear button,
        // closes the stream and tells the server to close the link.
        cleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new XPopup.Builder(getContext())
                        .popupAnimation(PopupAnimation.ScaleAlphaFromRightTop)
                        .asConfirm("提示", "清除地图上的车辆?",
                                new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Removes every overlay, including the open info window.
                                baiduMap.clear();
                                backList.clear();
                                cleanCardView.setVisibility(View.GONE);
                                // Slides the sheet to its exit offset, which setIsSupportExit
                                // allows.
                                mScrollLayout.setToExit();
                                selectSliderAdapter.notifyDataSetChanged();
                                sliderNumTV.setText(String.format("%d", backList.size()));
                                hideCarInfoView();
                                // Ends the stream opened by addpoint.
                                eventSource.close();
                                // Server-side counterpart of the registerLinkRequest sent when the
                                // stream opened.
                                CloseLinkRequest();

                            }
                        })
                        .show();
            }
        });
    }
    /**
     * Initialises the navigation engine once permissions are granted and sets hasInitSuccess when
     * it is ready.
     */
    private void initNavi() {
        // 申请权限
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // On Android M and later a missing permission stops the init here.
            if (!hasBasePhoneAuth()) {
                // Requests both permissions and returns; navigation stays uninitialised for this
                // call.
                this.requestPermissions(authBaseArr, authBaseRequestCode);
                return;
            }
        }

        // An engine already initialised in this process only needs the flag set.
        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
            hasInitSuccess = true;
            return;
        }
        // Uses the storage path and folder prepared by initDirs; the outcome arrives in the
        // callbacks below.
        BaiduNaviManagerFactory.getBaiduNaviManager().init(getContext(),
                mSDCardPath,
                APP_FOLDER_NAME,
                new IBaiduNaviManager.INaviInitListener() {
                    @Override
                    public void onAuthResult(int status, String msg) {
                        // Any non-zero status is shown with the SDK message.
                        if (status != 0) {
                            ToastUtils.show( "校验失败,请联系客服"+msg );
                        }
                    }

                    // Marks navigation ready, then starts TTS and SDK logging.
                    public void initSuccess() {
                        Toast.makeText(getActivity().getApplicationContext(), "百度导航引擎初始化成功", Toast.LENGTH_SHORT).show();
                        // calRoutePlanNode reads this flag before planning.
                        hasInitSuccess = true;
                        // 初始化tts
                        initTTS();
                        BaiduNaviManagerFactory.getBaiduNaviManager().enableOutLog(true);
                    }

                    // Start, success and failure are each announced with a toast.
                    public void initStart() {
                        Toast.makeText(getActivity().getApplicationContext(), "百度导航引擎初始化开始", Toast.LENGTH_SHORT).show();
                    }

                    // The failure code is shown in the toast; hasInitSuccess stays false.
                    public void initFailed(int errCode) {
                        Toast.makeText(getActivity().getApplicationContext(), "百度导航引擎初始化失败 " + errCode, Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * @ClassName: MyLocationListener
     * @Description: 地图定位(监听)  - 实现抽象类BDLocationListener，为定位SDK的定位监听接口
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        /**
         * Handles location fixes: feeds the map's location layer, stores the position in myPos,
         * recentres there and stops the client, so only the first fix is used and myPos stays at
         * that spot for later route plans.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // mapView 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                // A null fix or a map already released is ignored, and the client keeps running.
                return;
            }
            // Accuracy, direction and coordinates from the fix drive the location dot.
            MyLocationData locData = new MyLocationData.  Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            baiduMap.setMyLocationData(locData);
            LatLng pt1 = new LatLng(location.getLatitude(), location.getLongitude());
            // Route planning and the locate button read this field.
            myPos = pt1;
            // Recentring keeps the current zoom.
            setMapviewCenterMarker(pt1);
            // Stopping after one fix means later moves of the user do not update myPos.
            locationClient.stop();
            double latitude = location.getLatitude();    //获取纬度信息
            double longitude = location.getLongitude();    //获取经度信息
            float radius = location.getRadius();    //获取定位精度，默认值为0.0f
            String coorType = location.getCoorType();
            //获取经纬度坐标类型，以LocationClientOption中设置过的坐标类型为准
            int errorCode = location.getLocType();
            //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明
            myPos = new LatLng(latitude,longitude);
        }
    }

    /**
     * 初始化地图定位相关配置
     */
    private void initLocationOption() {
        // The client uses the application context so it does not hold the activity.
        locationClient = new LocationClient(getActivity().getApplicationContext());
        //声明LocationClient类
        LocationClientOption option = new LocationClientOption();
        // One listener instance is registered before the options are set and the client is
        // started.
        MyLocationListener myLocationListener = new MyLocationListener();
        //注册监听函数
        locationClient.registerLocationListener(myLocationListener);
        // bd09ll coordinates match the Baidu map, so fixes can be placed on it without conversion.
        option.setCoorType("bd09ll");   //可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        option.setIsNeedAddress(true);  //可选，设置是否需要地址信息
        option.setIsNeedLocationDescribe(true);
        option.setNeedDeviceDirect(false);  //可选，设置是否需要设备方向结果
        option.setLocationNotify(true);  //可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果”
        option.setIgnoreKillProcess(true);  //可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认不杀死”
        option.setIsNeedLocationDescribe(true);  //可选，默认false，设置是否需要位置语义化结果”，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);  //可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList()里得到”
        option.SetIgnoreCacheException(false);  //可选，默认false，设置是否收集CRASH信息，默认收集
        option.setOpenGps(true);
        option.setIsNeedAltitude(false);
        option.setLocationNotify(false);
        // The options are applied once, after all setters above have run.
        locationClient.setLocOption(option);
        // Starts the single-shot location request that MyLocationListener ends.
        locationClient.start(); //调用此方法开始定位
    }

    /**
     *  更新中心点
     * @param point
     */
    private void setMapviewCenterMarker(LatLng point) {
        // Builds a move-only status update; zoom and rotation stay as they are.
        mapStatusUpdate = MapStatusUpdateFactory.newLatLng(point);
        // Animated, unlike the setMapStatus calls used for zooming.
        baiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * 选中戴点
     */
    private void selectPoint(String carNo){
        // Redraws every plotted device at zoom 13 and makes the device whose id string equals
        // carNo the current one, with its info window shown and the map centred on it. An id
        // matching no device leaves the previous current device in place.
        baiduMap.clear();
        // Zoom is set before the markers are drawn, without animation.
        mapStatusUpdate = MapStatusUpdateFactory.zoomTo(13f);
        baiduMap.setMapStatus(mapStatusUpdate);
        // Every device gets a marker; only the matching one gets the info window and recentring.
        for (int i = 0 ; i < backList.size() ; i++){
            equipmentDataModel item = backList.get(i);
            Bundle bundle = new Bundle();
            // The marker's bundle stores the backList index, which the marker click listener reads
            // back.
            bundle.putInt("id",i);
            BitmapDescriptor bd;
            // Ids are compared as strings because the slider passes a string.
            if(item.id.toString().equals(carNo)){
                currentclickIndex = i;
                currentClickModel = item;
            }

            // Second coords entry, x as latitude and y as longitude, as in every draw loop.
            coordsModel coords =item.deviceStat.coords.get(1);
            // The same point is used for the marker, the info window and recentring.
            LatLng pt1 = new LatLng(coords.x, coords.y);

            // isWireless ends as the value for the last car in backList, not for the selected car;
            // the track button reads the carded car's own type.
            if (item.deviceTypeAlias.deviceType.wireless) {
                // Wireless rules: no updateTime, a timeout alarm time, or a day field above 0 in
                // the time since updateTime gives the offline icon; otherwise speed 0 gives the
                // stopped icon and anything else the online icon.
                isWireless = true;
                // A wireless device that never reported is drawn as offline.
                if (item.deviceStat.updateTime == null) {
                    bd = BitmapDescriptorFactory.fromResource(R.mipmap.car_offline);
                    MarkerOptions options = new MarkerOptions()
                            .position(pt1)
                            .rotate(BDUtils.carDirection(item))
                            .icon(bd);
                    // Each marker is rotated by the direction BDUtils.carDirection computes for
                    // the device.
                    baiduMap.addOverlay(options);
                    ( (Marker)baiduMap.addOverlay(options)).setExtraInfo(bundle);

                    // Only the selected device gets recentring and the pop-up.
                    if (item.id.toString().equals(carNo)) {
                        setMapviewCenterMarker(pt1);
                        // The InfoWindow's third argument is its vertical offset, taken from
                        // BDUtils.getDistence.
                        InfoWindow infoWindow = new InfoWindow(view, pt1, BDUtils.getDistence(item));
                        titleview.setText(item.id.toString());
                        // A device without an observed object throws here; the exception is caught
                        // and the plate line keeps the previous text.
                        try {
                            if (item.observeObj.vehicle.plateNo == null){
                                plateNoView.setText("未录入车牌号");
                            }else {
                                plateNoView.setText(item.observeObj.vehicle.plateNo);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        baiduMap.showInfoWindow(infoWindow);
                    }

                } else {
                    // Time since the last report, from updateTime to now.
                    DateTime dt1 = new DateTime(item.deviceStat.updateTime);
                    DateTime dt2 = new DateTime();
                    // Broken into years, months, days and time; only the day field is tested
                    // below. Example: 30 hours gives 1 day and 6 hours, so getDays() is 1; 20
                    // hours gives 0.
                    Period p = new Period(dt1, dt2, PeriodType.yearMonthDayTime());
                    // Either an alarm time or a day field above 0 marks the device offline.
                    if (item.deviceStat.rptTimeoutAlmTime != null || p.getDays() > 0) {
                        bd = BitmapDescriptorFactory.fromResource(R.mipmap.car_offline);
                        MarkerOptions options = new MarkerOptions()
                                .position(pt1)
                                .rotate(BDUtils.carDirection(item))
                                .icon(bd);
                        baiduMap.addOverlay(options);
                        ( (Marker)baiduMap.addOverlay(options)).setExtraInfo(bundle);
                        if (item.id.toString().equals(carNo)) {
                            setMapviewCenterMarker(pt1);
                            InfoWindow infoWindow = new InfoWindow(view, pt1, BDUtils.getDistence(item));
                            titleview.setText(item.id.toString());
                            try {
                                if (item.observeObj.vehicle.plateNo == null){
                                    plateNoView.setText("未录入车牌号");
                                }else {
                                    plateNoView.setText(item.observeObj.vehicle.plateNo);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            baiduMap.showInfoWindow(infoWindow);
                        }
                    } else {
                        // A reporting wireless device with speed 0 is drawn as stopped.
                        if(item.deviceStat.speed == 0 ){
                            bd = BitmapDescriptorFactory.fromResource(R.mipmap.car_stop);
                            MarkerOptions options = new MarkerOptions()
                                    .position(pt1)
                                    .rotate(BDUtils.carDirection(item))
                                    .icon(bd);
                            baiduMap.addOverlay(options);
                            ( (Marker)baiduMap.addOverlay(options)).setExtraInfo(bundle);

                            if (item.id.toString().equals(carNo)) {
                                setMapviewCenterMarker(pt1);
                                InfoWindow infoWindow = new InfoWindow(view, pt1,BDUtils.getDistence(item));
                                titleview.setText(item.id.toString());
                                try {
                                    if (item.observeObj.vehicle.plateNo == null){
                                        plateNoView.setText("未录入车牌号");
                                    }else {
                                        plateNoView.setText(item.observeObj.vehicle.plateNo);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                baiduMap.showInfoWindow(infoWindow);
                            }

                        }else {
                            bd = BitmapDescriptorFactory.fromResource(R.mipmap.car_online);
                            MarkerOptions options = new MarkerOptions()
                                    .position(pt1)
                                    .rotate(BDUtils.carDirection(item))
                                    .icon(bd);
                            baiduMap.addOverlay(options);
                            ( (Marker)baiduMap.addOverlay(options)).setExtraInfo(bundle);

                            if (item.id.toString().equals(carNo)) {
                                setMapviewCenterMarker(pt1);
                                InfoWindow infoWindow = new InfoWindow(view, pt1,BDUtils.getDistence(item));
                                titleview.setText(item.id.toString());
                                try {
                                if (item.observeObj.vehicle.plateNo == null){
                                    plateNoView.setText("未录入车牌号");
                                }else {
                                    plateNoView.setText(item.observeObj.vehicle.plateNo);
                                }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                baiduMap.showInfoWindow(infoWindow);
                            }
                        }
                    }
                }
            } else {
                isWireless = false;
                // Wired rules: online null or false gives the offline icon; stopped or speed 0
                // gives the stopped icon; anything else the online icon.
                if (item.deviceStat.online == null || !item.deviceStat.online ){
                    bd = BitmapDescriptorFactory.fromResource(R.mipmap.car_offline);
                    MarkerOptions options = new MarkerOptions()
                            .position(pt1)
                            .rotate(BDUtils.carDirection(item))
                            .icon(bd);
                    baiduMap.addOverlay(options);
                    ( (Marker)baiduMap.addOverlay(options)).setExtraInfo(bundle);

                    if (item.id.toString().equals(carNo)) {
                        setMapviewCenterMarker(pt1);
                        InfoWindow infoWindow = new InfoWindow(view, pt1,BDUtils.getDistence(item));
                        titleview.setText(item.id.toString());
                        try {
                            if (item.observeObj.vehicle.plateNo == null){
                                plateNoView.setText("未录入车牌号");
                            }else {
                                plateNoView.setText(item.observeObj.vehicle.plateNo);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        baiduMap.showInfoWindow(infoWindow);
                    }

                }else if (item.deviceStat.stopped == true || item.deviceStat.speed == 0 ) {
                    // Stopped is checked before speed, so a wired device flagged stopped is drawn
                    // stopped whatever its speed.
                    bd = BitmapDescriptorFactory.fromResource(R.mipmap.car_stop);
                    MarkerOptions options = new MarkerOptions()
                            .position(pt1)
                            .rotate(BDUtils.carDirection(item))
                            .icon(bd);
                    baiduMap.addOverlay(options);
                    ( (Marker)baiduMap.addOverlay(options)).setExtraInfo(bundle);

                    if (item.id.toString().equals(carNo)) {
                        setMapviewCenterMarker(pt1);
                        InfoWindow infoWindow = new InfoWindow(view, pt1,BDUtils.getDistence(item));
                        titleview.setText(item.id.toString());
                        try {
                            if (item.observeObj.vehicle.plateNo == null){
                                plateNoView.setText("未录入车牌号");
                            }else {
                                plateNoView.setText(item.observeObj.vehicle.plateNo);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        baiduMap.showInfoWindow(infoWindow);
                    }
                }else {
                    bd = BitmapDescriptorFactory.fromResource(R.mipmap.car_online);
                    MarkerOptions options = new MarkerOptions()
                            .position(pt1)
                            .rotate(BDUtils.carDirection(item))
                            .icon(bd);
                    baiduMap.addOverlay(options);
                    ( (Marker)baiduMap.addOverlay(options)).setExtraInfo(bundle);
                    if (item.id.toString().equals(carNo)) {
                        setMapviewCenterMarker(pt1);
                        InfoWindow infoWindow = new InfoWindow(view, pt1,BDUtils.getDistence(item));
                        titleview.setText(item.id.toString());
                        try {
                            if (item.observeObj.vehicle.plateNo == null){
                                plateNoView.setText("未录入车牌号");
                            }else {
                                plateNoView.setText(item.observeObj.vehicle.plateNo);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        baiduMap.showInfoWindow(infoWindow);
                    }
                }
            }
        }
        // Fills and shows the card for currentClickModel after all markers are drawn.
        showCarInfoView();
        // Replaces any earlier marker listener; it resolves a click through the index in the
        // marker's bundle.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The index is valid only while backList is unchanged since this draw.
                int i =  marker.getExtraInfo().getInt("id");
                // The clicked device becomes the current one for the card and later redraws.
                equipmentDataModel item = backList.get(i);
                currentClickModel = item;
                currentclickIndex = i;
                showCarInfoView();
                InfoWindow infoWindow = new InfoWindow(view, marker.getPosition(), BDUtils.getDistence(item));
                titleview.setText(item.id.toString());
                try {
                    if (currentClickModel.observeObj.vehicle.plateNo == null){
                        plateNoView.setText("未录入车牌号");
                    }else {
                        plateNoView.setText(currentClickModel.observeObj.vehicle.plateNo);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                baiduMap.showInfoWindow(infoWindow);
                // Returning true consumes the click.
                return true;
            }
        });

        // Tapping the title in the pop-up shows the card again, for example after it was
        // minimised.
        titleview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCarInfoView();
            }
        });
    }

    // 在地图上添加选中的车辆
    private void addpoint(){
        // The SSE link is opened on every plot. eventSource is replaced each time, and the one it
        // replaces is closed first.
        connectLongLink();
        // Markers and info windows from any earlier plot are removed before drawing backList.
        baiduMap.clear();
        // Zoom 13 is set before drawing, without animation.
        mapStatusUpdate = MapStatusUpdateFactory.zoomTo(13f);
        baiduMap.setMapStatus(mapStatusUpdate);
        // With an empty backList nothing else happens: no marker, no card and no listeners.
        if (backList.size() > 0 ){
        // Unlike selectPoint, every pass sets the current device, recentres and opens its info
        // window, so the last device wins. Example: backList [A, B, C] ends centred on C with the
        // card showing C and currentclickIndex 2.
        for (int i = 0 ; i < backList.size() ; i++){
            equipmentDataModel item = backList.get(i);

            System.out.println("点" + item.id);
            // Bundle index read back by the marker click listener.
            Bundle bundle = new Bundle();
            bundle.putInt("id",i);
            BitmapDescriptor bd;
            // Overwritten on each pass, so it ends at the last index.
            currentclickIndex = i ;
            // Second coords entry, x as latitude and y as longitude.
            coordsModel coords =  item.deviceStat.coords.get(1);
            // The card will show this device once the loop ends.
            currentClickModel = item;
            // nowzzName follows the plotted device's organization, while orgTv keeps its text.
            nowzzName = item.org.name;
            LatLng pt1 = new LatLng(coords.x, coords.y);

            // Icon rules are the same as in selectPoint: wireless devices by report time and
            // alarm, wired devices by the online, stopped and speed fields.
            if (item.deviceTypeAlias.deviceType.wireless) {
                isWireless = true;
                if (item.deviceStat.updateTime == null) {
                    bd = BitmapDescriptorFactory.fromResource(R.mipmap.car_offline);
                    MarkerOptions options = new MarkerOptions()
                            .position(pt1)
                            .rotate(BDUtils.carDirection(item))
                            .icon(bd);
                    baiduMap.addOverlay(options);
                    ( (Marker)baiduMap.addOverlay(options)).setExtraInfo(bundle);
                    // Recentring on each device means the camera ends on the last one.
                    setMapviewCenterMarker(pt1);
                    // Makes the next locate tap go to the user position.
                    isUserLocation = false;
                    InfoWindow infoWindow = new InfoWindow(view, pt1, BDUtils.getDistence(item));
                    titleview.setText(item.id.toString());
                    try {
                        if (item.observeObj.vehicle.plateNo == null){
                            plateNoView.setText("未录入车牌号");
                        }else {
                            plateNoView.setText(item.observeObj.vehicle.plateNo);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    baiduMap.showInfoWindow(infoWindow);

                } else {
                    DateTime dt1 = new DateTime(item.deviceStat.updateTime);
                    DateTime dt2 = new DateTime();
                    Period p = new Period(dt1, dt2, PeriodType.yearMonthDayTime());
                    // The day field above 0, or an alarm time, gives the offline icon.
                    if (item.deviceStat.rptTimeoutAlmTime != null || p.getDays() > 0) {
                        bd = BitmapDescriptorFactory.fromResource(R.mipmap.car_offline);
                        MarkerOptions options = new MarkerOptions()
                                .position(pt1)
                                .rotate(BDUtils.carDirection(item))
                                .icon(bd);
                        baiduMap.addOverlay(options);
                        ( (Marker)baiduMap.addOverlay(options)).setExtraInfo(bundle);
                        setMapviewCenterMarker(pt1);
                        isUserLocation = false;
                        InfoWindow infoWindow = new InfoWindow(view, pt1, BDUtils.getDistence(item));
                        titleview.setText(item.id.toString());
                        try {
                            if (item.observeObj.vehicle.plateNo == null){
                                plateNoView.setText("未录入车牌号");
                            }else {
                                plateNoView.setText(item.observeObj.vehicle.plateNo);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        baiduMap.showInfoWindow(infoWindow);
                    } else {
                        if(item.deviceStat.speed == 0 ){
                            bd = BitmapDescriptorFactory.fromResource(R.mipmap.car_stop);
                            MarkerOptions options = new MarkerOptions()
                                    .position(pt1)
                                    .rotate(BDUtils.carDirection(item))
                                    .icon(bd);
                            baiduMap.addOverlay(options);
                            ( (Marker)baiduMap.addOverlay(options)).setExtraInfo(bundle);
                            setMapviewCenterMarker(pt1);
                            isUserLocation = false;
                            InfoWindow infoWindow = new InfoWindow(view, pt1,BDUtils.getDistence(item));
                            titleview.setText(item.id.toString());
                            try {
                                if (item.observeObj.vehicle.plateNo == null){
                                    plateNoView.setText("未录入车牌号");
                                }else {
                                    plateNoView.setText(item.observeObj.vehicle.plateNo);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            baiduMap.showInfoWindow(infoWindow);
                        }else {
                            bd = BitmapDescriptorFactory.fromResource(R.mipmap.car_online);
                            MarkerOptions options = new MarkerOptions()
                                    .position(pt1)
                                    .rotate(BDUtils.carDirection(item))
                                    .icon(bd);
                            baiduMap.addOverlay(options);
                            ( (Marker)baiduMap.addOverlay(options)).setExtraInfo(bundle);
                            setMapviewCenterMarker(pt1);
                            isUserLocation = false;
                            InfoWindow infoWindow = new InfoWindow(view, pt1,BDUtils.getDistence(item));
                            titleview.setText(item.id.toString());
                            try {
                                if (item.observeObj.vehicle.plateNo == null){
                                    plateNoView.setText("未录入车牌号");
                                }else {
                                    plateNoView.setText(item.observeObj.vehicle.plateNo);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            baiduMap.showInfoWindow(infoWindow);
                        }
                    }
                }
            } else {
                isWireless = false;
                // Null online counts as offline.
                if (item.deviceStat.online == null || !item.deviceStat.online ){
                    bd = BitmapDescriptorFactory.fromResource(R.mipmap.car_offline);
                    MarkerOptions options = new MarkerOptions()
                            .position(pt1)
                            .rotate(BDUtils.carDirection(item))
                            .icon(bd);
                    baiduMap.addOverlay(options);
                    ( (Marker)baiduMap.addOverlay(options)).setExtraInfo(bundle);
                    setMapviewCenterMarker(pt1);
                    isUserLocation = false;
                    InfoWindow infoWindow = new InfoWindow(view, pt1,BDUtils.getDistence(item));
                    titleview.setText(item.id.toString());
                    try {
                        if (item.observeObj.vehicle.plateNo == null){
                            plateNoView.setText("未录入车牌号");
                        }else {
                            plateNoView.setText(item.observeObj.vehicle.plateNo);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    baiduMap.showInfoWindow(infoWindow);
                }else if (item.deviceStat.stopped == true || item.deviceStat.speed == 0 ) {
                    bd = BitmapDescriptorFactory.fromResource(R.mipmap.car_stop);
                    MarkerOptions options = new MarkerOptions()
                            .position(pt1)
                            .rotate(BDUtils.carDirection(item))
                            .icon(bd);
                    baiduMap.addOverlay(options);
                    ( (Marker)baiduMap.addOverlay(options)).setExtraInfo(bundle);
                    setMapviewCenterMarker(pt1);
                    isUserLocation = false;
                    InfoWindow infoWindow = new InfoWindow(view, pt1,BDUtils.getDistence(item));
                    titleview.setText(item.id.toString());
                    try {
                        if (item.observeObj.vehicle.plateNo == null){
                            plateNoView.setText("未录入车牌号");
                        }else {
                            plateNoView.setText(item.observeObj.vehicle.plateNo);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    baiduMap.showInfoWindow(infoWindow);
                }else {
                    bd = BitmapDescriptorFactory.fromResource(R.mipmap.car_online);
                    MarkerOptions options = new MarkerOptions()
                            .position(pt1)
                            .rotate(BDUtils.carDirection(item))
                            .icon(bd);
                    baiduMap.addOverlay(options);
                    ( (Marker)baiduMap.addOverlay(options)).setExtraInfo(bundle);
                    setMapviewCenterMarker(pt1);
                    isUserLocation = false;
                    InfoWindow infoWindow = new InfoWindow(view, pt1,BDUtils.getDistence(item));
                    titleview.setText(item.id.toString());
                    try {
                        if (item.observeObj.vehicle.plateNo == null){
                            plateNoView.setText("未录入车牌号");
                        }else {
                            plateNoView.setText(item.observeObj.vehicle.plateNo);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    baiduMap.showInfoWindow(infoWindow);
                }
            }
        }

        // The card shows the last drawn device.
        showCarInfoView();
        // Marker clicks map back to backList through the bundle index.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                int i =  marker.getExtraInfo().getInt("id");
                equipmentDataModel item = backList.get(i);
                currentClickModel = item;
                currentclickIndex = i;
                showCarInfoView();
                InfoWindow infoWindow = new InfoWindow(view, marker.getPosition(), BDUtils.getDistence(item));
                titleview.setText(item.id.toString());
                try {
                    if (currentClickModel.observeObj.vehicle.plateNo == null){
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
            public void onClick(View view) {
                showCarInfoView();
            }
        });
        }
    }

    // 根据最新数据刷新地图上的车辆
    public void updateUI(Context context){
        // Redraws every device in backList from its current data without changing the zoom; only
        // the device at currentclickIndex gets the info window and recentring, then the card is
        // refilled. Called on the UI thread after stream messages and refreshes.
        baiduMap.clear();
        // Always false; every marker sets isUserLocation from it, so the next locate tap goes to
        // the user.
        Boolean ok = false;
        // Marker bundles again store the backList index for the click listener.
        for (int i = 0 ; i < backList.size() ; i++){
            equipmentDataModel item = backList.get(i);

            System.out.println("点" + item.id);
            Bundle bundle = new Bundle();
            bundle.putInt("id",i);
            BitmapDescriptor bd;
            // Reads the coords the stream may have replaced for this device.
            coordsModel coords =  item.deviceStat.coords.get(1);
            LatLng pt1 = new LatLng(coords.x, coords.y);

            // Same icon rules as addpoint and selectPoint.
            if (item.deviceTypeAlias.deviceType.wireless) {
                if (item.deviceStat.updateTime == null) {
                    bd = BitmapDescriptorFactory.fromResource(R.mipmap.car_offline);
                    MarkerOptions options = new MarkerOptions()
                            .position(pt1)
                            .rotate(BDUtils.carDirection(item))
                            .icon(bd);
                    baiduMap.addOverlay(options);
                    ( (Marker)baiduMap.addOverlay(options)).setExtraInfo(bundle);
                    // Assigned per device; the value is always false.
                    isUserLocation = ok;
                    // Info window and recentring only for the carded device.
                    if (currentclickIndex == i){
                        InfoWindow infoWindow = new InfoWindow(view, pt1, BDUtils.getDistence(item));
                        titleview.setText(item.id.toString());
                        try {
                            if (item.observeObj.vehicle.plateNo == null){
                                plateNoView.setText("未录入车牌号");
                            }else {
                                plateNoView.setText(item.observeObj.vehicle.plateNo);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        baiduMap.showInfoWindow(infoWindow);
                        setMapviewCenterMarker(pt1);
                    }
                } else {
                    DateTime dt1 = new DateTime(item.deviceStat.updateTime);
                    DateTime dt2 = new DateTime();
                    Period p = new Period(dt1, dt2, PeriodType.yearMonthDayTime());
                    // Alarm time or a day field above 0 gives the offline icon.
                    if (item.deviceStat.rptTimeoutAlmTime != null || p.getDays() > 0) {
                        bd = BitmapDescriptorFactory.fromResource(R.mipmap.car_offline);
                        MarkerOptions options = new MarkerOptions()
                                .position(pt1)
                                .rotate(BDUtils.carDirection(item))
                                .icon(bd);
                        baiduMap.addOverlay(options);
                        ( (Marker)baiduMap.addOverlay(options)).setExtraInfo(bundle);
                        isUserLocation = ok;
                        if (currentclickIndex == i){
                            InfoWindow infoWindow = new InfoWindow(view, pt1, BDUtils.getDistence(item));
                            titleview.setText(item.id.toString());
                            try {
                                if (item.observeObj.vehicle.plateNo == null){
                                    plateNoView.setText("未录入车牌号");
                                }else {
                                    plateNoView.setText(item.observeObj.vehicle.plateNo);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            baiduMap.showInfoWindow(infoWindow);
                            setMapviewCenterMarker(pt1);
                        }
                    } else {
                        if(item.deviceStat.speed == 0 ){
                            bd = BitmapDescriptorFactory.fromResource(R.mipmap.car_stop);
                            MarkerOptions options = new MarkerOptions()
                                    .position(pt1)
                                    .rotate(BDUtils.carDirection(item))
                                    .icon(bd);
                            baiduMap.addOverlay(options);
                            ( (Marker)baiduMap.addOverlay(options)).setExtraInfo(bundle);
                            isUserLocation = ok;
                            if (currentclickIndex == i){
                                InfoWindow infoWindow = new InfoWindow(view, pt1,BDUtils.getDistence(item));
                                titleview.setText(item.id.toString());
                                try {
                                    if (item.observeObj.vehicle.plateNo == null){
                                        plateNoView.setText("未录入车牌号");
                                    }else {
                                        plateNoView.setText(item.observeObj.vehicle.plateNo);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                baiduMap.showInfoWindow(infoWindow);
                                setMapviewCenterMarker(pt1);
                            }
                        }else {
                            bd = BitmapDescriptorFactory.fromResource(R.mipmap.car_online);
                            MarkerOptions options = new MarkerOptions()
                                    .position(pt1)
                                    .rotate(BDUtils.carDirection(item))
                                    .icon(bd);
                            baiduMap.addOverlay(options);
                            ( (Marker)baiduMap.addOverlay(options)).setExtraInfo(bundle);
                            isUserLocation = ok;
                            if (currentclickIndex == i){
                                InfoWindow infoWindow = new InfoWindow(view, pt1,BDUtils.getDistence(item));
                                titleview.setText(item.id.toString());
                                try {
                                    if (item.observeObj.vehicle.plateNo == null){
                                        plateNoView.setText("未录入车牌号");
                                    }else {
                                        plateNoView.setText(item.observeObj.vehicle.plateNo);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                baiduMap.showInfoWindow(infoWindow);
                                setMapviewCenterMarker(pt1);

                            }
                        }
                    }
                }
            } else {
                // Null online counts as offline.
                if (item.deviceStat.online == null || !item.deviceStat.online ){
                    bd = BitmapDescriptorFactory.fromResource(R.mipmap.car_offline);
                    MarkerOptions options = new MarkerOptions()
                            .position(pt1)
                            .rotate(BDUtils.carDirection(item))
                            .icon(bd);
                    baiduMap.addOverlay(options);
                    ( (Marker)baiduMap.addOverlay(options)).setExtraInfo(bundle);
                    isUserLocation = ok;
                    if (currentclickIndex == i){
                        InfoWindow infoWindow = new InfoWindow(view, pt1,BDUtils.getDistence(item));
                        titleview.setText(item.id.toString());
                        try {
                            if (item.observeObj.vehicle.plateNo == null){
                                plateNoView.setText("未录入车牌号");
                            }else {
                                plateNoView.setText(item.observeObj.vehicle.plateNo);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        baiduMap.showInfoWindow(infoWindow);
                        setMapviewCenterMarker(pt1);
                    }
                }else {
                    // An exception here is swallowed, and that device is left without a marker.
                    try {
                        if (item.deviceStat.stopped == true || item.deviceStat.speed == 0 ) {
                            bd = BitmapDescriptorFactory.fromResource(R.mipmap.car_stop);
                            MarkerOptions options = new MarkerOptions()
                                    .position(pt1)
                                    .rotate(BDUtils.carDirection(item))
                                    .icon(bd);
                            baiduMap.addOverlay(options);
                            ( (Marker)baiduMap.addOverlay(options)).setExtraInfo(bundle);
                            isUserLocation = ok;
                            if (currentclickIndex == i){
                                InfoWindow infoWindow = new InfoWindow(view, pt1,BDUtils.getDistence(item));
                                titleview.setText(item.id.toString());
                                try {
                                    if (item.observeObj.vehicle.plateNo == null){
                                        plateNoView.setText("未录入车牌号");
                                    }else {
                                        plateNoView.setText(item.observeObj.vehicle.plateNo);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                baiduMap.showInfoWindow(infoWindow);
                                setMapviewCenterMarker(pt1);
                            }
                        }else {
                            bd = BitmapDescriptorFactory.fromResource(R.mipmap.car_online);
                            MarkerOptions options = new MarkerOptions()
                                    .position(pt1)
                                    .rotate(BDUtils.carDirection(item))
                                    .icon(bd);
                            baiduMap.addOverlay(options);
                            ( (Marker)baiduMap.addOverlay(options)).setExtraInfo(bundle);
                            isUserLocation = ok;
                            if (currentclickIndex == i){
                                InfoWindow infoWindow = new InfoWindow(view, pt1,BDUtils.getDistence(item));
                                titleview.setText(item.id.toString());
                                try {
                                    if (item.observeObj.vehicle.plateNo == null){
                                        plateNoView.setText("未录入车牌号");
                                    }else {
                                        plateNoView.setText(item.observeObj.vehicle.plateNo);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                baiduMap.showInfoWindow(infoWindow);
                                setMapviewCenterMarker(pt1);
                            }
                        }
                    }catch (Exception e){

                    }
                }
            }
        }
        // Re-registered on each redraw so it reads the fresh backList.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                int i =  marker.getExtraInfo().getInt("id");
                equipmentDataModel item = backList.get(i);
                currentClickModel = item;
                currentclickIndex = i;
                showCarInfoView();
                InfoWindow infoWindow = new InfoWindow(view, marker.getPosition(), BDUtils.getDistence(item));
                titleview.setText(item.id.toString());
                try {
                    if (currentClickModel.observeObj.vehicle.plateNo == null){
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
            public void onClick(View view) {
                showCarInfoView();
            }
        });
        // currentClickModel is usually the same object the stream patched in backList, so the card
        // shows the new values.
        showCarInfoView();
    }

    /**
     * Hides the card, then opens the slider sheet if devices are plotted or hides it otherwise.
     */
    private void hideCarInfoView() {
        isShowCarInfoview = false;
        carinfoCardView.setVisibility(View.GONE);
        // With plotted devices the slider comes back open; with none it stays hidden.
        if (backList.size() > 0){
            mScrollLayout.setVisibility(View.VISIBLE);
            mScrollLayout.setToOpen();
        }else {
            mScrollLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the card from currentClickModel and shows it in place of the slider; the clear button
     * is shown too. Each risky field sits in its own try so one missing value does not stop the
     * rest.
     */
    private void showCarInfoView() {
        // Once a card is shown the clear button is available.
        cleanCardView.setVisibility(View.VISIBLE);
        isShowCarInfoview = true;
        carinfoCardView.setVisibility(View.VISIBLE);
        // Card and slider are never shown together; hideCarInfoView swaps them back.
        mScrollLayout.setVisibility(View.GONE);
        // Reads currentClickModel without a guard; a null model throws here.
        cardEqIdTV.setText(currentClickModel.id.toString());
        try {
            // loan.stat is compared as a number, so a null anywhere on the path throws and is
            // caught. The badge is then hidden, as for a normal loan.
            if ( currentClickModel.observeObj.vehicle.loan.stat == 1 ){
                // Stat 1, 2 and 3 show a coloured badge with their label.
                cardStateBgView.setCardBackgroundColor(Color.rgb(255,140,201));
                cardStateInfotv.setText("逾期");
                cardStateBgView.setVisibility(View.VISIBLE);
            }else if( currentClickModel.observeObj.vehicle.loan.stat == 2 ){
                cardStateBgView.setCardBackgroundColor(Color.rgb(255,90,91));
                cardStateInfotv.setText("催收");
                cardStateBgView.setVisibility(View.VISIBLE);
            }else if( currentClickModel.observeObj.vehicle.loan.stat == 3 ){
                cardStateBgView.setCardBackgroundColor(Color.rgb(0,142,222));
                cardStateInfotv.setText("清账");
                cardStateBgView.setVisibility(View.VISIBLE);
            }
            // Stat 0 sets the normal colour and label but hides the badge.
            if( currentClickModel.observeObj.vehicle.loan.stat == 0 ){
                cardStateBgView.setCardBackgroundColor(Color.rgb(0,194,113));
                cardStateInfotv.setText("正常");
                cardStateBgView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            // Any exception on the loan path hides the badge.
            cardStateBgView.setVisibility(View.GONE);
            e.printStackTrace();
        }
        try {
            // State text comes from BDUtils.getState; a failure leaves the previous text.
            cardStateTV.setText(BDUtils.getState(currentClickModel));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Address text as stored, patched by stream messages.
        cardAddrTv.setText(currentClickModel.deviceStat.addr);
        // A missing SIM number shows as empty text.
        carSimNoTV.setText(currentClickModel.simNo == null ? "" : currentClickModel.simNo);
        // A device that never reported has no updateTime or time; those fields stay empty.
        carShangbaoTimeTv.setText(currentClickModel.deviceStat.updateTime == null ? "" : BDUtils.stampToDate(currentClickModel.deviceStat.updateTime.toString(),"yyyy年MM月dd日 HH点mm分ss秒"));
        // Location time is formatted with the same pattern as the report time.
        cardDingweiTimeTv.setText(currentClickModel.deviceStat.time == null ? "" : BDUtils.stampToDate(currentClickModel.deviceStat.time.toString(),"yyyy年MM月dd日 HH点mm分ss秒"));
        try {
            cardDingweiTypeTv.setText(BDUtils.getdingweiStyle(currentClickModel));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Wireless devices show battery, upload style and a count; wired devices show day and
        // total mileage.
        if (currentClickModel.deviceTypeAlias.deviceType.wireless){
            cardDianliangView.setVisibility(View.VISIBLE);
            try {
                // Example: remainPwr 80 shows "电量:80%"; a null remainPwr throws and leaves the
                // previous text.
                cardDiangliangTv.setText("电量:" +currentClickModel.deviceStat.remainPwr.toString()+ "%");
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                // The day-mileage view is reused for the upload style text on wireless devices.
                cardDangriLichengTv.setText("" +BDUtils.getuploadStyle(currentClickModel));
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                // The total-mileage view is reused for the count on wireless devices.
                cardZongLichengTv.setText("条数:" +currentClickModel.deviceStat.sndNum.toString()+ "条");
            }catch (Exception e){
                e.printStackTrace();
            }


        }else {
            // Wired devices have no battery line.
            cardDianliangView.setVisibility(View.GONE);
            // Null mileage shows 0; example: dayMileage 12.5 shows "当日里程:12.5km".
            if (currentClickModel.deviceStat.dayMileage == null){
                cardDangriLichengTv.setText("当日里程:0km");
            }else {
                cardDangriLichengTv.setText("当日里程:" +currentClickModel.deviceStat.dayMileage + "km");
            }
            // Total mileage follows the same null-to-0 rule.
            if (currentClickModel.deviceStat.mileage == null){
                cardZongLichengTv.setText("总里程:0km");
            }else {
                cardZongLichengTv.setText("总里程:" +currentClickModel.deviceStat.mileage + "km");
            }

        }
        try {
            // Without an observed object this throws, is caught, and the plate line keeps the
            // previous text.
            cardCarnumtv.setText(currentClickModel.observeObj.vehicle.plateNo);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // A vehicle without a consumer shows empty text.
            if (currentClickModel.observeObj.vehicle.consumer == null){
                cardCarConsumertv.setText("");
            }else {
                cardCarConsumertv.setText(currentClickModel.observeObj.vehicle.consumer.name);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The icon key from BDUtils.geticonStr picks one of six images; any other key leaves the
        // previous icon.
        String iconstr = BDUtils.geticonStr(currentClickModel);
        // Each key is tested independently; at most one can match.
        if (iconstr.equals("wireLessOff")){
            cardIconStateImg.setImageResource(R.mipmap.wirelessoff);
        }
        if (iconstr.equals("wireLessOn")){
            cardIconStateImg.setImageResource(R.mipmap.wirelesson);
        }
        if (iconstr.equals("wireLessStop")){
            cardIconStateImg.setImageResource(R.mipmap.wirelessstop);
        }
        if (iconstr.equals("wireOff")){
            cardIconStateImg.setImageResource(R.mipmap.wireoff);
        }
        if (iconstr.equals("wireOn")){
            cardIconStateImg.setImageResource(R.mipmap.wireon);
        }
        if (iconstr.equals("wireStop")){
            cardIconStateImg.setImageResource(R.mipmap.wirestop);
        }
    }

    /**
     * Plans a route from the user's stored position to the carded device, both nodes with the
     * given coordinate type, and asks routePlanToNavi to open the guide screen.
     */
    private void calRoutePlanNode(final int coType) {
        // A toast is shown when initialisation has not succeeded.
        if (!hasInitSuccess) {
            Toast.makeText(getActivity().getApplicationContext(), "导航未成功初始化!", Toast.LENGTH_SHORT).show();
        }
        // Destination is the carded device's second coords entry, x as latitude and y as
        // longitude.
        coordsModel coordsModel = currentClickModel.deviceStat.coords.get(1);
        // Logs the start point that will be used.
        Log.e("--",myPos.latitude+"/" + myPos.longitude);
        // 起点为当前位置，终点为车辆位置
        routePlanToNavi(
                new BNRoutePlanNode.Builder()
                        .latitude(myPos.latitude)
                        .longitude(myPos.longitude)
                        .coordinateType(coType)
                        .build(),
                new BNRoutePlanNode.Builder()
                        .latitude(coordsModel.x)
                        .longitude(coordsModel.y)
                        .coordinateType(coType)
                        .build(),
                0);
    }

    /**
     * 发起算路
     *
     * @param sNode
     * @param eNode
     * @param from
     */
    private void routePlanToNavi(BNRoutePlanNode sNode, BNRoutePlanNode eNode,
                                 final int from) {
        // Start node first, end node second.
        List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
        list.add(sNode);
        list.add(eNode);
        // Sets a fixed plate string in the navigation settings before planning.
        BaiduNaviManagerFactory.getCommonSettingManager().setCarNum(getContext(), "粤B66666");
        // The integer 1 and null are passed as given; results arrive as messages on the
        // main-looper handler below.
        BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(
                list,
                1,
                null,
                new Handler(Looper.getMainLooper()) {
                    // Runs on the main thread, so it can start activities and hide the loading
                    // dialog.
                    @Override
                    public void handleMessage(Message msg) {
                        // Only the navigate-ready and failure messages are handled; others are
                        // ignored.
                        switch (msg.what) {
                            // 算路完成，进入导航
                            case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_TO_NAVI:
                                LoadingUtils.hidenLoading();
                                Intent intent;
                                // from 0, as calRoutePlanNode passes, opens GuideActivity.
                                if (from == 0 ){
                                     intent = new Intent(getActivity(), GuideActivity.class);
                                }else {
                                     intent = null;
                                }
                                // Starts the chosen guide activity.
                                startActivity(intent);
                                break;
                            // 算路失败
                            case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_FAILED:
                                // On failure a retry toast is shown.
                                ToastUtils.show("路线加载失败，请稍后再试");
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Prepares the navigation folder under external storage and reports whether it can be used.
     */
    private boolean initDirs() {
        // A null path means storage is not mounted, and the method fails at once.
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        // Folder path is the storage root plus APP_FOLDER_NAME.
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        // An existing folder is accepted as is.
        if (!f.exists()) {
            try {
                // The boolean result of mkdir is not checked; only an exception makes the method
                // return false.
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        // True for an existing or newly requested folder.
        return true;
    }

    /**
     * True only if every permission in authBaseArr is granted; the first missing one returns
     * false.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean hasBasePhoneAuth() {
        // Checks against this app's package name through the package manager.
        PackageManager pm = getActivity().getPackageManager();
        for (String auth : authBaseArr) {
            // Any state other than granted counts as missing.
            if (pm.checkPermission(auth, getActivity().getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Path of the external storage root, or null when it is not mounted.
     */
    private String getSdcardDir() {
        // Compared ignoring case against the mounted state string.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * Initialises the navigation TTS with the same storage path and folder as the navigation
     * engine; called from initSuccess.
     */
    private void initTTS() {
        // 使用内置TTS
        BaiduNaviManagerFactory.getTTSManager().initTTS(getActivity().getApplicationContext(), mSDCardPath,
                APP_FOLDER_NAME, "YOUR_TTS_APP_ID");
    }

    /**
     * Listens on the host activity for two action strings and shows a toast for each.
     */
    private void registerSDKCheckReceiver() {
        // Only the two actions added to the filter below reach this receiver.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Each action is compared with equals against the same strings added to the
                // filter.
                if ("network error".equals(action)) {
                    ToastUtils.show("网络错误" );
                } else if ("permission check error".equals(action)) {
                    ToastUtils.show("key验证失败");
                }
            }
        };
        // The filter lists exactly the two actions handled above.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("network error");
        iFilter.addAction("permission check error");
        // Registered on the activity, whose context keeps it alive beyond this view.
        getActivity().registerReceiver(receiver, iFilter);
    }

    /**
     * Root view saved in onCreateView for request callbacks.
     */
    private View myRootView;
    /**
     * Loads the devices of nowzzId and filters them by newindex. The selection and list are
     * cleared before sending, so stale rows disappear while the request runs.
     */
    private void getequipmentRequest(View root) {
        // Resets the confirm button to its empty-selection look, matching the cleared selection.
        sureBtn.setText("请选择设备");
        sureBtn.setBackgroundColor(getResources().getColor(R.color.color_69) );
        // Selections from the previous list do not carry over.
        selectedList.clear();
        // Hidden in both callbacks.
        LoadingUtils.showLoading(getContext(),"加载中...");
        // Body: orgId, deleted false, linked, and dfltExt with withChildren false and addTime
        // descending order.
        Map<String,Object> map = new ArrayMap<>();
        Map<String,Object> dfltext = new ArrayMap<>();
        Map<String,Object> orderby = new ArrayMap<>();
        // Only the picked organization, since withChildren is false below.
        map.put("orgId",nowzzId);
        map.put( "deleted",false);
        // Filter 3 asks for linked=false and clears through its own adapter; all others ask for
        // linked=true.
        if (newindex == 3){
            map.put( "linked",false);
            equipmentList.clear();
            mykucunAdapter.notifyDataSetChanged();
        }else {
            // The other filters clear through the main adapter.
            equipmentList.clear();
            myHomeListAdapter.notifyDataSetChanged();
            map.put("linked",true);
        }
        // dfltExt is put into the map before it is filled; the map holds the reference, so the
        // later puts are still sent.
        map.put( "dfltExt",dfltext);
        dfltext.put("withChildren",false);
        dfltext.put("orderBy",orderby);
        // Order key and direction as the server expects them.
        orderby.put("addTime","des");
        // Success filters by the newindex value read when the response arrives.
        NetworkHelper.getEquitmentRequest(map, new DataSource.CallBack<equipmentModel>() {
            @Override
            public void onError(int code) {
                ToastUtils.show("设备网络错误");
                LoadingUtils.hidenLoading();
            }

            @Override
            public void onSuccess(equipmentModel result) {
                // Cleared again so only this response's devices remain.
                equipmentList.clear();
                // Null data leaves the list empty.
                if (result.rslt.data == null){
                    System.out.println("数组个数0");
                }else if (newindex == 0){
                    // Filter 0 keeps every returned device and shows the count on its button, for
                    // example "全部(12)".
                    for (int i = 0; i < result.rslt.data.size(); i++) {
                        equipmentDataModel currentModel = result.rslt.data.get(i);
                        equipmentList.add(currentModel);
                    }
                    // The main adapter is told which filter it is showing.
                    myHomeListAdapter.setNewIndex(newindex);
                    // Setting the main adapter back undoes the swap that filter 3 makes.
                    listRecyclerView.setAdapter(myHomeListAdapter);
                    myHomeListAdapter.notifyDataSetChanged();
                    if (equipmentList.size() > 0 ){
                        allBtn.setText("全部(" + String.format("%d",equipmentList.size()) +")");
                    }else {
                        allBtn.setText("全部");
                    }

                }else if (newindex == 1){
                   // The response is first copied to a temporary list, then filtered into
                   // equipmentList.
                   List<equipmentDataModel> mfackData = new ArrayList<>();
                    for (int i = 0; i < result.rslt.data.size(); i++) {
                        equipmentDataModel currentModel = result.rslt.data.get(i);
                        mfackData.add(currentModel);
                    }
                    // Cleared again before the filtered devices are added.
                    equipmentList.clear();
                    for (int i = 0; i < mfackData.size(); i++) {
                        equipmentDataModel currentModel =mfackData.get(i);
                        // Filter 1 keeps only devices with a report time: wireless ones without
                        // alarm time and with a day field of 0, wired ones with online true.
                        if( currentModel.deviceStat.updateTime != null){
                            // Wireless devices are judged by time since their last report.
                            if (currentModel.deviceTypeAlias.deviceType.wireless) {
                                DateTime dt1 = new DateTime(currentModel.deviceStat.updateTime);
                                DateTime dt2 = new DateTime();
                                Period p = new Period(dt1, dt2, PeriodType.yearMonthDayTime());
                                // Example: a report 20 hours ago with no alarm time is kept; one
                                // 30 hours ago has a day field of 1 and is dropped.
                                if (currentModel.deviceStat.rptTimeoutAlmTime == null && p.getDays() <= 0){
                                    equipmentList.add(currentModel);
                                }
                            }else {
                                // Wired devices are judged only by their online flag.
                                if( currentModel.deviceStat.online != null &&  currentModel.deviceStat.online){
                                    equipmentList.add(currentModel);
                                }
                            }
                        }
                    }

                    // Same adapter handling as filter 0.
                    myHomeListAdapter.setNewIndex(newindex);
                    listRecyclerView.setAdapter(myHomeListAdapter);
                    myHomeListAdapter.notifyDataSetChanged();
                  if (equipmentList.size() > 0 ){
                      zhengchangBtn.setText("正常(" + String.format("%d",equipmentList.size()) +")");
                  }else {
                      zhengchangBtn.setText("正常");
                  }
                }else if (newindex == 2){
                    // Filter 2 keeps what filter 1 drops among reporting devices, plus every
                    // device with no report time.
                    List<equipmentDataModel> mfackData = new ArrayList<>();
                    for (int i = 0; i < result.rslt.data.size(); i++) {
                        equipmentDataModel currentModel = result.rslt.data.get(i);
                        mfackData.add(currentModel);
                    }
                    equipmentList.clear();
                    for (int i = 0; i < mfackData.size(); i++) {
                        equipmentDataModel currentModel =mfackData.get(i);
                        // A device that never reported is always listed here.
                        if( currentModel.deviceStat.updateTime == null){
                            equipmentList.add(currentModel);
                        }else {
                            DateTime dt1 = new DateTime(currentModel.deviceStat.updateTime);
                            DateTime dt2 = new DateTime();
                            Period p = new Period(dt1, dt2, PeriodType.yearMonthDayTime());
                            // Same wireless test as filter 1, inverted.
                            if (currentModel.deviceTypeAlias.deviceType.wireless) {
                                // Alarm time or a day field above 0 puts it in this list.
                                if (currentModel.deviceStat.rptTimeoutAlmTime != null || p.getDays() > 0) {
                                    equipmentList.add(currentModel);
                                }
                            }else {
                                // Wired devices with null or false online are listed here.
                                if ( currentModel.deviceStat.online == null || !currentModel.deviceStat.online ){
                                    equipmentList.add(currentModel);
                                }
                            }
                        }
                    }
                    myHomeListAdapter.setNewIndex(newindex);
                    listRecyclerView.setAdapter(myHomeListAdapter);
                    myHomeListAdapter.notifyDataSetChanged();
                    if (equipmentList.size() > 0 ){
                        yichangBtn.setText("异常(" + String.format("%d",equipmentList.size()) +")");
                    }else {
                        yichangBtn.setText("异常");
                    }
                }else {
                    // Filter 3 keeps everything the linked=false query returned.
                    for (int i = 0; i < result.rslt.data.size(); i++) {
                        equipmentDataModel currentModel = result.rslt.data.get(i);
                        equipmentList.add(currentModel);
                    }
                    // Swaps to mykucunAdapter, which shares equipmentList.
                    listRecyclerView.setAdapter(mykucunAdapter);
                    mykucunAdapter.notifyDataSetChanged();
                    if (equipmentList.size() > 0 ){
                        kucunBtn.setText("库存(" + String.format("%d",equipmentList.size()) +")");
                    }else {
                        kucunBtn.setText("库存");
                    }
                }
                // Reached in every success branch.
                LoadingUtils.hidenLoading();
            }
        });
    }

    // 组织结构
    private void getZuzhiRequest() {
        // The loading dialog is hidden by initAdapter on data, directly on null data or on error.
        LoadingUtils.showLoading(getContext(),"正在加载基础数据，请稍后");
        Map<String,Object> map = new ArrayMap<>();
        Map<String,Object> dfltExt = new ArrayMap<>();
        Map<String,Object> orderBy = new ArrayMap<>();
        // dfltExt goes in before it is filled; the map keeps the reference.
        map.put("dfltExt",dfltExt);
        // withChildren true asks for the organization tree with sub-organizations.
        dfltExt.put("withChildren",true);
        // fields is sent as an int array with the value 16, as given.
        map.put("fields",new int[]{16});
        // On success the tree is built and then the device list loaded; on error nothing further
        // is loaded.
        NetworkHelper.getzuzhiRequest(map, new DataSource.CallBack<zuzhiModel>() {
            @Override
            public void onError(int code) {
                LoadingUtils.hidenLoading();

            }
            @Override
            public void onSuccess(zuzhiModel result) {
                // Logs the raw result.
                System.out.println("组织列表成功" + result);
                // Null data skips tree building, but the device request below still runs.
                if (result.rslt.data == null){
                    System.out.println("数组个数0");
                    LoadingUtils.hidenLoading();
                }else {
                    // Appended to zuzhiList, which the search and child helpers read.
                    for (int i = 0; i < result.rslt.data.size(); i++) {
                        orgModel currentModel = result.rslt.data.get(i);
                        zuzhiList.add(currentModel);
                    }
                    // One bean per organization, with pid "0" for roots and a car count suffix
                    // when it is non-zero.
                    for (int i = 0; i < zuzhiList.size(); i++) {
                        orgModel mmzuzhi = zuzhiList.get(i);
                        TreeItemBean bean = new TreeItemBean();
                        // Null parent becomes the root marker "0".
                        if (mmzuzhi.prntId == null){
                            bean.setPid("0");
                        }else {
                            bean.setPid(mmzuzhi.prntId.toString());
                        }
                        bean.setId(mmzuzhi.orgId.toString());
                        // Example: carnum 5 gives "name (本级车辆: 5)"; null or 0 gives the plain
                        // name.
                        if (mmzuzhi.cnts.carnum != null){
                            if (mmzuzhi.cnts.carnum == 0 ){
                                bean.setName(mmzuzhi.name);
                            }else {
                                bean.setName(mmzuzhi.name + " (本级车辆: "+ mmzuzhi.cnts.carnum.toString() +")");
                            }
                        }else {
                            bean.setName(mmzuzhi.name);
                        }
                        treeItemBeanList.add(bean);
                    }
                    // Nodes for the full tree; initAdapter installs them and hides the loading
                    // dialog.
                    mTreeData = getNodelis(treeItemBeanList);
                    initAdapter();
                }
                // Device list loading follows the organization load on both success branches.
                getequipmentRequest(myRootView);
            }
        });
    }

    /**
     * Adds every descendant of orgID to resultList depth first and returns that same list.
     * Example: 1 has children 2 and 4, and 2 has child 3; getChildList(1) gives [2, 3, 4].
     */
    private List<orgModel> getChildList(List<orgModel> list, Integer orgID, List<orgModel> resultList) {
        for (orgModel org : list) {
            // Organizations without a parent are skipped.
            if (org.prntId == null){

            }else {
                // int values are compared, so equal ids in separate Integer objects still match.
                if (org.prntId.intValue() == orgID.intValue()){
                    resultList.add(org);
                    // Checks zuzhiList for children; the only caller passes zuzhiList as list too.
                    Boolean childb = ifChilds(zuzhiList,org.orgId);
                    if (childb){
                        // Recursion appends the child's descendants before the next sibling.
                        getChildList(list,org.orgId,  resultList);
                    }
                }
            }
        }
        // Returns the list passed in, now filled.
        return resultList;
    }

    /**
     * True if any organization has orgId as its parent; parentless entries are skipped.
     */
    private static boolean ifChilds(List<orgModel> list, int orgId) {
        for (orgModel org : list) {
            if (org.prntId == null ){

            }else {
                // prntId is unboxed for the comparison with the int, so values compare
                // numerically.
                if (org.prntId == orgId){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One Node per bean, keeping id, parent id and label and attaching the bean; null or empty
     * input gives an empty list.
     */
    private ArrayList<Node> getNodelis(List<TreeItemBean> treeItemBeanList){
        ArrayList<Node> nodeLis = new ArrayList<>();
        // Guards both null and empty input.
        if (treeItemBeanList != null && treeItemBeanList.size()>0 ){
            for (TreeItemBean bean:treeItemBeanList ) {
                // Node gets the bean's id, parent id and label in that order.
                Node node = new Node(bean.getId(),bean.getPid(), bean.getName());
                node.setBean(bean);
                nodeLis.add(node);
            }
        }
        return nodeLis;
    }

    /**
     * Rebuilds the tree adapter over mTreeData and wires the pick handler; called after every load
     * or search.
     */
    private void initAdapter() {
        // The fourth constructor argument is 20 for search results and 0 for the full tree.
        if (isearch){
            zuzhiAdapter = new HRzuzhiTreeAdapter(mLstTreeView, getContext(), mTreeData, 20,R.drawable.btn_check_on_normal,R.drawable.btn_check_off_normal);
        }else {
            zuzhiAdapter = new HRzuzhiTreeAdapter(mLstTreeView, getContext(), mTreeData, 0,R.drawable.btn_check_on_normal,R.drawable.btn_check_off_normal);
        }

        // A pick switches the screen to that organization's device list.
        zuzhiAdapter.setOnItemCheckedListener(new HRzuzhiTreeAdapter.OnItemCheckedListener() {
            @Override
            public void post(Node node, boolean isCheck) {
                // Labels may carry the car-count suffix added when the beans were built.
                String orgString = node.getName();
                // Only the text before the first space is kept, which drops that suffix.
                String[] nameParts=  orgString.split(" ");
                // Node ids are the org ids written as strings, so they parse to long.
                nowzzId = Long.valueOf(node.getId());
                nowzzName= nameParts[0];
                orgTv.setText(nowzzName);
                // Shows the list tab, where the new devices appear.
                setSelectView(1);
                // Reloads with the current filter index, which the pick does not reset.
                getequipmentRequest(myRootView);
                // All four button labels lose their counts; the active filter's count comes back
                // with the response.
                allBtn.setText("全部");
                zhengchangBtn.setText("正常");
                yichangBtn.setText("异常");
                kucunBtn.setText("库存");
                // Closes the picker pop-up.
                bottomView.dismiss();

            }
        });
        // Replaces whatever adapter the tree had before.
        mLstTreeView.setAdapter(zuzhiAdapter);
        // Ends the loading shown by getZuzhiRequest.
        LoadingUtils.hidenLoading();
    }

    /**获取最新数据**/
    private void getAllequipmentRequest() {
        // Reloads the organization's linked devices and swaps in the fresh model of the carded
        // device.
        LoadingUtils.showLoading(getContext(),"加载中..");
        Map<String,Object> map = new ArrayMap<>();
        Map<String,Object> dfltext = new ArrayMap<>();
        Map<String,Object> orderby = new ArrayMap<>();
        // Same organization as the list, but always linked=true, whatever filter is active.
        map.put("orgId",nowzzId);
        map.put( "deleted",false);
        // The other keys match getequipmentRequest's body.
        map.put("linked",true);
        map.put( "dfltExt",dfltext);
        dfltext.put("withChildren",false);
        dfltext.put("orderBy",orderby);
        orderby.put("addTime","des");
        // Success replaces equipmentList and then looks for the carded device in it.
        NetworkHelper.getEquitmentRequest(map, new DataSource.CallBack<equipmentModel>() {
            @Override
            public void onError(int code) {
                ToastUtils.show("设备网络错误");
                LoadingUtils.hidenLoading();

            }
            @Override
            public void onSuccess(equipmentModel result) {
                // equipmentList is replaced even though only the carded device is used below.
                equipmentList.clear();
                if (result.rslt.data == null){
                    System.out.println("数组个数0");
                }else {
                    for (int i = 0; i < result.rslt.data.size(); i++) {
                        equipmentDataModel currentModel = result.rslt.data.get(i);
                        equipmentList.add(currentModel);
                    }
                    try {
                        // An exception, for example from a null currentClickModel, is caught and
                        // leaves the map unchanged.
                        for (int i = 0; i < equipmentList.size(); i++) {
                            equipmentDataModel geteqModel = equipmentList.get(i);
                            // Ids are compared as long values.
                            if(geteqModel.id !=null && geteqModel.id.longValue() == currentClickModel.id.longValue()){
                                currentClickModel = geteqModel;
                                // The matching backList entry is replaced so redraws and stream
                                // updates use the fresh model.
                                for (int j = 0; j<backList.size(); j++) {
                                    equipmentDataModel gettaModel = backList.get(j);
                                    if(gettaModel.id.longValue() == geteqModel.id.longValue()){
                                        // set keeps the position, so marker indices stay valid.
                                        backList.set(j,geteqModel);
                                        break;
                                    }
                                }
                                // Redraws with the fresh data; a device not returned by this
                                // request causes no redraw.
                                updateUI(getContext());
                                break;
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                LoadingUtils.hidenLoading();
            }
        });
    }

        /**
         * Only a successful search result (request code 2) is handled; results of code 4 and other
         * types are ignored.
         */
        @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result type extra must be present when the code is 2 and the result is OK.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK ) {
            //是搜索的
            if (!data.getStringExtra("type").equals("zuzhi")){
                // Devices returned by the search, merged into backList by id.
                List<equipmentDataModel> backList2 = (List<equipmentDataModel>)data.getSerializableExtra("homesearchBack");
                // Removes from backList every device also in the search result, so each returned
                // device ends up once, at the end.
                for (int i = 0; i<backList.size(); i++) {
                    equipmentDataModel gettaModel = backList.get(i);
                    for ( int j =0 ; j < backList2.size(); j++) {
                        equipmentDataModel getModel2 = backList2.get(j);
                        // Ids are compared as strings.
                        if (gettaModel.id.toString().equals(getModel2.id.toString())){
                            // Example: backList [A, B] and result [B, C] leave [A] here, then the
                            // append below gives [A, B, C].
                            backList.remove(i);
                            // 删除后下一项前移到当前位置
                            i--;
                            break;
                        }
                    }
                }
                // Returned devices are appended, skipping those without coords.
                for (int i = 0; i < backList2.size() ; i++) {
                    equipmentDataModel currentModel = backList2.get(i);
                    // nowzzId follows the org of each returned device, so the last one decides the
                    // organization.
                    nowzzId = currentModel.orgId.intValue();
                    // A device without coords gets a toast and is not added.
                    if (currentModel.deviceStat.coords == null){
                        ToastUtils.show("地里位置无效");
                    }else {
                        backList.add(currentModel);

                    }
                }
                // Refreshes the slider from backList and shows the new count.
                selectSliderAdapter.notifyDataSetChanged();
                sliderNumTV.setText(String.format("%d", backList.size()));
                SliderRecyIsScrolled = false;
                // addpoint redraws everything and ends centred on the last device, then the map
                // tab is shown.
                addpoint();
                setSelectView(0);
            }
        }
    }

    // sse推送
    private void connectLongLink() {
        // The saved login cookie is sent as the stream's Cookie header; a missing value sends an
        // empty header.
        String usercookie = SharedPreferencesUtils.getParam(mapApplication.getContext(), "userCookie", "").toString();
        // Only this header is sent with the stream request.
        Map<String,String> headers = new HashMap<>();
        headers.put("Cookie",usercookie);

        // Closing the old stream first keeps a single live connection.
        if (eventSource != null) {
            eventSource.close();
        }
        // Stream URL is the server_url string resource plus a fixed path.
        eventSource = new EventSource(mapApplication.getContext().getString(R.string.server_url) + "lbs/monitor/sse/cnctApp.do", headers,
                new EventHandler() {
                    // After the stream opens, the link is registered with the server 3000 ms
                    // later.
                    @Override
                    public void onOpen() {
                        System.out.println("-------open");
                        // The task runs on the Timer's background thread, not the UI thread.
                        TimerTask task1 = new TimerTask() {
                            public void run() {
                                registerLinkRequest();
                            }
                        };
                        Timer timer1 = new Timer();
                        // A new Timer is created on each open; registerLinkRequest reads nowzzId
                        // when it fires.
                        timer1.schedule(task1, 3000);
                    }

                    @Override
                    public void onMessage(MessageEvent message) {
                        // Each message holds a JSON array of alarm beans.
                        Gson gson = new Gson();
                        System.out.println("----------onMessage:"+ message.getData());
                        // TypeToken keeps the list element type for Gson.
                        Type type = new TypeToken<List<BaojingMessageBean>>() {}.getType();
                        // Parsed on the stream's thread; backList models are changed here.
                        List<BaojingMessageBean> returnlist = gson.fromJson(message.getData(),type);
                        // Each bean updates at most one plotted device, the first with the same
                        // id.
                        for (int i= 0 ; i < returnlist.size() ; i++) {
                            BaojingMessageBean messagebean = returnlist.get(i);
                            for (int j = 0 ; j < backList.size(); j++ ){
                                equipmentDataModel model = backList.get(j);
                                // Device ids are matched as strings.
                                if (model.id.toString().equals(messagebean.deviceId.toString())){
                                    try {
                                        // Only non-null fields overwrite the model, so partial
                                        // messages keep the other values. Example: a message
                                        // carrying only speed 0 updates speed and leaves coords,
                                        // time and the rest.
                                        if (messagebean.coords != null){
                                            model.deviceStat.coords = messagebean.coords;
                                        }
                                        if (messagebean.updateTime != null){
                                            model.deviceStat.updateTime = messagebean.updateTime;
                                        }
                                        if (messagebean.direction != null){
                                            model.deviceStat.direction = messagebean.direction;
                                        }
                                        if (messagebean.time != null){
                                            model.deviceStat.time = messagebean.time;
                                        }
                                        if (messagebean.addr != null){
                                            model.deviceStat.addr = messagebean.addr;
                                        }
                                        if (messagebean.speed != null){
                                            model.deviceStat.speed = messagebean.speed;
                                        }
                                        if (messagebean.stopped != null){
                                            model.deviceStat.stopped = messagebean.stopped;
                                        }
                                        if (messagebean.stopTime != null){
                                            model.deviceStat.stopTime = messagebean.stopTime;
                                        }
                                        if (messagebean.mileage != null){
                                            model.deviceStat.mileage = messagebean.mileage;
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    // Each matched bean posts a redraw to the UI thread, since the
                                    // map and card views belong to it.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateUI(getContext());
                                        }
                                    });
                                    // Stops at the first device with this id.
                                    break;
                                }
                            }
                        }
                    }

                    // Stream errors are only logged; no reconnect happens here.
                    @Override
                    public void onError(Exception t) {
                        System.out.println("----------onError:");
                    }
                });
        eventSource.connect();
    }
    // 开启长连接请求
    private void  registerLinkRequest(){
        // Registers the current organization with the server for this stream.
        Map<String,Object> map = new ArrayMap<>();
        // actn is sent as the string "2", as given.
        map.put( "actn","2");
        map.put( "orgId",nowzzId);
        System.out.println("注册组织id" + nowzzId );
        // Success is logged; failure shows a network toast.
        NetworkHelper.registerLinkRequest(map, new DataSource.CallBack<LoginModel>() {
            @Override
            public void onError(int code) {
                ToastUtils.show("网络错误");
            }
            @Override
            public void onSuccess(LoginModel result) {
                System.out.println("注册成功" + result);
            }
        });
    }
    // 关闭长连接请求
    private void  CloseLinkRequest(){
        // Close is sent with an empty body.
        Map<String,Object> map = new ArrayMap<>();
        // Success is logged; failure shows a network toast.
        NetworkHelper.closeLinkRequest(map, new DataSource.CallBack<LoginModel>() {
            @Override
            public void onError(int code) {
                ToastUtils.show("网络错误");
            }
            @Override
            public void onSuccess(LoginModel result) {
                System.out.println("关闭成功" + result);
            }
        });
    }

    /**
     * 设置极光推送开关
     */
    private void setJPushRequest(){
        // Registers this device for alarm push: the server id is the stored user id followed by
        // the first 31 characters of the device id.
        LoadingUtils.showLoading(getContext(),"加载中...");
// substring(0,31) requires a device id of at least 31 characters.
String deviceId = DeviceIdUtil.getDeviceId(getContext()).substring(0,31);
        Map<String,Object> map = new ArrayMap<>();
        Map<String,Object> dfltext = new ArrayMap<>();
        // A missing user id is read as 0.
        Long userId = SpUtils.getLong(getContext(),"id",0L);
        // Long plus string concatenation; example: user 42 gives "42" followed by the 31 device-id
        // characters.
        map.put( "id", userId + deviceId);
        map.put( "isIos",false);
        System.out.println(map);
        // The flag is stored only when the server answers with isSuc.
        NetworkHelper.setJpushFlagRequest(map, new DataSource.CallBack<editpassModel>() {
            @Override
            public void onError(int code) {
                LoadingUtils.hidenLoading();
            }
            @Override
            public void onSuccess(editpassModel ret) {
                LoadingUtils.hidenLoading();
                // A false isSuc shows the server message instead.
                if (ret.rslt.isSuc ){
                    // Later launches re-register because this flag is true.
                    SpUtils.putBoolean(getContext(),"IsOpenBaojingMessage",true);
                    Long userId = SpUtils.getLong(getContext(),"id",0L);
                    String deviceId = DeviceIdUtil.getDeviceId(getContext()).substring(0,31);
                    // The same user-plus-device string is set as the JPush alias, with the user
                    // id's int value as the int argument.
                    JPushInterface.setAlias(getContext(), userId.intValue(), userId.toString() + deviceId);
                }else {
                    // Failure text comes from the server.
                    ToastUtils.show(ret.rslt.msg);
                }
            }
        });
    }

    /**
     * 关闭极光推送
     */
    private void delJPushRequest(){
        // Same id as setJPushRequest: user id plus the first 31 characters of the device id.
        LoadingUtils.showLoading(getContext(),"加载中...");
        // Same 31-character precondition as in setJPushRequest.
        String deviceId = DeviceIdUtil.getDeviceId(getContext()).substring(0,31);
        Map<String,Object> map = new ArrayMap<>();
        Map<String,Object> dfltext = new ArrayMap<>();
        Long userId = SpUtils.getLong(getContext(),"id",0L);
        map.put( "id", userId + deviceId);
        map.put( "isIos",false);
        System.out.println(map);
        // Success only hides the loading dialog.
        NetworkHelper.delJpushFlagRequest(map, new DataSource.CallBack<editpassModel>() {
            @Override
            public void onError(int code) {
                LoadingUtils.hidenLoading();
            }
            @Override
            public void onSuccess(editpassModel ret) {
                LoadingUtils.hidenLoading();
                // No action follows the server's answer.
                if (ret.rslt.isSuc){
                }
            }
        });
    }

    /**
     * 获取最新的版本信息
     */
    private void getVersionRequest(){
        // Asks the server for the newest version of this package.
        Map<String,Object> map = new ArrayMap<>();
        // key is the package string as given.
        map.put( "key", "com.velrotia.beidou");
        // code is this build's versionCode, read through BDUtils.getPackageInfo.
        map.put( "code", BDUtils.getPackageInfo(getContext()).versionCode);
        // Failure shows a toast; success acts only on UpdateStatus 2.
        NetworkHelper.updateVersionReuqest(map, new DataSource.CallBack<versionModel>() {
            @Override
            public void onError(int code) {
                ToastUtils.show("版本检测失败");

            }
            @Override
            public void onSuccess(versionModel ret) {
                System.out.println("版本:" + ret);
                // A false isSuc does nothing.
                if (ret.rslt.isSuc ){
                    int newVsersionFlag = ret.rslt.data.UpdateStatus;
                    // Only status 2 opens the update dialog; any other value is ignored.
                    if ( newVsersionFlag == 2 ){
                       String downLoadUrl = ret.rslt.data.DownloadUrl;
                       String modifyContent = ret.rslt.data.ModifyContent;
                       String ApkMd5 = ret.rslt.data.ApkMd5;
                       // Turns each literal backslash-n in the text into a line break; example:
                       // "a\\nb" becomes two lines.
                       modifyContent = modifyContent.replace("\\n","\n");
                       String version = "V " + ret.rslt.data.VersionName;
                        // The dialog receives the notes, download address, "V "-prefixed version
                        // name and the APK hash.
                        UpdateVersionUtil.showUpdateView(getContext(),modifyContent,downLoadUrl,version,ApkMd5);
                    }
                }
            }
        });
    }

    /**
     * Sends the restore command for the carded device and reports the server's answer.
     */
    private void huifuYoudianRequest() {
        // Hidden in both callbacks.
        LoadingUtils.showLoading(getContext(),"提交中...");
        Map<String,Object> map = new ArrayMap<>();
        // Uses the device model's own id, not the status record's deviceId.
        map.put( "deviceId",currentClickModel.id);
        map.put( "mode","0");
        // mode and relay are sent as the strings "0" and "true".
        map.put( "relay","true");
        // Success asks the user to wait for the device and refresh.
        NetworkHelper.qieDuanYouDianRequest(map, new DataSource.CallBack<editpassModel>() {
            @Override
            public void onError(int code) {
                LoadingUtils.hidenLoading();

            }
            @Override
            public void onSuccess(editpassModel result) {
                LoadingUtils.hidenLoading();
                // A false isSuc shows the server message.
                if (result.rslt.isSuc){
                    ToastUtils.show("操作成功,请等待设备响应后刷新数据");
                }else {
                    ToastUtils.show(result.rslt.msg);
                }
            }
        });
    }
}
