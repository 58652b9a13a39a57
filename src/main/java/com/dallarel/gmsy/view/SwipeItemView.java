/*
 * Slides by scrolling itself sideways: scrollX 0 shows the content, and scrollX equal to the
 * holder width shows the delete area in full. The list feeds DOWN, MOVE and UP/CANCEL through
 * onRequireTouchEvent. On release the row snaps open or shut through a Scroller that mScrollStep
 * advances once per frame, and the listener is told the outcome.
 */
package com.dallarel.gmsy.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.dallarel.gmsy.R;

/**
 * 可侧滑删除的条目：内容在左，删除区 holder 在右侧屏幕外，向左拖动时滑出。
 * 触摸事件由 CustomSwipeListView 交给 onRequireTouchEvent 处理。
 */
public class SwipeItemView extends LinearLayout {

	/** 已收起 */
	private static final int SLIDE_STATUS_OFF = 0;
	/** 正在拖动 */
	private static final int SLIDE_STATUS_START_SCROLL = 1;
	/** 已展开 */
	private static final int SLIDE_STATUS_ON = 2;

	/**
	 * status is one of the SLIDE_STATUS constants 0, 1 or 2.
	 */
	public interface OnSlideListener {
		void onSlide(View view, int status);
	}

	private FrameLayout mContentView;
	private View mHolder;
	private Scroller mScroller;
	private OnSlideListener mOnSlideListener;
	/**
	 * x of the previous event, so each move scrolls by only the finger's change since then.
	 */
	private float mLastX;

	public SwipeItemView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		mScroller = new Scroller(context);
		// Inflating with this as root attaches swipe_item's views to this row; the layout must
		// contain a FrameLayout swipe_content and a holder view.
		inflate(context, R.layout.swipe_item, this);
		mContentView = (FrameLayout) findViewById(R.id.swipe_content);
		mHolder = findViewById(R.id.holder);
	}

	public void setContentView(View view) {
		mContentView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/**
	 * 收起删除区
	 */
	public void shrink() {
		// A row already at rest skips the animation, and no status is reported.
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	/**
	 * 处理列表交来的触摸事件：按下时记下位置，移动时跟手滑动，抬起时滑过一半则展开，否则收起。
	 */
	public void onRequireTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!mScroller.isFinished()) {
					// Stops a running snap so the finger takes over from wherever the row is now.
					mScroller.abortAnimation();
				}
				mLastX = x;
				if (mOnSlideListener != null) {
					mOnSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A finger moving left raises scrollX: at 40, with x going from 300 to 280, it
				// becomes 60.
				int newScrollX = getScrollX() - (int) (x - mLastX);
				mLastX = x;
				// Clamped to 0 through the holder width, so the row cannot slide right of rest or
				// past the delete area.
				newScrollX = Math.max(0, Math.min(mHolder.getWidth(), newScrollX));
				scrollTo(newScrollX, 0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				int status;
				// With a 160 px holder, release at 81 snaps open to 160 and release at 80 snaps
				// shut.
				if (getScrollX() > mHolder.getWidth() / 2) {
					smoothScrollTo(mHolder.getWidth());
					status = SLIDE_STATUS_ON;
				} else {
					smoothScrollTo(0);
					status = SLIDE_STATUS_OFF;
				}
				if (mOnSlideListener != null) {
					mOnSlideListener.onSlide(this, status);
				}
				break;
		}
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		mScroller.startScroll(scrollX, 0, destX - scrollX, 0);
		// Dropping any pending step keeps two runnables from reposting side by side.
		removeCallbacks(mScrollStep);
		postOnAnimation(mScrollStep);
	}

	/**
	 * One step of the slide per frame until the Scroller is done.
	 */
	private final Runnable mScrollStep = new Runnable() {
		@Override
		public void run() {
			// computeScrollOffset returns false once the slide is done, which ends the reposting.
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				postOnAnimation(this);
			}
		}
	};
}
