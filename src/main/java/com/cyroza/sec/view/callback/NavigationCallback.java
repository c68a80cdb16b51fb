/*
 * Lets pages ask their host for the scan state, open named pages and pop pages.
 */
package com.cyroza.sec.view.callback;

public interface NavigationCallback {
    /**
     * 状态
     */
    int getState();

    // fragment处理，true判断是否需要添加到回退栈
    void openPage(String fragment, boolean addToBackStack);

    // 弹出指定id的Fragment

    void popFragment(int id);
}
