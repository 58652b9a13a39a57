/*
 * Shows a game's gifts as two swipeable tabs: a ViewPager pages between the Unclaimed and
 * AlreadyReceive fragments through ClassFicationAdapter, and TabNavitationLayout draws a tab strip
 * kept in step with that pager.
 */
package com.dallarel.gmsy.fragment.gamedetails;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.adapter.ClassFicationAdapter;
import com.dallarel.gmsy.fragment.gamedetails.giftstatus.AlreadyReceive;
import com.dallarel.gmsy.fragment.gamedetails.giftstatus.Unclaimed;
import com.dallarel.gmsy.view.TabNavitationLayout;

import java.util.ArrayList;

public class Gifts extends Fragment {
    private TabNavitationLayout tabNavitationLayout;

    private ClassFicationAdapter viewPagerAdapter;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments2;
    /**
     * Titles pair with fragments by index: 0 is unclaimed and 1 is received, so the two lists must
     * stay in the same order.
     */
    private String[] titles2= {"未领取","已领取"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gamedetails_gifts, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        tabNavitationLayout = (TabNavitationLayout) view.findViewById(R.id.tabnavitationlayout_gift_whether_receive);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_gift_whether_receive);
        initFragmentNumsAndTabNavitationLayoutStyle();

    }

    private void initFragmentNumsAndTabNavitationLayoutStyle() {
        fragments2 = new ArrayList<>();
        fragments2.add(new Unclaimed());
        fragments2.add(new AlreadyReceive());
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPagerAdapter = new ClassFicationAdapter(getChildFragmentManager(), fragments2);
        viewPager.setAdapter(viewPagerAdapter);
        // The remaining arguments are drawables, colours and numeric style values passed through
        // unchanged.
        tabNavitationLayout.setViewPager(getActivity(), titles2, viewPager,
                R.drawable.drawable_left, R.drawable.drawable_mid,
                R.drawable.drawable_right, R.color.main_color,
                R.color.theme_white, 16, 0, 1, true);
    }
}
