/*
 * Checks that after HttpUtils.useDefaultTrustManager a certificate for another host is still
 * rejected. The JVM-wide default SSL socket factory and hostname verifier are saved when JUnit
 * creates the test instance and put back after each test, so anything the test installs does not
 * reach later tests.
 */
package com.weldanor.utils;

import static org.junit.Assert.assertThrows;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import stubs.StandIns;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    private final SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private final HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();

    @After
    public void restoreDefaults() {
        HttpsURLConnection.setDefaultSSLSocketFactory(factory);
        HttpsURLConnection.setDefaultHostnameVerifier(verifier);
    }

    /** The fallback after a failed handshake still refuses a certificate that does not name the host. */
    @Test
    public void fallbackStillRefusesACertificateForAnotherHost() throws Exception {
        StandIns.start();
        HttpUtils.useDefaultTrustManager();
        HttpsURLConnection connection = (HttpsURLConnection) new URL("https://drugdb.example/rpc.php").openConnection();
        // getResponseCode makes the connection and the TLS handshake, so the test passes only if
        // that throws an IOException rather than giving a status.
        assertThrows(IOException.class, connection::getResponseCode);
    }
}
