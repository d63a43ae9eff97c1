// Stand-in for the Google AdMob SDK: no ads are fetched; every load reports no fill.
// Written from the app's callers: an ad request (the app adds nothing to it) and the no-fill code.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
