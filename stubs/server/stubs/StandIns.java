/*
 * Stand-in for the network the app talks to: one proxy on 127.0.0.1 that the JVM's proxy settings point at. Plain
 * http requests go to an HttpServer, https CONNECT tunnels to an HttpsServer with the stand-in certificate
 * (res/raw/drwidget); both hand each request to the stand-in registered for its Host header.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandIns {

    public static final File DATA = new File("stubs/data");
    private static final char[] PASSWORD = "standin".toCharArray();
    private static final Map<String, HttpHandler> HOSTS = new ConcurrentHashMap<>();
    private static volatile boolean online = true;
    private static boolean started;
    private static String proxyPort;

    private StandIns() {}

    /** Starts the proxy and the stand-ins once, and points the JVM's proxy and trust store settings at them. */
    public static synchronized void start() throws Exception {
        if (started) {
            // Robolectric loads this class once per sandbox: point the JVM back at this sandbox's proxy
            for (String scheme : new String[]{"http", "https"}) System.setProperty(scheme + ".proxyPort", proxyPort);
            return;
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", StandIns::dispatch);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = proxy.accept();
                    new Thread(() -> tunnel(client, http.getAddress().getPort(), https.getAddress().getPort())).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in proxy");
        accept.setDaemon(true);
        accept.start();
        proxyPort = String.valueOf(proxy.getLocalPort());
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", proxyPort);
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        register("www.drwidget.pl", new UpdateServer());
        register("api.adverts-host.example", new AdvertServer());
        register("api.provider.example", new RequestServer());
        DrugServer drugs = new DrugServer(); register("drugdb.example", drugs); register("rpc.drugindex.example", drugs);
        started = true;
    }

    /** Registers the stand-in that answers for a host name. */
    public static void register(String host, HttpHandler handler) {
        HOSTS.put(host, handler);
    }

    /** With false, every host answers as if it could not be reached (the connection is closed). */
    public static void setOnline(boolean value) {
        online = value;
    }

    public static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        HttpHandler handler = host == null ? null : HOSTS.get(host.replaceFirst(":\\d+$", ""));
        if (!online) {
            exchange.close();
        } else if (handler == null) {
            reply(exchange, 404, "text/plain", ("no stand-in for " + host).getBytes(StandardCharsets.UTF_8));
        } else {
            handler.handle(exchange);
        }
    }

    private static void tunnel(Socket client, int httpPort, int httpsPort) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.write(b);
            }
            if (!online) return;
            boolean connect = head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ");
            try (Socket server = new Socket(InetAddress.getLoopbackAddress(), connect ? httpsPort : httpPort)) {
                if (connect) {
                    c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    server.getOutputStream().write(head.toByteArray());
                }
                Thread up = new Thread(() -> pipe(in, server));
                up.start();
                pipe(server.getInputStream(), c);
                up.join();
            }
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private static void pipe(InputStream in, Socket to) {
        try {
            in.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private static SSLContext serverContext() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(DATA, "standin.p12"))) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static File trustStore() throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        try (InputStream in = new FileInputStream("src/main/res/raw/drwidget")) {
            trust.setCertificateEntry("standin", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        File file = new File("target/standin-trust.p12");
        try (OutputStream out = new FileOutputStream(file)) {
            trust.store(out, PASSWORD);
        }
        return file;
    }
}
