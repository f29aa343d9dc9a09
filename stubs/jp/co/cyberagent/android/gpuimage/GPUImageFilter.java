// Stand-in for GPUImage's GPUImageFilter: the real one is an OpenGL shader; here a filter maps a
// bitmap to a new one on the CPU. The base filter is the identity.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageFilter {
    /** Returns a new ARGB_8888 bitmap with this filter applied; src is left untouched. */
    protected Bitmap apply(Bitmap src) {
        return src.copy(Bitmap.Config.ARGB_8888, true);
    }
}
