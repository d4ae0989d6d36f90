/*
 * A base activity that adds swipe-to-close through SwipeBackActivityHelper and supplies empty
 * pull-to-refresh callbacks. The helper is created in onCreate and called again in onPostCreate,
 * in both cases only while swipeBackEnabled is true. View lookup, back handling and
 * getSwipeBackLayout go through the helper. To turn the feature off, call
 * setSwipeBackAllowed(false) before onCreate, since onCreate reads the flag to decide whether the
 * helper is created at all.
 */
package tv.douyu.base;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

/**
 * 滑动关闭的基类
 */

public class BaseBackActivity extends SoraActivity implements SwipeBackActivityBase, PullToRefreshBase.OnRefreshListener2 {

	private SwipeBackActivityHelper swipeBackHelper;
	private boolean swipeBackEnabled = true;//控制页面是否可以滑动关闭

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (swipeBackEnabled) {
			swipeBackHelper = new SwipeBackActivityHelper(this);
			swipeBackHelper.a();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		if (swipeBackEnabled) {
			swipeBackHelper.b();
		}
	}

	/**
	 * A view missing from the activity's own hierarchy falls back to the helper's lookup; when
	 * swipe-back is off, only the normal lookup runs.
	 */
	@Override
	public View findViewById(int id) {
		View v;
		if (swipeBackEnabled) {
			v = super.findViewById(id);
			if (v == null && swipeBackEnabled) {
				v = swipeBackHelper.a(id);
			}
		} else {
			v = super.findViewById(id);
		}
		return v;
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackHelper.c();
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		getSwipeBackLayout().setEnableGesture(enable);
	}

	/**
	 * With swipe-back on, back is routed to scrollToFinishActivity in place of the default
	 * handling.
	 */
	@Override
	public void onBackPressed() {
		if (swipeBackEnabled) {
			scrollToFinishActivity();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void scrollToFinishActivity() {
		getSwipeBackLayout().a();
	}

	/**
	 * onCreate, onPostCreate, findViewById and onBackPressed all read this flag. Turning it off
	 * after onCreate leaves the helper in place but stops those methods from using it.
	 */
	public void setSwipeBackAllowed(boolean allowed) {
		this.swipeBackEnabled = allowed;
	}

	/** Pull-to-refresh callbacks; screens with a refreshable list override them. */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	}

}
