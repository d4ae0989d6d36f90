/*
 * Shows the viewer's fan badges for the current live room in a gallery and lets them wear one or
 * stop wearing it. The MemberBadgeInfoBean kept in memberBadgeInfo is the shared state:
 * updateBadgeInfo stores it, refreshBadgeList pads and binds its list, and the gift, recharge, fim
 * and rank handlers edit its entries in place before binding it again. Wear and cancel requests go
 * out through the hosting player activity's danmuManager. Each accepted request is queued and
 * matched, oldest first, with the HandleBadgeResultEvent that EventBus delivers later, which moves
 * the worn index and pushes the result to UserBadgeManager and the listener. When the user owns no
 * badge, the empty view is shown, and getAnchorBadge fetches the room anchor's badge so it can be
 * offered there or in the list.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.BadgeBean;
import com.evmeto.lib.xdanmuku.bean.FansRankUpdateBean;
import com.evmeto.lib.xdanmuku.bean.GbiBean;
import com.evmeto.lib.xdanmuku.bean.HandleBadgeResultBean;
import com.evmeto.lib.xdanmuku.bean.MemberBadgeInfoBean;
import com.evmeto.lib.xdanmuku.bean.SynfimBean;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.FansMetalManager;
import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.control.manager.UserBadgeManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.BadgeAnchorInfoBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.dialog.FirstRechargeEndRmb6Dialog;
import tv.douyu.view.eventbus.AdornEvent;
import tv.douyu.view.eventbus.AdornFirstRecharge6ObtainEvent;
import tv.douyu.view.eventbus.FansRankUpdateEvent;
import tv.douyu.view.eventbus.HandleBadgeResultEvent;
import tv.douyu.view.mediaplay.UIBaseGiftWidget;

/**
 * Inflates its layout into itself, handles clicks on its own buttons, and receives badge events
 * through EventBus by the onEventMainThread naming convention, which delivers them on the main
 * thread.
 */
public class UIBadgeWidget extends LinearLayout implements View.OnClickListener {

    private Context context;

    /**
     * Indices into this badge list are used as gallery positions everywhere in the class.
     * Placeholder padding, the inserted anchor badge and replaced entries therefore all change
     * what a gallery position refers to.
     */
    private MemberBadgeInfoBean memberBadgeInfo;

    protected UIBaseGiftWidget.VerticalGiftListener giftListener;

    public BadgeGridViewGallery badgeGallery;

    private TextView adornButton, learnMoreButton, emptyLearnMoreButton;

    private RelativeLayout emptyView;

    private LinearLayout badgeContainer;

    private TextView anchorNameView;

    private LinearLayout emptyTipsLayout;

    private TextView emptyTipsView, emptyTipsText;

    /**
     * Set by getAnchorBadge. It is empty when the anchor's badge has not passed or the request
     * failed, and that switches the empty view to the plain tip.
     */
    private String anchorBadgeName;

    private BadgeAnchorInfoBean anchorInfo;

    private ImageView emptyBadgeImage;

    /**
     * Holds wear and cancel requests that danmuManager accepted with a return value of 0. Each
     * HandleBadgeResultEvent removes the head, so results are paired with requests strictly in the
     * order they were sent.
     */
    private LinkedList<HandleBadgeInfo> pendingHandleInfos = new LinkedList<>();

    /**
     * Starts at -1, meaning no position is recorded. setSendBtnChecked compares the chosen
     * position against it.
     */
    protected int checkedPosition = -1;

    public static final int DEFAULT_INDEX = 0;      //默认第一个

    private boolean connected = false;

    private AdornBadgeListener adornBadgeListener;

    /**
     * Both constructors inflate the layout and register with EventBus at once, so events can
     * arrive before any badge data has been set.
     */
    public UIBadgeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public UIBadgeWidget(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_badge_widget_vertical, this);
        badgeGallery = (BadgeGridViewGallery) findViewById(R.id.hgvg);
        adornButton = (TextView) findViewById(R.id.adorn_textview);
        learnMoreButton = (TextView) findViewById(R.id.learn_more);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        emptyLearnMoreButton = (TextView) findViewById(R.id.learn_more_empty);
        badgeContainer = (LinearLayout) findViewById(R.id.badge_container);
        anchorNameView = (TextView) findViewById(R.id.badge_anchor);
        emptyTipsLayout = (LinearLayout) findViewById(R.id.empty_tips_1);
        emptyTipsView = (TextView) findViewById(R.id.empty_tips_2);
        emptyTipsText = (TextView) findViewById(R.id.empty_tips_1_text);
        emptyBadgeImage = (ImageView) findViewById(R.id.empty_badge_view_bg);
        learnMoreButton.setOnClickListener(this);
        adornButton.setOnClickListener(this);
        emptyLearnMoreButton.setOnClickListener(this);
        // This registration is undone in onDetachedFromWindow. The isRegistered check there keeps
        // a second detach from unregistering twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Null input is ignored and the previous data kept. refreshBadgeList runs first so that
     * badgeGallery.defaultIndex is recomputed before it is handed to UserBadgeManager.
     * getAnchorBadge returns at once, and its response may later insert a badge and call back into
     * this method with false.
     */
    public void updateBadgeInfo(MemberBadgeInfoBean badgeInfo, boolean getAnchorBadge) {
        if (badgeInfo != null) {
            memberBadgeInfo = badgeInfo;
            refreshBadgeList();
            if (getAnchorBadge) {
                getAnchorBadge();
            }
            UserBadgeManager.getInstance().setMemberBadgeInfo(badgeInfo, badgeGallery.defaultIndex);
        }
    }


    private void refreshBadgeList() {
        if (memberBadgeInfo.getBadgeList() != null && !memberBadgeInfo.getBadgeList().isEmpty()) {
            showEmptyState(false);
            int size = memberBadgeInfo.getBadgeList().size();
            // Example: with one badge, size % 4 is 1, so the loop adds 3 - 1 = 2 placeholders with
            // rid "-1000" and the list holds 3. With 3 or more badges nothing is added, so a
            // second refresh of an already padded list adds no more.
            if (size < 3) {  // 不足3个时用占位徽章补齐
                for (int i = 0; i < 3 - (size % 4); i++) {
                    BadgeBean badgeBean = new BadgeBean();
                    badgeBean.setRid("-1000");
                    memberBadgeInfo.getBadgeList().add(badgeBean);
                }
            }
            // 已佩戴徽章的位置，未佩戴为-1
            badgeGallery.defaultIndex = memberBadgeInfo.isAorn() ? 0 : -1;
            // The worn badge is taken to be at index 0 whenever isAorn is true. On a refresh where
            // nothing is checked, index 0 is selected and its anchor name is loaded; later
            // refreshes keep the user's selection.
            if (!badgeGallery.hasCheckedItem()) {
                badgeGallery.setSelectIndex(0);
                onBadgeSelected(0);
            }

            emptyView.setVisibility(GONE);
            badgeContainer.setVisibility(VISIBLE);
            // The listener and the data are set again on each refresh. setSendBtn then restyles
            // the button for whatever selection the gallery now holds.
            badgeGallery.setOnItemSelectedListener(position -> onBadgeSelected(position));
            badgeGallery.setData(context, memberBadgeInfo.getBadgeList(), 1);
            setSendBtn(badgeGallery.getSelectIndex());
        } else {      // 用户没有徽章，空状态
            showEmptyState(true);
        }
    }

    public void setGiftListener(UIBaseGiftWidget.VerticalGiftListener giftListener) {
        this.giftListener = giftListener;
    }

    /**
     * 选中徽章后显示对应主播的昵称
     */
    public void onBadgeSelected(int position) {
        // setSendBtn runs before the bounds check, so the button is restyled even for a position
        // outside the list. The name lookup runs asynchronously by the selected badge's rid,
        // placeholder rids included, and each response that arrives overwrites the shown name.
        setSendBtn(position);
        if (position < 0 || position >= memberBadgeInfo.getBadgeList().size()) return;
        APIHelper.getInstance().getBadgeAnchorInfo(
                memberBadgeInfo.getBadgeList().get(position).getRid(),
                new DefaultCallback<BadgeAnchorInfoBean>() {
                    @Override
                    public void onSuccess2(BadgeAnchorInfoBean responseBean) {
                        super.onSuccess2(responseBean);
                        // Example: a 7-character nickname "abcdefg" is shown as "abcd...", and one
                        // of 4 characters or fewer is shown unchanged. An empty nickname leaves
                        // the previous text in place.
                        if (!TextUtils.isEmpty(responseBean.getNn()))
                            anchorNameView.setText(responseBean.getNn().length() > 4 ? responseBean.getNn().substring(0, 4) + "..." : responseBean.getNn());
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.learn_more_empty:
            case R.id.learn_more:
                openBadgeSystem();
                break;
            case R.id.adorn_textview:
                // Drops the second click of a fast pair, so one tap cannot send the same badge
                // action twice.
                if (CommonUtils.isFastDoubleClick()) return;
                if (badgeGallery.getSelectIndex() < 0 || badgeGallery.getSelectIndex() > memberBadgeInfo.getBadgeList().size()) break;
                String type = "1";
                int sendResult = -1;
                // Example: with defaultIndex 0, selecting 0 gives "2" (cancel) and selecting 2
                // gives "1" (wear). With nothing worn, defaultIndex is -1 and never equals a valid
                // selection, so every request is a wear.
                if (badgeGallery.getSelectIndex() == badgeGallery.defaultIndex) {
                    type = "2";
                    MasterLog.g("obres", "取消佩戴");
                } else {
                    type = "1";
                    MasterLog.g("obres", "佩戴");
                }
                // Only these two host activity types can send the request. In any other context
                // sendResult stays -1 and nothing is queued.
                if(context instanceof PlayerActivity){
                    sendResult = ((PlayerActivity)context).danmuManager.handleBadge(memberBadgeInfo.getBadgeList().get(badgeGallery.getSelectIndex()).getRid(), NumberUtils.parseInt(type));
                }
                else if(context instanceof MobilePlayerActivity){
                    sendResult = ((MobilePlayerActivity)context).danmuManager.handleBadge(memberBadgeInfo.getBadgeList().get(badgeGallery.getSelectIndex()).getRid(), NumberUtils.parseInt(type));
                }
                // Queuing only the requests that were accepted keeps the queue in step with the
                // result events that follow.
                if(sendResult == 0) {
                    pendingHandleInfos.add(new HandleBadgeInfo(type, badgeGallery.getSelectIndex()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发送佩戴和取消佩戴事件
     */
    private void handleAdornEvent(AdornEvent adornEvent){
        // Sends a badge action requested from elsewhere, using the event's name as the badge rid
        // and its count as the action type, the same way the click path does.
        int logResult = -1;
        if(context instanceof PlayerActivity){
            logResult = ((PlayerActivity)context).danmuManager.handleBadge(adornEvent.name, adornEvent.count);
        }
        else if(context instanceof MobilePlayerActivity){
            logResult = ((MobilePlayerActivity)context).danmuManager.handleBadge(adornEvent.name, adornEvent.count);
        }
        // Queues the request at the first list index whose rid matches, so the result handler
        // knows which item changed. If no badge matches, nothing is queued.
        if (logResult == 0 && memberBadgeInfo.getBadgeList() != null) {
            ArrayList<BadgeBean> beanList = memberBadgeInfo.getBadgeList();
            int size = beanList.size();
            for(int i=0;i<size;i++){
                if(beanList.get(i).getRid().equals(adornEvent.name)){
                    pendingHandleInfos.add(new HandleBadgeInfo(String.valueOf(adornEvent.count), i));
                    return;
                }
            }
        }
    }

    /**
     * 默认佩戴的徽章
     */
    public int getAdornPosition() {
        // Returns -1 when no badge is worn.
        return badgeGallery.defaultIndex;
    }

    /**
     * 是否有徽章可以选择
     */
    public boolean isBadgeSelectable() {
        return badgeGallery.hasCheckedItem();
    }

    public void setSendBtn(int checkedIndext) {
        // Does nothing when no item is checked, so the button keeps its last look. The cancel
        // style appears only when the user wears a badge and the given index is the worn one.
        if (badgeGallery.hasCheckedItem()) {
            adornButton.setEnabled(true);
            if (memberBadgeInfo.isAorn() && checkedIndext == badgeGallery.defaultIndex) {
                adornButton.setText(context.getString(R.string.cancel_adorn));
                adornButton.setTextColor(context.getResources().getColor(R.color.text_color_orange));
                adornButton.setBackgroundResource(R.drawable.bg_orange_stroke_radius_3);
            }
            else {
                adornButton.setText(context.getString(R.string.adorn));
                adornButton.setTextColor(context.getResources().getColor(com.evmeto.bridge.R.color.white));
                adornButton.setBackgroundResource(R.drawable.bg_orange_radius_3);
            }
        }
    }

    /**
     * 这次选中了 但是选中的位置没有变化  需要将按钮置灰
     */
    protected void setSendBtnChecked(int position) {
        // The button is disabled and grayed only when the same position is chosen again while an
        // item is checked. A new position, or no checked item, enables it again with the orange
        // background.
        if (checkedPosition == position) {
            if (!badgeGallery.hasCheckedItem()) {
                adornButton.setEnabled(true);
                adornButton.setBackgroundResource(R.drawable.bg_orange_radius);
            }
            else {
                adornButton.setEnabled(false);
                adornButton.setBackgroundResource(R.drawable.send_enable_bg);
            }
        } else {
            adornButton.setEnabled(true);
            adornButton.setBackgroundResource(R.drawable.bg_orange_radius);
        }
    }

    public void setConnect(boolean isConnect) {
        connected = isConnect;
    }

    private void showEmptyState(boolean show) {
        // show=true swaps the list for the empty view. With a known anchor badge name, it shows
        // that anchor's badge image at level "1" and the colored hint; otherwise it shows the
        // generic tip.
        if (show) {
            emptyView.setVisibility(VISIBLE);
            badgeContainer.setVisibility(GONE);
            if (!TextUtils.isEmpty(anchorBadgeName)) {
                emptyTipsLayout.setVisibility(VISIBLE);
                emptyTipsView.setVisibility(GONE);
                FansMetalManager mFansMetalManger = FansMetalManager.getInstance();
                emptyBadgeImage.setImageDrawable(
                        mFansMetalManger.getFansMetal(
                                context,
                                RoomInfoManager.getInstance().getRoomId(),
                                TextUtils.isEmpty(anchorBadgeName) ? context.getString(R.string.empty_badge_name) : anchorBadgeName,
                                "1"
                        )
                );
                SpannableString string = new SpannableString(context.getString(R.string.badge_empty_hint));
                int red = context.getResources().getColor(R.color.fc_09);
                // Colors the characters at indices 5 to 8 of the hint. The hint string must be at
                // least 9 characters long, or setSpan throws.
                string.setSpan(new ForegroundColorSpan(red), 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                emptyTipsText.setText(string);
            }
            else {
                emptyTipsLayout.setVisibility(GONE);
                emptyTipsView.setVisibility(VISIBLE);
            }
            //6元首充
            if(FirstRecharge6RmbMgr.INSTANCE.isAvailable(true)){
                // The offer's click handler reads the BadgeAnchorInfoBean that getAnchorBadge
                // stores as a tag on first_6rmb_tips. It depends on that request having succeeded
                // first, because a missing tag casts to null before getBn is called.
                TextView first6RmbLabel = (TextView) findViewById(R.id.first_6rmb_bn);
                first6RmbLabel.setText(anchorBadgeName);
                findViewById(R.id.first_6rmb_tips).setVisibility(View.VISIBLE);
                findViewById(R.id.first_6rmb_btn).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FirstRecharge6RmbMgr.INSTANCE.showDialog(getContext(),
                                ((BadgeAnchorInfoBean)findViewById(R.id.first_6rmb_tips).getTag(R.id.first_6rmb_tips)).getBn(),
                                RoomInfoManager.getInstance().getRoomInfo());
                        PointManager.getInstance().sendDotWithRid("click_msg_fansbadge_getbadge|page_studio_l",DotUtil.buildKeyValueJson("s_type",FirstRecharge6RmbMgr.INSTANCE.getScreenType()));
                    }
                });
            }
            else {
                findViewById(R.id.first_6rmb_tips).setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(GONE);
            // The offer tips are hidden here as well, so they do not stay visible beside a
            // populated list.
            findViewById(R.id.first_6rmb_tips).setVisibility(View.GONE);
            badgeContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Copies the fim, mafim, bl, nfim and afim values from the message onto the current room's
     * badge, lets UserBadgeManager round them, and redraws only that item. UserBadgeManager and
     * the listener are updated even when no badge matches the room.
     */
    public void updateBadgeFim(SynfimBean synfimBean) {
        if(null != memberBadgeInfo && null != memberBadgeInfo.getBadgeList()) {
            for (int i = 0; i < memberBadgeInfo.getBadgeList().size(); i++) {
                BadgeBean badgeBean = memberBadgeInfo.getBadgeList().get(i);
                if (TextUtils.equals(badgeBean.getRid(), RoomInfoManager.getInstance().getRoomId())) {
                    badgeBean.setFim(synfimBean.getFim());
                    badgeBean.setMafim(synfimBean.getMafim());
                    badgeBean.setBl(synfimBean.getBl());
                    badgeBean.setNfim(synfimBean.getNfim());
                    badgeBean.setAfim(synfimBean.getAfim());
                    UserBadgeManager.getInstance().roundBadgeFim(badgeBean);
                    updateBadgeAt(i);
                    break;
                }
            }
            UserBadgeManager.getInstance().setMemberBadgeInfo(memberBadgeInfo, badgeGallery.defaultIndex);
            if (adornBadgeListener != null) adornBadgeListener.onBadgeInfoChanged(memberBadgeInfo);
        }
    }


    /**
     * 根据送礼拿到的GBI 封装成徽章bean
     */
    public void addBadgeFromGbi(GbiBean gbiBean) {
        // Creates the holder and its list when they are missing, so a gift can give a first badge
        // before any badge data has been loaded.
        if (memberBadgeInfo == null) memberBadgeInfo = new MemberBadgeInfoBean();
        if (memberBadgeInfo.getBadgeList() == null)
            memberBadgeInfo.setBadgeList(new ArrayList<BadgeBean>());
        BadgeBean badgeBean = new BadgeBean();
        badgeBean.setRid(RoomInfoManager.getInstance().getRoomId());
        badgeBean.setFim(gbiBean.getFim());
        badgeBean.setMafim(gbiBean.getMafim());
        badgeBean.setBnn(gbiBean.getBnn());
        badgeBean.setBl(gbiBean.getBl());
        badgeBean.setNfim(gbiBean.getNfim());
        badgeBean.setAfim(gbiBean.getAfim());
        badgeBean.setHc(gbiBean.getHc());
        badgeBean.setOwned(true);

        // Keeps UserBadgeManager's room badge in step: if it belongs to this room it is marked
        // owned too. getBadgeForRoom must return a non-null bean here.
        final BadgeBean badgeForRoom = UserBadgeManager.getInstance().getBadgeForRoom();
        if(badgeForRoom.getRid().equals(badgeBean.getRid())){
            badgeForRoom.setOwned(badgeBean.isOwned());
        }
        FirstRecharge6RmbMgr.INSTANCE.refreshStatus(null);
        UserBadgeManager.getInstance().roundBadgeFim(badgeBean);
        // An empty list takes the new badge as its only entry, and a wf of "0" becomes "1".
        // Otherwise the entry for the current room, such as the unowned anchor badge added by
        // getAnchorBadge, is replaced with the owned one.
        if (memberBadgeInfo.getBadgeList().isEmpty()) {   //目前徽章列表为空
            memberBadgeInfo.getBadgeList().add(badgeBean);
            if (TextUtils.equals("0", memberBadgeInfo.getWf()))
                memberBadgeInfo.setWf("1");
        }
        else {    //更换徽章
            // A list with a single entry is left unchanged and not refreshed. A list that
            // refreshBadgeList has padded holds at least 3 entries, so it passes this check.
            if (memberBadgeInfo.getBadgeList().size() <= 1)
                return;
            if (!TextUtils.equals(badgeBean.getRid(), RoomInfoManager.getInstance().getRoomId()))
                return;

            // If no entry matches the room, nothing is replaced, but the refresh below still runs.
            int index = getCurBadgePosition();
            if (-1 != index && index < memberBadgeInfo.getBadgeList().size()) {
                memberBadgeInfo.getBadgeList().set(index, badgeBean);
                if (TextUtils.equals("0", memberBadgeInfo.getWf()))
                    memberBadgeInfo.setWf("1");
            }
        }
        // Passes false so that binding the list again does not start another anchor lookup.
        updateBadgeInfo(memberBadgeInfo, false);
    }

    public void onEventMainThread(AdornFirstRecharge6ObtainEvent sendCode){
        // Shows the first-recharge result dialog, then adds the badge it granted through the same
        // rules as the gift path.
        new FirstRechargeEndRmb6Dialog(getContext(), sendCode).show();
        addBadgeFromRecharge(sendCode);
    }

    public void addBadgeFromRecharge(AdornFirstRecharge6ObtainEvent sendCode) {
        if (memberBadgeInfo == null) memberBadgeInfo = new MemberBadgeInfoBean();
        if (memberBadgeInfo.getBadgeList() == null)
            memberBadgeInfo.setBadgeList(new ArrayList<BadgeBean>());
        int limit = AppConfig.getInstance().getFansCountLimit();
        ArrayList<BadgeBean> badgeBeanList = memberBadgeInfo.getBadgeList();
        int count = 0;
        for (int i = 0; i < badgeBeanList.size(); i++) {
            BadgeBean badgeBean = badgeBeanList.get(i);
            if(badgeBean.isOwned())
                count++;
        }
        // Example: with a limit of 10 and 9 owned badges, the toast is shown. The toast is only a
        // warning, and the badge is still added below. A limit of 0 or less turns the check off.
        if(limit > 0 && count == limit - 1){
            ToastUtils.showToast(R.string.badge_amount_limit);
        }

        // Unlike the gift path, only bnn and bl come from the event; the fim values stay unset
        // when roundBadgeFim runs.
        BadgeBean badgeBean = new BadgeBean();
        badgeBean.setRid(RoomInfoManager.getInstance().getRoomId());
        badgeBean.setBnn(sendCode.obtainBean.getBnn());
        badgeBean.setBl(sendCode.obtainBean.getBl());
        badgeBean.setOwned(true);
        final BadgeBean badgeForRoom = UserBadgeManager.getInstance().getBadgeForRoom();
        if(badgeForRoom.getRid().equals(badgeBean.getRid())){
            badgeForRoom.setOwned(badgeBean.isOwned());
        }
        FirstRecharge6RmbMgr.INSTANCE.refreshStatus(null);
        UserBadgeManager.getInstance().roundBadgeFim(badgeBean);
        // Follows the same empty-list and replace-in-place rules as addBadgeFromGbi, including the
        // early return for a single-entry list.
        if (memberBadgeInfo.getBadgeList().isEmpty()) {   //目前徽章列表为空
            memberBadgeInfo.getBadgeList().add(badgeBean);
            if (TextUtils.equals("0", memberBadgeInfo.getWf()))
                memberBadgeInfo.setWf("1");
        }
        else {    //更换徽章
            if (memberBadgeInfo.getBadgeList().size() <= 1)
                return;
            if (!TextUtils.equals(badgeBean.getRid(), RoomInfoManager.getInstance().getRoomId()))
                return;

            int index = getCurBadgePosition();
            if (-1 != index && index < memberBadgeInfo.getBadgeList().size()) {
                memberBadgeInfo.getBadgeList().set(index, badgeBean);
                if (TextUtils.equals("0", memberBadgeInfo.getWf()))
                    memberBadgeInfo.setWf("1");
            }
        }
        updateBadgeInfo(memberBadgeInfo, false);
    }

    private int getCurBadgePosition() {
        // Returns the first index whose rid equals the current room id, or -1 when there is no
        // data or no match.
        if (memberBadgeInfo == null || memberBadgeInfo.getBadgeList() == null || memberBadgeInfo.getBadgeList().isEmpty()) {
            return -1;
        }
        for (int i = 0; i < memberBadgeInfo.getBadgeList().size(); i++) {
            BadgeBean badgeBean = memberBadgeInfo.getBadgeList().get(i);
            if (TextUtils.equals(RoomInfoManager.getInstance().getRoomId(), badgeBean.getRid())) {
                return i;
            }
        }
        return -1;
    }


    /**
     * 拉取当前房间主播的徽章信息
     */
    public void getAnchorBadge() {
        MasterLog.g("zhangsan-", "当前用户没有当前房间的徽章，请求主播徽章");
        // The response builds an unowned badge for this room and makes it UserBadgeManager's
        // current badge, whether or not it is added to the list.
        APIHelper.getInstance().getBadgeAnchorInfo(
                RoomInfoManager.getInstance().getRoomId(),
                new DefaultCallback<BadgeAnchorInfoBean>() {
                    @Override
                    public void onSuccess2(BadgeAnchorInfoBean responseBean) {
                        super.onSuccess2(responseBean);
                        // The name is kept only if the anchor's badge has passed. Otherwise the
                        // bean carries the default empty badge name and is marked as not set.
                        anchorBadgeName = responseBean.isBadgePassed() ? responseBean.getBn() : "";
                        final BadgeBean bean = new BadgeBean();
                        bean.setRid(RoomInfoManager.getInstance().getRoomId());
                        bean.setBl("1");
                        bean.setOwned(false);
                        bean.setBnn(TextUtils.isEmpty(anchorBadgeName) ? context.getString(R.string.empty_badge_name) : anchorBadgeName);
                        bean.setSetted(!TextUtils.isEmpty(anchorBadgeName));
                        UserBadgeManager.getInstance().setCurrentBadge(bean);
                        FirstRecharge6RmbMgr.INSTANCE.refreshStatus(responseBean);
                        // Stores the whole response for the first-recharge click handler in
                        // showEmptyState.
                        findViewById(R.id.first_6rmb_tips).setTag(R.id.first_6rmb_tips, responseBean);
                        // With no badges, the empty state is shown again, now using the anchor
                        // name if there is one. Otherwise the badge is inserted only when no entry
                        // for this room exists, owned or not, so repeated calls do not add it
                        // twice.
                        if (memberBadgeInfo == null
                                || memberBadgeInfo.getBadgeList() == null
                                || memberBadgeInfo.getBadgeList().size() <= 0
                                ) {
                            showEmptyState(true);
                        }
                        else {
                            for (BadgeBean badgeBean : memberBadgeInfo.getBadgeList()) {
                                if (TextUtils.equals(RoomInfoManager.getInstance().getRoomId(), badgeBean.getRid())) {     //列表中已有当前房间的徽章
                                    return;
                                }
                            }
                            insertBadge(bean);
                        }
                    }

                    @Override
                    public void onFailure2(String errorCode, String msg) {
                        super.onFailure2(errorCode, msg);
                        // Clearing the name makes showEmptyState and hasAnchorBadgeName treat the
                        // anchor as having no badge.
                        anchorBadgeName = "";
                    }
                }
        );

    }

    /**
     * 插入主播的badge
     */
    private void insertBadge(BadgeBean badgeBean) {
        // When a badge is worn it sits at index 0, so the anchor badge goes in at index 1, and any
        // unowned entry already there is removed first. Example: [worn A, unowned B, C] becomes
        // [worn A, new, C].
        if (memberBadgeInfo.isAorn()) {
            if (memberBadgeInfo.getBadgeList().size() > 1 && !memberBadgeInfo.getBadgeList().get(1).isOwned()) {   //原第2个位置已经有了一个未拥有的徽章，则删除
                MasterLog.g("zhangsan-", "异常，删除原未拥有的徽章");
                memberBadgeInfo.getBadgeList().remove(1);
            }
            MasterLog.g("zhangsan-", "添加未拥有的徽章");
            memberBadgeInfo.getBadgeList().add(1, badgeBean);
        }
        else {
            // With nothing worn, the anchor badge goes first, and the selection moves to 1, which
            // now holds the badge that was at index 0. updateBadgeInfo then pads and binds the
            // list again.
            memberBadgeInfo.getBadgeList().add(0, badgeBean);
            badgeGallery.setSelectIndex(1);
            onBadgeSelected(1);
        }
        updateBadgeInfo(memberBadgeInfo, false);
    }

    /**
     * 全量更新gallery
     */
    public void refreshBadgeGallery() {
        badgeGallery.notifyAllAdapters();
    }

    /**
     * 更新单个item
     */
    public void updateBadgeAt(int index) {
        badgeGallery.notifyItemIfInRange(index);
    }

    /**
     * 接收从弹幕传下来的排名更改信息
     */
    public void onEventMainThread(FansRankUpdateEvent fansRankUpdateEvent) {
        // Only the pos field of the current room's badge changes, and nothing is redrawn.
        // openBadgeSystem reads the value later.
        FansRankUpdateBean rankUpdateBean = fansRankUpdateEvent.getRankUpdateBean();
        if (rankUpdateBean == null || memberBadgeInfo == null) {
            return;
        }

        ArrayList<BadgeBean> badgeBeanArrayList = memberBadgeInfo.getBadgeList();
        if (badgeBeanArrayList == null || badgeBeanArrayList.size() <= 0) {
            return;
        }
        for (int i = 0; i < badgeBeanArrayList.size(); ++i) {
            BadgeBean badgeBean = badgeBeanArrayList.get(i);
            if (TextUtils.equals(badgeBean.getRid(), RoomInfoManager.getInstance().getRoomId())) {
                badgeBean.setPos(rankUpdateBean.getPos());
                break;
            }
        }
    }

    public void onEventMainThread(AdornEvent actionResult){
        handleAdornEvent(actionResult);
    }

    /**
     * 接收从弹幕传下来的发送结果
     */
    public void onEventMainThread(HandleBadgeResultEvent handleBadgeResultEvent) {
        HandleBadgeResultBean actionResultBean = handleBadgeResultEvent.getResultBean();
        // The head of the queue is taken before the null checks, so a null result bean still uses
        // up one pending request.
        HandleBadgeInfo handleBadgeInfo = pendingHandleInfos.poll();
        if(null == actionResultBean) return;
        if(null == handleBadgeInfo) return;
        // The server's ot value replaces the action type recorded when the request was sent.
        handleBadgeInfo.setActionType(actionResultBean.getOt());
        String from = "3";
        // s_type is "1" inside MobilePlayerActivity and "3" in any other host.
        if(context instanceof PlayerActivity){
            from = "3";
        }
        else if(context instanceof MobilePlayerActivity){
            from = "1";
        }
        else from = "3";
        String act_type = "2".equals(handleBadgeInfo.getActionType()) ? "off" : "on";
        if (badgeGallery.defaultIndex != -1) {
            memberBadgeInfo.getBadgeList().get(badgeGallery.defaultIndex).getRid();
        }
        // nbdg_id is "0" for a cancel. Otherwise it is the rid at the position queued with the
        // request.
        String ndbg_id = ("2".equals(handleBadgeInfo.getActionType()) ? "0" : memberBadgeInfo.getBadgeList().get(handleBadgeInfo.getPosition()).getRid());
        String is_cbdg = "";
        String bdg_id = "";
        if(memberBadgeInfo != null && memberBadgeInfo.getBadgeList() != null && !memberBadgeInfo.getBadgeList().isEmpty()) {
            is_cbdg = hasOwnedCurrentBadge()? "1" : "0";
            bdg_id = getCurAdornBadgeId();
        } else {
            is_cbdg = "0";
            bdg_id = "0";
        }

        // The click record is sent before the result code is checked, so failed requests are
        // recorded too.
        PointManager.getInstance().sendDotWithRid("click_msg_fansbadge_sel|page_studio_l", DotUtil.buildKeyValueJson("s_type",from, "act_type", act_type, "is_cbdg", is_cbdg, "bdg_id", bdg_id,
                "nbdg_id", ndbg_id, "cbdg_id", hasAnchorBadgeName() ? RoomInfoManager.getInstance().getRoomId() : "0"));
        switch (actionResultBean.getResult()) {
            case "0":
                if (handleBadgeInfo != null) {
                    if ("2".equals(handleBadgeInfo.actionType)) {        //取消佩戴
                        // Cancel succeeded: nothing is worn now, only that item is redrawn, and wf
                        // becomes "1".
                        badgeGallery.defaultIndex = -1;
                        updateBadgeAt(handleBadgeInfo.getPosition());
                        memberBadgeInfo.setWf("1");
                    }
                    else {
                        // Wear succeeded: the old and the new worn items are both redrawn, so the
                        // worn mark moves. lastAdorned is -1 when nothing was worn before, and it
                        // is passed on as is.
                        int lastAdorned = badgeGallery.defaultIndex;
                        badgeGallery.defaultIndex = handleBadgeInfo.getPosition();
                        updateBadgeAt(lastAdorned);
                        updateBadgeAt(badgeGallery.defaultIndex);
                        memberBadgeInfo.setWf("2");
                    }
                    // Restyles the button for the handled position, so it now reads cancel after a
                    // wear and wear after a cancel.
                    setSendBtn(handleBadgeInfo.getPosition());
                    if (adornBadgeListener != null)
                        adornBadgeListener.onBadgeInfoChanged(memberBadgeInfo);
                    UserBadgeManager.getInstance().setMemberBadgeInfo(memberBadgeInfo, badgeGallery.defaultIndex);
                }
                break;
            case "503101":                   //用户此徽章不存在
                ToastUtils.showToast("用户没有此徽章");
                break;
            default:
                break;
        }
    }


    public MemberBadgeInfoBean getMemberBadgeInfoBean() {
        return memberBadgeInfo;
    }

    /**
     * 用户是否有当前房间的徽章
     */
    public boolean hasOwnedCurrentBadge() {
        // Needs both a room match and ownership, so the unowned anchor badge added by
        // getAnchorBadge does not count.
        if (memberBadgeInfo != null && memberBadgeInfo.getBadgeList() != null) {
            for (BadgeBean badgeBean : memberBadgeInfo.getBadgeList()) {
                if (TextUtils.equals(RoomInfoManager.getInstance().getRoomId(), badgeBean.getRid()) && badgeBean.isOwned()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Same as hasOwnedCurrentBadge. */
    public boolean hasCurRoomBadge() {
        return hasOwnedCurrentBadge();
    }

    /** True if the badge worn is the one of the current room. */
    public boolean isAdornCurRoomBadge() {
        return TextUtils.equals(getCurAdornBadgeId(), RoomInfoManager.getInstance().getRoomId());
    }

    /** Same as updateBadgeInfo. */
    public void setBadgeInfo(MemberBadgeInfoBean badgeInfo, boolean getAnchorBadge) {
        updateBadgeInfo(badgeInfo, getAnchorBadge);
    }

    /** Same as updateBadgeFim. */
    public void updateSynfim(SynfimBean synfimBean) {
        updateBadgeFim(synfimBean);
    }

    /** Same as addBadgeFromGbi. */
    public void updateGbi(GbiBean gbiBean) {
        addBadgeFromGbi(gbiBean);
    }

    /**
     * 判断主播有没有徽章名 有的话主播就设置了徽章
     */
    public boolean hasAnchorBadgeName() {
        return !TextUtils.isEmpty(anchorBadgeName);
    }


    /**
     * 查询当前佩戴的徽章
     */
    public String getCurAdornBadgeId() {
        String bdg_id;
        // Returns "0" when there is no data or nothing is worn. Otherwise it returns the rid at
        // the worn index.
        if (memberBadgeInfo == null || memberBadgeInfo.getBadgeList() == null || badgeGallery.defaultIndex == -1 || badgeGallery.defaultIndex > memberBadgeInfo.getBadgeList().size())
            bdg_id = "0";
        else
            bdg_id = memberBadgeInfo.getBadgeList().get(badgeGallery.defaultIndex).getRid();
        return bdg_id;
    }


    /**
     * 打开徽章系统
     */
    public void openBadgeSystem() {
        String badgeSystemUrl;
        // With no badges, the page gets the room id and wf "0", and every other argument is empty.
        if (memberBadgeInfo == null || memberBadgeInfo.getBadgeList() == null || memberBadgeInfo.getBadgeList().size() == 0) {
            badgeSystemUrl = APIHelper.getInstance().getBadgeSystemUrl(RoomInfoManager.getInstance().getRoomId(),
                    "0", "", "", "", "", "", "", "", "",
                    "");
        }
        else {
            String roomId = "";
            // wf is passed as the second URL argument in both branches.
            String defaultIndex = memberBadgeInfo.getWf();
            String fimId = "";
            String level = "";
            String aFim = "";
            String maFim = "";
            String nFim = "";
            String honerCnt = "";
            String pos = "";
            String userLevel = UserInfoManger.getInstance().getLeverText();
            int selectedIndex = badgeGallery.getSelectIndex();
            MasterLog.g("lisi-", "当前选中：" + selectedIndex);

            // Badge fields are filled in only when an item is checked and the selection lies
            // inside the list. Otherwise they stay empty, and only wf and the user level are sent.
            if (badgeGallery.hasCheckedItem()) {
                ArrayList<BadgeBean> badgeList = memberBadgeInfo.getBadgeList();
                if (badgeList != null && selectedIndex >= 0 && selectedIndex < badgeList.size()) {
                    BadgeBean badgeBean = badgeList.get(selectedIndex);
                    roomId = badgeBean.getRid();
                    fimId = badgeBean.getFim();
                    level = badgeBean.getBl();
                    aFim = badgeBean.getAfim();
                    maFim = badgeBean.getMafim();
                    nFim = badgeBean.getNfim();
                    honerCnt = badgeBean.getHc();
                    pos = badgeBean.getPos();
                }
            }
            badgeSystemUrl = APIHelper.getInstance().getBadgeSystemUrl(roomId,
                    defaultIndex, fimId, level, aFim, maFim, nFim, honerCnt, "", pos, userLevel);
        }
        H5WebActivity.startWithTitleColor(context, context.getString(R.string.badge_system), badgeSystemUrl,
                getResources().getColor(R.color.badge_detail_title_bar_color));

        // Uses the same s_type rule as the result handler: "1" in MobilePlayerActivity, "3"
        // elsewhere.
        String str_from = "3";
        if(context instanceof PlayerActivity){
            str_from = "3";
        }
        else if(context instanceof MobilePlayerActivity){
            str_from = "1";
        }
        else str_from = "3";

        String is_bdg;
        String is_cbdg;
        String bdg_id;
        // is_bdg reports whether the list is non-empty, which includes placeholder and unowned
        // entries.
        if(memberBadgeInfo != null && memberBadgeInfo.getBadgeList() != null && !memberBadgeInfo.getBadgeList().isEmpty()){
            is_bdg = "1";
            is_cbdg = hasOwnedCurrentBadge()? "1" : "0";
            bdg_id = getCurAdornBadgeId();
        }
        else{
            is_bdg = "0";
            is_cbdg = "0";
            bdg_id = "0";
        }
        PointManager.getInstance().sendDotWithRid("click_msg_fansbadge_more|page_studio_l", DotUtil.buildKeyValueJson("s_type",str_from,
                "is_bdg", is_bdg, "is_cbdg", is_cbdg, "bdg_id", bdg_id, "cbdg_id", hasAnchorBadgeName() ? RoomInfoManager.getInstance().getRoomId() : "0"));
    }

    public void setAdornBadgeListener(AdornBadgeListener adornBadgeListener) {
        this.adornBadgeListener = adornBadgeListener;
    }

    /**
     * Called after fim updates and after successful wear or cancel results, and each call passes
     * the same memberBadgeInfo object.
     */
    public interface AdornBadgeListener {
        /**
         * 徽章相关信息改变
         */
        void onBadgeInfoChanged(MemberBadgeInfoBean badgeInfoBean);
    }

    /**
     * One pending request: its action type ("1" wear, "2" cancel, later replaced by the server's
     * value) and its list position at send time. The position is not adjusted if the list changes
     * before the result arrives.
     */
    class HandleBadgeInfo{
        private String actionType;
        private int position;
        public HandleBadgeInfo(String actionType, int position){
            this.actionType = actionType;
            this.position = position;
        }
        public String getActionType() {
            return actionType;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
