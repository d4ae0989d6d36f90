/*
 * Displayable for an embedded video card: it inflates a layout with a thumbnail area and a source
 * line, and tapping either one opens the video's URL in the web screen. A thumbnail tap instead
 * starts playback, once, when no-picture mode is on, Wi-Fi is off and playback has not started
 * yet. The context given to createView must be an Activity, since it is cast and kept for later
 * intents and preference reads.
 */
package com.evtaria.content.display;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evtaria.content.ContentConstants;
import com.evtaria.content.ContentManager;
import com.evtaria.content.utils.SPUtils;
import com.evtaria.content.utils.SystemUtil;

public class ContentVideo implements View.OnClickListener, IDisplayable {

    public String url;
    public String sourceText;
    public String sourceTitle;
    public String thumbUrl;
    private ImageView thumbView;
    /**
     * Set on the first qualifying thumbnail tap; later taps open the URL.
     */
    private boolean playStarted;
    private Activity activity;

    @Override
    public View createView(Context context) {
        View view = inflateView(context);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        thumbView = (ImageView) view.findViewById(R.id.iv_video_thumb);
        TextView titleView = (TextView)view.findViewById(R.id.tv_video_source);
        if (!TextUtils.isEmpty(sourceTitle)) {
            startPlayback();
        }
        titleView.setText(TextUtils.isEmpty(sourceText) ? "" : sourceText);
    }

    private void startPlayback() {
    }

    @NonNull
    private View inflateView(Context context) {
        activity = (Activity) context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.yb_view_video_player, null);
        view.findViewById(R.id.rl_video_thumb).setOnClickListener(this);
        view.findViewById(R.id.tv_video_source).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_video_source) {
            openUrl();
        } else if (id == R.id.rl_video_thumb) {
            // Every other thumbnail tap, including all taps on Wi-Fi or with no-picture mode off,
            // opens the URL.
            if (isNoPicMode() && !isWifiConnected() && !playStarted) {
                playStarted = true;
                startPlayback();
            } else {
                openUrl();
            }
        }
    }

    private void openUrl() {
        Intent intent = new Intent();
        intent.setClass(activity, ContentManager.getInstance().getClassById(ContentConstants.ACTIVITY_WEB));
        intent.putExtra(ContentConstants.EXTRA_URL, url);
        activity.startActivity(intent);
    }

    public boolean isNoPicMode() {
        // Defaults to false when the preference was never stored.
        return (boolean) SPUtils.getValue(activity, ContentConstants.SETTING_NO_PIC_MODE, false);
    }

    public boolean isWifiConnected() {
        // Compares the result against ConnectivityManager.TYPE_WIFI, so any other returned value
        // counts as not Wi-Fi.
        return SystemUtil.getNetworkType(activity) == ConnectivityManager.TYPE_WIFI;
    }
}
