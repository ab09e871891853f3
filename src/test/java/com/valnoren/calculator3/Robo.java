package com.valnoren.calculator3;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.valnoren.calculator3.ui.StartActivity;

import org.robolectric.Robolectric;

import server.ReplacementServer;

/** Helpers the tests share: waiting on the main looper, and the replacement servers behind the proxy. */
public class Robo {
    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Launches the app as the launcher does and returns the intent StartActivity hands on when it finishes. */
    public static Intent launch() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitUntil(start::isFinishing);
        return shadowOf(start).getNextStartedActivity();
    }

    /** Touches each view as a finger does: ACTION_DOWN, then ACTION_UP. */
    public static void press(Activity activity, int... ids) {
        for (int id : ids) {
            View v = activity.findViewById(id);
            long t = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static Path versions, reports;

    /** Starts the replacement on a free port, with calculator_3 at the given version, and points the JVM's proxy at it. */
    public static ReplacementServer startServer(int version) throws Exception {
        versions = Files.createTempFile("versions", ".txt");
        Files.writeString(versions, "calculator_3 " + version + "\n");
        reports = Files.createTempFile("reports", ".log");
        ReplacementServer server = new ReplacementServer(0, versions, reports);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.port());
        return server;
    }

    public static List<String> reports() throws Exception {
        return Files.readAllLines(reports);
    }

    /** Waits until a report of this style has arrived and returns its line. */
    public static String waitForReport(String style) {
        String[] found = new String[1];
        waitUntil(() -> {
            try {
                for (String line : reports())
                    if (line.startsWith("style=" + style + "\t"))
                        found[0] = line;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return found[0] != null;
        });
        return found[0];
    }
}
