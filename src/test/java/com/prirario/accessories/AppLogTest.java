/*
 * Robolectric tests that start App and search the text received by the server rule for log lines.
 * One test expects onCreate to send an "Application Started" info log. The other lets a thread die
 * with an uncaught exception, restarts App, and expects the saved crash to arrive as an error log
 * and the crashReport preference to be emptied afterwards. awaitLog accepts only lines stamped at
 * or after a given instant, so logs from earlier tests against the same server do not match.
 */
package com.prirario.accessories;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.prirario.stub.StubServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Instant;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The logs App sends to the stand-in server when it starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AppLogTest {

    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * Captures the ISO-8601 instant ending in Z that follows deviceLogTime=, a form Instant.parse
     * accepts.
     */
    private static final Pattern LOG_TIME = Pattern.compile("deviceLogTime=([0-9T:.\\-]+Z)");

    @Test
    public void startLogArrives() throws Exception {
        // Taken before onCreate, so the app's log times fall at or after it.
        Instant started = Instant.ofEpochMilli(System.currentTimeMillis());
        ((App) RuntimeEnvironment.getApplication()).onCreate();

        awaitLog(started, "message=Application Started", "module=App", "nameTag=Info");
    }

    @Test
    public void caughtCrashIsSentOnTheNextStart() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // nanoTime makes the message unique to this run, so the check cannot match an older crash.
        String marker = "crash " + System.nanoTime();
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException(marker);
        });
        // join returns only after the thread's uncaught-exception handling has finished on that
        // thread, so the crash is recorded before the restart.
        crashing.start();
        crashing.join();

        Instant restarted = Instant.ofEpochMilli(System.currentTimeMillis());
        app.onCreate();

        assertTrue(awaitLog(restarted, "nameTag=Error", "action=Uncaught Exception").contains(marker));
        // The restart must still send its own start log next to the error log.
        awaitLog(restarted, "message=Application Started", "nameTag=Info"); // not the stored crash's text
        SharedPreferences crashReport = app.getSharedPreferences("crashReport", Context.MODE_PRIVATE);
        long deadline = System.currentTimeMillis() + 10000;
        // The preference may be cleared only after later work finishes, so the loop polls for up
        // to 10 s and idles the Robolectric main looper on each pass so that posted callbacks run.
        while (crashReport.getString("crashInfo", null) != null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(crashReport.getString("crashInfo", null));
    }

    /** The first log line holding all parts that the app made at or after since. */
    private static String awaitLog(Instant since, String... parts) throws InterruptedException {
        // Polls every 100 ms for up to 20 s, rereading everything the server has received so far.
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            for (String line : StubServerRule.received().split("\n")) {
                Matcher time = LOG_TIME.matcher(line);
                // A line counts only if it starts with "LOG ", carries a deviceLogTime that is not
                // before since, and contains every part.
                boolean all = line.startsWith("LOG ") && time.find() && !Instant.parse(time.group(1)).isBefore(since);
                for (String part : parts) {
                    all &= line.contains(part);
                }
                if (all) {
                    return line;
                }
            }
            Thread.sleep(100);
        }
        fail("No log with " + String.join(", ", parts) + " arrived");
        return null;
    }
}
