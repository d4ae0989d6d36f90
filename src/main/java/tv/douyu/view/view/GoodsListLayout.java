/*
 * Lists goods for the current room and opens a chosen item in a detail page picked by the item's
 * source code. loadGoods asks GoodsManager for goods and replaces the shared goodsList, which
 * ShoppingAdapter renders, while the prompt wrapper switches between loading, content and empty
 * states. Row taps and the adapter's buy buttons both go through openGoods, which drops fast
 * repeated clicks before branching. An optional listener hears when some detail pages open.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evmeto.dot.PointManager;
import com.dy.live.utils.UIUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kepler.jd.login.KeplerApiManager;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.control.adapter.ShoppingAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.GoodsManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.JdKeplerUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.GoodsBean;
import tv.douyu.view.activity.NeteaseWebActivity;
import tv.douyu.view.activity.TUnionWebActivity;
import tv.douyu.view.activity.YuMallWebActivity;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

/**
 * Commodity list
 */
public class GoodsListLayout extends RelativeLayout implements AdapterView.OnItemClickListener {

    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_ERROR = 2;

    private Context context;
    private PullToRefreshListView pullListView;
    public List<GoodsBean> goodsList = new ArrayList<>();
    private ShoppingAdapter goodsAdapter;
    private int listMode = 0;
    private ListViewPromptMessageWrapper promptWrapper;
    private ItemClickListener itemClickListener;

    public GoodsListLayout(Context context) {
        super(context);
        this.context = context;
        initView(null);
    }

    public GoodsListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public GoodsListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        if (attrs != null) {
            // listMode comes from styleable index 0 and stays 0 without attributes. Mode 1 passes
            // true to the adapter, and any non-zero mode shows the empty state after a failed
            // load.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.goods_list_view);
            listMode = typedArray.getInt(0, 0);
            typedArray.recycle();
        }
        LayoutInflater.from(context).inflate(R.layout.good_list_layout, this);
        pullListView = (PullToRefreshListView) findViewById(R.id.goods_list_view);
        // Pulling is disabled here and set to disabled again after every response.
        pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullListView.setOnRefreshListener(refreshListener);
        ListView listView = pullListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        promptWrapper = new ListViewPromptMessageWrapper(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the prompt retries with a full reload that clears the list and shows the
                // loading state.
                loadGoods(true);
            }
        }, listView);
        promptWrapper.setEmptyImage(R.layout.goodslist_empty_view);
        goodsAdapter = new ShoppingAdapter(context, goodsList, shoppingListener, listMode == 1);
        listView.setAdapter(goodsAdapter);
    }

    /**
     * Load the goods; when showProgressBar is set the list is cleared and the loading prompt shown first
     */
    public void loadGoods(final boolean showProgressBar) {
        // With true, the list is emptied and the loading prompt shown before requesting. With
        // false, as on pull-down, current rows stay until the response replaces them.
        if (showProgressBar) {
            goodsList.clear();
            goodsAdapter.notifyDataSetChanged();
            promptWrapper.showLoadingState();
        }
        GoodsManager.getInstance().requestGoods(new GoodsManager.GoodsLoadCallBack() {
            @Override
            public void onSuccess(List<GoodsBean> newList) {
                // The refresh indicator is completed before the result is checked, so it is never
                // left spinning.
                pullListView.onRefreshComplete();
                MasterLog.g("get goodsList onSuccess");
                // A null or empty result clears the list and switches the prompt to its content
                // state.
                if (newList == null || newList == null || newList.size() == 0) {
                    MasterLog.f("error: adzoneId is empty");
                    goodsList.clear();
                    goodsAdapter.notifyDataSetChanged();
                    promptWrapper.showContent();
                    pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    return;
                }
                // New results replace the list rather than being appended.
                goodsList.clear();
                goodsList.addAll(newList);
                goodsAdapter.notifyDataSetChanged();
                promptWrapper.showContent();
                pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }

            @Override
            public void onError(String code, String msg) {
                pullListView.onRefreshComplete();
                pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
                MasterLog.g("get goodsList onFailure");
                ToastUtils.show(msg);
                // With listMode 0, a failure only shows the toast and leaves the prompt state
                // unchanged.
                if (listMode != 0) {
                    promptWrapper.showEmptyState();
                }
            }
        });
    }

    /**
     * The adapter's buy button opens goods through the same path as a row tap.
     */
    private ShoppingAdapter.ShoppingListener shoppingListener = new ShoppingAdapter.ShoppingListener() {
        @Override
        public void onBuyClick(GoodsBean item) {
            openGoods(item);
        }
    };

    /**
     * Jump to detail page
     */
    private void openGoods(GoodsBean item) {
        // isFastClick drops taps that come too quickly, so repeated taps do not open two pages.
        if (UIUtils.isFastClick()) {
            return;
        }
        // Source "1" opens through the KeplerApiManager web view service, with custom params built
        // from the room id and the user id, or "0" when the id is empty. Failures are logged and
        // the tap is ignored. Source values other than "1" to "4" do nothing.
        if (TextUtils.equals(item.getSource(), "1")) {
            // jd goods
            try {
                String uid = UserInfoManger.getInstance().getUserId();
                KeplerApiManager.getWebViewService().openItemDetailsWebViewPage(item.getItemId(),
                        JdKeplerUtil.buildCustomParams(GoodsManager.getInstance().getRoomId(), TextUtils.isEmpty(uid) ? "0" : uid));
            } catch (Exception e) {
                e.printStackTrace();
                MasterLog.f("jdgoods-", "kepler load jd goods error; errorMsg:" + e.getMessage());
            }
        } else if (TextUtils.equals(item.getSource(), "2")) {
            // tao goods
            if (context == null) {
                return;
            }
            // The detail page gets its title, a type of 1, the item id and GoodsManager's source
            // value as extras.
            Intent webIntent = new Intent(context, TUnionWebActivity.class);
            webIntent.putExtra("title", context.getString(R.string.goods_detail_title));
            webIntent.putExtra("type", 1);
            webIntent.putExtra("item_id", item.getItemId());
            webIntent.putExtra("adZone_id", GoodsManager.getInstance().getSource());
            context.startActivity(webIntent);

            // The listener is told about opened pages for sources "2" and "3" only.
            if (itemClickListener != null) {
                itemClickListener.onGoodsOpened();
            }
            try {
                // The reported position comes from goodsList.indexOf and is -1 if the item is no
                // longer in the list; a failing report is swallowed so it cannot affect
                // navigation.
                PointManager.getInstance().sendDotWithExt("click_mdse_list|page_studio_l", "", DotUtil.buildGoodsExt(context, goodsList.indexOf(item), item.getItemId()));
            } catch (Exception e) {
            }
        } else if (TextUtils.equals(item.getSource(), "3")) {
            if (context == null) {
                return;
            }
            // The page URL for source "3" is built by APIHelper from the item id.
            String webUrl = APIHelper.getInstance().getNeteaseGoodsUrl(context, item.getItemId());
            NeteaseWebActivity.launch(context, webUrl, context.getString(R.string.goods_detail_title));
            if (itemClickListener != null) {
                itemClickListener.onGoodsOpened();
            }
            try {
                PointManager.getInstance().sendDotWithExt("click_mdse_list|page_studio_l", "", DotUtil.buildGoodsExt(context, goodsList.indexOf(item), item.getItemId()));
            } catch (Exception e) {
            }
        } else if (TextUtils.equals(item.getSource(), "4")) {
            // roomId and ownerId stay null unless the host is an AbsPlayerActivity with room info
            // loaded.
            String roomId = null, ownerId = null;
            if (context instanceof AbsPlayerActivity) {
                if (((AbsPlayerActivity) context).roomInfo != null) {
                    roomId = ((AbsPlayerActivity) context).roomInfo.getRoomId();
                    ownerId = ((AbsPlayerActivity) context).roomInfo.getOwnerUid();
                }
            }
            // Source "4" neither notifies the listener nor sends a click report.
            String url = APIHelper.getInstance().getYuMallGoodsUrl(roomId, ownerId, GoodsManager.getInstance().getSwitchValue(), "2", item.getItemId());
            YuMallWebActivity.launch(context, url, context.getString(R.string.goods_detail_title));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are offset by one: position 1 opens goodsList.get(0).
        openGoods(goodsList.get(position - 1));
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down reloads without clearing the list first; pull-up does nothing.
            loadGoods(false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        }
    };

    public interface ItemClickListener {
        /**
         * Called after a detail page is started for source "2" or "3".
         */
        void onGoodsOpened();
    }
}
