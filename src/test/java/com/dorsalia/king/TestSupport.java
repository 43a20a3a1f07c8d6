/*
 * Shared by the Robolectric tests. launch goes through the launcher intent, so the manifest's
 * application and activity are used. waitFor alternates main-looper runs with short sleeps, so
 * that work from background threads such as AntiHttpMgr's can be posted and delivered. scriptCalls
 * and waitForScript read what the Cocos2d-x bridge logged under its tag.
 */
package com.dorsalia.king;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as Android does and waits for what other threads and the main looper deliver. */
public class TestSupport {
    /** AppActivity through the manifest's launcher intent, after GameApplication. */
    public static AppActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dorsalia.king");
        // setup() runs create, start and resume and makes the activity visible, so onCreate's SDK
        // setup is done when it returns.
        return (AppActivity) Robolectric.buildActivity(AppActivity.class, launcher).setup().get();
    }

    /** Runs the main looper, frames included, at least once and until the condition holds or five seconds pass. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        do {
            // Advances the main looper's clock by 20 ms, running posted messages and any delayed
            // ones that fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // The sleep lets background threads make progress in real time.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
        // Checked once more after the loop, so a timeout fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** What reached the script engine through the Cocos2d-x bridge, in order. */
    public static List<String> scriptCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            calls.add(item.msg);
        }
        return calls;
    }

    public static String waitForScript(String prefix) {
        waitFor(() -> scriptCalls().stream().anyMatch(call -> call.startsWith(prefix)));
        // Returns the last matching call, since reduce keeps the later of each pair; waitFor has
        // already shown one exists, so get cannot fail.
        return scriptCalls().stream().filter(call -> call.startsWith(prefix)).reduce((a, b) -> b).get();
    }
}
