/*
 * Shows the details of one alarm for a device. The device id and alarm time arrive as Intent
 * extras, getListRequest sends them to NetworkHelper.baobiaoInfoRequest, and the first returned
 * record fills the number, type, time and address views. The loading dialog opened before the
 * request is dismissed in both the success and error callbacks. Tapping the record row opens
 * BaobiaoDetail for the same device, and once a record has loaded, tapping the location image
 * opens MapPageAC with that record's address and coordinates.
 */
package com.velrotia.beidou.Message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velrotia.beidou.Baobiao.BaobiaoDetail;
import com.velrotia.beidou.MapPageAC;
import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.Interface.NetworkHelper;
import com.velrotia.beidou.Net.Bean.Baobiao.detail.baoInfoDataModel;
import com.velrotia.beidou.Net.Bean.Baobiao.detail.baobiaoInfoModel;
import com.velrotia.beidou.R;
import com.velrotia.beidou.untils.BDUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.config.MDialogConfig;

import java.util.ArrayList;
import java.util.Map;

public class BaojingNotiDetail extends Activity {


    public static final String ACTION_CLICK = "action_click";
    public static final String ACTION_CANCEL = "action_cancel";

    /**
     * Both hold 0 when the launching Intent lacks the matching extra; they are read once in
     * onCreate and reused by the request and the record-row click.
     */
    Long devId=0L;
    Long BaojingTime=0L;
    private TextView timeTV, typetv, addressTV, numTV;
    private ImageView dingweiImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jpush_baojing_activity);

        ImmersionBar.with(this)
                .barColor(R.color.colorWhite)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .init();

        initNavView();
        Intent intent = getIntent();
        devId = intent.getLongExtra("deviceId", 0);
        BaojingTime = intent.getLongExtra("time", 0);
        typetv = findViewById(R.id.typeTV);
        timeTV= findViewById(R.id.timeTV);
        addressTV = findViewById(R.id.addressTV);
        numTV = findViewById(R.id.numTV);
        dingweiImg= findViewById(R.id.bbd_locationImage);

        // Forwards the device id from the launch Intent, not the one from the loaded record, so
        // this opens BaobiaoDetail even when the request fails.
        ConstraintLayout jiluView = findViewById(R.id.jiluView);
        jiluView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("deviceId", devId.longValue());
                intent.setClass(BaojingNotiDetail.this, BaobiaoDetail.class);

                startActivity(intent);
            }
        });

// Called after all views are looked up, because the callbacks write into those fields.
getListRequest();
    }

    private void getListRequest() {

        // Shown on this Activity's context; both request callbacks below call
        // MProgressDialog.dismissProgress.
        showLoading(BaojingNotiDetail.this,"加载中...");

        Map map = new ArrayMap();
        Map extMap = new ArrayMap();

        map.put("deviceId",devId.toString());
        // The map is stored by reference, so filling extMap afterwards still reaches the request.
        map.put("ext", extMap);

        // timeGe and timeLe receive the same string, the alarm time formatted as yyyy/MM/dd
        // HH:mm:ss, so the request names a single moment rather than a span.
        extMap.put("timeGe", BDUtils.stampToDate(BaojingTime.toString(), "yyyy/MM/dd HH:mm:ss"));
        extMap.put("timeLe", BDUtils.stampToDate(BaojingTime.toString(), "yyyy/MM/dd HH:mm:ss"));

        NetworkHelper.baobiaoInfoRequest(map, new DataSource.CallBack<baobiaoInfoModel>() {
            @Override
            public void onError(int code) {

                // On error only a toast is shown; the text views keep their layout values and the
                // location image gets no click listener.
                com.hjq.toast.ToastUtils.show("网络错误");
                MProgressDialog.dismissProgress();
            }

            @Override
            public void onSuccess(final baobiaoInfoModel data) {System.out.println("成功"+data);
                MProgressDialog.dismissProgress();


                // View changes are posted with runOnUiThread so they run on the main thread
                // whichever thread delivers onSuccess.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<baoInfoDataModel> lishiArrayList = new ArrayList<>();
                        // A null list and an empty list end the same way, with the same toast and
                        // no view changes; data.rslt itself must be non-null.
                        if (data.rslt.data == null) {
                            System.out.println("数组个数0");

                            com.hjq.toast.ToastUtils.show("报警已解除或者报警信息不存在");

                        } else {
                            for (int i = 0; i < data.rslt.data.size(); i++) {
                                baoInfoDataModel baoInfoDataModel = new baoInfoDataModel();
                                baoInfoDataModel = data.rslt.data.get(i);
                                lishiArrayList.add(baoInfoDataModel);

                            }
                            if (lishiArrayList.size() == 0) {
                                com.hjq.toast.ToastUtils.show("报警已解除或者报警信息不存在");
                            } else {
                                // Only the first record is shown, even when the query returns
                                // several.
                                final baoInfoDataModel baoInfoDataModel = lishiArrayList.get(0);

                                // deviceId, type and addTime are boxed values that are stringified
                                // or unboxed here, so a null in any of them throws.
                                numTV.setText(baoInfoDataModel.deviceId.toString());
                                typetv.setText(getLeixing(baoInfoDataModel.type));
                                timeTV.setText(BDUtils.stampToDate(baoInfoDataModel.addTime.toString(), "yyyy/MM/dd HH:mm:ss"));
                                addressTV.setText(baoInfoDataModel.addr);

                                // The listener is attached only after a record arrives, and
                                // captures that record so the map page gets its address and
                                // coordinates.
                                dingweiImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        Intent intent = new Intent();
                                        intent.setClass( BaojingNotiDetail.this, MapPageAC.class);
                                        intent.putExtra("addr", baoInfoDataModel.addr);
                                        // Entries at index 2 and 3 of coords are sent as the lat
                                        // and log extras, so coords needs at least four elements
                                        // or get throws.
                                        intent.putExtra("lat", baoInfoDataModel.coords.get(2));
                                        intent.putExtra("log", baoInfoDataModel.coords.get(3));

                                        startActivity(intent);
                                    }
                                });

                            }


                        }

                    }
                });

            }
        });
    }

    //  nav代码========================================
    private void initNavView() {
        // Sets the title, makes the back button finish this Activity, and makes the settings image
        // open messagesSettingAC with no extras.
        final TextView title = findViewById(R.id.nav_title);
        ImageButton backBtn = findViewById(R.id.nav_back);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaojingNotiDetail.this.finish();
            }
        });

        title.setText("报警详情");
        ImageView setttingBtn = findViewById(R.id.settingImg);
        setttingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(); //切换Activity
                intent.setClass( BaojingNotiDetail.this, messagesSettingAC.class);
                startActivity(intent);
            }
        });
    }


    //显示加载中
    private static void showLoading(Context context, String text) {
        // Static so it depends only on the passed context; background, progress, text and stroke
        // colors come from the app's color resources.
        MProgressDialog.showProgress(context, text, new MDialogConfig.Builder()
                .setBackgroundViewColor(context.getResources().getColor(R.color.colorWhite))
                .setProgressColor(context.getResources().getColor(R.color.colorText))
                .setTextColor(context.getResources().getColor(R.color.colorText))
                .setStrokeColor(context.getResources().getColor(R.color.colorAccent))
                .build());


    }

    /**
     * Maps an alarm type code to its label, so getLeixing(4) returns 围栏预警. The Integer is unboxed
     * on the first line, so null throws NullPointerException.
     */
    public static String getLeixing(Integer stateBiao) {
        int i = stateBiao;
        String stateTV = "离线报警";
        switch (i) {

            case 0:
                stateTV = "设备离线";
                break;
            case 1:
                stateTV = "同时离线";
                break;
            case 2:
                stateTV = "拆除警报";
                break;
            case 3:
                stateTV = "跨省车辆";
                break;
            case 4:
                stateTV = "围栏预警";
                break;
            case 5:
                stateTV = "移动报警";
                break;
            case 6:
                stateTV = "无线低电";
                break;
            case 7:
                stateTV = "主从分离";
                break;
            // Case 8 falls through to case 9, which breaks without assigning, so both return the
            // initial value 离线报警.
            case 8:

            case 9:

                break;
            case 10:
                stateTV = "汇报超时";
                break;
            case 11:
                stateTV = "汇报天数超时";
                break;
            case 12:
                stateTV = "停车警报";
                break;
            // Any code outside 0 to 12, negative ones included, yields an empty string.
            default:
                stateTV = "";
                break;

        }

        return stateTV;
    }

}
