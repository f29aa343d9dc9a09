/*
 * A RecyclerView adapter that shows a list of BeanMoreApp entries as a name and a square
 * thumbnail, with the image loaded through Glide. Each row works out its thumbnail size from the
 * screen width when its holder is created. Clicks on the row, the title or the thumbnail go to an
 * optional listener along with the adapter position; the listener decides what a click does.
 */
package evvavik.wwephotoeditor.photoeditor.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import evvavik.wwephotoeditor.photoeditor.Bean.BeanMoreApp;
import evvavik.wwephotoeditor.photoeditor.R;

public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The list is kept by reference, so getItemCount and binding always reflect its current
     * contents.
     */
    private List<BeanMoreApp> albumList;

    /**
     * Optional. While it is null, clicks are ignored.
     */
    private MoreAppItemClickListener clickListener;

    public void setClickListener(MoreAppItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        public TextView title, count;
        public ImageView thumbnail, overflow;
        private final int mWidth;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

            // The thumbnail is a square one quarter of the screen minus four paddings. For
            // example, a width of 1080 px and an inline_padding of 12 px give (1080 - 48) / 4 =
            // 258 px, using integer division.
            int screenWidth = itemView.getResources().getDisplayMetrics().widthPixels;
            int parentMargin = itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding);
            mWidth = (screenWidth - parentMargin * 4) / 4;

            ViewGroup.LayoutParams layoutParams = thumbnail.getLayoutParams();
            layoutParams.height = mWidth;
            layoutParams.width = mWidth;
            thumbnail.setLayoutParams(layoutParams);

            // The row, the title and the thumbnail all share this onClick, and the clicked view is
            // passed on so the listener can tell them apart.
            view.setTag(view);
            view.setOnClickListener(this);
            title.setOnClickListener(this);
            thumbnail.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is
                // updating, so listeners should check it before indexing the list.
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }


    public MoreAppAdapter(Context mContext, List<BeanMoreApp> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_moreapps, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        BeanMoreApp album = albumList.get(position);

        holder.title.setText(album.getName());

        // A non-empty logo URL wins. An empty one falls back to IMG_URL. A null logo URL makes
        // equals throw, and the catch then hands that same logo URL to Glide.
        String logoUrl = album.getLogoUrl();
        try {
            if (logoUrl.equals("")) {
                Glide.with(mContext).load(album.getIMG_URL()).into(holder.thumbnail);
            } else {
                Glide.with(mContext).load(album.getLogoUrl()).into(holder.thumbnail);
            }
        } catch (Exception e) {
            System.out.println("" + e.toString());
            Glide.with(mContext).load(album.getLogoUrl()).into(holder.thumbnail);
        }
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    /**
     * Gets the clicked view and its adapter position.
     */
    public interface MoreAppItemClickListener {
        public void onItemClick(View v, int pos);
    }
}
