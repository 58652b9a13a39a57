/*
 * Backs a list of GameInfo rows drawn by ServiceGameHolder and passes download-state changes on to
 * those rows. Each holder created for a fresh row is kept in mHolders. When DownLoadManger
 * notifies this adapter as an observer, every kept holder is told to refresh with the changed
 * game, and State asks each one to recheck installation. start registers the adapter with the
 * download manager and delete unregisters it.
 */
package com.dallarel.gmsy.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallarel.gmsy.bean.GameInfo;
import com.dallarel.gmsy.callback.DownloadObserver;
import com.dallarel.gmsy.holder.ServiceGameHolder;
import com.dallarel.gmsy.tools.DownLoadManger;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class StartServiceGameAdapter extends BaseAdapter implements DownloadObserver {
    private Activity context;
    private List<GameInfo> gameInfoList;
    /**
     * Holds every holder created so far. Entries are added in getView and never removed, so the
     * list covers recycled rows as well as visible ones.
     */
    private List<ServiceGameHolder> mHolders = new LinkedList<>();
    public StartServiceGameAdapter(Activity context) {
        this.context = context;
    }

    public void setData(List<GameInfo> gameInfoList) {
        this.gameInfoList = gameInfoList;
    }

    @Override
    public int getCount() {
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
        ServiceGameHolder holder;
        if (convertView == null) {
            holder = new ServiceGameHolder();
            // Only new holders are recorded, because recycled ones are already in the list, which
            // keeps it free of duplicates.
            mHolders.add(holder);
        } else {
            // The holder comes back from the recycled view's tag, so this cast depends on the
            // holder's content view carrying that tag.
            holder = (ServiceGameHolder) convertView.getTag();
        }
        holder.setData(gameInfoList.get(position), position,context);
        return holder.getContentView();
    }
    @Override
    public void onDownloadStateChanged(DownLoadManger manger,GameInfo info) {
        // The changed GameInfo is passed to every recorded holder, not only the one showing that
        // game.
        ListIterator<ServiceGameHolder> it = mHolders.listIterator();
        while(it.hasNext()){
            ServiceGameHolder holder = it.next();
            Log.e("Adapter里是否调用了Holder的刷新", "true");
            holder.Refresh(info);
        }
    }

    public void start() {
        // Registers with the DownLoadManger singleton so that download changes reach
        // onDownloadStateChanged.
        DownLoadManger.getInstance().addObserver(this);
    }

    public void delete(){
        // Removes the registration that start added.
        DownLoadManger.getInstance().deleteObserver(this);
    }


    /**
     * Calls checkInstall() on every holder created so far, whether or not its row is currently shown.
     */
    public void State(){
        ListIterator<ServiceGameHolder> it = mHolders.listIterator();
        while(it.hasNext()){
            ServiceGameHolder holder = it.next();
            holder.checkInstall();
        }

    }

}
