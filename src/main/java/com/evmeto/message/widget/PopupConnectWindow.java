/*
 * Shows the no-connection layout as a full-width PopupWindow whose height comes from
 * Util.dip2px(context, 47). It drops down below a header view found inside a given view. show does
 * nothing when the popup is already showing or no view with id im_view_main_head exists under the
 * given view. hide dismisses the popup only while it is showing.
 */
package com.evmeto.message.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evmeto.message.R;
import com.evmeto.message.utils.Util;

public class PopupConnectWindow
{
    private PopupWindow mPopupWindow;
    private Context mContext;

    public PopupConnectWindow(Context context)
    {
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context)
    {
        final View view = LayoutInflater.from(context).inflate(R.layout.im_popupwindow_no_connect, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, (int) Util.dip2px(context, 47));
        mPopupWindow.setTouchable(true);
        // Outside touches are not delivered to the popup, so they do not dismiss it; only hide
        // does.
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setAnimationStyle(R.style.pop_connect_anim_style);
    }

    public void show(View view)
    {

        if (mPopupWindow != null && !mPopupWindow.isShowing())
        {
            View headView = view.findViewById(R.id.im_view_main_head);
            if (headView != null)
            {
                mPopupWindow.showAsDropDown(headView);
            }
        }

    }

    public void hide()
    {
        if (mPopupWindow != null && mPopupWindow.isShowing())
        {
            mPopupWindow.dismiss();
        }
    }


}
