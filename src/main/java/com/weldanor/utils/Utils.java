/*
 * Static helpers for an Android app: connectivity and soft-keyboard control, screen-size checks, a
 * preference-driven decision on whether an update query is due, locale and device-name text, a
 * mail chooser, two tip dialogs that save "don't show" flags through SharedPreferencesUtils, and a
 * repeating alarm that launches UpdateService. Process-wide state lives in static fields.
 * showAtStart is used by isUpdateIntervalPassed. updateService holds the PendingIntent that
 * startUpdateService creates and stopUpdateService cancels. doUpdate checks isNetworkAvailable,
 * then writes two flags to the package-named preferences before starting UpdateActivity.
 */
package com.weldanor.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.weldanor.utils.databinding.ShortcutIconInfoDialogBinding;
import com.weldanor.utils.databinding.ShortcutUseDialogBinding;
import com.weldanor.utils.db.embeded.UpdateService;
import com.weldanor.utils.updateDbWithReminders.UpdateActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Utils {

    public static final String WIDGET_INFO_TAG = "WIDGET_INFO";
    public static final String ANDROID = "Android";

    public static final Locale PL = new Locale("pl", "PL");
    public static final Locale UK = new Locale("uk", "UA");
    public static final Locale EN = new Locale("en", "EN");

    public static final String LAST_QUERY_TIME_KEY = "LAST_QUERY_TIME_KEY";

    public static final String DONT_SHOW_SHORTCUT_TIP = "DONT_SHOW_SHORTCUT_TIP";
    public static final String DONT_SHOW_SHORTCUT_INFO_ICON = "DONT_SHOW_SHORTCUT_INFO_ICON";

    /**
     * SimpleDateFormat keeps mutable state, so these shared instances should be used from one
     * thread at a time; both use the Polish locale whatever the device locale is.
     */
    public static final SimpleDateFormat STANDARD_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", PL);
    public static final SimpleDateFormat STANDARD_DATE_FORMAT_WITHOUT_SECS = new SimpleDateFormat("yyyy-MM-dd HH:mm", PL);

    /**
     * The first isUpdateIntervalPassed call with frequency "3" clears this, and it is only true
     * again when the class is loaded in a new process.
     */
    private static boolean showAtStart = true;

    public static boolean isNetworkAvailable(final Context context) {
        // A null context or a missing connectivity service counts as offline rather than throwing.
        if(context == null) return false;

        final ConnectivityManager connectivityManager =
                ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if(connectivityManager == null) return false;
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void hideKeyboard(View view, Context context) {
        if(context == null) return;
        if(view == null) return;

        InputMethodManager im = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (im != null) {
            im.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view, Context context) {
        if(context == null) return;
        if(view == null) return;

        view.requestFocus();

        InputMethodManager im = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (im != null) {
            im.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * After 500 ms this toggles the input method, so a keyboard already visible at that moment can
     * be hidden instead of kept.
     */
    public static void showKeyboardWithDelay(View view, final Context context) {
        view.postDelayed(() -> {
            InputMethodManager im = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            im.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }, 500);
    }

    /**
     * True for a large or xlarge configuration bucket or for a physical diagonal of at least 7
     * inches, so a big phone in the normal bucket can still qualify.
     */
    public static boolean probablyIsTablet(Activity activity) {
        return isTablet(activity) || isTabletFromScreenDiagonal(activity);
    }

    public static boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Matches only the LARGE bucket, so an XLARGE screen gives false here but true from isTablet.
     */
    public static boolean isSmallTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static boolean isTabletFromScreenDiagonal(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Pixels divided by dots per inch gives inches per axis: 1080 x 1920 at 420 dpi gives
        // about 2.57 and 4.57, a diagonal near 5.2, so the result is false.
        double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
        double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y);

        return screenInches >= 7.0;
    }

    /**
     * Decides from the "updateFrequency" string preference; case "2" stores the current time
     * whenever it returns true, so even a call that only checks restarts the three-day wait.
     */
    public static boolean isUpdateIntervalPassed(Context context) {
        boolean result = false;

        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);

        // With no stored preference the default "1" makes every call return true.
        String updateFrequency = "1";

        if(prefs.contains("updateFrequency"))
            updateFrequency = prefs.getString("updateFrequency", "1");

        if(null != updateFrequency)
            switch (updateFrequency) {
                case "1":
                    result = true;
                    break;
                // co najwyżej raz na trzy dni
                case "2":
                    long lastQueryTime = prefs.getLong(LAST_QUERY_TIME_KEY, 0);
                    // Three days is 259,200,000 ms; a missing LAST_QUERY_TIME_KEY reads as 0, so
                    // the first check passes.
                    result = (System.currentTimeMillis() - lastQueryTime) > 3L * 24L * 3600L * 1000L;
                    if(result) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putLong(LAST_QUERY_TIME_KEY, System.currentTimeMillis());
                        editor.apply();
                    }
                    break;
                // tylko przy starcie aplikacji
                case "3":
                    result = showAtStart;
                    showAtStart = false;
                    break;
                // "4" and any unlisted value leave result false.
                case "4":
                    break;
            }

        return result;
    }

    public static boolean languageIsPolish() {
        // Compares whole locale strings ("pl_PL"), so a default of plain "pl" or Polish with
        // another country is not counted.
        return Locale.getDefault().toString().equals(PL.toString());
    }

    public static boolean isAndroidVersionOrHigher(int version) {
            return Build.VERSION.SDK_INT >= version;
    }

    /**
     * Values come out in index order, which for SparseArray is ascending key order; keys are
     * dropped, and a null array gives null, not an empty list.
     */
    public static <C> List<C> asList(SparseArray<C> sparseArray) {
        if (sparseArray == null) return null;
        List<C> arrayList = new ArrayList<>(sparseArray.size());
        for (int i = 0; i < sparseArray.size(); i++)
            arrayList.add(sparseArray.valueAt(i));
        return arrayList;
    }

    public static void sendMail(Context context, String email, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", email, null));

        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        if (body != null)
            intent.putExtra(Intent.EXTRA_TEXT, body);

        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });

        context.startActivity(Intent.createChooser(intent, context.getString(R.string.sendMailUsing)));

    }

    public static void showShortcutTip(Activity activity) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(activity, R.style.CustomDialog);
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(ctw);
        ShortcutUseDialogBinding binding = ShortcutUseDialogBinding.inflate(activity.getLayoutInflater());
        builderDialog.setView(binding.getRoot());
        binding.shortcutTipInfo.setText(activity.getString(R.string.shortcutTipInfo));
        binding.buttonOk.setText(activity.getString(R.string.ok));

        AlertDialog dialog = builderDialog.create();
        binding.buttonOk.setOnClickListener(v -> {
            // Only a ticked box writes the preference; otherwise DONT_SHOW_SHORTCUT_TIP is left as
            // it was.
            if(binding.dontShowShortcutTip.isChecked())
                SharedPreferencesUtils.setPreferencesBooleanValue(activity, DONT_SHOW_SHORTCUT_TIP, true);

            dialog.dismiss();
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    public static void showShortcutIconInfo(Activity activity) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(activity, R.style.CustomDialog);
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(ctw);
        ShortcutIconInfoDialogBinding binding = ShortcutIconInfoDialogBinding.inflate(activity.getLayoutInflater());
        builderDialog.setView(binding.getRoot());

        AlertDialog dialog = builderDialog.create();

        binding.buttonOk.setOnClickListener(v -> {
            // There is no checkbox here: OK always stores DONT_SHOW_SHORTCUT_INFO_ICON as true.
            SharedPreferencesUtils.setPreferencesBooleanValue(activity, Utils.DONT_SHOW_SHORTCUT_INFO_ICON, true);
            dialog.dismiss();
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    public static String getDeviceName() {
        final String manufacturer = Build.MANUFACTURER;
        final String model = Build.MODEL;
        // startsWith is case-sensitive; manufacturer "maker" with model "maker X1" gives "Maker
        // X1", while model "Z5" gives "Maker Z5".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return String.format("%s %s", capitalize(manufacturer), model);
        }
    }

    /**
     * Upper-cases the first letter at the start and after each whitespace; non-letters don't use
     * up the flag, so "1st gen" becomes "1St Gen". Null or empty input is returned unchanged.
     */
    private static String capitalize(String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }

        final char[] arr = str.toCharArray();
        boolean capitalizeNext = true;

        final StringBuilder phrase = new StringBuilder();
        for (final char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    /**
     * Offline, only a toast is shown; no flags are written and no activity starts.
     */
    public static void doUpdate(Context context)
    {
        if (Utils.isNetworkAvailable(context)) {
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            // apply() updates the in-memory preferences at once and writes to disk later, so the
            // activity started next already sees these values.
            prefsEditor.putBoolean("UPDATE_FROM_NOTIFICATION", false);
            prefsEditor.putBoolean("UPDATE_FROM_APP", true);
            prefsEditor.apply();
            context.startActivity(UpdateActivity.getStartIntent(context.getApplicationContext()));
        } else Toast.makeText(context, R.string.noInternetConnectionFound, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as the one-argument overload but passes a raw Class on to
     * UpdateActivity.getStartIntent.
     */
    public static void doUpdate(Context context, Class activity) {
        if (Utils.isNetworkAvailable(context)) {
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putBoolean("UPDATE_FROM_NOTIFICATION", false);
            prefsEditor.putBoolean("UPDATE_FROM_APP", true);
            prefsEditor.apply();
            context.startActivity(UpdateActivity.getStartIntent(context.getApplicationContext(), activity));
        } else Toast.makeText(context, R.string.noInternetConnectionFound, Toast.LENGTH_SHORT).show();
    }

    private static final String UPDATE_SERVICE = "UPDATE_SERVICE";
    /**
     * Lets stopUpdateService cancel without rebuilding the intent; null after a process restart
     * until a start or stop call assigns it.
     */
    private static PendingIntent updateService = null;
    public static void startUpdateService(Activity activity) {
        Log.d(UPDATE_SERVICE, "Uruchomiono UpdateService");
        AlarmManager alarmManager  = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent intent = UpdateService.getStartIntent(activity);
        // Android 12 and later require a mutability flag on each PendingIntent, hence FLAG_MUTABLE
        // there and no flags before.
        if(isAndroidVersionOrHigher(Build.VERSION_CODES.S))
            updateService = PendingIntent.getService(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
        else
            updateService = PendingIntent.getService(activity, 0, intent, 0);
        // Fires at once, then every 600,000 ms (10 minutes) of elapsed time, waking the device;
        // reusing request code 0 and the same intent replaces an earlier alarm instead of adding
        // one.
        if(alarmManager != null) alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 10*60*1000, updateService);
    }

    public static void stopUpdateService(Activity activity) {
        Log.d(UPDATE_SERVICE, "Zatrzymano UpdateService");
        // FLAG_NO_CREATE only looks up an existing matching PendingIntent and yields null if there
        // is none, so nothing is created just to cancel it.
        if(updateService == null)
            updateService = PendingIntent.getService(activity, 0, UpdateService.getStartIntent(activity), PendingIntent.FLAG_NO_CREATE
                    | (isAndroidVersionOrHigher(Build.VERSION_CODES.S) ? PendingIntent.FLAG_MUTABLE : 0));
        // An equal PendingIntent (same request code and intent) removes the alarm set by
        // startUpdateService; the field itself is not cleared.
        if(updateService != null) {
            final AlarmManager alarmManager = (AlarmManager) activity.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            if(alarmManager != null) alarmManager.cancel(updateService);
        }
    }

    /**
     * Instance method, unlike the rest. Sends with no sent or delivery callbacks, so "Message
     * Sent" only means the call returned; any exception's message is toasted and its stack trace
     * printed.
     */
    public void sendSMSFromApp(Context context, String phoneNum, String messageText) {
        try {
            //getting the default sms manager
            SmsManager smsManager = SmsManager.getDefault();

            //sending the message
            smsManager.sendTextMessage(phoneNum, null, messageText, null, null);

            //display success message
            Toast.makeText(context, "Message Sent ", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            //showing a toast with the error message
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();

            //printing the error as well
            ex.printStackTrace();
        }
    }
}
