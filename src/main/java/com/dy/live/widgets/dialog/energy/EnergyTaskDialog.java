/*
 * Full-screen dialog with two tabs: one holds EnergyTaskFragment, built with the loaded list, and
 * the other holds EnergyPublishFragment. When its view is created it first asks the API for a
 * mutex status and closes with a toast unless the status allows it. It then loads the task list,
 * and bindTabs picks the starting tab, hiding the first when the list is empty. Tab clicks swap
 * the two child fragments with hide and show, so neither is recreated.
 */
package com.dy.live.widgets.dialog.energy;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.EnergyTaskReleasedBean;
import tv.douyu.model.bean.MutexStatusBean;
import tv.douyu.view.dialog.LoadingDialog;

public class EnergyTaskDialog extends DialogFragment {

    private static final String TAG = "EnergyTaskDialog";

    private EnergyTaskFragment taskFragment;
    private EnergyPublishFragment publishFragment;

    /**
     * Read from the arguments in onAttach and used to choose the layout in onCreateView; true when
     * not given.
     */
    private boolean isVertical = true;

    private String roomId;
    /**
     * 0 for the task tab, 1 for the publish tab; the click handlers ignore taps on the tab already
     * shown.
     */
    private int currentTab = 0;

    public static void showDialog(AppCompatActivity context, boolean isVertical, String roomId) {
        FragmentManager manager = context.getSupportFragmentManager();
        // Reuses an instance already registered under TAG instead of creating a second one.
        EnergyTaskDialog fragment = (EnergyTaskDialog) manager.findFragmentByTag(TAG);

        if (fragment == null) {
            fragment = new EnergyTaskDialog();
        }

        // Added only when the activity is alive and the instance is not already added, so a second
        // call while the dialog is up does nothing.
        if (!context.isFinishing() && !fragment.isAdded()) {
            Bundle args = new Bundle();
            args.putBoolean("isVertical", isVertical);
            args.putString("roomId", roomId);

            fragment.setArguments(args);
            manager.beginTransaction().add(fragment, TAG).commit();
        }
    }

    void close() {
        // Allows state loss, so closing from a network callback works even after the activity has
        // saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Bundle args = getArguments();
        if (args != null) {
            // Missing keys fall back to a vertical layout and an empty room id.
            isVertical = args.getBoolean("isVertical", true);
            roomId = args.getString("roomId", "");
        }
    }

    private RequestCall request;

    private LoadingDialog loadingDialog;

    /**
     * Lazily created, non-cancelable loading dialog, reused for both the mutex check and the list
     * load.
     */
    void showLoading() {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.showLoading();
        loadingDialog.setCancelable(false);
    }

    void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels the task-list load if it is still running; the mutex-status call is not stored
        // and so is not cancelled here.
        if (request != null) {
            request.cancel();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame, on a light Holo theme; onCreateView then makes the window transparent and full
        // screen.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            // A dialog fragment gets no parent view, so the window's content view serves as the
            // inflation parent to give the root its layout params. attachToRoot is false, so
            // nothing is attached here.
            container = (ViewGroup) window.findViewById(android.R.id.content);
        }

        final View root = inflater.inflate(isVertical ? R.layout.nf_dialog_vertical_energy_task : R.layout.nf_dialog_energy_task, container, false);

        if (window != null) {
            getDialog().setCanceledOnTouchOutside(true);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Transparent, full screen and undimmed, so outside taps land on the layout's
            // background view, whose click listener closes the dialog.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        root.findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });


        // Tab content is loaded only after this check passes.
        showLoading();
        APIHelper.getInstance().getMutexStatus(new DefaultCallback<MutexStatusBean>() {
            @Override
            public void onResponse(MutexStatusBean bean) {
                super.onResponse(bean);
                hideLoading();

                // Statuses "0" and "3" let the dialog go on; any other value shows the server's
                // start info and closes.
                if (!TextUtils.equals(bean.getStatus(), "0")
                        && !TextUtils.equals(bean.getStatus(), "3")) {
                    ToastUtils.showToast(bean.getStart_info(), Toast.LENGTH_SHORT, Gravity.CENTER);
                    close();
                } else if (isAdded()) {
                    // Reached only while the dialog is still added, so nothing loads into a dialog
                    // removed while the call was in flight.
                    loadTasks(root);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                hideLoading();

                ToastUtils.showToast(msg);
                close();
            }
        });

        return root;
    }

    //加载任务
    private void loadTasks(final View root) {
        showLoading();
        // Stored so onDestroyView can cancel it.
        request = APIHelper.getInstance().getEnergyTaskReleasedList(new DefaultListCallback<EnergyTaskReleasedBean>() {
            @Override
            public void onSuccess(List<EnergyTaskReleasedBean> list) {
                hideLoading();

                //没有则隐藏第一个tab
                if (list == null || list.isEmpty()) {
                    // A null or empty list hides the first tab and opens the publish tab directly.
                    bindTabs(root, true, list);
                } else {
                    bindTabs(root, false, list);

                    List<EnergyTaskReleasedBean> canPublishableList = new ArrayList<>();
                    canPublishableList.addAll(list);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                hideLoading();

                //数据加载失败
                close();
                ToastUtils.showToast(msg);
            }
        });
    }

    private void bindTabs(final View root, boolean hideTab1, final List<EnergyTaskReleasedBean> tasks) {

        if (root != null) {
            // The background becomes visible only now, once the tabs are ready.
            root.findViewById(R.id.background).setVisibility(View.VISIBLE);
            final RelativeLayout tab1Layout = (RelativeLayout) root.findViewById(R.id.tab1_rl);
            RelativeLayout tab2Layout = (RelativeLayout) root.findViewById(R.id.tab2_rl);

            final TextView tab1Text = (TextView) root.findViewById(R.id.tv_tab1);
            final TextView tab2Text = (TextView) root.findViewById(R.id.tv_tab2);

            final View tab1Line = root.findViewById(R.id.tab1_line);
            final View tab2Line = root.findViewById(R.id.tab2_line);

            if (hideTab1) {
                tab2Text.setText(R.string.energy_tab_publish);

                tab1Layout.setVisibility(View.GONE);
                tab2Layout.setVisibility(View.VISIBLE);

                tab2Line.setVisibility(View.GONE);
                // currentTab is set before showTab so the click handlers compare against the tab
                // actually shown.
                currentTab = 1;
                showTab(currentTab, tasks);
            } else {
                tab2Text.setText(R.string.energy_tab_publish);
                tab1Layout.setVisibility(View.VISIBLE);
                tab2Layout.setVisibility(View.VISIBLE);

                tab1Line.setVisibility(View.VISIBLE);
                tab2Line.setVisibility(View.GONE);
                currentTab = 0;
                showTab(currentTab, tasks);
            }

            tab1Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentTab != 0) {
                        tab1Line.setVisibility(View.VISIBLE);
                        tab2Line.setVisibility(View.GONE);
                        showTab(currentTab = 0, tasks);
                    }
                }
            });
            tab2Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentTab != 1) {
                        tab2Line.setVisibility(View.VISIBLE);
                        tab1Line.setVisibility(View.GONE);
                        showTab(currentTab = 1, tasks);
                    }
                }
            });

        }
    }

    private void showTab(int type, List<EnergyTaskReleasedBean> tasks) {
        if (taskFragment == null) {
            // Both fragments are created once and reused; the task fragment keeps the list from
            // the first load it was given.
            taskFragment = EnergyTaskFragment.newInstance(roomId, (ArrayList) tasks);
        }
        if (publishFragment == null) {
            publishFragment = EnergyPublishFragment.newInstance();
        }

        // Type 0 shows the task fragment and hides the publish one; any other value does the
        // reverse.
        if (type == 0) {
            switchFragment(publishFragment, taskFragment);
        } else {
            switchFragment(taskFragment, publishFragment);
        }
    }

    /**
     * Each call commits one transaction on the child fragment manager, adding to on first use and
     * hiding from only if it was added. Example: the first showTab(0) adds the task fragment, and
     * tapping tab 2 hides it and adds the publish fragment. Tapping tab 1 again hides publish and
     * shows task. Later switches only hide and show, so the publish fragment reloads through
     * onHiddenChanged.
     */
    public void switchFragment(Fragment from, Fragment to) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (!from.isAdded()) {
            if (!to.isAdded()) {
                transaction.add(R.id.fragment, to).commit();
            } else {
                transaction.show(to).commit();
            }
        } else {
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.fragment, to).commit();
            } else {
                transaction.hide(from).show(to).commit();
            }
        }

    }

}
