package com.cyroza.sec.model.task;

import a.a.c_2;

public final class Tasks {

    // Runs the work on a background scheduler and delivers the results on the main thread.
    public static SubscriberAdapter subscribe(c_2 observable,
                                              SubscriberAdapter subscriber) {
        // The value returned by c is cast back to SubscriberAdapter; any other type fails here
        // with ClassCastException.
        return (SubscriberAdapter) observable.b(a.a.h.a_2.b())
                .a(a.a.a.b.a_2.a())
                .c(subscriber);
    }
}
