package com.evmeto.message.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.evmeto.message.R;
import com.facebook.drawee.view.SimpleDraweeView;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the message pages: avatars and level badges, the soft keyboard, emoji checks of what
 * users type, sizes.
 */
public class Util {

    private static final int[] LEVEL_ICONS = new int[]{R.drawable.yb_lv1, R.drawable.yb_lv2, R.drawable.yb_lv3,
            R.drawable.yb_lv4, R.drawable.yb_lv5, R.drawable.yb_lv6, R.drawable.yb_lv7, R.drawable.yb_lv8,
            R.drawable.yb_lv9, R.drawable.yb_lv10, R.drawable.yb_lv11, R.drawable.yb_lv12, R.drawable.yb_lv13,
            R.drawable.yb_lv14, R.drawable.yb_lv15, R.drawable.yb_lv16, R.drawable.yb_lv17, R.drawable.yb_lv18};

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** Shows the avatar at url; an empty url leaves the view's placeholder. */
    public static void setAvatar(SimpleDraweeView view, String url, Context context) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        view.setImageURI(Uri.parse(url));
    }

    public static void setVideoAvatar(SimpleDraweeView view, String url, Context context) {
        setAvatar(view, url, context);
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * True when the text holds an emoji or other character outside the Basic Multilingual Plane,
     * or one of the BMP pictographs (U+2600 to U+27BF).
     */
    public static boolean filterEmoji(String str) {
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
     * Makes the field refuse typed or pasted emoji, keeping its other filters.
     */
    public static void setEmojiFilter(EditText editText) {
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return filterEmoji(source.subSequence(start, end).toString()) ? "" : null;
            }
        };
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
        filters[old.length] = emojiFilter;
        editText.setFilters(filters);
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

    /** "yyyy-MM-dd HH:mm" of a time in milliseconds. */
    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * True when the message page is the first page of its task (opened from a notification), so
     * going back should open the main app.
     */
    public static boolean msgMainIsBase(Activity activity) {
        return activity.isTaskRoot();
    }

    /** Opens the app's launcher page in a new task. */
    public static void gotoDouyuMain(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The text with every occurrence of key (ignoring case) in the given color.
     */
    public static SpannableString makeSpecialStringColor(Context context, String key, String text, int colorRes) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(key) || text == null) {
            return spannable;
        }
        int color = context.getResources().getColor(colorRes);
        String lowerText = text.toLowerCase(Locale.getDefault());
        String lowerKey = key.toLowerCase(Locale.getDefault());
        int from = 0;
        int index;
        while ((index = lowerText.indexOf(lowerKey, from)) >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), index, index + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = index + key.length();
        }
        return spannable;
    }

    /** The badge of a level (1 to 18; lower shows 1, higher shows 18). */
    public static int getLevelId(Context context, int level) {
        return LEVEL_ICONS[Math.max(1, Math.min(LEVEL_ICONS.length, level)) - 1];
    }

    public static int getLevelId(Context context, String level) {
        return getLevelId(context, parseLevel(level));
    }

    /** Official accounts show the official badge instead of the level. */
    public static void setLevel(Context context, ImageView view, int level, boolean approve) {
        if (view == null) {
            return;
        }
        view.setImageResource(approve ? R.drawable.im_lv_official : getLevelId(context, level));
    }

    public static void setLevel(Context context, ImageView view, String level, boolean approve) {
        setLevel(context, view, parseLevel(level), approve);
    }

    private static int parseLevel(String level) {
        try {
            return Integer.parseInt(level == null ? "" : level.trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * Loads pinyin4j's table ahead of the first friend-list sort, which orders names by pinyin.
     */
    public static void initPinYin() {
        PinyinHelper.toHanyuPinyinStringArray('\u4e2d');
    }
}
