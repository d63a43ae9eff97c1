// Stand-in for the Facebook Audience Network SDK: no ads are fetched; every load reports no fill.
// Written from the app's callers: a native ad for one placement id, drawn by NativeAdView.render;
// loadAd answers AdError.NO_FILL through the listener on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd implements Ad {

    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /**
     * Always false, unlike the SDK after a load.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
