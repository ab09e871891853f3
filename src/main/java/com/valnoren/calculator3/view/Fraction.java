/*
 * Shows a calculator result either as plain text after " = " or as a numerator over a denominator,
 * with exactly one of the two visible at a time. setFraction parses the result, fills the
 * numerator and denominator from a table of known prefixes or from Utils.fraction, and sets
 * folowFraction to say whether a fraction may be shown. clickFrac then toggles isShowFraction, and
 * showLayout turns the pair of flags into visibility. Each new result resets the view to plain
 * text.
 */
package com.valnoren.calculator3.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnoren.calculator3.R;
import com.valnoren.calculator3.Utils;
import com.valnoren.calculator3.model.HaiAn;
import com.valnoren.calculator3.ui.MainActivity;

public class Fraction
{
    
    private TextView mTuSo, mMauSo, mKetQua;
    
    private LinearLayout layoutFraction;
    
    /**
     * Both this and folowFraction must be true for the fraction layout to appear.
     */
    private boolean isShowFraction = false;
    
    private boolean folowFraction = true;
    
    private MainActivity mMain;
    
    public Fraction(MainActivity main)
    {
        this.mMain = main;
        init();
    }
    
    private void init()
    {
        layoutFraction = (LinearLayout) mMain.findViewById(R.id.ketqua_fracttion);
        mTuSo = (TextView) mMain.findViewById(R.id.tu_so);
        mMauSo = (TextView) mMain.findViewById(R.id.mau_so);
        mKetQua = (TextView) mMain.findViewById(R.id.show_ketqua);
        showLayout();
    }
    
    public void clickFrac()
    {
        // Turning the fraction on is refused when the last result has no usable fraction, so the
        // tap leaves the plain result showing.
        if (!isShowFraction && folowFraction)
        {
            isShowFraction = true;
        }
        else
        {
            isShowFraction = false;
        }
        showLayout();
    }
    
    public void setFraction(String ketqua)
    {
        isShowFraction = false;
        try
        {
            double db = Double.parseDouble(ketqua);
            // A matched special value fills the numerator and denominator views itself, so
            // Utils.fraction is skipped and folowFraction is forced to true.
            if (!checkSpical(db))
            {
                HaiAn haian = Utils.fraction(db);
                checkFolowFraction(db, haian);
                mTuSo.setText(editKetQua("" + haian.getX()));
                mMauSo.setText(editKetQua("" + haian.getY()));
            }
            mKetQua.setText(" = " + editKetQua(ketqua));
            showLayout();
        }
        catch (Exception e)
        {
            mTuSo.setText("");
            mMauSo.setText("");
            mKetQua.setText("");
        }
    }
    
    public void setFraction()
    {
        isShowFraction = false;
        showLayout();
        mKetQua.setText(" ");
    }
    
    public void showError(String error)
    {
        mKetQua.setText(error);
    }
    
    /**
     * Matches on a prefix of the string form of the double's magnitude, so a negative value also
     * matches and gets a "-" on the numerator. On no match it returns false and leaves the views untouched.
     */
    private boolean checkSpical(double db)
    {
        String str = Math.abs(db) + "";
        String tuso = "";
        String mauso = "";
        if (str.startsWith("0.70710678118654"))
        {
            tuso = "√2";
            mauso = "2";
        }
        else if (str.startsWith("0.86602540378443"))
        {
            tuso = "√3";
            mauso = "2";
        }
        else if (str.startsWith("1.73205080756887"))
        {
            tuso = "√3";
            mauso = "1";
        }
        else if (str.startsWith("0.57735026918962"))
        {
            tuso = "√3";
            mauso = "3";
        }
        else if (str.startsWith("0.499999999999999"))
        {
            tuso = "1";
            mauso = "2";
        }
        else
        {
            return false;
        }
        if (db < 0)
        {
            tuso = "-" + tuso;
        }
        mTuSo.setText(tuso);
        mMauSo.setText(mauso);
        folowFraction = true;
        return true;
    }
    
    private void checkFolowFraction(double ketqua, HaiAn haian)
    {
        // The fraction is accepted only if dividing it back gives exactly the same double and its
        // denominator is not 1, so whole numbers never switch to fraction form.
        double db = haian.getX() / haian.getY();
        if (db == ketqua && haian.getY() != 1)
        {
            folowFraction = true;
        }
        else
        {
            folowFraction = false;
        }
    }
    
    /**
     * Trims floating-point noise from a number string: "3.0" becomes "3", "5.0000000001" becomes
     * "5", and "2.99999999999" rounds away from zero to "3", while "-2.99999999999" becomes "-3"
     * by adding -1 to the integer part.
     */
    private String editKetQua(String str)
    {
        if (str.endsWith(".0"))
        {
            str = str.substring(0, str.length() - 2);
        }
        if (str.contains(".000000000"))
        {
            str = str.substring(0, str.indexOf("."));
        }
        if (str.contains(".9999999999"))
        {
            int result = Integer.parseInt(str.substring(0, str.indexOf("."))) + (str.startsWith("-") ? -1 : 1);
            str = "" + result;
        }
        return str;
    }
    
    public void setShowFraction(boolean showfrac)
    {
        this.isShowFraction = showfrac;
    }
    
    public boolean getShowFraction()
    {
        return isShowFraction;
    }
    
    private void showLayout()
    {
        if (isShowFraction && folowFraction)
        {
            layoutFraction.setVisibility(View.VISIBLE);
            mKetQua.setVisibility(View.GONE);
        }
        else
        {
            layoutFraction.setVisibility(View.GONE);
            mKetQua.setVisibility(View.VISIBLE);
        }
    }
    
}
