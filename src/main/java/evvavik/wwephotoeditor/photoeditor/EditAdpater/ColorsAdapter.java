/*
 * Text colour swatches in a horizontal strip; an item starting with "#" is drawn as a flat colour,
 * and a tap reports its position.
 */
package evvavik.wwephotoeditor.photoeditor.EditAdpater;

import android.app.Activity;

import java.util.List;

/**
 * Text colour swatches from colorArray.
 */
public class ColorsAdapter extends BaseImageAdapter<String, ColorsAdapter.ColorsItemClickListener> {

    public interface ColorsItemClickListener extends BaseImageAdapter.ItemClickListener {
    }

    public ColorsAdapter(Activity activity, List<String> items) {
        super(activity, items, 0);
    }
}
