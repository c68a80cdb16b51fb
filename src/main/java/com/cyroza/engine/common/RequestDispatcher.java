package com.cyroza.engine.common;

import com.cyroza.engine.core.EngineConfig;
import com.cyroza.engine.transfer.ProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs the engine's requests to the update server, whose address is the "update_url" setting.
 * After shutdown its requests fail until renew hands out a new dispatcher for the next check or
 * update, so a stop that comes before the update's first request still stops it. Until then renew
 * keeps the running one, so a check made during an update leaves the update stoppable.
 */
public final class RequestDispatcher {

    public static final String KEY_UPDATE_URL = "update_url";
    public static final String KEY_LANGUAGE = "language";
    private static RequestDispatcher instance;

    private final EngineConfig config;
    private volatile boolean stopped;
    private volatile HttpURLConnection connection;

    private RequestDispatcher(EngineConfig config) {
        this.config = config;
    }

    public static synchronized RequestDispatcher getInstance(EngineConfig config) {
        if (instance == null || instance.config != config) {
            instance = new RequestDispatcher(config);
        }
        return instance;
    }

    public static synchronized void renew(EngineConfig config) {
        if (getInstance(config).stopped) {
            instance = new RequestDispatcher(config);
        }
    }

    /**
     * Fetches the named file from the update server, reporting the share received.
     */
    public final byte[] get(String name, ProgressListener listener) throws IOException {
        if (stopped) {
            throw new IOException("stopped");
        }
        String base = (String) config.getParams().get(KEY_UPDATE_URL);
        HttpURLConnection conn = (HttpURLConnection) new URL(base.endsWith("/") ? base + name : base + "/" + name).openConnection();
        conn.setRequestProperty("Accept-Language", (String) config.getParams().get(KEY_LANGUAGE));
        connection = conn;
        try (InputStream in = conn.getInputStream()) {
            long size = conn.getContentLength();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while (!stopped && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                if (size > 0) {
                    listener.onProgress((float) out.size() / size);
                }
            }
            if (stopped) {
                throw new IOException("stopped");
            }
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    public final void shutdown() {
        stopped = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

}
