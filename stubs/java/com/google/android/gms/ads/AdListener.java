// Stand-in for the Google AdMob SDK: no ads are fetched; every load reports no fill.
// Written from the app's callers: hears what happens to an ad (called on the main thread); every
// method does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
