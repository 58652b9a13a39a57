/*
 * Base list-row holder: the constructor builds the row with initView and tags the view with the
 * holder so an adapter can get the holder back from a recycled view.
 */
package com.dallarel.gmsy.base;

import android.app.Activity;
import android.view.View;

public abstract class BaseHolder<Data> {

    protected View contentView;
    protected Data data;

    /**
     * initView runs inside this constructor, before any subclass field initializers have run.
     */
    public BaseHolder() {
        contentView = initView();
        contentView.setTag(this);
    }

    //把页面数据bean对象设置给BaseHolder
    public void setData(Data data, int position, Activity activity) {
        this.data = data;
        refreshView(data, position, activity);

    }

    public View getContentView() {
        return contentView;
    }

    /**
     * 加载布局
     */
    protected abstract View initView();//子类必须实现

    protected abstract void refreshView(Data data, int position, Activity activity);

}
