/*
 * Builds the main screen's tab fragments by position. getCount fixes the count at four, so the
 * pager only asks for positions 0 to 3. Each getItem call makes a new fragment;
 * FragmentPagerAdapter only calls it when the FragmentManager does not already hold the fragment
 * for that position.
 */
package com.dallarel.gmsy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dallarel.gmsy.fragment.Gift;
import com.dallarel.gmsy.fragment.Home;
import com.dallarel.gmsy.fragment.Information;
import com.dallarel.gmsy.fragment.MineFragment;

/**
 * The main screen's four tabs, in the order ContentActivity switches them: home, gifts, news and
 * the personal centre.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new Home();
            case 1:
                return new Gift();
            case 2:
                return new Information();
            // default covers position 3 and any other value, so every position past 2 gives
            // MineFragment.
            default:
                return new MineFragment();
        }
    }

    @Override
    public int getCount() {
        // This count has to match the cases above; raising it without adding a case would give
        // extra MineFragment pages.
        return 4;
    }
}
