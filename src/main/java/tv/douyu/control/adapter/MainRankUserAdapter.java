/*
 * Fills rows of a ranking list of users from MainRankBean items. getView reuses rows through a
 * ViewHolder kept in the view's tag. It shows each user's avatar, level icon, name, rank and
 * formatted contribution, plus a rank-change arrow and an optional noble badge. The type given at
 * construction only chooses the contribution label.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dy.live.utils.CommonUtils;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.control.manager.NobleManager;
import tv.douyu.model.bean.MainRankBean;
import tv.douyu.model.bean.NobleSymbolBean;
import tv.douyu.view.view.CustomImageView;

public class MainRankUserAdapter extends BaseListAdapter<MainRankBean> {
	
	private Context context;
	private List<MainRankBean> beans;
	/**
	 * 1, 2 or 3 choose the daily, weekly or monthly contribution label. Any other value leaves the
	 * label as the layout defines it.
	 */
	private int type;
	
	public MainRankUserAdapter(List<MainRankBean> beans, int type, Context context) {
		super(beans);
		this.context = context;
		this.beans = beans;
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = getInflater(context).inflate(R.layout.main_rank_user_list_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MainRankBean bean = beans.get(position);
		ImageLoader.getInstance().display(holder.img_level, bean.getLevelIcon());
		ImageLoader.getInstance().display(holder.img_avatar, bean.getAvatar());
		holder.tv_name.setText(bean.getName());
		// The rank is the position plus four, so the first row reads "4".
		holder.tv_rank.setText(String.valueOf(position + 4));
		// The gx value is shown through CommonUtils.formatNumber rather than raw.
		holder.tv_gold.setText(CommonUtils.formatNumber(bean.getGx()));
		
		switch (type) {
		case 1:
			holder.tv_gold_name.setText("日贡献：");
			break;
		case 2:
			holder.tv_gold_name.setText("周贡献：");
			break;
		case 3:
			holder.tv_gold_name.setText("月贡献：");
			break;
		}
		
		// STATUS_UP and STATUS_DOWN pick the up and down arrows; any other status shows the
		// balance icon.
		if (TextUtils.equals(MainRankBean.STATUS_UP, bean.getStatu())) {
			holder.img_updown.setImageResource(R.drawable.icon_main_rank_up);
		} else if (TextUtils.equals(MainRankBean.STATUS_DOWN, bean.getStatu())) {
			holder.img_updown.setImageResource(R.drawable.icon_main_rank_down);
		} else {
			holder.img_updown.setImageResource(R.drawable.icon_main_rank_balance);
		}

		// An empty noble level or "0" hides the badge. Otherwise NobleManager is asked for the
		// symbol for that level, and the badge shows only when a symbol bean comes back. Every
		// branch sets visibility, so recycled rows never keep an old badge.
		if (TextUtils.isEmpty(bean.getNoble_lvl()) || TextUtils.equals(bean.getNoble_lvl(), "0")) {
			holder.img_level_noble.setVisibility(View.GONE);
		} else {
			NobleSymbolBean noblebean = NobleManager.getInstance().getSymbolBean(bean.getNoble_lvl());
			if (noblebean != null) {
				holder.img_level_noble.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().display(holder.img_level_noble, noblebean.getSymbolPic3());
			} else {
				holder.img_level_noble.setVisibility(View.GONE);
			}
		}
		

		return convertView;
	}

	static class ViewHolder {
		@InjectView(R.id.tv_rank) TextView tv_rank;
		@InjectView(R.id.img_avatar) CustomImageView img_avatar;
		@InjectView(R.id.img_level) CustomImageView img_level;
		@InjectView(R.id.tv_name) TextView tv_name;
		@InjectView(R.id.tv_gold) TextView tv_gold;
		@InjectView(R.id.tv_gold_name) TextView tv_gold_name;
		@InjectView(R.id.img_updown) ImageView img_updown;
		@InjectView(R.id.img_level_noble) CustomImageView img_level_noble;
		
		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
