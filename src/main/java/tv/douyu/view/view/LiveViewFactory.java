package tv.douyu.view.view;

import android.content.Context;

/**
 * Builds the banners shown over the player (gift, welcome and effect banners); the player uses
 * the same banners as the recorder.
 */
public class LiveViewFactory extends com.dy.live.utils.LiveViewFactory {

    public LiveViewFactory(Context context) {
        super(context);
    }
}
