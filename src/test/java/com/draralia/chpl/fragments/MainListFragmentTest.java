/*
 * Robolectric tests of the main product list. They cover searching, what each row shows, which
 * queries reach the drug server, loading away from the main thread, opening by drug name and the
 * offline case. Searches go through the search field's editor action, and App.searched waits for
 * the results. rows flattens every row into one string so that whole rows can be compared.
 * App.watchDrugServer lets a test record or hold back each query the app sends.
 */
package com.draralia.chpl.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draralia.chpl.App;
import com.draralia.chpl.R;
import com.draralia.chpl.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class MainListFragmentTest {

    /**
     * Fires the same search the keyboard action would, then waits in App.searched, so the list
     * read afterwards holds the new results.
     */
    private static ListView search(MainActivity main, String text) throws Exception {
        EditText field = main.findViewById(R.id.search_edit_text);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        App.searched(main);
        return main.findViewById(R.id.main_list);
    }

    /** Each row as "name | status | ATC | snippet" (snippet "-" when hidden). */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView snippet = row.findViewById(R.id.snippet_text_view);
            // A hidden snippet gives "-", so every row still has four fields and a hidden snippet
            // differs from a visible empty one.
            rows.add(String.join(" | ", text(row, R.id.drug_name_text_view), text(row, R.id.status_right_text_view),
                    text(row, R.id.atc_right_text_view), snippet.getVisibility() == View.VISIBLE ? snippet.getText() : "-"));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void searchListsTheMatchingProductsWithTheirStatusAtcAndSnippet() throws Exception {
        MainActivity main = App.start();
        // Only prefixes are compared, because the snippet text runs on past them.
        List<String> rows = rows(search(main, "or"));
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).startsWith("Paramol Junior | OTC | N02BE01 | 1. NAZWA PRODUKTU LECZNICZEGO Paramol Junior,"));
        assertTrue(rows.get(1).startsWith("Ibunor | Rp | M01AE01 | 1. NAZWA PRODUKTU LECZNICZEGO Ibunor,"));

        // A query with no match leaves an empty list, not the previous results.
        assertEquals(List.of(), rows(search(main, "insulina")));
    }

    @Test
    public void aSecondSearchAsksOnlyAboutItsOwnProducts() throws Exception {
        MainActivity main = App.start();
        search(main, "Paramol");
        // Copy-on-write because queries are recorded on whichever thread sends them while the test
        // thread reads the list.
        List<String> asked = new CopyOnWriteArrayList<>();
        App.watchDrugServer(asked::add);
        search(main, "Ibunor");
        // Everything after the first recorded query must name only product 503 and snippet id
        // 10103 with the searched word, and nothing left over from the earlier Paramol search.
        assertEquals(List.of("a=statesQuery&s=chplapp&o=android&v=1.0&p=[%22503%22]",
                "a=atcQuery&s=chplapp&o=android&v=1.0&p=[%22503%22]",
                "a=chplSnippetQuery&s=chplapp&o=iOS&v=1.1&p=[%2210103%22,%22Ibunor%22]"), asked.subList(1, asked.size()));
    }

    @Test
    public void theListLoadsWithoutHoldingUpTheScreen() throws Exception {
        // Uses App.reset rather than App.start, so the watch below is in place before the activity
        // is built and sends its search.
        App.reset();
        CountDownLatch answer = new CountDownLatch(1);
        AtomicBoolean heldUp = new AtomicBoolean();
        App.watchDrugServer(query -> {
            if (query.startsWith("a=search&")) {
                // The search query blocks on the latch for up to 3 seconds. If setup waited for
                // this search, countDown would only run after setup returned, the await would time
                // out and heldUp would become true.
                heldUp.set(!answer.await(3, TimeUnit.SECONDS));
            }
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        answer.countDown();
        assertFalse("the screen waited for the search", heldUp.get());
        // Only now does the test wait for the search, which then lists all four products of the
        // database.
        App.searched(main);
        assertEquals(4, ((ListView) main.findViewById(R.id.main_list)).getAdapter().getCount());
    }

    @Test
    public void drugNameShowsOnlyTheProductOfThatName() throws Exception {
        App.reset();
        // DRUG_NAME in the launching intent narrows the list to that exact name, so Paramol Junior
        // is left out.
        Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("com.draralia.chpl", MainActivity.class.getName())
                .putExtra("DRUG_NAME", "Paramol");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        App.searched(main);
        List<String> rows = rows(main.findViewById(R.id.main_list));
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).startsWith("Paramol | OTC | N02BE01"));
    }

    @Test
    public void offlineSearchSaysSoAndListsNothing() throws Exception {
        MainActivity main = App.start();
        // With no active network, the search ends with the no-connection toast and an empty list.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(0, search(main, "Paramol").getAdapter().getCount());
        assertEquals("Brak połączenia z internetem", ShadowToast.getTextOfLatestToast());
    }
}
