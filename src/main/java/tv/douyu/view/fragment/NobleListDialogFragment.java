/*
 * Shows a live room's noble ranking as a dialog: the first three entries of the received
 * NobleListBean go into an inflated header view and the rest into a ListView backed by
 * NobleListAdapter, with a bottom bar that invites the viewer to open or renew a noble membership.
 * Data arrives through the fragment arguments in onCreate and later through EventBus events, which
 * replace the shared nobleList and memberInfo fields and trigger refreshList, updateEmptyView or
 * refreshBottomHint. The nobleType argument selects styling, empty layouts, analytics events and
 * what a tap on a noble does. The fragment registers with EventBus in onCreate and unregisters in
 * onDestroy, so the event handlers can run only between these two calls.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.NobleBean;
import com.evmeto.lib.xdanmuku.bean.NobleListBean;
import com.dy.live.activity.DanmuActivity;
import com.dy.live.utils.UIUtils;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.generic.RoundingParams;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyDialogFragment;
import tv.douyu.control.adapter.NobleListAdapter;
import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.NobleSymbolBean;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.NoblePurchaseActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.AllUserInfoEvent;
import tv.douyu.view.eventbus.MemberInfoEvent;
import tv.douyu.view.eventbus.NobleListBeanEvent;
import tv.douyu.view.eventbus.NobleListEvent;
import tv.douyu.view.eventbus.NoblePaySuccessEvent;
import tv.douyu.view.eventbus.UpdateRoomInfoEvent;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.FastBlurUtil;

/**
 * Noble ranking dialog; the host activity type (MobilePlayerActivity, PlayerActivity or
 * DanmuActivity) decides where member info, room info and the anchor card come from.
 */
public class NobleListDialogFragment extends BaseLazyDialogFragment {

    /**
     * Tag passed to MasterLog for the avatar URL and noble count log lines.
     */
    static String logTag = NobleListDialogFragment.class.getSimpleName();

    @InjectView(R.id.list_noble)
    ListView listView;


    /**
     * Current user's member info; a non-empty value of getNl() or getNpl() other than "0" makes
     * the bottom bar show the opened hint.
     */
    MemberInfoResBean memberInfo;
    /**
     * Created on the first refreshList call and reused afterwards, so later refreshes only notify
     * it of changes.
     */
    NobleListAdapter adapter;
    /**
     * Rebuilt on every setupTopNobles call; the previous instance is removed from the list first.
     */
    View headerView;
    /**
     * Inflated once, when a ranking first reaches 20 entries, and then only shown or hidden.
     */
    View footerView;
    @InjectView(R.id.rel_bottom)
    RelativeLayout rel_bottom;
    @InjectView(R.id.rel_bottom_inside)
    RelativeLayout rel_bottom_inside;
    @InjectView(R.id.img_head)
    CustomImageView img_head;

    @InjectView(R.id.tv_noble_hint)
    TextView tv_noble_hint;
    @InjectView(R.id.btn_open_noble)
    Button btn_open_noble;
    @InjectView(com.evmeto.bridge.R.id.tv_title)
    TextView tv_title;

    /**
     * Full ranking as last received; null means no data, which both refreshList and
     * updateEmptyView treat as zero nobles.
     */
    NobleListBean nobleList;
    /**
     * Argument keys read in onCreate: DATA_KEY holds a serializable NobleListBean and TYPE_KEY
     * holds one of the TYPE_ constants below.
     */
    public static String DATA_KEY = "data";
    public static String TYPE_KEY = "TYPE";


    /**
     * Display modes compared against nobleType; only TYPE_HOST_LANDSCAPE and TYPE_PORTRAIT log
     * analytics events and show the login dialog, and only the two anchor modes open the VIP info
     * in DanmuActivity.
     */
    public static int TYPE_HOST_LANDSCAPE = 100;
    public static int TYPE_PORTRAIT = 101;
    public static int TYPE_ANCHOR = 102;
    public static int TYPE_ANCHOR_LANDSCAPE = 103;
    /**
     * Stays 0 when no arguments are given, which matches none of the TYPE_ constants.
     */
    int nobleType;
    /**
     * Empty-state layouts, chosen in updateEmptyView by nobleType when member info exists and the
     * connection is up; loadFailLayoutId is used in every other case.
     */
    int emptyLayoutId = R.layout.noble_list_empty;
    int emptyPortraitLayoutId = R.layout.noble_list_empty_portrit;

    int anchorEmptyLayoutId = R.layout.view_noble_empty_anchor;
    int anchorEmptyLandscapeLayoutId = R.layout.view_noble_empty_anchor_land;

    int loadFailLayoutId = R.layout.view_noble_loadfail;

    @InjectView(R.id.container_empty)
    ViewGroup container_empty;
    @InjectView(R.id.bg_black)
    ImageView bg_black;
    @InjectView(R.id.bg_cover)
    ImageView bg_cover;
    /**
     * Room cover URL taken from MobilePlayerActivity; when it is set, onViewInflated blurs the
     * image into bg_black.
     */
    String bgImageUrl;

    @InjectView(R.id.rel_top)
    View rel_top;
    @InjectView(R.id.rel_root)
    View rootView;



    /**
     * This list object is never replaced, only cleared and refilled, because the adapter and the
     * item click listener were given this same object.
     */
    List nobleBeans = new ArrayList();//出去top3的贵族


    @OnClick(R.id.close_rank_button)
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_rank_button:
                this.dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister call in onDestroy; without it none of
        // the onEventMainThread handlers would receive events.
        EventBus.getDefault().register(this);
        this.setStyle(STYLE_NORMAL, R.style.MyDialogRankStyle);
        // Member info and the cover URL are read from the host activity before the view exists, so
        // the first refreshBottomHint already has data.
        if (getActivity() instanceof MobilePlayerActivity) {
            bgImageUrl = ((MobilePlayerActivity) getActivity()).roomCover;
            memberInfo = ((MobilePlayerActivity) getActivity()).getMemberInfo();
        } else if (getActivity() instanceof DanmuActivity) {
            memberInfo = ((DanmuActivity) getActivity()).getDanmukuManager().getMemberInfo();
        }
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // A missing bundle leaves nobleType at 0 and nobleList null, which gives an empty
            // ranking.
            nobleType = bundle.getInt(TYPE_KEY);
            nobleList = (NobleListBean) bundle.getSerializable(DATA_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createView comes from the base class and inflates fragment_noble_list;
        // ButterKnife-injected fields are used only after this point.
        return createView(inflater, container, null, R.layout.fragment_noble_list);
    }

    /**
     * Used for the host landscape mode: a plain background colour replaces the blurred cover and
     * the top bar, and list rows get a 1-pixel grey divider.
     */
    private void applyDividerStyle() {
        rootView.setBackgroundColor(getResources().getColor(com.evmeto.bridge.R.color.background));
        bg_black.setVisibility(View.GONE);
        bg_cover.setVisibility(View.GONE);
        rel_top.setVisibility(View.GONE);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.line_color_grey)));
        listView.setDividerHeight(1);

    }

    @Override
    protected void onPageEnd() {
        super.onPageEnd();
        refreshList();
        updateEmptyView();
        refreshBottomHint();
    }

    @Override
    protected void getPageName() {
        super.getPageName();
        refreshList();
        updateEmptyView();
    }

    @Override
    protected void onViewInflated() {
        if (!TextUtils.isEmpty(bgImageUrl)) {
            ImageLoader.getInstance().fetchBitmap(bgImageUrl, new ImageLoader.ResultBitmap() {
                @Override
                public void onDataSource(DataSource dataSource) {
                }

                @Override
                public void onBitmap(Bitmap bitmap) {

                    if (bitmap != null) {
                        // Blur radius 30; the result is posted to the main looper because only the
                        // UI thread may change bg_black, whatever thread delivers the bitmap.
                        final Bitmap blurred = FastBlurUtil.blur(bitmap, 30, false);
                        if (blurred != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    bg_black.setImageBitmap(blurred);
                                }
                            });

                        }

                    }

                }

                @Override
                public void onCancel() {

                }
            });
        }
        // In host landscape mode applyDividerStyle hides bg_black again, so the blurred cover is
        // fetched but not visible in that mode.
        if (nobleType == TYPE_HOST_LANDSCAPE) {
            applyDividerStyle();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Shared by the bottom button and the anchor empty layouts' tv_goto view, so every entry point
     * follows the same login and analytics path.
     */
    View.OnClickListener openNobleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onOpenNobleClick();
        }
    };

    /**
     * A logged-in user always opens NoblePurchaseActivity, with a null room id when no room info
     * is loaded, and then an analytics event is logged; whether it is the renewal or the open
     * event depends on the current noble status, and it is only logged for the host landscape and
     * portrait modes. A logged-out user gets the login dialog, but only in those same two modes;
     * in the anchor modes the tap does nothing.
     */
    private void onOpenNobleClick() {
        if (UserInfoManger.getInstance().isLogin()) {
            String roomId = null;
            if (RoomInfoManager.getInstance().getRoomInfo() != null) {
                roomId = RoomInfoManager.getInstance().getRoomId();
            }
            NoblePurchaseActivity.start(getActivity(), roomId);

            if (UserInfoManger.getInstance().isNoble()) {
                if (nobleType == TYPE_HOST_LANDSCAPE) {
                    PointManager.getInstance().addDot("click_hnoble_noble_renewal|page_studio_l", DotUtil.buildNobleLevelParam("" + UserInfoManger.getInstance().getNobleLevel()));
                } else if (nobleType == TYPE_PORTRAIT) {
                    PointManager.getInstance().addDot("click_pnoble_noble_renewal|page_studio_p", DotUtil.buildNobleLevelParam("" + UserInfoManger.getInstance().getNobleLevel()));
                }
            } else {
                if (nobleType == TYPE_HOST_LANDSCAPE) {
                    PointManager.getInstance().addDot("click_hnoble_noble_open|page_studio_l");
                } else if (nobleType == TYPE_PORTRAIT) {
                    PointManager.getInstance().addDot("click_pnoble_noble_open|page_studio_p");
                }
            }
        } else {
            if (nobleType == TYPE_HOST_LANDSCAPE) {
                LoginDialogManager.getInstance().showLoginDialog(getActivity(), getActivity().getClass().getName(), "click_hnoble_noble_open");
            } else if (nobleType == TYPE_PORTRAIT) {
                LoginDialogManager.getInstance().showLoginDialog(getActivity(), getActivity().getClass().getName(), "click_pnoble_noble_open");
            }
        }
    }


    @Deprecated
    public void onEventMainThread(final NoblePaySuccessEvent event) {
        if (tv_noble_hint != null) {
            showOpenedHint();
        }

    }

    /**
     * Only reacts while the user holds neither noble value (both getNl() and getNpl() are "0"),
     * which is the not-opened state; the header image then shows the room owner's avatar with
     * "&size=big" removed from its URL.
     */
    public void onEventMainThread(UpdateRoomInfoEvent event) {
        RoomInfoBean roomInfoBean = event.getRoomInfo();
        if (memberInfo != null && TextUtils.equals(memberInfo.getNl(), "0") && TextUtils.equals(memberInfo.getNpl(), "0") && roomInfoBean != null) {
            // The event can arrive before the view is injected or after it is released, so
            // img_head is checked first.
            if (img_head == null) {
                return;
            }
            MasterLog.g(logTag, roomInfoBean.getOwnerAvatar());
            ImageLoader.getInstance().display(img_head, roomInfoBean.getOwnerAvatar().replace("&size=big", ""));
        }
    }

    /**
     * Both posts below parse getNum() with Integer.valueOf. A non-numeric count therefore throws
     * NumberFormatException. The log line and the TextUtils check further down tolerate a missing
     * list bean.
     */
    public void onEventMainThread(NobleListBeanEvent event) {
        if (event.getListBean() != null && event.getListBean().getNum() != null) {

            EventBus.getDefault().post(new NobleListEvent(Integer.valueOf(event.getListBean().getNum()).intValue()));
        }

        MasterLog.g(logTag, (event.getListBean() == null ? null : event.getListBean().getNum()) + " ==============================");
        nobleList = event.getListBean();
        // The list is rebuilt at once only while the dialog is visible; otherwise the stored
        // nobleList is picked up on the next refreshList.
        if (isVisible()) {
            refreshList();
        }

        if (nobleType == TYPE_HOST_LANDSCAPE && nobleList != null && nobleList.getNum() != null) {
            EventBus.getDefault().post(new NobleListEvent(Integer.valueOf(event.getListBean().getNum()).intValue()));
        }
        // Sets the title again on its own, so a null list bean or an empty count shows "(0)"
        // rather than "(null)".
        String num = "0";
        if (event.getListBean() != null && !TextUtils.isEmpty(event.getListBean().getNum())) {
            num = event.getListBean().getNum();
        }
        tv_title.setText("贵族(" + num + ")");

    }

    /**
     * Drops the ranking and rebuilds the list, which leaves an empty header and an empty row list.
     */
    public void clearNobleList() {
        nobleList = null;
        refreshList();
    }

    /**
     * Splits the ranking: entries 0 to 2 go to the header via setupTopNobles and entries from
     * index 3 onward become list rows. For example, with 5 nobles the rows hold the entries at
     * indexes 3 and 4; with 2 nobles the rows are empty and the header shows both.
     */
    void refreshList() {
        nobleBeans.clear();
        // Both branches need at least 3 entries, because subList(3, size) throws when size is
        // below 3.
        if (nobleList != null && nobleList.getNl() != null && nobleList.getNl().size() >= 3) {
            nobleBeans.addAll(nobleList.getNl().subList(3, nobleList.getNl().size()));
        }
        final List beans = nobleBeans;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A negative row id is skipped; ListView's header and footer wrapper reports such
                // ids for the header and footer rows, so only adapter rows reach onNobleItemClick,
                // and the id is used as an index into the row list.
                if (l >= 0) {
                    onNobleItemClick((NobleBean) beans.get((int) l));
                }
            }

        });
        if (nobleList != null && nobleList.getNl() != null) {
            setupTopNobles(listView, nobleList.getNl());
        } else {
            setupTopNobles(listView, new ArrayList<NobleBean>());
        }

        // Unlike the event handler, this prints getNum() as it is, so a null count on a non-null
        // list shows as "null".
        if (nobleList != null) {
            tv_title.setText("贵族(" + nobleList.getNum() + ")");
        } else {
            tv_title.setText("贵族(" + 0 + ")");
        }
        if (adapter == null) {
            adapter = new NobleListAdapter(nobleBeans, getActivity(), nobleType);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores new member info; as with the list event, the bottom bar is redrawn only while the
     * dialog is visible.
     */
    public void onEventMainThread(MemberInfoEvent event) {
        memberInfo = event.getMemberInfo();
        if (isVisible()) {
            refreshBottomHint();
        }

    }

    /**
     * Not-opened state: shows the room owner's avatar from the host activity's room info, the
     * first hint text, and a filled orange button.
     */
    void showNotOpenedHint() {
        if (getActivity() instanceof PlayerActivity) {
            if (((PlayerActivity) getActivity()).roomInfo != null) {
                ImageLoader.getInstance().display(img_head, ((PlayerActivity) getActivity()).roomInfo.getOwnerAvatar().replace("&size=big", ""));
            }

        } else if (getActivity() instanceof MobilePlayerActivity) {
            if (((MobilePlayerActivity) getActivity()).roomInfo != null) {
                ImageLoader.getInstance().display(img_head, ((MobilePlayerActivity) getActivity()).roomInfo.getOwnerAvatar().replace("&size=big", ""));
            }
        }

        tv_noble_hint.setText(getResources().getString(R.string.noble_open_tip1));
        btn_open_noble.setText(getResources().getString(R.string.noble_open_btn1));
        btn_open_noble.setBackground(getResources().getDrawable(R.drawable.btn_orange));
        btn_open_noble.setTextColor(getResources().getColor(com.evmeto.bridge.R.color.white));
        btn_open_noble.setOnClickListener(openNobleClickListener);

    }

    /**
     * Opened state: shows the fixed noble head icon, the second hint text, and an outlined orange
     * button.
     */
    void showOpenedHint() {
        tv_noble_hint.setText(getResources().getString(R.string.noble_open_tip2));
        btn_open_noble.setText(getResources().getString(R.string.noble_open_btn2));
        btn_open_noble.setBackground(getResources().getDrawable(R.drawable.btn_orange_stroke_radius_4));
        btn_open_noble.setTextColor(getResources().getColor(com.evmeto.bridge.R.color.orange_ff7700));
        img_head.setImageResource(R.drawable.icon_noble_head);
        btn_open_noble.setOnClickListener(openNobleClickListener);

    }

    /**
     * Chooses the bottom bar state. Without member info the decision falls back to
     * UserInfoManger.isNoble(); with member info, a getNl() or getNpl() value that is neither
     * empty nor "0" counts as opened. For example, getNl() "0" and getNpl() "2" gives the opened
     * hint, and both "0" gives the not-opened hint.
     */
    void refreshBottomHint() {
        if (memberInfo == null) {
            if (UserInfoManger.getInstance().isNoble()) {
                showOpenedHint();
            } else {
                showNotOpenedHint();
            }
        } else {
            if (!TextUtils.isEmpty(memberInfo.getNl()) && !TextUtils.equals(memberInfo.getNl(), "0")) {
                showOpenedHint();
            } else if (!TextUtils.isEmpty(memberInfo.getNpl()) && !TextUtils.equals(memberInfo.getNpl(), "0")) {
                showOpenedHint();
            } else {
                showNotOpenedHint();
            }

        }
        // Both show methods already set this listener, so the button keeps the same handler in
        // every branch.
        btn_open_noble.setOnClickListener(openNobleClickListener);
    }

    /**
     * The count is the number of nobles in the ranking, the header's top three included.
     * When there are none, the empty container is refilled. Which layout
     * is used depends on whether member info has arrived and the connection is up, and then on
     * nobleType.
     */
    void updateEmptyView() {
        // A null list or null entry list counts as zero, the same as an empty one.
        int count = nobleList == null || nobleList.getNl() == null ? 0 : nobleList.getNl().size();
        if (count <= 0) {
            // Old empty views are removed before inflating, so repeated calls do not stack layouts
            // inside the container.
            container_empty.removeAllViewsInLayout();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view;
            // DanmuActivity keeps its own connection flag; every other host asks the shared
            // DanmuState.
            boolean isNetConnected = getActivity() instanceof DanmuActivity ? ((DanmuActivity) getActivity()).isConnected : DanmuState.isConnected();
            if (memberInfo != null && isNetConnected) {
                // If nobleType matches none of the four types, nothing is inflated and rel_bottom
                // keeps its current visibility.
                if (nobleType == TYPE_HOST_LANDSCAPE) {
                    view = inflater.inflate(emptyLayoutId, container_empty);
                    rel_bottom.setVisibility(View.VISIBLE);

                } else if (nobleType == TYPE_PORTRAIT) {
                    view = inflater.inflate(emptyPortraitLayoutId, container_empty);
                    rel_bottom.setVisibility(View.VISIBLE);
                    rel_bottom_inside.setBackgroundColor(getResources().getColor(R.color.white_transparent_80));

                } else if (nobleType == TYPE_ANCHOR) {

                    view = inflater.inflate(anchorEmptyLayoutId, container_empty);
                    rel_bottom.setVisibility(View.GONE);    //没有bottomview
                    view.findViewById(R.id.tv_goto).setOnClickListener(openNobleClickListener);

                } else if (nobleType == TYPE_ANCHOR_LANDSCAPE) {
                    view = inflater.inflate(anchorEmptyLandscapeLayoutId, container_empty);
                    rel_bottom.setVisibility(View.GONE);    //没有bottomview
                    view.findViewById(R.id.tv_goto).setOnClickListener(openNobleClickListener);

                }

            } else {

                // Without member info or a connection, every mode shows the load-fail layout and
                // hides the bottom bar; host landscape also darkens the hint text to suit its
                // light background.
                if (nobleType == TYPE_HOST_LANDSCAPE) {

                    view = inflater.inflate(loadFailLayoutId, container_empty);
                    rel_bottom.setVisibility(View.GONE);
                    TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
                    tv_hint.setTextColor(getResources().getColor(R.color.text_color_black_light));

                } else {

                    view = inflater.inflate(loadFailLayoutId, container_empty);
                    rel_bottom.setVisibility(View.GONE);      //没有bottomview

                }
            }

        }
    }

    /**
     * 处理显示贵族榜单前3的名单,top3都没有则全部隐藏，前3有几位就显示几位
     */
    void setupTopNobles(ListView listView, final ArrayList<NobleBean> nobles) {
        // Only the visibility of the empty container is switched here; its content is chosen by
        // updateEmptyView.
        if (nobles != null && nobles.size() > 0) {
            if (container_empty != null)
                container_empty.setVisibility(View.GONE);
            if (rel_bottom != null)
                rel_bottom.setVisibility(View.VISIBLE);
        } else {
            if (container_empty != null)
                container_empty.setVisibility(View.VISIBLE);

        }
        // The footer is hidden first on every call and shown again only when there are at least 20
        // nobles, so it disappears when the ranking shrinks.
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
        if (nobles != null && nobles.size() >= 20) {
            if (footerView == null) {
                footerView = getActivity().getLayoutInflater().inflate(R.layout.noble_list_footer, null);
            }
            footerView.setVisibility(View.VISIBLE);
            // addFooterView is called at most once, because the footer instance is reused.
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView, null, false);
            }

        }
        // The header from the previous call is removed and a new one is inflated for the current
        // orientation, so the landscape and portrait header layouts never mix.
        listView.removeHeaderView(headerView);
        if (DeviceUtils.isLandscape()) {
            headerView = getActivity().getLayoutInflater().inflate(R.layout.noble_list_header_land, null);
        } else {
            headerView = getActivity().getLayoutInflater().inflate(R.layout.noble_list_header, null);
        }
        LinearLayout lin1 = ButterKnife.findById(headerView, R.id.lin_top1);
        LinearLayout lin2 = ButterKnife.findById(headerView, R.id.lin_top2);
        LinearLayout lin3 = ButterKnife.findById(headerView, R.id.lin_top3);

        CustomImageView img_avatar1 = ButterKnife.findById(headerView, R.id.img_avatar1);
        CustomImageView img_avatar2 = ButterKnife.findById(headerView, R.id.img_avatar2);
        CustomImageView img_avatar3 = ButterKnife.findById(headerView, R.id.img_avatar3);

        CustomImageView img_level1 = ButterKnife.findById(headerView, R.id.img_level1);
        CustomImageView img_level2 = ButterKnife.findById(headerView, R.id.img_level2);
        CustomImageView img_level3 = ButterKnife.findById(headerView, R.id.img_level3);

        TextView tv_name1 = ButterKnife.findById(headerView, R.id.tv_name1);
        TextView tv_name2 = ButterKnife.findById(headerView, R.id.tv_name2);
        TextView tv_name3 = ButterKnife.findById(headerView, R.id.tv_name3);


        // Each of the top three avatars gets a circular crop with a 1.5 dp border in its own
        // colour.
        RoundingParams roundingParams1 = RoundingParams.asCircle();
        roundingParams1.setBorder(getResources().getColor(R.color.bg_color_crown1), UIUtils.dip2px(getActivity(), 1.5f));

        RoundingParams roundingParams2 = RoundingParams.asCircle();
        roundingParams2.setBorder(getResources().getColor(R.color.bg_color_crown2), UIUtils.dip2px(getActivity(), 1.5f));

        RoundingParams roundingParams3 = RoundingParams.asCircle();
        roundingParams3.setBorder(getResources().getColor(R.color.bg_color_crown3), UIUtils.dip2px(getActivity(), 1.5f));
        // With fewer than three nobles only the slots that exist are filled and the method returns
        // early; with zero nobles no header is added at all, since the old one was already
        // removed.
        if (nobles == null || nobles.size() < 3) {
            if (nobles != null && nobles.size() == 2) {
                img_avatar1.getHierarchy().setRoundingParams(roundingParams1);
                ImageLoader.getInstance().display(img_avatar1, AvatarUrlManager.getInstance().buildAvatarUrl(nobles.get(0).getIcon(), nobles.get(0).getUid()));
                NobleSymbolBean symbolBean = NobleManager.getInstance().getSymbolBean(nobles.get(0).getNe());
                if (symbolBean != null) {
                    ImageLoader.getInstance().display(img_level1, symbolBean.getSymbolPic1());
                    img_level1.setVisibility(View.VISIBLE);
                }
                tv_name1.setText(nobles.get(0).getNn());
                tv_name1.setTextColor(getResources().getColor(R.color.text_color_black_light));

                img_avatar2.getHierarchy().setRoundingParams(roundingParams2);
                ImageLoader.getInstance().display(img_avatar2, AvatarUrlManager.getInstance().buildAvatarUrl(nobles.get(1).getIcon(), nobles.get(1).getUid()));
                symbolBean = NobleManager.getInstance().getSymbolBean(nobles.get(1).getNe());
                if (symbolBean != null) {
                    ImageLoader.getInstance().display(img_level2, symbolBean.getSymbolPic1());
                    img_level2.setVisibility(View.VISIBLE);
                }
                tv_name2.setText(nobles.get(1).getNn());
                tv_name2.setTextColor(getResources().getColor(R.color.text_color_black_light));
                // The portrait and anchor modes use white names, which override the dark colour
                // set above.
                if (nobleType == TYPE_PORTRAIT || nobleType == TYPE_ANCHOR || nobleType == TYPE_ANCHOR_LANDSCAPE) {
                    tv_name1.setTextColor(getResources().getColor(com.evmeto.bridge.R.color.white));
                    tv_name2.setTextColor(getResources().getColor(com.evmeto.bridge.R.color.white));
                }

                // Each header slot click handler captures the nobles list and opens the same
                // detail path as a list row.
                lin1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onNobleItemClick(nobles.get(0));
                    }
                });
                lin2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onNobleItemClick(nobles.get(1));

                    }
                });
                // Adds the header with no header-count check, unlike the single-noble branch
                // below.
                listView.addHeaderView(headerView);
            } else if (nobles != null && nobles.size() == 1) {//只有一个的情况
                img_avatar1.getHierarchy().setRoundingParams(roundingParams1);
                ImageLoader.getInstance().display(img_avatar1, AvatarUrlManager.getInstance().buildAvatarUrl(nobles.get(0).getIcon(), nobles.get(0).getUid()));
                NobleSymbolBean symbolBean = NobleManager.getInstance().getSymbolBean(nobles.get(0).getNe());
                if (symbolBean != null) {
                    ImageLoader.getInstance().display(img_level1, symbolBean.getSymbolPic1());
                    img_level1.setVisibility(View.VISIBLE);
                }
                tv_name1.setText(nobles.get(0).getNn());
                tv_name1.setTextColor(getResources().getColor(R.color.text_color_black_light));
                if (nobleType == TYPE_PORTRAIT || nobleType == TYPE_ANCHOR || nobleType == TYPE_ANCHOR_LANDSCAPE) {
                    tv_name1.setTextColor(getResources().getColor(com.evmeto.bridge.R.color.white));
                }

                lin1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onNobleItemClick(nobles.get(0));
                    }
                });
                // With exactly one noble the header is added only when the list has no header yet.
                if (listView.getHeaderViewsCount() == 0)
                    listView.addHeaderView(headerView);

            }
            return;
        }

        // From here on there are at least three nobles, so indexes 0 to 2 are always valid; any
        // entries after index 2 are shown as list rows by refreshList.
        img_avatar1.getHierarchy().setRoundingParams(roundingParams1);
        ImageLoader.getInstance().display(img_avatar1, AvatarUrlManager.getInstance().buildAvatarUrl(nobles.get(0).getIcon(), nobles.get(0).getUid()));
        NobleSymbolBean symbolBean = NobleManager.getInstance().getSymbolBean(nobles.get(0).getNe());
        if (symbolBean != null) {
            ImageLoader.getInstance().display(img_level1, symbolBean.getSymbolPic1());
            img_level1.setVisibility(View.VISIBLE);
        }
        tv_name1.setText(nobles.get(0).getNn());
        tv_name1.setTextColor(getResources().getColor(R.color.text_color_black_light));

        img_avatar2.getHierarchy().setRoundingParams(roundingParams2);
        ImageLoader.getInstance().display(img_avatar2, AvatarUrlManager.getInstance().buildAvatarUrl(nobles.get(1).getIcon(), nobles.get(1).getUid()));
        symbolBean = NobleManager.getInstance().getSymbolBean(nobles.get(1).getNe());
        if (symbolBean != null) {
            ImageLoader.getInstance().display(img_level2, symbolBean.getSymbolPic1());
            img_level2.setVisibility(View.VISIBLE);
        }
        tv_name2.setText(nobles.get(1).getNn());
        tv_name2.setTextColor(getResources().getColor(R.color.text_color_black_light));

        img_avatar3.getHierarchy().setRoundingParams(roundingParams3);
        ImageLoader.getInstance().display(img_avatar3, AvatarUrlManager.getInstance().buildAvatarUrl(nobles.get(2).getIcon(), nobles.get(2).getUid()));
        symbolBean = NobleManager.getInstance().getSymbolBean(nobles.get(2).getNe());
        if (symbolBean != null) {
            ImageLoader.getInstance().display(img_level3, symbolBean.getSymbolPic1());
            img_level3.setVisibility(View.VISIBLE);
        }
        tv_name3.setText(nobles.get(2).getNn());
        tv_name3.setTextColor(getResources().getColor(R.color.text_color_black_light));


        if (nobleType == TYPE_PORTRAIT || nobleType == TYPE_ANCHOR || nobleType == TYPE_ANCHOR_LANDSCAPE) {
            tv_name1.setTextColor(getResources().getColor(com.evmeto.bridge.R.color.white));
            tv_name2.setTextColor(getResources().getColor(com.evmeto.bridge.R.color.white));
            tv_name3.setTextColor(getResources().getColor(com.evmeto.bridge.R.color.white));
        }

        lin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNobleItemClick(nobles.get(0));
            }
        });
        lin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNobleItemClick(nobles.get(1));
            }
        });
        lin3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNobleItemClick(nobles.get(2));
            }
        });
        listView.addHeaderView(headerView);

    }

    /**
     * 贵族列表的item点击
     */
    void onNobleItemClick(NobleBean bean) {
        if (getActivity() instanceof PlayerActivity) {
            if (TextUtils.equals(bean.getUid(), ((PlayerActivity) getActivity()).roomInfo.getOwnerUid())) {
                ((PlayerActivity) getActivity()).controlWidget.anchorInfoController.showAnchorInfo();//直接显示主播信息
                return;
            }
        } else if (getActivity() instanceof MobilePlayerActivity) {
            if (TextUtils.equals(bean.getUid(), ((MobilePlayerActivity) getActivity()).roomInfo.getOwnerUid())) {
                ((MobilePlayerActivity) getActivity()).screenControlWidget.anchorCardController.showAnchorCard();//直接显示主播信息
                return;
            }
        }

        final UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setNickname(bean.getNn());
        userInfoBean.setPg(bean.getPg());
        userInfoBean.setRg(bean.getRg());
        userInfoBean.setUid(bean.getUid());
        userInfoBean.setNobleLevel(bean.getNe());
        userInfoBean.setSahf(bean.getSahf());
        userInfoBean.setAvatar(AvatarUrlManager.getInstance().buildAvatarUrl(bean.getIcon(), bean.getUid()));
        if (getActivity() instanceof DanmuActivity) {
            userInfoBean.setUserType(12);
        } else {
            userInfoBean.setUserType(14);
        }
        // The anchor modes cast the activity to DanmuActivity, so they depend on being shown from
        // that activity.
        if (nobleType == TYPE_ANCHOR || nobleType == TYPE_ANCHOR_LANDSCAPE) {
            ((DanmuActivity) getActivity()).showVipInfo(userInfoBean);
        } else {
            final AllUserInfoEvent informationEvent = new AllUserInfoEvent(userInfoBean);
            EventBus.getDefault().post(informationEvent);
        }

    }

}
