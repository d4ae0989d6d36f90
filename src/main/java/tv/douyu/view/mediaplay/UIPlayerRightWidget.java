/*
 * Right-side panel container that shows one child at a time: the present panel (gift, fish-ball
 * and prop tabs), line change, live list, settings, goods list or the red-package view. Each show
 * method sets isHidden to false, hides every child of rightPanel, records its own child as
 * currentView, loads that child's data and starts the slide-in. hideCurrentWidget plays the
 * slide-out, and its end callback sets currentView GONE and reports event 1000. Events from the
 * line change, live list and settings children, and gift sends, are relayed through one inner
 * listener to the UIEventListener set from outside. Every slide-in hides the navigation bar 500 ms
 * after it ends, and opening the present panel also fetches the room's prop list.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.LineBean;
import tv.douyu.model.bean.PropBean;
import tv.douyu.model.bean.RoomRtmpInfo;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.view.AliRedPackageView;
import tv.douyu.view.view.GoodsListLayout;

public class UIPlayerRightWidget extends FrameLayout {

    private static final String TAG = "ZC_UIPlayerRightWidget";
    private ViewGroup rightPanel;

    private Context context;

    /**
     * Set once in initViews. giftLayer is assigned the same object, so both public fields name one
     * panel.
     */
    public UIPresentWidget presentWidget;// 礼物和道具的统一控件了
    /** The present panel as GiftManager names it. */
    public UIPresentWidget giftLayer;
    private UILineChangeWidget lineChangeWidget;
    public UIPlaySettingsWidget settingsWidget;
    private UILiveListWidget liveListWidget;
    private GoodsListLayout goodsListLayout;

    /**
     * This is the last requested state; isCurrentHidden checks the current child's real visibility
     * instead.
     */
    private boolean isHidden = true;
    private MYUIRightListener rightListener;

    private Animation showAnimation;
    private Animation dismissAnimation;

    /**
     * Null until the first show. Each show method replaces it, and the hide callback acts on
     * whatever it holds when the slide-out ends.
     */
    private View currentView;
    private UIEventListener listener;
    public AliRedPackageView redPackageView;

    GoodsListLayout.ItemClickListener goodsItemClickListener = new GoodsListLayout.ItemClickListener() {
        @Override
        public void onGoodsOpened() {
            // Opening a goods item closes the whole panel.
            hideCurrentWidget();
        }
    };

    public UIPlayerRightWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UIPlayerRightWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public UIPlayerRightWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_player_right_widget, this);
        rightPanel = (ViewGroup) findViewById(R.id.view_player_RightPanel_main);
        lineChangeWidget = (UILineChangeWidget) findViewById(R.id.lineChangeLayout);
        liveListWidget = (UILiveListWidget) findViewById(R.id.liveListLayout);
        settingsWidget = (UIPlaySettingsWidget) findViewById(R.id.settingsLayout);
        presentWidget = (UIPresentWidget) findViewById(R.id.present_right);
        giftLayer = presentWidget;
        goodsListLayout = (GoodsListLayout) findViewById(R.id.right_goods_layout);
        // Keeps the goods list at least half the screen width wide.
        goodsListLayout.setMinimumWidth(DisPlayUtil.getScreenWidth(context) / 2);
        goodsListLayout.setItemClickListener(goodsItemClickListener);
        

        rightListener = new MYUIRightListener();
        redPackageView = (AliRedPackageView) findViewById(R.id.layout_ali_red_package);
        lineChangeWidget.setOnLineChangeListener(rightListener);
        liveListWidget.setOnLiveListItemClick(rightListener);
        settingsWidget.setListener(rightListener);
        // Sends from the gift tab and the fish-ball tab both leave as R.id.gift_item events, with
        // the payload as obj and alvType as subType. Asking to recharge closes the panel.
        presentWidget.giftWidget.setGiftListener(new UIBaseGiftWidget.VerticalGiftListener() {
            @Override
            public void onGiftSent(int alvType, Object[] var) {
                rightListener.onEvent(R.id.gift_item, var, 0, alvType);
            }

            @Override
            public void onRechargeRequested() {
                hideCurrentWidget();
            }
            
            
        });
        presentWidget.yuchiWidget.setGiftListener(new UIBaseGiftWidget.VerticalGiftListener() {
            @Override
            public void onGiftSent(int alvType, Object[] var) {
                rightListener.onEvent(R.id.gift_item, var, 0, alvType);
            }

            @Override
            public void onRechargeRequested() {
                hideCurrentWidget();
            }
        });

        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_show);
        dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_dismiss);
        dismissAnimation.setAnimationListener(new MyHideAnimatorListener());
        showAnimation.setAnimationListener(new MyShowAnimatorListener());
    }

    /**
     * Refreshes both balances without showing anything or changing currentView.
     */
    public void resetGiftWidgets(){
        presentWidget.giftWidget.refreshBalance();
        presentWidget.yuchiWidget.refreshYuchi();
    }

    public void showPresentWidget() {
        isHidden = false;
        // Every child of rightPanel is set GONE first, so only the child made visible next shows.
        hideAllChildren();
        currentView = presentWidget;
        presentWidget.giftWidget.refreshBalance();
        presentWidget.yuchiWidget.refreshYuchi();
        setViewVisibility(currentView, VISIBLE);
        startAnimation(showAnimation);
    }

    public void showLineChange(boolean list, RoomRtmpInfo roomRtmpInfo) {
        List<LineBean> lineBeans = roomRtmpInfo.getLineBeans();
        // With no lines the call returns before any state changes, so the panel stays as it was.
        if (lineBeans == null || lineBeans.isEmpty()) {
            return;
        }
        isHidden = false;
        hideAllChildren();
        currentView = lineChangeWidget;
        setViewVisibility(currentView, VISIBLE);
        lineChangeWidget.updateLines(list, roomRtmpInfo);
        startAnimation(showAnimation);
    }

    public void showLiveList(String cateId) {
        MasterLog.c(TAG,"[showLiveListView] cateId:" + cateId);
        isHidden = false;
        hideAllChildren();
        currentView = liveListWidget;
        setViewVisibility(currentView, VISIBLE);
        liveListWidget.showCate(cateId);
        startAnimation(showAnimation);
    }

    public void showSettings(float cpu) {
        isHidden = false;
        hideAllChildren();
        currentView = settingsWidget;
        setViewVisibility(currentView, VISIBLE);
        settingsWidget.initValues(cpu);
        startAnimation(showAnimation);
    }

   public void showGoodsList() {
       isHidden = false;
       hideAllChildren();
       currentView = goodsListLayout;
       setViewVisibility(currentView, VISIBLE);
       goodsListLayout.loadGoods(true);
       startAnimation(showAnimation);
   }
    public void showRedPackage(String url){
        isHidden = false;
        hideAllChildren();
        currentView = redPackageView;
        setViewVisibility(currentView, VISIBLE);
        redPackageView.showRedPackage(url,false);
        startAnimation(showAnimation);
    }

    public void hideCurrentWidget() {
        // Does nothing when no child was ever shown or the current one is not VISIBLE. In that
        // case isHidden keeps its old value and no 1000 event follows.
        if (!isCurrentHidden()) {
            isHidden = true;
            if (currentView != null && currentView.getVisibility() == VISIBLE) {
                startAnimation(dismissAnimation);
            }
        }
    }

    /**
     * Also true before any child has been shown.
     */
    // Names UIPlayerInfoWidget uses for the calls above.

    public void hidePanels() {
        hideCurrentWidget();
    }

    public void showGiftPanel() {
        showPresentWidget();
    }

    public void showPresentPanel(String url) {
        showRedPackage(url);
    }

    public void showSettingPanel(int value) {
        // The int is widened to float for showSettings.
        showSettings(value);
    }

    public void showShoppingPanel() {
        showGoodsList();
    }

    public void showClarityPanel(boolean list, RoomRtmpInfo roomRtmpInfo) {
        showLineChange(list, roomRtmpInfo);
    }

    public boolean isCurrentHidden() {
        // The panel frame's own visibility is not checked; only the current child's visibility
        // counts.
        return currentView == null || (currentView.getVisibility() != View.VISIBLE);
    }

    private void setViewVisibility(View v, int visibility) {
        v.setVisibility(visibility);
    }

    private void hideAllChildren() {
        // Lays the children out one at a time: the loop covers every child, including those not
        // named by a field.
        int count = rightPanel.getChildCount();
        MasterLog.c("ZC_","[resetVisibility] count:" + count);
        for (int i = 0; i < count; i++) {
            rightPanel.getChildAt(i).setVisibility(View.GONE);
        }
    }

    public void setListener(UIEventListener listener) {
        this.listener = listener;
    }

    class MyShowAnimatorListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // new Handler() binds to the looper of the calling thread, which is the UI thread for
            // animation callbacks. The context must be a PlayerActivity, or the cast throws.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((PlayerActivity) context).setNavigationBarVisible(false);
                    MasterLog.c("virtual-x","关闭虚拟按键");
                }
            },500);//500毫秒后隐藏导航栏
            // Each opening of the present panel triggers a fresh prop request for the current
            // room, and the result goes to the prop tab.
            if (currentView == presentWidget) {
                MasterLog.g("dev-","请求道具接口");
                String roomId = ((PlayerActivity) context).getRoomId();
                APIHelper.getInstance().getPropsList(roomId, new DefaultCallback<PropBean>() {
                    @Override
                    public void onSuccess(PropBean data) {
                        presentWidget.propWidget.setPropData(data);
                    }
                });
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    class MyHideAnimatorListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // currentView is non-null here, because the slide-out only starts while it is non-null
            // and VISIBLE.
            currentView.setVisibility(GONE);

            if (listener != null) {
                // subType carries isHidden as it stands when the animation ends: 0 means hidden, 1
                // means shown.
                listener.onEvent(1000,
                        null, 0, isHidden ? 0 : 1);
            }
            if (currentView instanceof UIPlayerGiftWidget) {
                presentWidget.giftWidget.resetGallery();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The red-package view is released whenever the panel leaves the window.
        if (redPackageView != null){
            redPackageView.release();
        }
    }

    class MYUIRightListener implements UIEventListener {
        @Override
        public void onEvent(int type, Object obj, int vType, int subType) {
            // The listener field is read for each event, so setListener may be called after
            // initViews has wired the children.
            if (listener != null) {
                listener.onEvent(type, obj, vType, subType);
            }

        }
    }
}
