/*
 * Base for every screen here: it hides the title bar, locks portrait orientation, lets the
 * subclass build its content in afterOnCreate, and then attaches a banner ad to that content. The
 * ad is loaded only when the layout contains layout_gms_ads and the device is online. Otherwise
 * mAdView stays null and every later ad call does nothing. After that, onResume loads a fresh ad
 * request, onPause pauses the ad, and both finish and onDestroy destroy it.
 */
package com.valnoren.calculator3.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.valnoren.calculator3.R;
import com.valnoren.calculator3.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public abstract class BaseActivity extends AppCompatActivity {
    private AdView mAdView = null;
    private View mLayoutAd = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content view is set, which is why it comes
        // before the afterOnCreate call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        afterOnCreate(savedInstanceState);
        // Runs after afterOnCreate because findViewById only finds the ad container once the
        // subclass has set its content view.
        initAds();
    }

    protected abstract void afterOnCreate(Bundle savedInstanceState);

    private void initAds() {
        mLayoutAd = findViewById(R.id.layout_gms_ads);
        if (mLayoutAd != null && Utils.isNetworkConnected(this)) {
            mLayoutAd.setVisibility(View.VISIBLE);
            mAdView = (AdView) mLayoutAd.findViewById(R.id.ad_detail);
            mAdView.loadAd(buildAdRequest());
        }
    }

    /**
     * Reads the laid-out height, so it returns 0 if called before the first layout pass.
     */
    public int heightAds() {
        return mLayoutAd.getHeight();
    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeAdv(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseAdv();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishAdv();
    }

    @Override
    public void finish() {
        super.finish();
        finishAdv();
    }

    private void pauseAdv() {
        if (mAdView != null)
            mAdView.pause();
    }

    private void finishAdv() {
        if (mAdView != null)
            mAdView.destroy();
    }

    /**
     * With true, as onResume passes, each resume sends a new ad request instead of resuming the
     * old ad. When offline it hides the container instead.
     */
    private void resumeAdv(boolean isRebuild) {
        if (mAdView != null && Utils.isNetworkConnected(this)) {
            mLayoutAd.setVisibility(View.VISIBLE);
            if (isRebuild)
                mAdView.loadAd(buildAdRequest());
            else
                mAdView.resume();
        } else if (mLayoutAd != null)
            mLayoutAd.setVisibility(View.GONE);
    }
}
