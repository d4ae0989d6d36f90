/*
 * Binds the close button of a RankAllView: inject looks up the required btn_close view in the
 * source and stores it in btnClose as an ImageView, and reset clears that field.
 */
package com.dy.live.widgets;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class RankAllView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final RankAllView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_close, "field 'btnClose'");
        target.btnClose = (ImageView) view;
    }

    public static void reset(RankAllView target) {
        target.btnClose = null;
    }
}
