/*
 * Builds and shows ticket purchase dialogs for a live video page, picking a trial, balance,
 * recharge or confirm dialog from the ticket's payment mode and a caller code. Each dialog is a
 * TicketAlertDialog that fills a shared layout from the ticket and passes its positive and
 * negative button clicks to an EventCallBack supplied by the manager. Those callbacks either open
 * RechargeActivity, ask the TicketVideoManager to buy the ticket, or start a timed trial through
 * the video manager's listener and timer, and the pay and buy paths also send a tracking dot. A
 * dialog field is recreated only when it is null or not showing, so a second request made while
 * one dialog is visible is ignored.
 */
package tv.douyu.control.manager.ticket;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.model.bean.TicketBean;
import tv.douyu.view.activity.RechargeActivity;
import tv.douyu.view.view.CustomImageView;

/**
 * The activity serves as the dialog context and as the source for recharge Intents; the video
 * manager checks the balance, buys tickets and runs trial timers. Both come from the constructor
 * and are dereferenced without checks, so callers must pass non-null values.
 */
public class TicketDialogManager{
    private Activity activity;
    private TicketAlertDialog rechargeDialog;
    private TicketAlertDialog balanceDialog;
    private TicketAlertDialog trialDialog;
    private TicketAlertDialog confirmDialog;
    /**
     * Written with the caller's code each time a dialog is created; showConfirmByType always
     * writes 3, whatever type it receives.
     */
    private int sourceType;
    private TicketVideoManager videoManager;

    /** Same as showTrialDialog. */
    public void showBuyDialog(int type, TicketBean ticket) {
        showTrialDialog(type, ticket);
    }

    /** Same as showTicketForPayment. */
    public void showPreviewDialog(int type, TicketBean ticket) {
        showTicketForPayment(type, ticket);
    }

    /** Same as showTicketForRecharge. */
    public void showUtilDialog(int type, TicketBean ticket) {
        showTicketForRecharge(type, ticket);
    }

    // 试看弹窗
    public void showTrialDialog(final int type, final TicketBean ticket) {
        MasterLog.logInfoWithTag("Ticket","进入试看对话框" );
        // A null ticket returns before sourceType or any dialog is touched.
        if (ticket == null) return;
        // Reentry guard: while a trial dialog is still visible, another call does nothing, which
        // keeps duplicates from stacking.
        if (trialDialog == null || !trialDialog.isShowing()) {
            MasterLog.logInfoWithTag("Ticket","展示试看对话框 ticket is " + ticket.toString() );
            sourceType = type;
            trialDialog = new TicketAlertDialog(activity);
            // The positive button gets the recharge label only when the price exceeds the balance.
            // Otherwise it keeps the layout's own state, and its confirm path below buys the
            // ticket instead.
            if (videoManager.isBalanceInsufficient(ticket.getPrice())){
                trialDialog.setPositiveText("充值鱼翅");
            }
            // expire_time is a count of seconds and the division is integer division, so "300"
            // shows 5 minutes and "90" shows 1 minute.
            trialDialog.setNegativeText("试看" + NumberUtils.parseInt(ticket.getExpire_time()) /60 + "分钟");
            trialDialog.bindTicket(ticket);
            trialDialog.setEventCallBack(new EventCallBack() {
                @Override
                public void onConfirm() {
                    // The balance is checked again at click time, so the choice between recharge
                    // and buy reflects the balance when the button is pressed, not when the dialog
                    // opened.
                    if (videoManager.isBalanceInsufficient(ticket.getPrice())){
                        trialDialog.dismiss();
                        SwitchUtil.openIntent(activity, new Intent(activity, RechargeActivity.class));
                        PointManager.getInstance().sendDotWithRid("click_tickets_pay|page_studio_l", DotUtil.buildKeyValueJson(new String[]{"tic_id", ticket.getTicketid()}));
                    }else {
                        PointManager.getInstance().sendDotWithRid("click_tickets_buy|page_studio_l", DotUtil.buildKeyValueJson(new String[]{"tic_id", ticket.getTicketid()}));
                        videoManager.buyTicket(ticket.getId(), ticket.getTicketid());
                    }
                }

                @Override
                public void onCancel() {
                    trialDialog.dismiss();
                    // 通知监听方开始试看并启动计时
                    videoManager.ticketListener.notifyTicketState(3, false,6, ticket);
                    videoManager.ticketListener.notifyAction(2);
                    videoManager.ticketListener.notifyTicket(ticket);
                    // expire_time in seconds times 1000 gives the timer length in milliseconds,
                    // with a 1000 ms tick; "300" gives 300000 ms. A non-numeric expire_time makes
                    // Long.parseLong throw NumberFormatException here.
                    videoManager.startTimer(Long.valueOf(Long.parseLong(ticket.getExpire_time()) * 1000),1000l, 1, ticket);
                    videoManager.startCountdown();
                }
            });
            // With cancelable off, the back key cannot close the trial dialog; the user has to
            // press a button. The ticket_cancel button only dismisses it, so no trial starts.
            trialDialog.setCancelable(false);
            trialDialog.show();
        }
    }

    public void showTicketForPayment(int sourceType, TicketBean ticketBean) {
        // Payment mode 0 goes to the balance dialog, while modes 1 and 2 both go to
        // showConfirmByType with sourceType as its type. Any other value, including one that does
        // not parse, shows nothing.
        switch (NumberUtils.parseInt(ticketBean.getPayment_mode())) {
            case 0:
                showBalanceDialog(sourceType, ticketBean);
                break;
            case 1:
                showConfirmByType(sourceType, ticketBean);
                break;
            case 2:
                showConfirmByType(sourceType, ticketBean);
                break;
        }
    }

    /**
     * Uses the same routing as showTicketForPayment, except that mode 0 goes straight to the
     * recharge dialog. code is passed on as the confirm type, so 1 means purchase and 2 means
     * recharge.
     */
    public void showTicketForRecharge(int code, TicketBean ticketBean) {
        switch (NumberUtils.parseInt(ticketBean.getPayment_mode())) {
            case 0:
                //余额不足，直接跳转进入充值页
                showRechargeDialog(code,ticketBean);
                break;
            case 1:
                showConfirmByType(code, ticketBean);
                break;
            case 2:
                showConfirmByType(code, ticketBean);
                break;
        }
    }

    private void showRechargeDialog(int type, final TicketBean ticket) {
        if (ticket == null) return;
        if (rechargeDialog == null || !rechargeDialog.isShowing()) {
            sourceType = type;
            rechargeDialog = new TicketAlertDialog(activity);
            rechargeDialog.setPositiveText("充值鱼翅");
            rechargeDialog.bindTicket(ticket);
            // By the time onConfirm runs, the dialog's click listener has already dismissed it, so
            // the recharge screen opens over the activity alone.
            rechargeDialog.setEventCallBack(new EventCallBack() {
                @Override
                public void onConfirm() {
                    SwitchUtil.openIntent(activity, new Intent(activity, RechargeActivity.class));
                    PointManager.getInstance().sendDotWithRid("click_tickets_pay|page_studio_l", DotUtil.buildKeyValueJson(new String[]{"tic_id", ticket.getTicketid()}));
                }

                @Override
                public void onCancel() {
                    rechargeDialog.dismiss();
                }
            });
            // Unlike the trial dialog, this one may be dismissed with the back key, because
            // closing it starts nothing.
            rechargeDialog.setCancelable(true);
            rechargeDialog.show();
        }
    }

    /**
     * Only creates and wires confirmDialog, it does not show it; showConfirmByType sets cancelable
     * and calls show, so the method must be reached through it.
     */
    private void showRechargeConfirm(final TicketBean ticket) {
        confirmDialog = new TicketAlertDialog(activity);
        confirmDialog.bindTicket(ticket);
        confirmDialog.setPositiveText("充值鱼翅");
        confirmDialog.setEventCallBack(new EventCallBack() {
            @Override
            public void onConfirm() {
                PointManager.getInstance().sendDotWithRid("click_tickets_pay|page_studio_l", DotUtil.buildKeyValueJson(new String[]{"tic_id", ticket.getTicketid()}));
                SwitchUtil.openIntent(activity, new Intent(activity, RechargeActivity.class));
            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * 购票弹窗，余额不足时转到充值弹窗
     */
    private void showBalanceDialog(int type, final TicketBean ticket) {
        if (ticket == null) return;
        if (balanceDialog == null || !balanceDialog.isShowing()) {
            sourceType = type;
            balanceDialog = new TicketAlertDialog(activity);
            balanceDialog.bindTicket(ticket);
            balanceDialog.setEventCallBack(new EventCallBack() {
                @Override
                public void onConfirm() {
                    // When the balance is short, showTicketForRecharge(2, ticket) follows: payment
                    // mode 0 opens the recharge dialog, and modes 1 and 2 open the recharge
                    // confirm through showConfirmByType with type 2.
                    if (videoManager.isBalanceInsufficient(ticket.getPrice())){
                        balanceDialog.dismiss();
                        showTicketForRecharge(2, ticket);
                    }else {
                        PointManager.getInstance().sendDotWithRid("click_tickets_buy|page_studio_l", DotUtil.buildKeyValueJson(new String[]{"tic_id", ticket.getTicketid()}));
                        videoManager.buyTicket(ticket.getId(), ticket.getTicketid());
                    }
                }

                @Override
                public void onCancel() {
                    balanceDialog.dismiss();
                }
            });
            balanceDialog.setCancelable(true);
            balanceDialog.show();
        }
    }

    /**
     * Wires the same buy-or-recharge choice as showBalanceDialog but leaves showing to
     * showConfirmByType, just as showRechargeConfirm does.
     */
    private void showPurchaseConfirm(final TicketBean ticket) {
        confirmDialog = new TicketAlertDialog(activity);
        confirmDialog.bindTicket(ticket);
        confirmDialog.setEventCallBack(new EventCallBack() {
            @Override
            public void onConfirm() {
                if (videoManager.isBalanceInsufficient(ticket.getPrice())){
                    confirmDialog.dismiss();
                    showTicketForRecharge(2, ticket);
                }else {
                    PointManager.getInstance().sendDotWithRid("click_tickets_buy|page_studio_l", DotUtil.buildKeyValueJson(new String[]{"tic_id", ticket.getTicketid()}));
                    videoManager.buyTicket(ticket.getId(), ticket.getTicketid());
                }
            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }
        });
    }

    public void showConfirmByType(int type, TicketBean ticket) {
        if (ticket == null) return;
        // Only one confirm dialog is allowed on screen; a call made while it is visible is
        // ignored.
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            sourceType = 3;
            // Type 1 builds the purchase confirm and type 2 builds the recharge confirm; both
            // builders assign confirmDialog before the show below.
            switch (type) {
                case 1:
                    showPurchaseConfirm(ticket);
                    break;
                case 2:
                    showRechargeConfirm(ticket);
                    break;
                default:
                    break;
            }
            confirmDialog.setCancelable(true);
            confirmDialog.show();
        }
    }


    /**
     * Stores both collaborators for later use; no dialog is built until a show method is called.
     */
    public TicketDialogManager(Activity activity, TicketVideoManager videoManager) {
        this.activity = activity;
        this.videoManager = videoManager;
    }

    /**
     * The PRIVILEGE and ACTION sequences both run 0 to 3 with the same values. That is why
     * showEffectIcons can fill its list with ACTION values and still match them against PRIVILEGE
     * cases.
     */
    public static final int PRIVILEGE_QUALITY = 0;
    public static final int PRIVILEGE_MEDAL = PRIVILEGE_QUALITY + 1;
    public static final int PRIVILEGE_WELCOME = PRIVILEGE_MEDAL + 1;
    public static final int PRIVILEGE_COLOR_DANMU = PRIVILEGE_WELCOME + 1;
    public static final int ACTION_QUALITY = 0;
    public static final int ACTION_MEDAL = ACTION_QUALITY + 1;
    public static final int ACTION_WELCOME = ACTION_MEDAL + 1;
    public static final int ACTION_COLOR_DANMU = ACTION_WELCOME + 1;


    /**
     * Inner, non-static dialog class, so the manager's callbacks and fields stay reachable. Its
     * views are looked up in the constructor, which lets the setters and bindTicket run before
     * show().
     */
    public class TicketAlertDialog extends Dialog {
        private TextView cancelBtn;
        private TextView positiveButton;
        private TextView negativeButton;
        private CustomImageView privilegeImage;
        private LinearLayout privilegeLayout;
        private TextView balanceDescText;
        private TextView priceText;
        private TextView specialDesc;
        private TextView actualCostText;
        private TextView originCostText;
        private TextView showStartText;
        private TextView showEndText;
        private TextView titleText;
        private TextView startTimeText;
        private TextView endTimeText;
        private TextView priceDisplayText;
        private TextView expandText;
        private TextView ticketTimeLabel;
        private EventCallBack eventCallBack;
        private LinearLayout privilegeLineTwo;
        private TextView privilege_one;
        private TextView privilege_two;
        private TextView privilege_three;
        private TextView privilege_four;
        private TextView ticket_price;
        private TextView ticket_type_text;
        private TextView balance_value;
        private TextView insufficient;
        private TextView ticket_title;
        private TextView ticket_time;

        public TicketAlertDialog(Context context) {
            this(context, R.style.error_dialog);
        }

        /**
         * initViews runs here, before onCreate, so every findViewById result is already in place
         * when the manager calls setters straight after construction.
         */
        public TicketAlertDialog(Context context, int themeResId) {
            super(context, themeResId);
            initViews();
        }

        public void setEventCallBack(EventCallBack eventCallBack) {
            this.eventCallBack = eventCallBack;
        }

        /**
         * Also makes the button visible, so calling this is enough to reveal a positive action.
         */
        public void setPositiveText(String text) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(text);
        }

        /**
         * 充值时，绑定余额的描述和弹窗展示
         */
        public void setChargeInfo(TicketBean ticket) {
            expandText.setVisibility(View.VISIBLE);
            originCostText.setVisibility(View.VISIBLE);
            originCostText.setText(buildDescription(1, ticket.getPrice()));
            actualCostText.setVisibility(View.GONE);
        }

        /**
         * 确认用余额鱼翅付费时，绑定余额的描述和弹窗展示
         */
        public void setBalanceInfo(TicketBean ticket) {
            showStartText.setText(formatDateTime(ticket.getShowStart()));
            showEndText.setText(formatDateTime(ticket.getShowEnd()));
            ticketTimeLabel.setVisibility(View.VISIBLE);
            titleText.setText(ticket.getTicketName());
            priceText.setText(formatPrice(ticket.getPrice()));

            String balance = UserInfoManger.getInstance().getConfigString("yu_ci");
            balanceDescText.setText("余额：" + balance);
        }

        /**
         * Shows both description lines: the ticket total from source 1 and the deduction question
         * from source 2, both built from the same raw price.
         */
        public void setPriceInfo(TicketBean ticket) {
            originCostText.setVisibility(View.VISIBLE);
            originCostText.setText(buildDescription(1, ticket.getPrice()));
            actualCostText.setVisibility(View.VISIBLE);
            actualCostText.setText(buildDescription(2, ticket.getPrice()));
            expandText.setVisibility(View.GONE);
        }

        public void setTrialInfo(TicketBean ticket) {
            showStartText.setText(formatDateTime(ticket.getShowStart()));
            showEndText.setText(formatDateTime(ticket.getShowEnd()));
            ticketTimeLabel.setVisibility(View.GONE);
            titleText.setText(ticket.getTicketName());
            priceText.setText(formatPrice(ticket.getPrice()));

            String balance = UserInfoManger.getInstance().getConfigString("yu_ci");
            balanceDescText.setText("余额：" + balance);
        }

        public void setTimeInfo(TicketBean ticket) {
            // Any exception, such as a non-numeric time or price, is logged and swallowed, and the
            // fields not yet set keep their old text.
            try{
                //设置时间
                startTimeText.setText(formatDateTime(ticket.getShowStart()));
                endTimeText.setText(formatDateTime(ticket.getShowEnd()));
                priceDisplayText.setText(formatPrice(ticket.getPrice()));
            }catch (Exception e){
                MasterLog.logInfoWithTag("Ticket","设置试看相关信息异常" );
            }
        }

        public void bindTicket(TicketBean ticket) {
            //获取一些银钱数据
            String balance = UserInfoManger.getInstance().getConfigString("yu_ci");
            String price = formatPrice(ticket.getPrice());
            //重新赋值
            ticket_title.setText(ticket.getTicketName());
            ticket_price.setText(price);
            balance_value.setText(balance);
            // Any payment mode other than "0" hides the negative button and uses the
            // quality-payment label. A null payment mode throws NullPointerException here.
            if (!ticket.getPayment_mode().equals("0")){
                negativeButton.setVisibility(View.GONE);
                ticket_type_text.setText("清晰度付费");
            }else {
                ticket_type_text.setText("付费观看");
            }
            //判断余额
            if(Double.parseDouble(price) > Double.parseDouble(balance)){
                insufficient.setVisibility(View.VISIBLE);
            }else{
                insufficient.setVisibility(View.GONE);
            }
            ticket_time.setText(formatTimeRange(ticket.getShowStart(), ticket.getShowEnd()));
            //重新绑定图片
            loadPrivilegeImage(ticket);
            //重新绑定权益
            showEffectIcons(ticket);

        }

        //更新图片
        private void loadPrivilegeImage(TicketBean ticket) {
            ImageLoader.getInstance().display(privilegeImage, ticket.getPrivilegeUrl());
        }

        /**
         * 初始化权益的小图标
         */
        private void showEffectIcons(TicketBean ticket) {
            // Matching is by character containment, so "13" adds medal and color barrage, and "10"
            // adds only medal. An empty effectType returns early and leaves the privilege views as
            // the layout defines them.
            String effectType = ticket.getEffectType();
            if (TextUtils.isEmpty(effectType)) return;
            List<Integer> list = new ArrayList<>();
            if (effectType.contains("1")) {
                list.add(ACTION_MEDAL);
            }
            if (effectType.contains("2")) {
                list.add(ACTION_WELCOME);
            }
            if (effectType.contains("3")) {
                list.add(ACTION_COLOR_DANMU);
            }
            if (list.isEmpty()) {
                privilegeLayout.setVisibility(View.GONE);
            } else {
                //大于0，此时肯定包含清晰度特权
                privilegeLayout.setVisibility(View.VISIBLE);
                // Quality is put in front whenever any other privilege is present. For "13" the
                // list becomes [0, 1, 3], which has size 3, so the second line is shown.
                list.add(0, ACTION_QUALITY);
            }
            if (list.size() > 2) {
                privilegeLineTwo.setVisibility(View.VISIBLE);
            } else {
                privilegeLineTwo.setVisibility(View.GONE);
            }
            List<TextView> textList = new ArrayList<>();
            textList.add(privilege_one);
            textList.add(privilege_two);
            textList.add(privilege_three);
            textList.add(privilege_four);
            // The four text slots are filled in order while i is less than the list size, and the
            // rest are hidden. For [0, 1, 3] the fourth slot is hidden. Nothing here sets a slot
            // visible again.
            for (int i = 0;i < textList.size(); i++){
                TextView text = textList.get(i);
                if (list.size() - 1 >= i){
                    int type = list.get(i);
                    String desc = "";
                    Drawable cur = null;
                    switch (type) {
                        case PRIVILEGE_QUALITY:
                            desc = getContext().getResources().getString(R.string.quality);
                            cur = getContext().getResources().getDrawable(R.drawable.icon_quality);
                            break;
                        case PRIVILEGE_MEDAL:
                            desc = getContext().getResources().getString(R.string.medal);
                            cur = getContext().getResources().getDrawable(R.drawable.icon_medal);
                            break;
                        case PRIVILEGE_WELCOME:
                            desc = getContext().getResources().getString(R.string.welcome);
                            cur = getContext().getResources().getDrawable(R.drawable.icon_welcome);
                            break;
                        case PRIVILEGE_COLOR_DANMU:
                            desc = getContext().getResources().getString(R.string.color_danmu);
                            cur = getContext().getResources().getDrawable(R.drawable.icon_colordanmu);
                            break;
                        default:
                            desc = getContext().getResources().getString(R.string.quality);
                            cur = getContext().getResources().getDrawable(R.drawable.icon_quality);
                            break;
                    }
                    // setCompoundDrawables does not size the drawable itself, so bounds from its
                    // minimum size are needed or the icon will not be drawn.
                    cur.setBounds(0, 0, cur.getMinimumWidth(), cur.getMinimumHeight());
                    text.setCompoundDrawables(cur,null,null,null);
                    text.setText(desc);
                }else{
                    text.setVisibility(View.GONE);
                }
            }
        }

        private String formatTimeRange(String showStart, String showEnd) {
            // Times arrive in epoch seconds and are multiplied to milliseconds. They are formatted
            // in the device's default time zone with dotted dates, unlike the dashed format in
            // formatDateTime.
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            long start = Long.parseLong(showStart) * 1000;
            long end = Long.parseLong(showEnd) * 1000;
            return format.format(start) + "~" + format.format(end);
        }

        /**
         * Returns the plain desc String: the ticket total for source 1, the deduction question for
         * source 2, and an empty string for any other source. For example, callback "1500" puts
         * "15.0" into the text.
         */
        public String buildDescription(int source, String callback) {
            String num = formatPrice(callback);
            String desc = "";
            switch (source) {
                case 1:
                    desc = "本场直播门票" + num + "鱼翅";
                    SpannableStringBuilder insights = new SpannableStringBuilder(desc);
                    int start = 5;
                    int end = start + num.length();
                    //橙色
                    insights.setSpan(new ForegroundColorSpan(Color.parseColor("#f36e21")), start, end + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 2:
                    desc = "将扣除您" + num + "鱼翅 确认购买么?";
                    SpannableString spannableString = new SpannableString(desc);
                    start = 3;
                    end = start + num.length();
                    //橙色
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f36e21")), start, end + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    break;
                default:
                    desc = "";
                    break;
            }
            return desc;
        }

        private String formatPrice(String callback) {
            // Converts a raw integer price into a one-decimal amount by dividing by 100 with
            // HALF_UP rounding: "1550" gives 15.5, "1234" gives 12.3 and "1235" gives 12.4. A
            // non-numeric string throws NumberFormatException.
            BigDecimal value = new BigDecimal(callback);
            BigDecimal divisor = new BigDecimal("100");
            return value.divide(divisor, 1, RoundingMode.HALF_UP).toString();
        }

        public String formatDateTime(String showStart) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Epoch seconds to milliseconds; a non-numeric value throws NumberFormatException,
            // which setTimeInfo catches but setTrialInfo and setBalanceInfo do not.
            long time = Long.parseLong(showStart) * 1000;
            MasterLog.logInfoWithTag("Ticket","Format time is " + time );
            return format.format(time);
        }

        public void setNegativeText(String text) {
            if (negativeButton != null) negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(text);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A single listener handles all three buttons and tells them apart by view id.
            OnClickListener listener = new OnClickListener();
            positiveButton.setOnClickListener(listener);
            negativeButton.setOnClickListener(listener);
            // findViewById returns null when the layout has no ticket_cancel view, so the cancel
            // button is wired only if it exists.
            if(cancelBtn != null){
                cancelBtn.setOnClickListener(listener);
            }
            int alertW;
            // In portrait the dialog is the screen width minus 40 dp; in landscape it is half the
            // width. At 1080x1920 and density 3 that is 1080 - 120 = 960 px, and in landscape 1920
            // / 2 = 960 px. Height wraps the content.
            if (DisPlayUtil.getScreenWidth(getContext()) <DisPlayUtil.getScreenHeight(getContext())) {
                alertW = DisPlayUtil.getScreenWidth(getContext()) - (int) (40 * DisPlayUtil.getDensity(getContext()));
            } else {
                alertW = DisPlayUtil.getScreenWidth(getContext()) / 2;
            }
            getWindow().setLayout(alertW, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        private void initViews() {
            Window window = getWindow();
            // The content view is set on the window in the constructor, before show(), so the
            // lookups below can find the views.
            window.setContentView(R.layout.alert_dailog_ticket);
            cancelBtn = (TextView) findViewById(R.id.ticket_cancel);
            privilegeImage = (CustomImageView) findViewById(R.id.ticket_imageView);
            ticket_title = (TextView) findViewById(R.id.ticket_title);
            ticket_time = (TextView) findViewById(R.id.ticket_data);
            privilegeLayout = (LinearLayout) findViewById(R.id.privilege_layout);
            privilegeLineTwo = (LinearLayout) findViewById(R.id.privilege_line_two);
            privilege_one = (TextView) findViewById(R.id.privilege_one);
            privilege_two = (TextView) findViewById(R.id.privilege_two);
            privilege_three = (TextView) findViewById(R.id.privilege_three);
            privilege_four = (TextView) findViewById(R.id.privilege_four);
            ticket_type_text = (TextView) findViewById(R.id.ticket_type);
            balance_value = (TextView) findViewById(R.id.balance);
            insufficient = (TextView) findViewById(R.id.balance_insufficient);
            ticket_price = (TextView) findViewById(R.id.ticket_price);
            positiveButton = (TextView) window.findViewById(R.id.positive_btn);
            negativeButton = (TextView) window.findViewById(R.id.negative_btn);
        }

        private class OnClickListener implements android.view.View.OnClickListener {
            @Override
            public void onClick(View v) {
                // Every branch dismisses first, so callbacks run on an already-dismissed dialog
                // and their own dismiss calls repeat it. ticket_cancel closes the dialog without
                // notifying the callback.
                switch (v.getId()) {
                    case R.id.positive_btn:
                        dismiss();
                        if (eventCallBack != null) {
                            eventCallBack.onConfirm();
                        }
                        break;
                    case R.id.negative_btn:
                        dismiss();
                        if (eventCallBack != null) {
                            eventCallBack.onCancel();
                        }
                        break;
                    case R.id.ticket_cancel:
                        dismiss();
                        break;
                }
            }
        }
    }

    /**
     * Receives the positive button click as onConfirm and the negative button click as onCancel;
     * each dialog gets its own anonymous implementation from the manager.
     */
    public interface EventCallBack {
        void onConfirm();

        void onCancel();
    }
}
