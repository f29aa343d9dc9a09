/*
 * Shows one sticker set as a four-column grid of square cells sized from the screen width; each
 * EmojiObject's emoji_path picks the picture to load.
 */
package evvavik.wwephotoeditor.photoeditor.EditAdpater;

import android.app.Activity;

import java.util.List;

import evvavik.wwephotoeditor.photoeditor.android.objects.EmojiObject;

/**
 * The sticker dialog's grid of one sticker set; updateData swaps in another set.
 */
public class EmojieAdapter extends BaseImageAdapter<EmojiObject, EmojieAdapter.EmojieItemClickListener> {

    public interface EmojieItemClickListener extends BaseImageAdapter.ItemClickListener {
    }

    public EmojieAdapter(Activity activity, List<EmojiObject> items) {
        super(activity, items, 4);
    }

    @Override
    protected String getItemPath(EmojiObject item) {
        return item.emoji_path;
    }

    public void updateData(List<EmojiObject> items) {
        // The list reference is replaced, and notifyDataSetChanged redraws every cell because the
        // whole set changed.
        this.items = items;
        notifyDataSetChanged();
    }
}
