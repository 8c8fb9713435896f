/*
 * Static helpers that wire a prescription shortcut into existing views. Each navigateToRecipesView
 * overload asks NavigationUtils for the prescriptions site path of the given systId, and in some
 * overloads a specId as well. It hides the passed views with GONE when that path is null or empty,
 * shows them otherwise, and then attaches a click listener. The listener navigates through
 * NavigationUtils with the same ids and then records one fixed tracking event. Overloads differ
 * only in which views they accept and whether specId is passed on.
 */
package com.weldanor.libprescription;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldanor.utils.TrackingApplication;
import com.weldanor.utils.user_interface.navigation.NavigationUtils;

public class MakePrescription {

    /**
     * The image and the text receive separate listener instances with identical behaviour, so
     * tapping either one starts the navigation.
     */
    public static void navigateToRecipesView(final ImageView imView, final TextView textView, Activity activity, int systId, int specId) {
        // widocznosc obrazka nawigacji do recept
        String pathToPrescriptionsSite = NavigationUtils.getPathToPrescriptionsSite(activity, systId, specId);
        // Null and empty are treated alike. For example, an empty path for these ids hides both
        // views, and any non-empty path shows them.
        if (pathToPrescriptionsSite == null || pathToPrescriptionsSite.isEmpty()) {
            imView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        } else {
            imView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
        }

        // Listeners are set even when the views were just hidden; GONE views take no clicks, so
        // the listeners only matter once the views become visible again.
        imView.setOnClickListener(prescriptionsSiteListener(activity, systId, specId));
        textView.setOnClickListener(prescriptionsSiteListener(activity, systId, specId));
    }

    /**
     * Same as the image and text variant above, but without specId in the path lookup or the
     * navigation.
     */
    public static void navigateToRecipesView(final ImageView imView, final TextView textView, Activity activity, int systId) {
        // widocznosc obrazka nawigacji do recept
        String pathToPrescriptionsSite = NavigationUtils.getPathToPrescriptionsSite(activity, systId);
        if (pathToPrescriptionsSite == null || pathToPrescriptionsSite.isEmpty()) {
            imView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        } else {
            imView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
        }

        imView.setOnClickListener(prescriptionsSiteListener(activity, systId));
        textView.setOnClickListener(prescriptionsSiteListener(activity, systId));
    }

    public static void navigateToRecipesView(final Button button, Activity activity, int systId) {
        // widocznosc obrazka nawigacji do recept
        String pathToPrescriptionsSite = NavigationUtils.getPathToPrescriptionsSite(activity, systId);
        if (pathToPrescriptionsSite == null || pathToPrescriptionsSite.isEmpty()) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
        }

        button.setOnClickListener(prescriptionsSiteListener(activity, systId));
    }

    /**
     * The LinearLayout overloads treat the whole layout as one clickable button.
     */
    public static void navigateToRecipesView(final LinearLayout button, Activity activity, int systId, int specId) {
        // widocznosc obrazka nawigacji do recept
        String pathToPrescriptionsSite = NavigationUtils.getPathToPrescriptionsSite(activity, systId, specId);
        if (pathToPrescriptionsSite == null || pathToPrescriptionsSite.isEmpty()) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
        }

        button.setOnClickListener(prescriptionsSiteListener(activity, systId, specId));
    }

    public static void navigateToRecipesView(final LinearLayout button, Activity activity, int systId) {
        // widocznosc obrazka nawigacji do recept
        String pathToPrescriptionsSite = NavigationUtils.getPathToPrescriptionsSite(activity, systId);
        if (pathToPrescriptionsSite == null || pathToPrescriptionsSite.isEmpty()) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
        }

        button.setOnClickListener(prescriptionsSiteListener(activity, systId));
    }

    public static void navigateToRecipesView(final TextView textView, Activity activity, int systId) {
        // widocznosc obrazka nawigacji do recept
        String pathToPrescriptionsSite = NavigationUtils.getPathToPrescriptionsSite(activity, systId);
        if (pathToPrescriptionsSite == null || pathToPrescriptionsSite.isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }

        textView.setOnClickListener(prescriptionsSiteListener(activity, systId));
    }

    private static View.OnClickListener prescriptionsSiteListener(final Activity activity, final int systId, final int specId) {
        return view -> {
            NavigationUtils.navigateToPrescriptionsSite(activity, systId, specId);
            trackerEvent(activity);
        };
    }

    /**
     * Built without specId, matching the path lookup that also omits it.
     */
    private static View.OnClickListener prescriptionsSiteListener(final Activity activity, final int systId) {
        return view -> {
            NavigationUtils.navigateToPrescriptionsSite(activity, systId);
            trackerEvent(activity);
        };
    }

    /**
     * Both the category and the action of the event carry the same label, whatever ids or view
     * triggered it.
     */
    private static void trackerEvent(final Activity activity) {
        TrackingApplication.trackerEvent("Wystaw_receptę", "Wystaw_receptę");
    }
}
