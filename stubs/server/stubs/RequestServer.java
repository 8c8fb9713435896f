/*
 * Stand-in for the missing-item report service https://api.provider.example/drwidget/mobile_request.php
 * (libsendnoitem SendNoItem): takes the JSON report the app POSTs, checks its fields, keeps the accepted ones
 * (received()) and answers {"status":"ok","id":n}; a report failing a check gets 400 {"status":"error","message":…}.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class RequestServer implements HttpHandler {

    private static final Set<String> SYSTEMS = Set.of("Android", "iOS");
    private static final Set<String> TYPES = Set.of("drug", "calculator", "norm_or_scale");
    private static final DateTimeFormatter SEND_DATE =
            DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm").withResolverStyle(ResolverStyle.STRICT);
    private static final List<JSONObject> RECEIVED = new ArrayList<>();
    private static int lastId;

    /** The accepted reports, oldest first (a copy). */
    public static synchronized List<JSONObject> received() {
        return List.copyOf(RECEIVED);
    }

    /** Forgets the accepted reports (ids keep growing). */
    public static synchronized void clear() {
        RECEIVED.clear();
    }

    private static synchronized int accept(JSONObject report) {
        RECEIVED.add(report);
        return ++lastId;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"/drwidget/mobile_request.php".equals(exchange.getRequestURI().getPath())) {
            answer(exchange, 404, error("not found"));
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Allow", "POST");
            answer(exchange, 405, error("only POST"));
            return;
        }
        JSONObject report;
        try (InputStream in = exchange.getRequestBody()) {
            report = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            answer(exchange, 400, error("body is not a JSON object"));
            return;
        }
        String problem = check(report);
        if (problem != null) {
            answer(exchange, 400, error(problem));
        } else {
            answer(exchange, 200, object("status", "ok", "id", accept(report)));
        }
    }

    /** What is wrong with a report, or null. */
    static String check(JSONObject report) {
        Object appKind = report.opt("app_kind");
        String email = report.has("email") ? string(report, "email") : null;
        if (!SYSTEMS.contains(string(report, "system_kind"))) return "system_kind must be Android or iOS";
        if (!(appKind instanceof Integer || appKind instanceof Long) || ((Number) appKind).longValue() <= 0)
            return "app_kind must be a positive integer";
        if (string(report, "request") == null || string(report, "request").trim().isEmpty())
            return "request (the missing item's name) is empty";
        if (!TYPES.contains(string(report, "request_type"))) return "request_type must be one of " + TYPES;
        if (!validDate(string(report, "send_date"))) return "send_date must be yyyy-MM-dd HH:mm";
        if (report.has("email") && (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+")))
            return "email is not an e-mail address";
        return null;
    }

    private static String string(JSONObject report, String key) {
        Object value = report.opt(key);
        return value instanceof String ? (String) value : null;
    }

    private static boolean validDate(String text) {
        if (text == null) return false;
        try {
            LocalDateTime.parse(text, SEND_DATE);
            return true;
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    private static JSONObject error(String message) {
        return object("status", "error", "message", message);
    }

    private static JSONObject object(Object... keysAndValues) {
        try {
            JSONObject result = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) result.put((String) keysAndValues[i], keysAndValues[i + 1]);
            return result;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(HttpExchange exchange, int status, JSONObject body) throws IOException {
        StandIns.reply(exchange, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
