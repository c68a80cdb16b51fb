package com.cyroza.sec.contract;

import com.cyroza.sec.base.Contract;

/**
 * Contract for the scanning screen; the scan's end reaches the view as a numeric code, not text.
 */
public interface SettingsContract {

    interface SettingsView extends Contract.ColorStateListener {

        void showMessage(String message);

        void showCounts(int malware, int riskware);

        void showProgress(int progress);

        void showScanEnd(int resultCode);


    }

    interface SettingsPresenter extends Contract.Presenter<SettingsView> {

        void stopScan(boolean leaving);

    }

}
