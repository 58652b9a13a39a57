// Stand-in for gigamole's NavigationTabStrip (not served by any registry): titles side by side with a strip line under the selected one, bound to a ViewPager.
package com.gigamole.navigationtabstrip;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class NavigationTabStrip extends View implements ViewPager.OnPageChangeListener {

    /**
     * Only LINE exists here; the library's StripType also has POINT.
     */
    public enum StripType {
        LINE
    }

    /**
     * Only BOTTOM exists here; the library's StripGravity also has TOP.
     */
    public enum StripGravity {
        BOTTOM
    }

    private String[] mTitles = new String[0];
    private int mIndex;
    /**
     * Where the strip stands, in tabs: 1.5 is half way between the second and the third title.
     */
    private float mStripPosition;
    private ViewPager mViewPager;

    private int mActiveColor = Color.BLACK;
    private int mInactiveColor = Color.GRAY;
    private int mAnimationDuration = 350;
    private StripType mStripType = StripType.LINE;
    private StripGravity mStripGravity = StripGravity.BOTTOM;

    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mStripWeight;
    private ValueAnimator mAnimator;

    public NavigationTabStrip(Context context) {
        this(context, null);
    }

    /**
     * Here attrs only reaches View, whereas the library also reads its own layout attributes, such
     * as titles, colours and strip type.
     */
    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitlePaint.setTextAlign(Paint.Align.CENTER);
        mTitlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics()));
        mStripPaint.setColor(Color.BLACK);
        mStripWeight = dp(2);
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTitles(String... titles) {
        mTitles = titles;
        requestLayout();
        invalidate();
    }

    public void setActiveColor(int color) {
        mActiveColor = color;
        invalidate();
    }

    public void setInactiveColor(int color) {
        mInactiveColor = color;
        invalidate();
    }

    public void setStripColor(int color) {
        mStripPaint.setColor(color);
        invalidate();
    }

    public void setAnimationDuration(int duration) {
        mAnimationDuration = duration;
    }

    /**
     * The type set here and the gravity set below are stored but never read. onDraw always draws a
     * line along the bottom edge, whereas the library draws the chosen type (line or point) at the
     * chosen edge.
     */
    public void setStripType(StripType stripType) {
        mStripType = stripType;
        invalidate();
    }

    public void setStripGravity(StripGravity stripGravity) {
        mStripGravity = stripGravity;
        invalidate();
    }

    /**
     * Selects a tab. With a bound pager the pager turns to it (without a scroll when force), and
     * the pager's callbacks move the strip; otherwise the strip moves by itself.
     */
    public void setTabIndex(int index, boolean force) {
        mIndex = index;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index, !force);
        }
        if (force) {
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            mStripPosition = index;
            invalidate();
        } else if (mViewPager == null) {
            animateStripTo(index);
        }
    }

    /**
     * Binds the pager: the pager turns to the tab already selected, a tap on a title turns the
     * pager, and a turning page moves the strip.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(mIndex, false);
        mStripPosition = mIndex;
        invalidate();
    }

    private void animateStripTo(int index) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mStripPosition, index);
        mAnimator.setDuration(mAnimationDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mStripPosition = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mTitlePaint.getFontMetrics();
        int wanted = (int) Math.max(dp(44), fm.descent - fm.ascent + dp(16) + mStripWeight);
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTitles.length == 0) {
            return;
        }
        float tabWidth = (float) getWidth() / mTitles.length;
        Paint.FontMetrics fm = mTitlePaint.getFontMetrics();
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < mTitles.length; i++) {
            // A title turns to the active colour as the strip comes under it.
            float near = Math.max(0f, 1f - Math.abs(mStripPosition - i));
            mTitlePaint.setColor(blend(mInactiveColor, mActiveColor, near));
            canvas.drawText(mTitles[i], tabWidth * i + tabWidth / 2f, baseline, mTitlePaint);
        }
        // LINE at BOTTOM: a bar as wide as a tab along the bottom edge.
        float left = mStripPosition * tabWidth;
        canvas.drawRect(left, getHeight() - mStripWeight, left + tabWidth, getHeight(), mStripPaint);
    }

    private static int blend(int from, int to, float fraction) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                if (mTitles.length > 0) {
                    int index = (int) (event.getX() / ((float) getWidth() / mTitles.length));
                    index = Math.max(0, Math.min(mTitles.length - 1, index));
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(index, true);
                    } else {
                        mIndex = index;
                        animateStripTo(index);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mStripPosition = position + positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            mStripPosition = mIndex;
            invalidate();
        }
    }
}
