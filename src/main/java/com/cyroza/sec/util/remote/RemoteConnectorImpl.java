/*
 * Each call ends the call once, picking its path by the running API level. Before API 28 it
 * reaches platform-internal classes by reflection, so a missing class or method surfaces as one of
 * the declared checked exceptions.
 */
package com.cyroza.sec.util.remote;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.telecom.TelecomManager;

import com.cyroza.sec.App;

import java.lang.reflect.InvocationTargetException;

/**
 * Ends the ringing call: through TelecomManager from API 28, before that through the phone
 * service's ITelephony binder.
 */
public final class RemoteConnectorImpl implements RemoteConnector {

    @Override
    public void bindAndInvoke() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TelecomManager telecom = (TelecomManager) App.getAppContext().getSystemService(Context.TELECOM_SERVICE);
            telecom.endCall();
            return;
        }
        // getService is static, hence the null receiver, and it returns the raw telephony binder.
        IBinder binder = (IBinder) Class.forName("android.os.ServiceManager")
                .getMethod("getService", String.class).invoke(null, Context.TELEPHONY_SERVICE);
        // asInterface wraps that binder in a proxy, and endCall is then looked up on the proxy's
        // own class and invoked.
        Object telephony = Class.forName("com.android.internal.telephony.ITelephony$Stub")
                .getMethod("asInterface", IBinder.class).invoke(null, binder);
        telephony.getClass().getMethod("endCall").invoke(telephony);
    }
}
