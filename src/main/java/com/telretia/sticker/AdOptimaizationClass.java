/*
 * Each request reads its unit id through adId when it is made, so Ads_Ids must have stored the ids
 * before any load is called. The fields keep the newest Facebook interstitial, Facebook native,
 * AdMob native and the two AdMob banners so that the matching destroy method can release them
 * later. The AdMob interstitial is referenced only by its own listener. Natives and banners go
 * straight into the caller's RelativeLayout.
 */
package com.telretia.sticker;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Loads the app's Facebook Audience Network and AdMob ads with the unit ids that Ads_Ids stored in
 * the "ads_data" preferences. An interstitial shows itself once loaded: the listener hears
 * onAdsLoaded when it shows, onAdsDismissed when it closes and onAdsFailedToLoad when loading
 * fails, so every request ends in dismissed or failed. Natives and banners load into the container
 * given; a failed native reports onAdsFailedToLoad so that the caller can try the other network.
 * Each destroy method releases what this object loaded and does nothing when nothing was.
 */
public class AdOptimaizationClass {

    /**
     * One listener type serves every request, but which callbacks fire depends on the method.
     * Interstitials use onAdsLoaded, onAdsDismissed and onAdsFailedToLoad. Facebook natives use
     * onAdsLoaded and onAdsFailedToLoad, and AdMob natives use onAM_Native_AdsLoaded and
     * onAdsFailedToLoad. Banners take no listener.
     */
    public interface OnAdsListner {
        /** An interstitial is showing or a Facebook native is in its container (null for AdMob). */
        void onAdsLoaded(Ad ad);

        /**
         * Carries AdError.getErrorCode() for Facebook requests and AdMob's own errorCode for AdMob
         * ones, so a code alone does not tell which network failed.
         */
        void onAdsFailedToLoad(int code);

        /** An AdMob native is in its container. */
        void onAM_Native_AdsLoaded();

        /** An interstitial was closed. */
        void onAdsDismissed();
    }

    /**
     * Set by Fb_Interstitial and cleared by FbinterstitialDistory; a second Fb_Interstitial call
     * overwrites the reference, so only the newest interstitial is reachable from here.
     */
    private com.facebook.ads.InterstitialAd fbInterstitial;
    private NativeAd fbNative;
    /**
     * Set only when an AdMob native arrives, after the previous one has been destroyed in the load
     * callback.
     */
    private UnifiedNativeAd amNative;
    /**
     * The views from Admob_Banner_simple and Admob_medium_Banner; they are also children of the
     * caller's container, and destroying them does not remove them from it.
     */
    private AdView amBanner, amMediumBanner;

    /**
     * Returns the stored unit id for key, or the empty string when none is stored. It is
     * package-private so AdOptimaizationClass1 reads its banner id from the same preferences.
     */
    static String adId(Context context, String key) {
        return context.getSharedPreferences("ads_data", Context.MODE_PRIVATE).getString(key, "");
    }

    public void Fb_Interstitial(Activity activity, final OnAdsListner listner) {
        fbInterstitial = new com.facebook.ads.InterstitialAd(activity, adId(activity, "FB_INTERSTITIAL_ID"));
        // The listener captures this final local, so show() acts on this request even if a later
        // call reassigns fbInterstitial.
        final com.facebook.ads.InterstitialAd interstitialAd = fbInterstitial;
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Showing on load means the ad appears as soon as it is ready, so callers should
                // request it only at a moment when an interstitial may take the screen.
                interstitialAd.show();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Success is reported when the ad is on screen, not when it loads.
                listner.onAdsLoaded(ad);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                listner.onAdsDismissed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                listner.onAdsFailedToLoad(adError.getErrorCode());
            }
        });
        // The listener is attached before loadAd, so the load result cannot arrive unheard.
        interstitialAd.loadAd();
    }

    public void FbinterstitialDistory() {
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
            fbInterstitial = null;
        }
    }

    public void Admob_interstitial(Activity activity, final OnAdsListner listner) {
        // Not kept in a field, so no destroy method here can reach it.
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adId(activity, "ADMOB_INTERSTITIAL_ID"));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

            @Override
            public void onAdOpened() {
                // AdMob gives no Ad object, so listeners must accept null here.
                listner.onAdsLoaded(null);
            }

            @Override
            public void onAdClosed() {
                listner.onAdsDismissed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listner.onAdsFailedToLoad(errorCode);
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void FbNative(final Activity activity, final RelativeLayout container, final OnAdsListner listner) {
        fbNative = new NativeAd(activity, adId(activity, "FB_NATIVE_ID"));
        final NativeAd nativeAd = fbNative;
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Clears any earlier ad or placeholder so that the container holds only this
                // native.
                container.removeAllViews();
                container.addView(NativeAdView.render(activity, nativeAd));
                listner.onAdsLoaded(ad);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                listner.onAdsFailedToLoad(adError.getErrorCode());
            }
        });
        nativeAd.loadAd();
    }

    public void FbNativeDestory() {
        if (fbNative != null) {
            fbNative.destroy();
            fbNative = null;
        }
    }

    public void Admob_Native(final Activity activity, final RelativeLayout container, final OnAdsListner listner) {
        AdLoader adLoader = new AdLoader.Builder(activity, adId(activity, "ADMOB_NATIVE_ID"))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The previous AdMob native is released before amNative is overwritten,
                        // because that field is its only reference in this class.
                        AdmobNativeDestory();
                        amNative = unifiedNativeAd;
                        // A minimal native view: only the headline is registered as an asset view
                        // before setNativeAd binds the ad to the view.
                        UnifiedNativeAdView adView = new UnifiedNativeAdView(activity);
                        TextView headline = new TextView(activity);
                        headline.setText(unifiedNativeAd.getHeadline());
                        adView.addView(headline);
                        adView.setHeadlineView(headline);
                        adView.setNativeAd(unifiedNativeAd);
                        container.removeAllViews();
                        container.addView(adView);
                        listner.onAM_Native_AdsLoaded();
                    }
                })
                .withAdListener(new AdListener() {
                    // Only load failures are forwarded; the other AdListener events are ignored.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        listner.onAdsFailedToLoad(errorCode);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void AdmobNativeDestory() {
        if (amNative != null) {
            amNative.destroy();
            amNative = null;
        }
    }

    public void Admob_Banner_simple(Activity activity, RelativeLayout container) {
        // The banner is added to the container before its ad loads, so the view is already in
        // place while the ad is still loading.
        amBanner = Admob_Banner(activity, container, AdSize.BANNER);
    }

    public void Am_bannerDestory() {
        if (amBanner != null) {
            amBanner.destroy();
            amBanner = null;
        }
    }

    /** The 300x250 rectangle, used in dialogs; an adapter passes its plain Context. */
    public void Admob_medium_Banner(Context context, RelativeLayout container) {
        amMediumBanner = Admob_Banner(context, container, AdSize.MEDIUM_RECTANGLE);
    }

    public void Am_medeumDestory() {
        if (amMediumBanner != null) {
            amMediumBanner.destroy();
            amMediumBanner = null;
        }
    }

    /** This class loads no Facebook banner (AdOptimaizationClass1 does), so there is nothing to release. */
    public void FbBannerDestory() {
    }

    /**
     * Shared by both AdMob banner sizes, which use the same ADMOB_BANNER_ID unit. Size and unit id
     * are set before loadAd. The view is appended without clearing the container.
     */
    private static AdView Admob_Banner(Context context, RelativeLayout container, AdSize adSize) {
        AdView adView = new AdView(context);
        adView.setAdSize(adSize);
        adView.setAdUnitId(adId(context, "ADMOB_BANNER_ID"));
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }
}
