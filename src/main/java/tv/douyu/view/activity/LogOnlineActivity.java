/*
 * Shows log output read by LogOnlineService and lets the user start or stop that reader, filtered
 * by tag or by text, or open the log as a floating window. onCreate builds the list, restores the
 * last filter from shared preferences and binds to the service. Once the service connects, a
 * callback appends each line to logLines and keeps the start button's label in step with the
 * reader. The start and window buttons check logService for null before using it. onCheckedChanged
 * keeps the two radio buttons exclusive, and onDestroy unbinds and removes the callback.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.misc.service.LogOnlineService;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.ImageUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.dialog.MyAlertDialog;

/**
 * 在线日志
 */
public class LogOnlineActivity extends BaseBackActivity implements CompoundButton.OnCheckedChangeListener {
    public static final String LOG_TAG = "logOnline";
    /**
     * Name of the preferences file that holds the last tag, the last grep text and which of the
     * two modes was used.
     */
    public static final String DEVICES_PREFS_NAME = "dy_devices";
    /**
     * Prepended to the tag when the checkbox is ticked and removed again before the tag is saved.
     */
    public static final String DOUYU_PACKAGE_PREFIX = "com.evmeto-";
    private static final String KEY_LOG_TAG = "log_online_tag";
    private static final String KEY_LOG_GREP = "log_online_grep";
    /**
     * True when the grep filter was the last one started. onCreate reads it to choose which radio
     * button to check.
     */
    private static final String KEY_LOG_CHECK_GREP = "log_online_check_grep";
    @InjectView(R.id.recycler_logs)
    RecyclerView mRecyclerView;

    @InjectView(R.id.btn_clear)
    Button mBtnClear;

    @InjectView(R.id.btn_start)
    Button mBtnStart;

    @InjectView(R.id.btn_window)
    Button mBtnWindow;

    @InjectView(R.id.ckbox_tag)
    CheckBox mCkboxTagPref;

    @InjectView(R.id.rbtn_tag)
    RadioButton mRbtnTag;

    @InjectView(R.id.rbtn_grep)
    RadioButton mRbtnGrep;

    @InjectView(R.id.edit_log_tag)
    EditText mEditTag;

    @InjectView(R.id.edit_log_grep)
    EditText mEditGrep;

    @InjectView(R.id.btn_to_bottom)
    Button mBtnToBottom;

    LogOnlineService logService;
    /**
     * The adapter holds this same list, so adding a line here and notifying the adapter is how a
     * row appears.
     */
    ArrayList<String> logLines;
    LogListAdapter adapter;
    SharedPreferences prefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_online);
        mRbtnTag.setOnCheckedChangeListener(this);
        mRbtnGrep.setOnCheckedChangeListener(this);
        logLines = new ArrayList<>();
        adapter = new LogListAdapter(this, logLines);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator, each line added by onLine shows at once instead of animating in.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(adapter);
        prefs = SoraApplication.getInstance().getSharedPreferences(DEVICES_PREFS_NAME, Context.MODE_PRIVATE);
        // Falls back to "PHP-RESP" when no tag has been saved yet.
        mEditTag.setText(prefs.getString(KEY_LOG_TAG, "PHP-RESP"));
        mEditGrep.setText(prefs.getString(KEY_LOG_GREP, ""));
        // The radio listeners are already set at this point, so checking one here also unchecks
        // the other through onCheckedChanged.
        if (prefs.getBoolean(KEY_LOG_CHECK_GREP, false)) {
            mRbtnGrep.setChecked(true);
        } else {
            mRbtnTag.setChecked(true);
        }
        // If the rotated drawable cannot be built, the error is logged and the button keeps the
        // background from its layout.
        try {
            mBtnToBottom.setBackground(ImageUtils.getRotatedDrawable(this, R.drawable.autoscroll, 180.0F));
        } catch (Exception e) {
            MasterLog.a(e);
        }
        // BIND_AUTO_CREATE creates the service if it is not running. logService stays null until
        // onServiceConnected runs, so buttons clicked before then only show a wait toast.
        getContext().bindService(new Intent(getContext(), LogOnlineService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    ServiceConnection serviceConnection = new ServiceConnection() {

        // Leaves logService and the callback as they are.
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only when the binder is the service's own LogBinder, which means the
            // service runs in the same process.
            LogOnlineService.LogBinder binder = (LogOnlineService.LogBinder) service;
            logService = binder.getService();
            // Sets the label at connect time, so a reader that is already running shows the stop
            // text.
            updateStartButton();
            logService.setCallback(new LogOnlineService.LogCallback() {
                @Override
                public void onLine(String line) {
                    logLines.add(line);
                    // The new line is the last item. For example, with 3 lines already shown, the
                    // new line is inserted at index 3.
                    adapter.notifyItemInserted(logLines.size() - 1);
                }

                @Override
                public void onStopped() {
                    updateStartButton();
                }

                @Override
                public void onStarted() {
                    updateStartButton();
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only after a successful connection. If the service never connected, nothing is
        // unbound.
        if (logService != null) {
            getContext().unbindService(serviceConnection);
            // Clears the callback so the service stops adding lines to this activity's list after
            // it is destroyed.
            logService.setCallback(null);
            logService = null;
        }
    }

    @TargetApi(23)
    @OnClick({R.id.btn_clear, R.id.btn_start, R.id.btn_window, R.id.btn_to_bottom, R.id.btn_tips})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_tips:
                ToastUtils.showToast(R.string.log_online_tags_tips);
                break;
            case R.id.btn_clear:
                // The whole list is emptied, so the adapter is told everything changed rather than
                // given a removal range.
                logLines.clear();
                adapter.notifyDataSetChanged();
                break;
            case R.id.btn_to_bottom:
                // Guards the empty list, where size minus one would be -1.
                if (logLines.size() > 0) {
                    mRecyclerView.scrollToPosition(logLines.size() - 1);
                }
                break;
            case R.id.btn_start:
                if (logService == null) {
                    ToastUtils.showToast(R.string.wait_online_log_service);
                } else {
                    boolean startByTag = mRbtnTag.isChecked();
                    // The text is trimmed, so a field holding only spaces counts as empty and is
                    // rejected below.
                    String params = (startByTag ? mEditTag : mEditGrep).getText().toString().trim();
                    if (TextUtils.isEmpty(params)) {
                        ToastUtils.showToast(R.string.text_illegal_params);
                    } else {
                        // With the tag "abc" and the checkbox ticked, the value becomes
                        // "com.evmeto-abc". The saved value stays "abc" because the prefix is
                        // removed at save time.
                        if (startByTag && mCkboxTagPref.isChecked()) {
                            params = DOUYU_PACKAGE_PREFIX + params;
                        }
                        // The same button toggles the reader. The empty-text check above applies
                        // even when the press is meant to stop it.
                        if (!logService.isReaderRunning()) {
                            if (startByTag) {
                                // replace removes every occurrence of the prefix, so the saved tag
                                // is the text the user typed.
                                prefs.edit().putString(KEY_LOG_TAG, params.replace(DOUYU_PACKAGE_PREFIX, "")).apply();
                                // The mode flag is saved together with the text, so onCreate can
                                // restore the matching radio button.
                                prefs.edit().putBoolean(KEY_LOG_CHECK_GREP, false).apply();
                            } else {
                                prefs.edit().putString(KEY_LOG_GREP,params).apply();
                                prefs.edit().putBoolean(KEY_LOG_CHECK_GREP, true).apply();
                            }
                            // The label changes right away. The onStarted and onStopped callbacks
                            // set it again from the reader's real state.
                            mBtnStart.setText(R.string.log_end);
                            LogOnlineService.startLogging(startByTag, params);
                            DeviceUtils.hideKeyboardFromActivity(this);
                        } else {
                            mBtnStart.setText(R.string.log_start);
                            LogOnlineService.stopLogging();
                        }
                    }

                }
                break;
            case R.id.btn_window:
                if (logService == null) {
                    ToastUtils.showToast(R.string.wait_online_log_service);
                } else {
                    // The floating window is offered only while the reader is running. Otherwise a
                    // toast asks the user to start it first.
                    if (logService.isReaderRunning()) {
                        startLogWindow();
                    } else {
                        ToastUtils.showToast(R.string.please_start_log_service);
                    }
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only check events act. Unchecking the other button calls back here with isChecked false,
        // which is ignored, so the two calls do not loop.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rbtn_tag:
                    mRbtnGrep.setChecked(false);
                    break;
                case R.id.rbtn_grep:
                    mRbtnTag.setChecked(false);
                    break;
            }
        }
    }

    /**
     * From Android M on, drawing over other apps needs the overlay permission. Without it, a
     * dialog offers the system settings screen. Below M, or when the permission is granted, the
     * window is shown directly.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void startLogWindow() {
        MasterLog.f(LOG_TAG, "startWindow");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(SoraApplication.getInstance())) {
                MyAlertDialog alertDialog = new MyAlertDialog(getActivity());
                alertDialog.setMessage(getResources().getString(R.string.please_start_window_permission));
                alertDialog.setNegativeButtonText(getResources().getString(R.string.i_know));
                alertDialog.showPositiveButton(getResources().getString(R.string.goto_start_window_permission));
                alertDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                    @Override
                    public void onPositive() {
                        try {
                            // Opens the general overlay settings screen. If no activity handles
                            // it, the exception is printed and nothing else happens.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNegative() {

                    }
                });
                alertDialog.show();
            } else {
                MasterLog.f(LOG_TAG, "has canDrawOverlays");
                LogOnlineService.showLogWindow();
            }
        } else {
            MasterLog.f(LOG_TAG, "< m");
            LogOnlineService.showLogWindow();
        }
    }

    /**
     * Dereferences logService without a check. It is called only from the connection and its
     * callbacks, where logService is already set.
     */
    private void updateStartButton() {
        if (logService.isReaderRunning()) {
            mBtnStart.setText(R.string.log_end);
        } else {
            mBtnStart.setText(R.string.log_start);
        }
    }

    /**
     * Shows one string per row and holds the caller's list by reference, so the caller changes the
     * list and then notifies the adapter.
     */
    public static class LogListAdapter extends RecyclerView.Adapter {

        Context context;
        List<String> items;
        /**
         * Holds a color resource id, not a color value. While it is the default black id, binding
         * leaves the text color from the row layout.
         */
        int textColor = R.color.text_color_black;

        public LogListAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        public void setTextColor(int color) {
            textColor = color;
        }

        public LogOnlineHolder createLogHolder(ViewGroup parent, int viewType) {
            // Inflates with a null parent, so layout params on the row layout's root are not
            // applied.
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_log_online, null);
            LogOnlineHolder holder = new LogOnlineHolder(view);
            return holder;
        }

        public void bindLogHolder(LogOnlineHolder holder, int position) {
            if (textColor != R.color.text_color_black) {
                holder.logText.setTextColor(context.getResources().getColor(textColor));
            }
            holder.logText.setText(items.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createLogHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns LogOnlineHolder.
            bindLogHolder((LogOnlineHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }


        /**
         * An inner class, so each holder keeps a reference to its adapter.
         */
        class LogOnlineHolder extends RecyclerView.ViewHolder {
            TextView logText;

            public LogOnlineHolder(View itemView) {
                super(itemView);
                logText = (TextView) itemView.findViewById(R.id.tv_log);
            }
        }
    }
}
