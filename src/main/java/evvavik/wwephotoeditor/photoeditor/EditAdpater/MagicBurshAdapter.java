/*
 * Magic brush thumbnails in a horizontal strip; each asset path loads through Glide, and a tap
 * reports the position that picks the brush.
 */
package evvavik.wwephotoeditor.photoeditor.EditAdpater;

import android.app.Activity;

import java.util.List;

/**
 * Brush thumbnails (brushthumb/bN.png).
 */
public class MagicBurshAdapter extends BaseImageAdapter<String, MagicBurshAdapter.MagicItemClickListener> {

    public interface MagicItemClickListener extends BaseImageAdapter.ItemClickListener {
    }

    public MagicBurshAdapter(Activity activity, List<String> items) {
        super(activity, items, 0);
    }
}
