/*
 * Shows a single critical-update dialog over an otherwise empty screen. Accepting runs
 * Utils.doUpdate and closes the activity, declining just closes it, and both answers are tracked.
 * Before the dialog appears, it writes ASK_FOR_UPDATE as false into the default preferences.
 * UpdateActivity's dialog reads that flag to decide whether to ask again or update at once. The
 * activity also handles the write-database permission code: it updates when the permission is
 * granted and shows an explanation when it is refused.
 */
package com.weldanor.utils.updateDbWithReminders;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

import com.weldanor.utils.R;
import com.weldanor.utils.TrackingApplication;
import com.weldanor.utils.Utils;
import com.weldanor.utils.permissions.PermissionsUtils;
import com.weldanor.utils.user_interface.fragments.FragmentDialogUtil;

public class CriticalUpdateActivity extends AppCompatActivity {


    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, CriticalUpdateActivity.class);
        // NEW_TASK lets a non-activity context, such as a service or receiver, start this screen.
        // SINGLE_TOP reuses an instance already on top, and the screen stays out of recents.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hidden so that only the dialog shows over the activity.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        createCriticalUpdateDialog();
    }

    private void createCriticalUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Cleared before the question is shown, so the next UpdateDialog run that finds an update
        // installs it without its own yes/no prompt.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(CriticalUpdateActivity.this);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(UpdateActivity.ASK_FOR_UPDATE, false);
        edit.apply();
        builder.setPositiveButton(R.string.ud_positive, (dialogInterface, i) -> {
            update();
            TrackingApplication.trackerEvent("Alert", "Critical_update_question", getString(R.string.yes));
        });
        builder.setNegativeButton(R.string.ud_negative, (dialogInterface, i) -> {
            TrackingApplication.trackerEvent("Alert", "Critical_update_question", getString(R.string.no));
            finish();
        });
        builder.setTitle(R.string.ud_title);
        builder.setMessage(R.string.ud_critical_message);
        builder.setIcon(R.drawable.ic_launcher);
        // The class name serves as a fixed tag. If the FragmentManager already holds a dialog
        // under it, for example one restored after rotation, no second one is added.
        String tagArt = getClass().getName();

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment dialog = fragmentManager.findFragmentByTag(tagArt);

        if (dialog == null) {
            FragmentDialogUtil.convertAlertDialog(builder).show(fragmentManager, tagArt);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case PermissionsUtils.CHECK_WRITE_DB_REQUEST: {
                // An empty grantResults array, which arrives when the request is interrupted,
                // counts as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    update();
                } else {
                    FragmentDialogUtil.showPermissionsInfoDialog(this,
                            getString(R.string.noPermissionsToUpdateDbText), null);
                }
                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * finish runs right after control is handed to doUpdate, so this screen closes in both the
     * accept path and the permission-granted path.
     */
    private void update() {
        Utils.doUpdate(this);
        finish();
    }
}
