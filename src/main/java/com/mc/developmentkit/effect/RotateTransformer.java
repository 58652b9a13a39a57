/*
 * Gives ViewPager pages a spin-and-shrink effect: a visible page scales by one minus its distance
 * from the center and turns 360 degrees per page of offset.
 */
package com.mc.developmentkit.effect;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * 旋转
 */

public class RotateTransformer implements ViewPager.PageTransformer {
	@Override
	public void transformPage(View view, float position) {
		// Pages off-screen on either side are not touched and keep their last scale and rotation.
		if (position < -1) {
			// 左侧屏幕外的页面不做处理
        } else if (position <= 0) {
        	ViewHelper.setScaleX(view,1+position);
        	ViewHelper.setScaleY(view,1+position);
            // Example: at -0.5 the page is half size and rotated -180 degrees. At 0 it is full
            // size and unrotated.
            ViewHelper.setRotation(view,360*position);
        } else if (position <= 1) {
            ViewHelper.setScaleX(view,1-position);
            ViewHelper.setScaleY(view,1-position);
            ViewHelper.setRotation(view,360*position);
        }
    }
}
