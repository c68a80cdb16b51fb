/*
 * No-op observer: subclasses override only the callbacks they need, and errors are ignored unless
 * onError is overridden.
 */
package com.cyroza.sec.model.task;

import io.reactivex.observers.DisposableObserver;

public class SubscriberAdapter<T> extends DisposableObserver<T> {
    @Override public void onError(Throwable t) {}
    @Override public void onNext(T t) {}
    @Override public void onComplete() {}
}
