/*
 * Holds a dialog's root content view and finds child views by id, caching found views in weak
 * references. Inflating a layout resource fills the root; the no-argument form leaves root and
 * context for the caller to assign. Click listeners are set through the same lookup, so a missing
 * id is ignored.
 */
package com.cyroza.sec.view.widget.dialog;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 对话框的内容视图，缓存已查找到的子视图
 */
public final class DialogViewHolder {

    Context context;
    View rootView;
    /**
     * Weak references let a cached view be collected; a cleared entry is looked up again.
     */
    private SparseArray<WeakReference<View>> viewCache = new SparseArray<>();

    public DialogViewHolder() {
    }

    public DialogViewHolder(Context context, @LayoutRes int layoutResId) {
        this();
        this.context = context;
        // Inflated without a parent, so the view is later attached by setContentView.
        rootView = LayoutInflater.from(context).inflate(layoutResId, null);
    }

    /**
     * 查找视图
     * @param viewId 对话框内容中的id
     */
    public <T extends View> T findView(@IdRes int viewId) {
        // A miss or a cleared reference falls through to findViewById; only non-null results are
        // cached.
        WeakReference<View> weakReference = viewCache.get(viewId);
        View view = null;
        if (weakReference != null) {
            view = weakReference.get();
        }
        if (view == null) {
            view = rootView.findViewById(viewId);
            if (view != null) {
                viewCache.put(viewId, new WeakReference<View>(view));
            }
        }
        // Unchecked cast: the caller's target type must match the real view, or a
        // ClassCastException occurs where the result is assigned.
        return (T) view;
    }

    /*
        一个委托接口
        自定义class中setClickListener,通过调用controller中contentHolder
        来实现为特定的View设置点击监听器
    */
    public void setClickListener(@IdRes int id, View.OnClickListener listener) {
        // No-op when the id is not under the root view.
        View view = findView(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
