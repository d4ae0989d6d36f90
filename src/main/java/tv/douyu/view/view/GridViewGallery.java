package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.ViewPager_Adapter;
import tv.douyu.control.adapter.ViewPager_GV_ItemAdapter;
import tv.douyu.model.bean.GiftBean;

/**
 * Gift panel: the gift list split into pages of a ViewPager, one GridView per page, with a dot
 * indicator. Style 2 (full screen) shows 2 columns by 3, the others 4 columns by 2. Only one gift
 * across all pages is selected at a time.
 */
public class GridViewGallery extends LinearLayout {

    /** Called with the gift's absolute index and the values of the clicked gift. */
    public interface onGiftImageClickListener {
        /** The adapters call this; a user overrides it or onGiftSelected, which are the same. */
        default void onGiftImageClick(int position, Object[] gift) {
            onGiftSelected(position, gift);
        }

        default void onGiftSelected(int position, Object[] gift) {
        }
    }

    public interface onGiftItemClickListener {
        void onGiftItemClick(int position);
    }

    private Context context;
    private List<GiftBean> gifts = new ArrayList<GiftBean>();
    private WrapContentViewPager viewPager;
    private LinearLayout dotIndicator;
    private List<View> pageViews;
    private List<ViewPager_GV_ItemAdapter> adapters = new ArrayList<ViewPager_GV_ItemAdapter>();
    private onGiftImageClickListener imageClickListener;
    private int style = 1;
    private int itemsPerPage = 8;
    private int columns = 4;
    private int pageCount;
    private int currentPage;
    private boolean hasGiftRankAction;

    public GridViewGallery(Context context) {
        this(context, null);
    }

    public GridViewGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_gift_widget, this, false);
        viewPager = (WrapContentViewPager) rootView.findViewById(R.id.gift_vp);
        dotIndicator = (LinearLayout) rootView.findViewById(R.id.dot_indicator);
        dotIndicator.setOrientation(HORIZONTAL);
        addView(rootView);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                for (int i = 0; i < dotIndicator.getChildCount(); i++) {
                    dotIndicator.getChildAt(i).setSelected(i == position);
                }
            }
        });
    }

    public void setOnGiftImageClickListener(onGiftImageClickListener listener) {
        this.imageClickListener = listener;
    }

    /**
     * Builds the pages for the given gifts; style is the screen type of the panel (2 = full
     * screen). The page shown before stays shown if it still exists.
     */
    public void setGifts(Context context, List<?> giftList, int style) {
        this.context = context;
        this.style = style;
        gifts = new ArrayList<GiftBean>();
        if (giftList != null) {
            for (Object o : giftList) {
                gifts.add((GiftBean) o);
            }
        }
        if (style == 2) {
            columns = 2;
            itemsPerPage = 6;
        } else {
            columns = 4;
            itemsPerPage = 8;
        }
        pageCount = (gifts.size() + itemsPerPage - 1) / itemsPerPage;
        MasterLog.c("GridViewGallery", "gifts " + gifts.size() + ", pages " + pageCount);
        initDots();
        pageViews = new ArrayList<View>();
        adapters = new ArrayList<ViewPager_GV_ItemAdapter>();
        for (int i = 0; i < pageCount; i++) {
            pageViews.add(createPageView(i));
        }
        viewPager.setAdapter(new ViewPager_Adapter(pageViews));
        if (currentPage >= pageCount) {
            currentPage = 0;
        }
        viewPager.setCurrentItem(currentPage);
    }

    private void initDots() {
        dotIndicator.removeAllViews();
        if (pageCount <= 1) {
            dotIndicator.setVisibility(GONE);
            return;
        }
        dotIndicator.setVisibility(VISIBLE);
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 0, 5, 0);
            dot.setBackgroundResource(R.drawable.face_dot_bg);
            dot.setSelected(i == currentPage);
            dotIndicator.addView(dot, params);
        }
    }

    private View createPageView(int page) {
        GridView gridView = new GridView(context);
        gridView.setNumColumns(columns);
        gridView.setSelector(android.R.color.transparent);
        ViewPager_GV_ItemAdapter adapter = new ViewPager_GV_ItemAdapter(context, gifts, page, itemsPerPage,
                imageClickListener, style, this);
        adapters.add(adapter);
        gridView.setAdapter(adapter);
        return gridView;
    }

    /** True if a gift on any page is selected. */
    public boolean hasSelectedGift() {
        for (ViewPager_GV_ItemAdapter adapter : adapters) {
            if (adapter.hasSelection()) {
                return true;
            }
        }
        return false;
    }

    /** Clears the selection on every page but the one shown. */
    public void clearOtherPageSelection() {
        for (int i = 0; i < adapters.size(); i++) {
            if (i != currentPage) {
                adapters.get(i).initSelectionMap();
                adapters.get(i).notifyDataSetChanged();
            }
        }
    }

    /** Back to the first page with nothing selected. */
    public void resetPage() {
        for (ViewPager_GV_ItemAdapter adapter : adapters) {
            adapter.initSelectionMap();
            adapter.notifyDataSetChanged();
        }
        currentPage = 0;
        viewPager.setCurrentItem(0);
    }

    public void notifyAdapters() {
        for (ViewPager_GV_ItemAdapter adapter : adapters) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setHasGiftRankAction(boolean hasGiftRankAction) {
        this.hasGiftRankAction = hasGiftRankAction;
        notifyAdapters();
    }

    public boolean getHasGiftRankAction() {
        return hasGiftRankAction;
    }
}
