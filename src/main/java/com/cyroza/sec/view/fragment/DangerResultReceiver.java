/*
 * Reloads the danger result list when the install-or-remove broadcast arrives.
 */
package com.cyroza.sec.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


final class DangerResultReceiver extends BroadcastReceiver {

    final DangerResultFragment fragment;

    DangerResultReceiver(DangerResultFragment dangerResultFragment) {
        fragment = dangerResultFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Other actions are ignored; the reload goes straight to the fragment's presenter field.
        if ("com.antiy.avl.APP_INSTALL_REMOVE".equals(intent.getAction())) {
            fragment.presenter.loadItems();
        }
    }
}
