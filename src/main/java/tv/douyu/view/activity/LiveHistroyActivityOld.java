package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.evmeto.dot.PointManager;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.view.fragment.HistoryFragmentOld;

/**
 * 旧的观看历史
 */
public class LiveHistroyActivityOld extends BaseBackActivity {
    /**
     * Older history screen: a single fragment in one container, with no tabs and no clear button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_histroy_old);

        // The fragment is added only on the first create. When the activity is recreated, the
        // fragment manager restores its own copy, so no second instance is added to the
        // container.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, new HistoryFragmentOld());
            transaction.commit();
        }

        // The string packs the event name and the page code, separated by '|'; the page code
        // matches getPageCode().
        PointManager.getInstance().sendDot("init_page_history|page_history");
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.startPageTracking(this, "观看历史");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.endPageTracking(this, "观看历史");
    }

    @Override
    protected String getPageCode() {
        return "page_history";
    }
}
