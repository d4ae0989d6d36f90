/*
 * Packs followed live rooms two to a row: getCount halves the room count rounded up, and getView
 * fills the left cell with room position*2 and the right cell with position*2+1. Whenever
 * loadState is not STATE_NORMAL, or the list is null or empty, the adapter reports exactly one row
 * and builds a centred TextView for the state instead. The two view types keep room rows and state
 * rows from being recycled into each other. The caller owns the room list and the state:
 * setLoadState refreshes the list, and taps go back through OnReloadListener.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.view.view.CustomImageView;

/**
 * Followed rooms that are live, two per row in the home follow row layout. While the list has
 * nothing to show, a single row shows the load state instead: empty, failed (tap to reload) or
 * loading.
 */
public class FollowOnlineAdapter extends BaseAdapter {

    /** States given to setLoadState: rooms shown, no rooms, request failed, loading. */
    public static final int STATE_NORMAL = 0;
    /**
     * STATE_EMPTY, and any value not matched in getStateView, falls to its default branch, which
     * shows the no-rooms text.
     */
    public static final int STATE_EMPTY = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_LOADING = 3;

    /**
     * Returned by getItemViewType; both must stay below getViewTypeCount (2), so a recycled state
     * TextView never reaches bindRoom's layout lookups.
     */
    private static final int TYPE_ROOMS = 0;
    private static final int TYPE_STATE = 1;

    public interface OnReloadListener {
        /** The user tapped the failed state to load the list again. */
        void onChangeRequested();

        /** A room was tapped while the network is down. */
        void onPageEnd();
    }

    private Activity activity;
    private List<RoomBean> rooms;
    /**
     * Starts at STATE_NORMAL, so an empty list shows the no-rooms text until the caller sets
     * another state.
     */
    private int loadState = STATE_NORMAL;
    private OnReloadListener onReloadListener;

    /**
     * The ad list is accepted but not shown here.
     */
    public FollowOnlineAdapter(Activity activity, List<AdvertiseBean> advertises, List<RoomBean> rooms) {
        this.activity = activity;
        // The field holds the caller's list itself, so the caller's changes show after the next
        // notifyDataSetChanged, which setLoadState also triggers.
        this.rooms = rooms;
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.onReloadListener = listener;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // Notifying makes the list call getCount again, which switches between the single state
        // row and the room rows.
        notifyDataSetChanged();
    }

    private boolean showsRooms() {
        // getCount, getItem, getItemViewType and getView all use this one test, so they always
        // agree; any state other than STATE_NORMAL hides the rooms even when the list has entries.
        return loadState == STATE_NORMAL && rooms != null && !rooms.isEmpty();
    }

    @Override
    public int getCount() {
        if (!showsRooms()) {
            return 1;
        }
        // Rows round up: 5 rooms give (5 + 1) / 2 = 3 rows, the last with only a left cell, and 4
        // rooms give 2 rows.
        return (rooms.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns the left room of the row; the state row has no item.
        return showsRooms() ? rooms.get(position * 2) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one type at any moment, because the choice depends on adapter state, not
        // on position.
        return showsRooms() ? TYPE_ROOMS : TYPE_STATE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!showsRooms()) {
            // The position is not used here, because the state row is then the only row.
            return getStateView(convertView, parent);
        }
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.home_follow_list_item, null);
        }
        // The right cell's index may be one past the end on the last row of an odd-sized list;
        // bindRoom hides that cell.
        bindRoom(convertView, position * 2, R.id.ll_follow_one, R.id.preview_iv, R.id.room_name, R.id.author,
                R.id.online, R.id.icon_flag);
        bindRoom(convertView, position * 2 + 1, R.id.ll_follow_two, R.id.preview_iv_two, R.id.room_name_two,
                R.id.author_two, R.id.online_two, R.id.icon_flag_two);
        return convertView;
    }

    private View getStateView(View convertView, ViewGroup parent) {
        // The cast holds because the state view type only ever recycles the TextView built below.
        TextView stateText = (TextView) convertView;
        if (stateText == null) {
            stateText = new TextView(parent.getContext());
            stateText.setGravity(Gravity.CENTER);
            // 40 dp of padding on every side gives the single state row its height.
            int pad = DisPlayUtil.dip2px(parent.getContext(), 40);
            stateText.setPadding(pad, pad, pad, pad);
        }
        switch (loadState) {
            case STATE_ERROR:
                stateText.setText(R.string.network_disconnect);
                // Only the error text takes taps; the other branches clear the listener, so a
                // recycled view does not keep the retry action.
                stateText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onReloadListener != null) {
                            onReloadListener.onChangeRequested();
                        }
                    }
                });
                break;
            case STATE_LOADING:
                // Loading shows an empty, padded row.
                stateText.setText("");
                stateText.setOnClickListener(null);
                break;
            default:
                stateText.setText("暂无相关房间");
                stateText.setOnClickListener(null);
                break;
        }
        return stateText;
    }

    private void bindRoom(View view, final int index, int cellId, int coverId, int nameId, int authorId,
                          int onlineId, int flagId) {
        LinearLayout cell = ViewHolder.findView(view, cellId);
        // On the last row of an odd-sized list the right cell is kept INVISIBLE, so the left cell
        // keeps its half width.
        if (index >= rooms.size()) {
            cell.setVisibility(View.INVISIBLE);
            return;
        }
        // Reset to VISIBLE because a recycled row may have had this cell hidden as the odd last
        // cell.
        cell.setVisibility(View.VISIBLE);
        final RoomBean room = rooms.get(index);
        CustomImageView cover = ViewHolder.findView(view, coverId);
        // The size is set on each bind, since the layout params may come from a recycled row.
        resizeImage(cover);
        cover.setImageURI(room.getCover());
        ((TextView) ViewHolder.findView(view, nameId)).setText(room.getName());
        ((TextView) ViewHolder.findView(view, authorId)).setText(room.getNick());
        TextView online = ViewHolder.findView(view, onlineId);
        // Counts above 10000 are shown in units of 万 with one decimal: 12345 becomes 12345 /
        // 10000.0 = 1.2345, shown as 1.2万. A count of exactly 10000 or less is shown as the raw
        // string.
        if (NumberUtils.parseNumber(room.getOnline()) > 10000) {
            online.setText(String.format("%2.1f", NumberUtils.parseNumber(room.getOnline()) / 10000.0) + "万");
        } else {
            online.setText(room.getOnline());
        }
        TextView flag = ViewHolder.findView(view, flagId);
        // In this list the flag is always shown, with the living text.
        flag.setVisibility(View.VISIBLE);
        flag.setBackgroundResource(R.drawable.icon_flag);
        flag.setText(R.string.living);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While offline a tap does not open the room; the listener's onPageEnd is called
                // instead.
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                    if (onReloadListener != null) {
                        onReloadListener.onPageEnd();
                    }
                    return;
                }
                // The click is reported with the room's category id, its 1-based position in the
                // list and its room id, before the player opens.
                PointManager.getInstance().sendDotWithRid("click_nowlive_room|page_follow",
                        DotUtil.buildIdsJson(null, room.getCateID(), String.valueOf(index + 1), room.getId()));
                room.startPlayActivity(activity);
            }
        });
    }

    /**
     * Two columns after three spacings, with the 5:3 cover ratio, as in HomeFollowAdapter.
     */
    private void resizeImage(ImageView imageView) {
        float space = SoraApplication.getInstance().getResources().getDimension(R.dimen.home_grid_horizontal_spacing);
        int screenWidth = DisPlayUtil.getScreenWidth(SoraApplication.getInstance());
        // The cast applies before the halving: on a 1080 px screen with 10 px spacing, (1080 - 30)
        // / 2 = 525 px wide and 525 * 3 / 5 = 315 px high.
        imageView.getLayoutParams().width = (int) (screenWidth - space * 3) / 2;
        imageView.getLayoutParams().height = imageView.getLayoutParams().width * 3 / 5;
    }
}
