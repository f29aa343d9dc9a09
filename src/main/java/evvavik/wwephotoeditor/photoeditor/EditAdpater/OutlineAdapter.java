/*
 * Frame thumbnails in a horizontal strip; each item is an asset path that Glide loads, and a tap
 * reports the chosen frame's position.
 */
package evvavik.wwephotoeditor.photoeditor.EditAdpater;

import android.app.Activity;

import java.util.List;

/**
 * Frame thumbnails from the border/ assets.
 */
public class OutlineAdapter extends BaseImageAdapter<String, OutlineAdapter.OutlineItemClickListener> {

    public interface OutlineItemClickListener extends BaseImageAdapter.ItemClickListener {
    }

    public OutlineAdapter(Activity activity, List<String> items) {
        super(activity, items, 0);
    }
}
