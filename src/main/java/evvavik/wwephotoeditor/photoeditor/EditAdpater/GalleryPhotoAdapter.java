/*
 * Saved pictures in a three-column grid; an absolute path or file Uri loads as given, in square
 * cells about a third of the screen width less the spacing.
 */
package evvavik.wwephotoeditor.photoeditor.EditAdpater;

import android.app.Activity;

import java.util.List;

/**
 * The album's grid of saved pictures, by file path.
 */
public class GalleryPhotoAdapter extends BaseImageAdapter<String, GalleryPhotoAdapter.GalleryPhotoItemClickListener> {

    public interface GalleryPhotoItemClickListener extends BaseImageAdapter.ItemClickListener {
    }

    public GalleryPhotoAdapter(Activity activity, List<String> items) {
        super(activity, items, 3);
    }
}
