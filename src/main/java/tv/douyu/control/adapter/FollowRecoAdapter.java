/*
 * Lays out recommended rooms two to a row, with the same row arithmetic, layout ids and state row
 * as the live follow adapter: the left cell shows index position*2, the right cell position*2+1.
 * Whenever status is not STATE_NORMAL, or the list is null or empty, the adapter shows a single
 * centred TextView instead. Status starts at STATE_LOADING, so the grid shows a blank row until
 * the caller calls setStatus. Only the error row takes taps, and it calls
 * OnReloadListener.onReload. The list is the caller's own and is read on each getCount and
 * getView.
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

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.FollowRecoBean;
import tv.douyu.view.view.CustomImageView;

/**
 * Rooms recommended to a user who follows nobody yet, two per row in the home follow row layout.
 * Until the list is loaded a single row shows the status instead: loading, empty, or failed (tap
 * to reload).
 */
public class FollowRecoAdapter extends BaseAdapter {

    /** Status values given to setStatus: list shown, nothing recommended, request failed, loading. */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_EMPTY = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_LOADING = 3;

    private static final int TYPE_ROOMS = 0;
    private static final int TYPE_STATE = 1;

    public interface OnReloadListener {
        void onReload();
    }

    private Activity activity;
    private List<FollowRecoBean> recoBeans;
    /**
     * Starting at STATE_LOADING means an empty list shows a blank row, not the empty text, until
     * setStatus is called.
     */
    private int status = STATE_LOADING;
    private OnReloadListener onReloadListener;

    public FollowRecoAdapter(Activity activity, List<FollowRecoBean> recoBeans) {
        this.activity = activity;
        // The field holds the caller's list itself; additions show after setStatus or another
        // notifyDataSetChanged.
        this.recoBeans = recoBeans;
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.onReloadListener = listener;
    }

    public void setStatus(int status) {
        this.status = status;
        // Refreshing makes getCount switch between the one status row and the room rows.
        notifyDataSetChanged();
    }

    private boolean showsRooms() {
        // The one test shared by getCount, getItem, getItemViewType and getView, so all four agree
        // on which kind of row exists.
        return status == STATE_NORMAL && recoBeans != null && !recoBeans.isEmpty();
    }

    @Override
    public int getCount() {
        // 5 recommendations give (5 + 1) / 2 = 3 rows; any status other than STATE_NORMAL gives
        // exactly one row.
        return showsRooms() ? (recoBeans.size() + 1) / 2 : 1;
    }

    @Override
    public Object getItem(int position) {
        return showsRooms() ? recoBeans.get(position * 2) : null;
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
        // The type depends on status, not on position, so all rows have the same type at a time.
        return showsRooms() ? TYPE_ROOMS : TYPE_STATE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!showsRooms()) {
            return getStateView(convertView, parent);
        }
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.home_follow_list_item, null);
        }
        bindRoom(convertView, position * 2, R.id.ll_follow_one, R.id.preview_iv, R.id.room_name, R.id.author,
                R.id.online, R.id.icon_flag);
        bindRoom(convertView, position * 2 + 1, R.id.ll_follow_two, R.id.preview_iv_two, R.id.room_name_two,
                R.id.author_two, R.id.online_two, R.id.icon_flag_two);
        return convertView;
    }

    private View getStateView(View convertView, ViewGroup parent) {
        // The cast holds because only the TextView built below is recycled under the status view
        // type.
        TextView stateText = (TextView) convertView;
        if (stateText == null) {
            stateText = new TextView(parent.getContext());
            stateText.setGravity(Gravity.CENTER);
            int pad = DisPlayUtil.dip2px(parent.getContext(), 40);
            stateText.setPadding(pad, pad, pad, pad);
        }
        // Only the error row takes taps, and it asks the listener to load again.
        if (status == STATE_ERROR) {
            stateText.setText(R.string.network_disconnect);
            stateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onReloadListener != null) {
                        onReloadListener.onReload();
                    }
                }
            });
        } else {
            // Loading gets a blank row, while STATE_EMPTY and unknown values get the
            // no-recommendations text. The listener is cleared, so a recycled error row stops
            // retrying.
            stateText.setText(status == STATE_LOADING ? "" : "暂无推荐");
            stateText.setOnClickListener(null);
        }
        return stateText;
    }

    private void bindRoom(View view, final int index, int cellId, int coverId, int nameId, int authorId,
                          int onlineId, int flagId) {
        LinearLayout cell = ViewHolder.findView(view, cellId);
        // An index past the end happens only for the right cell of the last row of an odd-sized
        // list; INVISIBLE keeps the left cell at half width.
        if (index >= recoBeans.size()) {
            cell.setVisibility(View.INVISIBLE);
            return;
        }
        // Reset because a recycled row may have had this cell hidden.
        cell.setVisibility(View.VISIBLE);
        final FollowRecoBean bean = recoBeans.get(index);
        CustomImageView cover = ViewHolder.findView(view, coverId);
        resizeImage(cover);
        cover.setImageURI(bean.getRoomSrc());
        ((TextView) ViewHolder.findView(view, nameId)).setText(bean.getRoomName());
        ((TextView) ViewHolder.findView(view, authorId)).setText(bean.getNickname());
        TextView online = ViewHolder.findView(view, onlineId);
        // Above 10000 the count is shown in 万 with one decimal, so 23456 is shown as 2.3万; 10000
        // or less is shown as the raw string.
        if (NumberUtils.parseNumber(bean.getOnline()) > 10000) {
            online.setText(String.format("%2.1f", NumberUtils.parseNumber(bean.getOnline()) / 10000.0) + "万");
        } else {
            online.setText(bean.getOnline());
        }
        ((TextView) ViewHolder.findView(view, flagId)).setVisibility(View.GONE);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the player directly, with no network check and no click report,
                // unlike in the live follow list.
                bean.startPlayActivity(activity);
            }
        });
    }

    /**
     * Two columns after three spacings, with the 5:3 cover ratio, as in HomeFollowAdapter.
     */
    private void resizeImage(ImageView imageView) {
        float space = SoraApplication.getInstance().getResources().getDimension(R.dimen.home_grid_horizontal_spacing);
        int screenWidth = DisPlayUtil.getScreenWidth(SoraApplication.getInstance());
        // For example, a 720 px screen with 12 px spacing gives (720 - 36) / 2 = 342 px wide and
        // 342 * 3 / 5 = 205 px high.
        imageView.getLayoutParams().width = (int) (screenWidth - space * 3) / 2;
        imageView.getLayoutParams().height = imageView.getLayoutParams().width * 3 / 5;
    }
}
