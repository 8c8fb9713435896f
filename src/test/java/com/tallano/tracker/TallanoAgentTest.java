package com.tallano.tracker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

@RunWith(RobolectricTestRunner.class)
public class TallanoAgentTest {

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
		assertEquals(1, helper.fetchPlacesCountPageViews());
		assertEquals(1, helper.fetchPlacesCountEvents());
		assertEquals(1, helper.fetchPlacesCountTransactions());

		agent.reportContainer.reportBuilder();

		assertEquals(1, helper.fetchPlacesCountPageViews());
		assertEquals(1, helper.fetchPlacesCountEvents());
		assertEquals(1, helper.fetchPlacesCountTransactions());
	}

}
