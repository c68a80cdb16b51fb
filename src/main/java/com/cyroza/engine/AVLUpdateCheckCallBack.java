package com.cyroza.engine;

/**
 * Update check events, delivered on the main looper.
 */
public interface AVLUpdateCheckCallBack {

    void updateCheckStart();

    void updateCheckEnd(AVLCheckUpdate result);

}
