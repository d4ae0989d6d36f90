/*
 * Posts and removes the app's status-bar notifications: background play for live rooms and
 * recorded videos, an audio room, the result of a video upload, and server-driven pushes. The room
 * and video variants first fetch a cover through Fresco's image pipeline. They crop it to a
 * centered square inside the result callback and only then build a custom RemoteViews layout; if
 * decoding fails or yields null, nothing is posted. Push notifications may first call APIHelper
 * for room or video details, then hand a broadcast intent to showPushBroadcastNotification, which
 * posts it and sends a display event to PointManager. Every post uses a fixed ID (the video
 * notification shares the room one), so a newer post replaces the older and the cancel methods
 * remove it by ID.
 */
package tv.douyu.misc.util;

import air.tv.douyu.king.R;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.evmeto.dot.PointManager;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.framework.broadcast.SendPushMessageNotificationReceiver;
import tv.douyu.model.bean.NotificationBean;
import tv.douyu.model.bean.PushRoomInfoBean;
import tv.douyu.model.bean.PushVideoInfoBean;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.model.bean.VideoDetailsBean;
import tv.douyu.view.activity.AudioRoomActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.MyVideoActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.vod.DYVodActivity;

/**
 * Static helpers only; each method looks up NotificationManager from the Context it is given, so
 * nothing is kept between calls.
 */
public class NotificationUtils {

    /**
     * IDs passed to notify and cancel; posting again with the same ID replaces the shown
     * notification instead of adding a second one.
     */
    public static final int ROOM_NOTIFICATION_ID = 100;
    public static final int AUDIO_ROOM_NOTIFICATION_ID = 101;
    public static final int VIDEO_UPLOAD_NOTIFICATION_ID = 102;
    public static final int PUSH_NOTIFICATION_ID = 103;

    public static void showRoomNotification(final Context context, final RoomInfoBean roomInfo, final boolean isLinkMic) {
        final String roomCover;
        // isVertical() picks the cover URL here, while the tap target below is chosen by comparing
        // getIsVertical() with "1"; these are two separate reads of the bean.
        if (roomInfo.isVertical()) {
            roomCover = roomInfo.getVerticalSrc();
        } else {
            roomCover = roomInfo.getRoomSrc();
        }

        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(roomCover))
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest,context);

        // CallerThreadExecutor runs the callbacks on whichever thread delivers the result, not
        // necessarily the main thread. The whole notification is built inside onNewResultImpl
        // because the delivered Bitmap is only guaranteed valid until that method returns.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(@Nullable Bitmap cover) {
                // A null bitmap ends the call quietly with no notification, just as when
                // onFailureImpl fires.
                if (cover == null) {
                    return;
                }

                int w = cover.getWidth();
                int h = cover.getHeight();
                // Center-crops to a square whose side is the shorter edge. Example: a 400x300
                // cover gives length 300 and an x offset of (400-300)/2 = 50, keeping columns 50
                // to 349; a 300x400 cover is offset 50 on y instead; a square cover is used
                // unchanged.
                int length = w < h ? w : h;
                if (w > h) {
                    cover = Bitmap.createBitmap(cover, (w - h) / 2, 0, length, length, null, false);
                } else if (w < h) {
                    cover = Bitmap.createBitmap(cover, 0, (h - w) / 2, length, length, null, false);
                }

                Intent intent;
                // Portrait rooms open MobilePlayerActivity with the room ID and the cover URL
                // chosen above; all others open PlayerActivity with the room ID only.
                if (TextUtils.equals(roomInfo.getIsVertical(), "1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("roomId", roomInfo.getRoomId());
                    bundle.putString("roomCover", roomCover);
                    intent = new Intent(context, MobilePlayerActivity.class).putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("roomId", roomInfo.getRoomId());
                    intent = new Intent(context, PlayerActivity.class).putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Request code 0 with FLAG_UPDATE_CURRENT reuses an existing pending intent for
                // the same activity class and overwrites its extras with this room's ID, instead
                // of creating a second one.
                PendingIntent pi =
                        PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationManager nm;
                NotificationCompat.Builder mBuilder;

                nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                mBuilder = new NotificationCompat.Builder(context);
                // Lollipop and later get a dedicated small icon; earlier versions use the launcher
                // icon. Every builder in this class repeats this split.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    mBuilder.setSmallIcon(R.drawable.umeng_push_notification_default_small_icon);
                } else {
                    mBuilder.setSmallIcon(R.drawable.icon_launcher);
                }
                mBuilder.setContentTitle(roomInfo.getRoomName());
                RemoteViews remoteViews =
                        new RemoteViews(context.getPackageName(), R.layout.remoteview_background_play);
                remoteViews.setImageViewBitmap(com.evmeto.bridge.R.id.iv_image, cover);
                remoteViews.setTextViewText(com.evmeto.bridge.R.id.tv_title, roomInfo.getRoomName());
                // isLinkMic only changes the subtitle and ticker strings; the tap target stays the
                // same.
                if (isLinkMic) {
                    remoteViews.setTextViewText(R.id.tv_subtitle,
                            context.getString(R.string.link_mic_in_background));
                    mBuilder.setTicker(context.getString(R.string.link_mic_in_background));
                } else {
                    remoteViews.setTextViewText(R.id.tv_subtitle,
                            context.getString(R.string.playing_in_background));
                    mBuilder.setTicker(context.getString(R.string.play_in_background));
                }
                // Ongoing keeps the user from swiping it away, and auto-cancel removes it on tap;
                // otherwise cancelRoomNotification takes it down.
                mBuilder.setAutoCancel(true);
                mBuilder.setOngoing(true);
                // 1 is NotificationCompat.PRIORITY_HIGH.
                mBuilder.setPriority(1);

                mBuilder.setContent(remoteViews);
                mBuilder.setContentIntent(pi);

                // Replaces any earlier room or video background notification, because
                // showVideoNotification posts under this ID too.
                nm.notify(ROOM_NOTIFICATION_ID, mBuilder.build());

            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Same flow as showRoomNotification, but for a recorded video. It crops the cover the same way
     * and opens DYVodActivity with the video's hash ID as "vid". It posts under
     * ROOM_NOTIFICATION_ID, so only one background-play notification, room or video, is shown at a
     * time, and cancelRoomNotification removes either.
     */
    public static void showVideoNotification(final Context context,
                                             final VideoDetailsBean videoDetails) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(videoDetails.getVideoCover()))
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest,context);

        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(@Nullable Bitmap cover) {
                if (cover == null) {
                    return;
                }

                int w = cover.getWidth();
                int h = cover.getHeight();
                int length = w < h ? w : h;
                if (w > h) {
                    cover = Bitmap.createBitmap(cover, (w - h) / 2, 0, length, length, null, false);
                } else if (w < h) {
                    cover = Bitmap.createBitmap(cover, 0, (h - w) / 2, length, length, null, false);
                }

                // DYVodActivity is a different class from the room activities, so this
                // request-code-0 pending intent does not overwrite their extras.
                Intent intent = new Intent(context, DYVodActivity.class);
                intent.putExtra("vid", videoDetails.getHashId());
                PendingIntent pi =
                        PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationManager nm;
                NotificationCompat.Builder mBuilder;
                nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mBuilder = new NotificationCompat.Builder(context);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    mBuilder.setSmallIcon(R.drawable.umeng_push_notification_default_small_icon);
                } else {
                    mBuilder.setSmallIcon(R.drawable.icon_launcher);
                }

                RemoteViews remoteViews =
                        new RemoteViews(context.getPackageName(), R.layout.remoteview_background_play);
                remoteViews.setImageViewBitmap(com.evmeto.bridge.R.id.iv_image, cover);
                remoteViews.setTextViewText(com.evmeto.bridge.R.id.tv_title, TextUtil.toPlainText(videoDetails.getVideoTitle()));
                remoteViews.setTextViewText(R.id.tv_subtitle,
                        context.getString(R.string.playing_in_background));
                mBuilder.setTicker(context.getString(R.string.play_in_background));

                mBuilder.setAutoCancel(true);
                mBuilder.setOngoing(true);
                mBuilder.setPriority(1);

                mBuilder.setContent(remoteViews);
                mBuilder.setContentIntent(pi);
                mBuilder.setTicker(context.getString(R.string.play_in_background));

                nm.notify(ROOM_NOTIFICATION_ID, mBuilder.build());

            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Posts synchronously, with no image fetch: the launcher icon is the large icon and roomName
     * is formatted into the title. The tap opens AudioRoomActivity with no extras.
     */
    public static void showAudioRoomNotification(Context context, String ticker, String roomName) {

        NotificationManager nm;
        NotificationCompat.Builder mBuilder;

        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, AudioRoomActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi =
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder = new NotificationCompat.Builder(context);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.umeng_push_notification_default_small_icon);
        } else {
            mBuilder.setSmallIcon(R.drawable.icon_launcher);
        }
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_launcher));
        mBuilder.setTicker(ticker);
        mBuilder.setContentTitle(context.getString(R.string.audio_room_notification_title, roomName));
        mBuilder.setContentText(com.dy.live.utils.CommonUtils.getString(R.string.audio_room_notification_content));
        mBuilder.setAutoCancel(true);
        mBuilder.setOngoing(true);
        mBuilder.setPriority(1);
        mBuilder.setContentIntent(pi);

        nm.notify(AUDIO_ROOM_NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * The "tab" extra is 0 on success and 1 on failure, and "from_notification" is true, for
     * MyVideoActivity to read. Request code 1 keeps this pending intent apart from the code-0 ones
     * used elsewhere in this class.
     */
    public static void showVideoUploadNotification(Context context, boolean succeed) {

        NotificationManager nm;
        NotificationCompat.Builder mBuilder;

        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, MyVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (succeed) {
            intent.putExtra("tab", 0);
        } else {
            intent.putExtra("tab", 1);
        }
        intent.putExtra("from_notification", true);
        PendingIntent pi =
                PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder = new NotificationCompat.Builder(context);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.umeng_push_notification_default_small_icon);
        } else {
            mBuilder.setSmallIcon(R.drawable.icon_launcher);
        }

        if (succeed) {
            mBuilder.setTicker("视频上传成功，点击查看详情");
            mBuilder.setContentTitle("视频上传成功");
        } else {
            mBuilder.setTicker("视频上传失败，点击重新上传");
            mBuilder.setContentTitle("视频上传失败");
        }

        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.icon_launcher));

        mBuilder.setContentIntent(pi);
        mBuilder.setContentText("点击查看详情");
        // The full-screen intent wraps an Intent that names no target, so the content intent set
        // above is the one that opens MyVideoActivity.
        mBuilder.setFullScreenIntent(PendingIntent.getActivity(context, 1, new Intent(),
                PendingIntent.FLAG_UPDATE_CURRENT), true);
        // Public visibility shows the full content on the lock screen.
        mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        // Unlike the other kinds this one is not marked ongoing, so the user can swipe it away.
        mBuilder.setAutoCancel(true);

        nm.notify(VIDEO_UPLOAD_NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * cancelAll and cancelAllNotifications do the same thing: they remove every notification this
     * app has posted, not only the IDs above.
     */
    public static void cancelAll(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public static void cancelRoomNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(ROOM_NOTIFICATION_ID);
    }

    public static void cancelAudioRoomNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(AUDIO_ROOM_NOTIFICATION_ID);
    }

    public static void cancelAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .cancelAll();
    }

    /**
     * Dispatches on jumpType. "1" with a jumpTo containing "http" posts at once. "2" and "3" first
     * request room or video info and post only from onSuccess with a non-null bean, so a failed
     * request posts nothing. Any other value, or "1" without "http", posts nothing. With jumpType
     * "1", jumpTo must be non-null or contains throws.
     */
    public static void showPushNotification(final Context context, final NotificationBean notification) {
        final String jumpTo = notification.getJumpTo();
        final String jumpType = notification.getJumpType();

        if ("1".equals(jumpType) && jumpTo.contains("http")) {
            Bundle bundle = new Bundle();
            // The whole bean travels with the broadcast so SendPushMessageNotificationReceiver has
            // it when the user taps.
            bundle.putSerializable("NotificationBean", notification);
            Intent i = new Intent(context, SendPushMessageNotificationReceiver.class).putExtras(bundle);
            i.setAction("com.evmeto.msgpush.notification_clicked");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            showPushBroadcastNotification(context, i, notification);
        } else if ("2".equals(jumpType)) {
            // The request is asynchronous, so this method returns before the notification appears;
            // the captured context and bean are used later, when onSuccess runs.
            APIHelper.getInstance().getPushRoomInfo(jumpTo, new DefaultCallback<PushRoomInfoBean>() {
                @Override
                public void onSuccess(PushRoomInfoBean pushRoomInfoBean) {
                    super.onSuccess(pushRoomInfoBean);
                    if (pushRoomInfoBean != null) {
                        Intent i = new Intent(context, SendPushMessageNotificationReceiver.class);
                        if ("2".equals(jumpType)) {
                            // Room pushes pass "is_vertical", and for portrait rooms with a
                            // non-empty vertical cover also "cover"; the video branch below uses
                            // the key "flag" instead.
                            if ("1".equals(pushRoomInfoBean.getIsVertical())) {
                                i.putExtra("is_vertical", true);
                                if (!TextUtils.isEmpty(pushRoomInfoBean.getVerticalSrc())) {
                                    i.putExtra("cover", pushRoomInfoBean.getVerticalSrc());
                                }
                            } else {
                                i.putExtra("is_vertical", false);
                            }
                            i.putExtra("NotificationBean", notification);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.setAction("com.evmeto.msgpush.notification_clicked");
                            showPushBroadcastNotification(context, i, notification);
                        }
                    }
                }
            });
        } else if ("3".equals(jumpType)) {
            APIHelper.getInstance().getPushVideoInfo(jumpTo, new DefaultCallback<PushVideoInfoBean>() {
                @Override
                public void onSuccess(PushVideoInfoBean pushVideoInfoBean) {
                    super.onSuccess(pushVideoInfoBean);

                    if (pushVideoInfoBean != null) {
                        Intent i = new Intent(context, SendPushMessageNotificationReceiver.class);
                        boolean flag = false;
                        String cover = "";
                        String isVertical = pushVideoInfoBean.getIsVertical();
                        //1为竖屏 0为横屏
                        if (TextUtils.equals("1", isVertical)) {
                            // Portrait videos prefer the vertical cover and fall back to the
                            // normal cover when it is empty. flag is true in both cases, so it
                            // reflects orientation, not which cover was found.
                            cover = pushVideoInfoBean.getVideoVerticalCover();
                            if (!TextUtils.isEmpty(cover)) {
                                flag = true;
                            } else {
                                cover = pushVideoInfoBean.getVideoCover();
                                flag = true;
                            }
                        } else {
                            cover = pushVideoInfoBean.getVideoCover();
                            flag = false;
                        }
                        i.putExtra("flag", flag);
                        i.putExtra("cover", cover);
                        i.putExtra("NotificationBean", notification);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setAction("com.evmeto.msgpush.notification_clicked");
                        showPushBroadcastNotification(context, i, notification);
                    }
                }
            });
        }
    }

    /**
     * Posts the push notification, then reports that it was shown. A tap fires a broadcast rather
     * than starting an activity, so the receiver decides where to go. The fixed ID and request
     * code 0 mean a newer push replaces both the shown notification and the extras of the previous
     * pending intent.
     */
    private static void showPushBroadcastNotification(Context context, Intent i, NotificationBean notification) {
        NotificationManager nm;
        NotificationCompat.Builder mBuilder;
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder = new NotificationCompat.Builder(context);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.umeng_push_notification_default_small_icon);
        } else {
            mBuilder.setSmallIcon(R.drawable.icon_launcher);
        }
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_launcher));
        mBuilder.setTicker(notification.getTitle());
        mBuilder.setContentTitle(notification.getTitle());
        mBuilder.setContentText(notification.getDescription());
        mBuilder.setAutoCancel(true);
        mBuilder.setOngoing(true);
        mBuilder.setPriority(1);
        mBuilder.setContentIntent(pi);
        Notification no = mBuilder.build();
        // Assigning flags replaces everything the builder set, so the ongoing flag from
        // setOngoing(true) is dropped and only FLAG_AUTO_CANCEL remains; this notification can
        // therefore be swiped away.
        no.flags = Notification.FLAG_AUTO_CANCEL;
        nm.notify(PUSH_NOTIFICATION_ID, no);

        //点dot
        Map<String, String> map = new HashMap<>();
        // Payload for the display event, serialised by DotUtil.mapToJson before it goes to
        // PointManager.
        map.put("bid", notification.getBid());
        map.put("booth_id", "5");
        map.put("ruleset_id", notification.getRulesetId());
        map.put("con_id", notification.getConId());
        String jumpTo = notification.getJumpTo();
        String jumpType = notification.getJumpType();
        // Mirrors the dispatch in showPushNotification: a web link reports jurl with rid and vid
        // "0", a room push reports jumpTo as rid, and a video push reports it as vid. Only these
        // three cases reach this method, so rid and vid are always set.
        if ("1".equals(jumpType) && jumpTo.contains("http")) {
            //浏览器
            map.put("jurl", notification.getJumpTo());
            map.put("rid", "0");
            map.put("vid", "0");
        } else {
            map.put("jurl", "");
            if ("2".equals(jumpType)) {
                map.put("rid", notification.getJumpTo());
                map.put("vid", "0");
            } else if ("3".equals(jumpType)) {
                map.put("rid", "0");
                map.put("vid", notification.getJumpTo());
            }
        }
        PointManager.getInstance().sendDotWithRid("show_athena_msgpush|com_module", DotUtil.mapToJson(map));
    }

    // Names the callers use for the members above.

    public static void showPlayNotification(Context context, RoomInfoBean roomInfo, boolean isLinkMic) {
        showRoomNotification(context, roomInfo, isLinkMic);
    }

    public static void cancelPlayNotification(Context context) {
        cancelRoomNotification(context);
    }

    public static void showNotification(Context context, String ticker, String roomName) {
        showAudioRoomNotification(context, ticker, roomName);
    }

    public static void cancelNotification(Context context) {
        cancelAudioRoomNotification(context);
    }

    /**
     * Overloaded with the three-argument showNotification: this form routes to push notifications,
     * the String form to the audio-room notification.
     */
    public static void showNotification(Context context, NotificationBean notification) {
        showPushNotification(context, notification);
    }

    public static void showUploadResultNotification(Context context, boolean succeed) {
        showVideoUploadNotification(context, succeed);
    }
}
