/*
 * Shows the anchor's link-PK settings page: it loads the room's config from the API, mirrors it
 * into a toggle, four selectable limit rows and two limit labels, and sends each change straight
 * back through submitSetting. The config is fetched once the views are bound and again whenever
 * the fragment is shown after being hidden. The most recent load is kept in whiteList and roomId.
 * The host AnchorLinkMicPkDialog switches between this page and the whitelist pages, and
 * updateWhiteList passes the loaded whitelist to it. The level and count pickers are lazily built
 * LinkPkLimitDialog instances whose index choices map through parallel label and value tables.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.common.UserRoomInfoManager;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.LinkedPkConfigBean;
import tv.douyu.model.bean.PkWhiteListBean;
import tv.douyu.view.dialog.AnchorLinkMicPkDialog;
import tv.douyu.view.dialog.LinkPkLimitDialog;
import tv.douyu.view.dialog.LoadingDialog;

public class LinkedPkSetUpFragment extends BaseLazyFragment implements View.OnClickListener {
    private LinearLayout whiteListLayout;
    private RelativeLayout noLimitLayout;
    private RelativeLayout otherLimitLayout;
    private RelativeLayout otherLevelLimitLayout;
    private RelativeLayout whiteListRow;
    private TextView editWhiteListText;
    private LinearLayout editListLayout;
    private ToggleButton whiteListToggle;
    private TextView limitLevelText;
    private TextView limitCountText;
    /**
     * Picker labels for the level and count dialogs. They are index-aligned with levelValues and
     * countValues, and all four are filled together in onPageEnd.
     */
    private List<String> levelLabels;
    private List<String> countLabels;
    private AnchorLinkMicPkDialog pkDialog;
    private LoadingDialog loadingDialog;
    /**
     * Whitelist from the last successful config load, or null until one arrives; it is handed to
     * the host when the edit link is clicked.
     */
    private List<PkWhiteListBean> whiteList;
    private String[] levelValues;
    private String[] countValues;
    private String limitType;
    /**
     * Room id reported by the last successful config load, returned by onChangeRequested.
     */
    private String roomId;
    /**
     * Built on first use by the show methods and reused afterwards, so each listener is attached
     * only once.
     */
    private LinkPkLimitDialog countLimitDialog;
    private LinkPkLimitDialog levelLimitDialog;

    /**
     * Must be set before the back or edit-whitelist views are clicked, because onClick calls the
     * host directly.
     */
    public void setPkDialog(AnchorLinkMicPkDialog pkDialog) {
        this.pkDialog = pkDialog;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_linked_pk_setup, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        whiteListLayout = (LinearLayout) view.findViewById(R.id.lly_white_list);
        whiteListToggle = (ToggleButton) view.findViewById(R.id.btn_white_list);
        editWhiteListText = (TextView) view.findViewById(R.id.tv_link_edit_white_list);
        noLimitLayout = (RelativeLayout) view.findViewById(R.id.rly_link_no_limit);
        otherLimitLayout = (RelativeLayout) view.findViewById(R.id.rly_link_other_limit);
        otherLevelLimitLayout = (RelativeLayout) view.findViewById(R.id.rly_link_other_level_limit);
        whiteListRow = (RelativeLayout) view.findViewById(R.id.rly_link_white_list);
        editListLayout = (LinearLayout) view.findViewById(R.id.lly_link_edit_list);
        limitLevelText = (TextView) view.findViewById(R.id.tv_limit_level);
        limitCountText = (TextView) view.findViewById(R.id.tv_limit_count);
        view.findViewById(R.id.link_setup_back_tv).setOnClickListener(this);
        loadingDialog = new LoadingDialog(getContext());

        noLimitLayout.setOnClickListener(this);
        otherLimitLayout.setOnClickListener(this);
        otherLevelLimitLayout.setOnClickListener(this);
        whiteListRow.setOnClickListener(this);
        editWhiteListText.setOnClickListener(this);

        whiteListToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void a(boolean on) {
                if (on) {
                    whiteListLayout.setVisibility(View.VISIBLE);
                    submitSetting("0", "", "", "", "", "");
                    PointManager.getInstance().sendDotWithRid("click_anchorlive_micchat_setting_onsetting|page_live_anchor", DotUtil.buildKeyValueJson(new String[]{"stat", "2"}));
                } else {
                    whiteListLayout.setVisibility(View.GONE);
                    submitSetting("1", "", "", "", "", "");
                    PointManager.getInstance().sendDotWithRid("click_anchorlive_micchat_setting_onsetting|page_live_anchor", DotUtil.buildKeyValueJson(new String[]{"stat", "1"}));
                }
            }
        });

        // Must run after the views and loadingDialog above are assigned, because it goes on to
        // request the config, whose callback writes into them.
        onPageEnd();
    }


    /**
     * Builds the picker tables as parallel arrays: for example, level index 2 pairs the
     * link_level_limit_ten label with the value "10", and count index 3 pairs the ten-thousand
     * label with "10000".
     */
    private void onPageEnd() {
        levelLabels = new ArrayList();
        countLabels = new ArrayList();

        String[] levelStringsArray = {getResources().getString(R.string.link_level_limit_one), getResources().getString(R.string.link_level_limit_five),
                getResources().getString(R.string.link_level_limit_ten), getResources().getString(R.string.link_level_limit_twenty),
                getResources().getString(R.string.link_level_limit_thirty), getResources().getString(R.string.link_level_limit_forty)};
        levelValues = new String[]{"1", "5", "10", "20", "30", "40"};
        Collections.addAll(levelLabels, levelStringsArray);

        String[] countStringsArray = {getResources().getString(R.string.link_count_limit_one), getResources().getString(R.string.link_count_limit_hundred),
                getResources().getString(R.string.link_count_limit_thousand), getResources().getString(R.string.link_count_limit_ten_thousand)};
        countValues = new String[]{"1", "100", "1000", "10000"};
        Collections.addAll(countLabels, countStringsArray);

        getPageName();
    }

    /**
     * Shows the loading message and requests the config for the current room; also called from
     * onHiddenChanged each time the page reappears.
     */
    private void getPageName() {
        loadingDialog.showLoadingMessage(getResources().getString(R.string.loading));
        APIHelper.getInstance().getLinkPkConfig(UserRoomInfoManager.getInstance().getRoomId(), createConfigCallback());
    }

    private DefaultCallback createConfigCallback() {
        return new DefaultCallback<LinkedPkConfigBean>() {

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess2(LinkedPkConfigBean linkedPkConfigBeen) {
                super.onSuccess2(linkedPkConfigBeen);
                // A null bean leaves every view as it was.
                if (linkedPkConfigBeen != null) {
                    // Only "1" and "0" are handled; any other cl value leaves the toggle and the
                    // whitelist layout untouched.
                    if ("1".equals(linkedPkConfigBeen.getCl())) {
                        whiteListToggle.e();
                        whiteListLayout.setVisibility(View.GONE);
                    } else {
                        if ("0".equals(linkedPkConfigBeen.getCl())) {
                            whiteListToggle.d();
                            whiteListLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    // Each lmt value from "0" to "3" selects one row, and only "3" reveals the
                    // edit-list link; other values select nothing.
                    limitType = linkedPkConfigBeen.getLmt();
                    switch (linkedPkConfigBeen.getLmt()) {
                        case "0":
                            noLimitLayout.setSelected(true);
                            editListLayout.setVisibility(View.GONE);
                            break;

                        case "1":
                            otherLimitLayout.setSelected(true);
                            editListLayout.setVisibility(View.GONE);
                            break;

                        case "2":
                            otherLevelLimitLayout.setSelected(true);
                            editListLayout.setVisibility(View.GONE);
                            break;

                        case "3":
                            whiteListRow.setSelected(true);
                            editListLayout.setVisibility(View.VISIBLE);
                            break;

                        default:
                            break;
                    }

                    // The count label is the server value plus a suffix, so cnt "100" shows as
                    // "100" followed by link_count_limit; "10000" alone uses its own full string.
                    if (TextUtils.equals("10000", linkedPkConfigBeen.getCnt())) {
                        limitCountText.setText(getResources().getString(R.string.link_count_limit_ten_thousand));
                    } else {
                        limitCountText.setText(linkedPkConfigBeen.getCnt() + getResources().getString(R.string.link_count_limit));
                    }
                    limitLevelText.setText(linkedPkConfigBeen.getOl() + getResources().getString(R.string.link_level_limit));

                    // Kept so that the edit-whitelist click and onChangeRequested can use the
                    // latest server state.
                    whiteList = linkedPkConfigBeen.getWhiteList();
                    roomId = linkedPkConfigBeen.getRoomId();
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
            }
        };
    }

    /**
     * Returns the room id from the last config load, or null before the first successful one.
     */
    public String onChangeRequested() {
        return roomId;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloading on every reshow makes edits saved on the whitelist pages appear here.
        if (!hidden) {
            getPageName();
        }
    }

    private LinkPkLimitDialog.OnSubmitListener countSubmitListener = new LinkPkLimitDialog.OnSubmitListener() {
        @Override
        public void onSubmit(int data) {
            // An index of -1 is ignored. Otherwise the index picks both the label and the value:
            // for example, index 2 shows the thousand label and calls submitSetting("0", "1",
            // "1000", "", "", "").
            if (data != -1 && countLabels != null) {
                limitCountText.setText(countLabels.get(data));
                PointManager.getInstance().sendDotWithRid("click_anchorlive_micchat_setting_limitnum|page_live_anchor", DotUtil.buildKeyValueJson(new String[]{"b_name", countLabels.get(data)}));
                if (countValues != null) {
                    submitSetting("0", "1", countValues[data], "", "", "");
                }
            }
        }
    };
    private LinkPkLimitDialog.OnSubmitListener levelSubmitListener = new LinkPkLimitDialog.OnSubmitListener() {
        @Override
        public void onSubmit(int data) {
            // Same flow for level: index 3 shows the twenty label and calls submitSetting("0",
            // "2", "", "20", "", ""), so the value goes in the ol slot instead of cnt.
            if (data != -1 && levelLabels != null) {
                limitLevelText.setText(levelLabels.get(data));
                PointManager.getInstance().sendDotWithRid("click_anchorlive_micchat_setting_limitlevel|page_live_anchor", DotUtil.buildKeyValueJson(new String[]{"b_name", levelLabels.get(data)}));
                if (levelValues != null) {
                    submitSetting("0", "2", "", levelValues[data], "", "");
                }
            }
        }
    };

    /**
     * Needs countLabels to be filled by onPageEnd first; the dialog keeps that list, so it shows
     * the same labels on every open.
     */
    private void showCountLimitDialog() {
        if (countLimitDialog == null) {
            countLimitDialog = new LinkPkLimitDialog(getActivity(), countLabels, 0, R.style.setting_birthday_dialog);
            Window dialogWindow = countLimitDialog.getWindow();
            dialogWindow.setWindowAnimations(R.style.setting_birthday_dialog_anim);
            countLimitDialog.setOnSubmitListener(countSubmitListener);
        }
        countLimitDialog.show();
    }

    /**
     * Same lazy construction as showCountLimitDialog, using the level labels and
     * levelSubmitListener.
     */
    private void showLevelLimitDialog() {
        if (levelLimitDialog == null) {
            levelLimitDialog = new LinkPkLimitDialog(getActivity(), levelLabels, 0, R.style.setting_birthday_dialog);
            Window dialogWindow = levelLimitDialog.getWindow();
            dialogWindow.setWindowAnimations(R.style.setting_birthday_dialog_anim);
            levelLimitDialog.setOnSubmitListener(levelSubmitListener);
        }
        levelLimitDialog.show();
    }


    @Override
    public void onClick(View view) {
        // Every click first clears all four rows, so at most the clicked row ends up selected; the
        // back and edit clicks leave none selected.
        noLimitLayout.setSelected(false);
        otherLimitLayout.setSelected(false);
        otherLevelLimitLayout.setSelected(false);
        whiteListRow.setSelected(false);

        switch (view.getId()) {
            case R.id.link_setup_back_tv:
                pkDialog.showLayoutAndHide(this);
                break;
            case R.id.rly_link_no_limit:
                noLimitLayout.setSelected(true);
                PointManager.getInstance().sendDot("click_anchorlive_micchat_setting_nolimit|page_live_anchor");
                submitSetting("0", "0", "", "", "", "");
                editListLayout.setVisibility(View.GONE);
                break;
            // Selecting this row sends nothing by itself; the update goes out from
            // countSubmitListener once a value is picked.
            case R.id.rly_link_other_limit:
                otherLimitLayout.setSelected(true);
                showCountLimitDialog();
                editListLayout.setVisibility(View.GONE);
                break;
            case R.id.rly_link_other_level_limit:
                otherLevelLimitLayout.setSelected(true);
                showLevelLimitDialog();
                editListLayout.setVisibility(View.GONE);
                break;
            // The whitelist row sends lmt "3" at once and reveals the edit link, matching how the
            // loader treats "3".
            case R.id.rly_link_white_list:
                whiteListRow.setSelected(true);
                submitSetting("0", "3", "", "", "", "");
                editListLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_link_edit_white_list:
                // The loaded list is pushed to the host before the page switch, because the
                // whitelist fragment reads it through getPkWhiteList when it builds its rows.
                if (whiteList != null) {
                    updateWhiteList(whiteList);
                }
                pkDialog.hideFragment(this);
                pkDialog.showWhiteListPage();
                break;
            default:
                break;
        }
    }

    /**
     * The six strings go to updateLinkPkConfig by position, with empty strings for fields not
     * being changed. The room id comes from UserRoomInfoManager, not from the roomId field. The UI
     * is already updated before the reply arrives, and on failure only a non-empty server message
     * is shown as a toast.
     */
    private void submitSetting(String cl, String lmt, String cnt, String ol, String add, String remove) {
        APIHelper.getInstance().updateLinkPkConfig(UserRoomInfoManager.getInstance().getRoomId(), cl, lmt, cnt, ol, add, remove, new DefaultStringCallback() {

            @Override
            public void onSuccess3(String data) {
                super.onSuccess3(data);
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                if (!TextUtils.isEmpty(msg))
                    ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * Stores the list and mirrors it into the host, so both this page and the whitelist pages see
     * the same list.
     */
    public void updateWhiteList(List<PkWhiteListBean> whiteList) {
        this.whiteList = whiteList;
        pkDialog.setPkWhiteList(whiteList);
    }
}
