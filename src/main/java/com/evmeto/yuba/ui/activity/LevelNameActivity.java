/*
 * Shows one row per level name passed in through the launching intent, each row with its level
 * icon, and lets the user rename the entries and send the whole list to the server for the given
 * id. start() packs the id and list into the intent, onCreate reads them back, and initView builds
 * the rows. Each row toggles between a read-only label and an inline editor through a shared
 * ClickListener. Edits are written into mLevelName, which is the single source of saved names, and
 * isEdited records unsent changes. Save and back first commit any open editor. finish() asks
 * before discarding changes, and a successful PUT clears the flag, broadcasts the new list and
 * closes.
 */
package com.evmeto.yuba.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.HttpResult;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.ErrorModule;
import com.evmeto.yuba.network.retrofit.BaseCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.ui.FindView;
import com.evmeto.yuba.util.DialogUtil;
import com.evmeto.yuba.util.StringUtil;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LevelNameActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Extra keys shared by start() and initLocalData(); both extras must be present, since
     * initView iterates the list without a null check.
     */
    public static final String GROUP_ID = "groupId";
    public static final String LEVEL_NAME = "levelName";
    /*标题*/
    @FindView(id = "tv_title")
    private TextView mTitle;
    /* 子控件 */
    @FindView(id = "ll_level_name_content")
    private LinearLayout mLevelContent;
    /**
     * Header views bound by id through the FindView annotation, presumably injected by
     * BaseFragmentActivity before initView uses them.
     */
    @FindView(id = "ll_head_view")
    private View mTitleBar;
    @FindView(id = "iv_back")
    private ImageView mBack;
    @FindView(id = "bt_right_head")
    private Button mSave;

    /**
     * Id substituted into the request path and passed to saveLevelName on the API; it comes only
     * from the intent.
     */
    private String mGroupId;
    /**
     * Upper length bound on a name, enforced twice: live truncation while typing, and
     * checkLevelName at save time, which also requires at least 2 characters.
     */
    private static final int MAX_LEVEL_NAME_COUNT = 4;
    /**
     * Limits the over-length toast to once per overflow: cleared after showing, set again only
     * when the text drops below MAX_LEVEL_NAME_COUNT characters.
     */
    private boolean isShowToast = true;
    /**
     * Row i uses mLevelIcon[i], so the incoming list may hold at most 18 names; a 19th row would
     * index past this array.
     */
    private int[] mLevelIcon = new int[]{R.drawable.yb_lv1, R.drawable.yb_lv2, R.drawable.yb_lv3
            , R.drawable.yb_lv4, R.drawable.yb_lv5, R.drawable.yb_lv6, R.drawable.yb_lv7
            , R.drawable.yb_lv8, R.drawable.yb_lv9, R.drawable.yb_lv10, R.drawable.yb_lv11
            , R.drawable.yb_lv12, R.drawable.yb_lv13, R.drawable.yb_lv14, R.drawable.yb_lv15
            , R.drawable.yb_lv16, R.drawable.yb_lv17, R.drawable.yb_lv18};
    /**
     * The committed names, in row order. Every commit path writes here by row index, and this list
     * is what gets serialized, validated and broadcast.
     */
    private ArrayList<String> mLevelName;

    private static final String TAG = LevelNameActivity.class.getName();

    /**
     * True once any committed name differs from its previous value; only a successful save resets
     * it, and finish() uses it to decide whether to prompt.
     */
    private boolean isEdited = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: extras must be read before initView builds rows from mLevelName, and
        // views must exist before listeners attach.
        setContentView(R.layout.yb_activity_level_name);
        initLocalData();
        initView();
        initListener();
    }

    private void initLocalData() {
        Bundle bundle = getIntent().getExtras();
        mGroupId = bundle.getString(GROUP_ID);
        mLevelName = bundle.getStringArrayList(LEVEL_NAME);
    }

    private void initView() {
        //沉浸式标题栏
        setupImmerse(this);
        //返回按钮
        mBack.setVisibility(View.VISIBLE);
        //标题文本
        mTitle.setText(R.string.yuba_level_name);
        mTitle.setTextSize(16);

        //右侧保存按钮
        mSave.setVisibility(View.VISIBLE);
        mSave.setTextSize(14);
        mSave.setTextColor(getResources().getColor(R.color.white));
        mSave.setText(R.string.yuba_save);

        //根据获取到的list数据，添加控件和事件
        for (int i = 0; i < mLevelName.size(); i++) {
            // Builds one row per name. Children are added in a fixed order (icon 0, divider 1,
            // label 2, editor 3, spacer 4, edit icon 5); updateData and checkData fetch the label
            // and editor by positions 2 and 3.
            final LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setBackground(getResources().getDrawable(R.drawable.yb_shape_rect_border));
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) Util.dip2px(LevelNameActivity.this, 41));
            linearLayoutParams.setMargins(0, (int) Util.dip2px(this, 14), 0, 0);
            linearLayout.setLayoutParams(linearLayoutParams);

            getLevelIcon(mLevelIcon[i], linearLayout);

            /* 添加一条分割线 */
            getLine(linearLayout);

            final EditText editText = new EditText(this);
            final TextView name = new TextView(this);
            final ImageView edit = new ImageView(this);

            name.setText(mLevelName.get(i));
            name.setPadding((int) Util.dip2px(this, 34), 0, 0, 0);
            name.setFocusable(true);
            name.setClickable(true);
            name.setTextSize(14);
            name.setGravity(Gravity.CENTER_VERTICAL);
            name.setTextColor(getResources().getColor(R.color.gray_4b4b4b));
            // One listener per row, shared by the label and the edit icon, so tapping either
            // toggles the same row between viewing and editing.
            final ClickListener clickListener = new ClickListener(edit, editText, name);
            name.setOnClickListener(clickListener);
            name.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            linearLayout.addView(name);

            editText.setText(mLevelName.get(i));
            editText.setMinWidth((int) Util.dip2px(this, 100));
            editText.setVisibility(View.GONE);
            editText.setTextSize(14);
            editText.setGravity(Gravity.CENTER_VERTICAL);
            editText.setMovementMethod(ScrollingMovementMethod.getInstance());
            editText.setSingleLine();
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Leaving the editor without committing throws the typed text away: both views
                    // are reset from mLevelName, and isNowEdit is cleared so the next tap opens
                    // the editor again.
                    if (!hasFocus) {
                        /* 失去焦点时恢复为已保存的名称 */
                        edit.setImageResource(R.drawable.yb_edit);
                        editText.setVisibility(View.GONE);
                        // Row position inside mLevelContent is used as the list index; this holds
                        // as long as rows are the only children, added in list order.
                        final int index = getViewIndex(editText);
                        editText.setText(mLevelName.get(index));
                        name.setText(mLevelName.get(index));
                        name.setVisibility(View.VISIBLE);
                        clickListener.isNowEdit = false;
                    }
                }
            });

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Reads the widget's current text rather than s; after a truncation below,
                    // editable is re-read so the later length check sees the shortened text.
                    Editable editable = editText.getText();
                    if (editable.length() > MAX_LEVEL_NAME_COUNT) {
                        if (isShowToast) {
                            showToast(getString(R.string.yuba_level_name_length));
                            isShowToast = false;
                        }
                        // Example: cursor at the end of "abcd", typing "e" gives length 5. The
                        // toast shows once, the text becomes "abcd", and cursor 5 is clamped to 4.
                        // The setText call re-enters this watcher with length 4, which neither
                        // truncates nor re-arms the toast.
                        int selEndIndex = Selection.getSelectionEnd(s);
                        String str = s.toString();
                        //截取新字符串
                        String newStr = str.substring(0, MAX_LEVEL_NAME_COUNT);
                        editText.setText(newStr);
                        editable = editText.getText();

                        //新字符串的长度
                        int newLen = editable.length();
                        //旧光标位置超过字符串长度
                        if (selEndIndex > newLen) {
                            selEndIndex = editable.length();
                        }
                        //设置新光标所在的位置
                        editText.setSelection(selEndIndex);

                    }
                    if (editable.length() < MAX_LEVEL_NAME_COUNT) {
                        isShowToast = true;
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Commits on the keyboard Done action or Enter. The text is trimmed, and an
                    // empty result is rejected with the length toast and the editor kept open.
                    // Returning false leaves the event to default handling as well.
                    if (actionId == EditorInfo.IME_ACTION_DONE || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        final String charSequence = editText.getText().toString().trim();
                        if (!TextUtils.isEmpty(charSequence)) {
                            // Same row-position-to-list-index mapping as getViewIndex, computed
                            // inline.
                            final LinearLayout layout = (LinearLayout) (editText.getParent());
                            final int indexOfChild = ((LinearLayout) layout.getParent()).indexOfChild(layout);
                            if (!mLevelName.get(indexOfChild).equals(charSequence)) {
                                mLevelName.set(indexOfChild, charSequence);
                                isEdited = true;
                            }
                            name.setText(charSequence);
                            editText.setVisibility(View.GONE);
                            name.setVisibility(View.VISIBLE);
                        } else {
                            showToast(getString(R.string.yuba_level_name_length));
                        }
                    }
                    return false;
                }
            });

            LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            editTextParams.setMargins((int) Util.dip2px(this, 34), 0, 0, 0);
            editText.setLayoutParams(editTextParams);
            linearLayout.addView(editText);

            // Weighted spacer that takes all leftover width, pushing the edit icon to the row's
            // right edge whatever the name length.
            View view = new View(this);
            view.setFocusable(true);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params1.weight = 1.0f;
            view.setLayoutParams(params1);
            linearLayout.addView(view);

            edit.setScaleType(ImageView.ScaleType.CENTER_CROP);
            edit.setImageResource(R.drawable.yb_edit);
            edit.setFocusable(true);
            edit.setPadding(0, (int) Util.dip2px(this, 12), (int) Util.dip2px(this, 17), (int) Util.dip2px(this, 12));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER | Gravity.RIGHT;
            edit.setLayoutParams(params);
            edit.setOnClickListener(clickListener);
            linearLayout.addView(edit);

            mLevelContent.addView(linearLayout);
        }
    }

    /**
     * Per-row toggle whose isNowEdit flag is also cleared by the editor's focus-loss handler, so a
     * row that lost focus starts in view mode again.
     */
    private class ClickListener implements View.OnClickListener {
        private ImageView edit;
        private EditText editText;
        private TextView name;
        boolean isNowEdit = false;  // 记录当前是否处于编辑状态

        ClickListener(ImageView edit, EditText editText, TextView name) {
            this.edit = edit;
            this.editText = editText;
            this.name = name;
        }

        @Override
        public void onClick(View v) {
            // Entering edit mode swaps the label for the editor, shows the confirm icon, focuses
            // the editor with the cursor at the end and raises the keyboard.
            if (!isNowEdit) {   // 当前处于非编辑状态
                isNowEdit = true;
                edit.setImageResource(R.drawable.yb_edit_ok);
                name.setVisibility(View.GONE);
                editText.setVisibility(View.VISIBLE);
                //获取编辑框焦点
                editText.requestFocus();
                //将光标移至字符串尾部
                editText.setSelection(editText.getText().length());
                //打开小键盘
                showSoftInput(editText);
            } else {    // 当前处于编辑状态
                // Leaving edit mode through the icon commits the text via saveEdited. Unlike the
                // Done action it neither trims nor rejects empty text; checkData catches invalid
                // names at save time.
                isNowEdit = false;
                saveEdited(editText, edit, name);
                edit.setImageResource(R.drawable.yb_edit);
                name.setVisibility(View.VISIBLE);
                editText.setVisibility(View.GONE);
                // 关闭小键盘
                hideSoftInputMethod(editText);
            }
        }
    }

    /**
     * 编辑完成点击确定后，需要保存编辑后的结果
     *
     * @param editText 需要获取到新修改的文本 @see{#EditText}
     * @param edit     需要改变确认按钮的样式 @see{#ImageView}
     * @param name     需要设置新修改的文本内容 @see{#TextView}
     */
    private void saveEdited(final EditText editText, final ImageView edit, final TextView name) {
        // Stores the untrimmed text at the row's index and marks isEdited only on a real change,
        // so re-confirming an unchanged name will not trigger the unsaved-changes prompt.
        final String charSequence = editText.getText().toString();
        final int index = this.getViewIndex(editText);
        if (!mLevelName.get(index).equals(charSequence)) {
            mLevelName.set(index, charSequence);
            isEdited = true;
        }
        edit.setImageResource(R.drawable.yb_edit);
        name.setText(charSequence);
    }

    /**
     * 在linearLayout对象后面添加一条灰色的分割线
     */
    private void getLine(LinearLayout linearLayout) {
        // A 1dp-wide vertical bar the full row height, placed between the icon and the label.
        final View view = new View(this);
        view.setBackgroundColor(getResources().getColor(R.color.gray_f3f3f3));
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) Util.dip2px(this, 1)
                , LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        linearLayout.addView(view);
    }

    /**
     * 在linearlayout对象后面添加一个图标
     *
     * @param resource     图标资源
     * @param linearLayout 该对象中设置了要添加图标的地方
     */
    private void getLevelIcon(int resource, LinearLayout linearLayout) {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(resource);
        imageView.setFocusable(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 30dp side and 11dp vertical padding on the level icon; the icon is the row's first child
        // (position 0).
        imageView.setPadding((int) Util.dip2px(this, 30), (int) Util.dip2px(this, 11)
                , (int) Util.dip2px(this, 30), (int) Util.dip2px(this, 11));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        linearLayout.addView(imageView);
    }

    /**
     * 根据子控件的位置，得到子控件的索引
     * e.g. View是linearLayout的第0个，linearLayout是父控件第3个，那么返回的结果就是3
     *
     * @param view 需要获取位置索引的View对象
     */
    private int getViewIndex(final View view) {
        // Assumes view's parent is a row LinearLayout whose parent is mLevelContent; a view
        // outside that nesting would fail the casts.
        final LinearLayout layout = (LinearLayout) (view.getParent());
        return ((LinearLayout) layout.getParent()).indexOfChild(layout);
    }

    /**
     * 显示小键盘
     */
    private void showSoftInput(final View v) {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up after the programmatic focus request in the edit
        // toggle and in checkData.
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mSave.setOnClickListener(this);
    }

    /**
     * 检查当前网络是不是通的
     */
    private boolean isNetworkConnected() {
        // Shows the retry toast when offline, so callers only need to skip their work on false.
        if (SystemUtil.isNetworkConnected(LevelNameActivity.this)) {
            return true;
        } else {
            showToast(getString(R.string.yuba_no_connect_retry_after));
            return false;
        }
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        // Back commits any open editor first, so finish() sees the latest isEdited and can offer
        // to save.
        if (id == R.id.iv_back) {
            /*返回按钮点击事件*/
            updateData();
            hideSoftInputMethod(v);
            finish();
        } else if (id == R.id.bt_right_head) {
            /*保存按钮点击事件*/
            updateData();
            if (checkData()) {
                saveLevelName();
            }
        }
    }

    /**
     * 保存等级名称到服务器
     */
    private void saveLevelName() {
        if (isNetworkConnected()) {
            /* 准备数据 */
            Map<String, String> params = new HashMap<String, String>();
            // The body carries the whole list as one string field, and the id appears both in the
            // signed path string and as a call argument.
            params.put("topic_alias", getLevelName());
            String apiName = "topic/{topic_id}/levelAlias".replace("{topic_id}", mGroupId);
            // Header map built from the same path, params and PUT method that the request uses.
            Map<String, String> headers = new HeaderHelper().getHeaderMap(this, apiName, params, "PUT");
            /* 发起请求 */
            APIHelper api = RetrofitHelper.getRetrofit().create(APIHelper.class);
            api.saveLevelName(headers, mGroupId, params).enqueue(new BaseCallback<HttpResult>() {
                @Override
                public void onResponses(HttpResult data) {
                    // A delivered response can still carry a non-200 status code, which is passed
                    // to ErrorModule for display instead of being treated as success.
                    if (data.status_code != 200) {
                        ErrorModule module = new ErrorModule(LevelNameActivity.this);
                        module.showMessage(data);
                    } else {
                        // Clearing isEdited before finish() lets the overridden finish close
                        // directly instead of prompting again.
                        isEdited = false;
                        showToast(getString(R.string.yuba_level_name_save_success));
                        // Other screens receive the saved list by listening for this action and
                        // reading the "name" extra.
                        Intent intent = new Intent("com.evmeto.yuba.levelName");
                        intent.putStringArrayListExtra("name", mLevelName);
                        sendBroadcast(intent);
                        finish();
                    }
                }

                @Override
                public void onFailure() {
                    showToast(getString(R.string.yuba_level_name_save_fail));
                }
            });
        }
    }

    /**
     * 得到服务器格式的字符串
     *
     * @return 有格式要求的字符串，e.g.["幼儿园","小学","小学","中学"]
     */
    private String getLevelName() {
        // Quotes each name and joins with commas, e.g. ["ab","cd"] becomes ["ab","cd"] as text,
        // and an empty list becomes "[]".
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < mLevelName.size(); i++) {
            sb.append("\"" + mLevelName.get(i) + "\"");
            if (i != mLevelName.size() - 1) {
                sb.append(",");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * 关闭软键盘
     *
     * @param view 用于获取窗口令牌的控件
     */
    private void hideSoftInputMethod(View view) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any attached view works here since only its window token is used; checkData passes the
        // content container.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 更新数据
     */
    private void updateData() {
        LinearLayout layout = null;
        EditText editText = null;
        TextView textView = null;
        String newData;

        // Commits only the first row whose editor is visible and then stops, since focus moves
        // between editors and an open editor is normally the only one.
        for (int i = 0; i < mLevelContent.getChildCount(); i++) {
            layout = ((LinearLayout) mLevelContent.getChildAt(i));
            // Fixed child positions from initView: 2 is the label, 3 the editor.
            textView = (TextView) layout.getChildAt(2);
            editText = (EditText) layout.getChildAt(3);
            if (editText.getVisibility() == View.VISIBLE) {
                newData = editText.getText().toString();
                if (!mLevelName.get(i).equals(newData)) {
                    mLevelName.set(i, newData);
                    isEdited = true;
                }
                editText.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                break;
            }
        }

    }

    /**
     * 检查所有等级名称是否满足要求
     */
    private boolean checkData() {
        EditText error = null;
        TextView textView = null;
        for (int i = 0; i < mLevelName.size(); i++) {
            // Checks names in list order and stops at the first failure, reopening that row's
            // editor with the cursor at the end and the keyboard raised; checkLevelName has
            // already shown the toast.
            if (!checkLevelName(mLevelName.get(i))) {
                LinearLayout layout = (LinearLayout) mLevelContent.getChildAt(i);
                textView = (TextView) layout.getChildAt(2);
                error = (EditText) layout.getChildAt(3);
                textView.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);
                //获取编辑框焦点
                error.requestFocus();
                //将光标移至字符串尾部
                error.setSelection(error.getText().length());
                //打开小键盘
                showSoftInput(error);
                return false;
            }
        }
        hideSoftInputMethod(mLevelContent);
        return true;
    }

    /**
     * 检查等级名称是否合法
     *
     * @param content 要检查的文本内容
     */
    private boolean checkLevelName(String content) {
        boolean result = false;
        // All three failures show the same toast: empty text, length outside 2 to
        // MAX_LEVEL_NAME_COUNT, or a failed StringUtil.checkNameChinese check.
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.yuba_level_name_length));
        } else if (content.length() < 2 || content.length() > MAX_LEVEL_NAME_COUNT) {
            showToast(getString(R.string.yuba_level_name_length));
        } else if (!StringUtil.checkNameChinese(content)) {
            showToast(getString(R.string.yuba_level_name_length));
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void finish() {
        // Every close path, including back and a successful save, passes through here; with
        // unsaved edits a dialog decides instead of closing.
        if (!isEdited) {
            super.finish();
        } else {
            DialogUtil.showDialog(this, "", "保存已修改的称号吗？", "保存", "不保存", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        // Calls the superclass directly so the choice not to save closes without
                        // reopening this prompt.
                        LevelNameActivity.super.finish();
                    }
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // Saving from the dialog runs the same validation; on failure the screen
                        // stays open with the bad row in edit mode.
                        if (checkData()) saveLevelName();
                    }
                    dialog.dismiss();
                }
            }, false);
        }
    }

    public static void start(Context context, String groupId, ArrayList<String> list) {
        final Intent intent = new Intent(context, LevelNameActivity.class);
        // The new-task flag lets callers start this screen from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final Bundle bundle = new Bundle();
        bundle.putStringArrayList(LEVEL_NAME, list);
        bundle.putString(GROUP_ID, groupId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
