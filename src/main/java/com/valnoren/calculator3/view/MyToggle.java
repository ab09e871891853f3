/*
 * Image view acting as an on/off switch: each tap flips isOn, shows the matching drawable, and
 * then tells the registered iClickChange listener. setToggleOn changes the state and image without
 * notifying the listener. The two drawables come from the MyToggle styleable attributes when the
 * view is inflated from XML.
 */
package com.valnoren.calculator3.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.valnoren.calculator3.R;

public class MyToggle extends AppCompatImageView implements View.OnClickListener
{
    /**
     * Starts false, so a freshly inflated toggle shows its off image until setToggleOn is called.
     */
    private boolean isOn = false;
    private int mImageOn;
    private int mImageOff;
    private iClickChange mClick;
    
    public MyToggle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }
    
    public void setCLickChange(iClickChange click)
    {
        this.mClick = click;
    }
    
    private void init(Context context, AttributeSet attrs)
    {
        setOnClickListener(this);
        
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyToggle, 0, 0);
        try
        {
            // Indices follow the declaration order in R.styleable.MyToggle; a missing attribute
            // yields 0, which leaves the view without an image.
            mImageOn = ta.getResourceId(0, 0);
            mImageOff = ta.getResourceId(1, 0);
        } finally
        {
            ta.recycle();
        }
        setImageToggle();
    }
    
    @Override
    public void onClick(View v)
    {
        isOn = !isOn;
        setImageToggle();
        if (mClick != null)
        {
            mClick.changeToggle(this, isOn);
        }
    }
    
    public void setToggleOn(boolean check)
    {
        isOn = check;
        setImageToggle();
    }
    
    private void setImageToggle()
    {
        if (isOn)
        {
            setImageResource(mImageOn);
        }
        else
        {
            setImageResource(mImageOff);
        }
    }
    
    public interface iClickChange
    {
        void changeToggle(MyToggle myToggle, boolean isOn);
    }
    
}
