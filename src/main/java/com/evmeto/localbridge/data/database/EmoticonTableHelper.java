/*
 * Keeps an emoticons table that pairs each emoticon name with a text description, and loads
 * emoticon images from the app assets. initEmDbBackground runs initEmoticonDb through DBRxHelper's
 * background path. The filled table then serves queryDbDesc and queryDbName as two-way lookups
 * between name and description. getEmoticonBitmap reads the PNG straight from assets and does not
 * use the table.
 */
package com.evmeto.localbridge.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.evmeto.localbridge.utils.SystemUtil;
import com.evmeto.localbridge.utils.Util;

public class EmoticonTableHelper {

    private static EmoticonTableHelper mInstance;
    /**
     * Index i holds the description stored for emoticon i. Index 0 is an empty placeholder that
     * initEmoticonDb never inserts, so the table covers indices 1 to length - 1.
     */
    private String[] emoticonDesc = {"", "呲牙", "惊讶", "色", "得意", "流泪", "可怜", "流汗",
            "奋斗", "发呆", "亲亲", "发怒", "吐", "坏笑", "衰", "敲打", "强", "抠鼻", "石化", "大笑",
            "疑问", "委屈", "鄙视", "调皮", "骷髅", "强壮", "发抖", "压力", "晕", "吐血", "囧", "生气",
            "提莫", "666", "丑", "开车"};
    private EmoticonTableHelper() {

    }

    /**
     * Double-checked creation: the synchronized block only runs while no instance exists, and the
     * inner null check stops two threads that both passed the outer check from each building one.
     */
    public static EmoticonTableHelper getInstance() {
        if (mInstance == null) {
            synchronized (EmoticonTableHelper.class) {
                if (mInstance == null) {
                    mInstance = new EmoticonTableHelper();
                }
            }
        }
        return mInstance;
    }

    public String getEmTableTableName() {
        return "emoticons";
    }

    public void initEmDbBackground() {
        DBRxHelper.getInstance().doBackground(new DBRxHelper.OnBackground() {
            @Override
            public void onBackground() {
                initEmoticonDb();
            }
        });
    }

    /**
     * 把表情的name和描述插入数据库
     */
    public void initEmoticonDb() {
        ContentValues values;
        int length = emoticonDesc.length;
        // A row count equal to the array length returns early. Any other count wipes the table and
        // rewrites the entries. A null cursor skips the whole step, so nothing is inserted.
        Cursor cursor = DBHelper.getInstance().queryAll(getEmTableTableName());
        if (null != cursor) {
            if (cursor.getCount() == length) {
                cursor.close();
                return;
            }
            cursor.close();
            DBHelper.getInstance().deleteAll(getEmTableTableName());
            // Starts at 1 to skip the placeholder. Row i stores Util.formatEmoji(i) as its name
            // and emoticonDesc[i] as its description; for example, i = 1 pairs formatEmoji(1) with
            // the second array entry.
            for (int i = 1; i <= length - 1; i++) {
                values = new ContentValues();
                values.put(LocalBridgeOpenHepler.EMOTICON.EM_NAME, Util.formatEmoji(i));
                values.put(LocalBridgeOpenHepler.EMOTICON.EM_DESC, emoticonDesc[i]);
                DBHelper.getInstance().insert(getEmTableTableName(), values);
            }
        }
    }

    /**
     * Looks up the description for an exact name match and returns the first matching row's value.
     * A null cursor, no match, or a null or empty stored value all give an empty string, never
     * null.
     */
    public String queryDbDesc(String name) {

        String selection = LocalBridgeOpenHepler.EMOTICON.EM_NAME + " = ?";
        String[] selectionArgs = {name};
        Cursor cursor = DBHelper.getInstance().query(getEmTableTableName(), selection, selectionArgs, null, null);
        String desc = "";

        if (null == cursor)
            return desc;

        if (cursor.moveToNext()) {
            desc = cursor.getString(cursor.getColumnIndex(LocalBridgeOpenHepler.EMOTICON.EM_DESC));
            if (TextUtils.isEmpty(desc)) {
                desc = "";
            }
        }
        cursor.close();
        return desc;
    }

    /**
     * Reverse of queryDbDesc: matches on the description and returns the first row's name, with
     * the same empty-string result when nothing is found.
     */
    public String queryDbName(String description) {


        String selection = LocalBridgeOpenHepler.EMOTICON.EM_DESC + " = ?";
        String[] selectionArgs = {description};
        Cursor cursor = DBHelper.getInstance().query(getEmTableTableName(), selection, selectionArgs, null, null);
        String name = "";

        if (null == cursor)
            return name;

        if (cursor.moveToNext()) {
            name = cursor.getString(cursor.getColumnIndex(LocalBridgeOpenHepler.EMOTICON.EM_NAME));
            if (TextUtils.isEmpty(name)) {
                name = "";
            }
        }
        cursor.close();
        return name;
    }

    public Bitmap getEmoticonBitmap(Context context, String emoticonName) {
        // Density picks the decode path. At 2, inSampleSize 2 decodes at half the width and
        // height. At 3, the _s variant of the asset is requested at full size. Any other density
        // loads the plain file at full size.
        float density = SystemUtil.getScreenDensity(context);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        if (density == 2) {
            options.inSampleSize = 2;
        }


        Bitmap bitmap = null;
        try {
            // Example: name x at density 3 opens emoticons/x_s.png. If that open or decode throws,
            // the catch retries emoticons/x.png with the same options.
            bitmap = BitmapFactory.decodeStream(
                    context.getAssets().open("emoticons/" + (density == 3 ? emoticonName + "_s" : emoticonName) + ".png"), null, options);
        } catch (Exception e) {
            // 取不到对应资源时退回到普通图标
            try {
                bitmap = BitmapFactory
                        .decodeStream(context.getAssets().open("emoticons/"+ emoticonName + ".png"),
                                null, options);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }

        // Null when both attempts fail, so callers must handle a missing image.
        return bitmap;
    }
}
