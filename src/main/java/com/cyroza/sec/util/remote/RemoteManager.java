/*
 * Lazily created singleton that exposes one RemoteConnectorImpl through a public final field, so
 * every caller shares the same connector.
 */
package com.cyroza.sec.util.remote;

public final class RemoteManager {

    private static RemoteManager instance;

    public final RemoteConnector connector = new RemoteConnectorImpl();

    private RemoteManager() {

    }

    public static synchronized RemoteManager getInstance() {
        if (instance == null) {
            instance = new RemoteManager();
        }
        return instance;
    }


}
