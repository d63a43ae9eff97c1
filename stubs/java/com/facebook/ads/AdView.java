// Stand-in for the Facebook Audience Network SDK: no ads are fetched; every load reports no fill.
// Written from the app's callers: a banner view for one placement id. Nothing is fetched, so it
// stays empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Fetches nothing, unlike the SDK.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
