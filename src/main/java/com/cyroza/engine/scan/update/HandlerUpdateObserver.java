package com.cyroza.engine.scan.update;

/**
 * Posts each update event to an UpdateHandler.
 */
final class HandlerUpdateObserver implements UpdateObserver {

    private final UpdateHandler handler;

    HandlerUpdateObserver(UpdateHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onUpdateStart() {
        handler.post(handler::onUpdateStart);
    }

    @Override
    public final void onProgress(int progress) {
        handler.post(() -> handler.onProgress(progress));
    }

    @Override
    public final void onUpdateEnd(int result) {
        handler.post(() -> handler.onUpdateEnd(result));
    }

}
