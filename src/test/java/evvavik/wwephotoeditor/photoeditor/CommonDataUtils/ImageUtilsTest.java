/*
 * Checks that getCompressedBitmap shrinks a picture wider than the screen to the screen's longest
 * side, and returns null for a text file or a missing file.
 */
package evvavik.wwephotoeditor.photoeditor.CommonDataUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;

import evvavik.wwephotoeditor.photoeditor.TestSupport;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // LEGACY decodes any file, even text, to a stand-in bitmap
public class ImageUtilsTest {

    @Test
    public void scalesLargePictureToScreenAndGivesNullForUnreadable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The longest screen side is the size the result is expected to fit.
        int side = Math.max(dm.widthPixels, dm.heightPixels);
        // Worked example: with a longest side of 800, the picture is 3200x8. It should come back
        // 800x2, shrunk four times on both axes.
        File big = TestSupport.writePicture(new File(context.getCacheDir(), "big.png"), 4 * side, 8, 0xFFFF0000, 0xFF0000FF);
        Bitmap bitmap = ImageUtils.getInstant().getCompressedBitmap(context, big.getPath());
        assertEquals(side, bitmap.getWidth());
        assertEquals(2, bitmap.getHeight());
        // The red left edge must survive the scaling.
        assertEquals(0xFFFF0000, bitmap.getPixel(0, 0));

        File text = new File(context.getCacheDir(), "note.txt");
        try (FileWriter out = new FileWriter(text)) {
            out.write("not a picture");
        }
        // Undecodable content gives null rather than an exception, and so does a path that does
        // not exist.
        assertNull(ImageUtils.getInstant().getCompressedBitmap(context, text.getPath()));
        assertNull(ImageUtils.getInstant().getCompressedBitmap(context, new File(context.getCacheDir(), "none.png").getPath()));
    }
}
