/*
 * Presenters attach and detach a view, and the view accepts a background state code.
 */
package com.cyroza.sec.base;

public interface Contract {
    interface Presenter<T extends ColorStateListener> {
        void attach(T view);
        void detach();
    }

    interface ColorStateListener {
        boolean setState(int state);
    }

}
