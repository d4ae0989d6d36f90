/*
 * Shows the gift ranking panel on the mobile player screen. A ViewPager holds three pages, a day
 * list, a week list and a fans list, and stays in step with a segment control. A ViewSwitcher
 * slides between that pager and a full ranking page. OnRankEventListener drives the slide from
 * both the full ranking page and the week page. The panel also blurs the room cover into its
 * background and, when the server allows it, adds a switch that hides the user from the ranking
 * list. The view registers on EventBus as soon as it is built and unregisters when it leaves the
 * window; RankListBean events are passed on to the three ranking views.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.FansRankBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.facebook.datasource.DataSource;
import com.orhanobut.logger.MasterLog;
import com.sevenheaven.segmentcontrol.SegmentControl;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.RoomInfoDotManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.NobleConfigBean;
import tv.douyu.model.bean.UserRoomListHideStatusBean;
import tv.douyu.view.activity.MobilePlayerActivity;

public class RankView extends RelativeLayout {
    SegmentControl segmentControl;
    ViewPager viewPager;
    FrameLayout rankContainer;
    ViewSwitcher viewSwitcher;
    FansRankBean fansRankBean;

    private OnRankEventListener eventListener;

    /**
     * Counts stealth toggles since the current cooldown window began; the timer's onFinish sets it
     * back to 0.
     */
    private int clickCount = 0;

    RankAllView rankAllView;

    /**
     * Non-null only while a 3-second cooldown window is running; onFinish clears it so the next
     * toggle starts a new window.
     */
    private CountDownTimer cooldownTimer;
    /**
     * Page order is 0 day, 1 week, 2 fans; the segment indices and the dot events in
     * onPageSelected use the same order.
     */
    List<View> pageViews;
    WeekRankView dayRankView;
    WeekRankView weekRankView;

    Dialog dialog;
    /**
     * Stays null until a successful hide-status query inflates stealthStub, so every use outside
     * that callback checks for null.
     */
    SwitchButton stealthSwitch;
    ViewStub stealthStub;
    private Context context;

    /**
     * Fields are assigned before initViews because initViews reads dialog and fansRankBean. The
     * close button dismisses this dialog, and fansRankBean is passed to the fans page.
     */
    public RankView(Context context, Dialog dialog, FansRankBean fansRankBean) {
        super(context);
        this.context = context;
        this.dialog = dialog;
        this.fansRankBean = fansRankBean;
        initViews();
    }

    /**
     * With the XML constructors, dialog and fansRankBean stay null, so the close button only sends
     * its dot and FansListView receives null.
     */
    public RankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public RankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // This is paired with the unregister call in onDetachedFromWindow; it happens first so
        // ranking events are delivered once the child views exist.
        EventBus.getDefault().register(this);
        // Inflating with this view as root attaches the layout's children to this view, so
        // rankView is this view and later lookups through either one find the same children.
        View rankView = LayoutInflater.from(context).inflate(R.layout.view_live_rank, this);
        stealthStub = (ViewStub) rankView.findViewById(R.id.stub_stealth);
        rankAllView = (RankAllView) rankView.findViewById(R.id.rank_all_view);
        rankContainer = (FrameLayout) rankView.findViewById(R.id.rank_container);
        viewSwitcher = (ViewSwitcher) rankView.findViewById(R.id.view_switcher);

        // A single listener instance is shared by rankAllView and weekRankView. showNextPage
        // slides in from the right to reach the full ranking page, and showPreviousPage slides
        // back to the pager.
        eventListener = new OnRankEventListener() {
            @Override
            public void showNextPage() {
                if (viewSwitcher != null) {
                    viewSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), com.evmeto.yuba.R.anim.right_in));
                    viewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), com.evmeto.yuba.R.anim.left_out));
                    viewSwitcher.showNext();
                    PointManager.getInstance().sendDot("click_psendlist_wk_all|page_studio_p");
                }
            }

            @Override
            public void showPreviousPage() {
                if (viewSwitcher != null) {
                    viewSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), com.evmeto.yuba.R.anim.left_in));
                    viewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), com.evmeto.yuba.R.anim.right_out));
                    viewSwitcher.showPrevious();
                }
            }
        };

        rankAllView.setOnRankEventListener(eventListener);

        //点击事件按钮
        rankView.findViewById(R.id.close_rank_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PointManager.getInstance().sendDotWithExt("click_psendlist_close|page_studio_p", DotUtil.getPlayerPageName(context), null);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        blackBackground = (ImageView) findViewById(R.id.bg_black);

        // The cast is unconditional, so the context must be a MobilePlayerActivity. The cover is
        // fetched and blurred only when the activity already has roomInfo.
        if (((MobilePlayerActivity) context).roomInfo != null) {
            //模糊处理
            ImageLoader.getInstance().fetchBitmap(((MobilePlayerActivity) context).roomCover, new ImageLoader.ResultBitmap() {
                @Override
                public void onBitmap(final Bitmap bmp) {
                    if (bmp != null) {
                        // The cover is blurred with radius 30. The result is posted to a
                        // main-looper Handler so the ImageView is updated on the UI thread,
                        // whichever thread delivers onBitmap.
                        final Bitmap blurredBitmap = FastBlurUtil.blur(bmp, 30, false);
                        if (blurredBitmap != null) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    blackBackground.setImageBitmap(blurredBitmap);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onDataSource(DataSource dataSource) {

                }

                @Override
                public void onCancel() {

                }
            });

        }

        // The hide status is checked before the pager is built; it depends only on user, noble and
        // member data, not on the pages.
        checkHideStatus();

        viewPager = (ViewPager) rankView.findViewById(R.id.main_vp);
        segmentControl = (SegmentControl) rankView.findViewById(R.id.segment_control);
        segmentControl.setIsCustomPage(true);
        segmentControl.setStrokeColor("#ffffff");
        segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {


            // A tap on a segment moves the pager to the page with the same index.
            @Override
            public void a(int index) {
                viewPager.setCurrentItem(index);
            }
        });
        pageViews = new ArrayList<View>();
        dayRankView = new WeekRankView(context, 2);
        weekRankView = new WeekRankView(context, 0);
        // Only the week page gets the listener, so of the pager pages only the week page can open
        // the full ranking page.
        weekRankView.setOnRankEventListener(eventListener);
        pageViews.add(dayRankView);
        pageViews.add(weekRankView);
        pageViews.add(new FansListView(context, fansRankBean));
        viewPager.setAdapter(new GuidePageAdapter());
        viewPager.setCurrentItem(1);
        // A limit of 3 keeps all pages instantiated, so normal swiping does not reach destroyItem.
        viewPager.setOffscreenPageLimit(pageViews.size());

        segmentControl.setSelectedIndex(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                // Swiping keeps the segment control in step with the pager.
                segmentControl.setSelectedIndex(index);
                if (index == 0) {
                    PointManager.getInstance().sendDot("click_psendlist_day|page_studio_p");
                } else if (index == 1) {
                    PointManager.getInstance().sendDotWithExt("click_psendlist_wk|page_studio_p", DotUtil.getPlayerPageName(context), null);
                } else if (index == 2) {
                    PointManager.getInstance().sendDotWithRid("click_psendlist_fans|page_studio_p", DotUtil.buildBadgeJson());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * The hide-status query is sent only for a user with a nickname. Inside MobilePlayerActivity
     * the member info must have a non-empty getIh(); in any other context, the noble config for
     * the user's level must allow hiding on room entry. Without a nickname, an already inflated
     * switch is only unchecked.
     */
    void checkHideStatus() {
        if (UserInfoManger.getInstance().hasNickname()) {
            if (context instanceof MobilePlayerActivity) {
                MemberInfoResBean authInfo = ((MobilePlayerActivity) context).getMemberInfo();
                if (authInfo != null && !TextUtils.isEmpty(authInfo.getIh())) {
                    getUserRoomListHideStatus();
                }
            } else {
                NobleConfigBean nobleConfigBean = NobleManager.getInstance().getConfigByLevel(UserInfoManger.getInstance().getNobleLevel());
                if (nobleConfigBean != null && nobleConfigBean.hasIntoRoomHide()) {
                    getUserRoomListHideStatus();
                }
            }
        } else {
            if (stealthSwitch != null)
                stealthSwitch.setChecked(false);
        }
    }

    /**
     * The query uses type 2 and the current room id. On success the stub is inflated; a ViewStub
     * can be inflated only once, so this success path may run at most once per view.
     */
    void getUserRoomListHideStatus() {
        APIHelper.getInstance().getRoomListHideStatus(2, RoomInfoDotManager.getInstance().getRoomId(),
                new DefaultListCallback<UserRoomListHideStatusBean>() {
                    @Override
                    public void onSuccess(List<UserRoomListHideStatusBean> data) {
                        super.onSuccess(data);
                        MasterLog.g("RankView", "data:" + data);

                        stealthSwitch = (SwitchButton) stealthStub.inflate().findViewById(R.id.switch_invisibility);
                        // The switch starts checked only when the first entry's status is "1"; a
                        // null or empty list leaves it unchecked.
                        if (data != null && data.size() > 0 && data.get(0).getStatus().equals("1")) {
                            stealthSwitch.setChecked(true);
                        }

                        // The listener is attached after the initial setChecked, so restoring the
                        // server state does not send an open or close request.
                        stealthSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                                setUserRoomListHideStatus(isChecked);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        MasterLog.g("RankView", "msg:" + msg);
                    }
                });
    }

    /**
     * Rate-limits toggles. The first toggle starts a 3-second window, and toggles 1 to 4 each send
     * a request. The 5th toggle inside the window shows a toast and disables the switch without
     * sending anything. When the window ends, the count is reset and the switch is enabled again.
     * For example, toggles at 0 s, 0.5 s, 1 s and 1.5 s are sent, a toggle at 2 s disables the
     * switch, and at 3 s it works again.
     */
    void setUserRoomListHideStatus(boolean isHide) {
        clickCount++;
        if (clickCount >= 5) {
            ToastUtils.showToast("操作过于频繁，请稍后尝试");
            stealthSwitch.setEnabled(false);
        } else {
            if (cooldownTimer == null) {
                // Both the total time and the interval are 3000 ms, so the timer works as a single
                // delay; onTick does nothing.
                cooldownTimer = new CountDownTimer(3000, 3000) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        clickCount = 0;
                        cooldownTimer = null;
                        if (stealthSwitch != null) {
                            stealthSwitch.setEnabled(true);
                        }
                    }
                };
                cooldownTimer.start();
            }

            if (isHide) {
                // The dot records the new state as "1" for hidden or "0" for visible. Both
                // requests use type 2 and the room id, and each shows its own toast on success.
                PointManager.getInstance().sendDotWithRid("click_psendlist_instealth_setting|page_studio_p", DotUtil.buildStatJson("1"));
                APIHelper.getInstance().openRoomListHide(2, RoomInfoDotManager.getInstance().getRoomId(),
                        new NobleVisibleCallback() {
                            @Override
                            public void onSuccess3(String dataJson) {
                                super.onSuccess3(dataJson);
                                ToastUtils.showToast("榜单隐身开启");
                            }
                        });
            } else {
                PointManager.getInstance().sendDotWithRid("click_psendlist_instealth_setting|page_studio_p", DotUtil.buildStatJson("0"));
                APIHelper.getInstance().closeRoomListHide(2, RoomInfoDotManager.getInstance().getRoomId(),
                        new NobleVisibleCallback() {
                            @Override
                            public void onSuccess3(String dataJson) {
                                super.onSuccess3(dataJson);
                                ToastUtils.showToast("榜单隐身关闭");
                            }
                        });
            }
        }
    }

    /**
     * Logs both success data and failure messages on top of the base callback's handling; the two
     * anonymous subclasses add the user toast.
     */
    class NobleVisibleCallback extends DefaultStringCallback {

        @Override
        public void onSuccess3(String data) {
            super.onSuccess3(data);
            MasterLog.g("RankView", data);
        }

        @Override
        public void onFailure2(String code, String msg) {
            super.onFailure2(code, msg);
            MasterLog.g("RankView", msg);
        }
    }


    /**
     * Each page's key object is the page view itself, so isViewFromObject is a plain identity
     * check.
     */
    class GuidePageAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }
    }

    /**
     * Ranking data goes to the day, week and full ranking views. With PagerAdapter's default
     * getItemPosition, notifyDataSetChanged keeps the existing pages instead of rebuilding them.
     */
    public void onEventMainThread(RankListBean bean) {
        dayRankView.onEventMainThread(bean);
        weekRankView.onEventMainThread(bean);
        rankAllView.onEventMainThread(bean);
        viewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Returns true and slides back to the pager only when the full ranking page is showing;
     * otherwise nothing changes, so a caller can tell whether a back press was handled.
     */
    public boolean closeRankAll() {
        if (viewSwitcher.getCurrentView() == rankAllView) {
            viewSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), com.evmeto.yuba.R.anim.left_in));
            viewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), com.evmeto.yuba.R.anim.right_out));
            viewSwitcher.showPrevious();
            return true;
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Implemented once in initViews; the two methods move the ViewSwitcher between the pager and
     * the full ranking page.
     */
    public interface OnRankEventListener {
        void showNextPage();

        void showPreviousPage();

        /** Same as showNextPage: the page after the pager is the full list. */
        default void onShowAllRank() {
            showNextPage();
        }
    }

    /**
     * Shows the layout's own image until the blurred cover is posted to it.
     */
    private ImageView blackBackground;//黑色蒙层

    /** Same as closeRankAll. */
    public boolean consumeBackKey() {
        return closeRankAll();
    }
}
