/*
 * Main calculator screen. After the base class sets up the window, afterOnCreate builds the
 * calculator screen, the bar and the menu drawer, and registers the five switchable panels. If the
 * device is online it checks for a newer version. It then wires the drawers and the history list,
 * and restores unfinished input when the previous pause saved some. onPause stores the current
 * input and sets a flag, and the next creation restores that input once and clears the flag. Menu
 * choices arrive in clickMenu, which shows one panel and binds the matching equation helper to it.
 */
package com.valnoren.calculator3.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.valnoren.calculator3.MainAppliction;
import com.valnoren.calculator3.R;
import com.valnoren.calculator3.Utils;
import com.valnoren.calculator3.csdl.HistoryDB;
import com.valnoren.calculator3.dapter.AdapterHistory;
import com.valnoren.calculator3.enum_app.TYPE_PHUONG_TRINH;
import com.valnoren.calculator3.model.History_Model;
import com.valnoren.calculator3.phuongtrinh.HePt_2An;
import com.valnoren.calculator3.phuongtrinh.HePt_3An;
import com.valnoren.calculator3.phuongtrinh.PhuongTrinhBac2;
import com.valnoren.calculator3.phuongtrinh.PhuongTrinhBac3;
import com.valnoren.calculator3.preferen.PreferenApp;
import com.valnoren.calculator3.rate.AppRate;
import com.valnoren.calculator3.view.Bar;
import com.valnoren.calculator3.view.MenuDrawer;
import com.valnoren.calculator3.view.ScreenCalculator;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout layoutNormal;
    private LinearLayout layout_bac2;
    private LinearLayout layout_bac3;
    private View layout_2An;
    private View layout_3An;
    private View mLayoutPhuongtrinh;
    private ImageView mLabelPt;
    private ScreenCalculator mScreen;
    private AppRate mApprate;
    private LinearLayout mListMenu;
    private LinearLayout mBanPhim2;
    private DrawerLayout mDrawer;
    private Bar mBar;
    /**
     * The five panels that setLayoutIsCurrent toggles. At most one of them is visible after a
     * switch.
     */
    private List<View> listLayout = new ArrayList<>();
    private AdapterHistory mAdapterHistory;
    private ListView mListHistory;
    /**
     * Compared against the "version" field from the server. A larger server value, e.g. 7 against
     * 6, triggers the update dialog.
     */
    private int mCurrentVersion = 6;
    private String mUrl = "http://apps.example/get_data.php?app_name=calculator_3";

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Ads are initialised here so the SDK is ready when BaseActivity.initAds runs after this
        // method returns.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mScreen = new ScreenCalculator(this);
        mBar = new Bar(this);
        new MenuDrawer(this);
        init();
        if (Utils.isNetworkConnected(getApplicationContext()))
            checkVersionCode();
        initDraw();
        initHistory();
        // The flag is cleared before restoring, so one saved state is restored at most once.
        if (getIsSaveWorking()) {
            saveisSaveWorking(false);
            continueWorking();
        }
    }

    private void init() {
        mLayoutPhuongtrinh = findViewById(R.id.layout_phuongtrinh);
        layoutNormal = (LinearLayout) findViewById(R.id.cacolator);
        layout_bac2 = (LinearLayout) findViewById(R.id.layout_ptrinhbac2);
        layout_bac3 = (LinearLayout) findViewById(R.id.layout_ptBac3);
        layout_2An = findViewById(R.id.layout_he_pt_2a);
        layout_3An = findViewById(R.id.layout_he_pt_3a);
        mLabelPt = (ImageView) findViewById(R.id.label_phuongtrinh);
        addToList(layout_bac3);
        addToList(layout_2An);
        addToList(layout_3An);
        addToList(layout_bac2);
        addToList(layoutNormal);
    }

    private void initHistory() {
        mListHistory = (ListView) findViewById(R.id.lv_history);
        // The history is read from HistoryDB only once, at creation. Later changes go through the
        // adapter, as deleteHistory shows.
        List<History_Model> list = HistoryDB.getInstances().getListHistory();
        mAdapterHistory = getAdapterHistory(list);
        mListHistory.setAdapter(mAdapterHistory);
    }

    private AdapterHistory getAdapterHistory(List<History_Model> list) {
        AdapterHistory adapter = new AdapterHistory(getApplicationContext(), list);
        // Each row carries its History_Model as a tag under id_send_object. The click hands that
        // entry to the screen.
        adapter.setClick(new AdapterHistory.clickItem() {
            @Override
            public void click(View view) {
                History_Model history = (History_Model) view.getTag(R.id.id_send_object);
                mScreen.clickHistory(history);
            }
        });
        return adapter;
    }

    public AdapterHistory getAdapterHistory() {
        return mAdapterHistory;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause gives the next onCreate something to restore, even after the
        // process is gone.
        saveWorking();
    }

    private void saveisSaveWorking(boolean check) {
        PreferenApp.getInstance().putValue("issaveworking", check);
    }

    private boolean getIsSaveWorking() {
        return PreferenApp.getInstance().getBoolean("issaveworking", false);
    }

    /**
     * Writes the flag, the input text and the cursor-like localContro value under fixed keys, and
     * continueWorking reads them back.
     */
    private void saveWorking() {
        saveisSaveWorking(true);
        String value = mScreen.getValue();
        int localContro = mScreen.getLocalContro();
        // The saved state keeps no previous answer, so the "b" placeholder is replaced by its
        // value first. For example, "b+2" with an old answer "5" is stored as "5+2".
        if (value.contains("b"))
            value = value.replaceAll("b", mScreen.getAnsOld());
        PreferenApp.getInstance().putValue("save_working", value);
        PreferenApp.getInstance().putValue("save_local_contro", localContro);
    }

    private void continueWorking() {
        // If nothing has been stored, the defaults "$|$" and 1 are passed to the screen.
        String value = PreferenApp.getInstance().getString("save_working", "$|$");
        int localContro = PreferenApp.getInstance().getInteger("save_local_contro", 1);
        mScreen.setValue(value, localContro);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBar.updateAcBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A version answer that comes after this screen is gone shows no dialog.
        MainAppliction.getInstance().cancelPendingRequests("ContentValues");
    }

    @Override
    public void onBackPressed() {
        // Until the click_rate_app preference is true, an online back press shows the rating
        // prompt instead of leaving. A new AppRate is built on each such press.
        if (!isShowRate() && Utils.isNetworkConnected(getApplicationContext())) {
            initApprate();
            mApprate.showRate();
        } else
            super.onBackPressed();
    }

    private void initApprate() {
        mApprate = new AppRate(MainActivity.this);
    }

    private boolean isShowRate() {
        return PreferenApp.getInstance().getBoolean("click_rate_app", false);
    }

    private void initDraw() {
        findViewById(R.id.view_wait_draw).setOnClickListener(this);
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A transparent scrim keeps the content behind an open drawer from being dimmed.
        mDrawer.setScrimColor(getResources().getColor(android.R.color.transparent));
        initListMenu();
        initBanPhim2();
    }

    public void openMenu() {
        mDrawer.openDrawer(mListMenu);
    }

    public void closeMenu() {
        mDrawer.closeDrawer(mListMenu);
    }

    public void openBanPhim2() {
        mDrawer.openDrawer(mBanPhim2);
    }

    public void closeBanPhim() {
        mDrawer.closeDrawer(mBanPhim2);
    }

    private void initListMenu() {
        mListMenu = (LinearLayout) findViewById(R.id.list_menu);
    }

    private void initBanPhim2() {
        mBanPhim2 = (LinearLayout) findViewById(R.id.right_drawer);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // A tap on view_wait_draw opens the second keypad drawer.
            case R.id.view_wait_draw:
                openBanPhim2();
                break;
            default:
                break;
        }
    }

    /**
     * Closes the menu drawer first. Every choice except SETTING switches the visible panel, and
     * SETTING opens SettingActivity without changing the panel.
     */
    public void clickMenu(TYPE_PHUONG_TRINH type) {
        closeMenu();
        switch (type) {
            case NORMAL:
                setLayoutIsCurrent(layoutNormal);
                // Going back to the normal panel also re-initialises the keypad of the screen.
                mScreen.initBanPhim();
                break;
            case BAC2:
                setLayoutIsCurrent(layout_bac2);
                break;
            case BAC3:
                setLayoutIsCurrent(layout_bac3);
                break;
            case HE2AN:
                setLayoutIsCurrent(layout_2An);
                break;
            case HE3AN:
                setLayoutIsCurrent(layout_3An);
                break;
            case SETTING:
                clickSetting();
                break;
            default:
                break;
        }
    }

    private void clickSetting() {
        Intent in = new Intent(getApplicationContext(), SettingActivity.class);
        startActivity(in);
    }

    private void addToList(View linearLayout) {
        listLayout.add(linearLayout);
    }

    /**
     * The equation container is hidden only for the normal panel, and the loop hides every
     * registered panel except the chosen one. For an equation panel the label icon is then set and
     * a new helper is bound to this activity each time it is chosen. For example, picking BAC3
     * shows layout_bac3, sets ic_bac3 and constructs PhuongTrinhBac3.
     */
    private void setLayoutIsCurrent(View linearLayout) {
        if (linearLayout == layoutNormal)
            mLayoutPhuongtrinh.setVisibility(View.GONE);
        else
            mLayoutPhuongtrinh.setVisibility(View.VISIBLE);
        for (View line : listLayout)
            if (line == linearLayout)
                line.setVisibility(View.VISIBLE);
            else
                line.setVisibility(View.GONE);
        if (linearLayout == layout_bac2) {
            mLabelPt.setImageResource(R.drawable.ic_bac2);
            new PhuongTrinhBac2(this);
        } else if (linearLayout == layout_bac3) {
            mLabelPt.setImageResource(R.drawable.ic_bac3);
            new PhuongTrinhBac3(this);
        } else if (linearLayout == layout_2An) {
            mLabelPt.setImageResource(R.drawable.ic_he2);
            new HePt_2An(this);
        } else if (linearLayout == layout_3An) {
            mLabelPt.setImageResource(R.drawable.ic_he3);
            new HePt_3An(this);
        }
    }

    /**
     * Empties both the database table and the adapter, so the list shows the change at once.
     */
    private void deleteHistory() {
        HistoryDB.getInstances().deleteAll();
        mAdapterHistory.clearAll();
    }

    /**
     * The message comes from the caller. Only the OK action of the snackbar deletes the whole
     * history, so dismissing it keeps the entries.
     */
    public void showNotifi(String msg) {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.cacolator), msg, Snackbar.LENGTH_LONG)
                .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteHistory();
                    }
                });
        // The text is allowed up to three lines at a larger size so longer messages are not cut to
        // one line.
        TextView textView = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        textView.setMaxLines(3);
        textView.setLineSpacing(1.5f, 1.5f);
        textView.setTextSize(18);
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.bg_snackbar));
        snackbar.show();
    }

    private void checkVersionCode() {
        makeJsonArrayRequest();
    }

    private void makeJsonArrayRequest() {
        JsonArrayRequest req = new JsonArrayRequest(mUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Utils.LOG("respone leght: " + response.toString());
                        try {
                            // Takes the "version" string of the first array element as an int. An
                            // empty array, a missing key or non-numeric text throws, which is
                            // caught and logged, and no dialog is shown.
                            int version = Integer.parseInt(((JSONObject) response.get(0)).getString("version"));
                            if (mCurrentVersion < version)
                                showDialog();
                        } catch (Exception e) {
                            Utils.LOG("Error get data: " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failures are only logged, and the screen carries on without an
                // update prompt.
                Utils.LOG("Error response: " + error.getMessage());
            }
        });
        MainAppliction.getInstance().addToRequestQueue(req);
    }

    private void showDialog() {
        Utils.LOG("show dialog");
        new AlertDialog.Builder(this)
                .setTitle("Applicaiton update")
                .setMessage("A new version of this application is availabe. Do you want apply this update?")
                .setNegativeButton("Not now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                viewStore(getPackageName());
            }
        }).show();
    }

    /**
     * Tries the store app URI first. If no activity can handle it, the same package id is opened
     * as a web page.
     */
    private void viewStore(String page) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + page)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + page)));
        }
    }
}
