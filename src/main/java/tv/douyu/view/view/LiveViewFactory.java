package tv.douyu.view.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dy.live.bean.LiveGiftsWrapper;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the banners shown over the player (gift, welcome and effect banners); the player uses
 * the same banners as the recorder.
 */
public class LiveViewFactory extends com.dy.live.utils.LiveViewFactory {

    // 1: the portrait player
    private int mode;
    private final LayoutTransition layoutTransition = new LayoutTransition();
    // welcome banners wait here and show one at a time in welcomeContainer
    private LinearLayout welcomeContainer;
    private final List<RoomWelcomeMsgBean> welcomeQueue = new ArrayList<>();
    private boolean welcomeShowing;

    public LiveViewFactory(Context context) {
        super(context);
        setDismissListener(new onSixestDismissListener() {
            @Override
            public void onDismiss() {
                welcomeShowing = false;
                showNext();
            }
        });
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** The transition of the layout the gift banners go into. */
    public LayoutTransition getLayoutTransition() {
        return layoutTransition;
    }

    /** A gift broadcast: its banner goes into layout and takes itself out when it has faded. */
    public void showGiftBroadcast(GiftBroadcastBean bean, LinearLayout layout) {
        if (bean == null || layout == null) {
            return;
        }
        // the portrait player (mode 1) uses the vertical banner style 0
        View view = createGiftBanner(new LiveGiftsWrapper(bean), layout, Boolean.FALSE, mode == 1 ? 0 : 1);
        if (view != null) {
            layout.addView(view);
        }
    }

    public LinearLayout getWelcomeContainer() {
        return welcomeContainer;
    }

    public void setWelcomeContainer(LinearLayout welcomeContainer) {
        this.welcomeContainer = welcomeContainer;
    }

    /** Queues a welcome banner; true when nothing is showing now, so showNext can show it at once. */
    public boolean addWelcome(RoomWelcomeMsgBean bean) {
        if (bean == null) {
            return false;
        }
        welcomeQueue.add(bean);
        return !welcomeShowing;
    }

    /** Shows the next queued welcome banner unless one is showing. */
    public void showNext() {
        if (welcomeShowing || welcomeQueue.isEmpty() || welcomeContainer == null) {
            return;
        }
        RoomWelcomeMsgBean bean = welcomeQueue.remove(0);
        View view = createSixesterBanner(bean, welcomeContainer, mode == 1);
        if (view == null) {
            showNext();
            return;
        }
        welcomeShowing = true;
        welcomeContainer.addView(view);
    }
}
