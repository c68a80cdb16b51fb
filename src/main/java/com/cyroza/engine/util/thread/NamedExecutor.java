package com.cyroza.engine.util.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A fixed pool whose threads carry the given name.
 */
public final class NamedExecutor extends ThreadPoolExecutor {

    public NamedExecutor(int threads, String name) {
        super(threads, threads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), r -> new Thread(r, name));
    }

}
