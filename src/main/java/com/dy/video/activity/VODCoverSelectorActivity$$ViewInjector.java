/*
 * Binds VODCoverSelectorActivity's views and clicks to its fields. inject looks up the main image,
 * thumbnail and frame list by id, and routes clicks on the back and confirm buttons to
 * target.onClick through a debouncing listener. reset clears the three view fields.
 */
package com.dy.video.activity;

import air.tv.douyu.king.R;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class VODCoverSelectorActivity$$ViewInjector {
    /**
     * findRequiredView takes a description string that names the field or method the id is bound
     * to.
     */
    public static void inject(ButterKnife.Finder finder, final com.dy.video.activity.VODCoverSelectorActivity target, Object source) {
        target.mImgMain = (ImageView) finder.findRequiredView(source, R.id.img_main, "field 'mImgMain'");
        target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.img_list, "field 'mRecyclerView'");
        target.mMainThumbnail = (ImageView) finder.findRequiredView(source, R.id.mainThumbnail, "field 'mMainThumbnail'");
        // DebouncingOnClickListener sits between the button and target.onClick, so both buttons
        // reach the same onClick switch.
        finder.<android.view.View>findRequiredView(source, R.id.btnBack, "method 'onClick'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View view
                    ) {
                        target.onClick(view);
                    }
                });
        finder.<android.view.View>findRequiredView(source, R.id.iv_vod_final_confirm, "method 'onClick'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View view
                    ) {
                        target.onClick(view);
                    }
                });
    }

    /**
     * Only the view fields are set to null; the listeners added in inject stay on their views.
     */
    public static void reset(com.dy.video.activity.VODCoverSelectorActivity target) {
        target.mImgMain = null;
        target.mRecyclerView = null;
        target.mMainThumbnail = null;
    }

}
