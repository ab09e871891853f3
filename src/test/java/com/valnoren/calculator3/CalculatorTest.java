/*
 * Drives MainActivity under Robolectric by pressing keys and reading the expression and result
 * views, checking arithmetic, cursor editing, the fraction view, reuse of the last result, angle
 * mode, history, restoring an unfinished expression and the key feedback. Each test builds a fresh
 * activity in open. Expressions read back as '$'-delimited text in which '|' marks where the next
 * key goes.
 */
package com.valnoren.calculator3;

import static com.valnoren.calculator3.R.id.*;
import static com.valnoren.calculator3.Robo.press;
import static com.valnoren.calculator3.Robo.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnoren.calculator3.csdl.HistoryDB;
import com.valnoren.calculator3.ui.MainActivity;
import com.valnoren.calculator3.view.ScreenCalculator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private String expression() {
        // mScreen is a private field, so it is read by reflection; getValue returns the '$...|$'
        // text the assertions compare.
        return ((ScreenCalculator) ReflectionHelpers.getField(main, "mScreen")).getValue();
    }

    private String result() {
        return text(main, show_ketqua);
    }

    @Test
    public void calculateKeepsPrecedenceAndEditsTheExpression() {
        // Checks precedence: 12+3×4 gives 24, not 60, because × binds first.
        press(main, nut_1, nut_2, nut_cong, nut_3, nut_nhan, nut_4);
        assertEquals("$12+3×4|$", expression());
        press(main, nut_bang);
        assertEquals(" = 24", result());
        press(main, nut_can2, nut_1, nut_6, nut_bang);
        assertEquals(" = 4", result());
        press(main, nut_2, nut_mu_n, nut_1, nut_0, nut_bang);
        assertEquals(" = 1024", result());
        press(main, nut_log, nut_1, nut_0, nut_0, nut_bang);
        assertEquals(" = 2", result());
        press(main, nut_sin, nut_3, nut_0, nut_bang);
        assertEquals(" = 0.5", result());
        // Typing 123, moving left once and deleting removes the 2 before the marker, leaving 1|3;
        // moving right and typing 5 then gives 135.
        press(main, nut_1, nut_2, nut_3, nut_left, nut_del);
        assertEquals("$1|3$", expression());
        press(main, nut_right, nut_5, nut_bang);
        assertEquals(" = 135", result());
        // The result after = is rounded for display: -3 followed by a point and eleven 9s shows as
        // -4.
        press(main, nut_ac, nut_tru, nut_3, nut_cham);
        press(main, nut_9, nut_9, nut_9, nut_9, nut_9, nut_9, nut_9, nut_9, nut_9, nut_9, nut_9, nut_bang);
        assertEquals(" = -4", result());
        press(main, nut_7, nut_ac);
        assertEquals("$|$", expression());
        // An operator with no number before it makes = show the error text instead of a value.
        press(main, nut_nhan, nut_bang);
        assertEquals("Error input number", result());
    }

    @Test
    public void fracShowsTheLastResultAsAFraction() {
        press(main, nut_3, nut_chia, nut_4, nut_bang);
        assertEquals(" = 0.75", result());
        press(main, nut_frac);
        assertEquals(View.VISIBLE, main.findViewById(ketqua_fracttion).getVisibility());
        assertEquals("3 / 4", text(main, tu_so) + " / " + text(main, mau_so));
        press(main, nut_frac);
        assertEquals(View.VISIBLE, main.findViewById(show_ketqua).getVisibility());
        assertEquals(View.GONE, main.findViewById(ketqua_fracttion).getVisibility());
    }

    @Test
    public void ansReusesTheLastResult() {
        // An operator pressed right after = continues from the previous result, which the
        // expression holds as b, so 5+1 gives 6.
        press(main, nut_2, nut_cong, nut_3, nut_bang, nut_cong, nut_1);
        assertEquals("$b+1|$", expression());
        press(main, nut_bang);
        assertEquals(" = 6", result());
        press(main, nut_ans, nut_nhan, nut_2, nut_bang);
        assertEquals(" = 12", result());
        // A key pressed right after = applies to that result: 12 squared plus 1 is 145.
        press(main, nut_mu2, nut_cong, nut_1, nut_bang);
        assertEquals(" = 145", result());
    }

    @Test
    public void degreeModeSwitchesTheTrigFunctions() {
        press(main, nut_sin, nut_9, nut_0, nut_bang);
        assertEquals(" = 1", result());
        // With isDeg off, the argument 90 is taken in radians, so the display must match
        // Math.sin(90).
        MainAppliction.getInstance().isDeg = false;
        press(main, nut_sin, nut_9, nut_0, nut_bang);
        assertEquals(" = " + Math.sin(90), result());
    }

    @Test
    public void historyListsResultsNewestFirstAndIsCleared() {
        press(main, nut_1, nut_cong, nut_1, nut_bang, nut_2, nut_nhan, nut_3, nut_bang);
        // Row 0 of a second activity shows the newer calculation, 2×3, so the list is newest first
        // and is stored outside the activity.
        assertEquals(2, ((ListView) main.findViewById(lv_history)).getAdapter().getCount());
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = again.findViewById(lv_history);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("= 6", ((TextView) row.findViewById(his_ketqua)).getText().toString());
        // Clicking a row's result puts that calculation back on the screen of the activity that
        // owns the list, so main is switched to it.
        row.findViewById(his_ketqua).performClick();
        main = again;
        assertEquals("$2×3|$", expression());
        assertEquals(" = 6", result());
        again.showNotifi("Delete history?");
        // The Snackbar is posted to the main looper and has to be idled out before its action
        // button exists.
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, HistoryDB.getInstances().getListHistory().size());
    }

    @Test
    public void unfinishedExpressionSurvivesANewActivity() {
        press(main, nut_1, nut_2, nut_cong, nut_3, nut_left);
        // Destroying the activity before building a new one checks that the unfinished expression,
        // marker included, comes back: inserting 4 at the marker makes 12+43, which is 55.
        controller.pause().stop().destroy();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("$12+|3$", expression());
        press(main, nut_4, nut_bang);
        assertEquals(" = 55", result());
    }

    @Test
    public void keysVibrateAndPlayTheirSoundsWhenEnabled() {
        MainAppliction app = MainAppliction.getInstance();
        ShadowSoundPool sounds = shadowOf(app.mSoundPool);
        ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        // With both flags off, neither the digit nor the = key may play a sound or vibrate.
        app.isSoundOn = false;
        app.isRung = false;
        press(main, nut_8, nut_bang);
        assertFalse(sounds.wasResourcePlayed(R.raw.typetouch) || sounds.wasResourcePlayed(R.raw.vut));
        assertFalse(vibrator.isVibrating());
        app.isSoundOn = true;
        app.isRung = true;
        press(main, nut_7);
        // With both flags on, a digit vibrates for 60 ms and plays typetouch only; vut is played
        // only by the = key.
        assertEquals(60, vibrator.getMilliseconds());
        assertTrue(sounds.wasResourcePlayed(R.raw.typetouch));
        assertFalse(sounds.wasResourcePlayed(R.raw.vut));
        press(main, nut_bang);
        assertTrue(sounds.wasResourcePlayed(R.raw.vut));
    }
}
