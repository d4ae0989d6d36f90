/*
 * Backs one page of a paged game grid. The whole list is shared across pages, and index and
 * pageItemCount pick this page's slice. getCount works out the slice length, and getItem and
 * bindGameItem turn a position within the page into index * pageItemCount + i in the full list.
 * Each row shows the game's tag name, a hot badge and either its icon or a fixed "more" drawable.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.model.bean.GameBean;
import tv.douyu.view.view.CustomImageView;

public class ViewPagerGameItemAdapter extends BaseAdapter {

    private Context context;

    /**
     * Zero-based page number; it offsets every position by index * pageItemCount.
     */
    private int index;

    private int pageItemCount;

    /**
     * Taken from data.size() at construction, so data must be non-null. Later changes to the list
     * do not change getCount.
     */
    private int totalCount;

    private List<GameBean> games;

    public ViewPagerGameItemAdapter(Context context, List<GameBean> data, int index,
                                    int pageItemCount) {
        MasterLog.c("TestSword", "init adapter the list size is [" + data.size()
                + "] and pageItemCount is [" + pageItemCount + "]");

        this.context = context;
        this.index = index;
        this.pageItemCount = pageItemCount;
        this.games = data;
        this.totalCount = data.size();
    }

    @Override
    public int getCount() {
        // pageItemCount must be nonzero. For example, with 10 games and 4 per page, size is 2:
        // pages 0 and 1 report 4 items and page 2 reports 10 - 8 = 2. When the total divides
        // evenly, the page whose index equals size reports 0.
        int size = totalCount / pageItemCount;
        MasterLog.c("TestSword", "Enter [getCount] and size is " + size +
                "and index is " + this.index);
        if (index == size) {// 最后一页
            return (totalCount - (pageItemCount * index));
        }

        return pageItemCount;
    }

    @Override
    public Object getItem(int i) {
        MasterLog.c("TestSword", "Enter into [getItem]");
        // Indexes the whole list with the page-offset position, as used in bindGameItem.
        return games.get(index * pageItemCount + i);
    }

    @Override
    public long getItemId(int i) {
        MasterLog.c("TestSword", "Enter into [getItemId]");
        // The id is the position within the page, so rows on different pages can share ids.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MasterLog.c("TestSword", "Enter into [getView]");
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.view_entertainment_game_item, viewGroup, false);
        }

        // Binding runs for new and recycled rows alike, so every displayed field is reset for the
        // current game.
        bindGameItem(convertView, i);
        return convertView;
    }

    private void bindGameItem(View itemView, int i) {

        // Returns before any lookup when the computed list position is past the end, leaving a
        // recycled row's previous content in place.
        if (games == null || games.size() <=
                pageItemCount * index + i) {
            return;
        }


        int position = index * pageItemCount + i;

        if (games == null || games.isEmpty() || !(position >= 0 && position < games.size())) {
            return;
        }

        final GameBean gameBean = games.get(position);
        if (gameBean == null) {
            return;
        }

        TextView name = ViewHolder.findView(itemView, R.id.name_txt);
        CustomImageView cover_img = ViewHolder.findView(itemView, R.id.cover_img);
        name.setText(gameBean.getTagName());
        ImageView hotImg = ViewHolder.findView(itemView, R.id.img_hot);

        //添加类别所展示的角标
        hotImg.setVisibility("1".equals(gameBean.getShowHot()) ? View.VISIBLE : View.GONE);


        // The "total" entry uses the bundled more-categories drawable instead of loading an icon
        // URL.
        if (gameBean.isTotal()) {
            cover_img.setImageResource(R.drawable.icon_more_game_cate);
        } else {
            ImageLoader.getInstance().display(cover_img,gameBean.getIcon());
        }

    }

}
