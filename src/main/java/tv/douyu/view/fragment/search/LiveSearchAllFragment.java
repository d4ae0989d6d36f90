/*
 * Shows the combined search results page. A header built once per view holds an exact-match room,
 * a row of categories, up to four authors and a yuba section, and the grid below it lists rooms.
 * Every binder reads the SearchResultBean stored in the base class. onPageEnd runs the binders in
 * turn, both when the view is inflated and from getPageName once a header exists. Taps on rooms,
 * authors and the match open playback and send a click dot, while the "more" links and the footer
 * switch the pager's tab through tabSwitchHelper.
 */
package tv.douyu.view.fragment.search;

import air.tv.douyu.king.R;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.SearchAdapter;
import tv.douyu.control.adapter.SearchAuthorGridAdapter;
import tv.douyu.control.adapter.SearchCateAdapter;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.SearchAuthorBean;
import tv.douyu.model.bean.SearchCateBean;
import tv.douyu.model.bean.SearchMatchBean;
import tv.douyu.model.bean.SearchResultBean;
import tv.douyu.model.bean.SearchRoomBean;
import tv.douyu.nf.activity.LiveSecondaryActivity;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.HeaderGridView;
import tv.douyu.view.view.SearchYubaLayout;

/**
 * 搜索结果-综合
 */

public class LiveSearchAllFragment extends LiveSearchBaseFragment {

    /**
     * Set by LiveSearchAllFragment$$ViewInjector.inject from the gridview_result view.
     * initHeaderView and the binders dereference it, so it must be bound before they run.
     */
    @InjectView(R.id.gridview_result)
    HeaderGridView mHeaderGridView;

    /**
     * Adapter over resultRooms. Null means the next bindRooms call must create and attach a new
     * adapter instead of notifying the current one.
     */
    private SearchAdapter searchAdapter = null;
    /**
     * Rooms shown in the grid. onPageEnd replaces it with a fresh empty list before bindRooms
     * fills it.
     */
    private List<SearchRoomBean> resultRooms = null;
    /**
     * Views of the current header. It is non-null only after initHeaderView, which is why
     * getPageName checks it before binding.
     */
    private HeaderViewHolder headerHolder;

    /**
     * Load-more footer, inflated by initHeaderView. bindRooms attaches it to the grid only when a
     * full page of 20 rooms arrives.
     */
    View footerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_live_search_all);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        // Builds the header and footer and adds the header to the grid before any binder touches
        // headerHolder.
        initHeaderView();
        onChangeRequested();
        // a view made anew (the pager recreates its pages) has a grid with no adapter yet
        searchAdapter = null;
        // Binds any result that is already stored, so a result set before this view existed is
        // shown now.
        onPageEnd();
    }

    /**
     * Registers the room tap handler on the grid; it runs once per inflated view.
     */
    protected void onChangeRequested() {
        mHeaderGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap while offline only shows a toast and opens nothing.
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                    ToastUtils.showToast(R.string.network_disconnect);
                    return;
                }
                if (searchAdapter != null) {
                    // The position is checked against the adapter's count and a null item is
                    // skipped, so a tap outside the room list does nothing.
                    if (position > -1 && position < searchAdapter.getCount()) {
                        if (searchAdapter.getItem(position) == null) {
                            return;
                        }
                        // Dot fields: pos is one-based, so position 0 sends "1". is_hit is "1" for
                        // positions 0 to 5. s_classify is "1" here and "3" for author taps.
                        Map<String, String> params = new HashMap();
                        params.put("kv", getKeyword());
                        params.put("pos", String.valueOf(position + 1));
                        params.put("sot", String.valueOf(getSortType()));
                        params.put("rid", searchAdapter.getItem(position).getRoomId());
                        params.put("is_hit", position < 6 ? "1" : "0");
                        params.put("s_classify", "1");
                        PointManager.getInstance().sendDotWithRid("click_result_room|page_search", com.alibaba.fastjson.JSON.toJSONString(params));
                        searchAdapter.getItem(position).startPlayActivity(getActivity());
                    }
                }
            }
        });
    }

    protected void onPageEnd() {
        // Does nothing while no result is stored.
        SearchResultBean resultBean = getSearchResult();
        if(resultBean != null) {
            // A new list for each result, so rooms from an earlier query are not carried over.
            resultRooms = new ArrayList<SearchRoomBean>();
            // bindRooms must follow the list reset above; the other binders only touch the header.
            bindMatchHeader(resultBean);
            bindRooms(resultBean);
            bindCategories(resultBean);
            bindAuthors(resultBean);
            bindYuba(resultBean);
        }
    }

    @Override
    protected void getPageName() {
        // onPageEnd replaces resultRooms, so the adapter is dropped. bindRooms then builds a new
        // adapter on the new list rather than notifying one built on the old list.
        searchAdapter = null;
        // a result that comes before the page's view is bound by onViewInflated
        if (headerHolder != null) {
            onPageEnd();
        }
    }

    private void initHeaderView() {
        // A header from an earlier view is first detached from its old parent, because a view can
        // have only one parent.
        if (headerHolder != null && headerHolder.headerView != null && headerHolder.headerView.getParent() != null) {
            ((ViewGroup) headerHolder.headerView.getParent()).removeView(headerHolder.headerView);
        }
        headerHolder = new HeaderViewHolder();
        headerHolder.headerView = View.inflate(getActivity(), R.layout.view_search_result_header, null);
        headerHolder.layoutAccurate = (LinearLayout) headerHolder.headerView.findViewById(R.id.layout_search_accurate);
        headerHolder.roomName = (TextView) headerHolder.headerView.findViewById(R.id.room_name);
        headerHolder.liveTypeIcon = (ImageView) headerHolder.headerView.findViewById(R.id.iv_live_type);
        headerHolder.author = (TextView) headerHolder.headerView.findViewById(R.id.author);
        headerHolder.online = (TextView) headerHolder.headerView.findViewById(R.id.online);
        headerHolder.roomType = (TextView) headerHolder.headerView.findViewById(R.id.room_type);
        headerHolder.roomId = (TextView) headerHolder.headerView.findViewById(R.id.room_id);
        headerHolder.previewImage = (CustomImageView) headerHolder.headerView.findViewById(R.id.preview_iv);
        DisPlayUtil.resizeView(headerHolder.previewImage, 5);
        headerHolder.layoutAccurate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is read from roomId's tag, which bindMatchHeader sets, so the click
                // opens whichever match was bound last.
                SearchMatchBean matchBean = (SearchMatchBean) headerHolder.roomId.getTag();
                matchBean.startPlayActivity(getActivity());
                PointManager.getInstance().sendDotWithRid("click_result_room|page_search",
                        DotUtil.buildSearchHitJson(0, matchBean.getRoomId(), getKeyword(), getSortType(), "1"));
            }
        });
        headerHolder.layoutCategory = (LinearLayout) headerHolder.headerView.findViewById(R.id.layout_search_category);
        headerHolder.layoutAuthor = (LinearLayout) headerHolder.headerView.findViewById(R.id.layout_search_author);
        // The two "more" links and the footer only switch the pager to another tab by index; they
        // load nothing themselves.
        headerHolder.authorMore = (TextView) headerHolder.headerView.findViewById(R.id.tv_author_more);
        headerHolder.authorMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabSwitchHelper.selectTab(2);
            }
        });
        headerHolder.titleBar = (FrameLayout)headerHolder.headerView.findViewById(R.id.fl_live_title_bar);
        headerHolder.roomMore = (TextView) headerHolder.headerView.findViewById(R.id.tv_room_more);
        headerHolder.roomMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabSwitchHelper.selectTab(1);
            }
        });
        headerHolder.layoutYuba = (SearchYubaLayout) headerHolder.headerView.findViewById(R.id.layout_search_yuba);
        // The header is added here, and onViewInflated nulls searchAdapter after this, so the
        // adapter that bindRooms sets always comes after the header.
        mHeaderGridView.addHeaderView(headerHolder.headerView);
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.search_list_footer, null);
        footerView.findViewById(R.id.fl_footer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabSwitchHelper.selectTab(1);
            }
        });
    }

    /**
     * Fills the exact-match block from getSearchMatchBean, or hides the block when there is no
     * match.
     */
    private void bindMatchHeader(SearchResultBean searchResultBean) {
        SearchMatchBean searchMatchBean = searchResultBean.getSearchMatchBean();
        if (searchMatchBean == null) {
            headerHolder.layoutAccurate.setVisibility(View.GONE);
            return;
        }
        headerHolder.layoutAccurate.setVisibility(View.VISIBLE);
        headerHolder.roomName.setText(searchMatchBean.getRoomName());
        // roomName's tag holds only the room id, while roomId's tag holds the whole bean that the
        // match click reads.
        headerHolder.roomName.setTag(searchMatchBean.getRoomId());
        headerHolder.author.setText(searchMatchBean.getNickname());
        headerHolder.online.setText(String.valueOf(searchMatchBean.getPopularity()));
        String liveType = getContext().getString(R.string.live_type_quotes) + searchMatchBean.getCateName();
        SpannableString liveTypeString = new SpannableString(liveType);
        // The color span runs from index 3 to the end, so the first three characters of the
        // prefixed text keep the default color. For example, a text of 3 + 4 characters colors
        // only the last 4.
        liveTypeString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_txt_color)), 3, liveType.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        headerHolder.roomType.setText(liveTypeString);
        headerHolder.roomId.setText(getContext().getString(R.string.room_id_quotes) + searchMatchBean.getRoomId());
        headerHolder.roomId.setTag(searchMatchBean);
        int isVertical = searchMatchBean.getIsVertical();
        // The live icon shows only when getIsLive is 1. It uses the mobile drawable when
        // getIsVertical is 1 and the PC drawable otherwise.
        if (1 == searchMatchBean.getIsLive()) {
            headerHolder.liveTypeIcon.setVisibility(View.VISIBLE);
            if (isVertical == 1) {
                headerHolder.liveTypeIcon.setImageResource(R.drawable.live_type_mobile);
            } else {
                headerHolder.liveTypeIcon.setImageResource(R.drawable.live_type_pc);
            }
        } else {
            headerHolder.liveTypeIcon.setVisibility(View.GONE);
        }
        // Vertical rooms load getVerticalSrc without an emptiness check. Other rooms load
        // getRoomSrc only when it is non-empty; otherwise the previous image stays.
        if (isVertical == 1) {
            ImageLoader.getInstance().display(headerHolder.previewImage,
                    searchMatchBean.getVerticalSrc());
        } else if (!TextUtils.isEmpty(searchMatchBean.getRoomSrc())) {
            ImageLoader.getInstance().display(headerHolder.previewImage,
                    searchMatchBean.getRoomSrc());
        }
    }

    /**
     * Shows the category row when the list is non-empty and hides it otherwise.
     */
    private void bindCategories(SearchResultBean searchResultBean) {
        if (searchResultBean.getSearchCateList() != null && searchResultBean.getSearchCateList().size() != 0) {
            headerHolder.layoutCategory.setVisibility(View.VISIBLE);
            final List<SearchCateBean> categories = searchResultBean.getSearchCateList();
            GridView gridView = (GridView) headerHolder.headerView.findViewById(R.id.gv_search_cate);
            int count = categories.size();
            float density = DisPlayUtil.getDensity((Context) getActivity());
            // each category column is 80dp wide
            gridView.getLayoutParams().width = (int) (80 * density * count);
            // With one column per category and the width set above, the grid is a single row. For
            // example, 3 categories at density 2.0 give 3 columns in 480 px.
            gridView.setNumColumns(categories.size());
            gridView.setAdapter(new SearchCateAdapter(categories));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!SoraApplication.getInstance().isNetworkConnected()) {
                        ToastUtils.showToast(R.string.network_disconnect);
                        return;
                    }
                    // categories is the same final list the adapter shows, so the tapped position
                    // indexes it directly.
                    SearchCateBean cateBean = categories.get(position);
                    // gameBean, with cate_id "temp", is used only on the LiveSecondaryActivity
                    // path. When getPushVerticalScreen is "1", a separate GameBean typed TAG_ID,
                    // with nearby and vertical-screen pushes set, is started instead.
                    GameBean gameBean = new GameBean();
                    gameBean.setCate_id("temp");
                    gameBean.setTagName(cateBean.getTagName());
                    gameBean.setTag_id(cateBean.getTagId());
                    if ("1".equals(cateBean.getPushVerticalScreen())) {
                        GameBean game = new GameBean();
                        game.setPush_nearby("1");
                        game.setTag_id(cateBean.getTagId());
                        game.setTypeId(GameBean.TypeID.TAG_ID);
                        game.setPush_vertical_screen("1");
                        game.setTagName(cateBean.getTagName());
                        game.startActivityForGameBean(getActivity());
                    } else {
                        LiveSecondaryActivity.start(getActivity(), DataConvert.convertGameBeanToGame(gameBean));
                    }
                }
            });
        } else {
            headerHolder.layoutCategory.setVisibility(View.GONE);
        }
    }

    /**
     * Shows up to four authors in a four-column grid, and hides the block when the list is null or
     * empty.
     */
    private void bindAuthors(SearchResultBean searchResultBean) {
        if (searchResultBean.getSearchAuthorList() != null && searchResultBean.getSearchAuthorList().size() != 0) {
            headerHolder.layoutAuthor.setVisibility(View.VISIBLE);
            final List<SearchAuthorBean> authors = searchResultBean.getSearchAuthorList();
            GridView gridView = (GridView) headerHolder.headerView.findViewById(R.id.grid_view);
            // subList keeps the first four, so 7 authors show indices 0 to 3. A tap's position
            // therefore indexes authors directly.
            gridView.setAdapter(new SearchAuthorGridAdapter(authors.size() > 4 ? authors.subList(0, 4) : authors));
            gridView.setNumColumns(4);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!SoraApplication.getInstance().isNetworkConnected()) {
                        ToastUtils.showToast(R.string.network_disconnect);
                        return;
                    }
                    SearchAuthorBean author = authors.get(position);
                    author.startPlayActivity(getActivity());
                    // Same dot fields as a room tap, but sent as a click_result_hanchor event with
                    // s_classify "3", after the player has been started.
                    Map<String, String> params = new HashMap();
                    params.put("kv", getKeyword());
                    params.put("pos", String.valueOf(position + 1));
                    params.put("sot", String.valueOf(getSortType()));
                    params.put("rid", author.getRoomId());
                    params.put("is_hit", position < 6 ? "1" : "0");
                    params.put("s_classify", "3");
                    PointManager.getInstance().sendDotWithRid("click_result_hanchor|page_search", com.alibaba.fastjson.JSON.toJSONString(params));
                }
            });
        } else {
            headerHolder.layoutAuthor.setVisibility(View.GONE);
        }
    }

    /**
     * Passes a non-empty yuba list to SearchYubaLayout.setUpData; otherwise hides the layout.
     */
    private void bindYuba(SearchResultBean searchResultBean) {
        if(searchResultBean.getFishPubList() != null && searchResultBean.getFishPubList().size() != 0) {
            headerHolder.layoutYuba.setVisibility(View.VISIBLE);
            headerHolder.layoutYuba.setUpData(searchResultBean.getFishPubList());
        } else {
            headerHolder.layoutYuba.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the grid from getSearchRoomList through resultRooms, and sets the title bar, the
     * footer and the last-page flag.
     */
    private void bindRooms(SearchResultBean searchResultBean) {
        if (searchResultBean.getSearchRoomList() != null && searchResultBean.getSearchRoomList().size() != 0) {
            footerView.setVisibility(View.VISIBLE);
            headerHolder.titleBar.setVisibility(View.VISIBLE);
            // A page of fewer than 20 rooms marks the grid's last page. For example, 12 rooms set
            // the flag to true, while 20 set it to false.
            if(searchResultBean.getSearchRoomList().size() < 20) {
                mHeaderGridView.setIsLastPage(true);
            } else {
                mHeaderGridView.setIsLastPage(false);
            }
            List<SearchRoomBean> results = searchResultBean.getSearchRoomList();
            // Util.addAll receives the new page and resultRooms; the adapter below is built on
            // resultRooms.
            Util.addAll(results, resultRooms);
            // The footer is added only for a page of exactly 20, and only once, because the
            // getFooterViewCount check blocks a second add.
            if(results.size() == 20 && mHeaderGridView.getFooterViewCount() == 0) {
                mHeaderGridView.addFooterView(footerView);
            }
            // onViewInflated and getPageName null the adapter, so a new one is created here.
            // Otherwise the existing adapter is told that its data changed.
            if (searchAdapter == null) {
                searchAdapter = new SearchAdapter(resultRooms);
                mHeaderGridView.setAdapter(searchAdapter);
            } else {
                searchAdapter.notifyDataSetChanged();
            }
        } else {
            // With no rooms in this result: if rooms were already listed, the page is marked as
            // the last. If recommendations are also empty, an empty adapter replaces the grid's
            // content and the title bar hides.
            if(resultRooms.size() > 0) {
                mHeaderGridView.setIsLastPage(true);
                headerHolder.titleBar.setVisibility(View.VISIBLE);
            } else {
                if(searchResultBean.getSearchRecoList() == null || searchResultBean.getSearchRecoList().size() == 0) {
                    searchAdapter = new SearchAdapter(resultRooms);
                    mHeaderGridView.setAdapter(searchAdapter);
                    headerHolder.titleBar.setVisibility(View.GONE);
                }
            }
            // The footer hides whenever this result has no rooms.
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * References to the header's subviews, found once in initHeaderView so the binders can update
     * them without further lookups.
     */
    class HeaderViewHolder {
        View headerView;
        LinearLayout layoutAccurate;
        TextView roomName;
        TextView author;
        TextView online;
        TextView roomType;
        TextView roomId;
        CustomImageView previewImage;
        ImageView liveTypeIcon;
        TextView roomMore;
        LinearLayout layoutCategory;
        LinearLayout layoutAuthor;
        TextView authorMore;
        SearchYubaLayout layoutYuba;
        FrameLayout titleBar;
    }
}
