/*
 * Shows a row of five share-platform icons. For a finished broadcast it also shows a stats blurb
 * with a change button and a share button, and it hands the chosen platform and text to
 * LiveShareHandler. Arguments from newInstance or newInstanceWithFeedback set the mode and an
 * optional stats bean. onCreateView picks the layout, binds the views and restores the last used
 * platform from AppConfigManager. Icon taps update selectedIndex, onShareClick checks it and calls
 * share, and shareListener reports the outcome once to the ShareBoxListener; the sharing and
 * shareFinished flags block repeat taps and duplicate callbacks and are reset in onResume.
 */
package com.dy.live.fragment;

import air.tv.douyu.king.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.bean.FormatFeedbackBean;
import com.dy.live.bean.RoomBean;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.UserRoomInfoManager;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.share.LiveShareHandler;
import tv.douyu.misc.share.UMShareHandler;
import tv.douyu.misc.share.UMShareHandler.Type;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ShareUtil;
import tv.douyu.misc.util.UMThirdUtils;

@SuppressLint("NewApi")
public class ShareBoxFragment extends Fragment implements OnClickListener {
	/**
	 * Mode values passed to the factory methods. Only MODE_END_LIVE uses the stats layout and the
	 * displayed blurb as share text; the other three use the icon-only layout and differ only in
	 * the analytics event sent.
	 */
	public static final int MODE_L_TYPE = 0;
	public static final int MODE_P_TYPE = 1;
	public static final int MODE_END_LIVE = 2;
	public static final int MODE_S_TYPE = 3;

	private int liveMode;
	ImageView wechatView;
	ImageView circleView;
	ImageView qqView;
	ImageView qzoneView;
	ImageView weiboView;
	// 直播结束页
	TextView contentTextView;
	TextView changeContentView;
	TextView shareButton;
	FrameLayout emptyLayout;

	/**
	 * Order matters: selectedIndex 0 to 4 indexes this array and matches the icon order used in
	 * onClick and updateShareIcons.
	 */
	private static final UMShareHandler.Type[] shareTypes = { Type.WECHAT, Type.WECHAT_CIRCLE, Type.QQ, Type.QZONE, Type.SINA };
	private ShareBoxListener shareBoxListener;
	/**
	 * Index into shareTypes, or -1 when no platform is selected. The initial value is replaced by
	 * the stored share index in onCreateView.
	 */
	private int selectedIndex = 1;
	/**
	 * Set when a share starts and cleared when the listener reports success or failure, or when
	 * the fragment resumes; onShareClick ignores taps while it is set.
	 */
	private boolean sharing = false;
	private long shareTime;
	/**
	 * Templates for the end-of-live blurb, cycled by copywriterIndex, which points at the next
	 * entry to show.
	 */
	private ArrayList<String> copywriters;
	private int copywriterIndex = 0;
	private FormatFeedbackBean feedbackBean;
	/**
	 * Makes onShareFinish and the result event fire at most once per resume.
	 */
	private boolean shareFinished = false;

	public boolean isSharing() {
		return sharing;
	}

	public interface ShareBoxListener {
		void onShareFinish();

		void onAppNotInstalled();

		void onEmptyClick();
	}

	public static ShareBoxFragment newInstance(int mode) {
		return newInstanceWithFeedback(mode, null);
	}

	public static ShareBoxFragment newInstanceWithFeedback(int mode, FormatFeedbackBean feedbackBean) {
		ShareBoxFragment shareBoxFragment = new ShareBoxFragment();
		Bundle args = new Bundle();
		args.putInt("liveMode", mode);
		if (feedbackBean != null) {
			args.putSerializable("feedbackBean", feedbackBean);
		}
		shareBoxFragment.setArguments(args);
		return shareBoxFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is expected to be non-null, so the fragment should be built with one of
		// the factory methods.
		liveMode = getArguments().getInt("liveMode");
		// Null when created through newInstance, in which case buildCopywriter produces no text.
		feedbackBean = (FormatFeedbackBean) getArguments().getSerializable("feedbackBean");
		copywriters = UserRoomInfoManager.getInstance().getSelectedTags();
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = null;
		switch (liveMode) {
			case MODE_END_LIVE:
				rootView = inflater.inflate(R.layout.layout_share_live_data, container, false);
				break;
			case MODE_L_TYPE:
			case MODE_P_TYPE:
			case MODE_S_TYPE:
			default:
				rootView = inflater.inflate(R.layout.layout_share_box2, container, false);
				break;
		}
		bindViews(rootView);
		// Restoring the saved index after the views are bound lets updateShareIcons highlight the
		// platform used last time, or none if -1 was saved.
		selectedIndex = AppConfigManager.getInstance().getShareIndex();
		updateShareIcons();

		return rootView;
	}

	private void bindViews(View rootView) {
		wechatView = (ImageView) rootView.findViewById(R.id.share_wechat);
		circleView = (ImageView) rootView.findViewById(R.id.share_circle);
		qqView = (ImageView) rootView.findViewById(R.id.share_qq);
		qzoneView = (ImageView) rootView.findViewById(R.id.share_qzone);
		weiboView = (ImageView) rootView.findViewById(R.id.share_weibo);

		wechatView.setOnClickListener(this);
		circleView.setOnClickListener(this);
		qqView.setOnClickListener(this);
		qzoneView.setOnClickListener(this);
		weiboView.setOnClickListener(this);

		if (liveMode == MODE_END_LIVE) {
			contentTextView = (TextView) rootView.findViewById(R.id.txtShareContent);
			// The first call shows entry 0 and advances the index, so the first tap on the change
			// button shows entry 1.
			refreshCopywriter();

			changeContentView = (TextView) rootView.findViewById(R.id.changeShareContent);
			changeContentView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					refreshCopywriter();

				}
			});

			shareButton = (TextView) rootView.findViewById(R.id.btn_share);
			shareButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onShareClick();
				}
			});

			// A tap on the area around the panel is passed to the listener so the host can decide
			// what to do.
			emptyLayout = (FrameLayout) rootView.findViewById(R.id.emptyLayout);
			emptyLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (shareBoxListener != null) {
						shareBoxListener.onEmptyClick();
					}
				}
			});
		}
	}

	/**
	 * Shows the next template and advances the index, wrapping to 0 past the end; with three
	 * templates, successive calls show 0, 1, 2, 0. Does nothing when the list is null or empty, so
	 * the blurb keeps the text from its layout.
	 */
	private void refreshCopywriter() {
		if (copywriters != null && copywriters.size() > 0) {
			PointManager.getInstance().sendDot("click_live_end_changescw|page_pliveset");
			if (copywriterIndex >= copywriters.size()) {
				copywriterIndex = 0;
			}

			String copywriter = copywriters.get(copywriterIndex);
			contentTextView.setText(buildCopywriter(copywriter));

			copywriterIndex++;
		}
	}

	public void setShareBoxListener(ShareBoxListener shareBoxListener) {
		this.shareBoxListener = shareBoxListener;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Outside the end-of-live screen, a second tap on the highlighted icon clears the
		// selection. For example, with index 1 selected, tapping the circle icon sets -1 and
		// tapping QQ sets 2.
		if (liveMode != MODE_END_LIVE) {
			// 再次点击已选中的平台则取消选择
			if (id == R.id.share_wechat) {
				selectedIndex = selectedIndex == 0 ? -1 : 0;

			} else if (id == R.id.share_circle) {
				selectedIndex = selectedIndex == 1 ? -1 : 1;

			} else if (id == R.id.share_qq) {
				selectedIndex = selectedIndex == 2 ? -1 : 2;

			} else if (id == R.id.share_qzone) {
				selectedIndex = selectedIndex == 3 ? -1 : 3;

			} else if (id == R.id.share_weibo) {
				selectedIndex = selectedIndex == 4 ? -1 : 4;

			}
		} else {
			// On the end-of-live screen a tap always selects, so some platform stays chosen once
			// picked.
			if (id == R.id.share_wechat) {
				selectedIndex = 0;

			} else if (id == R.id.share_circle) {
				selectedIndex = 1;

			} else if (id == R.id.share_qq) {
				selectedIndex = 2;

			} else if (id == R.id.share_qzone) {
				selectedIndex = 3;

			} else if (id == R.id.share_weibo) {
				selectedIndex = 4;

			}
		}

		updateShareIcons();
	}

	/**
	 * Handles the share button. With no platform selected it only reports completion. Otherwise it
	 * requires the platform's app to be installed and ignores the tap while a share is running. It
	 * then sends a per-mode analytics event, starts share, and saves the selection for the next
	 * time the box opens.
	 */
	public void onShareClick() {
		if (selectedIndex == -1) {
			if (shareBoxListener != null) {
				MasterLog.f("sharebox", "onShareFinish  1111");
				shareBoxListener.onShareFinish();
			}
		} else {
			Activity activity = getActivity();
			if (activity != null && UMThirdUtils.isPlatformInstalled(activity, shareTypes[selectedIndex])) {
				if (sharing) {
					return;
				}
				if (liveMode == MODE_END_LIVE) {
					PointManager.getInstance().sendDotWithRid("click_live_end_share|page_pliveset",
							DotUtil.buildShareTypeJson(shareTypes[selectedIndex]));
				} else if (liveMode == MODE_L_TYPE) {
					PointManager.getInstance().sendDotWithRid("click_live_ltype_share|page_pliveset",
							DotUtil.buildShareTypeJson(shareTypes[selectedIndex]));
				} else if (liveMode == MODE_P_TYPE) {
					PointManager.getInstance().sendDotWithRid("click_live_ptype_share|page_pliveset",
							DotUtil.buildShareTypeJson(shareTypes[selectedIndex]));
				} else if (liveMode == MODE_S_TYPE) {
					PointManager.getInstance().sendDotWithRid("click_live_stype_share|page_pliveset",
							DotUtil.buildShareTypeJson(shareTypes[selectedIndex]));
				}
				// Only the end-of-live mode uses the displayed blurb; the other modes build their
				// text from tags inside share.
				share(liveMode == MODE_END_LIVE);
				sharing = true;
			} else {
				if (shareBoxListener != null) {
					shareBoxListener.onAppNotInstalled();
				}
				// Returning here skips saving an index whose app is not installed.
				return;
			}
		}

		// Reached both when a share started and when nothing was selected, so -1 is saved in the
		// latter case.
		AppConfigManager.getInstance().setShareIndex(selectedIndex);
	}

	/**
	 * Both callbacks clear sharing. Guarded by shareFinished, they notify the host and log a
	 * result event only once. Success events exist for end-of-live and MODE_S_TYPE; failure events
	 * exist for end-of-live only.
	 */
	private LiveShareHandler.ShareListener shareListener = new LiveShareHandler.ShareListener() {
		@Override
		public void onShareSucceeded(Type shareType) {
			sharing = false;
			if (!shareFinished) {
				shareFinished = true;
				if (shareBoxListener != null) {
					shareBoxListener.onShareFinish();
				}

				if (liveMode == MODE_END_LIVE) {
					PointManager.getInstance().sendDotWithRid("show_live_end_share_succ|page_pliveset",
							DotUtil.buildShareTypeJson(shareTypes[selectedIndex]));
				} else if (liveMode == MODE_S_TYPE) {
					PointManager.getInstance().sendDotWithRid("show_anchorlive_stype_share_succ|page_pliveset",
							DotUtil.buildShareTypeJson(shareTypes[selectedIndex]));
				}
			}
		}

		@Override
		public void onShareFailed(String exception) {
			sharing = false;
			if (!shareFinished) {
				shareFinished = true;
				if (shareBoxListener != null) {
					shareBoxListener.onShareFinish();
				}

				if (liveMode == MODE_END_LIVE) {
					PointManager.getInstance().sendDotWithRid("show_live_end_share_fail|page_pliveset",
							DotUtil.buildShareTypeJson(shareTypes[selectedIndex]));
				}
			}
		}
	};

	/**
	 * Builds the title, text, link and logo for the selected platform and starts LiveShareHandler
	 * with shareListener attached. Nothing is shared when there is no room bean.
	 */
	private void share(boolean needFeedBack) {
		RoomBean roomBean = UserRoomInfoManager.getInstance().getRoomBean();
		if (roomBean == null) {
			return;
		}

		Type type = shareTypes[selectedIndex];
		String roomUrl = ShareUtil.getRoomShareUrl(roomBean.getId());
		String title = roomBean.getName();

		String content;
		// Uses the blurb currently shown in the text view; for the Sina type, the room URL and a
		// fixed suffix are appended to it.
		if (needFeedBack) {// 下播结算页分享
			content = contentTextView.getText().toString();
			if (type == Type.SINA) {
				content += roomUrl + "来自#示例#全球领先的综合直播平台！";
			}
		} else {// 直播过程中分享
			String copywrite;

			// Picks one tag at random as the template, or falls back to the default string
			// formatted with the user's nickname and the room id.
			ArrayList<String> tagList = UserRoomInfoManager.getInstance().getTagList();
			if (tagList != null && tagList.size() > 0) {
				int index = NumberUtils.randomInt(0, tagList.size() - 1);
				copywrite = tagList.get(index);
			} else {
				String shareString = getResources().getString(R.string.default_share_copywriter);
				String nickname = UserInfoManger.getInstance().getNickname();
				copywrite = String.format(shareString, nickname, roomBean.getId());
			}

			// Placeholders are filled from the room bean. %url% becomes the room link for Sina and
			// is removed for every other platform, which gets the link through setShareData
			// instead.
			copywrite = copywrite.replace("%roomId%", roomBean.getId());
			copywrite = copywrite.replace("%roomName%", roomBean.getName());
			copywrite = copywrite.replace("%anchorName%", roomBean.getNick());

			if (type == Type.SINA) {
				copywrite = copywrite.replace("%url%", roomUrl);
			} else {
				copywrite = copywrite.replace("%url%", "");
			}
			content = copywrite;
		}
		String logoUrl = UserRoomInfoManager.getInstance().getRemark();
		LiveShareHandler shareHandler = new LiveShareHandler(getActivity(), type);
		shareHandler.setShareData(title, content, roomUrl, logoUrl);

		shareHandler.setShareListener(shareListener);
		shareHandler.startShare();
		MasterLog.f("share", "img url = " + logoUrl);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing both flags here allows a new share and a new finish callback each time the
		// fragment resumes.
		sharing = false;
		shareFinished = false;
	}

	/**
	 * Each icon gets its highlighted drawable when its index equals selectedIndex and its plain
	 * one otherwise, so -1 shows all five plain.
	 */
	private void updateShareIcons() {
		wechatView.setImageDrawable((selectedIndex == 0) ? getResources().getDrawable(
				R.drawable.c_wechat) : getResources().getDrawable(R.drawable.w_wechat));
		circleView.setImageDrawable((selectedIndex == 1) ? getResources().getDrawable(
				R.drawable.c_circle) : getResources().getDrawable(R.drawable.w_circle));
		qqView.setImageDrawable((selectedIndex == 2) ? getResources()
				.getDrawable(R.drawable.c_qq) : getResources().getDrawable(R.drawable.w_qq));
		qzoneView.setImageDrawable((selectedIndex == 3) ? getResources().getDrawable(
				R.drawable.c_qzone) : getResources().getDrawable(R.drawable.w_qzone));
		weiboView.setImageDrawable((selectedIndex == 4) ? getResources().getDrawable(
				R.drawable.c_sina) : getResources().getDrawable(R.drawable.w_sina));
	}

	public void setShareTime(long shareTime) {
		this.shareTime = shareTime;
	}

	/**
	 * Colors the whole template white, then swaps each stats placeholder for its value colored
	 * orange. For example, "%viewers%" with a max viewer count of 1200 becomes an orange "1200".
	 * Returns null when the template is empty or no feedback bean was given.
	 */
	private SpannableStringBuilder buildCopywriter(String copywriter) {
		SpannableStringBuilder retText = null;
		if (!TextUtils.isEmpty(copywriter) && feedbackBean != null) {
			SpannableStringBuilder temp = new SpannableStringBuilder(copywriter);
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(com.evmeto.bridge.R.color.white));
			temp.setSpan(colorSpan, 0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// src and replacement are matched by position, so the two arrays must list the
			// placeholders and values in the same order.
			String[] src = new String[] { "%livelong%", "%viewers%", "%newfollow%", "%shares%", "%giftnum%" };
			CharSequence[] replacement = new CharSequence[] { feedbackBean.getLiveTimeLength(),
					String.valueOf(feedbackBean.getMaxViewer()),
					String.valueOf(feedbackBean.getNewFollower()),
					String.valueOf(feedbackBean.getRoomSharedTimes()),
					String.valueOf(feedbackBean.getGiftNum()) };

			for (int i = 0; i < replacement.length; i++) {
				SpannableStringBuilder sp = new SpannableStringBuilder(replacement[i]);
				sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dy_orange)), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				replacement[i] = sp;
			}
			retText = (SpannableStringBuilder) TextUtils.replace(temp, src, replacement);
		}
		return retText;
	}
}
