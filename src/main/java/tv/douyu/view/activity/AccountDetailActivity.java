/*
 * Shows the user's account balances and a list of account entries, styled differently for noble
 * members. onCreate inflates the layout, builds the entry models from parallel title and icon
 * arrays, and wires the entry list and header icons. It then asks the server for the noble account
 * data. When that arrives, showAccountInfo picks the style, sets which parts of the noble tips
 * area are visible and fills in the balance texts. Entry clicks are routed by title text to the
 * page openers, and header icon clicks are routed by view id through onClick.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.NobleAccountBean;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.dialog.AccountNobleTipsDialog;
import tv.douyu.view.view.customview.CustomItemModel;
import tv.douyu.view.view.customview.CustomLinearLayout;

public class AccountDetailActivity extends BaseBackActivity implements View.OnClickListener {

    /**
     * Style codes for applyStyle. showAccountInfo picks NOBLE_STYLE when nobleStatus is 1 and
     * NORMAL_STYLE otherwise.
     */
    private static final int NORMAL_STYLE = 1;
    private static final int NOBLE_STYLE = 2;

    @InjectView(R.id.ll_account_header)
    LinearLayout llHeader;
    @InjectView(R.id.iv_account_yuchi_recharge)
    ImageView ivYuchiRecharge;
    @InjectView(R.id.tv_account_yuchi)
    TextView tvAccountYuchi;
    @InjectView(R.id.tv_account_yuchi_label)
    TextView tvAccoutYuchiLabel;
    @InjectView(R.id.iv_account_yuwan_task)
    ImageView ivYuwanTask;
    @InjectView(R.id.tv_account_yuwan)
    TextView tvAccountYuwan;
    @InjectView(R.id.tv_account_yuwan_label)
    TextView tvAccountYuwanLabel;
    @InjectView(R.id.view_account_header_divider)
    View viewHeaderDivider;
    @InjectView(R.id.rl_account_tips)
    RelativeLayout rlAccountTips;
    @InjectView(R.id.tv_normal_yuchi)
    TextView tvNormalYuchi;
    @InjectView(R.id.tv_noble_yuchi)
    TextView tvNobleYuchi;
    @InjectView(R.id.iv_noble_tips)
    ImageView ivNobleTips;
    @InjectView(R.id.tv_noble_yuchi_freeze)
    TextView tvNobleYuchiFreeze;
    @InjectView(R.id.tv_noble_yuchi_tips)
    TextView tvNobleYuchiTips;
    @InjectView(R.id.iv_noble_icon)
    ImageView ivNobleIcon;
    @InjectView(R.id.custom_layout)
    CustomLinearLayout customLinearLayout;

    private List<String> tabTitles;
    private List<CustomItemModel> itemModels;
    /**
     * Icons line up with tabTitles by index, so the four titles need four icons. A fifth title
     * without a fifth icon would throw ArrayIndexOutOfBoundsException in initTabItems.
     */
    private int[] itemIcons = {R.drawable.noble_consume_record, R.drawable.icon_consume_history, R.drawable.icon_order, R.drawable.icon_ticket};
    /**
     * These titles are compile-time constants, which lets the item click switch use them as case
     * labels. They are also the keys passed to showItems and hideItems, so they must stay
     * distinct.
     */
    private final String nobleRecordTitle = "贵族开通记录";
    private final String consumeRecordTitle = "消费记录";
    private final String taobaoOrderTitle = "我的淘宝订单";
    private final String ticketCenterTitle = "票务中心";

    AccountNobleTipsDialog nobleTipsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView comes first so the views exist. initTabItems must run before
        // setupCustomLayout, which hands itemModels to the list. The account request runs last
        // because its result is written into these views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);
        initTabItems();
        setupCustomLayout();
        requestNobleAccount();
    }

    private void initTabItems() {
        tabTitles = new ArrayList<>();
        tabTitles.add(nobleRecordTitle);
        tabTitles.add(consumeRecordTitle);
        tabTitles.add(taobaoOrderTitle);
        tabTitles.add(ticketCenterTitle);

        itemModels = new ArrayList<>();
        // One model per title, in list order, and this order is the order handed to the custom
        // layout.
        for (int i = 0; i < tabTitles.size(); i++) {
            CustomItemModel model = new CustomItemModel();
            model.setTitle(tabTitles.get(i));
            model.setIconRes(itemIcons[i]);
            itemModels.add(model);
        }

    }

    private void setupCustomLayout() {
        // When the custom layout is absent nothing is wired, including the three header click
        // listeners below.
        if (customLinearLayout != null) {
            customLinearLayout.setAdapterDate(itemModels);
            customLinearLayout.setOnclickItemListener(itemClickListener);
            // The Taobao order entry is visible only when the order switch equals "1". Any other
            // value, including null, hides it. The ticket entry follows the same rule with its own
            // switch.
            if (TextUtils.equals("1", AppConfig.getInstance().getWabSwitchOrder())) {
                customLinearLayout.showItems(new String[]{taobaoOrderTitle});
            } else {
                customLinearLayout.hideItems(new String[]{taobaoOrderTitle});
            }
            if (TextUtils.equals(AppConfig.getInstance().getEticketSwitch(), "1")) {
                customLinearLayout.showItems(new String[]{ticketCenterTitle});
            } else {
                customLinearLayout.hideItems(new String[]{ticketCenterTitle});
            }
            ivYuchiRecharge.setOnClickListener(this);
            ivYuwanTask.setOnClickListener(this);
            ivNobleTips.setOnClickListener(this);
        }
    }

    private CustomLinearLayout.OnclickItemListener itemClickListener = new CustomLinearLayout.OnclickItemListener() {
        @Override
        public void onItemClick(CustomItemModel itemModel) {
            // Dispatches by the clicked item's title. A title that matches no constant does
            // nothing.
            switch (itemModel.getTitle()) {
                case nobleRecordTitle:
                    openNobleRecord();
                    break;
                case consumeRecordTitle:
                    openConsumeRecord();
                    break;
                case taobaoOrderTitle:
                    openTaobaoOrder();
                    break;
                case ticketCenterTitle:
                    openTicketCenter();
                    break;

            }
        }
    };

    private void requestNobleAccount() {
        APIHelper.getInstance().getNobleAccount(new DefaultCallback<NobleAccountBean>() {
            @Override
            public void onSuccess2(NobleAccountBean nobleAccountBean) {
                super.onSuccess2(nobleAccountBean);
                showAccountInfo(nobleAccountBean);
            }

            @Override
            public void onError(Call call, Exception exception) {
                // On failure only the base handling runs, so no style is applied and the header
                // keeps its layout defaults.
                super.onError(call, exception);
            }
        });
    }

    private void showAccountInfo(NobleAccountBean nobleAccountBean) {
        // The style is set first, then the tips visibility, then the balance texts. Silver is
        // shown as its raw value, while the three yuchi figures go through
        // NumberUtils.formatNumber. The normal and noble figures are inserted into format strings
        // taken from resources.
        if (nobleAccountBean.getNobleStatus() == 1) {
            applyStyle(NOBLE_STYLE);
        } else {
            applyStyle(NORMAL_STYLE);
        }
        updateNobleTips(nobleAccountBean);
        tvAccountYuwan.setText(String.valueOf(nobleAccountBean.getSilver()));
        tvAccountYuchi.setText(String.valueOf(NumberUtils.formatNumber(nobleAccountBean.getYuchiToall())));
        tvNormalYuchi.setText(String.format(getString(R.string.normal_yuchi_with_count), NumberUtils.formatNumber(nobleAccountBean.getYuchiNormal())));
        tvNobleYuchi.setText(String.format(getString(R.string.noble_yuchi_with_count), NumberUtils.formatNumber(nobleAccountBean.getYuchiNoble())));
    }

    private void openConsumeRecord() {
        // The page opens only when CommonUtils.isFastDoubleClick returns false. The noble record
        // and Taobao order openers use the same guard.
        if (!CommonUtils.isFastDoubleClick()) {
            AuthorWebActivity.startPage(AccountDetailActivity.this.getActivity(), "消费记录", 1);
        }
    }

    private void openNobleRecord() {
        if (!CommonUtils.isFastDoubleClick()) {
            H5WebActivity.startWithType(AccountDetailActivity.this.getActivity(), WebPageType.NOBLE_RECORD);
        }
    }

    private void openTaobaoOrder() {
        if (!CommonUtils.isFastDoubleClick()) {
            // TUnionWebActivity receives type 2 and the title string as extras.
            Intent intent = new Intent(AccountDetailActivity.this.getActivity(), TUnionWebActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("title", Util.getResString(R.string.taobao_order_page));
            startActivity(intent);
        }

    }

    private void openTicketCenter() {
        // Unlike the other entries, this one has no double-click guard, and it also records a
        // click event through PointManager.
        H5WebActivity.startWithType(getContext(), WebPageType.TICKET);
        PointManager.getInstance().sendDot("click_ticket_inquire|page_my");
    }

    private void updateNobleTips(NobleAccountBean nobleAccountBean) {
        // Noble members always get the tips row and the noble icon, and their tips text is hidden
        // only when the noble yuchi parses to 0. For other users the row appears, without the
        // icon, only when the noble yuchi is above 0. For example, status 0 with "12.5" shows the
        // row and its text, while "0" hides the whole row. getYuchiNoble must be a numeric string,
        // because Double.parseDouble throws otherwise.
        if (nobleAccountBean.getNobleStatus() == 1) {
            rlAccountTips.setVisibility(View.VISIBLE);
            ivNobleIcon.setVisibility(View.VISIBLE);
            if (Double.parseDouble(nobleAccountBean.getYuchiNoble()) == 0) {
                tvNobleYuchiTips.setVisibility(View.GONE);
            } else {
                tvNobleYuchiTips.setVisibility(View.VISIBLE);
            }
        } else {
            if (Double.parseDouble(nobleAccountBean.getYuchiNoble()) > 0) {
                rlAccountTips.setVisibility(View.VISIBLE);
                tvNobleYuchiTips.setVisibility(View.VISIBLE);
                ivNobleIcon.setVisibility(View.GONE);
            } else {
                rlAccountTips.setVisibility(View.GONE);
            }
        }
        // The tips text is set in every case, even while it is hidden.
        tvNobleYuchiTips.setText(nobleAccountBean.getTips());
        // The freeze label depends only on yuchiStatus being 1.
        if (nobleAccountBean.getYuchiStatus() == 1) {
            tvNobleYuchiFreeze.setVisibility(View.VISIBLE);
        } else {
            tvNobleYuchiFreeze.setVisibility(View.GONE);
        }
    }

    /**
     * 切换样式
     */
    private void applyStyle(int style) {
        // Both branches restyle the same nine views, so switching from one style to the other
        // overwrites everything the earlier call set. A value other than the two constants changes
        // nothing. The normal style paints flat colors on the inherited action_layout and on the
        // header, while the noble style gives both drawable backgrounds.
        Resources resources = getResources();
        if (style == NORMAL_STYLE) {
            action_layout.setBackgroundColor(getResources().getColor(R.color.toolbar_color));
            llHeader.setBackgroundColor(getResources().getColor(R.color.toolbar_color));
            ivYuchiRecharge.setImageResource(R.drawable.account_recharge_icon_normal);
            tvAccountYuchi.setTextColor(resources.getColor(R.color.account_normal_text_color));
            tvAccoutYuchiLabel.setTextColor(resources.getColor(R.color.account_normal_label_text_color));
            ivYuwanTask.setImageResource(R.drawable.account_task_icon_normal);
            tvAccountYuwan.setTextColor(resources.getColor(R.color.account_normal_text_color));
            tvAccountYuwanLabel.setTextColor(resources.getColor(R.color.account_normal_label_text_color));
            viewHeaderDivider.setBackgroundColor(getResources().getColor(R.color.account_header_view_divider_normal));
        } else if (style == NOBLE_STYLE) {
            action_layout.setBackground(resources.getDrawable(R.drawable.account_title_bar_noble_bg));
            llHeader.setBackground(resources.getDrawable(R.drawable.account_header_noble_bg));
            ivYuchiRecharge.setImageResource(R.drawable.account_recharge_icon_noble);
            tvAccountYuchi.setTextColor(resources.getColor(R.color.account_noble_text_color));
            tvAccoutYuchiLabel.setTextColor(resources.getColor(R.color.account_noble_label_text_color));
            ivYuwanTask.setImageResource(R.drawable.account_task_icon_noble);
            tvAccountYuwan.setTextColor(resources.getColor(R.color.account_noble_text_color));
            tvAccountYuwanLabel.setTextColor(resources.getColor(R.color.account_noble_label_text_color));
            viewHeaderDivider.setBackgroundColor(getResources().getColor(R.color.account_header_view_divider_noble));
        }
    }

    @Override
    public void onClick(View v) {
        // Header icons are dispatched by view id. The recharge and task icons each start their
        // activity and then record a click event through PointManager.
        switch (v.getId()) {
            case R.id.iv_account_yuchi_recharge:
                getActivity().startActivity(new Intent(getActivity(), RechargeActivity.class));
                PointManager.getInstance().sendDot("click_myaccount_pay|page_my");

                break;
            case R.id.iv_account_yuwan_task:
                getActivity().startActivity(new Intent(getActivity(), TaskActivity.class));
                PointManager.getInstance().sendDot("click_myaccount_task|page_my");

                break;
            case R.id.iv_noble_tips:
                showNobleTipsDialog();
                break;
        }

    }

    private void showNobleTipsDialog() {
        // The dialog is created with this activity on the first tap and reused for later taps.
        if (nobleTipsDialog == null) {
            nobleTipsDialog = new AccountNobleTipsDialog(this);
        }
        nobleTipsDialog.show();
    }

}
