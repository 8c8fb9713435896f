package com.tallano.tracker;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.DisplayMetrics;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stores the reports of a TallanoAgent in the TallanoSQLiteHelper database
 * and builds them into one JSON report. No Tallano server address is known,
 * so the report is only logged (in debug mode) and the rows stay stored.
 */
class ReportContainer {

	private static final String TAG = "TallanoAgent";
	private static final String PREFS = "tallanoTracker";

	private final TallanoSQLiteHelper helper;
	private final String projectId;
	private final int screenWidth;
	private final int screenHeight;
	private final long firstRunTime;
	private final long previousTime;
	private final long currentTime;
	private boolean debugMode;
	private boolean sendBluetoothState;

	ReportContainer(Context context, String projectId) {
		// A null projectId becomes "" because the report text columns are NOT NULL.
		this.projectId = projectId == null ? "" : projectId;
		// Everything below relies on the installation row existing, including getUserId in
		// reportBuilder.
		helper = TallanoSQLiteHelper.getInstance(context);

		// The installation row must exist before any report: it holds the user id
		if (!helper.isInstallationNoteCreated())
			helper.addInstallationNote(this.projectId, UUID.randomUUID()
					.toString());

		// Session times in seconds; the helper has no API for its session table
		long now = System.currentTimeMillis() / 1000;
		SharedPreferences prefs = context.getSharedPreferences(PREFS,
				Context.MODE_PRIVATE);
		// first_run_time defaults to now only on the very first run and is then written back
		// unchanged. previousTime is the current_time saved by the previous construction, or now
		// on the first run.
		firstRunTime = prefs.getLong("first_run_time", now);
		previousTime = prefs.getLong("current_time", now);
		currentTime = now;
		prefs.edit().putLong("first_run_time", firstRunTime)
				.putLong("current_time", currentTime).apply();

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	/**
	 * Builds one report of all pending page views, events and transactions.
	 * It is logged in debug mode; the rows are not cleared.
	 */
	void reportBuilder() {
		JSONObject report = new JSONObject();
		try {
			report.put("user_id", helper.getUserId());
			report.put("project_id", projectId);
			report.put("screen_width", screenWidth);
			report.put("screen_height", screenHeight);
			report.put("first_run_time", firstRunTime);
			report.put("previous_time", previousTime);
			report.put("current_time", currentTime);
			// Only added when enabled through setSendBluetoothState; otherwise the key is absent.
			if (sendBluetoothState)
				report.put("bluetooth", bluetoothState());

			// The database is closed after the three tables are read; rows are only read, never
			// marked sent.
			SQLiteDatabase db = helper.getReadableDatabase();
			report.put("page_views", rows(db, TallanoSQLiteHelper.TABLE_PAGE_VIEWS));
			report.put("events", rows(db, TallanoSQLiteHelper.TABLE_EVENTS));
			report.put("transactions",
					rows(db, TallanoSQLiteHelper.TABLE_TRANSACTIONS));
			db.close();
		} catch (JSONException e) {
			Log.e(TAG, "Report could not be built", e);
			return;
		}
		if (debugMode)
			Log.i(TAG, "Report: " + report.toString());
	}

	/**
	 * @return the unsent rows of a table, one JSONObject per row
	 */
	private JSONArray rows(SQLiteDatabase db, String table)
			throws JSONException {
		// Rows with send status 0 are selected. Nothing here changes that status, so the same rows
		// reappear in every report.
		JSONArray array = new JSONArray();
		// "*" on purpose: a bare current_time in a SELECT is SQLite's clock
		Cursor c = db.query(table, null, TallanoSQLiteHelper.SEND_STATUS
				+ " = 0", null, null, null, null);
		while (c.moveToNext()) {
			JSONObject row = new JSONObject();
			for (int i = 0; i < c.getColumnCount(); i++) {
				// Integer columns become longs and all others are read with getString. A SQL NULL
				// gives a null string, and JSONObject.put with null leaves the key out.
				if (c.getType(i) == Cursor.FIELD_TYPE_INTEGER)
					row.put(c.getColumnName(i), c.getLong(i));
				else
					row.put(c.getColumnName(i), c.getString(i));
			}
			array.put(row);
		}
		c.close();
		return array;
	}

	/**
	 * @return "on", "off" or "unknown" (no adapter or no permission)
	 */
	private String bluetoothState() {
		try {
			// Without an adapter or without the needed permission, the state is reported as
			// "unknown".
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter == null)
				return "unknown";
			return adapter.isEnabled() ? "on" : "off";
		} catch (SecurityException e) {
			return "unknown";
		}
	}

	void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
		// The helper gets the same debug flag.
		helper.setDebugMode(debugMode);
	}

	void setSendBluetoothState(boolean sendBluetoothState) {
		this.sendBluetoothState = sendBluetoothState;
	}

	void addPageEvent(String pageName) {
		// Each row carries this container's session times and screen size, plus its own timestamp
		// in seconds.
		helper.addPageViewReport(projectId, text(pageName), firstRunTime,
				previousTime, currentTime, now(), screenWidth, screenHeight);
	}

	void addEvent(String category, String action, String label) {
		helper.addEventReport(projectId, text(category), text(action),
				text(label), firstRunTime, previousTime, currentTime, now(),
				screenWidth, screenHeight);
	}

	void addTransaction(String productId, String type, String price,
			String title, String description) {
		helper.addTransactionReport(projectId, text(productId), text(type),
				text(price), text(title), text(description), firstRunTime,
				previousTime, currentTime, now(), screenWidth, screenHeight);
	}

	// Text columns are NOT NULL
	private static String text(String value) {
		return value == null ? "" : value;
	}

	/**
	 * Seconds, to match the session times set in the constructor.
	 */
	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

}
