/*
 * Lets the user write a reply to one floor, named by the POST_ID extra, and keeps unsent text as a
 * draft for that floor. onCreate reads the extras, or the saved bundle, into fields and derives
 * the draft key from the floor id. initView then connects the EditText to the CustomKeyboard and
 * restores any stored draft. The publish button checks the text and the network, then hands
 * submission to the keyboard, whose callback calls onSendAnswer to post content and pid. On
 * success onAnswerSuccess sets isPostSuccess and finishes. Every exit goes through finish(), which
 * saves or deletes the draft depending on that flag and on whether text remains.
 */
package com.evmeto.yuba.ui.activity;

import com.evmeto.yuba.bean.HttpResult;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.LvInfo;
import com.evmeto.yuba.bean.PostAnswer;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.service.draft.Draft;
import com.evmeto.yuba.service.draft.DraftMgrImpl;
import com.evmeto.yuba.service.draft.DraftUnique;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.ui.FindView;
import com.evmeto.yuba.util.GsonUtil;
import com.evmeto.yuba.util.ImageUtil;
import com.evmeto.yuba.util.SPUtils;
import com.evmeto.yuba.util.StringUtil;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.util.Util;
import com.evmeto.yuba.widget.CustomKeyboard;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class PostAnswerActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static final String TAG = PostAnswerActivity.class.getSimpleName();
    public static final String TOPIC_ID = "topic_id";
    public static final String POST_ID = "post_id";
    public static final String POST_UID = "post_uid";
    public static final String POST_TOPIC_MANAGER = "post_topic_manager";
    public static final String CONTENT = "content";
    public static final String ANSWER_AID = "aid";
    /**
     * Request codes matched in onActivityResult to pass the returned photo back to the keyboard.
     */
    public static final int REQUEST_PHOTO_ALBUM = 1214;
    private static final int REQUEST_TAKE_PHOTO = 1215;
    public static final String OPEN_TYPE = "open_type";
    public static final String IS_LOCAL = "is_local";
    @FindView(id = "edt_post_content")
    private EditText mEdtContent;
    /**
     * Id of the floor being answered; it is sent as "pid" and also keys the draft, so each floor
     * has its own draft.
     */
    private String mSQid;
    private boolean mSTopicManager;
    private int mSUid;
    private String mTopicId;
    /**
     * Set only in onAnswerSuccess; finish() reads it to choose between keeping and deleting the
     * draft.
     */
    private boolean isPostSuccess;
    private DraftMgrImpl mDraftMgr;
    /**
     * Key under which the draft is stored and deleted, derived from mSQid in initLocalData.
     */
    private String mDraftUnique;
    private CustomKeyboard mKeyboard;
    /**
     * Overlay inflated once and reused; showLoading and hideLoading add it to and remove it from
     * mRootView.
     */
    private View mLoadingLayout;
    /**
     * Chooses the success path: false gives the level toast plus the SDK broadcast, true gives a
     * plain toast.
     */
    private boolean isLocal;
    /**
     * Kept as a field so the asynchronous success callback can put the sent text into the refresh
     * broadcast.
     */
    private String parseSendContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.i("onCreate");
        // Must run before initView, which reads mDraftMgr and mDraftUnique to restore the draft.
        initLocalData(savedInstanceState);
        setContentView(R.layout.yb_activity_post_answer);
        overridePendingTransition(R.anim.yb_post_into_anim, 0);
        setupImmerse(this);
        initView();
    }

    private void initLocalData(Bundle savedInstanceState) {
        mLoadingLayout = LayoutInflater.from(this).inflate(R.layout.yb_view_loading_login, null);
        mTopicId = getIntent().getStringExtra(TOPIC_ID);
        mSQid = getIntent().getStringExtra(POST_ID);
        mSUid = getIntent().getIntExtra(POST_UID, -1);
        mSTopicManager = getIntent().getBooleanExtra(POST_TOPIC_MANAGER, false);
        isLocal = getIntent().getBooleanExtra(IS_LOCAL, false);
        // 恢复被系统回收前保存的状态
        if (savedInstanceState != null) {
            // Saved values replace the Intent values, but isLocal is not saved and always comes
            // from the Intent.
            mTopicId = savedInstanceState.getString(TOPIC_ID);
            mSQid = savedInstanceState.getString(POST_ID);
            mSUid = savedInstanceState.getInt(POST_UID, -1);
            mSTopicManager = savedInstanceState.getBoolean(POST_TOPIC_MANAGER, false);
        }
        mDraftMgr = new DraftMgrImpl(this);
        // Computed after restoration because the key depends on mSQid.
        mDraftUnique = DraftUnique.getInstance().getDefaultUnique(this, mSQid);
    }

    /**
     * Writes the same four keys that initLocalData reads back when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(TOPIC_ID, mTopicId);
        outState.putString(POST_ID, mSQid);
        outState.putInt(POST_UID, mSUid);
        outState.putBoolean(POST_TOPIC_MANAGER, mSTopicManager);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mKeyboard.hideSoftInput(mEdtContent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mKeyboard.isShowing()) {
            mKeyboard.hidePopUpView();
        }
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getString(R.string.yuba_reply_detail_adapter_reply));
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);

        Button rightBt = (Button) findViewById(R.id.bt_right_head);
        rightBt.setText(getString(R.string.yuba_post_publish_message));
        rightBt.setVisibility(View.VISIBLE);
        rightBt.setOnClickListener(this);
        mKeyboard = (CustomKeyboard) findViewById(R.id.customizekeyboard);
        // The keyboard needs the EditText before the listeners below, which all call into the
        // keyboard.
        mKeyboard.setEdtContent(mEdtContent);
        mEdtContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mEdtContent.setOnClickListener(this);
        mEdtContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mKeyboard.hidePopUpView();
                return false;
            }
        });
        // With long-click off and onCreateActionMode returning false, no text-selection action
        // mode can start, so no copy/paste menu appears.
        mEdtContent.setLongClickable(false);
        mEdtContent.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }
        });
        mEdtContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN informs the keyboard; returning false lets the EditText still
                // handle the touch for focus and cursor.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mKeyboard.onEdtContentTouch();
                }
                return false;
            }
        });
        mEdtContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // On every change the keyboard recounts emoticons and re-applies image spans over
                // the whole text.
                mKeyboard.setEmoticonCount(mEdtContent);
                mKeyboard.setImageSpans(mEdtContent);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Both loading calls post to mRootView, so the overlay is added and then removed on the UI
        // queue after restoreDraftContent has already returned.
        Draft draft = mDraftMgr.get(mDraftUnique);
        if (draft != null) {
            showLoading();
            mKeyboard.restoreDraftContent(draft.content);
            hideLoading();
            // Puts the cursor after the restored text.
            mEdtContent.setSelection(mEdtContent.getText().length());
        }
    }

    @Override
    public void onClick(View view) {
        if (isWindowRepeatClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.bt_right_head) {
            // Trims the text and strips newlines before the empty check, so input such as "\n \n"
            // becomes "" and is rejected with a toast.
            String content = mEdtContent.getText().toString().trim().replaceAll("\n", "");
            if (TextUtils.isEmpty(content)) {
                showToast(getString(R.string.yuba_comment_write_something));
                return;
            }
            if (!SystemUtil.isNetworkConnected(this)) {
                showToast(getString(R.string.yuba_no_connect_retry_after));
                return;
            }
            // Closes the soft input and popups before the keyboard starts submitting.
            mKeyboard.hideSoftInput(view);
            mKeyboard.showLlInputImage(true);
            mKeyboard.hidePopUpView();
            mKeyboard.submitComment();
            // onSendAnswer runs only when the keyboard calls submit() on this callback; nothing is
            // posted directly from this click.
            mKeyboard.setCallback(new CustomKeyboard.SubmitContentCallback() {
                @Override
                public void submit() {
                    onSendAnswer();
                }
            });
        } else if (id == R.id.edt_post_content) {
            // Tapping the text field returns the keyboard to text input and closes any popup.
            mKeyboard.showLlInputImage(true);
            mKeyboard.hidePopUpView();
        }
    }

    /**
     * Builds the body from the raw text in three steps: replaceUploadImage, then Util.replaceWrap,
     * then StringUtil.convertUTF8. The length limit is checked on that converted string.
     */
    private void onSendAnswer() {

        String content = StringUtil.convertUTF8(Util.replaceWrap(mKeyboard.replaceUploadImage(mEdtContent.getText().toString())));

        parseSendContent = content;

        logger.d("ExperienceLv" + parseSendContent);

        // Over 15000 characters only a hint is shown and the keyboard's progress dialog closed;
        // nothing is sent and the text stays in the field.
        if (parseSendContent.length() > 15000) {
            ToastUtil.showMessage(this, getString(R.string.yuba_post_content_hint), Toast.LENGTH_SHORT);
            mKeyboard.getmProgressDialog().dismiss();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put(CONTENT, content);
            params.put("pid", mSQid); // 答复的楼层ID
            // The header map is built from the path "answer", the same params map used as the
            // body, and the method "POST".
            Map<String, String> stringStringMap = new HeaderHelper().getHeaderMap(this, "answer", params, "POST");
            APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
            Call<HttpResult<PostAnswer>> call = apiHelper.postAnswer(stringStringMap, params);
            call.enqueue(new DefaultCallback<PostAnswer>(PostAnswerActivity.this) {
                @Override
                public void onResponse(final PostAnswer postAnswer) {
                    // onAnswerSuccess calls finish(), but finish only schedules destruction, so
                    // the dismiss and the refresh broadcast below still run.
                    mKeyboard.setmProgressDialog(100);
                    onAnswerSuccess(postAnswer);
                    mKeyboard.getmProgressDialog().dismiss();
                    Intent intent = new Intent("com.evmeto.refresh.broadcast.receiver");

                    intent.putExtra(CONTENT, parseSendContent);
                    intent.putExtra("pid", mSQid);
                    // The numeric aid is turned into a string by concatenation, so the receiver
                    // gets text such as "123".
                    intent.putExtra(ANSWER_AID, "" + postAnswer.aid);
                    sendBroadcast(intent);
                }

                @Override
                public void onFailure() {
                    // On failure only the dialog closes; the text stays, so leaving the screen
                    // saves it as a draft.
                    mKeyboard.getmProgressDialog().dismiss();
                }
            });
        }
    }

    /**
     * Deletes the draft and sets isPostSuccess before finish(), so finish takes its else branch,
     * deletes again and broadcasts isHasDraftMgr=false.
     */
    private void onAnswerSuccess(final PostAnswer postAnswer) {
        if (!isLocal) {
            showLevelToast(postAnswer);

            Intent intent = new Intent("com.douyusdk.postAnswer");
            // The whole response is serialized to JSON with the shared Gson instance and sent
            // under "answer".
            intent.putExtra("answer", GsonUtil.getINSTANCE().getGson().toJson(postAnswer));
            sendBroadcast(intent);

        } else {
            Toast.makeText(PostAnswerActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
        }
        mDraftMgr.delete(mDraftUnique);
        isPostSuccess = true;
        this.finish();
    }

    /**
     * When hasExp is set, one LvInfo of type "4" is shown with the current and next exp, the level
     * and an added 1. If levelUp is "1", the same object is changed to type "1" and shown again,
     * so a level-up shows two toasts in a row.
     */
    private void showLevelToast(PostAnswer postAnswer) {
        if (postAnswer.hasExp) {
            LvInfo lvInfo = new LvInfo();
            lvInfo.setToastType("4");
            lvInfo.setCurrentEx(postAnswer.currentExp);
            lvInfo.setTotalEx(postAnswer.nextExp);
            lvInfo.setCurrentLevel("" + postAnswer.level);
            lvInfo.setAddEx(1);
            lvInfo.setTid(mTopicId);
            lvInfo.setToastTitle("回复成功");
            ToastUtil.showRnToast(PostAnswerActivity.this, lvInfo);

            if ("1".equals(postAnswer.levelUp)) {
                lvInfo.setToastType("1");
                ToastUtil.showRnToast(PostAnswerActivity.this, lvInfo);
            }
        } else {
            showToast(getString(R.string.yuba_post_reply_has_been_successfully_send));
        }
    }

    /**
     * Acts only on RESULT_OK. The album result passes its Intent to the keyboard; the camera
     * result passes none.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PHOTO_ALBUM:
                    mKeyboard.getPhotoAlbum(data);
                    break;
                case REQUEST_TAKE_PHOTO:
                    mKeyboard.getPhotoCapture();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // Example: text typed and back pressed saves a draft, broadcasts true and shows a toast.
        // After a successful post, or with an empty field, the draft is deleted and false is
        // broadcast.
        if (!isPostSuccess && mEdtContent.length() > 0) {
            Intent intent;
            Draft draft = new Draft();
            draft.identify = mDraftUnique;
            // Newlines that directly follow "]" are removed before the text is stored.
            draft.content = mEdtContent.getText().toString().replace("]\n", "]");
            mDraftMgr.saveOrUpdate(draft);
            intent = new Intent("com.douyusdk.replyManuscript");
            intent.putExtra("isHasDraftMgr", true);
            sendBroadcast(intent);
            showToast(getString(R.string.yuba_reply_draft_saved));
        } else {
            mDraftMgr.delete(mDraftUnique);
            Intent intent;
            intent = new Intent("com.douyusdk.replyManuscript");
            intent.putExtra("isHasDraftMgr", false);
            sendBroadcast(intent);
        }
        mKeyboard.hideSoftInput(mEdtContent);
        super.finish();
        // Applied after super.finish() so the exit uses this animation.
        overridePendingTransition(0, R.anim.yb_comment_out_anim);
    }

    /**
     * The post defers the change to the UI queue. addView throws if the overlay already has a
     * parent, and the catch keeps that from crashing.
     */
    private void showLoading() {
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mRootView.addView(mLoadingLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void hideLoading() {
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mRootView.removeView(mLoadingLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Caller must be an Activity, because the context is cast for the transition animation.
     * IS_LOCAL is not set, so isLocal is false.
     */
    public static void start(Context context, String topicId, String replyId, int uid, boolean isTopicManager) {
        Intent intent = new Intent(context, PostAnswerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TOPIC_ID, topicId);
        intent.putExtra(POST_ID, replyId);
        intent.putExtra(POST_UID, uid);
        intent.putExtra(POST_TOPIC_MANAGER, isTopicManager);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.yb_post_into_anim, R.anim.yb_post_out_anim);
    }

    /**
     * Same as start, but also passes IS_LOCAL so the caller picks the success path.
     */
    public static void localStart(Context context, String topicId, String replyId, int uid, boolean isTopicManager, boolean isLocal) {
        Intent intent = new Intent(context, PostAnswerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TOPIC_ID, topicId);
        intent.putExtra(POST_ID, replyId);
        intent.putExtra(POST_UID, uid);
        intent.putExtra(POST_TOPIC_MANAGER, isTopicManager);
        intent.putExtra(IS_LOCAL, isLocal);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.yb_post_into_anim, R.anim.yb_post_out_anim);
    }

    @Override
    protected void onDestroy() {
        ImageUtil.releaseImage();
        ImageUtil.deleteFileImage(this);
        super.onDestroy();
    }

    /**
     * If permission is granted, the camera opens. If a rationale applies, permission is requested.
     * If a denial was recorded earlier, only a tip toast is shown and no request is made.
     * Otherwise permission is requested. Requests use code 10001, which onRequestPermissionsResult
     * matches.
     */
    public void checkPermission() {
        if (ContextCompat.checkSelfPermission(PostAnswerActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(PostAnswerActivity.this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(PostAnswerActivity.this, new String[]{Manifest.permission.CAMERA}, 10001);

            } else {
                if (SPUtils.getCameraDenied(PostAnswerActivity.this)) {
                    // 直接提醒用户打开权限
                    ToastUtil.showMessage(PostAnswerActivity.this, getString(R.string.yuba_permission_camera_tip), Toast.LENGTH_SHORT);
                } else {
                    ActivityCompat.requestPermissions(PostAnswerActivity.this, new String[]{Manifest.permission.CAMERA}, 10001);
                }
            }

        } else {
            mKeyboard.openCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10001: {
                // An empty result array, as from an interrupted request, is treated like a denial
                // and also sets the denied flag.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        SPUtils.setCameraDenied(PostAnswerActivity.this, false);
                        mKeyboard.openCamera();
                    } else {
                        // 记录拒绝状态，下次请求时提示用户手动打开权限
                        SPUtils.setCameraDenied(PostAnswerActivity.this, true);
                        logger.d("native --> permission denied, boo!");
                    }
                } else {
                    SPUtils.setCameraDenied(PostAnswerActivity.this, true);
                    logger.d("native --> permission denied, boo!");
                }
            }
            break;
            default:
                break;
        }
    }
}
