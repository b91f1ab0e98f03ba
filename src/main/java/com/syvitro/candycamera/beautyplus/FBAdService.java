/*
 * Loads a Facebook Audience Network native banner for the placement ID in R.string.native_banner.
 * A listener attached at load time adds the rendered view to the caller's NativeAdLayout; failures
 * are only logged.
 */
package com.syvitro.candycamera.beautyplus;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

public class FBAdService {
    private static final String TAG = FBAdService.class.getSimpleName();

    /** Loads a native banner and renders it into the container once it has loaded; on an error the container stays empty. */
    public void nativeBannerAds(final Context context, final NativeAdLayout container) {
        // Kept in a final local so the listener can render this same ad object once it loads.
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(context, context.getString(R.string.native_banner));
        NativeAdListener listener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Native banner ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Each completed load adds one more child to the container, and nothing here
                // removes earlier ones.
                container.addView(NativeBannerAdView.render(context, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100));
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        // The load is asynchronous: this returns at once, and the listener's callbacks run later.
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(listener).build());
    }
}
