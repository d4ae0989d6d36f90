/*
 * Base activity that adds page timing, a push start notice and optional swipe-back. Each start
 * stores the current time under getPageName, and each creation first informs the push agent. When
 * swipe-back is enabled, a helper is built in onAfterCreate and finished in onPostCreate. That
 * helper is also searched for views the activity lacks and used to finish the page on back press.
 */
package tv.douyu.nf.activity;

import android.os.Bundle;
import android.view.View;

import com.evmeto.dot.PointManager;
import com.umeng.message.PushAgent;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

import tv.douyu.nf.activity.old.NFBaseActivity;

public abstract class NFDouyuBaseActivity extends NFBaseActivity implements SwipeBackActivityBase {

    private SwipeBackActivityHelper swipeBackHelper;

    /**
     * Off by default. setSwipeBackEnabled(true) has to be called before onAfterCreate, since the
     * helper is created only there and the swipe-back methods use it.
     */
    private boolean swipeBackEnabled = false;

    @Override
    protected void onStart() {
        super.onStart();
        PointManager.getInstance().putPointCode(getPageName(), String.valueOf(System.currentTimeMillis()));
    }

    protected String getPageName() {
        return "";
    }

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        if (swipeBackEnabled) {
            swipeBackHelper = new SwipeBackActivityHelper(this);
            swipeBackHelper.onActivityCreate();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (swipeBackEnabled) {
            swipeBackHelper.onPostCreate();
        }
    }

    /**
     * With swipe-back on, the helper's views are tried only when the activity's own lookup returns
     * null.
     */
    @Override
    public View findViewById(int id) {
        View v;
        if (swipeBackEnabled) {
            v = super.findViewById(id);
            if (v == null) {
                v = swipeBackHelper.findViewById(id);
            }
        } else {
            v = super.findViewById(id);
        }
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enabled) {
        getSwipeBackLayout().setEnableGesture(enabled);
    }

    /**
     * With swipe-back on, back slides the page away through the swipe layout instead of using the
     * default back handling.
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
        getSwipeBackLayout().scrollToFinishActivity();
    }

    public void setSwipeBackEnabled(boolean enabled) {
        swipeBackEnabled = enabled;
    }
}
