package com.mc.developmentkit.effect;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 从顶部到右侧
 *
 */

public class InRightUpTransformer implements ViewPager.PageTransformer{
	@Override
	public void transformPage(View page, float position) {
        int pageHeight = page.getHeight();

        // This mirrors InRightDownTransformer: the left page drops and the right page rises. At
        // -0.5 the shift is plus half the height and the alpha is 0.5. Off-screen pages are reset.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setAlpha(1);
            page.setTranslationY(0);

        } else if (position <= 0) { // [-1,0]
            page.setTranslationY(pageHeight * -position);
            page.setAlpha(1 + position);

        } else if (position <= 1) {// (0,1]
        	page.setTranslationY(page.getHeight() * -position);
            page.setAlpha(1 - position);

        } else {
            // This page is way off-screen to the right.
            page.setTranslationY(0);
            page.setAlpha(1);
        }
    }
}
