/*
 * Bottom control bar of the video player that slides in and out and reports each slide to a
 * UIEventListener. animateVisibility starts a slide and clears the animating flag. The inner
 * listener makes the bar visible at slide start and sends event 5003. At slide end, only while
 * that flag is still false, it sets the final visibility and sends event 6001. toggleVisibility
 * and resetState set the flag back to true and clear the animation, so a cancelled slide keeps the
 * visibility they chose. The animations are loaded in onFinishInflate, so the slide methods need
 * an inflated view.
 */
package tv.douyu.view.view.videoplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import tv.douyu.view.mediaplay.UIEventListener;
import tv.douyu.view.mediaplay.UIPlayerInfoWidget;

/**
 * 视频播放底部控制条
 * 
 */
public class UIVideoPlayerBottomWidget extends LinearLayout {
	private Animation showAnimation;// 底部条显示动画
	private Animation dismissAnimation;// 底部条隐藏动画

	private UIEventListener listener;// 事件监听器

	// 动画执行锁，防止显示和隐藏动画冲突
	private boolean animating = true;

	public UIVideoPlayerBottomWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public UIVideoPlayerBottomWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UIVideoPlayerBottomWidget(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initAnimations();
	}

	// 初始化动画与动画监听
	private void initAnimations() {
		showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_show);
		dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_dismiss);
		// The listener built with true is attached to the dismiss slide, so its end sets GONE; the
		// one built with false ends the show slide at VISIBLE.
		dismissAnimation.setAnimationListener(new MyAnimatorListener(true));
		showAnimation.setAnimationListener(new MyAnimatorListener(false));
	}

	/**
	 * 设置事件监听
	 * 
	 * @param listener
	 */
	public void setListener(UIEventListener listener) {
		this.listener = listener;
	}

	/**
	 * 手动设置底部条的显示隐藏
	 * 
	 * @param show
	 *            true显示|false隐藏
	 */
	public void animateVisibility(boolean show) {
		if (show) {
			if (getVisibility() != VISIBLE) {
				animating = false;
				startAnimation(showAnimation);
			}
		} else {
			if (getVisibility() != GONE) {
				animating = false;
				startAnimation(dismissAnimation);
			}

		}
	}

	/**
	 * 显示隐藏底部条
	 */
	public void toggleVisibility() {
		// Acts only when the matching slide has not reported its end and was started by
		// animateVisibility; it then cancels the slide and jumps straight to the other visibility,
		// so a bar sliding in becomes GONE at once. Any other call returns without change.
		if (getVisibility() == GONE) {
			if (!dismissAnimation.hasEnded() && !animating) {
				animating = true;
				clearAnimation();
				setVisibility(View.VISIBLE);
			} else {
				return;
			}
		} else {
			if (!showAnimation.hasEnded() && !animating) {
				animating = true;
				clearAnimation();
				setVisibility(View.GONE);
			} else {
				return;
			}
		}
		// Set before clearAnimation, so the end callback of the cleared animation skips its
		// visibility change and event, and that change cannot undo the flip.
		animating = true;
	}

	// 动画监听器，动作开始|结束时候发送状态
	class MyAnimatorListener implements Animation.AnimationListener {
		private boolean show;

		MyAnimatorListener(boolean show) {
			this.show = show;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			// Visible even as the dismiss slide starts, so the bar is seen sliding out and the
			// reported arg2 is 1.
			setVisibility(View.VISIBLE);
			if (listener != null) {
				listener.onEvent(5003, null, UIPlayerInfoWidget.TYPE_SECONDARY, getVisibility() == View.VISIBLE ? 1 : 0);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (!animating) {
				if (show) {
					setVisibility(View.GONE);
				} else {
					setVisibility(View.VISIBLE);
				}
				if (listener != null) {
					listener.onEvent(6001, null, UIPlayerInfoWidget.TYPE_SECONDARY, getVisibility() == View.VISIBLE ? 1 : 0);
				}
			}
		}

	}


	/** Stops a slide and returns to the state before any slide. */
	public void resetState() {
		clearAnimation();
		animating = true;
	}

	public void setInfoVisible(boolean visible) {
		setVisibility(visible ? VISIBLE : GONE);
	}
}
