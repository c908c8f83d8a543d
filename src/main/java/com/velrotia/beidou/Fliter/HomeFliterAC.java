/*
 * Lets the user pick devices of one organization from a tree and hands them back to the calling
 * screen. onCreate reads orgId and orgName from the starting intent, then getGroupRequest fetches
 * the organization's groups, its success starts getequipmentRequest, and that success rebuilds the
 * tree through initListView and buildTree, so GroupList is always filled before the device list
 * arrives. The tab index newindex is shared state read by the device request, the tree builder,
 * the count helpers and the underline. Tree rows are comma-joined label strings, and their part
 * count tells vehicle rows from device and folder rows when the selection is read back. The
 * organization can change through a search screen started with request code 1 or through the
 * in-page selector panel, and each path refetches with nowzzId.
 */
package com.velrotia.beidou.Fliter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velrotia.beidou.Fliter.list.KucunNodeViewFactory;
import com.velrotia.beidou.Fliter.list.MyNodeViewFactory;
import com.velrotia.beidou.Fliter.search.HRZuzhiListAC;
import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.Interface.NetworkHelper;
import com.velrotia.beidou.Net.Bean.Filter.equipmentDataModel;
import com.velrotia.beidou.Net.Bean.Filter.equipmentModel;
import com.velrotia.beidou.Net.Bean.Filter.gropDataModel;
import com.velrotia.beidou.Net.Bean.Filter.gropModel;
import com.velrotia.beidou.Net.Bean.orgModel;
import com.velrotia.beidou.R;
import com.velrotia.beidou.untils.BDUtils;
import com.velrotia.beidou.untils.LoadingUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.jaren.lib.view.LikeView;
import com.zaaach.alphamasklayout.AlphaMaskLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.texy.treeview.TreeNode;
import me.texy.treeview.TreeView;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

/**
 * Finishes with RESULT_OK and the extras filterBack (the picked devices), orgId and orgName, or
 * just closes when the back button is pressed.
 */
public class HomeFliterAC extends Activity {


    /**
     * Static, so every instance of this activity in the process sees the same list; onCreate
     * replaces it with a new empty list. The selector panel's data provider reads it to find child
     * organizations by prntId.
     */
    private static ArrayList<orgModel> zuzhiList;
    /**
     * Devices from the last successful device request, cleared and refilled each time; buildTree,
     * the count helpers and the sure button all look devices up here by id string.
     */
    private static ArrayList<equipmentDataModel> equipmentList;
    /**
     * Groups of nowzzId from the last group request; each one becomes a top-level folder in tabs 0
     * to 2.
     */
    private ArrayList<gropDataModel> GroupList;
    private ConstraintLayout zuzhilayout;
    private TextView suretv;
    private TreeView treeView;
    private ViewGroup viewGroup;
    private TreeNode root;
    private PopupWindow mPopupWindow;
    private RecyclerView recyclerView;
    private Button allBtn;
    private Button zhengchangBtn;
    private Button yichangBtn;
    private Button kucunBtn;
    private View menlineview;
    /**
     * Selected tab: 0 all, 1 normal, 2 abnormal, 3 the kucun button. It picks the linked flag of
     * the device request, the node view factory, the tree shape, the counts and the underline
     * position.
     */
    int newindex =0;
    int oldindex = 0 ;
    /**
     * Organization highlighted in the selector panel; its children are what the panel lists, while
     * nowzzId is what the requests send and the result returns.
     */
    public long seletzuzhiID;//选中组织ID
    public String seletzuzhiName;
    public long nowzzId; //当前组织ID
    public String nowzzName;//当前组织名称
    private Button sureBtn;
    private CardView surebgview;
    private TextView searchinputtv;
    private LikeView guanzhuBtn;
    private TextView zuzhinametv;
    private AlphaMaskLayout maskLayout;
    private SelectorView zuzhiAlertView;
    private TextView zuzhinameselecttv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_fliter_activity);
        ImmersionBar.with(this).barColor(R.color.colorWhite).navigationBarDarkIcon(true).statusBarDarkFont(true).init();
            // The lists must exist before any request callback clears or fills them.
            GroupList = new ArrayList<>();
            equipmentList = new ArrayList<>();
            zuzhiList = new ArrayList<>();

        Intent intent = getIntent();
        nowzzName = intent.getStringExtra("orgName");
        // Falls back to 0 when the caller passed no orgId.
        nowzzId = intent.getLongExtra("orgId",0);
         // Must run before the setText below, because initNavView is what assigns
         // zuzhinameselecttv.
         initViews();
        zuzhilayout = findViewById(R.id.zuzhilayout);
        zuzhiAlertView = findViewById(R.id.zuzhi_selector);
        suretv = findViewById(R.id.zuzhi_sure);
        zuzhinametv = findViewById(R.id.zuzhi_name);
        suretv.setClickable(true);
        suretv.setOnClickListener(new alertViewClick());
        zuzhinameselecttv.setText(nowzzName);
        // The selector panel starts out on the organization this screen was opened with.
        seletzuzhiName = nowzzName;
        seletzuzhiID = nowzzId;
        // First load: groups, then devices, then the tree.
        getGroupRequest();



}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only answers from toZuzhiActivity (request code 1) that ended with RESULT_OK are
        // handled; a cancelled search leaves the organization unchanged.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK){
            String zuzhi = data.getStringExtra("zuzhisearchBack");
            String zuzhiName = data.getStringExtra("zuzhiNameBack");
            System.out.println("返回"+zuzhi);
            // The search screen returns the id as a decimal string. Integer.parseInt throws
            // NumberFormatException for anything that is not a decimal within int range, and the
            // int then widens into the long field. seletzuzhiID is not changed here.
            nowzzId = Integer.parseInt(zuzhi);
            nowzzName = zuzhiName;
            zuzhinameselecttv.setText(zuzhiName);
            getGroupRequest();



        }
    }
    /**
     * Confirm action of the organization selector panel.
     */
    private class alertViewClick implements View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.zuzhi_sure:
                    hiddenzuzhiAlert();
                    zuzhinameselecttv.setText(seletzuzhiName);
                    // Refetches with nowzzId, which onCurrentAddressSelected has already set to
                    // the picked organization. It is left unchanged when the prompt entry was
                    // chosen.
                    getGroupRequest();

                    break;
            }
        }
    }
     //获取组织下组
    private void getGroupRequest() {

        // Group success does not hide this indicator. getequipmentRequest shows it again and hides
        // it when the devices arrive or the request fails; a group error hides it here.
        LoadingUtils.showLoading(this,"加载中...");
        Map<String, Object> map = new ArrayMap<>();
        map.put("orgId",nowzzId);


        NetworkHelper.getGroupRequest(map, new DataSource.CallBack<gropModel>() {
            @Override
            public void onError(int errorCode) {
                ToastUtils.show("网络错误");
                LoadingUtils.hidenLoading();
            }

            @Override
            public void onSuccess(gropModel response) {
                System.out.println("成功"+response);
                // Cleared first so groups of a previous organization do not survive; a null data
                // list leaves no groups, and then tabs 0 to 2 show an empty tree.
                GroupList.clear();
                if(response.rslt.data == null){
                    System.out.println("数组个数0");
                }else {

                    for (int i =0;i<response.rslt.data.size();i++ ){
                        gropDataModel model = response.rslt.data.get(i);
                        GroupList.add(model);
                    }

                }
                // Chained here rather than started in parallel so that buildTree always finds the
                // groups of the same organization.
                getequipmentRequest();
            }
        });
    }
   //获取设备列表
    private void getequipmentRequest() {

        LoadingUtils.showLoading(this,"加载中...");
        Map<String, Object> map = new ArrayMap<>();
        Map dfltExt = new ArrayMap<>();
        Map orderBy = new ArrayMap<>();
        map.put("orgId",nowzzId);
        map.put("deleted",false);
        // The kucun tab asks for devices with linked false; every other tab asks for linked true,
        // so switching to or from tab 3 needs a new request.
        if(newindex == 3){
            map.put("linked",false);
        }else {
            map.put("linked",true);
        }

        // The nested maps are filled after being put, but they are the same objects, so the body
        // sent is {orgId, deleted:false, linked, dfltExt:{withChildren:false,
        // orderBy:{addTime:"des"}}}.
        map.put("dfltExt",dfltExt);
        dfltExt.put("withChildren",false);
        dfltExt.put("orderBy",orderBy);
        orderBy.put("addTime","des");

        NetworkHelper.getEquitmentRequest(map, new DataSource.CallBack<equipmentModel>() {
            @Override
            public void onError(int errorCode) {
                ToastUtils.show("设备网络错误");
                LoadingUtils.hidenLoading();
            }

            @Override
            public void onSuccess(equipmentModel response) {

                // The list refill and the tree rebuild touch views, so they are posted to the main
                // thread whatever thread delivers the callback.
                HomeFliterAC.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before refilling; a null data list gives an empty tree, and in
                        // tab 3 two folders that both show a count of 0.
                        equipmentList.clear();
                        if(response.rslt.data == null){
                            System.out.println("数组个数0");
                        }else {
                            for (int i =0;i<response.rslt.data.size();i++ ){
                                equipmentDataModel model = response.rslt.data.get(i);
                                equipmentList.add(model);
                            }
                        }

                        // The whole tree is rebuilt from scratch, so any previous selection is
                        // dropped on every refresh.
                        initListView();

                        LoadingUtils.hidenLoading();
                    }
                });
            }

        });
    }


    //初始化
    private void initViews() {
        maskLayout = findViewById(R.id.mask_layout);
        // Tapping the dimmed area closes the selector panel, like the confirm action but without
        // refetching.
        maskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeFliterAC.this.hiddenzuzhiAlert();
            }
        });
        maskLayout.setOnAlphaFinishedListener(new AlphaMaskLayout.OnAlphaFinishedListener() {
            @Override
            public void onHideFinished() {

            }

            @Override
            public void onShowFinished() {

            }
        });
        initNavView();
        sureBtn = findViewById(R.id.filert_surebtn);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Holds the first label part of each selected non-vehicle row, joined by commas.
                String selectedIds = getSelectedNodes();
                String[] separated = selectedIds.split(",");
                         //设置分隔符为逗号
                List<equipmentDataModel> myequipmentlist = new ArrayList<>();
                // Checked before the split result is used, because splitting an empty string gives
                // one empty part, not zero parts.
                if (selectedIds.equals("")) {
                    ToastUtils.show("先选择设备吧");
                }else {
                    //组多个String
                    for (int x=0;x<separated.length;x++) {
                        String id = separated[x];
                        //找设备list
                        for (int i = 0; i < equipmentList.size(); i++) {
                            equipmentDataModel equipmentModel = equipmentList.get(i);
                            if (id.equals(equipmentModel.id.toString())) {
                                myequipmentlist.add(equipmentModel);
                            }
                        }
                    }
                    Intent intent = new Intent();
                    // The cast picks the Serializable overload of putExtra; the list handed over
                    // is an ArrayList.
                    intent.putExtra("filterBack", (Serializable) myequipmentlist);
                    // The organization is returned too, so the caller learns about a change made
                    // on this screen.
                    intent.putExtra("orgId",nowzzId);
                    intent.putExtra("orgName",nowzzName);
                    setResult(RESULT_OK, intent);
                    finish();

                }
            }
        });
        surebgview = findViewById(R.id.filter_surebg);
        allBtn = findViewById(R.id.filter_allbtn);
        zhengchangBtn = findViewById(R.id.filter_zhengchangbtn);
        yichangBtn = findViewById(R.id.filter_yichangbtn);
        kucunBtn = findViewById(R.id.filter_kucunbtn);
        allBtn.setOnClickListener(new typeBtnClick());
        zhengchangBtn.setOnClickListener(new typeBtnClick());
        yichangBtn.setOnClickListener(new typeBtnClick());
        kucunBtn.setOnClickListener(new typeBtnClick());
        menlineview = findViewById(R.id.men_lineview);
        // Half a second after setup, sets the tab index to 0 and moves the underline under the
        // first tab.
        Handler handler  = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                newindex = 0;
                moveLineView();
            }
        };
        handler.postDelayed(r, 500);

        }
    /**
     * Rebuilds the tree view from a fresh root on each device load and swaps it into the
     * container.
     */
    private void initListView(){
        viewGroup = findViewById(R.id.container);

        root = TreeNode.root();
        buildTree();
        // Tab 3 rows have a different label layout (two status folders with device leaves), so it
        // uses its own node view factory.
        if(newindex == 3){
            treeView = new TreeView(root, this, new KucunNodeViewFactory());
        }else {
            treeView = new TreeView(root, this, new MyNodeViewFactory());
        }



        View view = treeView.getView();

        view.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
        // Removing the old tree first keeps exactly one tree in the container.
        viewGroup.removeAllViews();
        viewGroup.addView(view);

    }
    //根据设备list 组装
    private void buildTree() {
        // Tab 3 ignores groups. It makes two folders in fixed order, devices with an updateTime
        // and then devices without one, so each device lands in exactly one of them. Labels look
        // like "已测试,5" and "未上线,2".
        if(newindex == 3){
            for (int i = 0; i <2 ; i++) {
                if(i==0){
                    List<equipmentDataModel> nowequipmentlist = new ArrayList<>();
                    for (int x=0;x<equipmentList.size();x++) {
                        equipmentDataModel myequitment = equipmentList.get(x);
                        if(myequitment.deviceStat.updateTime != null){
                            nowequipmentlist.add(myequitment);
                        }
                    }

                    Integer cunum = nowequipmentlist.size();
                    String folderLabel = new String("已测试,"+cunum.toString());
                    TreeNode folder = new TreeNode(folderLabel);
                    folder.setLevel(0);
                    for (int j = 0; j < nowequipmentlist.size(); j++) {
                        equipmentDataModel equipmentDataModel = nowequipmentlist.get(j);
                        String stateStr = BDUtils.getState(equipmentDataModel);
                        String icon = BDUtils.geticonStr(equipmentDataModel);
                        // Device leaf label "id,state,icon": three parts, and getSelectedNodes
                        // takes the first as the device id.
                        TreeNode childfile = new TreeNode(new String(equipmentDataModel.id.toString() + ","+ stateStr +","+ icon));
                        childfile.setLevel(1);
                        folder.addChild(childfile);
                    }
                    root.addChild(folder);
                }else {
                    List<equipmentDataModel> nowequipmentlist = new ArrayList<>();
                    for (int x=0;x<equipmentList.size();x++) {
                        equipmentDataModel myequitment = equipmentList.get(x);
                        if(myequitment.deviceStat.updateTime == null){
                            nowequipmentlist.add(myequitment);
                        }
                    }

                    Integer cunum = nowequipmentlist.size();
                    String folderLabel = new String("未上线,"+cunum.toString());
                    TreeNode folder = new TreeNode(folderLabel);
                    folder.setLevel(0);
                    for (int j = 0; j < nowequipmentlist.size(); j++) {
                        equipmentDataModel equipmentDataModel = nowequipmentlist.get(j);
                        String stateStr = BDUtils.getState(equipmentDataModel);
                        String icon = BDUtils.geticonStr(equipmentDataModel);
                        TreeNode childfile = new TreeNode(new String(equipmentDataModel.id.toString() + ","+ stateStr +","+ icon));
                        childfile.setLevel(1);
                        folder.addChild(childfile);
                    }
                    root.addChild(folder);
                }
            }
        }else {

            // One folder per group in GroupList order, even when the group has no devices for the
            // tab. Its label is "name,count", with the count taken from getGroupCount.
            for (int i = 0; i < GroupList.size(); i++) {
                List<equipmentDataModel> cargrpList = new ArrayList<>();
                gropDataModel folderModel = GroupList.get(i);
                TreeNode folder = new TreeNode(new String(folderModel.name+","+getGroupCount(folderModel)));
                folder.setLevel(0);
                for (int x=0;x<equipmentList.size();x++) {
                    equipmentDataModel equipmentDataModel = equipmentList.get(x);
                    // A device without observeObj matches no group, so in tabs 0 to 2 it never
                    // appears.
                    if(equipmentDataModel.observeObj != null){
                        if((equipmentDataModel.observeObj.observeGrpId.intValue()) == (folderModel.id.intValue())){
                            cargrpList.add(equipmentDataModel);
                        }
                    }

                }
                //所有状态
                if(newindex == 0){
                    // Keeps one device per vehicle before building vehicle rows: equipmentDataModel
                    // equals compares the observed object, so several devices on one vehicle give
                    // one row.
                    ArrayList<equipmentDataModel> nocarlist = new ArrayList<equipmentDataModel>();
                    for (equipmentDataModel object: cargrpList){
                        System.out.println(object);
                        if (!nocarlist.contains(object)) {
                            nocarlist.add(object);
                        }
                    }
                    //组装车
                    for (int j = 0; j < nocarlist.size(); j++) {
                        equipmentDataModel equipmentDataModel = nocarlist.get(j);
                        // With no consumer the name part stays empty, and the label still has four
                        // parts, for example "plate,,2/3,正常".
                        String name = "";
                        if (equipmentDataModel.observeObj.vehicle.consumer == null){
                        }else {
                            name =  equipmentDataModel.observeObj.vehicle.consumer.name;
                        }
                        // Vehicle row label: plate, consumer name, getcarcount and
                        // getcarmoenystate. Its four comma parts are how getSelectedNodes
                        // recognizes and skips vehicle rows.
                        TreeNode childfile = new TreeNode(new String(equipmentDataModel.observeObj.vehicle.plateNo+","+name+","+getcarcount(equipmentDataModel)+","+getcarmoenystate(equipmentDataModel)));
                        childfile.setLevel(1);
                        //组装设备
                        for (int y = 0; y < cargrpList.size(); y++) {
                            equipmentDataModel cardet = cargrpList.get(y);
                            if(equipmentDataModel.observeObj.vehicle.observeObjId.toString().equals(cardet.observeObj.vehicle.observeObjId.toString())){
                                    String stateStr = BDUtils.getState(cardet);
                                    String icon = BDUtils.geticonStr(cardet);
                                    TreeNode allfile = new TreeNode(new String(cardet.id.toString() + ","+ stateStr +","+ icon));
                                    allfile.setLevel(2);
                                    childfile.addChild(allfile);
                            }
                        }
                        folder.addChild(childfile);
                    }

                    root.addChild(folder);
                }
                //正常
                if(newindex == 1){

                    // Normal means the device has reported at least once, and then, for wireless
                    // devices, has no report-timeout alarm and a days field of at most 0; for
                    // wired devices, online must be exactly true.
                    List<equipmentDataModel> norlist = new ArrayList<>();
                    for (int x=0;x<cargrpList.size();x++) {
                        equipmentDataModel equipmentDataModel = cargrpList.get(x);
                        if(equipmentDataModel.deviceStat.updateTime != null){
                            if(equipmentDataModel.deviceTypeAlias.deviceType.wireless == true){
                            //对比时间
                            DateTime dateTime = new DateTime(equipmentDataModel.deviceStat.updateTime);
                            DateTime updateTime = new DateTime();
                            Period period = new Period(dateTime, updateTime, PeriodType.yearMonthDayTime());
                            if(equipmentDataModel.deviceStat.rptTimeoutAlmTime == null && period.getDays()<= 0){
                                norlist.add(equipmentDataModel);
                            }
                            }else {
                                // The null test comes first so that unboxing online cannot throw.
                                if((equipmentDataModel.deviceStat.online != null) && (equipmentDataModel.deviceStat.online == true)){
                                    norlist.add(equipmentDataModel);
                                }
                            }
                        }
                    }


                    // Only devices that passed the normal test are deduplicated, so a vehicle
                    // whose devices are all abnormal gets no row in this tab.
                    ArrayList<equipmentDataModel> nocarlist = new ArrayList<equipmentDataModel>();
                    for (equipmentDataModel object: norlist){
                        System.out.println(object);
                        if (!nocarlist.contains(object)) {
                            nocarlist.add(object);

                        }
                    }
                    //组装车
                    for (int j = 0; j < nocarlist.size(); j++) {
                        equipmentDataModel equipmentDataModel = nocarlist.get(j);
                        String name = "";
                        if (equipmentDataModel.observeObj.vehicle.consumer == null){
                        }else {
                            name =  equipmentDataModel.observeObj.vehicle.consumer.name;
                        }
                        TreeNode childfile = new TreeNode(new String(equipmentDataModel.observeObj.vehicle.plateNo+","+name+","+getcarcount(equipmentDataModel)+","+getcarmoenystate(equipmentDataModel)));
                        childfile.setLevel(1);
                        //组装设备
                        for (int y = 0; y < cargrpList.size(); y++) {
                            equipmentDataModel cardet = cargrpList.get(y);
                            if(equipmentDataModel.observeObj.vehicle.observeObjId.toString().equals(cardet.observeObj.vehicle.observeObjId.toString())){
                                if(cardet.deviceStat.updateTime != null){
                                   //对比时间
                                    DateTime dateTime = new DateTime(cardet.deviceStat.updateTime);
                                    DateTime updateTime = new DateTime();
                                    Period period = new Period(dateTime, updateTime, PeriodType.yearMonthDayTime());
                                    if(cardet.deviceTypeAlias.deviceType.wireless == true){
                                        if(cardet.deviceStat.rptTimeoutAlmTime == null && period.getDays()<= 0){
                                            String stateStr = BDUtils.getState(cardet);
                                            String icon = BDUtils.geticonStr(cardet);
                                            TreeNode allfile = new TreeNode(new String(cardet.id.toString() + ","+ stateStr +","+ icon));
                                            allfile.setLevel(2);
                                            childfile.addChild(allfile);
                                        }
                                    }else {
                                        if((cardet.deviceStat.online != null) && (cardet.deviceStat.online == true)){
                                            String stateStr = BDUtils.getState(cardet);
                                            String icon = BDUtils.geticonStr(cardet);
                                            TreeNode allfile = new TreeNode(new String(cardet.id.toString() + ","+ stateStr +","+ icon));
                                            allfile.setLevel(2);
                                            childfile.addChild(allfile);
                                        }
                                    }


                                }
                            }
                        }
                        folder.addChild(childfile);
                    }

                    root.addChild(folder);
                }
                //异常
                if(newindex == 2){
                // Abnormal is the exact complement of the normal test: never reported; or wireless
                // with a timeout alarm or a days field above 0; or wired without online true.
                // Every grouped device is therefore in exactly one of tabs 1 and 2.
                List<equipmentDataModel>  caryclist  = new ArrayList<>();
                for(int n=0;n<cargrpList.size();n++){
                    equipmentDataModel eq = cargrpList.get(n);
                        if(eq.deviceStat.updateTime == null){
                            caryclist.add(eq);
                        }else {
                            //对比时间
                            DateTime dateTime = new DateTime(eq.deviceStat.updateTime);
                            DateTime updateTime = new DateTime();
                            Period period = new Period(dateTime, updateTime, PeriodType.yearMonthDayTime());
                            if(eq.deviceTypeAlias.deviceType.wireless == true){
                                if(eq.deviceStat.rptTimeoutAlmTime != null || period.getDays()>0){
                                    caryclist.add(eq);
                                }
                            }else {
                                // Wired devices are abnormal unless online is true, the exact
                                // opposite of the normal rule.
                                if(eq.deviceStat.online == null || !eq.deviceStat.online){
                                    caryclist.add(eq);
                                }
                            }

                        }
                }

                // Vehicles that have at least one abnormal device get a row.
                ArrayList<equipmentDataModel> nocarlist = new ArrayList<equipmentDataModel>();
                for (equipmentDataModel object: caryclist){
                    System.out.println(object);
                    if (!nocarlist.contains(object)) {
                        nocarlist.add(object);

                    }
                }
                    //组装车
                    for (int j = 0; j < nocarlist.size(); j++) {
                        equipmentDataModel equipmentDataModel = nocarlist.get(j);
                        String name = "";
                        if (equipmentDataModel.observeObj.vehicle.consumer == null){
                        }else {
                            name =  equipmentDataModel.observeObj.vehicle.consumer.name;
                        }
                        TreeNode childfile = new TreeNode(new String(equipmentDataModel.observeObj.vehicle.plateNo+","+name+","+getcarcount(equipmentDataModel)+","+getcarmoenystate(equipmentDataModel)));
                        childfile.setLevel(1);
                        //组装设备
                        for (int y = 0; y < cargrpList.size(); y++) {
                            equipmentDataModel cardet = cargrpList.get(y);
                            if(equipmentDataModel.observeObj.vehicle.observeObjId.toString().equals(cardet.observeObj.vehicle.observeObjId.toString())){
                                // A device that never reported is listed as abnormal before its
                                // type is looked at.
                                if(cardet.deviceStat.updateTime == null){
                                            String stateStr = BDUtils.getState(cardet);
                                            String icon = BDUtils.geticonStr(cardet);
                                            TreeNode allfile = new TreeNode(new String(cardet.id.toString() + ","+ stateStr +","+ icon));
                                            allfile.setLevel(2);
                                            childfile.addChild(allfile);
                                }else {
                                    //对比时间
                                    DateTime dateTime = new DateTime(cardet.deviceStat.updateTime);
                                    DateTime updateTime = new DateTime();
                                    Period period = new Period(dateTime, updateTime, PeriodType.yearMonthDayTime());
                                    if(cardet.deviceTypeAlias.deviceType.wireless == true){
                                        if(cardet.deviceStat.rptTimeoutAlmTime != null || period.getDays()>0){
                                            String stateStr = BDUtils.getState(cardet);
                                            String icon = BDUtils.geticonStr(cardet);
                                            TreeNode allfile = new TreeNode(new String(cardet.id.toString() + ","+ stateStr +","+ icon));
                                            allfile.setLevel(2);
                                            childfile.addChild(allfile);
                                        }
                                    }else {
                                        if(cardet.deviceStat.online == null || !cardet.deviceStat.online){
                                            String stateStr = BDUtils.getState(cardet);
                                            String icon = BDUtils.geticonStr(cardet);
                                            TreeNode allfile = new TreeNode(new String(cardet.id.toString() + ","+ stateStr +","+ icon));
                                            allfile.setLevel(2);
                                            childfile.addChild(allfile);
                                        }else if(cardet.deviceStat.online == true){

                                        }
                                    }

                                }

                            }
                        }
                        folder.addChild(childfile);
                    }

                    root.addChild(folder);
                }

        }

        }
    }

    /**
     * Counts devices, not vehicles, in group g that pass the current tab's test, as a string. For
     * a group of 5 devices with 2 normal: tab 0 gives "5", tab 1 "2", tab 2 "3". Tab 3 matches no
     * branch and gives "0".
     */
    public String getGroupCount(gropDataModel g){



        // grpList keeps the devices of g in list order; tabs 1 and 2 then filter it with the same
        // rules as buildTree.
        List<equipmentDataModel>  grpList  = new ArrayList<>();
        Integer  count = 0;
        if(newindex == 0){
            for (int x=0;x<equipmentList.size();x++) {
                equipmentDataModel equipmentDataModel = equipmentList.get(x);
                // A device without observeObj belongs to no group, as in buildTree.
                if(equipmentDataModel.observeObj != null && equipmentDataModel.observeObj.observeGrpId.intValue() == g.id.intValue() ){
                    grpList.add(equipmentDataModel);
                }
            }
            count = grpList.size();
        }else if(newindex == 1){
            //正常
            for (int x=0;x<equipmentList.size();x++) {
                equipmentDataModel equipmentDataModel = equipmentList.get(x);
                if(equipmentDataModel.observeObj != null && equipmentDataModel.observeObj.observeGrpId.intValue() == g.id.intValue() ){
                    grpList.add(equipmentDataModel);
                }
            }

            // Same normal rule as in buildTree, so folder counts agree with the leaves shown under
            // them.
            List<equipmentDataModel> nowqueryList  = new ArrayList<>();
            for(int n=0;n<grpList.size();n++){
                equipmentDataModel eq = grpList.get(n);
                if(eq.deviceStat.updateTime != null){
                    //对比时间
                    if(eq.deviceTypeAlias.deviceType.wireless == true){
                        DateTime dateTime = new DateTime(eq.deviceStat.updateTime);
                        DateTime updateTime = new DateTime();
                        Period period = new Period(dateTime, updateTime, PeriodType.yearMonthDayTime());
                        if(eq.deviceStat.rptTimeoutAlmTime == null && period.getDays()<= 0){
                            nowqueryList.add(eq);
                        }
                    }else {
                        if((eq.deviceStat.online != null) && (eq.deviceStat.online ==true)){
                            nowqueryList.add(eq);
                        }
                    }

                }
            }

            count = nowqueryList.size();


        }else if(newindex == 2){
            //异常
            for (int x=0;x<equipmentList.size();x++) {
                equipmentDataModel equipmentDataModel = equipmentList.get(x);
                if(equipmentDataModel.observeObj != null){
                    if(equipmentDataModel.observeObj.observeGrpId.intValue() == g.id.intValue() ){
                        grpList.add(equipmentDataModel);
                    }
                }

            }
            //判定异常
            List<equipmentDataModel> nowqueryList  = new ArrayList<>();
            for(int n=0;n<grpList.size();n++){
                equipmentDataModel eq = grpList.get(n);
                if(eq.deviceStat.updateTime == null){
                    nowqueryList.add(eq);
                }else {
                    //对比时间
                    if(eq.deviceTypeAlias.deviceType.wireless == true){
                        DateTime dateTime = new DateTime(eq.deviceStat.updateTime);
                        DateTime updateTime = new DateTime();
                        Period period = new Period(dateTime, updateTime, PeriodType.yearMonthDayTime());
                        if(eq.deviceStat.rptTimeoutAlmTime != null || period.getDays()>0){
                            nowqueryList.add(eq);
                        }
                    }else {
                        if(eq.deviceStat.online == null || !eq.deviceStat.online){
                            nowqueryList.add(eq);
                        }
                    }
                }
            }
            count = nowqueryList.size();
        }

        return count.toString();
    }

    /**
     * Builds the "x/y" part of a vehicle row by walking the vehicle's deviceIds and counting
     * matching devices in equipmentList. A vehicle with 3 ids, 2 of them normal, gives "2/3" in
     * tab 0, "2/2" in tab 1, and "0/k" in tab 2 where k is its number of abnormal devices. Tab 3
     * gives "0/0".
     */
    public  String getcarcount(equipmentDataModel m) {

        Integer nownum = 0 ;
        Integer allnum;
        //当前分类下已统计的数量
        Integer count;

        if (newindex == 0) {
            // In tab 0 the total is the id count, so an id with no loaded device still counts
            // toward y but never toward x.
            allnum = m.observeObj.deviceIds.size();
            count = nownum;
            for (int i = 0; i < m.observeObj.deviceIds.size(); i++) {
            String e = m.observeObj.deviceIds.get(i);
            //循环找设备
            for (int j = 0; j < equipmentList.size(); j++) {
                equipmentDataModel dataModel = equipmentList.get(j);
                // Every device with a matching id string is counted, so a repeated id counts more
                // than once.
                if(e.equals(dataModel.id.toString())){
                    if(dataModel.deviceTypeAlias.deviceType.wireless == true){
                        if(dataModel.deviceStat.updateTime != null){
                            //对比时间
                            DateTime dateTime = new DateTime(dataModel.deviceStat.updateTime);
                            DateTime updateTime = new DateTime();
                            Period period = new Period(dateTime, updateTime, PeriodType.yearMonthDayTime());

                            if(dataModel.deviceStat.rptTimeoutAlmTime == null && period.getDays()<= 0){
                                count = count +1;
                            }
                        }
                    }else {
                        // Wired devices count only when they have reported and online is true.
                        if((dataModel.deviceStat.updateTime != null) && dataModel.deviceStat.online != null){
                            if(dataModel.deviceStat.online == true){
                                count = count +1;
                            }
                        }
                    }
                }
            }
        }
        } else {
            // For tabs 1 to 3 both numbers start at 0.
            allnum = nownum;
            count = allnum;
        }
        if (newindex == 1) {
            allnum = count;
            for (int i = 0; i < m.observeObj.deviceIds.size(); i++) {
                String e = m.observeObj.deviceIds.get(i);
                //循环找设备
                for (int j = 0; j < equipmentList.size(); j++) {
                    equipmentDataModel dataModel = equipmentList.get(j);
                    if(e.equals(dataModel.id.toString())){

                        // Built before the null test below; Joda treats a null instant as the
                        // current time, and a device with a null updateTime is excluded right
                        // after anyway.
                        DateTime dateTime = new DateTime(dataModel.deviceStat.updateTime);
                        DateTime updateTime = new DateTime();
                        Period period = new Period(dateTime, updateTime, PeriodType.yearMonthDayTime());

                        if(dataModel.deviceTypeAlias.deviceType.wireless == true){
                            if((dataModel.deviceStat.updateTime != null) && dataModel.deviceStat.rptTimeoutAlmTime == null && period.getDays()<= 0){
                                allnum = allnum +1;
                            }
                        }else {
                            // As in the other checks, wired devices count only when online is true.
                            if((dataModel.deviceStat.updateTime != null) && dataModel.deviceStat.online != null && dataModel.deviceStat.online){

                                allnum = allnum +1;
                            }
                        }
                    }
                }
            }
            // In tab 1 count and allnum end up equal, and nownum takes count below, so both sides
            // show the normal count.
            count = allnum;
        }
        if (newindex == 2) {
            allnum = count;
            for (int i = 0; i < m.observeObj.deviceIds.size(); i++) {
                String e = m.observeObj.deviceIds.get(i);
                //循环找设备
                for (int j = 0; j < equipmentList.size(); j++) {
                    equipmentDataModel dataModel = equipmentList.get(j);
                    if(e.equals(dataModel.id.toString())){
                        if(dataModel.deviceTypeAlias.deviceType.wireless == true){
                            // Abnormal counting uses the same rules as the abnormal tab: no
                            // report, a timeout alarm or a days field above 0 for wireless, and
                            // online not true for wired.
                            if(dataModel.deviceStat.updateTime == null ){
                                allnum = allnum +1;
                            }else {
                                DateTime dateTime = new DateTime(dataModel.deviceStat.updateTime);
                                DateTime updateTime = new DateTime();
                                Period period = new Period(dateTime, updateTime, PeriodType.yearMonthDayTime());
                                if(dataModel.deviceStat.rptTimeoutAlmTime != null || period.getDays()>0){
                                    allnum = allnum +1;
                                }
                            }
                        }else {
                            if(dataModel.deviceStat.updateTime == null ){
                                allnum = allnum +1;
                            }else if(dataModel.deviceStat.online == null || !dataModel.deviceStat.online){
                                allnum = allnum +1;
                            }
                        }





                    }
                }
            }
        } else {
            // Runs for every tab except 2, so only tab 2 leaves the left number at 0.
            nownum = count;
        }
        String nowString = nownum.toString() + "/" + allnum.toString();



        return nowString;
    }


    /**
     * Maps the vehicle's loan stat to a label: "1" gives 逾期, "2" 催收, "3" 清账. "0", any other value,
     * and any exception while reading the chain (for example a missing vehicle, loan or stat) keep
     * the default 正常.
     */
    public static String getcarmoenystate(equipmentDataModel m) {

        String nowString = "正常";
        try {
            String state  =  m.observeObj.vehicle.loan.stat.toString();
            if(state.equals("0")){

            }
            if(state.equals("1")){
                nowString = "逾期";
            }
            if(state.equals("2")){
                nowString = "催收";
            }
            if(state.equals("3")){
                nowString = "清账";
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return nowString;
    }


    /**
     * Joins the first label part of the selected rows with commas. Vehicle rows are skipped;
     * device leaves give their id, and folder rows give their group name or status label, which
     * the sure button then fails to match to any device.
     */
    private String getSelectedNodes() {

        StringBuilder builder = new StringBuilder("");
        // No tree yet while the devices load (or after their request failed): nothing is selected.
        List<TreeNode> selectedNodes = treeView == null ? new ArrayList<TreeNode>() : treeView.getSelectedNodes();
        for (int i = 0; i < selectedNodes.size(); i++) {
            TreeNode node = selectedNodes.get(i);
            // Part count of the label: 4 for a vehicle row, 3 for a device leaf, 2 for a folder.
            int type =  node.getValue().toString().split(",").length;
            if(type != 4){
                System.out.println(node.getValue());
                String nodeName =  node.getValue().toString().split(",")[0];
                // The separator is chosen by position in selectedNodes, not by what was already
                // appended.
                if (i == 0) {
                    builder.append(nodeName);
                } else {
                    builder.append("," + (nodeName));
                }
            }
        }
        return builder.toString();
    }




    /**
     * Besides back navigation, this assigns zuzhinameselecttv, which onCreate and onActivityResult
     * write to; both the name text and the arrow button open the organization search.
     */
    private void initNavView() {
        ImageButton backbtn = findViewById(R.id.filter_back);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeFliterAC.this.finish();
            }
        });
        ConstraintLayout namelayout = findViewById(R.id.filter_namebg);
        zuzhinameselecttv = findViewById(R.id.filter_zunametv);
        zuzhinameselecttv.setClickable(true);
        zuzhinameselecttv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toZuzhiActivity();
            }
        });
        ImageButton zuzhiselectbtn = findViewById(R.id.filter_xia);
        zuzhiselectbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toZuzhiActivity();

            }
        });
        }


    //获取组织
    private void toZuzhiActivity() {
        // Request code 1 is the code onActivityResult checks for.
        Intent in = new Intent();
        in.setClass(this, HRZuzhiListAC.class);
        startActivityForResult( in,1);
    }


   /**
    * Wires the selector panel. Its provider lists the children of seletzuzhiID, each with its own
    * child count, and its listener updates the selected and current organization when an entry is
    * picked.
    */
   private void initZuzhiAlertView(){

       Handler handler  = new Handler();
       Runnable r = new Runnable() {
           public void run() {
               // The index argument is ignored, so every level gets the children of whatever
               // seletzuzhiID is at that moment.
               zuzhiAlertView.setDataProvider(new DataProvider() {
                   @Override
                   public void provideData(int index, DataReceiver dataReceiver) {
                       List<SelectModel> data = new ArrayList<SelectModel>();
                       List<orgModel> zizuzhiList2 = new ArrayList<>();
                       //找本组织
                       for (int i =0;i<zuzhiList.size();i++ ){
                           orgModel orgModel = zuzhiList.get(i);
                           if(orgModel.prntId != null){
                               if(orgModel.prntId.longValue() == seletzuzhiID){
                                   zizuzhiList2.add(orgModel);
                               }
                           }
                       }
                       if ( zizuzhiList2.size() > 0){
                           for (int j = 0; j < zizuzhiList2.size(); j++) {
                               orgModel szuzhi = zizuzhiList2.get(j);
                               System.out.println("组织"+szuzhi.name);
                               Integer num = 0;
                               // Counts grandchildren for the label, so a child with 2
                               // sub-organizations shows as "name,2"; the id travels separately in
                               // SelectModel.
                               for (int k = 0; k < zuzhiList.size(); k++) {
                                   orgModel fzuzhi = zuzhiList.get(k);
                                   if((fzuzhi.prntId != null) &&(fzuzhi.prntId.longValue() == szuzhi.id.longValue())){
                                       num ++;
                                   }
                               }
                               SelectModel model = new SelectModel(szuzhi.name + "," +num.toString(),szuzhi.id);
                               data.add(model);
                           }
                           dataReceiver.send(data);
                       }else {
                           // null is sent when the selected organization has no children.
                           dataReceiver.send(null);
                       }

                   }

                         });
           }
       };
       // Posting with zero delay still defers the provider setup to a later turn of the handler's
       // message loop.
       handler.postDelayed(r, 0);

       zuzhiAlertView.setSelectedListener(new SelectedListener() {

           @Override
           public void onAddressSelected(ArrayList<ISelectAble> result) {


           }

           @Override
           public void onCurrentAddressSelected(ISelectAble result) {
               // The prompt entry resets the selection to the current organization.
               if(result.getName().equals("请选择")){
                   seletzuzhiID = nowzzId;
                   seletzuzhiName = nowzzName;
               }else {
                   String idname = result.getName();
                   // Labels are "name,count", so the first part is the name.
                   String[] idnames = idname.split(",");
                   seletzuzhiID = result.getId();
                   seletzuzhiName = idnames[0];
                   // The current organization changes at once, so the confirm action refetches for
                   // the picked one.
                   nowzzId = result.getId();
                   nowzzName = seletzuzhiName;
               }
               zuzhinametv.setText("当前选中·" + seletzuzhiName);
           }
       });
   }
    /**
     * Shows the mask and slides the panel in over 240 ms. The device confirm button and its
     * background are hidden while the panel is open, and hiddenzuzhiAlert shows them again.
     */
    private void showzuzhiAlert() {
        maskLayout.setVisibility(View.VISIBLE);
        zuzhilayout.setVisibility(View.VISIBLE);
        maskLayout.showMask();
        Animation push_in_anim = AnimationUtils.loadAnimation(HomeFliterAC.this, R.anim.bottom_in);
        push_in_anim.setDuration(240);
        zuzhilayout.startAnimation(push_in_anim);
        push_in_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the finished animation leaves the panel at its laid-out position.
                zuzhilayout.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        sureBtn.setVisibility(View.GONE);
        surebgview.setVisibility(View.GONE);


    }

    /**
     * Reverses showzuzhiAlert: it restores the confirm button and hides the mask and the panel.
     * The panel is set GONE before its 240 ms slide-out starts.
     */
    private void hiddenzuzhiAlert() {
        maskLayout.setVisibility(View.GONE);
        sureBtn.setVisibility(View.VISIBLE);
        surebgview.setVisibility(View.VISIBLE);
        maskLayout.hideMask();
        Animation bottom_out = AnimationUtils.loadAnimation(HomeFliterAC.this, R.anim.bottom_out);
        bottom_out.setDuration(240);
        zuzhilayout.setVisibility(View.GONE);
        zuzhilayout.startAnimation(bottom_out);
        bottom_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }
    /**
     * Tab buttons: highlights the pressed one, stores its index, moves the underline and reruns
     * the whole group-then-device chain, because tab 3 needs a different linked flag and every tab
     * rebuilds the tree.
     */
    private class typeBtnClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.filter_allbtn:
                    allBtn.setTextColor(HomeFliterAC.this.getResources().getColor(R.color.colorMain));
                    zhengchangBtn.setTextColor(HomeFliterAC.this.getResources().getColor(R.color.colorBlack));
                    yichangBtn.setTextColor(HomeFliterAC.this.getResources().getColor(R.color.colorBlack));
                    kucunBtn.setTextColor(HomeFliterAC.this.getResources().getColor(R.color.colorBlack));
                    newindex = 0;
                    break;
                case R.id.filter_zhengchangbtn:
                    zhengchangBtn.setTextColor(HomeFliterAC.this.getResources().getColor(R.color.colorMain));
                    allBtn.setTextColor(HomeFliterAC.this.getResources().getColor(R.color.colorBlack));
                    yichangBtn.setTextColor(HomeFliterAC.this.getResources().getColor(R.color.colorBlack));
                    kucunBtn.setTextColor(HomeFliterAC.this.getResources().getColor(R.color.colorBlack));
                    newindex = 1;
                    break;
                case R.id.filter_yichangbtn:
                    yichangBtn.setTextColor(HomeFliterAC.this.getResources().getColor(R.color.colorMain));
                    zhengchangBtn.setTextColor(HomeFliterAC.this.getResources().getColor(R.color.colorBlack));
                    allBtn.setTextColor(HomeFliterAC.this.getResources().getColor(R.color.colorBlack));
                    kucunBtn.setTextColor(HomeFliterAC.this.getResources().getColor(R.color.colorBlack));
                    newindex = 2;
                    break;
                case R.id.filter_kucunbtn:
                    kucunBtn.setTextColor(HomeFliterAC.this.getResources().getColor(R.color.colorMain));
                    zhengchangBtn.setTextColor(HomeFliterAC.this.getResources().getColor(R.color.colorBlack));
                    yichangBtn.setTextColor(HomeFliterAC.this.getResources().getColor(R.color.colorBlack));
                    allBtn.setTextColor(HomeFliterAC.this.getResources().getColor(R.color.colorBlack));
                    newindex = 3;
                    break;

            }
            moveLineView();
            getGroupRequest();

        }
    }
    /**
     * Centers the underline under tab newindex, with the screen width split into 4 tabs. For a
     * width of 1080: tabWidth is 270, and tab 2 gives a center of 540 + 135 = 675, so the line
     * spans 608 to 742.
     */
    private void moveLineView() {

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int   I_Width   = displayMetrics.widthPixels;

        float lineX = menlineview.getX();
        int tabWidth = I_Width/4;
        int lineCenter = (tabWidth)*newindex + I_Width/8;
        int top = this.menlineview.getTop();



        // The two x arguments are deltas from the view's current position: from lineX to
        // lineCenter - lineX.
        TranslateAnimation animation = new TranslateAnimation(lineX, lineCenter-lineX,0,0);
        animation.setDuration(300);//设置动画持续时间
        animation.setFillAfter(true);
        menlineview.startAnimation(animation);
        // The line is W/8 wide (W/16 on each side of the center) and 2 px tall at its current top.
        menlineview.layout(lineCenter-(I_Width/16), top, lineCenter+(I_Width/16), top+2 );
        // Because clearAnimation runs right after startAnimation, the final position comes from
        // the layout call above.
        menlineview.clearAnimation();
    }
}
