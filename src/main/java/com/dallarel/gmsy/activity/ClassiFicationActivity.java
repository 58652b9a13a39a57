/*
 * Fetches the game categories and builds a tabbed pager with one GameType page for each category.
 * onCreate finds the pager and the tab strip, then initDatas posts to the category endpoint.
 * mHandler parses the reply, and only when at least one category comes back does initFragmentNums
 * build the pages and titles and attach the tab strip to the pager. An empty or unparsable list
 * only shows a toast and leaves the pager without an adapter. The shared title bar is bound to
 * this screen on every resume.
 */
package com.dallarel.gmsy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.adapter.ClassFicationAdapter;
import com.dallarel.gmsy.bean.ClassiFicationNum;
import com.dallarel.gmsy.fragment.classfication.GameType;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.Utils;
import com.dallarel.gmsy.view.TitleBarManger;
import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.mc.developmentkit.utils.ToastUtil;

import org.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏分类: loads the categories, then shows one GameType page per category under a tab of its
 * name.
 */
public class ClassiFicationActivity extends FragmentActivity {

    private ViewPager viewPager;
    private NavigationTabStrip navigationTabStrip;
    /**
     * Pages and titles pair by index, both in the order the server lists the categories.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_fication);
        Utils.initActionBarPosition(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        navigationTabStrip = (NavigationTabStrip) findViewById(R.id.navigationTabStrip);
        initDatas();
    }

    private void initDatas() {
        Map<String, String> map = new HashMap<>();
        // mHandler gets what 1 with the category list, or what 2 on a network error.
        HttpCom.POST(mHandler, HttpCom.GameType, map, false);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    List<ClassiFicationNum> types = AnalysisJson.DNSGameType(msg.obj.toString());
                    // A null list and an empty list both end in 暂无游戏分类, so initFragmentNums never
                    // receives an empty list.
                    if (types != null && types.size() > 0) {
                        initFragmentNums(types);
                    } else {
                        ToastUtil.showToast("暂无游戏分类");
                    }
                    break;
                case 2:
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };

    /**
     * Builds one GameType(id) page per category and the tab titles from the category names.
     */
    private void initFragmentNums(List<ClassiFicationNum> types) {
        // titles has the same length as the list, so titles[i] names the page at fragments index
        // i. For example, three categories give pages 0 to 2 and titles 0 to 2.
        String[] titles = new String[types.size()];
        for (int i = 0; i < types.size(); i++) {
            // Each page is built with only its category's id.
            fragments.add(new GameType(types.get(i).id));
            titles[i] = types.get(i).title;
        }
        // The adapter is set before setViewPager, because the strip reads the pager's adapter when
        // it is attached.
        viewPager.setAdapter(new ClassFicationAdapter(getSupportFragmentManager(), fragments));
        // The colours come from the application's resources: main_color for the active tab and the
        // strip line, hei for inactive tabs.
        int main_color = x.app().getResources().getColor(R.color.main_color);
        int select_down = x.app().getResources().getColor(R.color.hei);
        navigationTabStrip.setTitles(titles);
        navigationTabStrip.setViewPager(viewPager);
        // The strip starts on the first category.
        navigationTabStrip.setTabIndex(0, true);
        navigationTabStrip.setActiveColor(main_color);//设置选中时的颜色
        navigationTabStrip.setInactiveColor(select_down);//设置未选中颜色
        navigationTabStrip.setStripColor(main_color);//设置线条颜色
        navigationTabStrip.setStripType(NavigationTabStrip.StripType.LINE);//设置线条类型
        // The strip animates its moves over 100 ms.
        navigationTabStrip.setAnimationDuration(100);
        navigationTabStrip.setStripGravity(NavigationTabStrip.StripGravity.BOTTOM);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title bar is rebound here for the same reason as on the other screens: it is one
        // shared instance.
        TitleBarManger titleBarManger = TitleBarManger.getInsetance();
        titleBarManger.setContext(this);
        titleBarManger.setBack();
        titleBarManger.setTitle("游戏分类");
    }
}
