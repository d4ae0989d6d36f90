/*
 * Checks that the file named by the intent exists, asks the system to open it as an Android
 * package, and closes right away either way. A missing file gives a toast instead.
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.orhanobut.logger.MasterLog;

import java.io.File;

import tv.douyu.misc.util.ToastUtils;

/**
 * Hands a downloaded game package (extra "arg_file_path") to the system installer and closes.
 * "arg_package_name" and "arg_task_key" name the package and its download task in the log.
 */
public class InstallActivity extends Activity {
    private static final String TAG = "InstallActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("arg_file_path");
        File file = TextUtils.isEmpty(path) ? null : new File(path);
        if (file == null || !file.exists()) {
            ToastUtils.show("安装包不存在");
            finish();
            return;
        }
        MasterLog.d(TAG, "install " + getIntent().getStringExtra("arg_package_name") + " task "
                + getIntent().getStringExtra("arg_task_key"));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK lets the installer run in its own task, separate from this screen, which
        // finishes right away.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MasterLog.f(TAG, "no installer: " + e.getMessage());
        }
        finish();
    }
}
