package com.cyroza.sec.contract;

import com.cyroza.sec.base.Contract;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Contract for the scan result screen: the view shows counts and items, and the presenter loads,
 * removes and deletes the listed items.
 */
public interface ScanContract {

    interface ScanView extends Contract.ColorStateListener {

        /**
         * Virus and risk results are counted separately; showDeleteConfirm asks before a file is
         * deleted.
         */
        void showCount(int virusCount, int riskCount);

        void showItems(List<MultiItemEntity> items);

        void showDeleteConfirm();

    }

    interface ScanPresenter extends Contract.Presenter<ScanView> {

        void removeItem(int position);

        void onRequestResult(int requestCode);

        void loadItems();

        void deleteSelectedFile();

        void close();

    }

}
