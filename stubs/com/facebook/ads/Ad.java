// Stand-in for the Facebook Audience Network Ad type (not the real library): a marker
// interface passed to InterstitialAdListener callbacks.
package com.facebook.ads;

public interface Ad {
}
