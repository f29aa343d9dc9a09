/*
 * Tests the main editor's photo pipeline: loading, dragging, backdrop blur, patterns, lookup-table
 * filters, frames, flipping and replacing the photo. Every test first calls open(), which starts
 * the editor and waits for the photo's touch listener and the filter list's adapter, both set up
 * after startup. Bitmaps are read back through shown() and compared channel by channel with small
 * tolerances. The pixel checks treat the starting picture as red at x 10 and blue at x 190.
 */
package evvavik.wwephotoeditor.photoeditor.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;

import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.Constant;
import evvavik.wwephotoeditor.photoeditor.R;
import evvavik.wwephotoeditor.photoeditor.TestSupport;
import evvavik.wwephotoeditor.photoeditor.android.multitouch.MultiTouchListener;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WildLiefPhotoEditorTest {
    /**
     * Opaque pure red and pure blue in ARGB, matching the two sides of the starting picture.
     */
    private static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF;
    /**
     * Set by open() and read by view(). JUnit makes a new instance for each test, so no editor
     * carries over between tests.
     */
    private WildLiefPhotoEditor editor;

    /** The editor once both photo loads (foreground and filter source) and the filter list are done. */
    private void open() throws Exception {
        editor = TestSupport.startEditor();
        // The photo's touch listener and the filter adapter both come from asynchronous loading,
        // so polling both means the photo and the filter list are ready.
        TestSupport.idleUntil(() -> shadowOf((View) view(R.id.imgFontView)).getOnTouchListener() != null
                && ((RecyclerView) view(R.id.recyclerViewGpuEffect)).getAdapter() != null);
    }

    /**
     * The unchecked cast lets callers assign the result to any View subtype. A wrong type fails
     * with ClassCastException where the value is used.
     */
    @SuppressWarnings("unchecked")
    private <V extends View> V view(int id) {
        return (V) editor.findViewById(id);
    }

    /**
     * Throws if the ImageView has no drawable or a drawable that is not a BitmapDrawable.
     */
    private Bitmap shown(int id) {
        return ((BitmapDrawable) ((ImageView) view(id)).getDrawable()).getBitmap();
    }

    /**
     * The 300 ms idle after the click lets delayed posts and animations it starts finish before
     * any assertion.
     */
    private void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Checks blue (s 0), green (s 8) and red (s 16) separately and ignores alpha. For example,
     * expected 0xFFFF0000 against actual 0xFFFD0101 passes at tolerance 2. The failure message
     * shows the actual value in hex.
     */
    private static void assertColor(int expected, int actual, int tolerance) {
        for (int s = 0; s <= 16; s += 8) {
            assertEquals(Integer.toHexString(actual), (expected >> s) & 0xFF, (actual >> s) & 0xFF, tolerance);
        }
    }

    private void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * Checks that the photo shows red left and blue right, that the backdrop differs from it, and
     * that a one-finger drag moves the photo.
     */
    @Test
    public void loadsPhotoOverBlurredBackdropAndPhotoDrags() throws Exception {
        open();
        Bitmap photo = shown(R.id.imgFontView), back = shown(R.id.imgBackView);
        assertColor(RED, photo.getPixel(10, 50), 2);
        assertColor(BLUE, photo.getPixel(190, 50), 2);
        // The backdrop differs from the photo at x 99, near the red-to-blue edge, where blurring
        // mixes the two colours.
        assertNotEquals(photo.getPixel(99, 50), back.getPixel(99, 50));
        ImageView front = view(R.id.imgFontView);
        assertTrue(shadowOf(front).getOnTouchListener() instanceof MultiTouchListener);
        touch(front, MotionEvent.ACTION_DOWN, 10, 10);
        touch(front, MotionEvent.ACTION_MOVE, 40, 30);
        touch(front, MotionEvent.ACTION_UP, 40, 30);
        // Down at (10,10) and a move to (40,30) is a drag of (30,20), which the listener applies
        // as translation.
        assertEquals(30f, front.getTranslationX(), 0.01);
        assertEquals(20f, front.getTranslationY(), 0.01);
    }

    @Test
    public void blurBarReblursBackdropAndTintsBar() throws Exception {
        open();
        SeekBar bar = view(R.id.blurseekbar);
        Bitmap before = shown(R.id.imgBackView);
        // The listener is read by reflection because SeekBar has no getter for it. setProgress
        // does not call onStopTrackingTouch, which is where the backdrop is blurred again, so the
        // test calls it directly.
        SeekBar.OnSeekBarChangeListener listener = ReflectionHelpers.getField(bar, "mOnSeekBarChangeListener");
        bar.setProgress(20);
        listener.onStopTrackingTouch(bar);
        Bitmap after = shown(R.id.imgBackView);
        assertNotEquals(before.getPixel(80, 50), after.getPixel(80, 50));
        // The bar's progressshape layer must get a colour filter.
        assertNotNull(((LayerDrawable) bar.getProgressDrawable()).findDrawableByLayerId(R.id.progressshape).getColorFilter());
    }

    @Test
    public void lastPatternTapSetsBackdrop() throws Exception {
        open();
        RecyclerView list = view(R.id.recyclerViewBackgroundPattern);
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        view(R.id.viewBackgroundList).setVisibility(View.VISIBLE); // no editor button opens the strip
        // The test waits until every item is laid out, so the last child is the last pattern.
        TestSupport.idleUntil(() -> list.getChildCount() == list.getAdapter().getItemCount());
        Bitmap before = shown(R.id.imgBackView);
        list.getChildAt(list.getChildCount() - 1).performClick();
        // The comparison is by reference, so any new Bitmap in the backdrop ends the wait.
        TestSupport.idleUntil(() -> shown(R.id.imgBackView) != before);
    }

    @Test
    public void filterTapMapsPhotoThroughLookupTable() throws Exception {
        open();
        click(R.id.llGpuEffectButton);
        View panel = view(R.id.viewGpuEffect);
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView list = view(R.id.recyclerViewGpuEffect);
        // The filter list holds 21 entries.
        assertEquals(21, list.getAdapter().getItemCount());
        assertTrue(list.getChildCount() > 0);
        Bitmap original = shown(R.id.imgFontView);
        list.getChildAt(0).performClick();
        TestSupport.idleUntil(() -> shown(R.id.imgFontView) != original);
        Bitmap table;
        try (InputStream in = editor.getAssets().open("lookupFliter/lookup0.png")) {
            table = BitmapFactory.decodeStream(in);
        }
        Bitmap photo = shown(R.id.imgFontView);
        // The expected colour is the table entry for pure red, found by the lookup helper below.
        assertColor(lookup(table, RED), photo.getPixel(10, 50), 2);
        assertColor(lookup(table, BLUE), photo.getPixel(190, 50), 2);
        click(R.id.llGpuEffectOK);
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** The colour of the nearest cell of a 512x512 table of 8x8 tiles of 64x64. */
    private static int lookup(Bitmap table, int color) {
        // Scales each channel from 0..255 to 0..63. Worked example: red 0xFFFF0000 gives r 63, g
        // 0, b 0, so pixel (63,0). Blue 0xFF0000FF gives b 63, tile column 7 and tile row 7, so
        // pixel (448,448).
        int r = Math.round(((color >> 16) & 0xFF) * 63 / 255f), g = Math.round(((color >> 8) & 0xFF) * 63 / 255f);
        int b = Math.round((color & 0xFF) * 63 / 255f);
        return table.getPixel((b % 8) * 64 + r, (b / 8) * 64 + g);
    }

    /**
     * Tapping the first frame must set it as the canvas FrameLayout's foreground, and done must
     * hide the panel.
     */
    @Test
    public void frameTapBecomesCanvasForeground() throws Exception {
        open();
        click(R.id.llOutlineButton);
        View panel = view(R.id.textOutlineLayout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView list = view(R.id.recyclerViewOutline);
        TestSupport.idleUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        FrameLayout canvas = view(R.id.framelayoutCanvasSticker);
        TestSupport.idleUntil(() -> canvas.getForeground() != null);
        click(R.id.lyoutlinedone);
        assertEquals(View.GONE, panel.getVisibility());
    }

    /**
     * After a flip the photo's sides swap colours, and the backdrop is mirrored pixel for pixel.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // LEGACY copies pixels without the mirroring matrix
    public void flipMirrorsPhotoAndBackdrop() throws Exception {
        open();
        Bitmap back = shown(R.id.imgBackView);
        click(R.id.llFlip);
        Bitmap photo = shown(R.id.imgFontView), flipped = shown(R.id.imgBackView);
        assertColor(BLUE, photo.getPixel(10, 50), 2);
        assertColor(RED, photo.getPixel(190, 50), 2);
        for (int x : new int[]{0, 98, 99, 150}) {
            // Column x moves to width-1-x. The sampled columns lie on both sides of the middle, so
            // a shift instead of a mirror would fail.
            assertColor(back.getPixel(x, 50), flipped.getPixel(back.getWidth() - 1 - x, 50), 1);
        }
    }

    /**
     * Add Image must ask for storage permission first. Once the permission is granted, a picked
     * file must replace both the photo and the backdrop.
     */
    @Test
    public void addImageAsksPermissionThenPicksAndReplacesPhoto() throws Exception {
        open();
        click(R.id.llAddImage);
        ShadowActivity shadow = shadowOf(editor);
        assertEquals(Constant.READ_WRITE_PERMISSION_ADD_PHOTO, shadow.getLastRequestedPermission().requestCode);
        // Consumes the intent recorded for the permission prompt, so the next call returns the
        // picker's intent.
        shadow.getNextStartedActivityForResult(); // the system's permission prompt
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        // The permission result is delivered by hand, with request code 131 as given.
        editor.onRequestPermissionsResult(131, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(292, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A solid green 120x80 picture. Its width of 120 tells it apart from the old photo in the
        // waits below.
        File green = TestSupport.writePicture(new File(editor.getCacheDir(), "green.png"), 120, 80, 0xFF00FF00, 0xFF00FF00);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(green)));
        // The photo and the backdrop reload separately, so the test waits for each one.
        TestSupport.idleUntil(() -> shown(R.id.imgFontView).getWidth() == 120);
        TestSupport.idleUntil(() -> shown(R.id.imgBackView).getWidth() == 120);
        assertColor(0xFF00FF00, shown(R.id.imgFontView).getPixel(60, 40), 2);
        assertColor(0xFF00FF00, shown(R.id.imgBackView).getPixel(60, 40), 2);
    }
}
