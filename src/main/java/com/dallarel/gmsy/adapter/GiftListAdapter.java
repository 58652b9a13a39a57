/*
 * Shows claimable gifts on the gifts screen and delegates each row to GiftHolder. The list starts
 * empty, and setList replaces it and refreshes the view at once, so callers need not notify.
 */
package com.dallarel.gmsy.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallarel.gmsy.bean.GiftInfo;
import com.dallarel.gmsy.holder.GiftHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包界面gift页面
 * <p/>
 * 用于显示可领取礼包的Adapter（GiftInfo）
 */
public class GiftListAdapter extends BaseAdapter {
    /**
     * setList must be given a non-null list, because getCount calls size on this field.
     */
    public List<GiftInfo> list = new ArrayList<GiftInfo>();
    private final Activity con;

    public GiftListAdapter(Activity con) {
        this.con = con;
    }

    @Override
    public int getCount() {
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
        GiftHolder holder = null;
        if (convertView == null) {
            holder = new GiftHolder();
        } else {
            // The holder comes back from the recycled view's tag, so views from getContentView
            // must carry their holder as the tag.
            holder = (GiftHolder) convertView.getTag();
        }
        holder.setData(list.get(position), position, con);
        return holder.getContentView();
    }

    public void setList(final List<GiftInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
