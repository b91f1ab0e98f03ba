/*
 * Stand-in (stubs/) for the Facebook Audience Network SDK: no ad server is reached. Every load answers on the
 * main thread with a no-fill error through the listener.
 */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
