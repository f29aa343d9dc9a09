/*
 * Backs a ViewPager with one ImageView per saved picture, made in instantiateItem and removed in
 * destroyItem; the page key is the view itself, so isViewFromObject compares identity.
 */
package evvavik.wwephotoeditor.photoeditor.EditAdpater;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * The album's full-screen pager: one page per saved picture, shown whole.
 */
public class PagerDataAdapter extends PagerAdapter {

    private final Activity activity;
    private final List<String> items;

    public PagerDataAdapter(Activity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        // FIT_CENTER keeps the whole picture visible at its own aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Uses the lists' loading rule, so absolute paths and file Uris load as given.
        BaseImageAdapter.showItem(activity, imageView, items.get(position));
        container.addView(imageView);
        // The returned view is the key that destroyItem casts back and removes.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
