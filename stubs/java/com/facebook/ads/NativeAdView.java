// Stand-in for the Facebook Audience Network SDK: no ads are fetched; every load reports no fill.
// Written from the app's callers: draws a loaded NativeAd in the SDK's own template. No ad ever
// loads here, so the view it gives is empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView {

    public static View render(Context context, NativeAd nativeAd) {
        // An empty frame, not the SDK's template.
        return new FrameLayout(context);
    }
}
