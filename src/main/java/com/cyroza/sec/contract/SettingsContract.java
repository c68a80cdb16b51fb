package com.cyroza.sec.contract;

import com.cyroza.sec.base.Contract;

/**
 * Contract for the settings screen; errors reach the view as numeric codes, not text.
 */
public interface SettingsContract {

    interface SettingsView extends Contract.ColorStateListener {

        void showMessage(String message);

        void showRange(int minValue, int maxValue);

        void showProgress(int progress);

        void showError(int errorCode);


    }

    interface SettingsPresenter extends Contract.Presenter<SettingsView> {

        void setEnabled(boolean enable);

    }

}
