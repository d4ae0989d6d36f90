/*
 * Runs a keyword search over live content and shows the reply either as a recommendation grid or
 * as a pager of result tabs. search checks the network, shows the loading view and, for a new
 * keyword, stores it and resets the sort to relevance; requestSearch then asks for the first 20
 * results with the current orderType. A reply with recommendations replaces the result area, an
 * empty one shows the empty view, and any other rebuilds the pager's pages and hands result,
 * keyword and sort to the tab fragments. Tab clicks, page swipes and the helper given to child
 * fragments all move one ViewPager, while a sort popup re-runs the search.
 */
package tv.douyu.view.fragment.search;

import air.tv.douyu.king.R;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.LiveSearchPagerAdapter;
import tv.douyu.control.adapter.SearchAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.SearchResultBean;
import tv.douyu.model.bean.SearchRoomBean;
import tv.douyu.view.view.HeaderGridView;

public class LiveSearchFragment extends SoraFragment implements View.OnClickListener {

    /**
     * Pager positions of the three tabs; onClick and updateTabColors use the same values as
     * literals.
     */
    public static final int TAB_ALL = 0;
    public static final int TAB_LIVE = 1;
    public static final int TAB_AUTHOR = 2;
    @InjectView(R.id.tv_search_live_tab_all) TextView tvTabAll;
    @InjectView(R.id.tv_search_live_tab_live) TextView tvTabLive;
    @InjectView(R.id.tv_search_live_tab_author) TextView tvTabAuthor;
    @InjectView(R.id.viewpager_search_live) ViewPager mViewPager;
    @InjectView(R.id.load_layout)
    RelativeLayout layoutLoading;
    @InjectView(R.id.empty_layout)
    RelativeLayout layoutEmpty;
    @InjectView(R.id.error_layout)
    RelativeLayout layoutError;
    @InjectView(R.id.empty_icon)
    ImageView ivEmpty;
    @InjectView(R.id.buttonEmpty)
    TextView tvEmpty;
    @InjectView(R.id.textViewMessage)
    TextView tvEmptyMsg;
    @InjectView(R.id.imageViewLoading)
    ImageView ivLoading;
    @InjectView(R.id.buttonError)
    TextView tvError;
    @InjectView(R.id.txt_order)
    TextView tvOrder;
    @InjectView(R.id.ll_search_content)
    LinearLayout llSearchResult;
    @InjectView(R.id.gv_search_reco)
    HeaderGridView gvSearchReco;
    /**
     * Header inflated into the recommendation grid, kept so that a later initRecoGrid can detach
     * it from its old parent.
     */
    private View headerView;

    /**
     * Sort orders sent as orderType with each search request; ORDER_NORMAL is the default and is
     * restored on every new keyword.
     */
    public static final int ORDER_NORMAL = 1;
    public static final int ORDER_HOT = 2;
    public static final int ORDER_FOLLOW = 3;
    /**
     * Keyword of the last new search; retries and sort changes search it again rather than taking
     * a new one.
     */
    private String keyword;
    private TextView tvOrderNorm, tvOrderHot, tvOrderFollow;
    private PopupWindow orderPopup;
    private LiveSearchPagerAdapter pagerAdapter;
    private SearchAdapter recoAdapter;
    private int orderType = ORDER_NORMAL;
    /**
     * Each tab fragment is created once in initPagers and reused; updateTabs decides which of them
     * the pager adapter holds for a given reply.
     */
    LiveSearchAllFragment allFragment;
    LiveSearchLiveFragment liveFragment;
    LiveSearchAuthorFragment authorFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The init calls below use the bound views, so they must come after createView.
        View root = createView(inflater, container, null, R.layout.fragment_live_search);
        initOrderPopup();
        initPagers();
        initRecoGrid();
        return root;
    }

    private void initPagers() {
        allFragment = new LiveSearchAllFragment();
        liveFragment = new LiveSearchLiveFragment();
        authorFragment = new LiveSearchAuthorFragment();
        pagerAdapter = new LiveSearchPagerAdapter(getChildFragmentManager());
        // A limit of 2 keeps every page alive, since the adapter never holds more than three
        // fragments.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTabColors(position);
                // Reports the chosen page counted from 1, so swiping to position 0 sends
                // s_classify "1".
                PointManager.getInstance().sendDotWithRid("click_result_classify|page_search", DotUtil.buildKeyValueJson(new String[]{"s_classify", String.valueOf(position + 1)}));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tvTabAll.setOnClickListener(this);
        tvTabLive.setOnClickListener(this);
        tvTabAuthor.setOnClickListener(this);
        updateTabColors(0);
        mViewPager.setCurrentItem(0);
    }

    /**
     * Binds the all tab always, and the live and author tabs only when their lists are non-empty,
     * then calls getPageName on each bound tab; in the live tab that call resets paging and
     * rebinds when its grid exists. It expects updateTabs to have set the adapter's pages first,
     * which onSuccess2 does.
     */
    private void applyResult(SearchResultBean bean) {
        bindTabFragment(allFragment, bean, keyword, orderType);
        allFragment.getPageName();

        if (bean.getSearchRoomList() != null
                && bean.getSearchRoomList().size() > 0) {
            bindTabFragment(liveFragment, bean, keyword, orderType);
            liveFragment.getPageName();
        }

        if (bean.getSearchAuthorList() != null
                && bean.getSearchAuthorList().size() > 0) {
            bindTabFragment(authorFragment, bean, keyword, orderType);
            authorFragment.getPageName();
        }

        // Going back to page 0 keeps a stale position from pointing past the end when the new
        // reply has fewer tabs.
        mViewPager.setCurrentItem(0);
        // Makes the pager pick up the page list that updateTabs rebuilt.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the adapter's pages from scratch, with the all tab first, then live and then author
     * when their lists have entries. With rooms missing but authors present the adapter holds
     * [all, author], so the author page sits at position 1, the case updateTabColors checks
     * through getCount.
     */
    private void updateTabs(SearchResultBean bean) {
        pagerAdapter.clearFragments();
        pagerAdapter.addFragment(allFragment);

        // update live tab
        if (bean.getSearchRoomList() == null
                || bean.getSearchRoomList().size() == 0) {
            tvTabLive.setVisibility(View.GONE);
            pagerAdapter.removeFragment(liveFragment);
        } else {
            tvTabLive.setVisibility(View.VISIBLE);
            bindTabFragment(liveFragment, bean, keyword, orderType);
            pagerAdapter.addFragment(liveFragment);
        }

        // update author tab
        if (bean.getSearchAuthorList() == null
                || bean.getSearchAuthorList().size() == 0) {
            tvTabAuthor.setVisibility(View.GONE);
            pagerAdapter.removeFragment(authorFragment);
        } else {
            tvTabAuthor.setVisibility(View.VISIBLE);
            bindTabFragment(authorFragment, bean, keyword, orderType);
            pagerAdapter.addFragment(authorFragment);
        }
    }

    /**
     * Empty only when authors, rooms and categories are all null or empty and there is no match
     * bean; a reply carrying only categories or a match counts as non-empty, and then only the all
     * tab is added.
     */
    private boolean isResultEmpty(SearchResultBean bean) {
        return (bean.getSearchAuthorList() == null || bean.getSearchAuthorList().size() <= 0)
                && (bean.getSearchRoomList() == null || bean.getSearchRoomList().size() <= 0)
                && (bean.getSearchCateList() == null || bean.getSearchCateList().size() <= 0)
                && bean.getSearchMatchBean() == null;
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        layoutLoading.setBackgroundColor(getResources().getColor(R.color.background_new));
        layoutEmpty.setBackgroundColor(getResources().getColor(R.color.background_new));
        layoutError.setBackgroundColor(getResources().getColor(R.color.background_new));
    }

    /**
     * Hides the other status layouts first so only one is visible. The cast needs load_anim to
     * resolve to an AnimationDrawable; any other drawable fails there.
     */
    protected void showLoading() {
        hideStatusViews();
        layoutLoading.setVisibility(View.VISIBLE);
        ivLoading.setImageResource(R.drawable.load_anim);
        AnimationDrawable animationDrawable01 = (AnimationDrawable) ivLoading.getDrawable();
        animationDrawable01.start();
    }

    /**
     * The empty layout's button is hidden, so this state offers only the icon and message, with no
     * action.
     */
    protected void showEmpty(String message) {
        hideStatusViews();
        layoutEmpty.setVisibility(View.VISIBLE);
        ivEmpty.setImageResource(R.drawable.search_no_data);
        tvEmpty.setVisibility(View.GONE);
        tvEmptyMsg.setText(message);
    }

    protected void showError() {
        hideStatusViews();
        layoutError.setVisibility(View.VISIBLE);
        // The retry listener is set again on every call; it repeats the stored keyword with
        // isNewSearch false, so the chosen sort is kept.
        tvError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(keyword, false);
            }
        });
    }

    protected void hideStatusViews() {
        layoutLoading.setVisibility(View.GONE);
        layoutEmpty.setVisibility(View.GONE);
        layoutError.setVisibility(View.GONE);
    }

    /**
     * Entry point for a fresh keyword; passing true resets the sort order to relevance.
     */
    public void searchKeyword(String keyword) {
        search(keyword, true);
    }

    @Override
    public void onClick(View v) {
        // Tab clicks colour the tab and move the pager; each sort item reports the click, then
        // acts only when it differs from the current orderType, updating the label and item
        // colours, closing the popup and searching the stored keyword again. Picking hot while hot
        // is already set reports it but sends no request.
        switch (v.getId()) {
            case R.id.tv_search_live_tab_all:
                updateTabColors(0);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_search_live_tab_live:
                updateTabColors(1);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.tv_search_live_tab_author:
                updateTabColors(2);
                mViewPager.setCurrentItem(2);
                break;
            case R.id.txt_order:
                showOrderPopup(tvOrder);
                break;
            case R.id.txt_order_norm:
                DotUtil.reportSearchResult(1, "1");
                if (orderType != ORDER_NORMAL) {
                    orderType = ORDER_NORMAL;
                    tvOrder.setText(getResources().getString(R.string.relevance));
                    tvOrderNorm.setTextColor(getResources().getColor(R.color.text_color_orange));
                    tvOrderHot.setTextColor(getResources().getColor(R.color.text_color_black));
                    tvOrderFollow.setTextColor(getResources().getColor(R.color.text_color_black));
                    orderPopup.dismiss();
                    search(keyword, false);
                }
                break;
            case R.id.txt_order_hot:
                DotUtil.reportSearchResult(2, "1");
                if (orderType != ORDER_HOT) {
                    orderType = ORDER_HOT;
                    tvOrder.setText("人气值");
                    tvOrderHot.setTextColor(getResources().getColor(R.color.text_color_orange));
                    tvOrderNorm.setTextColor(getResources().getColor(R.color.text_color_black));
                    tvOrderFollow.setTextColor(getResources().getColor(R.color.text_color_black));
                    orderPopup.dismiss();
                    search(keyword, false);
                }
                break;
            case R.id.txt_order_follow:
                DotUtil.reportSearchResult(3, "1");
                if (orderType != ORDER_FOLLOW) {
                    orderType = ORDER_FOLLOW;
                    tvOrder.setText("关注量");
                    tvOrderFollow.setTextColor(getResources().getColor(R.color.text_color_orange));
                    tvOrderHot.setTextColor(getResources().getColor(R.color.text_color_black));
                    tvOrderNorm.setTextColor(getResources().getColor(R.color.text_color_black));
                    orderPopup.dismiss();
                    search(keyword, false);
                }
                break;
        }
    }

    /**
     * Builds the sort popup once and routes its three items through onClick. The last constructor
     * argument makes the popup focusable, and the non-null background lets touches outside it
     * dismiss the popup.
     */
    private void initOrderPopup() {
        tvOrder.setOnClickListener(this);
        View orderView = LayoutInflater.from(getActivity()).inflate(R.layout.view_search_order, null);
        tvOrderNorm = (TextView) orderView.findViewById(R.id.txt_order_norm);
        tvOrderHot = (TextView) orderView.findViewById(R.id.txt_order_hot);
        tvOrderFollow = (TextView) orderView.findViewById(R.id.txt_order_follow);
        tvOrderNorm.setOnClickListener(this);
        tvOrderHot.setOnClickListener(this);
        tvOrderFollow.setOnClickListener(this);
        orderPopup = new PopupWindow(orderView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        orderPopup.setBackgroundDrawable(new BitmapDrawable());
        orderPopup.setOutsideTouchable(true);
    }

    private void initRecoGrid() {
        gvSearchReco.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Offline taps only show a toast; online, the room at that position opens its play
                // screen when the adapter and item exist.
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                    ToastUtils.showToast(R.string.network_disconnect);
                } else {
                    if (recoAdapter != null && position > -1 && recoAdapter.getItem(position) != null) {
                        recoAdapter.getItem(position).startPlayActivity(getActivity());
                    }
                }
            }
        });
        // When the view is created again, the earlier header may still be attached to the old
        // grid; it is removed there and a new header is inflated for the current grid.
        if (headerView != null && headerView.getParent() != null) {
            ((ViewGroup) headerView.getParent()).removeView(headerView);
        }
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_search_reco_header, null);
        gvSearchReco.addHeaderView(headerView);
    }

    /**
     * Places the popup against the right screen edge just below the anchor: x is the screen width
     * minus 98 dp (88 dp plus a 10 dp margin). With a 1080 px wide screen at density 3, x = 1080 -
     * 264 - 30 = 786 px; an anchor whose top is at 200 px and is 120 px tall gives y = 320 px.
     */
    private void showOrderPopup(View v) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) v.getContext().getSystemService(v.getContext().WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        orderPopup.showAtLocation(v, Gravity.NO_GRAVITY, (int) (metrics.widthPixels - (88 * metrics.density) - (10
                * metrics.density)), location[1] + v.getHeight());
    }

    /**
     * Offline, it shows a toast and the error layout, whose button retries later. Online, only a
     * new search replaces the stored keyword and resets sort state and popup colours; the request
     * itself is always made with newKeyword.
     */
    public void search(String newKeyword, boolean isNewSearch) {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(R.string.network_disconnect);
            showError();
        } else {
            showLoading();
            if (isNewSearch) {
                keyword = newKeyword;
                orderType = ORDER_NORMAL;
                tvOrder.setText(getResources().getString(R.string.relevance));
                tvOrderNorm.setTextColor(getResources().getColor(R.color.text_color_orange));
                tvOrderHot.setTextColor(getResources().getColor(R.color.text_color_black));
                tvOrderFollow.setTextColor(getResources().getColor(R.color.text_color_black));
            }
            requestSearch(newKeyword, true);
        }
    }

    public void requestSearch(String currentKeyword, final boolean isNewSearch) {
        // The keyword is URL-encoded before sending; offset 0 with a page size of 20 asks for the
        // first page, the same page size the live tab uses when loading more.
        APIHelper.getInstance().searchResults(getContext(), Uri.encode(currentKeyword, "UTF-8"), 1,
                orderType, 0, 20,
                new DefaultCallback<SearchResultBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        hideStatusViews();
                    }

                    @Override
                    public void onSuccess2(SearchResultBean data) {
                        super.onSuccess2(data);
                        // A null reply returns without changing any view.
                        if (data == null) {
                            return;
                        }
                        // A recommendation list takes priority: when present, the result tabs are
                        // not updated at all.
                        if (showRecoList(data)) {
                            return;
                        }
                        llSearchResult.setVisibility(View.VISIBLE);
                        gvSearchReco.setVisibility(View.GONE);
                        // The empty check runs after the result area is made visible, so the empty
                        // layout is shown in place of the tabs.
                        if (isResultEmpty(data)) {
                            showEmpty(getString(R.string.search_no_data_tips));
                        } else {
                            // updateTabs must run before applyResult, since the latter notifies
                            // the adapter of the page list built here.
                            updateTabs(data);
                            applyResult(data);
                        }
                    }

                    @Override
                    public void onFailure2(final String code, String msg) {
                        super.onFailure2(code, msg);
                        ToastUtils.showToast(msg);
                        showError();
                    }
                });
    }

    /**
     * Returns true when the reply carries recommendations and the grid now shows them instead of
     * the result area; returns false, touching nothing, when the list is null or empty.
     */
    private boolean showRecoList(SearchResultBean data) {
        if (data.getSearchRecoList() == null || data.getSearchRecoList().size() == 0) {
            return false;
        }
        llSearchResult.setVisibility(View.GONE);
        gvSearchReco.setVisibility(View.VISIBLE);
        List<SearchRoomBean> recoList = data.getSearchRecoList();
        // The adapter is created once; later its list is refilled with this call's rooms.
        if (recoAdapter == null) {
            recoAdapter = new SearchAdapter(recoList);
            gvSearchReco.setAdapter(recoAdapter);
        } else {
            recoAdapter.clearItems();
            recoAdapter.addItems(recoList);
            recoAdapter.notifyDataSetChanged();
        }
        return true;
    }

    /**
     * Every tab gets the whole reply plus the keyword and sort used, and the shared helper through
     * which it can switch the parent's pager page.
     */
    private void bindTabFragment(LiveSearchBaseFragment fragment, SearchResultBean data, String keyword, int sortType) {
        fragment.setSearchResult(data);
        fragment.setKeyword(keyword);
        fragment.setSortType(sortType);
        fragment.setTabSwitchHelper(tabSwitchHelper);
    }

    /**
     * Lets tab fragments change the selected page of the parent's pager by position.
     */
    interface LiveSearchTabSwitchHelper {

        public void selectTab(int i);
    }

    LiveSearchTabSwitchHelper tabSwitchHelper = new LiveSearchTabSwitchHelper() {
        @Override
        public void selectTab(int index) {
            mViewPager.setCurrentItem(index);
        }
    };

    /**
     * Highlights the tab for a pager position. When the adapter holds two pages, position 1
     * colours the author tab and leaves the live tab unchanged; otherwise positions 0, 1 and 2 map
     * to all, live and author. Other positions change nothing.
     */
    private void updateTabColors(int index) {
        if (index == 0) {
            tvTabAll.setTextColor(getResources().getColor(R.color.text_color_orange_press));
            tvTabLive.setTextColor(getResources().getColor(R.color.text_color_black_light));
            tvTabAuthor.setTextColor(getResources().getColor(R.color.text_color_black_light));
        } else if (index == 1) {
            if (pagerAdapter.getCount() == 2) {
                tvTabAll.setTextColor(getResources().getColor(R.color.text_color_black_light));
                tvTabAuthor.setTextColor(getResources().getColor(R.color.text_color_orange_press));
            } else {
                tvTabAll.setTextColor(getResources().getColor(R.color.text_color_black_light));
                tvTabLive.setTextColor(getResources().getColor(R.color.text_color_orange_press));
                tvTabAuthor.setTextColor(getResources().getColor(R.color.text_color_black_light));
            }
        } else if (index == 2) {
            tvTabAll.setTextColor(getResources().getColor(R.color.text_color_black_light));
            tvTabLive.setTextColor(getResources().getColor(R.color.text_color_black_light));
            tvTabAuthor.setTextColor(getResources().getColor(R.color.text_color_orange_press));
        }
    }
}
