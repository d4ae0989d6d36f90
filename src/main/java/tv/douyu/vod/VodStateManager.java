/*
 * Tracks the viewer's subscribe, collect and praise state for one video and keeps the player's
 * layers in step by posting layer events to the player view. updateMemberInfo seeds the flags from
 * server member info. After that, the click handlers check login, block repeat taps with pending
 * flags, send tracking dots and call the API. Each request remembers the id it was sent for, and
 * collect and praise results are dropped if the detail has since moved to another video. Collect
 * and praise clicks do nothing until setDetail has supplied a detail.
 */
package tv.douyu.vod;

import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.PraiseBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.layer.DYAbsLayerEvent;
import tv.douyu.player.vod.DYVodPlayerView;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.vod.event.VodCollectEvent;
import tv.douyu.vod.event.VodPraiseEvent;
import tv.douyu.vod.event.VodSubscribeEvent;

public class VodStateManager {

    /**
     * All layer events go to this view, and it also supplies the activity for login and dialogs.
     * When it is null, postLayerEvent drops events.
     */
    private DYVodPlayerView playerView;

    public VodStateManager(DYVodPlayerView playerView) {
        this.playerView = playerView;
    }

    /**
     * The current video. Collect and praise clicks return early while it is null, and callbacks
     * compare against its id when they complete in order to discard replies for a video the user
     * has left.
     */
    private VodDetailBean detail;
    public void setDetail(VodDetailBean detail) {
        this.detail = detail;
    }

    public void updateMemberInfo(VideoMemberInfo info) {
        if (info != null) {
            // The server sends these flags as strings. Only an exact "1" counts as true, so null
            // or any other value reads as false.
            boolean subscribeState = TextUtils.equals(info.getIs(), "1");
            postLayerEvent(new VodSubscribeEvent(subscribeState));
            collected = TextUtils.equals(info.getIcl(), "1");
            postLayerEvent(new VodCollectEvent(collected));
            praised = TextUtils.equals(info.getUds(), "1");
            // Sets the base count that applyPraiseResult later adjusts by one for each toggle.
            praiseCount = NumberUtils.parseLong(info.getUvc());
            postLayerEvent(new VodPraiseEvent(praised, praiseCount));
        }
    }

    private void postLayerEvent(final DYAbsLayerEvent event) {
        if (playerView == null) {
            return;
        }
        // Going through post means sendEvent runs later on the view's UI message queue, whichever
        // thread posted it.
        playerView.post(new Runnable() {
            @Override
            public void run() {
                playerView.sendEvent(event);
            }
        });
    }

    public void postSubscribeState(boolean state) {
        postLayerEvent(new VodSubscribeEvent(state));
    }

// ############# 收藏的逻辑 #############
    private boolean collected;
    /**
     * Set when a collect or uncollect request is sent and cleared in that request's onStart
     * callback. While it is set, another tap only shows a "please wait" toast.
     */
    private boolean collectPending;
    /**
     * The id of the video the last collect request was sent for. A response is applied only while
     * this still equals the current detail's id.
     */
    private String collectPointId;

    public void onCollectClick() {
        if (null == detail) {
            return;
        }
        // Users without a nickname are sent to login instead of toggling, after the tap is
        // recorded with a dot.
        if (!UserInfoManger.getInstance().hasNickname()) {
            // 打点
            PointManager.getInstance().sendDot("click_video_collect|page_studio_v");
            LoginDialogManager.getInstance().startLoginWithFac(playerView.getActivity(), playerView.getActivity().getClass().getName(), "click_video_collect");
        } else if (collected) {
            removeCollect();
        } else {
            addCollect();
        }
    }

    private void addCollect() {
        if (collectPending) {
            ToastUtils.showToast("请稍等");
            return;
        }
        // The tracking dot carries stat 1 for adding, plus the current screen type. removeCollect
        // sends stat 0.
        PointManager.getInstance().sendDot("click_video_collect|page_studio_v", DotUtil.buildKeyValueJson(new String[]{"stat", "1", "s_type", playerView.getScreenType()}));
        collectPending = true;
        collectPointId = detail.getPointId();
        APIHelper.getInstance().addVideoCollect(collectPointId, new DefaultStringCallback() {
            @Override
            public void onSuccess3(String data) {
                super.onSuccess3(data);
                // A response for a video the user has since left changes nothing and shows no
                // toast.
                if (TextUtils.equals(collectPointId, detail.getPointId())) {
                    ToastUtils.showToast("收藏成功，在视频收藏可以找到。");
                    collected = true;
                    postLayerEvent(new VodCollectEvent(collected));
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                if (TextUtils.equals(collectPointId, detail.getPointId())) {
                    // Code 20030 means the server already holds the collect, so the local flag is
                    // set to true. Other codes leave the flag as it was.
                    if (TextUtils.equals(code, "20029")) {
                        ToastUtils.showToast("视频不存在");
                    } else if (TextUtils.equals(code, "20030")) {
                        ToastUtils.showToast("视频已经收藏");
                        collected = true;
                    } else if (TextUtils.equals(code, "20032")) {
                        ToastUtils.showToast("收藏夹已满，先去清理一下吧~");
                    } else {
                        ToastUtils.showToast(msg);
                    }
                    // The event is posted on every current-video failure, so the layer resets its
                    // button to the flag as it now stands.
                    postLayerEvent(new VodCollectEvent(collected));
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                collectPending = false;
            }
        });
    }

    private void removeCollect() {
        if (collectPending) {
            ToastUtils.showToast("请稍等");
            return;
        }
        PointManager.getInstance().sendDot("click_video_collect|page_studio_v", DotUtil.buildKeyValueJson(new String[]{"stat", "0", "s_type", playerView.getScreenType()}));
        // Removal asks for confirmation first. The pending flag and the request are set only when
        // the user confirms, and the negative choice does nothing.
        MyAlertDialog dialog = new MyAlertDialog(playerView.getActivity());
        dialog.setMessage("确认取消对此视频收藏？");
        dialog.showPositiveButton("确认");
        dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void onPositive() {
                collectPending = true;
                collectPointId = detail.getPointId();
                APIHelper.getInstance().removeVideoCollect(collectPointId, new DefaultStringCallback() {
                    @Override
                    public void onSuccess3(String data) {
                        super.onSuccess3(data);
                        if (TextUtils.equals(detail.getPointId(), collectPointId)) {
                            ToastUtils.showToast("取消成功");
                            collected = false;
                            postLayerEvent(new VodCollectEvent(collected));
                        }
                    }

                    @Override
                    public void onFailure2(String code, String msg) {
                        super.onFailure2(code, msg);
                        if (TextUtils.equals(detail.getPointId(), collectPointId)) {
                            if (TextUtils.equals(code, "20029")) {
                                ToastUtils.showToast("视频不存在");
                            } else if (TextUtils.equals(code, "20031")) {
                                ToastUtils.showToast("视频还未收藏");
                                collected = false;
                            } else {
                                ToastUtils.showToast(msg);
                            }
                            postLayerEvent(new VodCollectEvent(collected));
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        collectPending = false;
                    }
                });
            }

            @Override
            public void onNegative() {
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

// ############# 点赞的逻辑 #############
    private boolean praised;
    /**
     * After updateMemberInfo seeds this count, it is only changed locally, and the returned
     * PraiseBean's contents are never read.
     */
    private long praiseCount;
    private boolean praisePending;
    private String praisePointId;

    /**
     * Unlike collect, the pending check happens here, before choosing between adding and removing.
     */
    public void onPraiseClick() {
        if (null == detail) {
            return;
        }
        if (!UserInfoManger.getInstance().hasNickname()) {
            // 打点
            PointManager.getInstance().sendDot("click_video_praise|page_studio_v");
            LoginDialogManager.getInstance().startLoginWithFac(playerView.getActivity(), playerView.getActivity().getClass().getName(), "click_video_praise");
        } else if (praisePending) {
            ToastUtils.showToast("请稍等");
        } else if (praised) {
            removePraise();
        } else {
            addPraise();
        }
    }

    private void addPraise() {
        // A state of 1 marks a praise, and removePraise sends 0.
        PointManager.getInstance().sendDot("click_video_praise|page_studio_v", DotUtil.buildKeyValueJson(new String[]{"s_type", playerView.getScreenType(), "state", "1"}));
        praisePending = true;
        praisePointId = detail.getPointId();
        APIHelper.getInstance().praiseVideo(praisePointId, new DefaultCallback<PraiseBean>() {
            @Override
            public void onSuccess3(PraiseBean bean) {
                // A null bean is handled like a stale reply, with no state change and no event.
                if (TextUtils.equals(praisePointId, detail.getPointId()) && null != bean) {
                    applyPraiseResult(true, bean);
                }
            }

            @Override
            public void onStart() {
                // Clears the guard so the next praise tap is accepted.
                praisePending = false;
            }

            @Override
            public void onFailure2(String code, String desc) {
                // A failure shows the server's text but posts no event, so the layer keeps
                // whatever state it already showed.
                if (TextUtils.equals(praisePointId, detail.getPointId())) {
                    ToastUtils.showToast(desc);
                }
            }
        });
    }

    private void removePraise() {
        PointManager.getInstance().sendDot("click_video_praise|page_studio_v", DotUtil.buildKeyValueJson(new String[]{"s_type", playerView.getScreenType(), "state", "0"}));
        praisePending = true;
        praisePointId = detail.getPointId();
        APIHelper.getInstance().cancelPraiseVideo(praisePointId, new DefaultCallback<PraiseBean>() {
            @Override
            public void onStart() {
                praisePending = false;
            }

            @Override
            public void onSuccess3(PraiseBean bean) {
                if (TextUtils.equals(praisePointId, detail.getPointId()) && null != bean) {
                    applyPraiseResult(false, bean);
                }
            }

            @Override
            public void onFailure2(String code, String desc) {
                if (TextUtils.equals(praisePointId, detail.getPointId())) {
                    ToastUtils.showToast(desc);
                }
            }
        });
    }

    /**
     * Moves the count by one instead of using server data. For example, a count of 10 becomes 11
     * on a praise and returns to 10 when it is removed. The new flag and count are then posted
     * together.
     */
    private void applyPraiseResult(boolean state, PraiseBean bean) {
        if (state) {
            praiseCount += 1;
        } else {
            praiseCount -= 1;
        }
        praised = state;
        postLayerEvent(new VodPraiseEvent(praised, praiseCount));
    }

// ############ 关注的逻辑 #############
    private boolean followPending;
    private String followingAuthorUid;

    /**
     * The login check comes first and does not need a detail. The aid value in the dot falls back
     * to an empty string when detail is null.
     */
    public void onFollowClick() {
        if (!UserInfoManger.getInstance().hasNickname()) {
            // 打点
            Map<String, String> map = new HashMap<>();
            map.put("aid", null == detail ? "" : detail.getAuthorUid());
            PointManager.getInstance().sendDot("click_title_order|page_studio_v", DotUtil.mapToJson(map));
            LoginDialogManager.getInstance().startLoginWithFac(playerView.getActivity(), playerView.getActivity().getClass().getName(), "click_title_order");
        } else if (null != detail) {
            // The self-follow check compares the viewer's id with the detail's uid, while the
            // request uses authorUid. A match only shows a toast.
            if (TextUtils.equals(UserInfoManger.getInstance().getUserId(), detail.getUid())) {
                ToastUtils.showToast("不能关注自己哦");
            }else if (followPending) {
                ToastUtils.showToast("请稍等");
            } else {
                // 打点
                Map<String, String> map = new HashMap<>();
                map.put("aid", null == detail ? "" : detail.getAuthorUid());
                map.put("stat", "1");
                PointManager.getInstance().sendDot("click_title_order|page_studio_v", DotUtil.mapToJson(map));
                followPending = true;
                // Remembered so that the success toast and event are skipped if the detail has
                // moved to another author in the meantime.
                followingAuthorUid = detail.getAuthorUid();
                APIHelper.getInstance().followAuthor(detail.getAuthorUid(), new DefaultStringCallback() {
                    @Override
                    public void onSuccess3(String data) {
                        super.onSuccess3(data);
                        if (TextUtils.equals(followingAuthorUid, detail.getAuthorUid())) {
                            ToastUtils.showToast("关注成功");
                            postLayerEvent(new VodSubscribeEvent(true));
                        }
                    }

                    @Override
                    public void onFailure2(String code, String msg) {
                        super.onFailure2(code, msg);
                        // Code 20023 is treated as already following, so the layer shows
                        // subscribed. Failures do not check followingAuthorUid, so they are posted
                        // even after the detail has changed.
                        if (TextUtils.equals("20023", code)) {
                            postLayerEvent(new VodSubscribeEvent(true));
                        } else {
                            postLayerEvent(new VodSubscribeEvent(false));
                            ToastUtils.showToast(msg);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Clears the guard so a later follow tap can send a new request.
                        followPending = false;
                    }
                });
            }
        }
    }

}
