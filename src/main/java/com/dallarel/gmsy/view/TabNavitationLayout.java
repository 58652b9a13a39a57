/*
 * setViewPager rebuilds the bar from scratch with one equal-width TextView per title and optional
 * dividers between them, then links it to the pager both ways. A click calls setCurrentItem, and
 * the page listener calls select. select is the only code that sets selected state and text
 * colour, reading the tabs and colour fields the builder filled.
 */
package com.dallarel.gmsy.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 分段选择栏：一排标题（左、中、右各用自己的背景），与 ViewPager 绑定，
 * 点击标题翻到对应页，翻页时选中对应标题。选中的标题 setSelected(true)，
 * 背景图可按 state_selected 区分选中与未选中。
 */
public class TabNavitationLayout extends LinearLayout {

	private TextView[] tabs;
	private int selectedColor;
	private int unselectedColor;

	public TabNavitationLayout(Context context) {
		super(context);
	}

	public TabNavitationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param titles          标题，与 ViewPager 的页按顺序对应
	 * @param leftBg          第一个标题的背景
	 * @param midBg           中间标题的背景
	 * @param rightBg         最后一个标题的背景
	 * @param unselectedColor 未选中标题的文字颜色（颜色资源 id；背景为白底时用主色）
	 * @param selectedColor   选中标题的文字颜色（颜色资源 id；背景为主色时用白色）
	 * @param textSize        文字大小（sp）
	 * @param currentItem     开始时选中的页
	 * @param dividerWidth    标题之间分隔线的宽度（dp，颜色为未选中文字颜色）
	 * @param smoothScroll    点击标题时是否平滑翻页
	 */
	public void setViewPager(Context context, String[] titles, final ViewPager viewPager,
							 int leftBg, int midBg, int rightBg, int unselectedColor, int selectedColor,
							 int textSize, int currentItem, int dividerWidth, final boolean smoothScroll) {
		removeAllViews();
		setOrientation(HORIZONTAL);
		// Colour resource ids are resolved once here; select uses only the resolved values.
		this.unselectedColor = context.getResources().getColor(unselectedColor);
		this.selectedColor = context.getResources().getColor(selectedColor);
		// dp to px: 1 dp at density 3.0 is 3 px, while the cast truncates 0.5 dp at density 1.0 to
		// 0, which adds no dividers.
		int dividerPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth,
				context.getResources().getDisplayMetrics());
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
				context.getResources().getDisplayMetrics());

		tabs = new TextView[titles.length];
		for (int i = 0; i < titles.length; i++) {
			// Dividers are children too, so child indices differ from tab indices; the tabs array
			// keeps the mapping.
			if (i > 0 && dividerPx > 0) {
				View divider = new View(context);
				divider.setBackgroundColor(this.unselectedColor);
				addView(divider, new LayoutParams(dividerPx, LayoutParams.MATCH_PARENT));
			}
			TextView tab = new TextView(context);
			tab.setText(titles[i]);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			tab.setGravity(Gravity.CENTER);
			// A single title gets leftBg only, because index 0 is tested first.
			if (i == 0) {
				tab.setBackgroundResource(leftBg);
			} else if (i == titles.length - 1) {
				tab.setBackgroundResource(rightBg);
			} else {
				tab.setBackgroundResource(midBg);
			}
			tab.setPadding(0, padding, 0, padding);
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index, smoothScroll);
				}
			});
			// Width 0 with weight 1 splits whatever width the dividers leave equally among the
			// tabs.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			tabs[i] = tab;
		}

		// Each call adds another listener to the pager, and none is ever removed.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		// Setting the page that is already current may not fire onPageSelected, so the first
		// highlight is applied directly.
		viewPager.setCurrentItem(currentItem, false);
		select(currentItem);
	}

	private void select(int position) {
		// A position out of range leaves every tab unselected.
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == position);
			tabs[i].setTextColor(i == position ? selectedColor : unselectedColor);
		}
	}
}
