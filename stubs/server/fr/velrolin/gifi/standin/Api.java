// Stand-in back-end: the part each API of the stand-in server shares (reading requests, writing JSON answers).
package fr.velrolin.gifi.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

abstract class Api implements HttpHandler {
    final StandInServer server;

    Api(StandInServer server) {
        this.server = server;
    }

    /**
     * Serves one request; path is the raw path after the API's base.
     */
    abstract void serve(HttpExchange exchange, String method, String path) throws IOException;

    @Override
    public final void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().substring(exchange.getHttpContext().getPath().length());
            serve(exchange, exchange.getRequestMethod(), path);
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            try {
                json(exchange, 500, message(e.toString()));
            } catch (IOException | RuntimeException ignored) {
                // the answer had already started
            }
        } finally {
            exchange.close();
        }
    }

    static String text(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static JsonObject readJson(HttpExchange exchange) throws IOException {
        String text = text(exchange);
        return text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    /**
     * An x-www-form-urlencoded body.
     */
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        return decode(text(exchange));
    }

    static Map<String, String> query(HttpExchange exchange) {
        return decode(exchange.getRequestURI().getRawQuery());
    }

    private static Map<String, String> decode(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return values;
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    /**
     * The host the request was made for, as the client named it (without port).
     */
    static String host(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host == null ? "localhost" : host.replaceFirst(":\\d+$", "");
    }

    static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static JsonObject message(String text) {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        return body;
    }

    static void json(HttpExchange exchange, int status, JsonElement body) throws IOException {
        bytes(exchange, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void bytes(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
