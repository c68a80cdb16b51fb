/*
 * A bound service whose binder lets a client set a scan mode and callbacks, then either start a
 * ScanManager on a new thread or stop the engine scan. The calls depend on order: setMode and
 * scanWithCallbacks must both come before startScan. This is because the mode and callbacks are
 * copied into the ScanManager at the moment it is built.
 */
package com.cyroza.sec.model.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.cyroza.engine.AVLEngine;
import com.cyroza.sec.model.scan.ProgressCallback;
import com.cyroza.sec.model.scan.ResultCallback;
import com.cyroza.sec.model.scan.ScanControl;
import com.cyroza.sec.model.scan.ScanManager;

public class AVLScanService extends Service {
	private final Object lock = new Object();

	private final ScanBinder binder = new ScanBinder();

	final class ScanBinder extends Binder implements ScanControl {
		private ProgressCallback scanListener;
		private ResultCallback scanCallback;

		/**
		 * A value of -1 means no mode is set. In that state startScan does nothing, and
		 * getScanType reports -1 until a scan has started.
		 */
		private int scanType = -1;
		private ScanManager scanTask;

		@Override
		public void setMode(final int mode) {
			scanType = mode;
		}

		@Override
		public void scanWithCallbacks(final ProgressCallback progressListener, final ResultCallback resultCallback) {
			scanListener = progressListener;
			scanCallback = resultCallback;
		}

		@Override
		public void startScan() {
			if (scanType == -1) return;
			// The lock keeps getScanType from seeing a half-built scanTask.
			synchronized (lock) {
				scanTask = new ScanManager(AVLScanService.this, scanType);
				scanTask.callback = scanListener;
				scanTask.setResultCallback(scanCallback);
				new Thread(scanTask).start();
			}
		}

		@Override
		public void stopScan() {
			// Passing false leaves the foreground state but keeps any posted notification.
			stopForeground(false);
			AVLEngine.stopScan(AVLScanService.this);
		}

		@Override
		public int getScanType() {
			synchronized (lock) {
				if (scanTask != null)
					return scanTask.scanType;
				return -1;
			}
		}
	}

	public AVLScanService() {
	}

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
		stopForeground(true);
    }

    @Override
    public void onDestroy() {
	    // Stops a running engine scan as the service is destroyed.
	    binder.stopScan();
        super.onDestroy();
    }

	@Override
	public IBinder onBind(final Intent intent) {
		return binder;
	}
}
