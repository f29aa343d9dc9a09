/*
 * Binds two BeanMoreApp rows in a real RecyclerView and checks the row titles, the logos Glide
 * loads, and the positions reported by clicks. Laying the view out at 480x800 creates both rows at
 * once. Logos arrive later from Glide's decoding, so idleUntil polls until both are present. The
 * click listener records each position into a list, which is checked for order.
 */
package evvavik.wwephotoeditor.photoeditor.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import evvavik.wwephotoeditor.photoeditor.Bean.BeanMoreApp;
import evvavik.wwephotoeditor.photoeditor.R;
import evvavik.wwephotoeditor.photoeditor.TestSupport;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // Glide crops the logos on a Canvas
public class MoreAppAdapterTest {

    /**
     * Returns null until Glide has set a bitmap drawable, which makes it usable as the wait
     * condition for idleUntil.
     */
    private static Bitmap logo(RecyclerView rv, int row) {
        Drawable d = ((ImageView) rv.getChildAt(row).findViewById(R.id.thumbnail)).getDrawable();
        d = d == null ? null : d.getCurrent(); // Glide wraps it in a SquaringDrawable
        return d instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d).getBitmap() : null;
    }

    /** Two rows with names; logo from LogoUrl, or IMG_URL when it is empty; a click reports the position. */
    @Test
    public void bindsRowsAndReportsClicks() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        String red = TestSupport.writePicture(new File(a.getCacheDir(), "r.png"), 8, 8, 0xFFFF0000, 0xFFFF0000).getPath();
        String blue = TestSupport.writePicture(new File(a.getCacheDir(), "b.png"), 8, 8, 0xFF0000FF, 0xFF0000FF).getPath();
        // Row One has an empty logo field, so it must fall back to the red file. Row Two has the
        // blue file as its logo, so its red file goes unused.
        MoreAppAdapter adapter = new MoreAppAdapter(a, Arrays.asList(
                new BeanMoreApp("One", "", "p.one", red), new BeanMoreApp("Two", blue, "p.two", red)));
        List<Integer> clicks = new ArrayList<>();
        adapter.setClickListener((v, pos) -> clicks.add(pos));
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(adapter);
        a.setContentView(rv);
        // The explicit layout creates the child rows without waiting for a frame pass.
        rv.layout(0, 0, 480, 800);

        assertEquals(2, rv.getChildCount());
        assertEquals("One", ((TextView) rv.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Two", ((TextView) rv.getChildAt(1).findViewById(R.id.title)).getText().toString());
        TestSupport.idleUntil(() -> logo(rv, 0) != null && logo(rv, 1) != null);
        assertEquals(0xFFFF0000, logo(rv, 0).getPixel(1, 1));
        assertEquals(0xFF0000FF, logo(rv, 1).getPixel(1, 1));

        // A click on the row itself and a click on its title must both report the row's position,
        // giving the order [1, 0].
        rv.getChildAt(1).performClick();
        rv.getChildAt(0).findViewById(R.id.title).performClick();
        assertEquals(Arrays.asList(1, 0), clicks);
    }
}
