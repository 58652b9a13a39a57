/*
 * onMeasure and onLayout make the same line-breaking pass over visible children. A child joins the
 * current line if it still fits with horizontalSpace in front of it. Otherwise a new line starts
 * verticalSpace below the tallest child of the line before. GONE children take no room, and both
 * gaps stay 0 until setSpace is called.
 */
package com.dallarel.gmsy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子 View 从左到右排成一行，放不下时换到下一行（搜索页的热门标签）。
 */
public class FlowLayout extends ViewGroup {

	/** 同一行中相邻子 View 的水平间距 */
	private int horizontalSpace;
	/** 相邻两行的垂直间距 */
	private int verticalSpace;

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * requestLayout makes measure and layout run again so the new gaps take effect.
	 */
	public void setSpace(int horizontal, int vertical) {
		this.horizontalSpace = horizontal;
		this.verticalSpace = vertical;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// With no width limit everything goes on one line.
		int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();

		int lineWidth = 0;
		int lineHeight = 0;
		int widest = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// measureChild hands each child the parent's specs less this view's padding.
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (lineWidth > 0 && lineWidth + horizontalSpace + w > maxLineWidth) {
				widest = Math.max(widest, lineWidth);
				height += lineHeight + verticalSpace;
				lineWidth = w;
				lineHeight = h;
			} else {
				lineWidth += (lineWidth > 0 ? horizontalSpace : 0) + w;
				lineHeight = Math.max(lineHeight, h);
			}
		}
		// The last line is never closed inside the loop, so it is added here; with no visible
		// children the result is just padding.
		widest = Math.max(widest, lineWidth);
		height += lineHeight;

		// resolveSize keeps the wanted size up to an AT_MOST limit and takes the given size under
		// EXACTLY.
		setMeasuredDimension(
				resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Right edge in this view's own coordinates, because child positions are relative to it.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// Equals the onMeasure test, since x already holds the gap after the previous child;
			// if the two drift apart, laid-out rows stop matching the measured height.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + verticalSpace;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + horizontalSpace;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
