package com.weldanor.utils.user_interface.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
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

    /** The text dialog with a plain OK button: its own names a string that the resources here do not have. */
    public static class PlainTextDialog extends FragmentDialogUtil.TextDialog {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity()).setMessage(text).setTitle(title).create();
        }
    }

    @Test
    public void textDialogGoesBackOnOkButNotOnRotation() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        FragmentDialogUtil.TextDialog dialog = new PlainTextDialog();
        Bundle args = new Bundle();
        args.putString("TITLE", "Informacja");
        args.putString("TEXT", "Tekst");
        args.putBoolean("ACTIVITY", true);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "text");
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity = controller.get();
        assertFalse(activity.isFinishing());
        assertNotNull(dialog.getDialog());

        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
