/*
 * Shows the server-open schedule as three swipeable tabs. A ViewPager is backed by
 * StartServiceAdapter and tied to a NavigationTabStrip that is styled in code, and the title bar
 * is set to a fixed title on each resume.
 */
package com.dallarel.gmsy.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.adapter.StartServiceAdapter;
import com.dallarel.gmsy.tools.Utils;
import com.dallarel.gmsy.view.TitleBarManger;
import com.gigamole.navigationtabstrip.NavigationTabStrip;

import org.xutils.x;

public class OpenService extends FragmentActivity {

    private ViewPager viewPager;
    private RadioGroup group;
    private ImageView xian;
    private int screenWidth;
    private NavigationTabStrip navigationTabStrip;
    private RadioButton jinri;
    private RadioButton weilai;
    private RadioButton lishi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_service_list);
        Utils.initActionBarPosition(this);
        initViews();
        initFragmentNums();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        navigationTabStrip = (NavigationTabStrip) findViewById(R.id.navigationTabStrip);
    }

    private void initFragmentNums() {
        viewPager.setAdapter(new StartServiceAdapter(getSupportFragmentManager()));
        // Up to three pages on each side of the current one are kept alive, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        // Colors are resolved through the xUtils application context. The active color is used for
        // both the selected title and the strip.
        final int active = x.app().getResources().getColor(R.color.main_color);
        final int inactive = x.app().getResources().getColor(R.color.hei);
        // Index 1 is the middle title, "今日开服". It is selected after the pager is bound, so the
        // pager turns to it too and the schedule opens on that tab.
        navigationTabStrip.setViewPager(viewPager);
        navigationTabStrip.setTabIndex(1, true);
        // Titles are matched to pager positions by order: 0 history, 1 today, 2 future.
        navigationTabStrip.setTitles("历史开服", "今日开服", "未来开服");
        navigationTabStrip.setActiveColor(active);
        navigationTabStrip.setInactiveColor(inactive);
        navigationTabStrip.setStripColor(active);
        navigationTabStrip.setStripType(NavigationTabStrip.StripType.LINE);
        // The strip moves between tabs in 100 milliseconds and is drawn as a line under the
        // titles.
        navigationTabStrip.setAnimationDuration(100);
        navigationTabStrip.setStripGravity(NavigationTabStrip.StripGravity.BOTTOM);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TitleBarManger titleBarManger = TitleBarManger.getInsetance();
        titleBarManger.setContext(this);
        titleBarManger.setBack();
        titleBarManger.setTitle("开服表");
    }
}
