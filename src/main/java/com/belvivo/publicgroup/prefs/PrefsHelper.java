/*
 * Thin wrapper over the default SharedPreferences; each instance looks them up from the given
 * context, so short-lived instances share the same stored values.
 */
package com.belvivo.publicgroup.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {

    private SharedPreferences prefs;

    public PrefsHelper(Context context)
    {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public String getString(String key)
    {
        // A missing key reads as an empty string, not null.
        return prefs.getString(key,"");
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, but the new value is visible to reads right
        // away.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
