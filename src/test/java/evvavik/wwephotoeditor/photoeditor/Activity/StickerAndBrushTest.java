/*
 * Checks the magic brush overlay and the sticker dialog by driving a real editor under Robolectric
 * with native graphics. Each test gets a fresh editor from startEditor and taps views by id. It
 * then advances the paused main looper with idleFor or idleUntil so that posted and delayed work
 * runs. Results are judged by rendering views into bitmaps and comparing whole images or a single
 * centre pixel. The helpers draw, centre and stroke are shared by the tests; stroke both sends
 * input and reports whether the view took the first event.
 */
package evvavik.wwephotoeditor.photoeditor.Activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import evvavik.wwephotoeditor.photoeditor.R;
import evvavik.wwephotoeditor.photoeditor.StickerView.StickerView;
import evvavik.wwephotoeditor.photoeditor.android.multitouch.MultiTouchListener;

import static evvavik.wwephotoeditor.photoeditor.TestSupport.idleUntil;
import static evvavik.wwephotoeditor.photoeditor.TestSupport.startEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerAndBrushTest {

    /**
     * Renders the view at its laid-out size into a new ARGB bitmap, so two states can be compared
     * with sameAs. A view with zero width or height makes createBitmap throw, so the view must
     * already be laid out.
     */
    private static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * The middle pixel serves as a fingerprint of which picture a view shows. For a 100x100 view
     * that is pixel (50,50).
     */
    private static int centre(View v) {
        Bitmap b = draw(v);
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * Drags from x 20 to x 120 at height y. Only the ACTION_DOWN result is returned: a view that
     * declines the down gets no further events in normal dispatch, so the result tells whether the
     * brush is live.
     */
    private static boolean stroke(View v, float y) {
        boolean taken = v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, y, 0));
        return taken;
    }

    /**
     * Moves the paused main looper's clock forward, running every message posted with a delay up
     * to that time.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Picks the first of ten brushes, waits out the start delay, then checks four things. Each
     * stroke changes the overlay, each undo drops one stroke in reverse order, delete wipes all
     * strokes, and done leaves the overlay refusing touches.
     */
    @Test
    public void magicBrushDrawsUndoesClearsAndStops() throws Exception {
        WildLiefPhotoEditor editor = startEditor();
        View overlay = editor.findViewById(R.id.magicburshOverlay);
        editor.findViewById(R.id.llMagicBurshButton).performClick();
        idleFor(200);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.brush_effects_hor).getVisibility());
        RecyclerView list = (RecyclerView) editor.findViewById(R.id.recyclerViewMagicBursh);
        // The brush list fills after the strip opens, so the test waits for at least one row
        // before clicking row 0.
        idleUntil(() -> list.getChildCount() > 0);
        assertEquals(10, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        // This stroke must be refused. The 600 ms idle below passes the delay, so the next stroke
        // is accepted.
        assertFalse("no brush before the 500 ms delay", stroke(overlay, 30));
        idleFor(600);

        // The empty overlay is the baseline for the undo, delete and done checks.
        Bitmap blank = draw(overlay);
        assertTrue(stroke(overlay, 30));
        Bitmap first = draw(overlay);
        assertFalse(first.sameAs(blank));
        // The second stroke at y 150 does not overlap the first at y 30, so undo can be checked
        // one stroke at a time.
        stroke(overlay, 150);
        assertFalse(draw(overlay).sameAs(first));
        editor.findViewById(R.id.layMagicBrushUndo).performClick();
        assertTrue("undo removes only the last stroke", draw(overlay).sameAs(first));
        editor.findViewById(R.id.layMagicBrushUndo).performClick();
        assertTrue(draw(overlay).sameAs(blank));

        // Two strokes are drawn again so that delete is shown to clear more than one.
        stroke(overlay, 30);
        stroke(overlay, 150);
        editor.findViewById(R.id.layMagicBrushDelete).performClick();
        assertTrue(draw(overlay).sameAs(blank));

        editor.findViewById(R.id.layMagicBrushDone).performClick();
        assertFalse(stroke(overlay, 30));
        assertTrue(draw(overlay).sameAs(blank));
    }

    /**
     * Opening the brush strip must take the photo's touch listener away. The toolbar's navigation
     * button must hide the strip and put a MultiTouchListener back.
     */
    @Test
    public void toolbarBackClosesBrushStripAndPhotoMovesAgain() throws Exception {
        WildLiefPhotoEditor editor = startEditor();
        View photo = editor.findViewById(R.id.imgFontView);
        // Without this wait the listener could still be null from startup, and the later
        // assertNull would prove nothing.
        idleUntil(() -> shadowOf(photo).getOnTouchListener() != null);
        editor.findViewById(R.id.llMagicBurshButton).performClick();
        idleFor(200);
        assertNull(shadowOf(photo).getOnTouchListener());
        Toolbar toolbar = (Toolbar) editor.findViewById(R.id.toolbar);
        // Every ImageButton child is clicked because the support Toolbar draws its navigation icon
        // as an ImageButton with no id of its own.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idleFor(300);
        assertEquals(View.GONE, editor.findViewById(R.id.brush_effects_hor).getVisibility());
        assertTrue(shadowOf(photo).getOnTouchListener() instanceof MultiTouchListener);
    }

    /**
     * Switches to the set behind llEmoji12, adds its first sticker, and deletes it through its
     * handle. It then reopens the dialog to check that a tap adds whatever sticker the grid shows.
     */
    @Test
    public void stickerIsAddedFromTheChosenSetAndDeletedByItsHandle() throws Exception {
        WildLiefPhotoEditor editor = startEditor();
        editor.findViewById(R.id.llStickerButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.llEmoji12).performClick();
        RecyclerView grid = (RecyclerView) dialog.findViewById(R.id.recyclerViewEmojie);
        // emoji2/sticker_1.png is yellow in the middle (emoji1's is red)
        int yellow = 0xFFFBC02D;
        // Waiting for the yellow centre proves the grid has switched sets and its thumbnail has
        // loaded, not just that it has three cells.
        idleUntil(() -> grid.getChildCount() == 3
                && centre(((ViewGroup) grid.getChildAt(0)).getChildAt(0)) == yellow);

        grid.getChildAt(0).performClick();
        ViewGroup canvas = (ViewGroup) editor.findViewById(R.id.img_sticker_edit);
        // Tapping a cell must add exactly one StickerView and close the dialog.
        idleUntil(() -> canvas.getChildCount() == 1);
        assertFalse(dialog.isShowing());
        StickerView sticker = (StickerView) canvas.getChildAt(0);
        assertEquals(yellow, centre(sticker));

        // placed centred at scale min(1, half the view / 128): the delete handle is its top-left
        int w = sticker.getWidth(), h = sticker.getHeight();
        // Worked example: for a 400x400 sticker view, 400/256 is 1.5625, capped at 1, so size is
        // 128 and the handle is at (136,136). For 200x200 the scale is 0.78125, size is 100 and
        // the handle is at (50,50).
        float size = 128 * Math.min(1f, Math.min(w, h) / 256f);
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (w - size) / 2, (h - size) / 2, 0));
        assertEquals(0, canvas.getChildCount());

        // reopened, the dialog shows set 1 again and a tap adds the sticker that it shows
        editor.findViewById(R.id.llStickerButton).performClick();
        RecyclerView again = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewEmojie);
        // A centre of 0 means a transparent thumbnail that has not loaded yet.
        idleUntil(() -> again.getChildCount() == 3 && centre(((ViewGroup) again.getChildAt(0)).getChildAt(0)) != 0);
        // The colour is recorded rather than fixed, so the check only requires that the added
        // sticker matches what the grid displays.
        int shown = centre(((ViewGroup) again.getChildAt(0)).getChildAt(0));
        again.getChildAt(0).performClick();
        idleUntil(() -> canvas.getChildCount() == 1);
        assertEquals(shown, centre(canvas.getChildAt(0)));
    }
}
