// Stand-in for the drug RPC server (http://drugdb.example/rpc.php and http://rpc.drugindex.example/rpc.php) of ChPL.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Answers the app's rpc.php actions from stubs/data/drugs.txt (format notes there).
 *
 * Leaflets: each product's leaflet is laid out here, line by line (DejaVu Sans 11 pt, headers bold, left margin 72 px,
 * line height 16 px), on A4 pages drawn at 1 px per pt (595 x 842 px). The PNG pages, the text offsets and the search
 * boxes all come from that one layout. The full text that offsets count in is the laid-out lines joined with "\n"
 * (a wrap is one "\n", a page break is the "\n" between the last line of a page and the first of the next). In
 * searches a space in the asked text also matches such a "\n". Page units are 1/10000 pt, so units = px * 10000;
 * the text starts right of the app's section bar (LEFT_MARGIN 50 pt + WIDTH 10 pt, padded by ENLARGE_BY 1 pt).
 */
public final class DrugServer implements HttpHandler {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static final int PAGE_W = 595, PAGE_H = 842, UNIT = 10000;
    private static final int LEFT = 72, RIGHT = 60, TOP = 60, BOTTOM = 60, LINE = 16, PARA_GAP = 4, HEAD_GAP = 10;
    private static final Font BODY = new Font("DejaVu Sans", Font.PLAIN, 11), HEAD = BODY.deriveFont(Font.BOLD);
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
    private static final Locale PL = Locale.forLanguageTag("pl-PL");

    /** One laid-out line of a leaflet: its page, its range in the full text, its baseline (px). */
    private static final class Line {
        int page, start, level; // level: 1 first line of a section header, 2 of a subsection header, 0 otherwise
        float baseline;
        boolean bold;
        String text, header;    // header: the whole header text on a header's first line

        int end() {
            return start + text.length();
        }
    }

    private static final class Product {
        String cdid, gid, name, inn, company, status, atc;
        final Set<String> routes = new LinkedHashSet<>(), statuses = new LinkedHashSet<>(),
                warnings = new LinkedHashSet<>(), levels = new LinkedHashSet<>();
        final List<String[]> packages = new ArrayList<>(); // vid, kind, dose, box, descr, prices
        final List<String> paragraphs = new ArrayList<>();
        final List<Line> lines = new ArrayList<>();
        String text = "";
        int pages;
    }

    private final Map<String, List<String[]>> settings = new LinkedHashMap<>(); // list name -> [id, short, long]
    private final List<String[]> dictionary = new ArrayList<>();                // [letter, id, short, long]
    private final Map<String, Product> products = new LinkedHashMap<>();        // by cdid
    private final Map<String, String> pngCache = new ConcurrentHashMap<>();     // pageId -> base64 PNG

    public DrugServer() throws IOException {
        Product product = null;
        for (String line : Files.readAllLines(new File(StandIns.DATA, "drugs.txt").toPath(), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String kind = line.contains("|") ? line.substring(0, line.indexOf('|')) : "";
            String[] f = line.split("\\|", -1);
            switch (kind) {
                case "route", "status", "warning", "level" ->
                        settings.computeIfAbsent(kind, k -> new ArrayList<>()).add(new String[]{f[1], f[2], f[3]});
                case "xs", "d", "x" -> dictionary.add(new String[]{f[0], f[1], f[2], f[3]});
                case "product" -> {
                    product = new Product();
                    product.cdid = f[1];
                    product.gid = f[2];
                    product.name = f[3];
                    product.inn = f[4];
                    product.company = f[5];
                    product.status = f[6];
                    product.atc = f[7];
                    product.routes.addAll(ids(f[8]));
                    product.statuses.addAll(ids(f[9]));
                    product.warnings.addAll(ids(f[10]));
                    products.put(product.cdid, product);
                }
                case "package" -> {
                    String[] p = line.split("\\|", 7);
                    product.packages.add(Arrays.copyOfRange(p, 1, 7));
                    String[] prices = p[6].split("\\|");
                    for (int i = 0; i + 3 < prices.length; i += 4) {
                        if (!prices[i + 1].equals("X")) product.levels.add(prices[i].equals("-1") ? "0" : prices[i]);
                    }
                }
                default -> product.paragraphs.add(line);
            }
        }
        for (Product p : products.values()) layout(p);
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) query = "";
        String action = "";
        for (String part : query.split("&")) {
            if (part.startsWith("a=")) action = part.substring(2);
        }
        int at = query.startsWith("p=") ? 2 : query.contains("&p=") ? query.indexOf("&p=") + 3 : -1;
        List<String> p = at < 0 ? List.of() : fields(query.substring(at)); // p comes last: all of the rest
        String body;
        try {
            body = answer(action, p);
        } catch (RuntimeException e) {
            StandIns.reply(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (body == null) {
            StandIns.reply(exchange, 400, "text/plain; charset=utf-8",
                    ("unknown action: " + action).getBytes(StandardCharsets.UTF_8));
        } else {
            StandIns.reply(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Splits the raw p value ([%22A%22,%22B%22]; a literal '"' is taken as %22) into its raw (still encoded) fields. */
    private static List<String> fields(String raw) {
        String s = raw.replace("\"", "%22");
        if (s.startsWith("[") || s.toUpperCase(Locale.ROOT).startsWith("%5B")) s = s.substring(s.startsWith("[") ? 1 : 3);
        if (s.endsWith("]") || s.toUpperCase(Locale.ROOT).endsWith("%5D")) s = s.substring(0, s.length() - (s.endsWith("]") ? 1 : 3));
        if (s.isEmpty()) return List.of();
        if (s.startsWith("%22")) s = s.substring(3);
        if (s.endsWith("%22")) s = s.substring(0, s.length() - 3);
        return Arrays.asList(s.split("%22,%22", -1));
    }

    /**
     * Decodes %XX escapes (UTF-8); unlike URLDecoder a '+' stays a '+'. The JDK HttpServer reads the request line as
     * ISO-8859-1, so a raw (unescaped) non-ASCII byte arrives as a char below 256: it is taken back as that byte.
     */
    private static String dec(String raw) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == '%' && i + 2 < raw.length() && Character.digit(raw.charAt(i + 1), 16) >= 0 && Character.digit(raw.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(raw.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c < 256) {
                out.write(c);
            } else {
                out.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static String field(List<String> p, int i) {
        return i < p.size() ? dec(p.get(i)) : "";
    }

    /** The asked text of chplQuery and chplOffsetQuery (p[1]) as a server reads a query: '+' is a space. */
    private static String asked(List<String> p) {
        String raw = p.size() > 1 ? p.get(1) : "";
        try {
            return URLDecoder.decode(raw, StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return dec(raw).trim();
        }
    }

    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        for (String id : list.split(",")) if (!id.isBlank()) ids.add(id.trim());
        return ids;
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---------------------------------------------------------------- actions

    /** The JSON reply for an action, null for an unknown one. */
    private String answer(String action, List<String> p) {
        List<String[]> rows = new ArrayList<>();
        switch (action) {
            case "getRoutes", "getStatuses", "getWarnings", "getLevels" -> {
                String list = Map.of("getRoutes", "route", "getStatuses", "status", "getWarnings", "warning",
                        "getLevels", "level").get(action);
                rows.addAll(settings.getOrDefault(list, List.of()));
            }
            case "search" -> {
                String text = field(p, 0).trim().toLowerCase(PL);
                List<Product> hits = new ArrayList<>();
                for (Product d : products.values()) {
                    if (d.name.toLowerCase(PL).contains(text) && matches(d.routes, field(p, 1)) && matches(d.statuses, field(p, 2))
                            && matches(d.warnings, field(p, 3)) && matches(d.levels, field(p, 4))) hits.add(d);
                }
                int offset = Math.max(0, number(field(p, 6), 0));
                int limit = Math.max(0, number(field(p, 5), 30));
                for (Product d : hits.subList(Math.min(offset, hits.size()), Math.min(hits.size(), offset + limit))) {
                    rows.add(new String[]{d.cdid, d.name, d.inn, d.company, d.gid});
                }
            }
            case "statesQuery", "atcQuery" -> {
                Set<String> gids = new LinkedHashSet<>(ids(field(p, 0)));
                for (Product d : products.values()) {
                    if (gids.contains(d.gid)) rows.add(new String[]{action.equals("atcQuery") ? d.atc : d.status, d.cdid, d.gid});
                }
            }
            case "chplSnippetQuery" -> {
                String text = field(p, 1).trim();
                for (String cdid : new LinkedHashSet<>(ids(field(p, 0)))) {
                    Product d = products.get(cdid);
                    int hit = d == null || text.isEmpty() ? -1 : find(d.text, text, 0);
                    if (hit >= 0) rows.add(new String[]{cdid, snippet(d.text, hit, text.length()), String.valueOf(hit)});
                }
            }
            case "getChplPages" -> {
                Product d = products.get(field(p, 0));
                for (int page = 0; d != null && page < d.pages; page++) {
                    // [pageId, width, height, printed page number (1-based; the app uses the array index instead)]
                    rows.add(new String[]{pageId(d, page), String.valueOf(PAGE_W * UNIT), String.valueOf(PAGE_H * UNIT),
                            String.valueOf(page + 1)});
                }
            }
            case "queryB64Image" -> {
                // A flat array of exactly 3: [pageId, data URI, printed page number]; loadImagePage cuts 22 chars.
                String id = field(p, 0);
                int dash = id.lastIndexOf('-');
                Product d = dash < 0 ? null : products.get(id.substring(0, dash));
                int page = dash < 0 ? -1 : number(id.substring(dash + 1), 0) - 1;
                if (d == null || page < 0 || page >= d.pages) return "[]";
                String png = pngCache.computeIfAbsent(id, k -> Base64.getEncoder().encodeToString(png(d, page)));
                return json(new String[]{id, "data:image/png;base64," + png, String.valueOf(page + 1)});
            }
            case "chplQuery" -> {
                // One row [hit - startOffset, hit, page]; [["0"]] (the app's "not found") when there is none.
                // The app treats a relative offset of 0 as "not found" too, so a hit right at startOffset is lost.
                Product d = products.get(field(p, 0));
                String text = asked(p);
                int start = Math.max(0, number(field(p, 2), 0));
                int hit = d == null || text.isEmpty() ? -1 : find(d.text, text, start);
                rows.add(hit < 0 ? new String[]{"0"}
                        : new String[]{String.valueOf(hit - start), String.valueOf(hit), String.valueOf(lineAt(d, hit).page)});
            }
            case "chplOffsetQuery" -> {
                // Reply: a 3-field summary row [offset, page, text] first, then one 7-field row
                // [offset, page, x, y, w, h, text] per line the hit covers (2+ when it wraps). The app skips rows whose
                // length is not 7 and takes the page to show from the row at index 1 only: that is the hit's first box.
                // [] when the text is not at that offset.
                Product d = products.get(field(p, 0));
                String text = asked(p);
                int offset = number(field(p, 2), -1);
                if (d == null || text.isEmpty() || !at(d.text, text, offset)) return "[]";
                rows.add(new String[]{String.valueOf(offset), String.valueOf(lineAt(d, offset).page), d.text.substring(offset, offset + text.length())});
                for (Line line : d.lines) {
                    int a = Math.max(offset, line.start), b = Math.min(offset + text.length(), line.end());
                    if (a >= b) continue;
                    Font font = line.bold ? HEAD : BODY;
                    LineMetrics m = font.getLineMetrics("Ąg", FRC);
                    double x = LEFT + width(font, line.text.substring(0, a - line.start));
                    rows.add(new String[]{String.valueOf(a), String.valueOf(line.page), units(x), units(line.baseline - m.getAscent()),
                            units(width(font, line.text.substring(a - line.start, b - line.start))),
                            units(m.getAscent() + m.getDescent()), line.text.substring(a - line.start, b - line.start)});
                }
            }
            case "getChplSections" -> {
                // 7-field rows [id, name, first_page, last_page, beginning_offset, end_offset, parentId] in document
                // order, each section followed by its subsections; offsets = top of the header line on the first page
                // and bottom of the last line on the last page, in page units. A trailing 2-field row [cdid, count]
                // ends the reply: loadContents stores the last group only at i == length - 2, i.e. when the last
                // 7-field row is the next-to-last element, and skips rows whose length is not 7.
                Product d = products.get(field(p, 0));
                if (d == null) return "[]";
                String parent = "-1";
                int count = 0;
                for (int i = 0; i < d.lines.size(); i++) {
                    Line first = d.lines.get(i);
                    if (first.level == 0) continue;
                    int last = i;
                    while (last + 1 < d.lines.size()) {
                        Line next = d.lines.get(last + 1);
                        if (next.level > 0 && next.level <= first.level) break;
                        last++;
                    }
                    String id = String.valueOf(++count);
                    if (first.level == 1) parent = id;
                    LineMetrics m = (first.bold ? HEAD : BODY).getLineMetrics("Ąg", FRC);
                    rows.add(new String[]{id, first.header, String.valueOf(first.page), String.valueOf(d.lines.get(last).page),
                            units(first.baseline - m.getAscent() - 2), units(d.lines.get(last).baseline + m.getDescent() + 2),
                            first.level == 1 ? "-1" : parent});
                }
                rows.add(new String[]{d.cdid, String.valueOf(count)});
            }
            case "getDrugByCdId" -> {
                Product d = products.get(field(p, 0));
                for (String[] k : d == null ? List.<String[]>of() : d.packages) {
                    // [name, status, inn, company, kind, dose, box, descr, gid, vid, prices]
                    rows.add(new String[]{d.name, d.status, d.inn, d.company, k[1], k[2], k[3], k[4], d.gid, k[0], k[5]});
                }
            }
            case "getPrices" -> {
                // [letter, id, short, long] once for each id asked that exists: all xs rows first, then d, then x
                // (getPriceWithXS matches by id alone and takes the first row with that id).
                String[] letters = {"xs", "d", "x"};
                for (int i = 0; i < 3; i++) {
                    for (String id : new LinkedHashSet<>(ids(field(p, i)))) {
                        for (String[] row : dictionary) if (row[0].equals(letters[i]) && row[1].equals(id)) rows.add(row);
                    }
                }
            }
            default -> {
                return null;
            }
        }
        return json(rows.toArray());
    }

    /** True when no id of that category is asked for, or the product has one of them. */
    private static boolean matches(Set<String> has, String asked) {
        List<String> ids = ids(asked);
        return ids.isEmpty() || ids.stream().anyMatch(has::contains);
    }

    private static String pageId(Product d, int page) {
        return d.cdid + "-" + (page + 1);
    }

    private static Line lineAt(Product d, int offset) {
        Line found = d.lines.get(0);
        for (Line line : d.lines) if (line.start <= offset) found = line;
        return found;
    }

    /** Case-insensitive search; a space matches a line break too. */
    private static int find(String text, String q, int from) {
        for (int i = Math.max(0, from); i + q.length() <= text.length(); i++) if (at(text, q, i)) return i;
        return -1;
    }

    private static boolean at(String text, String q, int i) {
        if (q.isEmpty() || i < 0 || i + q.length() > text.length()) return false;
        for (int k = 0; k < q.length(); k++) if (fold(text.charAt(i + k)) != fold(q.charAt(k))) return false;
        return true;
    }

    private static char fold(char c) {
        return c == '\n' ? ' ' : Character.toLowerCase(Character.toUpperCase(c));
    }

    /** About 50 characters on each side of the hit, cut at spaces, hit in <b>…</b>, HTML-escaped. */
    private static String snippet(String text, int hit, int length) {
        int from = Math.max(0, hit - 50), to = Math.min(text.length(), hit + length + 50);
        while (from > 0 && from < hit && !Character.isWhitespace(text.charAt(from - 1))) from++;
        while (to < text.length() && to > hit + length && !Character.isWhitespace(text.charAt(to))) to--;
        return (from > 0 ? "…" : "") + html(text.substring(from, hit)) + "<b>" + html(text.substring(hit, hit + length))
                + "</b>" + html(text.substring(hit + length, to)) + (to < text.length() ? "…" : "");
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace('\n', ' ');
    }

    /** A JSON array of strings, or of arrays of strings. */
    private static String json(Object[] values) {
        StringBuilder sb = new StringBuilder("[");
        for (Object v : values) {
            if (sb.length() > 1) sb.append(',');
            if (v instanceof String[] row) {
                sb.append(json(row));
                continue;
            }
            sb.append('"');
            for (char c : String.valueOf(v).toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
        return sb.append(']').toString();
    }

    // ---------------------------------------------------------------- layout and drawing

    private static double width(Font font, String s) {
        return font.getStringBounds(s, FRC).getWidth();
    }

    private static String units(double px) {
        return String.valueOf(Math.round(px * UNIT));
    }

    /** Lays the paragraphs out into lines and pages and builds the full text (lines joined with "\n"). */
    private static void layout(Product d) {
        StringBuilder text = new StringBuilder();
        int page = 0;
        float y = TOP; // top of the next line's slot
        boolean pageStart = true;
        for (String paragraph : d.paragraphs) {
            if (paragraph.equals("---")) {
                page++;
                y = TOP;
                pageStart = true;
                continue;
            }
            int level = paragraph.matches("\\d+\\.\\d+\\.?\\s.*") ? 2 : paragraph.matches("\\d+\\.\\s.*") ? 1 : 0;
            Font font = level > 0 ? HEAD : BODY;
            LineMetrics m = font.getLineMetrics("Ąg", FRC);
            if (!pageStart) y += level > 0 ? HEAD_GAP : PARA_GAP;
            List<String> wrapped = wrap(paragraph, font);
            for (int i = 0; i < wrapped.size(); i++) {
                if (y + LINE > PAGE_H - BOTTOM) {
                    page++;
                    y = TOP;
                }
                Line line = new Line();
                line.page = page;
                line.text = wrapped.get(i);
                line.bold = level > 0;
                line.level = i == 0 ? level : 0;
                line.header = i == 0 && level > 0 ? paragraph : null;
                line.baseline = y + (LINE - m.getAscent() - m.getDescent()) / 2 + m.getAscent();
                if (!d.lines.isEmpty()) text.append('\n');
                line.start = text.length();
                text.append(line.text);
                d.lines.add(line);
                y += LINE;
            }
            pageStart = false;
        }
        d.text = text.toString();
        d.pages = page + 1;
    }

    private static List<String> wrap(String paragraph, Font font) {
        List<String> lines = new ArrayList<>();
        String current = "";
        for (String word : paragraph.split(" ")) {
            String candidate = current.isEmpty() ? word : current + " " + word;
            if (!current.isEmpty() && width(font, candidate) > PAGE_W - LEFT - RIGHT) {
                lines.add(current);
                current = word;
            } else {
                current = candidate;
            }
        }
        lines.add(current);
        return lines;
    }

    /** Black text on white, the page's lines at their layout positions. */
    private static byte[] png(Product d, int page) {
        BufferedImage image = new BufferedImage(PAGE_W, PAGE_H, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, PAGE_W, PAGE_H);
        g.setColor(Color.BLACK);
        for (Line line : d.lines) {
            if (line.page != page) continue;
            g.setFont(line.bold ? HEAD : BODY);
            g.drawString(line.text, (float) LEFT, line.baseline);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
