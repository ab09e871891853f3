/*
 * Binds the sound, vibrate and angle-mode icons found in the given activity's layout, and makes a
 * tap on the action bar view open SettingActivity. updateAcBar reads three flags from the
 * MainAppliction singleton and swaps each icon between its on and off drawable; it changes nothing
 * by itself, so it has to be called again whenever those flags change.
 */
package com.valnoren.calculator3.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.valnoren.calculator3.MainAppliction;
import com.valnoren.calculator3.R;
import com.valnoren.calculator3.ui.SettingActivity;

public class Bar
{
    private ImageView mModel, mSound,mVibrate;
    /**
     * The views are looked up only once, here, so the activity's content must already hold these
     * ids, or the fields stay null and updateAcBar fails.
     */
    public Bar(final Activity activity)
    {
        init(activity);
    }
    
    private void init(final Activity activity) {
        mModel = (ImageView) activity.findViewById(R.id.ac_model);
        mSound = (ImageView) activity.findViewById(R.id.ac_sound);
        mVibrate = (ImageView) activity.findViewById(R.id.ac_vibrate);
        activity.findViewById(R.id.action_bar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent in = new Intent(activity, SettingActivity.class);
                activity.startActivity(in);
            }
        });
    }
    
    public void updateAcBar()
    {
        if (MainAppliction.getInstance().isSoundOn)
        {
            mSound.setImageResource(R.drawable.ic_sound_on);
        }
        else
        {
            mSound.setImageResource(R.drawable.ic_sound_off);
        }
        
        if (MainAppliction.getInstance().isRung)
        {
            mVibrate.setImageResource(R.drawable.ic_vibrate_on);
        }
        else
        {
            mVibrate.setImageResource(R.drawable.ic_vibrate_off);
        }
        
        if (MainAppliction.getInstance().isDeg)
        {
            mModel.setImageResource(R.drawable.ic_deg);
        }
        else
        {
            mModel.setImageResource(R.drawable.ic_rad);
        }
    }
    
}
