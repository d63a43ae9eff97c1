// Stand-in for the Facebook Audience Network SDK: no ads are fetched; every load reports no fill.
// Written from the app's callers: the reason a load failed, given to AdListener.onError.
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError(1001);

    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
