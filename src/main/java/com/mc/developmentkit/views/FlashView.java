/*
 * A self-advancing image carousel: a ViewPager fills this FrameLayout, and its pages are
 * ImageViews built from a list of URLs. setImageUris replaces the pages and restarts the timer.
 * The timer is a Handler message that turns one page and reposts itself every DELAY ms. It runs
 * only while the view is attached to a window and holds at least two pages. A tap on a page
 * reports that page's index to the listener set by setOnPageClickListener.
 */
package com.mc.developmentkit.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mc.developmentkit.callback.FlashViewListener;
import com.mc.developmentkit.effect.AccordionTransformer;
import com.mc.developmentkit.effect.InRightDownTransformer;
import com.mc.developmentkit.effect.InRightUpTransformer;
import com.mc.developmentkit.effect.RotateTransformer;
import com.mc.developmentkit.utils.MCUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每个图片地址一页，每隔几秒自动翻到下一页，点击回调页的序号。
 */
public class FlashView extends FrameLayout {

    /** 自动翻页间隔 */
    private static final int DELAY = 4000;

    private final ViewPager viewPager;
    /**
     * This list is the only store of pages. The adapter hands out these same ImageView objects,
     * and both the handler and the adapter read its size.
     */
    private final List<ImageView> imageViews = new ArrayList<ImageView>();
    private FlashViewListener listener;

    /**
     * what 1: turn to the next page (the last page goes back to the first) and schedule the next
     * turn.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The index wraps at the end. For example, with 3 pages and page 2 showing, (2
                    // + 1) % 3 = 0 returns to the first page. Only startTurning, after checking
                    // for more than one page, and the repost below send what 1.
                    viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size(), true);
                    // Reposting after each turn keeps exactly one message pending, so the timer
                    // runs until removeMessages(1).
                    sendEmptyMessageDelayed(1, DELAY);
                    break;
            }
        }
    };

    public FlashView(Context context) {
        this(context, null);
    }

    public FlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // adapter is a field initializer, and those run before this constructor body, so it is
        // already set here even though it is declared further down.
        viewPager.setAdapter(adapter);
    }

    /**
     * 设置图片地址，每个地址一页，顺序即点击回调的序号。
     */
    public void setImageUris(List<String> imageUris) {
        // The timer is stopped before the list is cleared. startTurning at the end schedules it
        // again for the new pages.
        handler.removeMessages(1);
        imageViews.clear();
        for (int i = 0; i < imageUris.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            MCUtils.fillImage(imageView, imageUris.get(i));
            // Each page captures its own index. listener is read at click time, so
            // setOnPageClickListener works whether it is called before or after this method.
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(position);
                    }
                }
            });
            imageViews.add(imageView);
        }
        // Because getItemPosition returns POSITION_NONE, this makes the ViewPager drop all old
        // pages and ask instantiateItem for the new ones. The next call jumps to the first page
        // without animation.
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        startTurning();
    }

    /**
     * 翻页效果：0 手风琴，1 从底部到右侧，2 从顶部到右侧，3 旋转。
     */
    public void setEffect(int effect) {
        switch (effect) {
            case 0:
                // true makes the ViewPager draw pages in reverse order while the transformer runs.
                // A number outside 0 to 3 leaves the current transformer in place.
                viewPager.setPageTransformer(true, new AccordionTransformer());
                break;
            case 1:
                viewPager.setPageTransformer(true, new InRightDownTransformer());
                break;
            case 2:
                viewPager.setPageTransformer(true, new InRightUpTransformer());
                break;
            case 3:
                viewPager.setPageTransformer(true, new RotateTransformer());
                break;
        }
    }

    public void setOnPageClickListener(FlashViewListener listener) {
        this.listener = listener;
    }

    private void startTurning() {
        // Removing first keeps at most one turn queued when both setImageUris and
        // onAttachedToWindow call this.
        handler.removeMessages(1);
        if (imageViews.size() > 1) {
            handler.sendEmptyMessageDelayed(1, DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // No turn is handled after the view leaves the window. onAttachedToWindow starts the timer
        // again if the view comes back.
        handler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are taken from imageViews instead of being built here, so the same ImageView,
            // with its image and click listener, is reused whenever the page comes back into
            // range.
            ImageView imageView = imageViews.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // New pictures replace every page, so old pages are always dropped.
            return POSITION_NONE;
        }
    };
}
