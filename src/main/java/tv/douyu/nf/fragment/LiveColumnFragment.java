/*
 * Shows the live pages of one column in a pager, using a presenter that loads the column's games.
 * The column travels in the fragment arguments and is read in onAttach, where the presenter is
 * also bound to a repository and to this view. The first lazy visibility, or a retry tap, asks the
 * presenter for games, and showGames fills the pager adapter and shows or hides the tab frame. The
 * menu button opens a full-screen popup grid of games, built lazily once per view. Picking a game
 * there records its use, rebuilds pages from the recent games and moves to page 1.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.dputils.UIUtils.ViewUtil;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.Contract.LiveColumnContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.BasePagerAdapter;
import tv.douyu.nf.adapter.adapter.LiveColumnPagerAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.bean.Column;
import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.core.repository.LiveColumnRepository;

@Deprecated
public class LiveColumnFragment extends TablayoutFragment implements LiveColumnContract.View {

    /**
     * Bundle key shared by newInstance, which writes the column, and onAttach, which reads it.
     */
    private static final String columnKey = "column";

    /**
     * Bound in onAttach and destroyed in onDetach; it also holds the game lists read by the menu
     * and popup.
     */
    private LiveColumnContract.Presenter presenter = new LiveColumnContract.Presenter();

    @InjectView(R.id.menu)
    ImageView menu;
    @InjectView(R.id.select_column)
    View selectColumn;
    @InjectView(R.id.tabframe)
    View tabFrame;

    /**
     * Created on the first menu tap and dropped in onDestroyView, so each new view builds its own
     * popup.
     */
    private PopupWindow popupWindow;

    private Column column;


    /**
     * Use this factory so that onAttach finds the column; without it column stays null and no load
     * or menu ever starts.
     */
    public static LiveColumnFragment newInstance(Column column) {
        LiveColumnFragment fragment = new LiveColumnFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(columnKey, column);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MasterLog.g("liveTag-", "LiveColumnFragment onAttach");
        // A new repository is bound on every attach, before the view is bound.
        presenter.bindRepository(new LiveColumnRepository(context));
        presenter.bindView(this);

        if (getArguments() != null) {
            column = getArguments().getParcelable(columnKey);
        }
    }

    @Override
    public Context nfGetContext() {
        return getActivity();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        presenter.onDestroy();
    }

    @Override
    BasePagerAdapter createPagerAdapter() {
        return new LiveColumnPagerAdapter(getChildFragmentManager());
    }

    @Override
    protected int bindFragmentLayoutId() {
        return R.layout.nf_fragment_live_column;
    }


    @Override
    protected void onLazyVisible(boolean isInitLoad) {
        super.onLazyVisible(isInitLoad);
        // Loads only on the first lazy visibility while no pages exist, and only for a column with
        // a non-empty short name.
        if (isInitLoad && !isPagerReady()) {
            if (column != null && !TextUtils.isEmpty(column.getShort_name())) {
                presenter.loadGames(column);
            }
        }
    }

    @Override
    public void showGames(final List<Game> games) {

        // The games list must be non-null because size() is called. For 2 games the tab frame is
        // VISIBLE; for 1 or 0 it is GONE.
        if (null != viewPager) {
            viewPager.setVisibility(View.VISIBLE);
            if (games.size() > 1) {
                tabFrame.setVisibility(View.VISIBLE);
            } else {
                tabFrame.setVisibility(View.GONE);
            }
        }

        // Pages are filled only while the pager is not ready, so a late or repeated result leaves
        // existing pages untouched.
        if (!isPagerReady()) {
            ((LiveColumnPagerAdapter) getPagerAdapter()).updateGames(column, games);
        }
    }


    /**
     * Same guard as the lazy load; the injector delivers this through a debounced click listener.
     */
    @OnClick(R.id.retry)
    public void retry() {
        if (!isPagerReady()) {
            if (column != null && !TextUtils.isEmpty(column.getShort_name())) {
                presenter.loadGames(column);
            }
        }
    }


    @OnClick(R.id.menu)
    void menu() {
        // Nothing happens and no dot event is sent until the presenter holds at least one game.
        if (column != null && !presenter.getGames().isEmpty()) {
            showPopupMenu(menu, presenter.getGames());
            PointManager.getInstance().sendDot("click_cate_sel|page_live");
        }
    }

    @Override
    protected void onPostCreateView() {
        super.onPostCreateView();
        // Keeps up to four pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(4);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These all reference the destroyed view hierarchy; the next menu tap rebuilds them.
        popupWindow = null;
        windowAdapter = null;
        recyclerView = null;
    }

    private WindowAdapter windowAdapter = null;
    private RecyclerView recyclerView = null;

    /**
     * Builds the popup on first use, then on each call refills the grid with games and shows it
     * under anchor. It does nothing if the popup is already showing.
     */
    public void showPopupMenu(final ImageView anchor, List<Game> games) {
        final int width = ViewUtil.getScreenWidth(anchor.getContext());
        if (popupWindow == null) {
            View root = LayoutInflater.from(getContext()).inflate(R.layout.nf_view_window_live_column_menu, null);
            // Minimum height is a third of the screen width, for example 360 px on a 1080 px
            // screen.
            root.setMinimumHeight((int) (width / 3.0f));

            // Tapping the dimmed backdrop closes the menu.
            root.findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != popupWindow) {
                        popupWindow.dismiss();
                    }
                }
            });

            recyclerView = (RecyclerView) root.findViewById(R.id.recylerview);
            windowAdapter = new WindowAdapter(root.getContext());
            windowAdapter.setItemListener(new WindowAdapter.OnItemListener() {
                @Override
                public void onItemClick(int position, BaseViewHolder holder, Game game) {
                    if (null != popupWindow) {
                        popupWindow.dismiss();
                    }

                    // Compares the pick with the recent game on the current page, so choosing the
                    // game already shown only dismisses. The current index must be inside the
                    // recent games list.
                    if (!game.equals(presenter.getRecentGames().get(viewPager.getCurrentItem()))) {
                        // Position 0 is the all-categories entry, which maps to page 0.
                        if (position == 0) {
                            viewPager.setCurrentItem(0);//0 pos all cate
                            PointManager.getInstance().sendDot("click_cate_sel_all|page_live");
                        } else {
                            // The reported pos is 1-based: grid position 2 is sent as "3".
                            PointManager.getInstance().sendDotWithExt("click_cate_sel_tag|page_live",
                                    DotUtil.buildKeyValueJson("cid", game.getCate_id(),
                                            "tid", game.getTag_id(),
                                            "pos", String.valueOf(position + 1)));
                            // Usage is recorded before recent games are reread, so the adapter
                            // receives the updated list.
                            presenter.recordGameUsage(column, game);
                            List<Game> games = presenter.getRecentGames();
                            ((LiveColumnPagerAdapter) getPagerAdapter()).updateGames(column, games);

                            // Passing through page 0 makes the move to page 1 a real page change
                            // even when page 1 was already current.
                            viewPager.setCurrentItem(0);
                            viewPager.setCurrentItem(1);
                        }
                    }
                }
            });

            recyclerView.setAdapter(windowAdapter);

            // Full-screen and focusable; together with the background and outside touch, taps
            // outside or the back key can dismiss it.
            popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nf_black_transparent_80)));
            // Undoes the show steps: restores the closed arrow icon and hides the column selector
            // overlay.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    anchor.setImageResource(R.drawable.open_checktype);
                    selectColumn.setVisibility(View.GONE);
                }
            });
            popupWindow.setOutsideTouchable(true);
        }

        if (!popupWindow.isShowing()) {
            selectColumn.setVisibility(View.VISIBLE);
            anchor.setImageResource(R.drawable.open_checktype_p);
            windowAdapter.showGames(games);
            // With 9 or more games the list is set to width plus a sixth, for example 1080 + 180 =
            // 1260 px on a 1080 px screen. Smaller lists keep the current height.
            if (games.size() >= 9) {
                recyclerView.getLayoutParams().height = width + width / 6;
            }

            // On API level 24 only, the popup is placed at window coordinates just below the
            // anchor instead of using showAsDropDown.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                int[] location = new int[2];
                anchor.getLocationInWindow(location);

                popupWindow.showAtLocation(((Activity) anchor.getContext()).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight());
            } else {
                popupWindow.showAsDropDown(anchor);
            }
        }
    }

    /**
     * 游戏选择菜单
     */
    private static class WindowAdapter extends BaseAdapter<Game> {

        /**
         * Fixed cell height of a third of the screen width, computed once per adapter.
         */
        private int itemHeight;

        public WindowAdapter(Context context) {
            // Starts with no data; showGames supplies it.
            super(R.layout.nf_view_item_live_often_game, null);
            itemHeight = (int) (ViewUtil.getScreenWidth(context) / 3.0f);
        }

        @Override
        protected void setChildHeight(BaseViewHolder holder, int itemWidth) {
            // The passed itemWidth is ignored; every cell gets the same fixed height.
            View view = holder.getView(R.id.child);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = itemHeight;
        }

        @Override
        protected int getItemType(int position) {
            // All menu cells share one view type.
            return 0;
        }

        @Override
        protected void bindItem(final int position, final BaseViewHolder holder, final Game game) {
            // The entry named "全部" shows a bundled drawable through a res: URI instead of a
            // network icon; both branches report clicks the same way.
            if (TextUtils.equals(game.getTag_name(), "全部")) {
                holder.setText(R.id.name_txt, game.getTag_name());
                final Uri uri = new Uri.Builder()
                        .scheme("res")
                        .path(String.valueOf(R.drawable.all_type))
                        .build();
                ImageLoader.getInstance().displayUri((ImageView) holder.getView(R.id.cover_img), uri);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks are ignored until a listener is set.
                        if (null != itemListener) {
                            itemListener.onItemClick(position, holder, game);
                        }
                    }
                });
            } else {
                holder.setText(R.id.name_txt, game.getTag_name());
                ImageLoader.getInstance().displayUri((ImageView) holder.getView(R.id.cover_img), NetUtil.toUri(game.getIcon_url()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != itemListener) {
                            itemListener.onItemClick(position, holder, game);
                        }
                    }
                });
            }
        }

        private OnItemListener itemListener;

        /** The games of the menu. */
        public void showGames(List<Game> games) {
            // Replaces the whole list each time the popup opens, so it reflects the presenter's
            // current games.
            setNewData(games);
        }

        public void setItemListener(OnItemListener itemListener) {
            this.itemListener = itemListener;
        }

        interface OnItemListener {
            void onItemClick(int position, BaseViewHolder holder, Game game);
        }
    }

}
