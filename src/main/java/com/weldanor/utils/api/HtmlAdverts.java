/*
 * Fetches an HTML advert over HTTP and shows it in a WebView. call() checks the network, sends a
 * GET to the URL from getUrlString() and reads a 200 body as UTF-8 text. It records the outcome in
 * responseType, and setDataAfterLoading() renders the body only when that outcome is
 * SUCCESS_TOKEN. Each failure returns null, is mapped to an ApiTokenValues category and is
 * reported through SentryUtils with the URL. A TLS handshake failure triggers one retry after
 * HttpUtils.useDefaultTrustManager().
 */
package com.weldanor.utils.api;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.weldanor.libasynctask.BaseTask;
import com.weldanor.utils.GraphicUtils;
import com.weldanor.utils.HttpUtils;
import com.weldanor.utils.SentryUtils;
import com.weldanor.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

/**
 * The String result is the response body on success and null otherwise.
 */
public class HtmlAdverts extends BaseTask<String> {
	private final static String RESP_TAG = "HTML_ADVERT_RESP";
	private final static String JSON_TAG = "HTML_ADVERT_JSON_RESP";
	private final static String URL_TAG = "HTML_ADVERT_URL";

	private final Context context;
	private final WebView webView;
	/**
	 * Outcome of the last call(). It starts as UNKNOWN_ERROR_TOKEN and every path through call()
	 * overwrites it, so read it through getResponseType() or setDataAfterLoading() only after
	 * call() has run.
	 */
	private ApiTokenValues responseType = ApiTokenValues.UNKNOWN_ERROR_TOKEN;
	/**
	 * Passed on to GraphicUtils.calculateHtmlAdvertsLink when the page is built.
	 */
	private final boolean fullAdvert;

	public HtmlAdverts(Context c, WebView webView, boolean fullAdvert) {
		this.context = c;
		this.webView = webView;
		this.fullAdvert = fullAdvert;
	}

	@Override
	public String call() {
		// if connected to network then ...
		if (!Utils.isNetworkAvailable(context)) {
			responseType = ApiTokenValues.NO_INTERNET_CONNECTION;
			return null;
		}

		String url = getUrlString();
		Log.d(URL_TAG, url);
		try {
			URL obj = new URL(url);
			HttpURLConnection conn;
			// Both branches end up as an HttpURLConnection; the HttpsURLConnection cast is only
			// applied to https URLs, where openConnection returns that subtype.
			if (url.startsWith("https://")) {
				conn = (HttpsURLConnection) obj.openConnection();
			} else {
				conn = (HttpURLConnection) obj.openConnection();
			}
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestMethod("GET");
			conn.connect();
			StringBuilder response = new StringBuilder();

			// Only a 200 status reads a body; every other code is classified below.
			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				try (BufferedReader br = new BufferedReader(
						new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
					String responseLine;
					while ((responseLine = br.readLine()) != null) {
						// readLine() drops each line terminator, so lines are re-joined with LF:
						// CRLF endings become LF, and a trailing LF is always added.
						response.append(responseLine).append("\n");
					}
				}
				String responseAsString = response.toString();
				responseType = ApiTokenValues.SUCCESS_TOKEN;
				Log.d(JSON_TAG, responseAsString);
				// Returns straight from here, so the disconnect and response-message log below run
				// only for non-200 codes.
				return responseAsString;
			} else {
				// A 401 gets its own category; other non-200 codes are split into server errors
				// and unknown ones.
				if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
					responseType = ApiTokenValues.UNAUTHORIZED_TOKEN;
					logSentryError(url);
				} else {
					// The server-error set is 400, 403, 408, 500, 502, 503 and 504. Any other code
					// that is not 200 or 401, for example 404, becomes UNKNOWN_ERROR_TOKEN.
					boolean serverError = responseCode == HttpURLConnection.HTTP_BAD_GATEWAY
							|| responseCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
					serverError = serverError || responseCode == HttpURLConnection.HTTP_BAD_REQUEST
							|| responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT;
					serverError = serverError || responseCode == HttpURLConnection.HTTP_FORBIDDEN;
					serverError = serverError || responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR;
					serverError = serverError || responseCode == HttpURLConnection.HTTP_UNAVAILABLE;
					if (serverError) {
						responseType = ApiTokenValues.SERVER_ERROR_TOKEN;
					} else {
						responseType = ApiTokenValues.UNKNOWN_ERROR_TOKEN;
					}
					// responseType is set before each Sentry call because logSentryError copies it
					// into the report.
					logSentryError(url);
				}
			}
			// Reached only for non-200 codes; control then falls through to the final return null.
			conn.disconnect();
			Log.d(RESP_TAG, conn.getResponseMessage());
		} catch (SSLHandshakeException e) {
			try {
				HttpUtils.useDefaultTrustManager();
				URL obj = new URL(url);
				HttpURLConnection conn;
				if (url.startsWith("https://")) {
					conn = (HttpsURLConnection) obj.openConnection();
				} else {
					conn = (HttpURLConnection) obj.openConnection();
				}
				conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
				conn.setRequestProperty("Accept", "application/json");
				conn.setRequestMethod("GET");
				conn.connect();
				StringBuilder response = new StringBuilder();

				int responseCode = conn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					try (BufferedReader br = new BufferedReader(
							new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
						String responseLine;
						while ((responseLine = br.readLine()) != null) {
							response.append(responseLine).append("\n");
						}
					}
					String responseAsString = response.toString();
					responseType = ApiTokenValues.SUCCESS_TOKEN;
					Log.d(JSON_TAG, responseAsString);
					return responseAsString;
				} else {
					if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
						responseType = ApiTokenValues.UNAUTHORIZED_TOKEN;
						logSentryError(url);
					} else {
						boolean serverError = responseCode == HttpURLConnection.HTTP_BAD_GATEWAY
								|| responseCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
						serverError = serverError || responseCode == HttpURLConnection.HTTP_BAD_REQUEST
								|| responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT;
						serverError = serverError || responseCode == HttpURLConnection.HTTP_FORBIDDEN;
						serverError = serverError || responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR;
						serverError = serverError || responseCode == HttpURLConnection.HTTP_UNAVAILABLE;
						if (serverError) {
							responseType = ApiTokenValues.SERVER_ERROR_TOKEN;
						} else {
							responseType = ApiTokenValues.UNKNOWN_ERROR_TOKEN;
						}
						logSentryError(url);
					}
				}
				conn.disconnect();
				Log.d(RESP_TAG, conn.getResponseMessage());
			} catch (UnknownHostException ex) {
				// A failure of the retry is classified like the outer catches; a second handshake
				// failure lands in the IOException branch as SERVER_ERROR_TOKEN.
				ex.printStackTrace();
				responseType = ApiTokenValues.NO_INTERNET_CONNECTION;
				catchSentryError(url, ex);
			} catch (IOException ex) {
				ex.printStackTrace();
				responseType = ApiTokenValues.SERVER_ERROR_TOKEN;
				catchSentryError(url, ex);
			} catch (Exception ex) {
				ex.printStackTrace();
				responseType = ApiTokenValues.UNKNOWN_ERROR_TOKEN;
				catchSentryError(url, ex);
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
			responseType = ApiTokenValues.NO_INTERNET_CONNECTION;
			catchSentryError(url, e);
		} catch (IOException e) {
			e.printStackTrace();
			responseType = ApiTokenValues.SERVER_ERROR_TOKEN;
			catchSentryError(url, e);
		} catch (Exception e) {
			e.printStackTrace();
			responseType = ApiTokenValues.UNKNOWN_ERROR_TOKEN;
			catchSentryError(url, e);
		}
		// Every failure path ends here with null, leaving the reason in responseType.
		return null;
	}

	/**
	 * Reports a non-200 response. The category name serves as the error label and is also put in
	 * the data map beside the URL.
	 */
	private void logSentryError(String url) {
		HashMap<String, String> data = new HashMap<>();
		data.put("url", url);
		data.put("responseType", responseType.name());
		SentryUtils.logSentryHttpError(context, responseType.name(), "Reklamy",
				"Błąd pobierania reklam html", data);
	}
	/**
	 * Makes the same report for a thrown exception, which is passed along in place of the category
	 * label.
	 */
	private void catchSentryError(String url, Exception e ) {
		HashMap<String, String> data = new HashMap<>();
		data.put("url", url);
		data.put("responseType", responseType.name());
		SentryUtils.logSentryHttpError(context, e, "Reklamy",
				"Błąd pobierania reklam html", data);
	}

	/**
	 * Does nothing unless responseType is SUCCESS_TOKEN, so a null result from a failed call() is
	 * never rendered. The body is turned into page HTML by GraphicUtils.calculateHtmlAdvertsLink
	 * and loaded with no base or history URL. A null WebView skips only the loading step.
	 */
	@Override
	public void setDataAfterLoading(String response) {
		if (responseType == ApiTokenValues.SUCCESS_TOKEN) {
			String htmlAdvert = GraphicUtils.calculateHtmlAdvertsLink(context, response, fullAdvert);
			if (this.webView != null) {
				webView.loadDataWithBaseURL(null, htmlAdvert, "text/html", "utf-8", null);
			}
		}
	}

	/**
	 * Lets the caller tell why call() returned null.
	 */
	public ApiTokenValues getResponseType() {
		return responseType;
	}
}
