package tv.douyu.view.activity;

import android.os.Bundle;
import android.text.TextUtils;

import tv.douyu.base.SoraActivity;
import tv.douyu.vod.DYVodActivity;

/**
 * 视频播放页 of the older releases. Videos play in DYVodActivity: this screen hands the video id
 * ("vid") over to it and closes.
 */
public class VideoPlayerActivity extends SoraActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String vid = getIntent().getStringExtra("vid");
        if (!TextUtils.isEmpty(vid)) {
            DYVodActivity.startVod(this, vid);
        }
        finish();
    }
}
