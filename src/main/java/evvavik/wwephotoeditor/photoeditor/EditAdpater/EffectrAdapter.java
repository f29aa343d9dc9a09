/*
 * Filter thumbnails in a horizontal strip with no grid columns; each asset path loads through
 * Glide, and a tap reports the row's position.
 */
package evvavik.wwephotoeditor.photoeditor.EditAdpater;

import android.app.Activity;

import java.util.List;

/**
 * Filter thumbnails (lookupThumb/filter_N.png).
 */
public class EffectrAdapter extends BaseImageAdapter<String, EffectrAdapter.EffectItemClickListener> {

    public interface EffectItemClickListener extends BaseImageAdapter.ItemClickListener {
    }

    public EffectrAdapter(Activity activity, List<String> items) {
        super(activity, items, 0);
    }
}
