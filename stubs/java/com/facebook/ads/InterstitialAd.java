/*
 * Stand-in (stubs/) for the Facebook Audience Network SDK: no ad server is reached. Every load answers on the
 * main thread with a no-fill error through the listener.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends NoFillAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
    }

    /** Nothing is ever loaded, so nothing is shown. */
    public boolean show() {
        return false;
    }
}
