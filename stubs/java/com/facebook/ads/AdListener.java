// Stand-in for the Facebook Audience Network SDK: no ads are fetched; every load reports no fill.
// Written from the app's callers: hears whether an ad loaded or failed (called on the main thread).
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);
}
