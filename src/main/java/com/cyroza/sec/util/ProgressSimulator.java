/*
 * Moves a displayed progress value toward a real progress value that is updated separately, with
 * each tick posted to the main thread. The caller sets inputProgress and lastUpdateTime and starts
 * the ticks with scheduleTick. Each tick advances outputProgress by at least 2, reports it to the
 * listener and reschedules itself until outputProgress reaches 1000 or stop removes the pending
 * ticks.
 */
package com.cyroza.sec.util;

import android.os.Handler;
import android.os.Looper;

public final class ProgressSimulator {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ProgressListener listener;
    public volatile long inputProgress;
    public long outputProgress;
    public long lastUpdateTime;

    public ProgressSimulator(ProgressListener listener) {
        this.listener = listener;
    }

    public final void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    public final void notifyProgress(long progress) {
        listener.onDisplayProgress((int) progress);
    }

    public final void scheduleTick(long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long time;

                outputProgress += 2;

                // speed is input units per millisecond since lastUpdateTime, inverted below into
                // milliseconds per unit; with no input yet it becomes 10.
                double speed = inputProgress / ((double) (System.currentTimeMillis() - lastUpdateTime));
                if (speed <= 0) {
                    speed = 10;
                } else {
                    speed = 1.0 / speed;
                }

                double diffIO = Math.abs(outputProgress - inputProgress);

                // While the output is behind, a larger gap means a shorter delay: input 300 and
                // output 250 give 100 - 50 = 50 ms, and a gap of 90 or more hits the 10 ms floor.
                if (outputProgress <= inputProgress) {
                    if (inputProgress > 0) {
                        time = (long) (100 - diffIO);
                        time = time < 10 ? 10 : time;
                    } else {
                        time = (long) speed;
                    }
                } else {
                    // While the output is ahead, ticks slow to at least 1000 ms plus 10 ms per
                    // unit of lead, so output 310 over input 300 waits 1100 ms.
                    if (inputProgress > 0 || outputProgress > 100) {
                        time = (long) (speed < 1000 ? 1000 : speed);
                        time += diffIO * 10;
                    } else {
                        time = (long) speed;
                    }

                    // Past output 500, a lead over 100 adds the lead term a second time.
                    if (outputProgress >= 500 && diffIO > 100) {
                        time += diffIO * 10;
                    }

                }

                // A delay of exactly 10 ms adds a further 10, which makes the step 12 on this
                // tick.
                if (time == 10) {
                    outputProgress += 10;
                }

                if (outputProgress < 1000) {
                    notifyProgress(outputProgress);
                    scheduleTick(time);
                }
            }
        }, delay);
    }

    public interface ProgressListener {
        void onDisplayProgress(int progress);
    }
}
