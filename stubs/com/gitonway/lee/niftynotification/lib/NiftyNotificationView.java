// Stand-in for NiftyNotification (com.gitonway.lee.niftynotification.lib): NiftyNotificationView, a text bar
// that slides into a ViewGroup of the activity, stays for the display duration and slides out. Obfuscated
// names kept: static a(...) = build, a(OnClickListener) = setOnClickListener, a(boolean) = show.
package com.gitonway.lee.niftynotification.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * a(...) only stores its arguments. a(boolean) builds the bar, adds it to the activity's ViewGroup
 * and shifts it up by its own height, for example 48 dp at density 2 is 96 px. It then slides the
 * bar down over animDuration, waits displayDuration, slides it back up and removes it.
 */
public class NiftyNotificationView {
    private final Activity activity;
    private final CharSequence text;
    private final Effects effects;
    private final int viewGroupResId;
    private final Configuration configuration;
    private View.OnClickListener onClickListener;

    private NiftyNotificationView(Activity activity, CharSequence text, Effects effects, int viewGroupResId, Configuration configuration) {
        this.activity = activity;
        this.text = text;
        this.effects = effects;
        this.viewGroupResId = viewGroupResId;
        this.configuration = configuration;
    }

    public static NiftyNotificationView a(Activity activity, Spanned text, Effects effects, int viewGroupResId, Configuration configuration) {
        return new NiftyNotificationView(activity, text, effects, viewGroupResId, configuration);
    }

    public NiftyNotificationView a(View.OnClickListener listener) {
        onClickListener = listener;
        return this;
    }

    /** Shows the bar; repeat=false shows it once. Throws when the activity has no such ViewGroup. */
    public void a(boolean repeat) {
        View host = activity.findViewById(viewGroupResId);
        if (!(host instanceof ViewGroup)) {
            throw new IllegalStateException("no ViewGroup " + viewGroupResId + " in the activity");
        }
        final ViewGroup parent = (ViewGroup) host;
        float d = activity.getResources().getDisplayMetrics().density;
        final TextView bar = new TextView(activity);
        bar.setText(text);
        bar.setTextColor(configuration.textColor);
        bar.setBackgroundColor(configuration.backgroundColor);
        bar.setGravity(configuration.textGravity);
        bar.setMaxLines(configuration.textLines);
        bar.setEllipsize(TextUtils.TruncateAt.END);
        int pad = (int) (configuration.textPadding * d);
        bar.setPadding(pad, pad, pad, pad);
        if (onClickListener != null) {
            bar.setOnClickListener(onClickListener);
        }
        final int height = (int) (configuration.viewHeight * d);
        parent.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        bar.setTranslationY(-height);
        bar.animate().translationY(0).setDuration(configuration.animDuration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bar.animate().translationY(-height).setStartDelay(configuration.displayDuration)
                        .setDuration(configuration.animDuration).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                parent.removeView(bar);
                            }
                        }).start();
            }
        }).start();
    }
}
