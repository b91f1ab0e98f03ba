/*
 * Stand-in (stubs/) for the Facebook Audience Network SDK: no ad server is reached. Every load answers on the
 * main thread with a no-fill error through the listener.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAdView {
    public enum Type {
        HEIGHT_100
    }

    /** No ad ever loads here, so there is nothing to render: an empty view. */
    public static View render(Context context, NativeBannerAd ad, Type type) {
        return new View(context);
    }
}
