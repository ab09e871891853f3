/*
 * Launches the app twice as the launcher does and checks that it moves on to MainActivity, saves a
 * device key under "keydevice" on the first launch and keeps it afterwards, and counts
 * "countopen_app" from 0 after the first launch to 1 after the second.
 */
package com.valnoren.calculator3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.valnoren.calculator3.preferen.PreferenApp;
import com.valnoren.calculator3.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Test
    public void startOpensMainStoresTheDeviceAndCountsLaterLaunches() {
        assertEquals(MainActivity.class.getName(), Robo.launch().getComponent().getClassName());
        String device = PreferenApp.getInstance().getString("keydevice", "default");
        assertNotEquals("default", device);
        assertEquals(0, PreferenApp.getInstance().getInteger("countopen_app", 0));
        Robo.launch();
        assertEquals(device, PreferenApp.getInstance().getString("keydevice", "default"));
        assertEquals(1, PreferenApp.getInstance().getInteger("countopen_app", 0));
    }
}
