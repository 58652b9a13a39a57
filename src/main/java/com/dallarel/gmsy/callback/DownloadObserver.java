package com.dallarel.gmsy.callback;

import com.dallarel.gmsy.bean.GameInfo;
import com.dallarel.gmsy.tools.DownLoadManger;

//监听者实现这个方法
public interface DownloadObserver {
    /**
     * 状态改变的时候的观察者
     * @param downloadManger
     * @param downloadInfo
     */
    public void onDownloadStateChanged(DownLoadManger downloadManger, GameInfo downloadInfo);
}
