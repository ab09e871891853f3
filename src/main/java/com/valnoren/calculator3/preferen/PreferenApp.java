/*
 * Wraps one private SharedPreferences file, "calculator3", behind a static instance shared by the
 * whole process. newInstance builds or replaces that instance, and getInstance hands it out, so
 * newInstance must run first. The getters return the caller's default when a key is absent, and
 * each putValue opens its own editor and commits with apply, which writes to disk asynchronously.
 */
package com.valnoren.calculator3.preferen;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide settings store on SharedPreferences. newInstance must run (done in the Application's
 * onCreate) before getInstance.
 */
public class PreferenApp {
    private static PreferenApp mInstance;
    private SharedPreferences mPreferences;

    private PreferenApp(Context context) {
        mPreferences = context.getSharedPreferences("calculator3", Context.MODE_PRIVATE);
    }

    public static void newInstance(Context context) {
        mInstance = new PreferenApp(context);
    }

    public static PreferenApp getInstance() {
        // Throws a RuntimeException rather than returning null, so a read made before newInstance
        // fails at once.
        if (mInstance == null) {
            throw new RuntimeException("PreferenApp is null");
        }
        return mInstance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public int getInteger(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putValue(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void putValue(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void putValue(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }
}
