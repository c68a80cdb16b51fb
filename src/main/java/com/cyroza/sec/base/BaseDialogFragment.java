/*
 * Base dialog fragment that wraps each subclass layout in a shared frame with a title bar, a left
 * button and a back button, binds the subclass views with ButterKnife and attaches the presenter.
 * onCreateView follows a fixed order: reset the state, inflate the frame, call createPresenter and
 * attach, find the title views, inflate getLayoutId into the content area, bind, then call
 * initViews. Navigation goes through the host callback: back pops this fragment by its id, and
 * openFragment opens a page by name. The background state shared with the host is reloaded on each
 * resume.
 */
package com.cyroza.sec.base;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.antiy.avlsec.R;
import com.permissions.core.PermissionResult;
import com.permissions.core.RxPermissions;
import com.cyroza.sec.view.callback.NavigationCallback;

public abstract class BaseDialogFragment<T extends Contract.Presenter> extends AppCompatDialogFragment implements Contract.ColorStateListener {

    /** 控制器 */
    public T presenter;

    /** 当前布局的Host */
    public NavigationCallback host;
    protected TextView mainTitle;
    protected TextView centerTitle;

    protected Button leftButton;
    protected Button backButton;

    private Unbinder unbinder;

    /**
     * Last background state that was actually applied. It is reset to 0 in every onCreateView, so
     * after the view is recreated, a host state of 0 is treated as already shown.
     */
    private int state = 0;

    private void onBackClick(View view) {
        goBack();
    }

    /**
     * Runs on each resume, so a page coming back to the foreground takes the host's current
     * background.
     */
    protected void loadState() {
        setState(host.getState());
    }

    /**
     * 跳转到其他Fragment
     */
    protected final void openFragment(String fragment) {
        host.openPage(fragment, true);
    }



    /**
     * 显示左侧按钮
     * @param iconResId 按钮图标
     * @param listener 点击监听事件
     */
    public final void setLeftButton(int iconResId, View.OnClickListener listener) {
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), iconResId), null, null, null);
        leftButton.setOnClickListener(listener);
    }



    /**
     * 设置标题
     *
     */
    public final void setCenterTitle(int resId) {
        centerTitle.setVisibility(View.VISIBLE);
        centerTitle.setText(resId);
    }

    /**
     * 返回False为无顶部返回按钮，否则默认有
     */
    protected abstract boolean showBackButton();

    protected abstract int getLayoutId();

    /**
     * 初始化视图
     */
    protected abstract void initViews();

    /**
     * 创建控制器
     */
    protected abstract void createPresenter();

    protected void goBack() {
        // host must be assigned before the fragment is shown. Otherwise this method and loadState
        // throw a NullPointerException.
        host.popFragment(getId());
    }

    /**
     * 返回按键
     * @return 是否处理 false为未处理,true为处理
     */
    public boolean handleBackPressed() {
        goBack();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        state = 0;
        View parentView = inflater.inflate(R.layout.fragment_base
                , container, false);
        // createPresenter is expected to assign presenter. If it stays null, attach is skipped
        // here and detach is skipped in onDestroyView.
        createPresenter();
        if (presenter != null) {
            presenter.attach(this);
        }
        FrameLayout topLayout = parentView.findViewById(R.id.title_layout);
        FrameLayout content = parentView.findViewById(R.id.content_layout);
        mainTitle = parentView.findViewById(R.id.main_title);
        centerTitle = parentView.findViewById(R.id.center_title);

        leftButton = parentView.findViewById(R.id.left_button);
        backButton = parentView.findViewById(R.id.back_button);
        backButton.setOnClickListener(this::onBackClick);
        // The whole title bar is hidden when showBackButton returns false, not only the back
        // button.
        topLayout.setVisibility(showBackButton() ? View.VISIBLE : View.GONE);

        // With content as the root, inflate attaches the subclass layout to that frame and returns
        // the frame itself. ButterKnife therefore binds against the frame that holds the subclass
        // views.
        View childView = LayoutInflater.from(getContext()).inflate(getLayoutId(), content);
        unbinder = ButterKnife.bind(this, childView);
        // initViews runs after binding, so bound fields are usable there. getView() still returns
        // null at this point, because the view is only set after onCreateView returns.
        initViews();
        return parentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadState();
    }

    /**
     * Returns false when no view exists, so setState keeps its old value and a later call can
     * apply the state again.
     */
    protected final boolean applyBackground(int state) {
        View view = getView();
        if (view == null) {
            return false;
        }

        int resId;
        // Only state 2 selects the danger background. Any other value, for example 0 or 1, selects
        // the safe one. The drawable is applied to both the view and the activity window.
        if (state == 2) {
            resId = R.drawable.bg_danger;
        } else {
            resId = R.drawable.bg_safe;
        }
        view.setBackgroundResource(resId);
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().setBackgroundDrawableResource(resId);
        }
        return true;
    }

    @Override
    public synchronized boolean setState(int state) {
        // A repeated state returns false and does nothing. A new state is recorded only if it was
        // applied. For example, setState(2) before the view exists returns false and leaves state
        // at 0, so the next onResume can apply it.
        if (this.state == state) {
            return false;
        }

        boolean updated = applyBackground(state);
        if (updated) {
            this.state = state;
        }
        return updated;
    }

    /**
     * Asks the current activity for the given permissions and hands each one's result to onNext.
     * A null onNext is replaced by an empty consumer.
     */
    protected final void subscribeTo(Consumer<PermissionResult> onNext, String... permissions) {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        onNext = onNext == null ? Functions.emptyConsumer() : onNext;
        // The subscription is not stored anywhere, so it is not disposed together with the
        // presenter's disposables.
        rxPermissions.requestEach(permissions).subscribe(onNext);
    }
}
