package com.weldanor.utils.user_interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.Window;

import androidx.fragment.app.Fragment;

import com.draralia.chpl.App;
import com.draralia.chpl.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen part with a menu item of its own. */
    public static class MenuFragment extends Fragment {
        MenuItem selected;

        public MenuFragment() {
            setHasOptionsMenu(true);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            selected = item;
            return true;
        }
    }

    @Test
    public void menuItemsTheScreenLeavesReachItsParts() throws Exception {
        MainActivity main = App.start();
        MenuFragment part = new MenuFragment();
        main.getSupportFragmentManager().beginTransaction().add(part, "part").commitNow();
        RoboMenuItem item = new RoboMenuItem(android.R.id.button1);
        assertTrue(main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item));
        assertEquals(item, part.selected);
    }
}
