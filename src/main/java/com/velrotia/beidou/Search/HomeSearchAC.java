/*
 * Lets the user search devices, showing a locally stored search history until a query is run and
 * then the server's matching device rows. History lives in an SQLite "records" table reached
 * through helper; queryData branches on searchFlag, reading that table when it is 0 and calling
 * searchRequest when it is 1, whose callback refills dataList or falls back to history. Picking
 * one result, or ticking devices in the popup opened from a result row's link button, returns them
 * as "homesearchBack" with type "shebei" and finishes; an OK result for request code 1 is instead
 * relayed with type "zuzhi". searchFlag must be set before queryData is called, since it alone
 * decides which source is read.
 */
package com.velrotia.beidou.Search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.Interface.NetworkHelper;
import com.velrotia.beidou.Net.Bean.Filter.equipmentDataModel;
import com.velrotia.beidou.Net.Bean.search.homeSearchModel;
import com.velrotia.beidou.R;
import com.velrotia.beidou.untils.BDUtils;
import com.velrotia.beidou.untils.LoadingUtils;
import com.codingending.popuplayout.PopupLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeSearchAC extends Activity implements AdapterView.OnItemClickListener {
    private static final String TAG = HomeSearchAC.class.getSimpleName();
    /**
     * Writable handle shared by insertData and deleteData; each opens it and closes it again right
     * after its single statement.
     */
    private SQLiteDatabase db;
    private Button tv_clear;
    private EditText et_search;
    private searchListView listView;
    private BaseAdapter adapter;
    private Button backBtn;
    /**
     * Created on "this" while the field is initialized, before onCreate runs; both the history
     * queries and the writes go through it.
     */
    private RecordSQLiteOpenHelper helper = new RecordSQLiteOpenHelper(this);
    private TextView tv_tip; //搜索提示
    private int searchFlag; //搜索标志位 0 搜索历史  1搜索结果
    /**
     * Rows of the latest successful server search; the result adapter is built on this list, so a
     * row position in listView or in a link button's tag indexes straight into it.
     */
    private List<equipmentDataModel> dataList = new ArrayList<>();
    /**
     * Rows shown in the link popup: every result sharing the tapped row's observeObj id.
     */
    private List<equipmentDataModel> alertList = new ArrayList<>();
    /**
     * Devices ticked in the popup, toggled by alertListener and returned as the result when the
     * sure button is pressed.
     */
    private List<equipmentDataModel> alertSelectList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_search_activity);
        ImmersionBar.with(this).barColor(R.color.colorWhite).navigationBarDarkIcon(true).statusBarDarkFont(true).init();
        // Start in history mode so the queryData call below reads the local table rather than
        // going to the server.
        searchFlag = 0;
        initView();//初始化界面
        //显示搜索历史
        queryData("");
        //清空历史记录
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(HomeSearchAC.this)
                        .setTitle("提示")
                        .setMessage("清除历史记录？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Wipe the table first, then re-query so the list shows the now
                                // empty history.
                                deleteData();
                                queryData("");
                            }
                        })
                        .create()
                        .show();
            }
        });

        //上方搜索框监听输入结束变化
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        // Keeps the soft keyboard shown whenever this window gains focus, so typing can start at
        // once.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                //按下回车键时，隐藏软键盘并开始搜索
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // 如果该记录不存在，则插入
                    if (!hasData(et_search.getText().toString().trim())) {
                        insertData(et_search.getText().toString().trim());
                    }
                    // Switch to result mode before queryData so it goes to the network.
                    searchFlag = 1;
                    tv_tip.setText("搜索结果");
                    String tempName = et_search.getText().toString();
                    queryData(tempName);
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // normal handling.
                return false;
            }
        });

        //搜索框清空时，重新显示搜索历史
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box, or leaving only blanks in it, drops back to history mode;
                // setting non-empty text from a history tap does not trigger this.
                if (editable.toString().trim().length() == 0) {
                    tv_tip.setText("搜索历史");
                    searchFlag = 0;
                    queryData("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        /*
         * 为listview添加子项点击事件
         * 点击搜索历史，将数据填入搜索框，
         * 点击搜索结果，返回附带数据至设备选择界面
         * */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(searchFlag == 0){
                    // In history mode each row uses android.R.layout.simple_list_item_1, whose
                    // text1 view holds the stored name.
                    TextView tempTV = view.findViewById(android.R.id.text1);
                    String tempName = tempTV.getText().toString();
                    // The text is non-empty, so the text watcher leaves the mode alone; searchFlag
                    // is then set to 1 so queryData sends the name to the server.
                    et_search.setText(tempName);
                    searchFlag = 1;
                    queryData(tempName);
                }else{
                    /*
                    * 将附加数据返回设置界面，
                    * 返回内容为所点击的设备
                    * */
                    try{
                       // Position i indexes dataList because the result adapter was built from it;
                       // any exception here, such as an index past its end, is printed and the
                       // activity stays open.
                       equipmentDataModel tempModel = dataList.get(i);
                        List<equipmentDataModel> dataList = new ArrayList<>();
                        dataList.add(tempModel);

                        Intent intent = new Intent();
                        // Sent as a one-element ArrayList under the same key and type the popup's
                        // sure button uses, so the caller reads both the same way.
                        intent.putExtra("homesearchBack", (Serializable) dataList);
                        intent.putExtra("type","shebei");
                        setResult(RESULT_OK, intent);
                        finish();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Opens a writable handle, inserts the name as a bound parameter and closes the handle again.
     */
    private void insertData(String tempName) {
        db = helper.getWritableDatabase();
        db.execSQL("insert into records(name) values(?)", new Object[]{tempName});
        db.close();
    }

    // 模糊查询数据
    private void queryData(String tempName) {
        // History mode builds a cursor adapter over a LIKE query; for example "A1" becomes the
        // pattern "%A1%". Every history call shown here passes "", which matches all names. Result
        // mode ignores the table and sends tempName to the server.
        if(searchFlag == 0){
            // The id is aliased to _id because CursorAdapter needs a column of that name.
            Cursor cursor = helper.getReadableDatabase()
                    .rawQuery("select id as _id,name from records where name like ? order by id desc ",
                            new String[]{"%" + tempName + "%"});
            // 创建adapter适配器对象
            adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1,
                    cursor, new String[]{"name"}, new int[]{android.R.id.text1},
                    CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
            // 刷新listview
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The clear button is shown with history and hidden again when server results are
            // shown.
            tv_clear.setVisibility(View.VISIBLE);
        }else{
            searchRequest(tempName);
        }
    }

    /*
     * 检查数据库中是否已经有该条记录
     */
    private boolean hasData(String tempName) {
        // Exact match on name; moveToNext returns true when at least one row exists, so any stored
        // copy counts.
        Cursor cursor = helper.getReadableDatabase()
                .rawQuery("select id as _id,name from records where name =?", new String[]{tempName});

        return cursor.moveToNext();
    }

    // 删除数据库中所有数据
    private void deleteData() {
        db = helper.getWritableDatabase();
        db.execSQL("delete from records");
        db.close();
    }

    private void initView() {
        et_search = findViewById(R.id.et_search);
        tv_tip = findViewById(R.id.tv_tip);
        listView = findViewById(R.id.listView);
        tv_clear = findViewById(R.id.tv_clear);
        backBtn = findViewById(R.id.hs_back);
        backBtn.setClickable(true);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // setCompoundDrawables draws nothing unless the drawable has bounds, so a 50 by 50 pixel
        // box is set first.
        Drawable search = getResources().getDrawable(R.drawable.search);
        search.setBounds(0, 0, 50, 50);
        et_search.setCompoundDrawables(search, null, null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with request code 1 is handled; its organization id and name are
        // passed on under new keys with type "zuzhi", and this activity closes too.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String searchId = data.getStringExtra("zuzhisearchBack");
            String searchName = data.getStringExtra("zuzhiNameBack");
            /*
            * 将附加数据返回设置界面，
            * 返回内容为组织id和组织名称
            * */
            Intent intent = new Intent();
            intent.putExtra("type","zuzhi");
            intent.putExtra("searchId", searchId);
            intent.putExtra("searchName", searchName);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Builds a nested filter map whose shape depends on the search text, shows a loading dialog
     * and sends it; the callback either fills dataList or returns to history.
     */
    private void searchRequest(String searchStr){
        LoadingUtils.showLoading(HomeSearchAC.this, "查询中...");
        Map<String, Object> requestMap=new ArrayMap<String, Object>();
        Map<String, Object> dfltExt=new ArrayMap<String, Object>();
        Map<String, Object> Ext1=new ArrayMap<String, Object>();
        Map<String, String> orderBy=new ArrayMap<String, String>();
        Map<String, Object> observeObj=new ArrayMap<String, Object>();
        Map<String, Object> vehicle=new ArrayMap<String, Object>();
        Map<String, String> ext1=new ArrayMap<String, String>();
        // dfltExt always asks for newest addTime first and withChildren true, whatever the search
        // text.
        orderBy.put("addTime", "desc");
        dfltExt.put("orderBy", orderBy);
        dfltExt.put("withChildren", true);
        // When BDUtils.isNumeric accepts the text the filter is {ext:{idLike:s}}, so "1234"
        // filters on id; else when BDUtils.isChinese accepts it,
        // {observeObj:{vehicle:{consumer:{ext:{nameLike:s}}}}}; any other text gives
        // {observeObj:{vehicle:{ext:{plateNoLike:s}}}}. Maps are put into their parents before
        // being filled, which works because the parent holds a reference.
        if(BDUtils.isNumeric(searchStr)){
            //纯数字
            requestMap.put("ext", Ext1);
            Ext1.put("idLike", searchStr);

        }else if(BDUtils.isChinese(searchStr)){
            //汉字
            ext1.put("nameLike", searchStr);
            Ext1.put("ext", ext1);
            requestMap.put("observeObj", observeObj);
            observeObj.put("vehicle", vehicle);
            vehicle.put("consumer", Ext1);
        }else{
            //字母
            requestMap.put("observeObj", observeObj);
            observeObj.put("vehicle", vehicle);
            vehicle.put("ext", Ext1);
            Ext1.put("plateNoLike", searchStr);

        }
        requestMap.put("orgId", "");
        requestMap.put("deleted",false);
        requestMap.put("dfltExt",dfltExt);
        NetworkHelper.homeSearchRequest(requestMap, new DataSource.CallBack<homeSearchModel>() {
            @Override
            public void onError(int errorCode) {
                // On failure the error is toasted, the loading dialog hidden and the screen
                // returned to history mode with no results kept.
                ToastUtils.show("查询失败，请完善查询条件稍后再试");
                LoadingUtils.hidenLoading();
                searchFlag = 0;
                dataList.clear();
                queryData("");
            }
            @Override
            public void onSuccess(homeSearchModel data) {
                System.out.println("搜索成功"+data);
                // The result is applied inside runOnUiThread because views and dataList are
                // changed here.
                HomeSearchAC.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A null data list and an empty one both end in history mode with a
                        // "nothing found" toast; only a non-empty list switches to results.
                        if(data.rslt.data == null){
                            System.out.println("数组个数0");
                            ToastUtils.show("未查询到匹配信息");
                            searchFlag = 0;
                            dataList.clear();
                            tv_tip.setText("搜索历史");
                            queryData("");
                        }else{
                            dataList.clear();
                            if(data.rslt.data.size() > 0){
                                tv_tip.setText("搜索结果");
                                for (int i = 0; i < data.rslt.data.size(); i++) {
                                    equipmentDataModel dataModel = data.rslt.data.get(i);
                                    dataList.add(dataModel);
                                }

                                // 刷新listview
                                homesearchAdapter themeadapter = new homesearchAdapter(HomeSearchAC.this, R.layout.home_serch_item,dataList, mListener);
                                listView.setAdapter(themeadapter);
                                themeadapter.notifyDataSetChanged();
                                // Hiding the clear button keeps it from wiping history while
                                // results are on screen.
                                tv_clear.setVisibility(View.GONE);
                            }else{
                                searchFlag = 0;
                                dataList.clear();
                                queryData("");
                                ToastUtils.show("未查询到匹配信息");
                            }
                        }
                        // Reached in every branch, so the loading dialog opened by searchRequest
                        // closes on every success.
                        LoadingUtils.hidenLoading();

                    }
                });
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Toast.makeText(HomeSearchAC.this,"listview的item被点击了！，点击的位置是-->"+i,Toast.LENGTH_SHORT).show();
    }

    /**
     * Assigned to each result row's link button through homesearchAdapter; position is the row's
     * index in dataList.
     */
    private homesearchAdapter.MyClickListener mListener = new homesearchAdapter.MyClickListener() {
        @Override
        public void myOnClick(int position, View v) {
            // 关联设备按钮：弹出同一监控对象下的所有设备
            alertList.clear();
            // Each popup starts with no device picked.
            alertSelectList.clear();
            equipmentDataModel dm = dataList.get(position);
            // Compares each result's observeObj id with the tapped row's, including the tapped row
            // itself; rows with a null observeObj are skipped, and if the tapped row has none the
            // popup list stays empty. Example: ids 7, 7, 9 with row 0 tapped gives rows 0 and 1.
            for (int j = 0 ; j < dataList.size();j++){
                equipmentDataModel dm1 = dataList.get(j);
                if(dm.observeObj != null){
                    if(dm1.observeObj != null){
                        if(dm.observeObj.id.intValue() == dm1.observeObj.id.intValue()){
                            alertList.add(dm1);
                        }
                    }
                }
            }

            View alertView = View.inflate(HomeSearchAC.this, R.layout.homesearch_alert, null);
            PopupLayout popupLayout = PopupLayout.init(HomeSearchAC.this, alertView);
            // Fixed content height passed to PopupLayout; the adapter below reads alertList as it
            // stands, so it is filled before the popup is built.
            int contentHeight = 300;
            popupLayout.setHeight(contentHeight, true);
            popupLayout.show();
            RecyclerView recyAlert = alertView.findViewById(R.id.hsa_recy);
            LinearLayoutManager layoutManager = new LinearLayoutManager(HomeSearchAC.this);
            recyAlert.setLayoutManager(layoutManager);
            searchAlertAdapter alertAdapter = new searchAlertAdapter(HomeSearchAC.this, alertList, alertListener);
            recyAlert.setAdapter(alertAdapter);

            Button sureBtn = alertView.findViewById(R.id.homesearchalert_surebtn);
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /*
                     * 将附加数据返回设置界面，
                     * 返回内容为选中的设备列表
                     * */
                    Intent intent = new Intent();
                    // alertSelectList holds this popup's picks only: it is cleared when a popup
                    // opens.
                    intent.putExtra("homesearchBack", (Serializable) alertSelectList);
                    // Same keys as the single-row path, so the caller gets a list of devices
                    // either way; it is empty if nothing was ticked.
                    intent.putExtra("type","shebei");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

        }

    };

    /**
     * Receives checkbox clicks from searchAlertAdapter; position indexes alertList, the list that
     * adapter was built on.
     */
    private searchAlertAdapter.AlertListener alertListener = new searchAlertAdapter.AlertListener() {
        @Override
        public void myOnClick(int position, View v) {
            // 切换设备的选中状态
            equipmentDataModel dm = alertList.get(position);
            boolean isFound = false;
            int index = 0;
            // Matches by id string rather than object identity; for example ticking device 42
            // twice adds it and then removes it again.
            for (int i = 0;i<alertSelectList.size();i++){
                equipmentDataModel dataModel =  alertSelectList.get(i);
                if(dataModel.id.toString().equals(dm.id.toString())){
                    isFound = true;
                    index = i;
                    break;
                }
            }
            if(!isFound){
                alertSelectList.add(dm);
            }else{
                alertSelectList.remove(index);
            }
        }
    };

    private void removeModel(int i) {
        alertSelectList.remove(i);
        ToastUtils.show("移除了");
    }
}
