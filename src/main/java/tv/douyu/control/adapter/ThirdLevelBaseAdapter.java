/*
 * Holds the live-room list shared by the two-column third-level adapters and maps each list row to
 * a pair of beans. Subclasses supply getView. Room clicks open the player and send a tracking
 * event whose name depends on allRoomMode.
 */
package tv.douyu.control.adapter;

import android.support.v4.app.FragmentActivity;
import android.widget.BaseAdapter;

import com.evmeto.dot.PointManager;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.LiveBean;

public abstract class ThirdLevelBaseAdapter extends BaseAdapter {

	protected List<LiveBean> liveBeans;
	protected FragmentActivity activity;

	public ThirdLevelBaseAdapter(FragmentActivity activity) {
		this.activity = activity;
		initList();
	}

	public void setParentCateId(String parentCateId) {
		this.parentCateId = parentCateId;
	}

	private String parentCateId;
	private boolean allRoomMode;

	public void setAllRoomMode(boolean allRoomMode) {
		this.allRoomMode = allRoomMode;
	}

	public void addBeans(List<LiveBean> bean) {
		for (LiveBean liveBean : bean) {
			liveBeans.add(liveBean);
		}
	}

	/**
	 * The list is kept by reference, so addBeans and clearBeans then change the caller's own list.
	 * A null list makes getCount throw.
	 */
	public void setBeans(List<LiveBean> bean) {
		this.liveBeans = bean;
	}

	public void clearBeans() {
		if (liveBeans != null) {
			liveBeans.clear();
		}
	}

	private void initList() {
		liveBeans = new ArrayList<LiveBean>();
	}

	@Override
	public int getCount() {
		// Two beans per row, rounded up: 5 beans give 3 rows, 4 give 2.
		return (liveBeans.size() % 2 == 0) ? liveBeans.size() / 2 : liveBeans.size() / 2 + 1;
	}

	/**
	 * Takes a flat bean index, not a row index; out-of-range indices throw.
	 */
	public LiveBean getLiveBean(int position) {
		return liveBeans.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getLiveBean(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	protected void onRoomClick(final LiveBean bean) {
		bean.startPlayActivity(activity);
		if (allRoomMode) {
			// indexOf gives the bean's flat list position, or -1 if the bean is no longer in the
			// list.
			PointManager.getInstance().sendDotWithRid("click_tag_all_room|page_live", DotUtil.buildTidChildPosRidJson(bean.getCate_id(), parentCateId, bean.getId(), liveBeans.indexOf(bean)));
		} else {
			PointManager.getInstance().sendDotWithRid("click_tag_child_room|page_live", DotUtil.buildTidChildPosRidJson(bean.getCate_id(), parentCateId, bean.getId(), liveBeans.indexOf(bean)));

		}
	}
}
