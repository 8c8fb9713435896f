/*
 * Robolectric tests of the tracking agent's local report store: after reporting, page views,
 * events and transactions are counted through the SQLite helper. The helper is kept in a static
 * instance field, so @Before clears it by reflection before every test; otherwise a test would
 * keep the helper of the one before.
 */
package com.tallano.tracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.Manifest;
import android.content.Context;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class TallanoAgentTest {

	/** Each test gets new files: forget the helper of the previous one */
	@Before
	public void forgetHelper() throws Exception {
		// Field.set with a null target writes the static field.
		Field instance = TallanoSQLiteHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/**
	 * Reports go into the SQLite store and stay there after a report is built
	 */
	@Test
	public void reportsAreStoredAndKeptByReportBuilder() {
		Context context = RuntimeEnvironment.getApplication();
		TallanoAgent agent = new TallanoAgent(context, "project");
		agent.setDebugMode(true);
		agent.setSendBluetoothStatus(true);

		agent.reportPageView("home");
		agent.reportEvent("menu", "click", null);
		agent.reportTransaction("p1", "inapp", "1.99", "Title", null);

		TallanoSQLiteHelper helper = TallanoSQLiteHelper.getInstance(context);
		// Each kind of report is stored as exactly one row.
		assertEquals(1, helper.fetchPlacesCountPageViews());
		assertEquals(1, helper.fetchPlacesCountEvents());
		assertEquals(1, helper.fetchPlacesCountTransactions());

		// Building a report must not remove stored rows, so every count stays at one.
		agent.reportContainer.reportBuilder();

		assertEquals(1, helper.fetchPlacesCountPageViews());
		assertEquals(1, helper.fetchPlacesCountEvents());
		assertEquals(1, helper.fetchPlacesCountTransactions());
	}

	/**
	 * An agent that tracks the location, and has no report schedule, takes
	 * reports too
	 */
	@Test
	public void locationAgentTakesReportsAndSendsNoneWithoutASchedule() {
		Context context = RuntimeEnvironment.getApplication();
		// Fine location is granted before the constructor, since the agent built with true tracks
		// the location.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		TallanoAgent agent = new TallanoAgent(context, true);
		agent.setDebugMode(true);
		agent.reportPageView("map");
		// With no schedule set, sendReports sends nothing, so the page view is still counted after
		// the agent stops.
		agent.sendReports();
		agent.stopAgent();

		assertEquals(1, TallanoSQLiteHelper.getInstance(context).fetchPlacesCountPageViews());
	}

}
