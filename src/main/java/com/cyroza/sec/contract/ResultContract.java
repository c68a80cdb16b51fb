package com.cyroza.sec.contract;

import com.cyroza.sec.base.BaseDialogFragment;
import com.cyroza.sec.base.Contract;

public interface ResultContract {

    interface ResultView extends Contract.ColorStateListener {

        void onItemChecked(BaseDialogFragment fragment, boolean selectAll);

    }

    interface ResultPresenter extends Contract.Presenter<ResultView> {

    }

}
