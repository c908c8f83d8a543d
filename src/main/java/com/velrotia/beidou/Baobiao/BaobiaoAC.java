/*
 * Shows a paged list of report rows fetched from the network for the report type chosen in the
 * toolbar spinner, optionally narrowed by a keyword. The spinner, the pull-to-refresh and
 * load-more gestures and the search button each set selectIndex or pageIndex and then call
 * getListRequest. That method builds nested request maps from those fields, the search type and
 * the keyword, and sends them through NetworkHelper. The response is applied on the UI thread to
 * arrayList, the list the adapter was built on. The search type picked in an action sheet and the
 * text in the search field only take effect at the next request.
 */
package com.velrotia.beidou.Baobiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.widget.BasisDialog;
import com.aries.ui.widget.action.sheet.UIActionSheetDialog;
import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.Interface.NetworkHelper;
import com.velrotia.beidou.Net.Bean.Baobiao.BaobiaoModel;
import com.velrotia.beidou.Net.Bean.Baobiao.baobiaoDataModel;
import com.velrotia.beidou.R;
import com.velrotia.beidou.untils.DateUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class BaobiaoAC extends Activity {

    /**
     * Report type, 1-based: it comes from the "type" extra, equals spinner position plus one, and
     * picks the branch in getListRequest; 8 sends no request and any value outside 1 to 10 falls
     * to the last branch.
     */
    private int selectIndex = 1;
    /**
     * 1-based page number sent as pageNo; set to 1 for a fresh list and raised by one per
     * load-more, so it also tells the success callback whether to replace or append rows.
     */
    private int pageIndex = 1;
    private RefreshLayout refreshLayout;
    /**
     * Backing list handed to the adapter at creation; rows are cleared and added in place and the
     * field is never reassigned, so the adapter keeps the same list object.
     */
    private ArrayList<baobiaoDataModel> arrayList;
    private BaobiaoAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Field the keyword searches; the type dialog sets it to one of five strings and
     * getListRequest compares it with equals, so any other value adds no keyword filter.
     */
    private String _searchTypeStr = "设备";
    private TextView typeTV;
    private EditText searchEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .barColor(R.color.colorWhite)  //状态栏颜色，不写默认透明色
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .init();

        setContentView(R.layout.activity_baobiaoac);

        Intent intent = getIntent();
        // A missing extra gives 1; this must be read before initNavView, which uses selectIndex to
        // preselect the spinner.
        selectIndex = intent.getIntExtra("type", 1);

        // Runs before searchEditText, arrayList and mAdapter are assigned; its spinner handler
        // only touches them in a runnable posted 200 ms later, after onCreate has returned.
        initNavView();

        typeTV = findViewById(R.id.bb_typetv);
        LinearLayout downll = findViewById(R.id.bb_typedownLL);
        searchEditText  = findViewById(R.id.bb_searchet);
        Button searchButton = findViewById(R.id.bb_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty keyword is refused with a toast and nothing is sent; any other text
                // restarts from page 1 so the filtered results replace the current rows.
                if (searchEditText.getText().toString().equals("")){
                    ToastUtils.show("请输入关键字");
                }else{
                    pageIndex = 1;
                    getListRequest();
                }
            }
        });
        // Must exist before the adapter is built on it below.
        this.arrayList = new ArrayList<>();

        // 初始化 RecyclerView
        this.recyclerView = findViewById(R.id.recy_bb);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.mAdapter = new BaobiaoAdapter(this, arrayList);
        this.recyclerView.setAdapter(this.mAdapter);

        // 初始化 SmartRefreshLayout
        this.refreshLayout = findViewById(R.id.refreshLayout);
        // Load-more runs only on an explicit pull-up, not automatically at the end of the list;
        // each pull asks for the next page.
        this.refreshLayout.setEnableAutoLoadMore(false);
        this.refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always reloads the first page with the current type, search type
                // and keyword.
                pageIndex = 1;
                getListRequest();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request so getListRequest sends the next page; onError takes
                // it back if the request fails.
                pageIndex += 1;
                getListRequest();
            }
        });
        // Starts the first load through the refresh listener above, so the initial page uses
        // selectIndex from the intent.
        refreshLayout.autoRefresh();

        // Picking a search type only changes the label and _searchTypeStr; no request is sent
        // until the next search, refresh or load-more.
        downll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UIActionSheetDialog.ListWeChatBuilder actionSheetBuilder = new UIActionSheetDialog.ListWeChatBuilder(BaobiaoAC.this)
                        .addItems(R.array.arrays_searchTypes)
                        .setItemsTextColorResource(R.color.colorActionSheetWeiXinText)
                        .setTitle("选择类型")
                        .setCancelTextColorResource(R.color.colorActionSheetWeiXinText);

                UIActionSheetDialog dialog = actionSheetBuilder
                        .setOnItemClickListener(new UIActionSheetDialog.OnItemClickListener() {
                            @Override
                            public void onClick(BasisDialog dialog, View v, int position) {

                                // Positions 0 to 4 map in order to the five type strings, e.g.
                                // position 3 gives 车架; any other position keeps the previous value
                                // but still rewrites the label.
                                if (position == 0){
                                    _searchTypeStr = "车牌";
                                }
                                if (position == 1){
                                    _searchTypeStr = "车主";
                                }
                                if (position == 2){
                                    _searchTypeStr = "设备";
                                }
                                if (position == 3){
                                    _searchTypeStr = "车架";
                                }
                                if (position == 4){
                                    _searchTypeStr = "组织";
                                }

                                typeTV.setText(_searchTypeStr);
                            }
                        })
                        .create()
                        .setDimAmount(0.6f);
                dialog.show();
            }
        });


    }

    /**
     * Same mapping as the spinner handler, e.g. position 2 gives selectIndex 3, but it acts at
     * once and leaves the keyword in place; type 8 just empties the list.
     */
    private UIActionSheetDialog.OnItemClickListener mOnItemClickListener = new UIActionSheetDialog.OnItemClickListener() {
        @Override
        public void onClick(BasisDialog dialog, View v, int position) {

            selectIndex = position + 1;
            pageIndex = 1;

            if (selectIndex == 8){
                arrayList.clear();
                mAdapter.notifyDataSetChanged();
            }else{
                getListRequest();
            }
        }
    };

    /**
     * Builds the request body from the current selectIndex, pageIndex, search type and keyword,
     * sends it, and applies the result. Keyword filters are written into deviceMap or extMap
     * first; every branch that sends a request then puts both maps into params, so the filters go
     * out with any report type. Child maps are stored by reference, so a child filled after being
     * put into its parent still appears in the body.
     */
    private void getListRequest(){

        // Page 1 empties the list right away so old rows are not shown while the new page loads.
        if (pageIndex  == 1){
            arrayList.clear();
            mAdapter.notifyDataSetChanged();
        }

        //显示加载中
        refreshLayout.autoRefresh();

        // Each map is one nesting level of the body; a map that no branch puts into params is not
        // sent.
        Map<String, Object> params = new ArrayMap<>();
        Map<String, Object> deviceMap = new ArrayMap<>();
        Map<String, Object> organizationsMap = new ArrayMap<>();
        Map<String, Object> attsMap = new ArrayMap<>();
        Map<String, Object> infoMap = new ArrayMap<>();
        Map<String, Object> extMap = new ArrayMap<>();
        Map<String, Object> dfltMap = new ArrayMap<>();
        Map<String, Object> orderMap = new ArrayMap<>();
        Map<String, Object> consumerMap = new ArrayMap<>();
        Map<String, Object> orgExtMap = new ArrayMap<>();
        Map<String, Object> typeAliasMap = new ArrayMap<>();
        Map<String, Object> deviceTypeMap = new ArrayMap<>();

        // The keyword is read here at call time, so clearing the text field before calling removes
        // every filter.
        if (!searchEditText.getText().toString().equals("")) {
            if (_searchTypeStr.equals("设备")) {
                extMap.put("deviceIdLike", searchEditText.getText().toString());
            }

            // With keyword A1 this builds device = {observeObj: {vehicle: {ext: {plateNoLike:
            // A1}}}}, and the branch below later adds linked to the same device map.
            if (_searchTypeStr.equals("车牌")) {

                deviceMap.put("observeObj", infoMap);
                infoMap.put("vehicle", attsMap);
                attsMap.put("ext", orgExtMap);
                orgExtMap.put("plateNoLike", searchEditText.getText().toString());
            }

            if (_searchTypeStr.equals("车架")) {

                deviceMap.put("observeObj", infoMap);
                infoMap.put("vehicle", attsMap);
                attsMap.put("ext", orgExtMap);
                orgExtMap.put("vinNoLike", searchEditText.getText().toString());
            }

            // The owner filter sits one level deeper, under vehicle.consumer.ext.nameLike, while
            // 组织 uses org.ext.nameLike directly under device; both reuse orgExtMap, which only one
            // branch fills per call.
            if (_searchTypeStr.equals("车主")) {

                deviceMap.put("observeObj", infoMap);
                infoMap.put("vehicle", attsMap);
                attsMap.put("consumer", consumerMap);
                consumerMap.put("ext", orgExtMap);
                orgExtMap.put("nameLike", searchEditText.getText().toString());
            }

            // Also attaches observeObj.vehicle, left empty for this search type.
            if (_searchTypeStr.equals("组织")) {

                deviceMap.put("observeObj", infoMap);
                infoMap.put("vehicle", attsMap);
                deviceMap.put("org", organizationsMap);
                organizationsMap.put("ext", orgExtMap);
                orgExtMap.put("nameLike", searchEditText.getText().toString());
            }
        }

            // Each branch sets the same paging block: pageNo from pageIndex, pageRowCnt as the
            // string 10, and an orderBy map naming one time field sorted desc; branches differ in
            // the ext filter and that sort field.
            if (selectIndex == 1) {
                params.put("device", deviceMap);
                deviceMap.put("linked", true);
                params.put("ext", extMap);
                extMap.put("updateTimeGe", DateUtil.getOneMonthTimeFormNow(new Date()));
                params.put("dfltExt", dfltMap);
                dfltMap.put("pageNo", pageIndex);
                dfltMap.put("pageRowCnt", "10");
                dfltMap.put("orderBy", orderMap);
                orderMap.put("updateTime", "desc");
                // Sends online false at the top level, next to device, ext and dfltExt.
                params.put("online", false);
            } else if (selectIndex == 2) {       // MARK: 全部离线

                params.put("device", deviceMap);
                deviceMap.put("linked", true);
                params.put("ext", extMap);
                extMap.put("updateTimeGe", DateUtil.getOneMonthTimeFormNow(new Date()));

                params.put("dfltExt", dfltMap);
                dfltMap.put("pageNo", pageIndex);
                dfltMap.put("pageRowCnt", "10");
                dfltMap.put("orderBy", orderMap);
                orderMap.put("updateTime", "desc");

                params.put("device", deviceMap);
                params.put("dfltExt", dfltMap);
                // Putting device and dfltExt again stores the same map objects under the same
                // keys, so those two lines leave the body unchanged.
                params.put("multiOffline", true);

            } else if (selectIndex == 3) {     // MARK: 超时报警

                params.put("ext", extMap);
                extMap.put("rptTimeoutAlmTimeIsNull", false);

                // Narrows devices further through device.deviceTypeAlias.deviceType.wireless set
                // to true.
                params.put("device", deviceMap);
                deviceMap.put("deviceTypeAlias", typeAliasMap);
                typeAliasMap.put("deviceType", deviceTypeMap);
                deviceTypeMap.put("wireless", true);

                deviceMap.put("linked", true);

                params.put("dfltExt", dfltMap);
                dfltMap.put("pageNo", pageIndex);
                dfltMap.put("pageRowCnt", "10");
                dfltMap.put("orderBy", orderMap);
                orderMap.put("rptTimeoutAlmTime", "desc");

                params.put("ext", extMap);
                extMap.put("rptTimeoutAlmTimeIsNull", false);
                extMap.put("rptTimeoutAlmTimeGe", DateUtil.getOneMonthTimeFormNow(new Date()));

            } else if (selectIndex == 4) {     // MARK: 断电报警

                params.put("ext", extMap);
                extMap.put("pwrDownedAlmTimeIsNull", false);
                extMap.put("pwrDownedAlmTimeGe", DateUtil.getOneMonthTimeFormNow(new Date()));

                params.put("device", deviceMap);
                deviceMap.put("linked", true);

                params.put("dfltExt", dfltMap);
                dfltMap.put("pageNo", pageIndex);
                dfltMap.put("pageRowCnt", "10");
                dfltMap.put("orderBy", orderMap);
                orderMap.put("pwrDownedAlmTime", "desc");

            } else if (selectIndex == 5) {      // MARK: 设备被拆报警

                params.put("ext", extMap);
                extMap.put("deviceDistAlmTimeIsNull", false);
                extMap.put("offline", false);

                params.put("device", deviceMap);
                deviceMap.put("linked", true);

                params.put("dfltExt", dfltMap);
                dfltMap.put("pageNo", pageIndex);
                dfltMap.put("pageRowCnt", "10");
                dfltMap.put("orderBy", orderMap);
                orderMap.put("deviceDistAlmTime", "desc");

            } else if (selectIndex == 6) {

                params.put("ext", extMap);
                extMap.put("transProvAlmTimeIsNull", false);
                extMap.put("offline", false);

                params.put("device", deviceMap);
                deviceMap.put("linked", true);

                params.put("dfltExt", dfltMap);
                dfltMap.put("pageNo", pageIndex);
                dfltMap.put("pageRowCnt", "10");
                dfltMap.put("orderBy", orderMap);
                orderMap.put("transProvAlmTime", "desc");

            } else if (selectIndex == 7) {

                params.put("device", deviceMap);
                deviceMap.put("linked", true);

                params.put("ext", extMap);
                extMap.put("observeAreaAlmTimeIsNull", false);

                params.put("device", deviceMap);
                deviceMap.put("linked", true);

                params.put("dfltExt", dfltMap);
                dfltMap.put("pageNo", pageIndex);
                dfltMap.put("pageRowCnt", "10");
                dfltMap.put("orderBy", orderMap);
                orderMap.put("observeAreaAlmTime", "desc");

            } else if (selectIndex == 8) {
                // Type 8 sends nothing; the refresh indicator is closed so it does not keep
                // spinning.
                refreshLayout.finishRefresh();
                return;
            } else if (selectIndex == 9) {

                params.put("ext", extMap);
                extMap.put("stopAlmTimeIsNull", false);
                extMap.put("offline", false);

                params.put("device", deviceMap);
                deviceMap.put("linked", true);

                params.put("dfltExt", dfltMap);
                dfltMap.put("pageNo", pageIndex);
                dfltMap.put("pageRowCnt", "10");
                dfltMap.put("orderBy", orderMap);
                orderMap.put("stopAlmTime", "desc");

            } else if (selectIndex == 10) {
                params.put("ext", extMap);
                extMap.put("moveAlmTimeIsNull", false);

                params.put("device", deviceMap);
                deviceMap.put("linked", true);

                params.put("dfltExt", dfltMap);
                dfltMap.put("pageNo", pageIndex);
                dfltMap.put("pageRowCnt", "10");
                dfltMap.put("orderBy", orderMap);
                orderMap.put("moveAlmTime", "desc");
                extMap.put("collideAlmTimeOrNull", false);

            } else {

                // Any selectIndex not matched above, including 0, negatives or values above 10,
                // sends this low-power filter.
                params.put("ext", extMap);
                extMap.put("lowPwrAlmTimeIsNull", false);

                params.put("device", deviceMap);
                deviceMap.put("linked", true);

                params.put("dfltExt", dfltMap);
                dfltMap.put("pageNo", pageIndex);
                dfltMap.put("pageRowCnt", "10");
                dfltMap.put("orderBy", orderMap);
                orderMap.put("lowPwrAlmTime", "desc");
            }

            // onSuccess moves its work onto the UI thread with runOnUiThread before touching the
            // list or the refresh layout.
            NetworkHelper.baobiaoListRequest(params, new DataSource.CallBack<BaobiaoModel>() {
                @Override
                public void onSuccess(BaobiaoModel baobiaoModel) {
                    System.out.println("成功"+baobiaoModel);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // pageIndex is read when the response is applied, not captured when
                            // the request was sent.
                            if (pageIndex ==1){
                                if (arrayList.size() > 0){
                                    arrayList.clear();
                                }

                                // Null data leaves the list empty and shows a toast; an empty but
                                // non-null list adds nothing and shows no toast.
                                if (baobiaoModel.rslt.data == null) {
                                    System.out.println("数组个数0");
                                    ToastUtils.show("暂无数据");
                                }else{

                                    for (int i =0; i< baobiaoModel.rslt.data.size();i++){
                                        baobiaoDataModel dmodel = new baobiaoDataModel();
                                        dmodel = baobiaoModel.rslt.data.get(i);
                                        // Each received row is tagged with the current selectIndex
                                        // in leixingFlag; the row object from the response is
                                        // stored itself, not a copy.
                                        dmodel.leixingFlag = selectIndex;
                                        arrayList.add(dmodel);
                                    }
                                }

                                // The refresh indicator is closed in both the empty and the filled
                                // case, then the list is redrawn.
                                refreshLayout.finishRefresh();
                                mAdapter.notifyDataSetChanged();

                            }else{

                                // Null and empty data both end paging:
                                // finishLoadMoreWithNoMoreData tells the layout there is no more
                                // data, and pageIndex keeps its raised value.
                                if (baobiaoModel.rslt.data == null) {
                                    System.out.println("数组个数0");
                                    ToastUtils.show("已加载全部数据");
                                    refreshLayout.finishLoadMore();
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }else if (baobiaoModel.rslt.data.size() == 0){
                                    ToastUtils.show("已加载全部数据");
                                    refreshLayout.finishLoadMore();
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                                else{
                                    // Rows are collected in response order, then appended after
                                    // the existing ones; with pageRowCnt 10, a full second page
                                    // takes the list from 10 rows to 20.
                                    ArrayList<baobiaoDataModel> tempArr = new ArrayList<>();
                                    for (int i =0; i< baobiaoModel.rslt.data.size();i++){
                                        baobiaoDataModel dmodel = new baobiaoDataModel();
                                        dmodel = baobiaoModel.rslt.data.get(i);
                                        dmodel.leixingFlag = selectIndex;
                                        tempArr.add(dmodel);
                                    }

                                    for (int j =0; j < tempArr.size();j++){
                                        baobiaoDataModel row = tempArr.get(j);
                                        arrayList.add(row);
                                    }

                                    refreshLayout.finishLoadMore();
                                }

                                // Passes the same arrayList given to the adapter at creation, then
                                // redraws.
                                mAdapter.setDataList(arrayList);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }

                @Override
                public void onError(int errCode) {
                    // A failed request shows a toast and stops the refresh or load-more; a failed
                    // load-more takes back its page, so the next pull asks for it again.
                    ToastUtils.show("网络错误");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    if (pageIndex > 1) pageIndex -= 1;
                }
            });
    }

    /**
     * Wires the back button and the report-type spinner, whose entries come from
     * R.array.arrays_baobiaotype, position 0 standing for type 1.
     */
    private void initNavView(){
        Spinner toolbarSpinner = findViewById(R.id.spinner);
        ImageButton navBackButton = findViewById(R.id.nav_back);
        navBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String[] spinnerTitles = getResources().getStringArray(R.array.arrays_baobiaotype);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_list_item_1,
                spinnerTitles);
        toolbarSpinner.setAdapter(spinnerAdapter);
        // Position is selectIndex minus one, so type 1 selects the first entry.
        toolbarSpinner.setSelection(selectIndex -1,true);
        toolbarSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       final int position, long id) {

                // The change is applied 200 ms after the selection, on the UI thread, through the
                // spinner's post queue.
                toolbarSpinner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectIndex = position + 1;
                        pageIndex = 1;
                        // The keyword is cleared before the request, so switching type loads an
                        // unfiltered first page; _searchTypeStr is kept.
                        searchEditText.setText("");

                        // Type 8 never queries; it only empties the list.
                        if (selectIndex == 8){
                            arrayList.clear();
                            mAdapter.notifyDataSetChanged();
                        }else{
                            getListRequest();
                        }

                    }
                },200);


            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
    }
}
