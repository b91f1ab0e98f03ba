/*
 * Stand-in (stubs/) for the Facebook Audience Network SDK: no ad server is reached. Every load answers on the
 * main thread with a no-fill error through the listener.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** What both ad types share here: a load config carrying the listener, and a load that never fills. */
public abstract class NoFillAd<L extends AdListener> implements Ad {
    public LoadAdConfigBuilder buildLoadAdConfig() {
        return new LoadAdConfigBuilder();
    }

    /** Answers as the SDK does when no ad is available: onError(NO_FILL), later, on the main thread. */
    public void loadAd(final LoadAdConfig config) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                config.listener.onError(NoFillAd.this, AdError.NO_FILL);
            }
        });
    }

    public class LoadAdConfigBuilder {
        private L listener;

        public LoadAdConfigBuilder withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return new LoadAdConfig(listener);
        }
    }

    public class LoadAdConfig {
        final L listener;

        LoadAdConfig(L listener) {
            this.listener = listener;
        }
    }
}
