/*
 * Shows one chat conversation, either one-to-one or group, and keeps its message list in step with
 * a ChatPresenter. initLocalData reads the peer or group id, the conversation type and the theme
 * from the arguments and attaches the presenter. The view setup then builds the list, title bar
 * and input area from that state, and initData asks the presenter to load. The presenter calls
 * back through the ChatView methods, which turn TIMMessages into IMMessages on a background thread
 * and then change mMessageList on the main thread. ChatAdapter renders that same list, so every
 * change to it is followed by a notifyDataSetChanged.
 */
package com.evmeto.message.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.imagepicker.ImagePicker;
import com.evmeto.imagepicker.bean.ImageItem;
import com.evmeto.imagepicker.ui.ImagePickActivity;
import com.evmeto.message.R;
import com.evmeto.message.adapter.BaseAdater;
import com.evmeto.message.adapter.ChatAdapter;
import com.evmeto.message.bean.CustomMessage;
import com.evmeto.message.bean.GroupInfo;
import com.evmeto.message.bean.IMMessage;
import com.evmeto.message.bean.ImUserInfo;
import com.evmeto.message.bean.ImageMessage;
import com.evmeto.message.bean.RxBus;
import com.evmeto.message.bean.TextMessage;
import com.evmeto.message.bean.VoiceMessage;
import com.evmeto.localbridge.data.database.DBRxHelper;
import com.evmeto.message.data.database.crud.FriendTable;
import com.evmeto.message.factory.MessageFactory;
import com.evmeto.message.module.LoginModule;
import com.evmeto.message.module.MessageHelper;
import com.evmeto.message.module.subscriber.DBSubscriber;
import com.evmeto.message.presenter.ChatPresenter;
import com.evmeto.message.presenter.ConversationPresenter;
import com.evmeto.message.presenter.FriendListPresenter;
import com.evmeto.message.presenter.UserInfoPresenter;
import com.evmeto.message.presenter.iview.ChatView;
import com.evmeto.message.presenter.iview.UserInfoView;
import com.evmeto.message.theme.ThemeFrameLayout;
import com.evmeto.message.theme.ThemeImageView;
import com.evmeto.message.theme.ThemeTextView;
import com.evmeto.message.util.FileUtil;
import com.evmeto.message.utils.ImageUtil;
import com.evmeto.message.utils.RxBusUtil;
import com.evmeto.message.utils.ToastUtil;
import com.evmeto.message.utils.Util;
import com.evmeto.message.views.ChatSettingActivity;
import com.evmeto.message.views.FriendAddedActivity;
import com.evmeto.message.widget.LoadingCollectView;
import com.evmeto.message.widget.WrapContentLinearLayoutManager;
import com.evmeto.message.widget.chat.ChatInputView;
import com.evmeto.message.widget.chat.VoicePromptView;
import com.evmeto.message.widget.chat.refresh.IRecyclerView;
import com.evmeto.message.widget.chat.refresh.OnRefreshListener;
import com.evmeto.message.widget.dialog.GroupMsgPromptDialog;
import com.evmeto.message.widget.dialog.ReSendDialog;
import com.evmeto.message.widget.recorder.AudioPlayManager;
import com.evmeto.message.widget.recorder.AudioRecordManager;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class ChatFragment extends BaseFragment implements View.OnClickListener, BaseAdater.OnItemEventListener, ChatView, UserInfoView, OnRefreshListener, GroupMsgPromptDialog.OnDialogEventListener {

    public static final int FROM_CHAT = 1;

    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    /**
     * Holds the same value as REQUEST_CODE_SELECT; the camera flow in this class uses 4097 as its
     * request code.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

    /**
     * List view with pull-to-refresh; pulling down loads older messages through onRefresh.
     */
    private IRecyclerView mRecyclerView;
    private ChatAdapter mChatAdapter;
    /*头部标题栏*/
    private ThemeImageView friendCard;
    private ThemeTextView mRedPoint;
    private ThemeTextView mTitle;
    private ThemeImageView mBack;
    private RelativeLayout mNavRight;

    /*非好友，没有权限发消息的时候，显示提示*/
    private LinearLayout mLlStranger;
    private View mBtAddFriend, mIvStrangerClose;

    public ChatInputView mChatInputView;

    /**
     * Messages ordered oldest first. The same instance is passed to ChatAdapter, so older pages
     * are inserted at index 0 and new messages are appended at the end.
     */
    private List<IMMessage> mMessageList;
    /**
     * Holds the images returned by the picker until sendMultiImages sends them; it is cleared
     * before each pick and on each result.
     */
    private List<ImageItem> mImageList;
    private LoadingCollectView mLoadingCollectView;
    private ChatPresenter mChatPresenter;

    private TIMConversationType mConversationType;
    private WrapContentLinearLayoutManager mLayoutManager;

    private RelativeLayout mRLGroupPrompt;
    private ImageView mIvGroupPrompt;
    private TextView mTvGroupPrompt;
    private GroupMsgPromptDialog mGroupMsgPromptDialog;

    /**
     * Id of the other party: a user uid in one-to-one chats and a group id in group chats, used as
     * the key for every lookup.
     */
    private String mFid;
    /**
     * Cached friend state; refreshFriendShip re-reads it, and it decides whether the stranger bar
     * is shown.
     */
    private boolean mFriendShip;//是否为好友

    /**
     * Theme name from the arguments; the value "im_theme_half_show" changes how the right nav
     * button behaves.
     */
    private String mTheme;//界面主题

    /**
     * Cached profile of the peer from FriendTable; it stays null for groups and when the user is
     * not stored locally.
     */
    private ImUserInfo imUserInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The layout is inflated without a parent; the fragment machinery attaches it.
        View root = inflater.inflate(R.layout.im_fragment_chat__new, null);
        return root;
    }

    @Override
    protected void initLocalData() {
        // Creates the record manager's singleton with the activity before any voice input is used.
        AudioRecordManager.getInstance(mActivity);
        mFid = getArguments().getString("uid");
        mConversationType = (TIMConversationType) getArguments().getSerializable("type");
        // When the arguments carry no type, the chat falls back to one-to-one.
        mConversationType = mConversationType == null ? TIMConversationType.C2C : mConversationType;
        mTheme = getArguments().getString("theme");

        // Must run before initView, which reads mFriendShip, mConversationType and mMessageList to
        // set up the screen.
        mFriendShip = FriendListPresenter.getInstance().getFriendShip(mFid);
        mMessageList = new ArrayList<>();
        mImageList = new ArrayList<>();

        mChatPresenter = new ChatPresenter(mFid, mConversationType);
        // The presenter is created here and released in onDestroy.
        mChatPresenter.attach(this);
    }

    @Override
    protected void initView(View view) {
        initTitle(view);

        mLlStranger = (LinearLayout) view.findViewById(R.id.ll_stranger_desc);
        // A null click listener still marks the background as clickable, so taps on it are
        // consumed and not passed to views below.
        view.findViewById(R.id.ll_chat_bg).setOnClickListener(null);
        mBtAddFriend = view.findViewById(R.id.tv_stranger_add_friend);
        mIvStrangerClose = view.findViewById(R.id.iv_stranger_close);

        mRecyclerView = (IRecyclerView) view.findViewById(R.id.recycler_view_chat);
        mLayoutManager = new WrapContentLinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mChatAdapter = new ChatAdapter(mActivity, mMessageList);
        mChatAdapter.setChatType(mConversationType);
        mRecyclerView.setIAdapter(mChatAdapter);

        // initInput sets this visibility again with the group check added, so its result is the
        // one that holds.
        mLlStranger.setVisibility(mFriendShip ? View.GONE : View.VISIBLE);

        initInput(view);

        // The loading view replaces the title until the first messages or an error arrive.
        showLoading();

        showOtherUnRead();
    }

    private void initTitle(View view) {
        ThemeFrameLayout vHead = (ThemeFrameLayout) view.findViewById(R.id.im_view_head);
        vHead.setTheme(mTheme);
        vHead.setOnClickListener(null);
        mRedPoint = (ThemeTextView) view.findViewById(R.id.tv_red_point);
        mBack = (ThemeImageView) view.findViewById(R.id.iv_head_nv_left);
        mTitle = (ThemeTextView) view.findViewById(R.id.tv_head_nv_title);
        mBack.setTheme(mTheme);
        mTitle.setTheme(mTheme);
        mRedPoint.setTheme(mTheme);

        mNavRight = (RelativeLayout) view.findViewById(R.id.rl_head_nav_right);
        mLoadingCollectView = (LoadingCollectView) view.findViewById(R.id.ll_chat_request);
        mLoadingCollectView.setTheme(getArguments().getString("theme"));

        friendCard = (ThemeImageView) view.findViewById(R.id.iv_head_nav_right);
        friendCard.setVisibility(View.VISIBLE);
        friendCard.setTheme(getArguments().getString("theme"));
    }

    private void initInput(View view) {
        RelativeLayout root = (RelativeLayout) view.findViewById(R.id.view_group_msg_prompt);
        mRLGroupPrompt = (RelativeLayout) view.findViewById(R.id.ll_group_prompt);
        mIvGroupPrompt = (ImageView) view.findViewById(R.id.iv_group_msg_prompt);
        mTvGroupPrompt = (TextView) view.findViewById(R.id.tv_group_msg_prompt);

        VoicePromptView vVoicePrompt = (VoicePromptView) view.findViewById(R.id.view_voice_prompt);
        mChatInputView = (ChatInputView) view.findViewById(R.id.view_chat_input);
        mChatInputView.attach(this);
        mChatInputView.attachPrompt(vVoicePrompt);

        // In a group chat the right nav button is hidden unless the half-show theme is active,
        // where onClick uses it to close the activity.
        mNavRight.setVisibility((mConversationType == TIMConversationType.Group && !"im_theme_half_show".equals(mTheme)) ? View.GONE : View.VISIBLE);
        mLlStranger.setVisibility((mConversationType != TIMConversationType.Group && !mFriendShip) ? View.VISIBLE : View.GONE);
        // Group chats show no input bar. They show the message-notification prompt area instead,
        // and its row appears only when the user is still a member.
        mChatInputView.setVisibility(mConversationType == TIMConversationType.Group ? View.GONE : View.VISIBLE);
        root.setVisibility(mConversationType == TIMConversationType.Group ? View.VISIBLE : View.GONE);
        if (mConversationType == TIMConversationType.Group && GroupInfo.getInstance().isInGroup(mFid)) {
            setGroupMsgPromptPic(GroupInfo.getInstance().getMessageOpt(mFid));
        } else {
            mRLGroupPrompt.setVisibility(View.GONE);
        }
        mGroupMsgPromptDialog = new GroupMsgPromptDialog(mActivity, R.style.FullDialog);
    }

    @Override
    protected void initListener() {
        mBack.setOnClickListener(this);
        mNavRight.setOnClickListener(this);
        friendCard.setOnClickListener(this);
        mLlStranger.setOnClickListener(this);
        mBtAddFriend.setOnClickListener(this);
        mRecyclerView.setOnRefreshListener(this);
        mChatAdapter.setOnItemEventListener(this);
        mIvStrangerClose.setOnClickListener(this);
        mRLGroupPrompt.setOnClickListener(this);
        mGroupMsgPromptDialog.setOnDialogEventListener(this);
        // Any touch on the list hides the keyboard. Returning true while the input panel is open
        // consumes the touch, so the list does not react to it.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Util.hideSoftInput(v);
                return mChatInputView.isPanelVisible();
            }
        });
    }

    @Override
    protected void initData() {
        // A one-to-one title comes from the local friend table first; only when that has no entry
        // and the uid is not empty is a network lookup started, and its result arrives in
        // getUserInfoSuccess.
        mChatPresenter.init();

        if (mConversationType == TIMConversationType.Group) {
            mTitle.setText(GroupInfo.getInstance().getGroupName(mFid));
        } else {
            imUserInfo = FriendTable.getInstance().getUserInfo(mFid);

            if (imUserInfo == null) {
                if (!TextUtils.isEmpty(mFid)) {
                    List<String> uids = new ArrayList<>();
                    uids.add(mFid);
                    UserInfoPresenter presenter = new UserInfoPresenter(this);
                    presenter.getUserInfo(uids);
                }
            } else {
                setOtherInfo(imUserInfo);
            }

        }


    }

    @Override
    public void onRefresh() {
        // Passes the oldest message on screen as the anchor for the next older page, or null when
        // the list is empty, so the presenter loads from the latest.
        mChatPresenter.getMessage(mMessageList.size() > 0 ? mMessageList.get(0).getMessage() : null);
    }

    @Override
    public void reLoadData() {
        initData();
    }

    @Override
    public void showMessage(TIMMessage lastMessage) {
        // A null message just redraws the list; otherwise the one message is converted and
        // appended.
        if (lastMessage == null) {
            mChatAdapter.notifyDataSetChanged();
        } else {
            handleSingleMessage(lastMessage);
        }
    }

    @Override
    public void showMessage(List<TIMMessage> messages, boolean isLoadMore) {
        if (!isLoadMore) {
            // A fresh load replaces the list, while a load-more keeps it and prepends the older
            // batch in handleMessages.
            mMessageList.clear();
        }

        handleMessages(messages, isLoadMore);
    }

    @Override
    public void getMessageError(int code) {
        hideLoading();
        mRecyclerView.setRefreshing(false);
        mChatAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLocalMessages(List<IMMessage> messages, boolean isLoadMore) {
        hideLoading();
        // Local messages are prepended as given. On load-more the view jumps to the old first
        // item: batch size plus two, since adapter positions run two ahead of list indices, with a
        // 100 px offset. For 20 new items it jumps to position 22.
        mMessageList.addAll(0, messages);
        mRecyclerView.setRefreshing(false);
        mChatAdapter.notifyDataSetChanged();
        if (!isLoadMore) {
            scrollToBottom();
        } else {
            mLayoutManager.scrollToPositionWithOffset(messages.size() + 2, 100);
        }
    }

    @Override
    public void refreshFriendShip() {
        if (mConversationType != TIMConversationType.Group) {
            mFriendShip = FriendListPresenter.getInstance().getFriendShip(mFid);
            mLlStranger.setVisibility(mFriendShip ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void hideInput() {
        Util.hideSoftInput(mChatInputView);
    }

    @Override
    public void setRemarkName(String remarkName) {
        // Title fallback: a non-empty remark wins. Otherwise the cached nickname is used, or the
        // raw id when no profile is cached.
        mTitle.setText(TextUtils.isEmpty(remarkName) ? imUserInfo == null ? mFid : imUserInfo.nickName : remarkName);
    }

    /**
     * Converts one incoming or sent message off the main thread and appends it. The one-element
     * array carries the built item from the background task to the main-thread callback.
     */
    public void handleSingleMessage(final TIMMessage message) {
        final IMMessage[] added = new IMMessage[1];
        DBRxHelper.getInstance().doBackgroundCallback(new DBRxHelper.BackgroundTask<Boolean>() {
            @Override
            public Boolean onBackground() {
                IMMessage item = MessageFactory.getMessage(message);
                if (item != null) {
                    // Deleted messages and custom TYPING or INVALID messages are dropped, and the
                    // callback then receives false and does nothing.
                    if (!(message.status() == TIMMessageStatus.HasDeleted
                            || item instanceof CustomMessage && (((CustomMessage) item).getType() == CustomMessage.Type.TYPING
                            || ((CustomMessage) item).getType() == CustomMessage.Type.INVALID))) {
                        // For own image messages, only the bounds of the cached thumbnail are
                        // decoded, to get width and height without loading the pixels, so the
                        // bubble can be sized before the image loads.
                        if (item.isSelf() && item.getMessage().getElement(0) != null && item.getMessage().getElement(0) instanceof TIMImageElem) {
                            TIMImageElem elem = (TIMImageElem) item.getMessage().getElement(0);
                            File thImg = new File(FileUtil.getCacheThImageDirPath() + "/" + new File(elem.getPath()).getName());
                            if (thImg.exists()) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(thImg.getAbsolutePath(), options);
                                item.width = options.outWidth;
                                item.height = options.outHeight;
                            }
                        }
                        added[0] = item;

                        return true;
                    }
                }
                return false;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new DBSubscriber<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean) {
                    IMMessage item = added[0];
                    if (mMessageList.size() == 0) {
                        // setHasTime gets the previous last message so the item can be compared
                        // with it; with an empty list there is nothing before it.
                        item.setHasTime(null);
                    } else {
                        item.setHasTime(mMessageList.get(mMessageList.size() - 1).getMessage());
                    }
                    mMessageList.add(item);
                    mChatAdapter.notifyDataSetChanged();
                    scrollToBottom();
                    try {
                        // Asks for the sender's member info for the just-added item;
                        // refreshSingleGroupMessage applies the result. Exceptions from this call
                        // are swallowed so they cannot break the append.
                        mChatPresenter.getSingleGroupMember(mMessageList.size() > 0 ?
                                mMessageList.get(mMessageList.size() - 1) : null);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Expects the page newest first and builds loaded oldest first by inserting each kept item at
     * index 0. Input [m3, m2, m1] becomes [m1, m2, m3]; m3 is compared with m2, m2 with m1, and
     * m1, the last input, with null.
     */
    public void handleMessages(final List<TIMMessage> messages, final boolean isLoadMore) {
        final List<IMMessage> loaded = new ArrayList<>();
        DBRxHelper.getInstance().doBackgroundCallback(new DBRxHelper.BackgroundTask<Integer>() {
            @Override
            public Integer onBackground() {
                int count = 0;
                for (int index = 0; index < messages.size(); ++index) {
                    IMMessage item = MessageFactory.getMessage(messages.get(index));
                    if (item != null) {
                        if (!(messages.get(index).status() == TIMMessageStatus.HasDeleted)) {
                            if (item instanceof CustomMessage && (((CustomMessage) item).getType() == CustomMessage.Type.TYPING
                                    || (((CustomMessage) item).getType() == CustomMessage.Type.INVALID))) {
                                // Skipped items are not counted, but a kept neighbour still takes
                                // the raw next message, skipped or not, as its time reference.
                                continue;
                            }
                            count++;
                            if (index != messages.size() - 1) {
                                item.setHasTime(messages.get(index + 1));
                                loaded.add(0, item);
                            } else {
                                item.setHasTime(null);
                                loaded.add(0, item);
                            }
                            if (item.isSelf() && item.getMessage().getElement(0) != null && item.getMessage().getElement(0) instanceof TIMImageElem) {
                                TIMImageElem elem = (TIMImageElem) item.getMessage().getElement(0);
                                File thImg = new File(FileUtil.getCacheThImageDirPath() + "/" + new File(elem.getPath()).getName());
                                if (thImg.exists()) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(thImg.getAbsolutePath(), options);
                                    item.width = options.outWidth;
                                    item.height = options.outHeight;
                                }
                            }
                        }
                    }
                }
                // count is the number of kept items, which is the size of loaded.
                return count;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new DBSubscriber<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                // After this insert the first count entries of mMessageList are exactly the new
                // batch, which is why subList(0, count) is passed for member lookup below.
                mMessageList.addAll(0, loaded);
                mRecyclerView.setRefreshing(false);
                mChatAdapter.notifyDataSetChanged();
                try {
                    mChatPresenter.getGroupMembersInfo(count > 0 ?
                            mMessageList.subList(0, count) : null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!isLoadMore) {
                    hideLoading();
                    scrollToBottom();
                } else {
                    // Keeps the reading position after loading older messages: with 15 new items
                    // it jumps to adapter position 17, two past the list index, with a 100 px
                    // offset.
                    mLayoutManager.scrollToPositionWithOffset(count + 2, 100);
                }
            }
        });
    }

    @Override
    public void clearAllMessage() {
        mMessageList.clear();
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {

    }

    @Override
    public void onSendMessageFail(int code, String msg, TIMMessage message) {
        // Finds the failed message in the list by unique id; only the first match is handled.
        long chatTime = message.getMsgUniqueId();
        for (IMMessage item : mMessageList) {
            if (item.getMessage().getMsgUniqueId() == chatTime) {
                switch (code) {
                    case 80001:
                        //发送的消息中含有敏感词汇
                        ToastUtil.showMessage("内容包含敏感词汇");
                        break;
                    case 20012:
                        //用户被禁言
                        ToastUtil.showMessage("已被禁言，无法发送");
                        break;
                }
                // The redraw lets the bubble show its new send state; the toasts appear only for
                // the two codes listed.
                mChatAdapter.notifyDataSetChanged();

                //消息发送失败后向下滚动
                mRecyclerView.scrollBy(0, 200);
                break;
            }
        }
    }

    @Override
    public void sendImage() {
        mImageList.clear();
        // The picker allows at most maxImgCount (9) images; its result arrives in onActivityResult
        // under REQUEST_CODE_SELECT.
        ImagePicker.getInstance().setSelectLimit(maxImgCount);
        startActivityForResult(new Intent(mActivity, ImagePickActivity.class), REQUEST_CODE_SELECT);
    }

    @Override
    public void sendPhoto() {
        // Without camera permission this call only asks for it with request code 1001 and does not
        // open the camera.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 1001);
        } else {
            startActivityForResult(ImagePicker.getInstance().takePictureIntent(mActivity), 4097);
        }
    }

    @Override
    public void sendText() {
        // Any literal "<br>" typed by the user is stored escaped, so "a<br>b" is sent as
        // "a&lt;br&gt;b", then the input is cleared.
        String text = mChatInputView.getText().replaceAll("<br>", "&lt;br&gt;");
        TextMessage message = new TextMessage(text);

        mChatPresenter.sendMessage(message.getMessage());

        mChatInputView.setText("");
    }

    @Override
    public void sendFile() {

    }

    @Override
    public void sendVoice(String path, int duration) {
        VoiceMessage message = new VoiceMessage(duration, path);
        mChatPresenter.sendMessage(message.getMessage());
    }

    @Override
    public void sendVideo(String path) {

    }

    @Override
    public void sending() {
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {

    }

    @Override
    protected void showLoading() {
        mLoadingCollectView.show();
        mTitle.setVisibility(View.GONE);
    }

    @Override
    protected void hideLoading() {
        mLoadingCollectView.hide();
        mTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void scrollToBottom() {
        // Jumping past the last position and then scrolling another 1000 px makes sure the newest
        // message is fully in view, even when the last bubble is tall.
        mRecyclerView.scrollToPosition(mChatAdapter.getItemCount() + 1);
        mRecyclerView.scrollBy(0, 1000);
    }

    @Override
    public void getMessageFail() {
        mRecyclerView.setRefreshing(false);
        mChatAdapter.notifyDataSetChanged();
    }

    @Override
    public void showOtherUnRead() {
        if (mRedPoint != null) {
            long unReadNum = ConversationPresenter.getInstance().getOtherUnReadNum(mFid);

            mRedPoint.setVisibility(unReadNum > 0 ? View.VISIBLE : View.GONE);
            // The badge is hidden at zero and capped as text: 5 shows "5", 120 shows "99+".
            mRedPoint.setText(unReadNum > 99 ? "99+" : "" + unReadNum);
        }
    }

    /**
     * Clears the playing flag on every message. When theme is 1 it marks only the tapped one,
     * turning the adapter position pos back into a list index by subtracting two, so pos 5 marks
     * mMessageList[3].
     */
    @Override
    public void resetVoice(int theme, int pos) {
        for (IMMessage item : mMessageList) {
            item.isPlayingVoice = false;
        }
        if (theme == 1) {
            mMessageList.get(pos - 2).isPlayingVoice = true;
        }
        mChatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // isRepeatClick drops quick repeated taps so one tap cannot open a screen or dialog twice.
        if (!isRepeatClick()) {

            if (id == R.id.iv_head_nv_left) {

                mChatInputView.hideChatInput();
                onBackPressed();

            } else if (id == R.id.iv_head_nav_right) {
                // In the half-show theme the right button posts an "im_finish_activity" event on
                // the bus instead of opening the chat settings.
                if ("im_theme_half_show".equals(mTheme)) {
                    RxBus rxBus = new RxBus();
                    rxBus.type = "im_finish_activity";
                    RxBusUtil.getInstance().post(rxBus);
                } else {
                    ChatSettingActivity.start(mActivity, mFid);
                    MessageHelper.handleEvent("click_prmsg_friendchat_more|page_prmsg");
                }
            } else if (id == R.id.iv_stranger_close) {
                mLlStranger.setVisibility(View.GONE);
                MessageHelper.handleEvent("click_prmsg_strchat_close|page_prmsg");

            } else if (id == R.id.tv_stranger_add_friend) {

                FriendAddedActivity.start(mActivity, mFid, 2);
                MessageHelper.handleEvent("click_prmsg_strchat_addfri|page_prmsg");

            } else if (id == R.id.ll_group_prompt) {
                // Recreates the dialog if it is gone, so a tap on the prompt row always has a
                // dialog to show.
                if (mGroupMsgPromptDialog == null) {
                    mGroupMsgPromptDialog = new GroupMsgPromptDialog(mActivity, R.style.FullDialog);
                }
                mGroupMsgPromptDialog.show();
            }
        }
    }

    @Override
    public void onItemEvent(final int pos, int type) {
        if (!isRepeatClick()) {
            if (type == 1) {
                onResend(pos);
            } else if (type == 3) {
                if (mConversationType == TIMConversationType.Group) {
                    MessageHelper.startZone(mActivity, mMessageList.get(pos).getSender(),
                            true,
                            2);
                    MessageHelper.handleEvent("click_prmsg_friendchat_avatar|page_prmsg");
                } else {
                    // In a one-to-one chat the avatar is either the user's own or the peer's, so
                    // the sender is picked from isSelf rather than read from the message.
                    MessageHelper.startZone(mActivity, mMessageList.get(pos).isSelf() ? LoginModule.getInstance().getUid() : mFid,
                            true,
                            2);
                    MessageHelper.handleEvent("click_prmsg_friendchat_avatar|page_prmsg");
                }
            }
        }
    }

    private void onResend(final int pos) {
        /*重新发送,图片和语音消息先弹出确认对话框*/
        IMMessage item = mMessageList.get(pos);
        // Image and voice resends need a confirm in ReSendDialog first; other kinds are resent
        // straight away.
        if (item instanceof ImageMessage || item instanceof VoiceMessage) {
            new ReSendDialog(mActivity, R.style.im_lian_mai_dialog, new ReSendDialog.OnResendDialogListener() {
                @Override
                public void onResend() {
                    resendMessage(pos);
                }
            }).show();
        } else {
            /*直接重新发送*/
            resendMessage(pos);
        }
    }

    /**
     * Removes the failed entry from the list and sends it again through the presenter.
     */
    public void resendMessage(int pos) {
        IMMessage item = mMessageList.get(pos);
        mMessageList.remove(pos);
        mChatAdapter.notifyDataSetChanged();
        if (item instanceof ImageMessage) {
            TIMImageElem elem = (TIMImageElem) item.getMessage().getElement(0);
            File file = new File(elem.getPath());
            // If the image's original file is gone, a new ImageMessage is built from the cached
            // copy with the same file name. When hasDegree reports true for the cached original,
            // the thumbnail-cache path is used and true is passed on; otherwise the original-cache
            // path and false.
            if (!file.exists()) {
                boolean degree = ImageUtil.hasDegree(FileUtil.getCacheOImageDirPath() + "/" + file.getName());
                item = new ImageMessage(degree ? FileUtil.getCacheThImageDirPath() + "/" + file.getName()
                        : FileUtil.getCacheOImageDirPath() + "/" + file.getName(), degree);
            }
        }
        mChatPresenter.sendMessage(item.getMessage());
    }


    public void onBackPressed() {
        mActivity.onBackPressed();
    }

    @Override
    public void getUserInfoSuccess(List<ImUserInfo> results) {
        if (results != null && results.size() > 0) {
            setOtherInfo(results.get(0));
        }
    }

    @Override
    public void getUserInfoFail(int code) {

    }

    /**
     * Sets the peer's avatar on the adapter and the title. A friend shows remark, then nickname,
     * then uid; a non-friend shows nickname, then uid, since remarks apply only to friends.
     */
    public void setOtherInfo(ImUserInfo userInfo) {
        if (userInfo != null) {
            mChatAdapter.setOtherAvatar(userInfo.getAvatar());
            if (FriendListPresenter.getInstance().getFriendShip(userInfo.getUid())) {
                mTitle.setText(!TextUtils.isEmpty(userInfo.getRemarkName())
                        ? userInfo.getRemarkName()
                        : TextUtils.isEmpty(userInfo.getNickName())
                        ? userInfo.getUid()
                        : userInfo.getNickName());
            } else {
                mTitle.setText(TextUtils.isEmpty(userInfo.getNickName()) ? userInfo.getUid() : userInfo.getNickName());
            }
        }
    }

    private int maxImgCount = 9;
    private static final int IMAGE_STORE = 200;
    private static final int FILE_CODE = 300;
    private static final int IMAGE_PREVIEW = 400;//自定义图片预览

    /**
     * Wraps each picked path in an ImageMessage, clears the picker's selection so the next pick
     * starts empty, and sends all of them in one batch call.
     */
    public void sendMultiImages(List<ImageItem> selectList) {
        List<TIMMessage> imageMessages = new ArrayList<>();
        ImageMessage message;
        for (ImageItem item : selectList) {
            message = new ImageMessage(item.b, false);
            imageMessages.add(message.getMessage());
        }
        ImagePicker.getInstance().clearSelectedImages();
        mChatPresenter.sendMultiMessage(imageMessages);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both picker paths send only when the activity returns its own result code (4098 from
        // selection, 4100 from preview) with data. Any other result, such as a cancel, sends
        // nothing.
        if (requestCode == REQUEST_CODE_SELECT) {
            if (resultCode == 4098 && data != null) {
                ArrayList<ImageItem> images = data.getExtras().getParcelableArrayList("extra_image_items");
                mImageList.clear();
                mImageList.addAll(images);
                sendMultiImages(mImageList);
            }
        } else if (requestCode == REQUEST_CODE_PREVIEW) {//预览图片返回
            if (resultCode == 4100 && data != null) {
                ArrayList<ImageItem> images = data.getExtras().getParcelableArrayList("extra_image_items");
                mImageList.clear();
                mImageList.addAll(images);
                sendMultiImages(mImageList);
            }
        } else if (requestCode == 4097) {
            if (resultCode == Activity.RESULT_OK) {
                ImagePicker.galleryAddPic(mActivity, ImagePicker.getInstance().getTakeImageFile());

                ImageMessage message = new ImageMessage(ImagePicker.getInstance().getTakeImageFile().getAbsolutePath(), false);

                mChatPresenter.sendPhotoImage(message.getMessage());

            }
        }

    }

    @Override
    public void setGroupMsgPromptPic(TIMGroupReceiveMessageOpt messageOpt) {
        // Switches the prompt row's icon and label to the current notification option; an option
        // not listed leaves the row as it was.
        switch (messageOpt) {
            case ReceiveAndNotify://收消息并提醒
                mIvGroupPrompt.setImageResource(R.drawable.im_receive_group_msg);
                mTvGroupPrompt.setText("接收消息并提醒");
                break;
            case ReceiveNotNotify://接收但不提醒
                mIvGroupPrompt.setImageResource(R.drawable.im_refuse_group_msg);
                mTvGroupPrompt.setText("接收但不提醒");
                break;
            case NotReceive: //屏蔽群消息

                mIvGroupPrompt.setImageResource(R.drawable.im_ban_group_msg);
                mTvGroupPrompt.setText("屏蔽群消息");
                break;
            default:
                break;
        }
    }

    /**
     * Applies fetched avatars to every message whose sender matches a returned uid, taking the
     * first matching entry for each message.
     */
    @Override
    public synchronized void refreshGroupMessages(List<ImUserInfo> userInfos) {
        if (userInfos != null && userInfos.size() != 0) {
            for (IMMessage item : mMessageList) {
                for (ImUserInfo userInfo : userInfos) {
                    if (item.getSender().equals(userInfo.getUid())) {
                        item.setAvatar(userInfo.getAvatar());
                        break;
                    }
                }
            }
            mChatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public synchronized void refreshSingleGroupMessage(ImUserInfo userInfo) {
        // Stops at the first message from this sender; a null user changes nothing.
        if (userInfo != null) {
            for (IMMessage item : mMessageList) {
                if (item.getSender().equals(userInfo.getUid())) {
                    item.setAvatar(userInfo.getAvatar());
                    break;
                }
            }
            mChatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDialogEvent(TIMGroupReceiveMessageOpt messageOpt) {
        // The chosen option goes to the presenter, which stores the setting.
        mChatPresenter.setGroupMsgSetting(messageOpt);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The input view is attached here and detached in onPause, so it is bound to the activity
        // only while the fragment is in the foreground.
        mChatInputView.attach(mActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice playback so audio does not keep running after the screen leaves the
        // foreground.
        AudioPlayManager.getInstance().stopPlay();
        mChatInputView.detach(mActivity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base teardown runs.
        mChatPresenter.destroy();
        super.onDestroy();
    }

}
