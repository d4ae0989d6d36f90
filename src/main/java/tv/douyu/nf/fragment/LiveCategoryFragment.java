/*
 * Hosts one of two child fragments under a tappable title. The title text is the state that says
 * which child is shown: isShowingGlory compares it with the king_glory string. The
 * NFLiveTitleFragment child reports back through the IReceiveData callbacks, and
 * CategoryChoiceWindow opens from the title. A SecondCategoryEvent from EventBus can switch back
 * to the glory child and is later forwarded as a LiveTitleReplaceEvent.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.nf.core.bean.event.LiveTitleReplaceEvent;
import tv.douyu.nf.core.bean.event.SecondCategoryEvent;
import tv.douyu.nf.view.CategoryChoiceWindow;

public class LiveCategoryFragment extends BindFragment implements NFLiveTitleFragment.IReceiveData, CategoryChoiceWindow.OnClickCategoryListener {
    private static final String TAG = "LiveCategoryFragment";
    @InjectView(R.id.live_category_layout)
    LinearLayout         rootView;
    @InjectView(R.id.live_category_title)
    TextView             titleView;
    private CategoryChoiceWindow categoryWindow;
    private SecondCategoryEvent  lastCategoryEvent;
    /**
     * Window position of the title, captured only when the window is first created and reused for
     * every later showing.
     */
    private int[] windowLocation = new int[2];

    public static LiveCategoryFragment newInstance() {
        return new LiveCategoryFragment();
    }

    @Override
    public int bindFragmentLayoutId() {
        return R.layout.nf_fragment_live_category;
    }

    @Override
    public void onPostCreateView() {
        EventBus.getDefault().register(this);
        showGloryFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.live_category_title_layout})
    public void onClickTitle() {
        // Does nothing while the window is already open.
        if (categoryWindow == null || !categoryWindow.isShowing()) {
            if (categoryWindow == null) {
                // The window is built with the child shown at that moment and kept for the
                // fragment's life. Later switches reach it only through refresh().
                categoryWindow = new CategoryChoiceWindow(getContext(), isShowingGlory());
                categoryWindow.setOnClickCategoryListener(this);
                titleView.getLocationInWindow(windowLocation);
            }
            // x sits a fifth of the title width plus 4dp left of the title, and y sits 2dp below
            // its bottom. For example, a 200px-wide title at x 100, with 4dp as 8px, gives x 52.
            categoryWindow.showAtLocation(titleView, Gravity.NO_GRAVITY,
                    windowLocation[0] - titleView.getWidth() / 5 - DisPlayUtil.dip2px(SoraApplication.getInstance(), 4.0F),
                    windowLocation[1] + titleView.getHeight() + DisPlayUtil.dip2px(SoraApplication.getInstance(), 2.0F));
        }
    }

    @Override
    public void showGloryTitle() {
        // Replacing only on a change keeps the current child from being rebuilt when the same
        // title is asked for again.
        if (!isShowingGlory()) {
            showGloryFragment();
        }
    }

    @Override
    public void showOtherTitle() {
        if (isShowingGlory()) {
            showOtherFragment();
        }
    }

    @Override
    public void onDataReceived() {
        // The stored category is forwarded only once the new glory child reports data and is still
        // the one shown.
        if (isValidEvent(lastCategoryEvent) && isShowingGlory()) {
            EventBus.getDefault().post(new LiveTitleReplaceEvent(lastCategoryEvent.getSecondLevelCategory()));
        }
    }

    public void onEventMainThread(SecondCategoryEvent event) {
        // While the glory child is shown, the event is only logged and not stored. Otherwise a
        // valid event switches to that child and is kept for onDataReceived.
        if (isShowingGlory()) {
            MasterLog.g(TAG, "onEventMainThread, current is " + titleView.getText());
        } else if (isValidEvent(event)) {
            showGloryFragment();
            if (categoryWindow != null) {
                categoryWindow.refresh();
            }
            lastCategoryEvent = event;
        }
    }

    private void showGloryFragment() {
        titleView.setText(getResources().getString(R.string.king_glory));
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        NFLiveTitleFragment fragment = NFLiveTitleFragment.newInstance();
        // A new child is created on every switch and given this fragment as its receiver, so its
        // callbacks arrive at showGloryTitle, showOtherTitle and onDataReceived.
        fragment.setReceiver(this);
        transaction.replace(R.id.fragment_layout, fragment);
        transaction.commit();
    }

    private void showOtherFragment() {
        titleView.setText(getResources().getString(R.string.king_other));
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_layout, NFLiveOtherFragment.newInstance());
        transaction.commit();
    }

    private boolean isValidEvent(SecondCategoryEvent event) {
        return event != null && event.getSecondLevelCategory() != null;
    }

    private boolean isShowingGlory() {
        // Returns false before the title view is bound, so early calls take the non-glory path.
        return titleView != null && TextUtils.equals(titleView.getText(), getResources().getString(R.string.king_glory));
    }
}
