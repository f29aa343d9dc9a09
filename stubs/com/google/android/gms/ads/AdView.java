// Stand-in for the Google Mobile Ads SDK's banner AdView: ad service not rebuilt here; an empty
// view (no size unless the layout gives one) whose loads never fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    // A banner loads the way an interstitial does here: never filled.
    private final InterstitialAd loader;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loader = new InterstitialAd(context);
    }

    public void setAdListener(AdListener listener) {
        loader.setAdListener(listener);
    }

    /** Reports ERROR_CODE_NO_FILL later on the main thread, to the listener set by then. */
    public void loadAd(AdRequest request) {
        loader.loadAd(request);
    }

    public void pause() {
    }

    public void resume() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // No banner content, so wrap_content is zero-sized rather than filling the parent.
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }
}
