/*
 * Backs a list view of GameInfo rows, each drawn by a RankingSGameHolder that receives the item,
 * its position and the activity. setData only stores the list reference and does not notify the
 * view, so the caller decides when the list redraws.
 */
package com.dallarel.gmsy.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallarel.gmsy.bean.GameInfo;
import com.dallarel.gmsy.holder.RankingSGameHolder;

import java.util.List;

public class RankingSGameAdapter extends BaseAdapter {

    private Activity context;
    private List<GameInfo> gameInfoList;

    public RankingSGameAdapter(Activity context) {
        this.context = context;
    }

    public void setData(List<GameInfo> gameInfoList) {
        this.gameInfoList = gameInfoList;
    }

    @Override
    public int getCount() {
        // A list that has not been set yet counts as empty, so nothing is drawn before setData.
        if (gameInfoList == null){
            return 0;
        }
        return gameInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return gameInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankingSGameHolder holder;
        if (convertView == null) {
            holder = new RankingSGameHolder();
        } else {
            // Reuses the holder stored as the recycled view's tag, so this cast depends on the
            // holder's content view carrying that tag.
            holder = (RankingSGameHolder) convertView.getTag();
        }
        // Each call rebinds the holder to the current item, because a recycled holder still shows
        // the row it last displayed.
        holder.setData(gameInfoList.get(position), position,context);
        return holder.getContentView();
    }
}
