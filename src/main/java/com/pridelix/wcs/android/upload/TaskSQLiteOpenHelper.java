/*
 * Creates and versions the SQLite database that stores upload task rows; the table layout comes
 * from the column constants in WCSDBHelper.TABLE, and any version change discards stored rows by
 * dropping and recreating that table.
 */
package com.pridelix.wcs.android.upload;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pridelix.wcs.android.upload.WCSDBHelper.TABLE;

public class TaskSQLiteOpenHelper extends SQLiteOpenHelper {
	private static final String TABLE_NAME = "wcs_upload";
	/**
	 * Raising this number makes the framework call onUpgrade on databases created with a lower
	 * version.
	 */
	private static final int DATABASE_VERSION = 2;

	public TaskSQLiteOpenHelper(Context context) {
		// The constant passed here is the database file name, not the table name; the table is
		// named by WCSDBHelper.TABLE.TABLE_NAME.
		super(context, TABLE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE.TABLE_NAME + " ("
				+ TABLE.ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ TABLE.KEY_COLUMN + " VARCHAR(255), " + TABLE.STATUS_COLUMN
				+ " INTEGER, " + TABLE.TOKEN_COLUMN + " VARCHAR(255), "
				+ TABLE.FILEPATH_COLUMN + " VARCHAR(1500), "
				+ TABLE.UPLOAD_URL_COLUMN + " VARCHAR(4096), "
				+ TABLE.BYTES_WRITTEN_COLUMN + " LONG, "
				+ TABLE.TOTAL_SIZE_COLUMN + " LONG, "
				+ TABLE.ERROR_MESSAGE_COLUMN + " VARCHAR(1000), "
				+ TABLE.FILE_HASH_COLUMN + " VARCHAR(1500), "
				+ TABLE.BLOCK_CONTEXT_COLUMN + " VARCHAR(1500), "
				+ TABLE.BLOCK_UPLOADED_INDEX_COLUMN + " VARCHAR(1500)" + ")";
		db.execSQL(sql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any upgrade drops every saved task row and then recreates the empty schema through
		// onCreate.
		String sql = "DROP TABLE IF EXISTS " + TABLE.TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);

	}

}
