/*
 * Stores upload tasks in one SQLite table so they can be listed and looked up again later. A
 * process-wide singleton opens one writable database through TaskSQLiteOpenHelper and keeps the
 * handle in a static field that every method shares. A task must first go through insert, which
 * puts the generated row id into task.createTime; update, updateStatus and updateStatusAndError
 * then find the row by that id. Per-block etags and progress are written as JSON-array text and
 * parsed back by the three readers, which rebuild WCSUploadTask objects field by field. close
 * releases the handle and clears the singleton, so the next getInstance opens the database again.
 */
package com.pridelix.wcs.android.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridelix.wcs.android.entity.OperationMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class WCSDBHelper {
	private static WCSDBHelper instance;
	/**
	 * Static, so it is reassigned whenever a new instance is built, and any older instance
	 * reference then uses the new handle as well.
	 */
	private static SQLiteDatabase database;

	/**
	 * The first call builds the instance with the given context; later calls ignore their argument
	 * and return the same instance until close clears it.
	 */
	public static WCSDBHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (WCSDBHelper.class) {
				if (instance == null) {
					instance = new WCSDBHelper(context);
				}
			}
		}
		return instance;
	}

	private WCSDBHelper(Context context) {
		TaskSQLiteOpenHelper helper = new TaskSQLiteOpenHelper(context);
		// Opening the writable database makes the framework run onCreate or onUpgrade first when
		// the file is missing or has an older version.
		database = helper.getWritableDatabase();
	}

	/**
	 * Requires a non-empty blockEtags list and a blockProgress list at least as long, because the
	 * last element is read at index size()-1 outside the loops; an empty etag list throws
	 * IndexOutOfBoundsException. getFile and getMessage must also be non-null.
	 */
	public void insert(WCSUploadTask task) {

		ContentValues values = new ContentValues();
		values.put(TABLE.KEY_COLUMN, task.getKey());
		values.put(TABLE.STATUS_COLUMN, task.getStatus());
		values.put(TABLE.TOKEN_COLUMN, task.getToken());
		values.put(TABLE.FILEPATH_COLUMN, task.getFile().getAbsolutePath());
		values.put(TABLE.UPLOAD_URL_COLUMN, task.getUrl());
		values.put(TABLE.BYTES_WRITTEN_COLUMN, task.getBytesWritten());
		values.put(TABLE.TOTAL_SIZE_COLUMN, task.getTotalSize());
		// The message is stored as its string form and rebuilt by the readers with
		// OperationMessage.fromString.
		values.put(TABLE.ERROR_MESSAGE_COLUMN, task.getMessage().toString());
		// The file-hash column holds the task id; getByFileHash and deleteByFileHash query this
		// column.
		values.put(TABLE.FILE_HASH_COLUMN, task.getTaskId());
		StringBuilder blockContexts = new StringBuilder();
		blockContexts.append("[");
		// Every etag except the last is followed by a comma, and the last one is appended after
		// the loop, so etags a and b give ["a","b"].
		for (int i = 0; i < task.getBlockEtags().size() - 1; i++) {
			blockContexts.append("\"" + task.getBlockEtags().get(i)  + "\",");
		}
		blockContexts.append("\"" + task.getBlockEtags()
				.get(task.getBlockEtags().size() - 1) + "\"");
		blockContexts.append("]");
		values.put(TABLE.BLOCK_CONTEXT_COLUMN, blockContexts.toString());


		// The count of progress entries comes from the etag list's size, so with two etags and
		// progress [3,5,7] only [3,5] is written.
		StringBuilder blockUploadIndex = new StringBuilder();
		blockUploadIndex.append("[");
		for (int i = 0; i < task.getBlockEtags().size() - 1; i++) {
			blockUploadIndex.append(task.getBlockProgress().get(i) +  ",");
		}
		blockUploadIndex.append(task.getBlockProgress().get(task.getBlockEtags().size() - 1));
		blockUploadIndex.append("]");
		values.put(TABLE.BLOCK_UPLOADED_INDEX_COLUMN, blockUploadIndex.toString());
		// the new row's _id, by which the updates of this task find it
		task.createTime = database.insert(TABLE.TABLE_NAME, null, values);
	}
	/**
	 * Removes every row with this hash, since the column is not unique.
	 */
	public void deleteByFileHash(String fileHash){
		database.delete(TABLE.TABLE_NAME, TABLE.FILE_HASH_COLUMN+"=?", new String[] { fileHash });
	}



	/**
	 * Rewrites every column except the file hash and _id, matching the row by task.createTime; the
	 * same non-empty block-list rule as in insert applies here.
	 */
	public void update(WCSUploadTask task) {

		ContentValues values = new ContentValues();
		values.put(TABLE.KEY_COLUMN, task.getKey());
		values.put(TABLE.STATUS_COLUMN, task.getStatus());
		values.put(TABLE.TOKEN_COLUMN, task.getToken());
		values.put(TABLE.FILEPATH_COLUMN, task.getFile().getAbsolutePath());
		values.put(TABLE.UPLOAD_URL_COLUMN, task.getUrl());
		values.put(TABLE.BYTES_WRITTEN_COLUMN, task.getBytesWritten());
		values.put(TABLE.TOTAL_SIZE_COLUMN, task.getTotalSize());
		values.put(TABLE.ERROR_MESSAGE_COLUMN, task.getMessage().toString());

		StringBuilder blockContexts = new StringBuilder();
		blockContexts.append("[");
		for (int i = 0; i < task.getBlockEtags().size() - 1; i++) {
			blockContexts.append("\""+task.getBlockEtags().get(i)  + "\",");
		}
		blockContexts.append("\""+task.getBlockEtags()
				.get(task.getBlockEtags().size() - 1)+"\"");
		blockContexts.append("]");
		values.put(TABLE.BLOCK_CONTEXT_COLUMN, blockContexts.toString());


		StringBuilder blockUploadIndex = new StringBuilder();
		blockUploadIndex.append("[");
		for (int i = 0; i < task.getBlockEtags().size() - 1; i++) {
			blockUploadIndex.append(task.getBlockProgress().get(i)
					+  ",");
		}
		blockUploadIndex.append(task.getBlockProgress().get(task.getBlockEtags().size() - 1));
		blockUploadIndex.append("]");
		values.put(TABLE.BLOCK_UPLOADED_INDEX_COLUMN, blockUploadIndex.toString());

		// The row id is turned into a string for the selection argument; if insert returned -1, no
		// row matches and nothing changes.
		database.update(TABLE.TABLE_NAME, values, TABLE.ID_COLUMN + "=?",
				new String[] { task.createTime + "" });
	}

	/**
	 * Writes only the status column, leaving progress, block data and message as they were.
	 */
	public void updateStatus(WCSUploadTask task) {
		ContentValues values = new ContentValues();
		values.put(TABLE.STATUS_COLUMN, task.getStatus());
		database.update(TABLE.TABLE_NAME, values, TABLE.ID_COLUMN + "=?",
				new String[] { task.createTime + "" });
	}

	/**
	 * Writes the status and the message text together, in one update matched by the row id.
	 */
	public void updateStatusAndError(WCSUploadTask task) {
		ContentValues values = new ContentValues();
		values.put(TABLE.STATUS_COLUMN, task.getStatus());
		values.put(TABLE.ERROR_MESSAGE_COLUMN, task.getMessage().toString());
		database.update(TABLE.TABLE_NAME, values, TABLE.ID_COLUMN + "=?",
				new String[] { task.createTime + "" });

	}

	/**
	 * Returns every stored row, in whatever order the query yields since no ordering is given; an
	 * empty table gives an empty list.
	 */
	public List<WCSUploadTask> loadAll() {
		Cursor cursor = database.query(TABLE.TABLE_NAME, null, null, null,
				null, null, null);

		long id;
		String key;
		int status;
		String token;
		String filepath;
		String uploadUrl;
		long bytesWritten;
		long totalSize;
		String errorMessage;
		String fileHash;
		String blockContext;
		String blockUploadedIndex;
		List<WCSUploadTask> list = new ArrayList<WCSUploadTask>();
		// The count check skips the loop on an empty cursor, but the cursor is still closed below.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				id = cursor.getInt(cursor.getColumnIndex(TABLE.ID_COLUMN));
				key = cursor.getString(cursor.getColumnIndex(TABLE.KEY_COLUMN));
				status = cursor.getInt(cursor
						.getColumnIndex(TABLE.STATUS_COLUMN));
				token = cursor.getString(cursor
						.getColumnIndex(TABLE.TOKEN_COLUMN));
				filepath = cursor.getString(cursor
						.getColumnIndex(TABLE.FILEPATH_COLUMN));
				uploadUrl = cursor.getString(cursor
						.getColumnIndex(TABLE.UPLOAD_URL_COLUMN));
				bytesWritten = cursor.getLong(cursor
						.getColumnIndex(TABLE.BYTES_WRITTEN_COLUMN));

				totalSize = cursor.getLong(cursor
						.getColumnIndex(TABLE.TOTAL_SIZE_COLUMN));
				errorMessage = cursor.getString(cursor
						.getColumnIndex(TABLE.ERROR_MESSAGE_COLUMN));
				fileHash = cursor.getString(cursor
						.getColumnIndex(TABLE.FILE_HASH_COLUMN));
				blockContext = cursor.getString(cursor
						.getColumnIndex(TABLE.BLOCK_CONTEXT_COLUMN));
				blockUploadedIndex = cursor.getString(cursor
						.getColumnIndex(TABLE.BLOCK_UPLOADED_INDEX_COLUMN));
				WCSUploadTask task = new WCSUploadTask();
				// createTime gets the row's _id again, so later updates of this task hit the same
				// row.
				task.createTime = id;
				task.key = key;
				task.status = status;
				task.token = token;
				task.file = new File(filepath);
				task.url = uploadUrl;
				task.bytesWritten = bytesWritten;
				task.totalSize = totalSize;
				task.message = OperationMessage
						.fromString(errorMessage);
				// The file-hash column is restored as the task id, the reverse of insert.
				task.setTaskId(fileHash);
				JSONArray blockContextJSONArray;
				JSONArray blockUploadedIndexJSONArray;
				// If either JSON text fails to parse, the stack trace is printed and the task
				// keeps whatever block lists it had after construction; it is still added to the
				// list.
				try {
					blockContextJSONArray = new JSONArray(blockContext);
					blockUploadedIndexJSONArray = new JSONArray(
							blockUploadedIndex);
					ArrayList<String> blockContextList = new ArrayList<String>();
					ArrayList<Integer> blockUploadedIndexList = new ArrayList<Integer>();
					// The loop length follows the etag array; a progress array with fewer entries
					// makes getInt throw JSONException, which skips assigning both lists.
					for (int j = 0; j < blockContextJSONArray.length(); j++) {
						blockContextList
								.add(j, blockContextJSONArray.getString(j));
						blockUploadedIndexList.add(j,
								blockUploadedIndexJSONArray.getInt(j));
					}
					task.blockEtags = blockContextList;
					task.blockProgress = blockUploadedIndexList;

				} catch (JSONException e) {
					e.printStackTrace();
				}
				list.add(task);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns the first row whose file hash matches, or null when none does.
	 */
	public WCSUploadTask getByFileHash(String fileHash) {

		Cursor cursor = database.query(TABLE.TABLE_NAME, null,
				TABLE.FILE_HASH_COLUMN + " = ?", new String[] { fileHash },
				null, null, null);
		WCSUploadTask task = null;
		String key;
		int status;
		String token;
		String filepath;
		String uploadUrl;
		long bytesWritten;
		long totalSize;
		String errorMessage;

		String blockContext;
		String blockUploadedIndex;
		long id;
		// moveToNext moves from before the first row onto the first one; further rows sharing the
		// hash are ignored.
		if (cursor != null && cursor.moveToNext()) {
			id = cursor.getInt(cursor.getColumnIndex(TABLE.ID_COLUMN));
			key = cursor.getString(cursor.getColumnIndex(TABLE.KEY_COLUMN));
			status = cursor.getInt(cursor
					.getColumnIndex(TABLE.STATUS_COLUMN));
			token = cursor.getString(cursor
					.getColumnIndex(TABLE.TOKEN_COLUMN));
			filepath = cursor.getString(cursor
					.getColumnIndex(TABLE.FILEPATH_COLUMN));
			uploadUrl = cursor.getString(cursor
					.getColumnIndex(TABLE.UPLOAD_URL_COLUMN));
			bytesWritten = cursor.getLong(cursor
					.getColumnIndex(TABLE.BYTES_WRITTEN_COLUMN));

			totalSize = cursor.getLong(cursor
					.getColumnIndex(TABLE.TOTAL_SIZE_COLUMN));
			errorMessage = cursor.getString(cursor
					.getColumnIndex(TABLE.ERROR_MESSAGE_COLUMN));
			fileHash = cursor.getString(cursor
					.getColumnIndex(TABLE.FILE_HASH_COLUMN));
			blockContext = cursor.getString(cursor
					.getColumnIndex(TABLE.BLOCK_CONTEXT_COLUMN));
			blockUploadedIndex = cursor.getString(cursor
					.getColumnIndex(TABLE.BLOCK_UPLOADED_INDEX_COLUMN));
			// The task is built only when a row exists, so the null set above is what an empty
			// result returns.
			task = new WCSUploadTask();
			task.createTime = id;
			task.key = key;
			task.status = status;
			task.token = token;
			task.file = new File(filepath);
			task.url = uploadUrl;
			task.bytesWritten = bytesWritten;
			task.totalSize = totalSize;
			task.message = OperationMessage
					.fromString(errorMessage);
			task.setTaskId(fileHash);
			JSONArray blockContextJSONArray;
			JSONArray blockUploadedIndexJSONArray;
			try {
				blockContextJSONArray = new JSONArray(blockContext);
				blockUploadedIndexJSONArray = new JSONArray(
						blockUploadedIndex);
				ArrayList<String> blockContextList = new ArrayList<String>();
				ArrayList<Integer> blockUploadedIndexList = new ArrayList<Integer>();
				for (int j = 0; j < blockContextJSONArray.length(); j++) {
					blockContextList
							.add(j, blockContextJSONArray.getString(j));
					blockUploadedIndexList.add(j,
							blockUploadedIndexJSONArray.getInt(j));
				}
				task.blockEtags = blockContextList;
				task.blockProgress = blockUploadedIndexList;

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		cursor.close();
		return task;

	}

	/**
	 * Matches the exact path text stored by insert, which is the file's absolute path, so a
	 * relative or differently written path finds nothing; returns null when there is no match.
	 */
	public WCSUploadTask getByFilepath(String filepath) {

		Cursor cursor = database.query(TABLE.TABLE_NAME, null,
				TABLE.FILEPATH_COLUMN + " = ?", new String[] { filepath },
				null, null, null);
		WCSUploadTask task = null;
		String key;
		int status;
		String token;
		String uploadUrl;
		long bytesWritten;
		long totalSize;
		String errorMessage;
		String fileHash;
		String blockContext;
		String blockUploadedIndex;
		long id;
		if (cursor != null && cursor.moveToNext()) {
			id = cursor.getInt(cursor.getColumnIndex(TABLE.ID_COLUMN));
			key = cursor.getString(cursor.getColumnIndex(TABLE.KEY_COLUMN));
			status = cursor.getInt(cursor
					.getColumnIndex(TABLE.STATUS_COLUMN));
			token = cursor.getString(cursor
					.getColumnIndex(TABLE.TOKEN_COLUMN));
			// The parameter is overwritten with the stored value, which equals it because the
			// query matched on it.
			filepath = cursor.getString(cursor
					.getColumnIndex(TABLE.FILEPATH_COLUMN));
			uploadUrl = cursor.getString(cursor
					.getColumnIndex(TABLE.UPLOAD_URL_COLUMN));
			bytesWritten = cursor.getLong(cursor
					.getColumnIndex(TABLE.BYTES_WRITTEN_COLUMN));

			totalSize = cursor.getLong(cursor
					.getColumnIndex(TABLE.TOTAL_SIZE_COLUMN));
			errorMessage = cursor.getString(cursor
					.getColumnIndex(TABLE.ERROR_MESSAGE_COLUMN));
			fileHash = cursor.getString(cursor
					.getColumnIndex(TABLE.FILE_HASH_COLUMN));
			blockContext = cursor.getString(cursor
					.getColumnIndex(TABLE.BLOCK_CONTEXT_COLUMN));
			blockUploadedIndex = cursor.getString(cursor
					.getColumnIndex(TABLE.BLOCK_UPLOADED_INDEX_COLUMN));
			task = new WCSUploadTask();
			task.createTime = id;
			task.key = key;
			task.status = status;
			task.token = token;
			task.file = new File(filepath);
			task.url = uploadUrl;
			task.bytesWritten = bytesWritten;
			task.totalSize = totalSize;
			task.message = OperationMessage
					.fromString(errorMessage);
			task.setTaskId(fileHash);
			JSONArray blockContextJSONArray;
			JSONArray blockUploadedIndexJSONArray;
			try {
				blockContextJSONArray = new JSONArray(blockContext);
				blockUploadedIndexJSONArray = new JSONArray(
						blockUploadedIndex);
				ArrayList<String> blockContextList = new ArrayList<String>();
				ArrayList<Integer> blockUploadedIndexList = new ArrayList<Integer>();
				for (int j = 0; j < blockContextJSONArray.length(); j++) {
					blockContextList
							.add(j, blockContextJSONArray.getString(j));
					blockUploadedIndexList.add(j,
							blockUploadedIndexJSONArray.getInt(j));
				}
				task.blockEtags = blockContextList;
				task.blockProgress = blockUploadedIndexList;

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		cursor.close();
		return task;

	}

	/**
	 * After this the shared handle is closed and the singleton cleared; the next getInstance
	 * builds a new helper and reopens the database.
	 */
	public void close() {
		if (database != null && database.isOpen()) {
			database.close();
		}
		instance = null;
	}

	/**
	 * Column names used both by the queries here and by TaskSQLiteOpenHelper to build the schema;
	 * changing one changes the schema, and existing databases keep the old columns until onUpgrade
	 * recreates the table.
	 */
	interface TABLE {
		String TABLE_NAME = "upload_task";
		String ID_COLUMN = "_id";
		String KEY_COLUMN = "key";
		String STATUS_COLUMN = "status";
		String TOKEN_COLUMN = "token";
		String FILEPATH_COLUMN = "filepath";
		String UPLOAD_URL_COLUMN = "uploadUrl";
		String BYTES_WRITTEN_COLUMN = "bytesWritten";
		String TOTAL_SIZE_COLUMN = "totalSize";
		String ERROR_MESSAGE_COLUMN = "errorMessage";
		/**
		 * Holds the task id written by insert.
		 */
		String FILE_HASH_COLUMN = "fileHash";
		/**
		 * Holds the block etags as a JSON array of strings.
		 */
		String BLOCK_CONTEXT_COLUMN = "blockContext";
		/**
		 * Holds the per-block progress values as a JSON array of integers, parallel to the etag
		 * array.
		 */
		String BLOCK_UPLOADED_INDEX_COLUMN = "blockUploadedIndex";

	}

}
