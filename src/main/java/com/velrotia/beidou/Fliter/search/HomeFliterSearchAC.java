/*
 * Lets the user search a list of organisations and returns the chosen one's id to the calling
 * activity. On start it fetches the organisation list over the network into memory, while the list
 * view shows saved search terms from a local SQLite table. Pressing enter saves the typed term
 * once, switches to result mode and filters the in-memory list by substring; clearing the box
 * switches back to history. The searchFlag field decides both what queryData shows and what a row
 * click does, so every mode change sets it before queryData is called.
 */
package com.velrotia.beidou.Fliter.search;

import android.app.Activity;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.Interface.NetworkHelper;
import com.velrotia.beidou.Net.Bean.Filter.zuzhiModel;
import com.velrotia.beidou.Net.Bean.orgModel;
import com.velrotia.beidou.R;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/// 搜索界面

public class HomeFliterSearchAC extends Activity {
    private SVProgressHUD hud;

    private static final String TAG = "HomeSearchAC";
    private EditText et_search;
    private TextView tv_tip;
    private Button img_back;
    private TextView tv_clear;
    private filtersearchListView listView;

    /**
     * Holds the history cursor adapter built in history mode; the result branch of queryData
     * builds its own local adapter and only calls notifyDataSetChanged on this field.
     */
    private BaseAdapter adapter;
    private SQLiteDatabase db;
    private filterRecordSQLiteOpenHelper helper = new filterRecordSQLiteOpenHelper(this);

    /**
     * Read by queryData and by the item click listener, so it must be set before queryData is
     * called, since that call picks its branch from it.
     */
    private int searchFlag; // 0 记录搜索模式  1 组织数据搜索
    /**
     * Every organisation received from the network, appended in onSuccess; it stays empty until
     * the response arrives, so a search made before then finds nothing.
     */
    private List<orgModel> dataList = new ArrayList<orgModel>();
    /**
     * The filtered subset shown in result mode; click positions index this list, so it must stay
     * the list the result adapter was built from.
     */
    private List<orgModel> newdataList = new ArrayList<orgModel>();
    private static List<orgModel> zuzhiList = new ArrayList<orgModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_filter_search_activity);
        ImmersionBar.with(this)
                .barColor(R.color.colorWhite)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .init();
        // 初始化
        hud = new SVProgressHUD(this);
        // Start in history mode so the queryData call at the end of onCreate lists saved terms.
        searchFlag = 0;
        initView();
        // 请求组织
        getZuzhiRequest();
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空数据
                deleteData();
                //再次插询数据库并显示在ListView中
                queryData("");
            }
        });
        /**
         * 添加键盘监听事件，监听用户输入完毕
         * 主要是监听回车键
         */
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key-down half of an enter press acts, so one press does not save and
                // search twice.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
                    // 收起键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // 获取输入框中的内容
                    if (!hasData(et_search.getText().toString().trim())){
                        //将输入的内容插入数据中
                        insertData(et_search.getText().toString().trim());
                        //适配搜索listView
                        queryData("");
                    }
                    // 搜索
                    searchFlag = 1;
                    // The history refresh above runs while searchFlag is still 0, so it reloads
                    // saved terms before the flag switches to result mode.
                    tv_tip.setText("搜索结果");
                    // The term is saved trimmed but filtered untrimmed, so surrounding spaces
                    // become part of the substring match.
                    String searchTxt = et_search.getText().toString();
                    queryData(searchTxt);
                }
                // Returning false leaves the key event unconsumed, so the edit text still handles
                // it too.
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty or all-space box switches back to history; typing other text keeps
                // the current mode until enter is pressed.
                if (s.toString().trim().length() == 0){
                    tv_tip.setText("搜索历史");
                    searchFlag = 0;
                    // 刷新搜索历史
                    queryData("");
                }
            }
        });
        // 监听listview中item点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 记录搜索
                if (searchFlag == 0){
                    // History rows use simple_list_item_1, whose only text view is
                    // android.R.id.text1, so the term is read straight from the row.
                    TextView rowText = view.findViewById(android.R.id.text1);
                    String txt = rowText.getText().toString();
                    // Setting non-empty text fires afterTextChanged without changing mode;
                    // searchFlag is then set to 1 so queryData filters organisations.
                    et_search.setText(txt);
                    // 搜索
                    searchFlag = 1;
                    queryData(txt);
                }else {  // 数据搜索
                    // 返回选中的组织
                    orgModel model = newdataList.get(position);
                    // 返回结果
                    Intent intent = new Intent();
                    // The caller receives the organisation id as a string under the
                    // zuzhisearchBack key together with RESULT_OK.
                    intent.putExtra("zuzhisearchBack",model.id.toString());
                    setResult(RESULT_OK,intent);
                    HomeFliterSearchAC.this.finish();
                }
            }
        });
        //加载数据并显示
        queryData("");
    }
    /**
     * Appends one history row; the term is bound to the placeholder, so quotes in it need no
     * escaping. The enter handler checks hasData first so a term is stored once.
     */
    private void insertData(String text) {
        db = helper.getWritableDatabase();
        // 参数化SQL  然后执行
        String sql = "insert into filterrecords(name) values(?)";
        db.execSQL(sql, new Object[]{text});
        db.close();
    }
    /**
     * in 在数据库中查询数据，并绑定到适配器中
     * 搜索历史或组织数据搜索列表
     * @param searchText 搜索字符
     */
    private void queryData(String searchText){
        if (searchFlag == 0){
            // The id is aliased to _id because CursorAdapter requires that column, and descending
            // id order lists the newest term first; the term is wrapped as %term%, so an empty
            // string matches every row.
            Cursor c = helper.getReadableDatabase().rawQuery("select id as _id,name from filterrecords where name like ? order by id desc ",new String[]{"%"+searchText+"%"});
            // 更新数据执行适配
            adapter = new SimpleCursorAdapter(HomeFliterSearchAC.this,android.R.layout.simple_list_item_1,c,new String[]{"name"},new int[]{android.R.id.text1},CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
            // 适配
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The clear-history control is shown only in history mode and hidden in result mode.
            tv_clear.setVisibility(View.VISIBLE);
        }else {
            // 更新适配器
            tv_tip.setText("搜索结果");
            // Cleared and refilled in place on every search so old results never mix with new
            // ones.
            newdataList.clear();
            //替换新的数据
            orgModel model;
            for (int i = 0; i < dataList.size(); i++) {
                model = dataList.get(i);
                // Case-sensitive substring match: with names 北京分部 and 上海总部, the text 分部 keeps only
                // the first, and an empty text keeps both.
                if(model.name.contains(searchText)){
                    newdataList.add(model);
                }
            }
            // This local adapter hides the field of the same name, so this.adapter below is the
            // older field adapter.
            filtersearchAdapter adapter = new filtersearchAdapter(this,R.layout.home_filtersearch_item,newdataList);
            listView.setAdapter(adapter);
            this.adapter.notifyDataSetChanged();
            tv_clear.setVisibility(View.GONE);
        }
    }
    /**
     * True when a row with exactly this name exists; moveToNext reports whether the query returned
     * at least one row.
     */
    private boolean hasData(String tempName){
        //从Sqlite数据库表中查找tempName(搜索词条)，如果有则返回true
        Cursor c = helper.getReadableDatabase().rawQuery("select id as _id,name from filterrecords where name =?",new String[]{tempName});
        return c.moveToNext();
    }
    /**
     * Removes every history row; the table itself stays.
     */
    private void deleteData() {
        db = helper.getWritableDatabase();
        // 拼SQL  然后执行
        String sql = "delete from filterrecords";
        db.execSQL(sql);
        db.close();
    }
    /**
     * 初始化控件
     */
    private void initView() {
        et_search = findViewById(R.id.filter_et_search);
        tv_tip = findViewById(R.id.filtersearch_tv_tip);
        tv_clear = findViewById(R.id.filter_search_tv_clear);
        listView = findViewById(R.id.filert_search_listView);
        img_back = findViewById(R.id.filter_hs_back);
        img_back.setClickable(true);
        //监听返回按钮 - 点击时退出该界面
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeFliterSearchAC.this.finish();
            }
        });
        // 搜索框图标大小
        Drawable searchDrawable = getResources().getDrawable(R.drawable.search);
        // Bounds are set by hand because setCompoundDrawables draws the drawable at its own
        // bounds; here it is 30 by 30 pixels.
        searchDrawable.setBounds(0,0,30,30);
        //设置drawableleft默认
        et_search.setCompoundDrawables(searchDrawable,null,null,null);
    }

    // 请求组织接口
    private void getZuzhiRequest(){
        hud.showWithStatus("加载中...", SVProgressHUD.SVProgressHUDMaskType.Clear);
        // Builds the body {deleted:false, dfltExt:{withChildren:true, orderBy:{orderNo:asc}}};
        // dfltExt is put into parMap before it is filled, which works because the map is held by
        // reference.
        Map<String, Object> parMap = new ArrayMap<>();
        //再加一个map是dfltExt
        Map<String, Object> dfltExt = new ArrayMap<>();
        //再加一个map是orderBy
        Map<String, Object> orderBy = new ArrayMap<>();
        //把orderBy添加到dfltExt的Map
        parMap.put("deleted",false);
        parMap.put("dfltExt",dfltExt);
        dfltExt.put("withChildren",true);
        dfltExt.put("orderBy",orderBy);
        orderBy.put("orderNo","asc");
        NetworkHelper.getzuzhiRequest(parMap,new DataSource.CallBack<zuzhiModel>() {
            @Override
            public void onError(int errorCode) {
                // A failure only hides the spinner, leaving dataList empty so searches return
                // nothing.
                if (hud.isShowing()){
                    hud.dismiss();
                }
            }

            @Override
            public void onSuccess(zuzhiModel data) {
                System.out.println("组织列表成功"+ data);
                if (hud.isShowing()){
                    hud.dismiss();
                }
                // dataList is changed on the UI thread, the same thread queryData reads it from.
                HomeFliterSearchAC.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null list adds nothing; items are appended, so dataList keeps any
                        // earlier entries.
                        if (data.rslt.data == null){
                            System.out.println("数组个数0");
                        }else {
                            orgModel model;
                            for (int i = 0; i < data.rslt.data.size(); i++) {
                                model = new orgModel();
                                model = data.rslt.data.get(i);
                                dataList.add(model);
                            }
                        }

                    }
                });
            }
        });
    }
}
