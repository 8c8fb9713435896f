/*
 * Robolectric tests of the advert bar and the full-screen advert for doctors and for other users.
 * Each test starts the app, answers the doctor question with a given button and runs the update
 * screen started after the answer until it finishes. Then it reloads the advert bar, or starts the
 * app again, to check what is shown.
 */
package com.draralia.chpl.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draralia.chpl.App;
import com.weldanor.utils.user_interface.fragments.AdvertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AdvertsTest {

    /** Starts the app on the downloaded database and answers the doctor question. */
    private static MainActivity startAnswering(int button) throws Exception {
        MainActivity main = App.start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Waits for the activity started after the answer and runs it as the update screen.
        App.runUpdate(App.nextStarted(main));
        return main;
    }

    private static View bar(MainActivity main) {
        LinearLayout bar = main.findViewById(com.weldanor.utils.R.id.llAdvert);
        // Null when the bar is hidden or empty; otherwise its first child is the advert checked.
        return bar.getVisibility() == View.VISIBLE && bar.getChildCount() > 0 ? bar.getChildAt(0) : null;
    }

    private static boolean isBanner(View view) {
        // A banner is an image showing a bitmap; image views without one do not count.
        return view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void doctorSeesDoctorBannersThatOpenTheirAddressOrDrug() throws Exception {
        MainActivity main = startAnswering(AlertDialog.BUTTON_POSITIVE);
        Set<String> opened = new HashSet<>();
        // Reloads at most 60 times and stops as soon as two distinct targets have been opened.
        for (int i = 0; i < 60 && opened.size() < 2; i++) {
            main.reloadAdvert();
            App.idle();
            View advert = bar(main);
            assertNotNull(advert);
            if (isBanner(advert)) {
                // the app ignores an advert click within 3 s of the previous one
                main.getSharedPreferences(main.getPackageName(), 0).edit().remove("LAST_ADVERT_CLICK").commit();
                advert.performClick();
                Intent intent = App.nextStarted(main);
                // A banner opens either an address, read from the intent data, or a drug, read
                // from the DRUG_NAME extra; both kinds go into one set.
                opened.add(intent.getData() != null ? intent.getDataString() : intent.getStringExtra("DRUG_NAME"));
            }
        }
        // Set equality fails if fewer than both targets were seen or any other target was opened.
        assertEquals(Set.of("http://reklama.example/doctor-banner-5", "Ibunor"), opened);
    }

    @Test
    public void nonDoctorSeesNoAdvert() throws Exception {
        // The neutral button gives the non-doctor answer.
        MainActivity main = startAnswering(AlertDialog.BUTTON_NEUTRAL);
        for (int i = 0; i < 10; i++) {
            main.reloadAdvert();
            App.idle();
            View advert = bar(main);
            // A non-doctor may get an empty bar or an image without a bitmap, but never a banner.
            assertTrue(advert == null || (advert instanceof ImageView && !isBanner(advert)));
        }
    }

    @Test
    public void fullScreenAdvertShowsOnceAStart() throws Exception {
        // The first start answers yes and runs the update; the second start below is the one
        // checked for the advert.
        startAnswering(AlertDialog.BUTTON_POSITIVE);
        MainActivity main = App.start();
        // The advert dialog is found by its class name used as the tag.
        AdvertDialog advert = (AdvertDialog) main.getSupportFragmentManager().findFragmentByTag(AdvertDialog.class.getName());
        assertNotNull(advert);
        advert.getView().findViewById(com.weldanor.utils.R.id.ibClose).performClick();
        App.idle();
        // After recreation the advert must not be shown again.
        main.recreate();
        App.idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag(AdvertDialog.class.getName()));
        // The extra must have been set to false; the default of true makes a missing extra fail
        // too.
        assertFalse(main.getIntent().getBooleanExtra("DISPLAY_ADERT", true));
    }
}
