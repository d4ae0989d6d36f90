/*
 * Holds the follow state and fan count for the current room and changes them through the server.
 * One shared instance is rebound on every getInstance call to the latest context, member info and
 * room, so the most recent caller's room is the one acted on. refreshFollowState seeds the state
 * from member info. For logged-in users it posts a FollowEvent, then either checks the room
 * reminder or posts a "0" reminder event. addFollowing and cancelFollowing call the follow API
 * and, on success, adjust the state and post a FollowEvent with their own type code. onFollowClick
 * and addFollowing ignore calls while a request is pending.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.SingleRoomRemindCallback;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.FollowingCheckEvent;

public class FollowManager {

    /**
     * Shared by every room. getInstance overwrites its fields instead of creating a new instance
     * per room.
     */
    private static FollowManager instance;
    private Context context;
    private MemberInfoResBean memberInfo;
    private RoomInfoBean roomInfo;
    /**
     * Set from member info on refresh, then changed by one locally on each successful follow or
     * unfollow.
     */
    private long fansCount;
    private boolean followed;
    /**
     * Set when a follow or unfollow request is sent and cleared in its callbacks.
     * refreshFollowState also clears it.
     */
    private boolean requesting;

    public long getFansCount() {
        return fansCount;
    }

    public static FollowManager getInstance(Context context, MemberInfoResBean memberInfo, RoomInfoBean roomInfo) {
        if (instance == null)
            instance = new FollowManager();
        // Keeps the application context, so the shared instance does not hold an Activity.
        instance.context = context.getApplicationContext();
        instance.memberInfo = memberInfo;
        instance.roomInfo = roomInfo;
        return instance;
    }

    /** Same as getInstance. */
    public static FollowManager create(Context context, MemberInfoResBean memberInfo, RoomInfoBean roomInfo) {
        return getInstance(context, memberInfo, roomInfo);
    }

    /** The follow button of the live-end view was turned on: same as addFollowing. */
    public void showFollowTip() {
        addFollowing();
    }

    /** The follow button of the live-end view was turned off: same as cancelFollowing. */
    public void hideFollowTip() {
        cancelFollowing();
    }

    /** Same as refreshFollowState. */
    public void refresh() {
        refreshFollowState();
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFansCount(long count) {
        fansCount = count;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void refreshFollowState() {
        // 重置关注状态
        requesting = false;
        fansCount = 0;
        followed = false;
        if (memberInfo != null && roomInfo != null) {
            // Only "1" means followed. The fan count is parsed with NumberUtils.toLong.
            followed = TextUtils.equals("1", memberInfo.getFl());
            fansCount = NumberUtils.toLong(memberInfo.getFans_count());
            // Logged-out users get no events, though followed and fansCount are still updated.
            if (UserInfoManger.getInstance().hasNickname()) {
                // Posts type code 1 here. addFollowing posts 2 and cancelFollowing posts 3.
                EventBus.getDefault().post(new FollowEvent(followed, fansCount, 1));
                if (followed) {
                    // Reminder status is requested only for followed rooms. The answer arrives
                    // through followingCallback.
                    APIHelper.getInstance().checkRoomRemind(context, roomInfo.getRoomId(), followingCallback);
                } else {
                    EventBus.getDefault().post(new FollowingCheckEvent("0"));
                }
            }
        }
    }

    public void onFollowClick(final Context context) {
        MasterLog.g("tag", "followClick");
        // A click while a request is pending is ignored.
        if (requesting)
            return;
        if (followed) {
            // In PlayerActivity an unfollow waits for a confirmation dialog. Other contexts
            // unfollow at once.
            if (context instanceof PlayerActivity) {
                ((PlayerActivity) context).showCancelFollowDialog(new MyAlertDialog.EventCallBack() {
                    @Override
                    public void onPositive() {
                        cancelFollowing();
                    }

                    @Override
                    public void onNegative() {
                        // do nothing
                    }
                });
            }else{
                cancelFollowing();
            }
        } else {
            addFollowing();
        }
    }

    /** Same as addFollowing. */
    public void addFollow() {
        addFollowing();
    }

    /** Same as onFollowClick. */
    public void toggleFollow(Context context) {
        onFollowClick(context);
    }

    public void addFollowing() {
        // Missing member info, room or room id makes the call a silent no-op.
        if (memberInfo != null && roomInfo != null && !TextUtils.isEmpty(roomInfo.getRoomId())) {
            // Compares the room owner with the uid from config, so users cannot follow their own
            // room.
            if (roomInfo.isOwnerRoom(UserInfoManger.getInstance().getConfigString("uid"))) {
                ToastUtils.showToast("自己的房间不能关注");
                return;
            }
            if (!UserInfoManger.getInstance().hasNickname()) {
                ToastUtils.showToast("只有登录了才可以关注哟!");
                return;
            }
            if (requesting)
                return;
            // Set only after every check passes, and cleared in both callbacks.
            requesting = true;
            APIHelper.getInstance().addFollow(context, roomInfo.getRoomId(), new DefaultStringCallback() {
                @Override
                public void onSuccess3(String data) {
                    super.onSuccess3(data);
                    MasterLog.c("cici", "addFollowing data: " + data);
                    ToastUtils.showToast("关注成功");
                    followed = true;
                    // The count changes locally by one without a server read. For example, 100
                    // fans becomes 101.
                    fansCount++;
                    EventBus.getDefault().post(new FollowEvent(true, fansCount, 2));
                    requesting = false;
                }

                @Override
                public void onFailure2(String code, String error) {
                    super.onFailure2(code, error);
                    // The server's error text is shown only when it is not empty.
                    if (!TextUtils.isEmpty(error)) {
                        ToastUtils.showToast(error);
                    }
                    requesting = false;
                }
            });
        }
    }

    public void cancelFollowing() {
        if (memberInfo != null && roomInfo != null && !TextUtils.isEmpty(roomInfo.getRoomId())) {
            // No own-room, login or pending check happens here. Clicks get the pending check from
            // onFollowClick.
            requesting = true;
            APIHelper.getInstance().removeFollow(context, roomInfo.getRoomId(), new DefaultStringCallback() {
                @Override
                public void onSuccess3(String data) {
                    super.onSuccess3(data);
                    MasterLog.c("cici", "delFollowing data: " + data);
                    ToastUtils.showToast("取消关注");
                    followed = false;
                    // Mirrors the follow case: for example, 101 fans becomes 100.
                    fansCount--;
                    EventBus.getDefault().post(new FollowEvent(false, fansCount, 3));
                    requesting = false;
                }

                @Override
                public void onFailure2(String code, String error) {
                    super.onFailure2(code, error);
                    if (!TextUtils.isEmpty(error)) {
                        ToastUtils.showToast(error);
                    }
                    requesting = false;
                }
            });
        }
    }

    SingleRoomRemindCallback followingCallback = new SingleRoomRemindCallback() {
        @Override
        public void onSuccess(List<String> resultBean) {
            super.onSuccess(resultBean);
            // A null or empty list is ignored. Otherwise only the first entry is posted as the
            // reminder status.
            if (resultBean == null || resultBean.size() == 0) {
                return;
            }
            if (resultBean != null && !resultBean.isEmpty()) {
                EventBus.getDefault().post(new FollowingCheckEvent(resultBean.get(0)));
            }
        }

        @Override
        public void onFailure2(String code, String error) {
            // A failure posts nothing, so subscribers keep their previous reminder state.
            super.onFailure2(code, error);

        }
    };

}
