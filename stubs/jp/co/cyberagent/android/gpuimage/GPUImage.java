// Stand-in for GPUImage's GPUImage: the real one renders with OpenGL, which can't run here; this
// one applies the filter on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
    private static final GPUImageFilter IDENTITY = new GPUImageFilter();
    private Bitmap image;
    private GPUImageFilter filter;

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** A new ARGB_8888 bitmap of the image through the filter (a plain copy without one). */
    public Bitmap getBitmapWithFilterApplied() {
        if (image == null) {
            throw new IllegalStateException("setImage was not called");
        }
        return (filter != null ? filter : IDENTITY).apply(image);
    }
}
