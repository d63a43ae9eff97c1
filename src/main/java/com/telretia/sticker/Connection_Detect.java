/*
 * Checks for internet connectivity using the API that suits the running Android version, and
 * returns false whenever no connection is found.
 */
package com.telretia.sticker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public class Connection_Detect {
    private Context _context;

    public Connection_Detect(Context context) {
        this._context = context;
    }

    public boolean isConnectingToInternet() {
        // On API 23 and later, the active network must report the INTERNET capability; null
        // capabilities mean there is no active network.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager connectivityManager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if(networkCapabilities==null)
                return false;
            if(networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
                return true;
        } else
        {
            ConnectivityManager connectivity = (ConnectivityManager) _context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                // Before API 23, returns true as soon as any network of any type reports
                // CONNECTED.
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null){
                    for ( int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED)
                        {
                            return true;
                        }
                    }
                }
            }
        }
        // Also reached on API 23 and later when the active network lacks the INTERNET capability.
        return false;
    }
}
