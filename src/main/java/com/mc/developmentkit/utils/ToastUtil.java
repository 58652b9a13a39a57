/*
 * Shows a short toast with the application Context, whichever thread calls it.
 */
package com.mc.developmentkit.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.xutils.x;

/**
 * 吐司提示，使用应用的 Context（x.app()）。
 */
public class ToastUtil {

    /**
     * On the main thread the toast is shown at once; from any other thread it is posted to the
     * main looper.
     */
    public static void showToast(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(x.app(), msg, Toast.LENGTH_SHORT).show();
        } else {
            // msg is final so the posted Runnable can still read it after showToast has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(x.app(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
