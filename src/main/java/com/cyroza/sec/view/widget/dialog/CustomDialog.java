/*
 * Builds and configures a dialog from settings gathered by a fluent builder. The builder fills a
 * DialogParams object, and create() turns it into a CustomDialog. It loads the base content into a
 * DialogViewHolder and inflates each registered container layout into the dialog_content view.
 * Only then does it apply texts and click listeners, so ids inside those containers resolve, and
 * finally it sets up the window and cancel behaviour. The dialog's own findView and
 * setClickListener go to the controller's content holder, which create() assigns; the constructor
 * alone leaves it null.
 */
package com.cyroza.sec.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.antiy.avlsec.R;

/**
 * 自定义对话框
 */
public final class CustomDialog extends Dialog {

    /**
     * Shared with the builder: create() reaches the window and stores the content holder through
     * it.
     */
    private DialogController controller;

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        // getWindow() is read here, so the controller holds the window of this dialog instance.
        controller = new DialogController(this, getWindow());
    }
    /**
     * 查找内容视图
     */
    public <T extends View> T findView(@IdRes int viewId) {
        // Returns null when the id is not in the content view; otherwise the holder's cache
        // answers repeated lookups.
        return controller.contentHolder.findView(viewId);
    }
    /**
     * 为内容视图的特定的view设置点击监听器
     */
    public void setClickListener(@IdRes int id, View.OnClickListener listener) {
        controller.contentHolder.setClickListener(id, listener);
    }

    public static final class CustomDialogBuilder {
        private final Context context;
        private final DialogController.DialogParams params;

        public CustomDialogBuilder(Context context) {
            this.context = context;
            // Params组装
            params = new DialogController.DialogParams(context);
        }

        /**
         * Clears any custom view so create() takes the inflated default layout instead.
         */
        public CustomDialogBuilder useDefaultLayout() {
            params.customView = null;
            params.layoutResId = R.layout.dialog_custom;
            return this;
        }

        /**
         * Keyed by the layout id, so registering the same layout twice keeps one entry and
         * inflates it once; the target is always the dialog_content view of the base layout.
         */
        public CustomDialogBuilder setLayoutContainer(@LayoutRes int containerLayoutResId) {
            params.layoutIds.put(containerLayoutResId, R.id.dialog_content);
            return this;
        }

        /**
         * A later call with the same view id replaces the earlier listener.
         */
        public CustomDialogBuilder setClickListener(@IdRes int viewId, View.OnClickListener listener) {
            params.clickListeners.put(viewId, listener);
            return this;
        }

        /**
         * Same id replaces the earlier text; ids not found in the content at create time are
         * skipped.
         */
        public CustomDialogBuilder setText(@IdRes int textViewId, CharSequence text) {
            params.texts.put(textViewId, text);
            return this;
        }

        public CustomDialogBuilder setNotCancelable() {
            params.cancelable = false;
            return this;
        }

        /**
         * Builds a new dialog each call from the current params, so settings changed between calls
         * apply to the next dialog.
         */
        public CustomDialog create() {
            // 在这里创建对话框对象
            final CustomDialog dialog = new CustomDialog(params.context, params.themeResId);
            // These two assignments replace anything set earlier, so every dialog from create()
            // slides from the bottom animation and is centred.
            params.animResId = R.style.dialog_from_bottom_anim;
            params.gravity = android.view.Gravity.CENTER;
            DialogController controller = dialog.controller;
            // apply
            if (params.layoutResId != 0) {
                params.contentHolder = new DialogViewHolder(params.context, params.layoutResId);
            }
            // Checked after the layout branch, so a custom view wins when both are set.
            if (params.customView != null) {
                params.contentHolder = new DialogViewHolder();
                params.contentHolder.rootView = params.customView;
            }
            if (params.contentHolder == null) {
                throw new IllegalArgumentException("请设置布局setContentView");
            }
            //set view
            dialog.setContentView(params.contentHolder.rootView);
            controller.contentHolder = params.contentHolder;
            int layoutCount = params.layoutIds.size();
            for (int i = 0; i < layoutCount; i++) {
                int layoutResId = params.layoutIds.keyAt(i);
                int viewId = params.layoutIds.valueAt(i);
                // Each container layout is inflated as children of this view, which must be a
                // ViewGroup for the cast to hold.
                ViewGroup parent = params.contentHolder.findView(viewId);
                LayoutInflater.from(params.contentHolder.context).inflate(layoutResId, parent);
            }
            // Texts are applied after container layouts are inflated, so a text id inside a
            // container layout is found too.
            int n = params.texts.size();
            for (int i = 0; i < n; i++) {
                int key = params.texts.keyAt(i);
                TextView textView = params.contentHolder.findView(key);
                if (textView != null) {
                    textView.setText(params.texts.valueAt(i));
                }
            }
            //点击事件
            int listenerCount = params.clickListeners.size();
            for (int i = 0; i < listenerCount; i++) {
                int viewId = params.clickListeners.keyAt(i);
                View.OnClickListener listener = params.clickListeners.valueAt(i);
                // The holder ignores ids it cannot find, so missing views are not an error.
                params.contentHolder.setClickListener(viewId, listener);
            }

            Window window = controller.window;
            window.setGravity(params.gravity);
            if (params.animResId != 0) {
                window.setWindowAnimations(params.animResId);
            }
            // Width and height default to WRAP_CONTENT in the params; dimAmount is fixed for every
            // dialog.
            WindowManager.LayoutParams lp = window.getAttributes();
            // 背景变暗程度，0.0-1.0之间。
            lp.dimAmount = 0.4f;
            lp.width = params.width;
            lp.height = params.height;
            window.setAttributes(lp);

            //apply
            dialog.setCancelable(params.cancelable);
            // A cancelable dialog also closes on an outside touch; setNotCancelable() leaves this
            // call out.
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            // The builder never sets these listeners, so null is passed unless params were filled
            // another way.
            dialog.setOnCancelListener(params.cancelListener);
            dialog.setOnDismissListener(params.dismissListener);
            if (params.keyListener != null) {
                dialog.setOnKeyListener(params.keyListener);
            }
            return dialog;
        }

        /**
         * Same as create() followed by show(), returning the shown dialog so the caller can
         * dismiss it later.
         */
        public CustomDialog show() {
            CustomDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
