// Stand-in for the Audience Network SDK's AdChoicesView: ad service not rebuilt here; a plain
// empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
