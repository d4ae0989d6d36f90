/*
 * Shows a horizontal strip of recently watched rooms in a popup and lets the user jump to one of
 * them. showHistory resets the list and shows the loading view. For a user with a nickname it
 * first fetches server history and hands it to HistoryManager; either way loadLocalHistory then
 * reads the stored room ids and requests details for up to 15 of them. The page callback fills
 * historyList, which both the adapter and the item decoration read. A tap on a cover closes the
 * popup and opens that room through the hosting activity.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.HistoryManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.LiveHistoryBean;
import tv.douyu.model.bean.ShareRoomInfo;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.SportRoomWebActivity;
import tv.douyu.view.view.CustomImageView;

public class MyStepPopwindow extends PopupWindow {

    protected static final String separator = ",";
    /**
     * Room ids from HistoryManager, reloaded on every loadLocalHistory call; buildRoomIdParam
     * slices this list to build the page request.
     */
    protected List<String> roomIds;
    SpaceItemDecoration itemDecoration;
    private RecyclerView recyclerView;
    private LinearLayout loadingView;
    private TextView emptyView;
    private MyStepAdapter adapter;
    /**
     * Rows shown by the adapter. showHistory clears it and the page callback appends to it. Its
     * size also sets loadPage's offset and the decoration's last-item check.
     */
    private ArrayList<LiveHistoryBean> historyList;
    private Activity activity;
    private String logTag = "MyStepDialog";
    /**
     * Room the player is showing now; tapping a row with the same id only shows a toast instead of
     * reloading.
     */
    private String currentRoomId = "";

    public MyStepPopwindow(Context context) {
        super(context);

    }

    /**
     * This constructor sets up the views: the content view must hold the ids looked up in
     * initViews, and activity is used for inflation, the layout manager and room switching.
     */
    public MyStepPopwindow(Activity activity, View view, int width, int height) {
        super(view, width, height);
        this.activity = activity;
        initViews(view);
    }


    private void initViews(View view) {
        setAnimationStyle(R.style.MyStepAnimation);
        // A background drawable is set because PopupWindow needs one to react to the outside
        // touches enabled next on older Android releases.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setClippingEnabled(true);
        historyList = new ArrayList<LiveHistoryBean>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_my_step);
        emptyView = (TextView) view.findViewById(R.id.tv_nodata);
        loadingView = (LinearLayout) view.findViewById(R.id.layout_loading);
        // Taps that reach the root layout close the popup; cover taps are handled by each row's
        // own listener.
        view.findViewById(R.id.mainlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemDecoration = new SpaceItemDecoration(DisPlayUtil.dip2px((Context) activity, 10));
        // Rows are spaced by 10dp converted to pixels; SpaceItemDecoration reads the adapter's
        // count to decide how that space is split.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DisPlayUtil.dip2px((Context) activity, 10)));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyStepAdapter();
        historyList = new ArrayList<LiveHistoryBean>();
        recyclerView.setAdapter(adapter);
    }

    public void setRoomId(String currentRoomId) {
        showHistory(currentRoomId);
    }

    /**
     * The list is cleared and the adapter notified before any request, so rows from an earlier
     * load are gone while the loading view shows.
     */
    public void showHistory(String currentRoomId) {
        this.currentRoomId = currentRoomId;
        historyList.clear();
        adapter.notifyDataSetChanged();
        loadingView.setVisibility(View.VISIBLE);
        // Users with a nickname get their server history merged first; the remote callback calls
        // loadLocalHistory on both success and failure, so either branch ends on the local path.
        if (UserInfoManger.getInstance().hasNickname()) {
            loadRemoteHistory();
        } else {
            loadLocalHistory();
        }
    }

    public void loadRemoteHistory() {
        APIHelper.getInstance().getHistoryList(SoraApplication.getInstance(), createRemoteCallback());
    }

    protected DefaultListCallback createRemoteCallback() {
        return new DefaultListCallback<LiveHistoryBean>() {

            @Override
            public void onSuccess(List<LiveHistoryBean> list) {
                // Server entries go to HistoryManager.mergeHistory before the local ids are read,
                // so the following read includes them.
                HistoryManager.getInstance().mergeHistory(list);
                loadLocalHistory();
            }

            @Override
            public void onFailure(String code, String msg) {
                MasterLog.g(logTag, "failed:" + code);
                loadLocalHistory();
            }
        };
    }

    protected void loadLocalHistory() {
        String historyIds = HistoryManager.getInstance().getRoomIdsString();
        roomIds = HistoryManager.getInstance().getRoomIds();
        // With no stored ids, loading ends here with the empty view and a toast, and no room
        // request is made.
        if (TextUtils.isEmpty(historyIds)) {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            ToastUtils.showToast("暂无观看记录");
        } else {
            // The offset is the number of rows already loaded, which is 0 right after showHistory
            // clears the list.
            loadPage(historyList.size());
        }
    }

    private void loadPage(int offset) {
        APIHelper.getInstance().getHistoryRooms(SoraApplication.getInstance(), buildRoomIdParam(roomIds, offset), createPageCallback());
    }

    protected DefaultListCallback createPageCallback() {
        return new DefaultListCallback<LiveHistoryBean>() {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onSuccess(List<LiveHistoryBean> list) {
                super.onSuccess(list);
                loadingView.setVisibility(View.GONE);
                for (LiveHistoryBean bean : list) {
                    historyList.add(bean);
                }
                if (historyList.size() < 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    ToastUtils.showToast("暂无观看记录");
                } else {
                    emptyView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // On failure only the loading view is hidden; the empty view keeps its current
                // visibility and no toast is shown.
                loadingView.setVisibility(View.GONE);
                MasterLog.g(logTag, "failed:" + msg);
            }
        };
    }

    // 最多取15个房间id，以逗号拼接
    private String buildRoomIdParam(List<String> list, int offset) {
        // Joins ids from offset up to an end index with commas and no trailing separator. End is
        // 15 once size plus offset exceeds 15, otherwise the list size. For example, 20 ids at
        // offset 0 give end 15 and ids 0 to 14 joined; 4 ids a, b, c, d at offset 0 give
        // "a,b,c,d".
        StringBuilder builder = new StringBuilder();

        int end = 0;
        if (roomIds.size() + offset > 15) {
            end = 15;
        } else {
            end = roomIds.size();
        }
        for (int i = offset; i < end; i++) {
            builder.append(list.get(i));
            if (i != end - 1) {
                builder.append(separator);
            }
        }
        return builder.toString();
    }

    /**
     * Sets horizontal insets per row from the adapter's count. A single row is pushed toward the
     * middle, and two rows get the full space on the outer edges and half between them. Longer
     * lists start with a wider leading margin.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            if (adapter.getItemCount() < 2) {
                outRect.left = space;
                outRect.right = space;
                if (DeviceUtils.isLandscape()) {
                    // In landscape the screen height is used inside the card-width term, while the
                    // full screen width stays the outer term.
                    int width = DisPlayUtil.getScreenHeight(SoraApplication.getInstance());
                    outRect.left = (DisPlayUtil.getScreenWidth(SoraApplication.getInstance()) - (width - DisPlayUtil.dip2px(SoraApplication.getInstance(), 5) * 6) / 2) / 2;
                    outRect.right = outRect.left;
                } else {
                    int width = DisPlayUtil.getScreenWidth(SoraApplication.getInstance());
                    // Portrait example: a width of 1080 and 5dp as 15px give (1080 - 90) / 2 =
                    // 495, then (1080 - 495) / 2 = 292 px on each side.
                    outRect.left = (width - (width - DisPlayUtil.dip2px(SoraApplication.getInstance(), 5) * 6) / 2) / 2;
                    outRect.right = outRect.left;
                }
            } else if (adapter.getItemCount() == 2) {
                // Position 0 gets the full outer space. The last position is compared with
                // historyList.size() - 1, which equals the adapter count minus one because the
                // adapter reads the same list.
                if (parent.getChildPosition(view) == 0) {
                    outRect.left = space;
                    outRect.right = space / 2;
                } else if (parent.getChildPosition(view) == historyList.size() - 1) {
                    outRect.left = space / 2;
                    outRect.right = space;
                } else {
                    outRect.left = space / 2;
                    outRect.right = space / 2;
                }

            } else {
                if (parent.getChildPosition(view) == 0) {
                    // With three or more rows the first row's left inset is three times the space,
                    // about 30dp for the 10dp spacing set in initViews.
                    outRect.left = 3 * space;
                    outRect.right = space / 2;
                } else if (parent.getChildPosition(view) == historyList.size() - 1) {
                    outRect.left = space / 2;
                    outRect.right = space;
                } else {
                    outRect.left = space / 2;
                    outRect.right = space / 2;
                }
            }
        }
    }

    /**
     * Binds historyList to rows; every method reads the enclosing popup's list and activity
     * directly.
     */
    private class MyStepAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindHolder((ViewHolder) viewHolder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        public ViewHolder createHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(activity).inflate(R.layout.fragment_histroy_item, null);
            ViewHolder holder = new MyStepAdapter.ViewHolder(view);
            return holder;
        }

        public void bindHolder(ViewHolder viewHolder, int i) {
            // A null entry leaves the row's views untouched.
            LiveHistoryBean bean = historyList.get(i);
            if (bean != null) {
                viewHolder.nameView.setText(bean.getRoomName());
                viewHolder.nicknameView.setText(bean.getNickName());
                String lastTime = bean.getLastTime();
                // When the bean carries no last-watched time, the time stored locally for that
                // room id is used before formatting.
                if (TextUtils.isEmpty(lastTime)) {
                    lastTime = HistoryManager.getInstance().getLastTime(bean.getRoomId());
                }
                String time = DateUtils.formatTime(lastTime);
                viewHolder.lastTimeView.setText(time);
                String vertical = bean.getIsVertical();
                // The type badge shows only when the show status is "1"; an is-vertical value of
                // "1" picks the mobile icon, anything else the PC icon.
                if ("1".equals(bean.getShowStatus())) {
                    viewHolder.typeView.setVisibility(View.VISIBLE);
                    if ("1".equals(vertical)) {
                        viewHolder.typeView.setImageResource(R.drawable.live_type_mobile);
                    } else {
                        viewHolder.typeView.setImageResource(R.drawable.live_type_pc);
                    }
                } else {
                    viewHolder.typeView.setVisibility(View.GONE);
                }
                ImageLoader.getInstance().display(viewHolder.coverView, bean.getRoomSrc());
            }
        }

        @Override
        public int getItemCount() {
            return historyList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private FrameLayout mainLayout;
            private CustomImageView coverView;
            private TextView nameView;
            private TextView nicknameView;
            private TextView lastTimeView;
            private ImageView typeView;

            public ViewHolder(View view) {
                super(view);
                mainLayout = (FrameLayout) view.findViewById(R.id.mainlayout_myStep);
                nameView = (TextView) view.findViewById(R.id.name_tv);
                coverView = (CustomImageView) view.findViewById(R.id.cover_iv);
                DisPlayUtil.setItemLayoutSize(mainLayout, 5);
                nicknameView = (TextView) view.findViewById(R.id.live_nickname);
                lastTimeView = (TextView) view.findViewById(R.id.live_last_time);
                typeView = (ImageView) view.findViewById(R.id.iv_live_type);
                coverView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // The popup closes before any check, so the toasts below appear after it is
                // already dismissed.
                dismiss();
                LiveHistoryBean bean = historyList.get(getPosition());
                if (bean != null) {
                    // Picking the room already playing, or tapping while offline, stops here with
                    // a toast, and no click is reported.
                    if (TextUtils.equals(currentRoomId, bean.getRoomId())) {
                        ToastUtils.showToast("您已进入该房间!");
                        return;
                    }
                    if (!SoraApplication.getInstance().isNetworkConnected()) {
                        ToastUtils.showToast(R.string.network_disconnect);
                        return;
                    }
                    // The click is reported with the row position and bean before any navigation.
                    PointManager.getInstance().sendDotWithExt("click_watch_footpoint_room|page_studio_p", "", DotUtil.buildPlayerLiveJson(activity, getPosition(), bean));
                    // A non-empty jump URL opens the room in a web page. Otherwise a
                    // PlayerActivity or MobilePlayerActivity host switches rooms in place, and any
                    // other host does nothing further.
                    if (!TextUtils.isEmpty(bean.getJumpUrl())) {
                        ShareRoomInfo shareRoomInfo = ShareRoomInfo.getShareRoomInfo(bean);
                        SportRoomWebActivity.start13(activity, shareRoomInfo);
                    } else {
                        if (activity instanceof PlayerActivity) {
                            ((PlayerActivity) activity).loadRoomRtmpInfo(bean.getIsVertical(), bean.getRoomId(), bean.getVerticalSrc());
                        } else if (activity instanceof MobilePlayerActivity) {
                            ((MobilePlayerActivity) activity).loadRoomRtmpInfo(bean.getIsVertical(), bean.getRoomId(), bean.getVerticalSrc());
                        }
                    }
                }

            }
        }
    }
}
