/*
 * Handles a three-field input screen, a, b and c, acting as the keyboard's BanPhimManager and as
 * the touch listener for the fields. Keys edit the field GroupMyWeb holds as focused, and taps
 * move that focus. The equals key checks the fields, converts each value through Utils.getKetQua
 * and Double.parseDouble, and shows the string Utils.giaiPhuongTrinhBac2 returns in an indefinite
 * Snackbar.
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

public class PhuongTrinhBac2 implements BanPhimManager, View.OnTouchListener {
    private MainActivity mActivity;
    private MyWebView mNhapA, mNhapB, mNhapC;
    private GroupMyWeb mGroup;

    public PhuongTrinhBac2(MainActivity activity) {
        this.mActivity = activity;
        // BanPhim is built with this as its manager before init, and its reference is dropped
        // here.
        new BanPhim(mActivity, this);
        init();
    }

    private void init() {
        mNhapA = (MyWebView) mActivity.findViewById(R.id.mw_nhapa);
        mNhapB = (MyWebView) mActivity.findViewById(R.id.mw_nhapb);
        mNhapC = (MyWebView) mActivity.findViewById(R.id.mw_nhapc);

        mNhapA.setOnTouchListener(this);
        mNhapB.setOnTouchListener(this);
        mNhapC.setOnTouchListener(this);

        // Order of addition sets the indices tinh uses: 0 is a, 1 is b, 2 is c, provided
        // getListValues keeps this order.
        mGroup = new GroupMyWeb();
        mGroup.addToGroup(mNhapA);
        mGroup.addToGroup(mNhapB);
        mGroup.addToGroup(mNhapC);
        mGroup.setRequestFocus(mNhapA);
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
        mActivity.openMenu();
    }

    @Override
    public void clickFrac() {
    }

    @Override
    public void clickAns() {
    }

    @Override
    public void clickTaget() {
        mActivity.closeBanPhim();
    }

    @Override
    public void clickBang() {
        bang();
    }

    @Override
    public void clickAc() {
        mGroup.reset();
    }

    private void bang() {
        List<MyWebView> list_values = mGroup.getListValues();
        // When checkListNull returns a field, focus moves there and nothing is computed; a null
        // return is the only case that reaches tinh.
        MyWebView nullMyweb = Utils.checkListNull(list_values);
        if (nullMyweb == null) {
            try {
                tinh(list_values);
            } catch (Exception ex) {
                // A NumberFormatException from parsing, or any other exception in tinh or
                // showketQua, ends with this single message and no result.
                mActivity.showNotifi("Error input number");
            }
        } else {
            mGroup.setRequestFocus(nullMyweb);
        }
    }

    private void tinh(List<MyWebView> list) {
        String a = list.get(0).getValue();
        String b = list.get(1).getValue();
        String c = list.get(2).getValue();

        // Double.parseDouble reads the string Utils.getKetQua returns for each field, not the
        // field text itself.
        double da = Double.parseDouble(Utils.getKetQua(a));
        double db = Double.parseDouble(Utils.getKetQua(b));
        double dc = Double.parseDouble(Utils.getKetQua(c));
        String ketqua = Utils.giaiPhuongTrinhBac2(da, db, dc);
        showketQua(ketqua);
    }

    private void showketQua(String ketqua) {
        // The bar stays until dismissed; the OK action's listener is empty, and tapping it only
        // dismisses the bar.
        Snackbar snackbar = Snackbar.make(mActivity.findViewById(R.id.banphim), ketqua, Snackbar.LENGTH_INDEFINITE)
                .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        // Two lines here, against three in the two- and three-row screens, so only two lines of
        // the result are shown.
        textView.setMaxLines(2);
        textView.setLineSpacing(1.5f, 1.5f);
        textView.setTextSize(18);
        snackbar.getView().setBackgroundColor(mActivity.getResources().getColor(R.color.bg_menu));
        snackbar.show();
    }

    @Override
    public void clickDelete() {
        mGroup.getCurrentMyWebFocus().deleteChar();
    }

    @Override
    public void clickToNut(NUT nut, int addlocation) {
        mActivity.closeBanPhim();
        mGroup.getCurrentMyWebFocus().clickNut(nut);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP moves focus, and returning true for every event keeps the MyWebView from
        // receiving the touch.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.mw_nhapa:
                    mGroup.setRequestFocus(mNhapA);
                    break;
                case R.id.mw_nhapb:
                    mGroup.setRequestFocus(mNhapB);
                    break;
                case R.id.mw_nhapc:
                    mGroup.setRequestFocus(mNhapC);
                    break;
            }
        }
        return true;
    }
}
