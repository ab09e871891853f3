/*
 * Checks the expression evaluator, fraction conversion, equation solvers and history storage by
 * calling Utils and HistoryDB directly and comparing against fixed expected strings or numbers.
 * The tests run under the Robolectric runner.
 */
package com.valnoren.calculator3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.valnoren.calculator3.csdl.HistoryDB;
import com.valnoren.calculator3.model.HaiAn;
import com.valnoren.calculator3.model.History_Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The rules the calculator and the solvers rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * The expression is passed as the assertion message, so a failure names its input. The
     * comparison is an exact string match, so expected values must use Double's formatting, such
     * as "-10.0" rather than "-10".
     */
    private static void eval(String expected, String expression) {
        assertEquals(expression, expected, Utils.getKetQua(expression));
    }

    @Test
    public void precedenceAndSigns() {
        // 3×4 is taken first and 2-12 gives -10.0, so × binds tighter than -.
        eval("-10.0", "$2-3×4$");
        eval("6.0", "$8-6:3$");
        // The result 4 means ':' and '×' share a rank and group left to right, as (6:3)×2, not
        // 6:(3×2)=1.
        eval("4.0", "$6:3×2$");
        eval("-3.0", "$-5+2$");
        eval("-6.0", "$2×-3$");
        eval("20.0", "$(2+3)×4$");
        eval("21.0", "$(1+2)(3+4)$");
        eval("11.0", "$2+(3×(4-1))$");
        // The result -4 means the power applies before the leading minus. The parentheses on the
        // next line give 4.
        eval("-4.0", "$-2^{2}$");
        eval("4.0", "$(-2)^{2}$");
    }

    @Test
    public void functionsAndConstants() {
        eval("3.0", "$w{2}z8)$");
        eval("3.0", "$√^{3}{27}$");
        eval("7.0", "$3!+1$");
        // The expected text is built from Math.PI, so it matches Java's own double-to-string
        // output.
        eval("" + 2 * Math.PI, "$2∏$");
        eval("" + Math.E, "$e^{1}$");
        eval("2000.0", "$2×10^{3}$");
        eval("3.6931471805599454", "$3-u0.5)$");
        eval("45.0", "$q1)$");
        eval("1.0", "$d30)+h60)$");
        eval("45.0", "$qd90))$");
        eval("1.0", "$d(30)×3)$");
    }

    @Test
    public void fractions() {
        eval("1.75", "$2-{1}/{4}$");
        // -0.25 becomes X=-1, Y=4, with the sign on X. The delta of 0 demands exact values.
        HaiAn quarter = Utils.fraction(-0.25);
        assertEquals(-1, quarter.getX(), 0);
        assertEquals(4, quarter.getY(), 0);
        // Only the ratio X/Y is checked, so any pair that divides exactly to 1/3 passes.
        HaiAn third = Utils.fraction(1.0 / 3);
        assertEquals(1.0 / 3, third.getX() / third.getY(), 0);
    }

    @Test
    public void badInputThrows() {
        // Each input passes if it throws any RuntimeException subclass.
        for (String bad : new String[]{"$√{-4}$", "$(-3)!$", "$171!$", "$×$"})
            assertThrows(bad, RuntimeException.class, () -> Utils.getKetQua(bad));
    }

    @Test
    public void solverSpecialCases() {
        // Solver answers are exact strings, so any change in wording or number format breaks these
        // checks.
        assertEquals("Just a x = 2.0", Utils.giaiPhuongTrinhBac2(0, 2, -4));
        assertEquals("Nghiem boi: 1.0", Utils.giaiPhuongTrinhBac3(1, -3, 3, -1));
        assertEquals("Just a 0.0", Utils.giaiPhuongTrinhBac3(1, 0, 1, 0));
        assertEquals("He Phuong trinh vo so nghiem", Utils.giaiHePt2An(1, 1, 1, 2, 2, 2));
        assertEquals("He phuong trinh vo nghiem", Utils.giaiHePt3An(1, 1, 1, 1, 2, 2, 2, 3, 0, 1, 0, 1));
    }

    @Test
    public void historyKeepsTheNewest101Rows() {
        HistoryDB db = HistoryDB.getInstances();
        for (int i = 1; i <= 105; i++)
            db.insertHistory(new History_Model(0, "$" + i + "$", "" + i));
        List<History_Model> list = db.getListHistory();
        // Of 105 inserts, the newest comes first ("105" at index 0) and "5" at index 100, so rows
        // "1" to "4" are gone.
        assertEquals(101, list.size());
        assertEquals("105", list.get(0).ketQua());
        assertEquals("5", list.get(100).ketQua());
    }
}
