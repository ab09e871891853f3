/*
 * Keeps the calculator's expression as a jqMath string between "$" delimiters, with a "|" cursor
 * character at index localContro. Keyboard callbacks edit that string, and each edit moves
 * localContro to match. update() then strips and reinserts the cursor and fills empty groups with
 * a □ placeholder, and show() maps the single-letter function codes to display text and reloads
 * the WebView. "=" evaluates the expression with Utils.getKetQua after writing the previous answer
 * in for "b", tidies the number and stores it in history. isClickBang and isAns record that a
 * result was just shown, so the next key starts a new expression.
 */
package com.valnoren.calculator3.view;

import android.support.annotation.RequiresApi;

import com.valnoren.calculator3.MainAppliction;
import com.valnoren.calculator3.R;
import com.valnoren.calculator3.Utils;
import com.valnoren.calculator3.ban_phim.BanPhim;
import com.valnoren.calculator3.ban_phim.BanPhimManager;
import com.valnoren.calculator3.csdl.HistoryDB;
import com.valnoren.calculator3.enum_app.NUT;
import com.valnoren.calculator3.model.History_Model;
import com.valnoren.calculator3.report.ReportModel;
import com.valnoren.calculator3.report.SendReport;
import com.valnoren.calculator3.ui.MainActivity;

public class ScreenCalculator {
    private ObservableWebView webView;
    private MainActivity mActivity;
    private Fraction mFrac;
    /**
     * Expression markup with the cursor "|" included; "$|$" is the empty expression, which bang()
     * ignores.
     */
    private String value = "$|$";
    private String contro = "|";
    /**
     * Cursor index in value, where 1 is just after the opening "$". Every editing method must keep
     * it in step with insertions and deletions, because update() reinserts "|" at exactly this
     * index.
     */
    private int localContro = 1;

    private String mColorBg = "#1a354c";
    private String mTextColor = "#fff";
    private int textSize = 28;

    /**
     * Last successful result; bang() writes it in place of each "b" before evaluating, and
     * clickHistory() reloads it.
     */
    public String mAns = "";
    public String mAnsOld = "";
    /**
     * True only between a successful "=" and the next key, so pressing Ans right then replaces the
     * expression instead of inserting into it.
     */
    private boolean isAns = false;
    /**
     * Set by every "=" press, on success or error. The next digit or function key then starts a
     * new expression, and an arrow or delete key just clears the flag.
     */
    private boolean isClickBang = false;

    private BanPhim mBanPhim;
    private NUT mNut = NUT.AC;

    /**
     * Right after "=", mAns already holds the new result, so the earlier answer is in mAnsOld.
     */
    public String getAnsOld() {
        return isClickBang ? mAnsOld : mAns;
    }


    public String getValue() {
        return value;
    }


    public int getLocalContro() {
        return localContro;
    }

    /**
     * The cursor index must fall inside the new string; update() places "|" there before
     * rendering.
     */
    public void setValue(String value, int localContro) {
        this.value = value;
        this.localContro = localContro;
        update();
        show();
    }

    public ScreenCalculator(MainActivity activity) {
        mActivity = activity;
        mFrac = new Fraction(mActivity);
        initBanPhim();
        initWeb();

    }

    //Khoi tao web view !
    private void initWeb() {
        webView = (ObservableWebView) mActivity.findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        // The first page is built from value as it stands, without show()'s letter mapping.
        // jqMath's M.parseMath turns the "$...$" text into math markup, and document.write puts
        // that markup into the page; value sits inside a single-quoted JavaScript string.
        String js = "<html><head><link rel='stylesheet' href='file:///android_asset/jqmath-0.4.3.css'><script src = 'file:///android_asset/jquery-1.4.3.min.js'></script><script src = 'file:///android_asset/jqmath-etc-0.4.6.min.js'></script></head><body bgcolor=" + "\""+mColorBg + "\"" + ";  style = " + "\"font-size:" + textSize + "px; color:" + mTextColor + "\"" + "><script>var s =   '" + value + "';M.parseMath(s);document.write(s);</script> </body>";
        webView.loadDataWithBaseURL("", js, "text/html", "UTF-8", "");

    }


    //Nhap lich su tinh toan vao mang hinh !
    public void clickHistory(History_Model history) {
        isClickBang = false;
        mAns = history.ketQua();
        mAnsOld = mAns;
        value = history.phepToan();
        mFrac.setFraction(history.ketQua());
        // Index of the last character, the closing "$", so update() puts the cursor just before
        // it; update() also drops a "|" already present at any index above 0.
        localContro = value.length() - 1;
        update();
        show();
    }

    //Load phep toan len web view
    boolean show = false;
    public synchronized void show() {
       // Works on a copy so the letter codes in value stay intact for evaluation and cursor logic.
       String valuesShow = value;

        // Each single-letter code becomes its display text. None of the inserted texts contains
        // another code letter, so the order of these replacements does not change the result.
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
            valuesShow = valuesShow.replaceAll("z", "(");
        }
        // Drops the closing "$" and puts five spaces before a new one, leaving room after the last
        // character.
        final String finalValuesShow = valuesShow.substring(0, valuesShow.length() - 1) + "     $";

        // The WebView is touched only inside this Runnable, on the UI thread; synchronized only
        // serializes building the text.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            @RequiresApi(api = 23)
            public void run() {
                String js = "<html><head><link rel='stylesheet' href='file:///android_asset/jqmath-0.4.3.css'><script src = 'file:///android_asset/jquery-1.4.3.min.js'></script><script src = 'file:///android_asset/jqmath-etc-0.4.6.min.js'></script></head><body bgcolor=" + "\"" + mColorBg + "\"" + ";  style = " + "\"font-size:" + textSize + "px; color:" + mTextColor + "\"" + "><script>var s =   '" + finalValuesShow + "';M.parseMath(s);document.write(s);</script> </body>";
                webView.loadDataWithBaseURL("", js, "text/html", "UTF-8", "");
                int scrol = 0;
                // neu con tro qua 15 ky tu thi cuon web view theo con tro
                if ((localContro - 15) > 0) {
                    scrol = (10+(45 * (localContro - 15)));
                    Utils.LOG("Scroll to : " +scrol);
                }
                webView.scrollTo(scrol,0);
                show = true;
                int finalScrol = scrol;
                // Reloading the page moves the view, so the first scroll event at another x
                // scrolls back to finalScrol and clears the flag. Later scrolls by the user are
                // left alone.
                webView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
                    @Override
                    public void onScroll(int l, int t) {
                        if (finalScrol != l && show) {
                            show = false;
                            webView.scrollTo(finalScrol, 0);
                        }
                        Utils.LOG("Scroll : " + l);

                    }
                });
            }
        });
    }

    // ham update lai phep toan neu them dau | vao mang hinh
    private void update() {
        // Removes the old cursor before reinserting it; a -1 from indexOf, as after a deletion
        // that cut the "|", skips the removal.
        int charat = value.indexOf(contro);
        if (charat > 0) {
            StringBuilder sb = new StringBuilder(value);
            sb.deleteCharAt(charat);
            value = sb.toString();
        }
        // localContro counts positions in the cursor-free string; e.g. "$12$" with localContro 3
        // becomes "$12|$".
        value = value.substring(0, localContro) + contro + value.substring(localContro, value.length());

        // thay ngoac {} rong bang o trong
        while (value.contains("{}")) {
            int pos = value.indexOf("{}") + 1;
            value = value.substring(0, pos) + "\u25A1" + value.substring(pos);
            if (pos < localContro) {
                localContro++;
            }
        }
        while (value.contains("{ }")) {
            value = value.replace("{ }", "{\u25A1}");
        }


        // neu phep toan co dau ^ thi kiem tra phia truoc no co dau hay khong !
        if (value.contains("^")) {
            fixMu();
        }

    }

    //kiem tra neu co mu thi kiem tra phia trc no co ki tu a gi khong kiem tra
    //neu khong thi them vao dat truoc mu
    private void fixMu() {
        // Each loop puts □ before a "^" that follows an operator, "{" or the opening "$", giving
        // the power a visible empty base. replace() handles every match at once, and the cursor
        // shifts by one when the first match lies before it.
        while (value.contains("+^")) {
            int pos = value.indexOf("+^") + 1;
            value = value.replace("+^", "+\u25A1^");
            if (pos < localContro) {
                localContro++;
            }
        }
        while (value.contains(":^")) {
            int pos = value.indexOf(":^") + 1;
            value = value.replace(":^", ":\u25A1^");
            if (pos < localContro) {
                localContro++;
            }
        }
        while (value.contains("-^")) {
            int pos = value.indexOf("-^") + 1;
            value = value.replace("-^", "-\u25A1^");
            if (pos < localContro) {
                localContro++;
            }
        }
        while (value.contains("\u00D7^")) {
            int pos = value.indexOf("\u00D7^") + 1;
            value = value.replace("\u00D7^", "\u00D7\u25A1^");
            if (pos < localContro) {
                localContro++;
            }
        }
        while (value.contains("{^")) {
            int pos = value.indexOf("{^") + 1;
            value = value.replace("{^", "{\u25A1^");
            if (pos < localContro) {
                localContro++;
            }
        }

        while (value.contains("$^")) {
            int pos = value.indexOf("$^") + 1;
            value = value.replace("$^", "$\u25A1^");
            if (pos < localContro) {
                localContro++;
            }
        }
    }

    // Ham khoi tao ban phim
    public void initBanPhim() {
        // Routes each keyboard callback to the editing methods below; the arrow callbacks record
        // mNut after moving.
        mBanPhim = new BanPhim(mActivity, new BanPhimManager() {
            @Override
            public void clickLeft() {
                clickToLeft();
                mNut = NUT.LEFT;
            }

            @Override
            public void clickRight() {
                clickToRight();
                mNut = NUT.RIGHT;
            }

            @Override
            public void clickMenu() {
                mActivity.openMenu();
            }

            @Override
            public void clickBang() {
                bang();
            }

            @Override
            public void clickAc() {
                clickToAc();
            }

            @Override
            public void clickDelete() {
                clickDeleteNut();
            }

            @Override
            public void clickFrac() {
                mFrac.clickFrac();
            }

            @Override
            public void clickAns() {
                clickToAns();
            }

            @Override
            public void clickTaget() {
                clickToTaget();
            }

            @Override
            public void clickToNut(NUT nut, int addlocation) {
                // Closes the keyboard panel before inserting the key.
                mActivity.closeBanPhim();
                clickNut(nut);
            }
        });

    }

    private void clickToTaget() {
        mActivity.closeBanPhim();
    }

    // click dau bang
    private void bang() {
        // "=" does nothing on the empty expression.
        if (!value.equals("$|$")) {
            if (value.contains("|")) {
                // The text returned by Utils.xoaNhay is what gets evaluated and stored, and show()
                // redraws it before the result appears.
                value = Utils.xoaNhay(value);
                show();
            }

            try {
                // Each "b" becomes the text of the previous answer before Utils.getKetQua
                // evaluates. Any exception here, including one from editKetQua, goes to the catch
                // below.
                String ketqua = editKetQua(Utils.getKetQua(value.replaceAll("b", mAns)));
                MainAppliction.getInstance().playSoundVut();
                mFrac.setShowFraction(false);
                mFrac.setFraction(ketqua);

                // History gets the expression with the old answer written in, since mAns is
                // replaced a few lines later.
                String addHistory = value;
                if (addHistory.contains("b")) {
                    addHistory = addHistory.replaceAll("b", mAns);
                }

                mAnsOld = mAns;
                mAns = ketqua;


                isAns = true;
                isClickBang = true;
                // Saved to the database and to the on-screen history list with the same fields.
                HistoryDB.getInstances().insertHistory(new History_Model(111, addHistory, ketqua));
                mActivity.getAdapterHistory().addHistory(new History_Model(111, addHistory, ketqua));
            } catch (Exception e) {
                // A failed evaluation still sets isClickBang, so the next key starts over. The
                // failing expression is posted with report code "007".
                Utils.LOG("Error tinh: " + e.getMessage());
                mFrac.showError("Error input number");
                isClickBang = true;
                SendReport.getInstance().postData(new ReportModel("007","Error tinh: "+value));
            }
        }
    }

    //edit lai kq sau khi tinh toan xong
    private String editKetQua(String str) {
        // "5.0" becomes "5".
        if (str.endsWith(".0")) {
            str = str.substring(0, str.length() - 2);
        }
        // A decimal part starting with nine zeros is dropped: "3.0000000001" becomes "3".
        if (str.contains(".000000000")) {
            str = str.substring(0, str.indexOf("."));
        }
        // A run of ten nines rounds away from zero: "2.99999999997" gives 3 and "-2.9999999999"
        // gives -3. An integer part outside int range makes parseInt throw NumberFormatException,
        // which bang() catches.
        if (str.contains(".9999999999")) {

            int result = Integer.parseInt(str.substring(0, str.indexOf("."))) + (str.startsWith("-") ? -1 : 1);
            str = result + "";
        }
        return str;
    }

    //Click vao cac nut tren ban phim
    private void clickNut(NUT nut) {
        mFrac.setFraction(" ");
        // After "=", the key begins a new expression instead of editing the old one.
        if (isClickBang) {
            isClickBang = false;
            // The four operators continue from the last answer: "$b", the operator, then the
            // cursor at 3, which assumes a one-character operator.
            if(nut == NUT.NHAN || nut== NUT.CHIA ||nut== NUT.CONG ||nut == NUT.TRU){
                value ="$b"+nut.getValue()+"|$";
                localContro = 3;
                update();
                show();
            }else {
                if(nut== NUT.MU){
                    value ="$b"+nut.getValue()+"|$";
                    // The fixed cursor indexes 7 and 4 must match the text these keys insert.
                    // "$b^{|}$" puts the cursor inside the braces at index 4.
                    localContro = 7;
                    update();
                    show();
                }else {
                    if(nut== NUT.MU_N){
                        value = "$b^{|}$";
                        localContro = 4;
                        update();
                        show();
                    }else {
                        // Any other key starts fresh with only its own text and the cursor after
                        // it; setLocation then adjusts the cursor.
                        String vl = nut.getValue();
                        value = "$" + vl + "|$";
                        localContro = vl.length() + 1;
                        setLocation(nut);
                        update();
                        show();
                    }
                }
            }
        } else {
            // The key text is spliced into the cursor-free string at localContro, and setLocation
            // and update run on that string. If the key text is "+", "$12|$" at 3 becomes "$12+$"
            // at 4, and update then gives "$12+|$".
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
            show();
        }
        // Every key clears isAns, so a later Ans press inserts at the cursor.
        isAns = false;
    }

    private void clickToAns() {
        if (isClickBang) {
            isClickBang = false;
        }
        // Ans does nothing until some result exists.
        if (!mAns.isEmpty()) {
            if (!mAns.equals("")) {
                // Right after "=", Ans replaces the expression with the answer alone, with the
                // cursor at 2 after "b".
                if(isAns){
                    value ="$b|$";
                    localContro = 2;
                    update();
                    show();
                }else {
                    // Otherwise Ans is inserted like any key; isClickBang was just cleared, so
                    // clickNut edits rather than restarts.
                    clickNut(NUT.ANS);
                }
            }
        }
        isAns=false;
    }

    private void clickToAc() {
        value = "$|$";
        localContro = 1;
        isClickBang = false;
        mFrac.setFraction();
        // show() alone is enough because "$|$" already holds the cursor.
        show();
    }

    // sua lai vi tri con tro | sau khi them nut
    private void setLocation(NUT nut) {
        // Offsets are counted back from the end of the inserted text and must track each key's
        // getValue(). A key not listed here leaves the cursor after its text.
        switch (nut) {
            case CAN:
                localContro--;
                break;
            case CAN_N:
                localContro -= 4;
                break;
            case LOG_N:
                localContro -= 3;
                Utils.LOG("Location after log: "  +localContro);
                break;
            case SIN:
            case SIN_TRU:
            case COS:
            case COS_TRU:
            case TAN:
            case TAN_TRU:
            case LN:
            case LOG:
                localContro--;
                break;
            case NGOAC_LEFT:
                localContro--;
                break;
            // The cursor moves back 5 only when checkForMu(6) reports an operator, "(" or "$" at
            // that position; "}" or any other character leaves it after the text.
            case MU:
                if (checkForMu(6) == 1) {
                    localContro -= 5;
                }
                break;
            case E_MU:
                localContro--;
                break;
            // With a code-1 character at offset 5 the cursor moves back 4. Otherwise it steps back
            // one, deleteString(1,0) removes the character before it, and it steps back again.
            case MU_N:
                if (checkForMu(5) == 1) {
                    localContro -= 4;
                } else {
                    localContro--;
                    deleteString(1, 0);
                    localContro--;
                }
                break;
            case PHAN_SO:
                localContro -= 5;
                break;
            case EXP:
                localContro--;
                break;
            // Moves back one only after an operator, "(" or "$".
            case GIAITHUA:
                if (checkForMu(2) == 1) {
                    localContro--;
                }
                break;
        }
    }

    // kiem tra ky tu truoc con tro: 1 neu la dau hoac ngoac, 2 neu la }
    private int checkForMu(int offset) {
        // Returns 1 for + - : × ( or "$", 2 for "}" and 0 otherwise; the callers here only test
        // for 1. localContro - offset must be a valid index, or charAt throws.
        int ketqua = 0;
        String test = String.valueOf(value.charAt(localContro - offset));
        if (test.equals("+") || test.equals("-") || test.equals(":") || test.equals("$") || test.equals("\u00D7") || test.equals("(")) {
            ketqua = 1;
        } else if (test.equals("}")) {
            ketqua = 2;
        }
        return ketqua;
    }

    //Nut xoa !
    private void clickDeleteNut() {
        // At 1 the cursor is right after the opening "$", so there is nothing to delete. value
        // still holds "|" at localContro here, so the character before the cursor is at
        // localContro-1 and the one after it is at localContro+1.
        if (localContro > 1) {
            if (isClickBang) {
                isClickBang = false;
            }

            String str = getStringIndex(localContro - 1);
            // "z" steps the cursor back two without deleting anything.
            if (str.equals("z")) {
                localContro -= 2;
            } else {
                // A "(" whose ")" sits right after the cursor is removed as a pair:
                // deleteString(1,2) cuts "(|)" and update reinserts the cursor. Otherwise the
                // cursor only moves past the "(".
                if (str.equals("(")) {
                    if (getStringIndex(localContro + 1).equals(")")) {
                        deleteString(1, 2);
                        localContro--;
                    } else {
                        localContro--;
                    }

                } else {
                    // Closers are stepped over, not deleted.
                    if (str.equals(")")) {
                        localContro--;
                    } else {
                        // The function codes, each drawn with "(", follow the same pair rule as
                        // "(".
                        if (str.equals("d") || str.equals("f") || str.equals("h") || str.equals("k") || str.equals("p") || str.equals("q") || str.equals("u") || str.equals("v")) {
                            if (getStringIndex(localContro + 1).equals(")")) {
                                deleteString(1, 2);
                                localContro--;
                            } else {
                                localContro--;
                            }

                        } else {
                            if (str.equals("}")) {
                                localContro--;
                            } else {
                                if (str.equals("{")) {
                                    // What happens to "{" depends on what precedes the group;
                                    // ngoacNhon() sorts that out.
                                    ngoacNhon();
                                } else {
                                    // Plain characters: the one before the cursor is removed, e.g.
                                    // "$12|$" at 3 becomes "$1|$" after update.
                                    deleteString(1, 0);
                                    localContro--;

                                }
                            }

                        }
                    }
                }
            }
            // update() restores or moves the "|" that deleteString may have cut out.
            update();
            show();
        }
    }

    // xu li xoa ngoac nhon
    private void ngoacNhon() {
        // The cursor sits just after "{". prev2 is the character before that brace and prev3 the
        // one before that; next and next2 are the two after the "|". Any that do not exist stay
        // "", so their comparisons fail.
        String prev2 = "";
        String prev3 = "";
        String next = "";
        String next2 = "";
        if(localContro >1){
            prev2 = getStringIndex(localContro - 2);
        }

        if(localContro>2){
            prev3 =getStringIndex(localContro - 3);
        }

        if(value.length()>localContro+1){
            next = getStringIndex(localContro + 1);
        }

        if(value.length()>localContro+2){
            next2 =getStringIndex(localContro + 2);
        }


        // Log base group: if it is empty and a ")" sits at localContro+3, deleteString(2,4)
        // removes the six characters from "w" through that ")", cursor included. Otherwise the
        // cursor jumps back before "w".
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
        } else {
            // Root: an empty "√{|}" is removed whole; otherwise the cursor jumps back before "√".
            if (prev2.equals("√")) {
                if (next.equals("}")) {
                    deleteString(2, 2);
                    localContro -= 2;
                } else {
                    localContro -= 2;
                }
            } else {
                // "}{" joins two groups, so the cursor moves to the end of the previous group.
                if (prev2.equals("}")) {
                    localContro -= 2;
                } else {
                    if (prev2.equals("^")) {
                        xoaBaMu(prev3,next);
                    } else {
                        // Denominator: when it is empty and the numerator is □ ("{□}/{|}"),
                        // deleteString(5,2) removes the whole fraction. Otherwise the cursor moves
                        // back 3, to the end of the numerator.
                        if (prev2.equals("/")) {
                            if (next.equals("}")) {
                                if (localContro > 4) {
                                    if (getStringIndex(localContro - 4).equals("\u25A1")) {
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
                        } else {
                            if (prev2.equals("w")) {
                                if (next.equals("}")) {
                                    deleteString(2, 2);
                                    localContro -= 2;
                                } else {
                                    localContro -= 2;
                                }
                            } else {
                                // Other groups, such as a numerator: "{|}/{□}" is removed whole by
                                // deleteString(1,6), and an empty group not followed by "/" loses
                                // "{|}". A non-empty group leaves value unchanged.
                                if (next.equals("}")) {
                                    if (next2.equals("/")) {
                                        if (value.length() > localContro + 4) {
                                            if (getStringIndex(localContro + 4).equals("\u25A1")) {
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
                    }
                }
            }
        }
    }

    // Xu li xoa ba mu
    private void xoaBaMu(String prev3,String next){
        // prev3 is the character before "^". For a root, an empty exponent with □ at localContro+3
        // loses the eight characters from "√" through localContro+4; otherwise the cursor moves
        // back before "√".
        if (prev3.equals("√")) {
            if (next.equals("}")) {
                if (value.length() > localContro + 3) {
                    if (getStringIndex(localContro + 3).equals("\u25A1")) {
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
        } else {
            // An empty "e^{|}" is removed whole; otherwise the cursor moves back before "e".
            if (prev3.equals("e")) {
                if (next.equals("}")) {
                    deleteString(3, 2);
                    localContro -= 3;
                } else {
                    localContro -= 3;
                }

            } else {
                // Plain power: an empty "^{|}" is removed and the base is kept; otherwise the
                // cursor moves back before "^".
                if (next.equals("}")) {
                    deleteString(2, 2);
                    localContro -= 2;
                } else {
                    localContro -= 2;
                }
            }
        }
    }

    //delete string
    private void deleteString(int start, int end) {
        // Removes value[localContro-start, localContro+end). When that end runs past the string,
        // everything from localContro-start onward goes. Callers adjust localContro themselves.
        if (value.length() < localContro + end) {

            value = value.substring(0, localContro - start) + value.substring(value.length());
        } else {
            value = value.substring(0, localContro - start) + value.substring(localContro + end, value.length());
        }
    }

    //Click left
    private void clickToLeft() {
        // After "=", the first arrow press only clears the flag, and update() puts the cursor back
        // at localContro.
        if (isClickBang) {
            isClickBang = false;
            update();
            show();
        } else {
            if (localContro > 1) {
                // Steps back one, then keeps going past characters the cursor may not rest after.
                // E.g. "$2^{3}|$" at 6 goes to 5, giving "$2^{3|}$"; the next presses give
                // "$2^{|3}$", then skip "^" to reach "$2|^{3}$".
                localContro--;
                while (checkLeft()) {
                    localContro--;
                }
                update();
                show();
            }
        }
    }

    //Click nut sang phai
    private void clickToRight() {
        if (isClickBang) {
            isClickBang = false;
            update();
            show();
        } else {
            // value.length()-2 is the index of "|" when it sits just before the closing "$", so
            // the cursor cannot pass the end.
            if (localContro < value.length() - 2) {
                localContro++;
                // E.g. "$2|^{□}$" steps over "^" and "{", then deletes the □, leaving "$2^{|}$".
                while (checkRight()) {
                    localContro++;
                }
                update();
                show();
            }
        }
    }

    // Ham duyet check left de kiem tra nho lai vi tri con tro cho dung
    private boolean checkLeft() {
        // With "|" still in value, the character at localContro-1 is the one that would sit just
        // left of the new cursor.
        String str = getStringIndex(localContro - 1);
        boolean isContinue = false;

        // Between two closers, such as "})", the cursor may stop.
        if (str.equals(")") || str.equals("}")) {
            String nextChar = getStringIndex(localContro);
            if (nextChar.equals(")") || nextChar.equals("}")) {
                return false;
            }
        }

        // The cursor may not rest right after these characters, so the loop steps on. A □ is
        // deleted instead, so the cursor sits inside the empty group: "$2^{□}|$" becomes
        // "$2^{|}$".
        if (str.equals("e") || str.equals("w") || str.equals("}") || str.equals("^") || str.equals("√") || str.equals(" ") || str.equals("/") || str.equals("!") || str.equals("\u25A1")) {
            if (str.equals("\u25A1")) {
                deleteString(1, 0);
                localContro--;
            } else {
                isContinue = true;
            }
        }
        return isContinue;
    }

    //Ham duyet check right neu co de chuyen con tro du phong
    private boolean checkRight() {
        // After the step, the character at localContro is the one the cursor has just passed.
        String str = getStringIndex(localContro);
        boolean isSkip = false;
        if ((str.equals("}") || str.equals(")")) && (getStringIndex(localContro + 1).equals("}") || getStringIndex(localContro + 1).equals(")"))) {
            return false;
        }

        if (str.equals("w") || str.equals("{") || str.equals("^") || str.equals("√") || str.equals(" ") || str.equals("\u25A1") || str.equals("/") || str.equals("}")) {
            if (str.equals("\u25A1")) {
                deleteString(0, 1);
                localContro--;
            } else {
                isSkip = true;
            }
        } else {
            // Reaching the closing "$" steps back one, keeping the cursor before it.
            if (str.equals("$")) {
                localContro--;
            }
        }
        return isSkip;
    }

    // Ham get string trong phep toan !
    private String getStringIndex(int index) {
        // Throws StringIndexOutOfBoundsException when index is outside value.
        return String.valueOf(value.charAt(index));
    }

}
