/*
 * Binds video comments into rows and measures each comment's row height ahead of layout. One
 * off-screen copy of the row layout is filled the same way convert fills a real row, measured
 * against the screen width, and its height is cached by comment mid. When a layer is set, bound
 * rows send report taps to the player as events. When the comment layer is also enabled, each bind
 * sends a height event to DYVodCommentLayer, so setLayer must be called before any of these events
 * flow.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dputils.NetUtils.NetUtil;

import douyu.domain.extension.ImageLoader;

import java.util.HashMap;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.VideoCommentBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.vod.event.VodNewCommentItenHeight;
import tv.douyu.vod.event.VodReportCommentEvent;
import tv.douyu.vod.outlayer.DYVodCommentLayer;

public class VodCommitAdapter extends BaseAdapter<VideoCommentBean> {

    /**
     * Height of the empty row layout, shared by all instances; a constructor measures it only
     * while it is still 0.
     */
    public static int itemHeight = 0;

    /**
     * Measured row heights keyed by comment mid; only positive heights are reused.
     */
    private HashMap<String, Integer> heightCache = new HashMap<>();

    private boolean commentLayerEnabled = true;

    /**
     * Off-screen row used only for measuring; it is inflated with no parent and never added to a
     * layout, so filling it leaves the visible rows alone.
     */
    private View measureView = null;

    public VodCommitAdapter(List<VideoCommentBean> data) {
        super(R.layout.item_vod_comment, data);
        if (measureView == null) {
            measureView = LayoutInflater.from(SoraApplication.getInstance()).inflate(R.layout.item_vod_comment, null);
        }
        if (itemHeight == 0) {
            // Both specs are UNSPECIFIED, so the unfilled layout takes its natural size.
            measureView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            itemHeight = measureView.getMeasuredHeight();
        }
    }

    private DYVodAbsLayer layer;

    public void setLayer(DYVodAbsLayer layer) {
        this.layer = layer;
    }

    public int getItemHeight(int position) {
        //测量该条评论item的高度，并按评论mid缓存
        if (position < getItemCount()) {
            VideoCommentBean bean = getItem(position);
            if (bean == null) {
                return 0;
            }
            else if (heightCache.get(bean.getMid()) != null && heightCache.get(bean.getMid()) > 0) {
                return heightCache.get(bean.getMid());

            }
            else {
                ((TextView) measureView.findViewById(R.id.user_name)).setText(bean.getNick());
                ((TextView) measureView.findViewById(R.id.comment_content)).setText(bean.getContent());
                // This block fills the measuring row the same way convert fills a real row; if
                // convert changes what it shows, this must change too or the measured heights will
                // not match the bound rows.
                ImageLoader.getInstance().display((ImageView) measureView.findViewById(R.id.user_avatar), NetUtil.toImageUrl(bean.getAvatar()));
                ((TextView) measureView.findViewById(R.id.comment_time)).setText(DateUtils.formatTime(NumberUtils.parseLong(bean.getTime()) * 1000L));
                ImageLoader.getInstance().display((ImageView) measureView.findViewById(R.id.user_level), bean.getLevelIcon());

                View v = measureView.findViewById(R.id.report);
                // Uses the same report-button rule as convert, so the measured row has the same
                // content as the bound row.
                if(TextUtils.equals(UserInfoManger.getInstance().getUserId(), bean.getUid())){
                    v.setVisibility(View.GONE);
                }else{
                    v.setVisibility(View.VISIBLE);
                }
                // Width is capped at the screen width so long comments wrap as they would on
                // screen; height is left free.
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(DisPlayUtil.getScreenWidth(SoraApplication.getInstance().getApplicationContext()), View.MeasureSpec.AT_MOST);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED);
                measureView.measure(widthMeasureSpec, heightMeasureSpec);
                // Cached under mid, so comments that share a mid share one height.
                heightCache.put(bean.getMid(), measureView.getMeasuredHeight());
                return heightCache.get(bean.getMid());
            }

        }
        else {
            return 0;
        }

    }

    /**
     * When false, convert stops sending height events to the comment layer; report taps still
     * work.
     */
    public void setCommentLayerEnabled(boolean enabled) {
        this.commentLayerEnabled = enabled;
    }

    @Override
    protected void onBindHolder(BaseViewHolder holder, int position) {

    }

    @Override
    protected int getItemType(int position) {
        // Every position uses the same single row type.
        return 0;
    }

    @Override
    protected void convert(final int position, BaseViewHolder h, final VideoCommentBean bean) {
        h.setText(R.id.user_name, bean.getNick());
        h.setText(R.id.comment_content, bean.getContent());
        ImageLoader.getInstance().display((ImageView) h.getView(R.id.user_avatar), NetUtil.toImageUrl(bean.getAvatar()));
        // The stored time is multiplied by 1000, so it is read as seconds and formatted as
        // milliseconds.
        h.setText(R.id.comment_time, DateUtils.formatTime(NumberUtils.parseLong(bean.getTime()) * 1000L));
        ImageLoader.getInstance().display((ImageView) h.getView(R.id.user_level), bean.getLevelIcon());
        final View v = h.getView(R.id.report);
        if(TextUtils.equals(UserInfoManger.getInstance().getUserId(), bean.getUid())){
            v.setVisibility(View.GONE);
        }else{
            v.setVisibility(View.VISIBLE);
        }
        // A report tap sends the bean and its position at bind time to the player; it does nothing
        // if no layer is set.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(layer != null) {
                    layer.notifyPlayer(new VodReportCommentEvent(bean, position));
                }
            }
        });
        // Every bind sends DYVodCommentLayer a height event with value 0.
        if (layer != null && commentLayerEnabled == true) {
            layer.sendEventToLayer(DYVodCommentLayer.class, new VodNewCommentItenHeight(0));
        }
    }

}
