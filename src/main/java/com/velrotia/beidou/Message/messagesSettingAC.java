/*
 * Shows a user's alarm message settings: a master switch turns push alarms on or off, and eleven
 * type switches each control one alarm flag stored on the server. On creation it sets up the back
 * bar, requests the saved settings, restores the master switch from SpUtils and attaches the
 * listeners. The type switches share state through switchArray, whose index order matches the keys
 * read in getSettingListRequest and written in setSwitList. They also share isFinishFirstLoad,
 * which holds back uploads until the saved values have been applied to the switches. Turning the
 * master switch on or off sets or deletes a JPush alias, then calls setJPushRequest or
 * delJPushRequest with an id built from the user ID and a device ID prefix.
 */
package com.velrotia.beidou.Message;

import android.app.Activity;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.Interface.NetworkHelper;
import com.velrotia.beidou.Net.Bean.Login.LoginModel;
import com.velrotia.beidou.Net.Bean.Me.editpassModel;
import com.velrotia.beidou.Net.Bean.messSettingDataModel;
import com.velrotia.beidou.Net.Bean.messSettingModel;
import com.velrotia.beidou.R;
import com.velrotia.beidou.untils.DeviceIdUtil;
import com.velrotia.beidou.untils.LoadingUtils;
import com.velrotia.beidou.untils.SpUtils;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class messagesSettingAC extends Activity {
    /**
     * The eleven type switches are each bound in onCreate to one slot of switchArray, in
     * declaration order: slot 0 for this one through slot 10 for pzbjSwitch.
     */
    private Switch yxlxSwitch;
    private Switch tslxSwitch;
    private Switch ccbjSwitch;
    private Switch ksbjSwitch;
    private Switch wlbjSwitch;
    private Switch ddbjSwitch;
    private Switch zcflSwitch;
    private Switch hccsSwitch;
    private Switch tcbjSwitch;
    private Switch sfbjSwitch;
    private Switch pzbjSwitch;
    /**
     * Becomes true only in the success callback of getSettingListRequest, after the server values
     * have been placed in the switches; until then the listeners update switchArray but do not
     * upload.
     */
    private Boolean isFinishFirstLoad =false;
    /**
     * Holds the current state of the eleven type switches. Index i is written by the listener of
     * the i-th declared switch and sent under the i-th key in setSwitList; for example, index 2 is
     * ccbjSwitch and pwrDownAlm.
     */
    private Boolean[] switchArray = {false,false,false,false,false,false,false,false,false,false,false};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets white bars with dark icons and dark status text so the bar content stays visible on
        // the white color.
        ImmersionBar.with(this).barColor(R.color.colorWhite).navigationBarDarkIcon(true).statusBarDarkFont(true).init();
        setContentView(R.layout.messages_setting);

        initNavView();
        // Starts the asynchronous fetch of the saved flags; its success callback fills the type
        // switches and sets isFinishFirstLoad.
        getSettingListRequest();

        final LinearLayout typeView = findViewById(R.id.typeView);
        final long orgId = getIntent().getLongExtra("orgId", 0);
        getSharedPreferences("Login", MODE_PRIVATE);
        // The master switch state is kept only on the device, under IsOpenBaojingMessage, and
        // defaults to on, so a user with no stored value sees the type list.
        boolean IsOpenBaojingMessage = SpUtils.getBoolean(messagesSettingAC.this,"IsOpenBaojingMessage",true);
        final Switch dataSwitch = findViewById(R.id.baojing_switch);
        // The master switch is set here, before its listener is attached below, so restoring the
        // saved state does not set or delete the JPush alias or call the server.
        if (IsOpenBaojingMessage){
            dataSwitch.setChecked(true);
            typeView.setVisibility(View.VISIBLE);
            getSettingListRequest();
        }else {
            dataSwitch.setChecked(false);
            typeView.setVisibility(View.GONE);
        }

        dataSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
                // Switching on stores the flag, shows the type list, registers a JPush alias and
                // then reports the same ID to the server.
                if(isChecked){
                    typeView.setVisibility(View.VISIBLE);
                    SpUtils.putBoolean(messagesSettingAC.this,"IsOpenBaojingMessage",true);
                    Long userID = SpUtils.getLong(messagesSettingAC.this, "id", 0);
                    // substring(0,31) needs a device ID of at least 31 characters; a shorter one
                    // throws StringIndexOutOfBoundsException.
                    String deviceID = DeviceIdUtil.getDeviceId(messagesSettingAC.this).substring(0,31);

                    // The user ID is passed both as the int sequence of the alias call and as the
                    // alias prefix. For user 42 the alias is "42" followed by the first 31 device
                    // ID characters, the same value setJPushRequest sends as id. intValue
                    // truncates the long, and a missing user ID gives 0.
                    JPushInterface.setAlias(messagesSettingAC.this,userID.intValue(),userID.toString()+deviceID);

                    setJPushRequest();
                }else {
                    typeView.setVisibility(View.GONE);
                    SpUtils.putBoolean(messagesSettingAC.this,"IsOpenBaojingMessage",false);
                    Long userID = SpUtils.getLong(messagesSettingAC.this, "id", 0);

                    // Deletion uses the same int sequence as the set call, and delJPushRequest
                    // then sends the same user-plus-device id to the delete endpoint.
                    JPushInterface.deleteAlias(messagesSettingAC.this,userID.intValue());

                    delJPushRequest();
                }
            }
        });



        yxlxSwitch=findViewById(R.id.yxlxSwitch);
        tslxSwitch=findViewById(R.id.tslxSwitch);
        ccbjSwitch=findViewById(R.id.ccbjSwitch);
        ksbjSwitch=findViewById(R.id.ksbjSwitch);
        wlbjSwitch=findViewById(R.id.wlbjSwitch);
        ddbjSwitch=findViewById(R.id.ddbjSwitch);
        zcflSwitch=findViewById(R.id.zcflSwitch);
        hccsSwitch=findViewById(R.id.hccsSwitch);
        tcbjSwitch=findViewById(R.id.tcbjSwitch);
        sfbjSwitch=findViewById(R.id.sfbjSwitch);
        pzbjSwitch=findViewById(R.id.pzbjSwitch);
        // Every type listener follows this pattern: copy the new state into its switchArray slot,
        // then upload all eleven flags only after the first load. The setChecked calls made in
        // getSettingListRequest also reach these listeners, which is why the flag check is needed.
        yxlxSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
                if(isChecked){
                    switchArray[0]=true;
                }else {
                    switchArray[0]=false;
                }
                if (isFinishFirstLoad){setSwitList();
                }
            }
        });
        tslxSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
                if(isChecked){
                    switchArray[1]=true;
                }else {
                    switchArray[1]=false;
                }
                if (isFinishFirstLoad){setSwitList();
                }
            }
        });
        ccbjSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
                if(isChecked){
                    switchArray[2]=true;
                }else {
                    switchArray[2]=false;
                }
                // After the first load each toggle sends the full set, not just the change. For
                // example, turning off ccbjSwitch sends pwrDownAlm false together with the ten
                // other current values.
                if (isFinishFirstLoad){setSwitList();
                }
            }
        });
        ksbjSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
                if(isChecked){
                    switchArray[3]=true;
                }else {
                    switchArray[3]=false;
                }
                if (isFinishFirstLoad){setSwitList();
                }
            }
        });
        wlbjSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
                if(isChecked){
                    switchArray[4]=true;
                }else {
                    switchArray[4]=false;
                }
                if (isFinishFirstLoad){setSwitList();
                }
            }
        });
        ddbjSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
                if(isChecked){
                    switchArray[5]=true;
                }else {
                    switchArray[5]=false;
                }
                if (isFinishFirstLoad){setSwitList();
                }
            }
        });
        zcflSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
                if(isChecked){
                    switchArray[6]=true;
                }else {
                    switchArray[6]=false;
                }
                if (isFinishFirstLoad){setSwitList();
                }
            }
        });
        hccsSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
                if(isChecked){
                    switchArray[7]=true;
                }else {
                    switchArray[7]=false;
                }
                if (isFinishFirstLoad){setSwitList();
                }
            }
        });
        tcbjSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
                if(isChecked){
                    switchArray[8]=true;
                }else {
                    switchArray[8]=false;
                }
                if (isFinishFirstLoad){setSwitList();
                }
            }
        });
        sfbjSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
                if(isChecked){
                    switchArray[9]=true;
                }else {
                    switchArray[9]=false;
                }
                if (isFinishFirstLoad){setSwitList();
                }
            }
        });
        pzbjSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
                if(isChecked){
                    switchArray[10]=true;
                }else {
                    switchArray[10]=false;
                }
                // pzbjSwitch fills the last slot, 10, which setSwitList sends as collideAlm.
                if (isFinishFirstLoad){setSwitList();
                }
            }
        });


    }

    private void registerLinkRequest(String req,String orgId) {
        final SVProgressHUD svProgressHUD = new SVProgressHUD(messagesSettingAC.this);
        svProgressHUD.showWithStatus("", SVProgressHUD.SVProgressHUDMaskType.Clear);
        Map<String, Object> fields = new ArrayMap<>();
        fields.put("actn", req);
        fields.put("orgId", orgId);

        NetworkHelper.registerLinkRequest(fields, new DataSource.CallBack<LoginModel>() {

            @Override
            public void onSuccess(LoginModel loginModel) {
                System.out.println("关闭成功"+loginModel);
                svProgressHUD.dismiss();
            }

            @Override
            public void onError(int code) {
                ToastUtils.show("网络错误");
                svProgressHUD.dismiss();
            }
        });
    }

    /**
     * Wires the navigation bar: the back button closes this screen, and the title gets fixed text.
     */
    private void initNavView() {
        TextView tvTitle =  findViewById(R.id.nav_title);
        ImageButton imageButtonL =findViewById(R.id.nav_back);
        imageButtonL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("系统消息设置");
    }
    /**
     * Reports this device's push registration to the server under id, the user ID followed by the
     * first 31 device ID characters, with isIos false. Each callback dismisses the HUD. When
     * rslt.isSuc is false the server's rslt.msg is shown, while a network error dismisses the HUD
     * without any message.
     */
    private void setJPushRequest(){
        final SVProgressHUD svProgressHUD = new SVProgressHUD(messagesSettingAC.this);
        svProgressHUD.showWithStatus("", SVProgressHUD.SVProgressHUDMaskType.Clear);
        Map<String, Object> fields=new ArrayMap<>();
        Map<String, Object> param=new ArrayMap<>();
        Long userID = SpUtils.getLong(messagesSettingAC.this, "id", 0);
        // Here the device ID is read through the application context, not the activity; the
        // 31-character requirement is the same.
        String deviceID = DeviceIdUtil.getDeviceId(getApplication()).substring(0,31);
        fields.put("id",userID+deviceID);
        fields.put("isIos",false);
        System.out.println(fields);
        NetworkHelper.setJpushFlagRequest(fields, new DataSource.CallBack<editpassModel>() {
            @Override
            public void onSuccess(editpassModel model) {
                svProgressHUD.dismiss();
                if (model.rslt.isSuc){
                    ToastUtils.show("设置成功");
                }else {
                    ToastUtils.show(model.rslt.msg);
                }
            }
            @Override
            public void onError(int code) {
                svProgressHUD.dismiss();
            }
        });
    }
    /**
     * Sends the same id and isIos body as setJPushRequest, but to the delete endpoint; results are
     * handled the same way.
     */
    private void delJPushRequest(){
        final SVProgressHUD svProgressHUD = new SVProgressHUD(messagesSettingAC.this);
        svProgressHUD.showWithStatus("", SVProgressHUD.SVProgressHUDMaskType.Clear);
        Map<String, Object> fields=new ArrayMap<>();
        Map<String, Object> param=new ArrayMap<>();
        Long userID = SpUtils.getLong(messagesSettingAC.this, "id", 0);
        String deviceID = DeviceIdUtil.getDeviceId(getApplication()).substring(0,31);
        fields.put("id",userID+deviceID);
        fields.put("isIos",false);
        System.out.println(fields);
        NetworkHelper.delJpushFlagRequest(fields, new DataSource.CallBack<editpassModel>() {
            @Override
            public void onSuccess(editpassModel model) {
                svProgressHUD.dismiss();
                if (model.rslt.isSuc){
                    ToastUtils.show("设置成功");
                }else {
                    ToastUtils.show(model.rslt.msg);
                }
            }
            @Override
            public void onError(int code) {
                svProgressHUD.dismiss();
            }
        });
    }

    /**
     * Loads the user's saved alarm flags and copies them into the switches and switchArray. The
     * body is {ext: {ids: [userId]}}, where userId is the stored long written as a decimal string,
     * so 42 becomes "42".
     */
    private void getSettingListRequest() {
        LoadingUtils.showLoading(messagesSettingAC.this,"加载中...");
        String userId = String .format("%d", SpUtils.getLong(messagesSettingAC.this, "id", 0));
        String parms[] = {userId} ;
        Map<String, Object> param = new ArrayMap<>();
        Map<String, Object> fields = new ArrayMap<>();
        // fields is put into param before it is filled; param holds a reference to it, so the ids
        // entry added next is still part of the request.
        param.put("ext", fields);
        fields.put("ids",parms);

        NetworkHelper.messageSettingListRequest(param, new DataSource.CallBack<messSettingModel>() {
            @Override
            public void onSuccess(messSettingModel model) {
                System.out.println("成功"+model);
                LoadingUtils.hidenLoading();
                List<messSettingDataModel> dataList = new ArrayList<>();
                // A null list leaves every switch at its layout default; later changes still
                // upload.
                if (model.rslt.data == null){
                    System.out.println("数组个数0");
                    isFinishFirstLoad=true;
                }else {
                    // Only the first entry of the list is read. An empty list leaves the switches
                    // untouched but still ends the first load below.
                    if(model.rslt.data.size() > 0){
                        messSettingDataModel messdataModel = model.rslt.data.get(0);
                        // Each block sets the switch and its switchArray slot. setChecked fires
                        // the listener only when the state actually changes, and that listener
                        // writes the same slot; isFinishFirstLoad is still false at this point, so
                        // nothing is uploaded.
                        if (messdataModel.offlineAlm){
                            yxlxSwitch.setChecked(true);
                            switchArray[0]=true;
                        }else {
                            yxlxSwitch.setChecked(false);
                            switchArray[0]=false;
                        }
                        if (messdataModel.multiOfflineAlm){
                            tslxSwitch.setChecked(true);
                            switchArray[1]=true;
                        }else {
                            tslxSwitch.setChecked(false);
                            switchArray[1]=false;
                        }
                        if (messdataModel.pwrDownAlm){
                            ccbjSwitch.setChecked(true);
                            switchArray[2]=true;
                        }else {
                            ccbjSwitch.setChecked(false);
                            switchArray[2]=false;
                        }
                        if (messdataModel.transProvAlm){
                            ksbjSwitch.setChecked(true);
                            switchArray[3]=true;
                        }else {
                            ksbjSwitch.setChecked(false);
                            switchArray[3]=false;
                        }
                        if (messdataModel.observeAreaAlm){
                            wlbjSwitch.setChecked(true);
                            switchArray[4]=true;
                        }else {
                            wlbjSwitch.setChecked(false);
                            switchArray[4]=false;
                        }
                        if (messdataModel.lowPwrAlm){
                            ddbjSwitch.setChecked(true);
                            switchArray[5]=true;
                        }else {
                            ddbjSwitch.setChecked(false);
                            switchArray[5]=false;
                        }
                        if (messdataModel.deviceDistAlm){
                            zcflSwitch.setChecked(true);
                            switchArray[6]=true;
                        }else {
                            zcflSwitch.setChecked(false);
                            switchArray[6]=false;
                        }
                        if (messdataModel.rptTimeoutAlm){
                            hccsSwitch.setChecked(true);
                            switchArray[7]=true;
                        }else {
                            hccsSwitch.setChecked(false);
                            switchArray[7]=false;
                        }
                        if (messdataModel.stopAlm){
                            tcbjSwitch.setChecked(true);
                            switchArray[8]=true;
                        }else {
                            tcbjSwitch.setChecked(false);
                            switchArray[8]=false;
                        }
                        if (messdataModel.moveAlm){
                            sfbjSwitch.setChecked(true);
                            switchArray[9]=true;
                        }else {
                            sfbjSwitch.setChecked(false);
                            switchArray[9]=false;
                        }
                        if (messdataModel.collideAlm){
                            pzbjSwitch.setChecked(true);
                            switchArray[10]=true;
                        }else {
                            pzbjSwitch.setChecked(false);
                            switchArray[10]=false;
                        }
                    }
                    // Set only after all eleven switches hold server values. Setting it earlier
                    // would let each setChecked above upload a partly applied set.
                    isFinishFirstLoad=true;
                }
            }
            @Override
            public void onError(int code) {
                // A failed load leaves isFinishFirstLoad false, so later toggles change only
                // switchArray and are never uploaded from this screen.
                ToastUtils.show("网络错误");
                LoadingUtils.hidenLoading();
            }
        });
    }
    /**
     * Uploads the whole setting set as one record: the eleven flags from switchArray, the user id,
     * and ext carrying almOn true. Each key matches the model field read at the same index in
     * getSettingListRequest, so index order must stay the same here, there and in the listeners.
     */
    private  void setSwitList(){
        LoadingUtils.showLoading(messagesSettingAC.this,"");
        Map<String, Object> fields=new ArrayMap<>();
        Map<String, Object> param=new ArrayMap<>();
        // param is linked under ext before almOn is added; the shared reference still carries the
        // value into the request.
        fields.put("ext",param);
        param.put("almOn",true);
        fields.put("offlineAlm",switchArray[0]);
        fields.put("multiOfflineAlm",switchArray[1]);
        fields.put("pwrDownAlm",switchArray[2]);
        fields.put("transProvAlm",switchArray[3]);
        fields.put("observeAreaAlm",switchArray[4]);
        fields.put("lowPwrAlm",switchArray[5]);
        fields.put("deviceDistAlm",switchArray[6]);
        fields.put("rptTimeoutAlm",switchArray[7]);
        fields.put("stopAlm",switchArray[8]);
        fields.put("moveAlm",switchArray[9]);
        fields.put("collideAlm",switchArray[10]);
        // The stored user ID, or 0 if none has been saved.
        fields.put("id",SpUtils.getLong(messagesSettingAC.this,"id",0));

        // A success toast or the server's rslt.msg follows rslt.isSuc. A network error only hides
        // the loading view, and neither the switches nor switchArray are reset, so the screen
        // keeps the new state.
        NetworkHelper.xiugaipassRequest(fields, new DataSource.CallBack<editpassModel>() {
            @Override
            public void onSuccess(editpassModel model) {
                LoadingUtils.hidenLoading();
                if (model.rslt.isSuc){
                    ToastUtils.show("设置成功");
                }else {
                    ToastUtils.show(model.rslt.msg);
                }
            }
            @Override
            public void onError(int code) {
                LoadingUtils.hidenLoading();
            }
        });

    }
}
