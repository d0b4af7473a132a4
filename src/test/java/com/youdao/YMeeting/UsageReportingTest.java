/*
 * Checks MyApplication's usage reporting through the events YDLogTracker records: Open_App when
 * the app comes to the front after more than 30 s away, and a chain of Active_user reports that
 * starts 10 s after coming to the front and repeats every 20 minutes. Time moves only by idling
 * the main looper's clock. Going to the back stores the exit date in the "report" preferences and
 * cancels the chain 25 s later, or at once when no report has been sent yet.
 */
package com.youdao.YMeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.youdao.YMeeting.reporter.ReportHelper;
import com.youdao.YMeeting.view.MainActivity;
import com.youdao.logstats.manager.YDLogTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** MyApplication's usage reports as activities come to the front and go to the back. */
@RunWith(RobolectricTestRunner.class)
public class UsageReportingTest {
    private static final long MINUTES_20 = 20 * 60 * 1000L;

    @Test
    public void appReportsOpenAndActiveUseKeepsTheExitDateAndHearsHomeKeyAndCrashes() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Starting the first activity counts as an open.
        assertEquals(1, count("Open_App"));
        pass(10_000);
        assertEquals(1, count("Active_user"));
        main.pause().stop();
        // Stopping the last activity stores the current time as the exit date, checked to within 5
        // s.
        assertTrue(System.currentTimeMillis() - ReportHelper.getExitDate() < 5_000);

        // The broadcast's reason "homekey" makes the receiver log "home key" under its tag.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("home key", ShadowLog.getLogsForTag("HomeWatcherReceiver").get(0).msg);
        // Calls the installed default handler directly; its log line ends with the exception's
        // class and message.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(ShadowLog.getLogsForTag("MyCrashHandler").get(0).msg.endsWith("IllegalStateException: boom"));
    }

    @Test
    public void openAppOnlyAfterMoreThan30SecondsAway() {
        // An exit 31 s ago lies outside the 30 s window, so this start counts as an open.
        exitedAgo(31_000);
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, count("Open_App"));
        activity.pause().stop();
        // 29 s is inside the window, so coming back adds no open and the count stays 1.
        exitedAgo(29_000);
        activity.restart().resume();
        assertEquals(1, count("Open_App"));
    }

    @Test
    public void reportChainRunsEvery20MinutesInFrontAndStops25SecondsAfterGoingBack() {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        pass(9_900);
        assertEquals(0, count("Active_user"));
        // 9 900 + 100 = 10 000 ms, when the first report is due; the next MINUTES_20 brings the
        // second.
        pass(100);
        pass(MINUTES_20);
        assertEquals(2, count("Active_user"));

        activity.pause().stop();
        pass(24_000);
        activity.restart().resume(); // back within 25 s: the chain goes on, no new first report
        // Only 24 000 + 10 000 = 34 000 ms have passed since the second report, so the count is
        // still 2.
        pass(10_000);
        assertEquals(2, count("Active_user"));
        // 34 000 + (MINUTES_20 − 34 000) = MINUTES_20 since the second report, so the third is due
        // now.
        pass(MINUTES_20 - 34_000);
        assertEquals(3, count("Active_user"));

        activity.pause().stop();
        pass(MINUTES_20 * 2); // cancelled 25 s after going back
        assertEquals(3, count("Active_user"));
        // After the cancel, coming back starts a fresh chain whose first report again comes 10 s
        // in.
        activity.restart().resume();
        pass(10_000);
        assertEquals(4, count("Active_user"));
    }

    @Test
    public void goingBackBeforeTheFirstReportCancelsItAtOnce() {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        pass(5_000);
        activity.pause().stop();
        // Even 20 minutes later nothing is reported.
        pass(MINUTES_20);
        assertEquals(0, count("Active_user"));
    }

    private static void exitedAgo(long ms) {
        // commit writes synchronously, so the date is in place before the next activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("report", Context.MODE_PRIVATE).edit()
                .putLong("exit_date", System.currentTimeMillis() - ms).commit();
    }

    private static void pass(long ms) {
        // Runs every main-looper task due within ms, moving the looper's clock forward by that
        // much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static long count(String key) {
        // Counts recorded events with that key over the whole test.
        return YDLogTracker.getInstance().getEvents().stream().filter(e -> e.key.equals(key)).count();
    }
}
