/*
 * Gives a ViewPager its pages from the list the caller passes in. The list reference is kept
 * rather than copied, so getCount and getItem always reflect the list as it is at the moment they
 * are called.
 */
package com.dallarel.gmsy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One page per fragment of the list, in list order. The tab titles are given to the tab bar by
 * the caller.
 */
public class ClassFicationAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public ClassFicationAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // position has to be below getCount, or the list throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
