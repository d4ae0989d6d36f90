/*
 * Shows the live rooms of one tag as pages in a view pager, with a popup menu for jumping to a
 * child tag's page. onPostCreateView reads the tag and an optional start page from the intent,
 * converts the tag to a Game and binds the presenter to this view and a repository for that game.
 * onResume and retry ask the presenter for title data while the pager is empty, and the presenter
 * answers through onReceiveAllData, which fills the adapter. The hot and nearby buttons post
 * EventClick messages on EventBus; registration happens in onPostCreateView and is undone in
 * onDestroy.
 */
package tv.douyu.nf.activity.old;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.dputils.UIUtils.ViewUtil;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.GameBean;
import tv.douyu.nf.Contract.old.OldMZFirstLevelContract;
import tv.douyu.nf.adapter.adapter.BasePagerAdapter;
import tv.douyu.nf.adapter.adapter.old.OldMZFirstLevelAdapter;
import tv.douyu.nf.core.bean.EventClick;
import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.core.repository.old.MZFirstLevelLiveRepository;
import tv.douyu.nf.presenter.old.OldMZFirstLevelPresenter;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.eventbus.ResultHotEvent;
import tv.douyu.view.view.VariableLengthTextViewContainer;

public class OldMZLiveActivity extends OldMZBaseAdapterActivity implements OldMZFirstLevelContract.View {

    private static final String TAG = OldMZLiveActivity.class.getSimpleName();

    @InjectView(R.id.menu)
    ImageView menu;

    @InjectView(R.id.drop_view)
    View dropView;

    @InjectView(R.id.table_layout_container)
    RelativeLayout tableLayoutContainer;

    private PopupWindow menuWindow;

    private VariableLengthTextViewContainer container;

    private OldMZFirstLevelAdapter adapter;

    private GameBean gameBean;

    /**
     * Page requested through the intent; -1 means none. It is used by the first onReceiveAllData
     * and then reset.
     */
    private int index = -1;

    private MZFirstLevelLiveRepository repository;

    private Game game;

    private OldMZFirstLevelPresenter presenter = new OldMZFirstLevelPresenter();

    long lastRefreshTime = 0;
    /**
     * Static, so a value parsed from config in one instance carries over to every later instance.
     */
    static long REFRESH_PROTECTED_TIME = 30;

    @Override
    protected BasePagerAdapter newAdapter() {
        // Created once and reused, so repeated calls hand the base class the same adapter.
        if (adapter == null) {
            adapter = new OldMZFirstLevelAdapter(getSupportFragmentManager());
        }
        return adapter;
    }

    @Override
    protected int bindFragmentLayoutId() {
        return R.layout.nf_activity_live_game;
    }

    @Override
    protected void onPostCreateView() {
        MasterLog.g("zhanglei-", "OldMZLiveActivity onPostCreateView");
        // Any exception is printed and swallowed. Missing extras throw on the first line, which
        // leaves gameBean null, index -1 and the refresh time unchanged; a config value that is
        // not a number fails only the last line.
        try {
            gameBean = (GameBean) getIntent().getExtras().getSerializable("gameBean");
            index = getIntent().getExtras().getInt("index", -1);
            REFRESH_PROTECTED_TIME = Long.parseLong(AppConfig.getInstance().getLbsRefresh());
        } catch (Exception e) {
            e.printStackTrace();
        }
        MasterLog.g(TAG, "getExtras  index=" + index);
        // Without a gameBean, game stays null and the presenter is never bound, so onResume, retry
        // and menu never request data.
        if (gameBean != null) {
            MasterLog.g(TAG, "二级菜单 点击 ： name=" + gameBean.getTagName()
                    + " , id=" + gameBean.getTag_id()
                    + " , near=" + gameBean.getPush_nearby());
            setTxt_title(gameBean.getTagName());
            game = DataConvert.convertGameBeanToGame(gameBean);
            if (repository == null) {
                repository = new MZFirstLevelLiveRepository(this, game);
            }

            presenter.bindView(this);
            presenter.bindRepository(repository);
        } else {
            MasterLog.g(TAG, "gameBean == null");
        }
        // Needed for onEventMainThread to receive ResultHotEvent.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onHotClick() {
        // n_type is "1" for hot here and "2" for nearby in onNearClick; tid is sent empty when no
        // tag was passed in.
        PointManager.getInstance().sendDotWithRid("click_tag_nearbytype|page_live",
                DotUtil.buildKeyValueJson("n_type", "1", "tid", gameBean == null ? "" : gameBean.getTag_id()));
        MasterLog.g(TAG, "onHotClick~~~");
        MasterLog.g(TAG, "onHotClick=热门 按钮 点击");

        EventBus.getDefault().post(new EventClick(EventClick.TYPE_HOT_CLICK));
    }

    /**
     * Puts the hot/nearby buttons into the hot state and then posts the same EventClick that
     * onHotClick posts.
     */
    public void onEventMainThread(ResultHotEvent event) {
        setHotNearTVState(true, false);
        EventBus.getDefault().post(new EventClick(EventClick.TYPE_HOT_CLICK));
    }


    @OnClick(R.id.more)
    public void errorMore() {
        H5WebActivity.startWithType(getContext(), WebPageType.DNS_HELPER);
    }

    @OnClick(R.id.retry)
    public void retry() {
        // When offline, shows a toast and makes no request.
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
            return;
        }
        // Requests only while the pager holds no data, so a retry after a successful load does
        // nothing.
        if (!hasData() && game != null) {
            presenter.getTitleData(game);
        }
    }

    @Override
    protected void onNearClick() {

        PointManager.getInstance().sendDotWithRid("click_tag_nearbytype|page_live",
                DotUtil.buildKeyValueJson("n_type", "2", "tid", gameBean == null ? "" : gameBean.getTag_id()));
        MasterLog.g(TAG, "onNearClick=附近 按钮 点击");

        EventBus.getDefault().post(new EventClick(EventClick.TYPE_NEAR_CLICK));

    }

    @Override
    protected void onResume() {
        super.onResume();

        MasterLog.g(TAG, "onResume~~~");

        if (gameBean != null) {
            // Any value other than "1", including null, hides the hot/nearby toggle and turns
            // nearSwitch off. This runs on every resume.
            if ("1".equals(gameBean.getPush_nearby())) {
                showHotNearTV(true);
                nearSwitch = true;
            } else {
                showHotNearTV(false);
                nearSwitch = false;
            }
        }

        // Repeats the request on each resume until data has arrived.
        if (!hasData() && game != null) {
            presenter.getTitleData(game);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        menuWindow = null;
        container = null;
        currentState = 0;
    }

    @Override
    public void onReceiveAllData(List<Game> list) {
        // Shows the pager once data arrives.
        if (viewPager != null) {
            viewPager.setVisibility(View.VISIBLE);
        }
        if (list != null) {
            // The container is shown only when the list has at least one element. An empty list
            // leaves its visibility as it was; only a null list hides it.
            for (Game game : list) {
                tableLayoutContainer.setVisibility(View.VISIBLE);
                MasterLog.g(TAG, "name=" + game.getTag_name() + " , id=" + game.getTag_id());
            }
        } else {
            MasterLog.g(TAG, "gameList is null");
            tableLayoutContainer.setVisibility(View.GONE);
        }
        ((OldMZFirstLevelAdapter) pagerAdapter).updateData(game, list);
        // the first page is "all", so the requested index is shifted by one
        if (index >= 0) {
            viewPager.setCurrentItem(index + 1);
            // Cleared so later deliveries do not jump back. For example, an intent index of 2
            // opens page 3 once, and later updates keep the user's page.
            index = -1;
        }

    }

    @Override
    public Context nfGetContext() {
        return this;
    }

    @OnClick(R.id.menu)
    void menu() {
        // The popup needs the adapter's loaded games and the current game, which is used in the
        // tracking data.
        if (hasData() && game != null) {
            showMenu(dropView, ((OldMZFirstLevelAdapter) pagerAdapter).getGames());
            PointManager.getInstance().sendDot("click_tag_sel|page_live");
        }
    }

    /**
     * The popup, its click handlers and the item container are built on the first call and reused
     * after that. setItems runs only then, using the pager's page at that moment; later openings
     * hand the pager to the container and call refresh.
     */
    public void showMenu(View view, final List<Game> games) {
        List<String> names = new ArrayList<String>();
        for (Game game : games) {
            names.add(game.getTag_name());
        }

        int screenHeight = ViewUtil.getScreenHeight(view.getContext());
        if (menuWindow == null) {
            View contentView = LayoutInflater.from(view.getContext()).inflate(R.layout.nf_view_window_mz_second_level, null);
            // At least a third of the screen, for example 640 px on a 1920 px tall screen.
            contentView.setMinimumHeight((int) (screenHeight / 3.0f));
            contentView.findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (menuWindow != null) {
                        menuWindow.dismiss();
                    }
                }
            });

            contentView.findViewById(R.id.up_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (menuWindow != null) {
                        menuWindow.dismiss();
                    }
                }
            });


            ScrollView scrollView = (ScrollView) contentView.findViewById(com.evmeto.yuba.R.id.scrollView);

            container = new VariableLengthTextViewContainer(view.getContext());
            container.setOnItemClickListener(new VariableLengthTextViewContainer.OnItemClickListener() {
                @Override
                public void OnClick(int position) {
                    if (menuWindow != null) {
                        menuWindow.dismiss();
                        // A menu position maps straight to a pager page, and position 0 is the
                        // "all" page, so it is tracked separately.
                        viewPager.setCurrentItem(position);

                        if (position == 0) {
                            PointManager.getInstance().sendDotWithRid("click_tag_sel_all|page_live", DotUtil.buildKeyValueJson("tid", OldMZLiveActivity.this.game.getTag_id()));
                        } else {
                            // pos is reported 1-based, so position 3 is sent as "4".
                            PointManager.getInstance().sendDotWithRid("click_tag_sel_child|page_live", DotUtil.buildKeyValueJson("tid", OldMZLiveActivity.this.game.getTag_id(), "pos", String.valueOf(position + 1), "child", games.get(position).getTag_id()));
                        }
                    }
                }
            });
            container.setItems(names, viewPager.getCurrentItem());

            // Measuring with unspecified specs gives the container's natural height, which sizes
            // the scroll view.
            container.measure(0, 0);
            int contentHeight = container.getMeasuredHeight();
            int maxHeight = DisPlayUtil.dip2px(view.getContext(), 132.0f);

            scrollView.addView(container, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // The scroll view's height is capped at 132 dp. For example, at 3x density the cap is
            // 396 px, so content measuring 500 px scrolls within 396 px.
            scrollView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    contentHeight <= maxHeight ? contentHeight : maxHeight
            ));


            // -1 is MATCH_PARENT for both width and height, and true makes the popup focusable.
            menuWindow = new PopupWindow(contentView, -1, -1, true);
            menuWindow.setAnimationStyle(R.style.PopupAnimation);
            menuWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nf_black_transparent_80)));
            menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            menuWindow.setOutsideTouchable(true);
        }

        // Nothing happens if the popup is already showing.
        if (!menuWindow.isShowing()) {
            container.setTempViewPager(viewPager);
            container.refresh();

            // showAsDropDown misplaces the popup on API 24, so position it manually
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                int[] location = new int[2];
                view.getLocationInWindow(location);
                // Puts the popup's top at the anchor's bottom edge in window coordinates. For
                // example, an anchor at y=200 with height 48 gives y=248.
                menuWindow.showAtLocation(((Activity) view.getContext()).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1] + view.getHeight());
            } else {
                menuWindow.showAsDropDown(view);
            }
        }

    }
}
