/*
 * Lists past link partners with nickname, audience and follower counts, avatar and an invite
 * button. A tap on invite turns the row's LinkedHistoryBean into a LinkPkAnchorInfoBean, sends a
 * click statistic with the partner's room id and passes the info to the LinkedHistoryCallback.
 * Without a callback it dismisses the link dialog of the hosting RecorderCameraPortraitActivity
 * instead, so the context must be that activity whenever no callback is set.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.activity.RecorderCameraPortraitActivity;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.LinkPkAnchorInfoBean;
import tv.douyu.model.bean.LinkedHistoryBean;
import tv.douyu.view.view.CustomImageView;

public class LinkedHistoryAdapter extends BaseAdapter {
	private Context context;
	private List<LinkedHistoryBean> histories;
	private LinkedHistoryCallback callback;

	public void setCallback(LinkedHistoryCallback callback) {
		this.callback = callback;
	}

	public LinkedHistoryAdapter(Context context) {
		this.context = context;
		histories = new ArrayList<>();
	}

	/**
	 * A null list leaves histories null, and getCount and getItem check for that and report no
	 * rows.
	 */
	public LinkedHistoryAdapter(Context context, List<LinkedHistoryBean> histories) {
		this.context = context;
		if (histories != null) {
			this.histories = histories;
		}
	}
	@Override
	public int getCount() {
		return histories == null ? 0 : histories.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list instead of reading an index.
		return histories == null || histories.size() <= 0 ? null : histories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.linked_pk_history, null);
		}
		TextView tvName = ViewHolder.findView(convertView, R.id.linked_history_name_tv);
		TextView tvWatchNum = ViewHolder.findView(convertView, R.id.linked_history_watch_tv);
		TextView tvFollowNum = ViewHolder.findView(convertView, R.id.linked_history_follows_tv);
		TextView tvInvite = ViewHolder.findView(convertView, R.id.linked_history_invite_tv);
		CustomImageView ivAvatar = ViewHolder.findView(convertView, R.id.link_pk_avator);
		tvName.setText(histories.get(position).getNickName());
		tvWatchNum.setText(histories.get(position).getAudNum());
		tvFollowNum.setText(histories.get(position).getFollowNum());
		ImageLoader.getInstance().display(ivAvatar, histories.get(position).getAvatar());
		// The invite button is reset to its enabled look on every bind, so a recycled row starts
		// from the same state.
		tvInvite.setText(context.getResources().getString(R.string.invite));
		tvInvite.setTextColor(Color.parseColor("#ffffff"));
		tvInvite.setBackgroundResource(R.drawable.link_pk_selector);
		tvInvite.setEnabled(true);
		// The bean is stored on the button under the button's own id, so the click handler reads
		// the row the view shows at click time.
		tvInvite.setTag(R.id.linked_history_invite_tv, histories.get(position));
		tvInvite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinkPkAnchorInfoBean info = LinkPkAnchorInfoBean.transform((LinkedHistoryBean) v
						.getTag(R.id.linked_history_invite_tv));
				LinkedHistoryBean hisBean = ((LinkedHistoryBean) v.getTag(R.id.linked_history_invite_tv));
				PointManager.getInstance().sendDotWithRid("click_anchorlive_micchat_invite|page_live_anchor",
						DotUtil.buildKeyValueJson("receive_rid", hisBean.getRoomId()));
				if (callback != null) {
					callback.onInvite(info);
				} else {
					((RecorderCameraPortraitActivity) context).getLinkMicController().getDialog().dismiss();
				}

			}
		});
		return convertView;
	}

	public interface LinkedHistoryCallback {
		void onInvite(LinkPkAnchorInfoBean info);
	}
}
