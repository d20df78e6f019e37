/*
 * Keeps one private SharedPreferences file behind a static instance and offers typed read and
 * write pairs for booleans, ints and longs. getInstance returns null until initialize has run. The
 * overload that runs is picked by the type of the default or value, so getValue(key, 0) reads an
 * int while getValue(key, 0L) reads a long.
 */
package com.common.module.storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * The app's one preferences file. initialize runs in Application.onCreate; after it both
 * getInstance() and the instance field give the same object.
 */
public final class AppPref {
    private static final String PREFS_NAME = "mobile_hotspot_prefs";

    public static AppPref instance;

    @NonNull
    private final SharedPreferences sharedPreferences;

    private AppPref(@NonNull Context context) {
        // Going through the application context opens the same file whichever context is passed
        // in.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Binds the preferences to the starting application; each application start rebinds them. */
    public static synchronized void initialize(@NonNull Context context) {
        instance = new AppPref(context);
    }

    public static AppPref getInstance() {
        return instance;
    }

    @NonNull
    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public boolean getValue(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public void setValue(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getValue right after already sees the new value.
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public int getValue(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public void setValue(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public long getValue(String key, long defaultValue) {
        // A key stored as an int and read through this long overload throws ClassCastException.
        return sharedPreferences.getLong(key, defaultValue);
    }

    public void setValue(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }
}
