/*
 * A lazily created singleton holds the callback, the active flag, the chosen Timer and one
 * main-thread Handler with its Runnable. startTimer does nothing until createTimer has set up the
 * handler. Each startTimer call cancels the pending run and schedules a new one, so calling it on
 * every user interaction restarts the countdown. The active flag is checked both when scheduling
 * and when the run fires.
 */
package com.prirario.util.android;

import android.os.Handler;
import android.os.Looper;

/**
 * One inactivity timer for the whole app. While the timer is active, startTimer() calls the
 * callback once the set timeout has passed, unless stopTimer() comes first.
 */
public class TimeoutUtil {

    private static TimeoutUtil instance;

    private TimeoutUtilCallback callback;
    private boolean timerActive;
    private Timer timeout = Timer.NO_TIME;
    private Handler handler;
    private Runnable timeoutRunnable;

    public interface TimeoutUtilCallback {
        void onActivateTimeout();
    }

    public enum Timer {
        NO_TIME(0),
        /**
         * Durations are in milliseconds: 3 * 60 * 1000 = 180000.
         */
        THREE_MINUTES(3 * 60 * 1000),
        FIVE_MINUTES(5 * 60 * 1000),
        TEN_MINUTES(10 * 60 * 1000),
        FIFTEEN_MINUTES(15 * 60 * 1000),
        THIRTY_MINUTES(30 * 60 * 1000);

        // milliseconds
        int time;

        Timer(int time) {
            this.time = time;
        }

        public int getTime() {
            return time;
        }

        /**
         * The timer of the given time, NO_TIME when none matches
         */
        public static Timer get(int time) {
            // Maps a stored millisecond value back to its constant; for example, 300000 gives
            // FIVE_MINUTES and 12345 gives NO_TIME.
            for (Timer timer : values()) {
                if (timer.time == time) {
                    return timer;
                }
            }
            return NO_TIME;
        }
    }

    private TimeoutUtil() {
    }

    public static synchronized TimeoutUtil getInstance() {
        if (instance == null) {
            instance = new TimeoutUtil();
        }
        return instance;
    }

    public void setCallback(TimeoutUtilCallback callback) {
        this.callback = callback;
    }

    public void setTimerActive(boolean timerActive) {
        this.timerActive = timerActive;
    }

    public void setTimeout(Timer timeout) {
        this.timeout = timeout;
    }

    public void createTimer() {
        // Cancels a run posted through the old handler before replacing it; otherwise that run
        // could no longer be removed and would still fire.
        stopTimer();
        handler = new Handler(Looper.getMainLooper());
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Checked again here because setTimerActive(false) does not remove a run that is
                // already posted.
                if (timerActive && callback != null) {
                    callback.onActivateTimeout();
                }
            }
        };
    }

    public void startTimer() {
        stopTimer();
        // A null timeout or NO_TIME (0 ms) leaves the timer stopped.
        if (!timerActive || handler == null || timeout == null || timeout.getTime() <= 0) {
            return;
        }
        handler.postDelayed(timeoutRunnable, timeout.getTime());
    }

    public void stopTimer() {
        if (handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }
}
