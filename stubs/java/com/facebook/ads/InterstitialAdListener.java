/*
 * Stand-in (stubs/) for the Facebook Audience Network SDK: no ad server is reached. Every load answers on the
 * main thread with a no-fill error through the listener.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
