/*
 * Lets the user search vehicles within one organization and attach the caller's device to a chosen
 * vehicle. The caller passes orgId and deviceid as long extras. Pressing Enter in the search field
 * runs searchRequest, whose results fill dataList and the RecyclerView. A row's bind button
 * reaches clickListener through the adapter, which asks for confirmation in a dialog and then
 * calls bindsureRequest. On success the activity returns RESULT_OK and closes.
 */
package com.velrotia.beidou.carAlertView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.Interface.NetworkHelper;
import com.velrotia.beidou.Net.Bean.carInfo.bindCarBackModel;
import com.velrotia.beidou.Net.Bean.carInfo.bindcarDataModel;
import com.velrotia.beidou.Net.Bean.carInfo.bindcarModel;
import com.velrotia.beidou.R;
import com.velrotia.beidou.untils.BDUtils;
import com.velrotia.beidou.untils.LoadingUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Map;

public class bindNowCarAC extends Activity implements bindnowcarAdapter.MyClickListener {
    private EditText et_search;
    /**
     * Organization from the "orgId" extra, 0 if absent. Every search sends it as
     * observeObj.observeGrp.orgId, so results stay inside this organization.
     */
    private long orgid;
    /**
     * Device from the "deviceid" extra, 0 if absent. It is the id appended to the chosen vehicle's
     * device list when binding.
     */
    private long deviceid;
    private RecyclerView dataRecyclerView;
    /**
     * Shared by reference with each adapter this activity builds. Search results clear and refill
     * it, and clickListener reads a row's vehicle from it by position, so it must match what is on
     * screen.
     */
    private ArrayList<bindcarDataModel> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_bindnow_activity);
        ImmersionBar.with(this).barColor(R.color.colorWhite).navigationBarDarkIcon(true).statusBarDarkFont(true).init();
        Intent intent = getIntent();
        orgid = intent.getLongExtra("orgId",0);
        deviceid = intent.getLongExtra("deviceid",0);

        et_search = findViewById(R.id.et_search);
        Drawable drawable = getResources().getDrawable(R.drawable.search);
        drawable . setBounds ( 0 , 0 , 30 , 30 ); //第一 0 是距左边距离，第二 0 是距上边距离，第三、四个 30 分别是右、下边界
        et_search.setCompoundDrawables( drawable , null , null , null );

        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter runs a search, so one press sends one request
                // rather than two.
                if(keyCode == KeyEvent.KEYCODE_ENTER&&event.getAction() == KeyEvent.ACTION_DOWN){

                    //隐藏键盘
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    //搜索逻辑
                    searchRequest(et_search.getText().toString().trim());
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // default Enter handling.
                return false;
            }
        });
        dataRecyclerView = findViewById(R.id.bindcar_recyclerview);
        dataList = new ArrayList<>();
        bindnowcarAdapter myAdapter = new bindnowcarAdapter(this,dataList,this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        dataRecyclerView.setLayoutManager(linearLayoutManager);
        dataRecyclerView.setAdapter(myAdapter);
        //返回
        Button hs_back = findViewById(R.id.hs_back);
        hs_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    /*
    *查询接口
    * */
    private void searchRequest(String value){
        LoadingUtils.showLoading(this, "查询中...");
        Map<String, Object> params = new ArrayMap<>();
        Map<String, Object> dfltExt = new ArrayMap<>();
        Map<String, Object> ext = new ArrayMap<>();
        Map<String, Object> orderBy = new ArrayMap<>();
        Map<String, Object> observeObj = new ArrayMap<>();
        Map<String, Object> consumer = new ArrayMap<>();
        Map<String, Object> observeGrp = new ArrayMap<>();

        // One text box serves three filters, tried in this order: input BDUtils.isNumeric accepts
        // is matched as a VIN fragment, else input isChinese accepts is matched as an owner name,
        // else it is matched as a plate fragment. Only the filter key and where it sits differ;
        // paging, sorting, deleted=false and the organization are the same in all three.
        if (BDUtils.isNumeric(value)){
            params.put("deleted",false);
            params.put("consumer",consumer);
            params.put("dfltExt",dfltExt);
            dfltExt.put("orderBy",orderBy);
            orderBy.put("addTime","desc");
            // Page 1 with a page size of 100000 asks for all matches in one response, newest
            // addTime first.
            dfltExt.put("pageNo","1");
            dfltExt.put("pageRowCnt","100000");
            params.put("ext",ext);
            ext.put("vinNoLike",value);
            params.put("observeObj",observeObj);
            observeObj.put("observeGrp",observeGrp);
            observeGrp.put("orgId",orgid);
        } else if (BDUtils.isChinese(value)){

            // The name filter sits under consumer.ext, not the top-level ext used by the VIN and
            // plate searches; this branch never adds a top-level ext to params.
            params.put("consumer",consumer);
            consumer.put("ext",ext);
            ext.put("nameLike",value);

            params.put("deleted",false);
            params.put("dfltExt",dfltExt);
            dfltExt.put("orderBy",orderBy);
            orderBy.put("addTime","desc");
            dfltExt.put("pageNo","1");
            dfltExt.put("pageRowCnt","100000");
            params.put("observeObj",observeObj);
            observeObj.put("observeGrp",observeGrp);
            observeGrp.put("orgId",orgid);
        } else {
            // Any input that neither check accepts is searched by plate fragment through
            // plateNoLike.
            params.put("deleted",false);
            params.put("consumer",consumer);
            params.put("dfltExt",dfltExt);
            dfltExt.put("orderBy",orderBy);
            orderBy.put("addTime","desc");
            dfltExt.put("pageNo","1");
            dfltExt.put("pageRowCnt","100000");
            params.put("ext",ext);
            ext.put("plateNoLike",value);
            params.put("observeObj",observeObj);
            observeObj.put("observeGrp",observeGrp);
            observeGrp.put("orgId",orgid);
        }

        // The success handler posts its list work to the UI thread, where dataList and the adapter
        // are used; the loading overlay is hidden on both outcomes.
        NetworkHelper.bindcarsearchRequest(params, new DataSource.CallBack<bindcarModel>() {
            @Override
            public void onError(int errorCode) {
                ToastUtils.show("查询失败，请完善查询条件稍后再试");
                LoadingUtils.hidenLoading();
            }

            @Override
            public void onSuccess(bindcarModel data) {
                bindNowCarAC.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null data list leaves the previous results on screen and only reports
                        // no match, while an empty list, below, clears them.
                        if (data.rslt.data == null){
                            System.out.println("数组个数0");
                            ToastUtils.show("未查询到匹配信息");
                        } else {
                            // Cleared before copying so a new search replaces earlier results
                            // instead of appending to them.
                            dataList.clear();
                            if (data.rslt.data.size() > 0 ) {
                                for (int i = 0; i < data.rslt.data.size(); i++) {
                                    dataList.add(data.rslt.data.get(i));
                                }
                                // A fresh adapter over the same dataList is attached for every
                                // non-empty result, and notifyDataSetChanged makes it lay out the
                                // new rows.
                                bindnowcarAdapter myAdapter = new bindnowcarAdapter(bindNowCarAC.this,dataList,bindNowCarAC.this);
                                dataRecyclerView.setAdapter(myAdapter);
                                myAdapter.notifyDataSetChanged();
                            } else {
                                dataList.clear();
                                // Reuses whichever adapter is attached, from onCreate or an
                                // earlier search, to show the now-empty list.
                                dataRecyclerView.getAdapter().notifyDataSetChanged();
                                ToastUtils.show("未查询到匹配信息");
                            }

                        }
                        LoadingUtils.hidenLoading();
                    }
                });
            }
        });


    }
    /*
    *绑定接口
    * */
    private void bindsureRequest(String[] deviceIds,Integer id){

        LoadingUtils.showLoading(this, "绑定中...");
        Map<String, Object> params = new ArrayMap<>();
        // id is the vehicle's observeObjId, and deviceIds is the full list the vehicle should end
        // up with, as built in clickListener.
        params.put("id",id);
        params.put("deviceIds",deviceIds);
        NetworkHelper.bindcarsurRequest(params, new DataSource.CallBack<bindCarBackModel>() {
            @Override
            public void onError(int errorCode) {
                ToastUtils.show("绑定失败，请稍后再试");
                LoadingUtils.hidenLoading();
            }

            @Override
            public void onSuccess(bindCarBackModel data) {
                LoadingUtils.hidenLoading();
                // isSuc decides the outcome. On failure, data.rslt.data is shown as the toast text
                // and the screen stays open for another try.
                if ( data.rslt.isSuc ){
                    ToastUtils.show("绑定成功");
                    Intent intent =new Intent();

                    // RESULT_OK with an empty intent tells the caller a bind happened; nothing
                    // else is returned.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    LoadingUtils.hidenLoading();
                    ToastUtils.show(data.rslt.data);
                }
            }
        });
    }
    /*
    * 点击事件
    * */
    @Override
    public void clickListener(View view) {
            // The position comes from the tag bindnowcarAdapter puts on each bind button. The
            // vehicle itself is looked up in dataList only when the user confirms.
            final int position = (int)view.getTag();
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("将该车辆与设备绑定?")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("绑定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            bindcarDataModel car = dataList.get(position);

                            // One slot for each device already on the vehicle plus one for this
                            // activity's device. For example, existing ["11","12"] with deviceid 7
                            // gives 3 slots and param ["11","12","7"]; no existing devices gives
                            // just ["7"].
                            int slotCount;
                            if (car.observeObj.deviceIds != null){
                                slotCount = car.observeObj.deviceIds.size() + 1;
                            } else {
                                slotCount = 1;
                            }

                            String[] param = new String[slotCount];

                            if (car.observeObj.deviceIds != null){
                                for (int i = 0; i < car.observeObj.deviceIds.size(); i++){
                                    param[i] = car.observeObj.deviceIds.get(i);
                                }
                            }
                            // 末尾追加当前设备
                            param[param.length - 1] = String.format("%d",bindNowCarAC.this.deviceid);
                            // The whole list, old devices included, is sent, not only the new one.
                            bindsureRequest(param,car.observeObjId);
                        }
                    }).create();
            dialog.show();
        }
}
