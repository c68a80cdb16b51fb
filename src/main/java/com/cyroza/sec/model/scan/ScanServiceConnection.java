/*
 * Keeps one process-wide binding to the scan service and makes callers wait until it is connected.
 * init creates the instance, which starts and binds the service. init then waits on a private lock
 * until onServiceConnected stores the binder and notifies. getService returns that binder or
 * throws if it has not arrived. release unbinds, clears the instance and stops the service.
 */
package com.cyroza.sec.model.scan;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyroza.sec.model.service.AVLScanService;

public final class ScanServiceConnection implements ServiceConnection {
    private static ScanServiceConnection instance;
    private final Object lock;
    private boolean connected;
    private ScanControl service;

    private ScanServiceConnection(Context context) {
        this.lock = new Object();
        // Because the service is started before it is bound, it stays running after unbinding,
        // which is why release also calls stopService.
        Intent intent = new Intent(context, AVLScanService.class);
        context.startService(intent);
        context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    public synchronized static ScanControl getService() {
        // Also throws while the instance exists but its binder has not yet arrived.
        if (instance == null || instance.service == null) {
            throw new RuntimeException("please call init");
        }
        return instance.service;
    }

    // Starts and binds the scan service, then blocks until it is connected.
    public static void init(Context context) {
        synchronized (ScanServiceConnection.class) {
            if (instance == null) {
                instance = new ScanServiceConnection(context.getApplicationContext());
            }
        }
        // Checking connected under the lock means a connection that lands before the wait is not
        // missed. Android delivers the connect callback on the main thread, so this wait can only
        // end when init runs on another thread.
        synchronized (instance.lock) {
            if (!instance.connected) {
                try {
                    // On interruption init returns unconnected, and getService may then throw.
                    instance.lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public synchronized static void release(Context context) {
        context = context.getApplicationContext();
        if (instance != null) {
            context.unbindService(instance);
            instance = null;
        }
        Intent intent = new Intent(context, AVLScanService.class);
        context.stopService(intent);
    }

    @Override
    public final void onBindingDied(ComponentName name) {
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must implement ScanControl, or this cast throws ClassCastException.
        this.service = (ScanControl) service;
        synchronized (lock) {
            connected = true;
            lock.notifyAll();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
