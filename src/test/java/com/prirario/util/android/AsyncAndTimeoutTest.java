/*
 * Runs two Robolectric tests with the app's App class. The first checks that GenericAsyncTask
 * hands an exception thrown by its worker to its callback as a failed AsyncTaskResult, on the main
 * looper. The second checks that the dealer timer setting survives PreferenceHelper and that
 * TimeoutUtil's timer calls back once after the stored time, and not while it is inactive. Both
 * move the main looper forward through its Robolectric shadow, so callbacks posted there run as
 * the test idles it.
 */
package com.prirario.util.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prirario.accessories.App;
import com.prirario.accessories.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** The background task and the inactivity timer the screens rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AsyncAndTimeoutTest {

    @Test
    public void workerThatThrowsReachesTheCallbackAsAFailedResult() throws Exception {
        IllegalStateException thrown = new IllegalStateException("server down");
        AtomicReference<AsyncTaskResult<String>> received = new AtomicReference<>();
        AtomicReference<Looper> callbackLooper = new AtomicReference<>();
        GenericAsyncTask<String> task = new GenericAsyncTask<>();
        task.setWorker(() -> {
            throw thrown;
        });
        task.setCallback(result -> {
            callbackLooper.set(Looper.myLooper());
            received.set(result);
        });
        task.execute();

        // The loop sleeps so the worker thread can finish, and idles the main looper so that a
        // result posted there is delivered. After 10 seconds it gives up, leaving received.get()
        // null, which fails the next line.
        long deadline = System.currentTimeMillis() + 10000;
        while (received.get() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(received.get().isSuccess());
        assertSame(thrown, received.get().getThrowable());
        // The callback must run on the main looper, not on the worker thread that threw.
        assertSame(Looper.getMainLooper(), callbackLooper.get());
    }

    @Test
    public void timerCallsBackAfterTheStoredTimeOnlyWhileActive() {
        PreferenceHelper preferences = new PreferenceHelper(RuntimeEnvironment.getApplication());
        // With nothing stored, the dealer timer reads as NO_TIME. Each value must then come back
        // unchanged after it is stored and read.
        assertEquals(TimeoutUtil.Timer.NO_TIME, TimeoutUtil.Timer.get(preferences.getDealerTimer()));
        for (TimeoutUtil.Timer timer : TimeoutUtil.Timer.values()) {
            preferences.setDealerTimer(timer);
            assertEquals(timer, TimeoutUtil.Timer.get(preferences.getDealerTimer()));
        }

        int[] calls = {0};
        TimeoutUtil timeout = TimeoutUtil.getInstance();
        timeout.setCallback(() -> calls[0]++);
        timeout.setTimerActive(true);
        timeout.createTimer();
        timeout.setTimeout(TimeoutUtil.Timer.THREE_MINUTES);
        timeout.startTimer();
        // The timer must fire between 179 and 181 seconds after it starts, matching THREE_MINUTES:
        // there is no call at 179 s and exactly one by 181 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(179));
        assertEquals(0, calls[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, calls[0]);

        timeout.startTimer();
        // Once the timer is inactive, neither a timer already running nor one started later may
        // call back, even after 4 minutes each, so the count stays at 1.
        timeout.setTimerActive(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        timeout.startTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals(1, calls[0]);
    }
}
