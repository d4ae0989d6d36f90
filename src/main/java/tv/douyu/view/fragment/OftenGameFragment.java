/*
 * Shows the user's often-watched categories in a grid and reconciles that list with the server's
 * category list. onViewInflated calls onPageEnd, which builds the adapter, prompt wrapper and
 * click handling, then calls getPageName to request the two-level categories. onPostCreate fills
 * the grid from the sorted list held by gameTypeManager. A successful response goes through
 * filterOftenGames, which keeps only entries the server still lists, saves them and shows at most
 * 15. Every show method hides all three status layouts first, so at most one of loading, empty or
 * error is visible.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.OftenTypeAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.GameTypeManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.model.bean.BtViewPagerModel;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.GamePartTwoLevelBean;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.SecondLevelLiveActivity;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class OftenGameFragment extends SoraFragment {
    private static final String TAG = "OftenGameFragment";
    private GameTypeManager gameTypeManager;
    /**
     * Holds what the grid shows. It is replaced by an empty list in onPageEnd, by the stored
     * sorted list in onPostCreate, and by the filtered, capped list in filterOftenGames.
     */
    protected List<BtViewPagerModel> oftenModels = null;

    @InjectView(R.id.buttonEmpty)
    TextView buttonEmpty;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    private OftenTypeAdapter adapter;
    @InjectView(R.id.live_list_gv)
    public PullToRefreshGridView mPullRefreshGridView;
    private GridView gridView;
    private ListViewPromptMessageWrapper promptWrapper;

    public static AllLiveFragment onChangeRequested() {
        AllLiveFragment fragment = new AllLiveFragment();
        return fragment;
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_often_type);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // gameTypeManager, promptWrapper and adapter are all created in onPageEnd, so this relies
        // on onViewInflated having run first.
        oftenModels = gameTypeManager.getSortedOftenTypes();
        // The empty branch leaves the adapter's items untouched and only shows the empty prompt
        // with its icon and message.
        if (oftenModels == null || oftenModels.size() <= 0) {
            promptWrapper.setEmptyText(R.drawable.live_often_empty_icon);
            promptWrapper.setEmptyMessage("\u60a8\u7ecf\u5e38\u89c2\u770b\u7684\u680f\u76ee\u4f1a\u51fa\u73b0\u5728\u8fd9\u513f\uff5e");
            promptWrapper.showContent();
            adapter.notifyDataSetChanged();
        } else {
            adapter.clear();
            adapter.setItems(oftenModels);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        onPageEnd();
    }

    public void reload() {
        // Before onPageEnd has set gridView this does nothing.
        if (gridView != null) gridView.smoothScrollToPosition(0);
    }

    /**
     * Both branches set DISABLED, so the grid's pull refresh is off whichever way the auto-loading
     * setting is.
     */
    private void updateRefreshMode() {
        if (Config.getInstance(getActivity()).isAutoListLoading()) {
            mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    /**
     * Builds a bean from the tapped model's title and page id, with cate_id fixed to "temp". It
     * passes the bean under the key "gameBean", which the opened activity has to read back.
     */
    private void openGameLive(int position) {
        BtViewPagerModel catModel = adapter.getModel(position);
        GameBean gameBean = new GameBean();
        gameBean.setCate_id("temp");
        gameBean.setTagName(catModel.getTitle());
        gameBean.setTag_id(catModel.getPageID());
        Bundle bundle = new Bundle();
        bundle.putSerializable("gameBean", gameBean);
        SwitchUtil.openActivityWithBundle(getActivity(), SecondLevelLiveActivity.class, bundle);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
    }

    protected void onPageEnd() {
        gameTypeManager = SoraApplication.getInstance().gameTypeManager;
        oftenModels = new ArrayList<>();
        adapter = new OftenTypeAdapter(getActivity());
        // gridView and the wrapper both use the grid inside the pull-to-refresh wrapper, so the
        // adapter and item clicks attach to that inner view.
        gridView = mPullRefreshGridView.getRefreshableView();
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, mPullRefreshGridView.getRefreshableView());

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                MasterLog.g("tag", "mLive_gv onItemClick");

                // The reported position is one-based, so a tap on the first cell (position 0)
                // sends "1".
                String data = DotUtil.buildIdsJson(null, adapter.getModel(position).getPageID(),
                        String.valueOf(position + 1), null);
                PointManager.getInstance().sendDotWithRid("click_freq_tag|page_live", data);

                // The offline notice is shown only when the host is MainActivity. In any other
                // activity, or when online, the tap opens the category even without a network.
                if (!SoraApplication.getInstance().isNetworkConnected() && getActivity() != null &&
                        getActivity() instanceof MainActivity) {
                    NiftyNotification.getInstance().show(getActivity(), "\u7f51\u7edc\u65ad\u5f00", R.id.notify_live, null);
                } else {
                    openGameLive(position);
                }
            }
        });

        mPullRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                updateRefreshMode();
            }
        });
        // Applied once at setup and again each time the last item scrolls into view.
        updateRefreshMode();

        mPullRefreshGridView.setOnRefreshListener(this);
        gridView.setAdapter(adapter);
        // Starts the server request only after the adapter and listeners are in place, since the
        // callback fills the adapter.
        getPageName();
    }

    // Keeps only the often-watched categories that still exist on the server, at most 15 of them.
    private void filterOftenGames(List<GamePartTwoLevelBean> result) {
        List<BtViewPagerModel> oftenModelsTmp = new ArrayList<>();
        // If the response arrives before onPostCreate loaded the stored list, this is still the
        // empty list from onPageEnd and nothing is filtered or saved.
        if (oftenModels == null || oftenModels.size() == 0) {
            return;
        }
        for (int i = 0; i < oftenModels.size(); i++) {
            for (int j = 0; j < result.size(); j++) {
                // An entry survives only if both its page id and its title match one server
                // category. The break adds each local entry at most once, and the local order is
                // kept.
                if (oftenModels.get(i).getPageID().equals(result.get(j).getTag_id())
                        && oftenModels.get(i).getTitle().equals(result.get(j).getTag_name())) {
                    oftenModelsTmp.add(oftenModels.get(i));
                    break;
                }
            }
        }
        // The whole filtered list is saved, and only the displayed list is capped. For example, 20
        // matches saves 20 and shows the first 15, through a subList view of the saved list.
        gameTypeManager.saveOftenTypes(oftenModelsTmp);
        if (oftenModelsTmp.size() <= 15) {
            oftenModels = oftenModelsTmp;
        } else {
            oftenModels = oftenModelsTmp.subList(0, 15);
        }
        if (oftenModels == null || oftenModels.size() <= 0) {
            promptWrapper.setEmptyText(R.drawable.live_often_empty_icon);
            promptWrapper.setEmptyMessage("\u60a8\u7ecf\u5e38\u89c2\u770b\u7684\u680f\u76ee\u4f1a\u51fa\u73b0\u5728\u8fd9\u513f\uff5e");
            promptWrapper.showContent();
            adapter.notifyDataSetChanged();
        } else {
            adapter.clear();
            adapter.setItems(oftenModels);
            adapter.notifyDataSetChanged();
        }

    }

    protected void getPageName() {
        // When offline no request is made: the error layout appears with a notice, and its button
        // calls this method again as a retry.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            showError();
            NiftyNotification.getInstance().show(getActivity(), "\u7f51\u7edc\u8fde\u63a5\u5df2\u65ad\u5f00", R.id.notify_live, null);
        } else {
            showLoading("\u6b63\u5728\u52a0\u8f7d\u4e2d");
            // The empty string is passed through to requestTwoLevelCategories as its second
            // argument.
            APIHelper.getInstance().requestTwoLevelCategories(getContext(), "", createCallback());
        }
    }

    private DefaultListCallback createCallback() {
        return new DefaultListCallback<GamePartTwoLevelBean>(getHandler()) {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onSuccess(List<GamePartTwoLevelBean> result) {
                super.onSuccess(result);
                // The loading layout is hidden before filtering, so the grid or the empty prompt
                // becomes visible.
                hideStatusLayouts();
                filterOftenGames(result);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // showError rebinds the retry button, so a failed load can be retried by tapping
                // it.
                showError();
                MasterLog.g("tag", "msg:" + msg);
            }

        };
    }


    @InjectView(R.id.load_layout)
    RelativeLayout load_layout;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.textViewMessage)
    TextView textViewMessage;

    protected void showLoading(String message) {
        hideStatusLayouts();
        load_layout.setBackgroundColor(Color.parseColor("#eeeeee"));
        load_layout.setVisibility(View.VISIBLE);
        imageViewLoading.setImageResource(R.drawable.load_anim);
        // The cast requires R.drawable.load_anim to be an animation drawable, and the animation
        // only runs once start is called.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageViewLoading.getDrawable();
        animationDrawable.start();
        textViewMessage.setText(message);
    }

    @InjectView(R.id.empty_layout)
    RelativeLayout empty_layout;
    @InjectView(R.id.empty_icon)
    ImageView empty_icon;

    protected void showEmpty(String message) {
        hideStatusLayouts();
        empty_layout.setBackgroundColor(Color.parseColor("#eeeeee"));
        buttonEmpty.setVisibility(View.GONE);
        empty_layout.setVisibility(View.VISIBLE);
        textViewMessage.setText(message);
    }

    @InjectView(R.id.error_layout)
    RelativeLayout error_layout;

    protected void showError() {
        hideStatusLayouts();
        error_layout.setBackgroundColor(Color.parseColor("#eeeeee"));
        error_layout.setVisibility(View.VISIBLE);
        // The listener is replaced on every call, so repeated errors never stack retry handlers.
        // Each tap issues exactly one new getPageName.
        buttonError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPageName();
            }
        });
    }

    /**
     * Called at the start of every show method and on success, so this is the single point that
     * resets all three status layouts.
     */
    protected void hideStatusLayouts() {
        load_layout.setVisibility(View.GONE);
        empty_layout.setVisibility(View.GONE);
        error_layout.setVisibility(View.GONE);
    }

}
