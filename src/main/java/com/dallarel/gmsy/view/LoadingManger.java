/*
 * One shared instance drives whichever panel was last passed to setView. Starting a load, or
 * finishing with ok false, swaps the panel's children for newly built views and shows it.
 * Finishing with ok true clears and hides it. A screen must call setView again before use, or it
 * changes another screen's panel.
 */
package com.dallarel.gmsy.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载/空数据提示：管理一个空的 FrameLayout 面板，加载时显示进度圈和“加载中…”，
 * 失败或无数据时显示提示文字，加载成功时隐藏面板。
 */
public class LoadingManger {

	private static LoadingManger loadingManger;

	/**
	 * Created lazily with no locking, so a single instance is guaranteed only from one thread.
	 * Each screen binds its own panel with setView before using it.
	 */
	public static LoadingManger getInsetance() {
		if (loadingManger == null) {
			loadingManger = new LoadingManger();
		}
		return loadingManger;
	}

	/**
	 * Must be set before any other call; the cast needs a ViewGroup, and content is added with
	 * FrameLayout.LayoutParams.
	 */
	private ViewGroup container;

	public void setView(View view) {
		container = (ViewGroup) view;
	}

	/**
	 * 显示面板：进度圈 + 加载中…
	 */
	public void setStartLoading() {
		Context context = container.getContext();
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.addView(new ProgressBar(context));
		layout.addView(text(context, "加载中…"));
		show(layout);
	}

	/**
	 * ok 为 true 时隐藏面板；为 false 时在面板中显示 msg（不再有进度圈）。
	 */
	public void setFinishLoading(String msg, boolean ok) {
		if (ok) {
			// Children are removed as well, so the next show starts from an empty panel.
			container.removeAllViews();
			container.setVisibility(View.GONE);
		} else {
			show(text(container.getContext(), msg));
		}
	}

	private TextView text(Context context, String msg) {
		TextView textView = new TextView(context);
		textView.setText(msg);
		textView.setTextSize(15);
		textView.setTextColor(Color.parseColor("#999999"));
		textView.setGravity(Gravity.CENTER);
		// The top padding of 20 is in raw pixels, not dp.
		textView.setPadding(0, 20, 0, 0);
		return textView;
	}

	private void show(View content) {
		// Only one content view at a time; every call builds fresh views instead of reusing old
		// ones.
		container.removeAllViews();
		// Centred both ways when the panel is a FrameLayout.
		container.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		container.setVisibility(View.VISIBLE);
	}
}
