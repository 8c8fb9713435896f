package com.weldanor.utils.updateDbWithReminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.draralia.chpl.App;
import com.weldanor.utils.R;
import com.weldanor.utils.db.embeded.DataBase;
import com.weldanor.utils.db.embeded.UpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.StandIns;
import stubs.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    private Context context;

    @Before
    public void application() {
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void serveDefault() {
        StandIns.setOnline(true);
        UpdateServer.serveVersion(UpdateServer.DEFAULT_VERSION);
    }

    private int version() {
        return DataBase.getInstance(context).getVersion(context);
    }

    @Test
    public void firstStartDownloadsTheDatabaseThenFindsItUpToDate() throws Exception {
        Intent update = App.nextStarted(App.start());
        // On a first start with no database, the first screen started is expected to be
        // UpdateActivity.
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        App.runUpdate(update);
        assertTrue(DataBase.isOpen(context, DataBase.getInstance(context)));
        assertEquals(UpdateServer.DEFAULT_VERSION, version());

        // A second run against the same served version must leave the version as it is and show
        // the databaseActual toast.
        App.runUpdate(UpdateActivity.getStartIntent(context));
        assertEquals(context.getString(R.string.databaseActual), ShadowToast.getTextOfLatestToast());
        assertEquals(UpdateServer.DEFAULT_VERSION, version());
    }

    @Test
    public void serviceUpdatesQuietlyToTheNewerVersion() throws Exception {
        App.runUpdate(App.nextStarted(App.start()));
        // The served version is raised by 86400, so the service has a newer one to fetch.
        UpdateServer.serveVersion(UpdateServer.DEFAULT_VERSION + 86400);

        // The service is built and started directly, with startCommand giving no flags and start
        // id 1.
        Robolectric.buildService(UpdateService.class, UpdateService.getStartIntent(context)).create().startCommand(0, 1);
        // The update finishes asynchronously, so the loop idles the main looper and sleeps 50 ms,
        // up to 400 times, until the new version shows.
        for (int i = 0; i < 400 && version() != UpdateServer.DEFAULT_VERSION + 86400; i++) {
            App.idle();
            Thread.sleep(50);
        }
        assertEquals(UpdateServer.DEFAULT_VERSION + 86400, version());
    }

    @Test
    public void unreachableServerEndsTheCheckWithoutADatabase() throws Exception {
        Intent update = App.nextStarted(App.start());
        // The network goes off after the update screen was chosen but before it runs, so the
        // download itself fails. No database must be open afterwards.
        StandIns.setOnline(false);
        App.runUpdate(update);
        assertFalse(DataBase.isOpen(context, DataBase.getInstance(context)));
    }

    @Test
    public void closeActionReachesTheUpdateScreenOnlyFromTheApp() throws Exception {
        App.reset();
        StandIns.setOnline(false);
        App.runUpdate(UpdateActivity.getStartIntent(context));
        List<Integer> flags = new ArrayList<>();
        // Collects the flags of every receiver on the application whose filter has the KEY_CLOSE
        // action. Exactly one must exist, registered with RECEIVER_NOT_EXPORTED, so other apps
        // cannot send that action.
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.getIntentFilter().hasAction(UpdateActivity.KEY_CLOSE)) {
                flags.add(receiver.flags);
            }
        }
        assertEquals(List.of(Context.RECEIVER_NOT_EXPORTED), flags);
    }
}
