/*
 * Shows the stored scan logs in a vertical list on a dialog page and lets the user clear them from
 * a title-bar button. The adapter is created first and filled when the log query delivers its
 * result. Clearing starts a background task and empties the list at once.
 */
package com.cyroza.sec.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.antiy.avlsec.R;
import com.cyroza.sec.base.BaseDialogFragment;
import com.cyroza.sec.util.Throttle;
import com.cyroza.sec.model.scanlog.InitTask;
import com.cyroza.sec.model.scanlog.ScanLogQueries;
import com.cyroza.sec.model.task.SubscriberAdapter;
import com.cyroza.sec.view.adapter.ScanLogAdapter;

import java.util.List;

public class ScanLogFragment extends BaseDialogFragment {

    @BindView(R.id.scan_log_recyclerView)
    RecyclerView mRvList;

    private ScanLogAdapter mAdapter;

    private final Throttle mClickGuard = new Throttle((byte) 0);

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_scan_log;
    }

    @Override
    public final void initViews() {
        // Created before the query starts, so an onNext arriving at any time finds the adapter
        // ready.
        mAdapter = new ScanLogAdapter(getContext());

        ScanLogQueries.queryScanLogs(new SubscriberAdapter() {
            @Override
            public final void onNext(Object scanLogs) {
                mAdapter.setNewData((List) scanLogs);
            }
        });

        mRvList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvList.setAdapter(mAdapter);
    }

    @Override
    public final void createPresenter() {
    }

    @Override
    public final boolean showBackButton() {
        backButton.setVisibility(View.VISIBLE);
        setCenterTitle(R.string.scan_log);
        setLeftButton(R.mipmap.bt_clean, view -> onClearClick(view));
        return true;
    }

    private void onClearClick(View view) {
        // Taps the throttle rejects return here, so only passed taps start a task.
        if (!mClickGuard.tryPass()) {
            return;
        }

        // The task runs on its own thread and is not awaited; the list is emptied immediately
        // whatever the task's outcome.
        new Thread(new InitTask()).start();
        mAdapter.setNewData(null);
    }
}
