// Stand-in for the Audience Network SDK's InterstitialAdListener: ad service not rebuilt here;
// an interstitial is never displayed, so only onError is ever called.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
