/*
 * Robolectric tests of the main screen. The first start shows the drug list and the doctor
 * question, and the answer is stored so a later start does not ask again. Back asks before
 * closing, and the side menu buttons switch between filters and the list, open the about screen
 * and close the app.
 */
package com.draralia.chpl.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.draralia.chpl.App;
import com.draralia.chpl.R;
import com.draralia.chpl.fragments.MainListFragment;
import com.draralia.chpl.fragments.SearchFiltersFragment;
import com.weldanor.libdrwidgetseries.activities.AboutDrWidgetActivity;
import com.weldanor.utils.user_interface.fragments.FragmentDialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when there is no dialog or the latest one is not showing; any shown dialog is cast
        // to AlertDialog.
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private static String message(AlertDialog dialog) {
        // Reads the standard message view of an AlertDialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void splashOpensTheDrugListAsksTheDoctorQuestionOnceAndAsksBeforeClosing() throws Exception {
        MainActivity main = App.start();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MainListFragment);
        // The list must have rows, so drugs were loaded from the database.
        assertTrue(((ListView) main.findViewById(R.id.main_list)).getCount() > 0);

        AlertDialog question = latestDialog();
        assertEquals(main.getString(com.weldanor.utils.R.string.userQuestion), message(question));
        // The positive button is the doctor answer, checked through isDoctor.
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle();
        assertTrue(FragmentDialogUtil.UserDialog.isDoctor(main));

        // App.start resets the singletons but keeps this test's stored preferences, so the answer
        // from the first start still applies.
        main = App.start();
        assertNull(main.getSupportFragmentManager().findFragmentByTag(FragmentDialogUtil.UserDialog.TAG));

        // Back on the first screen asks before exiting, because the splash set that flag in the
        // intent.
        main.onBackPressed();
        App.idle();
        AlertDialog exit = latestDialog();
        assertEquals(main.getString(com.weldanor.utils.R.string.exit), message(exit));
        // The negative answer keeps the activity open.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        App.idle();
        assertFalse(main.isFinishing());

        main.onBackPressed();
        App.idle();
        // The positive answer confirms, and the activity finishes.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void sideMenuOpensFiltersDrugsInfoAndCloses() throws Exception {
        MainActivity main = App.start();

        // The settings button puts the filters fragment in the content frame.
        main.findViewById(R.id.bSettings).performClick();
        App.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SearchFiltersFragment);

        main.findViewById(R.id.bDrugs).performClick();
        App.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MainListFragment);

        main.findViewById(R.id.bInfo).performClick();
        Intent about = App.nextStarted(main);
        assertEquals(AboutDrWidgetActivity.class.getName(), about.getComponent().getClassName());
        AboutDrWidgetActivity info = Robolectric.buildActivity(AboutDrWidgetActivity.class, about).setup().get();
        App.idle();
        // The about screen must show the app name and version.
        assertEquals("ChPL 1.4.2", ((TextView) info.findViewById(com.weldanor.libdrwidgetseries.R.id.appNameAndVersion)).getText().toString());

        main.findViewById(R.id.bClose).performClick();
        // Close finishes right away with no question, unlike back.
        assertTrue(main.isFinishing());
    }
}
