/*
 * Requests a set of runtime permissions for an activity or a fragment. It can first show an
 * explanation dialog, and the request is made when the user confirms it. Both methods scan the
 * list with checkCallingOrSelfPermission. The explanation appears only when at least one
 * permission is missing and a non-empty message was passed. Results come back through the caller's
 * onRequestPermissionsResult under the given request code, which is why the shared codes are
 * declared here.
 */
package com.weldanor.utils.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.weldanor.utils.Utils;
import com.weldanor.utils.user_interface.fragments.FragmentDialogUtil;

import java.util.ArrayList;

public class PermissionsUtils {
    //to check permission
    public static final int CHECK_WRITE_DB_REQUEST = 0;
    public static final int CHECK_WRITE_DB_REQUEST_FOR_DESCR = 1;
    public static final int CHECK_CAMERA_REQUEST = 3;
    public static final int GET_CURRENT_LOCALIZATION = 4;
    public static final int CHECK_READ_FILES_REQUEST = 5;
    public static final int CHECK_READ_PHOTOS_REQUEST = 6;
    public static final int CHECK_CALL_PHONE_PERMISSIONS = 7;
    public static final int CHECK_LOCATION_REQUEST = 9;
    public static final int CHECK_BLUETOOTH_PERMISSIONS = 10;

    /**
     * Does nothing below Android M or with a null activity. If every permission is already
     * granted, or no message is given, it still requests at once, so the result callback fires in
     * both cases. An empty list leaves permissionGranted true and requests an empty array.
     */
    public static void checkPermissionForActivity(final Activity activity, final ArrayList<String> permission, final int code, String informationToUser) {
        String[] par = new String[permission.size()];

        if (activity != null && Utils.isAndroidVersionOrHigher(Build.VERSION_CODES.M)) {
            boolean permissionGranted = true;

            for (String per : permission) {
                if (activity.checkCallingOrSelfPermission(per) != PackageManager.PERMISSION_GRANTED){
                    permissionGranted = false;
                    break;
                }
            }

            if (!permissionGranted && informationToUser != null && !informationToUser.isEmpty()) {
                FragmentDialogUtil.showPermissionsInfoDialog(activity, informationToUser,
                        (dialogInterface, i) -> activity.requestPermissions(permission.toArray(par), code));
            } else {
                activity.requestPermissions(permission.toArray(par), code);
            }
        }
    }

    /**
     * The request goes through the fragment, so the fragment's own onRequestPermissionsResult gets
     * the code. Below M or with a null activity it still calls frag.requestPermissions rather than
     * doing nothing, so frag must be non-null on every path.
     */
    public static void checkPermissionForFragment(Activity activity, final ArrayList<String> permission, final int code, String informationToUser, final Fragment frag) {
        String[] par = new String[permission.size()];

        if (activity != null && Utils.isAndroidVersionOrHigher(Build.VERSION_CODES.M)) {
            boolean permissionGranted = true;

            for (String per : permission) {
                if (activity.checkCallingOrSelfPermission(per) != PackageManager.PERMISSION_GRANTED){
                    permissionGranted = false;
                    break;
                }
            }

            if (!permissionGranted && informationToUser != null && !informationToUser.isEmpty()) {
                FragmentDialogUtil.showPermissionsInfoDialog(activity, informationToUser, (dialogInterface, i) -> {
                    // The user may answer after the fragment has been detached, and
                    // requestPermissions on an unattached fragment throws IllegalStateException,
                    // so the request is dropped then.
                    if (frag.isAdded()) {
                        frag.requestPermissions(permission.toArray(par), code);
                    }
                });

            } else {
                frag.requestPermissions(permission.toArray(par), code);
            }
        } else {
            frag.requestPermissions(permission.toArray(par), code);
        }
    }
}
