/*
 * Lets the user write a post made of a title and an ordered list of text and image blocks, keeps
 * it as a local draft, and publishes it. onCreate reads the launching intent, wires the title
 * field, RecyclerView and CustomKeyboard, then restores any draft into mContentList, which
 * PostAdapter shows and the ItemTouchHelper reorders. Album picks and camera shots come back
 * through onActivityResult and are spliced into mContentList at insertLocation. Publishing runs
 * checkData and hands the list to the keyboard; the keyboard's submit callback then runs
 * release(), which sends title and body through Retrofit. Going back instead stores a draft or
 * asks before leaving, depending on how the screen was launched.
 */
package com.evmeto.yuba.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.ExperienceLv;
import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.bean.LvInfo;
import com.evmeto.yuba.bean.PostContent;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.service.draft.Draft;
import com.evmeto.yuba.service.draft.DraftMgrImpl;
import com.evmeto.yuba.service.draft.DraftUnique;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.ui.FindView;
import com.evmeto.yuba.ui.adapter.PostAdapter;
import com.evmeto.yuba.ui.helper.OnStartDragListener;
import com.evmeto.yuba.ui.helper.SimpleItemTouchHelperCallback;
import com.evmeto.yuba.util.ImageUtil;
import com.evmeto.yuba.util.SPUtils;
import com.evmeto.yuba.util.StringUtil;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.util.Util;
import com.evmeto.yuba.widget.CustomKeyboard;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, touch and drag-start listener; PostAdapter receives this activity as its
 * OnStartDragListener, so its rows can start ItemTouchHelper drags.
 */
public class NewPostActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnTouchListener, OnStartDragListener {
    public final static int REQ_SELECT_TOPIC = 100;
    /**
     * Request codes told apart in onActivityResult: the album result is read as a Uri, while the
     * camera result is read from the path the keyboard stored.
     */
    private static final int REQUEST_TAKE_PHOTO = 1215;
    public static final int REQUEST_PHOTO_ALBUM = 1214;
    /**
     * Title limit in chars, enforced by the title TextWatcher; the watcher's fallback cut uses the
     * literal 32.
     */
    public static final int MAX_TITLE_LEN = 32;
    /**
     * Block type tags kept in PostContent.type; only image blocks count toward mImageCount and are
     * replaced by upload results in getPostContent.
     */
    public final String TYPE_STRING = "string";
    public final static String TYPE_IMAGE = "image";
    private String topicId;
    private DraftMgrImpl mDraftMgr;
    private int mDraftType;//是否是从弹窗过来的 0:不是弹窗 1:是弹窗
    /**
     * Draft key built from the topic id and "p"; a null topic id becomes the text "null" through
     * string concatenation.
     */
    private String mDraftUnique;
    @FindView(id = "rec_post")
    public RecyclerView mRecyclerView;
    @FindView(id = "customizekeyboard")
    public CustomKeyboard mKeyboard;
    @FindView(id = "edt_post_title")
    public EditText mEditPostTitle;
    /**
     * Index in mContentList where the next image goes; -1 means no chosen spot, so focus is left
     * alone and the image lands after the first block.
     */
    public int insertLocation;
    public boolean mIsFirstIn;
    public boolean mFromAnchor;//是否来自anchor
    /**
     * Number of image blocks; after each change it is copied to the adapter and the keyboard so
     * all three agree.
     */
    private int mImageCount;
    /**
     * Ordered post body; PostAdapter renders it, and draft saving and publishing both read it.
     */
    private List<PostContent> mContentList;
    private PostAdapter mAdapter;

    public CharSequence localTitle;
    /**
     * Position and time of the last ACTION_DOWN on the RecyclerView, used to tell a tap from a
     * drag.
     */
    private int mDownX;
    private int mDownY;
    private long touchTimeDown;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Last title text within MAX_TITLE_LEN, used to revert an over-long title that contains emoji.
     */
    private String mLastInput;
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_new_post);
        initLocalData(savedInstanceState);
        initView();
        initListener();
        initData();
        mEditPostTitle.requestFocus();
        mKeyboard.showSoftInput(mEditPostTitle);
    }

    /**
     * A topic id saved by onSaveInstanceState overrides the intent's, so a recreated activity
     * keeps the same topic and the same draft key.
     */
    private void initLocalData(Bundle savedInstanceState) {
        setupImmerse(this);
        mIsFirstIn = true;
        mContentList = new ArrayList<>();
        topicId = getIntent().getStringExtra("topic_id");
        mDraftType = getIntent().getIntExtra("draft_prompt", 0);
        mFromAnchor = getIntent().getBooleanExtra("from_anchor", false);
        if (savedInstanceState != null) {
            topicId = savedInstanceState.getString("topic_id");
        }
        mDraftMgr = new DraftMgrImpl(this);
        mDraftUnique = DraftUnique.getInstance().getDefaultUnique(this, topicId + "", "p");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("topic_id", topicId);
    }

    private void initData() {
        // Long-press is disabled and every action-mode callback below declines, so the title
        // offers no selection toolbar.
        mEditPostTitle.setFocusableInTouchMode(true);
        mEditPostTitle.setLongClickable(false);
        mEditPostTitle.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;//去掉弹出的选项菜单
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }

        });
    }

    private void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mEditPostTitle.setOnTouchListener(this);
        mEditPostTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the live Editable rather than s, then shortens an over-long title.
                Editable text = mEditPostTitle.getText();
                if (text.length() > MAX_TITLE_LEN) {
                    showToast(getString(R.string.yuba_post_title_at_most_length, MAX_TITLE_LEN));
                    // The cursor end is kept so it can be restored after setText, clamped to the
                    // new length; e.g. typing a 33rd char with the cursor at 33 leaves 32 chars
                    // and the cursor at 32.
                    int selection = Selection.getSelectionEnd(text);
                    String content = text.toString();
                    String finalText;
                    // With emoji, the whole text reverts to mLastInput, because a cut at a fixed
                    // char index could split a surrogate pair; otherwise the first 32 chars stay.
                    if (Util.includeEmoji(content)) {
                        finalText = mLastInput;
                    } else {
                        finalText = content.substring(0, 32);
                    }
                    // setText re-enters this watcher; the shortened text passes the length check
                    // and updates mLastInput in the else branch.
                    mEditPostTitle.setText(finalText);
                    Editable newText = mEditPostTitle.getText();
                    Selection.setSelection(newText, selection > newText.length() ? newText.length() : selection);
                } else {
                    mLastInput = text.toString();
                }
                localTitle = s;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Focus on the title hides the image input bar and the popup. Losing focus makes the field
        // unfocusable until the click listener below turns focus back on.
        mEditPostTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mKeyboard.showLlInputImage(false);
                    mKeyboard.hidePopUpView();
                    logger.i("keyboard Title.OnFocusChangeListener  showing = " + mKeyboard.isShowing());
                } else {
                    mEditPostTitle.setFocusable(false);
                }
            }
        });
        mEditPostTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditPostTitle.setFocusable(true);
                mEditPostTitle.setFocusableInTouchMode(true);
                mEditPostTitle.requestFocus();
            }
        });
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        // Anchor launches get their own header text and title hint.
        tv_title.setText(mFromAnchor ? getString(R.string.yuba_post_dynamic) : getString(R.string.yuba_my_post_message));
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        Button btn_sure = (Button) findViewById(R.id.bt_right_head);
        btn_sure.setText(getString(R.string.yb_publish));
        btn_sure.setVisibility(View.VISIBLE);
        btn_sure.setTextColor(getResources().getColor(R.color.white));
        btn_sure.setOnClickListener(this);
        mEditPostTitle.setHint(mFromAnchor ? getString(R.string.yuba_post_anchor_title_hint) : getString(R.string.yuba_post_title));
        mKeyboard.getLlInputImage().setBackgroundColor(Color.WHITE);
        mAdapter = new PostAdapter(this, mContentList,this);
        mRecyclerView.setAdapter(mAdapter);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A quick tap of under 150 ms that moves less than 30 px on each axis, with the last block
        // visible, puts the cursor at the end of the last row's text field. A mostly vertical move
        // hides the keyboard. Returning false leaves scrolling to the RecyclerView.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int moveX = Math.abs((int) (event.getX() - mDownX));
                int moveY = Math.abs((int) (event.getY() - mDownY));
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    long timeMillis = System.currentTimeMillis();
                    // E.g. down at (100,200) and up 120 ms later at (110,215): 120 < 150, 10 < 30
                    // and 15 < 30, so it counts as a tap.
                    if (timeMillis - touchTimeDown < 150 && moveX < 30 && moveY < 30) {
                        if (mLinearLayoutManager.findLastVisibleItemPosition() >= mContentList.size() - 1) {
                            int itemCount = mRecyclerView.getAdapter().getItemCount();
                            mRecyclerView.scrollToPosition(itemCount - 1);
                            View itemView = mLinearLayoutManager.findViewByPosition(itemCount == 0 ? 0 : itemCount - 1);
                            // The content field is looked up on the last row; if the row has none,
                            // only the keyboard steps below run.
                            EditText edtContent = (EditText) itemView.findViewById(R.id.edt_post_content);
                            if (edtContent != null) {
                                edtContent.requestFocus();
                                edtContent.setSelection(edtContent.getText().length());
                            }
                            mKeyboard.showLlInputImage(true);
                            mKeyboard.hidePopUpView();
                            mKeyboard.showSoftInput(getCurrentFocus());
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchTimeDown = System.currentTimeMillis();
                    mDownX = (int) event.getX();
                    mDownY = (int) event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Only a move with more vertical than horizontal travel since ACTION_DOWN
                    // closes the keyboard, e.g. dx 5 and dy 40.
                    if (Math.abs((int) (event.getX() - mDownX)) < Math.abs((int) (event.getY() - mDownY))) {
                        mKeyboard.showLlInputImage(false);
                        mKeyboard.hidePopUpView();
                        mKeyboard.hideSoftInput(mEditPostTitle);
                    }
                }
                return false;
            }
        });
        // The list starts with one empty text block so there is a place to type; a non-empty
        // restored draft replaces it.
        addEmptyEditContent();
        mAdapter.notifyDataSetChanged();

        Draft draft = mDraftMgr.get(mDraftUnique);
        // Drafts are restored only for normal launches (mDraftType 0); popup launches start blank.
        if (mDraftType == 0 && draft != null) {
            mEditPostTitle.setText(draft.title);
            mEditPostTitle.setSelection(draft.title.length());
            mLastInput = draft.title;
            logger.i("draft get content:" + draft.content);
            parserDraftContent(draft.content);
        }
        // ItemTouchHelper is attached after the list is filled; onStartDrag hands it the row to
        // drag.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * Expects a JSON array of objects with type, value and degree. Each becomes a PostContent, and
     * image entries add to mImageCount, which is then pushed to the adapter and the keyboard. The
     * default empty block is cleared only when the array has entries. On malformed JSON the error
     * is logged, and entries added before it remain.
     */
    private void parserDraftContent(String content) {
        try {
            JSONArray jsonArray = new JSONArray(content);
            if (jsonArray.length() > 0) {
                mContentList.clear();
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject o = jsonArray.optJSONObject(i);
                PostContent postContent = new PostContent();
                postContent.type = o.optString("type");
                postContent.value = o.optString("value");
                postContent.degree = o.optInt("degree");
                mContentList.add(postContent);
                if (TYPE_IMAGE.equals(postContent.type)) {
                    mImageCount++;
                }
            }
            mAdapter.setImageCount(mImageCount);
            mKeyboard.setImageCount(mImageCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // isWindowRepeatClick gates both the back and the publish clicks.
        if (isWindowRepeatClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.bt_right_head) {
            //统计埋点事件
            Yuba.onEventStatistics("click_post_publish|page_publish", new HashMap<>());
            mRecyclerView.clearFocus();
            if (!SystemUtil.isNetworkConnected(this)) {
                showToast(getString(R.string.yuba_no_connect_retry_after));
                return;
            }
            mKeyboard.hidePopUpView();
            mKeyboard.hideSoftInput(v);
            // Called with null, getPostContent keeps raw image paths, so this string only serves
            // the emptiness test in checkData.
            String editContent = getPostContent(null);
            String title = mEditPostTitle.getText().toString();
            String loginToken = LoginUser.getToken(this);
            boolean isDataOK = checkData(title, editContent, loginToken);
            if (isDataOK) {
                // The keyboard gets the whole block list; when it calls submit, release() builds
                // the final text from its upload responses.
                mKeyboard.submitComment(mContentList);
                mKeyboard.setCallback(new CustomKeyboard.SubmitContentCallback() {

                    @Override
                    public void submit() {
                        release();
                    }
                });
            }
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }


    @Override
    protected void onPause() {
        super.onPause();
        //暂停时收起输入法
        mKeyboard.hideSoftInput(mEditPostTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mKeyboard.isShowing()) {
            mKeyboard.hidePopUpView();
        }
    }

    @Override
    public void onBackPressed() {
        mKeyboard.hideSoftInput(mRecyclerView);
        mRecyclerView.clearFocus();
        if (mEditPostTitle.length() <= 0 && isPostContentEmpty()) {
            super.onBackPressed();
        } else if (mDraftType == 0) {
            Draft draft = new Draft();
            draft.identify = mDraftUnique;
            draft.title = mEditPostTitle.getText().toString();
            // For the draft to restore, this text must parse as the JSON array that
            // parserDraftContent reads.
            draft.content = mContentList.toString();
            logger.i("draft saved content:" + draft.content);
            mDraftMgr.saveOrUpdate(draft);
            showToast(getString(R.string.yuba_post_draft_saved));
            super.onBackPressed();
        } else if (mDraftType == 1) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.yuba_post_draft_tip))
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //在dialog消失之前，把值传回去
                    setResult(false);
                    NewPostActivity.super.onBackPressed();
                }
            }).show();
        }
        setResult(false);
    }

    private void setResult(boolean published) {
        // Result code 1 with a published flag, read by whoever used startActivityForResult.
        setResult(1, new Intent().putExtra("published", published));
    }

    /**
     * Replaces each image with its upload result and converts title and body. A body over 15000
     * chars after conversion is rejected, and the keyboard's progress dialog is dismissed.
     * Otherwise it posts title, content and tid, where anchor posts send tid 0. On failure only
     * the dialog closes, so the user can publish again.
     */
    private void release() {
        String title = StringUtil.convertUTF8(mEditPostTitle.getText().toString().trim());
        String releaseContent = StringUtil.convertUTF8(getPostContent(mKeyboard.getUploadResponse()).trim());
        logger.i("releaseContent:" + releaseContent);
        if (releaseContent.length() > 15000) {
            ToastUtil.showMessage(this, getString(R.string.yuba_post_content_hint), Toast.LENGTH_SHORT);
            mKeyboard.getmProgressDialog().dismiss();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("title", title);
            params.put("content", releaseContent);
            params.put("tid", mFromAnchor ? "0" : topicId);
            HeaderHelper headerHelper = new HeaderHelper();
            // Headers are computed from the path "post", the params and the method, so params must
            // be complete before this call.
            Map<String, String> header = headerHelper.getHeaderMap(this, "post", params, "POST");
            RetrofitHelper.getRetrofit().create(APIHelper.class)
                    .releasePost(header, params)
                    .enqueue(new DefaultCallback<ExperienceLv>(this) {

                        @Override
                        public void onResponse(ExperienceLv result) {
                            showLevelToast(result);
                            //发布成功进度保持100
                            mKeyboard.setmProgressDialog(100);
                            mKeyboard.getmProgressDialog().dismiss();
                            // The draft is deleted only for normal launches; anchor launches
                            // return published true before the screen finishes.
                            if (mDraftType == 0) {
                                mDraftMgr.delete(mDraftUnique);
                            }
                            if (mFromAnchor) {
                                //把值返回
                                setResult(true);
                            }
                            finish();
                        }

                        @Override
                        public void onFailure() {
                            mKeyboard.getmProgressDialog().dismiss();
                        }
                    });
        }
    }

    private void showLevelToast(ExperienceLv result) {
        // With experience gained, a type "4" toast shows the progress with a fixed 3 added points;
        // if levelUp is "1", the same LvInfo is shown again as type "1". Without experience, only
        // a plain success toast appears.
        if (result.hasExp) {//获得经验
            LvInfo lv = new LvInfo();
            lv.setToastType("4");
            lv.setCurrentEx(result.currentExp);
            lv.setTotalEx(result.nextExp);
            lv.setCurrentLevel(result.level + "");
            lv.setAddEx(3);
            lv.setTid(mFromAnchor ? "0" : topicId + "");
            lv.setToastTitle(getString(R.string.yb_publish_success));
            ToastUtil.showRnToast(this, lv);
            if ("1".equals(result.levelUp)) {
                lv.setToastType("1");
                ToastUtil.showRnToast(this, lv);
            }
        } else {
            showToast(getString(R.string.yb_publish_success));
        }
    }

    /**
     * Title first, then body: each has its newlines removed and is trimmed, and the first empty
     * one shows its own toast and yields false; e.g. a title of "\n  " counts as empty.
     */
    private boolean checkData(String title, String editContent, String loginToken) {
        String string = title.replaceAll("\n", "");
        boolean isValid = true;
        if (StringUtil.isEmpty(string.trim())) {
            showToast(getString(R.string.yuba_post_title_is_null));
            isValid = false;
        } else {
            if (StringUtil.isEmpty(editContent.replaceAll("\n", "").trim())) {
                isValid = false;
                showToast(getString(R.string.yuba_post_content_is_null));
            }
        }
        return isValid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored, and other request codes fall through.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PHOTO_ALBUM:
                    insertImage(data);
                    break;
                case REQUEST_TAKE_PHOTO:
                    insertCaptureImage();
                    break;
            }
        }
    }

    /**
     * The index is clamped into the list, then moved one past a non-empty text block, a pending
     * split, or the first block. Otherwise the image takes an empty text block's index, pushing
     * that block down, and no new text block is made. E.g. blocks [text "abc"] with insertLocation
     * 0 become [text "abc", image, text ""].
     */
    private void insertImage(Intent data) {
        try {
            boolean isAdd = true;
            //键盘收起
            if (insertLocation != -1) {
                mAdapter.mIsInsertImage = true;
                if (mRecyclerView.getFocusedChild() != null) {
                    mRecyclerView.getFocusedChild().clearFocus();
                }
                mKeyboard.showLlInputImage(false);
            }
            logger.d("insertLocation:" + insertLocation);
            //考虑编辑框中没有数据时候，插入图片
            if (insertLocation < 0) {
                insertLocation = 0;
            }
            //考虑在最后位置插入图片
            if (insertLocation > mContentList.size() - 1) {
                insertLocation = mContentList.size() - 1;
            }
            if ((mContentList.get(insertLocation).type.equals(TYPE_STRING)
                    && !TextUtils.isEmpty(mContentList.get(insertLocation).value.replaceAll("\\n", "")))
                    || !TextUtils.isEmpty(mAdapter.mInsertString)
                    || insertLocation == 0) {
                insertLocation++;
            } else {
                isAdd = false;
            }

            //获取图片地址
            Uri tempUri;
            // The result Uri is preferred; the keyboard's capture Uri covers results that carry no
            // data.
            if (data == null) {
                tempUri = mKeyboard.mCaptureUri;
            } else {
                tempUri = data.getData();
                if (tempUri == null) {
                    tempUri = mKeyboard.mCaptureUri;
                }
            }
            if (tempUri == null) {
                showToast(getString(R.string.yuba_post_picture_select_fail_try_again));
                return;
            }
            String path = ImageUtil.getStoragePath(this, tempUri);
            if (TextUtils.isEmpty(path)) {
                showToast(getString(R.string.yuba_post_picture_select_fail_try_again));
                return;
            }
            File file = new File(path);
            // Files over 10 MiB (10485760 bytes) are refused.
            if (file.length() > 1024 * 1024 * 10) {
                ToastUtil.showMessage(this, getString(R.string.yuba_post_picture_size_limit), Toast.LENGTH_LONG);
                return;
            }
            // Only these exact suffixes pass, so mixed case such as .Jpg is refused.
            if (!path.endsWith(".jpg") && !path.endsWith(".jpeg")
                    && !path.endsWith(".png") && !path.endsWith(".JPG")
                    && !path.endsWith(".JPEG")
                    && !path.endsWith(".PNG")) {
                showToast(getString(R.string.yuba_post_only_allowed_jpg_jpeg));
                return;
            }
            addImageContent(insertLocation, path);
            mImageCount++;
            mKeyboard.setImageCount(mImageCount);
            mAdapter.setImageCount(mImageCount);
            logger.d("newmImageCount" + mImageCount);
            // mInsertString fills the new block after the image, mInsertBeforeString replaces the
            // block before it, and both pending strings are then cleared.
            if (isAdd) {
                addEditContent(insertLocation + 1, TextUtils.isEmpty(mAdapter.mInsertString) ? "" : mAdapter.mInsertString);
                if (!TextUtils.isEmpty(mAdapter.mInsertString)) {
                    mContentList.get(insertLocation - 1).value = mAdapter.mInsertBeforeString;
                    mAdapter.mInsertString = "";
                    mAdapter.mInsertBeforeString = "";
                }
            }

            mAdapter.notifyDataSetChanged();
            mRecyclerView.requestFocus();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same placement rules as insertImage, but the file comes from the keyboard's mCapturePath and
     * must exist on disk.
     */
    private void insertCaptureImage() {
        try {
            boolean isAdd = true;
            //键盘收起
            if (insertLocation != -1) {
                mAdapter.mIsInsertImage = true;
                if (mRecyclerView.getFocusedChild() != null) {
                    mRecyclerView.getFocusedChild().clearFocus();
                }
                mKeyboard.showLlInputImage(false);
            }
            logger.d("insertLocation:" + insertLocation);
            //考虑编辑框中没有数据时候，插入图片
            if (insertLocation < 0) {
                insertLocation = 0;
            }
            //考虑在最后位置插入图片
            if (insertLocation > mContentList.size() - 1) {
                insertLocation = mContentList.size() - 1;
            }
            if ((mContentList.get(insertLocation).type.equals(TYPE_STRING)
                    && !TextUtils.isEmpty(mContentList.get(insertLocation).value.replaceAll("\\n", "")))
                    || !TextUtils.isEmpty(mAdapter.mInsertString)
                    || insertLocation == 0) {
                insertLocation++;
            } else {
                isAdd = false;
            }
            String path = mKeyboard.mCapturePath;
            if (TextUtils.isEmpty(path)) {
                showToast(getString(R.string.yuba_post_picture_select_fail_try_again));
                return;
            }
            File file = new File(path);
            if (!file.exists()) {
                showToast(getString(R.string.yuba_post_picture_select_fail_try_again));
                return;
            }
            if (file.length() > 1024 * 1024 * 10) {
                ToastUtil.showMessage(this, getString(R.string.yuba_post_picture_size_limit), Toast.LENGTH_LONG);
                return;
            }
            if (!path.endsWith(".jpg") && !path.endsWith(".jpeg")
                    && !path.endsWith(".png") && !path.endsWith(".JPG")
                    && !path.endsWith(".JPEG")
                    && !path.endsWith(".PNG")) {
                showToast(getString(R.string.yuba_post_only_allowed_jpg_jpeg));
                return;
            }
            addImageContent(insertLocation, path);
            mImageCount++;
            mKeyboard.setImageCount(mImageCount);
            mAdapter.setImageCount(mImageCount);
            logger.d("newmImageCount" + mImageCount);
            if (isAdd) {
                addEditContent(insertLocation + 1, TextUtils.isEmpty(mAdapter.mInsertString) ? "" : mAdapter.mInsertString);
                if (!TextUtils.isEmpty(mAdapter.mInsertString)) {
                    mContentList.get(insertLocation - 1).value = mAdapter.mInsertBeforeString;
                    mAdapter.mInsertString = "";
                    mAdapter.mInsertBeforeString = "";
                }
            }

            mAdapter.notifyDataSetChanged();
            mRecyclerView.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        ImageUtil.deleteFileImage(this);
        super.onDestroy();
    }

    /**
     * Any block with a non-empty value counts, so an image or whitespace-only text makes the post
     * non-empty.
     */
    public boolean isPostContentEmpty() {
        boolean isEmpty = true;
        for (int i = 0; i < mContentList.size(); i++) {
            if (!TextUtils.isEmpty(mContentList.get(i).value)) {
                isEmpty = false;
            }
        }
        return isEmpty;
    }

    /**
     * Inserts at index and shifts later blocks down; index must lie between 0 and the list size,
     * or ArrayList.add throws.
     */
    public void addImageContent(int index, String path) {
        PostContent postContent = new PostContent();
        postContent.type = TYPE_IMAGE;
        postContent.value = path;
        this.mContentList.add(index, postContent);
    }

    public void addEditContent(int index, String value) {
        PostContent postContent = new PostContent();
        postContent.type = TYPE_STRING;
        postContent.value = value;
        this.mContentList.add(index, postContent);
    }

    /**
     * Appends at the end, unlike the two index-based inserts above.
     */
    public void addEmptyEditContent() {
        PostContent postContent = new PostContent();
        postContent.type = TYPE_STRING;
        postContent.value = "";
        this.mContentList.add(postContent);
    }

    //图片替换为上传结果的占位符 #[pic,...]
    private String getPostContent(List<String> uploadResponse) {
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (PostContent con : mContentList) {
            String buffer = con.value;
            if (uploadResponse != null && uploadResponse.size() > 0 && TYPE_IMAGE.equals(con.type)) {
                buffer = "#[pic," + uploadResponse.get(count) + "]";
                count++;
            }
            if (!con.isPicDeleted) {
                sb.append(buffer).append("\n");
            }
        }
        return sb.toString();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mKeyboard.onEdtContentTouch();
        }
        return false;
    }

    /**
     * Updates only this field; the adapter and keyboard counts are left as they are.
     */
    public void setImageCount(int imgCount) {
        this.mImageCount = imgCount;
    }


    /**
     * With the camera permission already granted, the keyboard opens the camera at once. Otherwise
     * it asks again when a rationale should be shown or SPUtils records no denial, and shows a
     * guide toast once a denial is stored. 10001 ties the request to onRequestPermissionsResult.
     */
    public void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager
                .PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                        10001);
            } else {
                if (!SPUtils.getCameraDenied(this)) {
                    //第一次请求权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                            10001);
                } else {
                    //被禁止后提示引导
                    ToastUtil.showMessage(this, getString(R.string.yuba_permission_camera_tip), Toast.LENGTH_SHORT);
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
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        SPUtils.setCameraDenied(this, false);
                        // Permission Granted
                        mKeyboard.openCamera();
                    } else {
                        SPUtils.setCameraDenied(this, true);
                        logger.d("native --> permission denied, boo!");
                    }
                } else {
                    SPUtils.setCameraDenied(this, true);
                    logger.d("native --> permission denied, boo!");
                }
                return;
            }
        }
    }

    /**
     * Normal launch: not from anchor and draft type 0, so drafts are restored and saved.
     */
    public static void start(Context context, String topicId) {
        Intent intent = new Intent(context, NewPostActivity.class);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("from_anchor", false);
        intent.putExtra("draft_prompt", 0);
        context.startActivity(intent);
    }

    /**
     * Anchor launch for a result: draft type 1 skips draft restore and saving, and the result
     * carries the published flag. context must be an Activity because of the cast below.
     */
    public static void startActivityForResult(Context context, String topicId, int requestCode) {
        Intent intent = new Intent(context, NewPostActivity.class);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("from_anchor", true);
        intent.putExtra("draft_prompt", 1);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
