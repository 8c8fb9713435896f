/*
 * Manages one shared SQLite connection to the app's downloaded database file and decides whether
 * that file must be replaced from a server. getInstance reuses the static instance only while
 * isOpen finds the handle open and its cfg data_version at least MIN_DB_VER; otherwise a new
 * DataBase opens the path supplied by UpdateUtils.Application. updateExists compares the local
 * version and refund-list date read from cfg with values fetched over HTTPS, using a certificate
 * from a raw resource and a retry on handshake failure. upgrade calls updateExists again before
 * downloading, extracting and swapping the file through DbFileOperations. Most failures are logged
 * and reported through SentryUtils rather than thrown, so callers see null, 0 or ERROR.
 */
package com.weldanor.utils.db.embeded;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.weldanor.utils.AppUtils;
import com.weldanor.utils.HttpUtils;
import com.weldanor.utils.R;
import com.weldanor.utils.SentryUtils;
import com.weldanor.utils.Utils;
import com.weldanor.utils.db.UpdateUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.lang3.StringUtils;

/**
 * Wraps one SQLiteDatabase handle together with the Application descriptor that locates its file;
 * new objects are created only through getInstance and updateInstance.
 */
public class DataBase {

    /**
     * Shared connection returned by getInstance; it is replaced whenever isOpen rejects it, and
     * refreshInstance sets it to null.
     */
    private static DataBase instance;
    private static final String SELECT = "SELECT";

    /**
     * Lowest local data_version that isOpen accepts; a database whose cfg version is below it,
     * including one with no cfg table, is treated as not open.
     */
    private static final long MIN_DB_VER = 1424426075;

    /**
     * Stays null when the Application gives no usable path or opening fails, and the query helpers
     * then return null.
     */
    private SQLiteDatabase db = null;
    private final UpdateUtils.Application app;
    private static final String DB_ERROR = "DB ERROR";
    private static final String DB_VERSION_TAG = "DB_VERSION";

    /**
     * @param context activity context
     */
    private DataBase(Context context) {
        // app must be set before open, because open reads the file path from it.
        this.app = UpdateUtils.Application.fromContext(context);
        this.open(context);
    }

    /**
     * Wykonuje połączenie z bazą danych
     *
     * @param context activity context
     * @return polaczenie z bazą danych
     */
    public static synchronized DataBase getInstance(Context context) {
        // isOpen also runs a version query, so an open handle holding an old or empty database is
        // discarded and reopened here.
        if (!isOpen(context, instance)) {
            if (context != null) {
                // If opening fails, the new object still replaces the old one but holds a null db,
                // so the next call retries.
                instance = new DataBase(context);
            } else {
                // With no context nothing is built, and the previous instance, possibly null or
                // stale, is returned.
                Log.e(DB_ERROR, "Connection to db closed.");

                SentryUtils.logSentryDefaultError(context, "Zamknięta baza", "Błąd bazy danych", "Nieudane połączenie z bazą danych");
            }
        }
        return instance;
    }

    /**
     * Wykonuje połączenie z bazą danych
     *
     * @param context activity context
     * @return polaczenie z bazą danych
     */
    public static synchronized DataBase updateInstance(Context context) {
        // Requires an existing instance, because refreshInstance is called on it; unlike
        // getInstance this always reopens, whatever the current state.
        instance.refreshInstance();
        if (context != null) {
            // When context is null, instance remains null after refreshInstance and null is
            // returned.
            instance = new DataBase(context);
        } else {
            Log.e(DB_ERROR, "Connection to db closed.");

            SentryUtils.logSentryDefaultError(context, "Zamknięta baza", "Błąd bazy danych", "Nieudane połączenie z bazą danych");
        }
        return instance;
    }

    /**
     * Sprawdza czy baza danych jest otwarta
     *
     * @param context activity context
     * @param db połączenie do sprawdzenia
     * @return czy baza danych jest otwarta
     */
    public static boolean isOpen(Context context, DataBase db) {
        // The checks short-circuit, so getVersion queries the handle only after it is known to be
        // open; a database without cfg yields version 0 and fails the MIN_DB_VER test.
        return db != null && db.db != null && db.db.isOpen() && db.getVersion(context) >= MIN_DB_VER;
    }

    /**
     * Holds the server's data version and refund-list date as parsed from the version-check
     * response.
     */
    private static class VersionInfo {
        /**
         * One shared object: instance() overwrites its fields and returns it, so every successful
         * parse hands back the same object, and later writes to it (as in updateExists) change it
         * for all holders.
         */
        private static final VersionInfo instance = new VersionInfo();

        int versionNumber = 0;
        String refundDate = null;

        static VersionInfo instance(int versionNumber, String refundDate) {
            final VersionInfo res = instance;
            res.versionNumber = versionNumber;
            res.refundDate = refundDate;
            return res;
        }
    }

    /**
     * Wywołanie bazodanowe sprawdzające aktualną wersję bazy danych
     *
     * @return wersja bazy danych, null w razie niemożności pobrania
     */
    @SuppressWarnings("PMD.NPathComplexity")
    private static VersionInfo checkVersionNumber(Context context, String url) throws NumberFormatException {
        HttpsURLConnection urlConnection = null;
        String myURL = url;
        // Adds the app parameter when the URL has no "app" substring; the "&" assumes a query
        // string already exists, so "...?v=1" becomes "...?v=1&app=" followed by the R.string.app
        // value.
        if (!myURL.contains("app")) {
            myURL = myURL.concat("&app=").concat(context.getString(R.string.app));
        }
        VersionInfo result = null;
        try {
            Log.d("DB_VERS_URL", myURL);
            URL urlToBeCalled = new URL(myURL);

            // Loading CAs from an InputStream
            CertificateFactory cf = null;

                // Builds an in-memory trust store holding only the certificate read from the
                // drwidget raw resource, so the first attempt trusts just that certificate.
                cf = CertificateFactory.getInstance("X.509");


            Certificate ca;

                try (InputStream certificate = context.getResources().openRawResource(R.raw.drwidget)) {
                    ca = cf.generateCertificate(certificate);
                }


            // Creating a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);

                // load(null, null) initialises an empty key store; setCertificateEntry throws
                // KeyStoreException if it is skipped.
                keyStore.load(null, null);


            keyStore.setCertificateEntry("Test SSL cert", ca);


            // Creating a TrustManager that trusts the CAs in our KeyStore.
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);

                tmf.init(keyStore);


             SSLContext sslContext = SSLContext.getInstance("TLS");

            // The trust managers built from that single-entry store decide which server
            // certificates this TLS context accepts.
            sslContext.init(null, tmf.getTrustManagers(), null);

            urlConnection = (HttpsURLConnection)urlToBeCalled.openConnection();
            urlConnection.setRequestProperty("Content-Type","application/json;charset=UTF-8");
            urlConnection.setRequestProperty("Accept","application/json");

                    // The socket factory is attached to this connection only; the default for
                    // other HTTPS connections is not changed.
                    urlConnection.setSSLSocketFactory(sslContext.getSocketFactory());
            urlConnection.setRequestMethod("GET");
            // 20 s connect timeout on the first attempt, 10 s on the retry; no read timeout is
            // set, so a stalled response can block this thread.
            urlConnection.setConnectTimeout(20000);

            urlConnection.connect();

            int code = urlConnection.getResponseCode();
            Log.d("DB VERS", urlConnection.getResponseCode() + ": " + urlConnection.getResponseMessage());
            // Any status other than 200 leaves result null, which updateExists turns into ERROR.
            if(code == HttpURLConnection.HTTP_OK)
            {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), StandardCharsets.UTF_8))) {
                    String stringResponse = reader.readLine();
                    // Only the first line is read and split on "#"; for example "5#abc" gives
                    // versionNumber 5 and refundDate "abc". A null line (empty body) throws here
                    // and is caught by the outer Exception handler.
                    String[] res = stringResponse.split("#");

                    // A fresh VersionInfo (0, null) marks that the server answered; it is kept
                    // when the line has no "#" or the number fails to parse, so only transport
                    // errors give null.
                    result = new VersionInfo();
                    if (res.length > 1) {
                        try {
                            result = VersionInfo.instance(Integer.parseInt(res[0]), res[1]);
                        } catch (NumberFormatException ex) {
                            Log.e(DataBase.class.getName(), context.getString(R.string.errorParsingVersionNo), ex);

                            SentryUtils.logSentryDefaultError(context, ex, "Błąd bazy danych", "Błąd przy sprawdzaniu wersji bazy danych");
                        }
                    }
                }
            }

        }
        catch (SSLHandshakeException | SSLPeerUnverifiedException ex) {
            // On a handshake or peer-verification failure the same GET is repeated once after
            // HttpUtils.useDefaultTrustManager, without the custom socket factory and with the
            // same parsing.
            try {
                HttpUtils.useDefaultTrustManager();
                URLConnection toCall = null;

                toCall = new URL(myURL).openConnection();
                // The cast assumes an https URL; any other connection type throws
                // ClassCastException, which the inner Exception handler reports.
                urlConnection = (HttpsURLConnection) toCall;

                urlConnection.setRequestProperty("Content-Type","application/json;charset=UTF-8");
                urlConnection.setRequestProperty("Accept","application/json");

                urlConnection.setRequestMethod("GET");
                urlConnection.setConnectTimeout(10000);

                urlConnection.connect();

                int code = urlConnection.getResponseCode();
                Log.d("DB VERS", urlConnection.getResponseCode() + ": " + urlConnection.getResponseMessage());
                if(code == HttpURLConnection.HTTP_OK)
                {
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), StandardCharsets.UTF_8))) {
                        String stringResponse = reader.readLine();
                        String[] res = stringResponse.split("#");

                        result = new VersionInfo();
                        if (res.length > 1) {
                            try {
                                result = VersionInfo.instance(Integer.parseInt(res[0]), res[1]);
                            } catch (NumberFormatException ex2) {
                                Log.e(DataBase.class.getName(), context.getString(R.string.errorParsingVersionNo), ex2);

                                SentryUtils.logSentryDefaultError(context, ex2, "Błąd bazy danych", "Błąd przy sprawdzaniu wersji bazy danych");
                            }
                        }
                    }
                }
            } catch (SocketTimeoutException ex3) {
                ex3.printStackTrace();

                // The timeout toast is posted to the UI thread, and only when the context is an
                // Activity; other contexts get the log and report alone.
                if (context instanceof Activity) {
                    ((Activity)context).runOnUiThread(() -> Toast.makeText(context, context.getString(R.string.netConnectTimeout), Toast.LENGTH_SHORT).show());
                }

                final HashMap<String, String> labels = new HashMap<>();
                labels.put("url", myURL);

                SentryUtils.logSentryHttpError(context, ex3, "Baza danych", "Błąd przy sprawdzaniu wersji bazy danych", labels);
            } catch (Exception ex3) {
                ex3.printStackTrace();

                final HashMap<String, String> labels = new HashMap<>();
                labels.put("url", myURL);

                SentryUtils.logSentryHttpError(context, ex3, "Baza danych", "Błąd przy sprawdzaniu wersji bazy danych", labels);
            }
        } catch (SocketTimeoutException ex) {
                // A timeout on the first attempt is reported without any retry, and result stays
                // null.
                ex.printStackTrace();

                if (context instanceof Activity) {
                    ((Activity)context).runOnUiThread(() -> Toast.makeText(context, context.getString(R.string.netConnectTimeout), Toast.LENGTH_SHORT).show());
                }

                final HashMap<String, String> labels = new HashMap<>();
                labels.put("url", myURL);

                SentryUtils.logSentryHttpError(context, ex, "Baza danych", "Błąd przy sprawdzaniu wersji bazy danych", labels);
        } catch (Exception ex) {
                // Other failures, such as a malformed URL or an unreadable certificate, are only
                // logged and reported; result stays null.
                ex.printStackTrace();

                final HashMap<String, String> labels = new HashMap<>();
                labels.put("url", myURL);

                SentryUtils.logSentryHttpError(context, ex, "Baza danych", "Błąd przy sprawdzaniu wersji bazy danych", labels);
        } finally {
            // Disconnects whichever connection urlConnection holds last, which is the retry
            // connection when the fallback ran.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        // Tu się wykonuje bez znaczenia co było do tego
        return result;
    }

    /**
     * Wywołanie bazodanowe sprawdzające aktualną wersję bazy danych
     *
     * @return wersja bazy danych, 0 w razie niemożności pobrania
     */
    @SuppressWarnings("PMD.NPathComplexity")
    private static int checkDbVersionNumber(Context context, String url) throws NumberFormatException {
        // Returns the server's database version as a plain integer from a one-line response, or 0
        // on any failure; callers cannot tell 0 from a failed call.
        HttpsURLConnection urlConnection = null;
        String myURL = url;
        int result = 0;
        // A URL ending in "db=" with no value gets "0", so "...&db=" becomes "...&db=0"; upgrade
        // passes the bare base URL and relies on this.
        if (myURL.endsWith("db=")) {
            myURL = myURL.concat("0");
        }
        Log.d("CHCK_DB_URL", myURL);
        try {
            // Loading CAs from an InputStream
            CertificateFactory cf = null;
            // Same single-certificate TLS setup as checkVersionNumber, with a 10 s connect
            // timeout.
            cf = CertificateFactory.getInstance("X.509");

            Certificate ca;

            try (InputStream certificate = context.getResources().openRawResource(R.raw.drwidget)) {
                ca = cf.generateCertificate(certificate);
            }


            // Creating a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);

            keyStore.load(null, null);


            keyStore.setCertificateEntry("Test SSL cert", ca);


            // Creating a TrustManager that trusts the CAs in our KeyStore.
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);

            tmf.init(keyStore);


            SSLContext sslContext = SSLContext.getInstance("TLS");

            sslContext.init(null, tmf.getTrustManagers(), null);

            URL urlToBeCalled = new URL(myURL);

            urlConnection = (HttpsURLConnection)urlToBeCalled.openConnection();
            urlConnection.setSSLSocketFactory(sslContext.getSocketFactory());
            urlConnection.setRequestProperty("Content-Type","application/json;charset=UTF-8");
            urlConnection.setRequestProperty("Accept","application/json");

            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(10000);

            urlConnection.connect();

            int code = urlConnection.getResponseCode();
            if(code == HttpURLConnection.HTTP_OK)
            {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), StandardCharsets.UTF_8))) {
                    // An empty body makes readLine return null, and Integer.parseInt(null) throws
                    // NumberFormatException, which is caught below so result stays 0.
                    String stringResponse = reader.readLine();

                    try {
                        // The whole line must be an integer: "17" gives 17, while " 17" or "17#x"
                        // is logged as a bad version and leaves 0.
                        result = Integer.parseInt(stringResponse);
                    } catch (NumberFormatException ex) {
                        Log.e(DB_VERSION_TAG, context.getString(R.string.badDbVersion), ex);

                        final HashMap<String, String> labels = new HashMap<>();
                        labels.put("url", myURL);
                        labels.put("sVersion", stringResponse);

                        SentryUtils.logSentryHttpError(context, ex, "Błąd bazy danych", context.getString(R.string.badDbVersion), labels);
                    }
                }
            } else {
                // A non-200 status is only logged at debug level, and the method returns 0.
                Log.d("DB_ERROR", code + ": " + urlConnection.getResponseMessage());
            }

        }
        catch (SSLHandshakeException ex) {
            // Only SSLHandshakeException triggers the retry here; SSLPeerUnverifiedException falls
            // to the generic handler, unlike in checkVersionNumber.
            try {
                HttpUtils.useDefaultTrustManager();
                URL urlToBeCalled = new URL(myURL);

                urlConnection = (HttpsURLConnection)urlToBeCalled.openConnection();
                urlConnection.setRequestProperty("Content-Type","application/json;charset=UTF-8");
                urlConnection.setRequestProperty("Accept","application/json");

                urlConnection.setRequestMethod("GET");
                urlConnection.setConnectTimeout(10000);

                urlConnection.connect();

                int code = urlConnection.getResponseCode();
                if(code == HttpURLConnection.HTTP_OK)
                {
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), StandardCharsets.UTF_8))) {
                        String stringResponse = reader.readLine();

                        try {
                            result = Integer.parseInt(stringResponse);
                        } catch (NumberFormatException ex2) {
                            Log.e(DB_VERSION_TAG, context.getString(R.string.badDbVersion), ex2);

                            final HashMap<String, String> labels = new HashMap<>();
                            labels.put("url", myURL);
                            labels.put("sVersion", stringResponse);

                            SentryUtils.logSentryHttpError(context, ex2, "Błąd bazy danych", context.getString(R.string.badDbVersion), labels);
                        }
                    }
                } else {
                    Log.d("DB_ERROR", code + ": " + urlConnection.getResponseMessage());
                }
            } catch (Exception e) {
                // The message is logged when present; otherwise the stack trace is printed, and
                // both paths still report to SentryUtils.
                if (e.getMessage() != null && !e.getMessage().isEmpty()) {
                    Log.d("CHCK_DB_ERROR", e.getMessage());
                } else {
                    e.printStackTrace();
                }

                final HashMap<String, String> labels = new HashMap<>();
                labels.put("url", myURL);

                SentryUtils.logSentryHttpError(context, e, "Baza danych", "Błąd przy sprawdzaniu wersji bazy danych", labels);
            }
        } catch (Exception ex) {
            if (ex.getMessage() != null && !ex.getMessage().isEmpty()) {
                Log.d("CHCK_DB_ERROR", ex.getMessage());
            } else {
                ex.printStackTrace();
            }

            final HashMap<String, String> labels = new HashMap<>();
            labels.put("url", myURL);

            SentryUtils.logSentryHttpError(context, ex, "Baza danych", "Błąd przy sprawdzaniu wersji bazy danych", labels);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        // 0 also reaches updateExists as the server version, where it compares as not newer and
        // yields UP_TO_DATE.
        return result;
    }

    /**
     * Clears only the static reference; this object's db stays open until finalize runs or the
     * handle is closed elsewhere.
     */
    public void refreshInstance() {
        instance = null;
    }

    @Override
    protected void finalize() throws Throwable {
        // Closing happens only when the garbage collector finalizes this object, so its timing is
        // not deterministic.
        if (db != null) {
            if (db.isOpen()) {
                db.close();
            }
        }
        super.finalize();
    }

    private void open(Context context) {
        String path = null;
        try {
            // getDbFilePath is called again for each check, so each part (the path object, its
            // path string, emptiness) is tested before use.
            if (app.getDbFilePath(context) != null && app.getDbFilePath(context).getPath() != null && !app.getDbFilePath(context).getPath().isEmpty()) {
                path = app.getDbFilePath(context).getPath();
                Log.d("DB_PATH", path);
                // openOrCreateDatabase creates an empty file if none exists; such a file has no
                // cfg table, so getVersion gives 0 and isOpen rejects it.
                this.db = SQLiteDatabase.openOrCreateDatabase(path, null);
                // Write-ahead logging is turned off, so writes go straight to the main database
                // file.
                this.db.disableWriteAheadLogging();
            } else {
                this.db = null;
            }
        } catch (Throwable e) {
            // Any Throwable is caught, so db keeps its prior value (null when called from the
            // constructor) and the path is reported.
            Log.w(this.getClass().getName(), String.format("Database open error %s", path), e);

            final HashMap<String, String> labels = new HashMap<>();
            labels.put("path", path);

            SentryUtils.logSentryHttpError(context, e, "Błąd bazy danych", "Błąd otwierania bazy danych", labels);
        }
    }

    /**
     * Returns the first column of the first row: null if there is no handle, "" if it is closed or
     * the result has no rows. A result with more than one row and more than one column throws
     * IllegalArgumentException.
     */
    String executeQueryForString(Object sql) {
        if (db == null) {
            return null;
        } if (db.isOpen()) {
            Log.d("QUERY", sql.toString());
            try (final Cursor c = db.rawQuery(sql.toString(), null)) {
                // Both limits must be exceeded to throw: a three-row, one-column result is
                // accepted and returns the first row.
                if (c.getCount() > 1
                        && c.getColumnCount() > 1) {
                    throw new IllegalArgumentException();
                }
                if (c.moveToFirst()) {
                    // getString returns null for SQL NULL; a MAX over no matching rows gives one
                    // NULL row, so callers receive null, not "".
                    return c.getString(0);
                }

            }
        }
        // Reached when the handle is closed or the result is empty; isTableExists passes this ""
        // to Integer.parseInt, which throws NumberFormatException.
        return "";
    }

    /**
     * Zwraca wewnętrzny numer wersji bazy danych
     *
     * @return numer wersji bazy danych
     */
    public int getVersion(Context context) {
        // Gives 0 when there is no cfg table, no data_version row, or any error, since every
        // Throwable is caught below.
        String result = null;
        try {
            if (isTableExists("cfg")) {
                // MAX(val) picks one value even if several data_version rows exist, using SQLite
                // ordering for the stored type.
                String sql = "SELECT MAX(val) FROM cfg WHERE key='data_version'";
                result = this.executeQueryForString(sql);
                if (result != null) {
                    // A non-integer value throws NumberFormatException, which is caught, reported
                    // and turned into 0.
                    return Integer.parseInt(result);
                }
            }
        } catch (Throwable e) {
            Log.w(DataBase.class.getName(), "Version number error", e);

            final HashMap<String, String> labels = new HashMap<>();
            labels.put(SELECT, "SELECT MAX(val) FROM cfg WHERE key='data_version'");
            labels.put("query", result);

            SentryUtils.logSentryDefaultError(context, e, "Błąd bazy danych", "Błąd wersji bazy", labels);
        }
        return 0;
    }

    /**
     * Sprawdza czy tabela istnieje w bazie danych
     *
     * @param tableName nazwa tabeli do sprawdzenia
     * @return true/false
     */
    public boolean isTableExists(String tableName) {
        // tableName is inserted as-is between single quotes; the callers here pass only the
        // literal "cfg".
        String sql = String.format("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='%s'", tableName);
        Log.d("CHECK_TABLE", sql);
        String res = executeQueryForString(sql);
        if (res != null) {
            // count(*) always returns one row, so res is a number string while the handle is open;
            // a null handle gives false.
            return Integer.parseInt(res) > 0;
        } else {
            return false;
        }
    }

    public String getVersionDateAsString(Context context) {
        // Treats the version as seconds since the epoch; multiplying by 1000L switches to long
        // arithmetic, so a version of 2,000,000,000 gives 2,000,000,000,000 ms without int
        // overflow, and version 0 formats as the epoch start.
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        return date.format(new Date(getVersion(context) * 1000L));
    }

    public String getRefundDate(Context context) {
        // The table check runs outside the try, so its exceptions reach the caller rather than
        // being reported here.
        if (!isTableExists("cfg")) {
            return null;
        }
        try {
            String sql = "SELECT MAX(val) FROM cfg WHERE key='list_date'";
            // Returns null when no list_date row exists, "" when the handle is closed, otherwise
            // the stored text.
            return executeQueryForString(sql);
        } catch (Throwable e) {
            Log.w(DataBase.class.getName(), "Version number error", e);

            final HashMap<String, String> labels = new HashMap<>();
            labels.put(SELECT, "SELECT MAX(val) FROM cfg WHERE key='list_date'");

            SentryUtils.logSentryDefaultError(context, e, "Błąd bazy danych", "Błąd pobierania daty refundacji", labels);
        }
        return null;
    }

    public String getExtraText(Context context) {
        // Same pattern as getRefundDate, reading the extra_text key.
        if (!isTableExists("cfg")) {
            return null;
        }
        try {
            String sql = "SELECT MAX(val) FROM cfg WHERE key='extra_text'";
            return executeQueryForString(sql);
        } catch (Throwable e) {
            Log.w(DataBase.class.getName(), "Version number error", e);

            final HashMap<String, String> labels = new HashMap<>();
            labels.put(SELECT, "SELECT MAX(val) FROM cfg WHERE key='extra_text'");

            SentryUtils.logSentryDefaultError(context, e, "Błąd bazy danych", "Błąd pobierania tekstu", labels);
        }
        return null;
    }

    /**
     * Metoda sprawdza czy jest dostępna aktualizacja bazy leków
     *
     * @return czy jest aktualizacja
     */
    final DbFileOperations.UpgradeState updateExists(Context context, DbFileOperations.RequestEntry check) {
        VersionInfo info;
        // Decided once per call; when false, refund dates are neither fetched nor compared, and
        // the result rests on version numbers alone.
        boolean checkRefundListDate = shouldCheckRefundListDate(context);

        try {
            if (checkRefundListDate) {
                // A null result means the server could not be read, and the method stops with
                // ERROR before any version comparison.
                info = checkVersionNumber(context, check.getUrl(context));
                if (info == null) {
                    return DbFileOperations.UpgradeState.ERROR;
                }
            } else {
                // Without the refund check, a fresh VersionInfo with a null refundDate only
                // carries the version number set below.
                info = new VersionInfo();
            }

            // The local version is appended to the base check URL; for a base ending in "db=" and
            // local version 17, the request ends in "db=17".
            String checkDbVersionUrl = UpdateUtils.Application.getCheckDbVersionUrl(context).concat(String.valueOf(getVersion(context)));
            Log.d("DE_V_URL", checkDbVersionUrl);

            // Overwrites the number parsed from the first response with the dedicated check; when
            // info is the shared VersionInfo object, this writes into that object.
            info.versionNumber = checkDbVersionNumber(context, checkDbVersionUrl);
        } catch (Exception e) {
            final HashMap<String, String> labels = new HashMap<>();
            labels.put("url", check.getUrl(context));

            SentryUtils.logSentryHttpError(context, e, "Błąd aktualizacji", "Błąd sprawdzania obecności aktualizacji", labels);
            return DbFileOperations.UpgradeState.ERROR;
        }

        // The local version is read again here and compared with the server value below.
        int versionNumber = getVersion(context);

        String refundListDate = null;
        if (checkRefundListDate) {
            refundListDate = getRefundDate(context);

            if (refundListDate == null) {
                // A missing local date is replaced with a fixed default, so it stays non-blank and
                // is compared with the server date.
                refundListDate = "1970-01-01";
            }
        }

        Log.d(DB_VERSION_TAG, String.format("Device: %d, serwer: %d", versionNumber, info.versionNumber));
        if (checkRefundListDate) {
            StringBuilder stringBuilder = new StringBuilder("Device: ");
            stringBuilder.append(refundListDate);
            stringBuilder.append(", serwer: ");
            if (info.refundDate != null && !info.refundDate.isEmpty()) {
                stringBuilder.append(info.refundDate);
            } else {
                stringBuilder.append("null");
            }
            Log.d("REFUND", stringBuilder.toString());
        }

        // A refund-date mismatch returns CRITICAL before versions are compared; for example, local
        // "a" against server null is CRITICAL. When checking is off, refundListDate is null and
        // this branch is skipped.
        if (StringUtils.isNotBlank(refundListDate)
                && !StringUtils.equals(info.refundDate, refundListDate)) {
            return DbFileOperations.UpgradeState.CRITICAL;
        } if (info.versionNumber <= versionNumber) {
            return DbFileOperations.UpgradeState.UP_TO_DATE;
        } else {
            return DbFileOperations.UpgradeState.TO_UPDATE;
        }
    }

    /**
     * True when any one of the AppUtils checks matches the current app; all other apps skip the
     * refund-date comparison.
     */
    private boolean shouldCheckRefundListDate(Context context) {
        return AppUtils.isDrugBasePolpharma(context)
                || AppUtils.isDrugBaseDraralia(context)
                || AppUtils.isDrugBaseAptekarz(context)
                || AppUtils.isCenyLekow(context)
                || AppUtils.isICD10(context)
                || AppUtils.isCalcMed(context)
                || AppUtils.isInterakcjeAptekarz(context)
                || AppUtils.isInterakcje(context)
                || AppUtils.isSenior(context)
                || AppUtils.isCiazaPlus(context)
                || AppUtils.isDrugBaseLeaflets(context);
    }

    /**
     * A null entry returns TO_UPDATE without checking or downloading anything.
     */
    final DbFileOperations.UpgradeState upgrade(Context context, DbFileOperations.UpdateData entry, UpdateService.Callback<Integer> progressCallback) {
        if (entry != null) {
            // sprawdzamy ponownie czy istnieje aktualizacja:
            DbFileOperations.UpgradeState upgradeState = this.updateExists(context, entry.check);
            // Only TO_UPDATE and CRITICAL download; UP_TO_DATE and ERROR are returned unchanged.
            if (upgradeState == DbFileOperations.UpgradeState.TO_UPDATE || upgradeState == DbFileOperations.UpgradeState.CRITICAL) {
                String url = null;
                try {
                    // adres pliku aktualizacji
                    url = entry.update.getUrl(context);

                    // podstawia w adresie aktualną wersję bazy z serwera
                    int checkVersion = checkDbVersionNumber(context, UpdateUtils.Application.getCheckDbVersionUrl(context));
                    // The regex matches "&db=" followed by any minus signs and digits, so
                    // "&db=-1&x" with server version 20 becomes "&db=20&x"; a URL without "&db="
                    // is left unchanged.
                    url = url.replaceFirst("&db=-*[0-9]*", String.format(Utils.PL, "&db=%d", checkVersion));
                    // IOException from download, extraction or replacement is reported with the
                    // URL and state, and the method returns ERROR.
                    upgradeFile(context, url, progressCallback);
                } catch (IOException e) {
                    Log.e(DataBase.class.getName(), e.getMessage(), e);

                    final HashMap<String, String> labels = new HashMap<>();
                    if (url != null) {
                        labels.put("url", url);
                    }
                    labels.put("upgradeState", upgradeState.name());

                    SentryUtils.logSentryHttpError(context, e, "Błąd aktualizacji", "Błąd sprawdzania obecności aktualizacji", labels);
                    return DbFileOperations.UpgradeState.ERROR;
                }
                // Success returns TO_UPDATE even when the state was CRITICAL, and also when
                // upgradeFile returned early because no file was downloaded.
                return DbFileOperations.UpgradeState.TO_UPDATE;
            }
            return upgradeState;
        }
        return DbFileOperations.UpgradeState.TO_UPDATE;
    }

    /**
     * Metoda pobiera plik bazy danych z serwera, rozpakowuje go i podmienia bieżącą bazę
     */
    private void upgradeFile(Context context,
                             String url, UpdateService.Callback<Integer> progressCallback)
            throws IOException {
        // Download progress fills 0–80 of the overall bar: 50 % becomes 40, and 100 % becomes 80.
        UpdateService.Callback<Integer> downloadProgress = percent -> {
            if (progressCallback != null) {
                progressCallback.callback((int) (percent / 1.25));
            }
        };
        // Extraction fills 80–100: 50 % becomes 90, and 100 % becomes 100.
        UpdateService.Callback<Integer> extractProgress = percent -> {
            if (progressCallback != null) {
                progressCallback.callback((int) (percent / 5.0) + 80);
            }
        };
        DbFileOperations.DbPath path = this.app.getDbFilePath(context);
        Log.d("DB_PATH", path.getPath());

        // A null result means nothing was downloaded; the method returns without replacing the
        // file and without the final 100 callback.
        DbFileOperations.TmpFileData data = DbFileOperations.downloadFile(context, url, path, downloadProgress);
        if (data == null) {
            Log.d("FILE_NOT_EXISTS", context.getString(R.string.DbFileNotExists));
            return;
        }
        // The archive must be extracted before replaceDbFile swaps it in for the file at the
        // Application's path.
        DbFileOperations.replaceDbFile(context, DbFileOperations.extractFile(data, extractProgress), this.app);

        if (progressCallback != null) {
            // Reports 100 only after the replacement has completed.
            progressCallback.callback(100);
        }
    }

    /**
     * Returns the raw handle, which may be null or closed; callers must check before use.
     */
    public SQLiteDatabase getDb() {
        return db;
    }

    /**
     * Delegates to the Application descriptor, so the result does not reflect whether this
     * object's handle is open.
     */
    public boolean hasDb() {
        return app.hasDb();
    }
}
