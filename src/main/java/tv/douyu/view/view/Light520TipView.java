/*
 * Shows a 520 progress tip: it inflates a layout with a clip-drawable bar, a counter text and two
 * close buttons, and while attached to a window it receives UbscEvent and NbscEvent from the
 * default EventBus. Each event's bc value becomes the counter and the bar level, unless the app
 * config's 520 switch is off, in which case the inner part is hidden instead. Tapping the view
 * opens AdWebActivity with the 520 H5 URL from APIHelper and sends a click dot tagged by host
 * activity. Either close button hides the whole view. setConfig drives the outer part, and reset
 * returns everything to the empty state.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.NbscBean;
import com.evmeto.lib.xdanmuku.bean.UbscBean;

import de.greenrobot.event.EventBus;

import tv.douyu.control.api.APIHelper;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.AdWebBean;
import tv.douyu.model.event.NbscEvent;
import tv.douyu.model.event.UbscEvent;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.AdWebActivity;

/**
 * 进度条满格为100， 级别为数目*100/520
 * 显示的数目为数目/100/3
 */
public class Light520TipView extends RelativeLayout {
    private TextView valueText;
    private ClipDrawable progressDrawable;
    private RelativeLayout outerMain, innerMain;
    /**
     * Percent scale of the bar. The handlers multiply the level by 100 because a ClipDrawable's
     * level runs from 0 to 10000.
     */
    private static final int MAX_LEVEL = 100;
    private ImageButton closeButton, closeButtonRight;
    /**
     * Kept so the view can pick its close-button placement and dot type from the host activity's
     * class.
     */
    private Context context;

    public Light520TipView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public Light520TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }


    public Light520TipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering in onDetachedFromWindow limits event delivery to the
        // time the view is in a window, and keeps the bus from holding a detached view.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        // Passing this as root attaches the layout's children directly to this view, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.layout_rankview_520_view, this);
        valueText = (TextView) findViewById(R.id.tv_value);
        outerMain = (RelativeLayout) findViewById(R.id.rl_out_main);
        innerMain = (RelativeLayout) findViewById(R.id.rl_in_main);
        ImageView imageView = (ImageView) findViewById(R.id.iv_progressbar);
        // The cast requires the layout's iv_progressbar image to be a ClipDrawable. The handlers
        // change the bar only by setting that drawable's level.
        progressDrawable = (ClipDrawable) imageView.getDrawable();
        closeButtonRight = (ImageButton) findViewById(R.id.ib_close_progressbar_right);
        closeButtonRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelfVisible(false);
            }
        });
        closeButton = (ImageButton) findViewById(R.id.ib_close_progressbar);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelfVisible(false);
            }
        });
        // Taps on the close buttons go to their own listeners, so this listener fires for taps
        // elsewhere on the view.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AdWebBean webBean = new AdWebBean();
                webBean.setTitle("星河520·爱心爆\"表\"");
                webBean.setShareTitle("惊爆！星河520疯狂表白新恋情");
                webBean.setShareContent("星河520，爱心爆表");
                webBean.setUrl(APIHelper.getInstance().getDouyu520H5Url());
                AdWebActivity.start(Light520TipView.this.context, webBean);
                // MobilePlayerActivity sends s_type 1, and PlayerActivity sends 2 in landscape and
                // 3 in portrait. Any other host opens the page but sends no dot.
                if (Light520TipView.this.context instanceof MobilePlayerActivity) {
                    PointManager.getInstance().sendDotWithRid("click_valentine_icon|page_studio_l", DotUtil.buildKeyValueJson(new String[]{"s_type", "1"}));
                } else if (Light520TipView.this.context instanceof PlayerActivity) {
                    PointManager.getInstance().sendDotWithRid("click_valentine_icon|page_studio_l",
                            DotUtil.buildKeyValueJson(new String[]{"s_type", (DeviceUtils.isLandscape()) ? "2" : "3"}));
                }
            }
        });
        // PlayerActivity shows only the right-hand close button and MobilePlayerActivity only the
        // other one. Any other host keeps the visibility given in the layout.
        if (context instanceof PlayerActivity) {
            closeButton.setVisibility(GONE);
            closeButtonRight.setVisibility(VISIBLE);
        } else {
            if (context instanceof MobilePlayerActivity) {
                closeButton.setVisibility(VISIBLE);
                closeButtonRight.setVisibility(GONE);
            }
        }
    }

    public void setInnerVisible(boolean visible) {
        innerMain.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOuterVisible(boolean visible) {
        outerMain.setVisibility(visible ? VISIBLE : GONE);
    }

    private void setSelfVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /** Same as setSelfVisible. */
    public void setShowEnabled(boolean visible) {
        setSelfVisible(visible);
    }

    /** The 520 switch value from the config: "1" shows the outer part. */
    public void setConfig(String config) {
        setOuterVisible("1".equals(config));
    }

    public void onEventMainThread(UbscEvent event) {
        // The switch is read on every event, so turning it off takes effect on the next event even
        // when the bar is already showing.
        if (!AppConfig.getInstance().isLight520Switch()) {
            setInnerVisible(false);
            return;
        }
        UbscBean bean = event.getUbscBean();
        if (bean != null && progressDrawable != null) {
            // A bc that does not parse falls back to 0. Example: bc "78000" gives 780, then 260
            // after /3, then level 260*100/520 = 50 and ClipDrawable level 5000, which is half the
            // bar, with "260" shown. Each step truncates: bc "31199" gives 311, then 103, then
            // level 19.
            int lightNumber = NumberUtils.toInt(bean.getBc(), 0) / 100;
            lightNumber /= 3;
            int level = lightNumber * MAX_LEVEL / 520;
            progressDrawable.setLevel(level * 100);
            valueText.setText(String.valueOf(lightNumber));
            // The inner part is shown only after a non-null bean. A null bean leaves the display
            // as it was.
            setInnerVisible(true);
        }
    }

    /**
     * Uses the same conversion as the UbscEvent handler, applied to the NbscEvent's bean.
     */
    public void onEventMainThread(NbscEvent event) {
        if (!AppConfig.getInstance().isLight520Switch()) {
            setInnerVisible(false);
            return;
        }
        NbscBean bean = event.getNbscBean();
        if (bean != null && progressDrawable != null) {
            int lightNumber = NumberUtils.toInt(bean.getBc(), 0) / 100;
            lightNumber /= 3;
            int level = lightNumber * MAX_LEVEL / 520;
            progressDrawable.setLevel(level * 100);
            valueText.setText(String.valueOf(lightNumber));
            setInnerVisible(true);
        }
    }

    /**
     * Leaves the root visible with both the inner and outer parts hidden, so nothing shows until
     * setConfig or the next event turns a part back on.
     */
    public void reset() {
        progressDrawable.setLevel(0);
        valueText.setText(String.valueOf(0));
        setInnerVisible(false);
        setOuterVisible(false);
        setSelfVisible(true);
    }
}
