/*
 * Turns up to seven data sections, each given through its own setter, into one flat list of rows,
 * each row being a view type and its data. It draws those rows as title text, full-width banner
 * images, video rows or author rows. Every setter stores its section and calls rebuild, which
 * clears and refills the rows in a fixed order and then tells the list to redraw. getCount,
 * getItemViewType, getItem and getView all read those rows by position, while the has... methods
 * only report whether a section was given with entries.
 */
package tv.douyu.control.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import douyu.domain.extension.ImageLoader;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.ColumnistBean;
import tv.douyu.model.bean.SecondTypeVideoChildBean;
import tv.douyu.model.bean.TabRecommendVideoItemBean;
import tv.douyu.model.bean.VideoAuthorItemBean;
import tv.douyu.model.bean.VideoSliderBean;
import tv.douyu.vod.DYVodActivity;

/**
 * Recommended-videos tab as one list: ads and sliders as banner images, then the hot videos, the
 * soaring videos, each second-level tag with its videos, the columnists and the hot authors, each
 * section under a title row. A null section is left out. Tapping a video opens it.
 */
public class VideoTabRecommendAdapter extends BaseAdapter {

    /**
     * Row kinds. They stay within 0 to 3 because getViewTypeCount returns 4 and the list uses
     * these values to pick which recycled views to hand back.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_AUTHOR = 3;

    private final Activity activity;

    private List<AdvertiseBean> ads;
    private List<VideoSliderBean> sliders;
    /**
     * Hot videos grouped under a title each. Every entry becomes a titled section, in the map's
     * own iteration order.
     */
    private Map<String, ArrayList<TabRecommendVideoItemBean>> videoMap;
    private ArrayList<TabRecommendVideoItemBean> videos;
    private ArrayList<SecondTypeVideoChildBean> secondTypes;
    private List<ColumnistBean> columnists;
    private ArrayList<VideoAuthorItemBean> authors;

    /** Flattened rows: {type, data}. */
    private final List<Object[]> rows = new ArrayList<>();

    /**
     * Only the activity is kept. It is the context for new views, for dp conversion and for
     * starting the video player.
     */
    public VideoTabRecommendAdapter(Activity activity, Fragment fragment) {
        this.activity = activity;
    }

    /**
     * Each setter replaces its whole section and rebuilds every row, so setting sections one by
     * one redraws the list once per call.
     */
    public void setAds(List<AdvertiseBean> ads) {
        this.ads = ads;
        rebuild();
    }

    public void setSliders(List<VideoSliderBean> sliders) {
        this.sliders = sliders;
        rebuild();
    }

    public void setVideoMap(Map<String, ArrayList<TabRecommendVideoItemBean>> videoMap) {
        this.videoMap = videoMap;
        rebuild();
    }

    /** The soaring videos. */
    public void setVideos(ArrayList<TabRecommendVideoItemBean> videos) {
        this.videos = videos;
        rebuild();
    }

    public void setSecondTypes(ArrayList<SecondTypeVideoChildBean> secondTypes) {
        this.secondTypes = secondTypes;
        rebuild();
    }

    public void setColumnists(List<ColumnistBean> columnists) {
        this.columnists = columnists;
        rebuild();
    }

    public void setAuthors(ArrayList<VideoAuthorItemBean> authors) {
        this.authors = authors;
        rebuild();
    }

    public boolean hasBanner() {
        return (ads != null && !ads.isEmpty()) || (sliders != null && !sliders.isEmpty());
    }

    /**
     * This is true for a non-empty map even when all its lists are empty, in which case rebuild
     * adds no hot rows.
     */
    public boolean hasHotVideos() {
        return videoMap != null && !videoMap.isEmpty();
    }

    public boolean hasSecondTypes() {
        return secondTypes != null && !secondTypes.isEmpty();
    }

    public boolean hasHotAuthors() {
        return authors != null && !authors.isEmpty();
    }

    /**
     * Section order is ads and sliders as untitled images, then hot groups, the soaring list, each
     * second-level tag, columnists as titled images and authors. A null section adds nothing, and
     * an empty columnist or author list adds no title either.
     */
    private void rebuild() {
        rows.clear();
        if (ads != null) {
            for (AdvertiseBean ad : ads) {
                rows.add(new Object[]{TYPE_IMAGE, ad.getUrl()});
            }
        }
        if (sliders != null) {
            for (VideoSliderBean slider : sliders) {
                rows.add(new Object[]{TYPE_IMAGE, slider.getMobileImage()});
            }
        }
        if (videoMap != null) {
            for (Map.Entry<String, ArrayList<TabRecommendVideoItemBean>> group : videoMap.entrySet()) {
                addVideos(group.getKey(), group.getValue());
            }
        }
        // The soaring list goes through addVideos like the others, so a null or empty list adds no
        // title row.
        addVideos("飙升榜", videos);
        if (secondTypes != null) {
            for (SecondTypeVideoChildBean type : secondTypes) {
                addVideos(type.getCate1Name(), type.getList());
            }
        }
        if (columnists != null && !columnists.isEmpty()) {
            rows.add(new Object[]{TYPE_TITLE, "专栏"});
            for (ColumnistBean columnist : columnists) {
                rows.add(new Object[]{TYPE_IMAGE, columnist.getMobileImage()});
            }
        }
        if (authors != null && !authors.isEmpty()) {
            rows.add(new Object[]{TYPE_TITLE, "热门发布者"});
            for (VideoAuthorItemBean author : authors) {
                rows.add(new Object[]{TYPE_AUTHOR, author});
            }
        }
        // The redraw is requested only once the rows are complete, so the list never sees a
        // half-built row set.
        notifyDataSetChanged();
    }

    /**
     * Adds a title row and one video row per item, so a title with three videos makes four rows. A
     * null or empty list adds nothing at all.
     */
    private void addVideos(String title, List<TabRecommendVideoItemBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        rows.add(new Object[]{TYPE_TITLE, title});
        for (TabRecommendVideoItemBean video : list) {
            rows.add(new Object[]{TYPE_VIDEO, video});
        }
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Unboxes the Integer stored in the row's first slot.
        return (Integer) rows.get(position)[0];
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position)[1];
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever rebuild shifts or drops rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        Object data = getItem(position);
        // This is 10 dp in pixels, the base padding. Half of it spaces video and author rows
        // vertically.
        int padding = DisPlayUtil.dip2px(activity, 10);
        switch (type) {
            case TYPE_TITLE: {
                // A recycled view comes from a row of the same type, so the cast holds. The style
                // is set again on every bind.
                TextView title = convertView != null ? (TextView) convertView : new TextView(activity);
                title.setPadding(padding, padding, padding, padding / 2);
                title.setTextSize(16);
                title.setTextColor(0xFF333333);
                title.setText((String) data);
                return title;
            }
            case TYPE_IMAGE: {
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(activity);
                // Banner height is 9/25 of the screen width, so a screen 1080 px wide gives 388
                // px.
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DisPlayUtil.getScreenWidth(activity) * 9 / 25));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().display(image, (String) data);
                return image;
            }
            default: {
                // Video and author rows share this layout: a cover image at child 0 and a text at
                // child 1. It is built only when no recycled row is given.
                LinearLayout row = (LinearLayout) convertView;
                if (row == null) {
                    row = new LinearLayout(activity);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setPadding(padding, padding / 2, padding, padding / 2);
                    // Video covers are 120 dp wide and 3/5 as tall (72 dp). Author avatars are 48
                    // dp square.
                    int width = type == TYPE_VIDEO ? DisPlayUtil.dip2px(activity, 120) : DisPlayUtil.dip2px(activity, 48);
                    ImageView cover = new ImageView(activity);
                    cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    row.addView(cover, new LinearLayout.LayoutParams(width, type == TYPE_VIDEO ? width * 3 / 5 : width));
                    TextView text = new TextView(activity);
                    text.setPadding(padding, 0, 0, 0);
                    text.setTextColor(0xFF333333);
                    // Zero width with weight 1 lets the text take all the room beside the cover.
                    row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
                ImageView cover = (ImageView) row.getChildAt(0);
                TextView text = (TextView) row.getChildAt(1);
                if (type == TYPE_VIDEO) {
                    final TabRecommendVideoItemBean video = (TabRecommendVideoItemBean) data;
                    ImageLoader.getInstance().display(cover, video.videoPic);
                    // The title goes on the first line, and the author goes on a second line only
                    // when there is one.
                    text.setText(video.title + (TextUtils.isEmpty(video.author) ? "" : "\n" + video.author));
                    // The listener is set on each bind because a recycled row still carries the
                    // listener of the video it showed before.
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DYVodActivity.startVod(activity, video.getHasId(), video.isVertical());
                        }
                    });
                } else {
                    VideoAuthorItemBean author = (VideoAuthorItemBean) data;
                    ImageLoader.getInstance().display(cover, author.getAvatar());
                    text.setText(author.getAuthor());
                    // Author rows open nothing on tap.
                    row.setOnClickListener(null);
                }
                return row;
            }
        }
    }
}
