/*
 * Keeps a static reference to the application as a Context and initializes xUtils when the process
 * starts.
 */
package com.dallarel.gmsy.base;

import android.app.Application;
import android.content.Context;

import org.xutils.x;

public class BaseApplication extends Application{

    private static Context application;

    @Override
    public void onCreate() {
        // 初始化全局变量
        this.application = this;
        super.onCreate();
        x.Ext.init(this);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getApplication() {
        return application;
    }

}
