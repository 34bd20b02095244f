// Stand-in for the Facebook Audience Network InterstitialAd (not the real library): loadAd()
// always reports "no ad" through onError, posted to the main thread; show() does nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Never reports synchronously: the error is delivered by a later main-thread message. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdListener current = listener;
                if (current != null) {
                    current.onError(InterstitialAd.this,
                            new AdError("No ad available (stand-in, placement " + placementId + ")"));
                }
            }
        });
    }

    /** Does nothing, since no ad is ever loaded. */
    public void show() {
    }
}
