package com.telretia.sticker;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * The second ad helper: the same interstitials and natives as AdOptimaizationClass (it hands them
 * to one), with the same listener contract, plus the Facebook banners. Each destroy method
 * releases what this object loaded and does nothing when nothing was.
 */
public class AdOptimaizationClass1 {

    /**
     * Extends the other listener so that implementations pass straight through to the shared
     * AdOptimaizationClass.
     */
    public interface OnAdsListner extends AdOptimaizationClass.OnAdsListner {
    }

    /**
     * Each instance has its own helper, so ads loaded through one object are released only by that
     * object's destroy methods.
     */
    private final AdOptimaizationClass ads = new AdOptimaizationClass();
    private AdView fbBanner, fbBanner250;

    public void Fb_Interstitial(Activity activity, OnAdsListner listner) {
        ads.Fb_Interstitial(activity, listner);
    }

    public void Admob_interstitial(Activity activity, OnAdsListner listner) {
        ads.Admob_interstitial(activity, listner);
    }

    public void FbinterstitialDistory() {
        ads.FbinterstitialDistory();
    }

    public void FbNative(Activity activity, RelativeLayout container, OnAdsListner listner) {
        ads.FbNative(activity, container, listner);
    }

    /**
     * Releases only a Facebook native that was loaded through this object.
     */
    public void FBnativeDestory() {
        ads.FbNativeDestory();
    }

    public void Admob_Native(Activity activity, RelativeLayout container, OnAdsListner listner) {
        ads.Admob_Native(activity, container, listner);
    }

    public void AdmobNativeDestory() {
        ads.AdmobNativeDestory();
    }

    public void Fb_Banner_Ads(Activity activity, RelativeLayout container) {
        fbBanner = Fb_Banner(activity, container, AdSize.BANNER_HEIGHT_50);
    }

    public void FbBannerDestory() {
        if (fbBanner != null) {
            fbBanner.destroy();
            fbBanner = null;
        }
    }

    /** The 250 dp high rectangle, used in dialogs. */
    public void Fb_Banner_AD_250(Activity activity, RelativeLayout container) {
        fbBanner250 = Fb_Banner(activity, container, AdSize.RECTANGLE_HEIGHT_250);
    }

    public void FbBannerDestory_250() {
        if (fbBanner250 != null) {
            fbBanner250.destroy();
            fbBanner250 = null;
        }
    }

    private static AdView Fb_Banner(Activity activity, RelativeLayout container, AdSize adSize) {
        // Both Facebook banner sizes use the FB_BANNER_ID key. The unit id and size are fixed when
        // the view is constructed.
        AdView adView = new AdView(activity, AdOptimaizationClass.adId(activity, "FB_BANNER_ID"), adSize);
        // Adds without clearing the container. The field keeps only the latest banner, which is
        // the one its destroy method releases.
        container.addView(adView);
        adView.loadAd();
        return adView;
    }
}
