/*
 * Reports errors to Sentry. Each public overload adds one ERROR-level breadcrumb, captures the
 * exception, then clears breadcrumbs so they do not carry into later events. Overloads with a
 * Context go through the six-argument createBreadcrumb, which also sets tags for app name, user
 * type, database version and app version, and records device type and density. Overloads without a
 * Context use a lighter builder that sets the user-type tag only when given. Variants taking a
 * String content capture a new Exception whose message is the category.
 */
package com.weldanor.utils;

import android.content.Context;

import com.weldanor.utils.db.embeded.DataBase;

import io.sentry.Breadcrumb;
import io.sentry.Sentry;
import io.sentry.SentryLevel;

import java.util.HashMap;
import java.util.Map;

public class SentryUtils {

    /**
     * Category labels for the category argument of the methods below.
     */
    public static final String OTHER_CATEGORY = "Błąd";
    public static final String NO_ITEM_CATEGORY = "Brak elementu";
    public static final String PICTURE_CATEGORY = "Błąd obrazka";
    public static final String GA_CATEGORY = "Błąd raportowania";
    public static final String ADVERTS_CATEGORY = "Reklamy";
    public static final String DB_CATEGORY = "Błąd bazy danych";
    public static final String SEND_HTTP_CATEGORY = "Błąd wysyłania danych";
    public static final String UPDATE_CATEGORY = "Błąd aktualizacji";

    //BASIC
    public static void logSentryDefaultError(Exception exception, String category, String message, HashMap<String, String> map) {
        // Resolves to the Exception overload with userType null; with no Context, no app, version
        // or device data is recorded.
        logSentryDefaultError(exception, category, message, map, null);
    }

    /**
     * Java picks the Exception overloads when an Exception is passed, so this one serves other
     * Throwables.
     */
    public static void logSentryDefaultError(Throwable throwable, String category, String message, HashMap<String, String> map) {
        if (shouldLogSentry()) {
            createBreadcrumb(category, message, map);
            Sentry.captureException(throwable);
            // Clearing after capture keeps this breadcrumb out of later events, but tags set on
            // the scope are not cleared and stay for later events.
            Sentry.clearBreadcrumbs();
        }
    }

    public static void logSentryDefaultError(Context context, Throwable throwable, String category, String message, HashMap<String, String> map) {
        if (shouldLogSentry()) {
            createBreadcrumb(context, category, message, map);
            Sentry.captureException(throwable);
            Sentry.clearBreadcrumbs();
        }
    }

    /**
     * The capture-and-clear step shared by most overloads.
     */
    private static void sentryCapture(Exception exception) {
        Sentry.captureException(exception);
        Sentry.clearBreadcrumbs();
    }


    public static void logSentryDefaultError(Context context, Exception exception, String category, String message,
                                             HashMap<String, String> map) {
        logSentryDefaultError(context, exception, category, message, map, null);
    }

    public static void logSentryDefaultError(Context context, String content, String category, String message) {
        if (shouldLogSentry()) {
            // This passes a null map to the content overload, which checks the gate again.
            logSentryDefaultError(context, content, category, message, null);
        }
    }

    public static void logSentryDefaultError(Context context, Exception exception, String category, String message) {
        if (shouldLogSentry()) {
            logSentryDefaultError(context, exception, category, message, null);
        }
    }

    public static void logSentryDefaultError(Exception exception, String category, String message, HashMap<String, String> map, String userType) {
        if (shouldLogSentry()) {
            createBreadcrumb(category, message, map, userType);
            sentryCapture(exception);
        }
    }

    /**
     * The caller's category becomes the breadcrumb text and category, and the caller's message is
     * stored as data under "opis błędu".
     */
    public static void logSentryDefaultError(Context context, Exception exception, String category, String message,
                                             HashMap<String, String> map, String userType) {
        if (shouldLogSentry()) {
            createBreadcrumb(context, category, message, map, userType);
            sentryCapture(exception);
        }
    }


    //HTTP

    public static void logSentryHttpError(Context context, Exception exception, String category, String message, HashMap<String, String> map,
                                          String userType) {
        if (shouldLogSentry()) {
            createBreadcrumb(context, category, message, map, userType);
            sentryCapture(exception);
        }
    }

    public static void logSentryHttpError(Context context, Exception exception, String category, String message, HashMap<String, String> map) {
        logSentryHttpError(context, exception, category, message, map, null);
    }

    public static void logSentryHttpError(Context context, String content, String category, String message, HashMap<String, String> map) {
        logSentryHttpError(context, content, category, message, map, null);
    }

    public static void logSentryHttpError(Context context, Exception exception, String category, String message) {
        if (shouldLogSentry()) {
            createBreadcrumb(context, category, message, null);
            sentryCapture(exception);
        }
    }

    public static void logSentryHttpError(Context context, String content, String category, String message, HashMap<String, String> map,
                                          String userType) {
        if (shouldLogSentry()) {
            createBreadcrumb(context, content, category, message, map, userType);
            // A content-only error has no exception, so a new Exception named after the category
            // is created here and captured.
            sentryCapture(new Exception(category));
        }
    }

    public static void logSentryHttpError(Context context, Throwable exception, String category, String message, HashMap<String, String> map) {
        if (shouldLogSentry()) {
            createBreadcrumb(context, category, message, map);
            Sentry.captureException(exception);
            Sentry.clearBreadcrumbs();
        }
    }

    public static void logSentryDefaultError(Context context, String content, String category, String message, HashMap<String, String> map) {
        logSentryDefaultError(context, content, category, message, map, null);
    }

    public static void logSentryDefaultError(Context context, String content, String category, String message, HashMap<String, String> map,
                                             String userType) {
        if (shouldLogSentry()) {
            createBreadcrumb(context, content, category, message, map, userType);
            sentryCapture(new Exception(category));
        }
    }

    public static void logSentryUserError(Context context, Exception exception, String message, String category, HashMap<String, String> map,
                                          String userType) {
        if (shouldLogSentry()) {
            // Unlike the other overloads, message is passed first, so the caller's message becomes
            // the breadcrumb text and category becomes the data value.
            createBreadcrumb(context, message, category, map, userType);
            sentryCapture(exception);
        }
    }

    private static void createBreadcrumb(Context context, String message, String category, HashMap<String, String> map, String userType) {
        // Fills content with an empty string, which the builder skips.
        createBreadcrumb(context, "", message, category, map, userType);
    }

    private static void createBreadcrumb(String message, String category, HashMap<String, String> map, String userType) {
        createBreadcrumb("", message, category, map, userType);
    }

    /**
     * The parameter named message supplies the breadcrumb text and category, and the one named
     * category is stored as data. Before building, four scope tags are set: app name, user type
     * (read from shared preferences when null), database version date and app version.
     */
    private static void createBreadcrumb(Context context, String content, String message, String category, HashMap<String, String> map, String userType) {
        if (shouldLogSentry()) {
            Sentry.setTag("aplikacja", context.getString(R.string.app_name));
            if (userType == null) {
                userType = createUserType(context);
            }
            Sentry.setTag("typ uzytkownika", userType);

            DataBase dataBase = DataBase.getInstance(context);
            Sentry.setTag("wersja bazy", dataBase.getVersionDateAsString(context));
            Sentry.setTag("wersja aplikacji", AppUtils.getAppVersion(context));

            Breadcrumb breadcrumb = new Breadcrumb(message);
            breadcrumb.setCategory(message);
            breadcrumb.setData("opis błędu", category);

            // isSmallTablet is tested first, so a small tablet is never reported as a large one.
            if (Utils.isSmallTablet(context))
                breadcrumb.setData("typ urządzenia", "mały tablet");
            else if (Utils.isTablet(context))
                breadcrumb.setData("typ urządzenia", "duży tablet");
            else
                breadcrumb.setData("typ urządzenia", "telefon");

            float density = context.getResources().getDisplayMetrics().density;

            // Buckets go by lower bound: density 2.625 is reported as xhdpi, and anything below
            // 0.75 is stored as the raw float.
            if (density >= 4.0) {
                breadcrumb.setData("density", "xxxhdpi");
            } else if (density >= 3.0) {
                breadcrumb.setData("density", "xxhdpi");
            } else if (density >= 2.0) {
                breadcrumb.setData("density", "xhdpi");
            } else if (density >= 1.5) {
                breadcrumb.setData("density", "hdpi");
            } else if (density >= 1.0) {
                breadcrumb.setData("density", "mdpi");
            } else if (density >= 0.75) {
                breadcrumb.setData("density", "ldpi");
            } else {
                breadcrumb.setData("density", density);
            }

            if (content != null && !content.isEmpty()) {
                breadcrumb.setData("treść błędu", content);
            }

            // Map entries are added after the fixed keys, so a map key such as "density"
            // overwrites the computed value; null values are stored as the text "null".
            if (map != null && !map.isEmpty()) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    if (entry.getValue() != null) {
                        breadcrumb.setData(entry.getKey(), entry.getValue());
                    } else {
                        breadcrumb.setData(entry.getKey(), "null");
                    }
                }
            }
            breadcrumb.setLevel(SentryLevel.ERROR);
            Sentry.addBreadcrumb(breadcrumb);
        }
    }

    /**
     * No app, version or device data is recorded here, and when userType is null the user-type tag
     * keeps any earlier value.
     */
    private static void createBreadcrumb(String content, String message, String category, HashMap<String, String> map, String userType) {
        if (shouldLogSentry()) {
            if (userType != null) {
                Sentry.setTag("typ uzytkownika", userType);
            }

            Breadcrumb breadcrumb = new Breadcrumb(message);
            breadcrumb.setCategory(message);
            breadcrumb.setData("opis błędu", category);

            if (content != null && !content.isEmpty()) {
                breadcrumb.setData("treść błędu", content);
            }

            if (map != null && !map.isEmpty()) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    if (entry.getValue() != null) {
                        breadcrumb.setData(entry.getKey(), entry.getValue());
                    } else {
                        breadcrumb.setData(entry.getKey(), "null");
                    }
                }
            }
            breadcrumb.setLevel(SentryLevel.ERROR);
            Sentry.addBreadcrumb(breadcrumb);
        }
    }

    private static void createBreadcrumb(Context context, String message, String category, HashMap<String, String> map) {
        createBreadcrumb(context, message, category, map, null);
    }

    private static void createBreadcrumb(String message, String category, HashMap<String, String> map) {
        createBreadcrumb(message, category, map, null);
    }

    private static String createUserType(Context context) {
        // Maps the stored user type to a label; any other value, including null, gives
        // "Nieokreślony".
        UserType userType = SharedPreferencesUtils.getUserType(context);
        if (userType == UserType.DOCTOR)
            return "Lekarz";
        else if (userType == UserType.PATIENT)
            return "Pacjent";
        return "Nieokreślony";
    }

    private static boolean shouldLogSentry() {
        // Returns true, so every reporting path reaches Sentry.
        return true;
    }

}
