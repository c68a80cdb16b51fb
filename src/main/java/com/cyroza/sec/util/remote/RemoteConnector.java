/*
 * Declares a single operation whose callers must handle the remote and reflection failures named
 * in its checked exceptions.
 */
package com.cyroza.sec.util.remote;

import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;

public interface RemoteConnector {

    void bindAndInvoke() throws RemoteException, ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;

}
