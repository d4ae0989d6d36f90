/*
 * Shows one fragment at a time in content_container, switched by three tabs: hot, near and star.
 * onAfterCreate reads the second-level bean and Game from the intent and opens the hot tab. Each
 * tab click sends a tracking dot and then calls selectTab, which replaces the fragment and calls
 * highlightTab. A NearEmpty2HotEvent is routed through onHotClick. The EventBus registration made
 * in onAfterCreate is released in onDestroy.
 */
package tv.douyu.nf.activity.mz;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import tv.douyu.nf.activity.NFDouyuBaseActivity;
import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.core.bean.event.NearEmpty2HotEvent;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.fragment.mz.secondLevel.MZFaceScoreTitleFragment;
import tv.douyu.nf.fragment.mz.secondLevel.MZSecondLevelNearFragment;

/**
 * 颜值页,包含热门、附近、新秀三个tab
 */

public class MZFaceActivity extends NFDouyuBaseActivity {
    public static final String TAG = MZFaceActivity.class.getSimpleName();

    /**
     * These codes are passed to selectTab and highlightTab. Any other value replaces no fragment,
     * and clearTabHighlights then leaves every tab unhighlighted.
     */
    public static final int TAB_HOT = 1;
    public static final int TAB_NEAR = 2;
    public static final int TAB_STAR = 3;

    @InjectView(R.id.tv_yz_hot)
    TextView tvHot;
    @InjectView(R.id.line_hot)
    View lineHot;
    @InjectView(R.id.tv_yz_near)
    TextView tvNear;
    @InjectView(R.id.line_near)
    View lineNear;
    @InjectView(R.id.tv_yz_star)
    TextView tvStar;
    @InjectView(R.id.line_star)
    View lineStar;

    private MZSecondLevelBean secondLevelBean;
    private Game game;

    @Override
    protected int bindLayoutId() {
        return R.layout.nf_mzface_activity;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        if (getIntent() != null) {
            secondLevelBean = (MZSecondLevelBean) getIntent().getExtras().getSerializable("GET_SECOND_LEVEL");
            game = (Game) getIntent().getExtras().getParcelable("GET_GAME");
            // The hot tab opens only when an intent is present; its fragment uses the game read
            // just above.
            selectTab(TAB_HOT);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void selectTab(int type) {
        if (type == TAB_HOT) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // replace removes whatever fragment the container held, so only the chosen tab's
            // fragment is attached. commitAllowingStateLoss lets the switch go through even after
            // the activity state has been saved, though the change may be lost if that state is
            // restored.
            ft.replace(R.id.content_container, MZFaceScoreTitleFragment.newInstance2(game, true));
            ft.commitAllowingStateLoss();
            PointManager.getInstance().sendDot("init_page_yule_live|page_yule_live");
        } else if (type == TAB_NEAR) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The near fragment takes a first-level bean built from the game's push_nearby and
            // cate_id, plus the intent's second-level bean.
            ft.replace(R.id.content_container, MZSecondLevelNearFragment.newInstance(new MZFirstLevelBean(game.getPush_nearby(), game.getCate_id(), ""), secondLevelBean, false));
            ft.commitAllowingStateLoss();
            PointManager.getInstance().sendDot("init_page_yule_live|page_yule_live");
        }
        else if (type == TAB_STAR) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The star tab ignores the intent's game and passes a fixed Game with its own tag id,
            // push_nearby "0" and tag name. Its second argument is false, where the hot tab passes
            // true.
            Game g = new Game();
            g.setTag_id("132");
            g.setPush_nearby("0");
            g.setTag_name("新秀");
            ft.replace(R.id.content_container, MZFaceScoreTitleFragment.newInstance2(g, false));
            ft.commitAllowingStateLoss();
            PointManager.getInstance().sendDot("init_page_yule_live|page_yule_live");
        }
        // The highlight is applied after the fragment swap, for all three codes.
        highlightTab(type);
    }

    public void highlightTab(int type) {
        // Clearing all tabs first ensures that exactly one tab ends up highlighted for a valid
        // code.
        clearTabHighlights();
        if (type == TAB_HOT) {
            if (tvHot != null) {
                tvHot.setSelected(true);
            }
            if (lineHot != null) {
                lineHot.setVisibility(View.VISIBLE);
            }
        }
        if (type == TAB_NEAR) {
            if (tvNear != null) {
                tvNear.setSelected(true);
            }
            if (lineNear != null) {
                lineNear.setVisibility(View.VISIBLE);
            }
        }
        if (type == TAB_STAR) {
            if (tvStar != null) {
                tvStar.setSelected(true);
            }
            if (lineStar != null) {
                lineStar.setVisibility(View.VISIBLE);
            }
        }
    }

    public void clearTabHighlights() {
        if (tvHot != null) {
            tvHot.setSelected(false);
        }
        if (lineHot != null) {
            // INVISIBLE rather than GONE keeps each underline's space, so the tab row does not
            // shift when the highlight moves.
            lineHot.setVisibility(View.INVISIBLE);
        }
        if (tvNear != null) {
            tvNear.setSelected(false);
        }
        if (lineNear != null) {
            lineNear.setVisibility(View.INVISIBLE);
        }
        if (tvStar != null) {
            tvStar.setSelected(false);
        }
        if (lineStar != null) {
            lineStar.setVisibility(View.INVISIBLE);
        }
    }


    public void onEventMainThread(NearEmpty2HotEvent event) {
        if (event != null) {
            // The event is handled as a hot-tab click, so it also sends the hot click's tracking
            // dot.
            onHotClick();
        }
    }

    @OnClick(R.id.tv_yz_hot)
    public void onHotClick() {
        MasterLog.g(TAG, "============CLICK_YULE_YANZHI===========");
        // The click dot is sent before selectTab, which sends its own page dot, so each tap
        // records two dots.
        PointManager.getInstance().sendDot("click_yule_yanzhi|page_yule_live");
        selectTab(TAB_HOT);
    }

    @OnClick(R.id.tv_yz_near)
    public void onNearClick() {
        MasterLog.g(TAG, "============CLICK_YULE_NEAR===========");
        PointManager.getInstance().sendDot("click_yule_near|page_yule_live");
        selectTab(TAB_NEAR);
    }

    @OnClick(R.id.tv_yz_star)
    public void onStarClick() {
        MasterLog.g(TAG, "============CLICK_YULE_XINGXIU===========");
        PointManager.getInstance().sendDot("click_yule_xingxiu|page_yule_live");
        selectTab(TAB_STAR);
    }

    @OnClick(R.id.back_img)
    public void back() {
        onBackPressed();
    }
}
