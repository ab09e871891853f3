/*
 * Drives a screen of six MyWebView fields in two rows of three, acting both as the on-screen
 * keyboard's BanPhimManager and as the fields' touch listener. Key callbacks edit whichever field
 * GroupMyWeb reports as focused, and taps choose that field. The equals path reads all six values,
 * evaluates each with Utils.getKetQua, parses it to double and hands them to Utils.giaiHePt2An,
 * showing the returned string in an indefinite Snackbar. init must finish before callbacks arrive,
 * since most of them go through mGroup.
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

public class HePt_2An implements BanPhimManager, View.OnTouchListener {
    private MainActivity mMain;
    private MyWebView mNhapA1, mNhapB1, mNhapC1;
    private MyWebView mNhapA2, mNhapB2, mNhapC2;
    private GroupMyWeb mGroup;

    public HePt_2An(MainActivity main) {
        this.mMain = main;
        // BanPhim receives this object as its BanPhimManager; no reference to it is kept, and init
        // runs only after this call returns.
        new BanPhim(mMain, this);
        init();
    }

    private void init() {
        mNhapA1 = (MyWebView) mMain.findViewById(R.id.mw_he2_nhapa1);
        mNhapB1 = (MyWebView) mMain.findViewById(R.id.mw_he2_nhapb1);
        mNhapC1 = (MyWebView) mMain.findViewById(R.id.mw_he2_nhapc1);
        mNhapA2 = (MyWebView) mMain.findViewById(R.id.mw_he2_nhapa2);
        mNhapB2 = (MyWebView) mMain.findViewById(R.id.mw_he2_nhapb2);
        mNhapC2 = (MyWebView) mMain.findViewById(R.id.mw_he2_nhapc2);

        mNhapA1.setOnTouchListener(this);
        mNhapB1.setOnTouchListener(this);
        mNhapC1.setOnTouchListener(this);
        mNhapA2.setOnTouchListener(this);
        mNhapB2.setOnTouchListener(this);
        mNhapC2.setOnTouchListener(this);

        // The order of these addToGroup calls fixes the indices tinh reads: 0 to 2 are the first
        // row, 3 to 5 the second, provided getListValues keeps this order.
        mGroup = new GroupMyWeb();
        mGroup.addToGroup(mNhapA1);
        mGroup.addToGroup(mNhapB1);
        mGroup.addToGroup(mNhapC1);
        mGroup.addToGroup(mNhapA2);
        mGroup.addToGroup(mNhapB2);
        mGroup.addToGroup(mNhapC2);

        mGroup.setRequestFocus(mNhapA1);
    }

    @Override
    public void clickLeft() {
        mGroup.getCurrentMyWebFocus().moveLeft();
    }

    @Override
    public void clickRight() {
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
        mGroup.reset();
    }

    @Override
    public void clickAns() {
    }

    @Override
    public void clickDelete() {
        mGroup.getCurrentMyWebFocus().deleteChar();
    }

    @Override
    public void clickToNut(NUT nut, int addlocation) {
        mMain.closeBanPhim();
        mGroup.getCurrentMyWebFocus().clickNut(nut);
    }

    private void bang() {
        List<MyWebView> list_values = mGroup.getListValues();
        // checkListNull yields either a field or null; only null lets tinh run, otherwise focus
        // jumps to the returned field and nothing is computed.
        MyWebView nullMyweb = Utils.checkListNull(list_values);
        if (nullMyweb == null) {
            try {
                tinh(list_values);
            } catch (Exception ex) {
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

        String a2 = list.get(3).getValue();
        String b2 = list.get(4).getValue();
        String c2 = list.get(5).getValue();

        // Each field's text goes through Utils.getKetQua first, so what is parsed is that call's
        // result string, not the raw field text.
        double da1 = Double.parseDouble(Utils.getKetQua(a1));
        double db1 = Double.parseDouble(Utils.getKetQua(b1));
        double dc1 = Double.parseDouble(Utils.getKetQua(c1));

        double da2 = Double.parseDouble(Utils.getKetQua(a2));
        double db2 = Double.parseDouble(Utils.getKetQua(b2));
        double dc2 = Double.parseDouble(Utils.getKetQua(c2));

        String ketqua = Utils.giaiHePt2An(da1, db1, dc1, da2, db2, dc2);
        showketQua(ketqua);
    }

    private void showketQua(String ketqua) {
        // Anchored to the banphim view; LENGTH_INDEFINITE keeps it visible until dismissed, and
        // the OK action, though its listener does nothing, dismisses it when tapped because a
        // Snackbar closes after any action click.
        Snackbar snackbar = Snackbar.make(mMain.findViewById(R.id.banphim), ketqua, Snackbar.LENGTH_INDEFINITE)
                .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        // Up to three lines of the result string are shown, with larger text and spacing than the
        // Snackbar defaults.
        textView.setMaxLines(3);
        textView.setLineSpacing(1.5f, 1.5f);
        textView.setTextSize(18);
        snackbar.getView().setBackgroundColor(mMain.getResources().getColor(R.color.bg_menu));
        snackbar.show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Focus changes only when the finger lifts, and returning true for every event keeps the
        // MyWebView from handling the touch itself.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.mw_he2_nhapa1:
                    mGroup.setRequestFocus(mNhapA1);
                    break;
                case R.id.mw_he2_nhapb1:
                    mGroup.setRequestFocus(mNhapB1);
                    break;
                case R.id.mw_he2_nhapc1:
                    mGroup.setRequestFocus(mNhapC1);
                    break;
                case R.id.mw_he2_nhapa2:
                    mGroup.setRequestFocus(mNhapA2);
                    break;
                case R.id.mw_he2_nhapb2:
                    mGroup.setRequestFocus(mNhapB2);
                    break;
                case R.id.mw_he2_nhapc2:
                    mGroup.setRequestFocus(mNhapC2);
                    break;
            }
        }
        return true;
    }
}
