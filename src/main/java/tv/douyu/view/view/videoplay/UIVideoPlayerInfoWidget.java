/*
 * Player overlay that owns the top, bottom, left (lock) and right child widgets, the load-fail
 * view, the definition popup and the end-of-video view, and turns their events into UIInfoListener
 * panel events. Showing the bars schedules a handler message that hides them again after
 * HIDE_DELAY_MS, and several entry points first clear all pending messages so only the latest
 * timer stays. While the left widget is locked, a tap only reveals the lock button for the same
 * delay. suspendInfo freezes the bars until resumeInfo, or refreshInfoState with the right panel
 * closed, clears the suspended flag. Child views are looked up in onFinishInflate, so the methods
 * need an inflated layout.
 */
package tv.douyu.view.view.videoplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.control.api.Config;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.ShowEndRecoVideoBean;
import tv.douyu.model.bean.VideoDetailsBean;
import tv.douyu.model.bean.VideoStreamBean;
import tv.douyu.view.dialog.SelectVideoDefinitionWindow;
import tv.douyu.view.mediaplay.UIEventListener;
import tv.douyu.view.mediaplay.UIPlayerInfoWidget;
import tv.douyu.view.view.AbsShowEndView;
import tv.douyu.view.view.ShowEndViewVideo;

/**
 * 视频播放视图控制类
 * 
 */
@Deprecated
public class UIVideoPlayerInfoWidget extends FrameLayout implements View.OnClickListener {
	private Context context;
	/**
	 * Delay in milliseconds before shown bars are hidden again and before the lock button slides
	 * back out.
	 */
	private final static long HIDE_DELAY_MS = 5000;// 5s隐藏底部直播信息状态栏

	// 视图对象
	private UIVideoPlayerTopWidget topWidget;
	private UIVideoPlayerBottomWidget bottomWidget;
	private UIVideoPlayerRightWidget rightWidget;
	private UIVideoPlayerLeftWidget leftWidget;
	private View loadFailLayout;
	private View infoContent;
	private TextView lineView;// 线路选择切换控件
	private ShowEndViewVideo showEndView;

	private SelectVideoDefinitionWindow definitionWindow;// 清晰度选择框

	private boolean infoVisible = false;// 信息显示状态
	private int widgetWidth = 0;// 宽度

	private VideoStreamBean streamBean;// 播放清晰度信息对象
	/**
	 * 0 normal, 1 high, 2 super, as picked by setDefinitionData; -1 means no definition is
	 * available and the picker is not opened.
	 */
	private int definitionIndex = -1;// 播放清晰度
	/**
	 * While true, toggleInfo and hideInfoViews return at once, keeping the layout set by
	 * suspendInfo.
	 */
	private boolean suspended = false;

	private UIPlayerInfoWidget.UIInfoListener listener;// 事件监听器

	private final static int MSG_SHOW_INFO = 1;
	private final static int MSG_HIDE_INFO = 2;
	private final static int MSG_RESTORE_LEFT = 3;

	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * created the view. MSG_SHOW_INFO calls toggleInfo(true), which hides the bars, and
	 * MSG_HIDE_INFO calls toggleInfo(false), which shows them; any other what value goes straight
	 * to the listener.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_INFO:
				toggleInfoAndNotify(true, false);
				break;
			case MSG_HIDE_INFO:
				toggleInfoAndNotify(false, true);
				break;
			case MSG_RESTORE_LEFT: // 隐藏锁视图
				leftWidget.toggleVisibility();
				leftWidget.animateVisibility(false);
				break;
			default:
				if (listener != null) {
					listener.onPanelEvent(msg.what, msg.obj, msg.arg1, msg.arg2);
				}
				break;
			}
		}
	};

	public UIVideoPlayerInfoWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public UIVideoPlayerInfoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public UIVideoPlayerInfoWidget(Context context) {
		super(context);
		this.context = context;
	}

	// 立即隐藏所有信息视图
	public void hideInfoViews() {
		if (suspended)
			return;

		// Hides every bar at once without slides: each toggleVisibility cancels a slide in flight
		// before the visibility is forced to GONE. The right panel is reset only when it was
		// showing.
		infoVisible = false;
		topWidget.toggleVisibility();
		topWidget.setVisibility(View.GONE);
		bottomWidget.toggleVisibility();
		bottomWidget.setVisibility(View.GONE);
		leftWidget.toggleVisibility();
		leftWidget.setVisibility(View.GONE);
		if (rightWidget.getVisibility() == View.VISIBLE) {
			rightWidget.toggleVisibility();
			rightWidget.setVisibility(View.GONE);
			rightWidget.resetPanel();
		}
		if (definitionWindow != null && definitionWindow.isShowing())
			definitionWindow.dismiss();
	}

	public void hideControlsNow() {
		// Drops only the pending auto-hide, then cancels any slide in flight; it does not set
		// visibility itself, and the left bar is left alone when locked.
		handler.removeMessages(MSG_SHOW_INFO);
		topWidget.toggleVisibility();
		bottomWidget.toggleVisibility();
		if (!isLeftLocked())
			leftWidget.toggleVisibility();
	}

	public void setBottomWidgetLocation(boolean isFullScreen) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomWidget.getLayoutParams();
		// Reuses the width last passed to setTopBottomWidgetLocation; the cast requires the bar to
		// sit in a RelativeLayout.
		params.width = widgetWidth;
		bottomWidget.setLayoutParams(params);
	}

	/**
	 * A true argument hides the bars with slides; false shows them and schedules the hide.
	 * Example: toggleInfo(false) at time 0 shows all three bars, and the MSG_SHOW_INFO queued for
	 * 5000 ms later hides them.
	 */
	public void toggleInfo(boolean show) {
		if (suspended)
			return;
		MasterLog.g("devlog", "toggleInfoView hide:" + show);
		// Removes every pending message, including a queued MSG_RESTORE_LEFT, so only a timer set
		// below survives.
		handler.removeCallbacksAndMessages(null);
		// When locked, only the lock button slides in, and the top and bottom bars are forced down
		// the hide path.
		if (leftWidget.isLocked()) {
			leftWidget.toggleVisibility();
			leftWidget.animateVisibility(true);
			handler.sendEmptyMessageDelayed(MSG_RESTORE_LEFT, HIDE_DELAY_MS);
			show = true;
		}
		if (show) {
			infoVisible = false;
			topWidget.toggleVisibility();
			topWidget.animateVisibility(false);
			bottomWidget.toggleVisibility();
			bottomWidget.animateVisibility(false);
			if (!leftWidget.isLocked()) {
				leftWidget.toggleVisibility();
				leftWidget.animateVisibility(false);
			}
			if (rightWidget.getVisibility() == View.VISIBLE) {
				rightWidget.switchPanel(-1, false);
			}
			if (definitionWindow != null && definitionWindow.isShowing())
				definitionWindow.dismiss();
		} else {
			showInfo();
			handler.sendEmptyMessageDelayed(MSG_SHOW_INFO, HIDE_DELAY_MS);
		}
	}

	/** 显示所有信息视图 */
	public void showInfo() {
		// Sets the flag and slides all three bars in without scheduling a hide; toggleInfo adds
		// the timer.
		infoVisible = true;
		topWidget.toggleVisibility();
		topWidget.animateVisibility(true);
		bottomWidget.toggleVisibility();
		bottomWidget.animateVisibility(true);
		leftWidget.toggleVisibility();
		leftWidget.animateVisibility(true);
	}

	public void toggleInfoAndNotify(boolean isShow, boolean isUserAction) {
		toggleInfo(isShow);
		if (listener != null) {
			// Event 2100 reports the change; arg1 is 1 when isUserAction is true.
			listener.onPanelEvent(2100, null, isUserAction ? 1 : 0, 0);
		}
	}

	/**
	 * 直接指定是否显示
	 * 
	 * @param show
	 * @param isUserAction
	 */
	public void updateInfoVisibility(boolean show, boolean isUserAction) {
		// Hiding here affects only the top bar and uses no slide; showing goes through toggleInfo
		// and so restarts the auto-hide timer.
		if (!show) {
			topWidget.toggleVisibility();
			topWidget.setVisibility(View.GONE);
		} else {
			toggleInfo(false);
		}
		if (listener != null) {
			listener.onPanelEvent(2100, null, isUserAction ? 1 : 0, 0);
		}
	}

	public void suspendInfo() {
		// Set first so later toggleInfo and hideInfoViews calls return early; the handler is
		// cleared so no timer undoes this layout.
		suspended = true;
		handler.removeCallbacksAndMessages(null);
		infoVisible = true;
		topWidget.toggleVisibility();
		topWidget.animateVisibility(false);
		bottomWidget.toggleVisibility();
		bottomWidget.animateVisibility(true);
		leftWidget.toggleVisibility();
		leftWidget.animateVisibility(true);
	}

	public void resumeInfo() {
		suspended = false;
		hideInfoViews();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	// 初始化界面控件
	private void initViews() {
		// 顶部区域视图
		topWidget = (UIVideoPlayerTopWidget) findViewById(R.id.player_top_widget);
		lineView = (TextView) findViewById(R.id.view_player_line);

		// 底部区域视图
		bottomWidget = (UIVideoPlayerBottomWidget) findViewById(R.id.player_bottom_widget);

		// 右侧视图
		rightWidget = (UIVideoPlayerRightWidget) findViewById(R.id.player_right_widget);
		rightWidget.setOnClickListener(this);
		// Returning true consumes every touch on the right panel, so it is not handled further up
		// the view tree.
		rightWidget.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// 锁定面板
		leftWidget = (UIVideoPlayerLeftWidget) findViewById(R.id.player_lock_widget);

		// 初始化加载失败视图
		loadFailLayout = findViewById(R.id.load_fail_layout);
		findViewById(R.id.bt_load_fail_content).setOnClickListener(this);

		// 隐藏的控制视图
		infoContent = findViewById(R.id.player_info_content);
		infoContent.setOnClickListener(this);
		// Forwards each raw MotionEvent as event 2101; returning false lets the view's own click
		// handling continue.
		infoContent.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				MasterLog.g("devlog", "touch_layout onTouch");
				if (listener != null) {
					listener.onPanelEvent(2101, event, 0, 0);
				}
				return false;
			}
		});

		// 初始化事件监听
		MyEventListener eventListener = new MyEventListener();
		topWidget.setListener(eventListener);
		bottomWidget.setListener(eventListener);
		rightWidget.setListener(eventListener);
		leftWidget.setListener(eventListener);

		// 播放结束视图
		showEndView = (ShowEndViewVideo) findViewById(R.id.video_show_end_view);
		// Maps end-view actions to fixed panel events: collect 16384, history 16385, mute 16386 or
		// unmute 16387, share 16388, like 16389 or unlike 16390.
		showEndView.setVideoEvent(new AbsShowEndView.ShowEndEventListener.VideoEvent() {

			@Override
			public void onCollectClick() {
				if (listener != null) {
					listener.onPanelEvent(16384, null, 0, 0);
				}

			}

			@Override
			public void onLikeChanged(boolean isLike) {
				if (isLike) {
					if (listener != null) {
						listener.onPanelEvent(16389, null, 0, 0);
					}

				} else {
					if (listener != null) {
						listener.onPanelEvent(16390, null, 0, 0);
					}
				}

			}

			@Override
			public void onMuteChanged(boolean isMute) {
				if (isMute) {
					if (listener != null) {
						listener.onPanelEvent(16386, null, 0, 0);
					}

				} else {
					if (listener != null) {
						listener.onPanelEvent(16387, null, 0, 0);
					}
				}

			}

			@Override
			public void onHistoryClick() {
				if (listener != null) {
					listener.onPanelEvent(16385, null, 0, 0);
				}

			}

			@Override
			public void onShareClick() {
				if (listener != null) {
					listener.onPanelEvent(16388, null, 0, 0);
				}

			}
		});

	}

	public void setTopBottomWidgetLocation(int width) {
		widgetWidth = width;
		RelativeLayout.LayoutParams slideParams = (RelativeLayout.LayoutParams) topWidget.getLayoutParams();
		// Top bar is pushed below the status bar.
		slideParams.topMargin = DeviceUtils.getStatusBarHeight(context);
		slideParams.width = width;
		topWidget.setLayoutParams(slideParams);
		RelativeLayout.LayoutParams statusParams = (RelativeLayout.LayoutParams) bottomWidget.getLayoutParams();
		statusParams.width = width;
		bottomWidget.setLayoutParams(statusParams);
	}

	public void updateLeftMargin() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftWidget.getLayoutParams();
		// Example: a 1920 px screen and a 1280 px bar width give a 640 px left margin.
		params.leftMargin = DeviceUtils.getScreenWidth(context) - widgetWidth;
		leftWidget.setLayoutParams(params);
	}

	public void setListener(UIPlayerInfoWidget.UIInfoListener listener) {
		this.listener = listener;
	}

	// 子控件事件监听类
	public class MyEventListener implements UIEventListener {

		@Override
		public void onEvent(int eventID, Object obj, int arg1, int arg2) {
			// Numbers 5001-5003 and 6001-6003 are slide start and end events passed to
			// dispatchEvent; view IDs come from clicks in the child widgets.
			switch (eventID) {
			case 100:
				toggleInfo(true);
				topWidget.handleBack();
				break;
			case 101:
			case 1000:
			case 6004:
			case R.id.live_list_btn:
			case R.id.hotword:
			case R.id.player_right_widget:
			case R.id.tv_follow_status:
				break;
			case 5001:
			case 5002:
			case 5003:
			case 6001:
			case 6002:
			case 6003:
				dispatchEvent(eventID, obj, arg1, arg2);
				break;
			case R.id.share_top_btn:// 分享点击就不再次延迟隐藏info信息
				// Share clears the timer and hides everything at once instead of restarting the
				// auto-hide; arg1 and arg2 are both 2.
				handler.removeCallbacksAndMessages(null);
				hideInfoViews();
				if (listener != null) {
					listener.onPanelEvent(eventID, null, 2, 2);
				}
				break;
			case R.id.player_lock_image:
				// arg1 is the new lock state from the left widget: 1 (locked) takes the hide path
				// of toggleInfo, which leaves only the lock button showing for HIDE_DELAY_MS; 0
				// shows all bars again.
				if (arg1 == 1)
					toggleInfo(true);
				else
					toggleInfo(false);
				listener.onPanelEvent(eventID, obj, arg1, arg2);
				break;

			case R.id.view_player_config:// 设置点击时候隐藏信息
				toggleInfo(true);
				rightWidget.switchPanel(1, true);
				break;
			case R.id.view_player_line: // 清晰度选择
				if (topWidget.isDefinitionClickable() && streamBean != null) {
					toggleInfo(false);
					if (definitionWindow != null && definitionWindow.isShowing()) {
						definitionWindow.dismiss();
					}
					// With no definition no popup opens, though the bars were already shown by the
					// call above.
					if (definitionIndex == -1) {
						return;
					}
					// A new popup is built each time from the current index and stream; a change
					// reports 2105 and reruns setDefinitionData to refresh the line name and
					// index.
					definitionWindow = new SelectVideoDefinitionWindow(context, definitionIndex, streamBean);
					definitionWindow.setOnChangeDefinition(new SelectVideoDefinitionWindow.OnChangeDefinition() {

						@Override
						public void onDefinitionChanged() {
							listener.onPanelEvent(2105, null, 0, 0);
							setDefinitionData(streamBean);
						}
					});
					definitionWindow.showAsDropDown(lineView, 0, (int) Util.dpToPx(context, 15.0f));
				}
				break;

			default:
				if (listener != null) {
					listener.onPanelEvent(eventID, obj, arg1, arg2);
				}
				break;
			}
		}

	}

	@Override
	public void onClick(View view) {
		// 点击事件分发
		switch (view.getId()) {
		case R.id.bt_load_fail_content:
			if (listener != null) {
				listener.onPanelEvent(2106, null, 0, 0);
			}
			break;
		}

	}

	/**
	 * 刷新信息显示状态
	 */
	public void refreshInfoState() {
		// With the right panel open, it is closed and the bars are left as they are; otherwise
		// suspension ends and infoVisible is flipped: true hides the bars, false shows them with
		// the timer.
		if (rightWidget.getVisibility() == View.VISIBLE) {
			rightWidget.toggleVisibility();
			rightWidget.switchPanel(-1, false);
		} else {
			suspended = false;
			handler.removeCallbacksAndMessages(null);
			toggleInfo(infoVisible);
		}
	}

	private void dispatchEvent(int eventID, Object obj, int arg1, int arg2) {
		if (listener != null) {
			// IDs 5001-5999 are slide starts and those above 6000 are slide ends; arg1 is the
			// panel type and arg2 of 1 means visible.
			if (eventID < 6000 && eventID > 5000)// 动画开始事件
				listener.onPanelStateChanged(arg1, arg2 == 1);
			else if (eventID > 6000)// 动画结束事件
				listener.onPanelVisibilityChanged(arg1, arg2 == 1);
		}
	}

	/**
	 * 是否锁定
	 * 
	 * @return true是|false否
	 */
	public boolean isLeftLocked() {
		if (leftWidget != null)
			return leftWidget.isLocked();
		else 
			return false;
	}

	/**
	 * 设置是否可以显示info显示
	 * 
	 * @param isHidden
	 */
	public void setInfoContentHidden(boolean isHidden) {
		infoContent.setVisibility(isHidden ? View.GONE : View.VISIBLE);
	}

	/**
	 * 设置标题信息
	 * 
	 * @param title
	 *            标题
	 */
	public void setTitle(String title) {
		if (topWidget != null) {
			topWidget.setTitle(title);
		}
	}

	/**
	 * 设置播放信息对象
	 * 
	 * @param streamBean
	 */
	public void setDefinitionData(VideoStreamBean streamBean) {
		if (topWidget != null) {
			this.streamBean = streamBean;
			// 外显定义：线路
			String lineName = "";

			String norDefinition = this.streamBean.getNormalDefinition();
			String highDefinition = this.streamBean.getHighDefinition();
			String superDefinition = this.streamBean.getSuperDefinition();

			// Counts missing definitions: 3 disables switching and leaves no index, 2 disables
			// switching but still picks the one left.
			int emptyCount = 0;
			// 统计没有数据的清晰度
			if (TextUtils.isEmpty(norDefinition))
				emptyCount++;
			if (TextUtils.isEmpty(highDefinition))
				emptyCount++;
			if (TextUtils.isEmpty(superDefinition))
				emptyCount++;

			// 如果所有清晰度都为空，线路名置空且不可切换
			if (emptyCount == 3) {
				definitionIndex = -1;
				topWidget.setDefinitionClickable(false);
			} else {
				// 只有一个清晰度可用时不可切换
				if (emptyCount == 2) {
					topWidget.setDefinitionClickable(false);
				} else {
					topWidget.setDefinitionClickable(true);
				}
				// 按设置中设置的分辨率返回显示
				switch (Config.getInstance(context).getVideosResolution()) {
				case 0:// 普通清晰度
					if (!TextUtils.isEmpty(norDefinition)) {
						lineName = context.getString(R.string.normal_definition);
						definitionIndex = 0;
					} else if (TextUtils.isEmpty(highDefinition)) {
						lineName = context.getString(R.string.super_definition);
						definitionIndex = 2;
					} else {
						lineName = context.getString(R.string.high_definition);
						definitionIndex = 1;
					}
					break;
				case 1:// 高清
					if (!TextUtils.isEmpty(highDefinition)) {
						lineName = context.getString(R.string.high_definition);
						definitionIndex = 1;
					} else if (TextUtils.isEmpty(superDefinition)) {
						lineName = context.getString(R.string.normal_definition);
						definitionIndex = 0;
					} else {
						lineName = context.getString(R.string.super_definition);
						definitionIndex = 2;
					}
					break;
				case 2:// 超清
					if (!TextUtils.isEmpty(superDefinition)) {
						lineName = context.getString(R.string.super_definition);
						definitionIndex = 2;
					} else if (TextUtils.isEmpty(highDefinition)) {
						lineName = context.getString(R.string.normal_definition);
						definitionIndex = 0;
					} else {
						lineName = context.getString(R.string.high_definition);
						definitionIndex = 1;
					}
					break;
				}
			}

			topWidget.setLineName(lineName);
		}
	}

	public void setLoadFailVisible(boolean isVisible) {
		if (isVisible) {
			loadFailLayout.setVisibility(View.VISIBLE);
			// Clears pending timers and posts MSG_HIDE_INFO, which shows the bars, schedules their
			// hide and reports 2100 as a user action.
			handler.removeCallbacksAndMessages(null);
			handler.obtainMessage(MSG_HIDE_INFO).sendToTarget();
		} else {
			loadFailLayout.setVisibility(View.GONE);
			toggleInfo(true);
		}
	}

	/**
	 * 获取底部视图
	 * 
	 * @return 底部视图
	 */
	public LinearLayout getBottomWidget() {
		return bottomWidget;
	}

	public boolean isInfoVisible() {
		return infoVisible;
	}

	/**
	 * 是否收藏
	 * 
	 * @param isCollected
	 *            是否收藏
	 */
	public void setCollected(boolean isCollected) {
		topWidget.setCollected(isCollected);
		showEndView.setHasCollect(isCollected);
	}

	public void showEndRecommend(VideoDetailsBean mDetailsBean, List<ShowEndRecoVideoBean> beans) {
		// The end view is filled and shown only with the video details and exactly four
		// recommendations.
		if (mDetailsBean != null && beans != null && beans.size() == 4) {
			showEndView.setRecoData(beans);
			showEndView.setAvatar(mDetailsBean.getOwnerAvatar());
			showEndView.setNickName(mDetailsBean.getNickName());
			showEndView.setVisibility(View.VISIBLE);

		}

	}

	public void hideShowEnd() {
		showEndView.setVisibility(View.GONE);
	}

	public void setShowEndViewHasSub(boolean isSub) {
		if (showEndView != null) {
			showEndView.setHasSub(isSub);
		}
	}

	public boolean isShowEndVisible() {
		if (showEndView != null && showEndView.getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}

}
