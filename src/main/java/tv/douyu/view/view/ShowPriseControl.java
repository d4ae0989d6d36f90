package tv.douyu.view.view;

import de.greenrobot.event.EventBus;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.view.eventbus.ReciverSupportBean;
import tv.douyu.view.view.faceinput.ScreenControlWidget;

/**
 * Lets a like bubble float up over the portrait player's control layer for each support (like)
 * the room receives, while the layer is shown and the link-mic window, which sits in the same
 * corner, is not.
 */
public class ShowPriseControl {

    private final ScreenControlWidget widget;
    private boolean shown = true;
    private boolean linkMicVisible;

    public ShowPriseControl(ScreenControlWidget widget) {
        this.widget = widget;
        EventBus.getDefault().register(this);
    }

    public void show() {
        shown = true;
    }

    public void hide() {
        shown = false;
    }

    public void setLinkMicVisible(boolean visible) {
        linkMicVisible = visible;
    }

    public void release() {
        shown = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEventMainThread(ReciverSupportBean event) {
        if (!shown || linkMicVisible) {
            return;
        }
        int margin = DisPlayUtil.dip2px(widget.getContext(), 50.0F);
        widget.setOrigin(margin, margin);
        widget.addBubbleFromResource(1);
    }
}
