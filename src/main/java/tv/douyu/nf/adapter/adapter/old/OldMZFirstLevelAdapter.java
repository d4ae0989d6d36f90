package tv.douyu.nf.adapter.adapter.old;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.nf.adapter.adapter.BasePagerAdapter;
import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.fragment.old.OldMZSecondLevelAllFragment;
import tv.douyu.nf.fragment.old.OldMZSecondLevelFragment;

/**
 * Pages of an old tag screen: page 0 lists all rooms of the tag, each later page one child tag.
 * getGames gives the games in page order, the tag itself (titled "all") first.
 */
public class OldMZFirstLevelAdapter extends BasePagerAdapter {

    private static final String ALL_TITLE = "全部";

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<Game> games = new ArrayList<>();

    public OldMZFirstLevelAdapter(FragmentManager fm) {
        super(fm);
    }

    /** Rebuilds the pages for the tag and its child tags (children may be null or empty). */
    public void updateData(Game game, List<Game> children) {
        fragments.clear();
        games.clear();
        if (game != null) {
            boolean single = children == null || children.isEmpty();
            Game all = new Game();
            all.setTag_id(game.getTag_id());
            all.setCate_id(game.getCate_id());
            all.setTag_name(ALL_TITLE);
            games.add(all);
            fragments.add(OldMZSecondLevelAllFragment.newInstance(game, single));
            if (!single) {
                for (Game child : children) {
                    games.add(child);
                    fragments.add(OldMZSecondLevelFragment.newInstance(game, child));
                }
            }
        }
        notifyDataSetChanged();
    }

    public List<Game> getGames() {
        return games;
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
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return games.get(position).getTag_name();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
