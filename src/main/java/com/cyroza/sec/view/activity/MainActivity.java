/*
 * Hosts the app's pages as fragments in one container and handles moving between them. Page names
 * are handed to FragmentNavigator, and showPage swaps a given fragment into the container with
 * slide animations. Back presses go to the current page first. A local broadcast carrying an app
 * name, package and virus name fills one shared VirusDeleteDialog and shows it. getState reports 1
 * when the stored gray and black counts are both zero or less, and 2 otherwise.
 */
package com.cyroza.sec.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.antiy.avlsec.R;
import com.cyroza.sec.base.BaseDialogFragment;
import com.cyroza.sec.presenter.FragmentNavigator;
import com.cyroza.sec.util.DimenUtils;
import com.cyroza.sec.contract.ResultContract;
import com.cyroza.sec.model.prefs.EnginePreferences;
import com.cyroza.sec.view.callback.NavigationCallback;
import com.cyroza.sec.view.fragment.MainFragment;
import com.cyroza.sec.view.fragment.ScanningFragment;
import com.cyroza.sec.view.widget.dialog.VirusDeleteDialog;

/**
 * 主界面
 */
public class MainActivity extends AppCompatActivity implements ResultContract.ResultView, NavigationCallback {
    /**
     * Created in onCreate with this activity as context and view; onBackPressed and onNewIntent
     * ask it for the current page.
     */
    protected FragmentNavigator presenter;
    private FragmentManager fragmentManager;
    private InstallNoticeReceiver noticeReceiver;
    /**
     * Built once in onCreate and reused for every notice broadcast; dismissed in onDestroy if it
     * is showing.
     */
    private VirusDeleteDialog noticeDialog;

    @Override
    public final int getState() {
        // Example: gray 0 and black 0 give 1; gray 0 and black 3 give 2.
        return EnginePreferences.getInstance().getGrayCount() <= 0 &&
                EnginePreferences.getInstance().getBlackCount() <= 0 ? 1 : 2;
    }

    @Override
    public final boolean setState(int state) {
        // Keeps no state: the argument is ignored and false is always returned.
        return false;
    }

    @Override
    public final void showPage(BaseDialogFragment newFragment, boolean addToBackStack) {
        // Animations apply only to operations added after setCustomAnimations, so they are set
        // before replace; commitAllowingStateLoss lets this run after the state is saved, at the
        // risk that the change is not restored.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 切换后的Fragment添加到回退栈
        if (addToBackStack) {
            // Only with this entry can Back undo the replace; without it the old page is dropped
            // for good.
            transaction.addToBackStack(null);
        }
        // 设置切换动画（显示时从右滑入并覆盖前一个Fragment，回退时前一个Fragment从左滑入）
        transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fragment_content, newFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public final void openPage(String fragment, boolean addToBackStack) {
        // Turning the page name into a fragment is left to the presenter.
        presenter.showFragment(fragment, addToBackStack);
    }

    @Override
    public final void popFragment(int id) {
        // 首先弹出当前布局界面
        Fragment fragment = fragmentManager.findFragmentById(id);
        // When the container holds no fragment nothing is removed, but the back step below still
        // runs; it calls super directly, so the current page's handleBackPressed is not asked.
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
        // 如果回退栈中还存在Fragment则继续弹出直至退出应用，如果不存在则判断出此时已退回到初始界面，则直接退出应用
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        BaseDialogFragment currentFragment = presenter.getCurrentFragment();
        // The page gets the first chance; a null page or a false result falls back to popping the
        // back stack or finishing.
        if (currentFragment == null || !currentFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 有输入法弹出时，平移窗口内容
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_main);

        // 系统版本 >= 5.0 ，设置沉浸式菜单栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // LAYOUT_FULLSCREEN draws content behind the now transparent status bar, so the
            // container gets top padding equal to the bar's height.
            Window window = getWindow();
            // Translucent status bar
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);

            // 调整内容区域
            Resources res = getResources();
            int state_bar_height = 0;
            // Reads the system's own status bar height; a missing id or zero size falls back to
            // 20dp converted to pixels.
            int resId = res.getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                // 根据资源ID获取响应的尺寸值
                state_bar_height = res.getDimensionPixelSize(resId);
            }
            if (state_bar_height <= 0) {
                state_bar_height = DimenUtils.dpToPx(this,20);
            }
            FrameLayout layout = findViewById(R.id.fragment_content);
            layout.setPadding(0, state_bar_height, 0, 0);
        }

        // 初始化广播接收器
        // Registered with LocalBroadcastManager, so only this app's own broadcasts reach it.
        noticeReceiver = new InstallNoticeReceiver();
        IntentFilter filter = new IntentFilter();
        // Only this action reaches the receiver, and onReceive checks it again.
        filter.addAction("show_install_notice_dialog");
        LocalBroadcastManager.getInstance(this).registerReceiver(noticeReceiver, filter);

        presenter = new FragmentNavigator(this, this);
        presenter.view = this;

        // 获取FragmentManager，初始化到MainFragment
        // A recreated activity keeps the pages the system restored instead of adding a second home page.
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            MainFragment homeFragment = new MainFragment();
            homeFragment.host = this;
            // This page is added directly rather than through the navigator, so its host is set by
            // hand here.
            fragmentManager.beginTransaction().add(R.id.fragment_content, homeFragment).commit();
        }

        // 初始化安装通知dialog
        noticeDialog = new VirusDeleteDialog(this);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Pages the system restores get the host that FragmentNavigator hands new pages.
        if (fragment instanceof BaseDialogFragment) {
            ((BaseDialogFragment) fragment).host = this;
        }
    }

    // 广播接收器，接收来自Service的广播，以弹出安装通知
    public class InstallNoticeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null action is ignored instead of being compared.
            if (action == null) {
                return;
            }
            if (action.equals("show_install_notice_dialog")) {
                String appName = intent.getStringExtra("name");
                String virus = intent.getStringExtra("virus");
                String pkg = intent.getStringExtra("pkg");
                // Extras are bound as name, package, virus; a missing extra arrives as null.
                noticeDialog.bind(appName, pkg, virus);
                // A notice that arrives while the dialog is open rebinds it with the newer app
                // instead of opening a second dialog.
                if (!noticeDialog.dialog.isShowing()) {
                    noticeDialog.dialog.show();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(noticeReceiver);
        // Dismissing here keeps the dialog window from staying attached to a destroyed activity.
        if (noticeDialog != null && noticeDialog.dialog != null && noticeDialog.dialog.isShowing()) {
            noticeDialog.dialog.dismiss();
        }
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // The extra names the page to open; a missing or empty name leaves the current page in
            // place.
            String fragment = intent.getStringExtra("fragment");
            if (fragment == null || fragment.isEmpty()) {
                return;
            }

            // 如果打开了扫描界面，将其退出
            if (presenter.getCurrentFragment() instanceof ScanningFragment) {
                // Goes through onBackPressed, so the scanning page's own back handling runs before
                // the new page opens on top with a back stack entry.
                onBackPressed();
            }
            openPage(fragment, true);
        }
    }
}
