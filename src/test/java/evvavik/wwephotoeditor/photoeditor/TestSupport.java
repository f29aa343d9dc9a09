package evvavik.wwephotoeditor.photoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import evvavik.wwephotoeditor.photoeditor.Activity.WildLiefPhotoEditor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: pictures on disk, and waiting for work that background threads (Glide,
 * Universal Image Loader, AsyncTask) post back to the main looper.
 */
public class TestSupport {

    /**
     * Writes a w x h PNG whose left half is `left` and right half is `right`.
     */
    public static File writePicture(File file, int w, int h, int left, int right) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // x < w / 2 splits on integer halves: with w = 5, columns 0-1 take left and 2-4
                // take right.
                bitmap.setPixel(x, y, x < w / 2 ? left : right);
            }
        }
        // The folder may not exist yet; a file with no parent folder throws here.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality, so the colours read back exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Runs the main looper until the condition holds, failing after 10 s.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idle first, so results already posted are handled before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Checked after the condition, so work that finishes in the last round still counts.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // Gives the background threads time to post their results.
            Thread.sleep(50);
        }
    }

    /**
     * Opens the editor the way the start screen does, on a 200x100 picture (red left, blue
     * right), and waits until the photo and its blurred backdrop are shown.
     */
    public static WildLiefPhotoEditor startEditor() throws Exception {
        File picture = writePicture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png"),
                200, 100, 0xFFFF0000, 0xFF0000FF);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WildLiefPhotoEditor.class)
                .putExtra("image_uri", picture.getAbsolutePath());
        final WildLiefPhotoEditor editor = Robolectric.buildActivity(WildLiefPhotoEditor.class, intent).setup().get();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) editor.findViewById(R.id.imgFontView)).getDrawable() != null
                        && ((ImageView) editor.findViewById(R.id.imgBackView)).getDrawable() != null;
            }
        });
        return editor;
    }
}
