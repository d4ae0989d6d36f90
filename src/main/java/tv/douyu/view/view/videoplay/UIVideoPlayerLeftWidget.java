/*
 * Left lock bar of the video player. A lock icon toggles the locked flag and reports the new state
 * to a UIEventListener. Show and dismiss slides work like the bottom bar's and report event 5002
 * at slide start and 6003 at slide end with TYPE_TERTIARY. The flag changes only through
 * setLocked, and the owner reads it through isLocked. Views and animations are set up in
 * onFinishInflate.
 */
package tv.douyu.view.view.videoplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import tv.douyu.view.mediaplay.UIEventListener;
import tv.douyu.view.mediaplay.UIPlayerInfoWidget;

public class UIVideoPlayerLeftWidget extends RelativeLayout implements View.OnClickListener {
	private Animation showAnimation;// 左边条显示动画
	private Animation dismissAnimation;// 左边条隐藏动画
	private ImageView lockImage;// 锁图标
	private UIEventListener listener;// 事件监听器

	private boolean locked = false;// 是否锁定
	// 动画执行锁，防止显示和隐藏动画冲突
	private boolean animating = true;

	public UIVideoPlayerLeftWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public UIVideoPlayerLeftWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UIVideoPlayerLeftWidget(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	// 初始化控件
	private void initViews() {
		// 初始化锁按钮
		lockImage = (ImageView) findViewById(R.id.player_lock_image);
		lockImage.setOnClickListener(this);

		// 初始化隐藏显示动画及监听
		showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.left_show);
		dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.left_dismiss);
		// The listener built with true goes on the dismiss slide and ends at GONE; the one built
		// with false ends the show slide at VISIBLE.
		dismissAnimation.setAnimationListener(new MyAnimatorListener(true));
		showAnimation.setAnimationListener(new MyAnimatorListener(false));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.player_lock_image) {// 锁定点击事件
			// Flips the lock before reporting, so arg1 carries the new state: 1 locked, 0
			// unlocked.
			setLocked(!locked);
		}
		if (listener != null) {
			listener.onEvent(v.getId(), null, locked ? 1 : 0, 0);
		}
	}

	/**
	 * 设置是否锁定
	 * 
	 * @param lock
	 *            true锁定|false关闭
	 */
	public void setLocked(boolean lock) {
		if (lock) {
			locked = true;
			lockImage.setImageResource(R.drawable.pad_play_lock);
		} else {
			lockImage.setImageResource(R.drawable.pad_play_unlock);
			locked = false;
		}
	}

	/**
	 * 是否锁定
	 * 
	 * @return true锁定|false关闭
	 */
	public boolean isLocked() {
		return locked;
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
	 * 显示隐藏左边条
	 * 
	 * @param show
	 */
	public void animateVisibility(boolean show) {
		if (show) {
			if (getVisibility() != VISIBLE) {
				// Clearing the flag arms the end callback to apply the final visibility and send
				// 6003.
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
	 * 显示隐藏左边条
	 */
	public void toggleVisibility() {
		// Only when a slide started by animateVisibility has not reported its end is it cancelled
		// and the visibility jumped to the opposite state; otherwise the call does nothing.
		if (getVisibility() == GONE) {
			if (!dismissAnimation.hasEnded() && !animating) {
				animating = true;
				clearAnimation();
				setVisibility(View.VISIBLE);
			} else
				return;

		} else {
			if (!showAnimation.hasEnded() && !animating) {
				animating = true;
				clearAnimation();
				setVisibility(View.GONE);
			} else
				return;
		}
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
			// Visible even as the dismiss slide starts, so the bar is seen sliding out and arg2 is
			// 1.
			setVisibility(View.VISIBLE);
			if (listener != null) {
				listener.onEvent(5002, null, UIPlayerInfoWidget.TYPE_TERTIARY, getVisibility() == View.VISIBLE ? 1 : 0);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Skipped once toggleVisibility has set the flag, so a cancelled slide does not
			// override the visibility it set.
			if (!animating) {
				if (show) {
					setVisibility(View.GONE);
				} else {
					setVisibility(View.VISIBLE);
				}
				if (listener != null) {
					listener.onEvent(6003, null, UIPlayerInfoWidget.TYPE_TERTIARY, getVisibility() == View.VISIBLE ? 1 : 0);
				}
			}
		}

	}

}
