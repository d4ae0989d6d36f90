/*
 * Screen for composing a vote post in a topic: a title, a rich body edited through CustomKeyboard,
 * a list of vote options shown by VotePostOptionAdapter, and an expiry choice. onCreate wires
 * views and listeners, then restores any saved draft keyed by the topic id. Publishing starts in
 * onRelease, which checks the input and asks the keyboard to upload the body. When the keyboard
 * calls back, publish builds form fields, including a hand-built JSON votes string, and posts
 * them. finish always runs the draft step: it saves unsent input, or deletes the draft once a post
 * succeeded or nothing was entered.
 */
package com.evmeto.yuba.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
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
import com.evmeto.yuba.ui.adapter.VotePostOptionAdapter;
import com.evmeto.yuba.util.ImageUtil;
import com.evmeto.yuba.util.StringUtil;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.util.Util;
import com.evmeto.yuba.widget.CustomKeyboard;
import com.evmeto.yuba.widget.FullyLinearLayoutManager;
import com.evmeto.yuba.widget.SettingDialog;
import com.evtaria.content.display.LinkSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 发布投票
 */

public class VotePostActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Request code that onActivityResult matches to hand an album result to the keyboard.
     */
    public static final int POST_PHOTO_ALBUM = 1214;

    /**
     * Upper bound on the title's Editable length, counted in chars; the title watcher truncates or
     * reverts past it.
     */
    private static final int MAX_TITLE_LEN = 32;

    private EditText mEdtContent;//编辑器
    private EditText mEdtPostTitle;//标题

    private VotePostOptionAdapter mAdapter;

    /**
     * Last title text that fit within MAX_TITLE_LEN; the title watcher restores it when an
     * over-long title contains emoji, since cutting at a fixed index could split one.
     */
    private String mLastInput; //上次输入的字符串
    private CharSequence localTitle;
    private CharSequence localContent;
    public CustomKeyboard mKeyboard;

    private boolean hasSelected = false;
    /**
     * Draft key built from the topic id and "P", so each topic keeps its own vote draft.
     */
    private String mDraftUnique; //草稿的唯一标示
    private DraftMgrImpl mDraftMgr;
    /**
     * Set only after the server accepts the post, so that finish deletes the draft instead of
     * saving it again.
     */
    private boolean isPostSuccess;//是否发表成功

    private String[] mArrayFruit;
    private SettingDialog mOprDialog;
    private TextView mTvVoteTime;

    private LinearLayout mLlAddOption;
    private RelativeLayout mRlVoteTime;
    /**
     * Option texts; the same list object is handed to the adapter, and parserOption clears and
     * refills it in place.
     */
    private List<String> mOptions;
    /**
     * One-based index into mArrayFruit: entry n of the menu is stored as n + 1, so the default 2
     * selects the second entry.
     */
    private int mExpireType = 2; //投票过期类型
    public RecyclerView mRecyclerView;

    private int mTopicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_vote_post);
        // initLocalData must come first because initView builds the adapter from mOptions;
        // getDraft comes last because it writes into views and the adapter that initView creates.
        initLocalData();
        initView();
        initListener();
        // Listeners are already attached here, so restoring a draft title runs the title watcher
        // and updates mLastInput.
        getDraft();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft input when the screen leaves the foreground.
        mKeyboard.hideSoftInput(mEdtPostTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mKeyboard.isShowing()) {
            mKeyboard.hidePopUpView();
        }
    }

    private void initLocalData() {
        setupImmerse(this);
        initOriState();
        // Expiry menu labels; the dialog shows them and getDraft indexes them with mExpireType -
        // 1.
        mArrayFruit = getResources().getStringArray(R.array.yb_vote_post_time_menu_list);
        mOptions = new ArrayList();
        // Two blank entries make the form open with two empty option rows, the minimum checkData
        // demands as filled in.
        mOptions.add("");
        mOptions.add("");
    }

    public void initOriState() {
        mTopicId = getIntent().getIntExtra("topic_id", 0);
        mDraftMgr = new DraftMgrImpl(this);
        // With no "topic_id" extra, mTopicId is 0 and the draft key and the "tid" field are built
        // from 0.
        mDraftUnique = DraftUnique.getInstance().getDefaultUnique(this, mTopicId + "", "P");
    }

    private void initView() {
        TextView tv_ybtitle = (TextView) findViewById(R.id.tv_title);
        tv_ybtitle.setText(getString(R.string.yuba_post_publish));

        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);

        Button btnPublish = (Button) findViewById(R.id.bt_right_head);
        btnPublish.setText(getString(R.string.yuba_post_publish_message));
        btnPublish.setVisibility(View.VISIBLE);
        btnPublish.setTextColor(getResources().getColor(R.color.white));
        btnPublish.setOnClickListener(this);

        mLlAddOption = (LinearLayout) findViewById(R.id.ll_vote_post_add);
        mRlVoteTime = (RelativeLayout) findViewById(R.id.rl_vote_post_time);
        mTvVoteTime = (TextView) findViewById(R.id.tv_vote_post_time);

        mEdtContent = (EditText) findViewById(R.id.edt_post_content);
        mEdtPostTitle = (EditText) findViewById(R.id.edt_post_title);
        mKeyboard = (CustomKeyboard) findViewById(R.id.customizekeyboard);
        // The keyboard is bound to the body editor; later calls such as restoreDraftContent,
        // setImageSpans and replaceUploadImage act on it.
        mKeyboard.setEdtContent(mEdtContent);

        mRecyclerView.setHasFixedSize(true);
        FullyLinearLayoutManager mLayoutManager = new FullyLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new VotePostOptionAdapter(this, mOptions);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 获取草稿
     */
    private void getDraft() {
        Draft draft = mDraftMgr.get(mDraftUnique);
        if (draft != null) {
            mEdtPostTitle.setText(draft.title);
            // Places the cursor after the restored title.
            mEdtPostTitle.setSelection(draft.title.length());
            mLastInput = draft.title;
            mKeyboard.restoreDraftContent(draft.content);
            // Rebuilds the option list from the stored string; on a parse failure the two blank
            // rows stay.
            parserOption(draft.option);
            mExpireType = draft.expiredType;
            // Shows the restored expiry label; the stored type is one-based, so type 1 maps to
            // index 0.
            mTvVoteTime.setText(mArrayFruit[mExpireType - 1]);
        }
    }

    private void parserOption(String draft) {
        JSONArray options = null;
        try {
            options = new JSONArray(draft);
            // The list is cleared only when the parsed array has entries, so an empty array keeps
            // the two default blank rows.
            if (options.length() > 0) {
                mOptions.clear();
            }
            for (int i = 0; i < options.length(); i++) {
                mOptions.add(options.optString(i));
            }
            mAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            // A malformed option string is only logged; options and adapter stay as they were.
            e.printStackTrace();
        }
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        //点击滚动的时候，非可编辑区域失去焦点
        View mSvPost = findViewById(R.id.scroll_view_vote_post);
        mSvPost.setOnClickListener(this);

        mLlAddOption.setOnClickListener(this);
        mRlVoteTime.setOnClickListener(this);

        mEdtPostTitle.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the live editor text rather than s, because the branch below replaces it
                // with setText.
                Editable editable = mEdtPostTitle.getText();
                // Example: a paste that leaves 33 chars without emoji is cut to the first 32; if
                // it contains emoji the whole title reverts to mLastInput.
                if (editable.length() > MAX_TITLE_LEN) {
                    showToast(getString(R.string.yuba_post_title_at_most_length, MAX_TITLE_LEN));
                    int selectEnd = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    if (Util.includeEmoji(str)) {
                        str = mLastInput;
                    } else {
                        //截取新字符串
                        str = str.substring(0, MAX_TITLE_LEN);
                    }
                    // setText runs this watcher again; the shorter text then takes the else branch
                    // and updates mLastInput.
                    mEdtPostTitle.setText(str);
                    editable = mEdtPostTitle.getText();
                    //新字符串的长度
                    int newLen = editable.length();
                    // Keeps the cursor where it was unless that is past the new end; for an old
                    // end of 33 and a new length of 32 the cursor goes to 32.
                    if (newLen > selectEnd) {
                        newLen = selectEnd;
                    }
                    //旧光标位置超过字符串长度
                    //设置新光标所在的位置
                    Selection.setSelection(editable, newLen);
                } else {
                    // Remembers each in-limit title so an over-long emoji input can revert to it.
                    mLastInput = editable.toString();
                }
                localTitle = s;
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Long press is disabled and the action mode callback returns false, so no selection menu
        // appears on the title.
        mEdtPostTitle.setLongClickable(false);
        mEdtPostTitle.setCustomSelectionActionModeCallback(new android.view.ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(android.view.ActionMode mode) {

            }
        });

        //对输入的内容进行自定义操作
        mEdtContent.setLongClickable(false);
        mEdtContent.setCustomSelectionActionModeCallback(new android.view.ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(android.view.ActionMode mode) {

            }
        });
        // Lets the body scroll inside its own bounds.
        mEdtContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        mEdtContent.setOnFocusChangeListener(new ContentFocusChangeListener());
        mEdtContent.setOnClickListener(this);
        //点击删除键时先选中整个span
        mEdtContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // On key down of delete, a LinkSpan ending exactly at the cursor is selected as a
                // whole instead of losing one character.
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    Spanned spanned = mEdtContent.getText();
                    int end = mEdtContent.getSelectionStart();
                    // Only spans that start before the cursor can end at it, so the search runs
                    // from 0 to the cursor.
                    LinkSpan[] stringSpans = spanned.getSpans(0, end, LinkSpan.class);
                    for (LinkSpan span : stringSpans) {
                        int endOfSpan = spanned.getSpanEnd(span);
                        if (endOfSpan == end) {
                            mEdtContent.clearFocus();
                            int startOfSpan = spanned.getSpanStart(span);
                            // Focus is cleared and requested again around the selection change;
                            // the next delete then removes the whole selected span.
                            mEdtContent.setSelection(startOfSpan, endOfSpan);
                            mEdtContent.requestFocus();
                            hasSelected = true;
                            // Consumes the first delete so only the selection happens; hasSelected
                            // then lets the matching key-up be swallowed too.
                            return true;
                        }
                    }
                    // No span ends at the cursor, so the delete key is left to the editor's
                    // default handling.
                    hasSelected = false;
                } else if (hasSelected && keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    // Swallows the key-up that belongs to the delete consumed above.
                    return true;
                }
                return false;
            }
        });

        mEdtPostTitle.setOnTouchListener(this);
        mEdtContent.setOnTouchListener(this);
        //判断输入的表情个数
        mEdtContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                logger.d("mEdtContent" + mEdtContent.getText().toString());
                // Each body change makes the keyboard recount emoticons and image spans in the
                // editor.
                mKeyboard.setEmoticonCount(mEdtContent);
                //监听正文里面imgspans的长度,监听内容里面的span
                mKeyboard.setImageSpans(mEdtContent);
                localContent = s;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEdtPostTitle.setOnFocusChangeListener(new TitleFocusChangeListener());

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touch-down notifies the keyboard; returning false leaves the event to the touched
        // view as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            mKeyboard.onEdtContentTouch();
        }
        return false;
    }

    class TitleFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean b) {
            // Focusing the title hides the keyboard panel and its image row; the body listener
            // below shows them again.
            if (b) {
                isKeyBoardVisible(false);
                mKeyboard.showLlInputImage(false);
                mKeyboard.hidePopUpView();
            }
        }
    }

    class ContentFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean b) {
            if (b) {
                isKeyBoardVisible(true);
                mKeyboard.showLlInputImage(true);
                mKeyboard.hidePopUpView();
            }
        }
    }

    public void isKeyBoardVisible(boolean b) {
        mKeyboard.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Taps that isWindowRepeatClick flags as repeats are dropped, so the publish button cannot
        // start two uploads at once.
        if (isWindowRepeatClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.bt_right_head) {
            onRelease(v);
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_vote_post_add) {
            addVoteOption();
        } else if (id == R.id.rl_vote_post_time) {
            choiceVoteTime();
        } else if (id == R.id.edt_post_content) {
            mKeyboard.showLlInputImage(true);
            mKeyboard.hidePopUpView();
        } else if (id == R.id.scroll_view_vote_post) {
            // Tapping the scroll area takes focus off the option rows.
            mRecyclerView.clearFocus();
        }
    }

    private void choiceVoteTime(){
        // A second tap on the expiry row while the dialog is open just closes it.
        if (mOprDialog != null && mOprDialog.isShowing()) {
            mOprDialog.cancel();
        } else {
            mOprDialog = new SettingDialog(this, R.style.SettingDialog, mArrayFruit);
            mOprDialog.setOnSettingDialogItemClickListener(new SettingDialog
                    .SettingDialogItemClickListener() {
                @Override
                public void onSettingDialogItemClick(View view, int position) {
                    // Position 3 leaves the expiry unchanged and only closes the dialog; other
                    // positions store position + 1, so position 0 becomes type 1.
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

    private void addVoteOption() {
        mAdapter.addItem();
        // Hides the keyboard panel after a new option row is added.
        isKeyBoardVisible(false);
    }

    /**
     * 发布
     */
    private void onRelease(View view) {
        mRecyclerView.clearFocus();
        // Without a network connection nothing is checked or uploaded, and only a toast is shown.
        if (!SystemUtil.isNetworkConnected(this)) {
            showToast(getString(R.string.yuba_no_connect_retry_after));
            return;
        }
        mKeyboard.hideSoftInput(view);
        mKeyboard.hidePopUpView();
        String name = LoginUser.getToken(this);
        // After the checks pass, the keyboard uploads the body; publish runs only when the
        // keyboard invokes the submit callback.
        if (checkData(mEdtPostTitle.getText().toString(), mEdtContent.getText().toString(), name)) {
            //正文开始上传,进度条提醒
            mKeyboard.submitComment();
            mKeyboard.setCallback(new CustomKeyboard.SubmitContentCallback() {
                @Override
                public void submit() {
                    publish();
                }
            });
        }
    }

    //检查标题、内容是否为空，投票选项是否足够
    private boolean checkData(String title, String postContent, String name) {
        // Newlines are removed and the rest trimmed, so a title of only line breaks and spaces
        // counts as empty.
        title = title.replaceAll("\n", "").trim();
        if (StringUtil.isEmpty(title)) {
            //标题为空，显示吐司
            showToast(getString(R.string.yuba_post_title_is_null));
            return false;
        } else {
            // 检查内容是否为空
            String content = postContent.replaceAll("\n", "").trim();
            if (StringUtil.isEmpty(content)) {
                showToast(getString(R.string.yuba_post_content_is_null));
                return false;
            }
        }
        //投票选项必须2个及以上
        if (hasHowManyOptions() < 2) {
            // Blank or whitespace-only option rows are not counted toward the two required.
            showToast(getString(R.string.yuba_post_vote_is_null));
            return false;
        }
        return true;
    }

    private void publish() {
        String topic_title = mEdtPostTitle.getText().toString();
        // The title is converted here for the form field, while getVotes reads the raw title again
        // for the subject.
        String title = StringUtil.convertUTF8(topic_title);
        String content = mEdtContent.getText().toString();
        // The body goes through the keyboard's image replacement, then line-break replacement,
        // then UTF-8 conversion; the 15000 limit applies to the converted result.
        content = mKeyboard.replaceUploadImage(content);
        content = Util.replaceWrap(content);
        content = StringUtil.convertUTF8(content);
        if (content.length() > 15000) {
            ToastUtil.showMessage(this, getString(R.string.yuba_post_content_hint), 0);
            // The keyboard's progress dialog, opened by the upload, is closed on this early return
            // so the screen is not left blocked.
            mKeyboard.getmProgressDialog().dismiss();
            return;
        }
        String votes = getVotes();
        votes = StringUtil.convertUTF8(votes);
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("title", title);
        paramsMap.put("content", content);
        paramsMap.put("tid", mTopicId + "");
        paramsMap.put("votes", votes);
        // Headers are built from the finished parameter map, so every field must be in paramsMap
        // before this call.
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap(this, "post/vote", paramsMap, "POST");
        RetrofitHelper.getRetrofit()
                .create(APIHelper.class)
                .publishVotePost(headerMap, paramsMap)
                .enqueue(new DefaultCallback<ExperienceLv>(this) {
                    @Override
                    public void onResponse(ExperienceLv data) {
                        // On success the progress dialog is set to 100 before it is closed.
                        mKeyboard.setmProgressDialog(100);
                        showLevelToast(data);
                        mKeyboard.getmProgressDialog().dismiss();
                        mDraftMgr.delete(mDraftUnique); //发布成功，删除草稿
                        // Set before finish so that finish deletes the draft instead of saving the
                        // sent post as a draft.
                        isPostSuccess = true; //标志位，避免发表成功后又保存草稿
                        finish();
                    }

                    @Override
                    public void onFailure() {
                        // On failure only the dialog closes; the input and the draft stay for
                        // another try.
                        mKeyboard.getmProgressDialog().dismiss();
                    }
                });
    }

    /**
     * 显示等级Toast
     */
    private void showLevelToast(ExperienceLv data) {
        // Without experience data a plain success toast is shown; otherwise a toast built from
        // level data with type "4" appears.
        if (!data.hasExp) {
            showToast(getString(R.string.yuba_post_publish_succeed));
        } else {
            final LvInfo lvInfo = new LvInfo();
            lvInfo.setToastType("4");
            lvInfo.setCurrentEx(data.currentExp);
            lvInfo.setTotalEx(data.nextExp);
            lvInfo.setCurrentLevel(data.level + "");
            lvInfo.setAddEx(3);
            lvInfo.setTid(mTopicId + "");
            lvInfo.setToastTitle("发表成功");
            ToastUtil.showRnToast(this, lvInfo);
            // A level-up shows the same LvInfo again, now with type "1", after the type "4" toast.
            if ("1".equals(data.levelUp)) {
                lvInfo.setToastType("1");
                ToastUtil.showRnToast(this, lvInfo);
            }
        }
    }

    //获取选项数据
    private String getOptions() {
        StringBuilder sb = new StringBuilder("");
        sb.append("[");
        for (int i = 0; i < mOptions.size(); i++) {
            // Blank entries are skipped, so rows "A", " ", "B" become ["A","B"].
            if (!TextUtils.isEmpty(mOptions.get(i).trim())) {
                //将输入框中的双引号（"）转换为（\"）
                String opt = mOptions.get(i).replaceAll("\"", "\\\\\"");
                logger.i("voteOption: opt = " + opt);
                sb.append("\"").append(opt).append("\",");
            }
        }
        // Drops the comma after the last kept option before closing the array, turning ["A","B",
        // into ["A","B"].
        sb.deleteCharAt(sb.length() - 1).append("]");
        return sb.toString();
    }

    //获取投票数据
    private String getVotes() {
        String options = getOptions();
        //将标题中的双引号（"）转换为（\"）
        String subject = mEdtPostTitle.getText().toString().replaceAll("\"", "\\\\\"");
        StringBuilder sb = new StringBuilder("");
        sb.append("[{");
        sb.append("\"subject\":").append("\"").append(subject).append("\",");
        // Example result:
        // [{"subject":"Lunch?","vote_expire_type":"2","open_voter":"1","vote_options":["A","B"]}],
        // with the type and the 1 written as quoted strings.
        sb.append("\"vote_expire_type\":").append("\"").append(mExpireType).append("\",");
        sb.append("\"open_voter\":").append("\"").append(1).append("\",");
        sb.append("\"vote_options\":").append(options);
        sb.append("}]");
        logger.i("votes: " + sb.toString());
        return sb.toString();
    }

    /**
     * 启动发帖界面
     */
    public static void start(Context context, int topicId) {
        Intent intent = new Intent(context, VotePostActivity.class);
        intent.putExtra("topic_id", topicId);
        context.startActivity(intent);
    }

    /**
     * 启动发帖界面
     */
    public static void startActivityForResult(Context context, int topicId, int request_code) {
        Intent intent = new Intent(context, VotePostActivity.class);
        intent.putExtra("topic_id", topicId);
        ((Activity)context).startActivityForResult(intent, request_code);
    }

    @Override
    public void finish() {
        mRecyclerView.clearFocus();
        // Any title text, body text or non-blank option keeps a draft on exit unless the post
        // succeeded; otherwise the stored draft is removed.
        if (!isPostSuccess && (mEdtPostTitle.length() > 0
                || mEdtContent.length() > 0 || hasHowManyOptions() != 0)) {
            Draft draft = new Draft();
            draft.identify = mDraftUnique;
            draft.title = mEdtPostTitle.getText().toString();
            // Line breaks directly after "]" are dropped from the stored body.
            draft.content = mEdtContent.getText().toString().replace("]\n", "]");
            // The option list is stored in List.toString form, and getDraft hands this string to
            // parserOption.
            draft.option = mOptions.toString();
            logger.i("voteOption: ss =" + mOptions.toString());
            draft.expiredType = mExpireType;
            mDraftMgr.saveOrUpdate(draft);
        } else {
            // Runs after a successful post, or when everything is empty, so no stale draft remains
            // for this topic.
            mDraftMgr.delete(mDraftUnique); //退出编辑，删除草稿
        }
        mKeyboard.hideSoftInput(mEdtContent);
        super.finish();
    }

    private int hasHowManyOptions() {
        int count = 0;
        for (int i = 0; i < mOptions.size(); i++) {
            // Counts entries that are non-empty after trimming; ["A", "  ", ""] gives 1.
            if (!TextUtils.isEmpty(mOptions.get(i).trim())) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the album request reaches the keyboard; other results and request
        // codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case POST_PHOTO_ALBUM:
                    mKeyboard.getPhotoAlbum(data);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Image resources and files kept by ImageUtil for this screen are released before the
        // activity is torn down.
        ImageUtil.releaseImage();
        ImageUtil.deleteFileImage(this);
        super.onDestroy();
    }
}
