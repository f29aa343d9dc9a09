/*
 * Shadow colour swatches in a horizontal strip; an item starting with "#" is drawn as a flat
 * colour, and a tap reports its position.
 */
package evvavik.wwephotoeditor.photoeditor.EditAdpater;

import android.app.Activity;

import java.util.List;

/**
 * Shadow colour swatches from colorArray.
 */
public class ShadowAdapter extends BaseImageAdapter<String, ShadowAdapter.ShadowItemClickListener> {

    public interface ShadowItemClickListener extends BaseImageAdapter.ItemClickListener {
    }

    public ShadowAdapter(Activity activity, List<String> items) {
        super(activity, items, 0);
    }
}
