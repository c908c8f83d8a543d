package com.velrotia.beidou;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of AccountMainActivity (首页 / 统计 / 我的). The one-argument super constructor keeps the
 * setUserVisibleHint calls that BaseFragment's lazy loading listens to.
 */
public class AccountMainAdapter extends FragmentPagerAdapter {
    /**
     * fragments and titles are parallel lists: the page at position i shows titles.get(i), so both
     * need the same size and order.
     */
    private List<Fragment> fragments;
    private List<String> titles;

    public AccountMainAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the held fragment, not a new one; FragmentPagerAdapter asks only for positions
        // it has no fragment for yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
