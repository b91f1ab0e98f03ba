/*
 * Stand-in (stubs/) for the Facebook Audience Network SDK: no ad server is reached. Every load answers on the
 * main thread with a no-fill error through the listener.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
