/*
 * Shows two ranking pages in a ViewPager with a tab strip above them. onCreate fills the pager
 * from RankingListAdapter and links the strip to it, and onResume sets the back button and title
 * on the title bar.
 */
package com.dallarel.gmsy.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.adapter.RankingListAdapter;
import com.dallarel.gmsy.tools.Utils;
import com.dallarel.gmsy.view.TitleBarManger;
import com.gigamole.navigationtabstrip.NavigationTabStrip;

import org.xutils.x;

public class RankingList extends FragmentActivity {

    private ViewPager viewPager;
    private NavigationTabStrip navigationTabStrip;

    @Override
    public void onCreate(Bundle savedInstanceState) {                         //页面初始化
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_list);
        Utils.initActionBarPosition(this);
        initViews();                                                    //View初始化
        initFragmentNums();                                             //排行榜切换
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        navigationTabStrip = (NavigationTabStrip) findViewById(R.id.navigationTabStrip);
    }

    /**
     * The strip is given tab index 1 before it is linked to the pager, and the two titles label
     * the tabs in order. Colors are read through the application context from x.app().
     */
    private void initFragmentNums() {                                         //排行榜切换
        viewPager.setAdapter(new RankingListAdapter(getSupportFragmentManager()));
        int main_color = x.app().getResources().getColor(R.color.main_color);
        int select_down = x.app().getResources().getColor(R.color.hei);
        navigationTabStrip.setTabIndex(1, true);
        navigationTabStrip.setViewPager(viewPager);
        navigationTabStrip.setTitles(new String[]{"热门榜", "最新榜"});
        navigationTabStrip.setActiveColor(main_color);//设置选中时的颜色
        navigationTabStrip.setInactiveColor(select_down);//设置未选中颜色
        navigationTabStrip.setStripColor(main_color);//设置线条颜色
        navigationTabStrip.setStripType(NavigationTabStrip.StripType.LINE);//设置线条类型
        navigationTabStrip.setAnimationDuration(100);
        navigationTabStrip.setStripGravity(NavigationTabStrip.StripGravity.BOTTOM);
    }

    @Override
    protected void onResume() {                                //标题栏设置
        super.onResume();
        // setContext runs on every resume, so the title bar instance is bound to this activity
        // each time it comes back to the front.
        TitleBarManger titleBarManger = TitleBarManger.getInsetance();
        titleBarManger.setContext(this);
        titleBarManger.setBack();
        titleBarManger.setTitle("排行榜");
    }
}
