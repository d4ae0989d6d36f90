/*
 * Shows one user's profile space: a header card with follow, friend, chat, live-room and group
 * actions, plus three tabbed pages. The profile id comes from the "uid" extra, and a VIEW intent's
 * Base62 "uid" query parameter overrides it. onCreate sets that id and isMine before initView
 * starts the card and live-status requests and before initFragment passes them to the fragments.
 * The response callbacks fill mData and userLiving and rebind the header. StickyNavLayout scroll
 * callbacks fade the title bar and trigger pull-to-reload, and the receiver refreshes everything
 * on login, logout or a remark-name change.
 */
package com.evmeto.yuba.sdk.personalspaces;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import air.tv.douyu.king.Manifest;
import com.evmeto.localbridge.LocalBridge;
import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.bean.UserCard;
import com.evmeto.yuba.bean.UserLiving;
import com.evmeto.yuba.bean.ZoneGallery;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.sdk.personalspaces.zonedynamics.ZoneFragment;
import com.evmeto.yuba.sdk.personalspaces.zonegallerys.GalleryFragment;
import com.evmeto.yuba.util.Base62Util;
import com.evmeto.yuba.util.SdkAlertDialog;
import com.evmeto.yuba.util.StatusBarImmerse;
import com.evmeto.yuba.util.StringUtil;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.Util;
import com.evmeto.yuba.widget.refreshview.PullToRefreshLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 空间Activity
 */
public class ZoneActivity extends FragmentActivity implements View.OnClickListener, StickyNavLayout.onScrollListener, StickyViewPagerIndicator.onItemClick {

    /**
     * Collapsing header container; refresh is handed signed pixel amounts whenever header content
     * is shown or hidden, such as +dp22 when the nickname row appears and -dp22 when it goes.
     */
    private StickyNavLayout stickyNavLayout;
    private StickyViewPagerIndicator mIndicator;
    private ScrollableViewPager mViewPager;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Fixed three pages whose indexes match indicator positions; thisPage only ever takes 0 or 1,
     * because position 2 opens another screen instead of switching page.
     */
    private Fragment[] mFragments = new Fragment[3];

    private FragmentPagerAdapter mAdapter;
    private ZoneFragment zoneFragment;
    private GalleryFragment galleryFragment;
    private MyBroadcastReceiver mReceiver;
    /**
     * Latest user card, null until the first getUserData success; its followed field doubles as
     * local follow state and is set to 3 while a follow request is in flight.
     */
    private UserCard mData;
    private UserLiving userLiving;
    private ImageView author;
    private TextView titleBarText;
    private LinearLayout toolBarParent, backIcon, followBtn, chat, addFriend, livingBar, groupLayout, chatBtn;
    private ImageView chatLine, lv, sex, editIcon, followIcon;
    private TextView followText, userName, nickName, describe, livingText, livingDes, groupText, groupDes;
    private ProgressBar loadingBar, followPb;
    private SimpleDraweeView userIcon;
    private ImageView livingIcon, livingIconLittle, trim;
    /**
     * pre holds the pixel gap between the expanded and one-line description, so the same value can
     * move the header down on expand and back up on collapse.
     */
    private int alpha = 0, dip2px20, pre;
    private boolean isOpen = false;
    private long mLastOnClickTime;
    private RelativeLayout clickSpan;
    private SdkAlertDialog backDialog;
    private Window window;
    private String userId = "";
    /**
     * Set by reload and cleared by either request's callback; onRefresh checks it so pull gestures
     * cannot start overlapping reloads.
     */
    private boolean isLoading;
    /**
     * Computed once in onCreate: true only when someone is logged in and that user's uid as a
     * string equals userId.
     */
    private boolean isMine;
    private boolean isAuthor;
    /**
     * Mirrors the last onScroll value; while the top is hidden, tab taps keep the fragment's
     * scroll position.
     */
    private boolean mIsTopHidden;

    /**
     * bigViewPosition stores the last scroll offset from onScroll, and pull-to-reload is allowed
     * only while it is 0; lineCount and textHeight come from measuring the description after
     * layout.
     */
    private int from, textHeight, lineCount, thisPage = 0, dp22, textHeightSingle, bigViewPosition = 0;
    public static final String UID = "uid";
    public static final String FROM = "from";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Direction 0 selects the slide-from-right enter transition.
        setActivityIn(0);
        window = getWindow();
        // From API 21 the layout extends under a transparent status bar; on 19–20 the translucent
        // flag is used instead. initView pads the toolbar by the status bar height to keep it
        // clear in both cases.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int i = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(i);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MyBroadcastReceiver.LOGIN_ACTION);
        intentFilter.addAction(MyBroadcastReceiver.LOGOUT_ACTION);
        intentFilter.addAction(MyBroadcastReceiver.REMARKNAME);
        mReceiver = new MyBroadcastReceiver();
        //注册广播接收者
        registerReceiver(mReceiver, intentFilter, Manifest.permission.APP_BROADCAST, null);

        userId = getIntent().getStringExtra(UID);

        // A missing or empty extra falls back to the id "000" so the requests always carry some
        // user_id.
        if (Util.isEmpty(userId)) {
            userId = "000";
        }

        from = getIntent().getIntExtra(FROM, 1);

        // Runs after the extra is read, so a deep-link id wins over the extra.
        initSchemaData();

        // Must be computed before initFragment hands it to the fragments; a logged-out viewer
        // always gets false.
        if (LoginUser.isLogin(this)) {
            isMine = userId.equals(String.valueOf(LoginUser.getLoginUser(this).uid));
        }

        // Order matters: views must exist before initView starts requests whose callbacks touch
        // them, and fragments before the adapter is built.
        setContentView(R.layout.yb_sdk_person_space_spring_tab);
        initView();
        initFragment();
        initEvents();

    }

    /**
     * Login and logout are handled the same way: the card, live status and both fragments are
     * refetched, because follow, friend and ownership state depend on who is viewing.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        public static final String LOGIN_ACTION = "com.douyusdk.login";
        public static final String LOGOUT_ACTION = "com.douyusdk.logout";
        public static final String REMARKNAME = "com.evmeto.message.remarkName";

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case MyBroadcastReceiver.LOGIN_ACTION:
                    getUserData();
                    getUserLiving();
                    zoneFragment.reload();
                    galleryFragment.reload();
                    break;
                case MyBroadcastReceiver.LOGOUT_ACTION:
                    getUserData();
                    getUserLiving();
                    zoneFragment.reload();
                    galleryFragment.reload();
                    break;
                case MyBroadcastReceiver.REMARKNAME:
                    String remarkName = intent.getStringExtra("remarkName");
                    String uid = intent.getStringExtra("uid");
                    // Applies only to a remark for the profile being shown, so mData must already
                    // be loaded.
                    if (remarkName != null && uid.equals("" + mData.uid)) {
                        // An empty remark clears it: the real nickname becomes the main name again
                        // and the second row is hidden. The header shrinks only if the row was
                        // visible, so repeated clears never subtract dp22 twice.
                        if (remarkName.equals("")) {
                            if (nickName.getVisibility() == View.VISIBLE) {
                                userName.setText(mData.nickname);
                                titleBarText.setText(mData.nickname);
                                nickName.setText("");
                                nickName.setVisibility(View.GONE);
                                stickyNavLayout.refresh(-dp22);
                            }
                        } else {
                            // The header grows only on the hidden-to-visible change. A first
                            // remark "A" therefore calls refresh(+dp22), and a later remark "B"
                            // only replaces the texts while the real nickname stays on the second
                            // row.
                            if (nickName.getVisibility() == View.GONE) {
                                stickyNavLayout.refresh(dp22);
                            }
                            userName.setText(remarkName);
                            titleBarText.setText(remarkName);
                            nickName.setVisibility(View.VISIBLE);
                            nickName.setText("昵称：" + mData.nickname);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 获取galleryFragment的数据
     */
    public ArrayList<ZoneGallery> getGalleryData() {
        // Delegates to the gallery page, so it is only usable after initFragment has created it.
        return galleryFragment.getData();
    }

    /**
     * 设置数据给galleryFragment
     */
    public void setGalleryData(ArrayList<ZoneGallery> data) {
        galleryFragment.setData(data);
    }

    /**
     * When Util.userSpaceIsBase reports true, the main screen is started first and then this
     * screen finishes as usual.
     */
    @Override
    public void onBackPressed() {
        if (Util.userSpaceIsBase(this)) {
            Util.gotoDouyuMain(getApplicationContext());
        }
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the right-slide exit transition; unregistering pairs with the registration in
        // onCreate.
        setActivityOut(0);
        unregisterReceiver(mReceiver);//注销广播接收者
    }

    private void initSchemaData() {
        // Only VIEW intents with data are read: the "uid" query parameter is Base62-decoded and
        // its numeric value, as a string, replaces userId.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String uid = uri.getQueryParameter("uid");
                userId = String.valueOf(Base62Util.decode(uid));
            }
        }
    }

    private void initEvents() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView() {
        // Both pixel sizes are computed here, before any network callback that uses them can run.
        dip2px20 = (int) Util.dip2px(this, 20);
        mIndicator = (StickyViewPagerIndicator) findViewById(R.id.id_stickynavlayout_indicator);
        mIndicator.setOnItemClick(this);
        mViewPager = (ScrollableViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        stickyNavLayout = (StickyNavLayout) findViewById(R.id.st);
        stickyNavLayout.setOnScrollListener(this);
        // Swiping between pages is disabled, so pages change only through onItemClick.
        mViewPager.setScrollEnabled(false);
        toolBarParent = (LinearLayout) findViewById(R.id.tool_bar_p);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolBarParent.setPadding(0, StatusBarImmerse.getStatusBarHeight(this), 0, 0);
        }
        chatLine = (ImageView) findViewById(R.id.zone_chat_line);
        loadingBar = (ProgressBar) findViewById(R.id.zone_card_edit_pb);
        author = (ImageView) findViewById(R.id.zone_card_author);
        titleBarText = (TextView) findViewById(R.id.title_tv);

        editIcon = (ImageView) findViewById(R.id.zone_card_edit_icon);
        editIcon.setOnClickListener(this);

        chatBtn = (LinearLayout) findViewById(R.id.chat_btn);

        backIcon = (LinearLayout) findViewById(R.id.zone_back_icon);
        backIcon.setOnClickListener(this);

        followBtn = (LinearLayout) findViewById(R.id.zone_card_follow_button);
        followIcon = (ImageView) findViewById(R.id.zone_card_follow_icon);
        followText = (TextView) findViewById(R.id.zone_card_follow_text);
        followPb = (ProgressBar) findViewById(R.id.zone_card_follow_pb);
        followBtn.setOnClickListener(this);

        addFriend = (LinearLayout) findViewById(R.id.zone_card_add_friend);
        chat = (LinearLayout) findViewById(R.id.zone_card_chat);

        addFriend.setOnClickListener(this);
        chat.setOnClickListener(this);

        userIcon = (SimpleDraweeView) findViewById(R.id.zone_card_icon);
        userName = (TextView) findViewById(R.id.zone_card_username);
        sex = (ImageView) findViewById(R.id.zone_card_sex);
        lv = (ImageView) findViewById(R.id.zone_card_lv);
        nickName = (TextView) findViewById(R.id.zone_card_nickname);
        describe = (TextView) findViewById(R.id.zone_card_des);

        clickSpan = (RelativeLayout) findViewById(R.id.zone_click_text);
        clickSpan.setOnClickListener(this);

        trim = (ImageView) findViewById(R.id.zone_trim);
        dp22 = (int) Util.dip2px(this, 22);
        trim.setOnClickListener(this);

        livingBar = (LinearLayout) findViewById(R.id.zone_living_layout);
        livingIcon = (ImageView) findViewById(R.id.zone_living_icon);
        livingIconLittle = (ImageView) findViewById(R.id.zone_living_icon_little);
        livingText = (TextView) findViewById(R.id.zone_living_text);
        livingDes = (TextView) findViewById(R.id.zone_living_des);

        livingBar.setOnClickListener(this);
        // 小鱼吧
        groupLayout = (LinearLayout) findViewById(R.id.zone_group_layout);
        groupText = (TextView) findViewById(R.id.zone_group_name);
        groupDes = (TextView) findViewById(R.id.zone_group_text);

        groupLayout.setOnClickListener(this);

        // Unfollow confirmation: confirm sends followAuthor(-1) and closes, cancel only closes.
        backDialog = new SdkAlertDialog(this, R.style.toast_dialog, new SdkAlertDialog.LeaveMeetingDialogListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_cancel_send) {
                    backDialog.dismiss();
                } else if (id == R.id.btn_submit_send) {
                    followAuthor(-1);
                    backDialog.dismiss();
                }
            }
        }, "确定不再关注此人?", "取消", "确定");

        // Both requests start before initFragment creates the fragments; their callbacks, which
        // call into the fragments, rely on arriving after onCreate returns.
        getUserData();
        getUserLiving();
    }

    private void initFragment() {

        // Matches the three entries of mFragments.
        mIndicator.setPageCount(3);

        zoneFragment = new ZoneFragment();
        galleryFragment = new GalleryFragment();

        mFragments[0] = zoneFragment;
        mFragments[1] = galleryFragment;
        mFragments[2] = RoomFragment.newInstance();

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }
        };

        // These first setUser calls use isMine; refreshUI later re-calls zoneFragment.setUser with
        // followed == 100 instead.
        zoneFragment.setUser(isMine, userId);

        galleryFragment.setUser(isMine, userId);

        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
    }

    /**
     * Pull-to-refresh path: shows the spinner, refetches only the live status rather than the
     * card, and reloads only the page in view (thisPage 0 is zone, anything else is gallery);
     * getUserLiving's callback clears isLoading.
     */
    private void reload() {
        isLoading = true;
        loadingBar.setVisibility(View.VISIBLE);
        getUserLiving();
        if (thisPage == 0) {
            zoneFragment.reload();
        } else {
            galleryFragment.reload();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps within a second of the last accepted tap are dropped for every button.
        if (isRepeatClick()) {
            return;
        }
        if (v.getId() == R.id.zone_card_follow_button) {
            if (LoginUser.isLogin(ZoneActivity.this)) {
                // A null card, or followed 3 while a request is pending, ignores the tap. -1
                // follows after a connectivity check, 1 or 2 asks for unfollow confirmation, and
                // any other value does nothing.
                if (mData != null && mData.followed != 3) {//防止请求未返回时重复点击
                    if (mData.followed == -1) {//未关注
                        if (SystemUtil.isNetworkConnected(ZoneActivity.this)) {
                            followAuthor(1);
                        } else {
                            Toast.makeText(ZoneActivity.this, R.string.NoConnect, Toast.LENGTH_SHORT).show();
                        }
                    } else if (mData.followed == 1 || mData.followed == 2) {
                        backDialog.show();
                    }
                }
            } else {
                Yuba.requestLogin(ZoneActivity.this);
            }
        } else if (v.getId() == R.id.zone_card_add_friend) {
            if (LoginUser.isLogin(ZoneActivity.this)) {
                LocalBridge.addFriend(this, userId);
            } else {
                Yuba.requestLogin(ZoneActivity.this);
            }
        } else if (v.getId() == R.id.zone_card_chat) {
            if (LoginUser.isLogin(ZoneActivity.this)) {
                // A multi-process preference flag chooses the chat entry: true opens chatByZone,
                // while false or a missing key opens the plain chat.
                SharedPreferences preferences = getSharedPreferences("IMMessage", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
                if (preferences.getBoolean("im_message_activity_start", false)) {
                    LocalBridge.chatByZone(this, userId);
                } else {
                    LocalBridge.chat(this, userId);
                }
            } else {
                Yuba.requestLogin(ZoneActivity.this);
            }
        } else if (v.getId() == R.id.zone_group_layout) {
            Yuba.openGroup(ZoneActivity.this, mData.topic_id + "", mData.isAnchor == 1);
        } else if (v.getId() == R.id.zone_living_layout) {
            // Opens the room only when the live data and both room fields are present; the
            // orientation string is parsed to an int.
            if (userLiving != null && userLiving.roomId != null && userLiving.roomIsVertical != null) {
                Yuba.requestLiveVideoRoom(userLiving.roomId, Integer.parseInt(userLiving.roomIsVertical), "");//1 是竖屏   0 是横屏
            }
        } else if (v.getId() == R.id.zone_card_edit_icon) {
            if (LoginUser.isLogin(this)) {
                LocalBridge.startZoneSetting(this, userId);
            } else {
                Yuba.requestLogin(this);
            }
        } else if (v.getId() == R.id.zone_back_icon) {
            finish();
        } else if (v.getId() == R.id.zone_click_text) {//点击文字
            changeDesText(false);
        } else if (v.getId() == R.id.zone_trim) {//点击trim
            // An expanded description is collapsed first, then the editor opens with the current
            // text. The placeholder maps to an empty string, and the result returns with
            // resultCode 1002.
            changeDesText(true);
            Intent intent = new Intent(this, EditDescribe.class);
            intent.putExtra("oldMemo", describe.getText().toString().equals("介绍一下自己~") ? "" : describe.getText().toString());
            startActivityForResult(intent, 1001);
        }
    }

    /**
     * Toggles a multi-line description between 1 and 5 visible lines. isTrim only ever collapses.
     * On expand it measures the collapsed height first: with textHeight 120px and a 40px collapsed
     * view, pre is 80, so expanding calls refresh(80) and collapsing calls refresh(-80).
     */
    public void changeDesText(boolean isTrim) {
        if (!isOpen && isTrim) {
            return;
        }
        if (lineCount > 1) {
            if (!isOpen) {
                textHeightSingle = describe.getMeasuredHeight();
                pre = textHeight - textHeightSingle;
            }
            describe.setMaxLines(isOpen ? 1 : 5);
            stickyNavLayout.refresh(isOpen ? -pre : pre);
            isOpen = !isOpen;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 1002 is handled, whatever the request code. After layout the new text is
        // measured: several lines record the full height and collapse to one, while one line
        // leaves lineCount at 1 so toggling stays off.
        if (resultCode == 1002) {
            String des = data.getStringExtra("resDes");
            describe.setMaxLines(5);
            describe.setText(StringUtil.isEmpty(des) ? "介绍一下自己~" : des);
            describe.post(new Runnable() {
                @Override
                public void run() {
                    lineCount = describe.getLineCount();
                    if (lineCount > 1) {
                        textHeight = describe.getMeasuredHeight();
                        describe.setMaxLines(1);
                        isOpen = false;
                    }
                }
            });

        }
    }

    /**
     * type is 1 to follow or -1 to unfollow. Setting followed to 3 and swapping the button for a
     * spinner makes onClick ignore further taps until the request ends.
     */
    private void followAuthor(final int type) {
        mData.followed = 3;
        followIcon.setVisibility(View.GONE);
        followText.setVisibility(View.GONE);
        followPb.setVisibility(View.VISIBLE);

        Map<String, String> params = new HashMap<>();
        params.put("toUid", mData.uid + "");
        params.put("type", type + "");
        Map<String, String> header = new HeaderHelper().getHeaderMap(this, "follow/user", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class).followAuthor(header, params).enqueue(new DefaultCallback<Void>(this) {
            @Override
            public void onResponse(Void response) {
                // On success followed becomes 1 or -1 and the button is restyled with the same
                // rules refreshUI uses, so a follow shows the "已关注" style.
                if (type == 1) {
                    mData.followed = 1;
                    followIcon.setVisibility(View.VISIBLE);
                    followText.setVisibility(View.VISIBLE);
                    followPb.setVisibility(View.GONE);

                    followIcon.setImageResource(mData.followed == -1 ? R.drawable.yb_sdk_find_add : R.drawable.yb_sdk_find_right);
                    followText.setText(mData.followed == -1 ? "关注" : "已关注");
                    followText.setTextColor(mData.followed == -1 ? Color.rgb(255, 119, 0) : Color.rgb(153, 153, 153));
                    followBtn.setBackground(mData.followed == -1 ? getResources().getDrawable(R.drawable.yb_bg_corners_f70_2) :
                            getResources().getDrawable(R.drawable.yb_bg_corners));

                } else {
                    mData.followed = -1;
                    followIcon.setVisibility(View.VISIBLE);
                    followText.setVisibility(View.VISIBLE);
                    followPb.setVisibility(View.GONE);

                    followIcon.setImageResource(mData.followed == -1 ? R.drawable.yb_sdk_find_add : R.drawable.yb_sdk_find_right);
                    followText.setText(mData.followed == -1 ? "关注" : "已关注");
                    followText.setTextColor(mData.followed == -1 ? Color.rgb(255, 119, 0) : Color.rgb(153, 153, 153));
                    followBtn.setBackground(mData.followed == -1 ? getResources().getDrawable(R.drawable.yb_bg_corners_f70_2) :
                            getResources().getDrawable(R.drawable.yb_bg_corners));
                }
            }

            @Override
            public void onFailure() {
                // Failure restores the opposite state: a failed follow sets -1 and a failed
                // unfollow sets 1. Only visibility is reset, so the pre-request styling stays.
                if (type == 1) {
                    mData.followed = -1;
                } else {
                    mData.followed = 1;
                }
                followIcon.setVisibility(View.VISIBLE);
                followText.setVisibility(View.VISIBLE);
                followPb.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the card with GET "user/card". Success stores it, derives isAuthor from isAnchor ==
     * 1, and calls refreshUI. Failure shows a toast, shrinks the header by 20dp and then runs the
     * default failure handling.
     */
    public void getUserData() {
        Map<String, String> param = new HashMap<>();
        param.put("user_id", userId + "");
        Map<String, String> header = new HeaderHelper().getHeaderMap(this, "user/card", param, "GET");
        RetrofitHelper.getRetrofit().create(APIHelper.class).zoneUserCard(header, param).enqueue(new DefaultCallback<UserCard>(this) {
            @Override
            public void onResponse(UserCard response) {
                mData = response;
                isAuthor = response.isAnchor == 1;
                isLoading = false;
                loadingBar.setVisibility(View.GONE);
                refreshUI();
            }

            @Override
            public void onFailure() {
                Toast.makeText(ZoneActivity.this, "服务器开小差，请稍后重试", Toast.LENGTH_SHORT).show();
                loadingBar.setVisibility(View.GONE);
                isLoading = false;
                stickyNavLayout.refresh(-dip2px20);
                super.onFailure();
            }
        });
    }


    /**
     * Both branches build the same intent with FLAG_ACTIVITY_NEW_TASK; addFlags and setFlags are
     * equal here because a new intent starts with no flags.
     */
    public static void start(Context context, String userId, int from) {
        if (context instanceof Activity) {
            Intent intent = new Intent(context, ZoneActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(UID, userId);
            intent.putExtra(FROM, from);
            context.startActivity(intent);
        } else {
            Intent i = new Intent(context, ZoneActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra(UID, userId);
            i.putExtra(FROM, from);
            context.startActivity(i);
        }
    }

    /**
     * Positions 0 and 1 switch page and record thisPage, scrolling that fragment to the top only
     * while the header is not hidden. Position 2 never switches page; once the card has a nickname
     * it opens the anchor center with uidHashCode.
     */
    @Override
    public void onItemClick(int position) {
        switch (position) {
            case 0:
                mViewPager.setCurrentItem(0);
                thisPage = 0;
                if (!mIsTopHidden) {
                    zoneFragment.scrollToTop();
                }
                break;
            case 1:
                mViewPager.setCurrentItem(1);
                thisPage = 1;
                if (!mIsTopHidden) {
                    galleryFragment.scrollToTop();
                }
                break;
            case 2:
                if (mData != null && mData.nickname != null) {
                    Yuba.requestVideoAnchorCenter(this, mData.uidHashCode, mData.nickname);
                }

                break;
        }
    }

    /**
     * alpha scales the offset to 0–255: an offset of 100 with topViewHeight 400 gives round(0.25 ×
     * 255) = 64. The orange bar and white title fade in together.
     */
    @Override
    public void onScroll(int totalDy, int podu, int topViewHeight, boolean isTopHidden) {
        mIsTopHidden = isTopHidden;
        alpha = Math.round((podu / (float) topViewHeight) * 255);
        toolBarParent.setBackgroundColor(Color.argb(alpha, 255, 119, 0));
        titleBarText.setTextColor(Color.argb(alpha, 255, 255, 255));
        bigViewPosition = podu;
    }

    /**
     * Reloads only when the header is at offset 0, the drag exceeds 50, and neither this screen
     * nor the visible page's fragment is loading.
     */
    @Override
    public void onRefresh(float dragHeight, float topViewHeight, float barHeight, boolean btnIsShow) {
        if (bigViewPosition == 0 && dragHeight > 50 && ((thisPage == 0 && !zoneFragment.isLoading && !isLoading) || (thisPage != 0 && !galleryFragment.isLoading && !isLoading))) {
            reload();
        }
    }

    /**
     * 一秒内的再次点击视为重复点击
     */
    private boolean isRepeatClick() {
        // An interval strictly between 0 and 1000 ms counts as a repeat and keeps the old
        // timestamp. With an accepted tap at 5000, a tap at 5600 is dropped and one at 6100 is
        // accepted; an interval of zero or less counts as a new click.
        long curClickTime = System.currentTimeMillis();
        long interval = curClickTime - mLastOnClickTime;
        if (0 < interval && interval < 1000) {
            return true;
        }
        mLastOnClickTime = curClickTime;
        return false;
    }

    /**
     * Fetches live-room status with GET "user/getlive". Success stores it and calls refreshLiving,
     * failure runs the default handling; both clear the loading state.
     */
    public void getUserLiving() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId + "");
        Map<String, String> headers = new HeaderHelper().getHeaderMap(this, "user/getlive", params, "GET");
        RetrofitHelper.getRetrofit().create(APIHelper.class).zoneUserCardLiving(headers, params).enqueue(new DefaultCallback<UserLiving>(this) {
            @Override
            public void onResponse(UserLiving response) {
                userLiving = response;
                isLoading = false;
                loadingBar.setVisibility(View.GONE);
                refreshLiving();
            }

            @Override
            public void onFailure() {
                super.onFailure();
                isLoading = false;
                loadingBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * showStatus 1 shows the live icon, green text and the show name; otherwise it shows the
     * last-show date. That line is hidden when showStatus is 0 and the date is empty. The
     * own-or-other label here comes from isMine.
     */
    private void refreshLiving() {
        livingIcon.setImageResource(userLiving.showStatus == 1 ? R.drawable.yb_sdk_zone_live_room_living : R.drawable.yb_sdk_zone_live_room);
        livingText.setTextColor(userLiving.showStatus == 1 ? Color.rgb(86, 211, 127) : Color.rgb(51, 51, 51));
        livingText.setText(userLiving.showStatus == 1 ? "正在直播" : (isMine ? "我的直播间" : "TA的直播间"));

        livingDes.setText(userLiving.showStatus == 1 ? userLiving.showName : ("上次直播：" + userLiving.showDate));
        livingDes.setVisibility(userLiving.showStatus == 0 && userLiving.showDate.length() == 0 ? View.GONE : View.VISIBLE);
        livingIconLittle.setImageResource(userLiving.showStatus == 1 ? R.drawable.yb_sdk_zone_live : R.drawable.yb_sdk_zone_nolive);

        if (thisPage == 0) {
            zoneFragment.scrollToTop();
        } else if (thisPage == 1) {
            galleryFragment.scrollToTop();
        }
    }

    /**
     * Binds the whole header from mData. followed == 100 hides the follow and chat buttons and the
     * edit icon and shows the description-edit icon; isAuthor shows the live bar, badge and group
     * row; friendStatus 0 or 2 shows add-friend and its divider.
     */
    private void refreshUI() {
        userIcon.setImageURI(Uri.parse(mData.avatar));
        followBtn.setVisibility(mData.followed == 100 ? View.GONE : View.VISIBLE);
        followIcon.setImageResource(mData.followed == -1 ? R.drawable.yb_sdk_find_add : R.drawable.yb_sdk_find_right);
        followText.setText(mData.followed == -1 ? "关注" : "已关注");
        followText.setTextColor(mData.followed == -1 ? Color.rgb(255, 119, 0) : Color.rgb(153, 153, 153));
        followBtn.setBackground(mData.followed == -1 ? getResources().getDrawable(R.drawable.yb_bg_corners_f70_2) :
                getResources().getDrawable(R.drawable.yb_bg_corners));
        sex.setVisibility(mData.gender == 0 ? View.GONE : View.VISIBLE);
        sex.setImageResource(mData.gender == 1 ? R.drawable.yb_sdk_zone_male : R.drawable.yb_sdk_zone_female);
        userName.setText(mData.nickname);
        titleBarText.setText(mData.nickname);
        Util.setLevel(this, lv, mData.level, false);
        describe.setText(StringUtil.isEmpty(mData.memo) ? "介绍一下自己~" : mData.memo);
        chatBtn.setVisibility(mData.followed == 100 ? View.INVISIBLE : View.VISIBLE);
        editIcon.setVisibility(mData.followed == 100 ? View.GONE : View.VISIBLE);
        livingBar.setVisibility(isAuthor ? View.VISIBLE : View.GONE);
        author.setVisibility(isAuthor ? View.VISIBLE : View.GONE);
        groupLayout.setVisibility(isAuthor ? View.VISIBLE : View.GONE);
        nickName.setVisibility(StringUtil.isEmpty(mData.friendName) ? View.GONE : View.VISIBLE);
        nickName.setText(StringUtil.isEmpty(mData.friendName) ? "" : mData.friendName);
        zoneFragment.setUser(mData.followed == 100, userId);
        groupText.setText(StringUtil.isEmpty(mData.topicName) ? "" : mData.topicName);
        galleryFragment.setUser(isMine, userId);
        chatLine.setVisibility(mData.friendStatus == 0 || mData.friendStatus == 2 ? View.VISIBLE : View.GONE);
        addFriend.setVisibility(mData.friendStatus == 0 || mData.friendStatus == 2 ? View.VISIBLE : View.GONE);

        // Either response may arrive first, so both refreshUI and refreshLiving set this label;
        // here the own-or-other choice uses followed == 100.
        if (userLiving != null) {
            livingText.setText(userLiving.showStatus == 1 ? "正在直播" : (mData.followed == 100 ? "我的直播间" : "TA的直播间"));
        } else {
            livingText.setText(mData.followed == 100 ? "我的直播间" : "TA的直播间");
        }

        groupDes.setText(mData.followed == 100 ? "我的鱼吧" : "TA的鱼吧");

        trim.setVisibility(mData.followed == 100 ? View.VISIBLE : View.GONE);
        // Runs only on the first successful card: it measures and collapses the description after
        // layout and shifts the header by +99dp for anchors or -5dp otherwise. Later refreshes
        // skip this, so the offsets are never added twice.
        if (isFirst) {
            describe.post(new Runnable() {
                @Override
                public void run() {
                    lineCount = describe.getLineCount();
                    if (lineCount > 1) {
                        textHeight = describe.getMeasuredHeight();
                        describe.setMaxLines(1);
                        isOpen = false;
                    }
                }
            });
            stickyNavLayout.refresh(isAuthor ? Util.dip2px(this, 99) : -Util.dip2px(this, 5));
            isFirst = false;
        }
        // On the first card with a friend name, after layout that name becomes the main and title
        // text, the real nickname moves to the second row, and the header grows by dp22. The flag
        // is cleared even when the row is not visible.
        if (!StringUtil.isEmpty(mData.friendName) && isFirstLogin) {
            if (nickName.getVisibility() == View.VISIBLE) {
                nickName.post(new Runnable() {
                    @Override
                    public void run() {
                        if (nickName.getLineCount() > 0) {
                            userName.setText(mData.friendName);
                            titleBarText.setText(mData.friendName);
                            nickName.setText("昵称：" + mData.nickname);
                            stickyNavLayout.refresh(dp22);
                        }
                    }
                });
            }
            isFirstLogin = false;
        }
        // Each rebind scrolls the visible page back to its top.
        if (thisPage == 0) {
            zoneFragment.scrollToTop();
        } else if (thisPage == 1) {
            galleryFragment.scrollToTop();
        }
    }

    /**
     * One-shot flags consumed by refreshUI: isFirst for the first layout measurement, isFirstLogin
     * for the first friend-name swap.
     */
    boolean isFirst = true;
    boolean isFirstLogin = true;

    /**
     * Only directions 0 and 1 set a transition; any other value leaves the default.
     */
    protected void setActivityIn(int direction) {//进入窗口  起始位置-》终点
        if (direction == 0) {
            overridePendingTransition(R.anim.im_slide_right_in, R.anim.im_slide_left_out);
        } else if (direction == 1) {//底部进 屏幕
            overridePendingTransition(R.anim.im_slide_bottom_in, R.anim.im_slide_top_out);
        }
    }

    //离开窗口 终点->起始位置
    protected void setActivityOut(int direction) {
        // Directions 0, 1 and -1 each pick a transition, and any other value sets none; this
        // screen calls it only with 0, from onDestroy.
        if (direction == 0) {//向右出窗口
            overridePendingTransition(R.anim.im_slide_left_in, R.anim.im_slide_right_out);
        } else if (direction == 1) {//向底部出窗口
            overridePendingTransition(0, R.anim.im_slide_bottom_out);
        } else if (direction == -1) {
            overridePendingTransition(0, R.anim.im_slide_right_out);
        }
    }
}
