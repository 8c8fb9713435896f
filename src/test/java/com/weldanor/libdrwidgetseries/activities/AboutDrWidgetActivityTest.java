/*
 * Robolectric tests of the about screen reached from the main screen's info button. open starts
 * the app, runs the database update, then builds the about activity from the intent the main
 * activity started, because Robolectric does not launch started activities itself. section presses
 * a button and returns the view of the fragment now in the content container. One test changes the
 * version the update server serves, and @After restores the default after every test.
 */
package com.weldanor.libdrwidgetseries.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.draralia.chpl.App;
import com.draralia.chpl.activities.MainActivity;
import com.weldanor.libdrwidgetseries.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubs.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class AboutDrWidgetActivityTest {

    private AboutDrWidgetActivity about;

    /** Info in the side menu, on the downloaded database. */
    private void open() throws Exception {
        MainActivity main = App.start();
        App.runUpdate(App.nextStarted(main));
        main.findViewById(com.draralia.chpl.R.id.bInfo).performClick();
        // Building from the intent the info tap started gives the activity the same extras it
        // would get on a device.
        about = Robolectric.buildActivity(AboutDrWidgetActivity.class, App.nextStarted(main)).setup().get();
        App.idle();
    }

    private View section(int button) {
        about.findViewById(button).performClick();
        App.idle();
        // Each section replaces the content fragment, so the fragment in the container is the
        // section just opened.
        return about.getSupportFragmentManager().findFragmentById(com.weldanor.utils.R.id.content).getView();
    }

    private String text(int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }

    /** The first column of each row of a legend table. */
    private static Set<String> names(TableLayout table) {
        Set<String> names = new HashSet<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            // Each row is a LinearLayout whose first child is the name TextView; the Set ignores
            // row order and merges duplicates.
            names.add(((TextView) ((LinearLayout) table.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return names;
    }

    @After
    public void serveDefault() {
        // @After runs even when a test fails, so a changed version never carries into the next
        // test.
        UpdateServer.serveVersion(UpdateServer.DEFAULT_VERSION);
    }

    @Test
    public void showsTheVersionsAndUpdateNowMovesTheDatabaseDate() throws Exception {
        open();
        assertEquals("ChPL 1.4.2", text(R.id.appNameAndVersion));
        assertEquals("2023-11-15", text(R.id.dbText));

        // 86400 seconds is one day, so the served database version moves the shown date forward by
        // exactly one day.
        UpdateServer.serveVersion(UpdateServer.DEFAULT_VERSION + 86400);
        about.findViewById(R.id.bDoUpdate).performClick();
        // The update button starts the update as an intent, which is run here by hand before the
        // date is read again.
        App.runUpdate(App.nextStarted(about));
        App.idle();
        assertEquals("2023-11-16", text(R.id.dbText));
    }

    @Test
    public void infoAndLicenceShowTheirTexts() throws Exception {
        open();
        assertTrue(App.texts(section(R.id.bInfo)).contains(about.getString(com.weldanor.utils.R.string.info_full_drwidget)));
        // Back closes the info section so that the licence button can open the next one.
        about.onBackPressed();
        App.idle();
        assertTrue(App.texts(section(R.id.bLicense)).contains(about.getString(com.weldanor.utils.R.string.licence_full_drwidget)));
    }

    @Test
    public void legendsListTheRefundLevelsAndAvailabilityCategoriesOfTheDatabase() throws Exception {
        open();
        View legends = section(R.id.bExplains);
        // The payment legend lists six refund levels and the indication legend five availability
        // categories, as found in the downloaded database.
        assertEquals(Set.of("100%", "50%", "30%", "B", "R", "S"), names(legends.findViewById(com.weldanor.utils.R.id.paymentsList)));
        assertEquals(Set.of("Rpw", "Rp", "OTC", "Rpz", "Lz"), names(legends.findViewById(com.weldanor.utils.R.id.indicationList)));
    }

    @Test
    public void recommendedAppOpensItsStorePage() throws Exception {
        open();
        // The recommended section is a ScrollView around one LinearLayout of app entries; child 1
        // and the last child are tapped.
        LinearLayout apps = (LinearLayout) ((android.widget.ScrollView) section(R.id.bRecommended)).getChildAt(0);
        apps.getChildAt(1).performClick();
        Intent store = App.nextStarted(about);
        assertEquals("market://details?id=com.draralia.drwidget", store.getDataString());
        assertEquals(List.of(Intent.ACTION_VIEW), List.of(store.getAction()));
        // The last entry opens the store page of a different app.
        apps.getChildAt(apps.getChildCount() - 1).performClick();
        assertEquals("market://details?id=com.weldanor.pes", App.nextStarted(about).getDataString());
    }
}
