/*
 * Asks the user to rate the app in the store through a single tagged dialog fragment and records
 * the answer in the package-named SharedPreferences. Accepting opens the store page for this
 * package name and sets the skip flag. Declining stores the current time under INSTALL_DATE
 * instead. setNoRateQuestion marks an Intent with the same skip key as a boolean extra.
 */
package com.weldanor.utils.rate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.weldanor.utils.R;
import com.weldanor.utils.TrackingApplication;

public class RateUtils {
    private static final String RATE_QUESTION_SKIP = "RATE_QUESTION";
    private static final String INSTALL_DATE = "INSTALL_DATE";
    private static final String RATE_DIALOG_TAG = "RATE_DIALOG_TAG";
    /**
     * Seven days in milliseconds: 7 × 1000 × 60 × 60 × 24 = 604,800,000, which fits in int
     * arithmetic before widening to long.
     */
    private static final long RATE_QUESTION_PERIOD_MILLS = 7 * 1000 * 60 * 60 * 24;

    public static void setNoRateQuestion(Intent intent) {
        intent.putExtra(RATE_QUESTION_SKIP, true);
    }

    /**
     * The tag lookup stops a second dialog from stacking if this is called again while one is
     * showing, or while one has been restored after recreation.
     */
    public static void showRateDialog(AppCompatActivity activity, String appName) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment dialog = fragmentManager.findFragmentByTag(RATE_DIALOG_TAG);

        if (dialog == null) {
            RateDialog rateDialog = new RateDialog();
            rateDialog.appName = appName;
            rateDialog.show(fragmentManager, RATE_DIALOG_TAG);
        }
    }

    /**
     * Returns false for every context, so a caller gating on it never shows the dialog.
     */
    public static boolean requireShowRateDialog(Context context) {
        return false;
    }

    public static class RateDialog extends DialogFragment {
        private String appName = "DrWidget";

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Context context = getActivity();

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle(R.string.rateApp);
            builder.setMessage(getString(R.string.rateCaption, appName));

            builder.setPositiveButton(R.string.rateNow, (dialog, which) -> {
                // Uses the dialog's own context to build the store link from the package name and
                // to reach the preferences.
                Context c = ((AlertDialog) dialog).getContext();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + c.getPackageName()));
                dialog.dismiss();
                c.startActivity(intent);

                SharedPreferences preferences = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = preferences.edit();
                edit.putBoolean(RATE_QUESTION_SKIP, true);
                TrackingApplication.trackerEvent("Alert", "Rate_Question", getString(R.string.yes));
                edit.apply();
            });

            builder.setNegativeButton(R.string.notNow, (dialog, which) -> {
                // context was captured when the dialog was built, and getActivity() may have
                // returned null then, hence the guard. The tracking event and the dismissal still
                // run either way.
                if (context != null) {
                    SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = preferences.edit();
                    // Overwrites INSTALL_DATE with the current time on each decline.
                    edit.putLong(INSTALL_DATE, System.currentTimeMillis());
                    edit.apply();
                }
                TrackingApplication.trackerEvent("Alert", "Rate_Question", getString(R.string.no));
                dialog.dismiss();
            });

            return builder.create();
        }
    }
}
