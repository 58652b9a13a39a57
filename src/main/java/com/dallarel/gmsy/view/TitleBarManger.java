/*
 * Keeps one lazily created shared instance that holds an Activity and decorates that activity's
 * title bar. setContext must be called first, because every other method looks up views in the
 * stored activity. setTitle, setBack, setSearch and setShare each find their view by resource name
 * through findId, then set its text or make it visible and attach a click handler.
 */
package com.dallarel.gmsy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dallarel.gmsy.activity.GameDetailsShareActivity;
import com.dallarel.gmsy.activity.QueryActivity;

public class TitleBarManger {

	private static TitleBarManger titleBarManger;

	/**
	 * Creates the instance on the first call, and every later call returns that same object.
	 */
	public static TitleBarManger getInsetance() {
		if (titleBarManger == null) {
			titleBarManger = new TitleBarManger();
		}
		return titleBarManger;
	}

	/**
	 * Activity whose layout is searched and which the back and search handlers finish; each
	 * setContext call replaces it.
	 */
	private Activity context;

	public void setContext(Activity context) {
		this.context = context;
	}

	private TextView wenzi;

	public void setTitle(String title) {
		// The view is looked up again on each call, so it always comes from the current context.
		wenzi = (TextView) context.findViewById(findId(context, "main_title_bar_title"));
		wenzi.setText(title);
	}
	
	private  View back;
	public void setBack(){
		back = context.findViewById(findId(context, "main_title_bar_back"));
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				context.finish();
			}
		});
	}

	private View search;

	public void setSearch() {
		search = context.findViewById(findId(context, "img_search_game"));
		search.setVisibility(View.VISIBLE);
		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				context.startActivity(new Intent(context,
						QueryActivity.class));
				// Closes the current screen after starting the query screen, so pressing back from
				// the query screen does not return here.
				context.finish();
			}
		});
	}
	
	public void setShare(){
		// Stores the share view in the same field that setSearch uses.
		search = context.findViewById(findId(context, "share"));
		search.setVisibility(View.VISIBLE);
		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				context.startActivity(new Intent(context,
						GameDetailsShareActivity.class));
			}
		});
	}

	// Looks up a view id by its resource name; 0 when there is no context.
	public int findId(Context context, String id) {
		int mid = 0;
		if (context != null) {
			// getIdentifier also returns 0 when this package has no id with that name.
			mid = context.getResources().getIdentifier(id, "id",
					context.getPackageName());
		}
		return mid;
	}

}
