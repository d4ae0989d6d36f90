/*
 * Lets the user choose a video frame as the cover. initListeners reads the path extra, and
 * loadFrames starts a DYMediaFrameLoader whose callbacks post messages to handler. handleMessage2
 * sizes the main image to the screen width or height, and when frames arrive showFrames builds a
 * snapping horizontal list with a null entry at each end. When scrolling stops, the centred frame
 * becomes the selection. Confirm saves that frame as cover_tmp.jpg and returns its path and
 * isVertical as the result. onDestroy stops the loader and recycles the bitmaps.
 */
package com.dy.video.activity;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dy.live.utils.WindowUtil;
import com.dy.live.widgets.dialog.IDismissListener;
import com.dy.video.adapter.CoverAdapter;
import com.dy.video.adapter.CoverSnapHelper;
import com.dy.video.utils.DYMediaFrameLoader;
import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.FileUtil;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.misc.util.ToastUtils;

/**
 * 视频封面截取页面
 */
public class VODCoverSelectorActivity extends BaseVideoActivity {
    /**
     * Message codes handled in handleMessage2: the two fit modes size the main image, and frames
     * ready fills the list.
     */
    private static final int MSG_FIT_WIDTH = 1;
    private static final int MSG_FIT_HEIGHT = 2;
    private static final int MSG_FRAMES_READY = 3;
    public static final String PATH_KEY = "path";
    private DYMediaFrameLoader frameLoader;

    /**
     * A null sits at index 0 and at the last index as list padding, so real frames occupy indexes
     * 1 to size-2.
     */
    private List<Bitmap> frames;

    @InjectView(R.id.img_main)
    ImageView mImgMain;

    @InjectView(R.id.mainThumbnail)
    ImageView mMainThumbnail;

    @InjectView(R.id.img_list)
    RecyclerView mRecyclerView;
    /**
     * Holds the opposite of the loader's isVertical flag (see onInfo); this stored value is what
     * confirm returns as isVertical.
     */
    private boolean isVertical;
    /**
     * Starts at 1, the first real frame, which showFrames also displays first.
     */
    private int selectedIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vodcover_selector;
    }

    @Override
    protected void initData() {
        // Runs the generated ViewInjector, which must happen before any of the injected views are
        // used.
        ButterKnife.inject(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void applyStatusBarPadding() {
        // Pushes the content below the status bar by the bar's height.
        findViewById(R.id.main_layout).setPadding(0, StatusBarUtil.getStatusBarHeight((Context) this), 0, 0);
    }

    @Override
    protected void initListeners() {
        String path = getIntent().getStringExtra(PATH_KEY);
        loadFrames(path);
    }

    private void loadFrames(final String path) {
        // Dismissing the progress dialog goes through onBackPressed, so the caller receives
        // RESULT_CANCELED.
        showProgressDialogWithListener(VODCoverSelectorActivity.this, "正在截取封面", true, new IDismissListener() {
            @Override
            public void onDismiss() {
                onBackPressed();
            }
        });

        frameLoader = new DYMediaFrameLoader();
        frameLoader.prepare(path, 15);
        frameLoader.setListener(new DYMediaFrameLoader.Listener() {
            @Override
            public void onFrames(List<Bitmap> bitmapList) {
                // The frame list travels as the message object and is read back in the
                // MSG_FRAMES_READY case.
                handler.sendMessage(handler.obtainMessage(MSG_FRAMES_READY, 9, 0, bitmapList));
            }

            @Override
            public void onError(String msg) {
                // The error toast and finish are posted to handler, which closes the page without
                // returning a result.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("视频信息获取失败");
                        finish();
                    }
                });
            }

            @Override
            public void onInfo(boolean isVertical, int w, int h) {
                VODCoverSelectorActivity.this.isVertical = !isVertical;
                // A frame the loader reports as vertical is fitted to the screen width; any other
                // frame is fitted to the screen height.
                if (isVertical) {
                    handler.sendMessage(handler.obtainMessage(MSG_FIT_WIDTH, w, h));
                } else {
                    handler.sendMessage(handler.obtainMessage(MSG_FIT_HEIGHT, w, h));
                }
            }
        });

        // When isReady returns false, no start call is made here.
        if (frameLoader.isReady()) {
            frameLoader.start16();
        }
    }

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case MSG_FIT_WIDTH: {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImgMain.getLayoutParams();
                // ratio is height over width; for example a 720x1280 frame on a 1080px-wide screen
                // gives ratio 1.78 and a height of 1920.
                float ratio = (float) msg.arg2 / msg.arg1;
                params.width = WindowUtil.getScreenWidth(this);
                params.height = (int) (ratio * params.width);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                mImgMain.setLayoutParams(params);
            }
            break;

            case MSG_FIT_HEIGHT: {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImgMain.getLayoutParams();
                // Same ratio, solved for width instead: a 1280x720 frame gives 0.5625, and with a
                // 1920px screen height the width becomes 3413.
                float ratio = (float) msg.arg2 / msg.arg1;
                params.height = WindowUtil.getScreenHeight(this);
                params.width = (int) (params.height / ratio);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                mImgMain.setLayoutParams(params);
            }
            break;

            case MSG_FRAMES_READY:
                // The progress dialog is closed only once the frames are on screen.
                showFrames((List<Bitmap>) msg.obj);
                dismissDialog();
                break;
        }
    }

    @OnClick({R.id.btnBack, R.id.iv_vod_final_confirm})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.iv_vod_final_confirm:
                // selectedIndex only ever takes values between 1 and size-2, so it never points at
                // a padding null.
                Bitmap bitmap = frames.get(selectedIndex);
                File coverFile = new File(FileUtil.getCacheDir2(), "cover_tmp.jpg");
                // Any earlier cover_tmp.jpg in getCacheDir2 is removed before a new one is saved
                // under the same name.
                if (coverFile.exists()) {
                    coverFile.delete();
                }
                File cover = FileUtil.saveBitmapAsPng(bitmap, "cover_tmp.jpg");
                Intent data = new Intent();
                // The caller gets a file path and not the bitmap; the bitmaps are recycled in
                // onDestroy.
                data.putExtra("coverBmp", cover.getPath());
                data.putExtra("isVertical", isVertical);
                setResult(RESULT_OK, data);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 显示视频帧
     *
     * @param bitmapList
     */
    private void showFrames(List<Bitmap> bitmapList) {
        // The nulls pad both ends of the list. Nine loaded frames give a list of 11 with real
        // frames at 1 to 9; if bitmapList is empty, index 1 is the trailing null.
        frames = new ArrayList<>();
        frames.add(null);
        frames.addAll(bitmapList);
        frames.add(null);
        Bitmap currentShow = frames.get(1);
        mMainThumbnail.setImageBitmap(currentShow);
        mImgMain.setImageBitmap(currentShow);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration());
        new CoverSnapHelper().attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(new CoverAdapter(this, frames));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 找到Item 索引值
                    View centerView = mRecyclerView.findChildViewUnder(mRecyclerView.getWidth() / 2, mRecyclerView.getHeight() / 2);
                    int position = mRecyclerView.getChildAdapterPosition(centerView);
                    MasterLog.f("coverlog-", "\nSCROLL_STATE_IDLE: " + position);
                    // Positions that land on a padding entry are ignored, so the previous
                    // selection stays.
                    if (position != 0 && position != frames.size() - 1) {
                        Bitmap bitmap = frames.get(position);
                        mImgMain.setImageBitmap(bitmap);
                        mMainThumbnail.setImageBitmap(bitmap);
                        selectedIndex = position;
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The cancelled result is set before super so that it is in place when the activity
        // finishes.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loader is stopped even if frames never arrived; after that, every non-null frame
        // bitmap is recycled, skipping the padding nulls.
        if (frameLoader != null) {
            frameLoader.stop();
        }

        if (frames != null && frames.size() > 0) {
            for (int i = 0; i < frames.size(); i++) {
                if (frames.get(i) != null) {
                    frames.get(i).recycle();
                }
            }
        }
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int edgePadding = WindowUtil.getScreenWidth(VODCoverSelectorActivity.this);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Position 0 gets a left offset, and the last position a right offset, of half the
            // screen width minus 28dp. On a 1080px screen at density 3 that is 540 - 84 = 456px.
            if (parent.getChildPosition(view) == 0) {
                outRect.left = edgePadding / 2 - DisPlayUtil.dp2px(SoraApplication.getInstance(), 28f);//28dp side_padding
            } else if (parent.getChildPosition(view) == frames.size() - 1) {
                outRect.right = edgePadding / 2 - DisPlayUtil.dp2px(SoraApplication.getInstance(), 28f);
            }
        }
    }

    public static void start(Activity context, String videoPath, int reqCode) {
        Intent intent = new Intent(context, VODCoverSelectorActivity.class);
        intent.putExtra(PATH_KEY, videoPath);
        context.startActivityForResult(intent, reqCode);
        // The slide-in animation is applied to this transition right after the launch.
        context.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold);
    }
}
