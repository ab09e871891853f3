/*
 * Keeps a math expression as a "$"-delimited string in value, with a cursor mark "|" spliced in at
 * index localContro, and renders it as HTML through a jqMath script. Keyboard actions (clickNut,
 * deleteChar, moveLeft, moveRight) edit value and localContro first. update then moves the cursor
 * mark and fills empty slots with "□" placeholders, and load draws the result. load expands
 * single-letter codes such as "d" into display text like "sin(", so value itself stays one
 * character per code. value and localContro are shared by every method and must be kept in step:
 * any splice before the cursor has to shift localContro by the same length.
 */
package com.valnoren.calculator3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valnoren.calculator3.Utils;
import com.valnoren.calculator3.enum_app.NUT;

import java.util.List;

/**
 * view hiên thi chuối input
 */
public class MyWebView extends WebView {
    /**
     * Cursor mark stored inside value. update, updateContro, clickNut and unRequestForcous remove
     * its first occurrence only when that occurrence is past index 0, where the opening "$" sits.
     */
    private String contro = "|"; // con trỏ bàn phím
    /**
     * Starts as "$ $", the same text that load shows when the expression is the empty "$$".
     */
    private String value = "$ $";// giá trị hiển thị
    /**
     * Index in value where the cursor mark is inserted. After update, value.charAt(localContro) is
     * the "|" itself, so delete and skip logic read the neighbours at localContro - 1 and
     * localContro + 1.
     */
    private int localContro = 0; // vi tri con trỏ bang phim
    private String mColorBg = "#1a354c"; // mau nen
    private String mTextColor = "#fff"; // mau text
    /**
     * Written into the body style as a pixel font size on the next load; setTextSize alone does
     * not redraw.
     */
    private float textSize = 22; // kich thước text

    public MyWebView(Context context) {
        super(context);
        init(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * JavaScript must be on because the page built in load runs M.parseMath and document.write to
     * produce its content.
     */
    private void init(Context context) {
        WebSettings wSettings = this.getSettings();
        wSettings.setJavaScriptEnabled(true);
        setHorizontalScrollBarEnabled(true);
    }

    /**
     * bắt sự kiện textchange
     */
    public void setText(String text) {
        // With a "$"-free text such as "12", value becomes "$12$" and localContro 2, which is the
        // slot just before the last digit.
        setText(text, text.length());
    }

    /**
     * bắt sk textchange
     */
    public void setText(String text, int loction) {
        // neu chuoi khong chua $, them vao $ a$
        if (!text.contains("$")) {
            value = "$" + text + "$";
        } else {
            value = text;
        }

        // No cursor mark is inserted here, so the text is drawn without "|"; localContro only
        // matters to the next edit.
        localContro = loction;
        load();
    }

    public void deleteChar() {
        clickDeleteNut();
    }

    /**
     * Only moves the cursor mark; unlike update it adds no "□" placeholders.
     */
    public void setLocalContro(int location) {
        localContro = location;
        updateContro();
        load();
    }

    /**
     * sủ kiên bàn phím di chuyển sang trái
     */
    public void moveLeft() {
        // kiểm tra vị trí con trỏ
        if (localContro > 1) {
            // The guard keeps localContro at 1 or more, so the cursor never passes the opening "$"
            // at index 0. checkLeft then keeps stepping over structural characters, one index at a
            // time, until it returns false.
            localContro--;
            while (checkLeft()) {
                localContro--;
            }
            update();
            load();
        }
    }

    /**
     * sư kiện di chuyển sang phải
     */
    public void moveRight(GroupMyWeb group) {
        // kiểm tra vị trí con trở
        if (localContro < value.length() - 2) {
            localContro++;
            while (checkRight()) {
                localContro++;
            }
            update();
            load();
        } else if (group != null) {
            List<MyWebView> list = group.getListValues();
            MyWebView myweb = Utils.checkListNull(list);
            if (myweb != null) {
                group.setRequestFocus(myweb);
            }
        }
    }

    /**
     * hàm hiện thị di liệu ra view
     */
    public void load() {
        // Each code letter maps to its display text, for example "b" to "Ans" and "w" to "log_".
        // None of the inserted texts contains a later key letter, so no expansion is rewritten by
        // a later step.
        String valuesShow = value;
        if (valuesShow.contains("b")) {
            valuesShow = valuesShow.replaceAll("b", "Ans");
        }
        if (valuesShow.contains("d")) {
            valuesShow = valuesShow.replaceAll("d", "sin(");
        }
        if (valuesShow.contains("f")) {
            valuesShow = valuesShow.replaceAll("f", "sin^{-1}(");
        }
        if (valuesShow.contains("h")) {
            valuesShow = valuesShow.replaceAll("h", "cos(");
        }
        if (valuesShow.contains("k")) {
            valuesShow = valuesShow.replaceAll("k", "cos^{-1}(");
        }
        if (valuesShow.contains("p")) {
            valuesShow = valuesShow.replaceAll("p", "tan(");
        }
        if (valuesShow.contains("q")) {
            valuesShow = valuesShow.replaceAll("q", "tan^{-1}(");
        }
        if (valuesShow.contains("v")) {
            valuesShow = valuesShow.replaceAll("v", "log(");
        }
        if (valuesShow.contains("u")) {
            valuesShow = valuesShow.replaceAll("u", "ln(");
        }
        if (valuesShow.contains("w")) {
            valuesShow = valuesShow.replaceAll("w", "log_");
        }
        if (valuesShow.contains("z")) {
            // The code "z" shows as a bare "(".
            valuesShow = valuesShow.replaceAll("z", "(");
        }
        if (valuesShow.equals("$$")) {
            valuesShow = "$ $";
        }
        try {
            // valuesShow goes into a single-quoted JavaScript string. M.parseMath turns its "$"
            // blocks into math markup, and document.write puts the result into the body. The
            // stylesheet and scripts are loaded from the app's asset folder.
            String data = "<html><head><link rel='stylesheet' " +
                    "href='file:///android_asset/jqmath-0.4.3.css'>" +
                    "<script src = 'file:///android_asset/jquery-1.4.3.min.js'></script>" +
                    "<script src = 'file:///android_asset/jqmath-etc-0.4.6.min.js'></script>" +
                    "</head><body bgcolor=\""
                    + mColorBg + "\"; " +
                    " style = \"font-size:" + textSize + "px; color:" + mTextColor + "\"><script>" +
                    "var s =   '" + valuesShow + "';" +
                    "M.parseMath(s);" +
                    "document.write(s);" +
                    "</script> " +
                    "</body>";
            this.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
        } catch (Exception e) {
            // A failed render is only logged; value and localContro stay as they were.
            Utils.LOG(e.getMessage());
        }
    }


    /**
     * update gia tri cho view
     */
    private void update() {
        // Sequence: move the cursor mark to localContro, then fill each "{}" with "□". Example:
        // "$√{}|$" with localContro 4 finds "{}" at 2, so pos is 3. It becomes "$√{□}|$", and
        // since 3 < 4 localContro grows to 5, still on the "|".
        int charat = value.indexOf(contro);
        if (charat > 0) {
            StringBuilder sb = new StringBuilder(value);
            sb.deleteCharAt(charat);
            value = sb.toString();
        }
        value = value.substring(0, localContro) + contro + value.substring(localContro, value.length());

        while (value.contains("{}")) {
            int pos = value.indexOf("{}") + 1;
            value = value.substring(0, pos) + "□" + value.substring(pos);
            if (pos < localContro) {
                localContro++;
            }
        }
        // Same length before and after, so localContro needs no shift here.
        while (value.contains("{ }")) {
            value = value.replace("{ }", "{□}");
        }
        if (value.contains("^")) {
            fixMu();
        }
    }

    /**
     * thêm hình vuông
     */
    private void fixMu() {
        // Each loop gives a "^" that directly follows +, :, -, ×, { or $ an empty "□" base. pos is
        // the index just after the operator in the first match, and the cursor shifts right by one
        // when that index lies before it. Example: "$+^{3}|$" has pos 2 and localContro 6, giving
        // "$+□^{3}|$" with localContro 7.
        while (value.contains("+^")) {
            int pos = value.indexOf("+^") + 1;
            value = value.replace("+^", "+□^");
            if (pos < localContro) {
                localContro++;
            }
        }
        while (value.contains(":^")) {
            int pos = value.indexOf(":^") + 1;
            value = value.replace(":^", ":□^");
            if (pos < localContro) {
                localContro++;
            }
        }
        while (value.contains("-^")) {
            int pos = value.indexOf("-^") + 1;
            value = value.replace("-^", "-□^");
            if (pos < localContro) {
                localContro++;
            }
        }
        while (value.contains("×^")) {
            int pos = value.indexOf("×^") + 1;
            value = value.replace("×^", "×□^");
            if (pos < localContro) {
                localContro++;
            }
        }
        while (value.contains("{^")) {
            int pos = value.indexOf("{^") + 1;
            value = value.replace("{^", "{□^");
            if (pos < localContro) {
                localContro++;
            }
        }
        while (value.contains("$^")) {
            int pos = value.indexOf("$^") + 1;
            value = value.replace("$^", "$□^");
            if (pos < localContro) {
                localContro++;
            }
        }
    }

    /**
     * update vị trí cho con trỏ
     */
    private void updateContro() {
        // Same cursor move as the start of update, without placeholder filling or fixMu.
        int charat = value.indexOf(contro);
        if (charat > 0) {
            StringBuilder sb = new StringBuilder(value);
            sb.deleteCharAt(charat);
            value = sb.toString();
        }
        value = value.substring(0, localContro) + contro + value.substring(localContro, value.length());

    }


    /**
     * ham thay doi mau nen
     */
    public void setColorBacground(String color) {
        mColorBg = color;
    }

    /**
     * thay doi mau text
     */
    public void setTextColor(String color) {
        mTextColor = color;
    }

    /**
     * thay đổi kich thuoc text
     */
    public void setTextSize(float size) {
        textSize = size;
    }

    /**
     * thiết lập vị trí cho con trở
     */
    public void requestForCous() {
        // Strips every space, then calls Utils.xoaNhay for as long as any "|" remains. Next it
        // puts the cursor just before the last "$": "$12$" gives index 3 and shows "$12|$".
        while (value.contains(" ")) {
            value = xoaCach(value);
        }
        while (value.contains("|")) {
            value = Utils.xoaNhay(value);
        }
        int i = value.lastIndexOf("$");
        setLocalContro(i);
    }

    /**
     * Removes only the first space. The caller's contains check matters: with no space, indexOf
     * gives -1 and substring(0, -1) throws.
     */
    private static String xoaCach(String values) {
        int index = values.indexOf(" ");
        return values.substring(0, index) + values.substring(index + 1, values.length());
    }

    /**
     * xóa con trỏ
     */
    public void unRequestForcous() {
        // Removes the cursor mark before redrawing but leaves localContro unchanged, so a later
        // edit still knows where the cursor was.
        int charat = value.indexOf(contro);
        if (charat > 0) {
            StringBuilder sb = new StringBuilder(value);
            sb.deleteCharAt(charat);
            value = sb.toString();
        }
        load();
    }

    /*
     * xóa mũ bên trái
     * */
    private boolean checkXoaMuTrai() {
        // True unless the character before the cursor is +, -, the letter x, : or $.
        // checkXoaMuPhai applies the same test to the character at the cursor.
        String str = getStringIndex(localContro - 1);
        return !str.equals("+") && !str.equals("-") && !str.equals("x") && !str.equals(":") && !str.equals("$");
    }

    /**
     * xóa mũ bên phải
     */
    private boolean checkXoaMuPhai() {
        String str = getStringIndex(localContro);
        return !str.equals("+") && !str.equals("-") && !str.equals("x") && !str.equals(":") && !str.equals("$");
    }

    /**
     * lấy giá trị cho view
     */
    public String getValue() {
        // The returned string can hold the cursor mark, "□" placeholders and the raw code letters,
        // not the expanded display text.
        return value;
    }

    /**
     * su kien click nút len ban phim
     */
    public void clickNut(NUT nut) {
        // Removes the old cursor mark, then splices the key's text in at localContro and moves
        // past it. setLocation then pulls the cursor back into the first slot of that text, and
        // update puts the mark there.
        int charat = value.indexOf(contro);
        if (charat > 0) {
            StringBuilder sb = new StringBuilder(value);
            sb.deleteCharAt(charat);
            value = sb.toString();
        }
        String vl = nut.getValue();
        value = value.substring(0, localContro) + vl + value.substring(localContro, value.length());
        localContro += vl.length();
        setLocation(nut);
        update();
        load();
    }

    /**
     * xác định vị trí cho con trỏ sau khi click nút lên bàn phím
     */
    private void setLocation(NUT nut) {
        // Every case moves the cursor left from the end of the inserted text by a fixed count.
        // Keys with no case and not in the list below leave the cursor after the inserted text.
        switch (nut) {
            case CAN:
                localContro--;
                break;
            case CAN_N:
                localContro -= 4;
                break;
            case MU:
                // checkForMu looks offset characters before the cursor. 1 means an operator, "$", "×"
                // or "(", 2 means "}", and 0 means anything else.
                if (checkForMu(6) == 1) {
                    // When the earlier test fails, the cursor stays after the inserted text.
                    localContro -= 5;
                }
                break;
            case MU_N:
                if (checkForMu(5) == 1) {
                    localContro -= 4;
                } else {
                    // Steps back one, removes the character just before the new position with
                    // deleteString(1, 0), then steps back again. A cursor at end index L ends at L
                    // - 2, with the character at L - 2 gone.
                    localContro--;
                    deleteString(1, 0);
                    localContro--;
                }
                break;
            case PHAN_SO:
                localContro -= 5;
                break;
            case LOG_N:
                localContro -= 3;
                break;
            case E_MU:
                localContro--;
                break;
            case EXP:
                localContro--;
                break;
            case GIAITHUA:
                // Backs up one only when the character two before the cursor is an operator, "$",
                // "×" or "(".
                if (checkForMu(2) == 1) {
                    localContro--;
                }
                break;
        }
        if (nut == NUT.SIN || nut == NUT.SIN_TRU
                || nut == NUT.COS || nut == NUT.COS_TRU
                || nut == NUT.TAN || nut == NUT.TAN_TRU
                || nut == NUT.LN
                || nut == NUT.LOG
                || nut == NUT.NGOAC_LEFT) {
            // These keys leave the cursor just before the last character of their inserted text.
            localContro--;
        }
    }

    /**
     * kiem tra nut mũ
     */
    private int checkForMu(int offset) {
        // Requires localContro >= offset, otherwise charAt throws.
        String test = String.valueOf(value.charAt(localContro - offset));
        return (test.equals("+") || test.equals("-") || test.equals(":") || test.equals("$") || test.equals("×") || test.equals("(")) ? 1 : (test.equals("}") ? 2 : 0);
    }

    /**
     * xu ly nut delete
     */
    private void clickDeleteNut() {
        String str;
        // localContro > 1 keeps the opening "$" from being deleted. Closing marks such as ")" and
        // "}" only move the cursor over them; the characters are kept.
        if (localContro > 1) {
            str = getStringIndex(localContro - 1);
            // Moves the cursor back two without deleting anything.
            if (str.equals("z")) {
                localContro -= 2;
            } else if (str.equals("(")) {
                // Index localContro holds the cursor mark, so ")" at localContro + 1 means the
                // parentheses are empty. deleteString(1, 2) then removes "(", "|" and ")"
                // together. Example: "$(|)$" with localContro 2 becomes "$$", then update makes it
                // "$|$".
                if (getStringIndex(localContro + 1).equals(")")) {
                    deleteString(1, 2);
                    localContro--;
                } else {
                    localContro--;
                }
            } else if (str.equals(")")) {
                localContro--;
            } else if (str.equals("d") || str.equals("f") || str.equals("h") || str.equals("k") || str.equals("p") || str.equals("q") || str.equals("u") || str.equals("v")) {
                if (getStringIndex(localContro + 1).equals(")")) {
                    deleteString(1, 2);
                    localContro--;
                } else {
                    localContro--;
                }
            } else if (str.equals("}")) {
                localContro--;
            } else if (str.equals("{")) {
                ngoacNhon();
            } else {
                deleteString(1, 0);
                localContro--;
            }
            // update removes the old cursor mark and puts it at the new localContro, re-adding any
            // "□" that the deletion emptied.
            update();
            load();
        }

    }
    /**
     * su lý xóa cakc trường hợp đặc biệt
     */
    private void ngoacNhon() {
        // Handles backspace when "{" is just before the cursor, choosing by the characters around
        // it. Positions outside value stay "", so their equals tests fail and no out-of-range
        // index is read.
        String prev2 = "";
        String prev3 = "";
        String next = "";
        String next2 = "";
        if (localContro > 1) {
            prev2 = getStringIndex(localContro - 2);
        }
        if (localContro > 2) {
            prev3 = getStringIndex(localContro - 3);
        }
        if (value.length() > localContro + 1) {
            next = getStringIndex(localContro + 1);
        }
        if (value.length() > localContro + 2) {
            next2 = getStringIndex(localContro + 2);
        }
        if (prev2.equals("w")) {
            if (next.equals("}")) {
                if (value.length() > localContro + 3) {
                    if (getStringIndex(localContro + 3).equals(")")) {
                        deleteString(2, 4);
                        localContro -= 2;
                    } else {
                        localContro -= 2;
                    }
                } else {
                    deleteString(3, 5);
                }
            } else {
                localContro -= 2;
            }
        } else if (prev2.equals("√")) {
            if (next.equals("}")) {
                deleteString(2, 2);
                localContro -= 2;
            } else {
                localContro -= 2;
            }
        } else if (prev2.equals("}")) {
            localContro -= 2;
        } else if (prev2.equals("^")) {
            xoaBaMu(prev3, next);
        } else if (prev2.equals("/")) {
            if (next.equals("}")) {
                if (localContro > 4) {
                    if (getStringIndex(localContro - 4).equals("□")) {
                        deleteString(5, 2);
                        localContro -= 5;
                    } else {
                        localContro -= 3;
                    }
                } else {
                    localContro -= 3;
                }
            } else {
                localContro -= 3;
            }
        } else if (prev2.equals("w")) {
            if (next.equals("}")) {
                deleteString(2, 2);
                localContro -= 2;
            } else {
                localContro -= 2;
            }
        } else {
            // A plain "{" directly followed by "}" is an empty group. When "/" follows and a "□"
            // is at localContro + 4, six characters after the cursor go with it.
            if (next.equals("}")) {
                if (next2.equals("/")) {
                    if (value.length() > localContro + 4) {
                        if (getStringIndex(localContro + 4).equals("□")) {
                            deleteString(1, 6);
                            localContro--;
                        } else {
                            localContro--;
                        }
                    } else {
                        deleteString(1, 6);
                    }
                } else {
                    deleteString(1, 2);
                    localContro--;
                }
            }
        }
    }

    /**
     * su kien ngoai le cho mũ
     */
    private void xoaBaMu(String prev3, String next) {
        // Called when "^" is two before the cursor. prev3 decides how wide the template is: "√"
        // and "e" mean three characters lie before the "{", and anything else means two.
        if (prev3.equals("√")) {
            if (next.equals("}")) {
                if (value.length() > localContro + 3) {
                    if (getStringIndex(localContro + 3).equals("□")) {
                        deleteString(3, 5);
                        localContro -= 3;
                    } else {
                        localContro -= 3;
                    }
                } else {
                    deleteString(3, 5);
                }

            } else {
                localContro -= 3;
            }
        } else if (prev3.equals("e")) {
            if (next.equals("}")) {
                deleteString(3, 2);
                localContro -= 3;
            } else {
                localContro -= 3;
            }
        } else {
            if (next.equals("}")) {
                deleteString(2, 2);
                localContro -= 2;
            } else {
                localContro -= 2;
            }
        }
    }

    /**
     * xoa chuoi
     */
    private void deleteString(int start, int end) {
        // Removes value from localContro - start up to, but not including, localContro + end, and
        // leaves localContro for the caller to adjust. When that end passes the string length,
        // everything from localContro - start onward is dropped.
        if (value.length() < localContro + end) {
            value = value.substring(0, localContro - start)
                    + value.substring(value.length());
        } else {
            value = value.substring(0, localContro - start)
                    + value.substring(localContro + end, value.length());
        }
    }

    /**
     * check sự kiện khi bàn phím di chuyển sang trái
     */
    private boolean checkLeft() {
        // Returns true while the cursor should keep moving left over structural characters. Two
        // closing characters side by side stop it. A "□" passed on the left is deleted and the
        // cursor steps back, which ends the loop.
        boolean isContinue = false;
        String str = getStringIndex(localContro - 1);
        if (str.equals(")") || str.equals("}")) {
            String nextChar = getStringIndex(localContro);
            if (nextChar.equals(")") || nextChar.equals("}")) {
                return isContinue;
            }
        }
        if (str.equals("e") || str.equals("w") || str.equals("}")
                || str.equals("^") || str.equals("√") || str.equals(" ")
                || str.equals("/") || str.equals("!") || str.equals("□")) {
            if (str.equals("□")) {
                deleteString(1, 0);
                localContro--;
            } else {
                isContinue = true;
            }
        }
        return isContinue;
    }

    /**
     * check sự kiê bàn phím di chuyển sang phải
     */
    private boolean checkRight() {
        // Returns true while the cursor should keep skipping right. A ")" always stops it, and a
        // "}" stops it only when another "}" follows. Reaching the closing "$" steps back one. A
        // "□" at the cursor is deleted with deleteString(0, 1).
        boolean isSkip = false;
        String str = getStringIndex(localContro);
        if (str.equals("}") || str.equals(")")) {
            if (getStringIndex(localContro + 1).equals("}") || str.equals(")")) {
                return isSkip;
            }
        }
        if (!str.equals("w") && !str.equals("{") && !str.equals("^")
                && !str.equals("√") && !str.equals(" ")
                && !str.equals("□") && !str.equals("/")
                && !str.equals("}")
                ) {
            if (str.equals("$")) {
                localContro--;
            }
        } else if (str.equals("□")) {
            deleteString(0, 1);
            localContro--;
        } else {
            isSkip = true;
        }
        return isSkip;
    }

    private String getStringIndex(int index) {
        // Throws StringIndexOutOfBoundsException when index is outside value; callers must
        // bound-check.
        return String.valueOf(value.charAt(index));
    }
}
