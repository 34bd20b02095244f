// Stand-in for the Google Mobile Ads AdListener (not the real library): empty callbacks that
// the app's activities override.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
