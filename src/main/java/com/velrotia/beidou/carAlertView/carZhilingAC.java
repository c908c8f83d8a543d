/*
 * Lists the commands sent to one device and opens the screen for sending a new one. onCreate reads
 * deviceId, wires the command row to carXiafaZLAC with the current history, sets up the list and
 * loads it. A RESULT_OK return from that screen triggers the same load again. The request replaces
 * zhilingList, which the inner adapter reads directly. Each row shows modeText, the send time with
 * the sender's name, and a state derived from the reply fields.
 */
package com.velrotia.beidou.carAlertView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.Interface.NetworkHelper;
import com.velrotia.beidou.Net.Bean.carAlert.zhilingDataModel;
import com.velrotia.beidou.Net.Bean.carAlert.zhilingJLModel;
import com.velrotia.beidou.R;
import com.velrotia.beidou.untils.BDUtils;
import com.velrotia.beidou.untils.LoadingUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Command screen of a wireless device: the history of reporting-frequency commands sent to it,
 * and the entry to carXiafaZLAC, which is pre-filled from the latest command.
 */
public class carZhilingAC extends Activity {
    private static final int REQUEST_XIAFA = 1;
    private Long deviceId;
    private final ArrayList<zhilingJLModel> zhilingList = new ArrayList<>();
    private ZhilingAdapter adapter;
    private TextView emptyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).barColor(android.R.color.white)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true).init();
        setContentView(R.layout.car_zhiling_activity);
        // Defaults to 0 when the caller passes no id, and that 0 is then sent as the request's
        // deviceId.
        deviceId = getIntent().getLongExtra("deviceId", 0L);
        TextView navTitle = findViewById(R.id.nav_title);
        ImageButton navBack = findViewById(R.id.nav_back);
        navTitle.setText("指令");
        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.zhiling_pinlv_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(carZhilingAC.this, carXiafaZLAC.class);
                intent.putExtra("deviceId", deviceId);
                // ArrayList is Serializable, so the whole current history travels in the intent.
                intent.putExtra("zhiling", (Serializable) zhilingList);
                startActivityForResult(intent, REQUEST_XIAFA);
            }
        });
        emptyTv = findViewById(R.id.zhiling_empty_tv);
        ListView listView = findViewById(R.id.zhiling_list);
        adapter = new ZhilingAdapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyTv);
        zhilingListRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A submitted command shows up in the history.
        if (requestCode == REQUEST_XIAFA && resultCode == RESULT_OK) {
            zhilingListRequest();
        }
    }

    private void zhilingListRequest() {
        // The loading indicator is hidden in both callbacks, so every request clears it whether it
        // succeeds or not.
        LoadingUtils.showLoading(this, "加载中...");
        Map<String, Object> map = new ArrayMap<>();
        map.put("deviceId", deviceId);
        NetworkHelper.zhilingXFListRequest(map, new DataSource.CallBack<zhilingDataModel>() {
            @Override
            public void onSuccess(zhilingDataModel result) {
                LoadingUtils.hidenLoading();
                // A null isSuc counts as failure and shows the server's message, leaving the old
                // list on screen.
                if (result.rslt.isSuc != null && result.rslt.isSuc) {
                    // Cleared before adding, so a reload replaces the history instead of appending
                    // to it; a null data list leaves it empty.
                    zhilingList.clear();
                    if (result.rslt.data != null) {
                        zhilingList.addAll(result.rslt.data);
                    }
                    // The empty view's text is set per outcome: no records after a successful
                    // empty load, network error after onError.
                    emptyTv.setText("暂无指令记录");
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(result.rslt.msg);
                }
            }

            @Override
            public void onError(int code) {
                LoadingUtils.hidenLoading();
                emptyTv.setText("网络错误");
            }
        });
    }

    /** One line describing the schedule a command set, e.g. "闹钟 08:30 12:00". */
    static String modeText(zhilingJLModel model) {
        StringBuilder sb = new StringBuilder();
        if (model.mode == null) {
            return "";
        }
        // Mode 2 is an interval, and null or zero parts are left out; e.g. 1 hour 30 minutes gives
        // "间隔 1时30分", and 0 hours 30 minutes gives "间隔 30分".
        if (model.mode == 2) {
            sb.append("间隔 ");
            if (model.modeInterval != null) {
                if (model.modeInterval.hours != null && model.modeInterval.hours > 0) {
                    sb.append(model.modeInterval.hours).append("时");
                }
                if (model.modeInterval.minutes != null && model.modeInterval.minutes > 0) {
                    sb.append(model.modeInterval.minutes).append("分");
                }
            }
            return sb.toString();
        }
        // Mode 1 is an alarm; any other non-null mode lists weekdays joined by "、", each turned
        // into a name by BDUtils.getChineseWeekName.
        if (model.mode == 1) {
            sb.append("闹钟");
        } else {
            sb.append("星期");
            if (model.modeDaysOfWeek != null) {
                String sep = " ";
                for (String day : model.modeDaysOfWeek) {
                    sb.append(sep).append("周").append(BDUtils.getChineseWeekName(day));
                    sep = "、";
                }
            }
        }
        // Each time entry is [hour, minute]; e.g. ["8", "5"] adds " 08:05", and entries with fewer
        // than two parts are skipped.
        if (model.modeTimes != null) {
            for (List<String> time : model.modeTimes) {
                if (time.size() >= 2) {
                    sb.append(" ").append(twoDigits(time.get(0))).append(":").append(twoDigits(time.get(1)));
                }
            }
        }
        return sb.toString();
    }

    private static String twoDigits(String s) {
        // Pads only one-character strings; longer ones pass unchanged, and the value must not be
        // null.
        return s.length() == 1 ? "0" + s : s;
    }

    /**
     * Reads zhilingList directly, so every change to that list needs notifyDataSetChanged.
     */
    private class ZhilingAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return zhilingList.size();
        }

        @Override
        public Object getItem(int position) {
            return zhilingList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every field below is set on each call, including the state
            // colour.
            if (convertView == null) {
                convertView = LayoutInflater.from(carZhilingAC.this).inflate(R.layout.car_zhiling_item, parent, false);
            }
            zhilingJLModel model = zhilingList.get(position);
            TextView modeTv = convertView.findViewById(R.id.zhiling_item_mode);
            TextView timeTv = convertView.findViewById(R.id.zhiling_item_time);
            TextView stateTv = convertView.findViewById(R.id.zhiling_item_state);
            modeTv.setText(modeText(model));
            String time = model.addTime == null ? "" : BDUtils.stampToDate(model.addTime.toString(), "yyyy-MM-dd HH:mm:ss");
            if (model.userProfile != null && model.userProfile.name != null) {
                time = time + "  " + model.userProfile.name;
            }
            timeTv.setText(time);
            // No reply time means the device has not answered yet; once there is a reply, only
            // isSuc true counts as success, and false or null shows failure.
            if (model.replyTime == null) {
                stateTv.setText("等待设备响应");
                stateTv.setTextColor(0xFFFF9800);
            } else if (model.isSuc != null && model.isSuc) {
                stateTv.setText("执行成功");
                stateTv.setTextColor(0xFF4CAF50);
            } else {
                stateTv.setText("执行失败");
                stateTv.setTextColor(0xFFF44336);
            }
            return convertView;
        }
    }
}
