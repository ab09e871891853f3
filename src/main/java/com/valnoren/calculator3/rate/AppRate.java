/*
 * Runs a rating dialog built once from rate_layout with four panels, and each show method makes
 * exactly one of them visible. showRate opens the first question panel, and onClick then moves
 * between panels. A "no" answer leads to the report panel and then the thank-you panel, while a
 * "yes" answer leads to the rate panel. Along the way it posts ReportModel events through the
 * SendReport singleton and records the click_rate_app flag in PreferenApp. Every button that
 * leaves the dialog dismisses it and also finishes the host activity.
 */
package com.valnoren.calculator3.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valnoren.calculator3.R;
import com.valnoren.calculator3.preferen.PreferenApp;
import com.valnoren.calculator3.report.ReportModel;
import com.valnoren.calculator3.report.SendReport;

public class AppRate implements View.OnClickListener{
    private Activity mActivity;

    private AlertDialog alertDialog;
    private LinearLayout mLayoutDoYouLike, mLayoutReport, mLayoutDoRate, mLayoutThank;
    private EditText mEdtReport;

    public AppRate(Activity activity) {
        mActivity = activity;
        // The dialog is built once here; showRate can be called again and starts from the first
        // panel each time.
        init();
    }

    private void init() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.NewDialog);

        // Inflating with a null parent drops the layout params declared on the layout's root view.
        View view = mActivity.getLayoutInflater().inflate(R.layout.rate_layout, null);
        builder.setView(view);

        mLayoutDoYouLike = (LinearLayout) view.findViewById(R.id.layout_doyoulike);
        mLayoutReport = (LinearLayout) view.findViewById(R.id.layout_report);
        mLayoutDoRate = (LinearLayout) view.findViewById(R.id.layout_dorate);
        mLayoutThank = (LinearLayout) view.findViewById(R.id.layout_thankyou);
        mEdtReport = (EditText) view.findViewById(R.id.edt_report);

        // layout nay se hien dau tien khi mo dialog
        view.findViewById(R.id.btn_doyoulike_yes).setOnClickListener(this);
        view.findViewById(R.id.btn_doyoulike_no).setOnClickListener(this);

        // layout nay se hien neu nguoi dung khong thich app
        view.findViewById(R.id.btn_report_report).setOnClickListener(this);
        view.findViewById(R.id.btn_report_cancel).setOnClickListener(this);

        // layout hien khi nguoi dung thich app
        view.findViewById(R.id.btn_dorate_late).setOnClickListener(this);
        view.findViewById(R.id.btn_dorate_rate).setOnClickListener(this);

        // layout cam on nguoi dung
        view.findViewById(R.id.btn_thank_ok).setOnClickListener(this);

        // The dialog is created but not shown; the click handlers later call
        // SendReport.getInstance, which throws unless SendReport.newInstance has already run.
        alertDialog = builder.create();
    }

    public void showRate() {
        alertDialog.show();
        // The panels are reset after show, so a dialog reopened after reaching a later panel
        // starts at the question again.
        showDoYouLike();
    }

    private void showDoYouLike() {
        mLayoutDoYouLike.setVisibility(View.VISIBLE);
        mLayoutReport.setVisibility(View.GONE);
        mLayoutDoRate.setVisibility(View.GONE);
        mLayoutThank.setVisibility(View.GONE);
    }

    private void showReportProblem() {
        // Entering the report panel posts a dislike report at once, before the user writes
        // anything.
        SendReport.getInstance().postData(new ReportModel("002", "User dislike this app"));
        mLayoutDoYouLike.setVisibility(View.GONE);
        mLayoutReport.setVisibility(View.VISIBLE);
        mLayoutDoRate.setVisibility(View.GONE);
        mLayoutThank.setVisibility(View.GONE);
    }

    private void showDoYouRate() {
        mLayoutDoYouLike.setVisibility(View.GONE);
        mLayoutReport.setVisibility(View.GONE);
        mLayoutDoRate.setVisibility(View.VISIBLE);
        mLayoutThank.setVisibility(View.GONE);
    }

    private void showThankYou() {
        mLayoutDoYouLike.setVisibility(View.GONE);
        mLayoutReport.setVisibility(View.GONE);
        mLayoutDoRate.setVisibility(View.GONE);
        mLayoutThank.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_doyoulike_no:
                // Both answers to the first question store true for click_rate_app; only the later
                // button on the rate panel sets it back to false.
                PreferenApp.getInstance().putValue("click_rate_app", true);
                showReportProblem();
                break;
            case R.id.btn_doyoulike_yes:
                PreferenApp.getInstance().putValue("click_rate_app", true);
                likeApp();
                break;
            case R.id.btn_report_cancel:
                exitApp();
                break;
            case R.id.btn_report_report:
                report();
                break;
            case R.id.btn_dorate_late:
                clickLate();
                break;
            case R.id.btn_dorate_rate:
                rateApp();
                break;
            case R.id.btn_thank_ok:
                exitApp();
                break;
        }
    }

    private void rateApp() {
        SendReport.getInstance().postData(new ReportModel("005", "User rate app"));
        viewStore(mActivity.getPackageName());
        // The store is launched before the dialog is dismissed and the activity finished, so the
        // launch still uses a live activity.
        alertDialog.dismiss();
        mActivity.finish();
    }

    private void report() {
        String message = mEdtReport.getText().toString();
        // An empty message sends nothing, but the thank-you panel is shown either way.
        if(!message.isEmpty()) {
            SendReport.getInstance().postData(new ReportModel("003", "Message from user: " + message));
        }
        showThankYou();
    }

    private void likeApp() {
        SendReport.getInstance().postData(new ReportModel("001", "User like this app"));
        showDoYouRate();
    }

    private void clickLate() {
        SendReport.getInstance().postData(new ReportModel("006", "User click late"));
        // Storing false here undoes the true written when the user answered yes.
        PreferenApp.getInstance().putValue("click_rate_app", false);
        exitApp();
    }

    private void exitApp() {
        alertDialog.dismiss();
        mActivity.finish();
    }

    private void viewStore(String page) {
        try {
            // If no app handles the market scheme, startActivity throws ActivityNotFoundException,
            // and the same package page is opened as a web address instead.
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+page)));
        } catch (ActivityNotFoundException e) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+page)));
        }
    }
}
