package com.cyroza.sec.contract;

import com.cyroza.sec.base.Contract;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Contract for the scan screen: the view shows counts and items, and the presenter gets progress,
 * status and lifecycle calls.
 */
public interface ScanContract {

    interface ScanView extends Contract.ColorStateListener {

        /**
         * Gray and red results are counted separately; showEmpty is used when there is nothing to
         * list.
         */
        void showCount(int grayCount, int redCount);

        void showItems(List<MultiItemEntity> items);

        void showEmpty();

    }

    interface ScanPresenter extends Contract.Presenter<ScanView> {

        void setProgress(int progress);

        void setStatus(int status);

        void onStart();

        void onStop();

        void onFinish();

    }

}
