/*
 * Shows claimed gifts through GiftDetHolder rows. setList swaps the list and refreshes at once.
 * getList returns the same list object, so changes made through it appear after the next
 * notifyDataSetChanged.
 */
package com.dallarel.gmsy.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallarel.gmsy.bean.GiftInfo;
import com.dallarel.gmsy.holder.GiftDetHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示已领取礼包的Adapter（GiftInfo）
 *
 */
public class GiftListDetAdapter extends BaseAdapter {
	public List<GiftInfo> list = new ArrayList<GiftInfo>();
	private final Activity con;

	public GiftListDetAdapter(Activity con) {
		this.con = con;
	}

	@Override
	public int getCount() {
		// A null passed to setList shows zero rows instead of failing.
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftDetHolder holder = null;
		if (convertView == null) {
			holder = new GiftDetHolder();
		} else {
			// A recycled view brings back its holder through the tag, and only the data is
			// rebound.
			holder = (GiftDetHolder) convertView.getTag();
		}
		holder.setData(list.get(position), position, con);
		
		return holder.getContentView();
	}

	public void setList(List<GiftInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	public List<GiftInfo> getList() {
		return list;
	}

}
