/*
 * Runs the app against a ReplacementServer that the JVM's HTTP proxy properties point at, starting
 * with calculator_3 at version 6. The tests cover the update dialog shown when the server lists a
 * newer version, the report lines the app sends with each style code, and the rate dialog that the
 * back button opens. Robo.waitForReport polls the server's report file, so assertions about
 * reports wait for the app's requests to land.
 */
package com.valnoren.calculator3;

import static com.valnoren.calculator3.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.valnoren.calculator3.preferen.PreferenApp;
import com.valnoren.calculator3.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class ServersTest {
    private ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        server = Robo.startServer(6);
    }

    /**
     * Clearing the proxy properties keeps the next test class from sending its requests to a
     * server that has stopped.
     */
    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private MainActivity main;
    private AlertDialog rate;

    /** Opens the main screen, or opens and closes it before the version answer comes, and waits for that answer. */
    private AlertDialog openMain(boolean closeFirst) {
        // The flag is set from the request queue's listener once a request finishes, which is how
        // the test knows the version answer has been handled.
        boolean[] answered = new boolean[1];
        RequestQueue queue = MainAppliction.getInstance().getRequestQueue();
        queue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED)
                answered[0] = true;
        });
        // Stopping the queue holds the activity's request until after the optional close, so
        // closeFirst destroys the activity before any answer can arrive.
        queue.stop();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        if (closeFirst)
            controller.pause().stop().destroy();
        queue.start();
        Robo.waitUntil(() -> answered[0]);
        // Returns the newest AlertDialog Robolectric knows of, or null when none was shown.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogWhoseOkOpensTheStore() throws Exception {
        // At the same version no dialog appears; raising the server to 7 while the activity closes
        // before the answer still shows none; only an open activity shows the update dialog.
        assertNull(openMain(false));
        Files.writeString(Robo.versions, "calculator_3 7\n");
        assertNull(openMain(true));
        AlertDialog dialog = openMain(false);
        assertEquals("Applicaiton update", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Robo.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("market://details?id=com.valnoren.calculator3",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void reportsCarryTheStartAndErrorEvents() throws Exception {
        // The first launch sends style 009 with the install text, the second sends 000 with an
        // open count of 1, and an input error on the main screen sends 007.
        Robo.launch();
        String line = Robo.waitForReport("009");
        assertTrue(line, line.matches("style=009\tapp_name=Calculator 3_6\tcountry=US\tcontent=Time: "
                + "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d --- New user install this app\tdevice=\\d{4}-.+"));
        Robo.launch();
        assertTrue(Robo.waitForReport("000").contains(" --- Open this app : 1\t"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robo.press(main, nut_nhan, nut_bang);
        assertTrue(Robo.waitForReport("007").contains("content=Time: "));
    }

    private void back() {
        // click_rate_app is reset to false so the back press shows the first rate panel each
        // round.
        PreferenApp.getInstance().putValue("click_rate_app", false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        rate = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, rate.findViewById(layout_doyoulike).getVisibility());
    }

    /**
     * A panel of 0 skips the visibility check, for buttons that close the dialog instead of
     * switching panels.
     */
    private void click(int id, int panel) {
        rate.findViewById(id).performClick();
        if (panel != 0)
            assertEquals(View.VISIBLE, rate.findViewById(panel).getVisibility());
    }

    @Test
    public void likingLeadsToRateOrLater() {
        back();
        // Yes leads to the rate panel (report 001); Rate sends 005, opens the store page and
        // finishes the activity.
        click(btn_doyoulike_yes, layout_dorate);
        Robo.waitForReport("001");
        click(btn_dorate_rate, 0);
        Robo.waitForReport("005");
        assertEquals("market://details?id=com.valnoren.calculator3",
                shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());
        back();
        click(btn_doyoulike_yes, layout_dorate);
        // Answering yes sets click_rate_app, and choosing later (report 006) clears it again.
        assertTrue(PreferenApp.getInstance().getBoolean("click_rate_app", false));
        click(btn_dorate_late, 0);
        Robo.waitForReport("006");
        assertFalse(PreferenApp.getInstance().getBoolean("click_rate_app", true));
        assertTrue(main.isFinishing());
    }

    @Test
    public void dislikingLeadsToTheReportPanel() throws Exception {
        back();
        // No leads to the report panel (002); sending with an empty message still shows the
        // thank-you panel and finishes on OK.
        click(btn_doyoulike_no, layout_report);
        Robo.waitForReport("002");
        click(btn_report_report, layout_thankyou);
        click(btn_thank_ok, 0);
        assertTrue(main.isFinishing());
        back();
        click(btn_doyoulike_no, layout_report);
        ((EditText) rate.findViewById(edt_report)).setText("More colours");
        click(btn_report_report, layout_thankyou);
        assertTrue(Robo.waitForReport("003").contains(" --- Message from user: More colours\t"));
        // Exactly one 003 line means only the report with text, not the earlier empty one,
        // produced a message report.
        assertEquals(1, Robo.reports().stream().filter(l -> l.startsWith("style=003")).count());
        back();
        click(btn_doyoulike_no, layout_report);
        // Cancel on the report panel finishes the activity as well.
        click(btn_report_cancel, 0);
        assertTrue(main.isFinishing());
    }
}
