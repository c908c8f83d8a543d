/*
 * Lists saved login accounts from the "accountjson" preference and lets the user delete one after
 * confirming or pick one to hand back. dataArr holds the account names shown by AccountAdapter,
 * and orginalMap holds the full records, kept index for index so that a row position addresses
 * both. A deletion updates both lists and writes the remaining records back as JSON. A selection
 * returns account and password through the activity result and closes the screen.
 */
package com.velrotia.beidou.Login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrotia.beidou.R;
import com.velrotia.beidou.untils.BDUtils;
import com.velrotia.beidou.untils.SpUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccountAC extends Activity {
    private RecyclerView thisRecyclerView;
    private AccountAdapter thisAdapter;
    /**
     * Shared by reference with the adapter, so changes here show once notifyDataSetChanged is
     * called.
     */
    private List<String> dataArr = new ArrayList<String>();
    private List<Map<String, Object>> orginalMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .barColor(R.color.colorWhite)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .init();
        setContentView(R.layout.login_account_ac);
        initNavView();
        // Any failure while loading, such as unreadable JSON or a record without "account", is
        // only logged, and names added before the failure stay in the list.
        try {
            orginalMap = BDUtils.getList(SpUtils.getString(AccountAC.this, "accountjson"));
            for (int i = 0; i < orginalMap.size(); i++) {
                Map<String, Object> map = orginalMap.get(i);
                dataArr.add(map.get("account").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        recycler();
    }

    private void initNavView() {
        TextView nav_title = findViewById(R.id.nav_title);
        ImageButton nav_back = findViewById(R.id.nav_back);
        nav_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountAC.this.finish();
            }
        });
        nav_title.setText("账号");
    }

    private void recycler() {
        thisRecyclerView = findViewById(R.id.accountRecy);
        thisAdapter = new AccountAdapter(this, dataArr, new AccountAdapter.accountItemClickListener() {
            @Override
            public void myOnClick(int p, View v) {
                // The tag is the position set when the row was bound. Because it is an int, the
                // remove calls below remove by index rather than by value.
                int tag = (int) v.getTag();
                String Account = dataArr.get(tag);
                if (v.getId() == R.id.delCard) {
                    new XPopup.Builder(AccountAC.this).popupAnimation(PopupAnimation.ScaleAlphaFromRightTop).asConfirm("删除账号?", Account,
                            new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // Both lists lose the same index so they stay aligned. The
                                    // whole remaining list is then serialized with Gson and
                                    // replaces the stored JSON, so deleting row 1 of three saves a
                                    // two-record array.
                                    dataArr.remove(tag);
                                    thisAdapter.notifyDataSetChanged();
                                    orginalMap.remove(tag);
                                    String finalData = new Gson().toJson(orginalMap);
                                    SpUtils.putString(AccountAC.this, "accountjson", finalData);
                                    ToastUtils.show("删除成功");
                                }
                            }).show();

                }
                if (v.getId() == R.id.seleteCard) {
                    int thisTag = (int) v.getTag();
                    // Credentials come from the full record, since dataArr keeps only the names.
                    Map<String, Object> thisMap = orginalMap.get(thisTag);
                    String account = thisMap.get("account").toString();
                    String password = thisMap.get("password").toString();
                    Intent intent = new Intent();
                    intent.putExtra("account", account);
                    intent.putExtra("password", password);
                    AccountAC.this.setResult(Activity.RESULT_OK, intent);
                    AccountAC.this.finish();
                }
            }
        });
        thisRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        thisRecyclerView.setAdapter(thisAdapter);
    }
}
