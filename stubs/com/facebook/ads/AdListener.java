// Stand-in for the Audience Network SDK's AdListener: ad service not rebuilt here; only onError
// is ever called, with AdError.NO_FILL.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
