/*
 * Drives a screen of four input web views that share one on-screen keyboard. Key callbacks from
 * BanPhim arrive through the BanPhimManager methods and are passed on to whichever view GroupMyWeb
 * marks as focused, while a touch on a view moves that focus. The equals key reads all four values
 * and converts each through Utils.getKetQua and Double.parseDouble. It passes them to
 * Utils.giaiPhuongTrinhBac3 and shows the returned text in a Snackbar. The GroupMyWeb instance is
 * the shared state, and init must finish before any callback runs, since every handler uses mGroup
 * and its focused view.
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

public class PhuongTrinhBac3 implements BanPhimManager, View.OnTouchListener {
    private MainActivity mainActivity;

    private MyWebView mNhapA, mNhapB, mNhapC, mNhapD;
    private GroupMyWeb mGroup;

    public PhuongTrinhBac3(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        // The keyboard is built before init, but its callbacks only reach this object later
        // through user input, and by then init has set mGroup and the four views.
        new BanPhim(mainActivity, this);
        init();
    }

    private void init() {
        mNhapA = (MyWebView) mainActivity.findViewById(R.id.mw_bac3__nhapa);
        mNhapB = (MyWebView) mainActivity.findViewById(R.id.mw_bac3__nhapb);
        mNhapC = (MyWebView) mainActivity.findViewById(R.id.mw_bac3__nhapc);
        mNhapD = (MyWebView) mainActivity.findViewById(R.id.mw_bac3__nhapd);

        mNhapA.setOnTouchListener(this);
        mNhapB.setOnTouchListener(this);
        mNhapC.setOnTouchListener(this);
        mNhapD.setOnTouchListener(this);

        mGroup = new GroupMyWeb();
        mGroup.addToGroup(mNhapA);
        mGroup.addToGroup(mNhapB);
        mGroup.addToGroup(mNhapC);
        mGroup.addToGroup(mNhapD);

        // Focus starts on the first field so that getCurrentMyWebFocus has a view to return before
        // the user touches anything.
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
        mainActivity.openMenu();
    }

    @Override
    public void clickFrac() {

    }

    @Override
    public void clickTaget() {
        mainActivity.closeBanPhim();
    }

    @Override
    public void clickBang() {
        bang();
    }

    @Override
    public void clickAc() {
        mGroup.reset();
    }

    @Override
    public void clickAns() {

    }

    @Override
    public void clickToNut(NUT nut, int addlocation) {
        mainActivity.closeBanPhim();
        mGroup.getCurrentMyWebFocus().clickNut(nut);
    }

    @Override
    public void clickDelete() {
        mGroup.getCurrentMyWebFocus().deleteChar();
    }

    private void bang() {
        List<MyWebView> list = mGroup.getListValues();
        // When Utils.checkListNull hands back a view, solving is skipped and focus moves to that
        // view instead; only a null result leads to tinh.
        MyWebView myweb = Utils.checkListNull(list);
        if(myweb == null) {
            try {
                tinh(list);
            }catch (Exception e) {
                mainActivity.showNotifi("Error input number");
            }
        } else {
            mGroup.setRequestFocus(myweb);
        }
    }

    private void tinh(List<MyWebView> list) {
        // Values are read by position, so this relies on getListValues holding at least four views
        // in the order they were added; fewer would throw IndexOutOfBoundsException, which bang
        // catches.
        String values_a = list.get(0).getValue();
        String values_b = list.get(1).getValue();
        String values_c = list.get(2).getValue();
        String values_d = list.get(3).getValue();

        double a, b, c, d;
        a = Double.parseDouble(Utils.getKetQua(values_a));
        b = Double.parseDouble(Utils.getKetQua(values_b));
        c = Double.parseDouble(Utils.getKetQua(values_c));
        d = Double.parseDouble(Utils.getKetQua(values_d));

        String ketQua = Utils.giaiPhuongTrinhBac3(a, b, c, d);
        showketQua(ketQua);
    }

    private void showketQua(String ketqua) {
        // The Snackbar is anchored to the keyboard view and, with LENGTH_INDEFINITE, stays until
        // it is swiped away or its OK action is tapped; tapping an action dismisses it even though
        // the listener does nothing.
        Snackbar snackbar = Snackbar.make(mainActivity.findViewById(R.id.banphim), ketqua, Snackbar.LENGTH_INDEFINITE)
                .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        // Three lines, extra line spacing and 18sp text leave room for a result string longer than
        // one line.
        textView.setMaxLines(3);
        textView.setLineSpacing(1.5f, 1.5f);
        textView.setTextSize(18);
        snackbar.getView().setBackgroundColor(mainActivity.getResources().getColor(R.color.bg_menu));
        snackbar.show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP) {
            int id = v.getId();
            switch (id) {
                case R.id.mw_bac3__nhapa:
                    mGroup.setRequestFocus(mNhapA);
                    break;
                case R.id.mw_bac3__nhapb:
                    mGroup.setRequestFocus(mNhapB);
                    break;
                case R.id.mw_bac3__nhapc:
                    mGroup.setRequestFocus(mNhapC);
                    break;
                case R.id.mw_bac3__nhapd:
                    mGroup.setRequestFocus(mNhapD);
                    break;
            }
        }
        // Returning true consumes every touch event, so the web views never handle touches
        // themselves; focus changes only on ACTION_UP, after the finger lifts.
        return true;
    }
}
