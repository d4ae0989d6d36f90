package com.evmeto.message.module;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evmeto.localbridge.LocalBridge;
import com.evmeto.localbridge.data.DataManager;
import com.evmeto.localbridge.interfaces.OnEncryptTypeCallback;
import com.evmeto.message.MessageApplication;
import com.evmeto.message.bean.CustomMessage;
import com.evmeto.message.bean.IMMessage;
import com.evmeto.message.bean.RxBus;
import com.evmeto.message.fragment.ChatFragment;
import com.evmeto.message.fragment.FragmentRouter;
import com.evmeto.message.fragment.FriendApplyFragment;
import com.evmeto.message.fragment.StrangerFragment;
import com.evmeto.message.fragment.SystemFragment;
import com.evmeto.message.presenter.ConversationPresenter;
import com.evmeto.message.presenter.FriendListPresenter;
import com.evmeto.message.service.MsgBinderServiceManager;
import com.evmeto.message.utils.RxBusUtil;
import com.evmeto.message.utils.ToastUtil;
import com.evmeto.message.views.ChatActivity;
import com.evmeto.message.views.FriendApplyActivity;
import com.evmeto.message.views.MessageActivity;
import com.evmeto.message.views.StrangerActivity;
import com.evmeto.message.views.SystemActivity;
import com.evmeto.message.views.ZoneSettingActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendGenderType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 和外部应用交互
 */
public class MessageHelper {

    public static void postAudioMsg(IMMessage msg) {
        try {
            if (msg instanceof CustomMessage) {
                CustomMessage c = (CustomMessage) msg;
                if (c.getType() == CustomMessage.Type.LIANMAI) {
                    // Only link-up messages from other users are forwarded; the user's own
                    // messages are skipped.
                    if (!c.getMessage().getSender().equals(TIMManager.getInstance().getIdentification())) {
                        // timestamp() is in seconds, so it is scaled to milliseconds; messages
                        // more than 12 h old or ahead (43,200,000 ms) are dropped.
                        if (Math.abs(c.getMessage().timestamp() * 1000 - System.currentTimeMillis()) < 12 * 60 * 60 * 1000) {
                            JSONObject data = c.getData();
                            if (data != null) {
                                // getString throws JSONException when "Icon" or "RoomId" is
                                // missing, and the catch below drops the message.
                                String icon = data.getString("Icon");
                                String roomId = data.getString("RoomId");
                                String sender = FriendListPresenter.getInstance().getFriendName(c.getSender());
                                MsgBinderServiceManager.getInstance().postAudioMsg(sender, roomId, icon);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static void startZone(final Context context, final String uid, final boolean isFromWeb, final int from) {
        try {
            // A cached decoded uid is looked up using the raw uid as the key; it is used directly
            // only when it is all digits.
            String localDecodeUid = DataManager.getSharePrefreshHelper().getString(uid);
            if (!TextUtils.isEmpty(localDecodeUid) && TextUtils.isDigitsOnly(localDecodeUid)) {
                MsgBinderServiceManager.getInstance().startZone(localDecodeUid, from);
                // The IM activity is closed 200 ms after the zone opens, through the
                // "im_finish_activity" bus event.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RxBus rxBus = new RxBus();
                        rxBus.type = "im_finish_activity";
                        RxBusUtil.getInstance().post(rxBus);
                    }
                }, 200);
            } else {
                // On a cache miss the uid is decoded by the server. When the zone is already on
                // top, both the navigation and the error toast are skipped, so a repeated tap does
                // not open it twice.
                LocalBridge.getServerDecodeUid(context, isFromWeb, new OnEncryptTypeCallback() {
                    @Override
                    public void onEncryptSuccess(List<String> uids) {
                        if (!isOpenZone()) {
                            // uids.get(0) assumes a non-empty list; an empty or null list would
                            // throw here inside the callback, outside the try block.
                            MsgBinderServiceManager.getInstance().startZone(uids.get(0), from);
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    RxBus rxBus = new RxBus();
                                    rxBus.type = "im_finish_activity";
                                    RxBusUtil.getInstance().post(rxBus);
                                }
                            }, 200);
                        }
                    }

                    @Override
                    public void onEncryptFail(int error_code) {
                        // Error code -1 is never shown to the user; any other failure shows a
                        // generic server-error toast.
                        if (!isOpenZone() && error_code != -1) {
                            ToastUtil.showMessage("服务器开小差了");
                        }

                    }
                }, uid);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static void startChat(final String uid, final boolean isWebView) {
        try {
            LocalBridge.getServerEncodeUid(MessageApplication.context, isWebView, new OnEncryptTypeCallback() {
                @Override
                public void onEncryptSuccess(List<String> uids) {
                    ChatActivity.start(MessageApplication.context, uids.get(0));
                }

                @Override
                public void onEncryptFail(int error_code) {
                    if (error_code != -1) {
                        ToastUtil.showMessage("服务器开小差了");
                    }
                }
            }, uid);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void startZoneSetting(final String uid) {
        try {
            LocalBridge.getServerEncodeUid(MessageApplication.context, false, new OnEncryptTypeCallback() {
                @Override
                public void onEncryptSuccess(List<String> uids) {
                    // Unlike the other callbacks, this one guards against a null or empty list.
                    if (uids != null && uids.size() > 0) {
                        ZoneSettingActivity.start(MessageApplication.context, uids.get(0), uid);
                    }
                }

                @Override
                public void onEncryptFail(int error_code) {
                    if (error_code != -1) {
                        ToastUtil.showMessage("服务器开小差了");
                    }
                }
            }, uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startYubaPostDetail(String postId, int index) {
        MsgBinderServiceManager.getInstance().startYubaPostDetail(postId, index);
    }

    public static void handleEvent(String id) {
        MsgBinderServiceManager.getInstance().setOnEventStatistics(id, new HashMap<String, String>());
    }

    public static void handleEvent(String eventId, Map<String, String> attributes) {
        MsgBinderServiceManager.getInstance().setOnEventStatistics(eventId, attributes);
    }

    public static void gotoChat(Context context, String id, TIMConversationType type, String name, String theme) {
        try {
            // The half-screen anchor theme pushes a fragment into the router instead of starting
            // an activity; the same rule applies to every goto method below.
            if ("im_theme_half_show_anchor".equals(theme)) {
                ChatFragment fragment = new ChatFragment();
                Bundle bundle = new Bundle();
                bundle.putString("theme", theme);
                bundle.putString("uid", id);
                bundle.putSerializable("type", type);
                fragment.setArguments(bundle);
                FragmentRouter.getInstance().push(fragment);
            } else {
                ChatActivity.start(context, id, type, name, theme);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void gotoApply(Context context, String theme) {
        try {
            if ("im_theme_half_show_anchor".equals(theme)) {
                FriendApplyFragment fragment = new FriendApplyFragment();
                Bundle bundle = new Bundle();
                bundle.putString("theme", theme);
                fragment.setArguments(bundle);
                FragmentRouter.getInstance().push(fragment);
            } else {
                FriendApplyActivity.start(context, theme);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void gotoMail(Context context, String id, String theme, String avatar, String name) {
        try {
            if ("im_theme_half_show_anchor".equals(theme)) {
                SystemFragment fragment = new SystemFragment();
                Bundle bundle = new Bundle();
                bundle.putString("theme", theme);
                bundle.putString("uid", id);
                bundle.putString("avatar", avatar);
                bundle.putString("name", name);
                fragment.setArguments(bundle);
                FragmentRouter.getInstance().push(fragment);
            } else {
                SystemActivity.start(context, id, theme, avatar, name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void gotoStranger(Context context, String theme) {
        try {
            if ("im_theme_half_show_anchor".equals(theme)) {
                StrangerFragment fragment = new StrangerFragment();
                Bundle bundle = new Bundle();
                bundle.putString("theme", theme);
                fragment.setArguments(bundle);
                FragmentRouter.getInstance().push(fragment);
            } else {
                StrangerActivity.start(context, theme);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void gotoMain(Context context) {
        MessageActivity.start(context, "im_main_activity");
    }

    public static long getApplyNum() {
        // Reads the same per-uid key that logout resets, so it must be built the same way.
        return com.evmeto.message.data.DataManager.getSharePrefreshHelper().getLong("im_friend_apply_unread" + LoginModule.getInstance().getUid());
    }

    public static void postMsgRefresh() {
        // The long total is narrowed to int before it is posted.
        MsgBinderServiceManager.getInstance().postMsgUnReadCount((int) ConversationPresenter.getInstance().getTotalUnreadNum());
    }


    /**
     * getRunningTasks is deprecated and may return only the caller's own tasks on newer Android
     * versions; the match is by substring of the top class name.
     */
    public static boolean isInChat() {
        ActivityManager am = (ActivityManager) MessageApplication.context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (taskInfo != null && taskInfo.size() > 0) {
            String topClzName = taskInfo.get(0).topActivity.getClassName();
            return topClzName.contains("com.evmeto.message.views.ChatActivity");
        }
        return false;
    }

    public static void getMyselfDecodeUid() {
        try {
            // The server lookup runs only when a decoded uid is already stored, and it overwrites
            // that value. Failures are ignored without notice.
            if (!TextUtils.isEmpty(LoginModule.getInstance().getDecodeUid())) {
                LocalBridge.getServerEncodeUid(MessageApplication.context, false, new OnEncryptTypeCallback() {
                    @Override
                    public void onEncryptSuccess(List<String> uids) {
                        LoginModule.getInstance().setDecodeUid(uids.get(0));
                        // The base62 form is stored only for all-digit ids, because setBase62Uid
                        // parses the value as an int.
                        if (TextUtils.isDigitsOnly(uids.get(0))) {
                            LoginModule.getInstance().setBase62Uid(uids.get(0));
                        }
                    }

                    @Override
                    public void onEncryptFail(int error_code) {

                    }
                }, LoginModule.getInstance().getUid());
            }
        } catch (Exception e) {

        }
    }

    public static void getMySelfInfo() {
        if (!TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
                @Override
                public void onError(int i, String s) {
                }

                @Override
                public void onSuccess(TIMUserProfile timUserProfile) {
                    if (timUserProfile != null) {
                        LoginModule.getInstance().setAvatar(timUserProfile.getFaceUrl());
                        LoginModule.getInstance().setNickName(timUserProfile.getNickName());
                        // Gender is stored as "1" for female and "0" for everything else,
                        // including unknown.
                        LoginModule.getInstance().setSex(timUserProfile.getGender() == TIMFriendGenderType.Female ? "1" : "0");
                    }
                }
            });

        }
    }

    /**
     * Reports whether the zone activity is currently in front, so callers can avoid opening it
     * twice.
     */
    public static boolean isOpenZone() {
        ActivityManager am = (ActivityManager) MessageApplication.context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (taskInfo != null && taskInfo.size() > 0) {
            String topClzName = taskInfo.get(0).topActivity.getClassName();
            return topClzName.contains("com.evmeto.yuba.sdk.personalSpace.ZoneActivity");
        }
        return false;
    }


}
