package evvavik.wwephotoeditor.photoeditor.EditAdpater;

import android.app.Activity;

import java.util.List;

/**
 * Pattern and texture thumbnails: asset paths, or the photo's own background file first.
 */
public class BackgroundPatternsAdapter extends BaseImageAdapter<String, BackgroundPatternsAdapter.BackgroundPatternsItemClickListener> {

    public interface BackgroundPatternsItemClickListener extends BaseImageAdapter.ItemClickListener {
    }

    public BackgroundPatternsAdapter(Activity activity, List<String> items) {
        // 0 columns, so the thumbnails keep the size the layout gives them instead of being sized
        // to the screen.
        super(activity, items, 0);
    }
}
