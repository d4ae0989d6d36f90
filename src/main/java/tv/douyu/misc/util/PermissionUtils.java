/*
 * Maps request codes to fixed groups of Android permissions, checks whether the app already holds
 * them, and starts the system request when it does not. The check-and-request methods return true
 * when every permission is already held or the code is unknown. They return false once a request
 * has been started, and the caller then waits for onRequestPermissionsResult, or for
 * onActivityResult in the write-settings case. The dialog helpers send the user to this app's
 * system details screen on OK, and the last three methods delegate to the others under other
 * names.
 */
package tv.douyu.misc.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.orhanobut.logger.MasterLog;

import tv.douyu.base.SoraApplication;

/**
 * 一键式申请权限(checkAndRequestPermission)：检测和请求相应的权限，如果没有相应的权限会弹出申请的Dialog，通过onRequestPermissionsResult()得到回调;
 * 如果已经有权限，就立即返回.
 */
public class PermissionUtils {

    private static final String TAG = PermissionUtils.class.getSimpleName();

    // 手机权限(电话权限、读写存储权限)
    public static final String PERMISSION_READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static final String PERMISSION_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    public static final String PERMISSION_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    public static final String PERMISSION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String PERMISSION_ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String PERMISSION_GET_ACCOUNTS = Manifest.permission.GET_ACCOUNTS;

    /**
     * Request codes are small distinct values from 0x0B to 0x14, so a result callback can tell
     * which group it belongs to by the code alone.
     */
    public static final int REQUEST_CODE_PHONE_STORAGE = 0x0B;
    public static final int REQUEST_CODE_CAMERA = 0x0C;
    public static final int REQUEST_CODE_CAMERA_AUDIO_LOCATION = 0x0D;
    public static final int REQUEST_CODE_CAMERA_AUDIO = 0x0E;
    public static final int REQUEST_CODE_LOCATION = 0x0F;

    public static final String PERMISSION_WRITE_SETTINGS = Manifest.permission.WRITE_SETTINGS;

    public static final int REQUEST_CODE_SETTINGS = 0x10;
    /**
     * REQUEST_CODE_UNUSED_17 has no case in getPermissionsForRequest, so it yields null and both
     * check-and-request methods return true for it.
     */
    public static final int REQUEST_CODE_UNUSED_17 = 0x11;
    public static final int REQUEST_CODE_CAMERA_AUDIO_GROUP = 0x12;
    public static final int REQUEST_CODE_CAMERA_AUDIO_LOCATION_GROUP = 0x13;

    public static final int REQUEST_CODE_RECORD_AUDIO = 0x14;

    /** The push SDKs read the phone state and keep their files in storage. */
    public static final String[] PUSH_PERMISSIONS = {
            PERMISSION_READ_PHONE_STATE, PERMISSION_READ_EXTERNAL_STORAGE, PERMISSION_WRITE_EXTERNAL_STORAGE
    };

    /**
     * Holds the same three entries as PUSH_PERMISSIONS, but only this array is reachable through a
     * request code.
     */
    public static final String[] PHONE_AND_STORAGE_PERMISSIONS = {
            PERMISSION_READ_PHONE_STATE, PERMISSION_READ_EXTERNAL_STORAGE, PERMISSION_WRITE_EXTERNAL_STORAGE
    };
    public static final String[] CAMERA_PERMISSIONS = { PERMISSION_CAMERA };
    /**
     * Shared by REQUEST_CODE_CAMERA_AUDIO_LOCATION and REQUEST_CODE_CAMERA_AUDIO_LOCATION_GROUP,
     * which therefore request exactly the same permissions.
     */
    public static final String[] CAMERA_AUDIO_LOCATION_PERMISSIONS = {
            PERMISSION_CAMERA, PERMISSION_RECORD_AUDIO, PERMISSION_ACCESS_FINE_LOCATION, PERMISSION_ACCESS_COARSE_LOCATION
    };
	public static final String[] CAMERA_AUDIO_PERMISSION_GROUP = {
			PERMISSION_CAMERA, PERMISSION_RECORD_AUDIO,
	};
	public static final String[] LOCATION_PERMISSIONS = {
	        PERMISSION_ACCESS_FINE_LOCATION, PERMISSION_ACCESS_COARSE_LOCATION
	};

    /**
     * Holds the one permission that hasPermissions checks with Settings.System.canWrite instead of
     * checkSelfPermission.
     */
    public static final String[] SETTINGS_PERMISSIONS = {PERMISSION_WRITE_SETTINGS};
    public static final String[] CAMERA_AND_AUDIO_PERMISSIONS = { PERMISSION_CAMERA, PERMISSION_RECORD_AUDIO };
	public static final String[] AUDIO_PERMISSIONS = { PERMISSION_RECORD_AUDIO };

    /**
     * Returns the shared static array itself rather than a copy, so callers must not modify it;
     * any code without a case, for example 0x11, returns null. REQUEST_CODE_CAMERA_AUDIO and
     * REQUEST_CODE_CAMERA_AUDIO_GROUP map to two different arrays that hold the same camera and
     * audio entries.
     */
    public static String[]  getPermissionsForRequest(int requestCode) {
        String[] permissions = null;
        switch (requestCode) {
            case REQUEST_CODE_PHONE_STORAGE:
                permissions = PHONE_AND_STORAGE_PERMISSIONS;
                break;
            case REQUEST_CODE_CAMERA:
                permissions = CAMERA_PERMISSIONS;
                break;

            case REQUEST_CODE_CAMERA_AUDIO_LOCATION:
                permissions = CAMERA_AUDIO_LOCATION_PERMISSIONS;
                break;
            case REQUEST_CODE_CAMERA_AUDIO:
                permissions = CAMERA_AUDIO_PERMISSION_GROUP;
                break;
	        case REQUEST_CODE_LOCATION:
		        permissions = LOCATION_PERMISSIONS;
		        break;
            case REQUEST_CODE_SETTINGS:
                permissions = SETTINGS_PERMISSIONS;
                break;
	        case REQUEST_CODE_CAMERA_AUDIO_LOCATION_GROUP:
		        permissions = CAMERA_AUDIO_LOCATION_PERMISSIONS;
		        break;
	        case REQUEST_CODE_CAMERA_AUDIO_GROUP:
		        permissions = CAMERA_AND_AUDIO_PERMISSIONS;
		        break;
	        case REQUEST_CODE_RECORD_AUDIO:
		        permissions = AUDIO_PERMISSIONS;
		        break;
        }
        return permissions;
    }

	public static boolean hasPermissions(Context context, String[] PermissionsToRequest) {
		// Before API 23 permissions are granted at install time, so nothing is checked and every
		// array counts as held.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		for (String permission: PermissionsToRequest) {
			// A null context or a null entry is skipped rather than checked, so it counts as
			// granted; an empty array also returns true.
			if (context != null && permission != null) {
				// WRITE_SETTINGS is not granted through the runtime dialog, so it is checked with
				// Settings.System.canWrite instead.
				if (PERMISSION_WRITE_SETTINGS.equals(permission)) {
					if (!Settings.System.canWrite(context)) {
						return false;
					}
				} else if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Returns true at once when the permissions are held; otherwise it starts a request and
	 * returns false, and the outcome arrives later through the activity's callbacks under this
	 * requestCode.
	 */
	public static boolean checkAndRequestPermission(Activity activity, int requestCode) {
		String[] permissions = getPermissionsForRequest(requestCode);

		//如果权限码错误，直接返回true
		if (null == permissions || permissions.length == 0) {
			return true;
		}

		boolean bPermitted = hasPermissions(activity, permissions);
		// The write-settings code opens the system screen for this package through
		// startActivityForResult, so its result goes to onActivityResult. For example,
		// REQUEST_CODE_SETTINGS (0x10) without canWrite goes here, while REQUEST_CODE_CAMERA
		// (0x0C) without camera access takes the next branch.
		if (!bPermitted && requestCode == REQUEST_CODE_SETTINGS) {
			activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
					Uri.fromParts("package", activity.getPackageName(), null)), requestCode);
		} else if (!bPermitted) {
			// Passes the whole group, including any entries that are already granted.
			ActivityCompat.requestPermissions(activity, permissions, requestCode);
    	}
		return bPermitted;
	}

	/**
	 * Follows the same flow as checkAndRequestPermission, but sends the requests through the
	 * support Fragment, so the fragment's own onRequestPermissionsResult and onActivityResult
	 * receive the codes.
	 */
	public static boolean checkAndRequestFragmentPermission(Fragment fragment, int requestCode) {
		String[] permissions = getPermissionsForRequest(requestCode);

		//如果权限码错误，直接返回true
		if (null == permissions || permissions.length == 0) {
			return true;
		}

		// getContext() is null when the fragment is not attached; hasPermissions then skips every
		// entry, and on API 23 and above this returns true without requesting anything.
		boolean bPermitted = hasPermissions(fragment.getContext(), permissions);
		if (!bPermitted && requestCode == REQUEST_CODE_SETTINGS) {
			fragment.startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
					Uri.fromParts("package", fragment.getContext().getPackageName(), null)), requestCode);
		} else if (!bPermitted) {
			fragment.requestPermissions(permissions, requestCode);
		}
		return bPermitted;
	}

	/**
	 * 检测是否所有的权限都已经授权。调用Activity.onRequestPermissionsResult()时使用
	 */
	public static boolean allGranted(int[] grantResults) {
		// An empty result array counts as not granted.
		if (grantResults.length < 1) {
			return false;
		}
		for (int result: grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds and shows a light device-default dialog with a fixed title and OK/Cancel buttons; a
	 * null listener leaves that button to just close the dialog.
	 */
	private static void showPermissionDialog(Context context, String message,
										 OnClickListener positiveListener, OnClickListener negativeListener) {
		AlertDialog dlg = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setMessage(message)
				.setTitle("权限提示")
				.setPositiveButton("确定", positiveListener)
				.setNegativeButton("取消", negativeListener)
				.create();
		dlg.show();
	}

	/**
	 * The positive button opens this app's details screen in system settings, then finishes the
	 * activity and calls releaseResources on the application instance. The negative button does
	 * the same finish and release for every message but one.
	 */
	public static void showSettingsDialog(final Activity activity, final String message) {
		showPermissionDialog(activity, message, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent localIntent = new Intent();
				localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				MasterLog.g(TAG, "getPackageName(): " + activity.getPackageName());
				localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
				activity.startActivity(localIntent);

				activity.finish();

				SoraApplication.getInstance().releaseResources();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 如果是定位的权限设置则不需要
				if (!TextUtils.equals("请在设置中开启读取定位信息权限", message)) {
					// This runs for every other message, so a caller must pass exactly the string
					// above to keep the activity open when the user cancels.
					activity.finish();
					SoraApplication.getInstance().releaseResources();
				}
			}
		});
	}

	/**
	 * Variant for any Context that only opens the app details screen on OK and leaves the caller
	 * running; the negative listener is null, so cancel just closes the dialog.
	 */
	public static void showSettingsDialogWithoutFinish(final Context context, final String msg) {
		showPermissionDialog(context, msg, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent localIntent = new Intent();
				localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				MasterLog.g(TAG, "getPackageName(): " + context.getPackageName());
				localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
				context.startActivity(localIntent);
			}
		}, null);
	}

	// Names the callers use for the members above.

	public static boolean checkPermissions(Activity activity, int requestCode) {
		return checkAndRequestPermission(activity, requestCode);
	}

	/**
	 * Check-only counterpart: it maps the code to its permission array and never starts a request.
	 */
	public static boolean hasPermission(Context context, int requestCode) {
		return hasPermissions(context, getPermissionsForRequest(requestCode));
	}

	public static boolean isAllGranted(int[] grantResults) {
		return allGranted(grantResults);
	}
}
