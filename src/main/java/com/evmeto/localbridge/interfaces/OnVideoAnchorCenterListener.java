package com.evmeto.localbridge.interfaces;

import android.content.Context;

/**
 * Both ids are passed as strings, exactly as they appear in the dynamic.
 */
public interface OnVideoAnchorCenterListener {
    /**
     * 点击动态中的主播中心回调
     *
     * @param cid     分类id
     * @param uid     用户id
     */
    void onUserVideoPage(Context context, String cid, String uid);
}
