/*
 * Font choices in the item_font row: each row's title text is set in the typeface read from that
 * asset path, and a tap reports the position as in the other lists.
 */
package evvavik.wwephotoeditor.photoeditor.EditAdpater;

import android.app.Activity;
import android.graphics.Typeface;

import java.util.List;

import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.DebugMode;
import evvavik.wwephotoeditor.photoeditor.R;

/**
 * Font choices: each row shows a sample set in the font at that asset path (R.array.FontFamily).
 */
public class FontsAdpater extends BaseImageAdapter<String, FontsAdpater.FontItemClickListener> {

    public interface FontItemClickListener extends BaseImageAdapter.ItemClickListener {
    }

    public FontsAdpater(Activity activity, List<String> items) {
        super(activity, items, 0);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_font;
    }

    /**
     * Replaces the base binding, so the thumbnail gets no image; if the asset can't be read as a
     * font, the error is logged and the recycled row keeps the typeface it last had.
     */
    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        try {
            holder.title.setTypeface(Typeface.createFromAsset(activity.getAssets(), items.get(position)));
        } catch (Exception e) {
            DebugMode.PrintException(e);
        }
    }
}
