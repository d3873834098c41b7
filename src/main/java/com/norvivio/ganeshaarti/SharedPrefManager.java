/*
 * Wraps the private SharedPreferences file "ganeshaarti" with typed int and boolean accessors.
 * getInstance builds a new wrapper on every call, but each one opens the same file by a fixed name
 * through the application context. Saves use apply(), so a value is readable at once while the
 * disk write finishes in the background.
 */
package com.norvivio.ganeshaarti;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings ("replay", "animation"), kept in one SharedPreferences file.
 */
public class SharedPrefManager {

    private static final String PREFS_NAME = "ganeshaarti";
    private final SharedPreferences preferences;

    private SharedPrefManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPrefManager getInstance(Context context) {
        return new SharedPrefManager(context);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
