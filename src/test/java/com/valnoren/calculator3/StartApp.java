/*
 * Launches the app through StartActivity and then MainActivity, with the replacement server set to
 * version 6, prints the visible view tree of the main screen and then every report line the server
 * received. The wait for report 009 ensures the install report is among the lines printed.
 */
package com.valnoren.calculator3;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnoren.calculator3.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ReplacementServer;

/**
 * The README's start command: launches the app as Android does (StartActivity, then MainActivity)
 * against the replacement servers and prints what the main screen shows and the reports received.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainAppliction.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        ReplacementServer server = Robo.startServer(6);
        Intent next = Robo.launch();
        // The intent StartActivity handed on is used to build MainActivity, as the system would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("Started " + next.getComponent().getClassName() + "; the main screen shows:");
        print(main.getWindow().getDecorView(), "");
        Robo.waitForReport("009");
        System.out.println("Reports received by the replacement server:");
        for (String line : Robo.reports())
            System.out.println("  " + line);
        server.stop();
    }

    private static void print(View v, String indent) {
        // Invisible views are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE)
            return;
        // A view with no id prints none; otherwise its resource entry name follows '#'.
        String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // An ImageView with a drawable prints that drawable's resource name in place of any text.
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null)
            text = " @drawable/" + v.getResources().getResourceEntryName(
                    shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId());
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
