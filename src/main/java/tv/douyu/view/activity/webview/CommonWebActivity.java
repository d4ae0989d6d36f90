/*
 * Abstract base that switches on the more button, the refresh button and in-page back navigation
 * for web activities built on AbstractDYWebActivity.
 */
package tv.douyu.view.activity.webview;

public abstract class CommonWebActivity extends AbstractDYWebActivity {

	private static final String TAG = CommonWebActivity.class.getSimpleName();

	@Override
	protected boolean isShowMoreButton() {
		return true;
	}

	@Override
	protected boolean isShowRefreshButton() {
		return true;
	}

	@Override
	protected boolean isWebBackEnabled() {
		return true;
	}

}
