package com.draralia.chpl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draralia.chpl.activities.MainActivity;
import com.draralia.chpl.activities.SplashActivity;
import com.draralia.chpl.objects.DataSingleton;
import com.weldanor.utils.VersionUtils;
import com.weldanor.utils.db.embeded.DB;
import com.weldanor.utils.db.embeded.DataBase;
import com.weldanor.utils.updateDbWithReminders.UpdateActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import stubs.DrugServer;
import stubs.StandIns;

/** Drives the app as the launcher does: the splash, then the screen it starts. */
public final class App {

    private static DrugServer drugServer;

    /** What a test does with each request to the drug server (its raw query) before it is answered. */
    public interface Watch {
        void seen(String query) throws Exception;
    }

    private App() {}

    public static void idle() {
        // Advances the paused main looper by 500 ms of clock time, running whatever is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Waits (idling the main thread) until the activity starts another one, and returns its intent. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        // 600 rounds of idling plus a 50 ms real sleep, so at least 30 s of wall time before
        // failing. The sleep gives background threads time to post.
        for (int i = 0; i < 600; i++) {
            idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing started by " + activity);
    }

    /** Forgets what the singletons keep from an earlier test: Robolectric gives each test new files and settings. */
    public static void reset() throws Exception {
        for (Class<?> singleton : new Class<?>[]{DataBase.class, DB.class}) {
            // Relies on each class keeping its singleton in a static field named instance, so
            // renaming that field breaks the tests.
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        VersionUtils.versionObservable = null;
        DB.reloadAdverts();
        DataSingleton.getInstance().resetFilters();
        StandIns.start();
        // Once created, the drug server is registered again on every reset, without a watch.
        if (drugServer != null) {
            StandIns.register("drugdb.example", drugServer);
        }
    }

    /** Until the next reset, shows each request to the drug server to the watch (on the server's thread) first. */
    public static void watchDrugServer(Watch watch) throws Exception {
        if (drugServer == null) {
            drugServer = new DrugServer();
        }
        StandIns.register("drugdb.example", exchange -> {
            try {
                watch.seen(exchange.getRequestURI().getRawQuery());
            } catch (Exception e) {
                // A failing watch throws on the server thread, so the request never reaches
                // drugServer.handle.
                throw new RuntimeException(e);
            }
            drugServer.handle(exchange);
        });
    }

    /** Idles until the drug searches the activity has started have delivered their results. */
    public static void searched(MainActivity main) throws Exception {
        // Reads the private field named searches.
        Field searches = MainActivity.class.getDeclaredField("searches");
        searches.setAccessible(true);
        // An empty task submitted after the searches. Idling the main looper while waiting for it
        // lets their results be delivered.
        Future<?> done = ((ExecutorService) searches.get(main)).submit(() -> {});
        // No time limit: this loops for as long as the task is not done.
        while (!done.isDone()) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    public static MainActivity start() throws Exception {
        reset();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intent = nextStarted(splash);
        // Started with the splash's intent so that its extras reach the main activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        searched(main);
        return main;
    }

    /** Runs the database update screen that the intent starts, answering yes if it asks, until it finishes. */
    public static void runUpdate(Intent intent) throws InterruptedException {
        Activity update = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        // 400 rounds of idling plus a 50 ms sleep, so at least 20 s of wall time.
        for (int i = 0; i < 400 && !update.isFinishing(); i++) {
            idle();
            Dialog question = ShadowDialog.getLatestDialog();
            // ProgressDialog is an AlertDialog too, so it is excluded. Any other showing alert
            // gets its positive button clicked.
            if (question instanceof AlertDialog && !(question instanceof ProgressDialog) && question.isShowing()) {
                ((AlertDialog) question).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            Thread.sleep(50);
        }
        if (!update.isFinishing()) {
            throw new AssertionError("the update did not finish");
        }
    }

    /** The texts of the visible views under a view, one per line. */
    public static String texts(View view) {
        StringBuilder result = new StringBuilder();
        // A hidden or gone view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Buttons are TextViews, so their labels are listed too. Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            result.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result.toString();
    }
}
