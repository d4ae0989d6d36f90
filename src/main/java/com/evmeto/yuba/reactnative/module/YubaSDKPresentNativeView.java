/*
 * Bridges React Native script calls to native Android screens and to the system photo picker.
 * presentNative takes a target name and a parameter map, walks the map's keys to pull out the
 * values that target expects, and starts the matching activity from the current foreground
 * activity. Any exception raised while reading parameters or starting a screen is caught and
 * printed, so a bad call from script opens nothing instead of failing. openAlbum starts the picker
 * with REQUEST_CODE. The constructor registers this module as an activity event listener, so
 * onActivityResult later receives that result and rebroadcasts the chosen image's local path.
 */
package com.evmeto.yuba.reactnative.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.log.DYLog;
import com.evmeto.yuba.sdk.personalspaces.ZoneActivity;
import com.evmeto.yuba.sdk.winnerlists.WinnersListActivity;
import com.evmeto.yuba.ui.activity.DynamicForwardActivity;
import com.evmeto.yuba.ui.activity.ImagePreviewActivity;
import com.evmeto.yuba.ui.activity.KeyBoardActivity;
import com.evmeto.yuba.ui.activity.KeyBoardComment;
import com.evmeto.yuba.ui.activity.LevelNameActivity;
import com.evmeto.yuba.ui.activity.LoginActivity;
import com.evmeto.yuba.ui.activity.NewPostActivity;
import com.evmeto.yuba.ui.activity.PostAnswerActivity;
import com.evmeto.yuba.ui.activity.PostReleaseActivity;
import com.evmeto.yuba.ui.activity.UserLibraryActivity;
import com.evmeto.yuba.ui.activity.VotePostActivity2;
import com.evmeto.yuba.util.ImageUtil;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.evtaria.content.model.CommentInfo;

import java.util.ArrayList;

/**
 * description：打开原生页面
 */
public class YubaSDKPresentNativeView extends ReactContextBaseJavaModule implements ActivityEventListener {

    /**
     * Target names accepted by presentNative. The switch compares them exactly, case included, so
     * script must send these strings verbatim, and any other name matches no case and opens
     * nothing.
     */
    private static final String PHOTO_BROWSER = "photoBrowser";

    private static final String USER_LIBRARY = "userLibrary";

    private static final String TV_ROOM = "TVRoom";

    private static final String LIVE_ROOM = "liveroom";

    private static final String POST_ANSWER = "postReply";

    private static final String COMMENT_ANSWER = "commentAnswer";

    private static final String SEND_POST = "postQuiz";

    private static final String POST_VOTE = "postVote";

    private static final String POST_DYNAMIC = "sendDynamic";

    private static final String LOGIN = "login";

    private static final String SAVE_LEVEL_NAME = "saveLevelName";

    private static final String JOKE_COMMENT = "jokeComment";

    private static final String PERSONAL_SPACE = "UserCenter";

    private static final String WINNER_LIST = "luckyDrawList";

    private static final String DYNAMIC_FORWARD = "DynamicForward";

    private DYLog logger = new DYLog(YubaSDKPresentNativeView.class.getName());

    /**
     * Passed to the picker in openAlbum and checked in onActivityResult to tell this module's
     * result apart from other results delivered to the same listener.
     */
    private final static int REQUEST_CODE = 1;

    public YubaSDKPresentNativeView(ReactApplicationContext reactContext) {
        super(reactContext);
        // This registration is what makes onActivityResult fire, so without it the picked image
        // from openAlbum would never reach this module.
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return "YubaSDKPresentNativeView";
    }

    @Override
    public boolean canOverrideExistingModule() {
        // Returning true lets this module replace another native module registered under the same
        // name.
        return true;
    }

    @ReactMethod
    public void presentNative(String targetActivity, ReadableMap params) {
        // The key iterator below is created once, before the switch, and only the branch that runs
        // consumes it.
        logger.d("targetActivity:" + targetActivity + " - params:" + params);
        try {
            // Defaults used when a branch finds no matching key: tid and pid stay empty strings
            // and uid stays -1, and the started screen receives these values.
            String tid = "";
            int uid = -1;
            String pid = "";
            ReadableMapKeySetIterator it = params.keySetIterator();
            switch (targetActivity) {
                case PHOTO_BROWSER:
                    String[] photos = null;
                    int index = 0;
                    try {
                        // Keys can arrive in any order, so each key is checked against both names.
                        // index arrives as a string and is parsed, for example "2" becomes 2.
                        while (it.hasNextKey()) {
                            String key = it.nextKey();
                            if (key.equals("photos")) {
                                ReadableArray data = params.getArray(key);
                                photos = new String[data.size()];
                                for (int i = 0; i < data.size(); i++) {
                                    photos[i] = data.getString(i);
                                }
                            }
                            if (key.equals("index")) {
                                index = Integer.parseInt(params.getString(key));
                            }
                        }
                    } catch (NumberFormatException e) {
                        // A non-numeric index ends the key loop early, but the viewer still opens
                        // with what was read before the failure: photos stays null if its key had
                        // not been reached, and index stays 0 if it was never set.
                        e.printStackTrace();
                    }
                    // Opened even when the photos key was absent, in which case photos is null.
                    ImagePreviewActivity.start(getCurrentActivity(), photos, index);
                    break;
                case USER_LIBRARY:
                    // Parsed the same way as the photo browser, so a bad index falls back in the
                    // same way; the data array is fetched but not passed on.
                    String[] libraryPhotos = null;
                    int libraryPos = 0;
                    try {
                        while (it.hasNextKey()) {
                            String key = it.nextKey();
                            if (key.equals("photos")) {
                                ReadableArray data = params.getArray(key);
                                libraryPhotos = new String[data.size()];
                                for (int i = 0; i < data.size(); i++) {
                                    libraryPhotos[i] = data.getString(i);
                                }
                            }
                            if (key.equals("index")) {
                                libraryPos = Integer.parseInt(params.getString(key));
                            }
                            if (key.equals("data")) {
                                ReadableArray data = params.getArray(key);
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    UserLibraryActivity.start(getCurrentActivity(), libraryPhotos, libraryPos);
                    break;
                case TV_ROOM:
                    // Read by name rather than by walking the iterator, so these branches expect
                    // the exact key names.
                    String roomId = params.getString("roomID");
                    logger.d("roomId = " + roomId);
                    Yuba.requestVideoRoom(roomId);
                    break;
                case LIVE_ROOM:
                    String liveRoomId = params.getString("roomID");
                    String type = params.getString("roomType");
                    String cover = params.getString("roomCoverURL");
                    logger.d("liveRoomId = " + liveRoomId + " ,type = " + type + " ,thumb = " + cover);
                    // roomType travels as a string and is parsed here, for example "1" becomes 1.
                    // Non-numeric text throws NumberFormatException, which the outer catch
                    // absorbs, so no live room is requested.
                    Yuba.requestLiveVideoRoom(liveRoomId, Integer.parseInt(type), cover);
                    break;
                case POST_ANSWER:
                    // isManager stays false unless is_manager is present. user_id is read as a
                    // number and is_manager as a boolean; keys other than the four listed are
                    // ignored.
                    boolean isManager = false;
                    while (it.hasNextKey()) {
                        String key = it.nextKey();
                        switch (key) {
                            case "tid":
                                tid = params.getString(key);
                                break;
                            case "pid":
                                pid = params.getString(key);
                                break;
                            case "user_id":
                                uid = params.getInt(key);
                                break;
                            case "is_manager":
                                isManager = params.getBoolean(key);
                                break;
                        }
                    }
                    PostAnswerActivity.start(getCurrentActivity(), tid, pid, uid, isManager);
                    break;
                case COMMENT_ANSWER:
                    ReadableMap map = null;
                    String from = "";
                    String type1 = "";
                    while (it.hasNextKey()) {
                        String key = it.nextKey();
                        switch (key) {
                            case "type":
                                type1 = params.getString(key);
                                break;
                            case "tid":
                                tid = params.getString(key);
                                break;
                            case "comment":
                                map = params.getMap(key);
                                break;
                            case "from":
                                from = params.getString(key);
                                break;
                        }
                    }
                    logger.d("presentNative: commentType = " + type1 + "  commentContent:" + map + "  from:" + from);

                    // Without a comment map nothing opens. to_reply passes only the comment's qid
                    // and aid with no CommentInfo, while to_comment copies the whole target
                    // comment into a CommentInfo so the keyboard screen knows which comment is
                    // answered; any other type opens nothing.
                    if (map != null) {
                        if ("to_reply".equals(type1)) {
                            KeyBoardComment.start(getCurrentActivity(), tid, map.getString("qid"), map.getInt("aid"), null, from);
                        } else if ("to_comment".equals(type1)) {
                            CommentInfo info = new CommentInfo();
                            info.qid = map.getString("qid");
                            info.aid = map.getInt("aid");
                            info.uid = map.getInt("uid");
                            info.cid = map.getString("cid");
                            info.nickname = map.getString("nickname");
                            info.content = map.getString("content");
                            info.to_uid = map.getInt("to_uid");
                            info.to_cid= map.getString("to_cid");
                            info.to_comment = map.getString("to_comment");
                            KeyBoardComment.start(getCurrentActivity(), tid, info.qid, info.aid, info, from);
                        }
                    }
                    break;
                case SEND_POST:
                    // Only the first key is examined, so tid is used only when it is the first
                    // key; otherwise the new post screen opens with an empty tid.
                    String key = it.nextKey();
                    if (key.equals("tid")) {
                        tid = params.getString(key);
                    }
                    NewPostActivity.start(getCurrentActivity(), tid);
                    break;
                case POST_VOTE:
                    // Same first-key-only rule as the post branch above.
                    String voteKey = it.nextKey();
                    if (voteKey.equals("tid")) {
                        tid = params.getString(voteKey);
                    }
                    VotePostActivity2.start(getCurrentActivity(), tid);
                    break;
                case POST_DYNAMIC:
                    // Same first-key-only rule again, this time for the release screen.
                    String dynamicKey = it.nextKey();
                    if (dynamicKey.equals("tid")) {
                        tid = params.getString(dynamicKey);
                    }
                    PostReleaseActivity.start(getCurrentActivity(), tid);
                    break;
                case LOGIN:
                    LoginActivity.start(getCurrentActivity());
                    break;
                case SAVE_LEVEL_NAME:
                    // Collects every string of the levelName array in order; groupId stays empty
                    // when its key is absent.
                    ArrayList<String> levelName = new ArrayList<>();
                    String groupId = "";
                    while (it.hasNextKey()) {
                        String key1 = it.nextKey();
                        switch (key1) {
                            case "groupId":
                                groupId = params.getString(key1);
                                break;
                            case "levelName":
                                ReadableArray data = params.getArray(key1);
                                for (int i = 0; i < data.size(); i++) {
                                    levelName.add(data.getString(i));
                                }
                                break;
                        }
                    }
                    LevelNameActivity.start(getCurrentActivity(), groupId, levelName);
                    break;
                case JOKE_COMMENT:
                    // Same first-key-only rule; jid arrives as a string and is parsed, for example
                    // "15" gives 15, and stays 0 when the first key is not jid.
                    String jidKey = it.nextKey();
                    int jid = 0;
                    if (jidKey.equals("jid")) {
                        jid = Integer.parseInt(params.getString(jidKey));
                    }
                    KeyBoardActivity.start(getCurrentActivity(), jid);
                    break;
                case PERSONAL_SPACE:
                    String zone_uid = params.getString("uid");
                    // This branch and the two after it first check that an activity is in the
                    // foreground, and start nothing when there is none.
                    if(getCurrentActivity() != null)
                        ZoneActivity.start(getCurrentActivity(), zone_uid, 3);
                    break;
                case WINNER_LIST:
                    String prize_id = params.getString("prize_id");
                    if(getCurrentActivity() != null)
                        WinnersListActivity.start(getCurrentActivity(), prize_id);
                    break;
                case DYNAMIC_FORWARD:
                    if(getCurrentActivity() !=null){
                        // All four source fields are read by name, and only after an activity has
                        // been found.
                        String feedId = params.getString("feed_id");
                        String sourceName = params.getString("source_name");
                        String content = params.getString("source_content");
                        String imageUrl = params.getString("source_image");
                        DynamicForwardActivity.start(getCurrentActivity(),feedId,sourceName,content,imageUrl,"1");
                    }
                    break;
            }
        } catch (Exception e) {
            // Any failure in the branches above ends here with a printed stack trace, so script
            // receives no signal that the screen did not open.
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void openAlbum(){
        // The chosen image comes back later, through onActivityResult, under REQUEST_CODE.
        ImageUtil.openAlbum(getCurrentActivity(), REQUEST_CODE);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only a successful result for this request code takes the first path, where the content
        // Uri is converted to a storage path and broadcast under jokeImgPath.
        if(requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK){
            // A successful result that carries no data sends no broadcast.
            if (data != null) {
                Uri contentUri = data.getData();
                String localPath = ImageUtil.getStoragePath(getReactApplicationContext(), contentUri);
                Intent broadcastIntent = new Intent("com.evmeto.yuba.joke.imgUri");
                broadcastIntent.putExtra("jokeImgPath", localPath);
                getReactApplicationContext().sendBroadcast(broadcastIntent);
            }
        }else{
            // Every other outcome, including a cancelled pick or a result for a different request
            // code, broadcasts jokeImgPath as an empty string.
            Intent broadcastIntent = new Intent("com.evmeto.yuba.joke.imgUri");
            broadcastIntent.putExtra("jokeImgPath", "");
            getReactApplicationContext().sendBroadcast(broadcastIntent);
            logger.d("jokeImgPath:"+resultCode);
        }
    }

    /**
     * Nothing is done with new intents; the method exists because ActivityEventListener requires
     * it.
     */
    @Override
    public void onNewIntent(Intent intent) {

    }
}
