/*
 * Shows toasts through one shared Toast. Within 1000 ms of the last new toast, it only swaps the
 * text. After that, it cancels the old toast, shows a new one and records the time.
 */
package com.cyroza.sec.view.widget;

import android.annotation.SuppressLint;
import android.widget.Toast;

import com.cyroza.sec.App;

/**
 * 复用同一个Toast并限制显示频率的帮助类
 */
@SuppressLint("ShowToast") public final class ToastHelper {

    private static long lastToastTime;

    private static Toast toast;

    /**
     * 显示Toast,在资源表中获取数据来显示Toast
     */
    public static void showToastResource(int resId) {
        String msg = App.getAppContext().getString(resId);
        showToast(msg);
    }

    /**
     * 显示Toast
     */
    public static synchronized void showToast(String msg) {
        long systemCurrentMillis = System.currentTimeMillis();
        // Math.abs also counts a clock moved backwards as elapsed time; for example, a last toast
        // at 5000 and a current time of 5400 only replace the text.
        if (Math.abs(systemCurrentMillis - lastToastTime) > 1000) {
            lastToastTime = systemCurrentMillis;
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_SHORT);
            toast.show();
        } else if (null == toast) {
            toast = Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }

    }
}
