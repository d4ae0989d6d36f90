/*
 * Puts a HotVideoFragment, built from the category and tag ids in the intent, into the screen's
 * content on first creation.
 */
package tv.douyu.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import tv.douyu.base.SoraActivity;
import tv.douyu.view.fragment.HotVideoFragment;

/**
 * 热门视频: holds HotVideoFragment, opened on the category given by the extras
 * "reco_video_cate_id" and "reco_video_tag_id" (none: the default category).
 */
public class HotVideoActivity extends SoraActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            String cateId = getIntent().getStringExtra("reco_video_cate_id");
            String tagId = getIntent().getStringExtra("reco_video_tag_id");
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, HotVideoFragment.newInstance(cateId, tagId))
                    .commit();
        }
    }
}
