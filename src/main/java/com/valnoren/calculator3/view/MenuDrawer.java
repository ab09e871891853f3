/*
 * Wires each drawer menu item to an equation type. The constructor finds every id in allMenu in
 * the activity and stores its type as a view tag under R.id.id_send_view. The shared onClick reads
 * that tag back and passes it to MainActivity.clickMenu.
 */
package com.valnoren.calculator3.view;

import android.util.SparseArray;
import android.view.View;

import com.valnoren.calculator3.R;
import com.valnoren.calculator3.enum_app.TYPE_PHUONG_TRINH;
import com.valnoren.calculator3.ui.MainActivity;

public class MenuDrawer implements View.OnClickListener
{
    private MainActivity mActivity;
    
    /**
     * Double-brace initialisation fills the map; each id here must exist in the activity's layout,
     * or registerMenu fails on a null view.
     */
    private SparseArray<TYPE_PHUONG_TRINH> allMenu = new SparseArray<TYPE_PHUONG_TRINH>()
        {{
            put(R.id.menu_calculator, TYPE_PHUONG_TRINH.NORMAL);
            put(R.id.menu_bac2, TYPE_PHUONG_TRINH.BAC2);
            put(R.id.menu_bac3, TYPE_PHUONG_TRINH.BAC3);
            put(R.id.menu_he2, TYPE_PHUONG_TRINH.HE2AN);
            put(R.id.menu_he3, TYPE_PHUONG_TRINH.HE3AN);
            put(R.id.menu_setting, TYPE_PHUONG_TRINH.SETTING);
        }};
    
    public MenuDrawer(MainActivity activity)
    {
        this.mActivity = activity;
        init();
        
    }
    
    private void init()
    {
        registerMenu();
    }
    
    private void registerMenu()
    {
        // SparseArray iterates in ascending key order, not in the order of the puts above.
        for (int i = 0; i < allMenu.size(); i++)
        {
            registerMenu(allMenu.keyAt(i), allMenu.valueAt(i));
        }
    }
    
    private void registerMenu(int id, TYPE_PHUONG_TRINH type)
    {
        View v = mActivity.findViewById(id);
        v.setTag(R.id.id_send_view, type);
        v.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
        TYPE_PHUONG_TRINH type = (TYPE_PHUONG_TRINH) v.getTag(R.id.id_send_view);
        mActivity.clickMenu(type);
    }
}
