/*
 * Shows one vehicle's trip list for a single calendar day and lets the user pick another day.
 * onCreate reads the device id from the launching intent and sets the query day to the previous
 * day. It then builds the title bar, wires a RecyclerView to a carXingchengAdapter that holds the
 * same dataArr list, and calls getListRequest. Each confirmed date pick updates starTimeDate and
 * upstartTime and calls getListRequest again, which refills dataArr and notifies the adapter.
 * upstartTime is the shared state that ties the title text to the request's time range.
 */
package com.velrotia.beidou.carAlertView;

import android.app.Activity;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.Interface.NetworkHelper;
import com.velrotia.beidou.Net.Bean.carAlert.carXingchengDataModel;
import com.velrotia.beidou.Net.Bean.carAlert.carXingchengModel;
import com.velrotia.beidou.R;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class carXingchengAC extends Activity {
    
    /**
     * Read once in onCreate. An intent without a "deviceid" extra leaves it at 0, and that 0 is
     * still sent as the device id.
     */
    private Long deviceid;
    /**
     * Kept in step with upstartTime whenever a date is picked; the shown code only ever writes
     * this field.
     */
    public DateTime starTimeDate;
    
    /**
     * The day being shown, formatted as yyyy/MM/dd. It is both the title text and the date part of
     * both bounds of the request range.
     */
    private String upstartTime;
    
    /**
     * The adapter keeps this same list object, so it is changed in place with clear and add.
     * Assigning a new list here would leave the adapter showing the old one.
     */
    private List<carXingchengDataModel> dataArr = new ArrayList<>();
    
    private RecyclerView thisRecyclerView;
    private carXingchengAdapter thisAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        
        super.onCreate(savedInstanceState);
        
        ImmersionBar.with(this)
            .barColor(R.color.colorWhite)
            .navigationBarDarkIcon(true)
            .statusBarDarkFont(true)
            .init();
        
        setContentView(R.layout.car_xingcheng_ac);
    
        deviceid = getIntent().getLongExtra("deviceid", 0);
    
        //Default query day, truncated to midnight
        starTimeDate = DateTime.now().minusDays(1).dayOfWeek().roundFloorCopy().minuteOfDay().roundFloorCopy().secondOfDay().roundFloorCopy();
        // Must be set before initNavView, which copies it into the title, and before
        // getListRequest, which builds the time range from it.
        upstartTime = starTimeDate.toString("yyyy/MM/dd");
    
        initNavView();
    
        thisRecyclerView = findViewById(R.id.xcRecyView);
        thisAdapter = new carXingchengAdapter(this, dataArr);
        thisRecyclerView.setLayoutManager(new LinearLayoutManager(carXingchengAC.this));
        thisRecyclerView.setAdapter(thisAdapter);
    
        // First load for the default day; later loads come only from the date pickers.
        getListRequest();
        
    }
    
    
    /**
     * Sends one trip query for upstartTime and replaces the list contents with the result. Each
     * call creates its own progress HUD with a Clear mask, which both callbacks dismiss.
     */
    private void getListRequest(){
    
        SVProgressHUD hud = new SVProgressHUD(this);
        hud.showWithStatus("\u52a0\u8f7d\u4e2d...", SVProgressHUD.SVProgressHUDMaskType.Clear);
    
        Map<String, Object> params = new ArrayMap<>();
        
        // Stored under "ext" before its entries are added; the request still sees them because the
        // params map holds a reference to this same map object.
        Map extParams = new ArrayMap<>();

        params.put("deviceId",deviceid.toString());
        params.put("ext",extParams);
    
        // Together the two bounds cover the whole selected day, from 00:00:00 to 23:59:59 on the
        // date held in upstartTime.
        extParams.put("timeGe",upstartTime + " 00:00:00");
        extParams.put("timeLe",upstartTime + " 23:59:59");
        
        NetworkHelper.getXingchengRequest(params, new DataSource.CallBack<carXingchengModel>() {
            @Override
            public void onError(int code) {
                ToastUtils.show("\u7f51\u7edc\u9519\u8bef");
                hud.dismiss();
            }

            @Override
            public void onSuccess(final carXingchengModel data) {
                System.out.println("\u6210\u529f" + data);
                hud.dismiss();

                // The list change and the adapter notification are posted to the UI thread with
                // runOnUiThread, because RecyclerView updates must happen there.
                carXingchengAC.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the result is checked, so a result with isSuc false also
                        // ends with an empty list, and the server's msg appears as a toast.
                        dataArr.clear();
    
                        if(data.rslt.isSuc) {
                            // A successful result with null data shows an empty list. Otherwise
                            // each item is copied into dataArr in order.
                            if(data.rslt.data == null) {
                                thisAdapter.notifyDataSetChanged();
                            }else {
                                for (int i = 0; i < data.rslt.data.size(); i++) {
                                    dataArr.add(data.rslt.data.get(i));
                                }
                            }
                        }else{
                            ToastUtils.show(data.rslt.msg);
                        }
                        thisAdapter.notifyDataSetChanged();
                    }
                });
        
            }
        });
        
    }
    
    /**
     * Sets up the back button, which closes the activity, and two date pickers with the same
     * handler, one opened from the title and one from the xialaImg icon.
     */
    private void initNavView(){
        
        TextView titleView = findViewById(R.id.nav_title);
        
        ImageButton backImageButton = findViewById(R.id.nav_back);
        
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        titleView.setText(upstartTime);
        
        titleView.setClickable(true);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickDialog dialog = new DatePickDialog(carXingchengAC.this);
                dialog.setYearLimt(5);
                dialog.setTitle("\u9009\u62e9\u65f6\u95f4");
                dialog.setType(DateType.TYPE_YMD);
                dialog.setMessageFormat("yyyy-MM-dd");

                dialog.setOnChangeLisener(null);
                dialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {

                        // The picked date is formatted as yyyy/MM/dd to match the format built in
                        // onCreate, because getListRequest appends the time of day to this string.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                        String upstartTimeTest = formatter.format(date);

                        titleView.setText(upstartTimeTest);
                        starTimeDate = new DateTime(date);
                        upstartTime = formatter.format(date);
                        // The title shows the new day at once, before the reload's result arrives.
                        getListRequest();
                    }
                });
                dialog.show();
            }
        });
    
        ImageView xialaImg = findViewById(R.id.xialaImg);
        // Same dialog setup and handler as the title's picker, so a change to one should be made
        // to both.
        xialaImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickDialog dialog = new DatePickDialog(carXingchengAC.this);
                dialog.setYearLimt(5);
                dialog.setTitle("\u9009\u62e9\u65f6\u95f4");
                dialog.setType(DateType.TYPE_YMD);

                dialog.setMessageFormat("yyyy-MM-dd");

                dialog.setOnChangeLisener(null);
                dialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {

                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                        String upstartTimeTest = formatter.format(date);

                        titleView.setText(upstartTimeTest);
                        starTimeDate = new DateTime(date);
                        upstartTime = formatter.format(date);
                        getListRequest();
                    }
                });
                dialog.show();
            }
        });
        
    
    }
    
    
    
}
