/*
 * Reports true when the system has an active network, without testing whether that network can
 * reach the internet.
 */
package com.telretia.sticker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Check_Internet {
    public boolean isNetworkConnected( Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // networkInfo is null when no network is available
        return networkInfo != null;
    }
}
