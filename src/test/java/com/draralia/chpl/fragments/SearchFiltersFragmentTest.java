/*
 * Robolectric tests of the search filters screen, reached from the side menu's settings button.
 * openFilters polls DataSingleton until its levels list is filled, at most 100 rounds of 50 ms,
 * then idles so the screen can show the lists. click presses a view and waits for any search that
 * follows. Each test ticks or resets filters on this screen, goes back to the drug list and
 * compares the product names there.
 */
package com.draralia.chpl.fragments;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.draralia.chpl.App;
import com.draralia.chpl.R;
import com.draralia.chpl.activities.MainActivity;
import com.draralia.chpl.objects.DataSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchFiltersFragmentTest {

    private MainActivity main;

    /** Opens the filters screen from the side menu, once its four lists have arrived. */
    private void openFilters() throws Exception {
        main = App.start();
        main.findViewById(R.id.bSettings).performClick();
        // Stops after about 5 s even if nothing has arrived, so a missing list makes the test fail
        // on its contents instead of hanging.
        for (int i = 0; i < 100 && DataSingleton.getInstance().getLevelsSize() == 0; i++) {
            Thread.sleep(50);
        }
        App.idle();
    }

    private void click(int id) throws Exception {
        main.findViewById(id).performClick();
        // App.searched follows every click, so a search started by leaving the filters has
        // finished before names() reads the list.
        App.searched(main);
    }

    private List<String> names() {
        ListView list = main.findViewById(R.id.main_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.drug_name_text_view)).getText().toString());
        }
        return names;
    }

    @Test
    public void tickedAvailabilityNarrowsTheDrugList() throws Exception {
        openFilters();
        click(R.id.availability_text_view);
        ListView statuses = main.findViewById(R.id.filters_list_view);
        assertEquals("OTC\nWydawany bez przepisu lekarza\n", App.texts(statuses.getAdapter().getView(0, null, statuses)));
        // Four availability categories, row 0 being OTC with its description.
        assertEquals(4, statuses.getAdapter().getCount());
        ((CheckBox) statuses.getAdapter().getView(1, null, statuses).findViewById(R.id.checkbox)).performClick();

        // Ticking row 1 alone narrows the four products to Ibunor and Salbuwent.
        click(R.id.bDrugs);
        assertEquals(List.of("Ibunor", "Salbuwent"), names());
    }

    @Test
    public void resetClearsTheTicksAndTheWholeListComesBack() throws Exception {
        openFilters();
        click(R.id.route_of_delivery_text_view);
        ListView routes = main.findViewById(R.id.filters_list_view);
        ((CheckBox) routes.getAdapter().getView(2, null, routes).findViewById(R.id.checkbox)).performClick();
        // Back leaves the routes list for the filters screen, where the reset entry is.
        main.onBackPressed();
        App.idle();

        click(R.id.reset_all_text_view);
        assertEquals(main.getString(R.string.filters_reset), ShadowToast.getTextOfLatestToast());
        click(R.id.bDrugs);
        // After the reset all four products are back, in the database's order.
        assertEquals(List.of("Paramol", "Paramol Junior", "Ibunor", "Salbuwent"), names());
    }
}
