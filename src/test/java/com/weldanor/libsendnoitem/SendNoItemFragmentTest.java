/*
 * Robolectric tests of the missing-drug report form, opened from the main screen's menu. send
 * clears the request server's log, starts the app, fills in the name and email and presses send.
 * It then idles 40 times with 50 ms sleeps, so the request and its reply reach the main thread.
 * Each test then checks what the request server received as JSON objects and which toast or dialog
 * the app showed.
 */
package com.weldanor.libsendnoitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.draralia.chpl.App;
import com.draralia.chpl.activities.MainActivity;
import com.draralia.chpl.fragments.MainListFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.RequestServer;

@RunWith(RobolectricTestRunner.class)
public class SendNoItemFragmentTest {

    private MainActivity main;

    /** Opens the report from the main screen's menu, fills it in and presses send. */
    private void send(String name, String email) throws Exception {
        // Each call clears the log, so received() afterwards covers only the latest send.
        RequestServer.clear();
        main = App.start();
        main.onOptionsItemSelected(new RoboMenuItem(com.draralia.chpl.R.id.noDrugButt));
        App.idle();
        ((EditText) main.findViewById(R.id.newDrugName)).setText(name);
        ((EditText) main.findViewById(R.id.newDrugEmail)).setText(email);
        main.findViewById(R.id.newDrugButton).performClick();
        // About two seconds of idling and sleeping is the only wait before results are read.
        for (int i = 0; i < 40; i++) {
            App.idle();
            Thread.sleep(50);
        }
    }

    private String string(int id) {
        return main.getString(id);
    }

    @Test
    public void reportReachesTheServerAndTheAppReturnsToTheList() throws Exception {
        send("Lek testowy 5 mg", "jan.kowalski@example.pl");
        List<JSONObject> received = RequestServer.received();
        assertEquals(1, received.size());
        JSONObject report = received.get(0);
        // Five fields are joined with spaces and checked at once: system kind, app kind, request
        // text, request type and email.
        assertEquals("Android 8 Lek testowy 5 mg drug jan.kowalski@example.pl", String.join(" ", report.getString("system_kind"),
                report.getString("app_kind"), report.getString("request"), report.getString("request_type"), report.getString("email")));
        // Only the yyyy-MM-dd HH:mm shape of the send date is checked, since its value depends on
        // the clock.
        assertTrue(report.getString("send_date").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        AlertDialog sent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(string(com.weldanor.utils.R.string.dataWasSended), ((TextView) sent.findViewById(android.R.id.message)).getText().toString());
        // After sending, the content container holds the main list again.
        assertTrue(main.getSupportFragmentManager().findFragmentById(com.draralia.chpl.R.id.content) instanceof MainListFragment);
    }

    @Test
    public void emptyNameOrMalformedEmailIsRefusedBeforeSending() throws Exception {
        // An empty name is refused first, with the name message and not the email one.
        send("", "");
        assertEquals(string(com.weldanor.utils.R.string.writeNoDrugName), ShadowToast.getTextOfLatestToast());
        send("Lek testowy", "jan@example");
        // A name with an address like jan@example gets the valid-email message; neither attempt
        // reached the server.
        assertEquals(string(com.weldanor.utils.R.string.validEmail), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), RequestServer.received());
    }

    @Test
    public void serverErrorEndsInTheErrorMessage() throws Exception {
        // A name of only spaces does not get the empty-name message, yet nothing is received and
        // the unexpected-error toast is shown.
        send("   ", "");
        assertEquals(string(com.weldanor.utils.R.string.unexpectedError), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), RequestServer.received());
    }
}
