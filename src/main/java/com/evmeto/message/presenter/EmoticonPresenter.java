package com.evmeto.message.presenter;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.evmeto.message.data.database.DBHelper;
import com.evmeto.message.data.database.MessageOpenHelper;

import java.util.Locale;

/**
 * 表情: keeps the message database's emoticon table (key "dy001".. and its description, e.g.
 * "呲牙") in step with the emoticon list, and looks keys and descriptions up in it. The list is the
 * same as the bridge's emoticon table.
 */
public class EmoticonPresenter {

    private static volatile EmoticonPresenter mInstance;

    /**
     * Index 0 is a placeholder and is never inserted; entry i is stored under the key dy00i.
     */
    private final String[] emoticonDesc = {"", "呲牙", "惊讶", "色", "得意", "流泪", "可怜", "流汗",
            "奋斗", "发呆", "亲亲", "发怒", "吐", "坏笑", "衰", "敲打", "强", "抠鼻", "石化", "大笑",
            "疑问", "委屈", "鄙视", "调皮", "骷髅", "强壮", "发抖", "压力", "晕", "吐血", "囧", "生气",
            "提莫", "666", "丑", "开车"};

    private EmoticonPresenter() {
    }

    public static EmoticonPresenter getInstance() {
        if (mInstance == null) {
            synchronized (EmoticonPresenter.class) {
                if (mInstance == null) {
                    mInstance = new EmoticonPresenter();
                }
            }
        }
        return mInstance;
    }

    private String getTable() {
        return DBHelper.getInstance().getEmoticonTable();
    }

    /**
     * 把表情的name和描述插入数据库; the table is rebuilt only when its row count differs.
     */
    public void initEmoticonDb() {
        Cursor cursor = DBHelper.getInstance().queryAll(getTable());
        if (cursor == null) {
            return;
        }
        int count = cursor.getCount();
        cursor.close();
        if (count == emoticonDesc.length - 1) {
            return;
        }
        DBHelper.getInstance().deleteAll(getTable());
        for (int i = 1; i < emoticonDesc.length; i++) {
            ContentValues values = new ContentValues();
            values.put(MessageOpenHelper.EmoticonMap.EMOTICON_NAME, String.format(Locale.US, "dy%03d", i));
            values.put(MessageOpenHelper.EmoticonMap.DESCRIPTION, emoticonDesc[i]);
            DBHelper.getInstance().insert(getTable(), values);
        }
    }

    /**
     * The description stored for an emoticon key, or "".
     */
    public String queryDbDesc(String name) {
        return queryColumn(MessageOpenHelper.EmoticonMap.EMOTICON_NAME, name, MessageOpenHelper.EmoticonMap.DESCRIPTION);
    }

    /**
     * The emoticon key whose description matches, or "" when the text is not an emoticon.
     */
    public String queryDbName(String description) {
        return queryColumn(MessageOpenHelper.EmoticonMap.DESCRIPTION, description, MessageOpenHelper.EmoticonMap.EMOTICON_NAME);
    }

    private String queryColumn(String whereColumn, String value, String resultColumn) {
        Cursor cursor = DBHelper.getInstance().query(getTable(), whereColumn + " = ?", new String[]{value}, null);
        String result = "";
        if (cursor == null) {
            return result;
        }
        if (cursor.moveToNext()) {
            result = cursor.getString(cursor.getColumnIndex(resultColumn));
            if (TextUtils.isEmpty(result)) {
                result = "";
            }
        }
        cursor.close();
        return result;
    }
}
