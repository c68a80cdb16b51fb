/*
 * Ties one CustomDialog to its window and content holder, which the builder's create() fills in
 * after construction. DialogParams holds the defaults and collected settings the builder writes
 * and create() reads once: texts, listeners and container layouts keyed by id, plus window size,
 * gravity, theme, animation and cancel options.
 */
package com.cyroza.sec.view.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.antiy.avlsec.R;

/**
 * 持有对话框、窗口及内容视图
 */
public final class DialogController {

    final CustomDialog dialog;
    final Window window;
    /**
     * Null until CustomDialogBuilder.create() assigns it; findView and setClickListener depend on
     * it.
     */
    DialogViewHolder contentHolder;

    public DialogController(CustomDialog dialog, Window window) {
        this.dialog = dialog;
        this.window = window;
    }

    /**
     * Settings collected by CustomDialogBuilder and applied once in create.
     */
    public static final class DialogParams {
        final Context context;
        // 一些默认值
        boolean cancelable = true;
        final SparseArray<CharSequence> texts = new SparseArray<>();
        /**
         * Maps a layout resource to the id of the view it is inflated into.
         */
        final SparseIntArray layoutIds = new SparseIntArray();
        final SparseArray<View.OnClickListener> clickListeners = new SparseArray<>();
        DialogInterface.OnCancelListener cancelListener;
        DialogInterface.OnDismissListener dismissListener;
        DialogInterface.OnKeyListener keyListener;
        int gravity = Gravity.CENTER;
        int themeResId;
        int animResId;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * Not set by the builder; create() builds it from customView or layoutResId.
         */
        DialogViewHolder contentHolder;
        View customView;
        int layoutResId;

        public DialogParams(Context context) {
            this.context = context;
            // Every dialog gets this theme unless themeResId is changed before create().
            themeResId = R.style.dialog;
        }

    }
}
