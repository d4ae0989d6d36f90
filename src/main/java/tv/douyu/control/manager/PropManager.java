/*
 * Sends a prop in a room through APIHelper and reports the outcome back to the prop widget.
 * getInstance creates one shared instance on first call, and sendProp only forwards to useProp. On
 * success the widget gets the returned prop data, a success dot is logged and bag info is
 * refreshed. On failure a dot with the error message is logged, and then either the bag-full tip
 * or a toast is shown.
 */
package tv.douyu.control.manager;

import com.evmeto.dot.PointManager;

import okhttp3.Call;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.PropBean;
import tv.douyu.view.mediaplay.UIPropWidget;

public class PropManager {

    private static PropManager instance;

    private PropManager() {
    }

    public static PropManager getInstance() {
        if (instance == null) {
            instance = new PropManager();
        }
        return instance;
    }

    public void sendProp(String roomId, String propId, String type, String bGift,
                         UIPropWidget widget, String sType) {
        useProp(roomId, propId, type, bGift, widget, sType);
    }

    /**
     * 使用道具
     */
    public void useProp(String roomId, final String propId, String type, String bGift,
                  final UIPropWidget widget, final String sType) {
        APIHelper.getInstance().useProp(roomId, propId, type.toString(), bGift, new DefaultCallback<PropBean>() {
            @Override
            public void onSuccess2(PropBean propBean) {
                widget.setPropData(propBean);
                PointManager.getInstance().addExtDot("show_bag_send_succ|page_studio_l|1", DotUtil.buildKeyValues("s_type", sType, "item_id", propId));
                widget.getPropBagInfo();
            }


            @Override
            public void onFailure2(String code, String msg) {
                // The superclass handler runs first; the failure dot is logged before anything is
                // shown to the user.
                super.onFailure2(code, msg);
                PointManager.getInstance().addExtDot("show_bag_send_fail|page_studio_l|1", DotUtil.buildKeyValues("s_type", sType, "item_id", propId, "em", msg));
                // Only the server code 5603 switches to the widget's bag-full tip; any other code
                // shows msg as a toast.
                if ("5603".equals(code)) {
                    widget.showBagFullTip();
                } else {
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
        });
    }

}
