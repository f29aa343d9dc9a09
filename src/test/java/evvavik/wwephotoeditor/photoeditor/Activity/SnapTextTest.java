/*
 * Tests the text strip on the editor. llTagPic starts EditTextDialogActivity for result 555, and
 * type() runs that activity to produce the result intent that is fed back to the editor. Empty
 * text leaves drag_snap_view invisible, while non-empty text adds one TextView child holding it.
 * Synthetic touches then check that a double tap reopens the dialog with the current text, and
 * that a long press followed by confirming removes the strip and hides the view again.
 */
package evvavik.wwephotoeditor.photoeditor.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import evvavik.wwephotoeditor.photoeditor.R;
import evvavik.wwephotoeditor.photoeditor.TestSupport;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SnapTextTest {

    @Test
    public void snapTextAddEditDelete() throws Exception {
        WildLiefPhotoEditor editor = TestSupport.startEditor();
        ViewGroup snap = (ViewGroup) editor.findViewById(R.id.drag_snap_view);
        editor.findViewById(R.id.llTagPic).performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(555, toEdit.requestCode);
        assertEquals(EditTextDialogActivity.class.getName(), toEdit.intent.getComponent().getClassName());
        // The first time the dialog opens, the text extra is empty; on later edits it holds the
        // current strip's text.
        assertEquals("", toEdit.intent.getStringExtra("edit_text"));

        shadowOf(editor).receiveResult(toEdit.intent, Activity.RESULT_OK, type(toEdit.intent, ""));
        assertEquals(View.INVISIBLE, snap.getVisibility());

        shadowOf(editor).receiveResult(toEdit.intent, Activity.RESULT_OK, type(toEdit.intent, "Roar"));
        assertEquals(View.VISIBLE, snap.getVisibility());
        assertEquals(1, snap.getChildCount());
        TextView strip = (TextView) snap.getChildAt(0);
        assertEquals("Roar", strip.getText().toString());

        // double tap on the strip edits it again, a long press asks to delete it
        shadowOf(getMainLooper()).idle();
        // After the layout pass the strip sits vertically centred in drag_snap_view.
        assertEquals("the strip starts centred", (snap.getHeight() - strip.getHeight()) / 2, strip.getTop());
        // The touch y is 5 px below the strip's top margin in drag_snap_view's coordinates, and
        // touch() always uses x = 20. The events are dispatched to the parent view, not to the
        // strip.
        float y = ((RelativeLayout.LayoutParams) strip.getLayoutParams()).topMargin + 5;
        long t = SystemClock.uptimeMillis();
        touch(snap, t, t, MotionEvent.ACTION_DOWN, y);
        touch(snap, t, t + 50, MotionEvent.ACTION_UP, y);
        // The second tap begins 150 ms after the first, inside the platform's double-tap timeout.
        touch(snap, t + 150, t + 150, MotionEvent.ACTION_DOWN, y);
        touch(snap, t + 150, t + 200, MotionEvent.ACTION_UP, y);
        toEdit = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(555, toEdit.requestCode);
        assertEquals("Roar", toEdit.intent.getStringExtra("edit_text"));

        // Lets 600 ms of looper time pass, so any pending tap handling runs out before a new press
        // begins.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        touch(snap, SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, y);
        // No ACTION_UP follows; holding for 1000 ms is longer than the platform's long-press
        // timeout, so the press counts as a long press.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.INVISIBLE, snap.getVisibility());
        assertEquals(0, snap.getChildCount());
    }

    /** Runs EditTextDialogActivity on the editor's intent, types the text and presses OK. */
    private static Intent type(Intent intent, String text) {
        EditTextDialogActivity edit = Robolectric.buildActivity(EditTextDialogActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom view container holds the EditText as its first child.
        EditText field = (EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
        // The field must come prefilled with the text the editor passed in.
        assertEquals(intent.getStringExtra("edit_text"), field.getText().toString());
        field.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // This is the intent the test passes to the editor's receiveResult.
        return shadowOf(edit).getResultIntent();
    }

    private static void touch(View view, long down, long time, int action, float y) {
        // Builds a single-pointer event with meta state 0 at a fixed x of 20; recycle afterwards
        // returns it to the pool.
        MotionEvent event = MotionEvent.obtain(down, time, action, 20, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
