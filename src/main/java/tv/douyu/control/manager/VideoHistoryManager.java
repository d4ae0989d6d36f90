/*
 * Keeps the watched-video history in the video_history table of the SQLHelper database and reads
 * room ids from its history table. Each synchronized method opens the database, runs one statement
 * or query, and closes it in finally. Exceptions are printed rather than thrown, so a failed read
 * gives an empty result. saveHistory updates or inserts by vid, getHistoryList returns up to 99
 * rows newest first, and the Async variants post their work to a Handler.
 */
package tv.douyu.control.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.sql.SQLHelper;
import tv.douyu.model.bean.VideoDetailsBean;
import tv.douyu.model.bean.VideoHistoryBean;
import tv.douyu.model.bean.VodDetailBean;

public class VideoHistoryManager {
    private VideoHistoryManager() {
    }

    /**
     * The holder class creates the single instance on the first getInstance call; class
     * initialization makes this thread-safe.
     */
    private static class InstanceHolder {
        public static VideoHistoryManager instance = new VideoHistoryManager();
    }

    public static VideoHistoryManager getInstance() {
        return InstanceHolder.instance;
    }

    /** Alias of clearHistory. */
    public void clear() {
        clearHistory();
    }

    public synchronized void clearHistory() {
        SQLiteDatabase db = null;
        try {
            db = SQLHelper.getInstance().getWritableDatabase();
            db.execSQL("delete from video_history");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the delete runs later on that same
     * thread, and a caller without a Looper gets an exception.
     */
    public void deleteHistoryAsync(final String vid, final VideoDetailsBean bean) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                deleteHistory(vid);
            }
        });
    }

    public synchronized void deleteHistory(String vid) {
        SQLiteDatabase db = null;
        try {
            db = SQLHelper.getInstance().getWritableDatabase();
            db.delete("video_history", "vid = ?", new String[]{vid});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public void saveHistoryAsync(final String vid, final VodDetailBean bean) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                saveHistory(vid, bean);
            }
        });
    }


    /**
     * A query by vid decides between updating existing rows and inserting a new one. time is
     * stored in whole seconds, for example 12345 ms becomes 12. Vertical videos, where the flag is
     * "1", store the thumb as blur_cover; others store the cover.
     */
    public synchronized void saveHistory(String vid, VodDetailBean bean) {
        SQLiteDatabase db = null;
        try {
            db = SQLHelper.getInstance().getWritableDatabase();
            Cursor cursor = db.query(true, "video_history", null, "vid = ?",
                    new String[]{vid}, null, null, null, null);
            ContentValues values = new ContentValues();
            values.put("vid", vid);
            values.put("title", bean.getVideoTitle());
            values.put("author", bean.getNickName());
            values.put("video_pic", bean.getVideoCover());
            values.put("during", bean.getVideoDuration());
            values.put("time", System.currentTimeMillis() / 1000);
            values.put("ismobile", bean.getIsVideoVertical());
            if(TextUtils.equals("1", bean.getIsVideoVertical())) {
                values.put("blur_cover", bean.getVideoThumb());
            }else{
                values.put("blur_cover", bean.getVideoCover());
            }
            if (cursor.getCount() != 0) {
                db.update("video_history", values, "vid = ?",
                        new String[]{vid});
            } else {
                db.insert("video_history", null, values);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Returns distinct rows ordered by time descending, at most 99. ismobile and blur_cover are
     * read only when their columns exist, so a table without them still loads. ismobile becomes
     * true only for "1".
     */
    public synchronized List<VideoHistoryBean> getHistoryList() {
        SQLiteDatabase db = null;
        List<VideoHistoryBean> list = new ArrayList<>();
        try {
            db = SQLHelper.getInstance().getReadableDatabase();
            Cursor cursor = db.query(true, "video_history", null, null, null, null,
                    null, "time " + "desc", "99");

            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    String vid = cursor.getString(cursor.getColumnIndex("vid"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String author = cursor.getString(cursor.getColumnIndex("author"));
                    String video_pic = cursor.getString(cursor.getColumnIndex("video_pic"));
                    String during = cursor.getString(cursor.getColumnIndex("during"));
                    String time = cursor.getString(cursor.getColumnIndex("time"));

                    VideoHistoryBean bean = new VideoHistoryBean();
                    bean.setVid(vid);
                    bean.setTitle(title);
                    bean.setAuthor(author);
                    bean.setPicUrl(video_pic);
                    bean.setDuring(during);
                    bean.setTime(time);

                    int isMobile = cursor.getColumnIndex("ismobile");
                    if(isMobile != -1) {
                        bean.setIsMobile("1".equals(cursor.getString(isMobile)));
                    }

                    int blur_cover = cursor.getColumnIndex("blur_cover");
                    if(blur_cover != -1){
                        bean.setCover(cursor.getString(blur_cover));
                    }

                    list.add(bean);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return list;
    }

    /**
     * Reads the separate history table by last_time descending, at most 99 rows, and appends a
     * comma after each room_id. For example, rooms 5 and 7 give "5,7,". The result is empty when
     * there are no rows or the query fails.
     */
    public synchronized String getHistoryRoomIds() {
        SQLiteDatabase db = null;
        StringBuilder sb = new StringBuilder();
        try {
            db = SQLHelper.getInstance().getReadableDatabase();
            Cursor cursor = db.query(true, "history", null, null, null, null,
                    null, "last_time desc", "99");
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    String room_id = cursor.getString(cursor.getColumnIndex("room_id"));
                    sb.append(room_id).append(",");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return sb.toString();
    }
}
