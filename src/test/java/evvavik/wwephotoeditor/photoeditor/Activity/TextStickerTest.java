/*
 * Follows typed text from the editor's text button through two activities and back as a sticker.
 * The editor starts StickerTextActivity for a result, and on setup that activity starts
 * TextStickerEditDilog for one too. Robolectric does not deliver activity results by itself, so
 * the test builds each activity from its recorded intent and feeds each result back by hand with
 * receiveResult. In between it styles the text, saves it, and returns the saved path to the
 * editor, in that order.
 */
package evvavik.wwephotoeditor.photoeditor.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import evvavik.wwephotoeditor.photoeditor.R;
import evvavik.wwephotoeditor.photoeditor.StickerView.StickerView;
import evvavik.wwephotoeditor.photoeditor.TestSupport;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStickerTest {

    /**
     * Covers the full round trip: typing, font, bold, colour, save to a PNG, and the editor adding
     * a StickerView.
     */
    @Test
    public void textBecomesSticker() throws Exception {
        WildLiefPhotoEditor editor = TestSupport.startEditor();
        editor.findViewById(R.id.llTextButton).performClick();
        ShadowActivity.IntentForResult toText = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(444, toText.requestCode);
        assertEquals(StickerTextActivity.class.getName(), toText.intent.getComponent().getClassName());

        // Both storage permissions are granted before the text activity is built, so any
        // permission check it makes passes without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StickerTextActivity text = Robolectric.buildActivity(StickerTextActivity.class, toText.intent).setup().get();
        ShadowActivity.IntentForResult toEdit = shadowOf(text).getNextStartedActivityForResult();
        assertEquals(555, toEdit.requestCode);
        assertEquals(TextStickerEditDilog.class.getName(), toEdit.intent.getComponent().getClassName());

        TextStickerEditDilog edit = Robolectric.buildActivity(TextStickerEditDilog.class, toEdit.intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText("Wild");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button click so the edit activity can set its result and
        // finish.
        shadowOf(getMainLooper()).idle();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        Intent typed = shadowOf(edit).getResultIntent();
        assertEquals("Wild", typed.getStringExtra("edttext_path"));

        // Delivers the edit activity's result to the text activity under the same intent, as if
        // returning from it.
        shadowOf(text).receiveResult(toEdit.intent, Activity.RESULT_OK, typed);
        TextView textView = (TextView) text.findViewById(R.id.textView);
        assertEquals("Wild", textView.getText().toString());

        // The current Typeface is kept so the font row can be shown to replace it.
        Typeface plain = textView.getTypeface();
        tapRow(text, R.id.llFont, R.id.recyclerViewFont, 1);
        // assertNotSame compares object identity only, not how the glyphs look.
        assertNotSame(plain, textView.getTypeface());
        // The bold control sits in a panel that llTextBoldNormal opens; the 300 ms idle lets the
        // panel show before tvBold is tapped.
        text.findViewById(R.id.llTextBoldNormal).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        text.findViewById(R.id.tvBold).performClick();
        assertTrue(textView.getTypeface().isBold());
        tapRow(text, R.id.btn_textColor, R.id.recyclerViewColorGallery, 2); // #F44336
        // The picked colour is checked as a shader on the text paint, not as a text colour.
        assertNotNull(textView.getPaint().getShader());

        text.findViewById(R.id.imgSave).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        Intent saved = shadowOf(text).getResultIntent();
        Bitmap png = BitmapFactory.decodeFile(saved.getStringExtra("text_path"));
        boolean red = false;
        // Stops at the first pixel that matches exactly, so at most width x height getPixel calls
        // are made.
        for (int x = 0; x < png.getWidth() && !red; x++) {
            for (int y = 0; y < png.getHeight() && !red; y++) {
                red = png.getPixel(x, y) == 0xFFF44336;
            }
        }
        assertTrue("text drawn in the picked colour", red);

        ViewGroup stickers = (ViewGroup) editor.findViewById(R.id.img_sticker_edit);
        int before = stickers.getChildCount();
        // Returning the saved intent to the editor must append exactly one child, and it must be a
        // StickerView at index before.
        shadowOf(editor).receiveResult(toText.intent, Activity.RESULT_OK, saved);
        assertEquals(before + 1, stickers.getChildCount());
        assertTrue(stickers.getChildAt(before) instanceof StickerView);
    }

    /**
     * Opens a tool panel, waits 300 ms, then clicks the row at an adapter position.
     * findViewHolderForAdapterPosition gives null for rows that are not laid out, which would
     * throw here, so the row must be on screen.
     */
    private static void tapRow(Activity activity, int tool, int list, int row) {
        activity.findViewById(tool).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView recycler = (RecyclerView) activity.findViewById(list);
        recycler.findViewHolderForAdapterPosition(row).itemView.performClick();
    }
}
