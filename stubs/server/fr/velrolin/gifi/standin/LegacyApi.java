// Stand-in for the shop's older REST API (https://app.store.example/ws): loyalty cards, devices, debug reports, barcode and KBIS images, live-object files and their hashes.
package fr.velrolin.gifi.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

class LegacyApi extends Api {
    /**
     * The live objects whose hashes Stats lists, in its order.
     */
    static final String[] HASHED = {"Home", "Menu", "Pubs", "Vip", "Catalogues", "Config", "Pays", "Ape", "Magasins"};
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-d");
    // Form field → customer field, for the fields kept as sent.
    private static final String[][] FIELDS = {{"email", "email"}, {"nom", "nom"}, {"prenom", "prenom"}, {"cp", "code_postal"},
            {"mobile", "mobile"}, {"pays", "pays"}, {"newsletter", "newsletter"}, {"code_identite", "code_identite"},
            {"mag_prefere", "mag_prefere"}, {"lat", "lat"}, {"long", "long"}, {"secteur", "secteur"}, {"siret", "siret"},
            {"raison_sociale", "raison_sociale"}, {"code_ape", "code_ape"}, {"date_kbis", "date_kbis"}};

    private final Path live;
    private final List<JsonObject> customers = new ArrayList<>();
    private final Map<String, byte[]> kbis = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();

    LegacyApi(StandInServer server, JsonArray customers, Path live) throws IOException {
        super(server);
        customers.forEach(customer -> this.customers.add(customer.getAsJsonObject()));
        this.live = live;
        // The KBIS images already on file: kbis/<card>.jpg, next to live/.
        Path images = live.resolveSibling("kbis");
        if (Files.isDirectory(images)) {
            try (DirectoryStream<Path> files = Files.newDirectoryStream(images, "*.jpg")) {
                for (Path file : files) kbis.put(file.getFileName().toString().replace(".jpg", ""), Files.readAllBytes(file));
            }
        }
    }

    @Override
    synchronized void serve(HttpExchange exchange, String method, String rawPath) throws IOException {
        List<String> path = new ArrayList<>();
        for (String segment : rawPath.split("/")) {
            if (!segment.isEmpty()) path.add(URLDecoder.decode(segment.replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        String resource = path.isEmpty() ? "" : path.get(0);
        switch (method + " " + resource) {
            case "POST Clients" -> postClient(exchange);
            case "GET Clients" -> answer(exchange, find(path.subList(1, path.size())));
            case "PUT Clients" -> answer(exchange, path.size() == 2 ? update(byField("code", path.get(1)), form(exchange), exchange) : null);
            case "POST Devices" -> device(exchange);
            case "POST Debug" -> debug(exchange);
            case "GET Barcode" -> barcode(exchange, path.size() == 2 ? path.get(1) : "");
            case "GET Kbis" -> {
                byte[] image = path.size() == 2 ? kbis.get(path.get(1)) : null;
                if (image == null) json(exchange, 404, message("Aucun KBIS"));
                else bytes(exchange, 200, "image/jpeg", image);
            }
            default -> {
                byte[] body = method.equals("GET") ? live(resource) : null;
                if (body == null) json(exchange, 404, message("Not found: " + method + " " + rawPath));
                else bytes(exchange, 200, "application/json; charset=utf-8", body);
            }
        }
    }

    Map<String, String> device(String uuid) {
        return devices.get(uuid);
    }

    /**
     * The body served for a live object: its file, the stores for Magasins, the hashes of the others for
     * Stats; null when there is none.
     */
    byte[] live(String name) throws IOException {
        if (name.equals("Stats")) {
            JsonObject hashes = new JsonObject();
            for (String hashed : HASHED) {
                byte[] body = live(hashed);
                if (body != null) hashes.addProperty(hashed, sha1(body));
            }
            JsonArray stats = new JsonArray();
            stats.add(hashes);
            return stats.toString().getBytes(StandardCharsets.UTF_8);
        }
        if (name.equals("Magasins")) {
            JsonArray shops = new JsonArray();
            for (JsonObject store : server.sites.stores()) {
                JsonObject shop = new JsonObject();
                shop.addProperty("id", Sites.withoutZeros(string(store, "code")));
                shop.add("nom", store.get("name"));
                shop.add("cp", store.get("codePostal"));
                shop.add("latitute", store.get("latitude"));
                shop.add("longitude", store.get("longitude"));
                shops.add(shop);
            }
            return shops.toString().getBytes(StandardCharsets.UTF_8);
        }
        Path file = live.resolve(name + ".json");
        return name.matches("[A-Za-z]+") && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }

    /**
     * Lower-case hex SHA-1 of the whole body, as the app computes it.
     */
    static String sha1(byte[] body) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(body));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A card by number (Clients/<card>), by e-mail (Clients/%20/<email>) or by NIF (Clients/%20/%20/<NIF>).
     */
    private JsonObject find(List<String> keys) {
        if (keys.size() == 1) return byField("code", keys.get(0));
        if (keys.size() == 2 && keys.get(0).equals("%20")) return byField("email", keys.get(1));
        if (keys.size() == 3 && keys.get(0).equals("%20") && keys.get(1).equals("%20")) return byField("code_identite", keys.get(2));
        return null;
    }

    private JsonObject byField(String field, String value) {
        return customers.stream().filter(c -> value.equalsIgnoreCase(string(c, field))).findFirst().orElse(null);
    }

    /**
     * The card form creates the card of a new e-mail or updates the existing one; the PRO update form
     * (e-mail and KBIS only) updates an existing card.
     */
    private void postClient(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String email = form.get("email");
        JsonObject customer = email == null ? null : byField("email", email);
        if (form.containsKey("device") && customer == null) {
            for (String required : new String[]{"email", "nom", "prenom", "cp"}) {
                if (form.get(required) == null || form.get(required).isBlank()) {
                    json(exchange, 400, message("Champ manquant : " + required));
                    return;
                }
            }
            customer = new JsonObject();
            customer.addProperty("code", nextCode());
            customer.addProperty("statut", "actif");
            customer.addProperty("date_creation", LocalDate.now().format(DAY));
            customer.add("devices", new JsonArray());
            customers.add(customer);
        }
        answer(exchange, update(customer, form, exchange));
    }

    /**
     * Applies a card form to the customer and gives it back; null when there is no such customer.
     */
    private JsonObject update(JsonObject customer, Map<String, String> form, HttpExchange exchange) {
        if (customer == null) return null;
        if (form.containsKey("type")) customer.addProperty("type", Integer.parseInt(form.get("type")));
        for (String[] field : FIELDS) {
            if (form.containsKey(field[0])) customer.addProperty(field[1], form.get(field[0]));
        }
        String image = form.get("kbis");
        if (image != null && image.contains("base64,")) {
            String code = string(customer, "code");
            kbis.put(code, Base64.getMimeDecoder().decode(image.substring(image.indexOf("base64,") + 7)));
            customer.addProperty("kbis", "https://" + host(exchange) + exchange.getHttpContext().getPath() + "Kbis/" + code);
        }
        String device = form.get("device");
        if (device != null) {
            JsonArray known = new JsonArray();
            for (JsonElement entry : customer.getAsJsonArray("devices")) {
                if (!device.equalsIgnoreCase(string(entry.getAsJsonObject(), "uuid"))) known.add(entry);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("uuid", device);
            entry.addProperty("alerte_mag", form.getOrDefault("alerte_mag", "1"));
            entry.addProperty("alerte_cata", form.getOrDefault("alerte_cata", "1"));
            entry.addProperty("token", form.getOrDefault("token", ""));
            known.add(entry);
            customer.add("devices", known);
        }
        return customer;
    }

    /**
     * A new 13-digit card number: the next number after the highest one, with an EAN-13 check digit.
     */
    private String nextCode() {
        long highest = customers.stream().map(c -> string(c, "code")).filter(c -> c != null && c.matches("\\d{13}"))
                .mapToLong(c -> Long.parseLong(c.substring(0, 12))).max().orElse(290000000000L);
        String digits = String.valueOf(highest + 1);
        int sum = 0;
        for (int i = 0; i < 12; i++) sum += (digits.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        return digits + (10 - sum % 10) % 10;
    }

    private static void answer(HttpExchange exchange, JsonObject customer) throws IOException {
        if (customer == null) {
            json(exchange, 404, message("Carte inconnue"));
            return;
        }
        JsonArray body = new JsonArray();
        body.add(customer);
        json(exchange, 200, body);
    }

    private void device(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String uuid = form.get("device");
        if (uuid == null || uuid.isBlank()) {
            json(exchange, 400, message("Champ manquant : device"));
            return;
        }
        devices.put(uuid, form);
        JsonObject body = new JsonObject();
        body.addProperty("uuid", uuid);
        body.addProperty("version", form.get("version"));
        json(exchange, 200, body);
    }

    /**
     * A debug report (the client's JSON, with its os, os_version and version) goes to the outbox, addressed to "debug".
     */
    private void debug(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String report = form.get("client_json");
        if (report == null) {
            json(exchange, 400, message("Champ manquant : client_json"));
            return;
        }
        JsonObject client = JsonParser.parseString(report).getAsJsonObject();
        String id = server.send("app", List.of("debug"), "Debug " + string(client, "os") + " " + string(client, "os_version")
                + " version " + string(client, "version"), report, null).id();
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        json(exchange, 200, body);
    }

    /**
     * A CODE_128 PNG of the card number.
     */
    private void barcode(HttpExchange exchange, String code) throws IOException {
        BitMatrix matrix;
        try {
            matrix = new Code128Writer().encode(code, BarcodeFormat.CODE_128, 600, 200);
        } catch (IllegalArgumentException e) {
            json(exchange, 400, message("Code impossible à dessiner : " + code));
            return;
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        bytes(exchange, 200, "image/png", png.toByteArray());
    }
}
