/*
 * Supplies the live tab pager with one fragment per tab: an all-live tab first, one tab per column
 * in the given order, and a sports tab last. updateColumns rebuilds the fragment list and must run
 * before any column tabs appear. getPageTitle and getCateId rely on the same layout, shifting
 * positions by one into the column list.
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
import tv.douyu.nf.fragment.LiveSportsFragment;
import tv.douyu.nf.view.TabAdapter;

/**
 * NF直播ViewPager适配器
 *
 */
public class NFLivePagerAdapter extends BasePagerAdapter implements TabAdapter {
	private static final String TAG = NFLivePagerAdapter.class.getSimpleName();
	private static final String FACE_SCORE_CATE_NAME = "颜值";
	private List<Fragment> fragments;
	/**
	 * Starts empty so hasColumns and title lookups work before the first updateColumns call.
	 */
	private List<Column> columns = Collections.emptyList();

    public NFLivePagerAdapter(FragmentManager fm) {
		super(fm);
        fragments = new ArrayList<>();
	}

    public void updateColumns(List<Column> columns) {
        /** 每次更新都要清除，否则游戏作为变化时 所有列表内容都会重复*/
        fragments.clear();
        /** 类型索引0，全部列表 */
		fragments.add(LiveAllFragment.newInstance());
        /** 类型索引1到n，中间为游戏列表 */
		if(columns.size() > 0) {
			this.columns = columns;
			for(int i = 0; i < this.columns.size(); ++i) {
				Column column = columns.get(i);
				// Columns carrying the face-score category name get a face-score fragment, using
				// the framed variant when push_nearby equals "1"; all other columns get the
				// generic framed fragment.
				if(TextUtils.equals(FACE_SCORE_CATE_NAME, column.getCate_name())) {
					if(TextUtils.equals(column.getPush_nearby(), "1")) {
						fragments.add(LiveFrameFaceScoreFragment.newInstance(column));
					} else {
						fragments.add(LiveFaceScoreFragment.newInstance(column));
					}
	            } else {
					fragments.add(LiveFrameFragment.newInstance( column));
	            }
            }
		}
        /** 类型索引最后：体育列表 */
        fragments.add(LiveSportsFragment.newInstance());
        // With three columns the pager ends up with five fragments: position 0 is all, 1 to 3 are
        // the columns, and 4 is sports.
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
    public boolean hasColumns() {
        return !columns.isEmpty();
    }

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
        // The sports check comes after position 0, so with no columns, where the list is just all
        // and sports, position 1 resolves to sports rather than to a column.
        if(position == 0){
            return "全部";
        } else if(position == fragments.size() - 1){
            return "体育直播";
        } else {
			return columns.get(position - 1).getCate_name();
        }
	}

    public String getCateId(int position) {
        // This uses the same offset of 1 as getPageTitle. Index 0 returns "" and
        // index i maps to columns[i-1]. For the last index the sports title text is returned
        // instead of an id.
        if(position == 0){
            return "";
        } else if(position == fragments.size() - 1){
            return "体育直播";
        } else {
            return columns.get(position - 1).getCate_id();
        }
    }

	@Override
	public Drawable getTabIcon(int position) {
		return null;
	}

	@Override
	public View createTabView(ViewGroup container, int position) {
		return LayoutInflater.from(container.getContext()).inflate(R.layout.nf_live_tab_text, container, false);
	}
}
