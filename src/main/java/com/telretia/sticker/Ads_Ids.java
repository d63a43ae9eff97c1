package com.telretia.sticker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the ad keys from the splash's reply in the "ads_data" preferences, each entry's key_data
 * under its sname (STARTAPP_ID, FB_NATIVE_ID, ..., rating_status), where the ad helpers, the
 * splash and the menus read them.
 */
public class Ads_Ids {

    public void ADs_IDs_set(Context context, webservide_adskey webs) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ads_data", Context.MODE_PRIVATE).edit();
        // Entries are written in order, so a repeated sname keeps the last entry's keyData.
        for (webservide_adskey.AdkeyDatum datum : webs.adkeyData) {
            editor.putString(datum.sname, datum.keyData);
        }
        // apply writes to disk in the background, but the new values are visible at once to
        // readers in this process.
        editor.apply();
    }
}
