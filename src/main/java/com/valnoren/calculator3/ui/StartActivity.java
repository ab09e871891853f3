/*
 * Splash screen that waits for two things before moving on. A background task registers the device
 * and posts a start report, while a fade animation plays on the logo. Both the task completion and
 * the animation end call doFinishStart, and only the second call finishes the activity. finish is
 * overridden to launch MainActivity in a new task before closing, so leaving this screen always
 * leads to the main screen.
 */
package com.valnoren.calculator3.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.valnoren.calculator3.R;
import com.valnoren.calculator3.Utils;
import com.valnoren.calculator3.preferen.PreferenApp;
import com.valnoren.calculator3.report.ReportModel;
import com.valnoren.calculator3.report.SendReport;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StartActivity extends BaseActivity {
    /**
     * True until the first of the two completions arrives.
     */
    private boolean waiting = true;

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_start);
        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them.
        new TaskStart(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        ImageView logo = (ImageView) findViewById(R.id.sta_logo);
        final Animation animation = Utils.getAnimation(getApplicationContext(), R.anim.anim_alpha);
        startAni(logo, animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                doFinishStart();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startAni(View view, Animation animation) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        // Any finish() call here starts MainActivity first.
        Intent in = new Intent(getApplicationContext(), MainActivity.class);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
        super.finish();
    }

    // Finishes only on the second call: once the logo animation and the start task are both done
    private void doFinishStart() {
        if (waiting)
            waiting = false;
        else if (!isFinishing())
            finish();
    }

    /**
     * Runs on the background thread. On the first launch no "keydevice" is stored, so the current
     * time formatted as text becomes the device key and a report with code "009" is sent. On later
     * launches the stored key is reused and a report with code "000" carries the open count.
     */
    private void doStart() {
        SendReport.getInstance().setCountry(Utils.getCountry(getApplicationContext()));
        String device = PreferenApp.getInstance().
                getString("keydevice", "default");
        if (device.equals("default")) {
            final String newdevice = convertToDate(System.currentTimeMillis());
            PreferenApp.getInstance().putValue("keydevice", newdevice);
            SendReport.getInstance().setDevice(newdevice);
            SendReport.getInstance().postData(new ReportModel("009", "New user install this app"));
        } else {
            SendReport.getInstance().setDevice(device);
            SendReport.getInstance().postData(new ReportModel("000", "Open this app : " + countOpen()));
        }
    }

    private int countOpen() {
        // The count starts from 0 and is only incremented on launches after the first, so the
        // second launch reports 1 and the third reports 2.
        int count = PreferenApp.getInstance().getInteger("countopen_app", 0) + 1;
        PreferenApp.getInstance().putValue("countopen_app", count);
        return count;
    }

    private String convertToDate(long valu) {
        Date date = new Date(valu);
        // Uses the default locale and time zone, giving text such as "yyyy-MM-dd HH:mm:ss" filled
        // with the current time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * A non-static inner class, so onPostExecute, which runs on the main thread, calls the
     * doFinishStart of the outer activity and shares its waiting flag with the animation listener.
     */
    class TaskStart extends AsyncTask<Void, Void, Void> {
        private WeakReference<StartActivity> mmWeak;
        private StartActivity mmStart;

        public TaskStart(StartActivity start) {
            mmWeak = new WeakReference<StartActivity>(start);
            mmStart = mmWeak.get();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // doStart runs on the pool thread, so its preference writes and report posts stay off
            // the main thread.
            mmStart.doStart();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            doFinishStart();
        }
    }
}
