/*
 * Runs a database update behind a progress dialog fragment, then optionally opens a follow-up
 * activity. onCreate passes through startUpdateActivity to updateDb, which reads an optional Class
 * extra and shows an UpdateDialog under the class-name tag. The dialog first runs
 * UpdateService.AskForUpdateTask. For CRITICAL or TO_UPDATE it either asks the user or runs
 * DoUpdateTaskWithProgress at once, depending on ASK_FOR_UPDATE and the device manufacturer. The
 * outcome then reaches updateResultState, which closes the activity. A receiver registered between
 * onResume and onPause cancels the update notification when a KEY_CLOSE broadcast arrives.
 */
package com.weldanor.utils.updateDbWithReminders;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

import com.weldanor.utils.R;
import com.weldanor.utils.SentryUtils;
import com.weldanor.utils.TrackingApplication;
import com.weldanor.utils.Utils;
import com.weldanor.utils.VersionUtils;
import com.weldanor.utils.databinding.TestyBinding;
import com.weldanor.utils.db.UpdateUtils;
import com.weldanor.utils.db.embeded.DB;
import com.weldanor.utils.db.embeded.DataBase;
import com.weldanor.utils.db.embeded.DbFileOperations;
import com.weldanor.utils.db.embeded.UpdateService;
import com.weldanor.utils.user_interface.fragments.FragmentDialogUtil;

import java.util.HashMap;

public class UpdateActivity extends AppCompatActivity {

    /**
     * Kept in the default preferences. CriticalUpdateActivity sets it to false, and UpdateDialog
     * sets it to true whenever it updates without asking, so the flag switches between silent and
     * confirmed updates.
     */
    public static final String ASK_FOR_UPDATE = "ASK_FOR_UPDATE";
    public static final String TEST_DB = "TEST_DB";
    public static final String TEST_VERSION = "TEST_VERSION";
    public final static String KEY_CLOSE = "KEY_CLOSE";
    /**
     * Holds a Class object, which is Serializable, both as an Intent extra and as a fragment
     * argument.
     */
    private static final String NEXT_ACTIVITY = "NEXT_ACTIVITY";

    public static void hideNotyfication(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(UpdateService.UPDATE_NOTIFICATION_ID);
        }
    }

    public static Intent getStartIntent(Context context) {
        return getStartIntent(context, null);
    }

    /**
     * A null class is stored as a null extra. updateDb then treats it as no follow-up activity,
     * the same as the one-argument overload.
     */
    public static Intent getStartIntent(Context context, Class<? extends Activity> activityForStart) {
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra(NEXT_ACTIVITY, activityForStart);
        return intent;
    }


    /**
     * The flag and the version string are written in one edit of the default preferences.
     */
    public static void setDbTestDb(Activity activity, boolean pValue, String testVersion) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(TEST_DB, pValue);
        edit.putString(TEST_VERSION, testVersion);
        edit.apply();
    }

    private static void setAskForUpdate(Context context, boolean pValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(ASK_FOR_UPDATE, pValue);
        edit.apply();
    }

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action are ignored, and only KEY_CLOSE has any effect.
            String notifyAction = intent.getAction();

            if (notifyAction == null) {
                return;
            }

            if (KEY_CLOSE.equals(notifyAction)) {
                hideNotyfication(context);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        if (broadcastReceiver != null) {
            IntentFilter intentFilter = new IntentFilter(KEY_CLOSE);
            intentFilter.addAction(KEY_CLOSE);
            // From TIRAMISU on, the receiver is registered as not exported, so broadcasts from
            // other apps are not delivered to it.
            if (Utils.isAndroidVersionOrHigher(Build.VERSION_CODES.TIRAMISU)) {
                registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(broadcastReceiver, intentFilter);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so each resume/pause cycle registers and
        // unregisters once.
        unregisterReceiver(broadcastReceiver);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        // All three flags come from the package-named preferences, not the default ones. Example:
        // with both UPDATE_FROM flags unset (false) and FIRST_UPDATE stored as false,
        // updatingFromActivity is true and the shortcut event is sent. On a fresh install
        // FIRST_UPDATE defaults to true, so nothing is tracked.
        boolean updatedFromNotification = preferences.getBoolean("UPDATE_FROM_NOTIFICATION", false);
        boolean updatedFromApplications = preferences.getBoolean("UPDATE_FROM_APP", false);
        boolean firstUpdate = preferences.getBoolean("FIRST_UPDATE", true);

        boolean updatingFromActivity = !updatedFromApplications && !updatedFromNotification && !firstUpdate;

        if (updatingFromActivity) {
            TrackingApplication.trackerEvent("App_Shortcuts", "Aktualizacja");
        }

        updateDatabase(this);
    }

    /**
     * Goes straight to startUpdateActivity without using its argument.
     */
    private void updateDatabase(Activity context) {
        startUpdateActivity();
    }

    /**
     * Lets the user choose production or a test server before updating. The test button stores the
     * trimmed text from the address field as TEST_VERSION. Both buttons then start the update and
     * dismiss the dialog.
     */
    private void showChooseDbDialog(Activity context) {
        Dialog dialog = new Dialog(context);

        // requestFeature has to run before setContentView below, otherwise the window throws.
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        TestyBinding binding = TestyBinding.inflate(getLayoutInflater());
        LinearLayout root = binding.getRoot();

        binding.oldAddressText.setText(String.format("%s %s", getString(R.string.currentAddress), UpdateUtils.Application.getCheckPhp(context)));
        binding.addressText.setText(String.format("%s%s", UpdateUtils.TEST_CORE, UpdateUtils.CHECK_PHP_ADDRESS));

        binding.buttonProd.setOnClickListener(view -> {
            setDbTestDb(context, false, "");
            startUpdateActivity();
            dialog.dismiss();
        });

        binding.buttonTest.setOnClickListener(view -> {
            String newValue = binding.addresAddition.getText().toString().trim();
            setDbTestDb(context, true, newValue);
            startUpdateActivity();
            dialog.dismiss();
        });

        dialog.setContentView(root);
        dialog.show();
    }

    private void startUpdateActivity() {
        SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();

        edit.apply();

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        updateDb();

    }

    private void updateDb() {
        // The extra is absent when the intent came from the one-argument getStartIntent or was
        // built without it. The cast is unchecked.
        Bundle extras = getIntent().getExtras();
        Class<? extends Activity> activity = null;
        if (extras != null && extras.containsKey(NEXT_ACTIVITY)) {
            activity = (Class<? extends Activity>) extras.getSerializable(NEXT_ACTIVITY);
        }

        String tagArt = getClass().getName();

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Reuses a dialog already registered under the class-name tag. Only when none exists is a
        // new UpdateDialog built, carrying the follow-up class if there is one.
        FragmentDialogUtil.ProgressDialogFragment dialog = (FragmentDialogUtil.ProgressDialogFragment) fragmentManager.findFragmentByTag(tagArt);

        if (dialog == null) {
            if (activity != null) {
                dialog = UpdateDialog.newInstance(activity);
            } else {
                dialog = UpdateDialog.newInstance();
            }
        }

        // show throws IllegalStateException once the FragmentManager has saved its state. The
        // error is then printed and logged through SentryUtils, with the class name and any
        // follow-up class, instead of crashing the activity.
        try {
            dialog.show(fragmentManager, tagArt);
            dialog.setProgress(0);
        } catch (IllegalStateException e) {
            e.printStackTrace();

            HashMap<String, String> extraData = new HashMap<>();
            if (activity != null) {
                extraData.put("następna aktywność", activity.getCanonicalName());
            }
            extraData.put("nazwa klasy", tagArt);

            String title = "Błąd bazy danych";
            String message = "Błąd aktualizacji bazy";

            SentryUtils.logSentryDefaultError(this, e, title, message, extraData);
        }
    }

    @Override
    public void onDestroy() {
        // Stores the result of shouldShowAdMob in the default preferences on every destroy,
        // including the finish called from the update callback.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("SHOULD_SHOW_ADMOB", DB.getInstance(this).shouldShowAdMob(this));
        edit.apply();
        super.onDestroy();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // state is deliberately not saved
    }


    public static class UpdateDialog extends FragmentDialogUtil.ProgressDialogFragment {

        /**
         * The two task fields double as a started marker: onActivityCreated launches the check
         * only while both are null.
         */
        private UpdateService.AskForUpdateTask askUpdate;
        private UpdateService.DoUpdateTaskWithProgress update = null;
        /**
         * Shared by the direct-update path, the confirmed-update path and the no-update path, so
         * each of those outcomes closes the host activity through it.
         */
        private UpdateService.Callback<DbFileOperations.UpgradeState> updateResultState = null;
        private UpdateService.Callback<Integer> updateProgress = null;

        public static FragmentDialogUtil.ProgressDialogFragment newInstance() {
            return newInstance(null);
        }

        /**
         * The class goes into the arguments rather than a field, so it survives the
         * FragmentManager recreating the fragment.
         */
        public static FragmentDialogUtil.ProgressDialogFragment newInstance(Class<? extends Activity> activity) {
            UpdateDialog updDialog = new UpdateDialog();
            Bundle args = new Bundle();

            args.putSerializable(NEXT_ACTIVITY, activity);
            updDialog.setArguments(args);

            return updDialog;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            updateResultState = (state) -> {
                AppCompatActivity activity = (AppCompatActivity) getActivity();
                Bundle args = getArguments();

                if (activity != null) {
                    // Example: ERROR shows the updating-error toast and finishes. TO_UPDATE with a
                    // Class argument finishes and opens that class with CLEAR_TOP. UP_TO_DATE only
                    // finishes. In every case the version observer is refreshed and
                    // UPDATE_FROM_APP is then reset to false.
                    if (state == DbFileOperations.UpgradeState.ERROR) {
                        Toast.makeText(activity, activity.getString(R.string.updatingError), Toast.LENGTH_SHORT).show();
                        Log.d("WREDNY BLAD", state.toString());
                    }
                    activity.finish();
                    if (args != null && args.getSerializable(NEXT_ACTIVITY) instanceof Class && state == DbFileOperations.UpgradeState.TO_UPDATE) {
                        Intent i = new Intent(activity, (Class) args.getSerializable(NEXT_ACTIVITY));
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }

                    updateDbVersion();

                    SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName(), MODE_PRIVATE);
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putBoolean("UPDATE_FROM_APP", false);
                    edit.apply();
                }
            };

            // Progress reported by the update task goes straight to the progress dialog.
            updateProgress = this::setProgress;
        }

        /**
         * Pushes the version date string read through DataBase to a freshly registered
         * VersionObserver via changeMe.
         */
        private void updateDbVersion() {
            VersionUtils.VersionObservable obsVers = new VersionUtils.VersionObservable();
            obsVers.addObserver(new VersionUtils.VersionObserver());
            obsVers.changeMe(DataBase.getInstance(getActivity()).getVersionDateAsString(getActivity()));
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            Activity activity = getActivity();

            if (askUpdate == null && update == null) {
                askUpdate = new UpdateService.AskForUpdateTask(getActivity(), (state) -> {

                    if (state == DbFileOperations.UpgradeState.CRITICAL || state == DbFileOperations.UpgradeState.TO_UPDATE) {
                        // pytam czy wykonac update
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
                        // The user is asked only when ASK_FOR_UPDATE is already true and the
                        // manufacturer string is not exactly "HUAWEI" (the comparison is
                        // case-sensitive). Otherwise the flag is set to true and the update starts
                        // at once. So with the default false, the first update runs silently and
                        // later runs ask, until CriticalUpdateActivity clears the flag.
                        if (preferences.getBoolean(ASK_FOR_UPDATE, false) && !Build.MANUFACTURER.equals("HUAWEI")) {
                            askIfShouldUpdate(activity);
                        } else {
                            setAskForUpdate(activity, true);
                            update = new UpdateService.DoUpdateTaskWithProgress(getActivity(), updateResultState);

                            update.setProgressListener(updateProgress);
                            update.execute();
                        }
                    } else {
                        // Example: UP_TO_DATE with a network shows the up-to-date toast, and any
                        // state without a network shows the no-connection toast. ERROR with a
                        // network shows nothing here. The state is then passed to
                        // updateResultState.
                        if (state == DbFileOperations.UpgradeState.UP_TO_DATE && Utils.isNetworkAvailable(getContext())) {
                            Toast.makeText(getActivity(), getString(R.string.databaseActual), Toast.LENGTH_SHORT).show();
                        } else if (!Utils.isNetworkAvailable(getContext())) {
                            Toast.makeText(getActivity(), getString(R.string.noInternetConnectionFound), Toast.LENGTH_SHORT).show();
                        }

                        if (updateResultState != null) {
                            updateResultState.callback(state);
                        }
                    }
                });
                askUpdate.execute();
            }
        }

        private void askIfShouldUpdate(final Activity activity) {

            // Repeats the direct-update path but leaves ASK_FOR_UPDATE unchanged.
            DialogInterface.OnClickListener yes = (dialogInterface, i) -> {

                reportUpdateQuestionToGAorFirebase(activity, R.string.yes);

                update = new UpdateService.DoUpdateTaskWithProgress(getActivity(), updateResultState);
                update.setProgressListener(updateProgress);
                update.execute();
            };

            // Backs out of the host activity instead of going through updateResultState. No
            // follow-up activity opens, and UPDATE_FROM_APP keeps its stored value.
            DialogInterface.OnClickListener no = (dialogInterface, i) -> {
                reportUpdateQuestionToGAorFirebase(activity, R.string.no);

                if (activity != null) {
                    activity.onBackPressed();
                }
            };

            FragmentDialogUtil.showTwoAnswersDialog(activity, getString(R.string.ud_title),
                    getString(R.string.update_message_question),
                    getString(R.string.yes), getString(R.string.no), yes, no, true);

        }

        /**
         * Sends the localized yes or no string as the event label.
         */
        private void reportUpdateQuestionToGAorFirebase(Activity activity, int resString) {
            TrackingApplication.trackerEvent(
                    "Alert",
                    "Update_question",
                    getString(resString));
        }

        @Override
        public Dialog getDialog() {

            // Relies on the base fragment's dialog being a ProgressDialog. The message is set
            // again on each call, so it is in place whenever the dialog is fetched.
            ProgressDialog dialog = (ProgressDialog) super.getDialog();
            if (dialog != null) {
                dialog.setMessage(getString(R.string.ud_doing_message));
            }
            return dialog;
        }
    }

}
