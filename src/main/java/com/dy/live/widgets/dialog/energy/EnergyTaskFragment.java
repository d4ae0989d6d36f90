/*
 * Shows the released energy tasks in a swipeable list and lets each task be completed or recalled.
 * The fragment reads its starting list from its arguments, gives that same list to the inner
 * adapter, and keeps it up to date from EnergyTaskDmEvent posts on EventBus. A tap on a row goes
 * from the view holder to onTaskAction, which asks for confirmation through SampleDialog and then
 * calls the presenter. The presenter answers through the EnergyTaskView methods, which end in
 * adapter.removeItem. Each list change reaches onTasksChanged, which swaps in the empty view and
 * closes a parent DialogFragment once no tasks are left.
 */
package com.dy.live.widgets.dialog.energy;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.dputils.UIUtils.ResUtil;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskBean;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.EnergyTaskReleasedBean;
import tv.douyu.nf.view.JJSwipeLayout;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.eventbus.EnergyListDmEvent;
import tv.douyu.view.eventbus.EnergyStatusDmEvent;
import tv.douyu.view.eventbus.EnergyTaskDmEvent;

public class EnergyTaskFragment extends Fragment implements EnergyTaskView, OnEnergyTaskChangeListener {
    private RecyclerView recyclerView;
    private EnergyTaskAdapter adapter;

    /**
     * Created with the fragment, but it gets its view only in onCreateView.
     */
    private EnergyTaskPresenter presenter = new EnergyTaskPresenter();
    private LoadingDialog loadingDialog;
    private View emptyView;
    /**
     * Starts as an immutable empty list. onAttach replaces it with the argument list, and the
     * adapter is built from this same reference.
     */
    private List<EnergyTaskReleasedBean> tasks = Collections.emptyList();

    /**
     * Stores the room id under "roomId" and the list under "list". Only "list" is read back in
     * this class.
     */
    public static EnergyTaskFragment newInstance(String rid, ArrayList<EnergyTaskReleasedBean> list) {
        EnergyTaskFragment fragment = new EnergyTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", rid);
        bundle.putSerializable("list", list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // This runs before onCreateView, so the adapter built there gets this list. If the
            // stored list is null, tasks becomes null, the visibility setup below is skipped and
            // the adapter falls back to its own empty list.
            tasks = (ArrayList<EnergyTaskReleasedBean>) bundle.getSerializable("list");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This must happen before any tap can reach the presenter, because its methods call the
        // attached view without a null check.
        presenter.attachView(this);

        View view = inflater.inflate(R.layout.nf_fragment_energy_task, container, false);
        recyclerView = (RecyclerView) view.findViewById(com.evmeto.yuba.R.id.recycler_view);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(recyclerView.getContext()));
        emptyView = view.findViewById(R.id.empty_layout);
        if (tasks != null) {
            emptyView.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(tasks.isEmpty() ? View.GONE : View.VISIBLE);
        }

        // The adapter is kept when the view is recreated, so a new view reuses the same adapter
        // and list. The listener is set again on each pass.
        if (adapter == null) adapter = new EnergyTaskAdapter(tasks);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // Added to each new RecyclerView, and a new one is inflated on every onCreateView.
        recyclerView.addItemDecoration(new DividerItemDecoration());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // Stops the presenter's stored list request once the views are torn down.
            presenter.cancelRequest();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, not just the view's, so events can arrive
        // while no view exists. The handlers only check that the adapter is non-null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EnergyListDmEvent event) {
        MasterLog.g("lyc", "onEventMainThread  EnergyListDmEvent: " + event.getTaskListBean());
        // Only logs the list event, then removes it from EventBus's sticky store so later
        // subscribers don't receive it again.
        EventBus.getDefault().removeStickyEvent(event);

    }

    public void onEventMainThread(EnergyTaskDmEvent event) {
        EnergyTaskBean item = event.getTaskBean();
        MasterLog.g("lyc", "onEventMainThread  EnergyTaskBean: " + item);
        boolean idExist = false;
        // Matches each task's instance id against tfid and updates every match, since the loop
        // does not stop at the first. For example, an event with cgfc "3" and rgfc "10" sets that
        // task to 3 of 10.
        for (EnergyTaskReleasedBean tasksBean : tasks) {
            if (TextUtils.equals(tasksBean.getInstId(), item.getTfid())) {
                tasksBean.setGiftNumGet(item.getCgfc());
                tasksBean.setGiftNum(item.getRgfc());
                tasksBean.setGiftId(item.getGfid());
                idExist = true;
            }
        }
        // An unknown tfid becomes a new task appended to the fragment's list. The next line then
        // passes that list to the adapter.
        if (!idExist) {
            EnergyTaskReleasedBean newTask = new EnergyTaskReleasedBean();
            newTask.setInstId(item.getTfid());
            newTask.setTaskStatus("4");
            newTask.setGiftNumGet(item.getCgfc());
            newTask.setGiftNum(item.getRgfc());
            newTask.setGiftId(item.getGfid());
            tasks.add(newTask);
        }
        // Passing the list back triggers onTasksChanged and a full rebind, so rows edited in place
        // are redrawn too.
        if (adapter != null) adapter.setTasks(tasks);

    }

    public void onEventMainThread(EnergyStatusDmEvent event) {
        MasterLog.g("lyc", "onEventMainThread  EnergyTaskStatusBean: " + event.getStatusBean());
    }

    @Override
    public void onTasksChanged(List<EnergyTaskReleasedBean> tasks) {
        // Guards against calls that arrive before onCreateView has set both views.
        if (emptyView != null && recyclerView != null) {
            emptyView.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(tasks.isEmpty() ? View.GONE : View.VISIBLE);
        }

        if (tasks == null || tasks.isEmpty()) {
            // An empty list closes the hosting dialog. State loss is allowed so the dismiss still
            // goes through after the activity has saved its state.
            if (getParentFragment() instanceof DialogFragment) {
                ((DialogFragment) getParentFragment()).dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onTaskAction(final int position, final EnergyTaskReleasedBean item) {
        // Compares the two counts as strings. "10" and "10" pick the complete prompt; any other
        // pair, such as "7" and "10", picks the recall prompt.
        if (TextUtils.equals(item.getGiftNumGet(), item.getGiftNum())) {
            // SampleDialog.show needs an AppCompatActivity's support FragmentManager. With any
            // other context the tap does nothing.
            if (getContext() instanceof AppCompatActivity) {
                SampleDialog.show((AppCompatActivity) getContext(), "点击完成后，此任务将会从列表中消失， 确认要完成？", "确认", "再考虑下", new SampleDialog.OnButtonListener() {
                    @Override
                    public void onConfirm(SampleDialog dialog) {
                        dialog.dismissAllowingStateLoss();
                        // The position is the one captured when the row was bound. On success the
                        // presenter hands it back to onTaskRemoved.
                        presenter.completeTask(position, item.getInstId());
                        PointManager.getInstance().sendDot("click_anchorlive_chargetask_recall_confirm|page_live_anchor");

                    }

                    @Override
                    public void onCancel(SampleDialog dialog) {
                        dialog.dismissAllowingStateLoss();
                    }
                });
            }
        } else {
            if (getContext() instanceof AppCompatActivity) {
                SampleDialog.show((AppCompatActivity) getContext(), "你的任务还没完成， 确定要撤回此任务？", "确认", "再考虑下", new SampleDialog.OnButtonListener() {
                    @Override
                    public void onConfirm(SampleDialog dialog) {
                        dialog.dismissAllowingStateLoss();
                        // Same flow as completion, but it sends the recall request instead.
                        presenter.recallTask(position, item.getInstId());
                        PointManager.getInstance().sendDot("click_anchorlive_chargetask_finish_confirm|page_live_anchor");
                    }

                    @Override
                    public void onCancel(SampleDialog dialog) {
                        dialog.dismissAllowingStateLoss();

                    }
                });
            }
        }
    }

    @Override
    public void showState(int state) {

    }

    @Override
    public void showTasks(List<EnergyTaskReleasedBean> tasks) {
        if (adapter != null) {
            adapter.setTasks(tasks);
        }
    }

    @Override
    public void showLoading() {
        // Created lazily and then reused, so repeated requests share one dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.showLoading();
        // Made non-cancelable so the user can't close it before the presenter's callback calls
        // hideLoading.
        loadingDialog.setCancelable(false);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onTaskRemoved(int position) {
        if (adapter != null) {
            adapter.removeItem(position);
        }
    }

    @Override
    public void showResult(int code, String msg) {
        // The code is not used here. The presenter's failure paths pass -1 along with the server
        // message.
        ToastUtils.showToast(msg);
    }

    /**
     * Draws a one-pixel grey line under each visible row, inset 10dp from the left.
     */
    private static class DividerItemDecoration extends RecyclerView.ItemDecoration {
        private Drawable divider = new ColorDrawable(0xFFDDDDDD);

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            drawDividers(c, parent);
        }

        void drawDividers(Canvas c, RecyclerView parent) {
            // The dp inset is converted to pixels so it scales with screen density. The line runs
            // across the list's full width.
            final int left = parent.getLeft() + ResUtil.dp2px(parent.getContext(), 10f);
            final int right = parent.getWidth();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The line sits just below the child's bottom margin, in the space that
                // getItemOffsets reserves.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + 1;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the bottom offset is set, sized from the divider drawable's intrinsic height.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }

    /**
     * Holds the list shown on screen and passes row taps and list changes to the listener, which
     * the fragment sets.
     */
    private static class EnergyTaskAdapter extends RecyclerView.Adapter {
        /**
         * Collects every swipe layout that has been bound. Entries are never removed, and a
         * recycled holder adds its same layout again, which the set ignores.
         */
        private Set<JJSwipeLayout> openLayouts = new HashSet<>();
        private List<EnergyTaskReleasedBean> tasks = new ArrayList<>();
        private OnEnergyTaskChangeListener listener;

        EnergyTaskAdapter(List<EnergyTaskReleasedBean> tasks) {
            // Keeps the caller's list object, so the fragment's in-place edits show up here. A
            // null list leaves the private empty ArrayList in place.
            if (tasks != null) this.tasks = tasks;
        }

        public void setListener(OnEnergyTaskChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nf_view_item_energy_task, parent, false);
            return new EnergyTaskViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            EnergyTaskViewHolder taskHolder = (EnergyTaskViewHolder) holder;
            taskHolder.bind(this, openLayouts, position, tasks);
        }

        void removeItem(int position) {
            // Positions at or past the end are ignored.
            if (position < tasks.size()) {
                tasks.remove(position);
                notifyItemRemoved(position);
                // Rebinds every remaining row, because each row's click listener holds the
                // position captured at bind time. Without this, rows after the removed one would
                // report positions one too high.
                notifyItemRangeChanged(0, getItemCount());
                // Removing the last task passes an empty list to the fragment, which closes the
                // parent dialog.
                if (listener != null) listener.onTasksChanged(tasks);

            }
        }

        public void setTasks(List<EnergyTaskReleasedBean> tasks) {
            if (tasks != null) {
                this.tasks = tasks;
                // A null list is ignored completely. A valid list replaces the reference, notifies
                // the listener, then rebinds all rows.
                if (listener != null) listener.onTasksChanged(this.tasks);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            return tasks.size();
        }
    }

    /**
     * Binds one task to a row whose bottom part, when shown, works as the complete or recall
     * button.
     */
    private static class EnergyTaskViewHolder extends RecyclerView.ViewHolder {
        private JJSwipeLayout swipeLayout;
        private ImageView icon;
        private TextView contentText, progressText;
        private TextView bgText, deblockText;
        private View bottomWrapper;

        private ProgressBar progressBar;
        private SpHelper spHelper = new SpHelper();

        EnergyTaskViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (JJSwipeLayout) itemView.findViewById(R.id.swipe);
            bottomWrapper = itemView.findViewById(R.id.bottom_wrapper);
            icon = (ImageView) itemView.findViewById(R.id.purchase_iv);
            contentText = (TextView) itemView.findViewById(com.evmeto.bridge.R.id.content);
            progressBar = (ProgressBar) itemView.findViewById(R.id.purchase_progress);
            progressText = (TextView) itemView.findViewById(R.id.purchase_progress_tv);
            deblockText = (TextView) itemView.findViewById(R.id.deblock_tv);
            bgText = (TextView) itemView.findViewById(R.id.bg_tv);
        }

        void bind(final EnergyTaskAdapter adapter, final Set<JJSwipeLayout> openLayouts, final int position, List<EnergyTaskReleasedBean> tasks) {
            final EnergyTaskReleasedBean task = tasks.get(position);
            openLayouts.add(swipeLayout);
            swipeLayout.setOnSwipeBackListener(new JJSwipeLayout.SimpleSwipeListener() {
                @Override
                public void onSwipeTouch(MotionEvent ev) {
                    // Touching one row closes every other opened row
                    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                        for (JJSwipeLayout layout : openLayouts) {
                            if (layout != swipeLayout) layout.close();
                        }
                    }
                }
            });

            String imgUrl = task.getGiftIcon();
            // Falls back to a gift image looked up by gift id when the task has no icon URL. This
            // covers tasks the fragment creates from an EnergyTaskDmEvent, which set no icon.
            if (TextUtils.isEmpty(imgUrl)) imgUrl = EnergyBox.getGiftImageUrl(task.getGiftId());

            ImageLoader.getInstance().display(icon, NetUtil.formatUrl(imgUrl));
            contentText.setText(task.getTaskName());

            // The progress widgets and action button appear only when both counts pass
            // EnergyBox.isValidNumber. Otherwise the row is display-only.
            if (EnergyBox.isValidNumber(task.getGiftNumGet()) && EnergyBox.isValidNumber(task.getGiftNum())) {
                progressText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                bgText.setVisibility(View.VISIBLE);

                int progress = EnergyBox.parseIntOrDefault(task.getGiftNumGet(), 0);
                int total = EnergyBox.parseIntOrDefault(task.getGiftNum(), 0);

                // The shown count is capped at the total: progress 12 of 10 reads "10/10", and 3
                // of 10 reads "3/10".
                progressText.setText(Math.min(progress, total) + "/" + total);
                // The text is white from half the total upward and grey below that or at zero. So
                // 5 of 10 is white, while 4 of 10 and 0 of 0 are grey.
                progressText.setTextColor(progress >= total / 2.f && progress != 0 ? 0xFFFFFFFF : 0xFF666666);

                progressBar.setSecondaryProgress(progress);
                progressBar.setProgress(progress);
                progressBar.setMax(total);

                // A task counts as done when progress is at least the total, so 0 of 0 is
                // complete. Done rows get the blue complete label and show deblockText; unfinished
                // rows get the red recall label.
                boolean isComplete = progress >= total;
                deblockText.setVisibility(isComplete ? View.VISIBLE : View.GONE);
                bgText.setText(isComplete ? "完成" : "撤回");
                // Set again after setMax because ProgressBar clamps progress to its current max.
                // The earlier call may have been capped by the previous max.
                progressBar.setProgress(isComplete ? total : progress);
                bgText.setBackgroundDrawable(new ColorDrawable(isComplete ? 0xFF0077FF : 0xFFFF0000));

                bottomWrapper.setClickable(true);
                // Each bind sets a new listener that captures this bind's position and task.
                // removeItem's full rebind keeps that position current.
                bottomWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapter.listener != null) {
                            adapter.listener.onTaskAction(position, task);

                        }
                    }
                });
            } else {
                // Turning clickability off keeps a listener left over from an earlier bind of this
                // recycled holder from firing.
                bottomWrapper.setClickable(false);
                progressText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                bgText.setVisibility(View.GONE);
                deblockText.setVisibility(View.GONE);
            }
        }
    }
}
