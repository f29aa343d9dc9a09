/*
 * Tests for saving from WildLiefPhotoEditor. The first test captures the canvas by drawing it into
 * a bitmap, presses save, and checks that exactly one JPEG of the same size and close colours is
 * written. It then checks that SavedActivity is started with that file's URI and shows it. The
 * second test checks the dialog on back: discarding finishes without a file, while saving writes
 * one, shows a toast and starts nothing.
 */
package evvavik.wwephotoeditor.photoeditor.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import evvavik.wwephotoeditor.photoeditor.R;
import evvavik.wwephotoeditor.photoeditor.TestSupport;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    /**
     * The same folder the Album tests use; it is emptied before each test so the file count is
     * exact.
     */
    private final File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wild Animal Photo Editor");

    @Before
    public void cleanFolder() {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    private File[] saved() {
        File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveWritesCanvasAndShowsIt() throws Exception {
        final WildLiefPhotoEditor editor = TestSupport.startEditor();
        View canvas = editor.findViewById(R.id.framelayoutCanvasSticker);
        // The reference image is taken from the canvas view before saving.
        Bitmap expected = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(expected));

        editor.findViewById(R.id.imgSave).performClick();
        // Waits until the editor has started an activity; peek leaves that intent in the queue for
        // getNextStartedActivity further down.
        TestSupport.idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        File[] files = saved();
        assertEquals(1, files.length);
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(files[0])) {
            assertEquals(2, in.read(head));
        }
        // Every JPEG file begins with the bytes 0xFF 0xD8, the start-of-image marker.
        assertEquals(0xFFD8, ((head[0] & 0xFF) << 8) | (head[1] & 0xFF)); // JPEG
        Bitmap written = BitmapFactory.decodeFile(files[0].getPath());
        assertEquals(expected.getWidth(), written.getWidth());
        assertEquals(expected.getHeight(), written.getHeight());
        int w = expected.getWidth(), h = expected.getHeight();
        // the photo's red left and blue right halves are on the canvas, and in the file
        assertNotEquals(expected.getPixel(w / 3, h / 2), expected.getPixel(2 * w / 3, h / 2));
        // Samples three points (the red half, the blue half and near the top-left corner); a
        // difference under 24 per channel leaves room for JPEG's lossy compression.
        for (int[] p : new int[][]{{w / 3, h / 2}, {2 * w / 3, h / 2}, {w / 10, h / 10}}) {
            int a = expected.getPixel(p[0], p[1]), b = written.getPixel(p[0], p[1]);
            assertTrue(Math.abs(Color.red(a) - Color.red(b)) < 24 && Math.abs(Color.green(a) - Color.green(b)) < 24
                    && Math.abs(Color.blue(a) - Color.blue(b)) < 24);
        }

        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(SavedActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("file://" + files[0].getAbsolutePath(), started.getStringExtra("URI"));
        SavedActivity shown = Robolectric.buildActivity(SavedActivity.class, started).setup().get();
        ImageView image = (ImageView) shown.findViewById(R.id.imgSaved);
        assertEquals(w, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // SavedActivity started with no intent extras must finish itself.
        assertTrue(Robolectric.buildActivity(SavedActivity.class).setup().get().isFinishing());
    }

    @Test
    public void backWithEditsAsksSaveOrDiscard() throws Exception {
        WildLiefPhotoEditor editor = TestSupport.startEditor();
        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(editor.isFinishing());
        // The negative button discards: the editor finishes and nothing is written.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        assertEquals(0, saved().length);

        final WildLiefPhotoEditor other = TestSupport.startEditor();
        other.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(other::isFinishing);
        assertEquals(1, saved().length);
        assertEquals(editor.getString(R.string.saved_success), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(other).getNextStartedActivity());
    }
}
