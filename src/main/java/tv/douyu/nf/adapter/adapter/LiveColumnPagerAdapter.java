/*
 * Builds one pager page per Game of a column, using the Game list as the source for count, titles
 * and tab analytics. updateGames swaps the list, removes the old fragments from the
 * FragmentManager and creates new ones in the same order, so fragment i belongs to game i. A game
 * whose push_nearby is "1" gets a LiveColumnChildFragment and any other a LiveThirdLevelFragment;
 * the first game is created with index 8 and the rest with 9. Tabs report a click dot on touch
 * down without consuming the touch.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.king.R;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.dot.PointManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.core.bean.Column;
import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.fragment.LiveColumnChildFragment;
import tv.douyu.nf.fragment.LiveThirdLevelFragment;
import tv.douyu.nf.view.TabAdapter;

public class LiveColumnPagerAdapter extends BasePagerAdapter implements TabAdapter {
    private static final String TAG = LiveColumnPagerAdapter.class.getSimpleName();

    private FragmentManager fragmentManager;
    /**
     * Starts as an immutable empty list, so the count is 0 and hasPages is false until the first
     * non-empty update.
     */
    private List<Game> games = Collections.emptyList();
    private List<Fragment> fragments = new ArrayList<>();

    public LiveColumnPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    public void updateGames(Column column, List<Game> games) {
        // A null or empty list is ignored, and the current pages stay as they are.
        if (games == null || games.isEmpty()) return;

        this.games = games;
        // Old fragments are removed synchronously with commitNow, so the manager no longer holds
        // them when the new fragments take their positions. The AllowingStateLoss variant lets
        // this run even after state has been saved.
        for (int i = 0; i < fragments.size(); i++)
            fragmentManager.beginTransaction().remove(fragments.get(i)).commitNowAllowingStateLoss();
        fragments.clear();

        // The first game takes index 8 and every later one takes 9; here the index is only passed
        // on to the fragment.
        Game hotGame = this.games.get(0);
        if (TextUtils.equals(hotGame.getPush_nearby(),"1")){
            fragments.add(LiveColumnChildFragment.newInstance(hotGame, 8,  column.getShort_name()));
        }else{
            fragments.add(LiveThirdLevelFragment.newInstance(hotGame, 8,  column.getShort_name()));
        }
        for (int i = 1; i < this.games.size(); i++) {
            Game game = this.games.get(i);
            if (TextUtils.equals(game.getPush_nearby(),"1")){

                fragments.add(LiveColumnChildFragment.newInstance(game, 9,  column.getShort_name()));
            }else{
                fragments.add(LiveThirdLevelFragment.newInstance(game, 9,  column.getShort_name()));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public List<Fragment> getFragments() {
        return fragments;
    }
    @Override
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public boolean hasPages() {
        return !this.games.isEmpty();
    }

    public List<Game> getGames() {
        return games;
    }

    @Override
    public int getCount() {
        // The count comes from games and equals the fragment count, because updateGames builds
        // exactly one fragment per game.
        return games.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return games.get(position).getTag_name();
    }

    @Override
    public Drawable getPageIcon(int position) {
        return null;
    }

    @Override
    public View createTabView(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.nf_view_tab_live_column, container, false);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN sends a dot, so one tap reports once. Position 0 reports the
                // all tab with just the category id; other positions add the 1-based position and
                // the tag id.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (position == 0) {
                        PointManager.getInstance().sendDotWithRid(
                                "click_cate_all|page_live",
                                DotUtil.buildKeyValueJson(new String[]{"cid", games.get(position).getCate_id()})
                        );
                    } else {
                        PointManager.getInstance().sendDotWithRid(
                                "click_cate_tag|page_live",
                                DotUtil.buildKeyValueJson("cid", games.get(position).getCate_id(),
                                        "pos", String.valueOf(position + 1), "tid", games.get(position).getTag_id())
                        );
                    }
                }
                // Returning false leaves the touch unconsumed, so the view's other touch and click
                // handling still receives it.
                return false;
            }
        });
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager recreate every page after notifyDataSetChanged, so a new
        // game list replaces all pages.
        return POSITION_NONE;
    }
}
