package com.cyroza.sec.contract;

import com.cyroza.sec.base.Contract;
import com.cyroza.sec.model.blocking.SettingItem;

import java.util.List;

/**
 * Contract for the list screen; the presenter holds the items and the loading, checked, visible
 * and select-all flags.
 */
public interface ListContract {

    interface ListView extends Contract.ColorStateListener {

        void showLoading(boolean loading);

        void showDetail(String title, String packageName, String path);

    }

    interface ListPresenter extends Contract.Presenter<ListView> {

        void clearAll();

        void refresh();

        void setLoading(boolean loading);

        void setChecked(boolean checked);

        void setVisible(boolean visible);

        void setSelectAll(boolean selectAll);

        boolean isSelectAll();

        /**
         * Items are SettingItem entries from the blocking model.
         */
        List<SettingItem> getItems();

    }

}
