/*
 * Floating debug panel that lists canned danmu messages and, when a row's send button is pressed,
 * hands that entry's code and body to DanmukuClient.dispatchMessage. showIfPermitted is the entry
 * point. On Android M and newer it first asks for the draw-over-apps permission; otherwise it
 * builds the panel on the application context and adds it as a system-alert window. The panel
 * starts at half the screen height, collapses to a sixth, is dragged vertically by its top bar and
 * is removed with the close button. The message list is static, so every panel instance shows the
 * same entries.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.danmuku.DanmukuClient;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.dialog.MyAlertDialog;

/**
 *
 * 模拟弹幕接收控件
 */
public class DanmuMockWindow extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = "logOnline";
    /**
     * Shared by all instances and filled once in the static block; the adapter and the send
     * handler both read it by position.
     */
    private static ArrayList<DanmuMockBean> mockList = new ArrayList<>();

    RelativeLayout topLayout;
    EditText danmuInput;
    Button sendButton;
    ImageButton closeButton;
    ImageButton packUpButton;
    RecyclerView logList;
    DanmuMockAdapter adapter;

    public DanmuMockWindow(Context context) {
        this(context, null);
    }

    static {
        // The single entry pairs code 100 and a row title with a raw body that is passed unchanged
        // to dispatchMessage.
        mockList.add(new DanmuMockBean(100, "linkmic pk version", "type@=apkt/st@=1/ver@=260/"));
    }

    /**
     * Inflates the layout into this view itself and sets a full-size vertical layout with a
     * translucent background; the window size actually used is set in addToWindow.
     */
    public DanmuMockWindow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_danmu_mock, this);
        setBackgroundColor(getResources().getColor(com.evmeto.yuba.R.color.transparent_55));

        topLayout = (RelativeLayout) rootView.findViewById(R.id.rly_top);
        danmuInput = (EditText) rootView.findViewById(R.id.edit_danmu);
        sendButton = (Button) rootView.findViewById(R.id.btn_add_danmu);
        closeButton = (ImageButton) rootView.findViewById(R.id.ibtn_close);
        packUpButton = (ImageButton) rootView.findViewById(R.id.ibtn_pack_up);
        logList = (RecyclerView) rootView.findViewById(R.id.recycler_logs);

        // The pack-up button's tag records whether the panel is expanded; it starts true to match
        // the half-height window.
        packUpButton.setTag(true);

        // Touches on the top bar drive vertical dragging through onTouch.
        topLayout.setOnTouchListener(this);
        closeButton.setOnClickListener(this);
        packUpButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        adapter = new DanmuMockAdapter(getContext(), mockList);
        logList.setLayoutManager(new LinearLayoutManager(getContext()));
        logList.setItemAnimator(null);
        logList.setAdapter(adapter);

    }

    /**
     * Without the overlay permission the user gets a dialog whose positive button opens the system
     * settings screen. The panel is not shown in that case and has to be requested again
     * afterwards. If no activity handles the settings intent, the exception is printed and nothing
     * else happens.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void showIfPermitted(final Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(SoraApplication.getInstance())) {
                MyAlertDialog dialog = new MyAlertDialog(context);
                dialog.setMessage(context.getResources().getString(R.string.please_start_window_permission));
                dialog.setNegativeButtonText(context.getResources().getString(R.string.i_know));
                dialog.showPositiveButton(context.getResources().getString(R.string.goto_start_window_permission));
                dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {

                    @Override
                    public void onPositive() {
                        try {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNegative() {

                    }
                });
                dialog.show();
            } else {
                createAndShow();
            }
        } else {
            createAndShow();
        }
    }

    /**
     * Built on the application context, so the panel does not hold any activity.
     */
    private static void createAndShow() {
        DanmuMockWindow window = new DanmuMockWindow(SoraApplication.getInstance());
        window.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_close:
                removeFromWindow();
                break;
            case R.id.ibtn_pack_up:
                togglePackUp();
                break;
        }
    }

    /**
     * Obtained lazily in addToWindow and reused by the resize, drag and remove methods, which rely
     * on addToWindow having run.
     */
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;

    public void show() {
        addToWindow();
        packUpButton.setTag(true);
    }

    /**
     * The window is not focusable, is centered at full width and half the screen height, and uses
     * the toast animation. Adding a view that is already attached throws, and the empty catch
     * discards that and any other failure.
     */
    public void addToWindow() {

        if (windowManager == null) {
            windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        }

        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
        }

        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;//全局可见
        layoutParams.format = 1;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = DisPlayUtil.getScreenHeight(getContext()) / 2;
        layoutParams.windowAnimations = android.R.style.Animation_Toast;

        try {
            windowManager.addView(this, layoutParams);
        } catch (Exception e) {
        }
    }

    /**
     * Example on a 1920px tall screen: expanded height 960 collapses to 320, then returns to 960.
     * y is reset to 0 on each toggle, so any dragged offset is dropped and the window recenters.
     */
    private void togglePackUp() {
        boolean isExpanded = (boolean) packUpButton.getTag();
        if (isExpanded) {
            layoutParams.height = DisPlayUtil.getScreenHeight(getContext()) / 6;
            packUpButton.setImageResource(R.drawable.three_type_up_icon);
        } else {
            layoutParams.height = DisPlayUtil.getScreenHeight(getContext()) / 2;
            packUpButton.setImageResource(R.drawable.three_type_down_icon);
        }
        layoutParams.y = 0;
        packUpButton.setTag(!isExpanded);
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Does nothing if the window manager was never obtained; exceptions from removal, such as the
     * view not being attached, are discarded.
     */
    public void removeFromWindow() {
        if (windowManager != null) {
            try {
                windowManager.removeView(this);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Drag state: the window y and raw touch y captured on ACTION_DOWN, and the latest raw y from
     * move or up events.
     */
    private float currentY;
    private float touchStartY;
    private float windowStartY;

    /**
     * The new y is the starting window y plus the finger's travel. Example: window at 0, touch
     * down at raw 500, move to raw 650 gives y = 150, shifting the centered window 150px down.
     */
    private void updateWindowY() {
        layoutParams.y = (int) (windowStartY + (currentY - touchStartY));
        windowManager.updateViewLayout(this, layoutParams);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        MasterLog.f(TAG, "onTouch event.getAction() " + event.getAction());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                windowStartY = layoutParams.y;
                touchStartY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                currentY = event.getRawY();
                updateWindowY();
                break;
        }
        // Returning true consumes every event, so the rest of the drag sequence keeps arriving.
        return true;
    }

    public class DanmuMockAdapter extends RecyclerView.Adapter<DanmuMockAdapter.DanmuMockHolder> {

        Context context;
        List<DanmuMockBean> items;

        public DanmuMockAdapter(Context context, List<DanmuMockBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public DanmuMockHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the row root's layout_* attributes are not applied.
            View v = LayoutInflater.from(context).inflate(R.layout.list_item_danmu_mock, null);
            DanmuMockHolder holder = new DanmuMockHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(DanmuMockHolder holder, int position) {
            holder.nameView.setText(items.get(position).title);
            holder.msgView.setText(items.get(position).body);
            holder.sendButton.setTag(R.id.lly_mock, position);//标记发送按钮，点击Item位置
            holder.sendButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads mockList rather than items; the adapter was built over mockList, so
                    // both hold the same entries.
                    int pos = (int) view.getTag(R.id.lly_mock);
                    sendDanmu(mockList.get(pos));
                }
            });
        }


        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }


        class DanmuMockHolder extends RecyclerView.ViewHolder {

            TextView nameView;
            TextView msgView;
            Button sendButton;

            public DanmuMockHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                msgView = (TextView) itemView.findViewById(R.id.tv_msg);
                sendButton = (Button) itemView.findViewById(R.id.btn_send);
            }
        }
    }


    /**
     * Dispatches through the application-wide DanmukuClient instance, so any listener registered
     * there receives the message; a toast confirms the send.
     */
    private void sendDanmu(DanmuMockBean bean) {
        DanmukuClient.getInstance(SoraApplication.getInstance()).dispatchMessage(bean.code, bean.body);
        ToastUtils.showMessage("has send danmu msg.");
    }

    /**
     * Plain holder: code and body go to dispatchMessage, and title is only displayed.
     */
    public static class DanmuMockBean {

        public int code;
        public String title;
        public String body;

        public DanmuMockBean(int code, String title, String body) {
            this.code = code;
            this.title = title;
            this.body = body;
        }
    }

}
