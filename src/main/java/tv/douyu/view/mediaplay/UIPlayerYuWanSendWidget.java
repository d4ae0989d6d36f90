/*
 * Floating-item overlay. Each showSend call inflates a new text item at the bottom of the
 * container, then moves it up by the screen height while fading it to 0.2 alpha over four seconds.
 * When the animation ends the item is removed. Several items can be in flight at once, because
 * each call adds its own view and its own animator.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import tv.douyu.misc.util.DeviceUtils;

public class UIPlayerYuWanSendWidget extends FrameLayout {

	private Context context;
	/**容器*/
	private ViewGroup container;
	private UIEventListener itemContainerListener;
	public UIPlayerYuWanSendWidget(Context context, AttributeSet attrs,
                                   int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	public UIPlayerYuWanSendWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	public UIPlayerYuWanSendWidget(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView(){
		LayoutInflater.from(context).inflate(R.layout.view_player_yuwan_send_widget, this);
		container = (ViewGroup)findViewById(R.id.send_yuwan_Layout);
	}
	
	
	public void setListener(UIEventListener listener){
		itemContainerListener = listener;
	}
	
	public void showSend(String count) {
		showFloatingItem(this);
	}
	
	private void showFloatingItem(View view){
		setVisibility(View.VISIBLE);
		TextView floatView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_player_yuwan_send_widget_item, null);
		RelativeLayout.LayoutParams itemLayoutPrams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		itemLayoutPrams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		container.addView(floatView, itemLayoutPrams);
		// The negative screen height makes the item rise a full screen above its start.
		int height = -DeviceUtils.getScreenHeight(getContext());
		ObjectAnimator translation = ObjectAnimator.ofFloat(floatView, "translationY", 0,height);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(floatView, "alpha", 1.0f,0.2f);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(translation,alpha);
		animatorSet.addListener(new My12AnimatorListener(floatView));
		animatorSet.setDuration(FLOAT_DURATION).start();
	}

	private static final long FLOAT_DURATION = 4000;
	/**
	 * Holds the item it animates, so the end callback removes only that view.
	 */
	class My12AnimatorListener implements Animator.AnimatorListener {
		private View itemView = null;
		My12AnimatorListener(View view) {
			itemView = view;
		}
		@Override
		public void onAnimationStart(Animator animation) {
			setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationEnd(Animator arg0) {
			if(itemView != null){
				// Removal is posted to the view's queue instead of being done inside the animator
				// callback.
				post(new Runnable() {
					@Override
					public void run() {
						container.removeView(itemView);
					}
				});
			}
		}

		@Override
		public void onAnimationCancel(Animator arg0) {

		}

		@Override
		public void onAnimationRepeat(Animator arg0) {

		}
	}
}
