package com.mc.developmentkit.effect;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 从底部到右侧
 *
 */

public class InRightDownTransformer implements ViewPager.PageTransformer{
	@Override
	public void transformPage(View page, float position) {
        int pageHeight = page.getHeight();

        // Off-screen pages are reset so they do not stay shifted or faded. The left page rises and
        // the right page drops by the fraction position. At -0.5 the shift is minus half the
        // height and the alpha is 0.5.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setAlpha(1);
            page.setTranslationY(0);

        } else if (position <= 0) { // [-1,0]
            page.setTranslationY(pageHeight * position);
            page.setAlpha(1 + position);

        } else if (position <= 1) {// (0,1]
        	page.setTranslationY(page.getHeight() * position);
            page.setAlpha(1 - position);

        } else {
            // This page is way off-screen to the right.
            page.setTranslationY(0);
            page.setAlpha(1);
        }
    }
}
