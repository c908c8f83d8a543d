/*
 * Bottom popup that requests a flat list of orgModel records, each with an id and an optional
 * parent id, and shows them as a tree in a ListView. onCreate wires the search key of the text
 * field and then starts getZuzhiRequest. The success callback fills dataList with the records and
 * treeItemBeanList with one tree item per record; getNodelis turns items into the Node list
 * mTreeData, and initAdapter builds the adapter. A search builds a new item list from the records
 * whose name matches, plus their ancestor chains and their descendants, so the filtered tree keeps
 * its shape. Checking a node dismisses the popup and then hands the node's name and id to the
 * MyClickListener.
 */
package com.velrotia.beidou.NewAccount.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.yechaoa.yutils.YUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class OrgPopView extends BottomPopupView {
 /**
  * Receives the chosen name and id, only after the popup has finished dismissing.
  */
 private MyClickListener mListener;

    /**
     * True while the list shows a filtered result; initAdapter reads it to choose the adapter's
     * fourth argument, 20 in search mode and 0 otherwise.
     */
    private boolean isearch;
    private EditText et_filter;
    ListView mLstTreeView;
    /**
     * Nodes currently given to the adapter; each load or search replaces this list.
     */
    protected ArrayList<Node> mTreeData;
    private HRzuzhiTreeAdapter zuzhiAdapter;
    /**
     * Flat records from the request; the success callback fills it and the search only reads it,
     * as the source for matches, ancestors and descendants.
     */
    private List<orgModel> dataList = new ArrayList<>();
    /**
     * Items for the full, unfiltered tree, reused when the search text is cleared.
     */
    private List<TreeItemBean> treeItemBeanList = new ArrayList<>();

  public OrgPopView(Context context, MyClickListener listener) {
      super(context);
      mListener = listener;
  }

  @Override
    protected int getMaxHeight() {
      // Caps the popup at 90% of the window height; for example, a 2000 px window gives 1800 px.
      return (int) (XPopupUtils.getWindowHeight(getContext())*.9f);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        isearch = false;

        mLstTreeView = findViewById(R.id.lstTreeView);
        et_filter = findViewById(R.id.et_filter);
        et_filter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled; returning false for other actions leaves them to
                // the field's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    YUtils.closeSoftKeyboard();

                    String search = et_filter.getText().toString().trim();

                    // Text that is empty after trimming restores the full tree from
                    // treeItemBeanList; before the load finishes, that list is empty, so the tree
                    // shows no nodes.
                    if(et_filter.getText().toString().trim().equals("")){
                        mTreeData = getNodelis(treeItemBeanList);
                        initAdapter();
                        isearch = false;
                    }else {
                        isearch = true;
                        // Collects the filtered tree; every add is preceded by a linear scan on
                        // id, so each record appears at most once.
                        List<TreeItemBean> treeItem = new ArrayList<>();
                        treeItem.clear();
                        Boolean isExit = false;
                        for (int i = 0; i < dataList.size(); i++) {
                            orgModel model = dataList.get(i);

                            // Case-sensitive substring match against the plain record name, not
                            // the label with the car count appended.
                            if (model.name.contains(search)) {

                                TreeItemBean treeItemBean = new TreeItemBean();
                                // A record with no parent gets pid "0", the same value the initial
                                // load gives top-level items.
                                if (model.prntId == null) {
                                    treeItemBean.setPid("0");
                                } else {
                                    treeItemBean.setPid(model.prntId.toString());
                                }
                                treeItemBean.setId(model.orgId.toString());
                                // The count is appended only when it is present and nonzero; for
                                // example, name "A" with carnum 5 becomes "A (本级车辆: 5)", while
                                // carnum 0 or null leaves "A".
                                if (model.cnts.carnum != null) {
                                    if (model.cnts.carnum == 0) {
                                        treeItemBean.setName(model.name);
                                    } else {
                                        treeItemBean.setName(model.name + " (本级车辆: " + model.cnts.carnum.toString() + ")");
                                    }
                                } else {
                                    treeItemBean.setName(model.name);
                                }
                                // A match already added as another match's ancestor or descendant
                                // is not added again.
                                isExit = false;
                                for (int k = 0; k < treeItem.size(); k++) {
                                    if (treeItem.get(k).getId().equals(treeItemBean.getId())) {
                                        isExit = true;
                                        break;
                                    }
                                }
                                if (!isExit) {
                                    treeItem.add(treeItemBean);
                                }

                                // 沿父节点逐级向上 找到对应关系
                                if (model.prntId != null) {
                                    // Walks up the ancestor chain: scan dataList for the record
                                    // whose orgId is parentid, add it if missing, then move to its
                                    // parent. Example: match C has parent B, and B has parent A
                                    // with no parent; the walk adds B, then A, then stops.
                                    Integer parentid = model.prntId;
                                    for (int j = 0; j < dataList.size(); j++) {
                                        orgModel model2 = dataList.get(j);
                                        // intValue compares the numbers, not the Integer objects.
                                        if (model2.orgId.intValue() == parentid.intValue()) {
                                            isExit = false;
                                            for (int k = 0; k < treeItem.size(); k++) {
                                                TreeItemBean treeItemBean1 = treeItem.get(k);
                                                if (treeItemBean1.getId().equals(model2.orgId + "")) {
                                                    isExit = true;
                                                    break;
                                                }
                                            }
                                            if (!isExit) {
                                                TreeItemBean treeItemBean1 = new TreeItemBean();
                                                if (model2.prntId == null) {
                                                    treeItemBean1.setPid("0");
                                                } else {
                                                    treeItemBean1.setPid(model2.prntId.toString());
                                                }
                                                treeItemBean1.setId(model2.orgId.toString());
                                                if (model2.cnts.carnum != null) {
                                                    if (model2.cnts.carnum == 0) {
                                                        treeItemBean1.setName(model2.name);
                                                    } else {
                                                        treeItemBean1.setName(model2.name + " (本级车辆: " + model2.cnts.carnum.toString() + ")");
                                                    }
                                                } else {
                                                    treeItemBean1.setName(model2.name);
                                                }
                                                treeItem.add(treeItemBean1);
                                            }
                                            // The walk ends at a record with no parent; it also
                                            // ends when no record has the sought id, because the
                                            // scan then runs to the end of the list.
                                            if (model2.prntId == null) {
                                                break;
                                            } else {
                                                parentid = model2.prntId;
                                                // 重新从头查找下一级父节点
                                                j = -1;
                                            }
                                        }
                                    }
                                }

// 通过find 父节点到 子节点 递归
                                if (ifChilds(dataList, model.orgId)) {
                                    List<orgModel> lists = new ArrayList<>();
                                    lists.clear();
                                    List<orgModel> models = getChildList(dataList, model.orgId, lists);
                                    for (int p = 0; p < models.size(); p++) {
                                        orgModel orgModel = models.get(p);
                                        isExit = false;
                                        for (int o = 0; o < treeItem.size(); o++) {
                                            TreeItemBean treeItemBean2 = treeItem.get(o);
                                            if (treeItemBean2.getId().equals(orgModel.orgId + "")) {
                                                isExit = true;
                                                break;
                                            }
                                        }
                                        if (!isExit) {
                                            TreeItemBean treeItemBean2 = new TreeItemBean();
                                            // prntId is non-null here because getChildList only
                                            // collects records whose parent equals the given id.
                                            treeItemBean2.setPid(orgModel.prntId.toString());
                                            treeItemBean2.setId(orgModel.orgId.toString());
                                            if (orgModel.cnts.carnum != null) {
                                                if (orgModel.cnts.carnum == 0) {
                                                    treeItemBean2.setName(orgModel.name);
                                                } else {
                                                    treeItemBean2.setName(orgModel.name + " (本级车辆: " + orgModel.cnts.carnum.toString() + ")");
                                                }
                                            } else {
                                                treeItemBean2.setName(orgModel.name);
                                            }
                                            treeItem.add(treeItemBean2);
                                        }
                                    }
                                }
                            }
                        }

                        // mTreeData is still the list from the initial load, and null when that
                        // load failed or brought no data.
                        if (mTreeData != null) {
                            mTreeData.clear();
                        }
                        // The filtered nodes become the shown list, and a fresh adapter is built
                        // in search mode.
                        mTreeData = getNodelis(treeItem);
                        initAdapter();
                    }
                    // Returning true consumes the search action.
                    return true;
                }
                return false;
            }
        });

        // The search listener is in place before the request; until the callback arrives, dataList
        // is empty and a search finds nothing.
        getZuzhiRequest();
    }

    /**
     * Depth-first collection of all descendants of id, appended to lists, which is also the return
     * value. Example: A has children B and C, and B has child D; for A the result is [B, D, C].
     * The loop scans mOrgModelList but ifChilds checks dataList; the only caller passes dataList,
     * so both are the same list.
     */
    private List<orgModel> getChildList(List<orgModel> mOrgModelList, Integer id, List<orgModel> lists) {
        for (orgModel orgModel : mOrgModelList) {
            if (orgModel.prntId != null) {
                if (orgModel.prntId.intValue() == id.intValue()) {
                    lists.add(orgModel);
                    if (ifChilds(dataList, orgModel.orgId)) {
                        getChildList(mOrgModelList, orgModel.orgId, lists);
                    }
                }
            }
        }
        return lists;
    }

    /**
     * True as soon as any record's parent equals id; comparing the Integer parent with the int id
     * unboxes it, so the values are compared.
     */
    private static boolean ifChilds(List<orgModel> listT,int id){
        for (orgModel model : listT) {
            if(model.prntId != null){
                if(model.prntId == id){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 组织树接口请求数据
     */
    private void getZuzhiRequest() {
        // The loading dialog is hidden on error, when the data list is null, or at the end of
        // initAdapter.
        LoadingUtils.showLoading(getContext(), "加载中...");
        Map<String, Object> inData = new ArrayMap<String, Object>();
        Map<String, Object> dfltExtList = new ArrayMap<String, Object>();
        Map<String, Object> fieldsList = new ArrayMap<String, Object>();
        // Request body: dfltExt set to {withChildren: true} and fields set to [16].
        dfltExtList.put("withChildren", true);
        inData.put("dfltExt", dfltExtList);
        int[] fields = new int[]{16};
        inData.put("fields", fields);
        NetworkHelper.getzuzhiRequest(inData, new DataSource.CallBack<zuzhiModel>() {
            @Override
            public void onError(int errno) {
                LoadingUtils.hidenLoading();
            }

            @Override
            public void onSuccess(zuzhiModel data) {
                System.out.println("组织列表成功" + data);
                // With a null list, only the dialog is hidden; mTreeData stays null and the tree
                // stays empty.
                if (data.rslt.data == null) {
                    System.out.println("数组个数0");
                    LoadingUtils.hidenLoading();

                } else {
                    orgModel model;
                    // Keeps the response records in dataList in their received order.
                    for (int i = 0; i < data.rslt.data.size(); i++) {
                        model = new orgModel();
                        model = data.rslt.data.get(i);

                        dataList.add(model);
                    }
                    // Builds one tree item per record for the full tree, with the same pid and
                    // label rules the search uses.
                    for (int j = 0; j < dataList.size(); j++) {
                        orgModel model2 = dataList.get(j);
                        TreeItemBean treeItemBean = new TreeItemBean();
                        if (model2.prntId == null) {
                            treeItemBean.setPid("0");
                        } else {
                            treeItemBean.setPid(model2.prntId.toString());
                        }
                        treeItemBean.setId(model2.orgId.toString());
                        if (model2.cnts.carnum != null) {
                            if (model2.cnts.carnum == 0) {
                                treeItemBean.setName(model2.name);
                            } else {
                                treeItemBean.setName(model2.name + " (本级车辆: " + model2.cnts.carnum.toString() + ")");
                            }
                        } else {
                            treeItemBean.setName(model2.name);
                        }

                        treeItemBeanList.add(treeItemBean);
                    }
                    mTreeData = getNodelis(treeItemBeanList);
                    initAdapter();
                }
            }
        });
    }

    private ArrayList<Node> getNodelis(List<TreeItemBean> treeItemBeanList) {
        ArrayList<Node> mNodes = new ArrayList<Node>();
        if (treeItemBeanList != null) {
            if (treeItemBeanList.size() > 0) {
                for (TreeItemBean mItemBean : treeItemBeanList) {
                    Node<TreeItemBean> mNode = new Node<TreeItemBean>(
                            mItemBean.getId(), mItemBean.getPid(),
                            mItemBean.getName());
                    mNode.setBean(mItemBean);
                    mNodes.add(mNode);
                }
            }
        }
        return mNodes;
    }

    private void initAdapter() {
        // The two constructions differ only in the fourth argument, 20 when searching and 0 for
        // the full tree.
        if (isearch) {
            zuzhiAdapter = new HRzuzhiTreeAdapter(mLstTreeView, getContext(), mTreeData, 20, R.drawable.btn_check_on_normal, R.drawable.btn_check_off_normal);

        } else {
            zuzhiAdapter = new HRzuzhiTreeAdapter(mLstTreeView, getContext(), mTreeData, 0, R.drawable.btn_check_on_normal, R.drawable.btn_check_off_normal);

        }

        zuzhiAdapter.setOnItemCheckedListener(new HRzuzhiTreeAdapter.OnItemCheckedListener() {


            @Override
            public void post(Node node, boolean ischeck) {

                // Only the text before the first space is passed on, which drops the car-count
                // suffix; for example, "Depot (本级车辆: 3)" gives "Depot".
                String[] parts = node.getName().toString().split(" ");

                // dismissWith runs the runnable after the popup has been dismissed, so the
                // listener fires once the popup is closed.
                dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        mListener.clickListener(parts[0],node.getId().toString());
                    }
                });
            }
        });
        mLstTreeView.setAdapter(zuzhiAdapter);
        // Closes the dialog opened by getZuzhiRequest; after a search, no dialog was opened by
        // this class.
        LoadingUtils.hidenLoading();
    }


    /**
     * Receives the selected name, without its car-count suffix, and the node id as a string.
     */
    public interface MyClickListener {
        void clickListener(String name,String id);
    }

    @Override
    protected int getImplLayoutId() {
        // This layout must contain the lstTreeView and et_filter views that onCreate looks up.
        return R.layout.org_popview;
    }
}
