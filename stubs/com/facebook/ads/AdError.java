// Stand-in for the Audience Network SDK's AdError: ad service not rebuilt here, so the only
// error ever reported is NO_FILL.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
