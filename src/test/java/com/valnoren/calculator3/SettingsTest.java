/*
 * Checks the settings screen: its toggles flip the sound, vibration and angle flags that the main
 * action bar shows, the more-apps list opens store pages and reports each click, and the ad banner
 * is hidden without a network connection. Drawable identity is checked through the resource id
 * Robolectric records for each ImageView's drawable.
 */
package com.valnoren.calculator3;

import static com.valnoren.calculator3.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnoren.calculator3.ui.MainActivity;
import com.valnoren.calculator3.ui.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static int image(View v, int id) {
        // Returns the drawable resource id the ImageView was last given, so icons can be compared
        // with R.drawable constants.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void togglesChangeTheFlagsTheActionBarShows() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(action_bar).performClick();
        // The settings screen is built from the intent the action-bar click started, as the system
        // would do.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        // Sound on and degree mode are the defaults a fresh run starts with.
        assertEquals(R.drawable.ic_sound_on, image(setting.getWindow().getDecorView(), toggle_sound));
        assertEquals(R.drawable.ic_deg, image(setting.getWindow().getDecorView(), tg_angle_mode));
        setting.findViewById(toggle_sound).performClick();
        setting.findViewById(toggle_vibrate).performClick();
        setting.findViewById(tg_angle_mode).performClick();
        assertEquals(R.drawable.ic_vibrate_off, image(setting.getWindow().getDecorView(), toggle_vibrate));
        MainAppliction app = MainAppliction.getInstance();
        assertFalse(app.isSoundOn || app.isRung || app.isDeg);
        setting.findViewById(btn_back_setting).performClick();
        assertTrue(setting.isFinishing());
        // Pausing and resuming the main activity makes it redraw its action-bar icons from the
        // changed flags.
        main.pause().resume();
        assertEquals(R.drawable.ic_sound_off, image(main.get().getWindow().getDecorView(), ac_sound));
        assertEquals(R.drawable.ic_vibrate_off, image(main.get().getWindow().getDecorView(), ac_vibrate));
        assertEquals(R.drawable.ic_rad, image(main.get().getWindow().getDecorView(), ac_model));
        // Setting all flags true and calling onCreate again must bring back false, so the toggles
        // were stored and onCreate reloads them.
        app.isSoundOn = app.isRung = app.isDeg = true;
        app.onCreate();
        assertFalse(app.isSoundOn || app.isRung || app.isDeg);
    }

    @Test
    public void moreAppsListsSixAppsAndOpensTheStore() throws Exception {
        // The server must run because clicking an item sends report 008 through it.
        ReplacementServer server = Robo.startServer(6);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = setting.findViewById(list_more);
        assertEquals(6, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Maze game", ((TextView) row.findViewById(title_moreapp)).getText().toString());
        assertTrue(((TextView) row.findViewById(tv_description)).getText().toString().startsWith("Maze Game: "));
        assertEquals(R.drawable.maze, image(row, more_icon));
        // Clicking row 1 opens the maze page in the store and reports the package it opened.
        list.performItemClick(row, 1, 0);
        assertEquals("market://details?id=com.valnoren.fungame.maze",
                shadowOf(setting).getNextStartedActivity().getDataString());
        assertTrue(Robo.waitForReport("008").contains(" --- Click more: com.valnoren.fungame.maze\t"));
        server.stop();
    }

    @Test
    public void adBannerShowsOnlyWithANetwork() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric supplies an active network by default, so the banner starts visible.
        assertEquals(View.VISIBLE, main.findViewById(layout_gms_ads).getVisibility());
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a new activity hides the banner at create and keeps it hidden
        // through start and resume.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<MainActivity> offline = Robolectric.buildActivity(MainActivity.class).create();
        assertEquals(View.GONE, offline.get().findViewById(layout_gms_ads).getVisibility());
        offline.start().resume();
        assertEquals(View.GONE, offline.get().findViewById(layout_gms_ads).getVisibility());
    }
}
