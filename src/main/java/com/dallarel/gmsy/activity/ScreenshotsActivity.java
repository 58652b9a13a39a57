/*
 * Shows a game's screenshots full screen in a swipeable pager, with a row of indicator dots
 * beneath it. The image addresses come from the screenshot list held statically by
 * BriefIntroduction, so that list must be filled before this screen starts. initViewPagerNum reads
 * the list, builds one dot per image, then installs the adapter and the page listener. Tapping any
 * image closes the screen.
 */
package com.dallarel.gmsy.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.fragment.gamedetails.BriefIntroduction;
import com.mc.developmentkit.utils.MCUtils;

import java.util.List;

import org.xutils.x;

public class ScreenshotsActivity extends Activity {

    private ViewPager viewPager;
    private List<String> topTus;
    private LinearLayout home_circle;
    private int mPreviousPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);
        // The translucent status bar is only requested on KitKat and later, where the flag exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initViews();
    }

    public void initViews() {
        initView();
    }

    /**
     * Creates one dot per screenshot. Every dot after the first gets a 15 pixel left gap and
     * starts disabled, so the first dot alone shows as current when the pager opens on page 0.
     */
    private void initData() {

        for (int i = 0; i < topTus.size(); i++) {
            ImageView point = new ImageView(x.app());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                params.leftMargin = 15;
                point.setLayoutParams(params);
                point.setEnabled(false);
            }
            point.setBackgroundResource(R.drawable.indicater);
            home_circle.addView(point);

        }

    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        home_circle = (LinearLayout) findViewById(R.id.home_circle);
        initViewPagerNum();
    }

    private void initViewPagerNum() {
        // Held by reference from the game details data; a null list would fail at the size call in
        // initData.
        topTus = BriefIntroduction.gameDetailsInfo.infoBean.screenshot;

        initData();
        adapter = new MyAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(onPageChangeListener);
    }

    private MyAdapter adapter;

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // getCount equals the list size, so position is always in range and the modulo leaves
            // it unchanged, e.g. page 2 of 5 stays 2.
            int newPosition = position % topTus.size();

            // Enables the newly selected dot before disabling the previous one. Moving from page 0
            // to page 2 enables dot 2, disables dot 0 and stores 2 for the next change.
            home_circle.getChildAt(newPosition).setEnabled(true);

            home_circle.getChildAt(mPreviousPos).setEnabled(false);

            mPreviousPos = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return topTus.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison
            // matches each page to its view.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // A fresh ImageView is built per page; pages the pager discards are removed in
            // destroyItem and rebuilt when scrolled back into range.
            ImageView imageView = new ImageView(getApplicationContext());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            // Loads the screenshot at this position into the page view.
            MCUtils.fillImage(imageView, topTus.get(position));
            container.addView(imageView);
            return imageView;
        }
    }


}
