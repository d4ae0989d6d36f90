/*
 * A LinearLayout that inflates a refresh header whose icon, title and background the caller can
 * set. Touch events reach its gesture detector only through handleTouch, and each scroll gesture
 * shrinks the view to 10 pixels tall at its current width.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PullToRefresh extends LinearLayout {
	protected View view = null;
	protected GestureDetector gestureDetector = null;
	protected double pullDistance = 60;
	protected Thread thread;
	protected Handler handler;

	public PullToRefresh(Context context) {
		super(context);
		initLayout(context);
	}

	public PullToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public PullToRefresh(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context);
	}

	protected void initLayout(Context context) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// With attachToRoot true, inflate returns this layout itself, so the findViewById calls
		// made on view search the inflated children.
		this.view = layoutInflater.inflate(R.layout.pull_to_refresh, this, true);
		this.gestureDetector = new GestureDetector(context, new GestrueListener());
		this.thread = new Thread(new Runnable() {

			@Override
			public void run() {

			}
		});
		this.handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);
			}
		};
	}

	public void setIcon(int imageResourceId) {
		// The refresh_icon, refresh_title and refresh_bg ids must exist in the pull_to_refresh
		// layout for these setters to work.
		ImageView icon = (ImageView) this.view.findViewById(R.id.refresh_icon);
		icon.setImageResource(imageResourceId);
	}

	public void setTitle(String title) {
		TextView text = (TextView) this.view.findViewById(R.id.refresh_title);
		text.setText(title);
	}

	public void setBackground(int drawableId) {
		View background = this.view.findViewById(R.id.refresh_bg);
		background.setBackgroundResource(drawableId);
	}

	public void handleTouch(MotionEvent event) {
		// Callers have to forward touch events here, and the detector's return value is dropped.
		this.gestureDetector.onTouchEvent(event);
	}

	/**
	 * Declares start, release and finish callbacks for one refresh cycle.
	 */
	interface RefreshListener {
		public void onRefreshStart();

		public void onRefreshRelease();

		public void onRefreshFinish();
	}

	class GestrueListener implements GestureDetector.OnGestureListener {
		public GestrueListener() {
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Reads the width from the current layout params, so the view must already have
			// params. New LinearLayout params with a fixed 10px height are set on every scroll
			// callback.
			PullToRefresh.this.setLayoutParams(new LayoutParams(PullToRefresh.this.getLayoutParams().width, 10));
			System.out.println("onScroll");
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

	}
}
