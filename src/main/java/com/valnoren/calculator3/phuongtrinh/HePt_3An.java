/*
 * Runs a screen of twelve MyWebView fields in three rows of four, acting as the keyboard's
 * BanPhimManager and as the fields' touch listener. Keys edit the field GroupMyWeb marks as
 * focused, and a tap moves that focus. The equals path checks the fields, turns each value into a
 * double via Utils.getKetQua and passes all twelve to Utils.giaiHePt3An, showing its string in a
 * Snackbar. init must run before any field or key callback, because those read mGroup and the
 * field references it sets.
 */
package com.valnoren.calculator3.phuongtrinh;

import android.support.design.widget.Snackbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valnoren.calculator3.R;
import com.valnoren.calculator3.Utils;
import com.valnoren.calculator3.ban_phim.BanPhim;
import com.valnoren.calculator3.ban_phim.BanPhimManager;
import com.valnoren.calculator3.enum_app.NUT;
import com.valnoren.calculator3.ui.MainActivity;
import com.valnoren.calculator3.view.GroupMyWeb;
import com.valnoren.calculator3.view.MyWebView;

import java.util.List;

public class HePt_3An implements BanPhimManager, View.OnTouchListener {
    private MainActivity mMain;
    private MyWebView mNhapA1, mNhapB1, mNhapC1, mNhapD1;
    private MyWebView mNhapA2, mNhapB2, mNhapC2, mNhapD2;
    private MyWebView mNhapA3, mNhapB3, mNhapC3, mNhapD3;
    private GroupMyWeb mGroup;

    public HePt_3An(final MainActivity main) {
        this.mMain = main;
        // Hands this object to BanPhim as its BanPhimManager without keeping the BanPhim; fields
        // and mGroup are null until init below returns.
        new BanPhim(mMain, this);
        init();
    }

    private void init() {
        // dong 1
        mNhapA1 = (MyWebView) mMain.findViewById(R.id.mw_he3_nhapa1);
        mNhapB1 = (MyWebView) mMain.findViewById(R.id.mw_he3_nhapb1);
        mNhapC1 = (MyWebView) mMain.findViewById(R.id.mw_he3_nhapc1);
        mNhapD1 = (MyWebView) mMain.findViewById(R.id.mw_he3_nhapd1);
        // dong2
        mNhapA2 = (MyWebView) mMain.findViewById(R.id.mw_he3_nhapa2);
        mNhapB2 = (MyWebView) mMain.findViewById(R.id.mw_he3_nhapb2);
        mNhapC2 = (MyWebView) mMain.findViewById(R.id.mw_he3_nhapc2);
        mNhapD2 = (MyWebView) mMain.findViewById(R.id.mw_he3_nhapd2);
        // dong 3
        mNhapA3 = (MyWebView) mMain.findViewById(R.id.mw_he3_nhapa3);
        mNhapB3 = (MyWebView) mMain.findViewById(R.id.mw_he3_nhapb3);
        mNhapC3 = (MyWebView) mMain.findViewById(R.id.mw_he3_nhapc3);
        mNhapD3 = (MyWebView) mMain.findViewById(R.id.mw_he3_nhapd3);

        mNhapA1.setOnTouchListener(this);
        mNhapB1.setOnTouchListener(this);
        mNhapC1.setOnTouchListener(this);
        mNhapD1.setOnTouchListener(this);

        mNhapA2.setOnTouchListener(this);
        mNhapB2.setOnTouchListener(this);
        mNhapC2.setOnTouchListener(this);
        mNhapD2.setOnTouchListener(this);

        mNhapA3.setOnTouchListener(this);
        mNhapB3.setOnTouchListener(this);
        mNhapC3.setOnTouchListener(this);
        mNhapD3.setOnTouchListener(this);

        // Fields are added row by row, a to d in each; tinh reads indices 0 to 3, 4 to 7 and 8 to
        // 11 as those rows, so it depends on getListValues returning them in this order.
        mGroup = new GroupMyWeb();

        mGroup.addToGroup(mNhapA1);
        mGroup.addToGroup(mNhapB1);
        mGroup.addToGroup(mNhapC1);
        mGroup.addToGroup(mNhapD1);

        mGroup.addToGroup(mNhapA2);
        mGroup.addToGroup(mNhapB2);
        mGroup.addToGroup(mNhapC2);
        mGroup.addToGroup(mNhapD2);

        mGroup.addToGroup(mNhapA3);
        mGroup.addToGroup(mNhapB3);
        mGroup.addToGroup(mNhapC3);
        mGroup.addToGroup(mNhapD3);

        // Editing starts in the top-left field.
        mGroup.setRequestFocus(mNhapA1);
    }

    @Override
    public void clickLeft() {
        mGroup.getCurrentMyWebFocus().moveLeft();
    }

    @Override
    public void clickRight() {
        // Only moveRight is given the group; moveLeft acts on the focused field alone.
        mGroup.getCurrentMyWebFocus().moveRight(mGroup);

    }

    @Override
    public void clickMenu() {
        mMain.openMenu();

    }

    @Override
    public void clickFrac() {

    }

    @Override
    public void clickBang() {
        bang();
    }

    @Override
    public void clickTaget() {
        mMain.closeBanPhim();
    }

    @Override
    public void clickAc() {
        // Acts on the whole group, not just the focused field.
        mGroup.reset();
    }

    @Override
    public void clickToNut(NUT nut, int addlocation) {
        // Any value key first closes the keyboard, then goes to whichever field is focused.
        mMain.closeBanPhim();
        mGroup.getCurrentMyWebFocus().clickNut(nut);
    }

    @Override
    public void clickAns() {

    }

    @Override
    public void clickDelete() {
        mGroup.getCurrentMyWebFocus().deleteChar();
    }

    private void bang() {
        List<MyWebView> list_values = mGroup.getListValues();
        // A non-null result names a field to focus instead of computing; only a null result lets
        // tinh run.
        MyWebView nullMyweb = Utils.checkListNull(list_values);
        if (nullMyweb == null) {
            try {
                tinh(list_values);
            } catch (Exception ex) {
                // One message covers every failure in tinh: a getKetQua result Double.parseDouble
                // can't read, a null result, or anything thrown while solving or showing.
                mMain.showNotifi("Error input number");
            }
        } else {
            mGroup.setRequestFocus(nullMyweb);
        }
    }

    private void tinh(List<MyWebView> list) {
        String a1 = list.get(0).getValue();
        String b1 = list.get(1).getValue();
        String c1 = list.get(2).getValue();
        String d1 = list.get(3).getValue();

        String a2 = list.get(4).getValue();
        String b2 = list.get(5).getValue();
        String c2 = list.get(6).getValue();
        String d2 = list.get(7).getValue();

        String a3 = list.get(8).getValue();
        String b3 = list.get(9).getValue();
        String c3 = list.get(10).getValue();
        String d3 = list.get(11).getValue();

        // Each field's text is evaluated by Utils.getKetQua and only that returned string is
        // parsed, not the field text itself.
        double da1 = Double.parseDouble(Utils.getKetQua(a1));
        double db1 = Double.parseDouble(Utils.getKetQua(b1));
        double dc1 = Double.parseDouble(Utils.getKetQua(c1));
        double dd1 = Double.parseDouble(Utils.getKetQua(d1));

        double da2 = Double.parseDouble(Utils.getKetQua(a2));
        double db2 = Double.parseDouble(Utils.getKetQua(b2));
        double dc2 = Double.parseDouble(Utils.getKetQua(c2));
        double dd2 = Double.parseDouble(Utils.getKetQua(d2));

        double da3 = Double.parseDouble(Utils.getKetQua(a3));
        double db3 = Double.parseDouble(Utils.getKetQua(b3));
        double dc3 = Double.parseDouble(Utils.getKetQua(c3));
        double dd3 = Double.parseDouble(Utils.getKetQua(d3));

        // Arguments go row by row, each row's a, b, c, d together, matching the grouping of the
        // fields.
        String ketqua = Utils.giaiHePt3An(da1, db1, dc1, dd1, da2, db2, dc2, dd2, da3, db3, dc3, dd3);
        showketQua(ketqua);
    }

    private void showketQua(String ketqua) {
        // LENGTH_INDEFINITE keeps the bar up until it is dismissed; the OK button's listener is
        // empty, but tapping an action still dismisses a Snackbar.
        Snackbar snackbar = Snackbar.make(mMain.findViewById(R.id.banphim), ketqua, Snackbar.LENGTH_INDEFINITE)
                .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        // Allows three lines of result text.
        textView.setMaxLines(3);
        textView.setLineSpacing(1.5f, 1.5f);
        textView.setTextSize(18);
        snackbar.getView().setBackgroundColor(mMain.getResources().getColor(R.color.bg_menu));
        snackbar.show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only on ACTION_UP, so a press that merely starts or moves doesn't shift focus; true
        // is returned for every event, which stops the touched MyWebView's own touch handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A view whose id matches none of the twelve cases is consumed without any focus
            // change.
            switch (v.getId()) {
                case R.id.mw_he3_nhapa1:
                    mGroup.setRequestFocus(mNhapA1);
                    break;
                case R.id.mw_he3_nhapb1:
                    mGroup.setRequestFocus(mNhapB1);
                    break;
                case R.id.mw_he3_nhapc1:
                    mGroup.setRequestFocus(mNhapC1);
                    break;
                case R.id.mw_he3_nhapd1:
                    mGroup.setRequestFocus(mNhapD1);
                    break;
                case R.id.mw_he3_nhapa2:
                    mGroup.setRequestFocus(mNhapA2);
                    break;
                case R.id.mw_he3_nhapb2:
                    mGroup.setRequestFocus(mNhapB2);
                    break;
                case R.id.mw_he3_nhapc2:
                    mGroup.setRequestFocus(mNhapC2);
                    break;
                case R.id.mw_he3_nhapd2:
                    mGroup.setRequestFocus(mNhapD2);
                    break;
                case R.id.mw_he3_nhapa3:
                    mGroup.setRequestFocus(mNhapA3);
                    break;
                case R.id.mw_he3_nhapb3:
                    mGroup.setRequestFocus(mNhapB3);
                    break;
                case R.id.mw_he3_nhapc3:
                    mGroup.setRequestFocus(mNhapC3);
                    break;
                case R.id.mw_he3_nhapd3:
                    mGroup.setRequestFocus(mNhapD3);
                    break;
            }
        }
        return true;
    }
}
