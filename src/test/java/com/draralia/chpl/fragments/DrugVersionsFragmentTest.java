/*
 * Robolectric tests of the drug versions screen. Each test starts the app, runs the database
 * update, opens the first product from the main list and switches to the drug base view through
 * the options menu. It then checks what the list shows and where taps lead. The first test reads
 * each row's texts and follows the prescription link. The second taps the same package twice:
 * first with no launcher activity registered for the drug base package, then after registering one
 * with the shadow package manager.
 */
package com.draralia.chpl.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draralia.chpl.App;
import com.draralia.chpl.R;
import com.draralia.chpl.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DrugVersionsFragmentTest {

    /**
     * Set by openVersions and used by the tests to find views and to collect the intents the
     * activity starts.
     */
    private MainActivity main;

    /** The packages screen of the first product (Paramol), on the downloaded database. */
    private ListView openVersions() throws Exception {
        main = App.start();
        // The update must finish before the list is read, because the expected rows come from the
        // downloaded database; App.nextStarted hands over the intent the main activity started for
        // it.
        App.runUpdate(App.nextStarted(main));
        ListView list = main.findViewById(R.id.main_list);
        // Clicking needs a row view, so the adapter builds one for position 0, the first product.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        App.idle();
        // The drug base menu item replaces the product screen with the versions list; idling lets
        // that fragment transaction run before the list is looked up.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.drugs_base_menu_item));
        App.idle();
        return main.findViewById(R.id.drug_versions_list_view);
    }

    @Test
    public void versionsListTheirPricesByRefundLevelAndThePrescriptionLink() throws Exception {
        ListView versions = openVersions();
        assertEquals("Paramol", ((TextView) main.findViewById(R.id.drug_name_text_view)).getText().toString());
        assertEquals(2, versions.getAdapter().getCount());
        // Each row flattens to refund level and price pairs joined by a no-break space, then the
        // form, dose and pack labels with their values. Row 0 has a single 100% level and ends
        // with the no-prescription note; row 1 adds a 50% level priced bd. and ends with its
        // indication texts instead.
        assertEquals("100%\u00A06,49 zł \nPostać:\ntabletki\nDawka:\n500 mg\nOpakowanie:\n10 szt.\nLek bez recepty\n",
                App.texts(versions.getAdapter().getView(0, null, versions)));
        assertEquals("100%\u00A019,90 zł 50%\u00A0 bd. \nPostać:\ntabletki\nDawka:\n500 mg\nOpakowanie:\n50 szt.\n"
                        + "Ból przewlekły\nWe wszystkich zarejestrowanych wskazaniach na dzień wydania decyzji\n",
                App.texts(versions.getAdapter().getView(1, null, versions)));

        View prescription = main.findViewById(R.id.makePrescriptionLL);
        assertEquals(View.VISIBLE, prescription.getVisibility());
        prescription.performClick();
        // The link carries gid 501 and vid 5011, the vid of the first package, where the second
        // package has 5012.
        assertEquals("http://recepta.example/wystaw?gid=501&vid=5011", App.nextStarted(main).getDataString());
    }

    @Test
    public void tapOpensThatPackageInTheDrugBaseOrOffersToInstallIt() throws Exception {
        ListView versions = openVersions();
        versions.performItemClick(versions.getAdapter().getView(1, null, versions), 1, 1);
        AlertDialog download = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(download.isShowing());
        // With no activity resolved for the drug base launcher intent, the tap offers installation
        // in a dialog and opens nothing.
        assertEquals(main.getString(com.weldanor.utils.R.string.installDrugBaseText),
                ((TextView) download.findViewById(android.R.id.message)).getText().toString());

        ResolveInfo drugBase = new ResolveInfo();
        drugBase.activityInfo = new ActivityInfo();
        drugBase.activityInfo.packageName = "com.draralia.drwidget";
        drugBase.activityInfo.name = "com.draralia.drwidget.MainActivity";
        // Registering a launcher activity for that package is what makes the same tap open it.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.draralia.drwidget"), drugBase);
        versions.performItemClick(versions.getAdapter().getView(1, null, versions), 1, 1);
        Intent opened = App.nextStarted(main);
        assertEquals("com.draralia.drwidget", opened.getComponent().getPackageName());
        // The second row passes the product's GID 501 and its own VID 5012 as int extras; a 0
        // would mean the extra was missing.
        assertEquals(501, opened.getIntExtra("GID", 0));
        assertEquals(5012, opened.getIntExtra("VID", 0));
    }
}
