/*
 * Hosts the main account screen: three fragments sit in a custom ViewPager, and a bottom tab bar
 * drives it. Tab taps call setCurrentItem on the pager, and page changes call setNormalFocusIndex
 * on the tab bar, so both widgets stay on the same index. This works only because the fragment
 * list and the tab list are built in the same order. A back press must be repeated within two
 * seconds to close the app.
 */
package com.velrotia.beidou;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velrotia.beidou.NewAccount.home.homeFragment;
import com.velrotia.beidou.NewAccount.me.meFragment;
import com.velrotia.beidou.NewAccount.other.CustomViewPager;
import com.velrotia.beidou.NewAccount.tongji.tongjiFragment;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.kongzue.tabbar.Tab;
import com.kongzue.tabbar.TabBarView;
import com.kongzue.tabbar.interfaces.OnTabChangeListener;

import java.util.ArrayList;
import java.util.List;

public class AccountMainActivity extends AppCompatActivity {
    /**
     * Pages in tab order; index 0 is shown first because the tab bar is focused on 0 below.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private TabBarView myTabbar;
    private CustomViewPager mypager;
    private AccountMainAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .navigationBarColor(R.color.colorWhite)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .init();
        setContentView(R.layout.activity_account_main);
        mypager =findViewById(R.id.myViewPager);
        mypager.setScanScroll(false);
        homeFragment indexFragment = new homeFragment();
        tongjiFragment statsFragment = new tongjiFragment();
        meFragment mineFragment = new meFragment();

        mFragments.add(indexFragment);
        mFragments.add(statsFragment);
        mFragments.add(mineFragment);

        // Titles go to the adapter alongside the fragments, one per page, in the same order.
        ArrayList<String> mTitleList = new ArrayList<>();
        mTitleList.add("one");
        mTitleList.add("two");
        mTitleList.add("three");

        mAdapter = new AccountMainAdapter(getSupportFragmentManager(),mFragments,mTitleList);
        mypager.setAdapter(mAdapter);
        // With three pages, a limit of 3 keeps every page retained instead of rebuilding it when
        // the user moves between tabs.
        mypager.setOffscreenPageLimit(3);

        myTabbar = findViewById(R.id.myTabbar);
        List<Tab> tabs = new ArrayList<>();
        // Tab positions 0, 1 and 2 must match the fragment positions above, since the listener's
        // index is used directly as the pager item.
        tabs.add(new Tab(this,"首页",R.mipmap.tab_home));
        tabs.add(new Tab(this,"统计",R.mipmap.tab_tongji));
        tabs.add(new Tab(this,"我的",R.mipmap.tab_me));
        myTabbar.setTab(tabs)
                .setOnTabChangeListener(new OnTabChangeListener() {
                    @Override
                    public void onTabChanged(View v, int index) {
                        Log.i(">>>", "onTabChanged: " + index);
                        mypager.setCurrentItem(index);
                    }
                }).setNormalFocusIndex(0);
        mypager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageSelected(int i) {
                myTabbar.setNormalFocusIndex(i);
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }
    private long exitTime = 0;
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        if (keyCode==KeyEvent.KEYCODE_BACK&&
                event.getAction()==KeyEvent.ACTION_DOWN){
            // exitTime starts at 0, so the first press always shows the toast. For example, a
            // press at t=5000 ms records 5000; a second press at 6200 ms (1200 ms later) exits,
            // while one at 7500 ms shows the toast again and resets the timer.
            if ((System.currentTimeMillis()-exitTime) > 2000){
                ToastUtils.show("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            }
            else {
                finish();
                System.exit(0);
            }
            // Consumes the back key in both branches, so the default back behaviour never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
