// Stand-in for GPUImage's GPUImageLookupFilter: the real one is an OpenGL shader; this one does
// the same colour lookup on the CPU, interpolating between table cells as the GPU does.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Maps colours through a 512x512 lookup table of 8x8 tiles, each 64x64. Blue picks the tile
 * (b * 63 / 255; column index % 8, row index / 8), red the x and green the y inside it
 * (r * 63 / 255, g * 63 / 255). Between cells the result is blended over all three channels, so
 * the identity table gives the picture back within 1 per channel. Alpha is kept.
 */
public class GPUImageLookupFilter extends GPUImageFilter {
    private static final int SIZE = 512;
    private volatile int[] table;

    /** Copies the table's pixels, so the bitmap may be recycled afterwards; null clears it. */
    public void setBitmap(Bitmap lookup) {
        if (lookup == null) {
            table = null;
            return;
        }
        // A table that is not 512x512 throws here; GPUImage's own filter does no such check.
        if (lookup.getWidth() != SIZE || lookup.getHeight() != SIZE) {
            throw new IllegalArgumentException("lookup table must be 512x512, got "
                    + lookup.getWidth() + "x" + lookup.getHeight());
        }
        int[] pixels = new int[SIZE * SIZE];
        lookup.getPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
        table = pixels;
    }

    @Override
    protected Bitmap apply(Bitmap src) {
        int[] t = table;
        if (t == null) {
            return super.apply(src);
        }
        int w = src.getWidth(), h = src.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] row = new int[w];
        int lastIn = 0, lastOut = map(t, 0);
        for (int y = 0; y < h; y++) {
            src.getPixels(row, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x++) {
                if (row[x] != lastIn) {
                    lastIn = row[x];
                    lastOut = map(t, lastIn);
                }
                row[x] = lastOut;
            }
            out.setPixels(row, 0, w, 0, y, w, 1);
        }
        return out;
    }

    private static int map(int[] t, int color) {
        float fr = ((color >> 16) & 0xFF) * 63 / 255f;
        float fg = ((color >> 8) & 0xFF) * 63 / 255f;
        float fb = (color & 0xFF) * 63 / 255f;
        int r0 = (int) fr, g0 = (int) fg, b0 = (int) fb;
        float wr = fr - r0, wg = fg - g0, wb = fb - b0;
        float sr = 0, sg = 0, sb = 0;
        // The eight cells around the colour; bit 0 steps red, bit 1 green, bit 2 blue.
        for (int k = 0; k < 8; k++) {
            float weight = ((k & 1) == 0 ? 1 - wr : wr) * ((k & 2) == 0 ? 1 - wg : wg)
                    * ((k & 4) == 0 ? 1 - wb : wb);
            if (weight == 0) {
                continue;
            }
            int tile = b0 + (k >> 2);
            int x = (tile % 8) * 64 + r0 + (k & 1);
            int y = (tile / 8) * 64 + g0 + ((k >> 1) & 1);
            int c = t[y * SIZE + x];
            sr += weight * ((c >> 16) & 0xFF);
            sg += weight * ((c >> 8) & 0xFF);
            sb += weight * (c & 0xFF);
        }
        return (color & 0xFF000000) | (channel(sr) << 16) | (channel(sg) << 8) | channel(sb);
    }

    private static int channel(float v) {
        return Math.min(255, Math.max(0, Math.round(v)));
    }
}
