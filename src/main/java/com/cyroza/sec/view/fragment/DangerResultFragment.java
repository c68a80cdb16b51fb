/*
 * Shows scan results as an MVP view: AppListPresenter loads the items and reports back through
 * showCount and showItems, which update the header counts, background state and list adapter. Row
 * child clicks are mapped back to presenter indices before removeItem, and deletion is confirmed
 * through a dialog built once and reused. A receiver registered in initViews reloads the items
 * whenever the install-or-remove broadcast arrives; onDestroyView unregisters it and closes the
 * presenter.
 */
package com.cyroza.sec.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.antiy.avlsec.R;
import com.cyroza.sec.base.BaseDialogFragment;
import com.cyroza.sec.presenter.AppListPresenter;
import com.cyroza.sec.contract.ScanContract;
import com.cyroza.sec.view.adapter.ScanResultAdapter;
import com.cyroza.sec.view.widget.ScanResultHeadView;
import com.cyroza.sec.view.widget.dialog.CustomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class DangerResultFragment extends BaseDialogFragment<ScanContract.ScanPresenter> implements ScanContract.ScanView {
    @BindView(R.id.progress_layout)
    FrameLayout mProgress;
    @BindView(R.id.scan_result_layout)
    ScanResultHeadView mResultHeadView;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    private ScanResultAdapter scanResultAdapter;
    private CustomDialog confirmDialog;
    private BroadcastReceiver installReceiver;


    @Override
    public final boolean showBackButton() {
        return false;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_danger_result;
    }

    @Override
    public final void initViews() {
        presenter.loadItems();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(manager);
        scanResultAdapter = new ScanResultAdapter(getContext());
        scanResultAdapter.setOnItemChildClickListener(this::onItemChildClick);
        mRvList.setAdapter(scanResultAdapter);
        installReceiver = new DangerResultReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.antiy.avl.APP_INSTALL_REMOVE");
        // Registered on the context and paired with the unregister in onDestroyView.
        getContext().registerReceiver(installReceiver, filter);
    }

    @Override
    public final void createPresenter() {
        presenter = new AppListPresenter(this);
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        closePresenter();
        goBack();
    }

    @Override
    public final void showCount(int virusNumber, int riskNumber) {
        //判断是不是不安全状态
        if (!applyBackground(virusNumber > 0 || riskNumber > 0 ? 2 : 1)) {
            loadState();
        }
        mResultHeadView.virusNumberView.setText(String.valueOf(virusNumber));
        mResultHeadView.warningNumberView.setText(String.valueOf(riskNumber));
    }

    @Override
    public final void showItems(List<MultiItemEntity> items) {
        // Reloaded rows come collapsed, so no row position is shifted by an expansion.
        scanResultAdapter.expandedPosition = -1;
        scanResultAdapter.setNewData(items);
    }

    @Override
    public final void showDeleteConfirm() {
        // The dialog is built on first use and reshown afterwards.
        if (confirmDialog == null) {
            confirmDialog = new CustomDialog.CustomDialogBuilder(getContext())
                    .useDefaultLayout()
                    .setText(R.id.dialog_title, getResources().getString(R.string.delete))
                    .setLayoutContainer(R.layout.dialog_confirm_delete)
                    .setText(R.id.button_yes, getResources().getString(R.string.ok))
                    .setClickListener(R.id.button_yes, this::onDialogYesClicked)
                    .setText(R.id.button_no, getResources().getString(R.string.cancel))
                    .setClickListener(R.id.button_no, this::onDialogNoClicked)
                    .show();
        } else {
            confirmDialog.show();
        }
    }

    private void onDialogNoClicked(View view) {
        confirmDialog.dismiss();
    }

    private void onDialogYesClicked(View view) {
        // The presenter deletes whatever it holds as selected; this fragment passes no list of its
        // own.
        presenter.deleteSelectedFile();
        confirmDialog.dismiss();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        //展开位置前 position + 1
        int index = scanResultAdapter.expandedPosition;
        if (index >= 0 && position > index) {
            position--;
        }

        presenter.removeItem(position);
    }

    private void closePresenter() {
        presenter.close();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expansion is reset so the shift in onItemChildClick cannot use a stale position, then
        // the request code goes to the presenter.
        scanResultAdapter.expandedPosition = -1;
        presenter.onRequestResult(requestCode);
    }

    @Override
    public void onDestroyView() {
        // The receiver is unregistered first, so a broadcast can no longer reload through the
        // presenter that is closed next.
        if (installReceiver != null) {
            getContext().unregisterReceiver(installReceiver);
        }
        // The presenter is closed before the base class tears the view down.
        closePresenter();
        super.onDestroyView();
    }
}
