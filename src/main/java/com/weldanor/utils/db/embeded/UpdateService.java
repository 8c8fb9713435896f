/*
 * Android service that, on each start, checks at most once per ten minutes whether a database
 * update is available and then reacts to the answer. The check runs in AskForUpdateTask. Its
 * callback opens the critical-update screen, runs DoUpdateTask silently in quiet mode, or posts a
 * notification whose now and later actions go to a receiver this service registers. The update
 * tasks share the UpdateTask base, which keeps a weak context, shows progress as a notification,
 * and passes results to a callback and to the static OnUpdateListener. The channel, the running
 * ask task and the listener are static, so they are shared by every start of the service within
 * the process.
 */
package com.weldanor.utils.db.embeded;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.weldanor.utils.R;
import com.weldanor.utils.SentryUtils;
import com.weldanor.utils.Utils;
import com.weldanor.utils.db.UpdateUtils;
import com.weldanor.utils.db.embeded.DbFileOperations.UpdateData;
import com.weldanor.utils.db.embeded.DbFileOperations.UpgradeState;
import com.weldanor.utils.updateDbWithReminders.CriticalUpdateActivity;
import com.weldanor.utils.updateDbWithReminders.UpdateActivity;

import java.lang.ref.WeakReference;

import org.apache.commons.lang3.ArrayUtils;

public class UpdateService extends Service {
    /**
     * This class writes UPDATE_FROM_NOTIFICATION, UPDATE_FROM_APP and LAST_CHECK_TIME into the
     * preferences named after the package, and UPDATE_FINISHED and SHOULD_SHOW_ADMOB into the
     * default preferences.
     */
    public static final String SHOULD_SHOW_ADMOB = "SHOULD_SHOW_ADMOB";
    public static final String FIRST_UPDATE = "FIRST_UPDATE";
    /**
     * Prefixes for the broadcast actions of the notification buttons; the application name is
     * appended, so each application gets its own actions.
     */
    private static final String KEY_LATER = "KEY_LATER";
    private static final String KEY_NOW = "KEY_NOW";
    public static final String UPDATE_FROM_NOTIFICATION = "UPDATE_FROM_NOTIFICATION";
    public static String UPDATE_FINISHED = "UPDATE_FINISHED";
    public static final String LAST_CHECK_TIME = "LAST_CHECK_TIME";
    /**
     * Ten minutes is 600000 ms; checkForUpdate skips the server check when the last recorded check
     * is more recent than this.
     */
    public static final long _10_MIN = 10 * 60 * 1000;
    /**
     * 259200000 ms is three days (3 × 24 × 3600 × 1000).
     */
    public static final long _3_DAYS = 259200000;
    public static final String UPDATE_FROM_APP = "UPDATE_FROM_APP";
    /**
     * Built and registered once per process, on Android O and newer only, by
     * createNotificationChannel.
     */
    private static NotificationChannel updateNotificationChannel;
    private static final String UPDATE_NOTIFICATION_CHANNEL_ID = "UPDATE_NOTIFICATION_CHANNEL_ID";
    /**
     * Both the progress notification and the ask-to-update notification use this ID, so each one
     * posted replaces the previous one.
     */
    public static final int UPDATE_NOTIFICATION_ID = 1234;
    /**
     * Static, so a new start of the service reuses a task that is still running instead of
     * launching a second check.
     */
    private static AskForUpdateTask askForUpdateTask;

    private UpdateUtils.Application app;
    private BroadcastReceiver broadcastReceiver;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, UpdateService.class);
    }

    /**
     * Common base for both notifications: the title is the app name followed by the update-ready
     * text, with low priority and the progress category. Callers then override the text, progress
     * or category.
     */
    private static NotificationCompat.Builder createNotyficationBase(Context context, String channelId) {
        final int app_icon = R.drawable.update_icon;
        final int logo = R.drawable.ic_launcher;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setContentTitle(context.getString(R.string.app_name).concat(context.getString(R.string.updateIsReady)));
        builder.setContentText(context.getString(R.string.updateReadyToDownload));
        builder.setSmallIcon(app_icon);
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        builder.setCategory(NotificationCompat.CATEGORY_PROGRESS);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), logo));
        return builder;
    }

    /**
     * Posts or replaces the update notification with a bar out of 100 at pc percent. A pc of -1
     * removes the bar and the percent label, which is how the final success or failure message is
     * shown. Nothing is posted when the application uses quiet updates.
     */
    private static void displayNotifyProgress(Context context, String message, int pc) {
        UpdateUtils.Application app = UpdateUtils.Application.fromContext(context);
        if (app.isQuietUpdate()) return;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        createNotificationChannel(context, notificationManager);
        NotificationCompat.Builder builder = createNotyficationBase(context, UPDATE_NOTIFICATION_CHANNEL_ID);
        builder.setProgress(100, pc, false);
        builder.setContentText(message);
        // Example: pc 42 gives the label "42 %".
        builder.setContentInfo(String.format(Utils.PL, "%d %%", pc));
        builder.setAutoCancel(true);
        // Tapping sends a one-shot broadcast limited to this package. Request code 2 is also used
        // for the later action, but the actions differ, so the two pending intents stay separate.
        final Intent hideIntent = new Intent("KEY_CLOSE").setPackage(context.getPackageName());
        hideIntent.addFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, hideIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        // Clears the progress and label set above, so the final message appears without a bar.
        if (pc == -1) {
            builder.setProgress(0, 0, false);
            builder.setContentInfo(null);
        }
        if (notificationManager != null) {
            notificationManager.notify(UPDATE_NOTIFICATION_ID, builder.build());
        }
    }

    /**
     * Static, so it outlives a single service instance; it is notified after any UpdateTask that
     * has a callback finishes.
     */
    private static OnUpdateListener onUpdateListener;

    public static void setOnUpdateListener(OnUpdateListener onUpdateListener) {
        UpdateService.onUpdateListener = onUpdateListener;
    }

    private static void createNotificationChannel(Context context, NotificationManager notificationManager) {
        if (Utils.isAndroidVersionOrHigher(Build.VERSION_CODES.O)) {
            if (updateNotificationChannel == null) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                updateNotificationChannel = new NotificationChannel(UPDATE_NOTIFICATION_CHANNEL_ID, context.getString(R.string.dbUpdate), importance);
                updateNotificationChannel.setDescription(context.getString(R.string.updateDbDescr));
                updateNotificationChannel.enableLights(false);
                updateNotificationChannel.enableVibration(false);
                updateNotificationChannel.setSound(null, null);
                notificationManager.createNotificationChannel(updateNotificationChannel);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system restarts a sticky service with a null intent after killing it; in that case
        // no check runs and the service is not made sticky again.
        if (intent == null) return START_NOT_STICKY;
        // Needed by the callback and by buildUpdateNotification.
        this.app = UpdateUtils.Application.fromContext(this);
        checkForUpdate();
        // START_STICKY asks the system to recreate the service if it is killed; that restart
        // arrives with the null intent handled above.
        return START_STICKY;
    }

    private void checkForUpdate() {
        // LAST_CHECK_TIME is stored only when the gate passes, so repeated starts within ten
        // minutes do not push the window forward. Example: with a last check at 0, a start at 9
        // min is skipped without a write, and a start at 12 min checks and stores 12 min.
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        long lastCheckTime = sharedPreferences.getLong(LAST_CHECK_TIME, 0);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastCheckTime >= _10_MIN) {
            edit.putLong(LAST_CHECK_TIME, currentTimeMillis);
        }
        // These flags are written on every start, even when the check is then skipped.
        edit.putBoolean(UPDATE_FROM_NOTIFICATION, true);
        edit.putBoolean(UPDATE_FROM_APP, false);
        edit.apply();
        if (currentTimeMillis - lastCheckTime < _10_MIN) {
            return; //jeśli od ostatniego sprawdzenia update bazy minęło < 10min to wychodzimy
        }

        // Receives the answer from AskForUpdateTask in onPostExecute on the main thread.
        Callback<DbFileOperations.UpgradeState> callback = upgradeState -> {
            Log.d("UPDATE_TYPE", upgradeState.name());
            boolean showNotification = false;
            switch (upgradeState) {
                case CRITICAL:
                    if (app != null && app.allowCriticalUpdate()) {
                        startActivity(CriticalUpdateActivity.getStartIntent(this));
                        // The result is ignored here; a critical update that is allowed always
                        // sets showNotification.
                        Utils.isUpdateIntervalPassed(this);
                        showNotification = true;
                        break;
                    }
                    // critical update not allowed: handled like a regular update
                case TO_UPDATE:
                    // A regular update notifies only when Utils.isUpdateIntervalPassed returns
                    // true. States not listed in the switch leave showNotification false.
                    showNotification |= Utils.isUpdateIntervalPassed(this);
                    break;
            }
            if (showNotification) {
                // Quiet mode skips the notification and starts the download at once, after turning
                // off the ASK_FOR_UPDATE preference. The database singleton is refreshed when the
                // task finishes.
                if (app.isQuietUpdate()) {
                    Editor edit1 = PreferenceManager.getDefaultSharedPreferences(this).edit();
                    edit1.putBoolean("ASK_FOR_UPDATE", false);
                    edit1.apply();
                    new DoUpdateTask(this, upgradeState1 -> {
                        DataBase.getInstance(this).refreshInstance();
                        DataBase.getInstance(this);
                    }).execute();
                    return;
                }
                // Otherwise the user chooses, through the update-now and later actions on the
                // notification.
                Notification notification = buildUpdateNotification();
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                createNotificationChannel(this, notificationManager);

                if (notificationManager != null) {
                    notificationManager.notify(UPDATE_NOTIFICATION_ID, notification);
                }
            }
        };
        // A new ask task starts only if none exists or the last one has finished. A task that is
        // still pending or running is kept, and below it receives this instance's callback, so the
        // latest callback handles its result.
        if (askForUpdateTask == null || askForUpdateTask.getStatus() == AsyncTask.Status.FINISHED) {
            askForUpdateTask = new AskForUpdateTask(this, callback);
            askForUpdateTask.execute();
        }
        // On a freshly created task this sets the same callback again.
        if (askForUpdateTask != null) {
            askForUpdateTask.setCallback(callback);
        }
    }

    /**
     * Builds the ask-to-update notification and registers the receiver for its two actions. Any
     * earlier receiver of this instance is unregistered first, so at most one is active per
     * service instance.
     */
    private Notification buildUpdateNotification() {
        NotificationCompat.Builder mBuilder = createNotyficationBase(this, UPDATE_NOTIFICATION_CHANNEL_ID);

        // Example: for WEZ_DAWKE the actions become KEY_NOWWEZ_DAWKE and KEY_LATERWEZ_DAWKE.
        final String keyNow = String.format("%s%s", KEY_NOW, app.name());
        final String keyLater = String.format("%s%s", KEY_LATER, app.name());
        final Intent intentNow = new Intent(keyNow).setPackage(getPackageName());
        intentNow.addFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);
        // Request code 1 is for now and 2 is for later; both pending intents are one-shot.
        final PendingIntent pendingIntentYes = PendingIntent.getBroadcast(this, 1, intentNow, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        final Intent intentLater = new Intent(keyLater).setPackage(getPackageName());
        intentLater.addFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);
        PendingIntent pendingIntentNo = PendingIntent.getBroadcast(this, 2, intentLater, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(keyLater);
        filter.addAction(keyNow);
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Later only hides the notification.
                if (keyLater.equals(intent.getAction())) {
                    UpdateActivity.hideNotyfication(context);
                } else if (keyNow.equals(intent.getAction())) {
                    UpdateUtils.Application app1 = UpdateUtils.Application.fromContext(context);
                    // Now opens the update screen only when the receiving context resolves to the
                    // same application as this service.
                    if (app1 == app) {
                        startActivity(UpdateActivity.getStartIntent(UpdateService.this));
                    }
                }
            }
        };
        // From Android 13 the receiver is registered as not exported, so only broadcasts from this
        // app reach it; the intents above are also limited to this package.
        if (Utils.isAndroidVersionOrHigher(Build.VERSION_CODES.TIRAMISU)) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
        mBuilder.addAction(new NotificationCompat.Action.Builder(R.drawable.ic_close, getString(R.string.updateLater), pendingIntentNo).build());
        mBuilder.addAction(new NotificationCompat.Action.Builder(R.drawable.ic_do_update, getString(R.string.updateNow), pendingIntentYes).build());
        // Tapping the notification body acts like the update-now button.
        mBuilder.setContentIntent(pendingIntentYes);
        mBuilder.setCategory(NotificationCompat.CATEGORY_STATUS);

        return mBuilder.build();
    }

    /**
     * Single-method callback used both for task results and for integer progress values.
     */
    public interface Callback<T> {
        void callback(T t);
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the exception is logged and reported so teardown continues.
        try {
            if (broadcastReceiver != null) {
                unregisterReceiver(broadcastReceiver);
            }
        } catch (IllegalArgumentException e) {
            Log.d("UPDATE RECEIVER", "Receiver not registered");
            SentryUtils.logSentryDefaultError(this, e, "Błąd bazy danych", "Błąd odrejestrowywania broadcastReceivera");
        }
        super.onDestroy();
    }

    /**
     * Base for the background tasks. The application is resolved from the context when the task is
     * created, and the context is held weakly so it can be collected. Progress values become
     * progress notifications, and the result goes to the callback.
     */
    private static abstract class UpdateTask<RESULT> extends AsyncTask<Void, Integer, RESULT> {
        protected Callback<RESULT> callback;
        protected WeakReference<Context> weakContext;
        protected UpdateUtils.Application app;

        public UpdateTask(Context context, Callback<RESULT> callback) {
            this.weakContext = new WeakReference<>(context);
            this.callback = callback;
            app = UpdateUtils.Application.fromContext(context);
        }

        @Override
        public void onPostExecute(RESULT result) {
            // The static listener is notified only when a callback is set. For WEZ_DAWKE the
            // Runnable returned by onUpdate is run. For other applications onUpdate is called but
            // its Runnable is not run.
            if (callback != null) {
                callback.callback(result);
                if (onUpdateListener != null) {
                    if (UpdateUtils.Application.fromContext(weakContext.get()) == UpdateUtils.Application.WEZ_DAWKE) {
                        onUpdateListener.onUpdate().run();
                    } else {
                        onUpdateListener.onUpdate();
                    }
                }
            }
        }

        public void setCallback(Callback<RESULT> callback) {
            this.callback = callback;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Only the first value is shown, and only while the context is alive;
            // ArrayUtils.getLength returns 0 for a null array.
            if (ArrayUtils.getLength(values) > 0 && weakContext.get() != null) {
                displayNotifyProgress(weakContext.get(), weakContext.get().getString(R.string.updatingInProgress), values[0]);
            }
        }
    }

    /**
     * Runs the actual upgrade and is itself the progress callback given to DataBase.upgrade. Each
     * value it receives goes through publishProgress to onProgressUpdate on the main thread.
     */
    @Deprecated
    public static class DoUpdateTask extends UpdateTask<UpgradeState> implements Callback<Integer> {

        public DoUpdateTask(Context context, Callback<UpgradeState> callback) {
            super(context, callback);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows 0 % with the getting-data text before the background work starts.
            if (weakContext.get() != null) {
                displayNotifyProgress(weakContext.get(), weakContext.get().getString(R.string.gettingData), 0);
            }
        }

        @Override
        protected UpgradeState doInBackground(Void... voids) {
            DataBase dataBase = DataBase.getInstance(weakContext.get());
            // Asks the server for data matching the installed database version, then passes that
            // data and this task, as the progress sink, to the upgrade.
            UpdateData updateServerData = app.getUpdateServerData(dataBase.getVersion(weakContext.get()));

            return dataBase.upgrade(weakContext.get(), updateServerData, this);
        }

        @Override
        public void onPostExecute(UpgradeState returnValue) {
            // If the context is gone, only the callback and listener run; there is no
            // notification, toast or preference write.
            if (weakContext.get() == null) {
                super.onPostExecute(returnValue);
                return;
            }
            // TO_UPDATE shows the success text with the bar removed and clears DB.images.
            // UP_TO_DATE hides the notification and shows a toast. Any other state shows the
            // failure text.
            if ((returnValue == UpgradeState.TO_UPDATE && weakContext.get() != null)) {
                displayNotifyProgress(weakContext.get(), weakContext.get().getString(R.string.resultDataExecuteSucceed), -1);
                DB.images.clear();
            } else if (returnValue == UpgradeState.UP_TO_DATE) {
                UpdateActivity.hideNotyfication(weakContext.get());
                Toast.makeText(weakContext.get(), weakContext.get().getString(R.string.databaseActual), Toast.LENGTH_SHORT).show();
            } else {
                displayNotifyProgress(weakContext.get(), weakContext.get().getString(R.string.resultDataExecuteFailed), -1);
            }
            super.onPostExecute(returnValue);
            // Written after the callback has run, so the callback cannot yet see UPDATE_FINISHED
            // or the new SHOULD_SHOW_ADMOB value.
            Editor edit = PreferenceManager.getDefaultSharedPreferences(weakContext.get()).edit();
            edit.putBoolean(UPDATE_FINISHED, true);
            edit.putBoolean(SHOULD_SHOW_ADMOB, DB.getInstance(weakContext.get()).shouldShowAdMob(weakContext.get()));
            edit.apply();
        }

        @Override
        public void callback(Integer it) {
            publishProgress(it);
        }
    }

    /**
     * Runs the same upgrade, with an optional extra listener that gets each progress value after
     * the base class has updated the notification.
     */
    public static class DoUpdateTaskWithProgress extends DoUpdateTask {
        public DoUpdateTaskWithProgress(Context context, Callback<UpgradeState> callback) {
            super(context, callback);
        }

        public Callback<Integer> progressListener = null;

        public void setProgressListener(Callback<Integer> progressListener) {
            this.progressListener = progressListener;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Only single-value updates are forwarded; callback(Integer) always publishes exactly
            // one value.
            if (progressListener != null && values.length == 1) {
                progressListener.callback(values[0]);
            }
        }
    }

    /**
     * Only checks whether an update exists; it does not run the upgrade.
     */
    public static class AskForUpdateTask extends UpdateTask<UpgradeState> {
        public AskForUpdateTask(Context context, Callback<UpgradeState> callback) {

            super(context, callback);
        }

        @Override
        public UpgradeState doInBackground(Void... voids) {
            DataBase dataBase = DataBase.getInstance(weakContext.get());
            // No database instance and no server data both count as UP_TO_DATE, so the service
            // callback shows nothing.
            if (dataBase == null) {
                return UpgradeState.UP_TO_DATE;
            }
            UpdateData updateServerData = app.getUpdateServerData(dataBase.getVersion(weakContext.get()));
            if (updateServerData == null) {
                return UpgradeState.UP_TO_DATE;
            }
            // Otherwise the state comes from the server's check value, passed to the local
            // database's updateExists.
            return dataBase.updateExists(weakContext.get(), updateServerData.getCheck());
        }
    }

    /**
     * onUpdate returns a Runnable, which only the WEZ_DAWKE branch in UpdateTask runs.
     */
    public interface OnUpdateListener {
        Runnable onUpdate();
    }
}
