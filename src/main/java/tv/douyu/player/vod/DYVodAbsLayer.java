package tv.douyu.player.vod;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.layer.DYAbsLayer;

/**
 * A layer of the video-on-demand player: it also hears when the video's details arrive.
 */
public abstract class DYVodAbsLayer extends DYAbsLayer {

    public DYVodAbsLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DYVodPlayerLayerControl getPlayer() {
        return (DYVodPlayerLayerControl) getLayerControl();
    }

    /** The details of the video being played (after each new video). */
    public void onVodDetailChanged(VodDetailBean vodDetail) {
    }
}
