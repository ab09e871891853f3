/*
 * Evaluates calculator expressions held as marked-up text, and also solves small equations and
 * linear systems, with a few Android helpers. getKetQua normalises the input and expands
 * one-letter codes into function text such as "sin(" or "log_". It then hands the string to tinh,
 * which rewrites it one construct at a time in a fixed order, splicing each computed double back
 * in as text through changeValues. tinhNgoac then does the remaining arithmetic: divisions and
 * multiplications through tinhNhan and tinhChia, then a sum of signed terms in tinhCong. Recursive
 * evaluation shares the static startngoac and listTong, which is why tinh and tinhCong are
 * synchronized. The equation solvers and fraction stand apart from this pipeline, except that
 * giaiPhuongTrinhBac3 uses CalculCan for signed cube roots.
 */
package com.valnoren.calculator3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.valnoren.calculator3.luonggiac.TinhCos;
import com.valnoren.calculator3.luonggiac.TinhSin;
import com.valnoren.calculator3.luonggiac.TinhTan;
import com.valnoren.calculator3.model.HaiAn;
import com.valnoren.calculator3.model.HeSo;
import com.valnoren.calculator3.view.MyWebView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Utils {
    public static double can3tren2 = 0.8660254037844386;
    public static double can2tren2 = 0.7071067811865475;
    public static double can3tren3 = 0.5773502691896257;
    public static double can3 = 1.73205080756887;

    public static final void LOG(final String msg) {
    }

    /**
     * True whenever ConnectivityManager reports an active network at all; the returned NetworkInfo
     * is not asked whether it is actually connected.
     */
    public static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Returns the country part of the primary configuration locale, which is an empty string when
     * that locale names only a language.
     */
    public static String getCountry(Context ctx) {
        return ctx.getResources().getConfiguration().locale.getCountry();
    }

    /**
     * Public entry point that turns raw editor text into result text such as "4.0". The steps run
     * in a fixed order: trailing empty "{" slots are trimmed, "$" and space markers dropped, sign
     * runs collapsed, implicit "×" inserted, code letters expanded, "|" and "∏" resolved, and the
     * string passed to tinh. Malformed input surfaces as a runtime exception from parsing or
     * indexing.
     */
    public static String getKetQua(String value) {
        // Needs at least two characters, otherwise charAt throws. While the second-to-last
        // character is "{", the last two characters are cut and a "$" appended, so "3+{$" becomes
        // "3+$" and then "3+" once the "$" loop runs.
        String str = String.valueOf(value.charAt(value.length() - 2));
        while (str.equals("{")) {
            value = value.substring(0, value.length() - 2) +"$";
            str = String.valueOf(value.charAt(value.length() - 2));
        }
        while (value.contains("$")) {
            value = xoaTien(value);
        }
        while (value.contains(" ")) {
            value = xoaCach(value);
        }
        // Sign runs are collapsed before "--" becomes "+" below: "5+-2" becomes "5-2" and "5--2"
        // becomes "5+2", so tinhCong never meets two adjacent signs from the input.
        while (value.contains("++")) {
            value = value.replace("++", "+");
        }
        while (value.contains("+-")) {
            value = value.replace("+-", "-");
        }
        while (value.contains("-+")) {
            value = value.replace("-+", "-");
        }
        while (value.contains("××")) {
            value = value.replace("××", "×");
        }
        // Both implicit-multiplication passes run while the codes are still single letters, so
        // their neighbour checks see "d" rather than "sin(": "2d" becomes "2×d" before the
        // expansion.
        String valuesTinh = fixValues2(fixValues(value.replaceAll("--", "+")));
        // Each code letter expands into function text, e.g. "d" to "sin(" and "w" to "log_". None
        // of the inserted texts contains a code letter handled later in this chain, so each letter
        // is expanded exactly once. "e" is not a code and stays for "e^{".
        if (valuesTinh.contains("d")) {
            valuesTinh = valuesTinh.replaceAll("d", "sin(");
        }
        if (valuesTinh.contains("f")) {
            valuesTinh = valuesTinh.replaceAll("f", "sin^{-1}(");
        }
        if (valuesTinh.contains("h")) {
            valuesTinh = valuesTinh.replaceAll("h", "cos(");
        }
        if (valuesTinh.contains("k")) {
            valuesTinh = valuesTinh.replaceAll("k", "cos^{-1}(");
        }
        if (valuesTinh.contains("p")) {
            valuesTinh = valuesTinh.replaceAll("p", "tan(");
        }
        if (valuesTinh.contains("q")) {
            valuesTinh = valuesTinh.replaceAll("q", "tan^{-1}(");
        }
        if (valuesTinh.contains("v")) {
            valuesTinh = valuesTinh.replaceAll("v", "log(");
        }
        if (valuesTinh.contains("w")) {
            valuesTinh = valuesTinh.replaceAll("w", "log_");
        }
        if (valuesTinh.contains("z")) {
            valuesTinh = valuesTinh.replaceAll("z", "(");
        }
        if (valuesTinh.contains("u")) {
            valuesTinh = valuesTinh.replaceAll("u", "ln(");
        }
        // Every "|" marker is removed before evaluation; tinhNgoac and tinhCong strip it again for
        // text that arrives by other routes.
        while (valuesTinh.contains("|")) {
            valuesTinh = xoaNhay(valuesTinh);
        }
        // "∏" is replaced only after the multiplication pass, so the "×" placed before it
        // survives: "2∏" becomes "2×3.141592653589793".
        while (valuesTinh.contains("∏")) {
            valuesTinh = tinhPi(valuesTinh);
        }
        return tinh(valuesTinh);
    }

    /**
     * Inserts "×" before d, f, h, k, p and before e, ∏, q, v, u (both groups use the same test)
     * when the previous character is not an operator, a bracket or another code letter. "3∏" thus
     * becomes "3×∏", while "+d" or "(e" stay as they are. Index 0 is never checked, since nothing
     * precedes it. After an insertion the loop lands on the shifted letter, whose predecessor is
     * now "×", so no second "×" is added.
     */
    private static String fixValues(String value) {
        for (int i = 1; i < value.length(); i++) {
            String str = String.valueOf(value.charAt(i));
            if (str.equals("d") || str.equals("f") || str.equals("h") || str.equals("k") || str.equals("p")) {
                String test = String.valueOf(value.charAt(i - 1));
                if (!test.equals("+") && !test.equals("-") && !test.equals(":") && !test.equals("×") && !test.equals("{")
                        && !test.equals("}") && !test.equals("(") && !test.equals(")") && !test.equals("u")
                        && !test.equals("d") && !test.equals("h") && !test.equals("p") && !test.equals("f")
                        && !test.equals("k") && !test.equals("q") && !test.equals("v"))
                    value = value.substring(0, i) + "×" + value.substring(i);
            } else if (str.equals("e") || str.equals("∏") || str.equals("q") || str.equals("v") || str.equals("u")) {
                String test = String.valueOf(value.charAt(i - 1));
                if (!test.equals("+") && !test.equals("-") && !test.equals(":") && !test.equals("×") && !test.equals("{")
                        && !test.equals("}") && !test.equals("(") && !test.equals(")") && !test.equals("u")
                        && !test.equals("d") && !test.equals("h") && !test.equals("p") && !test.equals("f")
                        && !test.equals("k") && !test.equals("q") && !test.equals("v")) {
                    value = value.substring(0, i) + "×" + value.substring(i);
                }
            }
        }
        return value;
    }

    /**
     * After any ")" that is not the last character, inserts "×" unless the next character is "!",
     * an operator, "^", "}" or ")". "(2)3" becomes "(2)×3" and ")(" becomes ")×(". The codes are
     * still single letters here, so ")d" also gets "×".
     */
    private static String fixValues2(String value) {
        for (int i = 1; i < value.length() - 1; i++) {
            String test1 = String.valueOf(value.charAt(i));
            if (test1.equals(")")) {
                String test2 = String.valueOf(value.charAt(i + 1));
                if (!test2.equals("!") && !test2.equals("+") && !test2.equals("-") && !test2.equals(":") && !test2.equals("×")
                        && !test2.equals("^") && !test2.equals("}") && !test2.equals(")"))
                    value = value.substring(0, i + 1) + "×" + value.substring(i + 1);
            }
        }
        return value;
    }

    /**
     * Replaces only the first "∏" with Double.toString(Math.PI); getKetQua loops until none
     * remain.
     */
    private static String tinhPi(String values) {
        int index = values.indexOf("∏");
        return values.substring(0, index) + Math.PI + values.substring(index + 1, values.length());
    }

    /**
     * Evaluates the first "√{…}". A negative radicand throws a RuntimeException.
     */
    private static String tinhCan2(String values) {
        //“√{...}”
        String vv = getCan2(values);
        // The radicand is fully evaluated first so that the sign test sees a plain number rather
        // than an expression.
        String can = tinh(vv);
        double result = 0.0;
        if (Double.parseDouble(can) >= 0) {
            result = CalculCan(can, "2");
        } else {
            throw new RuntimeException("(√a) a must >= 0");
        }
        // The span is found by searching for "√{" followed by the raw radicand text, and covers
        // "√{", the radicand and "}", hence length + 3. "√{9}+1" gives start 0 and end 4, and
        // becomes "3.0+1".
        int start = values.indexOf("√{" + vv);
        int end = start + vv.length() + 3;
        return changeValues(values, start, end, result);
    }

    /**
     * Returns the text between the first "√{" and its matching "}", counting nested braces, so
     * "√{{1}/{4}}" yields "{1}/{4}". Without a matching "}", it returns the single character after
     * "√{".
     */
    private static String getCan2(String values) {
        int j = values.indexOf("√{");
        int indexStart = j + 2;
        int indexEnd = j + 3;
        int count = 0;
        for (int i = indexStart; i < values.length(); i++) {
            String str = String.valueOf(values.charAt(i));
            if (str.equals("{")) {
                count++;
            } else if (str.equals("}")) {
                if (count > 0) {
                    count--;
                } else {
                    indexEnd = i;
                    break;
                }
            }
        }
        return values.substring(indexStart, indexEnd);
    }

    //“√^{...}{...}”
    private static String tinhCanN(String values) {
        // Evaluates the first "√^{n}{x}" as the n-th root of x. tinh(HeSo) turns an empty index
        // into "0.0", which CalculCan reads as 2, so "√^{}{9}" gives 3.0. The span is both raw
        // texts plus 6 for "√^{", "}{" and "}": "√^{3}{8}" gives end 0 + 1 + 1 + 6 = 8 and becomes
        // "2.0".
        HeSo vv = getCanN(values);
        HeSo heso = tinh(vv);
        int i = vv.getHeso1().length();
        int j = vv.getHeso2().length();
        int start = values.indexOf("√^{" + vv.getHeso1());
        double result = CalculCan(heso.getHeso2(), heso.getHeso1());
        int end = start + i + j + 6;
        return changeValues(values, start, end, result);
    }

    /**
     * The index runs from after "√^{" to its matching "}". indexEnd + 2 skips "}{" to reach the
     * radicand, which runs to its own matching "}".
     */
    private static HeSo getCanN(String values) {
        int j = values.indexOf("√^");
        int indexStart = j + 3;
        int indexEnd = getNgoac(indexStart, values);
        String v1 = values.substring(indexStart, indexEnd);
        int start2 = indexEnd + 2;
        int end2 = getNgoac(start2, values);
        String v2 = values.substring(start2, end2);
        return new HeSo(v1, v2);
    }

    //	“log(...)”
    private static String tinhLog10(String values) {
        // Evaluates the first "log(...)" as a base-10 log. The argument runs to the matching ")",
        // so nested parentheses stay inside it, and end adds 1 for that ")". "log(100)+1" gives i
        // 0 and end 8, and becomes "2.0+1".
        int j = values.indexOf("log(");
        String vv = getArgument(values, j + 4);
        String vl = "log(" + vv;
        String log = tinh(vv);
        int i = values.indexOf(vl);
        double resultLog = calculLog(log, "10");
        int end = vl.length() + i + 1;
        return changeValues(values, i, end, resultLog);
    }

    /**
     * Splices result in place of values[i, end) while keeping the text parseable. A digit just
     * before i means implicit multiplication, so "×" is added: "2" before "√{9}" yields "2×3.0".
     * For a result of zero or below, a "+" or "-" just before i is merged with the result's sign:
     * "5-" followed by -1.0 becomes "5+1.0", and "5+" followed by -1.0 becomes "5-1.0". When i is
     * 0, the result simply prefixes the rest.
     */
    private static String changeValues(String values, int i, int end, double result) {
        if (result > 0) {
            if (i > 0) {
                String v1 = String.valueOf(values.charAt(i - 1));
                if (v1.equals("0") || v1.equals("1") || v1.equals("2") || v1.equals("3") || v1.equals("4") || v1.equals("5")
                        || v1.equals("6") || v1.equals("7") || v1.equals("8") || v1.equals("9")) {
                    values = values.substring(0, i) + "×" + result + values.substring(end);
                } else
                    values = values.substring(0, i) + result + values.substring(end);
            } else
                values = result + values.substring(end);
        } else {
            if (i > 0) {
                String v1 = String.valueOf(values.charAt(i - 1));
                if (v1.equals("+"))
                    values = values.substring(0, i - 1) + "-" + Math.abs(result) + values.substring(end);
                else if (v1.equals("-"))
                    values = values.substring(0, i - 1) + "+" + Math.abs(result) + values.substring(end);
                else if (v1.equals("0") || v1.equals("1") || v1.equals("2") || v1.equals("3") || v1.equals("4")
                        || v1.equals("5") || v1.equals("6") || v1.equals("7") || v1.equals("8") || v1.equals("9"))
                    values = values.substring(0, i) + "×" + result + values.substring(end);
                else
                    values = values.substring(0, i) + result + values.substring(end);
            } else
                values = result + values.substring(end);
        }
        return values;
    }

    // log_{...}(...)”
    private static String tinhLogN(String values) {
        // Evaluates the first "log_{b}(x)" as the log of x in base b. The span is both raw texts
        // plus 8 for "log_{", "}(" and ")": "log_{2}(8)" gives end 0 + 1 + 1 + 8 = 10 and becomes
        // "3.0".
        HeSo vv = getLogN(values);
        HeSo heSo = tinh(vv);
        int i = values.indexOf("log_{" + vv.getHeso1() + "}");
        double resultLog = calculLog(heSo.getHeso2(), heSo.getHeso1());
        int end = vv.getHeso1().length() + i + vv.getHeso2().length() + 8;
        return changeValues(values, i, end, resultLog);
    }

    /**
     * The base runs from after "log_{" to its matching "}". The argument starts two characters
     * later, past "}(", and ends at its matching ")".
     */
    private static HeSo getLogN(String values) {
        int j = values.indexOf("log_{");
        int indexStart = j + 5;
        int indexEnd = getNgoac(indexStart, values);
        String v1 = values.substring(indexStart, indexEnd);
        int start2 = v1.length() + indexStart + 2;
        String v2 = getArgument(values, start2);
        return new HeSo(v1, v2);
    }

    // “{...}/{...}"
    private static String tinhPhanSo(String values) {
        // Evaluates the first "{a}/{b}" as a divided by b, rebuilding the raw text from both parts
        // to locate its span, so "{6}/{4}" becomes "1.5". The division is in doubles, so a zero
        // denominator yields an infinite or NaN value rather than an exception.
        HeSo vv = getPhanso(values);
        String vl = "{" + vv.getHeso1() + "}" + "/" + "{" + vv.getHeso2() + "}";
        HeSo heso = tinh(vv);
        int i = values.indexOf(vl);
        double resultPhanso = calculPhanso(heso.getHeso1(), heso.getHeso2());
        int end = i + vl.length();
        return changeValues(values, i, end, resultPhanso);
    }

    /**
     * Anchors on the first "}/{". The numerator is scanned backwards from the character before "}"
     * to its matching "{"; the denominator is scanned forwards from after "{" to its matching "}".
     * For "{6}/{4}", j is 2, the numerator is "6" at [1, 2) and the denominator is "4" at [5, 6).
     */
    private static HeSo getPhanso(String values) {
        int j = values.indexOf("}/{");
        int indexStart = j - 1;
        int indexEnd = getNgoacLui(indexStart, values);
        int start2 = j + 3;
        int end2 = getNgoac(start2, values);
        String v1 = values.substring(indexEnd + 1, indexStart + 1);
        String v2 = values.substring(start2, end2);
        return new HeSo(v1, v2);
    }

    //“^{...}”
    private static String tinhMu(String values) {
        // Evaluates the first "^{" as base raised to exponent. j locates base + "^{exp}" and i
        // locates the exponent part, so the span runs from the start of the base to the closing
        // "}": "2^{3}" gives j 0, i 1 and end 5, and becomes "8.0". A blank exponent takes the
        // base text itself as the value, which parses only if the base is a plain number.
        HeSo vv = getMu(values);
        String vl = "^{" + vv.getHeso2() + "}";
        String v2 = vv.getHeso1() + "^{" + vv.getHeso2() + "}";
        int i = values.indexOf(vl);
        int j = values.indexOf(v2);
        HeSo heso = tinh(vv);
        double resultMu = 0.0;
        if (vv.getHeso2().equals(" ") || vv.getHeso2().length() < 1)
            resultMu = Double.parseDouble(vv.getHeso1());
        else
            resultMu = calculMu(heso.getHeso1(), heso.getHeso2());
        int end = i + vl.length();
        return changeValues(values, j, end, resultMu);
    }

    /**
     * The base is the text before "^{": a bracketed group back to its matching "(" when the
     * preceding character is ")", otherwise the run back to the nearest operator, brace, "(" or
     * "$". The exponent is the text up to the "}" that matches "^{". For "3+12^{2}", the base is
     * "12" and the exponent "2".
     */
    private static HeSo getMu(String values) {
        int j = values.indexOf("^{");
        int indexStart = j - 1;
        String v1 = "";
        if (String.valueOf(values.charAt(indexStart)).equals(")"))
            v1 = getHeSoTrongNgoacForMu(values, indexStart);
        else {
            int end = getEndForMu(values, indexStart);
            v1 = values.substring(end, indexStart + 1);
        }
        int start2 = j + 2;
        int end2 = getNgoac(start2, values);
        if (v1.equals(" ") || v1.length() < 1)
            v1 = "dhajha";
        String v2 = values.substring(start2, end2);
        return new HeSo(v1, v2);
    }

    /**
     * Walks left from indexStart and returns the index just past the first delimiter found, or 0
     * when there is none, so the operand then starts at the beginning of the string. "." is not a
     * delimiter, so "1.5" stays one operand.
     */
    private static int getEndForMu(String values, int indexStart) {
        for (int i = indexStart; i >= 0; i--) {
            String charEnd = String.valueOf(values.charAt(i));
            if (charEnd.equals("(") || charEnd.equals("+") || charEnd.equals("-") || charEnd.equals(":")
                    || charEnd.equals("×") || charEnd.equals("$") || charEnd.equals("}") || charEnd.equals("{"))
                return i + 1;
        }
        return 0;
    }

    /**
     * Returns the bracketed operand with both "(" and ")", e.g. "(1+2)" before "^{" or "!"; tinh
     * later evaluates it through getNgoac.
     */
    private static String getHeSoTrongNgoacForMu(String values, int indexStart) {
        int end = getEndForMuNgoac(values, indexStart);
        return values.substring(end, indexStart + 1);
    }

    /**
     * Starts one character left of the ")" at indexStart and counts inner ")" so that the matching
     * "(" is found. In "(1+(2))", starting from the last ")", it skips the inner pair and returns
     * 0. It also returns 0 when there is no match.
     */
    private static int getEndForMuNgoac(String values, int indexStart) {
        int count = 0;
        for (int i = indexStart - 1; i >= 0; i--) {
            String test = String.valueOf(values.charAt(i));
            if (test.equals(")"))
                count++;
            else if (test.equals("(")) {
                if (count > 0)
                    count--;
                else
                    return i;
            }
        }
        return 0;
    }

    //“ln(...)”
    private static String tinhLn(String values) {
        // Same span rules as tinhLog10, applied to "ln(...)" with the natural logarithm.
        int j = values.indexOf("ln(");
        String vv = getArgument(values, j + 3);
        String vl = "ln(" + vv;
        String ln = tinh(vv);
        int i = values.indexOf(vl);
        double resultLn = calculLn(ln);
        int end = vl.length() + i + 1;
        return changeValues(values, i, end, resultLn);
    }

    // “!”	Dấu giai thừa
    private static String tinhGiaiThua(String values) {
        // Evaluates the first "!" as the factorial of the operand before it, found by the same
        // rules as a power base. "3!" becomes "6.0", and "(1+2)!" evaluates the group first and
        // also gives "6.0".
        String vv = getGiaiThua(values);
        String vl = vv + "!";
        int i = values.indexOf(vl);
        String giaithua = tinh(vv);
        double resultGt = calculGiaiThua(giaithua);
        return changeValues(values, i, vl.length() + i, resultGt);
    }

    private static String getGiaiThua(String values) {
        int j = values.indexOf("!");
        int indexStart = j - 1;
        String v1 = "";
        if (String.valueOf(values.charAt(indexStart)).equals(")"))
            v1 = getHeSoTrongNgoacForMu(values, indexStart);
        else {
            int end = getEndForMu(values, indexStart);
            v1 = values.substring(end, indexStart + 1);
        }
        return v1;
    }

    //“sin(...)”
    private static String tinhSin(String values) {
        // Evaluates the first "sin(...)" with TinhSin.Sin on the evaluated argument, with the same
        // span handling as tinhLog10. By this point tinh has removed every "sin^{-1}(", so "sin"
        // here matches only the plain function.
        int j = values.indexOf("sin(");
        String vv = getArgument(values, j + 4);
        String vl = "sin(" + vv;
        String sinValues = tinh(vv);
        int i = values.indexOf(vl);
        double resultSin = CalculSin(sinValues);
        int end = vl.length() + i + 1;
        return changeValues(values, i, end, resultSin);
    }

    //“e^{...}”
    private static String tinhEmu(String values) {
        // Evaluates the first "e^{x}" as e raised to x. The span is "e^{", the raw exponent and
        // "}", hence length + 4: "e^{0}" gives end 5 and becomes "1.0".
        String vv = getEmu(values);
        String emu = tinh(vv);
        double result = calculEmu(emu);
        int start = values.indexOf("e^{" + vv);
        int end = start + vv.length() + 4;
        return changeValues(values, start, end, result);
    }

    /**
     * Same nested-brace matching as getCan2, starting after "e^{".
     */
    private static String getEmu(String values) {
        int j = values.indexOf("e^{");
        int indexStart = j + 3;
        int indexEnd = j + 4;
        int count = 0;
        for (int i = indexStart; i < values.length(); i++) {
            String str = String.valueOf(values.charAt(i));
            if (str.equals("{")) {
                count++;
            } else if (str.equals("}")) {
                if (count > 0) {
                    count--;
                } else {
                    indexEnd = i;
                    break;
                }
            }
        }
        return values.substring(indexStart, indexEnd);
    }

    /**
     * Reduces an expression to a number returned as text. Each loop rewrites the first occurrence
     * of one construct and repeats until none is left, and every helper calls tinh on its own
     * inner text, so nesting resolves recursively. Being synchronized guards the static startngoac
     * and listTong across threads; the lock is reentrant, so the recursion on the same thread
     * proceeds.
     */
    private synchronized static String tinh(String values) {
        //!
        while (values.contains("!")) {
            values = tinhGiaiThua(values);
        }
        //sin^{-1}(...)
        while (values.contains(mSintru)) {
            values = tinhSinTru(values);
        }
        //cos^{-1}(...)
        while (values.contains(mCosTru)) {
            values = tinhCosTru(values);
        }
        //tan^{-1}(...)
        while (values.contains(mTanTru)) {
            values = tinhTanTru(values);
        }

        //e^{...}
        while (values.contains("e^{")) {
            values = tinhEmu(values);
        }
        //√^{...}{...}
        while (values.contains("√^")) {
            values = tinhCanN(values);
        }
        //^{...}
        while (values.contains("^{")) {
            values = tinhMu(values);
        }

        //log_{...}(...)
        while (values.contains("log_{")) {
            values = tinhLogN(values);
        }
        //log(...)
        while (values.contains("log")) {
            values = tinhLog10(values);
        }
        //ln(...)
        while (values.contains("ln")) {
            values = tinhLn(values);
        }
        //sin(...)
        while (values.contains("sin")) {
            values = tinhSin(values);
        }
        //cos(...)
        while (values.contains(mCos)) {
            values = tinhCos(values);
        }
        //tan(...)
        while (values.contains(mTan)) {
            values = tinhTan(values);
        }
        // ()
        while (values.contains("(")) {
            values = getNgoac(values);
        }
        //= phân số
        while (values.contains("}/{")) {
            values = tinhPhanSo(values);
        }
        //√{...}
        while (values.contains("√{")) {
            values = tinhCan2(values);
        }
        // tinhNgoac returns a double; joining it with "" gives Double.toString text such as "3.0"
        // or "1.0E-5", which callers parse again.
        return tinhNgoac(values) + "";
    }

    /**
     * Runs the same ordered pipeline as tinh(String) on each part separately and returns both as
     * Double.toString text. An empty part is skipped and comes back as "0.0", which CalculCan
     * treats as index 2.
     */
    private synchronized static HeSo tinh(HeSo heso) {
        String hs1 = heso.getHeso1();
        String hs2 = heso.getHeso2();
        double heso1 = 0, heso2 = 0;
        if (!hs1.equals("")) {
            //!
            while (hs1.contains("!")) {
                hs1 = tinhGiaiThua(hs1);
            }
            //sin^{-1}(...)
            while (hs1.contains(mSintru)) {
                hs1 = tinhSinTru(hs1);
            }
            //cos^{-1}(...)
            while (hs1.contains(mCosTru)) {
                hs1 = tinhCosTru(hs1);
            }
            //tan^{-1}(...)
            while (hs1.contains(mTanTru)) {
                hs1 = tinhTanTru(hs1);
            }

            //e^{...}
            while (hs1.contains("e^{")) {
                hs1 = tinhEmu(hs1);
            }
            //√^{...}{...}
            while (hs1.contains("√^")) {
                hs1 = tinhCanN(hs1);
            }
            //^{...}
            while (hs1.contains("^{")) {
                hs1 = tinhMu(hs1);
            }

            //log_{...}(...)
            while (hs1.contains("log_{")) {
                hs1 = tinhLogN(hs1);
            }
            //log(...)
            while (hs1.contains("log")) {
                hs1 = tinhLog10(hs1);
            }
            //ln(...)
            while (hs1.contains("ln")) {
                hs1 = tinhLn(hs1);
            }
            //sin(...)
            while (hs1.contains("sin")) {
                hs1 = tinhSin(hs1);
            }
            //cos(...)
            while (hs1.contains(mCos)) {
                hs1 = tinhCos(hs1);
            }
            //tan(...)
            while (hs1.contains(mTan)) {
                hs1 = tinhTan(hs1);
            }
            while (hs1.contains("(")) {
                hs1 = getNgoac(hs1);
            }
            //= phân số
            while (hs1.contains("}/{")) {
                hs1 = tinhPhanSo(hs1);
            }
            //√{...}
            while (hs1.contains("√{")) {
                hs1 = tinhCan2(hs1);
            }
            heso1 = tinhNgoac(hs1);
        }
        if (!hs2.equals("")) {
            //!
            while (hs2.contains("!")) {
                hs2 = tinhGiaiThua(hs2);
            }
            //sin^{-1}(...)
            while (hs2.contains(mSintru)) {
                hs2 = tinhSinTru(hs2);
            }
            //cos^{-1}(...)
            while (hs2.contains(mCosTru)) {
                hs2 = tinhCosTru(hs2);
            }
            //tan^{-1}(...)
            while (hs2.contains(mTanTru)) {
                hs2 = tinhTanTru(hs2);
            }

            //e^{...}
            while (hs2.contains("e^{")) {
                hs2 = tinhEmu(hs2);
            }
            //√^{...}{...}
            while (hs2.contains("√^")) {
                hs2 = tinhCanN(hs2);
            }
            //^{...}
            while (hs2.contains("^{")) {
                hs2 = tinhMu(hs2);
            }

            //log_{...}(...)
            while (hs2.contains("log_{")) {
                hs2 = tinhLogN(hs2);
            }
            //log(...)
            while (hs2.contains("log")) {
                hs2 = tinhLog10(hs2);
            }
            //ln(...)
            while (hs2.contains("ln")) {
                hs2 = tinhLn(hs2);
            }
            //sin(...)
            while (hs2.contains("sin")) {
                hs2 = tinhSin(hs2);
            }
            //cos(...)
            while (hs2.contains(mCos)) {
                hs2 = tinhCos(hs2);
            }
            //tan(...)
            while (hs2.contains(mTan)) {
                hs2 = tinhTan(hs2);
            }
            while (hs2.contains("(")) {
                hs2 = getNgoac(hs2);
            }
            //= phân số
            while (hs2.contains("}/{")) {
                hs2 = tinhPhanSo(hs2);
            }
            //√{...}
            while (hs2.contains("√{")) {
                hs2 = tinhCan2(hs2);
            }
            heso2 = tinhNgoac(hs2);
        }
        return new HeSo(heso1 + "", heso2 + "");
    }

    /**
     * Search start for the next "(" in getNgoac. It advances to an inner "(" while an innermost
     * group is sought and is reset to 0 after each replacement, so consecutive calls from tinh
     * walk inward.
     */
    private static int startngoac = 0;

    /**
     * Each call does one step. From startngoac it takes the first "(" (i), the next "(" (a) and
     * the first ")" after i (j). If a comes before j, i is not innermost, so only startngoac moves
     * and the text is returned unchanged. Otherwise the contents are evaluated and spliced in with
     * the sign and "×" rules of changeValues. For "(1+(2))", step one moves to index 3, step two
     * gives "(1+2.0)" and step three gives "3.0".
     */
    private static String getNgoac(String values) {
        int end = 0;
        int i = values.indexOf("(", startngoac);
        int a = values.indexOf("(", i + 1);
        int j = values.indexOf(")", i + 1);
        // With no ")" after the "(", the group runs from the "(" to the last delimiter found from
        // two characters past it, or to the end of the string when there is none.
        if (j == -1) {
            end = values.length();
            for (int q = i + 2; q < values.length(); q++) {
                String charEnd = String.valueOf(values.charAt(q));
                if (charEnd.equals("^") || charEnd.equals("+") || charEnd.equals("-") || charEnd.equals(":")
                        || charEnd.equals("×") || charEnd.equals("$") || charEnd.equals("}") || charEnd.equals("{")) {
                    end = q;
                }
            }
            String str = values.substring(i + 1, end);
            String valu = tinh(str);
            double result2 = tinhNgoac(valu);
            if (result2 > 0) {
                if (i > 0) {
                    String v1 = String.valueOf(values.charAt(i - 1));
                    if (v1.equals("0") || v1.equals("1") || v1.equals("2") || v1.equals("3") || v1.equals("4") || v1.equals("5")
                            || v1.equals("6") || v1.equals("7") || v1.equals("8") || v1.equals("9")) {
                        values = values.substring(0, i) + "×" + result2 + values.substring(end, values.length());
                        startngoac = 0;
                    } else {
                        values = values.substring(0, i) + result2 + values.substring(end, values.length());
                        startngoac = 0;
                    }
                } else {
                    values = values.substring(0, i) + result2 + values.substring(end, values.length());
                    startngoac = 0;
                }
            } else {
                if (i > 0) {
                    String v1 = String.valueOf(values.charAt(i - 1));
                    if (v1.equals("-")) {
                        values = values.substring(0, i - 1) + "+" + Math.abs(result2) + values.substring(end, values.length());
                        startngoac = 0;
                    } else if (v1.equals("+")) {
                        values = values.substring(0, i - 1) + "-" + Math.abs(result2) + values.substring(end, values.length());
                        startngoac = 0;
                    } else if (v1.equals("0") || v1.equals("1") || v1.equals("2") || v1.equals("3") || v1.equals("4")
                            || v1.equals("5") || v1.equals("6") || v1.equals("7") || v1.equals("8") || v1.equals("9")) {
                        values = values.substring(0, i) + "×" + result2 + values.substring(end, values.length());
                        startngoac = 0;
                    } else {
                        values = values.substring(0, i) + result2 + values.substring(end, values.length());
                        startngoac = 0;
                    }
                } else {
                    // A zero or negative result at index 0 leaves startngoac as it is; i can be 0
                    // here only if startngoac already was 0.
                    values = result2 + values.substring(end, values.length());
                }
            }
        } else {
            // a != -1 is needed because -1, meaning no further "(", would otherwise always compare
            // as less than j.
            if (a < j && a != -1) {
                startngoac = a;
            } else {
                String str = values.substring(i + 1, j);
                String valu = tinh(str);
                double result2 = tinhNgoac(valu);
                if (result2 > 0) {
                    if (i > 0) {
                        String v1 = String.valueOf(values.charAt(i - 1));
                        if (v1.equals("0") || v1.equals("1") || v1.equals("2") || v1.equals("3") || v1.equals("4") || v1.equals("5")
                                || v1.equals("6") || v1.equals("7") || v1.equals("8") || v1.equals("9")) {
                            values = values.substring(0, i) + "×" + result2 + values.substring(j + 1, values.length());
                            startngoac = 0;
                        } else {
                            values = values.substring(0, i) + result2 + values.substring(j + 1, values.length());
                            startngoac = 0;
                        }
                    } else {
                        values = values.substring(0, i) + result2 + values.substring(j + 1, values.length());
                        startngoac = 0;
                    }
                } else {
                    if (i > 0) {
                        String v1 = String.valueOf(values.charAt(i - 1));
                        if (v1.equals("-")) {
                            values = values.substring(0, i - 1) + "+" + Math.abs(result2) + values.substring(j + 1, values.length());
                            startngoac = 0;
                        } else if (v1.equals("+")) {
                            values = values.substring(0, i - 1) + "-" + Math.abs(result2) + values.substring(j + 1, values.length());
                            startngoac = 0;
                        } else if (v1.equals("0") || v1.equals("1") || v1.equals("2") || v1.equals("3") || v1.equals("4")
                                || v1.equals("5") || v1.equals("6") || v1.equals("7") || v1.equals("8") || v1.equals("9")) {
                            values = values.substring(0, i) + "×" + result2 + values.substring(j + 1, values.length());
                            startngoac = 0;
                        } else {
                            values = values.substring(0, i) + result2 + values.substring(j + 1, values.length());
                            startngoac = 0;
                        }
                    } else {
                        values = result2 + values.substring(j + 1, values.length());
                    }
                }
            }
        }
        return values;
    }

    /**
     * Returns the argument of a function whose "(" ends just before start, up to the matching ")".
     * Scanning starts at start, so the argument may open with "(". Without a matching ")", the
     * last character is treated as the closing one.
     */
    private static String getArgument(String values, int start) {
        int indexEnd = getNgoacPhai(values, start);
        return values.substring(start, indexEnd);
    }

    //“tan^{-1}(...)”
    private static String tinhTanTru(String values) {
        // j + 9 skips the nine characters of "tan^{-1}(" to reach the argument; the span ends one
        // past its matching ")".
        int j = values.indexOf("tan^{-1}(");
        String vv = getArgument(values, j + 9);
        String vl = "tan^{-1}(" + vv;
        String tanTru = tinh(vv);
        int i = values.indexOf(vl);
        double resultTanTru = calculTanTru(tanTru);
        int end = vl.length() + i + 1;
        return changeValues(values, i, end, resultTanTru);
    }

    //“cos^{-1}(...)”
    private static String tinhCosTru(String values) {
        // Same layout as tinhTanTru for "cos^{-1}(", using CalculCostru.
        int j = values.indexOf("cos^{-1}(");
        String vv = getArgument(values, j + 9);
        String vl = "cos^{-1}(" + vv;
        String cosTru = tinh(vv);
        int i = values.indexOf(vl);
        double resultCosTru = CalculCostru(cosTru);
        int end = vl.length() + i + 1;
        return changeValues(values, i, end, resultCosTru);
    }

    //“sin^{-1}(...)”
    private static String tinhSinTru(String values) {
        // Same layout as tinhTanTru for "sin^{-1}(", using CalculSintru.
        int j = values.indexOf("sin^{-1}(");
        String vv = getArgument(values, j + 9);
        String vl = "sin^{-1}(" + vv;
        String sinTru = tinh(vv);
        int i = values.indexOf(vl);
        double resultSinTru = CalculSintru(sinTru);
        int end = vl.length() + i + 1;
        return changeValues(values, i, end, resultSinTru);
    }

    /**
     * Returns the index of the ")" that closes at depth zero, counting each "(" met from start. In
     * "sin((1)+2)", starting at 4, it skips the inner pair and returns 9. When nothing closes, it
     * returns the last index.
     */
    private static int getNgoacPhai(String values, int start) {
        int count = 0;
        for (int i = start; i < values.length(); i++) {
            String str = String.valueOf(values.charAt(i));
            if (str.equals("(")) {
                count++;
            } else if (str.equals(")")) {
                if (count > 0) {
                    count--;
                } else {
                    return i;
                }
            }
        }
        return values.length() - 1;
    }

    /**
     * Same span handling as tinhSin, using TinhCos.Cos. This loop is reached only after every
     * "cos^{-1}" is gone, since "cos" also matches inside that text.
     */
    private static String tinhCos(String values) {
        int j = values.indexOf("cos(");
        String vv = getArgument(values, j + 4);
        String vl = "cos(" + vv;
        String cosValues = tinh(vv);
        int i = values.indexOf(vl);
        double resultCos = calculCos(cosValues);
        int end = vl.length() + i + 1;
        return changeValues(values, i, end, resultCos);
    }

    /**
     * Same span handling as tinhSin, using TinhTan.Tan, and likewise runs only after every
     * "tan^{-1}" is gone.
     */
    private static String tinhTan(String values) {
        int j = values.indexOf("tan(");
        String vv = getArgument(values, j + 4);
        String vl = "tan(" + vv;
        String tanValues = tinh(vv);
        int i = values.indexOf(vl);
        double resultTan = calculTan(tanValues);
        int end = vl.length() + i + 1;
        return changeValues(values, i, end, resultTan);
    }

    /**
     * Forward brace matcher: returns the index of the "}" that closes at depth zero from
     * indexStart, treating each "{" met as one more level. Without a match, it returns indexStart
     * + 2.
     */
    private static int getNgoac(int indexStart, String values) {
        int indexEnd = indexStart + 2;
        int count = 0;
        for (int i = indexStart; i < values.length(); i++) {
            String str = String.valueOf(values.charAt(i));
            if (str.equals("{")) {
                count++;
            } else if (str.equals("}")) {
                if (count > 0) {
                    count--;
                } else {
                    indexEnd = i;
                    break;
                }
            }
        }
        return indexEnd;
    }

    /**
     * Backward brace matcher: walks left from start, treating each "}" as one more level, and
     * returns the index of the "{" at depth zero, or start - 2 when there is none.
     */
    private static int getNgoacLui(int start, String values) {
        int indexEnd = start - 2;
        int count = 0;
        for (int i = start; i >= 0; i--) {
            String str = String.valueOf(values.charAt(i));
            if (str.equals("}")) {
                count++;
            } else if (str.equals("{")) {
                if (count > 0) {
                    count--;
                } else {
                    return i;
                }
            }
        }
        return indexEnd;
    }

    /**
     * Strips any leading "(" and trailing ")" from both parts before parsing, then divides as
     * doubles.
     */
    private static double calculPhanso(String x, String y) {
        double a = Double.parseDouble(removeNgoac(x));
        double b = Double.parseDouble(removeNgoac(y));
        return a / b;
    }

    private static double calculMu(String x, String y) {
        double a = Double.parseDouble(x);
        double b = Double.parseDouble(y);
        return Math.pow(a, b);
    }

    private static double calculEmu(String so) {
        double a = Double.parseDouble(so);
        return Math.pow(Math.E, a);
    }

    /**
     * An empty, blank or "0.0" index means square root. A negative radicand is accepted only for
     * an odd index: the root of the absolute value is taken and negated, so x = -8 with n = 3
     * gives -2.0; with an even index it throws. Because the test is b % 2 != 0, a non-integer
     * index such as 2.5 also counts as odd.
     */
    private static double CalculCan(String x, String n) {
        String s = n.isEmpty() || n.equals(" ") || n.equals("") || n.equals("0.0") ? "2" : n;
        double a = Double.parseDouble(x);
        double b = Double.parseDouble(s);
        boolean check = false;
        if (a < 0 && b % 2 != 0) {
            check = true;
        } else if (a < 0) {
            throw new RuntimeException("(√a) a must >= 0");
        }
        double can = Math.pow(Math.abs(a), 1 / b);

        if (check) can = -can;
        return can;
    }

    private static double CalculSin(String goc) {
        double a = Double.parseDouble(goc);
        return TinhSin.Sin(a);
    }

    /**
     * Math.asin returns radians in [-π/2, π/2], converted to degrees when the application's isDeg
     * flag is set. Inputs outside [-1, 1] give NaN rather than an exception.
     */
    private static double CalculSintru(String values) {
        double a = Double.parseDouble(values);
        double result = Math.asin(a);
        if (MainAppliction.getInstance().isDeg)
            result = Math.toDegrees(result);
        return result;
    }

    private static double calculCos(String goc) {
        double a = Double.parseDouble(goc);
        return TinhCos.Cos(a);
    }

    /**
     * Math.acos returns radians in [0, π], converted to degrees when isDeg is set; inputs outside
     * [-1, 1] give NaN.
     */
    private static double CalculCostru(String values) {
        double a = Double.parseDouble(values);
        double result = Math.acos(a);
        if (MainAppliction.getInstance().isDeg)
            result = Math.toDegrees(result);
        return result;
    }

    private static double calculTan(String goc) {
        double a = Double.parseDouble(goc);
        return TinhTan.Tan(a);
    }

    /**
     * Math.atan accepts any input and returns radians in (-π/2, π/2), converted to degrees when
     * isDeg is set.
     */
    private static double calculTanTru(String goc) {
        double a = Double.parseDouble(goc);
        double result = Math.atan(a);
        if (MainAppliction.getInstance().isDeg)
            result = Math.toDegrees(result);
        return result;
    }

    private static double calculGiaiThua(String l) {
        double a = Double.parseDouble(l);
        return factorial(a);
    }

    /**
     * The log of coso in base heso, taken as a ratio of base-10 logs: calculLog("8", "2") is 3.0,
     * and a base of "10" gives plain log10. Bracket characters at either end are stripped first.
     */
    private static double calculLog(String coso, String heso) {
        double a = Double.parseDouble(removeNgoac(coso));
        double b = Double.parseDouble(removeNgoac(heso));
        return (Math.log10(a) / Math.log10(b));
    }

    /**
     * Drops every leading "(" and every trailing ")"; brackets inside the text are kept.
     */
    private static String removeNgoac(String str) {
        while (str.startsWith("(")) {
            str = str.substring(1, str.length());
        }
        while (str.endsWith(")")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Natural log: zero gives negative infinity and a negative argument gives NaN, both without
     * throwing.
     */
    private static double calculLn(String ln) {
        double a = Double.parseDouble(ln);

        return Math.log(a);
    }

    /**
     * Recursive product number × (number - 1) × … down to 0. Above 170 or below 0, the parse of a
     * blank or empty string throws NumberFormatException, which rejects those operands; 170! is
     * the largest factorial a double can hold. A non-integer such as 2.5 steps through 2.5, 1.5,
     * 0.5 and -0.5, and so also throws.
     */
    private static double factorial(double number) {
        double result;
        if (number > 170)
            result = Double.parseDouble(" ");
        else if (number == 0)
            result = 1;
        else if (number < 0)
            result = Double.parseDouble("");
        else {
            result = number * factorial(number - 1);
        }
        return result;
    }

    /**
     * Names tested by tinh. "cos" and "tan" also occur inside the inverse names, so the inverse
     * loops must empty the text of those first.
     */
    private static String mSintru = "sin^{-1}",
            mCos = "cos",
            mCosTru = "cos^{-1}",
            mTan = "tan",
            mTanTru = "tan^{-1}";

    /**
     * Final arithmetic on the text left after tinh's loops: removes "|", turns every
     * multiplication and division into a signed term, then sums the terms with tinhCong.
     */
    private static double tinhNgoac(String values) {
        while (values.contains("|")) {
            values = xoaNhay(values);
        }
        while (values.contains("×") || values.contains(":")) {
            values = getTinhNhanChia(values);
        }
        return tinhCong(values);
    }

    /**
     * Does one operation per call. A "×" at position 0 is multiplied; otherwise any ":" present is
     * divided first, and only when no ":" remains does the scan reach the leftmost "×". Since each
     * operand is a single number, the value matches left-to-right evaluation: "2×8:4" becomes
     * "2×+2.0" and then "+4.0".
     */
    private static String getTinhNhanChia(String values) {
        for (int i = 0; i < values.length(); i++) {
            String str = String.valueOf(values.charAt(i));
            if (str.equals("×")) {
                values = tinhNhan(values);
                break;
            } else if (values.contains(":")) {
                values = tinhChia(values);
                break;
            }
        }
        return values;
    }

    /**
     * Signed terms collected by getSoAm and getSoDuong during one tinhCong call; the list is
     * recreated at the start of each call.
     */
    private static List<String> listTong;

    /**
     * Sums a flat chain of signed numbers. Without "+" or "-", the text is stripped of markers and
     * parsed directly. Otherwise all brackets and markers are dropped, exponent signs are
     * protected, every "-" term and then every "+" term is cut out into listTong, and the
     * remaining leading unsigned term is added last. "5-3+2" yields the terms "-3", "+2" and "5",
     * summing to 4.0.
     */
    private synchronized static double tinhCong(String values) {
        listTong = new ArrayList<>();
        if (values.contains("+") || values.contains("-")) {
            while (values.contains("(")) {
                values = xoaNgoacTrai(values);
            }
            while (values.contains("{")) {
                values = xoaNgoacNhonTrai(values);
            }
            while (values.contains("}")) {
                values = xoaNgoacNhonPhai(values);
            }
            while (values.contains(")")) {
                values = xoaNgoacPhai(values);
            }
            while (values.contains("|")) {
                values = xoaNhay(values);
            }
            while (values.contains("$")) {
                values = xoaTien(values);
            }
            while (values.contains("\"")) {
                values = xoaNgoacNgoacKep(values);
            }
            // Exponent signs must not be taken as term boundaries, so "E-" becomes "y" first.
            // replaceAll reads "E+" as a regular expression for one or more "E", so every
            // remaining "E", as in "1.0E10", becomes "z". The loop below writes "E-" and "E+"
            // back, both of which parseDouble accepts.
            values = values.replaceAll("E-", "y").replaceAll("E+", "z");
            while (values.contains("-")) {
                values = getSoAm(values);
            }
            while (values.contains("+")) {
                values = getSoDuong(values);
            }
            // What remains after every signed term is cut out is the leading unsigned term, or
            // nothing when the text began with a sign.
            if (values.length() > 0) {
                listTong.add(values);
            }
        } else {
            while (values.contains("$")) {
                values = xoaTien(values);
            }
            while (values.contains("|")) {
                values = xoaNhay(values);
            }
            while (values.contains("\"")) {
                values = xoaNgoacNgoacKep(values);
            }
            return Double.parseDouble(values.replaceAll("$", " "));
        }
        String str2;
        double dbTong = 0.0;
        for (String str : listTong) {
            LOG("str: " +str);
            str2 = str.replaceAll("y", "E-").replaceAll("z", "E+");
            // A term cut at the end of the string can keep a trailing operator, which is trimmed
            // before parsing.
            while (str2.endsWith("+") || str2.endsWith("-") || str2.endsWith(":") || str2.endsWith("×")) {
                str2 = str2.substring(0, str2.length() - 1);
            }
            dbTong += Double.parseDouble(str2);
        }
        return dbTong;
    }

    /**
     * Removes only the first "{". The neighbouring helpers for "}", "(", ")", "$", space, "|" and
     * the double quote work the same way, so callers loop until none is left.
     */
    private static String xoaNgoacNhonTrai(String values) {
        int index = values.indexOf("{");
        return values.substring(0, index) + values.substring(index + 1, values.length());
    }

    private static String xoaNgoacNhonPhai(String values) {
        int index = values.indexOf("}");
        return values.substring(0, index) + values.substring(index + 1, values.length());
    }

    private static String xoaNgoacTrai(String values) {
        int index = values.indexOf("(");
        return values.substring(0, index) + values.substring(index + 1, values.length());
    }

    private static String xoaNgoacPhai(String values) {
        int index = values.indexOf(")");
        return values.substring(0, index) + values.substring(index + 1, values.length());
    }

    private static String xoaTien(String values) {
        int index = values.indexOf("$");
        return values.substring(0, index) + values.substring(index + 1, values.length());
    }

    private static String xoaCach(String values) {
        int index = values.indexOf(" ");
        return values.substring(0, index) + values.substring(index + 1, values.length());
    }

    /**
     * Callers check for "|" first: with none, indexOf gives -1 and substring throws.
     */
    public static String xoaNhay(String values) {
        int index = values.indexOf("|");
        return values.substring(0, index) + values.substring(index + 1, values.length());
    }

    private static String xoaNgoacNgoacKep(String values) {
        int index = values.indexOf("\"");
        return values.substring(0, index) + values.substring(index + 1, values.length());
    }

    /**
     * Cuts out the term that starts at the first "-" and runs to the next "+", "-" or "$" or to
     * the end, adds it with its sign to listTong, and removes it from the text; a "-" at the very
     * end is simply dropped. For "5-3+2", it adds "-3" and leaves "5+2".
     */
    private static String getSoAm(String values) {
        int index = values.indexOf("-");
        if (index == values.length() - 1) {
            values = values.substring(0, values.length() - 1);
        }
        for (int i = index + 1; i < values.length(); i++) {
            String str = String.valueOf(values.charAt(i));
            if (str.equals("+") || str.equals("-") || str.equals("$") || i == (values.length() - 1)) {
                // When the term reaches the end of the string, i is advanced so that substring
                // includes the last character.
                if (i == values.length() - 1) {
                    i++;
                }
                listTong.add(values.substring(index, i).replace("$", " "));
                values = values.substring(0, index) + values.substring(i, values.length());
                break;
            }
        }
        return values;
    }

    /**
     * Same as getSoAm for "+". It runs only after every "-" term is gone, so a term ends at the
     * next "+" or the end: "+2+4" adds "+2" and leaves "+4".
     */
    private static String getSoDuong(String values) {
        int index = values.indexOf("+");
        if (index == values.length() - 1) {
            values = values.substring(0, values.length() - 1);
        }
        for (int i = index + 1; i < values.length(); i++) {
            String str = String.valueOf(values.charAt(i));

            if (str.equals("+") || str.equals("-") || str.equals("$") || i == (values.length() - 1)) {
                if (i == values.length() - 1) {
                    i++;
                }
                listTong.add(values.substring(index, i).replace("$", " "));
                values = values.substring(0, index) + values.substring(i, values.length());
                break;
            }
        }
        return values;
    }

    /**
     * Divides around the first ":". The left operand includes its sign (getStart), and the right
     * may begin with one (getEnd). A non-negative quotient is written with an explicit "+" so that
     * it stays a separate signed term: "6:2" gives "+3.0", and "3-6:2" gives "3-3.0".
     */
    private static String tinhChia(String values) {
        values = values.replaceAll("E-", "y").replaceAll("E+", "z");
        int i = values.indexOf(":");
        int start = getStart(values, i);
        int end = getEnd(values, i);
        String num1 = values.substring(start, i);
        String num2 = values.substring(i + 1, end);
        num1 = num1.replaceAll("y", "E-");
        num2 = num2.replaceAll("y", "E-").replaceAll("z", "E+");
        double tich = Double.parseDouble(num1.replaceAll("z", "E+")) / Double.parseDouble(num2);
        if (tich >= 0)
            values = values.substring(0, start) + "+" + tich + values.substring(end, values.length());
        else
            values = values.substring(0, start) + tich + values.substring(end, values.length());
        return values;
    }

    /**
     * Same as tinhChia, applied to the first "×" with the product: "3-2×4" becomes "3-8.0" and
     * "2×3" becomes "+6.0".
     */
    private static String tinhNhan(String values) {
        values = values.replaceAll("E-", "y").replaceAll("E+", "z");
        int i = values.indexOf("×");
        int start = getStart(values, i);
        int end = getEnd(values, i);
        String num1 = values.substring(start, i);
        String num2 = values.substring(i + 1, end);
        num1 = num1.replaceAll("y", "E-");
        num2 = num2.replaceAll("y", "E-").replaceAll("z", "E+");
        double tich = Double.parseDouble(num1.replaceAll("z", "E+")) * Double.parseDouble(num2);
        if (tich >= 0)
            values = values.substring(0, start) + "+" + tich + values.substring(end, values.length());
        else
            values = values.substring(0, start) + tich + values.substring(end, values.length());
        return values;
    }

    /**
     * Walks left from the operator to the previous operator. A "+" or "-" is kept as the operand's
     * sign, while "×", ":" or "$" is excluded. Returns 0 when the operand starts the string.
     */
    private static int getStart(String values, int index) {
        int start = 0;
        for (int i = index - 1; i >= 0; i--) {
            String str = String.valueOf(values.charAt(i));
            if (str.equals("×") || str.equals(":") || str.equals("+") || str.equals("-") || str.equals("$")) {
                if (!str.equals("+") && !str.equals("-")) {
                    start = i + 1;
                } else {
                    start = i;
                }
                break;
            }
        }
        return start;
    }

    /**
     * Directly after the operator, a "+" or "-" is read as the second operand's sign, so only "×",
     * ":" or "$" stop the scan there; further on, any operator ends the operand. Returns the
     * string length when the operand runs to the end, so "4:-2" gives end 4 and a quotient of
     * -2.0.
     */
    private static int getEnd(String values, int index) {
        for (int i = index + 1; i <= (values.length() - 1); i++) {
            if (i == (index + 1)) {
                String str = String.valueOf(values.charAt(i));
                if (str.equals("×") || str.equals(":") || str.equals("$")) {
                    return i;
                }
            } else {
                String str = String.valueOf(values.charAt(i));
                if (str.equals("×") || str.equals(":") || str.equals("+") || str.equals("-") || str.equals("$")) {
                    return i;
                }
            }
        }
        return values.length();
    }

    /**
     * Returns the first view whose value, after one "|" is removed, is empty, "$ $" or "$$", or
     * null when every view holds something; the list is only read.
     */
    public static MyWebView checkListNull(List<MyWebView> list) {
        Iterator<MyWebView> iterator = list.iterator();
        while (iterator.hasNext()) {
            MyWebView value = iterator.next();
            String values = value.getValue();
            if (values.contains("|")) {
                values = Utils.xoaNhay(values);
            }
            if (values.isEmpty() || values.equals("$ $") || values.equals("$$")) {
                return value;
            }
        }
        return null;
    }

    /**
     * Solves ax² + bx + c = 0 and returns display text. With a and b both zero, c = 0 means every
     * x solves it and any other c means none; a = 0 alone is linear, with x = -c/b. Otherwise the
     * discriminant selects two roots, a double root or no real root: a = 1, b = -3, c = 2 gives dt
     * 1, x1 2.0 and x2 1.0. The checks use exact double equality.
     */
    public static String giaiPhuongTrinhBac2(double a, double b, double c) {
        double x1, x2, dt;
        String s = "";
        if (a == 0 && b == 0) {
            s = c == 0 ? "The equation has infinitely many solutions" : "The equation has no solution";
        } else if (a == 0) {
            x1 = -c / b;
            s = "Just a x = " + x1 + "";
        } else {
            dt = (b * b) - (4 * a * c);
            if (dt > 0) {
                x1 = (-b + Math.sqrt(dt)) / (2 * a);
                x2 = (-b - Math.sqrt(dt)) / (2 * a);
                s = "x1 = " + x1 + "\n" + "x2 = " + x2 + "";
            } else if (dt == 0) {
                x1 = -b / (2 * a);
                s = "x1 = x2 = " + x1 + "";
            } else {
                s = "The equation has no solution";
            }
        }
        return s;
    }

    /**
     * Solves ax³ + bx² + cx + d = 0 from Ûx = b² - 3ac and the ratio k. Ûx > 0 with |k| ≤ 1 gives
     * three real roots in trigonometric form: for x³ - x (a 1, c -1), Ûx is 3 and k is 0, giving
     * roots of about 1, 0 and -1. The other branches report one root. Every root divides by 3a.
     */
    public static String giaiPhuongTrinhBac3(double a, double b, double c, double d) {
        //Û = B^2 - 3AC
        double Ûx = b * b - (3 * a * c);
        //K = (9ABC - 2B^3 - 27A^2D)/(2(Û|Û|)^(1/2))
        double k = (9 * a * b * c - 2 * Math.pow(b, 3) - 27 * a * a * d) / (2 * Math.sqrt(Math.abs(Math.pow(Ûx, 3))));
        String result = "";
        double x1 = 0, x2 = 0, x3 = 0;
        // When Ûx is 0, the k above divides by zero and is not finite, but the Ûx == 0 branch does
        // not use k.
        if (Ûx > 0) {
            if (Math.abs(k) <= 1) {
                //x1 = 2*(Û)^(1/2)*cos(ArcCos(k)/3) – B
                x1 = (2 * Math.sqrt(Ûx) * Math.cos(Math.acos(k) / 3) - b) / (3 * a);
                //x2 = 2*(Û)^(1/2)*cos(ArcCos(k)/3 - 2Pi/3) – B
                x2 = (2 * Math.sqrt(Ûx) * Math.cos(Math.acos(k) / 3 - (2 * Math.PI) / 3) - b) / (3 * a);
                //x3 = 2*(Û)^(1/2)*cos(ArcCos(k)/3 + 2Pi/3) – B
                x3 = (2 * Math.sqrt(Ûx) * Math.cos(Math.acos(k) / 3 + (2 * Math.PI) / 3) - b) / (3 * a);
                result = "x1: " + x1 + "\n" +
                        "x2: " + x2 + "\n" +
                        "x3: " + x3;//"xuất ra x1, x2, x3";
            } else {
                // With Ûx > 0 and |k| > 1 there is one real root, built from the cube roots of |k|
                // ± √(k² - 1), with |k|/k restoring the sign of k.
                x1 = (Math.sqrt(Ûx) * (Math.abs(k)) / (3 * a * k) * (CalculCan(Math.abs(k) + (Math.sqrt(Math.pow(k, 2) - 1)) + "", "3") + CalculCan(Math.abs(k) - (Math.sqrt(Math.pow(k, 2) - 1)) + "", "3")) - (b / (3 * a)));
                result = "Just a " + x1;
            }
        } else if (Ûx == 0) {
            //x1 = (-B + (B^3 - 27A^2 D)^(1/3))/(3A)
            String temp = (Math.pow(b, 3) - 27 * Math.pow(a, 2) * d) + "";
            // CalculCan with index "3" takes a signed cube root, so a negative b³ - 27a²d still
            // gives a real value. x³ - 8 = 0 gives temp 216, cube root 6 and x1 2.0.
            x1 = (-b + CalculCan(temp, "3")) / (3 * a);
            result = "Nghiem boi: " + x1;
        } else {
            //x1 = |Û|^(1/2)/(3a) * ( ( k+(k^2+1  )^(1/2)  )^(1/3)  + (( k-(k^2+1)^(1/2)   )^(1/3)  ) - B/(3a)
            x1 = (Math.sqrt(Math.abs(Ûx)) / (3 * a)) * (CalculCan((Math.sqrt(k * k + 1) + k) + "", "3") + CalculCan((k - Math.sqrt(k * k + 1)) + "", "3")) - (b / (3 * a));
            result = "Just a " + x1;
        }
        return result;
    }

    /**
     * Cramer's rule with x = dx/d and y = dy/d. x + y = 3 and x - y = 1 give d -2, dx -4 and dy
     * -2, so x is 2.0 and y is 1.0. When d is zero, dx and dy both zero means infinitely many
     * solutions; otherwise there are none.
     */
    public static String giaiHePt2An(double a1, double b1, double c1, double a2, double b2, double c2) {
        String result = "";
        double d = a1 * b2 - a2 * b1;
        double dx = c1 * b2 - c2 * b1;
        double dy = a1 * c2 - a2 * c1;
        if (d != 0) {
            double x = dx / d;
            double y = dy / d;
            result = "x= " + x + "\n" + "y= " + y;
        } else if (dx == 0 && dy == 0)
            result = "He Phuong trinh vo so nghiem";
        else
            result = "He phuong trinh vo nghiem";
        return result;
    }

    /**
     * Cramer's rule for three unknowns, with each determinant expanded by Sarrus' rule; dx, dy and
     * dz replace the first, second and third column with b1, b2 and b3. Identity coefficients give
     * d 1 and x, y, z equal to b1, b2, b3. When d is zero, the message depends only on whether all
     * three of dx, dy and dz are zero.
     */
    public static String giaiHePt3An(double a11, double a12, double a13, double b1,
                                     double a21, double a22, double a23, double b2,
                                     double a31, double a32, double a33, double b3) {
        String result = "";
        double d = a11 * a22 * a33 + a12 * a23 * a31 + a21 * a32 * a13 - a13 * a22 * a31 - a12 * a21 * a33 - a11 * a32 * a23;
        double dx = b1 * a22 * a33 + a12 * a23 * b3 + b2 * a32 * a13 - a13 * a22 * b3 - a12 * b2 * a33 - a23 * a32 * b1;
        double dy = a11 * b2 * a33 + b1 * a23 * a31 + a21 * b3 * a13 - a13 * b2 * a31 - b1 * a21 * a33 - a23 * b3 * a11;
        double dz = a11 * a22 * b3 + a12 * b2 * a31 + a21 * a32 * b1 - b1 * a22 * a31 - a12 * a21 * b3 - b2 * a32 * a11;
        if (d == 0) {
            if (dx == 0 && dy == 0 && dz == 0) {
                result = "He Phuong trinh vo so nghiem";
            } else
                result = "He phuong trinh vo nghiem";
        } else {
            double x = dx / d;
            double y = dy / d;
            double z = dz / d;
            result = "x = " + x + "\n" +
                    "y = " + y + "\n" +
                    "z = " + z;
        }
        return result;
    }

    /**
     * Counts the digits after "." in the String.valueOf text, scales numerator and denominator by
     * 10 per digit, and divides both by their greatest common factor: 0.75 gives 75/100 and then
     * 3/4, and 1.0 gives 10/10 and then 1/1.
     */
    public static HaiAn fraction(double decimal) {
        double tuso, mauso;
        String stringNumber = String.valueOf(decimal);
        int numberDigitsDecimals = (stringNumber.length() - 1) - stringNumber.indexOf('.');
        double denominator = 1;
        for (int i = 0; i < numberDigitsDecimals; i++) {
            decimal *= 10;
            denominator *= 10;
        }
        double numerator = Math.round(decimal);
        double greatestCommonFactor = greatestCommonFactor(numerator, denominator);
        tuso = numerator / greatestCommonFactor;
        mauso = denominator / greatestCommonFactor;

        // The factor can come out negative, leaving the sign on the denominator. -0.6 gives -6
        // over 10 with a factor of -2, hence 3/-5, which this check turns into -3/5.
        if (tuso > 0 && mauso < 0) {
            tuso = -tuso;
            mauso = Math.abs(mauso);
        }
        if (tuso < 0 && mauso < 0) {
            tuso = Math.abs(tuso);
            mauso = Math.abs(mauso);
        }

        return new HaiAn(tuso, mauso);
    }

    /**
     * Euclid's algorithm on doubles. Java's % keeps the sign of the dividend, so the result can be
     * negative. gcd(75, 100) runs through (100, 75), (75, 25) and (25, 0), and returns 25.
     */
    private static double greatestCommonFactor(double num, double denom) {
        return (denom != 0) ? greatestCommonFactor(denom, num % denom) : num;
    }

    /**
     * Thin wrapper over AnimationUtils.loadAnimation for the given animation resource id.
     */
    public static Animation getAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
