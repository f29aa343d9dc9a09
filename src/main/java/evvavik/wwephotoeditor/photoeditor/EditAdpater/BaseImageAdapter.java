package evvavik.wwephotoeditor.photoeditor.EditAdpater;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import evvavik.wwephotoeditor.photoeditor.R;

/**
 * Shared body of the editor's lists: each row shows one item in an image view (an asset path, a
 * file path or Uri, or a "#RRGGBB" colour), and a tap reports the row's position to the listener
 * type that the subclass names.
 */
public abstract class BaseImageAdapter<T, L extends BaseImageAdapter.ItemClickListener>
        extends RecyclerView.Adapter<BaseImageAdapter.ItemHolder> {

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView title;

        ItemHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            title = (TextView) view.findViewById(R.id.title);
        }
    }

    protected final Activity activity;
    /**
     * Not final, because EmojieAdapter swaps in another list and notifies.
     */
    protected List<T> items;
    /**
     * Grid columns; 0 for a horizontal strip of fixed-size thumbnails.
     */
    private final int columns;
    private L clickListener;

    protected BaseImageAdapter(Activity activity, List<T> items, int columns) {
        this.activity = activity;
        this.items = items;
        this.columns = columns;
    }

    public void setClickListener(L itemClickListener) {
        this.clickListener = itemClickListener;
    }

    protected int getItemLayout() {
        return R.layout.item_thumb;
    }

    /**
     * The asset, file or colour shown for an item.
     */
    protected String getItemPath(T item) {
        return String.valueOf(item);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayout(), parent, false);
        final ItemHolder holder = new ItemHolder(view);
        // The cast below needs the parent to be a RecyclerView whose layout manager is already
        // set.
        if (columns > 0) {
            // Square cells that share the screen width inside the grid's padding, e.g. 1080px in 3
            // columns gives 360px, less the spacing the grid's decorations give each item and the
            // cell's padding.
            Rect decorations = new Rect();
            ((RecyclerView) parent).getLayoutManager().calculateItemDecorationsForChild(view, decorations);
            int size = (activity.getResources().getDisplayMetrics().widthPixels
                    - parent.getPaddingLeft() - parent.getPaddingRight()) / columns
                    - decorations.left - decorations.right - view.getPaddingLeft() - view.getPaddingRight();
            ViewGroup.LayoutParams layoutParams = holder.thumbnail.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = size;
            holder.thumbnail.setLayoutParams(layoutParams);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read on each tap, so one set after the rows exist still takes
                // effect.
                if (clickListener != null) {
                    // The position is read at tap time, so a recycled row reports its current
                    // position. It can be NO_POSITION (-1) during a pending data change, so
                    // listeners should check for it.
                    clickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // getItemPath lets a subclass map its item type to the string that showItem understands.
        showItem(activity, holder.thumbnail, getItemPath(items.get(position)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Colours are drawn as a swatch; absolute paths and file Uris load as given, anything else is
     * a path inside the assets folder.
     */
    static void showItem(Activity activity, ImageView imageView, String item) {
        if (item.startsWith("#")) {
            // Cancels any Glide load still pending for this recycled view; otherwise it could land
            // later and overwrite the swatch.
            Glide.clear(imageView);
            // Color.parseColor throws IllegalArgumentException on a malformed colour such as
            // "#12".
            imageView.setImageDrawable(new ColorDrawable(Color.parseColor(item)));
        } else {
            boolean isFile = item.startsWith("/") || item.startsWith("file:");
            Glide.with(activity).load(isFile ? item : "file:///android_asset/" + item).into(imageView);
        }
    }
}
