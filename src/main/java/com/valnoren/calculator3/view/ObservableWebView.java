/*
 * Extends WebView to pass every scroll change to an optional callback, after the WebView has
 * handled the change itself.
 */
package com.valnoren.calculator3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports each scroll change to its callback.
 */
public class ObservableWebView extends WebView
{
    private OnScrollChangedCallback mOnScrollChangedCallback;
    
    public ObservableWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no callback set, scrolling still works and nothing is reported; setting a new
        // callback replaces the old one.
        if (mOnScrollChangedCallback != null)
        {
            mOnScrollChangedCallback.onScroll(l, t);
        }
    }
    
    public void setOnScrollChangedCallback(OnScrollChangedCallback callback)
    {
        this.mOnScrollChangedCallback = callback;
    }
    
    public interface OnScrollChangedCallback
    {
        void onScroll(int l, int t);
    }
}
