/*
 * Builds a three-tab page whose ViewPager and RadioGroup drive each other, with a thin indicator
 * image that slides under the tabs as the pager scrolls. onCreateView makes the status bar
 * translucent, then initUI finds the views and sizes the status spacer and the indicator. After
 * that, setUI wires the adapter and both listeners, using the fields initUI filled, so the call
 * order matters. Picking a tab moves the pager and recolours the labels. Settling on a page checks
 * the matching button, which re-enters the tab listener to recolour them.
 */
package com.dallarel.gmsy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.adapter.InformationAdapter;
import com.dallarel.gmsy.tools.Utils;

import org.xutils.x;

public class Information extends Fragment {

    private ImageView tou,xian,share,back;

    private int statusHeight;

    private int statusBarHeight;

    private TextView title;

    private ViewPager vp;

    private RadioGroup group;

    private RadioButton zixun,gonggao,huodong;
    /**
     * Display width in pixels, read once in initUI; the indicator is one third of it, and each
     * page step moves it by one third.
     */
    private int screenWidth;
    /**
     * Theme-red highlight for the checked tab, and the colour used for the other two.
     */
    private int color,hei;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information, container, false);
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 透明状态栏
        initUI(view);
        setUI();
        return view;
    }

    private void initUI(View view) {
        tou=(ImageView) view.findViewById(R.id.tou1);

        title = (TextView) view.findViewById(R.id.title);
        title.setText("资讯");
        // With a translucent status bar the layout draws underneath it, so the top image is
        // stretched to the status bar height to push the title below it.
        statusHeight = Utils.getStatusHeight(getActivity());
        Log.e("标题栏高度",statusHeight+"");
        ViewGroup.LayoutParams layoutParams = tou
                .getLayoutParams();
        layoutParams.height = statusHeight;
        tou.setLayoutParams(layoutParams);
        vp = (ViewPager) view.findViewById(R.id.vp);
        group = (RadioGroup) view.findViewById(R.id.group);
        zixun = (RadioButton) view.findViewById(R.id.zixun);
        gonggao = (RadioButton) view.findViewById(R.id.gonggao);
        huodong = (RadioButton) view.findViewById(R.id.huodong);
        xian = (ImageView) view.findViewById(R.id.xian);
        color = x.app().getResources().getColor(R.color.theme_red);
        hei = x.app().getResources().getColor(R.color.hei);
        zixun.setTextColor(color);
        gonggao.setTextColor(hei);
        huodong.setTextColor(hei);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // The cast requires the indicator's parent to be a LinearLayout; on a 1080 px screen the
        // indicator becomes 360 px wide, one tab's width.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) xian.getLayoutParams();
        params.width = screenWidth / 3;
        xian.setLayoutParams(params);
    }

    private void setUI() {
        vp.setAdapter(new InformationAdapter(getChildFragmentManager()));
        // Keeps up to two pages on each side of the current one built, so moving among positions 0
        // to 2 does not recreate a page.
        vp.setOffscreenPageLimit(2);
        vp.setOnPageChangeListener(new huadong());
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Tab ids map to pages 0, 1 and 2, and each case gives exactly one label the
                // highlight colour. When onPageSelected checks a button this runs again, and
                // setCurrentItem targets the page already shown.
                switch (i) {
                    case R.id.zixun:
                        vp.setCurrentItem(0);
                        zixun.setTextColor(color);
                        gonggao.setTextColor(hei);
                        huodong.setTextColor(hei);
                        break;
                    case R.id.gonggao:
                        vp.setCurrentItem(1);
                        zixun.setTextColor(hei);
                        gonggao.setTextColor(color);
                        huodong.setTextColor(hei);
                        break;
                    case R.id.huodong:
                        vp.setCurrentItem(2);
                        zixun.setTextColor(hei);
                        gonggao.setTextColor(hei);
                        huodong.setTextColor(color);
                        break;
                }
            }
        });

    }


    class huadong implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) xian.getLayoutParams();
            // The float sum is how far across the tabs the pager is; e.g. width 1080, position 0,
            // offset 0.5 gives 0.5 × 1080 / 3 = 180 px, and resting on page 2 gives 720.
            params.leftMargin = (int) ((position + positionOffset) * screenWidth / 3);
            xian.setLayoutParams(params);
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    zixun.setChecked(true);
                    break;
                case 1:
                    gonggao.setChecked(true);
                    break;
                case 2:
                    huodong.setChecked(true);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
