package com.cyroza.sec.base;

/**
 * Holds the attached view and a disposable container created on first use.
 */
public class BasePresenter<T extends Contract.ColorStateListener> implements Contract.Presenter<T> {

    public  T view;

    private a.a.b.a_2 disposables;



    @Override
    public final void attach(T view) {
        this.view = view;
    }

    public final a.a.b.a_2 getDisposables() {
        if (disposables == null) {
            disposables = new a.a.b.a_2();
        }
        return disposables;
    }

    @Override
    public final void detach() {
        // Callbacks can arrive after detach, so subclasses null-check view before using it.
        if (view != null) {
            view = null;
        }
        if (disposables != null) {
            disposables.b();
        }
    }
}
