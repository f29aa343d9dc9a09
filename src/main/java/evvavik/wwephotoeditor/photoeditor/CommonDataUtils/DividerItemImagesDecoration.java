package evvavik.wwephotoeditor.photoeditor.CommonDataUtils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives each grid item half the spacing on every side, so neighbours are one spacing apart.
 */
public class DividerItemImagesDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public DividerItemImagesDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer division, so an odd spacing loses a pixel. For example, 5 gives 2 per side,
        // which puts neighbours 4 apart.
        int half = spacing / 2;
        outRect.set(half, half, half, half);
    }
}
