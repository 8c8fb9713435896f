/*
 * Static helpers that leave the current screen: to a package's store page, to the prescription
 * site, and to the separate drug base app. The prescription site's base address is read from the
 * database, and the drug ids are added as query parameters. The drug base app is launched with the
 * ids as extras, and its helpers return false when the app is not installed.
 */
package com.weldanor.utils.user_interface.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.weldanor.utils.R;
import com.weldanor.utils.db.embeded.DB;
import com.weldanor.utils.user_interface.fragments.FragmentDialogUtil;

public class NavigationUtils {

    private static final String DRUG_BASE_PACKAGE = "com.draralia.drwidget";
    private static final String GID = "GID";
    private static final String VID = "VID";

    public static Intent getGooglePlayIntent(String packageId) {
        // The market scheme is handled by a store app; with none installed, starting this intent
        // throws ActivityNotFoundException.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId));
    }

    /** Adres wystawienia recepty na lek, pusty gdy baza go nie podaje */
    public static String getPathToPrescriptionsSite(Activity activity, int gid, int vid) {
        String path = getPathToPrescriptionsSite(activity, gid);
        // An empty base stays empty instead of getting a lone vid; base B with gid 5 and vid 7
        // gives B?gid=5&vid=7.
        return path.isEmpty() ? path : path + "&vid=" + vid;
    }

    public static String getPathToPrescriptionsSite(Activity activity, int gid) {
        String path = DB.getInstance(activity).getPathForPrescriptionsSite(activity);
        // A null and an empty base both give ""; gid opens the query with "?", so the base is
        // expected to carry no query of its own.
        return path == null || path.isEmpty() ? "" : path + "?gid=" + gid;
    }

    public static void navigateToPrescriptionsSite(Activity activity, int gid, int vid) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getPathToPrescriptionsSite(activity, gid, vid))));
    }

    public static void navigateToPrescriptionsSite(Activity activity, int gid) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getPathToPrescriptionsSite(activity, gid))));
    }

    /** Otwiera lek w aplikacji Dr.Widget Baza Leków, false gdy nie jest zainstalowana */
    public static boolean navigateToDrugBaseDrWidgetWithSelectedVid(Activity activity, int gid, int vid) {
        // Null when the package is not installed or has no launcher activity.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(DRUG_BASE_PACKAGE);
        if (intent == null) {
            return false;
        }
        // Ids are sent as int extras under the keys "GID" and "VID".
        intent.putExtra(GID, gid);
        intent.putExtra(VID, vid);
        activity.startActivity(intent);
        return true;
    }

    public static boolean navigateToDrugBaseDrWidget(Activity activity, int gid) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(DRUG_BASE_PACKAGE);
        if (intent == null) {
            return false;
        }
        intent.putExtra(GID, gid);
        activity.startActivity(intent);
        return true;
    }

    public static void displayDownloadDrWidgetDialog(AppCompatActivity activity) {
        FragmentDialogUtil.showTwoAnswersDialog(activity, activity.getString(R.string.downloadDrugBaseQuestion),
                activity.getString(R.string.installDrugBaseText), activity.getString(R.string.yes), activity.getString(R.string.no),
                (dialog, which) -> activity.startActivity(getGooglePlayIntent(DRUG_BASE_PACKAGE)), null, true);
    }
}
