/*
 * Application subclass that initialises Firebase Analytics at start-up and offers static helpers
 * the rest of the app calls to report screen views and categorised events. onCreate stores the
 * shared FirebaseAnalytics instance in a static field that every helper reads, so the helpers
 * depend on onCreate having run first. Each helper passes the shouldSendToFirebase gate, builds a
 * Bundle, optionally prefixes names with the shared ADDITIONAL_STRING, sends the event and writes
 * a debug line to Logcat. The many string constants are the category, action and label names that
 * callers pass into these helpers.
 */
package com.weldanor.utils;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Locale;

public class TrackingApplication extends Application {

    /**
     * Shared by all static helpers and null until onCreate runs. The trackerEvent overloads that
     * take a label, a value or only a category check it, skip sending when it is null, and still
     * write their Logcat line.
     */
    private static FirebaseAnalytics firebaseAnalytics;

    public static final String TRACKING = "TRACKING";
    /**
     * Base of every trackerEvent name. When the device language is not Polish, the language code
     * is appended, so with language en it becomes Zdarzenie_en.
     */
    private static final String ZDARZENIE_CATEGORY = "Zdarzenie";
    /**
     * Format for the Logcat line. The category logged here already carries any ADDITIONAL_STRING
     * prefix.
     */
    private static final String log_text = "event: category = %s";
    private static final String TEST = "TEST";

    /**
     * Mutable global prefix. When it is non-null and non-empty, trackerEvent prefixes the
     * category, and the action where present, with it and an underscore. trackScreen uses it as
     * the bundle key for additionalInfo. A null or empty value disables both.
     */
    public static String ADDITIONAL_STRING;

    //to jest przekazywane do nazwy ekrany razem z nazwą klasy
    public static void trackScreen (Context context, Object aClass, String additionalInfo) {
        // The screen name is the caller object's simple class name, and the level is passed as -1.
        if (shouldSendToFirebase()) {
            trackScreen(context, aClass.getClass().getSimpleName(), aClass, additionalInfo, -1);
        }
    }

    /**
     * Builds a SCREEN_VIEW event from the given name, the runtime class name of aClass, the level
     * and the default locale's language code. aClass must be non-null, because getClass is called
     * on it here and toString in the catch block. The additionalInfo entry is added only when
     * ADDITIONAL_STRING is set, since that string is its key.
     */
    public static void trackScreen (Context context, String screenName, Object aClass, String additionalInfo, int levelName) {

        if (shouldSendToFirebase()) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
                bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, aClass.getClass().getName());
                if (ADDITIONAL_STRING != null && !ADDITIONAL_STRING.isEmpty()) bundle.putString(ADDITIONAL_STRING, additionalInfo);
                bundle.putInt(FirebaseAnalytics.Param.LEVEL_NAME, levelName);
                bundle.putString(FirebaseAnalytics.Param.LOCATION, Locale.getDefault().getLanguage());

                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

                Log.d(TRACKING, screenName + " " + aClass.getClass().getName());

            } catch (java.lang.IllegalStateException e) {

                // Only IllegalStateException is caught. The failure goes to SentryUtils with the
                // object's toString and additionalInfo as extra data, and the screen view is not
                // retried.
                e.printStackTrace();
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("Object", aClass.toString());
                hashMap.put("additionalInfo", additionalInfo);
                SentryUtils.logSentryHttpError(context, e, "Błąd raportowania", "Błąd wysyłania raportu Firebase", hashMap);
            }
        }
    }

    //to jest przekazywane do nazwy ekrany razem z nazwą klasy
    public static void trackScreen (Context context, Object aClass) {
        // Same as the three-argument overload, but with an empty additionalInfo.
        if (shouldSendToFirebase()) {
            trackScreen(context, aClass.getClass().getSimpleName(), aClass, "", -1);
        }
    }

    /**
     * The event name is firebaseCategory, an underscore and the fitted category. The action
     * appears only inside the event_name parameter, as category___action.
     */
    public static void trackerEvent(String category, String action) {
        if (shouldSendToFirebase()) {
            String firebaseCategory = ZDARZENIE_CATEGORY;

            // The language suffix is read from Locale.getDefault on every call, so a locale change
            // at runtime alters event names from then on.
            if (!Utils.languageIsPolish()) firebaseCategory = String.format("%s_%s", ZDARZENIE_CATEGORY, Locale.getDefault().getLanguage());
            // Prefixing happens before the event name is built, so the prefix also uses up the
            // category's length budget. For example, prefix X with category Logowanie gives
            // X_Logowanie.
            if (ADDITIONAL_STRING != null && !ADDITIONAL_STRING.isEmpty()) {
                category = String.format("%s_%s", ADDITIONAL_STRING, category);
                action = String.format("%s_%s", ADDITIONAL_STRING, action);
            }

            Bundle bundle = new Bundle();
            bundle.putString("event_name", category + "___" + action);
            bundle.putString(FirebaseAnalytics.Param.LOCATION, Locale.getDefault().getLanguage());
            // formatFirebaseEventString gets a length budget of 39 minus the prefix length. With
            // Zdarzenie (9 chars) the category gets 30, and with Zdarzenie_en (12) it gets 27.
            // Prefix, underscore and budget then add up to 40, the Firebase limit on event names.
            firebaseAnalytics.logEvent(String.format("%s_%s", firebaseCategory, TextUtils.formatFirebaseEventString(category, 39 - firebaseCategory.length())), bundle);

            Log.d(TRACKING, String.format(log_text, category));
        }
    }

    /**
     * Uses the same naming as the two-argument overload. It also adds the label as ITEM_CATEGORY
     * and the value under a value key.
     */
    public static void trackerEvent(String category, String action, String label, long value) {
        if (shouldSendToFirebase()) {
            String firebaseCategory = ZDARZENIE_CATEGORY;

            if (!Utils.languageIsPolish()) firebaseCategory = String.format("%s_%s", ZDARZENIE_CATEGORY, Locale.getDefault().getLanguage());
            if (ADDITIONAL_STRING != null && !ADDITIONAL_STRING.isEmpty()) {
                category = String.format("%s_%s", ADDITIONAL_STRING, category);
                action = String.format("%s_%s", ADDITIONAL_STRING, action);
            }

            // Without an analytics instance the event is dropped silently, but the Logcat line
            // below is still written.
            if (firebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, label);
                bundle.putLong("value", value);
                bundle.putString("event_name", category + "___" + action);
                bundle.putString(FirebaseAnalytics.Param.LOCATION, Locale.getDefault().getLanguage());
                firebaseAnalytics.logEvent(String.format("%s_%s", firebaseCategory, TextUtils.formatFirebaseEventString(category, 39 - firebaseCategory.length())), bundle);
            }
            Log.d(TRACKING, String.format(log_text, category));
        }
    }

    /**
     * Like the four-argument overload, but without the value entry.
     */
    public static void trackerEvent(String category, String action, String label) {
        if (shouldSendToFirebase()) {
            String firebaseCategory = ZDARZENIE_CATEGORY;

            if (!Utils.languageIsPolish()) firebaseCategory = String.format("%s_%s", ZDARZENIE_CATEGORY, Locale.getDefault().getLanguage());
            if (ADDITIONAL_STRING != null && !ADDITIONAL_STRING.isEmpty()) {
                category = String.format("%s_%s", ADDITIONAL_STRING, category);
                action = String.format("%s_%s", ADDITIONAL_STRING, action);
            }

            if (firebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, label);
                bundle.putString("event_name", category + "___" + action);
                bundle.putString(FirebaseAnalytics.Param.LOCATION, Locale.getDefault().getLanguage());
                firebaseAnalytics.logEvent(String.format("%s_%s",firebaseCategory, TextUtils.formatFirebaseEventString(category, 39 - firebaseCategory.length())), bundle);
            }
            Log.d(TRACKING, String.format(log_text, category));
        }
    }

    /**
     * Like the four-argument overload, but without the label entry.
     */
    public static void trackerEvent(String category, String action, long value) {
        if (shouldSendToFirebase()) {
            String firebaseCategory = ZDARZENIE_CATEGORY;

            if (!Utils.languageIsPolish()) firebaseCategory = String.format("%s_%s", ZDARZENIE_CATEGORY, Locale.getDefault().getLanguage());
            if (ADDITIONAL_STRING != null && !ADDITIONAL_STRING.isEmpty()) {
                category = String.format("%s_%s", ADDITIONAL_STRING, category);
                action = String.format("%s_%s", ADDITIONAL_STRING, action);
            }

            if (firebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString("event_name", category + "___" + action);
                bundle.putLong("value", value);
                bundle.putString(FirebaseAnalytics.Param.LOCATION, Locale.getDefault().getLanguage());
                firebaseAnalytics.logEvent(String.format("%s_%s", firebaseCategory, TextUtils.formatFirebaseEventString(category, 39 - firebaseCategory.length())), bundle);

            }

            Log.d(TRACKING, String.format(log_text, category));
        }
    }

    /**
     * Category-only form. No action is prefixed, and the bundle carries just the language code, so
     * the event name alone identifies the event.
     */
    public static void trackerEvent(String category) {
        if (shouldSendToFirebase()) {
            String firebaseCategory = ZDARZENIE_CATEGORY;

            if (!Utils.languageIsPolish()) firebaseCategory = String.format("%s_%s", ZDARZENIE_CATEGORY, Locale.getDefault().getLanguage());
            if (ADDITIONAL_STRING != null && !ADDITIONAL_STRING.isEmpty()) {
                category = String.format("%s_%s", ADDITIONAL_STRING, category);
            }

            if (firebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.LOCATION, Locale.getDefault().getLanguage());
                firebaseAnalytics.logEvent(String.format("%s_%s", firebaseCategory, TextUtils.formatFirebaseEventString(category, 39 - firebaseCategory.length())), bundle);
            }

            Log.d(TRACKING, String.format(log_text, category));
        }
    }

    @Override
    public void onCreate() {
        // Android runs this once per process before any activity starts, which is why the static
        // analytics instance can be set here for all later helper calls.
        super.onCreate();

        // Lets AppCompat inflate vector drawables from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Firebase is initialised explicitly before getInstance, so the analytics instance is
        // bound to an initialised default app.
        FirebaseApp.initializeApp(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }



    private static boolean shouldSendToFirebase() {
        // Single switch for every helper. It returns true, so every call goes on to Firebase.
        return true;
    }
    
    // Ogólne zmienne
    public static final String ADD_SECTION = "Dodanie_grupy_ulub";
    public static final String REMOVE_SECTION = "Usuni\u0119cie_grupy_ulub";
    public static final String LOGOWANIE_CATEGORY = "Logowanie";
    public static final String REGISTRATION_CATEGORY = "Rejestracja";

    // Measurements
    public static final String MEASUREMENT_CATEGORY = "Pomiary";
    public static final String ADD_ACTION = "Dodanie";
    public static final String EDITION_ACTION = "Edycja";
    public static final String REMOVE_ACTION = "Usuni\u0119cie";
    public static final String WORKING_COPY_ACTION = "Kopia_robocza";
    public static final String DISCARD_ACTION = "Odrzucono";
    public static final String ACCEPT_ACTION = "Zaakceptowano";
    public static final String ADD_MEASUREMENT = "Dodano_pomiar";
    public static final String CANCEL_ADD_MEASUREMENTS = "Anulowano_dodawanie_pomiaru";

    //Registration
    public static final String PHONE_MAIL_ACTION = "Telefon_i_mail";
    public static final String PRESCRIPTION_ACTION = "Wystaw_recept\u0119";
    public static final String NAME_SURNAME_ACTION = "Imi\u0119_i_nazwisko";
    public static final String REGISTRATION_ACTION = "Rejestracja";
    public static final String LOGOWANIE_ACTION = "Logowanie";
    public static final String PATIENT_NOTE_SEND_ACTION = "Wys\u0142ano_notatk\u0119_dla_pacjenta";
    public static final String DEMO_ACTION = "Demo";
    public static final String DEMO_CATEGORY = "Demo";
    public static final String BIOMETRIC = "Linie_papilarne";
    public static final String PIN = "Pin";
    public static final String SEND_SMS_ACTION = "sms";
    public static final String SEND_EMAIL_ACTION = "email";
    public static final String MEDCALC_DOWNLOAD_CATEGORY = "MED_CALC_DOWNLOAD";
    public static final String ALERT_REPORT_CATEGORY = "Alert";

    public static final String SCAN_CATEGORY = "Skanowanie";

    public static final String LEAF_CATEGORY = "Ulotka";
    public static final String LEAF_PREVIEW_ACTION = "Podgl\u0105d";
    public static final String CLICK_ACTION = "CLICK";

    public static final String MEDICAL_INTERVIEWS_CATEGORY = "Wywiad_medyczny";
    public static final String MEDICAL_INTERVIEW_ACTION = "Tworzenie_wywiadu_medycznego";

    // Patient
    public static final String PRESCRIPTION_CATEGORY = "Wystaw_recept\u0119";
    public static final String PATIENT_CATEGORY = "Pacjenci";
    public static final String DRUG_SHORTCUT_ACTION = "Wej\u015bcie_W_Lek";
    public static final String PIN_SHORTCUT_ACTION = "Przypi\u0119cie";
    public static final String UNPIN_SHORTCUT_ACTION = "Odpi\u0119cie";
    public static final String GO_TO_NIS_ACTION = "Przej\u015bcie_do_NIS";

    // Visit
    public static final String VISIT_CATEGORY = "Wizyty";
    public static final String START_ADDING_VISIT = "Tworzenie_wizyty";
    public static final String RECREATE_VISIT_ACTION = "Przywr\u00f3cenie_wizyty";
    public static final String CANCEL_VISIT_ACTION = "Anulowanie_wizyty";
    public static final String EDIT_VISIT_ACTION = "Edycja_wizyty";

    // Pharmacy
    public static final String PHARMACY_CATEGORY = "Apteki";
    public static final String PHARMACY_MAP_OPEN = "Zak\u0142adka_apteki_wej\u015bcie";
    public static final String PHARMACY_CLICKED = "Klikni\u0119ta_apteka_o_id";

    public static final String PATIENT_ADDRESS_CATEGORY = "Adresy_pacjent\u00f3w";

    // WEJSCIE
    public static final String WEJSCIE_CATEGORY = "Wej\u015bcie";
    public static final String GO_OTHER_APP_CATEGORY = "Przej\u015bcie_do_aplikacji";
    public static final String LANGUAGE_CHANGE_ACTION = "Zmiana_j\u0119zyka";
    public static final String SUCCESS = "Sukces";

    // APP_SHORTCUT
    public static final String APP_SHORTCUT_CATEGORY = "App_Shortcuts";

    public static final String QUERY_RESULT_REPORT_CATEGORY = "Wyniki_Zapytania";
    public static final String CLICK_ON_DRUG_REPORT_CATEGORY = "Klik_Na_Lek";
    public static final String QUERY_REPORT_CATEGORY = "Zapytanie_Do_Bazy";
    public static final String POSITIONED_QUERY_RESULT_REPORT_CATEGORY = "Pozycjonowane_Wyniki_Zapytania";
    public static final String ICD10_CLICK_CATEGORY = "Klik_Na_Icd10";
    public static final String CLICK_ON_DRUG_SEARCH_REPORT_CATEGORY = "Klik_Na_Lek_Wyszukiwanie";
    public static final String SEE_DESCR_REPORT_CATEGORY = "Zobacz_Opis_Leku";
    public static final String PRZEJSCIE_DO_CHPL = "Przej\u015bcie_Do_Chpl";
    public static final String PRZEJSCIE_DO_OPISY = "Przej\u015bcie_Do_Opisy";
    public static final String PRZEJSCIE_DO_CENY = "Przej\u015bcie_Do_Ceny";
    public static final String AGREEMENTS_CATEGORY = "Zgody";
    public static final String AGREEMENT_SIGNED_ACTION = "Podpisano_zgod\u0119";

    // QR
    public static final String QR_ACTION = "Kod_QR";
    public static final String BARCODE_ACTION = "EAN";

    // UPDATE
    public static final String UPDATE_DB_ACTION = "Aktualizacja";
    public static final String UPDATE_DESCR_ACTION = "Aktualizacja_Opis\u00f3w";
    public static final String TURN_ON = "W\u0142\u0105czam";
    public static final String TURN_FF = "Wy\u0142\u0105czam";

    public static final String PRZEJSCIE_DO_BAZA = "Przej\u015bcie_Do_Baza";
    public static final String GIF_ADVERT_REPORT_ACTION = "Klik_Na_Reklam\u0119_Gif";
    public static final String GIF_BIG_ADVERT_REPORT_ACTION = "Klik_Na_Du\u017c\u0105_Reklam\u0119_Gif";
    public static final String ADVERT_REPORT_ACTION = "Klik_Na_Reklam\u0119";
    public static final String BIG_ADVERT_REPORT_ACTION = "Klik_Na_Du\u017c\u0105_Reklam\u0119";
    public static final String LABEL_DOCTOR = "USER_TYPE_0";
    public static final String LABEL_PATIENT = "USER_TYPE_1";

    public static final String UPDATE_QUESTION_REPORT_ACTION = "Update_question";
    public static final String CRITICAL_UPDATE_QUESTION_REPORT_ACTION = "Critical_update_question";
    public static final String DESCR_UPDATE_REPORT_ACTION = "Descr_update_question";
    public static final String RATE_QUESTION_REPORT_ACTION = "Rate_Question";
    public static final String USER_TYPE_REPORT_ACTION = "UserType_Question";

    public final static String PATIENT_AUTHORIZED_PERSON_DELETED = "Usuni\u0119to_osob\u0119_upowaznion\u0105";
    public static final String CREATE_PATIENT_ACTION = "Tworzenie_pacjenta";
    public final static String NEW_PATIENT_ADDED_FULL = "Dodano_nowe_pe\u0142ne_konto_pacjenta";

    /**
     * The same key the trackerEvent overloads use for the category___action string.
     */
    public static final String EVENT_NAME = "event_name";
}
