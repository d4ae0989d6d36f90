/*
 * Shows a popup grid of viewers who applied to link mic, lets the host check at most one of them,
 * and reports a confirm or reject choice through LinkMicCandidateSelectedListener. Callers push
 * candidate lists with updateList, which carries the earlier pick over to a bean with the same uid
 * and cpt, rebinds the grid, and redraws the header or the empty view. Taps come in through
 * RecyclerItemClickListener and toggle the beans' checked flags, and updateConfirmState enables
 * both buttons only while some bean is checked. updateState switches to a waiting panel whose wave
 * animation dismiss stops.
 */
package com.dy.live.widgets.link_mic;

import air.tv.douyu.king.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.LinkMicUserInfoBean;
import com.dy.live.utils.CommonUtils;
import com.dy.live.utils.WindowUtil;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;

import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.NobleSymbolBean;
import tv.douyu.view.WaveDiffuseAnimView;
import tv.douyu.view.view.CustomImageView;

public class AnchorLinkMicPopupWindow extends PopupWindow {

    /**
     * Action codes passed as the type argument of onCandidateSelected by the confirm and reject
     * buttons.
     */
    public static final int ACTION_CONFIRM = 0;
    public static final int ACTION_REJECT = 1;

    private static final int LAYOUT_ID = R.layout.layout_pop_linkmic_apply_list;
    private static final int POPUP_HEIGHT_DP = 315;

    private Context context;
    private TextView applyNumText, emptyView, waitingNickText, dndButton, confirmButton;
    private RelativeLayout contentLayout, waitingLayout;
    private RecyclerView recyclerView;
    private ImageView waitingAvatarView;
    private WaveDiffuseAnimView waveView;
    private LinkMicCandidateSelectedListener selectedListener;
    /**
     * Shared by the adapter, the tap handler and the button state checks; updateList replaces it
     * with the caller's list object.
     */
    private ArrayList<LinkMicUserInfoBean> userList = new ArrayList<LinkMicUserInfoBean>();
    /**
     * Fixed cell width applied to every item in bindHolder.
     */
    private int itemWidth;
    /**
     * The checked candidate handed to the listener; null when nothing is checked.
     */
    private LinkMicUserInfoBean selectedUser;

    public AnchorLinkMicPopupWindow(Context context, LinkMicCandidateSelectedListener listener) {
        this.context = context;
        // One third of the screen width, so a 1080 px wide screen gives 360 px cells and three
        // columns fit across.
        this.itemWidth = WindowUtil.getScreenWidth(this.context) / 3;
        this.selectedListener = listener;
        View contentView = LayoutInflater.from(this.context).inflate(LAYOUT_ID, null);
        setContentView(contentView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(DisPlayUtil.dip2px(this.context, POPUP_HEIGHT_DP));
        setOutsideTouchable(true);
        setFocusable(true);
        // A non-null background lets the popup handle touches outside it and close when one
        // occurs.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.popwin_linkmic);

        initViews(contentView);
    }

    public void clearSelection() {
        selectedUser = null;
    }

    private void initViews(View root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view_link_mic);
        // Two rows that scroll sideways, so items fill column by column.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
        recyclerView.setAdapter(new CandidateListAdapter());
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the checked item unchecks it; tapping any other item clears every flag
                // first, so at most one bean is checked at a time.
                if (userList.get(position).isChecked()) {
                    userList.get(position).setChecked(false);
                    selectedUser = null;
                } else {
                    for (LinkMicUserInfoBean bean : userList) {
                        bean.setChecked(false);
                    }
                    userList.get(position).setChecked(true);
                    selectedUser = userList.get(position);
                }
                updateConfirmState();
                // A full rebind is used because up to two cells change: the old pick and the new
                // one.
                recyclerView.getAdapter().notifyDataSetChanged();

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        applyNumText = (TextView) root.findViewById(R.id.txt_current_apply_num);
        contentLayout = (RelativeLayout) root.findViewById(R.id.content_layout);
        emptyView = (TextView) root.findViewById(R.id.empty_view);
        waitingLayout = (RelativeLayout) root.findViewById(R.id.layout_waiting_link);
        waitingNickText = (TextView) root.findViewById(R.id.txt_waiting_nick);
        waitingAvatarView = (ImageView) root.findViewById(R.id.img_avatar_waiting);
        dndButton = (TextView) root.findViewById(R.id.dnd);
        // Both buttons start disabled and are enabled only through updateConfirmState once a bean
        // is checked.
        dndButton.setEnabled(false);
        dndButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedListener != null) {
                    selectedListener.onCandidateSelected(selectedUser, ACTION_REJECT);
                }
            }
        });
        confirmButton = (TextView) root.findViewById(R.id.confirm_button);
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedListener != null) {
                    selectedListener.onCandidateSelected(selectedUser, ACTION_CONFIRM);
                }
            }
        });
        waveView = (WaveDiffuseAnimView) root.findViewById(R.id.wating_wave);

    }

    public void updateList(ArrayList<LinkMicUserInfoBean> data, boolean isLinkingMaxAmount) {
        MasterLog.f("ZC_Danmu", "popup window update list:\n" + data);
        // The old list is cleared only when it is a different object, since clearing the incoming
        // list itself would wipe the new data.
        if (userList != null && userList != data && userList.size() > 0) {
            userList.clear();
        }
        // The pick is saved before clearSelection so it can be matched against the new beans
        // below.
        LinkMicUserInfoBean previous = selectedUser;
        clearSelection();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                LinkMicUserInfoBean bean = data.get(i);
                if (bean != null) {
                    bean.setChecked(false);
                }
                if (previous != null) {
                    // A bean counts as the same candidate only when both uid and cpt match; for
                    // example a saved pick with uid "7" and cpt "1" is re-checked only if a new
                    // bean has uid "7" and cpt "1".
                    if (data.get(i) != null && TextUtils.equals(bean.getUid(), previous.getUid()) && TextUtils.equals(bean.getCpt(), previous.getCpt())) {
                        bean.setChecked(true);
                        selectedUser = bean;
                    }
                }
            }
        }
        // The caller's list is kept by reference, so later taps change the checked flags on the
        // caller's beans.
        userList = data;
        recyclerView.getAdapter().notifyDataSetChanged();
        refreshContent(isLinkingMaxAmount);
    }

    private void refreshContent(boolean isLinkingMaxAmount) {
        // A null or empty list hides the grid and shows the empty view.
        if (userList == null || userList.size() == 0) {
            contentLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            // When the full flag is set, a fixed message replaces the applicant count.
            if (isLinkingMaxAmount) {
                applyNumText.setText("等待连麦请求已满，请快去连麦吧！");
            } else {
                int applyCount = userList == null ? 0 : userList.size();

                // The header is built from three colored parts; with 4 applicants the middle part
                // reads "4位" in orange between two grey parts.
                SpannableStringBuilder ssb1 = new SpannableStringBuilder("当前有");
                ssb1.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, ssb1.length(), Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableStringBuilder ssb2 = new SpannableStringBuilder(String.valueOf(applyCount) + "位");
                ssb2.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7700")), 0, ssb2.length(), Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableStringBuilder ssb3 = new SpannableStringBuilder("用户申请连麦..");
                ssb3.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, ssb3.length(), Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);

                applyNumText.setText(ssb1.append(ssb2).append(ssb3));
            }
            updateConfirmState();
        }

    }

    private void updateConfirmState() {
        if (hasCheckedUser()) {
            setDndEnabled(true);
            setConfirmEnabled(true);
        } else {
            setDndEnabled(false);
            setConfirmEnabled(false);
        }
    }

    /**
     * Reads the beans' checked flags rather than selectedUser, so button state follows what the
     * grid shows.
     */
    private boolean hasCheckedUser() {
        if (userList != null && userList.size() > 0) {
            for (LinkMicUserInfoBean bean : userList) {
                if (bean.isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * State 0 shows the grid, state 1 shows the waiting panel for userInfo and starts the wave
     * animation, state 2 only refreshes the buttons; other values do nothing.
     */
    public void updateState(int state, LinkMicUserInfoBean userInfo) {
        switch (state) {
            case 0:
                updateConfirmState();
                contentLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                waitingLayout.setVisibility(View.GONE);
                break;

            case 1:
                // userInfo is dereferenced here, so state 1 needs a non-null bean.
                String nickName = String.format("正在等待%s接受连麦...", userInfo.getNn());
                waitingNickText.setText(nickName);
                ImageLoader.getInstance().display(waitingAvatarView, AvatarUrlManager.getInstance().buildAvatarUrl(userInfo.getIcon(), userInfo.getUid()));
                contentLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                waitingLayout.setVisibility(View.VISIBLE);
                waveView.start();
                break;

            case 2:
                updateConfirmState();
                break;

            default:
                break;
        }
    }

    public int getUserCount() {
        // Returns 0 when the list is null.
        return userList == null || userList.size() < 0 ? 0 : userList.size();
    }

    // Fills the list with sample candidates.
    private void loadTestData() {
        // Builds 20 beans; those with i % 3 == 1 (i = 1, 4, 7, 10, 13, 16, 19, seven in all) get
        // cpt 0 and the other 13 get cpt 1.
        userList.clear();
        LinkMicUserInfoBean bean;
        for (int i = 0; i < 20; i++) {
            bean = new LinkMicUserInfoBean();
            bean.setNn("贵族" + i + "号");
            bean.setIcon("https://images.example/upload/avanew/face/201610/29/19/434e374a2dce14de25dab93b6ab2e714_big.jpg");
            if (i % 3 == 1) {
                bean.setCpt(String.valueOf(0));
            } else {
                bean.setCpt(String.valueOf(1));
            }
            userList.add(bean);
        }
        // The same list object is passed in, so updateList skips clearing it and keeps these
        // beans.
        updateList(userList, false);
    }

    public void setDndEnabled(boolean enabled) {
        dndButton.setEnabled(enabled);
        // The reject button's text turns orange when enabled and light grey when disabled; the
        // confirm button keeps its text color.
        dndButton.setTextColor(enabled ? Color.parseColor("#ff7700") : Color.parseColor("#dddddd"));
    }

    public void setConfirmEnabled(boolean enabled) {
        confirmButton.setEnabled(enabled);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The wave started by updateState state 1 keeps running until the popup is dismissed.
        waveView.stop();
    }

    public interface LinkMicCandidateSelectedListener {
        /**
         * type is ACTION_CONFIRM or ACTION_REJECT; userInfo is the current selectedUser.
         */
        public void onCandidateSelected(LinkMicUserInfoBean userInfo, int type);
    }

    private class CandidateListAdapter extends RecyclerView.Adapter<CandidateListAdapter.ViewHolder> {

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @SuppressLint("InflateParams")
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @SuppressLint("InflateParams")
        public ViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the cell width comes from bindHolder rather than the
            // layout.
            View view = LayoutInflater.from(context).inflate(R.layout.item_linkmic_apply_list, null);
            return new ViewHolder(view);
        }

        public void bindHolder(ViewHolder holder, int position) {
            // The cast requires bodyLayout to sit inside a LinearLayout in the item layout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.bodyLayout.getLayoutParams();
            params.width = itemWidth;
            holder.bodyLayout.setLayoutParams(params);
            LinkMicUserInfoBean bean = userList.get(position);
            if (bean != null) {
                holder.nickText.setText(bean.getNn());
                String avatarUrl = AvatarUrlManager.getInstance().buildAvatarUrl(bean.getIcon(), bean.getUid());
                ImageLoader.getInstance().display(holder.avatarView, avatarUrl);
                MasterLog.f("linkmic", "avatar url = " + avatarUrl);
                // cpt is parsed to an int with -1 on failure; 0 shows the video icon, 1 the audio
                // icon, and any other value hides the icon.
                switch (NumberUtils.parseInt(bean.getCpt(), -1)) {
                    case 0:
                        holder.typeIcon.setImageResource(R.drawable.licmic_candiate_video);
                        break;

                    case 1:
                        holder.typeIcon.setImageResource(R.drawable.linkmic_candidate_audio);
                        break;

                    default:
                        holder.typeIcon.setVisibility(View.INVISIBLE);
                        break;
                }
                // A checked bean shows the check mark and a blue nickname; others get the orange
                // nickname.
                if (bean.isChecked()) {
                    holder.checkedIcon.setVisibility(View.VISIBLE);
                    holder.nickText.setTextColor(Color.parseColor("#2fb1fa"));
                } else {
                    holder.checkedIcon.setVisibility(View.INVISIBLE);
                    holder.nickText.setTextColor(CommonUtils.getColorById(R.color.dy_orange));
                }
                // The noble badge is shown only when NobleManager returns a symbol for the bean's
                // level.
                NobleSymbolBean nobleBean = NobleManager.getInstance().getSymbolBean(bean.getLv());
                if (nobleBean != null) {
                    holder.nobleIcon.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().display(holder.nobleIcon, nobleBean.getSymbolPic2());
                    MasterLog.f("linkmic", "nobleIcon url = " + nobleBean.getSymbolPic2());
                } else {
                    holder.nobleIcon.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return userList == null ? 0 : userList.size();
        }


        class ViewHolder extends RecyclerView.ViewHolder {

            CustomImageView avatarView;
            ImageView checkedIcon, typeIcon, nobleIcon;
            TextView nickText;
            RelativeLayout bodyLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                bodyLayout = (RelativeLayout) itemView.findViewById(R.id.bodyLayout);
                nickText = (TextView) itemView.findViewById(R.id.test_nick);
                avatarView = (CustomImageView) itemView.findViewById(R.id.test_ava);
                checkedIcon = (ImageView) itemView.findViewById(R.id.i_candidate_checked);
                typeIcon = (ImageView) itemView.findViewById(R.id.i_candidate_type);
                nobleIcon = (ImageView) itemView.findViewById(R.id.noble_icon);
            }
        }

    }
}
