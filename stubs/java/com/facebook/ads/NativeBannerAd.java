/*
 * Stand-in (stubs/) for the Facebook Audience Network SDK: no ad server is reached. Every load answers on the
 * main thread with a no-fill error through the listener.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd extends NoFillAd<NativeAdListener> {
    public NativeBannerAd(Context context, String placementId) {
    }
}
