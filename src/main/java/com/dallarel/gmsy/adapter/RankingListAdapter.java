/*
 * Supplies a two-page fragment pager in which each page is a NewAndHotRanking built with a
 * page-specific integer argument on first request, then cached in a field so later requests for
 * that position return the same instance.
 */
package com.dallarel.gmsy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dallarel.gmsy.fragment.rankinglist.NewAndHotRanking;

public class RankingListAdapter extends FragmentPagerAdapter {

    private NewAndHotRanking newAndHotRanking_Hot;
    private NewAndHotRanking newAndHotRanking_New;

    public RankingListAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 maps to argument 1 and position 1 to argument 2.
        if (position == 0) {
            if (newAndHotRanking_Hot == null) {
                newAndHotRanking_Hot = new NewAndHotRanking(1);
                return newAndHotRanking_Hot;
            }
            return newAndHotRanking_Hot;
        } else if (position == 1) {
            if (newAndHotRanking_New == null) {
                newAndHotRanking_New = new NewAndHotRanking(2);
                return newAndHotRanking_New;
            }
            return newAndHotRanking_New;
        }
        // getCount reports 2, so the pager asks only for positions 0 and 1, and any other position
        // returns null.
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
