/*
 * Drives a bare StickerView with touch events to check its handles in and out of edit mode,
 * dragging the body, and scaling. The listener fields record callbacks: deletes counts delete
 * clicks and edited holds the last view passed to onEdit. The sticker's position carries from step
 * to step, so each step's coordinates assume where the last step left it.
 */
package evvavik.wwephotoeditor.photoeditor.StickerView;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    /**
     * Fields belong to the instance, and JUnit makes a new instance for each test, so the count
     * starts at zero.
     */
    private int deletes;
    private StickerView edited;

    private static boolean touch(StickerView v, int action, float x, float y) {
        return v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Only the down's result is returned, which tells whether the view claimed the gesture.
     */
    private static boolean tap(StickerView v, float x, float y) {
        boolean taken = touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        return taken;
    }

    @Test
    public void handlesDragAndPassThrough() {
        StickerView v = new StickerView(RuntimeEnvironment.getApplication());
        v.setOperationListener(new StickerView.OperationListener() {
            public void onDeleteClick() {
                deletes++;
            }

            public void onEdit(StickerView s) {
                edited = s;
            }
        });
        v.setBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        // 400x400 view, density 1: the bitmap sits at (150,175)-(250,225); handles at its corners
        v.layout(0, 0, 400, 400);

        // Out of edit mode, taps on the handles must not be consumed.
        assertFalse("out of edit the delete handle is not hit", tap(v, 140, 170));
        assertFalse("nor the scale handle", tap(v, 260, 232));
        assertFalse("outside passes through", tap(v, 10, 10));
        assertEquals(0, deletes);

        v.setInEdit(true);
        // In edit mode, (140,170) lies just outside the bitmap's top-left corner (150,175), on the
        // delete handle.
        assertTrue(tap(v, 140, 170));
        assertEquals(1, deletes);

        // drag the body 50 px right: now at (200,175)-(300,225)
        assertTrue(touch(v, MotionEvent.ACTION_DOWN, 200, 200));
        assertSame(v, edited);
        touch(v, MotionEvent.ACTION_MOVE, 250, 200);
        touch(v, MotionEvent.ACTION_UP, 250, 200);
        // After the drag, x 170 is left of the new left edge at 200, so the tap misses; x 290 is
        // inside.
        assertFalse(tap(v, 170, 200));
        assertTrue(tap(v, 290, 200));

        // drag the scale handle (300,225) twice as far from the centre (250,200): (150,150)-(350,250)
        edited = null;
        assertTrue(touch(v, MotionEvent.ACTION_DOWN, 300, 225));
        touch(v, MotionEvent.ACTION_MOVE, 350, 250);
        touch(v, MotionEvent.ACTION_UP, 350, 250);
        // Dragging the scale handle must not call onEdit.
        assertNull(edited);
        // The point (345,245) is inside the new bounds, which reach (350,250).
        assertTrue(tap(v, 345, 245));
        assertTrue(tap(v, 150, 150));
        assertEquals("delete handle moved out to (150,150)", 2, deletes);
    }
}
