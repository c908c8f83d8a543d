/*
 * Lets the user choose one of three schedules for a device and sends it to the server: up to four
 * alarm times, a countdown in minutes, or a weekly day set with one time. Three switches pick the
 * mode and show its panel; pickers fill text views, and the alarm slot count lives in
 * naozhongCount. A previous schedule passed in the intent is drawn into the same views at start.
 * Submit checks the active mode's input, asks for confirmation, then tijiaoRequest builds the
 * request from those views and finishes with RESULT_OK on success.
 */
package com.velrotia.beidou.carAlertView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.Interface.NetworkHelper;
import com.velrotia.beidou.Net.Bean.carAlert.zhilingJLModel;
import com.velrotia.beidou.Net.Bean.carAlert.zhilingPinlvDataModel;
import com.velrotia.beidou.R;
import com.velrotia.beidou.untils.BDUtils;
import com.velrotia.beidou.untils.LoadingUtils;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.jaygoo.selector.MultiSelectPopWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class carXiafaZLAC extends Activity {
    /**
     * Number of alarm slots holding a time, from 0 to 4; the add picker raises it, removeNaozhong
     * lowers it, and the restore step and tijiaoRequest read it to know how many of time1..time4
     * count.
     */
    private int naozhongCount = 0;
    private LinearLayout nztimeaddView,nztimeView1,nztimeView2,nztimeView3,nztimeView4;
    private EditText dingshiET;
    /**
     * Week selection sent as modeDaysOfWeek; the popup replaces it with the positions it returns,
     * while a restored record fills it through BDUtils.getWeekNumber.
     */
    private ArrayList<Integer> xingqiArr = new ArrayList<>();
    private TextView shijianTV,time1,time2,time3,time4;
    /**
     * Falls back to 0 when the intent has no "deviceId" extra, and is sent unchanged with every
     * request.
     */
    private Long deviceId;
    /**
     * Previous schedule records from the "zhiling" extra; may be null, and only the first entry is
     * ever read.
     */
    private List<zhilingJLModel> receiveList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // White bars with dark icons and text so the system bars stay readable on the light
        // background.
        ImmersionBar.with(this).barColor(R.color.colorWhite)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true).init();
        setContentView(R.layout.car_zhiling_xiafa_activity);
        initNavView();
        Intent intent=getIntent();
        deviceId = intent.getLongExtra("deviceId",0L);
        receiveList = (List<zhilingJLModel>) intent.getSerializableExtra("zhiling");
        HorizontalScrollView naozhongView = findViewById(R.id.naozhongView);
        ConstraintLayout dingshiView = findViewById(R.id.dingshiView);
        LinearLayout xingqinView = findViewById(R.id.xingqiView);
        Switch switch1 = findViewById(R.id.Switch1),
            switch2 = findViewById(R.id.Switch2),
            switch3 = findViewById(R.id.Switch3);
        time1 = findViewById(R.id.time1);
        time2 = findViewById(R.id.time2);
        time3 = findViewById(R.id.time3);
        time4 = findViewById(R.id.time4);


        // The three switches work as one choice: each listener turns the other two off and shows
        // only its own panel, or hides all three panels when it is turned off.
        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch2.setChecked(false);
                switch3.setChecked(false);
                if(isChecked){
                    naozhongView.setVisibility(View.VISIBLE);
                    dingshiView.setVisibility(View.GONE);
                    xingqinView.setVisibility(View.GONE);
                    // Turning off a switch that was on runs that switch's listener, which turns
                    // this one off and hides every panel; setting it checked again after the
                    // panels are set puts the chosen mode back. setChecked fires a listener only
                    // on a real change, so the repeat call stops there.
                    switch1.setChecked(true);
                }else{
                    naozhongView.setVisibility(View.GONE);
                    dingshiView.setVisibility(View.GONE);
                    xingqinView.setVisibility(View.GONE);
                    switch1.setChecked(false);
                }
            }
        });
        switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch1.setChecked(false);
                switch3.setChecked(false);
                if(isChecked){
                    naozhongView.setVisibility(View.GONE);
                    dingshiView.setVisibility(View.VISIBLE);
                    xingqinView.setVisibility(View.GONE);
                    switch2.setChecked(true);
                }else{
                    naozhongView.setVisibility(View.GONE);
                    dingshiView.setVisibility(View.GONE);
                    xingqinView.setVisibility(View.GONE);
                    switch2.setChecked(false);
                }
            }
        });
        switch3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch1.setChecked(false);
                switch2.setChecked(false);
                if(isChecked){
                    naozhongView.setVisibility(View.GONE);
                    dingshiView.setVisibility(View.GONE);
                    xingqinView.setVisibility(View.VISIBLE);
                    switch3.setChecked(true);
                }else{
                    naozhongView.setVisibility(View.GONE);
                    dingshiView.setVisibility(View.GONE);
                    xingqinView.setVisibility(View.GONE);
                    switch3.setChecked(false);
                }
            }
        });

        //添加子闹钟
        nztimeView1 = findViewById(R.id.time_view1);
        nztimeView2 = findViewById(R.id.time_view2);
        nztimeView3 = findViewById(R.id.time_view3);
        nztimeView4 = findViewById(R.id.time_view4);

        nztimeaddView = findViewById(R.id.time_addview);
        nztimeaddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hour-and-minute picker for a new alarm time; the add view is hidden at four
                // times, so this runs only while fewer than four are set.
                DatePickDialog dialog = new DatePickDialog(carXiafaZLAC.this);
                dialog.setYearLimt(5);
                dialog.setTitle("选择星期模式时间");
                dialog.setType(DateType.TYPE_HM);
                dialog.setMessageFormat("HH:mm");
                dialog.setOnChangeLisener(null);
                dialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        // A pick of 8:05 becomes "08:05", the same zero-padded form the restore
                        // step writes and tijiaoRequest sends.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                        String dateStr = dateFormat.format(date);
                        // The count decides which slot receives the new time: the first pick fills
                        // time1, the fourth fills time4. Every view up to the count is made
                        // visible; a tap on a slot moves the later times up, so these are the kept ones.
                        naozhongCount++;
                        if(naozhongCount == 1){
                            nztimeView1.setVisibility(View.VISIBLE);
                            nztimeView2.setVisibility(View.GONE);
                            nztimeView3.setVisibility(View.GONE);
                            nztimeView4.setVisibility(View.GONE);
                            time1.setText(dateStr);
                        }
                        if(naozhongCount == 2){
                            nztimeView2.setVisibility(View.VISIBLE);
                            nztimeView1.setVisibility(View.VISIBLE);
                            nztimeView3.setVisibility(View.GONE);
                            nztimeView4.setVisibility(View.GONE);
                            time2.setText(dateStr);
                        }
                        if(naozhongCount == 3){
                            nztimeView3.setVisibility(View.VISIBLE);
                            nztimeView2.setVisibility(View.VISIBLE);
                            nztimeView1.setVisibility(View.VISIBLE);
                            nztimeView4.setVisibility(View.GONE);
                            time3.setText(dateStr);
                        }
                        if(naozhongCount == 4){
                            nztimeView4.setVisibility(View.VISIBLE);
                            nztimeView2.setVisibility(View.VISIBLE);
                            nztimeView3.setVisibility(View.VISIBLE);
                            nztimeView1.setVisibility(View.VISIBLE);
                            time4.setText(dateStr);
                        }
                        // With all four slots used the add view disappears; removeNaozhong shows
                        // it again.
                        if(naozhongCount == 4){
                            nztimeaddView.setVisibility(View.GONE);
                        }else{
                            nztimeaddView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                dialog.show();
            }
        });

        nztimeView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a slot removes its time: the later times move up one slot and the last
                // shown slot is hidden, so the first naozhongCount slots hold the kept times.
                removeNaozhong(0);
            }
        });
        nztimeView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeNaozhong(1);
            }
        });
        nztimeView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeNaozhong(2);
            }
        });
        nztimeView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeNaozhong(3);
            }
        });
        dingshiET = findViewById(R.id.dingshiET);

        //星期
        TextView xingqiTV = findViewById(R.id.xingqiTV);
        shijianTV = findViewById(R.id.shijianTV);
        ConstraintLayout xingqiChildView = findViewById(R.id.xingqichildView);
        ConstraintLayout shijianView = findViewById(R.id.shijianView);
        // Opens a multi-select popup anchored at R.id.mBottom; the seven names are one-character
        // weekday labels, Monday first, Sunday last.
        xingqiChildView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> name = new ArrayList<>();
                name.add("一");
                name.add("二");
                name.add("三");
                name.add("四");
                name.add("五");
                name.add("六");
                name.add("日");
                MultiSelectPopWindow.OnConfirmClickListener onConfirmClickListener = new MultiSelectPopWindow.OnConfirmClickListener() {
                    @Override
                    public void onClick(ArrayList<Integer> arrayPosition, ArrayList<String> arrayName) {
                        // Each confirm replaces the whole selection rather than adding to it.
                        xingqiArr.clear();
                        for (int i = 0; i < arrayPosition.size(); i++) {
                            xingqiArr.add(arrayPosition.get(i));
                        }

                        String chooseName  = "";
                        for (int i = 0; i < arrayName.size(); i++) {
                            // Choosing 一 and 三 builds "一、三、", shown as "周一、三".
                            chooseName += arrayName.get(i)+"、";
                        }
                        // Drops the trailing separator; an empty selection puts back the
                        // placeholder, which the submit check refuses.
                        xingqiTV.setText(chooseName.isEmpty() ? "请选择星期" : "周"+chooseName.substring(0,chooseName.length()-1));
                    }
                };

                new MultiSelectPopWindow.Builder(carXiafaZLAC.this)
                        .setNameArray(name)
                        .setConfirmListener(onConfirmClickListener)
                        .setCancel("取消").setConfirm("完成").setTitle("选择星期")
                        .build().show(carXiafaZLAC.this.findViewById(R.id.mBottom));
            }
        });

        // Picks the single time for the weekly mode; the text stays "请选择时间" until a time is
        // chosen, which the submit check relies on.
        shijianView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickDialog dialog = new DatePickDialog(carXiafaZLAC.this);
                dialog.setYearLimt(5);
                dialog.setTitle("选择星期模式时间");
                dialog.setType(DateType.TYPE_HM);
                dialog.setMessageFormat("HH:mm");
                dialog.setOnChangeLisener(null);
                dialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                        String dateStr = dateFormat.format(date);
                        shijianTV.setText(dateStr);
                    }
                });
                dialog.show();
            }
        });

        //提交
        Button submitBtn = findViewById(R.id.submit_btn);
        // The first switch wins, then the second; each branch returns after its dialog, so only
        // one mode is ever submitted per tap.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switch1.isChecked()){
                    // Alarm mode needs at least one time; the text of the slots is not checked
                    // again here.
                    if(naozhongCount == 0){
                        ToastUtils.show("请添加闹钟模式时间");
                        return;
                    }
                    // The request is sent only from the dialog's positive button; cancel just
                    // closes the dialog.
                    new AlertDialog.Builder(carXiafaZLAC.this)
                            .setTitle("提示")
                            .setMessage("确认提交？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("提交", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            tijiaoRequest(1);
                        }
                    }).create().show();
                    return;
                }
                if (switch2.isChecked()){
                    // Only an empty field is refused; tijiaoRequest parses the text as a whole
                    // number of minutes.
                    if(dingshiET.getText().toString().equals("")){
                        ToastUtils.show("请输入倒计时");
                        return;
                    }
                    new AlertDialog.Builder(carXiafaZLAC.this)
                            .setTitle("提示")
                            .setMessage("确认提交？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("提交", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            tijiaoRequest(2);
                        }
                    }).create().show();
                    return;
                }
                // Reached when neither of the first two switches is on, so the weekly mode is
                // submitted as mode 3 once both its placeholders have been replaced.
                if(xingqiTV.getText().equals("请选择星期")){
                    ToastUtils.show("请选择星期");
                    return;
                }
                if(shijianTV.getText().equals("请选择时间")){
                    ToastUtils.show("请选择时间");
                    return;
                }
                new AlertDialog.Builder(carXiafaZLAC.this)
                        .setTitle("提示")
                        .setMessage("确认提交？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        tijiaoRequest(3);
                    }
                }).create().show();
            }
        });
        //渲染模式数据
        if(receiveList != null && receiveList.size()>0){
            // The first record decides the mode: 1 is alarms, 2 is countdown, any other value is
            // the weekly mode.
            zhilingJLModel model = receiveList.get(0);
            if (model.mode==1){
                switch1.setChecked(true);
                switch2.setChecked(false);
                switch3.setChecked(false);
                naozhongView.setVisibility(View.VISIBLE);
                dingshiView.setVisibility(View.GONE);
                xingqinView.setVisibility(View.GONE);
                switch1.setChecked(true);
                // The count comes from the list size and drives which slots are shown below and
                // how many times tijiaoRequest reads.
                naozhongCount = model.modeTimes.size();

                for (int i = 0; i < model.modeTimes.size(); i++) {
                    List<String> arr =  model.modeTimes.get(i);
                    String hour = arr.get(0);
                    String minute = arr.get(1);
                    // Each time arrives as an hour and minute string pair; ["7","5"] becomes
                    // "07:05", while "12" and "30" stay as they are.
                    if (Integer.parseInt(hour)<=9){
                        hour = "0"+hour;
                    }
                    if (Integer.parseInt(minute)<=9){
                        minute = "0"+minute;
                    }
                    // Entry i goes to slot i, so the slots fill in the order the server sent them.
                    if (i==0) time1.setText(hour+":"+minute);
                    if (i==1) time2.setText(hour+":"+minute);
                    if (i==2) time3.setText(hour+":"+minute);
                    if (i==3) time4.setText(hour+":"+minute);
                }

                // Same visibility rule as after a pick: the first naozhongCount slots show, the
                // rest stay hidden.
                if(naozhongCount == 1){
                    nztimeView1.setVisibility(View.VISIBLE);
                    nztimeView2.setVisibility(View.GONE);
                    nztimeView3.setVisibility(View.GONE);
                    nztimeView4.setVisibility(View.GONE);
                }
                if(naozhongCount == 2){
                    nztimeView2.setVisibility(View.VISIBLE);
                    nztimeView1.setVisibility(View.VISIBLE);
                    nztimeView3.setVisibility(View.GONE);
                    nztimeView4.setVisibility(View.GONE);
                }
                if(naozhongCount == 3){
                    nztimeView3.setVisibility(View.VISIBLE);
                    nztimeView2.setVisibility(View.VISIBLE);
                    nztimeView1.setVisibility(View.VISIBLE);
                    nztimeView4.setVisibility(View.GONE);
                }
                if(naozhongCount == 4){
                    nztimeView4.setVisibility(View.VISIBLE);
                    nztimeView2.setVisibility(View.VISIBLE);
                    nztimeView3.setVisibility(View.VISIBLE);
                    nztimeView1.setVisibility(View.VISIBLE);
                }
                if(naozhongCount == 4){
                    nztimeaddView.setVisibility(View.GONE);
                }else{
                    nztimeaddView.setVisibility(View.VISIBLE);
                }
            }else if (model.mode==2){
                switch2.setChecked(true);
                switch1.setChecked(false);
                switch3.setChecked(false);
                naozhongView.setVisibility(View.GONE);
                dingshiView.setVisibility(View.VISIBLE);
                xingqinView.setVisibility(View.GONE);
                // countdown is shown in minutes
                int time = model.modeInterval.hours*60 + model.modeInterval.minutes;
                // Countdown of 2 hours 30 minutes shows as 150; tijiaoRequest splits it back into
                // hours and minutes on submit.
                dingshiET.setText(String.format("%d", time));
            }else{
                switch1.setChecked(false);
                switch2.setChecked(false);
                naozhongView.setVisibility(View.GONE);
                dingshiView.setVisibility(View.GONE);
                xingqinView.setVisibility(View.VISIBLE);
                switch3.setChecked(true);
                String xingqi = "";
                // Two days give "周一,周三," before the trailing comma is cut; xingqiArr is filled
                // here as well, so a submit without reopening the popup still sends the restored
                // days.
                for (int i = 0; i < model.modeDaysOfWeek.size(); i++) {
                    xingqi = xingqi + "周" + BDUtils.getChineseWeekName(model.modeDaysOfWeek.get(i)) + ",";
                    xingqiArr.add(BDUtils.getWeekNumber(model.modeDaysOfWeek.get(i)));
                }
                // With no days the string is empty and substring(0, -1) throws; the catch leaves
                // the text empty instead of stopping the screen.
                try {
                    xingqi = xingqi.substring(0,xingqi.length()-1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                xingqiTV.setText(xingqi);
                // The weekly mode uses one time, taken from the first pair and padded the same way
                // as alarm times.
                List<String> arr =  model.modeTimes.get(0);
                String hour = arr.get(0);
                String minute = arr.get(1);
                String hourStr = Integer.parseInt(hour)<=9 ? "0"+hour : hour;
                String minuteStr = Integer.parseInt(minute)<=9 ? "0"+minute : minute;
                shijianTV.setText(hourStr+":"+minuteStr);
            }
        }
    }

    /**
     * Removes the time in a slot: later times shift up one place, the count drops by one and the
     * slot that is now unused is hidden. With three times and a tap on slot 0, time1 takes time2,
     * time2 takes time3, the count becomes 2 and the third view is hidden. The tapped slot is
     * always visible, so it is below the count.
     */
    private void removeNaozhong(int slot) {
        TextView[] times = {time1, time2, time3, time4};
        LinearLayout[] views = {nztimeView1, nztimeView2, nztimeView3, nztimeView4};
        for (int i = slot; i < naozhongCount - 1; i++) {
            times[i].setText(times[i + 1].getText());
        }
        naozhongCount--;
        // After the decrement the count is the index of the last slot that was in use, which is
        // the one to hide.
        views[naozhongCount].setVisibility(View.GONE);
        // Fewer than four times are now set, so adding is possible again.
        nztimeaddView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the title and makes the back button close the screen without a result.
     */
    private void initNavView() {

        TextView navTitle = findViewById(R.id.nav_title);
        ImageButton backNav = findViewById(R.id.nav_back);
        backNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navTitle.setText("下发频率");
    }

    /**
     * Sends the schedule for the given mode (1 alarm, 2 countdown, 3 weekly) to the server with a
     * loading indicator. Every request has deviceId and mode; each mode adds its own keys read
     * from the views. On success the screen closes with RESULT_OK; a server refusal shows its
     * message and keeps the screen open.
     */
    private void tijiaoRequest(int mode) {
        LoadingUtils.showLoading(this,"提交中...");
        // The map is handed to NetworkHelper as the request body.
        Map<String,Object> map = new ArrayMap<>();
        map.put("deviceId",deviceId);
        map.put("mode",mode);

        if(mode == 1){
            ArrayList<Object> modeTimes = new ArrayList<>();
            // Times are taken from the first naozhongCount slots in order; removeNaozhong keeps
            // the kept times in those leading slots.
            if(naozhongCount == 1){
                // Each count copies exactly that many leading slots, so hidden slots with old text
                // are never sent.
                modeTimes.add(time1.getText().toString());
            }
            if(naozhongCount == 2){
                modeTimes.add(time1.getText().toString());
                modeTimes.add(time2.getText().toString());
            }
            if(naozhongCount == 3){
                modeTimes.add(time1.getText().toString());
                modeTimes.add(time2.getText().toString());
                modeTimes.add(time3.getText().toString());
            }
            if(naozhongCount == 4){
                modeTimes.add(time1.getText().toString());
                modeTimes.add(time2.getText().toString());
                modeTimes.add(time3.getText().toString());
                modeTimes.add(time4.getText().toString());
            }
            map.put("modeTimes",modeTimes);
        }
        if(mode == 2){
            Map<String, Object> modeInterval = new ArrayMap<>();
            int time = Integer.parseInt(dingshiET.getText().toString());
            // 150 minutes becomes hours 2 and minutes 30; 45 becomes minutes 45 with no hours key;
            // exactly 60 takes the else branch and is sent as minutes 60.
            if(time>60){
                modeInterval.put("minutes",time%60);
                modeInterval.put("hours",time/60);
            }else{
                modeInterval.put("minutes",time);
            }
            map.put("modeInterval",modeInterval);
        }

        // Weekly mode sends one time in a list, alongside the selected days from xingqiArr.
        if(mode == 3){
            ArrayList<Object> modeTimes = new ArrayList<>();
            modeTimes.add(shijianTV.getText().toString());
            map.put("modeTimes",modeTimes);
            map.put("modeDaysOfWeek",xingqiArr);
        }

        // Both callbacks hide the loading indicator, so it never stays on after a reply or an
        // error.
        NetworkHelper.zhilingXFPinlvRequest(map, new DataSource.CallBack<zhilingPinlvDataModel>() {
            @Override
            public void onSuccess(zhilingPinlvDataModel result) {
                LoadingUtils.hidenLoading();
                // Only a successful result closes the screen; otherwise the server's message is
                // shown and the user can change the input and submit again.
                if (result.rslt.isSuc){
                    ToastUtils.show("提交成功");
                    Intent intent1=new Intent();
                    // Lets the caller know the settings were changed.
                    setResult(RESULT_OK,intent1);
                    finish();
                }else{
                    ToastUtils.show(result.rslt.msg);
                }
            }

            @Override
            public void onError(int code) {
                // The error code is not shown; every failure gets the same network message.
                ToastUtils.show("设备网络错误");
                LoadingUtils.hidenLoading();
            }
        });
    }
}
