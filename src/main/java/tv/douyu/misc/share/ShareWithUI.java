/*
 * Builds a list of five share targets and hands it to an adapter that a subclass creates. Each
 * target pairs an icon, a label and a UMShareHandler.Type. The share type used is whichever item
 * that adapter reports as selected.
 */
package tv.douyu.misc.share;

import air.tv.douyu.king.R;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.ShareAdapter;
import tv.douyu.model.bean.ShareBean;

/**
 * 带UI的分享
 */
public abstract class ShareWithUI extends AbsertShare {

    /**
     * The three arrays are parallel: index i of iconResIds, labelResIds and shareTypes describes
     * one item. They must keep the same length and order, because initShareItems loops to
     * shareTypes.length and would throw if another array were shorter.
     */
    private int[] iconResIds = {
            R.drawable.wechat_icon_bg,
            R.drawable.wxcircle_icon_bg,
            R.drawable.qq_icon_bg,
            R.drawable.qzone_icon_bg,
            R.drawable.sina_icon_bg,
    };

    private int[] labelResIds = {
            com.evmeto.yuba.R.string.umeng_socialize_text_weixin_key,
            R.string.wx_circle,
            com.evmeto.yuba.R.string.umeng_socialize_text_qq_key,
            com.evmeto.yuba.R.string.umeng_socialize_text_qq_zone_key,
            com.evmeto.yuba.R.string.umeng_socialize_text_sina_key
    };

    private UMShareHandler.Type[] shareTypes = {
            UMShareHandler.Type.WECHAT,
            UMShareHandler.Type.WECHAT_CIRCLE,
            UMShareHandler.Type.QQ,
            UMShareHandler.Type.QZONE,
            UMShareHandler.Type.SINA,
    };

    protected ShareAdapter adapter;

    public ShareWithUI(Activity activity) {
        super(activity);
        // This runs inside the constructor, so createAdapter is called before any subclass field
        // initializer or subclass constructor body has run.
        initShareItems();
    }

    private void initShareItems() {
        List<ShareBean> shareBeans = new ArrayList<>();
        for (int i = 0; i < shareTypes.length; i++) {
            // Labels are resolved to strings once, here; they do not follow a later change of the
            // activity's locale.
            shareBeans.add(new ShareBean(iconResIds[i], activity.getString(labelResIds[i]), shareTypes[i]));
        }
        adapter = createAdapter(shareBeans);
    }

    protected abstract ShareAdapter createAdapter(List<ShareBean> shareBeans);

    @Override
    protected UMShareHandler.Type getShareType() {
        // This needs the adapter to have a selected item and returns the type stored in that
        // item's ShareBean.
        return adapter.getSelectedItem().getShareType();
    }

    public abstract void onShow();

    public abstract void onDismiss2();

    /** Same as onShow (the name the share event manager calls). */
    public void showDialog() {
        onShow();
    }

    /** Same as onDismiss2. */
    public void release() {
        onDismiss2();
    }

}
