package tv.douyu.control.sql;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import tv.douyu.base.SoraApplication;

/**
 * The app's local database: watch history (history), video history (video_history), H5 game
 * history (table_h5game_history), goods lists (table_goods_list) and downloaded games
 * (game_download). The managers in tv.douyu.control.manager open it through getInstance, read
 * and write with query/insert/update/delete and close the database when done.
 */
public class SQLHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "sora.db";
    private static final int DB_VERSION = 1;

    private static SQLHelper instance;

    private SQLHelper() {
        super(SoraApplication.getInstance(), DB_NAME, null, DB_VERSION);
    }

    public static synchronized SQLHelper getInstance() {
        if (instance == null) {
            instance = new SQLHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS history (_id INTEGER PRIMARY KEY AUTOINCREMENT, room_id TEXT, last_time INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS video_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, vid TEXT, title TEXT, author TEXT, video_pic TEXT, during TEXT, time INTEGER, ismobile TEXT, blur_cover TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS table_h5game_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, gid TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS table_goods_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, digest TEXT, item_id TEXT, pict_url TEXT, price TEXT, source TEXT, title TEXT, is_dy_rec TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS game_download (_id INTEGER PRIMARY KEY AUTOINCREMENT, gameId TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
