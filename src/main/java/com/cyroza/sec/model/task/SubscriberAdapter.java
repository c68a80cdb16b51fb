package com.cyroza.sec.model.task;

/**
 * Every callback is a no-op, so subclasses override only the ones they need.
 */
public class SubscriberAdapter<T> extends a.a.f.a_2<T> {
    @Override public void a(Throwable t) {}
    @Override public void a_(T t) {}
    @Override public void a_() {}
}
