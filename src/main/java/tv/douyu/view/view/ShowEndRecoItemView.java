/*
 * A recommendation tile shown when a live show or a video ends. It displays a cover, a title, a
 * count with an icon and a live marker. bindLive or bindVideo fills the views and sets contentType
 * and sourceType. The cover's click handler reads these to pick which bean to report, which
 * statistics event to send and which EventBus event to post. Null data goes to showEmpty, which
 * sets contentType to -1 so cover taps are ignored. The count icon is chosen once from a styled
 * attribute.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.ShowEndRecoLiveBean;
import tv.douyu.model.bean.ShowEndRecoVideoBean;
import tv.douyu.view.eventbus.ShowEndRecoLiveEvent;
import tv.douyu.view.eventbus.ShowEndRecoVideoEvent;

public class ShowEndRecoItemView extends LinearLayout {

    private Context context;
    private ImageView coverView;
    private ImageView livingIcon;
    private TextView countView;
    private TextView titleView;

    private ShowEndRecoVideoBean videoBean;

    private ShowEndRecoLiveBean liveBean;

    private int contentType;//0，直播，1，视频
    private int sourceType;//0开播结束，1为视频播完

    public ShowEndRecoItemView(Context context) {
        this(context, null);
    }

    public ShowEndRecoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowEndRecoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Stays 0 until a bind call supplies the real source.
        sourceType = 0;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_show_end_reco, this);
        coverView = (ImageView) findViewById(R.id.imgCover);
        // Dispatches on the last bound content. Any other contentType, such as -1 after showEmpty,
        // falls through both cases and does nothing.
        coverView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (contentType){
                    case 0:
                        if(liveBean != null){
                            Map<String,String> map = new HashMap<>();
                            // s_type is "1" in portrait and "2" otherwise. The live report sends
                            // pos, rt and sub_rt as empty strings so every key is still present.
                            map.put("s_type",DeviceUtils.isPortrait() ? "1" : "2");
                            map.put("pos","");
                            map.put("rid",liveBean.getRoomId());
                            map.put("rt","");
                            map.put("tid",liveBean.getCid2());
                            map.put("rpos",liveBean.getRpos());
                            map.put("sub_rt","");
                            PointManager.getInstance().sendDotWithRid("click_recommend_liveend_room|page_studio_l", DotUtil.mapToJson(map));

                            EventBus.getDefault().post(new ShowEndRecoLiveEvent(liveBean));
                        }

                        break;
                    case 1:
                        if(videoBean != null){
                            Map<String,String> map = new HashMap<>();
                            map.put("s_type",DeviceUtils.isPortrait() ? "1" : "2");
                            map.put("pos","");
                            map.put("vid",videoBean.getHash_id());
                            map.put("rt",videoBean.getRanktype());
                            map.put("tid",videoBean.getCid1());
                            map.put("rpos",videoBean.getRpos());
                            map.put("sub_rt",videoBean.getRecomType());
                            // sourceType 0 reports a live-end click, and any other value reports a
                            // video-end click.
                            PointManager.getInstance().sendDotWithRid(sourceType == 0 ? "click_recommend_liveend_video|page_studio_l" : "click_recommend_videoend_video|page_studio_v",DotUtil.mapToJson(map));

                            EventBus.getDefault().post(new ShowEndRecoVideoEvent(videoBean));
                        }
                        break;
                }
            }
        });
        livingIcon = (ImageView) findViewById(R.id.img_is_living);
        countView = (TextView) findViewById(R.id.txt_count);
        titleView = (TextView) findViewById(R.id.txt_title);

        // Attribute 0 selects the count icon. Absent or 0 gives the audience icon, and every other
        // value gives the times icon.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShowEndRecoItemView);
        try {
            int resId;
            Drawable mDrawable;

            switch (ta.getInt(0, 0)) {
                case 0://观众
                    resId = R.drawable.watch_audience_count;
                    break;
                case 1://次数
                    resId = R.drawable.watch_times;
                    break;
                default:
                    resId = R.drawable.watch_times;
                    break;
            }
            mDrawable = context.getResources().getDrawable(resId);
            // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
            // minimum size first or it would not show.
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
            countView.setCompoundDrawables(mDrawable, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ta.recycle();
        }
    }

    /**
     * Data that is not null stores the source, marks the tile as video and fills the views. Null
     * data shows the placeholder instead.
     */
    public void bindVideo(int sourceType, ShowEndRecoVideoBean data) {
        if (data == null) {
            showEmpty();
            return;
        }
        this.sourceType = sourceType;
        this.contentType = 1;
        videoBean = data;

        MasterLog.f("showend_data",data.toString());

        titleView.setText(data.getVideo_title());
        countView.setText(data.getView_num());
        ImageLoader.getInstance().display(coverView, data.getVideo_cover());
        // Videos never show the live marker.
        livingIcon.setVisibility(View.GONE);
    }

    /**
     * Same flow as bindVideo, but it marks the tile as live and uses the room's name, online count
     * and image.
     */
    public void bindLive(int sourceType, ShowEndRecoLiveBean data) {
        if (data == null) {
            showEmpty();
            return;
        }
        this.sourceType = sourceType;
        this.contentType = 0;
        liveBean = data;

        MasterLog.f("showend_data",data.toString());

        titleView.setText(data.getRoomName());
        countView.setText(data.getOnline_num());
        ImageLoader.getInstance().display(coverView, data.getRoom_src());
        // TextUtils.equals handles null, so a missing status hides the marker, and only "1" shows
        // it.
        if (TextUtils.equals(data.getShow_status(), "1")) {
            livingIcon.setVisibility(View.VISIBLE);
        } else {
            livingIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Resets contentType to -1 so cover taps are ignored until the next successful bind, then
     * shows placeholder text, a zero count and a loading image.
     */
    private void showEmpty() {
        contentType = -1;
        liveBean = null;
        titleView.setText("暂无推荐");
        countView.setText("0");
        ImageLoader.getInstance().setBackgroundRes(coverView, R.drawable.image_loading_16_9);
        livingIcon.setVisibility(View.GONE);
    }
}
