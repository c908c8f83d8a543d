/*
 * Shows the organization tree fetched from the server and lets the user narrow it by name.
 * onCreate wires the search box and then calls getZuzhiRequest. On success, that call keeps the
 * raw orgs in dataList, turns them into TreeItemBean entries in treeItemBeanList, and hands the
 * Node list built by getNodelis to initAdapter. Pressing Enter with text builds a new bean list of
 * each matching org together with all its ancestors and descendants. Emptying the box rebuilds the
 * full tree. Checking any item returns that item's id and plain name through setResult and closes
 * the screen.
 */
package com.velrotia.beidou.Fliter.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotia.beidou.Fliter.search.zuzhitree.HRzuzhiTreeAdapter;
import com.velrotia.beidou.Fliter.search.zuzhitree.Node;
import com.velrotia.beidou.Fliter.search.zuzhitree.TreeItemBean;
import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.Interface.NetworkHelper;
import com.velrotia.beidou.Net.Bean.Filter.zuzhiModel;
import com.velrotia.beidou.Net.Bean.orgModel;
import com.velrotia.beidou.R;
import com.velrotia.beidou.untils.LoadingUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 组织树搜索
 */
public class HRZuzhiListAC extends Activity {

    /**
     * Set true whenever the box has text and false when it is emptied; initAdapter reads it to
     * choose the adapter's numeric argument.
     */
    private boolean isearch;
    /**
     * The Node list the current adapter was built from, either the full tree or a search result.
     */
    protected ArrayList<Node> mTreeData;
    /**
     * The raw orgs from the server, used as the search source and for parent and child lookups.
     */
    private List<orgModel> dataList = new ArrayList<>();
    /**
     * The unfiltered bean list, kept so that clearing the search can rebuild the full tree without
     * another request.
     */
    private List<TreeItemBean> treeItemBeanList = new ArrayList<>();

    private HRzuzhiTreeAdapter zuzhiAdapter;
    private EditText et_filter;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zuzhi_list_activity);

        ImmersionBar.with(this)
                .barColor(R.color.colorWhite)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .init();

        initNavView();

        isearch = false;

        // The listener runs on every key event, not only on Enter.
        et_filter = findViewById(R.id.et_filter);
        et_filter.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                String input = et_filter.getText().toString().trim();
                // The text is trimmed, so input made only of spaces counts as empty.
                boolean empty = et_filter.getText().toString().trim().equals("");
                if (empty) {
                    // While the box is empty, every key event rebuilds the full tree from
                    // treeItemBeanList.
                    mTreeData=getNodelis(treeItemBeanList);
                    initAdapter();
                    isearch = false;
                } else {
                    isearch = true;
                    // The search runs once per Enter press; the ACTION_DOWN check stops the
                    // matching key-up event from running it a second time.
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(HRZuzhiListAC.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        // Collects the result beans. Each is added only if its id is not already
                        // present, so an org reached as both a match and another match's relative
                        // appears once.
                        List<TreeItemBean> tempList=new ArrayList<>();
                        tempList.clear();

                        for (int i=0;i < dataList.size(); i++){
                            orgModel mymode = dataList.get(i);
                            // The match is a case-sensitive substring test on the raw name, not on
                            // the name with the vehicle-count suffix.
                            if (mymode.name.contains(input)){
                                TreeItemBean itemBean=new TreeItemBean();
                                // A root org gets pid "0" so that its node has a parent id like
                                // every other node.
                                if (mymode.prntId==null){
                                    itemBean.setPid("0");
                                }else {
                                    itemBean.setPid(mymode.prntId.toString());
                                }

                                itemBean.setId(mymode.orgId.toString());
                                // A null or zero carnum leaves the plain name. Otherwise the count
                                // is appended, so "Depot" with 3 becomes "Depot (本级车辆: 3)". Every
                                // bean built in this class uses the same rule.
                                if (mymode.cnts.carnum != null){
                                    if (mymode.cnts.carnum == 0){
                                        itemBean.setName(mymode.name);
                                    }else {
                                        itemBean.setName(mymode.name+" (本级车辆: "+mymode.cnts.carnum.toString()+")");
                                    }
                                }else {
                                    itemBean.setName(mymode.name);
                                }
                                // A match already added as another match's ancestor or descendant
                                // is not added again.
                                boolean yibiaohuizhong0 = false;
                                for (int kk=0; kk < tempList.size(); kk++) {
                                    if (tempList.get(kk).getId().equals(itemBean.getId())) {
                                        yibiaohuizhong0 = true;
                                        break;
                                    }
                                }
                                if (!yibiaohuizhong0) {
                                    tempList.add(itemBean);
                                }


                                // Walks up from the match one parent at a time, adding each
                                // ancestor not yet present, so the result tree stays connected to
                                // its root. For example, match C with parent B, whose parent A has
                                // no prntId, adds B and then A, and stops at A.
                                if (mymode.prntId != null){
                                    Integer ancestorId = mymode.prntId;

                                    for (int j=0; j < dataList.size(); j++) {
                                        orgModel mymode2 = dataList.get(j);
                                        // The ids are compared with intValue, because comparing
                                        // two Integer objects with == checks identity and can fail
                                        // for equal values above the small cached range.
                                        if (mymode2.orgId.intValue() == ancestorId.intValue()) {
                                            boolean yibiaohuizhong = false;
                                            for (int kk=0; kk < tempList.size(); kk++) {
                                                TreeItemBean bean = tempList.get(kk);
                                                if (bean.getId().equals(mymode2.orgId.toString())) {
                                                    yibiaohuizhong = true;
                                                    break;
                                                }
                                            }

                                            if (!yibiaohuizhong) {
                                                TreeItemBean itemBean2=new TreeItemBean();
                                                if (mymode2.prntId==null){
                                                    itemBean2.setPid("0");
                                                }else {
                                                    itemBean2.setPid(mymode2.prntId.toString());
                                                }
                                                itemBean2.setId(mymode2.orgId.toString());
                                                if (mymode2.cnts.carnum != null){
                                                    if (mymode2.cnts.carnum == 0){
                                                        itemBean2.setName(mymode2.name);
                                                    }else {
                                                        itemBean2.setName(mymode2.name+" (本级车辆: "+mymode2.cnts.carnum.toString()+")");
                                                    }
                                                }else {
                                                    itemBean2.setName(mymode2.name);
                                                }
                                                tempList.add(itemBean2);
                                            }

                                            // Reaching a root ends the walk. If a parent id has no
                                            // matching org, the scan runs to the end of the list
                                            // and stops there.
                                            if (mymode2.prntId == null) {
                                                break;
                                            }
                                            ancestorId = mymode2.prntId;
                                            // restart the scan from the first entry for the next ancestor
                                            j=-1;
                                        }
                                    }
                                }

                                // All descendants of the match are pulled in too, so a matched org
                                // keeps its whole subtree.
                                boolean hasCildren = HRZuzhiListAC.ifChilds(dataList, mymode.orgId);
                                if (hasCildren) {
                                    //递归查询
                                    List<orgModel> cildren = new ArrayList<>();
                                    // getChildList fills and returns the cildren list passed in,
                                    // ordered depth-first.
                                    List<orgModel> returnChildren = getChildList(dataList, mymode.orgId, cildren);

                                    for (int kk=0; kk < returnChildren.size(); kk++) {
                                        boolean yibiaohuizhong = false;
                                        orgModel mymode3=returnChildren.get(kk);
                                        for (int j=0; j < tempList.size(); j++) {
                                            TreeItemBean bean = tempList.get(j);
                                            if (bean.getId().equals(mymode3.orgId.toString())) {
                                                yibiaohuizhong = true;
                                                break;
                                            }
                                        }

                                        if (!yibiaohuizhong){
                                            TreeItemBean itemBean3=new TreeItemBean();
                                            // Every entry returned by getChildList has a non-null
                                            // prntId, so no root fallback is needed here.
                                            itemBean3.setPid(mymode3.prntId.toString());
                                            itemBean3.setId(mymode3.orgId.toString());
                                            if (mymode3.cnts.carnum != null){
                                                if (mymode3.cnts.carnum == 0){
                                                    itemBean3.setName(mymode3.name);
                                                }else {
                                                    itemBean3.setName(mymode3.name+" (本级车辆: "+mymode3.cnts.carnum.toString()+")");
                                                }
                                            }else {
                                                itemBean3.setName(mymode3.name);
                                            }
                                            tempList.add(itemBean3);
                                        }
                                    }
                                }
                            }
                        }

                        // The old node list is emptied before being replaced by the filtered one;
                        // there is none while the org list has not loaded.
                        if (mTreeData != null) {
                            mTreeData.clear();
                        }
                        // An empty result still produces an adapter over an empty list, which
                        // clears the view.
                        mTreeData=getNodelis(tempList);
                        initAdapter();
                    }
                }

                // Returning false lets the EditText go on to handle the key as normal typing.
                return false;
            }
        });

        // The list view must be found before the request starts, because the success path's
        // initAdapter sets the adapter on it.
        mLstTreeView = findViewById(R.id.lstTreeView);

        getZuzhiRequest();
    }

    /**
     * Adds every entry whose prntId equals pid, and recurses into each entry that has children of
     * its own. For example, with A→B→C and A→D, pid A gives [B, C, D]. The same list is filled and
     * returned.
     */
    private List<orgModel> getChildList(List<orgModel> list, Integer pid, List<orgModel> cildren) {

        for (orgModel oo:list) {
            if (oo.prntId != null && oo.prntId.intValue() == pid.intValue()){
                cildren.add(oo);
                if (ifChilds(dataList, oo.orgId)){
                    getChildList(list, oo.orgId, cildren);
                }
            }
        }

        return cildren;
    }

    /**
     * Returns true as soon as any entry's prntId equals pid. Entries with a null prntId are
     * skipped, because unboxing one for the == comparison would throw.
     */
    private static boolean ifChilds(List<orgModel> list, int pid){

        boolean b = false;
        for (orgModel bb :list) {
            if (bb.prntId != null) {
                if (bb. prntId == pid){
                    b = true;
                    break;
                }
            }
        }

        return b;
    }

    private void getZuzhiRequest() {

        // The loading indicator is hidden on both the error and the success path.
        LoadingUtils.showLoading(HRZuzhiListAC.this, "加载中...");

        Map<String,Object> map = new ArrayMap<>();
        Map<String,Object> dfltExt = new ArrayMap<>();

        // The request body is {"dfltExt": {"withChildren": true}, "fields": [16]}; the inner map
        // is filled after being put, which still lands in the body because the map is stored by
        // reference.
        map.put("dfltExt", dfltExt);
        dfltExt.put("withChildren", true);

        map.put("fields", new int[]{16});

        NetworkHelper.getzuzhiRequest(map, new DataSource.CallBack<zuzhiModel>() {
            @Override
            public void onError(int code) {
                LoadingUtils.hidenLoading();
            }

            @Override
            public void onSuccess(final zuzhiModel data) {

                System.out.println("组织列表成功"+data);
                LoadingUtils.hidenLoading();

                // The work is posted to the UI thread because it touches the adapter and the list
                // view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With no data, nothing is built, and the tree and search source stay
                        // empty.
                        if (data.rslt.data==null){
                            System.out.println("数组个数0");
                        }else {
                            // The results are appended to dataList without clearing it first.
                            for (int i = 0; i < data.rslt.data.size(); i++) {
                                orgModel dd = new orgModel();
                                dd =data.rslt.data.get(i);
                                dataList.add(dd);
                            }

                            for (int i=0; i < dataList.size(); i++) {
                                orgModel model2 = dataList.get(i);
                                TreeItemBean itemBean=new TreeItemBean();
                                if (model2.prntId==null){
                                    itemBean.setPid("0");
                                }else {
                                    itemBean.setPid(model2.prntId.toString());
                                }
                                itemBean.setId(model2.orgId.toString());
                                if (model2.cnts.carnum != null){
                                    if (model2.cnts.carnum == 0){
                                        itemBean.setName(model2.name);
                                    }else {
                                        itemBean.setName(model2.name+" (本级车辆: "+model2.cnts.carnum.toString()+")");
                                    }
                                }else {
                                    itemBean.setName(model2.name);
                                }
                                treeItemBeanList.add(itemBean);
                            }

                            // The full tree is shown with isearch still false, as set in onCreate.
                            mTreeData= getNodelis(treeItemBeanList);
                            initAdapter();
                        }
                    }
                });
            }
        });
    }

    ListView mLstTreeView;

    /**
     * Makes one Node per bean, carrying the bean's id, pid and name and attaching the bean itself.
     * A null or empty input yields an empty list, never null.
     */
    private ArrayList<Node> getNodelis(List<TreeItemBean> beanList) {

        ArrayList<Node> datas = new ArrayList<>();
        if (beanList != null && beanList.size() > 0) {
            Node<TreeItemBean> node = null;
            for (TreeItemBean bb :beanList) {
                node = new Node(bb.getId(), bb.getPid(), bb.getName());
                node.setBean(bb);
                datas.add(node);
            }
        }

        return datas;
    }


    /**
     * Builds a new adapter on every call from whatever mTreeData holds. The numeric argument is 20
     * during a search and 0 otherwise.
     */
    private void initAdapter() {
        if (isearch){
            zuzhiAdapter = new HRzuzhiTreeAdapter<>(mLstTreeView, HRZuzhiListAC.this, mTreeData, 20, R.drawable.btn_check_on_normal,
                    R.drawable.btn_check_off_normal);
        }else {
            zuzhiAdapter = new HRzuzhiTreeAdapter<>(mLstTreeView, HRZuzhiListAC.this, mTreeData, 0, R.drawable.btn_check_on_normal,
                    R.drawable.btn_check_off_normal);
        }

        // Any checked item ends the screen at once; the flag argument is not read.
        zuzhiAdapter.setOnItemCheckedListener(new HRzuzhiTreeAdapter.OnItemCheckedListener() {
            @Override
            public void post(final Node node, boolean flag) {
                Intent intent = new Intent();
                intent.putExtra("zuzhisearchBack",node.getId());
                // Splitting on the first space drops the vehicle-count suffix, so "Depot (本级车辆:
                // 3)" returns "Depot".
                intent.putExtra("zuzhiNameBack",node.getName().split(" ")[0]);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        mLstTreeView.setAdapter(zuzhiAdapter);
    }

    /**
     * The back button finishes without setResult, so the caller receives RESULT_CANCELED and no
     * extras.
     */
    private void initNavView() {

        TextView navTitle = findViewById(R.id.nav_title);
        ImageButton navBack = findViewById(R.id.nav_back);
        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navTitle.setText("搜索组织");

    }
}
