/*
 * Declares the result screen contract, where the view shows a dialog fragment page and may add it
 * to the back stack.
 */
package com.cyroza.sec.contract;

import com.cyroza.sec.base.BaseDialogFragment;
import com.cyroza.sec.base.Contract;

public interface ResultContract {

    interface ResultView extends Contract.ColorStateListener {

        void showPage(BaseDialogFragment fragment, boolean addToBackStack);

    }

    interface ResultPresenter extends Contract.Presenter<ResultView> {

    }

}
