/*
 * Shows and edits the list of blocked danmu keywords inside a RelativeLayout whose children come
 * from XML; onFinishInflate binds them by id and builds a RecyclerView adapter over keyList.
 * Keywords are added from a portrait or landscape text field through addKey. They are removed
 * singly by long press, or in bulk from edit mode. Every successful add or delete ends in
 * reloadKeys, which refetches the whole list through APIHelper. keyList is shared with the inner
 * adapter, and selectedList holds the beans checked in edit mode, kept in step with each bean's
 * check flag. setPortrait touches bound child views, so it needs inflation to have finished first.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.widgets.dialog.ProgressHelper;
import com.dy.live.widgets.sweetdialog.ProgressWheel;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.DanmuKeyMarkBean;
import tv.douyu.view.dialog.MyAlertDialog;

/**
 *
 * 关键词屏蔽控件
 * */

public class DanmuKeyMaskView extends RelativeLayout implements View.OnClickListener {

    /**
     * Child views below are bound by id in initViews, so they stay null until onFinishInflate has
     * run.
     */
    FrameLayout titleLayout;

    ImageButton backButton;

    TextView editView;

    FrameLayout inputPortLayout;

    EditText portInput;

    EditText landInput;

    Button confirmButton;

    TextView addedCountView;

    LinearLayout addKeyLandLayout;

    LinearLayout emptyAddLayout;

    LinearLayout addKeyEmptyLayout;


    FrameLayout bottomDelLayout;

    TextView selectAllView;

    TextView deleteView;

    RecyclerView listView;

    ProgressWheel progressWheel;

    private static final String TAG = "keyMask";
    private static final int keyLimit = 30;

    boolean editMode = false;//是否处于关键词编辑模式
    /**
     * Chooses which input field addKey clears and whether the landscape-only layouts are updated;
     * the adapter also reads it for row height.
     */
    boolean portrait = false;

    /**
     * Backing list shared by reference with the adapter, so it is cleared and refilled in place
     * rather than replaced, and each change is followed by a notify call.
     */
    List<DanmuKeyMarkBean> keyList;
    /**
     * Beans checked in edit mode; its size drives the delete button label and the select-all
     * toggle.
     */
    List<DanmuKeyMarkBean> selectedList;
    DanmuKeyMaskAdapter adapter;

    /**
     * Kept for the status-bar lookup, which casts it to Activity, and for showing or hiding the
     * soft keyboard.
     */
    Context context;

    public DanmuKeyMaskView(Context context) {
        this(context, null);
    }

    /**
     * Constructor used by XML inflation; the children are not yet available here.
     */
    public DanmuKeyMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Optional; the back button does nothing when none is set.
     */
    IDanmuKeyMaskCallback callback;

    public void setDanmuKeyMaskCallback(IDanmuKeyMaskCallback callback) {
        this.callback = callback;
    }

    public interface IDanmuKeyMaskCallback {
        void onBack();
    }

    /**
     * Only a landscape call changes the layout: it pushes the title below the status bar, sets its
     * height to 40dp, shows the back button, the landscape input and the empty-state area, and
     * hides the portrait input row. A portrait call only stores the flag. The status-bar lookup
     * needs the context to be an Activity.
     */
    public void setPortrait(boolean portrait) {
        this.portrait = portrait;

        if (!portrait) {//横屏模式下调整布局
            //大标题
            MarginLayoutParams layoutParams = (MarginLayoutParams) titleLayout.getLayoutParams();
            layoutParams.topMargin = DeviceUtils.getStatusBarHeight((Activity) context);
            titleLayout.getLayoutParams().height = DisPlayUtil.dip2px(getContext(), 40);

            //Back按钮会返回上层页面
            backButton.setVisibility(View.VISIBLE);

            inputPortLayout.setVisibility(View.GONE);//隐藏竖屏输入区域
            addedCountView.setGravity(Gravity.CENTER);//已添加数量区域默认居中展示。
            emptyAddLayout.setVisibility(View.VISIBLE);//空状态，添加关键词(横屏)
            landInput.setVisibility(View.VISIBLE);

            invalidate();
        }
    }


    /**
     * Runs once the XML children exist, so every findViewById in initViews resolves; reloadKeys
     * and setPortrait depend on this having happened.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        titleLayout = (FrameLayout) findViewById(R.id.fly_title);
        backButton = (ImageButton) findViewById(R.id.ibtn_back_land);
        backButton.setOnClickListener(this);
        editView = (TextView) findViewById(R.id.tv_edit);
        editView.setOnClickListener(this);
        inputPortLayout = (FrameLayout) findViewById(R.id.fly_input_key_port);
        portInput = (EditText) findViewById(R.id.edit_input_key);
        confirmButton = (Button) findViewById(R.id.btn_input_confirm);
        confirmButton.setOnClickListener(this);
        landInput = (EditText) findViewById(R.id.edit_input_key_land);
        addedCountView = (TextView) findViewById(R.id.tv_has_add_key_num);
        addKeyLandLayout = (LinearLayout) findViewById(R.id.lly_btn_add_key_land);
        addKeyLandLayout.setOnClickListener(this);
        emptyAddLayout = (LinearLayout) findViewById(R.id.lly_empty_add_land);
        addKeyEmptyLayout = (LinearLayout) findViewById(R.id.lly_btn_add_key_empty_land);
        addKeyEmptyLayout.setOnClickListener(this);
        bottomDelLayout = (FrameLayout) findViewById(R.id.fly_bottom_del);
        selectAllView = (TextView) findViewById(R.id.tv_select_all);
        selectAllView.setOnClickListener(this);
        deleteView = (TextView) findViewById(R.id.tv_delete);
        deleteView.setOnClickListener(this);
        listView = (RecyclerView) findViewById(R.id.recycler_list);
        progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);


        new ProgressHelper(getContext()).setProgressWheel(progressWheel);

        // The landscape field adds its text when the keyboard's Done action fires; the keyboard is
        // hidden only if addKey accepted the input, so an empty entry leaves it open alongside the
        // toast.
        landInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {//点击输入法的完成按钮
                    if (addKey(landInput.getText().toString().trim())) {
                        DeviceUtils.hideSoftInput(context, landInput);
                    }
                }
                // Returns true for every action id, so the editor's default handling of any IME
                // action is consumed.
                return true;
            }
        });

        keyList = new ArrayList<>();
        selectedList = new ArrayList<>();
        adapter = new DanmuKeyMaskAdapter(getContext(), keyList);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator, the frequent notifyDataSetChanged and notifyItemChanged calls
        // redraw rows without change animations.
        listView.setItemAnimator(null);
        listView.setAdapter(adapter);
    }

    /**
     * Leaves edit mode first so check flags and the selection are cleared, then empties the list
     * and shows the wheel while the fetch runs; the list callback refills keyList. Called after
     * each successful add or delete.
     */
    public void reloadKeys() {
        if (editMode) {
            toggleEditMode();
        }
        keyList.clear();
        adapter.notifyDataSetChanged();
        progressWheel.setVisibility(VISIBLE);
        APIHelper.getInstance().getDanmuKeyMaskList(getDanmuKeyMaskCallback());
    }

    /**
     * 添加关键词
     */
    private boolean addKey(String keyword) {

        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showMessageRes(R.string.key_mask_not_empty);
            return false;
        }

        if (portrait) {
            portInput.setText("");
        } else {
            landInput.setText("");
        }

        progressWheel.setVisibility(VISIBLE);
        APIHelper.getInstance().addDanmuKeyMask(keyword, getAddDanmuKeyMaskCallback());
        PointManager.getInstance().dotWithExtra("click_shieldkv_addkv|page_live_anchor", DotUtil.buildParams(new String[]{"kv", keyword}));
        return true;
    }

    /**
     * @param bean 为空表示删除多个，多个情况就用选中列表删除
     */
    private void deleteKeys(DanmuKeyMarkBean bean) {
        StringBuilder selectedIdBuilder = new StringBuilder();
        if (bean != null) {//点击单个item删除
            selectedIdBuilder.append(bean.getKeyId());
        } else {//多个关键词删除
            // Example: selected ids 3, 7 and 9 build "3,7,9," and the trailing comma is dropped
            // below, giving "3,7,9".
            for (DanmuKeyMarkBean selectedBean : selectedList) {
                selectedIdBuilder.append(selectedBean.getKeyId());
                selectedIdBuilder.append(",");
            }
            // The length check keeps an empty selection from reaching deleteCharAt with index -1.
            if (selectedIdBuilder.length() > 0) {
                selectedIdBuilder.deleteCharAt(selectedIdBuilder.length() - 1);
            }
        }
        String selectedIds = selectedIdBuilder.toString();
        // No request is sent when no items are selected or the single bean's id is empty.
        if (!TextUtils.isEmpty(selectedIds)) {
            progressWheel.setVisibility(VISIBLE);
            APIHelper.getInstance().deleteDanmuKeyMasks(selectedIds, getDelDanmuKeyMaskCallback());//APIはカンマで連結する
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_list_item:
                toggleItemCheck(v);
                break;
            case R.id.ibtn_back_land:
                if (callback != null) {
                    callback.onBack();
                }
                break;
            case R.id.tv_edit:
                if (!editMode) {
                    // Entering edit mode logs the click and hides the keyboard of whichever field
                    // the orientation uses; leaving it skips both.
                    PointManager.getInstance().dot("click_shieldkv_edit|page_live_anchor");
                    DeviceUtils.hideSoftInput(context, portrait ? portInput : landInput);
                }
                toggleEditMode();
                break;
            case R.id.btn_input_confirm://添加按钮
                if (addKey(portInput.getText().toString().trim())) {
                    DeviceUtils.hideSoftInput(context, portInput);
                }
                break;
            case R.id.lly_btn_add_key_land:
            case R.id.lly_btn_add_key_empty_land:
                // Makes the landscape field focusable before requesting focus, so the keyboard
                // shown next targets it.
                landInput.setFocusable(true);
                landInput.setFocusableInTouchMode(true);
                landInput.requestFocus();
                DeviceUtils.showSoftInput(context);
                break;
            case R.id.tv_select_all://全选
                // Clears the selection when every key is already selected, otherwise selects all.
                // With zero keys both sizes are 0, so this calls selectAll(false).
                selectAll(!(selectedList.size() == keyList.size()));
                break;
            case R.id.tv_delete://删除
                // Passing null makes the confirmed delete use selectedList.
                confirmDelete(null);
                break;
        }
    }

    /**
     * 点击单个Item
     * 切换选中/非选中状态
     */
    private void toggleItemCheck(View item) {

        // Ignored outside edit mode. The row position comes from the tag set in onBindViewHolder;
        // the bean's flag and selectedList change together so the delete count stays right, then
        // only that row is rebound.
        if (editMode) {
            int pos = (int) item.getTag(R.id.lly_list_item);
            MasterLog.c(TAG, "selectItem pos = " + pos);
            DanmuKeyMarkBean bean = keyList.get(pos);
            bean.setCheck(!bean.isCheck());

            if (bean.isCheck()) {
                selectedList.add(bean);
            } else {
                selectedList.remove(bean);
            }

            adapter.notifyItemChanged(pos);
            updateDeleteButton();
        }
    }

    /**
     * Example: with 3 selected the label reads "(3) " followed by the delete string and the button
     * is enabled; with 0 it shows the plain string and is disabled.
     */
    private void updateDeleteButton() {
        int selectedCount = selectedList.size();
        String btnName = getResources().getString(R.string.key_mask_delete_key);
        if (selectedCount != 0) {
            btnName = "(" + selectedCount + ") " + btnName;
        }
        deleteView.setText(btnName);
        deleteView.setEnabled(selectedCount != 0);
    }

    /**
     * 全选或全不选
     */
    private void selectAll(boolean allSelect) {
        selectedList.clear();

        for (DanmuKeyMarkBean bean : keyList) {
            bean.setCheck(allSelect);
            if (allSelect) {
                selectedList.add(bean);
            }
        }

        updateDeleteButton();
        adapter.notifyDataSetChanged();
    }

    /**
     * 编辑模式，显示：全选按钮、删除按钮
     */
    private void toggleEditMode() {
        editMode = !editMode;
        MasterLog.c(TAG, "isEditMode = " + editMode);
        if (!editMode) {//取消选择，其实是取消掉编辑模式，数据要清零掉
            for (DanmuKeyMarkBean bean : selectedList) {
                bean.setCheck(false);
            }
            selectedList.clear();
        }
        updateDeleteButton();
        editView.setText(editMode ? getResources().getString(com.evmeto.bridge.R.string.cancel) : getResources().getString(R.string.text_edit));
        bottomDelLayout.setVisibility(editMode ? VISIBLE : GONE);
        if (!portrait) {
            addKeyLandLayout.setVisibility(!editMode && keyList.size() != 0 ? VISIBLE : GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Deletion waits for the dialog's positive button; the negative button does nothing. A
     * non-null bean deletes that one key, while null deletes the current selection.
     */
    public void confirmDelete(final DanmuKeyMarkBean bean) {
        MyAlertDialog dialog = new MyAlertDialog(getContext());
        dialog.setMessage(getResources().getString(R.string.key_mask_del_keys_confirm));
        dialog.setNegativeButtonText(getResources().getString(R.string.dialog_cancel));
        dialog.showPositiveButton(getResources().getString(R.string.dialog_ok));
        dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {

            @Override
            public void onPositive() {
                deleteKeys(bean);
            }

            @Override
            public void onNegative() {

            }
        });
        dialog.show();
    }

    /**
     * Each call builds a fresh callback. The wheel hides in onComplete. On success a non-null list
     * replaces keyList in place and the empty state and count are refreshed, while a null list
     * leaves the view as it was. On failure the empty state is recomputed from the list that
     * reloadKeys already cleared, and the message is shown.
     */
    private DefaultListCallback getDanmuKeyMaskCallback() {
        return new DefaultListCallback<DanmuKeyMarkBean>() {

            @Override
            public void onComplete() {
                super.onComplete();
                progressWheel.setVisibility(GONE);
            }

            @Override
            public void onSuccess(List<DanmuKeyMarkBean> list) {
                super.onSuccess(list);
                if (list != null) {
                    keyList.clear();
                    keyList.addAll(list);

                    updateEmptyState();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                updateEmptyState();
                ToastUtils.showMessage(msg);
            }
        };
    }

    /**
     * A successful add calls reloadKeys instead of inserting the returned bean, so the list is
     * rebuilt from the server's copy; failure only shows the message.
     */
    private DefaultCallback getAddDanmuKeyMaskCallback() {
        return new DefaultCallback<DanmuKeyMarkBean>() {
            @Override
            public void onStart() {
                super.onStart();
                progressWheel.setVisibility(GONE);
            }

            @Override
            public void onSuccess2(DanmuKeyMarkBean bean) {
                super.onSuccess2(bean);
                reloadKeys();//add success will reload key-list
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                ToastUtils.showMessage(msg);
            }
        };
    }

    /**
     * Success refetches the list, which also leaves edit mode and clears the selection; failure
     * only shows the message.
     */
    private DefaultStringCallback getDelDanmuKeyMaskCallback() {
        return new DefaultStringCallback() {

            @Override
            public void onStart() {
                super.onStart();
                progressWheel.setVisibility(GONE);
            }

            @Override
            public void onSuccess3(String data) {
                super.onSuccess3(data);
                reloadKeys();//delete key success will reload key-list
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                ToastUtils.showMessage(msg);
            }
        };
    }

    /**
     * 根据是否有关键词更新各控件的显示状态
     */
    private void updateEmptyState() {

        boolean hasKey = keyList.size() != 0;

        MasterLog.c(TAG, "hasData = " + hasKey);

        editView.setVisibility(hasKey ? VISIBLE : GONE);
        addedCountView.setVisibility(hasKey ? VISIBLE : GONE);
        addedCountView.setText(String.format(getResources().getString(R.string.key_mask_has_add_num), String.valueOf(keyList.size())));

        if (!portrait) {
            emptyAddLayout.setVisibility(hasKey ? GONE : VISIBLE);
            addKeyLandLayout.setVisibility(hasKey ? VISIBLE : GONE);
        }
    }

    /**
     * Inner class so it can read the view's editMode and portrait flags and use the view itself as
     * the row click listener; items is the same list object as keyList.
     */
    public class DanmuKeyMaskAdapter extends RecyclerView.Adapter<DanmuKeyMaskAdapter.DanmuKeyMaskHolder> {

        Context context;
        List<DanmuKeyMarkBean> items;

        public DanmuKeyMaskAdapter(Context context, List<DanmuKeyMarkBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public DanmuKeyMaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.list_item_danmu_key_mask, parent, false);
            DanmuKeyMaskHolder holder = new DanmuKeyMaskHolder(v);
            // Row height is set after inflation from the current orientation: 50dp in portrait,
            // 40dp in landscape.
            v.getLayoutParams().height = DisPlayUtil.dip2px(context, portrait ? 50 : 40);
            return holder;
        }

        @Override
        public void onBindViewHolder(DanmuKeyMaskHolder holder, int position) {
            DanmuKeyMarkBean bean = items.get(position);
            holder.keyView.setText(bean.getKeyWord());

            // The checkbox shows only in edit mode and mirrors the bean flag, which is why
            // toggleEditMode rebinds every row.
            if (editMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(bean.isCheck());
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

            // The position is stored on the row so the shared onClick and the long-click handler
            // can find the bean; it is rewritten on each bind.
            holder.itemView.setTag(R.id.lly_list_item, position);
            holder.itemView.setOnClickListener(DanmuKeyMaskView.this);
            // A long press asks to delete just this key, whether or not edit mode is on.
            holder.itemView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int pos = (int) view.getTag(R.id.lly_list_item);
                    MasterLog.c(TAG, "onLongClick del item pos = " + pos);
                    confirmDelete(keyList.get(pos));
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        class DanmuKeyMaskHolder extends RecyclerView.ViewHolder {

            RelativeLayout contentLayout;
            TextView keyView;
            CheckBox checkBox;
            View lineView;

            public DanmuKeyMaskHolder(View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView.findViewById(R.id.cbox_check);
                contentLayout = (RelativeLayout) itemView.findViewById(R.id.rly_content);
                keyView = (TextView) itemView.findViewById(R.id.tv_key);
                lineView = itemView.findViewById(com.evmeto.yuba.R.id.view_line);
            }
        }
    }
}
