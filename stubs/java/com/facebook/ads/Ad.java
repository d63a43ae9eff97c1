// Stand-in for the Facebook Audience Network SDK: no ads are fetched; every load reports no fill.
// Written from the app's callers: the ad handed to listeners.
package com.facebook.ads;

public interface Ad {
}
