/*
 * Supplies the default views and dialogs the video-on-demand player shows for loading, a lost
 * network, a mobile-data confirmation and a missing video. It inflates layouts and wires their
 * buttons back to the given player view. createLoadingView returns its view to the caller, while
 * showLoading hands its view straight to the player, which onPlayerReady then hides again.
 */
package tv.douyu.vod;

import air.tv.douyu.king.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tv.douyu.player.core.DYPlayerView;
import tv.douyu.player.vod.DYVodIPlayerListener;

public class DYVodDefaultPlayerListener extends DYVodIPlayerListener {

	@Override
	public View createLoadingView(Context context) {
		// The layout is inflated with a null parent, so the caller decides where the view is
		// attached and which layout params it gets.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dy_player_loading_view, null);
		ImageView loadingImg = (ImageView) view.findViewById(
				R.id.dy_player_loading_anim);

		TextView loadingText = (TextView) view
				.findViewById(R.id.dy_player_loading_text);
		loadingText.setText("视频连接中...");

		// The cast assumes the layout's image holds an AnimationDrawable. Calling start() begins
		// the frame animation before the view is returned.
		AnimationDrawable ad = (AnimationDrawable) loadingImg.getDrawable();
		ad.start();

		return view;
	}

	@Override
	public View createNonNetworkView(Context context, final DYPlayerView playerView) {
		View view = LayoutInflater.from(context).inflate(R.layout.dy_player_non_network, null);

		// Tapping the reload text asks the player to reload. The view keeps no state of its own.
		final TextView reload = (TextView) view.findViewById(R.id.dy_player_load_fail_reload);
		reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				playerView.reload();
			}
		});
		return view;
	}

	/**
	 * The isYuba flag is never read, so every caller gets the same prompt. Confirming dismisses
	 * the dialog and resumes playback through continuePlay. Cancelling only dismisses it and
	 * leaves the player as it was.
	 */
	@Override
	public void showMobileDataDialog(Context context, final DYPlayerView playerView, boolean isYuba) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("现在是4G网络，是否继续播放？");

		builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				playerView.continuePlay();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

    /**
     * Uses the same layout and animation as createLoadingView but different text, and the view is
     * pushed to the player through showLoadingView instead of being returned.
     */
    @Override
    public void showLoading(Context context, DYPlayerView playerView) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dy_player_loading_view, null);
        ImageView loadingImg = (ImageView) view.findViewById(
                R.id.dy_player_loading_anim);

        TextView loadingText = (TextView) view.findViewById(R.id.dy_player_loading_text);
        loadingText.setText("加载中...");

        AnimationDrawable ad = (AnimationDrawable) loadingImg.getDrawable();
        ad.start();
        playerView.showLoadingView(view);
    }

    @Override
    public void onPlayerReady(Context context, DYPlayerView playerView) {
        playerView.hideLoadingView();
    }

    /**
     * Despite its name, this returns the error layout with the message that the video cannot be
     * found.
     */
    @Override
    public View createPlayerView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dy_player_video_error, null);
        TextView errorMsg = (TextView) view.findViewById(R.id.dy_video_error_msg);
        errorMsg.setText(context.getString(R.string.cannot_find_the_video));
        return view;
    }

}
