/*
 * Works like the title bar manager, but setContext also resizes a top spacer view named tou1 to
 * the status bar height taken from Utils.getStatusHeight. setContext must run before the other
 * setters, and the activity's layout must already contain tou1. The Resources passed to setContext
 * take priority in findId, so view names resolve through them and not through the activity's own
 * resources.
 */
package com.dallarel.gmsy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallarel.gmsy.activity.GameDetailsShareActivity;
import com.dallarel.gmsy.tools.Utils;

public class TitleManger {

	private static TitleManger titleManger;
	/**
	 * When this is non-null, findId resolves names through it; when it is null, findId falls back
	 * to the activity's resources.
	 */
	private Resources resources;

	public static TitleManger getInsetance() {
		if (titleManger == null) {
			titleManger = new TitleManger();
		}
		return titleManger;
	}

	private Activity context;
	private View tou;
	private int statusHeight;

	public void setContext(Activity context, Resources resources) {
		this.context = context;
		// Set before the lookup below, so tou1 is resolved through these resources too.
		this.resources = resources;
		tou = context.findViewById(findId(
				this.context, "tou1"));
		// Size the top spacer view to the status bar height
		statusHeight = Utils.getStatusHeight(this.context);
		Log.e("标题栏高度", statusHeight + "");
		ViewGroup.LayoutParams linearParams = tou.getLayoutParams();
		// Only the height changes; the width and other parameters keep the values from the layout.
		linearParams.height = statusHeight;
		tou.setLayoutParams(linearParams);
	}

	private TextView wenzi;

	public void setTitle(String title) {
		wenzi = (TextView) context.findViewById(findId(context, "title"));
		wenzi.setText(title);
	}

	private View back;

	public void setBack() {
		back = context.findViewById(findId(context,
				"back"));
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The back button closes only the current activity.
				context.finish();
			}
		});
	}

	private View share;

	public void setShare() {
		share = context.findViewById(findId(context,
				"share"));
		share.setVisibility(View.VISIBLE);
		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Opens the share screen without finishing this one, so pressing back returns
				// here.
				context.startActivity(new Intent(context,
						GameDetailsShareActivity.class));
			}
		});
	}

	// Looks up a view id by name, preferring the supplied resources over the context's own.
	public int findId(Context context, String id) {
		int mid = 0;
		if (context != null) {
			// A Resources object that was set earlier is checked first, even if it belongs to a
			// different context.
			if (resources != null) {
				mid = resources.getIdentifier(id, "id", context
						.getPackageName());
			} else {
				mid = context.getResources().getIdentifier(id, "id",
						context.getPackageName());
			}
		}
		return mid;
	}

}
