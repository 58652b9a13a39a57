/*
 * Lists claimable gifts on the game details page and hands each row's layout and binding to
 * GameDetailsGiftAlHolder. setData only swaps the list reference, so the caller must call
 * notifyDataSetChanged. A null list shows no rows.
 */
package com.dallarel.gmsy.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallarel.gmsy.bean.GiftInfo;
import com.dallarel.gmsy.holder.GameDetailsGiftAlHolder;

import java.util.List;

/**
 * 用于显示游戏详情界面可领取礼包的Adapter（GiftInfo）
 * Gifts页面
 */
public class GameDetailsGiftUnsAdapter extends BaseAdapter {

    private Activity context;
    private List<GiftInfo> giftBeanList;

    public GameDetailsGiftUnsAdapter(Activity context) {
        super();
        this.context = context;

    }

    public void setData(List<GiftInfo> data) {
        this.giftBeanList = data;
    }

    @Override
    public int getCount() {
        if (giftBeanList == null) {
            return 0;
        } else {
            return giftBeanList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return giftBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameDetailsGiftAlHolder holder = null;

        if (convertView == null) {

            holder = new GameDetailsGiftAlHolder();
        } else {

            // The recycled view's tag is cast to the holder, so every view returned by
            // getContentView must carry its holder as its tag.
            holder = (GameDetailsGiftAlHolder) convertView.getTag();
        }

        // The position and the Activity are passed on with the item, so the holder binds and acts
        // without calling back into the adapter.
        holder.setData(giftBeanList.get(position), position, context);

        return holder.getContentView();
    }

}
