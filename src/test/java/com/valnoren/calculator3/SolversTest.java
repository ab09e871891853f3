/*
 * Exercises the menu and keypad drawers and the four equation solvers of MainActivity. Each solver
 * is picked from the menu, its fields are filled by touching a field and pressing keypad keys, and
 * = shows the answer in a Snackbar that snackbar reads back after settle has let the drawers and
 * Snackbar animate. The arrays hold each solver's field ids in the order the values are typed.
 */
package com.valnoren.calculator3;

import static com.valnoren.calculator3.R.id.*;
import static com.valnoren.calculator3.Robo.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnoren.calculator3.ui.MainActivity;
import com.valnoren.calculator3.ui.SettingActivity;
import com.valnoren.calculator3.view.MyWebView;
import com.valnoren.calculator3.view.ScreenCalculator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SolversTest {
    private static final int[] BAC2 = {mw_nhapa, mw_nhapb, mw_nhapc};
    private static final int[] BAC3 = {mw_bac3__nhapa, mw_bac3__nhapb, mw_bac3__nhapc, mw_bac3__nhapd};
    private static final int[] HE2 = {mw_he2_nhapa1, mw_he2_nhapb1, mw_he2_nhapc1, mw_he2_nhapa2, mw_he2_nhapb2, mw_he2_nhapc2};
    private static final int[] HE3 = {mw_he3_nhapa1, mw_he3_nhapb1, mw_he3_nhapc1, mw_he3_nhapd1, mw_he3_nhapa2,
            mw_he3_nhapb2, mw_he3_nhapc2, mw_he3_nhapd2, mw_he3_nhapa3, mw_he3_nhapb3, mw_he3_nhapc3, mw_he3_nhapd3};
    private MainActivity main;
    private DrawerLayout drawer;

    @Before
    public void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = main.findViewById(drawer_layout);
    }

    /** Lets the drawers slide and the Snackbar come up: Robolectric draws no frames, so computeScroll is called here. */
    private void settle() {
        // Fifty steps of 20 ms advance the clock one simulated second.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    private boolean open(int id) {
        settle();
        return drawer.isDrawerOpen(main.findViewById(id));
    }

    private void touch(int id) {
        // A lone ACTION_UP at time 0 is enough to move typing into that field.
        main.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private String value(int id) {
        return ((MyWebView) main.findViewById(id)).getValue();
    }

    /** Picks a solver from the menu and types each value into its field, touching the field first. */
    private String solve(int menu, int[] fields, String... values) {
        main.findViewById(menu).performClick();
        for (int i = 0; i < values.length; i++) {
            touch(fields[i]);
            for (char c : values[i].toCharArray())
                press(main, c == '-' ? nut_tru : c == '×' ? nut_nhan : c == '.' ? nut_cham
                        : ReflectionHelpers.getStaticField(R.id.class, "nut_" + c));
        }
        press(main, nut_bang);
        return snackbar();
    }

    private String snackbar() {
        settle();
        TextView text = main.findViewById(android.support.design.R.id.snackbar_text);
        // Returns null when no Snackbar has been shown.
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void menuAndKeypadDrawersSwitchTheScreen() {
        press(main, nut_menu);
        assertTrue(open(list_menu));
        int[][] solvers = {{menu_bac2, layout_ptrinhbac2, R.drawable.ic_bac2, mw_nhapa},
                {menu_bac3, layout_ptBac3, R.drawable.ic_bac3, mw_bac3__nhapa},
                {menu_he2, layout_he_pt_2a, R.drawable.ic_he2, mw_he2_nhapa1},
                {menu_he3, layout_he_pt_3a, R.drawable.ic_he3, mw_he3_nhapa1}};
        // Picking each solver closes the menu, hides the calculator, shows only that solver's
        // layout and its label, and sends the first key to its first field.
        for (int[] s : solvers) {
            main.findViewById(s[0]).performClick();
            assertFalse(open(list_menu));
            assertEquals(View.VISIBLE, main.findViewById(layout_phuongtrinh).getVisibility());
            assertEquals(View.GONE, main.findViewById(cacolator).getVisibility());
            for (int[] other : solvers)
                assertEquals(other == s ? View.VISIBLE : View.GONE, main.findViewById(other[1]).getVisibility());
            ImageView label = main.findViewById(label_phuongtrinh);
            assertEquals(s[2], shadowOf(label.getDrawable()).getCreatedFromResId());
            press(main, nut_7);
            assertEquals("$7|$", value(s[3]));
        }
        ((MyWebView) main.findViewById(mw_he3_nhapa1)).setText("${}+{}$", 6);
        press(main, nut_1, nut_2);
        assertEquals("${□}+{□}12|$", value(mw_he3_nhapa1));
        main.findViewById(menu_calculator).performClick();
        assertEquals(View.GONE, main.findViewById(layout_phuongtrinh).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(cacolator).getVisibility());
        // A key pressed on the right drawer closes it as well as acting on the screen.
        main.findViewById(view_wait_draw).performClick();
        assertTrue(open(right_drawer));
        press(main, nut_taget);
        assertFalse(open(right_drawer));
        main.findViewById(view_wait_draw).performClick();
        assertTrue(open(right_drawer));
        press(main, nut_sin);
        assertFalse(open(right_drawer));
        assertEquals("$d|)$", ((ScreenCalculator) ReflectionHelpers.getField(main, "mScreen")).getValue());
        main.findViewById(menu_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void quadraticShowsTwoOneOrNoRoots() {
        // 1, -3, 2 gives roots 2 and 1; 1, 2, 1 gives the double root -1; 1, 0, 1 has none.
        assertEquals("x1 = 2.0\nx2 = 1.0", solve(menu_bac2, BAC2, "1", "-3", "2"));
        assertEquals("x1 = x2 = -1.0", solve(menu_bac2, BAC2, "1", "2", "1"));
        assertEquals("The equation has no solution", solve(menu_bac2, BAC2, "1", "0", "1"));
    }

    @Test
    public void cubicShowsItsThreeRoots() {
        // The roots of 1, -6, 11, -6 are 3, 2 and 1; the last carries floating-point error, which
        // the expected text keeps.
        assertEquals("x1: 3.0\nx2: 2.0\nx3: 1.0000000000000002", solve(menu_bac3, BAC3, "1", "-6", "11", "-6"));
    }

    @Test
    public void systemOfTwoShowsItsSolutionOrNone() {
        // Fed row by row as coefficient, coefficient, constant: 1·2+1·1=3 and 1·2−1·1=1; the
        // second system has rows 1, 1, 1 and 2, 2, 3, whose left sides are proportional, so it has
        // no solution.
        assertEquals("x= 2.0\ny= 1.0", solve(menu_he2, HE2, "1", "1", "3", "1", "-1", "1"));
        assertEquals("He phuong trinh vo nghiem", solve(menu_he2, HE2, "1", "1", "1", "2", "2", "3"));
    }

    @Test
    public void systemOfThreeShowsItsSolution() {
        // Checks: 5+3−2=6, 0·5+2·3+5·(−2)=−4, 2·5+5·3−(−2)=27.
        assertEquals("x = 5.0\ny = 3.0\nz = -2.0",
                solve(menu_he3, HE3, "1", "1", "1", "6", "0", "2", "5", "-4", "2", "5", "-1", "27"));
    }

    @Test
    public void everySolverAsksForEmptyFieldsRejectsBadInputAndClears() {
        int[][] solvers = {BAC2, BAC3, HE2, HE3};
        int[] menus = {menu_bac2, menu_bac3, menu_he2, menu_he3};
        for (int s = 0; s < 4; s++) {
            int[] f = solvers[s];
            // = with fields still empty shows no Snackbar and leaves the marker in the second
            // field.
            assertNull(solve(menus[s], f, "1"));
            assertEquals("$|$", value(f[1]));
            touch(f[0]);
            // Moving right from the first field also lands in the second, which is still empty.
            press(main, nut_right);
            assertEquals("$|$", value(f[1]));
            // A leading × in the second field makes the input invalid once the rest are filled
            // with 2.
            press(main, nut_nhan);
            for (int i = 2; i < f.length; i++) {
                touch(f[i]);
                press(main, nut_2);
            }
            press(main, nut_bang);
            assertEquals("Error input number", snackbar());
            press(main, nut_ac);
            // AC empties every field and puts the marker back in the first one.
            for (int i = 0; i < f.length; i++)
                assertEquals(i == 0 ? "$|$" : "$ $", value(f[i]));
            // A fresh activity per solver keeps one solver's state out of the next.
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            drawer = main.findViewById(drawer_layout);
        }
    }
}
