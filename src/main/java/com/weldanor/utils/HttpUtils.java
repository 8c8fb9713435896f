/*
 * Holds header names, MIME types and HTTP method names as constants, plus helpers for
 * HttpsURLConnection. One helper installs a process-wide SSL socket factory, another sets request
 * methods that setRequestMethod rejects, and two guess extensions and MIME types from a URL.
 * createPatch goes through setVerb, which uses setProtectedFieldValue for verbs outside the
 * standard set; a failure there is logged through SentryUtils and rethrown as IOException.
 * getMimeType builds on getExtensionFromFile.
 */
package com.weldanor.utils;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpUtils {

    public static final String ACCEPT = "Accept";
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String CONTENT_LENGTH = "Content-Length";
    public static final String AUTHORIZATION = "Authorization";
    public static final String X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";
    public static final String JSON = "application/json";
    public static final String JSON_UTF8 = "application/json;charset=UTF-8";
    public static final String POST = "POST";
    public static final String PDF = "application/pdf";
    public static final String XML = "text/xml";
    public static final String XML_UTF8 = "text/xml;charset=UTF-8";
    public static final String GET = "GET";
    public static final String PATCH = "PATCH";
    public static final String DELETE = "DELETE";
    public static final String CHARSET = "charset";
    public static final String UTF_8_TEXT = "utf-8";

    public static final String HTML_UTF8 = "text/html; charset=utf-8";

    /**
     * Changes the default for every HttpsURLConnection created afterwards in the process; a
     * failure is only printed, and the previous default stays in place.
     */
    public static void useDefaultTrustManager() {
        try {

            // Host names stay checked by the platform's verifier

            // Create SSLContext
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Create TrustManager that checks certificates with the platform's default trust manager
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            // Only the first trust manager is taken, cast to X509TrustManager; the wrapper below
            // forwards all three calls to it unchanged.
            X509TrustManager defaultTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            TrustManager[] trustManagers = new TrustManager[]{new X509TrustManager() {
                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return defaultTrustManager.getAcceptedIssuers();
                }

                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    defaultTrustManager.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    defaultTrustManager.checkServerTrusted(chain, authType);
                }
            }};

            // Null key managers mean no client certificate is offered.
            sslContext.init(null, trustManagers, new SecureRandom());

            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // PATCH is set through reflection on the connection's method field
    public static void createPatch(Context context, HttpsURLConnection connection) throws IOException {
        try {
            setVerb(connection, PATCH);
        } catch (IOException e) {
            SentryUtils.logSentryHttpError(context, e, "HttpPatch", "Błąd przy tworzeniu patcha");
            // The original exception becomes the cause of the new IOException, after it has been
            // reported.
            throw new IOException(e);
        }
    }

    public static void setVerb(HttpsURLConnection connection, String verb) throws IOException {
        // These are the methods setRequestMethod accepts; it throws ProtocolException for any
        // other, such as PATCH.
        switch (verb) {
            case "GET":
            case "HEAD":
            case "POST":
            case "PUT":
            case "DELETE":
            case "OPTIONS":
            case "TRACE":
                connection.setRequestMethod(verb);
                break;
            default:
                // Setting POST first runs the normal checks; the reflective write then replaces
                // only the stored method name. Any reflection failure, such as no field named
                // method, is turned into an IOException.
                connection.setRequestMethod(POST);
                try {
                    setProtectedFieldValue(HttpURLConnection.class, "method", connection, verb);
                } catch (final Exception e) {
                    throw new IOException(e);
                }
        }
    }

    public static <T> void setProtectedFieldValue(Class<T> type, String name, T instance, Object value) throws Exception {
        // getDeclaredField finds only fields declared on type itself, not on its superclasses.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(instance, value);
    }

    public static String getExtensionFromFile(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // When the platform helper returns an empty string but the URL has a dot, everything after
        // the last dot is used: "name.Doc" gives "Doc", lowercased below to "doc".
        if (extension.isEmpty() && url.contains(".")) {
            extension = url.substring(url.lastIndexOf(".") + 1);
        }
        return extension.toLowerCase();
    }


    /**
     * Returns null when the extension is empty or MimeTypeMap knows no type for it.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = getExtensionFromFile(url);
        if (!extension.isEmpty()) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }
}
