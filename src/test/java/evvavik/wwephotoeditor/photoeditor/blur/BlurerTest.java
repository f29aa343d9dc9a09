/*
 * Checks Blurer.fastblur on two small bitmaps. A hard black/white edge must come out softened near
 * the edge, with its far ends, its alpha and its input unchanged. A single-colour picture must
 * come back unchanged.
 */
package evvavik.wwephotoeditor.photoeditor.blur;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BlurerTest {

    private static int[] pixels(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    @Test
    public void smoothsEdgesKeepsFlatPicturesAndLeavesInputAlone() {
        // Row-major 40x4, so i % 40 is the column: columns 0-19 are black, 20-39 white.
        int[] half = new int[40 * 4];
        for (int i = 0; i < half.length; i++) {
            half[i] = i % 40 < 20 ? 0xFF000000 : 0xFFFFFFFF;
        }
        Bitmap edge = Bitmap.createBitmap(half, 40, 4, Bitmap.Config.ARGB_8888);
        Bitmap out = Blurer.fastblur(RuntimeEnvironment.getApplication(), edge, 3);
        // The source must be unchanged after the blur.
        assertArrayEquals(half, pixels(edge));
        assertEquals(0xFF000000, out.getPixel(0, 2));
        assertEquals(0xFFFFFFFF, out.getPixel(39, 2));
        // Columns 19 and 20 sit on either side of the edge.
        int left = out.getPixel(19, 2), right = out.getPixel(20, 2);
        assertEquals(0xFF, left >>> 24);
        // The low byte is blue. Each side must be mixed yet stay on its own side of mid-grey: left
        // 1-127, right 129-254.
        assertTrue(Integer.toHexString(left), 0 < (left & 0xFF) && (left & 0xFF) < 128);
        assertTrue(Integer.toHexString(right), 128 < (right & 0xFF) && (right & 0xFF) < 255);

        int[] flat = new int[7 * 5];
        Arrays.fill(flat, 0xFF336699);
        Bitmap plain = Bitmap.createBitmap(flat, 7, 5, Bitmap.Config.ARGB_8888);
        // Averaging equal pixels must give 0xFF336699 back everywhere; radius 5 is as large as the
        // 5-row height.
        assertArrayEquals(flat, pixels(Blurer.fastblur(RuntimeEnvironment.getApplication(), plain, 5)));
    }
}
