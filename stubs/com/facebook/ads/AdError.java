// Stand-in for the Facebook Audience Network AdError (not the real library): carries a
// message for InterstitialAdListener.onError.
package com.facebook.ads;

public final class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
