/*
 * Each gesture is split between the list and the row under the finger. onDown records the start
 * point and picks the SwipeItemView there. Once a move is past the touch slop and more horizontal
 * than vertical, startSwipe cancels the list's own handling and sets mSwiping. From then until up
 * or cancel, every event goes to that row. mFocusedItemView is static, so it is shared by all
 * instances and outlives the gesture, which lets the next press collapse the row left open.
 */
package com.dallarel.gmsy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 条目可侧滑删除的 ListView：按下时记住手指下的 SwipeItemView（并收起之前展开的条目），
 * 横向拖动交给该条目滑动，竖向拖动照常滚动列表。
 */
public class CustomSwipeListView extends ListView {

	/** 当前获得焦点（手指按下）的条目 */
	public static SwipeItemView mFocusedItemView;

	/**
	 * System touch slop in pixels; the horizontal distance must exceed it before a drag counts as
	 * a swipe.
	 */
	private int mTouchSlop;
	/**
	 * Position of the last ACTION_DOWN in this list's coordinates, used as the origin by
	 * isSideways.
	 */
	private float mDownX;
	private float mDownY;
	/** 本次手势是否为横向拖动条目 */
	private boolean mSwiping;

	public CustomSwipeListView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public CustomSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public CustomSwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// getAction is not masked, so multi-pointer actions match no case and go straight to
		// super.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				onDown(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				// A sideways drag that started on a clickable child (the copy button, the row) is
				// taken from the child here, so the row still slides.
				if (!mSwiping && isSideways(ev)) {
					startSwipe(ev);
					return true;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// Reached only when no child took the press; onInterceptTouchEvent has already
			// recorded it.
			return super.onTouchEvent(ev);
		}
		// Reached when the press landed on no clickable child, so the intercept never saw the
		// move; the swipe starts here instead.
		if (!mSwiping && action == MotionEvent.ACTION_MOVE && isSideways(ev)) {
			startSwipe(ev);
		}
		if (mSwiping) {
			// Events stay in list coordinates; the row only uses x differences from its own DOWN,
			// so the offset does not matter.
			mFocusedItemView.onRequireTouchEvent(ev);
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				// Cleared at the end so the next gesture begins as an ordinary list gesture.
				mSwiping = false;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void onDown(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mSwiping = false;
		SwipeItemView touched = null;
		// pointToPosition gives an adapter position, and subtracting the first visible position
		// turns it into a child index: position 12 with 10 first visible is child 2.
		int position = pointToPosition((int) mDownX, (int) mDownY);
		if (position != INVALID_POSITION) {
			View child = getChildAt(position - getFirstVisiblePosition());
			if (child instanceof SwipeItemView) {
				touched = (SwipeItemView) child;
			}
		}
		// 收起之前展开的条目
		if (mFocusedItemView != null && mFocusedItemView != touched) {
			// Pressing the row that is already open leaves it open; a press anywhere else, even on
			// empty space, collapses it.
			mFocusedItemView.shrink();
		}
		mFocusedItemView = touched;
		if (mFocusedItemView != null) {
			// The row also gets the DOWN, so it stores its starting x and stops any slide still
			// running.
			mFocusedItemView.onRequireTouchEvent(ev);
		}
	}

	private boolean isSideways(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		float dy = Math.abs(ev.getY() - mDownY);
		// With slop 16: dx 20, dy 5 is sideways; dx 20, dy 25 is not, so the list scrolls. Without
		// a focused row it is never sideways.
		return mFocusedItemView != null && dx > mTouchSlop && dx > dy;
	}

	/**
	 * The list stops its own press/scroll handling for this gesture and the row follows the
	 * finger from here on.
	 */
	private void startSwipe(MotionEvent ev) {
		mSwiping = true;
		// A copy relabelled ACTION_CANCEL makes ListView drop its pressed state and any scroll it
		// began; the pooled copy is recycled afterwards.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
		mFocusedItemView.onRequireTouchEvent(ev);
	}
}
