/*
 * Shows the anchor-level intro letter at most once, guarded by an AppConfig flag, and wires its
 * two buttons: one opens the anchor-level web page and hides the letter, the other only hides it.
 */
package com.dy.live.common;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;

import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.webview.H5WebActivity;

public final class IntroHelper {

    public static void showAnchorLevelIntro(final Activity activity) {
        if (AppConfig.getInstance().getFlag(AppConfig.GuideType.anchorLevelIntroLive)) {
            return;
        }
        // The flag is set before inflating, so the intro is not shown again even if the user never
        // taps either button.
        AppConfig.getInstance().setFlagTrue(AppConfig.GuideType.anchorLevelIntroLive);
        ViewStub stub = (ViewStub) activity.findViewById(R.id.viewstub_intro_anchor_level);
        // The activity layout must contain this stub. know_more and letter_close are looked up
        // only after inflation, because they exist only in the inflated layout.
        stub.inflate();
        activity.findViewById(R.id.know_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5WebActivity.startWithType(activity, WebPageType.MY_ANCHOR_LEVEL);
                activity.findViewById(R.id.layout_intro_anchor_level_letter).setVisibility(View.GONE);
            }
        });
        activity.findViewById(R.id.letter_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.findViewById(R.id.layout_intro_anchor_level_letter).setVisibility(View.GONE);
            }
        });
    }
}
