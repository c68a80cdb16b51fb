/*
 * Holds the attached view and a lazily created CompositeDisposable. detach drops the view and
 * clears the disposables, which disposes them but keeps the container usable for later additions.
 */
package com.cyroza.sec.base;

import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter<T extends Contract.ColorStateListener> implements Contract.Presenter<T> {

    public  T view;

    private CompositeDisposable disposables;



    @Override
    public final void attach(T view) {
        this.view = view;
    }

    public final CompositeDisposable getDisposables() {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        return disposables;
    }

    @Override
    public final void detach() {
        if (view != null) {
            view = null;
        }
        if (disposables != null) {
            disposables.clear();
        }
    }
}
