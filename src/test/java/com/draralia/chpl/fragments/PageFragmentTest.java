/*
 * Robolectric tests of the leaflet page viewer, run with native graphics so page bitmaps are
 * really decoded and compared pixel by pixel. open starts the app and taps the first product.
 * settle repeatedly idles the main looper and sleeps, so page images loaded on other threads get
 * drawn. shown reads the private current_page and first_bitmap fields by reflection and adds
 * "marked" when the displayed bitmap differs from first_bitmap; that is how search highlights are
 * detected. The tests cover paging limits, quick repeated taps, a damaged cached page file,
 * landscape zoom, text search and the contents list.
 */
package com.draralia.chpl.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.EditText;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draralia.chpl.App;
import com.draralia.chpl.R;
import com.draralia.chpl.TouchImageView;
import com.draralia.chpl.activities.MainActivity;
import com.draralia.chpl.objects.DataSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageFragmentTest {

    /**
     * Set by open; page is the fragment found in the content container after the first product is
     * tapped.
     */
    private MainActivity main;
    private PageFragment page;

    /** Opens the leaflet of the first product in the list (Paramol), on its first page. */
    private void open() throws Exception {
        main = App.start();
        ListView list = main.findViewById(R.id.main_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // fragment() idles first, so the transaction started by the tap has run before the lookup.
        page = (PageFragment) fragment();
        settle();
    }

    private Object fragment() {
        App.idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Lets the page image arrive and be drawn. */
    private void settle() throws Exception {
        // Ten rounds of idle plus 100 ms, about one second, are the only wait the tests give
        // background image loads before reading the page.
        for (int i = 0; i < 10; i++) {
            App.idle();
            Thread.sleep(100);
        }
    }

    private Object field(String name) throws Exception {
        Field field = PageFragment.class.getDeclaredField(name);
        // Reflection is needed because the fields are private; a renamed field fails with
        // NoSuchFieldException.
        field.setAccessible(true);
        return field.get(page);
    }

    private Bitmap image() {
        ImageView image = page.getView().findViewById(R.id.page_image_view);
        // Expects the image view to hold a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /** The page shown (0-based) and whether anything is drawn over it. */
    private String shown() throws Exception {
        // sameAs compares size and pixels, so any highlight drawn on the page makes it differ;
        // page 1 with a hit therefore reads "1 marked".
        return field("current_page") + (image().sameAs((Bitmap) field("first_bitmap")) ? "" : " marked");
    }

    private void click(int id) throws Exception {
        page.getView().findViewById(id).performClick();
        settle();
    }

    @Test
    public void pagesStepForwardAndBackAndSayWhereTheyEnd() throws Exception {
        open();
        assertEquals("0", shown());
        // Going back from page 0 only shows the first-page toast and leaves the page where it is.
        click(R.id.previous_page_button);
        assertEquals(main.getString(R.string.first_page), ShadowToast.getTextOfLatestToast());
        click(R.id.next_page_button);
        assertEquals("1", shown());
        click(R.id.next_page_button);
        // The leaflet has three pages: the first step goes to 1, the second to 2, and the third
        // stays on 2 and shows the last-page toast.
        click(R.id.next_page_button);
        assertEquals("2", shown());
        assertEquals(main.getString(R.string.last_page), ShadowToast.getTextOfLatestToast());
        click(R.id.previous_page_button);
        assertEquals("1", shown());
    }

    @Test
    public void twoQuickStepsShowThePageSteppedTo() throws Exception {
        open();
        CountDownLatch lastPage = new CountDownLatch(1);
        App.watchDrugServer(query -> {
            // Holds back only the image request whose parameter ends in 10101-3, the one for page
            // index 2, for up to 5 s, so the page of the second quick tap arrives after the page
            // of the first.
            if (query.startsWith("a=queryB64Image&") && query.endsWith("%2210101-3%22]")) {
                lastPage.await(5, TimeUnit.SECONDS);
            }
        });
        // Two taps without settling in between, so both page loads are running at once.
        page.getView().findViewById(R.id.next_page_button).performClick();
        page.getView().findViewById(R.id.next_page_button).performClick();
        settle();
        lastPage.countDown();
        settle();
        // Although the last page's image came in last, the viewer must end on page 2 and not on
        // the page of the first tap.
        assertEquals("2", shown());
        Bitmap last = image();
        click(R.id.previous_page_button);
        // Stepping back must replace the image, so the last page's bitmap does not stay on screen.
        assertFalse(image().sameAs(last));
    }

    @Test
    public void anUnreadablePageFileIsDownloadedAgain() throws Exception {
        open();
        Bitmap first = image();
        // Truncates the cached file of page 0 of leaflet 10101 to zero bytes, so it can no longer
        // be decoded.
        new FileOutputStream(DataSingleton.getInstance().getBitmapPath("10101", 0)).close();
        click(R.id.next_page_button);
        click(R.id.previous_page_button);
        click(R.id.next_page_button);
        click(R.id.previous_page_button);
        // After paging away and back twice, page 0 shows the same pixels as before, so the emptied
        // file was downloaded again.
        assertEquals("0", shown());
        assertTrue(image().sameAs(first));
    }

    @Test
    public void turningToLandscapeZoomsThePageInAndBackOut() throws Exception {
        open();
        TouchImageView image = page.getView().findViewById(R.id.page_image_view);
        // Gives the view a fixed 320 by 400 size before the orientation change, so the expected
        // zoom of 3 starts from known dimensions.
        image.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        image.layout(0, 0, 320, 400);
        Configuration turned = new Configuration(main.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Calls onConfigurationChanged directly with a copied configuration, so the activity is
        // not recreated and the same view keeps its zoom.
        page.onConfigurationChanged(turned);
        assertEquals(3f, image.getCurrentZoom(), 0.01f);
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        page.onConfigurationChanged(turned);
        assertEquals(1f, image.getCurrentZoom(), 0.01f);
    }

    @Test
    public void findBoxesEachHitOnItsPageAndSaysWhenThereIsNone() throws Exception {
        open();
        // The search menu item brings up the search field inside the page fragment.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.search_menu_item));
        EditText search = page.getView().findViewById(R.id.search_edit_text);
        search.setText("godzin");
        // A single ACTION_DOWN Enter event is enough to start the search.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
        // The first hit of "godzin" is drawn on page 0; the next and previous hit buttons move to
        // the hit on page 1 and back.
        assertEquals("0 marked", shown());
        click(R.id.next_search_image);
        assertEquals("1 marked", shown());
        click(R.id.previous_search_image);
        assertEquals("0 marked", shown());

        search.setText("+25°C");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
        // A new search replaces the old one, and its hit brings the viewer to page 2.
        assertEquals("2 marked", shown());

        search.setText("insulina");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
        // A word with no hit shows an alert with the not-found text.
        AlertDialog notFound = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.textNotFound),
                ((TextView) notFound.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void contentsListTheSectionsAndShowTheChosenOneMarked() throws Exception {
        open();
        click(R.id.next_page_button);
        // Page 1 is shown before the contents open, so landing on page 0 later proves the jump
        // happened.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.content_menu_item));
        ExpandableListView contents = (ExpandableListView) ((ContentsFragment) fragment()).getView();
        ExpandableListAdapter adapter = contents.getExpandableListAdapter();
        // Group 3 is section 4 and child 1 is its subsection 4.2; both labels span pages 1 to 2
        // across several lines, so newlines become spaces.
        View section = adapter.getChildView(3, 1, false, null, contents);
        assertEquals("4. SZCZEGÓŁOWE DANE KLINICZNE 1 - 2", App.texts(adapter.getGroupView(3, false, null, contents)).replace('\n', ' ').trim());
        assertEquals("4.2 Dawkowanie i sposób podawania 1 - 2", App.texts(section).replace('\n', ' ').trim());

        contents.expandGroup(3);
        // With only group 3 expanded, flat position 5 is its second child: groups 0 to 3 take
        // positions 0 to 3, child 0 is 4 and child 1 is 5.
        contents.performItemClick(section, 5, 1);
        // Choosing a section replaces the contents fragment straight away.
        assertFalse(fragment() instanceof ContentsFragment);
        settle();
        // The same PageFragment instance comes back on index 0, the first of the section's pages 1
        // to 2, with the section marked.
        assertTrue(fragment() == page);
        assertEquals("0 marked", shown());
    }
}
