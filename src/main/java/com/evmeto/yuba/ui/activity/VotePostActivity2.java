/*
 * Screen for composing and publishing a vote post: a title capped at 32 characters, a body edited
 * through a CustomKeyboard that handles emoticons and images, vote options from a VoteOptionsView,
 * and an expiry type picked from a SettingDialog. onCreate sets up the views and listeners. The
 * publish button runs onRelease, which checks the network and checkData, then asks the keyboard to
 * submit. publish then builds a JSON votes string with getVotes and getOptions and posts it
 * through Retrofit. The mFromAnchor flag, set by the two static launchers, decides whether the
 * topic id or "0" is sent and whether a result is returned to the caller.
 */
package com.evmeto.yuba.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.ExperienceLv;
import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.bean.LvInfo;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.service.draft.Draft;
import com.evmeto.yuba.service.draft.DraftMgrImpl;
import com.evmeto.yuba.service.draft.DraftUnique;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.util.ImageUtil;
import com.evmeto.yuba.util.SPUtils;
import com.evmeto.yuba.util.StringUtil;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.util.Util;
import com.evmeto.yuba.widget.CustomKeyboard;
import com.evmeto.yuba.widget.SettingDialog;
import com.evmeto.yuba.widget.VoteOptionsView;
import com.evtaria.content.display.LinkSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VotePostActivity2 extends BaseFragmentActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Working copy of the option texts, replaced from mVoteOptionsView each time getOptions or
     * hasHowManyOptions runs.
     */
    private ArrayList<String> mOptions;

    private VoteOptionsView mVoteOptionsView;
    private TextView mTvVoteTime;
    private EditText mEdtContent;
    private EditText mEdtPostTitle;
    private RelativeLayout mRlVoteTime;
    public boolean mFromAnchor;

    /**
     * Labels for the expiry menu, indexed by position in the dialog; mExpireType minus one indexes
     * the same array.
     */
    private String[] mArrayFruit;
    private SettingDialog mOprDialog;

    private String mTopicId;

    private String mDraftUnique;
    private DraftMgrImpl mDraftMgr;

    /**
     * Last title text that fit within MAX_TITLE_LEN, restored when an over-long input contains
     * emoji.
     */
    private String mLastInput;
    private static final int MAX_TITLE_LEN = 32;
    public CustomKeyboard mKeyboard;
    /**
     * Set when the first delete press selected a whole LinkSpan, so the matching key-up is
     * swallowed and the next delete removes the selection.
     */
    private boolean hasSelected = false;

    /**
     * One-based expiry choice sent as vote_expire_type; choiceVoteTime stores dialog position plus
     * one, so the default 2 matches menu index 1.
     */
    private int mExpireType = 2;

    public static final int POST_PHOTO_ALBUM = 1214;
    public static final int REQUEST_TAKE_PHOTO = 1215;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: initView must fill the view fields before initListener attaches
        // listeners to them, and the title gets focus before the soft input is shown for it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_vote_post);
        initLocalData();
        initView();
        initListener();
        mEdtPostTitle.requestFocus();
        mKeyboard.showSoftInput(mEdtPostTitle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the system soft input when the screen leaves the foreground, so it is not left
        // open over other screens.
        mKeyboard.hideSoftInput(mEdtPostTitle);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Any emoticon or image popup left open by the custom keyboard is closed when the screen
        // returns.
        if (mKeyboard.isShowing()) {
            mKeyboard.hidePopUpView();
        }
    }

    private void initLocalData() {
        setupImmerse(this);
        initOriState();
        mArrayFruit = getResources().getStringArray(R.array.yb_vote_post_time_menu_list);
        mOptions = new ArrayList<>();
    }

    public void initOriState() {
        // Both extras are set by start and startActivityForResult; from_anchor defaults to false
        // when the intent lacks it.
        mTopicId = getIntent().getStringExtra("topic_id");
        mFromAnchor = getIntent().getBooleanExtra("from_anchor", false);
        mDraftMgr = new DraftMgrImpl(this);
        // The draft key is derived from the topic id together with the "P" tag through
        // DraftUnique.
        mDraftUnique = DraftUnique.getInstance().getDefaultUnique(this, mTopicId + "", "P");
    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.yuba_post_publish));
        ImageView mIvHead = (ImageView) findViewById(R.id.iv_back);
        mIvHead.setVisibility(View.VISIBLE);
        mIvHead.setOnClickListener(this);
        mVoteOptionsView = (VoteOptionsView) findViewById(R.id.sdk_vote_options_view);
        // The options view receives this activity during setup.
        mVoteOptionsView.initOptions(this);
        Button mBtnPublish = (Button) findViewById(R.id.bt_right_head);
        mBtnPublish.setText(getString(R.string.yb_publish));
        mBtnPublish.setVisibility(View.VISIBLE);
        mBtnPublish.setTextColor(getResources().getColor(R.color.white));
        mBtnPublish.setOnClickListener(this);
        mTvVoteTime = (TextView) findViewById(R.id.tv_vote_post_time);
        mRlVoteTime = (RelativeLayout) findViewById(R.id.rl_vote_post_time);
        mEdtContent = (EditText) findViewById(R.id.edt_post_content);
        mEdtPostTitle = (EditText) findViewById(R.id.edt_post_title);
        mKeyboard = (CustomKeyboard) findViewById(R.id.customizekeyboard);

        // Links the custom keyboard to the body field so its emoticon and image input is written
        // there.
        mKeyboard.setEdtContent(mEdtContent);
    }


    /**
     * 获取本地草稿
     */
    private void getDraft() {
        Draft draft = mDraftMgr.get(mDraftUnique);
        if (draft != null) {
            mEdtPostTitle.setText(draft.title);
            mEdtPostTitle.setSelection(draft.title.length());
            mLastInput = draft.title;

            mKeyboard.restoreDraftContent(draft.content);

            parserOption(draft.option);

            mExpireType = draft.expiredType;
            mTvVoteTime.setText(mArrayFruit[mExpireType - 1]);
        }
    }

    private void parserOption(String option) {
        try {
            JSONArray jsonArray1 = new JSONArray(option);
            if (jsonArray1.length() > 0) {
                mOptions.clear();
            }
            for (int i = 0; i < jsonArray1.length(); i++) {
                mOptions.add(jsonArray1.optString(i));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    private void initListener() {
        mRlVoteTime.setOnClickListener(this);
        findViewById(R.id.scroll_view_vote_post).setOnClickListener(this);

        mEdtPostTitle.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s. The setText below fires this watcher again
                // with the shortened text, and that nested call takes the else branch and updates
                // mLastInput.
                Editable editable = mEdtPostTitle.getText();
                if (editable.length() > MAX_TITLE_LEN) {
                    showToast(getString(R.string.yuba_post_title_at_most_length, MAX_TITLE_LEN));

                    // The cursor end is saved before replacing the text. After setText it is
                    // clamped to the new length, so a cursor at 35 after a paste ends at 32 once
                    // the text is cut to 32 characters.
                    int selected = Selection.getSelectionEnd(editable);
                    String inputStr = editable.toString();
                    // 含表情时恢复上一次的输入，否则截断到最大长度
                    String _str = Util.includeEmoji(inputStr) ? mLastInput : inputStr.substring(0, MAX_TITLE_LEN);
                    mEdtPostTitle.setText(_str);
                    editable = mEdtPostTitle.getText();

                    int len = editable.length();
                    if (selected > len) {
                        selected = len;
                    }
                    Selection.setSelection(editable, selected);
                } else {
                    mLastInput = editable.toString();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }


        });
        // Long-press and the text selection action mode are turned off on both fields. Each
        // callback returns false from onCreateActionMode, so no copy/paste bar is created.
        mEdtPostTitle.setLongClickable(false);
        mEdtPostTitle.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });
        mEdtContent.setLongClickable(false);
        mEdtContent.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });
        // Focus on the body field shows the custom keyboard panel, and losing focus hides it; see
        // ContentFocusChangeListener.
        mEdtContent.setOnFocusChangeListener(new ContentFocusChangeListener());
        mEdtContent.setOnClickListener(this);
        mEdtContent.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Deleting an emoticon takes two presses. The first key-down, with the cursor
                // exactly at the end of a LinkSpan, selects the whole span and consumes the event.
                // The next key-down finds no span ending at the cursor, because the cursor is now
                // at the span start, so it falls through and the default delete removes the
                // selection.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {// 判断按下的是否是删除键
                    Spanned text = mEdtContent.getText();
                    int start = mEdtContent.getSelectionStart();
                    // Collects every LinkSpan overlapping the range from 0 to the cursor; only one
                    // whose end equals the cursor triggers the selection.
                    LinkSpan[] spans = text.getSpans(0, start, LinkSpan.class);
                    for (LinkSpan span : spans) {
                        int end = text.getSpanEnd(span);

                        if (end == start) {/* 光标在LinkSpan末尾 */
                            // Focus is cleared and requested again around setSelection, which also
                            // fires ContentFocusChangeListener and resets the keyboard panel.
                            mEdtContent.clearFocus();
                            start = text.getSpanStart(span); // 更新开始位置为表情字符的开始位置
                            mEdtContent.setSelection(start, end);// 选中整个表情字符串
                            mEdtContent.requestFocus();
                            hasSelected = true;
                            return true;
                        }
                    }
                    hasSelected = false;
                } else if (hasSelected && keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    // Consumes the key-up that belongs to the press that just selected the span,
                    // so it does not delete anything.
                    return true;
                }
                return false;
            }
        });
        mEdtPostTitle.setOnTouchListener(this);
        mEdtContent.setOnTouchListener(this);
        mEdtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                logger.d("mEdtContent" + mEdtContent.getText().toString());
                // After every body edit, the keyboard recounts the emoticons in the field and
                // refreshes its image spans.
                mKeyboard.setEmoticonCount(mEdtContent);

                mKeyboard.setImageSpans(mEdtContent);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEdtPostTitle.setOnFocusChangeListener(new TitleFocusChangeListener());

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is forwarded to the keyboard. Returning false lets the EditText still
        // handle the touch, so the cursor placement and focus still happen.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mKeyboard.onEdtContentTouch();
        }
        return false;
    }


    public void isKeyBoardVisible(boolean isVisible) {
        // GONE rather than INVISIBLE, so the hidden keyboard panel takes no layout space.
        mKeyboard.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Returns early whenever isWindowRepeatClick reports a repeated click, so a quick double
        // tap cannot publish twice.
        if (isWindowRepeatClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.bt_right_head) {
            Map<String, String> stringMap = new HashMap<>();
            Yuba.onEventStatistics("click_vote_publish|page_publish", stringMap);
            onRelease(v);
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.edt_post_content) {
            // Tapping the already focused body field does not change focus, so the image input row
            // is shown again here and any popup is closed.
            mKeyboard.showLlInputImage(true);
            mKeyboard.hidePopUpView();
        } else if (id == R.id.rl_vote_post_time) {
            choiceVoteTime();
        }
    }

    private void choiceVoteTime() {
        // A second tap while the dialog is open closes it instead of stacking a new one. Each
        // opening builds a fresh dialog.
        if (mOprDialog != null && mOprDialog.isShowing()) {
            mOprDialog.cancel();
        } else {
            mOprDialog = new SettingDialog(this, R.style.SettingDialog, mArrayFruit);
            mOprDialog.setOnSettingDialogItemClickListener(new SettingDialog.SettingDialogItemClickListener() {
                @Override
                public void onSettingDialogItemClick(View view, int position) {
                    // Position 3 changes nothing and only closes the dialog. Any other position
                    // updates the label and stores a one-based type, so position 0 gives
                    // mExpireType 1.
                    if (position != 3) {
                        mTvVoteTime.setText(mArrayFruit[position]);
                        mExpireType = position + 1;
                    }
                    mOprDialog.cancel();
                }
            });
            mOprDialog.setCanceledOnTouchOutside(true);
            mOprDialog.show();
        }
    }


    private void onRelease(final View v) {
        // The network is checked before anything else, so an offline tap leaves the keyboard and
        // fields untouched.
        if (!SystemUtil.isNetworkConnected(this)) {
            showToast(getString(R.string.yuba_no_connect_retry_after));
            return;
        }

        mKeyboard.hideSoftInput(v);
        mKeyboard.hidePopUpView();
        String title = mEdtPostTitle.getText().toString();
        String content = mEdtContent.getText().toString();
        String user_token = LoginUser.getToken(this);

        // user_token is passed in, but validation only looks at the title and the option count.
        if (!checkData(title, content, user_token)) return;
        mKeyboard.submitComment();
        // publish runs only when the keyboard calls this submit callback.
        mKeyboard.setCallback(new CustomKeyboard.SubmitContentCallback() {
            @Override
            public void submit() {
                publish();
            }
        });
    }

    private boolean checkData(String title, String content, String token) {
        boolean valid = false;
        // Newlines are removed and the rest is trimmed first, so a title made only of line breaks
        // and spaces counts as empty.
        if (StringUtil.isEmpty(title.replaceAll("\n", "").trim())) {
            showToast(getString(R.string.yuba_post_title_is_null));
        } else if (hasHowManyOptions() < 2) {
            showToast(getString(R.string.yuba_post_vote_is_null));
        } else {
            valid = true;
        }
        return valid;
    }

    private void publish() {
        final String cur_title = StringUtil.convertUTF8(mEdtPostTitle.getText().toString());
        // The body has upload image markers replaced and line breaks processed by the keyboard and
        // Util before the length check. Text longer than 15000 characters is rejected and the
        // keyboard's progress dialog is dismissed.
        String cur_content = StringUtil.convertUTF8(Util.replaceWrap(mKeyboard.replaceUploadImage(mEdtContent.getText().toString())));
        if (cur_content.length() > 15000) {
            ToastUtil.showMessage(VotePostActivity2.this, getString(R.string.yuba_post_content_hint), Toast.LENGTH_SHORT);
            mKeyboard.getmProgressDialog().dismiss();
            return;
        }
        String votes = getVotes();
        votes = StringUtil.convertUTF8(votes);
        Map<String, String> params = new HashMap<>();
        params.put("title", cur_title);
        params.put("content", cur_content);
        // Posts launched with from_anchor send tid "0" instead of the topic id; showLevelToast
        // uses the same rule.
        params.put("tid", mFromAnchor ? "0" : mTopicId);
        params.put("votes", votes);

        // The header map is built from the same params map after it is fully filled, together with
        // the "post/vote" path and the POST method.
        Map<String, String> headMap = new HeaderHelper().getHeaderMap(this, "post/vote", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class).publishVotePost(headMap, params).enqueue(new DefaultCallback<ExperienceLv>(VotePostActivity2.this) {
            @Override
            public void onResponse(ExperienceLv data) {
                // On success the progress dialog is set to 100 and dismissed, the level toast is
                // shown, and a caller that launched this screen for a result gets published=true
                // before the screen closes.
                mKeyboard.setmProgressDialog(100);
                mKeyboard.getmProgressDialog().dismiss();
                showLevelToast(data);
                if (mFromAnchor) setResult(true);
                finish();
            }

            @Override
            public void onFailure() {
                // On failure only the progress dialog is dismissed, so the user's input stays for
                // another attempt.
                mKeyboard.getmProgressDialog().dismiss();
            }
        });

    }

    private void showLevelToast(ExperienceLv experienceLv) {
        // With experience data, a type "4" toast shows the current, next and added experience,
        // with the added amount fixed at 3. When levelUp equals "1", the same info object is
        // changed to type "1" and shown a second time, so both toasts carry the same experience
        // values.
        if (experienceLv.hasExp) {
            LvInfo info = new LvInfo();
            info.setToastType("4");
            info.setCurrentEx(experienceLv.currentExp);
            info.setTotalEx(experienceLv.nextExp);
            info.setCurrentLevel(experienceLv.level + "");
            info.setAddEx(3);
            info.setTid(mFromAnchor ? "0" : mTopicId);
            info.setToastTitle(getString(R.string.yb_publish_success));
            ToastUtil.showRnToast(VotePostActivity2.this, info);
            if ("1".equals(experienceLv.levelUp)) {
                info.setToastType("1");
                ToastUtil.showRnToast(VotePostActivity2.this, info);
            }

        } else {
            showToast(getString(R.string.yb_publish_success));
        }
    }


    private String getOptions() {
        // Builds a JSON array of the non-blank options, such as ["A","B"] from "A", " ", "B". The
        // kept options are escaped but not trimmed.
        StringBuilder optionsBuilder = new StringBuilder("");
        optionsBuilder.append("[");

        String opt;
        mOptions = mVoteOptionsView.getOptions();
        for (int i = 0; i < mOptions.size(); i++) {
            if (TextUtils.isEmpty(mOptions.get(i).trim())) {
                continue;
            }
            // The option is escaped as a JSON string body, covering quotes, backslashes and
            // control characters.
            opt = escapeJson(mOptions.get(i));
            logger.i("voteOption: opt = " + opt);
            optionsBuilder.append("\"").append(opt).append("\",");
        }

        // Removes the trailing comma. This relies on at least one option having been appended,
        // which checkData ensures before publish is reached by requiring two non-blank options.
        optionsBuilder.deleteCharAt(optionsBuilder.length() - 1);

        optionsBuilder.append("]");

        return optionsBuilder.toString();
    }

    private String getVotes() {
        String options = getOptions();
        StringBuilder jsonBuilder = new StringBuilder("");
        // Produces a one-element array; with title T, the default expiry and options A and B it
        // gives
        // [{"subject":"T","vote_expire_type":"2","open_voter":"1","vote_options":["A","B"]}].
        // Every value except vote_options is written as a JSON string.
        jsonBuilder.append("[{");
        // The subject is the raw title, and it is escaped the same way as the options.
        jsonBuilder.append("\"subject\":").append("\"").append(escapeJson(mEdtPostTitle.getText().toString())).append("\",");
        // mExpireType is written inside quotes, so it is sent as a JSON string rather than a
        // number.
        jsonBuilder.append("\"vote_expire_type\":").append("\"").append(mExpireType).append("\",");
        jsonBuilder.append("\"open_voter\":").append("\"").append(1).append("\",");
        jsonBuilder.append("\"vote_options\":").append(options);
        jsonBuilder.append("}]");
        logger.i("votes: " + jsonBuilder.toString());
        return jsonBuilder.toString();
    }


    private static String escapeJson(String s) {
        // JSONObject.quote wraps the text in double quotes and escapes it; the substring strips
        // those outer quotes. For example, say "hi" becomes say \"hi\".
        String quoted = JSONObject.quote(s);
        return quoted.substring(1, quoted.length() - 1);
    }

    @Override
    public void onBackPressed() {
        mKeyboard.hideSoftInput(mEdtContent);
        // A confirmation dialog appears when the title, the body or any non-blank option holds
        // text. Its negative button does nothing but close the dialog, and its positive button
        // runs the default back behaviour that closes the screen.
        if (mEdtPostTitle.length() > 0 || mEdtContent.length() > 0 || hasHowManyOptions() != 0) {
            new AlertDialog.Builder(this).setMessage(getString(R.string.yuba_post_draft_tip)).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).setPositiveButton("退出", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    VotePostActivity2.super.onBackPressed();
                }
            }).show();
        } else {
            super.onBackPressed();
        }
        setResult(false);
    }

    private void setResult(boolean b) {
        // The result code is 1 in both cases; callers tell the outcome apart by the boolean
        // "published" extra.
        setResult(1, new Intent().putExtra("published", b));
    }

    private int hasHowManyOptions() {
        // Counts only options with non-blank text after trimming, and refreshes mOptions from the
        // view as a side effect.
        mOptions = mVoteOptionsView.getOptions();
        int count = 0;
        for (int i = 0; i < mOptions.size(); i++) {
            if (TextUtils.isEmpty(mOptions.get(i).trim())) {
                continue;
            }
            count++;
        }
        return count;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored. The album result passes its intent to the
        // keyboard, while the camera result needs no data because the keyboard reads the capture
        // itself.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case POST_PHOTO_ALBUM:
                mKeyboard.getPhotoAlbum(data);
                break;
            case REQUEST_TAKE_PHOTO:
                mKeyboard.getPhotoCapture();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        ImageUtil.releaseImage();
        ImageUtil.deleteFileImage(this);
        super.onDestroy();
    }

    public void checkPermission() {
        // Granted means the camera opens at once. Otherwise the permission is requested when the
        // system says to show a rationale, or when no earlier denial was recorded. When a denial
        // was recorded and no rationale is due, only a tip toast is shown. For example, a first
        // request has no rationale and no stored denial, so it asks; after a lasting denial the
        // rationale is false and the flag is true, so only the toast appears.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(
                        this, new String[]{Manifest.permission.CAMERA},
                        10001);
            } else {
                if (SPUtils.getCameraDenied(this)) {
                    ToastUtil.showMessage(this, getString(R.string.yuba_permission_camera_tip), Toast.LENGTH_SHORT);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 10001);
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
                // An empty grantResults array counts as a denial. The stored flag set here is what
                // checkPermission reads on the next camera attempt.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SPUtils.setCameraDenied(this, false);
                    mKeyboard.openCamera();
                } else {
                    SPUtils.setCameraDenied(this, true);
                    logger.d("native --> permission denied, boo!");
                }
                break;
            }
            default:
                break;
        }
    }

    public static void start(Context context, String topicId) {
        Intent intent = new Intent(context, VotePostActivity2.class);
        // Launch without expecting a result; from_anchor is false, so the topic id is sent and
        // setResult is not called on success.
        intent.putExtra("topic_id", topicId);
        intent.putExtra("from_anchor", false);
        context.startActivity(intent);
    }

    /**
     * The context must be an Activity, because it is cast to start the screen for a result.
     * from_anchor is true, so the post is sent with tid "0" and the caller receives the published
     * extra.
     */
    public static void startActivityForResult(Context context, String topicId, int requestCode) {
        Intent intent = new Intent(context, VotePostActivity2.class);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("from_anchor", true);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    class TitleFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only gaining focus matters here. The title field never uses the custom keyboard
            // panel, so the panel, image row and popup are all hidden.
            if (hasFocus) {
                isKeyBoardVisible(false);
                mKeyboard.showLlInputImage(false);
                mKeyboard.hidePopUpView();
            }
        }
    }

    class ContentFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The panel and image row follow the body field's focus, shown on gain and hidden on
            // loss. Any open popup is closed in both cases.
            if (hasFocus) {
                isKeyBoardVisible(true);
                mKeyboard.showLlInputImage(true);
                mKeyboard.hidePopUpView();
            } else {
                isKeyBoardVisible(false);
                mKeyboard.showLlInputImage(false);
                mKeyboard.hidePopUpView();
            }
        }
    }
}
