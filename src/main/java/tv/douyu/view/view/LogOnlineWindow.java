/*
 * Floating log console added as a TYPE_PHONE window above other apps and fed by a
 * LogOnlineService, which must itself be the Context passed in because the constructor casts it.
 * startLogging adds the window, shows the logcat arguments, and installs a secondary callback that
 * appends each line to the list behind the RecyclerView. hideWindow removes that callback and the
 * window. Dragging the top bar moves the window vertically. Its buttons pause or resume reading,
 * clear the list, jump to the newest line, collapse or expand the window, or stop logging and
 * close.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.PixelFormat;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;

import tv.douyu.misc.service.LogOnlineService;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.ImageUtils;
import tv.douyu.view.activity.LogOnlineActivity;

public class LogOnlineWindow extends LinearLayout
        implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = "logOnline";
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    LogOnlineService logService;
    RelativeLayout topLayout;
    TextView cmdText;
    ImageButton closeButton;
    ImageButton pauseButton;
    ImageButton clearButton;
    ImageButton packUpButton;
    Button toBottomButton;
    RecyclerView logRecycler;
    LogOnlineActivity.LogListAdapter logAdapter;
    /**
     * Raw list of log lines given to logAdapter; every change to it here is followed by a notify
     * call on the adapter.
     */
    ArrayList logs;

    /**
     * Drag state, all in screen pixels: the latest finger Y, the finger Y at ACTION_DOWN, and the
     * window y at ACTION_DOWN.
     */
    private float currentRawY;
    private float downRawY;
    private float startWindowY;

    public LogOnlineWindow(Context context) {
        this(context, null);
    }

    public LogOnlineWindow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Throws ClassCastException unless the context is a LogOnlineService.
        logService = (LogOnlineService) context;
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater.from(context).inflate(R.layout.view_log_online, this);
        View root = this;
        setBackgroundColor(getResources().getColor(com.evmeto.yuba.R.color.transparent_55));
        topLayout = (RelativeLayout) root.findViewById(R.id.rly_top);
        cmdText = (TextView) root.findViewById(R.id.tv_cmd);
        closeButton = (ImageButton) root.findViewById(R.id.ibtn_close);
        pauseButton = (ImageButton) root.findViewById(R.id.ibtn_pause);
        clearButton = (ImageButton) root.findViewById(R.id.ibtn_clear);
        packUpButton = (ImageButton) root.findViewById(R.id.ibtn_pack_up);
        toBottomButton = (Button) root.findViewById(R.id.btn_to_bottom);
        logRecycler = (RecyclerView) root.findViewById(R.id.recycler_logs);


        // A tag of true means the window is at its tall size; togglePackUp flips it.
        packUpButton.setTag(true);
        topLayout.setOnTouchListener(this);
        clearButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        packUpButton.setOnClickListener(this);
        toBottomButton.setOnClickListener(this);
        // Uses the autoscroll drawable turned 180 degrees. On any failure the error is logged and
        // the button keeps its layout background.
        try {
            toBottomButton.setBackground(ImageUtils.getRotatedDrawable(getContext(), R.drawable.autoscroll, 180.0F));
        } catch (Exception e) {
            MasterLog.a(e);
        }

        logs = new ArrayList();
        logAdapter = new LogOnlineActivity.LogListAdapter(getContext(), logs);
        logAdapter.setTextColor(com.evmeto.bridge.R.color.white);

        logRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator, each appended line appears without an insert animation.
        logRecycler.setItemAnimator(null);
        logRecycler.setAdapter(logAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_to_bottom:
                // Guards against an empty list, where size - 1 would be -1.
                if (logs.size() > 0) {
                    logRecycler.scrollToPosition(logs.size() - 1);
                }
                break;
            case R.id.ibtn_pack_up:
                togglePackUp();
                break;
            case R.id.ibtn_close:
                // Stops the reader before removing the window; hideWindow also drops the line
                // callback.
                LogOnlineService.stopLogging();
                hideWindow();
                break;
            case R.id.ibtn_pause:
                // Toggles from the reader's actual state and restarts with the service's current
                // tag-filter flag and filter params. The icon is set right away, and onStarted or
                // onStopped set it again from that state.
                if (!logService.isReaderRunning()) {
                    pauseButton.setImageResource(R.drawable.video_pause_press);
                    LogOnlineService.startLogging(logService.isUseTagFilter(), logService.getFilterParams());
                } else {
                    pauseButton.setImageResource(R.drawable.video_play_press);
                    LogOnlineService.stopLogging();
                }
                break;
            case R.id.ibtn_clear:
                logs.clear();
                logAdapter.notifyDataSetChanged();
                break;
        }
    }

    public void startLogging() {
        showWindow();
        packUpButton.setTag(true);
        // The header shows the arguments the service builds from its filter, prefixed with logcat.
        cmdText.setText("logcat " + logService.buildFilterArgs());
        // Each line is appended to logs and only the new last row is notified, so existing rows
        // are not rebound.
        logService.setCallbackSecondary(new LogOnlineService.LogCallback() {
            @Override
            public void onLine(String line) {
                logs.add(line);
                logAdapter.notifyItemInserted(logs.size() - 1);
            }

            @Override
            public void onStopped() {
                // The start and stop callbacks both read isReaderRunning instead of assuming a
                // state, so the icon follows the reader.
                if (logService.isReaderRunning()) {
                    pauseButton.setImageResource(R.drawable.video_pause_press);
                } else {
                    pauseButton.setImageResource(R.drawable.video_play_press);
                }
            }

            @Override
            public void onStarted() {
                if (logService.isReaderRunning()) {
                    pauseButton.setImageResource(R.drawable.video_pause_press);
                } else {
                    pauseButton.setImageResource(R.drawable.video_play_press);
                }
            }
        });
    }

    public void showWindow() {
        if (windowManager == null) {
            windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
        }

        // FLAG_NOT_FOCUSABLE sends key input to the app behind. Height is half the screen height,
        // centered with no offset; on a 1920 px screen that is 960 px.
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = (DisPlayUtil.getScreenHeight(getContext()) / 2);
        layoutParams.windowAnimations = android.R.style.Animation_Toast;
        // Any failure to add, such as adding while already attached, is swallowed. A repeated call
        // only rewrites layoutParams and does not reapply them.
        try {
            windowManager.addView(this, layoutParams);
        } catch (Exception e) {

        }
    }

    private void togglePackUp() {

        // The tall size becomes one sixth of the screen height and the short size becomes one
        // half; on a 1920 px screen that toggles between 960 and 320. y is reset to 0, so the
        // window re-centers and any drag offset is dropped.
        boolean isDown = (boolean) packUpButton.getTag();
        if (isDown) {
            layoutParams.height = (DisPlayUtil.getScreenHeight(getContext()) / 6);
            packUpButton.setImageResource(R.drawable.three_type_up_icon);
        } else {
            layoutParams.height = (DisPlayUtil.getScreenHeight(getContext()) / 2);
            packUpButton.setImageResource(R.drawable.three_type_down_icon);
        }
        layoutParams.y = 0;
        packUpButton.setTag(!isDown);
        windowManager.updateViewLayout(this, layoutParams);
    }

    public void hideWindow() {
        // The callback is cleared first, so lines stop being appended even if removeView fails.
        // Removing a window that is not attached throws, and that is ignored.
        logService.setCallbackSecondary(null);
        if (windowManager != null) {
            try {
                windowManager.removeView(this);
            } catch (Exception e) {
            }
        }
    }

    private void updateWindowPosition() {
        // The new y is the window y at touch down plus the finger's travel, offset from the
        // centered position. For example, a start of 0, down at 500 and the finger at 650 gives y
        // = 150.
        layoutParams.y = (int) (startWindowY + (currentRawY - downRawY));
        windowManager.updateViewLayout(this, layoutParams);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        MasterLog.f(TAG, "onTouch event.getAction() " + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startWindowY = layoutParams.y;
                downRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                currentRawY = event.getRawY();
                updateWindowPosition();
                break;
        }
        // Returning true consumes every event on the top bar, so the drag keeps receiving MOVE and
        // UP.
        return true;
    }

}
