/*
 * Builds the tabs of the live page from a list of category columns: two fixed tabs first, one tab
 * per column, and a fixed sports tab last. setColumns rebuilds every fragment. Titles and category
 * ids are derived from a position by the same layout, with column i at position i+2.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.king.R;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.douyu.nf.core.bean.Column;
import tv.douyu.nf.fragment.LiveAllFragment;
import tv.douyu.nf.fragment.LiveFaceScoreFragment;
import tv.douyu.nf.fragment.LiveFrameFaceScoreFragment;
import tv.douyu.nf.fragment.LiveFrameFragment;
import tv.douyu.nf.fragment.LiveOftenFragment;
import tv.douyu.nf.fragment.LiveSportsFragment;
import tv.douyu.nf.view.TabAdapter;

public class LivePagerAdapter extends BasePagerAdapter implements TabAdapter {

    private static final String TAG = LivePagerAdapter.class.getSimpleName();

    private static final String FACE_SCORE_NAME = "颜值";
    private List<Column> columns = Collections.emptyList();
    private List<Fragment> fragments = new ArrayList<>();

    public LivePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * A column whose name equals FACE_SCORE_NAME gets a LiveFrameFaceScoreFragment when
     * push_nearby is "1", and a LiveFaceScoreFragment otherwise. Every other column gets a
     * LiveFrameFragment. Three columns give six fragments, with sports at position 5.
     */
    public void setColumns(List<Column> columns) {

        fragments.clear();
        fragments.add(LiveOftenFragment.newInstance());
        fragments.add(LiveAllFragment.newInstance());
        // An empty list keeps the previously stored columns, so hasContent keeps its earlier
        // answer while only the three fixed tabs remain. The lookups below never reach columns in
        // that case, because positions 0 to 2 all resolve to fixed titles.
        if (columns.size() > 0) {
            this.columns = columns;
            for (int i = 0; i < this.columns.size(); i++) {
                Column column = columns.get(i);
                if (TextUtils.equals(FACE_SCORE_NAME, column.getCate_name())) {
                    if (TextUtils.equals(column.getPush_nearby(), "1")) {
                        fragments.add(LiveFrameFaceScoreFragment.newInstance(column));
                    } else {
                        fragments.add(LiveFaceScoreFragment.newInstance(column));
                    }
                } else {
                    fragments.add(LiveFrameFragment.newInstance(column));
                }
            }
        }
		// 体育直播
		fragments.add(LiveSportsFragment.newInstance());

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

    /**
     * Checks columns, not fragments: before any non-empty setColumns it returns false, even though
     * fixed tabs may already exist.
     */
    @Override
    public boolean hasContent() {
        return !columns.isEmpty();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "常用" :
                (position == 1 ? "全部" :
                        position == fragments.size() - 1 ? "体育直播" :
                                columns.get(position - 2).getCate_name()
                );
    }

    /**
     * Follows the same layout as getPageTitle. The first two tabs give an empty string, the last
     * gives the sports label instead of an id, and position 3 reads columns.get(1).
     */
    public String getCateId(int position) {

        return position == 0 ? "" :
                (position == 1 ? "" :
                        position == fragments.size() - 1 ? "体育直播" :
                                columns.get(position - 2).getCate_id()
                );
    }

    @Override
    public Drawable getPageIcon(int position) {
        return null;
    }

    @Override
    public View getTabView(ViewGroup parent, int position) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.nf_live_tab_text, parent, false);
    }
}
