package com.evmeto.yuba.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.evmeto.yuba.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Helpers of the yuba screens: sizes, text checks of what users type, app facts.
 */
public class Util {

    /** The emoticon tokens of the yuba keyboard, "[name]". */
    private static final Pattern YUBA_EMOJI = Pattern.compile("\\[[\\u4e00-\\u9fa5\\w]+?\\]");

    private static final int[] LEVEL_ICONS = new int[]{R.drawable.yb_lv1, R.drawable.yb_lv2, R.drawable.yb_lv3,
            R.drawable.yb_lv4, R.drawable.yb_lv5, R.drawable.yb_lv6, R.drawable.yb_lv7, R.drawable.yb_lv8,
            R.drawable.yb_lv9, R.drawable.yb_lv10, R.drawable.yb_lv11, R.drawable.yb_lv12, R.drawable.yb_lv13,
            R.drawable.yb_lv14, R.drawable.yb_lv15, R.drawable.yb_lv16, R.drawable.yb_lv17, R.drawable.yb_lv18};

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * True when the text holds an emoji or other character outside the Basic Multilingual Plane
     * (a surrogate pair), or one of the BMP pictographs (U+2600 to U+27BF).
     */
    public static boolean includeEmoji(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27bf)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the text holds a keyboard emoticon token such as "[微笑]".
     */
    public static boolean containYubaEmoji(String str) {
        return str != null && YUBA_EMOJI.matcher(str).find();
    }

    /**
     * Cuts blanks and line breaks from both ends, and folds runs of blank lines inside into one
     * line break. Null stays null.
     */
    public static String trimBlankEnterCharacter(String str) {
        if (str == null) {
            return null;
        }
        return str.replaceAll("(\\s*\\n)+", "\n").trim();
    }

    /**
     * Line breaks as the posting API wants them: "<br>".
     */
    public static String replaceWrap(String str) {
        if (str == null) {
            return "";
        }
        return str.replace("\r\n", "\n").replace("\n", "<br>");
    }

    public static String parseString(String str) {
        return str == null ? "" : str;
    }

    /**
     * 0 for null or text that is not a whole number.
     */
    public static int parseInt(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The name of the process this runs in, "" when the system doesn't list it.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    /**
     * Base64 (no line breaks) of the text's UTF-8 bytes; null stays null.
     */
    public static String getBase64Str(String str) throws UnsupportedEncodingException {
        if (str == null) {
            return null;
        }
        return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
    }

    /**
     * A header value OkHttp accepts: characters outside printable ASCII are URL-encoded. Null
     * gives "".
     */
    public static String getOKHeaderValue(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                try {
                    out.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always there
                }
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Unpacks a zip into a folder: 0 on success, -1 on failure. Entries that would land outside
     * the folder are refused.
     */
    public static int unZipFolder(String zipPath, String outPath) {
        ZipInputStream in = null;
        try {
            File outDir = new File(outPath);
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
            String outCanonical = outDir.getCanonicalPath() + File.separator;
            in = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(outCanonical)) {
                    return -1;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream out = new FileOutputStream(target);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * True when the personal space is the first page of its task (opened from outside), so going
     * back should open the main app.
     */
    public static boolean userSpaceIsBase(Activity activity) {
        return activity.isTaskRoot();
    }

    /**
     * Opens the app's launcher page in a new task.
     */
    public static void gotoDouyuMain(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows the level badge (levels 1 to 18; lower shows 1, higher shows 18).
     */
    public static void setLevel(Context context, ImageView view, int level, boolean approve) {
        if (view == null) {
            return;
        }
        int index = Math.max(1, Math.min(LEVEL_ICONS.length, level)) - 1;
        view.setImageResource(LEVEL_ICONS[index]);
    }
}
