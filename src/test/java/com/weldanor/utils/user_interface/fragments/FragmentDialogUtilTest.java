/*
 * Checks a TextDialog created with ACTIVITY set to true. Pressing OK must finish its activity, but
 * rebuilding the activity as on rotation must not, and the dialog must survive that rebuild.
 */
package com.weldanor.utils.user_interface.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FragmentDialogUtilTest {

    @Test
    public void textDialogGoesBackOnOkButNotOnRotation() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        FragmentDialogUtil.TextDialog dialog = new FragmentDialogUtil.TextDialog();
        Bundle args = new Bundle();
        args.putString("TITLE", "Informacja");
        args.putString("TEXT", "Tekst");
        // ACTIVITY true is the case the test expects to make OK finish the host activity.
        args.putBoolean("ACTIVITY", true);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "text");
        // Idling the main looper runs the pending fragment transaction, so the dialog is actually
        // shown.
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys and rebuilds the activity as a configuration change does. Neither the
        // old nor the new instance may be finishing afterwards.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // controller.get() now returns the new instance, and the later OK press must finish that
        // one.
        activity = controller.get();
        assertFalse(activity.isFinishing());
        assertNotNull(dialog.getDialog());

        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The OK click runs on the main looper, so it is idled before the check.
        assertTrue(activity.isFinishing());
    }
}
