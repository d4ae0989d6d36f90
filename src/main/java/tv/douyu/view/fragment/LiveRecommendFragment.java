/*
 * Shows up to five recommended live rooms for the category id passed in as "cid2", and sends a
 * show dot for each room and a click dot when one is opened. newInstance stores the id in the
 * arguments, and onCreate copies it into the inherited label field. onChangeRequested sets state 0
 * and passes label to requestRecomLive. On success the list is trimmed by filterTopRooms before
 * setData; on failure the state becomes 1. Rooms whose isVertical is exactly "1" open in
 * MobilePlayerActivity, and all others open in PlayerActivity.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.adapter.AbsRecomAdapter;
import tv.douyu.control.adapter.LiveRecomAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.RecomLiveBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.BaseEvent;

/**
 * 直播的推荐页面的内部页面
 */
@Deprecated
public class LiveRecommendFragment extends AbstractRecomFragment<RecomLiveBean> {
	private static final String TAG = "LiveRecommendFragment";

	/**
	 * onCreate reads cid2 back from getArguments(), so instances need the arguments bundle that
	 * this factory sets.
	 */
	public static LiveRecommendFragment newInstance(String cid2) {
		LiveRecommendFragment f = new LiveRecommendFragment();
		Bundle args = new Bundle();
		args.putString("cid2", cid2);
		f.setArguments(args);
		return f;
	}

	@Override

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		label = bundle.getString("cid2");
	}

	@Override
	protected void onChangeRequested() {
		showState(0);
		// The success path calls super before trimming. For example, if 12 rooms come back,
		// setData receives only the first 5.
		APIHelper.getInstance().requestRecomLive(label, new DefaultListCallback<RecomLiveBean>() {

			@Override
			public void onSuccess(List<RecomLiveBean> data) {
				super.onSuccess(data);
				MasterLog.f(TAG, "requestRecomLive success");
				setData(filterTopRooms(data));
			}

			@Override
			public void onFailure(String code, String msg) {
				super.onFailure(code, msg);
				MasterLog.f(TAG, "requestRecomLive failed [" + code + ":" + msg + "]");
				showState(1);
			}
		});
	}

	@Override
	protected void onItemSelected(RecomLiveBean item) {
		// The event is posted before the player starts. TextUtils.equals accepts null, so a null
		// isVertical goes to PlayerActivity.
		EventBus.getDefault().post(new BaseEvent(19));
		// 开启新的播放界面
		if (TextUtils.equals(item.getIsVertical(), "1")) {
			MobilePlayerActivity.start(getActivity(), item.getRoomId());
		} else {
			PlayerActivity.start(getActivity(), item.getRoomId());
		}
	}

	@Override
	protected AbsRecomAdapter createAdapter(List<RecomLiveBean> data) {
		return new LiveRecomAdapter(getActivity(), data);
	}

	@Override
	protected void reportRoomClick(int pos, RecomLiveBean bean) {
		// Opens the room first. Then it reports the click with the same fields as the show dot,
		// but under the click key.
		onItemSelected(bean);
		Map<String, String> map = new HashMap<String, String>();
		// The position is reported 1-based, so list index 0 is sent as "1".
		map.put("pos", String.valueOf(pos + 1));
		map.put("rid", bean.getRoomId());
		map.put("tid", bean.getCateId());
		map.put("rt", bean.getRanktype());
		map.put("sub_rt", bean.getRecomType());
		map.put("rpos", bean.getRpos());
		PointManager.getInstance().sendDotWithRid("click_recommend_rrecom_room|page_studio_v", DotUtil.mapToJson(map));
	}

	@Override
	protected String onPageEnd() {
		return "暂无直播推荐";
	}


	/**
	 * 过滤出前5条数据，并上报这些房间的展示。
	 */
	private List<RecomLiveBean> filterTopRooms(List<RecomLiveBean> data) {
		// Null or empty input returns an empty list and sends no show dots. Otherwise items are
		// copied in order, and the size is checked after each add. So 3 rooms in gives 3 out, and
		// 8 rooms in gives the first 5.
		List<RecomLiveBean> result = new ArrayList<>();
		if (data != null && !data.isEmpty()) {
			for (RecomLiveBean item : data) {
				result.add(item);
				if (result.size() >= 5) {
					// 只取前5个房间。
					break;
				}
			}
			reportRoomShow(result);
		}
		return result;
	}

	/**
	 * 逐个上报展示的房间
	 */
	private void reportRoomShow(List<RecomLiveBean> data) {
		// Positions are the 1-based list index, matching the click report. One dot is sent per
		// kept room, so at most five per load.
		for (int i = 0; i < data.size(); i++) {
			RecomLiveBean bean = data.get(i);
			Map<String, String> map = new HashMap<String, String>();
			map.put("pos", String.valueOf(i + 1));
			map.put("rid", bean.getRoomId());
			map.put("tid", bean.getCateId());
			map.put("rt", bean.getRanktype());
			map.put("sub_rt", bean.getRecomType());
			map.put("rpos", bean.getRpos());
			PointManager.getInstance().sendDotWithRid("show_recommend_rrecom_room|page_studio_v",
					DotUtil.mapToJson(map));
		}
	}
}
