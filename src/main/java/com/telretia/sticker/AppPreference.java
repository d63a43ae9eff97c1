package com.telretia.sticker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own flags, kept in the "app_pref" SharedPreferences. A new instance reads the same
 * file, so callers may create one wherever they need it.
 */
public class AppPreference {

    /**
     * Android hands every instance in the process the same SharedPreferences for "app_pref", so
     * all instances see each other's writes.
     */
    private SharedPreferences preferences;

    public AppPreference(Context context) {
        preferences = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
    }

    /**
     * Stores the key made by Constant_class.generateKey. Nothing reads it back.
     */
    public void setKey(String key) {
        preferences.edit().putString("key", key).apply();
    }

    /**
     * True until cleared, which MainActivity does the first time it starts the copy service.
     */
    public boolean getIsSplashVisible() {
        // A missing key reads as true, so a fresh install or cleared data starts with the flag
        // set.
        return preferences.getBoolean("IsSplashVisible", true);
    }

    public void setIsSplashVisible(boolean visible) {
        preferences.edit().putBoolean("IsSplashVisible", visible).apply();
    }

    /**
     * False until the user has submitted the rating dialog.
     */
    public boolean getAlreadyRateApp() {
        return preferences.getBoolean("AlreadyRateApp", false);
    }

    public void setAlreadyRateApp(boolean rated) {
        preferences.edit().putBoolean("AlreadyRateApp", rated).apply();
    }

    /**
     * False until the built-in packs have been copied and unpacked.
     */
    public boolean getIsFilesCopy() {
        // A missing key reads as false, so after app data is cleared the packs count as not
        // copied.
        return preferences.getBoolean("IsFilesCopy", false);
    }

    public void setIsFilesCopy(boolean copied) {
        preferences.edit().putBoolean("IsFilesCopy", copied).apply();
    }
}
