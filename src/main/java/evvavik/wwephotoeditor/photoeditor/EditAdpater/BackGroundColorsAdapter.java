package evvavik.wwephotoeditor.photoeditor.EditAdpater;

import android.app.Activity;

import java.util.List;

/**
 * Backdrop choices: the photo's background file first, then colour swatches.
 */
public class BackGroundColorsAdapter extends BaseImageAdapter<String, BackGroundColorsAdapter.BackGroundCoItemClickListener> {

    public interface BackGroundCoItemClickListener extends BaseImageAdapter.ItemClickListener {
    }

    public BackGroundColorsAdapter(Activity activity, List<String> items) {
        // 0 columns: a horizontal strip of fixed-size thumbnails, not a sized grid.
        super(activity, items, 0);
    }
}
