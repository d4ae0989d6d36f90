/*
 * Shows a card dialog for a user picked from a chat message. A newInstance factory copies a
 * UserInfoBean into a serializable DanmuCardModelBean and stores it with the flags in the fragment
 * arguments; onCreate reads them back. onCreateView binds the views and then calls refreshViews,
 * which fills the header and ends in updateButtons, where visibility rules run in a fixed order so
 * later rules override earlier ones. Each action button hands the bean to the optional
 * OnDanmuCardOperationListener and then dismisses the dialog.
 */
package com.dy.live.fragment;

import air.tv.douyu.king.R;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dy.live.bean.DanmuCardModelBean;

import douyu.domain.extension.ImageLoader;

import tv.douyu.control.manager.FansMetalManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.NobleSymbolBean;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.view.CustomImageView;

public class DanmuCardDialogFragment extends DialogFragment {

    private static final String TAG = "ZC_DanmuCardDialogFragment";

    // params
    private DanmuCardModelBean modelBean;
    /**
     * Read from the arguments in onCreate; when true, updateButtons hides the set-admin and
     * shut-up buttons after the earlier rules have run.
     */
    private boolean isDanmuHelper = false;
    /**
     * Only the one-argument newInstance sets this; when true, updateButtons ends by hiding the
     * bottom row, set-admin button, level, medal and status views.
     */
    private boolean isLinkNoble = false;

    // views
    private LinearLayout bottomLayout;
    private RelativeLayout mainBackground;
    private CustomImageView nobleSymbolView;
    private CustomImageView avatarView;
    private TextView nicknameText;
    private CustomImageView medalView;
    private CustomImageView levelView;
    private ImageView statusView;
    private ImageView fansLevelView;

    // button
    private TextView setAdminButton;
    private TextView reportButton;
    private TextView filterButton;
    private TextView shutUpButton;
    /**
     * Optional, so clicks with no listener still dismiss the dialog.
     */
    private OnDanmuCardOperationListener operationListener = null;

    /**
     * isInFilterList only chooses the filter button label. isLinkNoble is not written here, so
     * onCreate reads its default of false.
     */
    public static DanmuCardDialogFragment newInstance(UserInfoBean modelBean, boolean isInFilterList, boolean isDanmuHelper) {
        DanmuCardDialogFragment fragment = new DanmuCardDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("mModelBean", toModelBean(modelBean, isInFilterList));
        arguments.putBoolean("isDanmuHelper", isDanmuHelper);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Passes a filter flag of false, a helper flag of false and a link-noble flag of true.
     * updateButtons handles the link-noble flag last, so it strips the card whatever the earlier
     * rules showed.
     */
    public static DanmuCardDialogFragment newInstance(UserInfoBean modelBean) {
        DanmuCardDialogFragment fragment = new DanmuCardDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("mModelBean", toModelBean(modelBean, false));
        arguments.putBoolean("isDanmuHelper", false);
        arguments.putBoolean("isLinkNoble", true);
        fragment.setArguments(arguments);
        return fragment;
    }

    private static DanmuCardModelBean toModelBean(UserInfoBean modelBean, boolean isInFilterList) {
        DanmuCardModelBean bean = new DanmuCardModelBean();
        // A fromType of 0 gives 1 and any other value gives -1; updateButtons hides the report
        // button unless this is 1. Example: fromType 2 gives -1 and also sets fromRankView on the
        // next line.
        int fromWhere = modelBean.getFromType() == 0 ? 1 : -1;
        bean.setNl(modelBean.getNl());
        bean.setFromRankView(modelBean.getFromType() == 2);
        bean.setCt(modelBean.getCt());
        bean.setFromWhere(fromWhere);
        bean.setMedalLevel(modelBean.getMedalLevel());
        bean.setUid(modelBean.getUid());
        bean.setLevel(modelBean.getLevel());
        bean.setIsChangeLevel(modelBean.isChangeLevel());
        bean.setIc(modelBean.getIc());
        bean.setPg(modelBean.getPg());
        bean.setRg(modelBean.getRg());
        bean.setInFilterList(isInFilterList);
        bean.setNickName(modelBean.getNickName());
        bean.setFansName(modelBean.getFansName());
        bean.setFansLevel(modelBean.getFansLevel());
        bean.setRoomId(modelBean.getRoomId());
        // The boolean is stored as the string "1" or "0" and is read back through isShowSpuerIcon
        // in the super-admin branch.
        bean.setShowSpuerIcon(modelBean.isShowSuperIcon() ? "1" : "0");
        return bean;
    }

    /**
     * Set this before the user taps a button; a click made while it is null only dismisses.
     */
    public void setOperationListener(OnDanmuCardOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both factories write these keys, so creating the fragment without newInstance leaves no
        // arguments to read here.
        modelBean = (DanmuCardModelBean) getArguments().getSerializable("mModelBean");
        isDanmuHelper = getArguments().getBoolean("isDanmuHelper", false);
        isLinkNoble = getArguments().getBoolean("isLinkNoble", false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature has to be requested before the dialog gets its content view, so this
        // runs ahead of inflating the layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            // A ColorDrawable of 0 is fully transparent, which removes the default dialog
            // background so the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        View view = inflater.inflate(R.layout.dialog_danmu_operation, container);
        bindViews(view);
        // refreshViews reads the fields that bindViews assigns, so this order is required.
        refreshViews();
        return view;
    }

    private void bindViews(View view) {
        bottomLayout = (LinearLayout) view.findViewById(R.id.layout_bottom);
        mainBackground = (RelativeLayout) view.findViewById(R.id.dialog_main_bg);
        nobleSymbolView = (CustomImageView) view.findViewById(R.id.dialog_tip_iv);
        avatarView = (CustomImageView) view.findViewById(R.id.img_Avatar);
        nicknameText = (TextView) view.findViewById(R.id.select_danmu_nickname);
        medalView = (CustomImageView) view.findViewById(R.id.select_danmu_medal);
        levelView = (CustomImageView) view.findViewById(R.id.select_danmu_level);
        statusView = (ImageView) view.findViewById(R.id.select_danmu_status);
        fansLevelView = (ImageView) view.findViewById(R.id.img_fans_level);

        setAdminButton = (TextView) view.findViewById(R.id.dialog_btn_setAdmin);
        // The four action buttons share one pattern: notify the listener if it is set, then
        // dismiss whatever happens.
        setAdminButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (operationListener != null) {
                    operationListener.onSetAdmin(modelBean);
                }
                dismiss();
            }
        });

        reportButton = (TextView) view.findViewById(R.id.dialog_btn_reportDanmu);
        reportButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (operationListener != null) {
                    operationListener.onReport(modelBean);
                }
                dismiss();
            }
        });

        filterButton = (TextView) view.findViewById(R.id.dialog_btn_filter);
        filterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (operationListener != null) {
                    operationListener.onFilter(modelBean);
                }
                dismiss();
            }
        });

        shutUpButton = (TextView) view.findViewById(R.id.dialog_btn_shutup);
        shutUpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (operationListener != null) {
                    operationListener.onShutUp(modelBean);
                }
                dismiss();
            }
        });

        // Close dismisses without calling any listener method.
        view.findViewById(R.id.dialog_btn_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void refreshViews() {
        ImageLoader.getInstance().display(avatarView, modelBean.getIc());
        nicknameText.setText(modelBean.getNickName());
        // When isChangeLevel is true, getLevel is passed straight to the image loader. Otherwise
        // it goes through RankInfoManager to build the full icon URL.
        if (modelBean.isChangeLevel()) {
            ImageLoader.getInstance().display(levelView, modelBean.getLevel());
        } else {
            ImageLoader.getInstance().display(levelView, RankInfoManager.getInstance(getActivity()).getIconFullUrl(modelBean.getLevel()));
        }
        ImageLoader.getInstance().display(medalView, modelBean.getMedalLevel());
        // The fan badge is shown only when room id, fans level and fans name are all non-empty; if
        // any one is empty it is hidden.
        if (!TextUtils.isEmpty(modelBean.getRoomId()) && !TextUtils.isEmpty(modelBean.getFansLevel()) && !TextUtils.isEmpty(modelBean.getFansName())) {
            fansLevelView.setVisibility(View.VISIBLE);
            fansLevelView.setImageDrawable(FansMetalManager.getInstance().getFansMetal(getActivity(), modelBean.getRoomId(), modelBean.getFansName(), modelBean.getFansLevel()));
        } else {
            fansLevelView.setVisibility(View.GONE);
        }
        // The super-admin check is tested before the admin check, so a user matching both gets the
        // first icon. The two icon branches leave visibility as the layout sets it.
        if (isSuperAdmin(modelBean)) {
            statusView.setImageResource(R.drawable.icon_cg);
        } else if (isAdmin(modelBean)) {
            statusView.setImageResource(R.drawable.icon_fg);
        } else {
            statusView.setVisibility(View.GONE);
        }

        updateButtons();
    }

    /**
     * Rules run top to bottom and each can undo an earlier one. Example: an admin user opened from
     * the rank view with ct 15. The admin rule hides shut-up, the rank rule shows set-admin and
     * filter, ct of 9 or more hides all four buttons, and ct == 15 shows shut-up again, so only
     * shut-up is left unless a later rule hides it.
     */
    private void updateButtons() {
        if (modelBean.isInFilterList()) {
            filterButton.setText(getResources().getString(R.string.text_remove_filter_danmu));
        } else {
            filterButton.setText(getResources().getString(R.string.btn_shieldDanmu));
        }

        if (isAdmin(modelBean)) {
            setAdminButton.setText(getResources().getString(R.string.dialog_cancel_admin));
            setAdminButton.setBackgroundResource(R.drawable.bg_admin_remove);
            shutUpButton.setVisibility(View.GONE);
        }
        // The report button is kept only when fromWhere is 1, which toModelBean sets when fromType
        // is 0.
        if (modelBean.getFromWhere() != 1) {
            reportButton.setVisibility(View.GONE);
        }
        if (modelBean.isFromRankView()) {
            shutUpButton.setVisibility(View.GONE);
            setAdminButton.setVisibility(View.VISIBLE);
            filterButton.setVisibility(View.VISIBLE);
            reportButton.setVisibility(View.GONE);
        }
        // Parsed through NumberUtils and used by the two threshold checks below.
        int ct = NumberUtils.toInt(modelBean.getCt());
        if (ct >= 9) {
            filterButton.setVisibility(View.GONE);
            reportButton.setVisibility(View.GONE);
            setAdminButton.setVisibility(View.GONE);
            shutUpButton.setVisibility(View.GONE);
        }
        // This comes after the ct >= 9 rule, so exactly 9 and 15 get shut-up back after it was
        // hidden.
        if (ct == 9 || ct == 15) {
            shutUpButton.setVisibility(View.VISIBLE);
        }
        // Hides all four buttons plus the level and medal views. When the show-super-icon flag is
        // set, the background changes; otherwise the status icon is hidden as well.
        if (isSuperAdmin(modelBean)) {
            setAdminButton.setVisibility(View.GONE);
            filterButton.setVisibility(View.GONE);
            shutUpButton.setVisibility(View.GONE);
            reportButton.setVisibility(View.GONE);
            levelView.setVisibility(View.GONE);
            medalView.setVisibility(View.GONE);
            if (modelBean.isShowSpuerIcon()) {
                mainBackground.setBackgroundResource(R.drawable.super_bfg);
            } else {
                statusView.setVisibility(View.GONE);
            }
        }
        // This runs after the ct rules, so in helper mode a ct of 9 or 15 cannot bring shut-up
        // back.
        if (isDanmuHelper) {
            setAdminButton.setVisibility(View.GONE);
            shutUpButton.setVisibility(View.GONE);
        }
        // A noble symbol is shown only for users who fail the super-admin check and whose parsed
        // getNl value is above 0. If NobleManager returns no bean, an empty URL is passed and the
        // view is still made visible.
        if (!isSuperAdmin(modelBean) && NumberUtils.toInt(modelBean.getNl()) > 0) {
            NobleSymbolBean symbolBean = NobleManager.getInstance().getSymbolBean(modelBean.getNl());
            String url = symbolBean != null ? symbolBean.getSymbolPic3() : "";
            ImageLoader.getInstance().display(nobleSymbolView, url);
            nobleSymbolView.setVisibility(View.VISIBLE);
        } else {
            nobleSymbolView.setVisibility(View.GONE);
        }
        // When getRg equals "5", the whole bottom row and the set-admin button are hidden.
        // Otherwise the bottom row is forced visible here.
        if (isRestrictedRole(modelBean)) {
            setAdminButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        // This rule is placed last so it overrides the bottom-row VISIBLE set just above.
        if (isLinkNoble) { // 连麦贵族
            bottomLayout.setVisibility(View.GONE);
            setAdminButton.setVisibility(View.GONE);
            levelView.setVisibility(View.GONE);
            medalView.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * True when getRg equals "4" or "2". A null bean gives false.
     */
    private boolean isAdmin(DanmuCardModelBean modelBean) {
        return modelBean != null && (modelBean.getRg().equals("4") || modelBean.getRg().equals("2"));
    }

    /**
     * True when getPg equals "5". A null bean gives false.
     */
    private boolean isSuperAdmin(DanmuCardModelBean modelBean) {
        return modelBean != null && modelBean.getPg().equals("5");
    }

    /**
     * Protected, so a subclass can change which values hide the bottom row. A null bean gives
     * false.
     */
    protected boolean isRestrictedRole(DanmuCardModelBean modelBean) {
        return modelBean != null && modelBean.getRg().equals("5");
    }

    /**
     * 弹出后操作回调
     */
    public interface OnDanmuCardOperationListener {

        /**
         * 设为管理
         */
        void onSetAdmin(DanmuCardModelBean param);

        /**
         * 举报
         */
        void onReport(DanmuCardModelBean param);

        /**
         * 屏蔽
         */
        void onFilter(DanmuCardModelBean param);

        /**
         * 禁言
         */
        void onShutUp(DanmuCardModelBean param);
    }
}
