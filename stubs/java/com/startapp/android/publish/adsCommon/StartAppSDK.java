// Stand-in for the StartApp SDK: no ads are fetched; every load reports no fill.
// Written from the app's callers: the splash starts the SDK with the app id from "ads_data" and
// loads no StartApp ad, so starting it does nothing here.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
