/*
 * Presents the user's bag of props in a paged gallery with a send button, and sends the selected
 * prop to the current room. The host supplies data through setPropData, the connection state
 * through setConnect and a listener through setOnUserPropListener. A gallery tap goes to
 * selectProp, which records the selection and updates the button; the button then runs sendProp.
 * Incoming data is compared with what the gallery already holds, so either the whole gallery is
 * rebuilt or a single changed tile is replaced. screenType, read from the ScreenType attribute,
 * picks the horizontal or vertical layout and decides which player activity the context is cast to
 * when sending.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.dot.PointManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.PropManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.PropBagBean;
import tv.douyu.model.bean.PropBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.dialog.PropBagCardDialog;
import tv.douyu.view.eventbus.PropBubbleShowEvent;
import tv.douyu.view.view.GridViewGallery;
import tv.douyu.view.view.PropGridViewGallery;

public class UIPropWidget extends LinearLayout implements View.OnClickListener {

	private Context context;

	private PropGridViewGallery propGallery;

	private PropBean propBean;

	private TextView sendButton;
	private LinearLayout emptyView;
	/** 用户选中的礼物或道具的信息 */
	private Object[] selectedProp;
	/** 用户选中的礼物或道具的下标 */
	protected int selectedIndex = -1;

	private OnUsePropListener useListener;

	/**
	 * Set by setConnect; while it is false, sendProp only shows a toast.
	 */
	private boolean connected = false;

	/**
	 * 2 selects the horizontal layout, and 3 means the context is cast to MobilePlayerActivity;
	 * any other value means PlayerActivity. It defaults to 1 when the attribute is absent and
	 * stays 0 with the one-argument constructor.
	 */
	private int screenType;

	/**
	 * Filled from the hosting activity's room info on each send, then passed to PropManager.
	 */
	String ownerUid;
	String roomId;

	GridViewGallery.onGiftImageClickListener galleryClickListener =
			new GridViewGallery.onGiftImageClickListener() {
				@Override
				public void onGiftImageClick(int position, Object[] prop) {
					selectProp(position, prop);
				}
			};

	public interface OnUsePropListener {

		/** 发送道具 */
		public void onPropSend(PropBean propBean);

		public void onPropClosed();

	}

	public UIPropWidget(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public UIPropWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The first attribute of the ScreenType styleable is read before initViews, because
		// initViews needs it to pick the layout.
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.ScreenType);
		screenType = typeArray.getInt(0, 1);
		initViews();
		typeArray.recycle();
	}

	public UIPropWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.ScreenType);
		screenType = typeArray.getInt(0, 1);
		initViews();
		typeArray.recycle();
	}

	public void initView() {
		initViews();
	}

	public void initViews() {
		if (screenType == 2)
			LayoutInflater.from(context).inflate(R.layout.view_prop_widget_horizontal, this);
		else
			LayoutInflater.from(context).inflate(R.layout.view_prop_widget_vertical, this);
		propGallery = (PropGridViewGallery) findViewById(R.id.hgvg);
		sendButton = (TextView) findViewById(R.id.send_prop);
		emptyView = (LinearLayout) findViewById(R.id.empty_view);
		sendButton.setOnClickListener(this);

		// Only the vertical layout gets its white background and divider colours set here.
		if (screenType != 2) {
			findViewById(R.id.mainlayout_giftview).setBackgroundColor(getResources()
					.getColor(com.evmeto.bridge.R.color.white));
			findViewById(R.id.divider_1).setBackgroundColor(getResources()
					.getColor(R.color.divider_color));
			findViewById(R.id.divider_2).setBackgroundColor(getResources()
					.getColor(R.color.divider_color));
		}
	}

	/**
	 * Removes type 6 props from the given bean in place, then shows the empty view if nothing is
	 * left. Otherwise the gallery is rebuilt when needsRefresh reports a change, or only the one
	 * tile whose count changed is replaced. When no single tile can be identified, nothing is
	 * redrawn.
	 */
	public void setPropData(PropBean prop) {
		this.propBean = prop;
		filterPropList();
		if (propBean.getPropList() != null && propBean.getPropList().size() > 0) {
			emptyView.setVisibility(View.GONE);
			propGallery.setVisibility(View.VISIBLE);
			boolean needRefresh = needsRefresh();
			if (needRefresh) {
				loadGiftGallery();
			} else {
				int pos = findChangedIndex();
				if (pos > -1) {
					PropBean.PropInfoBean propInfoBean = propBean.getPropList().get(pos);
					propGallery.replaceGift(pos, propInfoBean);
				}
			}
		} else {
			emptyView.setVisibility(View.VISIBLE);
			propGallery.setVisibility(View.GONE);
			// With no props, the send button is disabled and given the disabled background.
			sendButton.setEnabled((false));
			sendButton.setBackgroundResource(R.drawable.send_enable_bg);
		}
	}

	private void loadGiftGallery() {
		propGallery.setOnGiftImageClickListener(galleryClickListener);
		propGallery.setPropBean(context, propBean, screenType);

		// After a rebuild, the button state is taken from the gallery's checked state rather than
		// from selectedIndex.
		updateSendButton();
	}

	/**
	 * 
	 * @param position
	 *            选中的下标
	 * @param prop
	 *            选中的礼物或道具的信息
	 */
	public void selectProp(int position, Object[] prop) {
		// Runs before selectedIndex is updated, so it compares the tap with the previous
		// selection.
		setSendBtnChecked(position);
		selectedIndex = position;
		selectedProp = prop;
		// Element 4 is compared as the prop type; type 5 relabels the button 打开 instead of 发送.
		if ("5".equals(selectedProp[4]))
			sendButton.setText("打开");
		else
			sendButton.setText("发送");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.send_prop:
			sendProp();
			break;
		}
	}

	private void sendProp() {
		// Sending needs the danmu connection; without it, a toast explains the problem and nothing
		// is sent.
		if (!connected) {
			ToastUtils.showToast("弹幕服务器断开 无法赠送礼物");
			return;
		}
		// Requires a recorded selection that the gallery still shows as checked; otherwise the
		// click does nothing.
		if (selectedIndex >= 0 && selectedProp != null && propGallery.hasChecked()) {
			// Type 1 is not sent here. With a listener set and a non-zero card count from
			// UserInfoManger, it calls onPropSend(null); with a zero count, it shows the card tip.
			if ("1".equals(selectedProp[4].toString())) {
				if (useListener != null)
					if (NumberUtils.toInt(UserInfoManger
							.getInstance().getDanmuCardCount()) == 0) {
						ToastUtils.showToast(context
								.getString(R.string.color_danmu_card_exception_tip));
					} else {
						useListener.onPropSend(null);
					}
			} else {
				// Element 5 is read as the owned quantity; zero or less shows 数量不足.
				if (((Integer) selectedProp[5]) > 0) {
					// Every type except 5 posts a PropBubbleShowEvent built from elements 2 and 0
					// of the selection.
					if (!"5".equals(selectedProp[4].toString()))
						EventBus.getDefault().post(
								new PropBubbleShowEvent(selectedProp[2].toString(), "0", (int[]) selectedProp[0]));

					// The context must be the matching activity, or the cast throws
					// ClassCastException.
					if (screenType == 3) {
						roomId = ((MobilePlayerActivity) context).roomInfo.getRoomId();
						ownerUid = ((MobilePlayerActivity) context).roomInfo.getOwnerUid();
					} else {
						roomId = ((PlayerActivity) context).roomInfo.getRoomId();
						ownerUid = ((PlayerActivity) context).roomInfo.getOwnerUid();
					}
					String s_type = "3";
					// Maps screenType to the s_type sent with both the dot and the request: 1 to
					// "3", 2 to "2" and 3 to "1". Any other value keeps "3".
					switch (screenType) {
					case 1:
						s_type = "3";
						break;
					case 2:
						s_type = "2";
						break;
					case 3:
						s_type = "1";
						break;
					}

					PointManager.getInstance().sendDotWithRid("click_bag_send|page_studio_l|1",
							DotUtil.toParams(new String[] { "s_type",
									s_type,
									"item_id",
									selectedProp[6].toString() }));

					// Element 6 is the same value sent as item_id in the dot above. This widget is
					// handed to PropManager together with the room and the owner.
					PropManager.getInstance().sendProp(roomId,
							selectedProp[6].toString(),
							selectedProp[3].toString(),
							ownerUid,
							this,
							s_type);
				} else {
					ToastUtils.showToast("数量不足");
				}
			}
		}

	}

	/**
	 * Acts only for type 5 selections and colours characters 6 up to, but not including, 11
	 * orange. It needs a selection, since selectedProp is read without a null check.
	 */
	public void showBagFullTip() {
		if ("5".equals(selectedProp[4])) {
			SpannableString spanString = new SpannableString("您的背包剩余空间不足！请先使用一些道具");
			spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange)), 6, 11,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ToastUtils.showToast(spanString, Toast.LENGTH_SHORT, Gravity.CENTER);
		}
	}

	/**
	 * For type 5 selections, requests the bag contents by element 6, copies each matching mobile
	 * icon from propBean onto the returned items, and opens a PropBagCardDialog with them.
	 */
	public void getPropBagInfo() {
		if ("5".equals(selectedProp[4])) {
			APIHelper.getInstance().requestPropBagInfo(selectedProp[6].toString(), new DefaultListCallback<PropBagBean>() {
				@Override
				public void onSuccess(List<PropBagBean> propBags) {
					if (propBean != null) {
						for (PropBagBean bagBean : propBags) {
							for (PropBean.PropInfoBean propInfoBean : propBean.getPropList()) {
								// Matching is by prop id: the first match wins, and bag items with
								// an empty id are skipped.
								if (!TextUtils.isEmpty(bagBean.getPropId())
										&& bagBean.getPropId().equals(propInfoBean.getPropId())) {
									bagBean.setIcon(propInfoBean.getMobIcon());
									break;
								}
							}
						}
					}
					// The dialog opens even when propBean is null, with the icons left unset.
					PropBagCardDialog bagCardDialog = new PropBagCardDialog(context);
					bagCardDialog.addPropItems(propBags);
					bagCardDialog.show();
				}

				@Override
				public void onError(Call call, Exception e) {
					super.onError(call, e);
				}
			});
		}
	}

	/** 更新礼物面板“发送”按钮的状态 */
	private void updateSendButton() {
		// Enabled exactly when the gallery reports a checked tile.
		if (propGallery.hasChecked()) {
			sendButton.setEnabled(true);
			sendButton.setBackgroundResource(R.drawable.recharge_player_btn_bg);
		} else {
			sendButton.setEnabled((false));
			sendButton.setBackgroundResource(R.drawable.send_enable_bg);
		}
	}

	/**
	 * 当用户选中了某个礼物或道具后，“发送”按钮应改变状态
	 * 
	 * @param clickPosition
	 */
	protected void setSendBtnChecked(int clickPosition) {
		// On a second tap on the same tile, the button is enabled if the gallery reports nothing
		// checked and disabled otherwise. A tap on a different tile always enables it.
		if (selectedIndex == clickPosition) {
			// 切换成未选中
			if (!propGallery.hasChecked()) {
				sendButton.setEnabled((true));
				sendButton.setBackgroundResource(R.drawable.recharge_player_btn_bg);
			} else {
				sendButton.setEnabled((false));
				sendButton.setBackgroundResource(R.drawable.send_enable_bg);
			}
		} else {
			// 切换成选中状态
			sendButton.setEnabled((true));
			sendButton.setBackgroundResource(R.drawable.recharge_player_btn_bg);
		}
	}

	/**
	 * True when the gallery has no bean yet, when the total, unlock count or unlock level differ,
	 * or when isPropListChanged finds a difference. equals is called on the new bean's values, so
	 * those must be non-null.
	 */
	private boolean needsRefresh() {
		if (propGallery.propBean == null) {
			return true;
		}

		if (!propBean.getTotalNum().equals(propGallery.propBean.getTotalNum()))
			return true;
		else if (!propBean.getUnlockNum().equals(propGallery.propBean.getUnlockNum()))
			return true;
		else if (!propBean.getUnlockLevel().equals(propGallery.propBean.getUnlockLevel()))
			return true;

		if (isPropListChanged())
			return true;

		return false;
	}

	/**
	 * 得到道具数量发生变化的那一个
	 * 
	 * @return 返回被替换的那一个的序号
	 */
	private int findChangedIndex() {
		// Returns -1 when either side has no data to compare.
		if (propBean == null || propBean.getPropList() == null || propBean.getPropList().size() <= 0 || propGallery.propBean == null) {
			return -1;
		}
		// Records the one index whose item matches by isSameExceptCount but has a different count.
		// A second such index resets the result to -1 and stops the loop. For example, a count
		// change at index 2 only gives 2, while changes at 1 and 3 give -1 once index 3 is
		// reached.
		int changedPos = -1;
		for (int i = 0; i < propBean.getPropList().size(); i++) {
			boolean isSame = propBean.getPropList().get(i)
					.isSameExceptCount(propGallery.propBean.getPropList().get(i));
			if (isSame && !propBean.getPropList().get(i).getCount()
					.equals(propGallery.propBean.getPropList().get(i).getCount())) {
				if (changedPos != -1) {
					changedPos = -1;
					break;
				}
				changedPos = i;
			}
		}
		return changedPos;
	}

	/** 当前道具列表是否与原来的道具列表发生了变化 */
	private boolean isPropListChanged() {
		// Compares the new list length with the gallery's getPropCount, then compares the items
		// pairwise in order with isSame.
		if (propBean.getPropList().size() != propGallery.propBean.getPropCount()) {
			return true;
		} else {
			for (int i = 0; i < propBean.getPropList().size(); i++) {
				boolean isSame = propBean.getPropList().get(i).isSame(
						propGallery.propBean.getPropList().get(i));
				if (!isSame)
					return true;
			}
		}
		return false;
	}

	/** 过滤掉类型为 6 的道具 */
	private void filterPropList() {
		List<PropBean.PropInfoBean> filterList = new ArrayList<>();
		// Builds a new list without type 6 entries and sets it on the bean, so the caller's
		// PropBean is changed as well.
		for (PropBean.PropInfoBean propInfoBean : propBean.getPropList()) {
			if (!"6".equals(propInfoBean.getPropType()))
				filterList.add(propInfoBean);
		}
		propBean.setPropList(filterList);
	}

	public void resetGallery() {
		propGallery.scrollToFirstPage();
	}

	public int getScreenType() {
		return screenType;
	}

	public void setScreenType(int screenType) {
		this.screenType = screenType;
	}

	public void setConnect(boolean connect) {
		this.connected = connect;
	}

	public void setOnUserPropListener(OnUsePropListener listener) {
		this.useListener = listener;
	}
}
