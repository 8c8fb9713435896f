/*
 * Downloads a zipped database from an update server, extracts the expected database file and
 * copies it over the application's database file, then reopens the database. downloadFile writes
 * the archive next to the database path with a .zip suffix. extractFile reads that archive into a
 * .tmp file and deletes the archive whatever happens. replaceDbFile copies the .tmp file onto the
 * application's database path and deletes it. The three run in that order, each consuming the
 * previous result. Connections first use a socket factory built from a certificate bundled as a
 * raw resource, and progress is reported as a percentage through an optional callback.
 */
package com.weldanor.utils.db.embeded;

import android.content.Context;
import android.util.Log;

import com.weldanor.utils.FileUtils;
import com.weldanor.utils.HttpUtils;
import com.weldanor.utils.R;
import com.weldanor.utils.db.UpdateUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class DbFileOperations {

    public enum UpgradeState {
        ERROR,
        CRITICAL,
        UP_TO_DATE,
        TO_UPDATE
    }

    /** Plik bazy danych (getPath) i nazwa pliku bazy w archiwum z serwera. */
    public static class DbPath {
        /**
         * Base path without extension; the .zip and .tmp working files are derived by appending to
         * it.
         */
        private final String path;
        /**
         * Compared by exact string equality with each zip entry name, so it must match the entry
         * name in full, including any directory prefix.
         */
        private final String name;

        public DbPath(String path, String name) {
            this.path = path;
            this.name = name;
        }

        public DbPath(Context context) {
            // The database file is "db" in the directory from getAbsolutePathForDb, and the entry
            // name is "weldanor_" followed by getAppForLinks of the application resolved from the
            // context.
            this(UpdateUtils.getAbsolutePathForDb(context).concat("/db"),
                    "weldanor_".concat(UpdateUtils.Application.fromContext(context).getAppForLinks()));
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * A request address with query parameters, turned into a full URL on demand.
     */
    public static class RequestEntry {
        private final String url;
        private final Map<String, String> params;

        public RequestEntry(String url, Map<String, String> params) {
            this.url = url;
            // Copied into a TreeMap so parameters are appended in key order whatever map the
            // caller passed; a null map or a null key throws NullPointerException here.
            this.params = new TreeMap<>(params);
        }

        /**
         * Starts from the application's check address when no URL was given, then appends each
         * parameter encoded as UTF-8; for example, base U with {b="x y", a="1"} gives U?a=1&b=x+y,
         * and a null value throws.
         */
        public String getUrl(Context context) {
            StringBuilder result = new StringBuilder(url != null ? url : UpdateUtils.Application.getCheckPhp(context));
            char separator = '?';
            try {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    result.append(separator).append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                    separator = '&';
                }
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this is rethrown unchecked instead of
                // being declared.
                throw new IllegalStateException(e);
            }
            return result.toString();
        }
    }

    /** check: zapytanie o wersję bazy, update: pobranie pliku bazy. */
    public static class UpdateData {
        RequestEntry check;
        RequestEntry update;

        public void setCheck(RequestEntry check) {
            this.check = check;
        }

        public void setUpdate(RequestEntry update) {
            this.update = update;
        }

        public RequestEntry getCheck() {
            return check;
        }
    }

    /** Pobrane archiwum i ścieżka bazy, do której trafi. */
    public static class TmpFileData {
        /**
         * The downloaded archive; extractFile deletes it on every outcome.
         */
        final File file;
        final DbPath path;

        TmpFileData(File file, DbPath path) {
            this.file = file;
            this.path = path;
        }
    }

    /**
     * Pobiera archiwum bazy z serwera aktualizacji
     *
     * @return pobrany plik, null gdy serwer go nie udostępnia
     */
    static TmpFileData downloadFile(Context context, String url, DbPath path, UpdateService.Callback<Integer> progress) throws IOException {
        // The cast needs an https URL; any other scheme fails with ClassCastException.
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        // Only the connect phase gets 20 seconds; reads keep the connection's default timeout.
        connection.setConnectTimeout(20000);
        try {
            // The factory has to be set before connect for the bundled certificate to be used in
            // the handshake.
            connection.setSSLSocketFactory(pinnedSocketFactory(context));
            connection.connect();
        } catch (SSLHandshakeException e) {
            // On a failed handshake this calls HttpUtils.useDefaultTrustManager and opens a new
            // connection without the bundled-certificate factory; getResponseCode below connects
            // it implicitly.
            HttpUtils.useDefaultTrustManager();
            connection = (HttpsURLConnection) new URL(url).openConnection();
        }
        try {
            // Any status other than 200 is logged and reported as null, not as an exception.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.d("DB_DOWNLOAD", connection.getResponseCode() + ": " + connection.getResponseMessage());
                return null;
            }
            // The archive path is the database path plus .zip, and an earlier download at that
            // path is overwritten.
            File file = new File(path.getPath().concat(".zip"));
            // getContentLength is -1 when the server sends no length, and copy then reports no
            // progress.
            copy(connection.getInputStream(), file, connection.getContentLength(), progress);
            return new TmpFileData(file, path);
        } finally {
            // Runs on every path, including the null return and a failed copy.
            connection.disconnect();
        }
    }

    /**
     * Rozpakowuje z archiwum plik bazy o nazwie z DbPath
     *
     * @return rozpakowany plik bazy
     */
    static File extractFile(TmpFileData data, UpdateService.Callback<Integer> progress) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(data.file))) {
            // Entries are scanned in order, and only the first one whose name matches is
            // extracted.
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (entry.getName().equals(data.path.name)) {
                    File file = new File(data.path.getPath().concat(".tmp"));
                    // The zip stream ends at the end of this entry, so only its bytes are copied;
                    // getSize can be -1 for streamed entries, which disables progress.
                    copy(zip, file, entry.getSize(), progress);
                    return file;
                }
            }
        } finally {
            // The archive is removed whether the entry was extracted, missing or failed to copy.
            data.file.delete();
        }
        // Reached only when no entry matched the expected name.
        throw new IOException("No " + data.path.name + " in the database archive");
    }

    /** Nadpisuje plik bazy rozpakowanym (otwarte połączenia widzą nową zawartość) i otwiera bazę na nowo */
    static void replaceDbFile(Context context, File extracted, UpdateUtils.Application app) throws IOException {
        // The target comes from the application's own DbPath, not the one used to download.
        FileUtils.copy(extracted, new File(app.getDbFilePath(context).getPath()));
        extracted.delete();
        // Reopened only after the copy, so the new instance reads the new content; if the copy
        // throws, the .tmp file stays and nothing is reopened.
        DataBase.updateInstance(context);
    }

    /**
     * Streams in 8 KB chunks; for size 200000, done 100000 gives 50, and 100 * done is computed as
     * a long, so it cannot overflow before the division.
     */
    private static void copy(InputStream in, File file, long size, UpdateService.Callback<Integer> progress) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            // read returns -1 at the end of the stream, which ends the loop.
            for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
                out.write(buffer, 0, read);
                done += read;
                // Skipped when the size is unknown (zero or negative) or no callback is given; the
                // same percentage can be reported several times.
                if (size > 0 && progress != null) {
                    progress.callback((int) (100 * done / size));
                }
            }
        }
    }

    /**
     * Builds a TLS socket factory whose trust store holds only the X.509 certificate from the raw
     * resource; security exceptions become IOException, and the resource stream is closed either
     * way.
     */
    private static SSLSocketFactory pinnedSocketFactory(Context context) throws IOException {
        try (InputStream certificate = context.getResources().openRawResource(R.raw.drwidget)) {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with nulls creates an empty in-memory store, which the KeyStore API requires
            // before entries can be added.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("drwidget", CertificateFactory.getInstance("X.509")
                    .generateCertificate(certificate));
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
