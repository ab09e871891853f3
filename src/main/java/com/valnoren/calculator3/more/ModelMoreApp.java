/*
 * Holds one entry for the adapter's rows: an icon resource id, a title, a short description and a
 * package string, with a getter and setter for each.
 */
package com.valnoren.calculator3.more;

public class ModelMoreApp {

    /**
     * Passed to ImageView.setImageResource, so it must be a drawable resource id.
     */
    private int mIdIcon;
    private String mTitleApp;
    private String mShortDescription;
    /**
     * Not displayed; the adapter stores it as the row's id_send_object tag.
     */
    private String mPackage;

    public ModelMoreApp(int idicon, String titleapp, String shortdes, String Package) {
        this.mIdIcon = idicon;
        this.mTitleApp = titleapp;
        this.mShortDescription = shortdes;
        this.mPackage = Package;
    }

    public int getmIdIcon() {
        return mIdIcon;
    }

    public void setmIdIcon(int mIdIcon) {
        this.mIdIcon = mIdIcon;
    }

    public String getmTitleApp() {
        return mTitleApp;
    }

    public void setmTitleApp(String mTitleApp) {
        this.mTitleApp = mTitleApp;
    }

    public String getmShortDescription() {
        return mShortDescription;
    }

    public void setmShortDescription(String mShortDescription) {
        this.mShortDescription = mShortDescription;
    }

    public String getmPackage() {
        return mPackage;
    }

    public void setmPackage(String mPackage) {
        this.mPackage = mPackage;
    }
}
