/*
 * Keeps an ordered group of MyWebView inputs and remembers which one was last given focus in
 * mCurrentMyWebFocus, unfocusing the others when focus moves.
 */
package com.valnoren.calculator3.view;

import java.util.ArrayList;
import java.util.List;

public class GroupMyWeb
{
    private List<MyWebView> list = new ArrayList<>();
    private MyWebView mCurrentMyWebFocus;
    
    public GroupMyWeb()
    {
    
    }
    
    public void addToGroup(MyWebView myweb)
    {
        myweb.setText(" ");
        list.add(myweb);
    }
    
    public void reset()
    {
        for (MyWebView view : list)
        {
            view.setText(" ");
        }
        // Requires at least one view to have been added first; the first view added is the one
        // that gets refocused.
        setRequestFocus(list.get(0));
    }
    
    public void setRequestFocus(MyWebView myweb)
    {
        // Matches by reference; a view that is not in the list leaves every view unfocused and the
        // remembered focus unchanged.
        for (MyWebView myWeb : list)
        {
            if (myWeb == myweb)
            {
                myWeb.requestForCous();
                setCurrentFocus(myWeb);
            }
            else
            {
                myWeb.unRequestForcous();
            }
        }
    }
    
    public void setCurrentFocus(MyWebView myweb)
    {
        this.mCurrentMyWebFocus = myweb;
    }
    
    public MyWebView getCurrentMyWebFocus()
    {
        return mCurrentMyWebFocus;
    }
    
    public List<MyWebView> getListValues()
    {
        return list;
    }
}
