package com.valnoren.calculator3;

import com.valnoren.calculator3.csdl.HistoryDB;

import org.robolectric.util.ReflectionHelpers;

/** The app as tests run it: each test gets its own history database, as a new process would. */
public class TestMainAppliction extends MainAppliction {
    @Override
    public void onCreate() {
        HistoryDB old = ReflectionHelpers.getStaticField(HistoryDB.class, "dbHelper");
        if (old != null)
            old.close();
        ReflectionHelpers.setStaticField(HistoryDB.class, "dbHelper", null);
        super.onCreate();
    }
}
