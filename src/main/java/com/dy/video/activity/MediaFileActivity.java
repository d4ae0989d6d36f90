/*
 * Shows the media items of one FolderInfo in a three-column grid and opens DYVideoDecorateActivity
 * for the tapped item, passing on an optional topic. MediaSelectorActivity opens this screen for a
 * result through start. The result code tells that caller whether to stay open (RESULT_OK from
 * back or the device back key) or to close as well (RESULT_CANCELED from cancel). The folder is
 * read from the intent, or from saved state after recreation, and copied into mediaInfos, which
 * backs the adapter. The activity is registered with VODActivityManager from onCreate to
 * onDestroy.
 */
package com.dy.video.activity;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dy.video.adapter.MediaSelectorFileAdapter;
import com.dy.video.bean.ui.FolderInfo;
import com.dy.video.bean.ui.MediaInfo;
import com.dy.video.controller.VODActivityManager;
import com.dy.video.widgets.decoration.DividerGridItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.TopicBean;

public class MediaFileActivity extends ActionBarActivity implements View.OnClickListener{

    private static final int REQUEST_CODE_FIRST = 1000;
    private static final int REQUEST_CODE_SECOND = 1001;

    /**
     * Saved-state key only; the launching intent carries the folder under the separate key
     * "madia_info" set in start.
     */
    public static final String KEY_MEDIA_INFO = "media_info";

    TextView backButton;
    TextView cancelButton;
    TextView titleView;

    RecyclerView folderList;

    private MediaSelectorFileAdapter adapter;

    private FolderInfo folderInfo;

    /**
     * Backing list of the grid adapter; the positions in item clicks index into it.
     */
    private List<MediaInfo> mediaInfos = new ArrayList<>();

    /**
     * Times are in milliseconds, so 10 s and 5 min; the item click checks videos against
     * MIN_VIDEO_DURATION.
     */
    public final static int MIN_VIDEO_DURATION = 10 * 1000;
    public final static int MAX_VIDEO_DURATION = 5 * 60 * 1000;

    public static void start(Activity activity, FolderInfo mediaInfo, TopicBean topicBean, int requestCode){
        Intent intent = new Intent(activity, MediaFileActivity.class);
        // These extra keys must match what onCreate and the item click read back.
        intent.putExtra("madia_info", mediaInfo);
        intent.putExtra("topic_bean", topicBean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VODActivityManager.getInstance().pushActivity(this);
        // After recreation the saved folder wins over the intent extra.
        if(savedInstanceState != null){
            folderInfo = (FolderInfo) savedInstanceState.getSerializable(KEY_MEDIA_INFO);
        }else {
            folderInfo = (FolderInfo) getIntent().getSerializableExtra("madia_info");
        }

        // The list is filled only for a folder with items; otherwise it stays empty and the grid
        // shows nothing.
        if(folderInfo != null && folderInfo.list != null && folderInfo.list.size() > 0){
            mediaInfos.clear();
            mediaInfos.addAll(folderInfo.list);
        }

        setContentView(R.layout.activity_media_file);
        backButton = (TextView) findViewById(R.id.tv_header_back);
        cancelButton = (TextView) findViewById(R.id.tv_header_cancel);
        titleView = (TextView) findViewById(R.id.tv_header_title);
        folderList = (RecyclerView) findViewById(R.id.rv_folder);

        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The device's back key leaves with RESULT_OK too, so the folder list stays open.
        setResult(RESULT_OK);

        // Returns early for a null folder, which leaves the grid with no adapter or title.
        initRecyclerView();

        initStatusBar();
    }

    private void initStatusBar() {
        StatusBarUtil.setTranslucent(this);

        // From KitKat on, the header is padded down by the status bar height so it sits below the
        // translucent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View status_bar_layout = findViewById(R.id.status_bar_layout);
            status_bar_layout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        }


    }

    private void initRecyclerView() {

        if(folderInfo == null) return;

        titleView.setText(folderInfo.name);

        folderList.setLayoutManager(new GridLayoutManager(this, 3));

        Drawable divider = ContextCompat.getDrawable(this, R.drawable.shape_item_decoration_grid);

        folderList.addItemDecoration(new DividerGridItemDecoration(this, divider));

        adapter = new MediaSelectorFileAdapter(this, mediaInfos);
        folderList.setAdapter(adapter);

        adapter.setOnItemClickListener(new MediaSelectorFileAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long id) {
                MediaInfo mediaInfo = mediaInfos.get(position);

                // Example: a video of 8000 ms is below 10000, so only a toast appears; image items
                // never take this branch.
                if (mediaInfo.type == MediaInfo.MediaType.VIDEO && mediaInfo.duration < MIN_VIDEO_DURATION) {
                    ToastUtils.showToast("视频不能小于10s");
                } else {
                    if(TextUtils.isEmpty(mediaInfo.path)){
                        ToastUtils.showToast("文件不存在");
                    }

                    // The topic is read from this activity's intent on each tap, and is passed on
                    // with request code -1 when present.
                    Serializable serializable = getIntent().getSerializableExtra("topic_bean");
                    if(serializable != null && serializable instanceof TopicBean){
                        DYVideoDecorateActivity.startWithTopic(MediaFileActivity.this, mediaInfo.path, (TopicBean) serializable, -1);
                    }else {
                        DYVideoDecorateActivity.launch(MediaFileActivity.this, mediaInfo.path);
                    }
                }

            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the folder under KEY_MEDIA_INFO so that onCreate can restore it.
        outState.putSerializable(KEY_MEDIA_INFO, folderInfo);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        VODActivityManager.getInstance().removeActivity(this);
    }



    @Override
    public void onClick(View v) {
        // Back returns RESULT_OK, so the folder list stays open; cancel returns RESULT_CANCELED,
        // which makes MediaSelectorActivity finish as well.
        if(v == backButton){
            setResult(RESULT_OK);
            finish();
        }else if(v == cancelButton){
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
