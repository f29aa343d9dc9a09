package evvavik.wwephotoeditor.photoeditor.blur;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * CPU box blur. Three horizontal plus vertical box passes come close to a Gaussian blur.
 */
public class Blurer {

    private static final int PASSES = 3;

    /**
     * Returns a new blurred ARGB_8888 copy; sentBitmap is left as it is. A radius below 1 counts
     * as 1. Colours are blurred weighted by alpha, so transparent pixels do not darken their
     * neighbours, and a one-colour picture comes back unchanged.
     */
    public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
        int w = sentBitmap.getWidth();
        int h = sentBitmap.getHeight();
        int r = Math.max(1, radius);
        int[] pix = new int[w * h];
        sentBitmap.getPixels(pix, 0, w, 0, 0, w, h);

        // Channel 0 is alpha, 1 to 3 are red, green and blue multiplied by alpha.
        int[][] ch = new int[4][pix.length];
        for (int i = 0; i < pix.length; i++) {
            int a = pix[i] >>> 24;
            ch[0][i] = a;
            ch[1][i] = ((pix[i] >> 16) & 0xff) * a;
            ch[2][i] = ((pix[i] >> 8) & 0xff) * a;
            ch[3][i] = (pix[i] & 0xff) * a;
        }

        // One buffer serves both rows (w long) and columns (h long), so it takes the larger.
        long[] line = new long[Math.max(w, h)];
        for (int pass = 0; pass < PASSES; pass++) {
            for (int[] c : ch) {
                boxLines(c, w, h, 1, w, r, line);   // rows
                boxLines(c, h, w, w, 1, r, line);   // columns
            }
        }

        for (int i = 0; i < pix.length; i++) {
            int a = ch[0][i];
            int color = 0;
            // A fully transparent pixel gets colour 0.
            if (a > 0) {
                for (int k = 1; k <= 3; k++) {
                    // Alpha and premultiplied colour are averaged and rounded separately, so the
                    // quotient can pass 255 slightly and is capped.
                    color = (color << 8) | Math.min(255, (ch[k][i] + a / 2) / a);
                }
            }
            pix[i] = (a << 24) | color;
        }

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setDensity(sentBitmap.getDensity());
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages every value of `lines` lines over a window of 2 * r + 1, in place, with a running
     * sum. Value k of line l sits at l * lineStep + k * step. Past the ends the edge value repeats.
     */
    private static void boxLines(int[] data, int len, int lines, int step, int lineStep, int r, long[] line) {
        long size = 2L * r + 1;
        int inside = Math.min(r, len - 1);
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int k = 0; k < len; k++) {
                line[k] = data[base + k * step];
            }
            // Window around k = 0: the first value r + 1 times, then values 1..r.
            long sum = line[0] * (r + 1L) + line[len - 1] * (long) (r - inside);
            for (int k = 1; k <= inside; k++) {
                sum += line[k];
            }
            for (int k = 0; k < len; k++) {
                // Adding size / 2 rounds to nearest.
                data[base + k * step] = (int) ((sum + size / 2) / size);
                // Slide the window: add the value entering at k + r + 1 and drop the one leaving
                // at k - r, both clamped to the ends.
                sum += line[Math.min(k + r + 1, len - 1)] - line[Math.max(k - r, 0)];
            }
        }
    }
}
