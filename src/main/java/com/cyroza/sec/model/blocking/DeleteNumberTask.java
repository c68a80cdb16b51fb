/*
 * A Runnable that, when run, passes its public entry to BlockingNumberStore.addNumber; a null
 * entry does nothing.
 */
package com.cyroza.sec.model.blocking;

import com.cyroza.sec.model.db.BlockingNumber;

public final class DeleteNumberTask implements Runnable {
	public BlockingNumber entry;

	@Override
	public final void run() {
		BlockingNumberStore.addNumber(entry);
	}
}
