/*
 * Stores tracking reports in a local SQLite database through one shared helper. Each page view,
 * event or transaction becomes a row stamped with timing fields, app id, screen size and a false
 * send status. The row also gets the user id read from the installation table. An installation row
 * must therefore exist before any add*Report call; addInstallationNote writes it and
 * isInstallationNoteCreated checks for it. The count and clear methods let a caller see how many
 * rows a table holds and wipe it, and most public methods close the database before returning.
 */
package com.tallano.tracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

public class TallanoSQLiteHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "tallanoTracker.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade instead of onCreate on a device
	 * that already has the database.
	 */
	private static final int DATABASE_VERSION = 3;

	public static final String TABLE_EVENTS = "events";

	public static final String EVENT_ID = "event_id";
	public static final String HIT_TIME = "hit_time";
	public static final String FIRST_RUN_TIME = "first_run_time";
	public static final String PREVIOUS_TIME = "previous_time";
	public static final String CURRENT_TIME = "current_time";
	public static final String APP_ID = "app_id";
	public static final String SCREEN_WIDTH = "screen_width";
	public static final String SCREEN_HEIGHT = "screen_height";
	public static final String SEND_STATUS = "send_status";
	public static final String USER_ID = "user_id";

	public static final String EVENT_CATEGORY = "event_category";
	public static final String EVENT_ACTION = "event_action";
	public static final String EVENT_LABEL = "event_label";

	public static final String TABLE_PAGE_VIEWS = "page_views";

	public static final String PAGE_VIEW_REPORT_ID = "page_view_report_id";
	public static final String PAGE_VIEW_NAME = "page_view_name";

	public static final String TABLE_SESSION = "session";
	public static final String SESSION_ID = "session_id";

	public static final String TABLE_TRANSACTIONS = "transactions";
	public static final String TRANSACTION_ID = "transaction_id";
	public static final String TRANSACTION_PRODUCT_ID = "transaction_product_id";
	public static final String TRANSACTION_TYPE = "transaction_type";
	public static final String TRANSACTION_PRICE = "transaction_price";
	public static final String TRANSACTION_TITLE = "transaction_title";
	public static final String TRANSACTION_DESCRIPTION = "transaction_description";

	public static final String TABLE_INSTALLATION = "installation";
	public static final String INST_ID = "inst_id";

	/**
	 * Page views, events and transactions share the same trailing timing, app, user, screen and
	 * send_status columns, all not null, so every insert must supply each of them.
	 */
	private static final String PAGE_VIEW_CREATE = "create table if not exists "
			+ TABLE_PAGE_VIEWS
			+ "( "
			+ PAGE_VIEW_REPORT_ID
			+ " integer primary key autoincrement, "
			+ PAGE_VIEW_NAME
			+ " text not null, "
			+ HIT_TIME
			+ " integer not null, "
			+ FIRST_RUN_TIME
			+ " integer not null, "
			+ PREVIOUS_TIME
			+ " integer not null, "
			+ CURRENT_TIME
			+ " integer not null, "
			+ APP_ID
			+ " text not null, "
			+ USER_ID
			+ " text not null, "
			+ SCREEN_WIDTH
			+ " integer not null, "
			+ SCREEN_HEIGHT
			+ " integer not null, " + SEND_STATUS + " integer not null);";

	private static final String EVENT_CREATE = "create table if not exists "
			+ TABLE_EVENTS
			+ "( "
			+ EVENT_ID
			+ " integer primary key autoincrement, "
			+ EVENT_CATEGORY
			+ " text not null, "
			+ EVENT_ACTION
			+ " text not null, "
			+ EVENT_LABEL
			+ " text not null, "
			+ HIT_TIME
			+ " integer not null, "
			+ FIRST_RUN_TIME
			+ " integer not null, "
			+ PREVIOUS_TIME
			+ " integer not null, "
			+ CURRENT_TIME
			+ " integer not null, "
			+ APP_ID
			+ " text not null, "
			+ USER_ID
			+ " text not null, "
			+ SCREEN_WIDTH
			+ " integer not null, "
			+ SCREEN_HEIGHT
			+ " integer not null, " + SEND_STATUS + " integer not null);";

	/**
	 * Holds only the three timing columns, with no app, user or status fields.
	 */
	private static final String SESSION_CREATE = "create table if not exists "
			+ TABLE_SESSION
			+ "( "
			+ SESSION_ID
			+ " integer primary key autoincrement, "
			+ FIRST_RUN_TIME
			+ " integer not null, "
			+ PREVIOUS_TIME
			+ " integer not null, "
			+ CURRENT_TIME + " integer not null);";

	private static final String TRANSACTION_CREATE = "create table if not exists "
			+ TABLE_TRANSACTIONS
			+ "( "
			+ TRANSACTION_ID
			+ " integer primary key autoincrement, "
			+ TRANSACTION_PRODUCT_ID
			+ " text not null, "
			+ TRANSACTION_TYPE
			+ " text not null, "
			+ TRANSACTION_PRICE
			+ " text not null, "
			+ TRANSACTION_TITLE
			+ " text not null, "
			+ TRANSACTION_DESCRIPTION
			+ " text not null, "
			+ HIT_TIME
			+ " integer not null, "
			+ FIRST_RUN_TIME
			+ " integer not null, "
			+ PREVIOUS_TIME
			+ " integer not null, "
			+ CURRENT_TIME
			+ " integer not null, "
			+ APP_ID
			+ " text not null, "
			+ USER_ID
			+ " text not null, "
			+ SCREEN_WIDTH
			+ " integer not null, "
			+ SCREEN_HEIGHT
			+ " integer not null, " + SEND_STATUS + " integer not null);";

	private static final String INSTALLATION_CREATE = "create table if not exists "
			+ TABLE_INSTALLATION
			+ "( "
			+ INST_ID
			+ " integer primary key autoincrement, "
			+ APP_ID
			+ " text not null, "
			+ USER_ID
			+ " text not null, "
			+ HIT_TIME
			+ " integer not null, "
			+ SEND_STATUS
			+ " integer not null);";

	/**
	 * Shared helper created lazily by getInstance on its first call and reused afterwards.
	 */
	private static TallanoSQLiteHelper instance;

	public boolean debugMode = false;

	public TallanoSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	public static TallanoSQLiteHelper getInstance(Context context) {
		if (null == instance) {
			// The application context is kept so the shared instance does not hold on to the
			// Activity or other short-lived context passed in.
			instance = new TallanoSQLiteHelper(context.getApplicationContext());
		}
		return instance;
	}

	public void addPageViewReport(String appId, String pageViewName,
			long firstRunTime, long previousTime, long currentTime,
			long hitTime, int screenWidth, int screenHeight) {
		ContentValues cv = new ContentValues();
		SQLiteDatabase db = getWritableDatabase();

		// The keys are literal column names that must match the constants in PAGE_VIEW_CREATE;
		// insert returns -1 and stores nothing if a key is wrong or a not-null value is missing.
		cv.put("page_view_name", pageViewName);
		cv.put("hit_time", hitTime);
		cv.put("first_run_time", firstRunTime);
		cv.put("previous_time", previousTime);
		cv.put("current_time", currentTime);
		cv.put("app_id", appId);
		// Reads the first installation row, so an installation note must already exist or this
		// lookup cannot return an id.
		cv.put("user_id", fetchUserId());
		cv.put("screen_width", screenWidth);
		cv.put("screen_height", screenHeight);
		// New rows start unsent.
		cv.put("send_status", false);
		db.insert("page_views", null, cv);

		db.close();
		// The log looks up the user id again after close; getReadableDatabase reopens the database
		// for that lookup.
		if (debugMode)
			Log.i("TallanoAgent", "View report added: View name: " + pageViewName
					+ " hit time: " + String.valueOf(hitTime) + " current time: "
					+ String.valueOf(currentTime) + " prev time: "
					+ String.valueOf(previousTime) + " appId: " + appId
					+ " user: " + fetchUserId());

	}

	public void addEventReport(String appId, String category, String action,
			String label, long firstRunTime, long previousTime,
			long currentTime, long hitTime, int screenWidth, int screenHeight) {
		ContentValues cv = new ContentValues();
		SQLiteDatabase db = getWritableDatabase();

		// Event rows add category, action and label to the shared columns; all three are not null,
		// so a null value makes the insert fail.
		cv.put("event_category", category);
		cv.put("event_action", action);
		cv.put("event_label", label);
		cv.put("hit_time", hitTime);
		cv.put("first_run_time", firstRunTime);
		cv.put("previous_time", previousTime);
		cv.put("current_time", currentTime);
		cv.put("app_id", appId);
		cv.put("user_id", fetchUserId());
		cv.put("screen_width", screenWidth);
		cv.put("screen_height", screenHeight);
		cv.put("send_status", false);
		db.insert("events", null, cv);

		db.close();

		if (debugMode)
			Log.i("TallanoAgent", "Event report added: " + " Category: "
					+ category + " action: " + action + " label: " + label
					+ " hit time: " + String.valueOf(hitTime) + " current time: "
					+ String.valueOf(currentTime) + " prev time: "
					+ String.valueOf(previousTime) + " appId: " + appId
					+ " user: " + fetchUserId());

	}

	public void addTransactionReport(String appId, String productId,
			String type, String price, String title, String description,
			long firstRunTime, long previousTime, long currentTime,
			long hitTime, int screenWidth, int screenHeight) {
		ContentValues cv = new ContentValues();
		SQLiteDatabase db = getWritableDatabase();

		// Price is stored as text exactly as passed, so nothing is parsed or rounded here.
		cv.put("transaction_product_id", productId);
		cv.put("transaction_type", type);
		cv.put("transaction_price", price);
		cv.put("transaction_title", title);
		cv.put("transaction_description", description);
		cv.put("hit_time", hitTime);
		cv.put("first_run_time", firstRunTime);
		cv.put("previous_time", previousTime);
		cv.put("current_time", currentTime);
		cv.put("app_id", appId);
		cv.put("user_id", fetchUserId());
		cv.put("screen_width", screenWidth);
		cv.put("screen_height", screenHeight);
		cv.put("send_status", false);
		db.insert("transactions", null, cv);

		db.close();

		if (debugMode)
			Log.i("TallanoAgent", "Transaction report added: " + " ProductId: "
					+ productId + " type: " + type + " price: " + price
					+ " title: " + title + " description: " + description
					+ " hit time: " + String.valueOf(hitTime) + " current time: "
					+ String.valueOf(currentTime) + " prev time: "
					+ String.valueOf(previousTime) + " appId: " + appId
					+ " user: " + fetchUserId());

	}

	public void addInstallationNote(String appId, String userId) {
		ContentValues cv = new ContentValues();
		SQLiteDatabase db = getWritableDatabase();

		cv.put("app_id", appId);
		cv.put("user_id", userId);
		// Integer division turns milliseconds into whole seconds: 12345 ms becomes 12.
		cv.put("hit_time", System.currentTimeMillis() / 1000);
		cv.put("send_status", false);
		db.insert("installation", null, cv);

		db.close();

	}

	private long fetchPlacesCount() {

		SQLiteDatabase db = getReadableDatabase();
		SQLiteStatement stmnt = db
				.compileStatement("SELECT COUNT(*) FROM installation");

		// simpleQueryForLong reads the single COUNT(*) value. Sent and unsent rows are counted
		// alike.
		long count = stmnt.simpleQueryForLong();
		db.close();
		return count;

	}

	/**
	 * Counts every page_views row regardless of send_status, so the number only drops when
	 * clearPageViewsTable runs.
	 */
	public long fetchPlacesCountPageViews() {

		SQLiteDatabase db = getReadableDatabase();
		SQLiteStatement stmnt = db
				.compileStatement("SELECT COUNT(*) FROM page_views");

		long count = stmnt.simpleQueryForLong();
		db.close();
		return count;

	}

	/**
	 * Same counting rule as for page views, applied to the events table.
	 */
	public long fetchPlacesCountEvents() {
		SQLiteDatabase db = getReadableDatabase();
		SQLiteStatement stmnt = db
				.compileStatement("SELECT COUNT(*) FROM events");

		long count = stmnt.simpleQueryForLong();
		db.close();
		return count;

	}

	/**
	 * Same counting rule as for page views, applied to the transactions table.
	 */
	public long fetchPlacesCountTransactions() {
		SQLiteDatabase db = getReadableDatabase();
		SQLiteStatement stmnt = db
				.compileStatement("SELECT COUNT(*) FROM transactions");

		long count = stmnt.simpleQueryForLong();
		db.close();
		return count;

	}

	private String fetchUserId() {
		SQLiteDatabase db = getReadableDatabase();
		// No filter or ordering is given, so the id comes from whichever installation row SQLite
		// returns first.
		Cursor mCursor = db.query("installation", new String[] { "user_id" },
				null, null, null, null, null);
		// moveToFirst returns false on an empty table, and getString then throws, so every caller
		// depends on the installation row existing.
		mCursor.moveToFirst();
		String it = mCursor.getString(0);
		mCursor.close();

		return it;

	}

	public String getUserId() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor mCursor = db.query("installation", new String[] { "user_id" },
				null, null, null, null, null);
		mCursor.moveToFirst();
		String it = mCursor.getString(0);
		mCursor.close();

		// Unlike fetchUserId, this method also closes the database before returning.
		db.close();
		return it;

	}

	public void clearPageViewsTable() {
		SQLiteDatabase db = getWritableDatabase();
		// Deletes every row, sent or not; AUTOINCREMENT keeps its counter, so later ids continue
		// from the old maximum rather than restarting at 1.
		db.execSQL("DELETE FROM page_views");
		db.close();
	}

	public void clearEventsTable() {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("DELETE FROM events");
		db.close();
	}

	public void clearTransactionsTable() {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("DELETE FROM transactions");
		db.close();
	}

	// True when the installation table exists and holds at least one row
	public boolean isInstallationNoteCreated() {

		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db
				.rawQuery(
						"SELECT name FROM sqlite_master WHERE type='table' AND name ='"
								+ TABLE_INSTALLATION + "'", null);
		// The order of the && checks matters: fetchPlacesCount runs only after the table is known
		// to exist, because COUNT(*) on a missing table throws.
		if (c != null && c.getCount() > 0 && 
				fetchPlacesCount() > 0) {
			db.close();
			c.close();
			return true;
		} else {
			db.close();
			c.close();
			return false;
		}

	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// Creates all five tables. The if-not-exists clauses let a rerun leave existing tables and
		// rows as they are.
		database.execSQL(INSTALLATION_CREATE);
		database.execSQL(PAGE_VIEW_CREATE);
		database.execSQL(SESSION_CREATE);
		database.execSQL(EVENT_CREATE);
		database.execSQL(TRANSACTION_CREATE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the transactions table is added on upgrade. Existing tables keep their rows and
		// columns, since nothing is dropped or altered.
		db.execSQL(TRANSACTION_CREATE);

	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;

	}

}
