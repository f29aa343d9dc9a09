/*
 * Robolectric tests for the Album activity, run against a real folder under the public Pictures
 * directory. Each test empties that folder, writes PNG files into it, opens Album, and then checks
 * either the grid, pager dialog, share, wallpaper and delete flow or the no-data view. The
 * wallpaper shadow stores its bitmap in a static field, so the @Before method resets it along with
 * the folder. The shadow is active only in the test that names it in @Config.
 */
package evvavik.wwephotoeditor.photoeditor.Activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import evvavik.wwephotoeditor.photoeditor.R;
import evvavik.wwephotoeditor.photoeditor.TestSupport;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /**
     * The tests write into this folder directly, so its name has to match the folder Album lists.
     */
    private final File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wild Animal Photo Editor");
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void cleanFolder() {
        // listFiles returns null when the folder does not exist yet, so the loop checks for that
        // before deleting.
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        // A static field outlives each test, so it is reset here; otherwise a bitmap left by an
        // earlier test could satisfy a later assertion.
        WallpaperShadow.bitmap = null;
    }

    private Album open() {
        Album album = Robolectric.buildActivity(Album.class).setup().get();
        // Runs whatever Album posted to the main looper during setup, so the grid is settled
        // before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return album;
    }

    private RecyclerView grid(Album album) {
        return (RecyclerView) album.findViewById(R.id.recyclerViewAlbum);
    }

    /** Taps grid cell i and returns the pager dialog it opens. */
    private Dialog tap(Album album, int i) {
        // findViewHolderForAdapterPosition returns null for a cell that is not laid out, and the
        // test then fails here with a NullPointerException.
        grid(album).findViewHolderForAdapterPosition(i).itemView.performClick();
        Dialog pager = ShadowDialog.getLatestDialog();
        assertTrue(pager.isShowing());
        // The pager has to open on the page of the cell that was tapped.
        assertEquals(i, ((ViewPager) pager.findViewById(R.id.viewPager)).getCurrentItem());
        return pager;
    }

    /**
     * Robolectric 4.18.1's own ShadowWallpaperManager names API 36 classes that android-all 15
     * lacks (NoClassDefFoundError), so this one records the bitmap instead.
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        static Bitmap bitmap;

        @Implementation
        protected int setBitmap(Bitmap b, Rect crop, boolean allowBackup, int which) {
            bitmap = b;
            return 1;
        }
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void gridPagerShareWallpaperDelete() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The two pictures have different widths, 200 and 60, so the wallpaper check can tell
        // which file was used.
        TestSupport.writePicture(new File(dir, "a.png"), 200, 100, 0xFFFF0000, 0xFF0000FF);
        TestSupport.writePicture(new File(dir, "b.png"), 60, 40, 0xFF00FF00, 0xFF00FF00);
        Album album = open();
        assertEquals(View.VISIBLE, grid(album).getVisibility());
        assertEquals(2, grid(album).getAdapter().getItemCount());
        // The test does not assume an order for the list; it takes whichever file Album puts at
        // index 1, and the later checks go by that file's name.
        File second = new File(album.filelist.get(1));

        Dialog pager = tap(album, 1);
        pager.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(second), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Sharing has to close the pager as well as launching the chooser.
        assertFalse(pager.isShowing());

        tap(album, 1).findViewById(R.id.imgSetAs).performClick();
        // If index 1 is a.png the wallpaper must be 200 wide, otherwise 60, which ties the
        // wallpaper to the page that was shown.
        assertEquals(second.getName().equals("a.png") ? 200 : 60, WallpaperShadow.bitmap.getWidth());
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());

        pager = tap(album, 1);
        pager.findViewById(R.id.imgDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Makes sure Delete opened a new confirmation dialog, rather than the latest dialog still
        // being the pager.
        assertNotSame(pager, confirm);
        confirm.findViewById(R.id.delete_yes).performClick();
        assertFalse(second.exists());
        // After Yes, the file is gone from disk and from the adapter, and neither dialog is still
        // showing.
        assertEquals(1, dir.listFiles().length);
        assertEquals(1, grid(album).getAdapter().getItemCount());
        assertFalse(confirm.isShowing() || pager.isShowing());
    }

    @Test
    public void emptyOrWithoutPermissionShowsNoData() throws Exception {
        TestSupport.writePicture(new File(dir, "a.png"), 20, 20, 0xFFFF0000, 0xFF0000FF);
        Album album = open(); // no storage permission: the folder is not read
        assertEquals(View.VISIBLE, album.findViewById(R.id.tvNodataFound).getVisibility());
        assertEquals(View.GONE, grid(album).getVisibility());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // cleanFolder is called directly so the second open has permission but an empty folder;
        // both cases must show the no-data text and hide the grid.
        cleanFolder();
        album = open();
        assertEquals(View.VISIBLE, album.findViewById(R.id.tvNodataFound).getVisibility());
        assertEquals(View.GONE, grid(album).getVisibility());
    }
}
