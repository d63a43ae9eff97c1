// Stand-in for the StartApp SDK: no ads are fetched; every load reports no fill.
// Written from the app's callers: the splash turns off the SDK's own splash and automatic
// interstitials; no StartApp ad is ever shown here, so both do nothing.
package com.startapp.android.publish.adsCommon;

public class StartAppAd {

    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }
}
