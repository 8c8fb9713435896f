/*
 * Wraps a ReportContainer so an app can queue page views, events and transactions, and can send
 * the collected reports on a timer. The three constructors set up different features. Only the
 * interval constructor creates the Handler and the runnable. That runnable builds the reports and
 * then re-posts itself every interval seconds. Only the location constructor registers a listener,
 * which logs network-provider coordinates. stopAgent tears down whichever of these pieces exist.
 */
package com.tallano.tracker;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class TallanoAgent {

	private String tag = "TallanoAgent";
	private Handler handler;
	private Runnable runnable;
	ReportContainer reportContainer;
	/**
	 * Seconds between report runs, kept within 0..600 by setInterval; it stays 0 when the interval
	 * constructor is not used.
	 */
	private int interval;
	private boolean debugMode;
	private LocationManager locationManager;
	private LocationListener locationListener;

	public TallanoAgent(Context context, String projectId) {

		reportContainer = new ReportContainer(context, projectId);

	}

	public TallanoAgent(Context context, String projectId, int seconds) {

		reportContainer = new ReportContainer(context, projectId);

		setInterval(seconds);

		// Handler() binds to the current thread's Looper, so this constructor must run on a thread
		// that has one.
		handler = new Handler();

		// Builds and sends the reports, then schedules the next run
		runnable = new Runnable() {
			public void run() {
				if (debugMode)
					Log.i(tag, "Sending reports");
				// Calling sendReports after building re-posts this same runnable, so the cycle
				// repeats every interval until stopAgent removes it.
				reportContainer.reportBuilder();

				sendReports();
			}
		};
		// Only schedules the first run; nothing is built now, and the first build happens interval
		// seconds later.
		sendReports();

	}

	public TallanoAgent(Context context, boolean trackLocation) {

		// No project id is passed, and handler stays null, so sendReports does nothing for agents
		// built this way.
		reportContainer = new ReportContainer(context, null);

		boolean locationPermission = (PackageManager.PERMISSION_GRANTED == context
				.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION));

		if (locationPermission && trackLocation) {
			locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);

			locationListener = new LocationListener() {
				public void onLocationChanged(Location location) {
					Log.i("TallanoTracker", "location: " + location.getLatitude()
							+ " / " + location.getLongitude());
				}

				@Override
				public void onStatusChanged(String provider, int status,
						Bundle extras) {

				}

				@Override
				public void onProviderEnabled(String provider) {

				}

				@Override
				public void onProviderDisabled(String provider) {

				}
			};

			// A minimum time and distance of zero ask for every update the network provider
			// delivers.
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);

		} else
			Log.i(tag, "no android permission ACCESS_FINE_LOCATION");
	}

	/**
	 * @return the seconds
	 */
	public int getInterval() {
		return interval;
	}

	/**
	 * @param seconds
	 *            the seconds to set
	 */
	public void setInterval(int seconds) {
		// A negative input falls back to 60 rather than to the lower bound: -5 gives 60, 900 gives
		// 600 and 30 gives 30.
		if (seconds < 0) {
			this.interval = 60;
		} else if (seconds > 600) {
			this.interval = 600;
		} else {
			this.interval = seconds;
		}
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
		reportContainer.setDebugMode(debugMode);
	}

	public void setSendBluetoothStatus(boolean bluetooth) {
		reportContainer.setSendBluetoothState(bluetooth);
	}

	/**
	 * Add a report about page view
	 * 
	 * @param pageName
	 *            page view
	 */
	public void reportPageView(String pageName) {

		reportContainer.addPageEvent(pageName);
	}

	/**
	 * Add an event to report
	 * 
	 * @param category
	 * @param action
	 * @param label
	 */
	public void reportEvent(String category, String action, String label) {
		reportContainer.addEvent(category, action, label);
	}

	/**
	 * Add a transaction event to report
	 * 
	 * @param productId
	 * @param type
	 * @param price
	 * @param title
	 * @param description
	 */
	public void reportTransaction(String productId, String type, String price,
			String title, String description) {
		reportContainer.addTransaction(productId, type, price, title,
				description);
	}

	/**
	 * Stop agent
	 */
	public void stopAgent() {
		// The null checks let any constructor's agent call this; only the pieces that were set up
		// are removed.
		if (null != handler)
			handler.removeCallbacks(runnable);
		if (null != locationManager)
			locationManager.removeUpdates(locationListener);
	}

	public void sendReports() {
		// The delay is in milliseconds, so an interval of 30 waits 30000 ms; with a null handler
		// the call is a no-op.
		if (null != handler)
			handler.postDelayed(runnable, interval * 1000);
	}

}
