package com.valnoren.calculator3;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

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

    public static Path reports;

    /** Starts the replacement on a free port, with calculator_3 at the given version, and points the JVM's proxy at it. */
    public static ReplacementServer startServer(int version) throws Exception {
        Path versions = Files.createTempFile("versions", ".txt");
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
