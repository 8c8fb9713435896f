/*
 * Stand-in for the HTML advert service https://api.adverts-host.example (BaseActivity.createHtmlAdvert, HtmlAdverts,
 * GraphicUtils.calculateHtmlAdvertsLink): /drwidget/banner.php answers, as plain text, the address of a script that
 * the app puts into a WebView as <script src>; /drwidget/banner.js is that script, which writes one line of text.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;

public final class AdvertServer implements HttpHandler {

    public static final String SCRIPT = "https://api.adverts-host.example/drwidget/banner.js";
    private static final Set<String> TYPES = Set.of("banner", "big_banner");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = UpdateServer.query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        String type = query.get("type");
        String app = query.getOrDefault("app", "");
        if (!"GET".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, "text/plain", "only GET");
        } else if (!path.equals("/drwidget/banner.php") && !path.equals("/drwidget/banner.js")) {
            reply(exchange, 404, "text/plain", "not found");
        } else if (type == null || !TYPES.contains(type) || !app.matches("[A-Za-z0-9_]*")) {
            reply(exchange, 400, "text/plain", "type must be banner or big_banner");
        } else if (path.endsWith(".php")) {
            reply(exchange, 200, "text/plain", SCRIPT + "?type=" + type + (app.isEmpty() ? "" : "&app=" + app));
        } else {
            String line = ("big_banner".equals(type) ? "Duża reklama HTML" : "Reklama HTML") + (app.isEmpty() ? "" : " (" + app + ")");
            reply(exchange, 200, "application/javascript",
                    "document.write('<p style=\"margin:0;font:14px sans-serif\">" + line + "</p>');\n");
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        StandIns.reply(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
