/*
 * Stand-in for the database update server https://www.drwidget.pl/mobile/check.php (UpdateUtils.Application.CHPL,
 * DataBase.updateExists/upgrade): "a=info" answers the version of the database it serves, "a=get" that database as a
 * ZIP archive holding one SQLite file named weldanor_chpl. The database is built from stubs/data/chpl.sql, with
 * cfg.data_version set to the served version and each advert image (o.xvalue 'png:<w>x<h>:<text>') drawn as a PNG.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class UpdateServer implements HttpHandler {

    /** Version served until {@link #serveVersion(int)} is called (2023-11-14). */
    public static final int DEFAULT_VERSION = 1700049600;
    /** Name of the database file inside the archive (the second argument of the app's DbPath for CHPL). */
    private static final String ENTRY = "weldanor_chpl";
    /** Oldest version the app accepts (DataBase.MIN_DB_VER). */
    private static final int MIN_VERSION = 1424426075;
    private static final Pattern PNG = Pattern.compile("png:(\\d+)x(\\d+):(.*)");
    /** Like android.util.Base64.DEFAULT, which the app decodes with: lines of 76 characters ending in "\n". */
    private static final Base64.Encoder LINES = Base64.getMimeEncoder(76, new byte[]{'\n'});
    private static final Map<Integer, byte[]> ARCHIVES = new ConcurrentHashMap<>();
    private static volatile int version = DEFAULT_VERSION;

    /** From now on answers this version to a=info and serves the database of this version to a=get. */
    public static void serveVersion(int newVersion) {
        if (newVersion < MIN_VERSION) throw new IllegalArgumentException("version older than " + MIN_VERSION);
        version = newVersion;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        int served = version;
        String db = query.getOrDefault("db", "");
        if (!"GET".equals(exchange.getRequestMethod()) || !"/mobile/check.php".equals(exchange.getRequestURI().getPath())
                || !"chpl".equals(query.get("app")) || !db.matches("-?\\d{1,10}")) {
            text(exchange, 400, "bad request");
        } else if ("info".equals(query.get("a"))) {
            text(exchange, 200, served + "\n");
        } else if (!"get".equals(query.get("a"))) {
            text(exchange, 400, "unknown action");
        } else if (Long.parseLong(db) != served) {
            text(exchange, 404, "no database of version " + db);
        } else {
            byte[] zip;
            try {
                zip = archive(served);
            } catch (RuntimeException e) {
                text(exchange, 500, "cannot build the database: " + e);
                return;
            }
            StandIns.reply(exchange, 200, "application/zip", zip);
        }
    }

    /** The ZIP archive served for a version (built once per version). */
    private static byte[] archive(int forVersion) {
        return ARCHIVES.computeIfAbsent(forVersion, v -> {
            try {
                return zip(database(v));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Builds the SQLite file of a version from stubs/data/chpl.sql and returns its bytes. */
    static byte[] database(int forVersion) throws Exception {
        Path file = Files.createTempFile("chpl-standin", ".sqlite");
        try {
            try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + file);
                 Statement statement = connection.createStatement()) {
                connection.setAutoCommit(false);
                for (String sql : script(new File(StandIns.DATA, "chpl.sql"))) {
                    statement.executeUpdate(sql);
                }
                statement.executeUpdate("DELETE FROM cfg WHERE key='data_version'");
                statement.executeUpdate("INSERT INTO cfg (key, val) VALUES ('data_version', '" + forVersion + "')");
                drawBanners(connection);
                connection.commit();
            }
            return Files.readAllBytes(file);
        } finally {
            Files.deleteIfExists(file);
        }
    }

    /** The statements of an SQL file: "--" comment lines dropped, split at semicolons that end a line. */
    private static List<String> script(File file) throws IOException {
        StringBuilder text = new StringBuilder();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().startsWith("--")) text.append(line).append('\n');
        }
        List<String> statements = new ArrayList<>();
        for (String sql : text.toString().split(";\\s*\n")) {
            if (!sql.isBlank()) statements.add(sql.trim());
        }
        return statements;
    }

    private static void drawBanners(Connection connection) throws Exception {
        Map<Integer, String> images = new HashMap<>();
        try (Statement select = connection.createStatement();
             ResultSet rows = select.executeQuery("SELECT id, xvalue FROM o WHERE xvalue LIKE 'png:%'")) {
            while (rows.next()) {
                Matcher m = PNG.matcher(rows.getString(2));
                if (!m.matches()) throw new IllegalArgumentException("bad image placeholder: " + rows.getString(2));
                byte[] png = png(rows.getInt(1), Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), m.group(3));
                images.put(rows.getInt(1), LINES.encodeToString(png));
            }
        }
        try (PreparedStatement update = connection.prepareStatement("UPDATE o SET xvalue = ? WHERE id = ?")) {
            for (Map.Entry<Integer, String> image : images.entrySet()) {
                update.setString(1, image.getValue());
                update.setInt(2, image.getKey());
                update.executeUpdate();
            }
        }
    }

    /** A rectangle in a colour chosen by the advert id, with the text centred on it. */
    private static byte[] png(int id, int width, int height, String text) throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((id * 0.17f) % 1f, 0.6f, 0.8f));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        g.drawRect(0, 0, width - 1, height - 1);
        try {
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.min(24, height / 2)));
            FontMetrics metrics = g.getFontMetrics();
            g.drawString(text, (width - metrics.stringWidth(text)) / 2, (height + metrics.getAscent() - metrics.getDescent()) / 2);
        } catch (RuntimeException | Error noFonts) {
            // without fonts the banner is a plain rectangle
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] zip(byte[] database) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(ENTRY));
            zip.write(database);
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw == null) return result;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            result.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return result;
    }

    private static void text(HttpExchange exchange, int status, String body) throws IOException {
        StandIns.reply(exchange, status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
