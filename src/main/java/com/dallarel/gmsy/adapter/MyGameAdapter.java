/*
 * Shows the user's games with RankingHNGameHolder rows and keeps them current with download
 * progress. Each holder built in getView is recorded in mHolders. While the adapter is registered
 * through start, every download state change is handed to all recorded holders. State makes each
 * one recheck install state. delete must be called to unregister from DownLoadManger.
 */
package com.dallarel.gmsy.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallarel.gmsy.bean.GameInfo;
import com.dallarel.gmsy.callback.DownloadObserver;
import com.dallarel.gmsy.holder.RankingHNGameHolder;
import com.dallarel.gmsy.tools.DownLoadManger;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class MyGameAdapter extends BaseAdapter implements DownloadObserver {
	
	private Activity context;
	private List<GameInfo> gameInfoList;

	/**
	 * One entry per row view ever built. Recycling reuses holders without adding to the list.
	 */
	private List<RankingHNGameHolder> mHolders = new LinkedList<RankingHNGameHolder>();
    
    public MyGameAdapter(Activity context){
        super();
        this.context = context;
    }
    
    public void setData( List<GameInfo> data){
        this.gameInfoList = data;
    }

	@Override
	public int getCount() {
		if(gameInfoList == null){
			return 0;
		}else{
			return gameInfoList.size();
		}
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
		RankingHNGameHolder holder = null;

        if (convertView == null) {

        	holder = new RankingHNGameHolder();

           // Recorded only on creation, so rebinding a recycled view never lists its holder twice.
           mHolders.add(holder);
        } else {
            holder = (RankingHNGameHolder) convertView.getTag();
        }
        holder.setData(gameInfoList.get(position), position, context);
        return holder.getContentView();
	}

	/**
	 * 下载状态变化时刷新所有Holder
	 * @param manger
	 * @param info
	 */
	@Override
	public void onDownloadStateChanged(DownLoadManger manger, GameInfo info) {

		ListIterator<RankingHNGameHolder> iterator = mHolders.listIterator();
		while (iterator.hasNext()) {
			RankingHNGameHolder holder = iterator.next();
			Log.e("Adapter里是否调用了Holder的刷新","true");
			// All holders get the same info, whatever game they show, so three holders mean three
			// Refresh calls per change.
			holder.Refresh(info);
		}
	}

	public void start() {
		// From here until delete, DownLoadManger keeps a reference to this adapter and calls back
		// into it.
		DownLoadManger.getInstance().addObserver(this);
	}

	public void delete() {
		DownLoadManger.getInstance().deleteObserver(this);
	}

	public void State() {
		// Asks every recorded holder to recheck install state. Positions never bound have no
		// holder yet.
		ListIterator<RankingHNGameHolder> iterator = mHolders.listIterator();
		while (iterator.hasNext()) {
			iterator.next().checkInstall();
		}
	}
}
