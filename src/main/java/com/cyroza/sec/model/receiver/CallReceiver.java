/*
 * Handles phone state broadcasts while blocking is enabled and both permissions are granted. It
 * checks whether the ringing number is in the block list and, if so, asks RemoteManager's
 * connector to act. The list is loaded asynchronously through BlockingNumberTasks, so the match
 * happens in the subscriber callback rather than inside onReceive.
 */
package com.cyroza.sec.model.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cyroza.sec.model.blocking.BlockingNumberTasks;
import com.cyroza.sec.model.db.BlockingNumber;
import com.cyroza.sec.model.prefs.SettingPreferences;
import com.cyroza.sec.model.task.SubscriberAdapter;
import com.cyroza.sec.util.AppInfoUtils;
import com.cyroza.sec.util.remote.RemoteManager;

import java.util.List;

/**
 * 拨/接电话广播
 */
public class CallReceiver extends BroadcastReceiver {

	public CallReceiver() {
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (SettingPreferences.getInstance().getBoolean("blocking_numbers", false) &&
		    AppInfoUtils.hasPermission(Manifest.permission.READ_PHONE_STATE) &&
		    AppInfoUtils.hasPermission(Manifest.permission.CALL_PHONE)) {
			final String action = intent.getAction();
			// Outgoing call broadcasts are skipped.
			if (action == null || action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) return;
			final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null) return;
			// Only the ringing state is handled; the idle and offhook states do nothing.
			if (tm.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
				final String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
				// Without an incoming number there is nothing to match.
				if (TextUtils.isEmpty(number)) return;
				BlockingNumberTasks.loadNumbers(new SubscriberAdapter<List<BlockingNumber>>() {
					@Override
					public final void onNext(final List<BlockingNumber> entries) {
						for (BlockingNumber entry : entries) {
							// The loop does not stop at a match, so every equal entry triggers its
							// own invocation.
							if (number.equals(entry.phone)) {
								try {
									// 结束通话
									RemoteManager.getInstance().connector.bindAndInvoke();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
			}
		}
	}
}
