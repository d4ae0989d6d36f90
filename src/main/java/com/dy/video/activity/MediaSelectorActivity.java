/*
 * Starts local media picking by listing the device's media folders once storage permission is
 * held, then opening MediaFileActivity for the tapped folder. The media type comes from the
 * launcher: video from start and startWithTopic, image from startForResult. That type sets the
 * title and serves as the loader id, and it survives recreation through saved state. Views and the
 * folder loader are set up only in initViews, which requestStoragePermission calls when both
 * storage permissions are already granted. A denial shows a dialog that cannot be dismissed and
 * ends this screen on either button. A RESULT_CANCELED from MediaFileActivity closes this screen
 * too.
 */
package com.dy.video.activity;

import air.tv.douyu.king.R;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dy.video.adapter.MediaSelectorAdapter;
import com.dy.video.adapter.MediaSelectorCallback;
import com.dy.video.bean.ui.FolderInfo;
import com.dy.video.controller.VODActivityManager;
import com.dy.video.utils.easypermission.AfterPermissionGranted;
import com.dy.video.utils.easypermission.EasyPermissions;
import com.dy.video.widgets.decoration.DividerItemDecoration;
import com.orhanobut.logger.MasterLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.model.bean.TopicBean;

public class MediaSelectorActivity extends ActionBarActivity
        implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Same value as the literal key onSaveInstanceState and onCreate use for the saved type.
     */
    public static final String KEY_TYPE="type";

    /**
     * These values also serve as loader ids, so the video loader uses id 0 and the image loader id
     * 1.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_IMAGE = 1;

    /**
     * The "madia_" spellings are the actual keys; KEY_MEDIA_INFO equals the literal key
     * MediaFileActivity.start writes.
     */
    public static final String KEY_MEDIA_TYPE = "madia_type";

    public static final String KEY_MEDIA_PATH = "madia_path";

    public static final String KEY_MEDIA_INFO = "madia_info";

    TextView backButton;
    TextView cancelButton;
    TextView titleView;

    private int mediaType;

    RecyclerView folderList;

    private final int permissionRequestCode = 2;
    private MediaSelectorAdapter adapter;

    /**
     * Backing list of the adapter; every folder load clears it and refills it.
     */
    private List<FolderInfo> folderInfos = new ArrayList<>();

    /**
     * onActivityResult reacts only to results that carry this code.
     */
    public static final int REQUEST_CODE_MEDIA_FILE = 1000;

    /**
     * Picks images and reports back to the caller; no topic is attached.
     */
    public static void startForResult(Activity activity, int requestCode){
        Intent intent = new Intent(activity, MediaSelectorActivity.class);
        intent.putExtra(KEY_MEDIA_TYPE, TYPE_IMAGE);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity){
        startWithTopic(activity, null);
    }

    /**
     * Picks videos without a result; start passes a null topic, which then reaches
     * MediaFileActivity as null.
     */
    public static void startWithTopic(Activity activity, TopicBean topicBean){
        Intent intent = new Intent(activity, MediaSelectorActivity.class);
        intent.putExtra("topic_bean", topicBean);
        intent.putExtra(KEY_MEDIA_TYPE, TYPE_VIDEO);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VODActivityManager.getInstance().pushActivity(this);
        if(savedInstanceState != null){
            // After recreation the saved type replaces the intent extra.
            mediaType = savedInstanceState.getInt("type");
        }else {
            mediaType = getIntent().getIntExtra(KEY_MEDIA_TYPE, TYPE_VIDEO);
        }

        setContentView(R.layout.activity_media_selector);

        // initViews may run here when permission is already held; otherwise the screen stays
        // unpopulated until permission is granted.
        requestStoragePermission();

        initStatusBar();
    }

    private void initStatusBar() {
        StatusBarUtil.setTranslucent(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View status_bar_layout = findViewById(R.id.status_bar_layout);
            status_bar_layout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        }

    }

    /**
     * Needs granted storage permission, since it starts the media loader as well as building the
     * list.
     */
    private void initViews(){
        backButton = (TextView) findViewById(R.id.tv_header_back);
        cancelButton = (TextView) findViewById(R.id.tv_header_cancel);
        titleView = (TextView) findViewById(R.id.tv_header_title);
        folderList = (RecyclerView) findViewById(R.id.rv_folder);

        backButton.setOnClickListener(this);
        // Back is hidden on this first screen, so cancel is the only header action.
        backButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(this);

        // A type other than the two constants keeps the layout's own title.
        if(mediaType == TYPE_IMAGE){
            titleView.setText("选择图片");

        }else if(mediaType == TYPE_VIDEO){
            titleView.setText("选择视频");
         }


        folderList.setLayoutManager(new LinearLayoutManager(this));

        Drawable divider = ContextCompat.getDrawable(this, R.drawable.shape_item_decoration_linear);
        folderList.addItemDecoration(new DividerItemDecoration(this, divider, LinearLayoutManager.VERTICAL));

        adapter = new MediaSelectorAdapter(this, folderInfos);
        folderList.setAdapter(adapter);
        adapter.setOnItemClickListener(new MediaSelectorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long id) {
                // Forwards the topic extra, or null, to MediaFileActivity and waits for its result
                // under REQUEST_CODE_MEDIA_FILE.
                Serializable serializable = getIntent().getSerializableExtra("topic_bean");
                if(serializable != null && serializable instanceof TopicBean){
                    MediaFileActivity.start(MediaSelectorActivity.this, folderInfos.get(position), (TopicBean) serializable, REQUEST_CODE_MEDIA_FILE);
                }else {
                    MediaFileActivity.start(MediaSelectorActivity.this, folderInfos.get(position), null, REQUEST_CODE_MEDIA_FILE);
                }
            }
        });

        //初始化媒体加载
        getSupportLoaderManager().initLoader(mediaType, null,
                new MediaSelectorCallback(this, new MediaSelectorCallback.CallBack() {
                    @Override
                    public void onFoldersLoaded(List<FolderInfo> infos) {
                        // Each load rebuilds the list and drops empty folders; for example,
                        // folders of 3, 0 and 5 items leave two rows.
                        folderInfos.clear();
                        for(FolderInfo info : infos){
                            if(info.list.size() > 0){
                                folderInfos.add(info);
                            }
                        }

                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onReset() {
                    }

                    @Override
                    public void onError(String message) {
                        // Errors are only logged, and the list keeps whatever it showed before.
                        MasterLog.f("##########", "error = " + message);
                    }
                }));

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        VODActivityManager.getInstance().removeActivity(this);
        // The loader is destroyed by the same id, mediaType, that initViews used to create it.
        if(getSupportLoaderManager().hasRunningLoaders()){
            getSupportLoaderManager().destroyLoader(mediaType);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("type", mediaType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_CANCELED, from MediaFileActivity's cancel, closes this screen; RESULT_OK
        // from back or the device back key keeps it open for another folder.
        if(requestCode == REQUEST_CODE_MEDIA_FILE){
            switch (resultCode){
                case RESULT_CANCELED:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v == cancelButton){
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the outcome to EasyPermissions, which reports it through onPermissionsGranted and
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The dialog cannot be dismissed, so the user must choose: the first button opens the
        // application settings and closes this screen, and the second only closes it.
        if (requestCode == permissionRequestCode) {
            buildConfirmDialog(this,
                    "没有权限, 你需要去设置中开启读取手机存储权限.", "去设置", "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
                            finish();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        // Returns false for every permission and replaces the Activity's own answer.
        return false;
    }

    @AfterPermissionGranted(permissionRequestCode)
    private void requestStoragePermission() {
        // Both the write and the read storage permission must be held before the folders are
        // loaded.
        String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            initViews();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "", permissionRequestCode, perms);
        }
    }


    /**
     * Returns the builder unshown, so the caller must call show; setCancelable(false) stops the
     * back key and outside touches from dismissing it.
     */
    public static android.app.AlertDialog.Builder buildConfirmDialog(Context context,String message, String positive, String negative,
                                                                     DialogInterface.OnClickListener onPositiveClick,
                                                                     DialogInterface.OnClickListener onNegativeClick)
    {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(positive, onPositiveClick);
        builder.setNegativeButton(negative, onNegativeClick);
        builder.setCancelable(false);

        return builder;
    }
}
