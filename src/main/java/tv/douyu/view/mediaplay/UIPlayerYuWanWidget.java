/*
 * Shows a bottom panel with the user's two balances and a gift gallery, sliding it in and out with
 * the bottom_show and bottom_dismiss animations. setGiftsData must be called before
 * showWithBalance, because showing hands the stored list to the gallery. Gift taps, button clicks
 * and the end of the hide animation all reach the host through a single UIEventListener.onEvent
 * call, carrying a view id or code. The shown flag is set on show and cleared on hide. The dismiss
 * listener checks this flag, so a panel reopened during the hide animation stays visible.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.view.eventbus.EmptyMsgEvent;
import tv.douyu.view.view.GridViewGallery;

public class UIPlayerYuWanWidget extends FrameLayout implements View.OnClickListener
{
	private TextView yuwanText;
	
	private TextView yuchiText;
	private TextView rechargeButton;
	private GridViewGallery giftGallery;
	private List<GiftBean> giftList;
	private Animation showAnimation, dismissAnimation;

	private UIEventListener listener;

	private Context context;
	private LinearLayout giftLayout;
	/**
	 * Set true by showWithBalance and false by hideView; read by isShowing and by the dismiss
	 * animation listener.
	 */
	private boolean shown = false;

	public UIPlayerYuWanWidget (Context context)
	{
		super(context);
		this.context = context;
		initViews();
	}

	public UIPlayerYuWanWidget (Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initViews();
	}
	public UIPlayerYuWanWidget (Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}
	
	public boolean isShowing()
	{
		return shown;
	}
	
	public void setGiftsData(List<GiftBean> gifts)
	{
		this.giftList = gifts;
	}
	
	private void showGifts(List<GiftBean> gifts)
	{
		giftGallery.setOnGiftImageClickListener(giftClickListener);
		giftGallery.setGifts(context, giftList, 2);
	}
	
	private void initViews()
	{
		LayoutInflater.from(context).inflate(R.layout.view_player_yuwan_widget, this);
		giftLayout = (LinearLayout) findViewById(R.id.yuwan_widget_gift_layout);
		giftGallery = (GridViewGallery) findViewById(R.id.hgvg);
		yuwanText = (TextView) this.findViewById(R.id.yuwan_info_yuwan_txt);
		yuchiText = (TextView) this.findViewById(R.id.yuwan_info_yuchi_txt);
		rechargeButton = (TextView)findViewById(R.id.yuwan1_info_recharge_btn);
		rechargeButton.setOnClickListener(this);
		showAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.bottom_show);
		dismissAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.bottom_dismiss);
		dismissAnimation.setAnimationListener(new MyHideAnimatorListener());
	}
	
	public void setGiftLayoutVisible(boolean visible)
	{
		if(visible)
			giftLayout.setVisibility(View.VISIBLE);
		else{
			giftLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Parses yuwan as a float, so a non-numeric string throws NumberFormatException. Values above
	 * 10000 are shown in units of 万 with one decimal: "25000" becomes 25000 / 10000 = 2.5, giving
	 * "2.5万", while "10000" is left as is. refreshBalance runs first and fills both fields from
	 * the user config, and then the passed strings overwrite them.
	 */
	public void showWithBalance(String yuwan, String yuchi)
	{
		float yuwanFloat = Float.parseFloat(yuwan);
		if(yuwanFloat > 10000){
			yuwan = String.format("%.1f万", yuwanFloat / 10000f);
		}
		
		
		refreshBalance();
		yuwanText.setText(yuwan);
		yuchiText.setText(yuchi);
		showView();
		
		shown = true;
	}
	
	public void refreshBalance()
	{
		// 读取并显示用户余额
		MasterLog.g("getUserInfo2", "getUserInfo2" + UserInfoManger.getInstance().getConfigString("yu_ci"));
		
		// Reads the stored balances under the config keys gold1 and yu_ci and shows them as
		// stored, without the 万 shortening that showWithBalance applies.
		String yuwan = UserInfoManger.getInstance().getConfigString("gold1");
		
		yuwanText.setText(yuwan);
		
		String con2 = UserInfoManger.getInstance().getConfigString("yu_ci");
		yuchiText.setText(con2);
	}

	public void setListener(UIEventListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Forwards a gallery tap as event R.id.gift_item, with the gift data as payload and the tapped
	 * position as the last argument.
	 */
	GridViewGallery.onGiftImageClickListener giftClickListener = new GridViewGallery.onGiftImageClickListener()
	{
		@Override
		public void onGiftImageClick(int position, Object[] gift)
		{
			if (listener != null)
				listener.onEvent(
						R.id.gift_item, gift, 0,
						position);
		}
	};

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		// The recharge button also hides the gift row, and its id is then forwarded like any other
		// click.
		case R.id.yuwan1_info_recharge_btn:
			setGiftLayoutVisible(false);
			break;
		default:
			break;
		}
		if (listener != null)
		{
			listener.onEvent(view.getId(), null, 0, 0);
		}
	}

	private void showView()
	{
		this.setVisibility(View.VISIBLE);
		// Rebinds the gallery on every show, using the list last passed to setGiftsData.
		showGifts(giftList);
		startAnimation(showAnimation);
	}

	public void hideView()
	{
		MasterLog.c("ZC_", "hideView:"+getVisibility());
		// Only a visible panel animates out. Clearing shown here lets the animation listener tell
		// a finished hide from one that a new show interrupted.
		if (this.getVisibility() == View.VISIBLE)
		{
			this.startAnimation(dismissAnimation);
			shown = false;
		}
	}

	class MyHideAnimatorListener implements Animation.AnimationListener
	{
		@Override
		public void onAnimationEnd(Animation animation)
		{
			// If showWithBalance ran while the dismiss animation played, the panel stays visible
			// and no events are sent.
			if(shown){
				return;
			}
			UIPlayerYuWanWidget.this.setVisibility(View.GONE);
			if(listener != null){
				listener.onEvent(6004, null, 0, 0);
			}
			
			// 面板未显示时发送 EmptyMsgEvent(2)
			if(!shown){
				EventBus.getDefault().post(new EmptyMsgEvent(2));
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation)
		{

		}

		@Override
		public void onAnimationStart(Animation animation)
		{
		}
	}

}
