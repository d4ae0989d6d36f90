/*
 * Ranking screen that loads the list of game categories and then shows them in two ways: a
 * horizontal strip and a grid popup, both bound to the same list and both highlighting the item at
 * selectedIndex. Under them sits a four-tab pager of rank fragments, plus a day/week/month popup
 * that sets rankType. onCreate reads intent extras and starts loadData. A successful response
 * fills gameList, builds the strip and only then builds the pager, because the pager's page
 * listener reads selectedGame. Choosing a category or a rank type posts a MainRankRefreshEvent on
 * EventBus and sends an analytics dot through PointManager.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.dy.live.utils.UIUtils;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.GamePartBean;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.view.eventbus.MainRankRefreshEvent;
import tv.douyu.view.fragment.HostFansFragment;
import tv.douyu.view.fragment.HostFansTrendFragment;
import tv.douyu.view.fragment.HostRankFragment;
import tv.douyu.view.fragment.UserRankFragment;
import tv.douyu.view.helper.LoadViewHelper;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.view.PagerSlidingTabStrip;

public class MainRankActivity extends BaseBackActivity implements
		View.OnClickListener, LoadViewHelper.OnErrorClick {

	private static final String TAG = "MainRankActivity";

	@InjectView(com.evmeto.yuba.R.id.recycler_view)
	RecyclerView recyclerView;

	@InjectView(R.id.viewpager_strip)
	PagerSlidingTabStrip viewpager_strip;

	@InjectView(R.id.rank_vp)
	ViewPager rank_vp;

	@InjectView(R.id.empty_layout)
	RelativeLayout empty_layout;

	@InjectView(R.id.error_layout)
	RelativeLayout error_layout;

	@InjectView(R.id.load_layout)
	RelativeLayout load_layout;

	@InjectView(R.id.empty_icon)
	ImageView empty_icon;

	@InjectView(R.id.buttonEmpty)
	TextView buttonEmpty;

	@InjectView(R.id.buttonError)
	TextView buttonError;

	@InjectView(R.id.buttonMore)
	TextView buttonMore;

	@InjectView(R.id.textViewMessage)
	TextView textViewMessage;

	@InjectView(R.id.imageViewLoading)
	ImageView imageViewLoading;

	@InjectView(R.id.notify_rank_main)
	RelativeLayout notify_rank_main;

	String cateId;

	/**
	 * Rank period: 1 is day, 2 is week and 3 is month, as set in onClick and labelled in
	 * initViewPager. It starts from the intent's tab extra, with 1 passed as the fallback.
	 */
	public int rankType = 1;

	/**
	 * Position of the highlighted category. Both GameAdapter instances read this field in convert,
	 * so a change shows in the strip and in the popup once each adapter rebinds.
	 */
	private int selectedIndex = 0;
	GamePartBean selectedGame;
	/**
	 * Filled in place on every successful load and handed to the category popup. The popup's
	 * adapter keeps this same list object.
	 */
	List<GamePartBean> gameList = new ArrayList<GamePartBean>();

	public GamePartBean getSelectedGame() {
		return selectedGame;
	}

	public RoomInfoBean roomInfo;
	String cateName;

	private LoadViewHelper loadViewHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// cateId asks for a category to be preselected once categories arrive, and tab gives the
		// initial rankType.
		roomInfo = (RoomInfoBean) getIntent()
				.getSerializableExtra("mRoomBean");
		cateId = getIntent().getStringExtra("cateId");
		cateName = getIntent().getStringExtra("cate_name");

		String tab = getIntent().getStringExtra("tab");

		rankType = NumberUtils.parseInt(tab, 1);

		setContentView(R.layout.activity_rank_main);

		// Runs after setContentView, so the loading, empty and error views it receives belong to
		// this layout. Its error button reaches onRetry through setOnErrorClick.
		loadViewHelper = new LoadViewHelper(getActivity(), load_layout,
				imageViewLoading, textViewMessage, empty_layout, empty_icon,
				buttonEmpty, error_layout, buttonError, buttonMore);

		loadViewHelper.setOnErrorClick(this);

		loadData();

		// Page-view dot, sent once each time the activity is created.
		PointManager.getInstance().sendDot("init_page_ranklist|page_ranklist");
	}

	String[] tabTitles;

	/**
	 * Called from onSuccess after initCategoryList. Tab titles and fragments share the same index
	 * order, so title 0 labels HostRankFragment, and so on up to title 3 for
	 * HostFansTrendFragment.
	 */
	void initViewPager() {
		tabTitles = new String[4];
		List<Fragment> list = new ArrayList<Fragment>();
		tabTitles[0] = getString(R.string.main_rank_tab0);
		tabTitles[1] = getString(R.string.main_rank_tab1);
		tabTitles[2] = getString(R.string.main_rank_tab2);
		tabTitles[3] = getString(R.string.main_rank_tab3);

		list.add(new HostRankFragment());
		list.add(new UserRankFragment());
		list.add(new HostFansFragment());
		list.add(new HostFansTrendFragment());

		MainViewPagerAdapter adapter = new MainViewPagerAdapter(
				getSupportFragmentManager(), list);
		adapter.setTitles(tabTitles);
		rank_vp.setAdapter(adapter);
		viewpager_strip.setViewPager(rank_vp);

		rank_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The last two tabs do not use the day/week/month filter. They hide its button and
				// report type "2", while the first two tabs report the current rankType. The third
				// value is the 1-based tab: selecting position 2 sends "3".
				if (position == 2 || position == 3) {
					rankTypeButton.setVisibility(View.GONE);
					PointManager
							.getInstance()
							.sendDot(
									"click_rank_utype|page_ranklist",
									DotUtil.rankDotParams(
											"2",
											""
													+ MainRankActivity.this.selectedGame
															.getCate_id(),
											"" + (position + 1)));
				} else {
					rankTypeButton.setVisibility(View.VISIBLE);
					PointManager
							.getInstance()
							.sendDot(
									"click_rank_utype|page_ranklist",
									DotUtil.rankDotParams(
											""
													+ MainRankActivity.this.rankType,
											""
													+ MainRankActivity.this.selectedGame
															.getCate_id(),
											"" + (position + 1)));
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
		});
		rank_vp.setCurrentItem(0);

		// The rank-type button is looked up here rather than injected, so it must be assigned
		// before any page change or click touches it.
		rankTypeButton = (TextView) ButterKnife.findById(this,
				R.id.btn_manager_follow);

		// setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
		// to its minimum size first.
		Drawable drawable = getResources().getDrawable(R.drawable.l_expend);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		rankTypeButton.setCompoundDrawables(null, null, drawable, null);
		rankTypeButton.setVisibility(View.VISIBLE);

		// There is no default branch, so a rankType outside 1 to 3 leaves the button with whatever
		// text the layout gives it.
		switch (rankType) {
		case 1:
			rankTypeButton.setText("日榜");
			break;
		case 2:
			rankTypeButton.setText("周榜");
			break;
		case 3:
			rankTypeButton.setText("月榜");
			break;
		}

		rankTypeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showRankTypePopup();
			}
		});

	}

	PopupWindow rankTypePopup;
	TextView rankTypeButton;

	/**
	 * The popup is built on first use and reused afterwards. Its four views route clicks to this
	 * activity's onClick. The background drawable lets the focusable popup close on a touch
	 * outside it.
	 */
	void showRankTypePopup() {
		if (rankTypePopup == null) {
			View view = getLayoutInflater()
					.inflate(R.layout.popup_window_rank, null);

			ButterKnife.findById(view, R.id.tv_day).setOnClickListener(this);
			ButterKnife.findById(view, R.id.tv_week).setOnClickListener(this);
			ButterKnife.findById(view, R.id.tv_month).setOnClickListener(this);
			ButterKnife.findById(view, R.id.lin_root).setOnClickListener(this);

			rankTypePopup = new PopupWindow(view,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			rankTypePopup.setBackgroundDrawable(new BitmapDrawable());
		}

		// Shifts the popup left by the button's width minus 20dp and down by 3dp. With a 150px
		// button and 20dp equal to 40px, the x offset is -110.
		rankTypePopup.showAsDropDown(rankTypeButton, -rankTypeButton.getWidth()
				+ (int) UIUtils.dpToPx(this, 20), (int) UIUtils.dpToPx(this, 3));
	}

	@OnClick({ R.id.arrow_expand })
	void onBtnClick(View view) {
		switch (view.getId()) {
		case R.id.arrow_expand:
			showCategoryPopup(gameList);
			break;
		}
	}

	PopupWindow categoryPopup;
	GameAdapter categoryAdapter;

	/**
	 * The adapter and its item listener are created only on the first call, so they keep the
	 * categories list passed then. Later calls only rebind, which works because gameList is
	 * refilled in place rather than replaced.
	 */
	void showCategoryPopup(final List<GamePartBean> categories) {
		if (categoryPopup == null) {
			View view = getLayoutInflater().inflate(
					R.layout.popup_rank_category, null);
			final RecyclerView gridView = (RecyclerView) ButterKnife
					.findById(view, R.id.grid);

			ButterKnife.findById(view, R.id.rl_close).setOnClickListener(this);

			gridView.setLayoutManager(new GridLayoutManager(this, 4));

			categoryAdapter = new GameAdapter(categories,
					R.layout.main_rank_category_item2);

			categoryAdapter.setOnItemListener(new OnItemListener() {

				@Override
				public void onItemClick(int position, BaseViewHolder holder,
						GamePartBean bean) {
					onCategorySelected(categories, gridView, position, holder,
							bean);
					// The strip's adapter is rebound and scrolled to the same position, so the
					// strip matches the choice made in the grid.
					recyclerView.getAdapter().notifyDataSetChanged();
					recyclerView.scrollToPosition(position);
				}

			});
			gridView.setAdapter(categoryAdapter);

			categoryPopup = new PopupWindow(view,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			categoryPopup.setBackgroundDrawable(new BitmapDrawable());
		} else {
			categoryAdapter.notifyDataSetChanged();
		}

		categoryPopup.showAsDropDown(viewpager_strip);
	}

	/**
	 * Shared handler for taps in the strip and in the popup grid. The gridView argument is
	 * whichever RecyclerView was tapped.
	 */
	void onCategorySelected(List<GamePartBean> categories,
			RecyclerView gridView, int position, BaseViewHolder holder,
			GamePartBean bean) {
		selectedIndex = position;
		selectedGame = bean;
		RecyclerView.ViewHolder vh = gridView.findViewHolderForLayoutPosition(selectedIndex);
		vh.itemView.setSelected(false);
		categories.get(selectedIndex).setSelected(false);

		selectedIndex = position;
		categories.get(selectedIndex).setSelected(true);

		holder.convertView.setSelected(true);

		// Subscribers to MainRankRefreshEvent receive the chosen category. The int constructor in
		// onClick carries a rank type instead.
		EventBus.getDefault().post(new MainRankRefreshEvent(bean));
		
		PointManager
				.getInstance()
				.sendDot(
						"click_rank_cate|page_ranklist",
						DotUtil.rankDotParams("" + rankType, "" + bean.getCate_id(), ""
								+ (rank_vp.getCurrentItem() + 1)));

		// A full rebind makes convert set the highlight from the new selectedIndex on every
		// visible item.
		gridView.getAdapter().notifyDataSetChanged();

		if (categoryPopup != null && categoryPopup.isShowing()) {
			categoryPopup.dismiss();
		}
	}

	@Override
	public void onRetry() {
		loadData();
	}

	/**
	 * Reached from onCreate and from onRetry. With no network it shows a notification inside
	 * notify_rank_main and the error view, and it makes no request.
	 */
	protected void loadData() {
		if (!SoraApplication.getInstance().isNetworkConnected()) {
			NiftyNotification.getInstance().show(getActivity(), "网络连接已断开",
					R.id.notify_rank_main, null);

			try {
				loadViewHelper.showError();
			} catch (Exception e) {
			}
		} else {
			try {
				loadViewHelper.showLoading("正在加载中");
			} catch (Exception e) {
			}
			APIHelper.getInstance().requestRankCategories(createRankCallback());
		}
	}

	private DefaultListCallback<GamePartBean> createRankCallback() {
		// getBaseHandler is passed to the callback. onComplete hides the loading, empty and error
		// views through the helper.
		return new DefaultListCallback<GamePartBean>(getBaseHandler()) {

			@Override
			public void onComplete() {
				super.onComplete();
				loadViewHelper.hideAll();
			}

			@Override
			public void onSuccess(final List<GamePartBean> data) {
				super.onSuccess(data);

				// An empty list is shown as an error, so the user can retry. This also keeps the
				// code below from reading element 0 of an empty list.
				if (data.isEmpty()) {
					loadViewHelper.showError();
					return;
				}

				// The list is kept so the category popup shows the same items as the horizontal
				// strip. Its contents are replaced in place, because the popup's adapter keeps the
				// list it was built with.
				gameList.clear();
				gameList.addAll(data);

				// The strip must be set up before the pager, because the pager's page listener
				// dereferences selectedGame.
				initCategoryList(data);

				initViewPager();
			}

			@Override
			public void onFailure(String code, String msg) {
				super.onFailure(code, msg);
				MasterLog.g(TAG, "msg:" + msg);
				loadViewHelper.showError();
			}
		};
	}

	/**
	 * Builds the horizontal strip over the response list. For example, with cate ids "1", "5", "9"
	 * and a cateId of "5", selectedGame becomes the second item and selectedIndex becomes 1, so
	 * the strip opens scrolled to it.
	 */
	private void initCategoryList(final List<GamePartBean> gameParts) {
		// Falls back to the first category when cateId is empty or matches nothing. onSuccess does
		// not call this for an empty list. selectedIndex then stays at its earlier value, 0 on
		// first load.
		selectedGame = gameParts.get(0);
		if (!TextUtils.isEmpty(cateId)) {
			for (int i = 0; i < gameParts.size(); i++) {
				GamePartBean g = gameParts.get(i);
				if (TextUtils.equals(g.getCate_id(), cateId)) {
					selectedGame = g;
					selectedIndex = i;
					break;
				}
			}
		}

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
		GameAdapter adapter = new GameAdapter(gameParts);
		adapter.setOnItemListener(new OnItemListener() {

			@Override
			public void onItemClick(int position, BaseViewHolder holder,
					GamePartBean bean) {
				onCategorySelected(gameParts, recyclerView, position, holder,
						bean);
			}

		});
		recyclerView.setAdapter(adapter);
		
		// Scrolls so that a category preselected from the intent is visible without the user
		// scrolling to it.
		recyclerView.scrollToPosition(selectedIndex);
	}

	/**
	 * Passes a tapped item's adapter position, holder and bean from GameAdapter back to the
	 * activity.
	 */
	interface OnItemListener {
		public void onItemClick(int position, BaseViewHolder holder,
				GamePartBean bean);
	}

	/**
	 * Binds each category's cate_name into android.R.id.text1 and uses a single view type. The
	 * one-argument constructor uses the strip's item layout, and the popup passes its own layout.
	 */
	private class GameAdapter extends BaseAdapter<GamePartBean> {

		private OnItemListener itemListener;

		public GameAdapter(List<GamePartBean> items) {
			super(R.layout.main_rank_category_item, items);
		}

		public GameAdapter(List<GamePartBean> items, int layoutId) {
			super(layoutId, items);
		}

		@Override
		protected int getDefItemViewType(int position) {
			return 0;
		}

		@Override
		protected void onBindOtherHolder(BaseViewHolder holder, int position) {
		}

		@Override
		protected void convert(final int position, final BaseViewHolder holder,
				final GamePartBean bean) {
			holder.setText(android.R.id.text1, bean.getCate_name());
			// The listener is set again on every bind so it captures the position and bean
			// currently bound to this recycled holder.
			holder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (itemListener != null) {
						itemListener.onItemClick(position, holder, bean);
					}
				}
			});

			// highlight the currently selected category
			if (position == selectedIndex) {
				holder.itemView.setSelected(true);
			} else {
				holder.itemView.setSelected(false);
			}

		}

		public void setOnItemListener(OnItemListener listener) {
			this.itemListener = listener;
		}
	}

	/**
	 * Handles the views inside both popups. rl_close and lin_root only dismiss. Day, week and
	 * month set rankType to 1, 2 or 3, post it, update the button label, dismiss the popup and
	 * send a dot.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_close:
			if (categoryPopup != null && categoryPopup.isShowing()) {
				categoryPopup.dismiss();
			}
			break;
		case R.id.lin_root:
			if (rankTypePopup != null && rankTypePopup.isShowing()) {
				rankTypePopup.dismiss();
			}
			break;
		case R.id.tv_day:
			rankType = 1;
			EventBus.getDefault().post(new MainRankRefreshEvent(rankType));
			rankTypeButton.setText("日榜");
			// rankTypePopup is non-null here, because these views get this listener only in
			// showRankTypePopup, which assigns the field right after.
			if (rankTypePopup.isShowing()) {
				rankTypePopup.dismiss();
			}

			PointManager.getInstance().sendDot(
					"click_rank_ttype|page_ranklist",
					DotUtil.rankTypeDotParams("" + rankType));
			break;
		case R.id.tv_week:
			rankType = 2;
			EventBus.getDefault().post(new MainRankRefreshEvent(rankType));
			rankTypeButton.setText("周榜");
			if (rankTypePopup.isShowing()) {
				rankTypePopup.dismiss();
			}
			
			PointManager.getInstance().sendDot(
					"click_rank_ttype|page_ranklist",
					DotUtil.rankTypeDotParams("" + rankType));
			
			break;
		case R.id.tv_month:
			rankType = 3;
			EventBus.getDefault().post(new MainRankRefreshEvent(rankType));
			rankTypeButton.setText("月榜");
			if (rankTypePopup.isShowing()) {
				rankTypePopup.dismiss();
			}
			
			PointManager.getInstance().sendDot(
					"click_rank_ttype|page_ranklist",
					DotUtil.rankTypeDotParams("" + rankType));

			break;
		}

	}

}
