/*
 * Reads single fields from a JSONObject without letting a missing or mistyped field throw. Each
 * getter catches any exception, prints it, reports the field name and URL through SentryUtils, and
 * returns a fallback: false, -1 or an empty string.
 */
package com.weldanor.utils.api;

import android.content.Context;

import com.weldanor.utils.SentryUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class JsonUtils {

	public static boolean getBoolean(Context c, String url, JSONObject obj, String dataFieldName) {
		try {
			return obj.getBoolean(dataFieldName);
		} catch (Exception e) {
			e.printStackTrace();
			logSentryError(c, url, dataFieldName, e);
		}
		return false;
	}
	public static int getInt(Context c, String url, JSONObject obj, String dataFieldName) {
		try {
			return obj.getInt(dataFieldName);
		} catch (Exception e) {
			e.printStackTrace();
			logSentryError(c, url, dataFieldName, e);
		}
		// A failed read returns -1, the same value as a stored -1, so a caller cannot tell the two
		// apart from the result alone.
		return -1;
	}

	public static long getLong(Context c, String url, JSONObject obj, String dataFieldName) {
		try {
			return obj.getLong(dataFieldName);
		} catch (Exception e) {
			e.printStackTrace();
			logSentryError(c, url, dataFieldName, e);
		}
		return -1;
	}

	public static double getDouble(Context c, String url, JSONObject obj, String dataFieldName) {
		try {
			return obj.getDouble(dataFieldName);
		} catch (Exception e) {
			e.printStackTrace();
			logSentryError(c, url, dataFieldName, e);
		}
		return -1;
	}

	public static String getString(Context c, String url, JSONObject obj, String dataFieldName) {
		try {
			// Returns an empty string when the field's text is "null" or the field holds JSON
			// null. A missing field throws in the first getString and also ends as an empty string
			// through the catch.
			if (obj.getString(dataFieldName).equals(JSONObject.NULL) || obj.getString(dataFieldName).equals("null")
					|| obj.isNull(dataFieldName)) {
				return "";
			}
			return obj.getString(dataFieldName);
		} catch (Exception e) {
			e.printStackTrace();
			logSentryError(c, url, dataFieldName, e);
		}
		return "";
	}

	/**
	 * A null URL or null field name is left out of the report's data map.
	 */
	private static void logSentryError(Context c, String url, String dataFieldName, Exception e) {
		HashMap<String, String> data = new HashMap<>();
		if (url != null) {
			data.put("url", url);
		}
		if (dataFieldName != null) {
			data.put("brakujące pole", dataFieldName);
		}
		SentryUtils.logSentryHttpError(c, e, "API JSONObject",
				"Coś jest nie tak z tym obiektem, szczegóły w kodzie błędu", data);
	}

}
