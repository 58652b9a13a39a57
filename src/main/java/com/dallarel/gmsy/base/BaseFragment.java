/*
 * Base fragment that caches its host activity in onCreate, takes its view from the subclass's
 * initViews, and calls initData after the activity is created, so data loading runs once the view
 * exists.
 */
package com.dallarel.gmsy.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    public Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays null until onCreate runs, so subclasses should not read it before then.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initViews(inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * 加载布局
     */
    public abstract View initViews(LayoutInflater inflater, ViewGroup container);

    /**
     * 初始化数据
     */
    public void initData() {

    }
}
