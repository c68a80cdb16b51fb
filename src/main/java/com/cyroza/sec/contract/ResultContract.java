package com.cyroza.sec.contract;

import com.cyroza.sec.base.BaseDialogFragment;
import com.cyroza.sec.base.Contract;

public interface ResultContract {

    interface ResultView extends Contract.ColorStateListener {

        void onItemChecked(BaseDialogFragment fragment, boolean selectAll);

    }

    /**
     * Takes Contract.Presenter with no type argument, so no view type is bound here.
     */
    interface ResultPresenter extends Contract.Presenter {

    }

}
