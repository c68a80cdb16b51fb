package com.cyroza.sec.model.task;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class Tasks {

    // Runs the work on a background scheduler and delivers the results on the main thread.
    public static SubscriberAdapter subscribe(Observable observable,
                                              SubscriberAdapter subscriber) {
        // The value returned by subscribeWith is cast back to SubscriberAdapter; any other type fails here
        // with ClassCastException.
        return (SubscriberAdapter) observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);
    }
}
