package com.cyroza.sec.contract;

import com.cyroza.sec.base.Contract;
import com.cyroza.sec.model.blocking.SettingItem;

import java.util.List;

/**
 * Contract for the settings list; the presenter holds the items and the call blocking, auto
 * update, real-time protection and notification icon settings.
 */
public interface ListContract {

    interface ListView extends Contract.ColorStateListener {

        void showUpdateAvailable(boolean available);

        void showDetail(String appVersion, String engineVersion, String sigLibVersion);

    }

    interface ListPresenter extends Contract.Presenter<ListView> {

        void checkForUpdate();

        void refresh();

        void setCallBlocking(boolean enabled);

        void setAutoUpdate(boolean enabled);

        void setRealTimeProtection(boolean enabled);

        void setNotificationIcon(boolean enabled);

        boolean isCallBlocking();

        /**
         * Items are SettingItem entries from the blocking model.
         */
        List<SettingItem> getItems();

    }

}
