// Stand-in for the Google Mobile Ads SDK's AdRequest: ad service not rebuilt here; a request
// carries nothing and never fills.
package com.google.android.gms.ads;

public class AdRequest {
    /** The code loads fail with: the service had no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
