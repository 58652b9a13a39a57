/*
 * Passes every scroll position change to one optional listener after ScrollView's own handling.
 * The listener gets the new and old offsets in pixels. Setting a listener replaces the previous
 * one, and null turns the callback off.
 */
package com.dallarel.gmsy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动的 ScrollView（首页标题栏随滚动渐变）。
 */
public class NotifyingScrollView extends ScrollView {

	public interface OnScrollChangedListener {
		/**
		 * l and t are the new horizontal and vertical scroll offsets, and oldl and oldt the
		 * previous ones.
		 */
		void OnScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
	}

	private OnScrollChangedListener mOnScrollChangedListener;

	public NotifyingScrollView(Context context) {
		super(context);
	}

	public NotifyingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NotifyingScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollChangedListener != null) {
			mOnScrollChangedListener.OnScrollChanged(this, l, t, oldl, oldt);
		}
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		mOnScrollChangedListener = listener;
	}
}
