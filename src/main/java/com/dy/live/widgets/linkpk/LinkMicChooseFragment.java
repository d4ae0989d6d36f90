/*
 * Shows the anchor a horizontally scrolling grid of pending link requests, lets one be picked, and
 * then confirms or refuses it. Audience mic requests arrive as whole lists through updateList,
 * while anchor PK requests arrive one at a time through updatePkCandidate. Both feed the shared
 * candidates list, with PK entries kept in front and also held in pkCandidates so that each list
 * rebuild keeps them. A click checks at most one candidate and stores it in selectedUser. The two
 * buttons then pass that candidate, tagged ACTION_CONFIRM or ACTION_REFUSE, to the mic or PK
 * listener chosen by its runtime type, while updateState switches between the list and a waiting
 * screen and every refresh reports the count to LinkerCountListener.
 */
package com.dy.live.widgets.linkpk;

import air.tv.douyu.king.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.LinkMicUserInfoBaseBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicUserInfoBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkUserInfo;
import com.dy.live.utils.CommonUtils;
import com.dy.live.utils.WindowUtil;
import com.dy.live.widgets.link_mic.RecyclerItemClickListener;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.NobleSymbolBean;
import tv.douyu.view.WaveDiffuseAnimView;
import tv.douyu.view.view.CustomImageView;

public class LinkMicChooseFragment extends BaseLazyFragment {
    /**
     * Backing list for the adapter, holding PK candidates first and then the latest mic list;
     * every checked flag shown in the grid lives on these beans.
     */
    private ArrayList<LinkMicUserInfoBaseBean> candidates = new ArrayList<>();
    /**
     * PK requests are kept apart from candidates because updateList clears candidates and must put
     * these back in front of each new mic list.
     */
    private ArrayList<LinkPkUserInfo> pkCandidates = new ArrayList<>();
    private Context context;
    private RecyclerView recyclerView;

    private TextView applyNumText;
    private RelativeLayout contentLayout;
    private TextView emptyView;

    private RelativeLayout waitingLayout;
    private TextView waitingNickText;
    private ImageView waitingAvatar;
    private WaveDiffuseAnimView waveAnim;

    private TextView refuseButton;
    private TextView confirmButton;

    /**
     * After an update this can still point at a bean that is no longer in candidates; the buttons
     * follow the checked flags in candidates, not this field.
     */
    private LinkMicUserInfoBaseBean selectedUser;// 当前请求申请人

    private static final int DEFAULT_SIZE = 2; // 默认的列数

    /**
     * One third of the screen width, set in onViewCreated and applied to every item; for example,
     * a 1080 px wide screen gives 360 px items.
     */
    private int itemWidth;

    private LinkMicCandidateSelectedListener micCandidateListener;
    private LinkPkCandidateSelectedListener pkCandidateListener;

    private LinkerCountListener countListener;
    public static final int ACTION_CONFIRM = 0;
    public static final int ACTION_REFUSE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, null, R.layout.layout_pop_linkmic_apply_list);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        itemWidth = WindowUtil.getScreenWidth(context) / 3;

        initViews(view);
    }

    public void setMicCandidateListener(LinkMicCandidateSelectedListener listener) {
        micCandidateListener = listener;
    }

    public void setPkCandidateListener(LinkPkCandidateSelectedListener listener) {
        pkCandidateListener = listener;
    }

    public void setCountListener(LinkerCountListener listener) {
        countListener = listener;
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_link_mic);
        // With HORIZONTAL orientation the span count sets rows, so items fill two rows and scroll
        // sideways.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(DEFAULT_SIZE, StaggeredGridLayoutManager
                .HORIZONTAL));
        recyclerView.setAdapter(new CandidateListAdapter());
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener
                .OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A -1 position is ignored. Tapping the checked candidate unchecks it and clears
                // the selection, while tapping another first unchecks all of them, so at most one
                // stays checked.
                if (position != -1) {
                    if (candidates.get(position).isChecked()) {
                        candidates.get(position).setChecked(false);
                        selectedUser = null;
                    } else {
                        for (LinkMicUserInfoBaseBean user : candidates) {
                            user.setChecked(false);
                        }
                        candidates.get(position).setChecked(true);
                        selectedUser = candidates.get(position);
                    }
                    // The buttons follow the checked flags, and the full rebind redraws both the
                    // previously checked item and the newly checked one.
                    updateButtons();
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        applyNumText = (TextView) view.findViewById(R.id.txt_current_apply_num);

        contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
        emptyView = (TextView) view.findViewById(R.id.empty_view);

        waitingLayout = (RelativeLayout) view.findViewById(R.id.layout_waiting_link);
        waitingNickText = (TextView) view.findViewById(R.id.txt_waiting_nick);
        waitingAvatar = (ImageView) view.findViewById(R.id.img_avatar_waiting);

        refuseButton = (TextView) view.findViewById(R.id.dnd);
        // Both buttons start disabled and are enabled only by updateButtons while some candidate
        // is checked.
        refuseButton.setEnabled(false);
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dot reports the selected uid, with mic_type 1 for a mic request or 2 for a
                // PK request.
                if (selectedUser != null) {
                    PointManager.getInstance().sendDotWithRid("click_anchorlive_micchat_receive_refuse|page_live_anchor",
                            DotUtil.buildKeyValueJson(new String[]{"invite_rid", selectedUser.getUid(),
                            "mic_type", isMicUser(selectedUser) ? "1" : "2"}));
                }

                // Dispatch goes by runtime type: a LinkMicUserInfoBean goes to the mic listener,
                // and anything else is cast to LinkPkUserInfo for the PK listener, including a
                // null selection, since instanceof is false for null.
                if (isMicUser(selectedUser)) {
                    if (micCandidateListener != null) {
                        micCandidateListener.onMicCandidateSelected((LinkMicUserInfoBean) selectedUser, ACTION_REFUSE);
                    }
                } else {
                    if (pkCandidateListener != null) {
                        pkCandidateListener.onPkCandidateSelected((LinkPkUserInfo) selectedUser, ACTION_REFUSE);
                    }
                }
            }
        });
        confirmButton = (TextView) view.findViewById(R.id.confirm_button);
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedUser != null) {
                    PointManager.getInstance().sendDotWithRid("click_anchorlive_micchat_receive_cfm|page_live_anchor",
                            DotUtil.buildKeyValueJson(new String[]{"invite_rid", selectedUser.getUid(),
                            "mic_type", isMicUser(selectedUser) ? "1" : "2"}));
                }

                // Same dispatch as the refuse button, but with ACTION_CONFIRM.
                if (isMicUser(selectedUser)) {
                    if (micCandidateListener != null) {
                        micCandidateListener.onMicCandidateSelected((LinkMicUserInfoBean) selectedUser, ACTION_CONFIRM);
                    }
                } else {
                    if (pkCandidateListener != null) {
                        pkCandidateListener.onPkCandidateSelected((LinkPkUserInfo) selectedUser, ACTION_CONFIRM);
                    }
                }
            }
        });

        waveAnim = (WaveDiffuseAnimView) view.findViewById(R.id.wating_wave);

        // Running refreshView once the views exist makes the count, the empty state and the
        // buttons match any data that arrived before the view was created.
        recyclerView.getAdapter().notifyDataSetChanged();
        refreshView(false);
    }

    /**
     * Replaces the mic part of the list while PK entries stay in front; a null or empty list
     * leaves only the PK candidates.
     */
    public void updateList(ArrayList<LinkMicUserInfoBean> list, boolean isAdd) {
        MasterLog.f("ZC_Danmu", "popup window update list:\n" + list);
        candidates.clear();

        // If the current selection is a mic user, the bean in the new list with the same uid and
        // the same cpt is checked and becomes selectedUser, so the selection survives a refresh
        // that brings new objects. For example, a selection with uid 7 and cpt 1 is not restored
        // by an entry with uid 7 and cpt 0; nothing is then checked and refreshView disables the
        // buttons.
        if (list != null && list.size() > 0 && selectedUser != null && isMicUser(selectedUser)) {
            for (int i = 0; i < list.size(); ++i) {
                LinkMicUserInfoBean userInfo = list.get(i);
                if (TextUtils.equals(userInfo.getUid(), selectedUser.getUid())
                        && TextUtils.equals(userInfo.getCpt(), ((LinkMicUserInfoBean) selectedUser).getCpt())) {
                    userInfo.setChecked(true);
                    selectedUser = userInfo;
                    break;
                }
            }
        }

        // PK candidates carry their checked flags on the same objects, so a PK selection survives
        // without a search.
        candidates.addAll(pkCandidates);
        if (list != null && list.size() > 0) {
            candidates.addAll(list);
        }
        // The adapter may not exist yet if this runs before onViewCreated; the data is still
        // stored and shown once initViews refreshes.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }

        refreshView(isAdd);
    }

    /**
     * Adds a PK request to the front of both lists or removes it, with contains and remove going
     * by the equals of LinkPkUserInfo; a null argument does nothing.
     */
    public void updatePkCandidate(LinkPkUserInfo pkUserInfo, boolean isAdd) {
        if (pkUserInfo != null) {
            if (isAdd) {
                if (!pkCandidates.contains(pkUserInfo)) {
                    pkCandidates.add(0, pkUserInfo);
                    candidates.add(0, pkUserInfo);
                }
                // The show dot is sent on every add call, even when the request was already
                // listed.
                PointManager.getInstance().sendDotWithRid("show_anchorlive_micchat_request|page_live_anchor",
                        DotUtil.buildKeyValueJson(new String[]{"invite_rid", pkUserInfo.getUid(), "mic_type", "2"}));
            } else {
                pkCandidates.remove(pkUserInfo);
                candidates.remove(pkUserInfo);
            }
            // When a re-added request has the uid of the selected PK user, the new object takes
            // over the check mark and the selection.
            if (isAdd && selectedUser != null && !isMicUser(selectedUser) && TextUtils.equals(pkUserInfo.getUid(), selectedUser.getUid())) {
                pkUserInfo.setChecked(true);
                selectedUser = pkUserInfo;
            }
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            refreshView(false);
        }
    }

    /**
     * Anything that is not a LinkMicUserInfoBean is handled as a PK request throughout this class.
     */
    public boolean isMicUser(LinkMicUserInfoBaseBean user) {
        return user instanceof LinkMicUserInfoBean;
    }

    /**
     * Brings the empty state, the count text, the count listener and the buttons in line with
     * candidates.
     */
    private void refreshView(boolean isUpdate) {
        if (candidates != null && candidates.size() > 0) {
            if (contentLayout != null) {
                contentLayout.setVisibility(View.VISIBLE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            if (contentLayout != null) {
                contentLayout.setVisibility(View.GONE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        // The count sentence is built from three spans with the number in its own color; for
        // example, 3 candidates gives the prefix, an accented 3 and the suffix.
        if (applyNumText != null) {
            int size = candidates == null ? 0 : candidates.size();
            SpannableStringBuilder strBuilder1 = new SpannableStringBuilder("当前有");
            strBuilder1.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, strBuilder1.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder strBuilder2 = new SpannableStringBuilder(String.valueOf(size));
            strBuilder2.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7700")), 0, strBuilder2.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder strBuilder3 = new SpannableStringBuilder("位用户申请连麦");
            strBuilder3.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, strBuilder3.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            applyNumText.setText(strBuilder1.append(strBuilder2).append(strBuilder3));
        }
        // Every refresh reports the size, even when it did not change.
        if (countListener != null) {
            countListener.onCountChanged(candidates != null ? candidates.size() : 0);
        }
        updateButtons();
    }

    private void updateButtons() {
        if (hasCheckedUser()) {
            setRefuseEnabled(true);
            setConfirmEnabled(true);
        } else {
            setRefuseEnabled(false);
            setConfirmEnabled(false);
        }
    }

    /**
     * Returns true when at least one candidate is checked and false for an empty list.
     */
    private boolean hasCheckedUser() {
        if (candidates != null && candidates.size() > 0) {
            for (LinkMicUserInfoBaseBean user : candidates) {
                if (user.isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * State 0 shows the list; state 1 shows the waiting screen for userInfo with its name, avatar
     * and wave animation; state 2 only re-evaluates the buttons; other values do nothing. States 0
     * and 1 touch the views directly, so onViewCreated must have run, and state 1 needs a non-null
     * userInfo.
     */
    public void updateState(int state, LinkMicUserInfoBaseBean userInfo) {
        switch (state) {
            case 0: // 连麦列表
                contentLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                waitingLayout.setVisibility(View.GONE);
                refreshView(false);
                break;
            case 1: // 连麦等待
                waitingNickText.setText(String.format("正在等待%s接受连麦...", userInfo.getNn()));
                ImageLoader.getInstance().display(waitingAvatar, AvatarUrlManager.getInstance().buildAvatarUrl(userInfo.getIcon(),
                        userInfo.getUid()));
                contentLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                waitingLayout.setVisibility(View.VISIBLE);
                waveAnim.start();
                break;
            case 2:
                updateButtons();
                break;
        }
    }

    public int getCandidateCount() {
        return candidates != null && candidates.size() >= 0 ? candidates.size() : 0;
    }

    /**
     * Builds 20 mic users and passes them through updateList; cpt is 0 when i % 3 == 1 (i = 1, 4,
     * 7 and so on) and 1 otherwise, so both request badges appear.
     */
    private void loadTestData() {
        ArrayList<LinkMicUserInfoBean> list = new ArrayList<>();
        for (int i = 0; i < 20; ++i) {
            LinkMicUserInfoBean userInfoBean = new LinkMicUserInfoBean();
            userInfoBean.setNn("贵族" + i + "号");
            userInfoBean.setIcon("https://avatar.example/upload/avanew/face/201610/29/19/434e374a2dce14de25dab93b6ab2e714_big" +
                    ".jpg");
            if (i % 3 == 1) {
                userInfoBean.setCpt(String.valueOf(0));
            } else {
                userInfoBean.setCpt(String.valueOf(1));
            }
            list.add(userInfoBean);
        }

        updateList(list, false);
    }

    /**
     * The refuse button also changes its text color with its state, while the confirm button only
     * toggles enabled.
     */
    public void setRefuseEnabled(boolean isEnabled) {
        if (refuseButton != null) {
            refuseButton.setEnabled(isEnabled);
            refuseButton.setTextColor(isEnabled ? Color.parseColor("#ff7700") : Color.parseColor("#dddddd"));
        }
    }

    public void setConfirmEnabled(boolean isEnabled) {
        if (confirmButton != null) {
            confirmButton.setEnabled(isEnabled);
        }
    }

    /**
     * Works on the view directly, so onViewCreated must have run.
     */
    public void stopWaveAnim() {
        waveAnim.stop();
    }

    public int getListSize() {
        return candidates.size();
    }

    /**
     * Forgets the selection and clears the checked flags and buttons; the next list update will
     * not restore it.
     */
    public void onChangeRequested() {
        selectedUser = null;
        for (LinkMicUserInfoBaseBean user : candidates) {
            user.setChecked(false);
        }
        updateButtons();
        // Guarded because this can run before the view and adapter exist.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Binds each entry of candidates to one item view. All displayed state comes from the beans,
     * so any change to the list needs a notifyDataSetChanged.
     */
    private class CandidateListAdapter extends RecyclerView.Adapter<CandidateListAdapter.ViewHolder> {

        @SuppressLint("InflateParams")
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // Inflated without a parent, so the item root gets no layout params from one; the
            // width is instead set on bodyLayout in onBindViewHolder.
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_linkmic_apply_list, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            // bodyLayout's params are cast to LinearLayout.LayoutParams, so its parent in the item
            // layout must be a LinearLayout.
            LinearLayout.LayoutParams parmas = (LinearLayout.LayoutParams) viewHolder.bodyLayout.getLayoutParams();
            parmas.width = itemWidth;
            viewHolder.bodyLayout.setLayoutParams(parmas);
            LinkMicUserInfoBaseBean userInfo = candidates.get(position);
            viewHolder.nickText.setText(userInfo.getNn());
            String avatarUrl = AvatarUrlManager.getInstance().buildAvatarUrl(userInfo.getIcon(), userInfo.getUid());
            ImageLoader.getInstance().display(viewHolder.avatarImage, avatarUrl);
            MasterLog.f("linkmic", "avatar url = " + avatarUrl);
            if (isMicUser(userInfo)) {
                // For mic users cpt picks the badge. The values 0 and 1 each show their own
                // drawable, while any other value, including one that does not parse and so reads
                // as -1, hides the badge but keeps its space.
                switch (NumberUtils.parseIntOrDefault(((LinkMicUserInfoBean) userInfo).getCpt(), -1)) {
                    case 0:
                        viewHolder.typeIcon.setVisibility(View.VISIBLE);
                        viewHolder.typeIcon.setImageResource(R.drawable.bg_user_link_video_apply);
                        break;
                    case 1:
                        viewHolder.typeIcon.setVisibility(View.VISIBLE);
                        viewHolder.typeIcon.setImageResource(R.drawable.bg_user_link_audio_apply);
                        break;
                    default:
                        viewHolder.typeIcon.setVisibility(View.INVISIBLE);
                        break;
                }
            } else {
                // PK requests always show the anchor badge.
                viewHolder.typeIcon.setVisibility(View.VISIBLE);
                viewHolder.typeIcon.setImageResource(R.drawable.bg_anchor_link_apply);
            }
            // Both the checked and the unchecked branch set the icon and the text color, because
            // recycled holders keep their last values.
            if (userInfo.isChecked()) {
                viewHolder.checkedIcon.setVisibility(View.VISIBLE);
                viewHolder.nickText.setTextColor(Color.parseColor("#2fb1fa"));
            } else {
                viewHolder.checkedIcon.setVisibility(View.INVISIBLE);
                viewHolder.nickText.setTextColor(CommonUtils.getColorById(R.color.dy_orange));
            }
            NobleSymbolBean symbolBean = null;
            // The noble level comes from getLv for mic users and from getNl for PK users; a level
            // with no symbol removes the icon from the layout.
            if (isMicUser(userInfo)) {
                symbolBean = NobleManager.getInstance().getSymbolBean(userInfo.getLv());
            } else {
                symbolBean = NobleManager.getInstance().getSymbolBean(((LinkPkUserInfo) userInfo).getNl());
            }
            if (symbolBean != null) {
                viewHolder.nobleIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().display(viewHolder.nobleIcon, symbolBean.getSymbolPic2());
                MasterLog.f("linkmic", "nobleIcon url = " + symbolBean.getSymbolPic2());
            } else {
                viewHolder.nobleIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return candidates == null ? 0 : candidates.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout bodyLayout;
            TextView nickText;
            CustomImageView avatarImage;
            ImageView checkedIcon;
            ImageView typeIcon;
            ImageView nobleIcon; // 贵族图标

            public ViewHolder(View itemView) {
                super(itemView);
                bodyLayout = (RelativeLayout) itemView.findViewById(R.id.bodyLayout);
                nickText = (TextView) itemView.findViewById(R.id.test_nick);
                avatarImage = (CustomImageView) itemView.findViewById(R.id.test_ava);
                checkedIcon = (ImageView) itemView.findViewById(R.id.i_candidate_checked);
                typeIcon = (ImageView) itemView.findViewById(R.id.i_candidate_type);
                nobleIcon = (ImageView) itemView.findViewById(R.id.noble_icon);
            }
        }
    }

    public static interface LinkMicCandidateSelectedListener {
        /**
         * @param selectMicUser 当前同意连麦申请人
         * @param action        0同意，1不同意
         */
        void onMicCandidateSelected(LinkMicUserInfoBean selectMicUser, int action);
    }

    public static interface LinkPkCandidateSelectedListener {
        /**
         * @param selectMicUser 当前同意 PK 人
         * @param action        0同意，1不同意
         */
        void onPkCandidateSelected(LinkPkUserInfo selectMicUser, int action);
    }

    /**
     * Receives candidates.size() after each refreshView.
     */
    public static interface LinkerCountListener {
        void onCountChanged(int count);
    }
}
