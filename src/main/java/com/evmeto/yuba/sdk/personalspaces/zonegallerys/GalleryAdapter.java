/*
 * Lays out a vertical list of month groups followed by one loading footer at the end. A group row
 * shows its month heading only when its month differs from the previous group's month. Each group
 * row holds a nested three-column grid fed by an ImageItemAdapter. The owning fragment sets a page
 * value through refreshData or setLoadState, and that value decides whether a re-bound group
 * rebuilds its grid or only appends images added by paging. The footer state, also set through
 * setLoadState, picks among the end, loading and retry displays, and the footer is hidden when
 * there are no groups. Image clicks and footer retries reach the same OnImageClickListener.
 */
package com.evmeto.yuba.sdk.personalspaces.zonegallerys;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.ZoneGallery;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter {

    private final static int IMAGE = 1;
    private final static int TIME = 2;
    private final static int FOOTER = 3;
    private ImageItemAdapter imageAdapter;
    public Context context;
    private OnImageClickListener onImageClickListener;
    /**
     * A value of 1 makes the next bind a refresh that rebuilds every grid. Any other value lets a
     * group already bound at the same position keep its grid and only append to it.
     */
    private int mPage = 1;
    /**
     * 0 means no more pages, 1 means loading and 2 means retry after a failure; any other value
     * leaves the footer's display as it was.
     */
    private int footerState;

    public ArrayList<ZoneGallery> data;
    private boolean refresh;

    GalleryAdapter(Context context, ArrayList<ZoneGallery> data) {
        this.data = data;
        this.context = context;
    }

    public void refreshData(int page) {
        this.mPage = page;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GalleryItemHolder) {
            GalleryItemHolder galleryHolder = (GalleryItemHolder) holder;
            galleryHolder.galleryTime.setText(data.get(position).month);
            if (position > 0) {
                // The heading is shown only at the first group of each month, so consecutive
                // groups with the same month share one heading.
                galleryHolder.time.setVisibility(data.get(position).month.equals(data.get(position - 1).month) ? View.GONE : View.VISIBLE);
            } else {
                galleryHolder.time.setVisibility(View.VISIBLE);
            }
            // The grid's tag holds, as a string, the position it was last built for. An untagged
            // grid yields a blank string that matches no position, so it takes the rebuild branch.
            String oldPosition = galleryHolder.recyclerView.getTag() == null ? " " : (String) galleryHolder.recyclerView.getTag();

            // page 1 再次加载可以被看成是刷新，非1为加载
            if (("" + position).equals(oldPosition) && mPage != 1) {
                // 只追加新加载的图片
                ImageItemAdapter itemAdapter = (ImageItemAdapter) galleryHolder.recyclerView.getAdapter();
                ArrayList<ZoneGallery.ImageList> imageList = data.get(position).list;
                // Only the tail past the grid's current size is added. For example, a grid showing
                // 24 images whose group now holds 30 receives items 24 to 29. An empty grid gets
                // nothing here.
                if (itemAdapter.getList().size() > 0) {
                    ArrayList<ZoneGallery.ImageList> addList = new ArrayList<>();
                    for (int n = itemAdapter.getList().size(); n < imageList.size(); n++) {
                        addList.add(imageList.get(n));
                    }
                    itemAdapter.addData(addList);
                }
            } else {
                // Rebuild path: a new adapter for this position, the position tag, and a 3-column
                // grid layout with nested scrolling turned off so the outer list does the
                // scrolling.
                imageAdapter = new ImageItemAdapter(context, position, onImageClickListener);
                imageAdapter.setData(data.get(position).list);
                galleryHolder.recyclerView.setAdapter(imageAdapter);

                galleryHolder.recyclerView.setTag("" + position);
                galleryHolder.recyclerView.setLayoutManager(new MyGridLayoutManager(context, 3));
                galleryHolder.recyclerView.setNestedScrollingEnabled(false);
                galleryHolder.recyclerView.setFocusable(false);
            }

        } else if (holder instanceof GalleryFooterViewHolder) {
            GalleryFooterViewHolder footerHolder = (GalleryFooterViewHolder) holder;
            // A count of 1 means only the footer exists, so with no groups the footer is hidden
            // whatever its state.
            if (getItemCount() > 1) {
                if (footerState == 0) {
                    footerHolder.endLoadMore();
                } else if (footerState == 1) {
                    footerHolder.showLoadMore();
                } else if (footerState == 2) {
                    footerHolder.showNoConnect();
                }
            } else {
                footerHolder.hideLoadMore();
            }
        }
    }

    /**
     * Sets the footer state, the adapter's page and a full rebind in one call. The fragment passes
     * page 2 while a load runs, so rebinds append, and page 1 after a failed page, so the next
     * bind rebuilds the grids.
     */
    void setLoadState(int loadState, int page) {
        footerState = loadState;
        notifyDataSetChanged();
        mPage = page;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, and every other position is a month group; TIME
        // is never returned.
        return position == getItemCount() - 1 ? FOOTER : IMAGE;
    }

    @Override
    public int getItemCount() {

        // One extra slot is kept for the footer. A null list gives zero rows, not even a footer.
        return data == null ? 0 : data.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yb_sdk_currency_view_footer, parent, false);
            return new GalleryFooterViewHolder(context, view, onImageClickListener);
        } else {

            View viewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.yb_sdk_zone_gallery_image_holder, null);
            return new GalleryItemHolder(viewHolder, context, onImageClickListener);
        }
    }

    public void setOnImageClickListener(OnImageClickListener onItemClickListener) {
        this.onImageClickListener = onItemClickListener;
    }

    /**
     * Image cells report the group position, the image index within that group and type 0. The
     * footer's retry reports -1 for all three arguments.
     */
    public interface OnImageClickListener {
        /**
         * @param parentPosition -1 表示底部重新加载
         * @param itemPosition
         * @param type           0 图片
         */
        void onImageClick(int parentPosition, int itemPosition, int type);
    }
}
