/*
 * Checks two behaviours of the main screen. The advert test puts in a handler for the advert host
 * that records whether each request came over HTTPS and holds its reply until released. This shows
 * that getSmallAdvert returns before the server answers and that the WebView later gets the script
 * address. The menu test checks that an options item the activity receives reaches a fragment with
 * its own options menu.
 */
package com.weldanor.utils.user_interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.draralia.chpl.App;
import com.draralia.chpl.activities.MainActivity;
import com.sun.net.httpserver.HttpsExchange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.AdvertServer;
import stubs.StandIns;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private static final String ADVERT_HOST = "api.adverts-host.example";

    /** A screen part with a menu item of its own. */
    public static class MenuFragment extends Fragment {
        /**
         * Set by onOptionsItemSelected so the test can see which item reached the fragment; it
         * stays null until then.
         */
        MenuItem selected;

        public MenuFragment() {
            // Without setHasOptionsMenu(true), the fragment manager does not pass options items to
            // this fragment.
            setHasOptionsMenu(true);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            selected = item;
            return true;
        }
    }

    @Test
    public void htmlAdvertComesOverHttpsWhileTheScreenGoesOn() throws Exception {
        MainActivity main = App.start();
        // The handler runs on the server's threads, so a thread-safe list collects the schemes.
        List<String> schemes = new CopyOnWriteArrayList<>();
        CountDownLatch answer = new CountDownLatch(1);
        StandIns.register(ADVERT_HOST, exchange -> {
            schemes.add(exchange instanceof HttpsExchange ? "https" : "http");
            try {
                // The reply waits up to 15 s for the latch. A getSmallAdvert that blocked on the
                // server would take far longer than the 5 s allowed below.
                answer.await(15, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            new AdvertServer().handle(exchange);
        });
        try {
            long started = System.currentTimeMillis();
            WebView advert = (WebView) main.getSmallAdvert("Ibunor");
            assertTrue(System.currentTimeMillis() - started < 5000);
            // The latch is released only after the timing check, so the held request answers now.
            answer.countDown();
            ShadowWebView shadow = shadowOf(advert);
            // Polls up to 100 times at 50 ms, idling the main looper each time, until HTML has
            // been loaded into the WebView with a base URL.
            for (int i = 0; i < 100 && shadow.getLastLoadDataWithBaseURL() == null; i++) {
                App.idle();
                Thread.sleep(50);
            }
            assertTrue(shadow.getLastLoadDataWithBaseURL().data.contains(AdvertServer.SCRIPT));
            // Exactly one request must have arrived, and it must have come over HTTPS.
            assertEquals(List.of("https"), schemes);
        } finally {
            // The plain AdvertServer handler goes back even when an assertion fails, so later
            // tests get normal replies.
            StandIns.register(ADVERT_HOST, new AdvertServer());
        }
    }

    @Test
    public void menuItemsTheScreenLeavesReachItsParts() throws Exception {
        MainActivity main = App.start();
        MenuFragment part = new MenuFragment();
        main.getSupportFragmentManager().beginTransaction().add(part, "part").commitNow();
        RoboMenuItem item = new RoboMenuItem(android.R.id.button1);
        // The item is sent as an options-panel selection. It must be reported handled, and the
        // fragment must have got that same object.
        assertTrue(main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item));
        assertEquals(item, part.selected);
    }
}
