/*
 * Lists the tasks that can be published, lets the streamer tick some, and publishes them. The
 * fragment is the view for EnergyPublishPresenter: the presenter loads the list, picks which of
 * the four state layouts is visible and hands tasks back. The adapter's check boxes report each
 * tick through onTaskChecked into selectedTasks. The publish button sends that map to the
 * presenter, and a successful publish dismisses the hosting DialogFragment. The list is reloaded
 * when the view is created and each time the fragment is shown again.
 */
package com.dy.live.widgets.dialog.energy;

import air.tv.douyu.king.R;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.UIUtils.ResUtil;
import com.dy.live.activity.DanmuActivity;
import com.orhanobut.logger.MasterLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.EnergyTaskReleasedBean;
import tv.douyu.view.activity.webview.EnergyTaskSettingActivity;
import tv.douyu.view.dialog.LoadingDialog;

/**
 * 能量任务发布
 */

public class EnergyPublishFragment extends Fragment implements EnergyPublishView, OnCheckTaskChangeListener {

    /**
     * Created with the fragment; attachView must run before any presenter call because its
     * callbacks write straight to the attached view.
     */
    private EnergyPublishPresenter presenter = new EnergyPublishPresenter();

    /**
     * Keyed by adapter position, so it holds at most one task per row; emptied whenever a new list
     * arrives.
     */
    private Map<Integer, EnergyTaskReleasedBean> selectedTasks = new HashMap<>();   //选择的任务列表
    private View contentLayout; //内容布局
    private View emptyLayout; //空数据布局
    private View errorLayout;    //错误布局
    private View loadingLayout;

    private LoadingDialog loadingDialog;
    private EnergyPublishAdapter adapter;

    public static EnergyPublishFragment newInstance() {
        return new EnergyPublishFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Attach first: loadTasks immediately calls showState(STATE_LOADING) on the view.
        presenter.attachView(this);

        View root = inflater.inflate(R.layout.fragment_energy_publish, container, false);
        // initViews must run before loadTasks so the state layouts and adapter exist when the
        // presenter reports back.
        initViews(root);
        presenter.loadTasks();
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hosting dialog switches tabs by hiding and showing this fragment rather than
        // recreating it, so the list is refreshed here on every return to view.
        if (!hidden) {
            presenter.loadTasks();
        }
        MasterLog.g("", "hidden: " + hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the task-list request the presenter is holding once the views are destroyed.
        if (presenter != null)
            presenter.cancelRequest();
    }

    private void initViews(View root) {
        contentLayout = root.findViewById(R.id.content_layout); //内容布局
        emptyLayout = root.findViewById(R.id.empty_layout);     //空数据布局
        errorLayout = root.findViewById(R.id.error_layout);     //错误数据布局
        loadingLayout = root.findViewById(R.id.loading_layout); //加载中布局

        //任务列表
        RecyclerView rvEnergyPublish = root.findViewById(R.id.recyler_view);

        // The adapter outlives a recreated view, so it is built once and only reattached; its list
        // is replaced on the next showTasks.
        if (adapter == null)
            adapter = new EnergyPublishAdapter();
        adapter.setOnCheckTaskChangeListener(this);
        rvEnergyPublish.setAdapter(adapter);
        rvEnergyPublish.addItemDecoration(new DividerItemDecoration());

        //任务说明,末尾文字可点击
        TextView desc = root.findViewById(R.id.desc_tv);
        SpannableString span = new SpannableString(getString(R.string.energy_teak_desc));
        // Turns the tail of the description into a link that opens the agreement page.
        ClickableSpan heightLightSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Replaces the link colour set by the superclass with opaque white; the underline
                // it also sets is kept.
                ds.setColor(0xFFFFFFFF);
            }

            @Override
            public void onClick(View widget) {
                EnergyTaskSettingActivity.startAgreement(getContext());
            }
        };
        // Spans from length - 9 up to length - 1, the eight characters before the last one. For a
        // 40-character string that is 31 to 39, leaving the final character plain. A string
        // shorter than nine characters would make setSpan throw.
        span.setSpan(heightLightSpan, span.length() - 9, span.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        desc.setText(span);
        // Without LinkMovementMethod the ClickableSpan receives no clicks.
        desc.setMovementMethod(LinkMovementMethod.getInstance());

        //bt_publish
        TextView btPublish = root.findViewById(R.id.publish_bt);
        btPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing is refused while a DanmuActivity host reports it is not connected;
                // other hosts skip this check.
                if (getActivity() instanceof DanmuActivity) {
                    DanmuActivity activity = (DanmuActivity) getActivity();
                    if (!activity.isConnected) {
                        ToastUtils.showToast("");
                        return;
                    }
                }
                // An empty selection only shows a toast and sends nothing.
                if (selectedTasks.size() > 0) {
                    if (presenter != null) {
                        presenter.publishTasks(selectedTasks);
                        // Records the click with the number of tasks sent, e.g. task_num "2" for
                        // two ticked rows.
                        PointManager.getInstance().sendDotWithRid("click_anchorlive_chargetask_release_sel|page_live_anchor"
                                , DotUtil.buildKeyValueJson(new String[]{"task_num", String.valueOf(selectedTasks.size())}));
                    }
                } else {
                    ToastUtils.showToast("请选择需要发布的任务");
                }
            }
        });
    }

    private void hideAllStates() {
        // Returns without change before initViews has found the layouts, so an early showState
        // hides nothing.
        if (null == emptyLayout || null == contentLayout || null == errorLayout || null == loadingLayout) {
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showState(int state) {
        // After a known state exactly one of the four layouts is visible; an unknown value leaves
        // the current one as is.
        switch (state) {
            case STATE_EMPTY:
                hideAllStates();
                if (null != emptyLayout) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                break;
            case STATE_CONTENT:
                hideAllStates();
                if (null != contentLayout) {
                    contentLayout.setVisibility(View.VISIBLE);
                }
                break;
            case STATE_ERROR:
                hideAllStates();
                if (null != errorLayout) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
                break;
            case STATE_LOADING:
                hideAllStates();
                if (null != loadingLayout) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showTasks(List<EnergyTaskReleasedBean> tasks) {
        if (adapter != null) {
            // A non-null list is a fresh load. Old selections are dropped along with the adapter's
            // check flags, since their positions point at the previous rows.
            if (tasks != null) {
                selectedTasks.clear();
                adapter.setTasks(tasks);
            } else {
                // Null means the same list with changed task data, as after a publish: rows are
                // redrawn and selections are kept.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onTaskChecked(int position, boolean checked, List<EnergyTaskReleasedBean> tasks) {
        // position indexes the adapter's current list. Example: ticking rows 0 and 2 gives keys
        // {0, 2}; unticking 0 leaves {2}.
        EnergyTaskReleasedBean bean = tasks.get(position);
        if (checked) {
            selectedTasks.put(position, bean);
        } else {
            selectedTasks.remove(position);
        }
    }

    @Override
    public void showLoading() {
        // One dialog is created lazily and reused for every publish.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.showLoading();
        // Not cancelable, so back cannot dismiss it while the request runs; hideLoading closes it.
        loadingDialog.setCancelable(false);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void showResult(int result, String message) {
        ToastUtils.showToast(message);
        // On success the parent DialogFragment, which holds this fragment through its child
        // fragment manager, is closed. dismissAllowingStateLoss lets this run even after the
        // activity has saved its state.
        if (result == EnergyPublishPresenter.RESULT_SUCCESS) {
            if (getParentFragment() instanceof DialogFragment) {
                ((DialogFragment) getParentFragment()).dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Draws a one-pixel 0xFFDDDDDD line below each visible row.
     */
    private static class DividerItemDecoration extends RecyclerView.ItemDecoration {

        private Drawable divider = new ColorDrawable(0xFFDDDDDD);

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            drawDividers(c, parent);
        }

        void drawDividers(Canvas c, RecyclerView parent) {
            // Lines start 10dp inside the left padding; the right end is the width plus 10dp.
            final int left = parent.getPaddingLeft() + ResUtil.dp2px(parent.getContext(), 10);
            final int right = parent.getWidth() + ResUtil.dp2px(parent.getContext(), 10);

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);

                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // Drawn just under the row's bottom margin; bottom = top + 1 gives a one-pixel
                // height.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + 1;

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }

    /**
     * Holds one task row; bind runs on every binding, including when a recycled view takes a new
     * position.
     */
    private static class PublishVH extends RecyclerView.ViewHolder {

        private TextView nameText;  //任务名称
        private CheckBox checkBox;
        private TextView finishText;


        PublishVH(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name_tv);
            checkBox = itemView.findViewById(com.evmeto.yuba.R.id.checkbox);
            finishText = itemView.findViewById(R.id.finish_tv);
        }

        void bind(final SparseBooleanArray checkedStates, final int position, final List<EnergyTaskReleasedBean> tasks, final OnCheckTaskChangeListener listener) {
            // Stores false for a position seen for the first time, so every bound row has an
            // entry; existing values are written back unchanged.
            checkedStates.put(position, checkedStates.get(position, false));

            final EnergyTaskReleasedBean bean = tasks.get(position);
            // the reused row's old listener must not hear this setChecked
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(checkedStates.get(position, false));
            // Only status "2" rows can be ticked and only status "4" rows show the finished text;
            // other statuses show neither.
            checkBox.setVisibility(TextUtils.equals("2", bean.getTaskStatus()) ? View.VISIBLE : View.GONE);
            finishText.setVisibility(TextUtils.equals("4", bean.getTaskStatus()) ? View.VISIBLE : View.GONE);
            // Example: gift "Flower", number 3 and task "Daily" give "Flower×3, Daily".
            nameText.setText(bean.getGiftName() + "×" + bean.getGiftNum() + ", " + bean.getTaskName() );
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The state is saved before the fragment is told, so a recycled row that
                    // rebinds this position shows the same tick.
                    checkedStates.put(position, isChecked);
                    if (listener != null) {
                        listener.onTaskChecked(position, isChecked, tasks);
                    }
                }
            });
        }
    }

    private static class EnergyPublishAdapter extends RecyclerView.Adapter {

        /**
         * Starts empty so getItemCount is 0 until the first setTasks.
         */
        private List<EnergyTaskReleasedBean> tasks = Collections.emptyList();
        /**
         * Tick state per position, kept apart from the views because rows are recycled.
         */
        private SparseBooleanArray checkedStates = new SparseBooleanArray();
        private OnCheckTaskChangeListener listener;

        void setTasks(List<EnergyTaskReleasedBean> tasks) {
            this.tasks = tasks;
            // Cleared with each new list because the stored positions referred to the old one.
            checkedStates.clear();
            notifyDataSetChanged();
        }

        public void setOnCheckTaskChangeListener(OnCheckTaskChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.view_item_energy_publish, parent, false);
            return new PublishVH(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((PublishVH) holder).bind(checkedStates, position, tasks, listener);
        }

        @Override
        public int getItemCount() {
            return tasks.size();
        }
    }

}
