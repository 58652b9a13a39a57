/*
 * Shows information entries through InformationHolder rows. setList replaces the list and
 * refreshes at once. getList returns the same list, and a null list gives zero rows.
 */
package com.dallarel.gmsy.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallarel.gmsy.bean.InformationBean;
import com.dallarel.gmsy.holder.InformationHolder;

import java.util.ArrayList;
import java.util.List;

public class InformationListAdapter extends BaseAdapter {
	public List<InformationBean> list = new ArrayList<InformationBean>();
	private final Activity con;

	public InformationListAdapter(Activity con) {
		this.con = con;
	}

	@Override
	public int getCount() {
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
		InformationHolder holder = null;
		if (convertView == null) {
			holder = new InformationHolder();
		} else {
			// The holder is read back from the recycled view's tag, so getContentView's view must
			// carry it.
			holder = (InformationHolder) convertView.getTag();
		}
		holder.setData(list.get(position), position, con);
		
		return holder.getContentView();
	}

	public void setList(final List<InformationBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	public List<InformationBean> getList() {
		return list;
	}

}
