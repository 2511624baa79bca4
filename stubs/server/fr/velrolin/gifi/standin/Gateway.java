// Stand-in for the shop's API gateway: client records (APIClientFinal 2.0), vouchers (APIBonClientFinal 1.0) and mail (APIMail 1.0), for the bearer token's account.
package fr.velrolin.gifi.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Gateway extends Api {
    static final String CLIENTS = "/gateway/APIClientFinal/2.0/";
    static final String VOUCHERS = "/gateway/APIBonClientFinal/1.0/";
    static final String MAIL = "/gateway/APIMail/1.0/";
    private static final String CLIENT_FINAL = "clientFinal";
    private static final Pattern RECORD = Pattern.compile("clientFinal/([^/]+)");
    private static final Pattern CONSENT = Pattern.compile("clientFinal/([^/]+)/consentements/([12])");
    // The text fields of a record, JSON null until given.
    private static final String[] FIELDS = {"codePaysReferentiel", "type", "nom", "prenom", "raisonSociale", "email",
            "numeroTelephone", "numeroMobile", "genre", "dateNaissance", "estSalarie", "sourceCreation", "origineCreation"};

    // By identifiant, in the shape rechercher answers.
    private final Map<String, JsonObject> records = new ConcurrentHashMap<>();
    private final List<JsonObject> vouchers;

    Gateway(StandInServer server, JsonArray clients, JsonArray vouchers) {
        super(server);
        clients.forEach(client -> records.put(client.getAsJsonObject().get("identifiant").getAsString(), client.getAsJsonObject()));
        this.vouchers = new ArrayList<>();
        vouchers.forEach(voucher -> this.vouchers.add(voucher.getAsJsonObject()));
    }

    /**
     * The client record of an account's e-mail, or null.
     */
    JsonObject recordOf(String email) {
        return records.values().stream()
                .filter(record -> email != null && email.equalsIgnoreCase(string(record, "email"))).findFirst().orElse(null);
    }

    @Override
    void serve(HttpExchange exchange, String method, String path) throws IOException {
        String email = server.identity.emailOf(exchange);
        if (email == null) {
            json(exchange, 401, message("Jeton absent ou invalide"));
            return;
        }
        synchronized (this) {
            switch (exchange.getHttpContext().getPath()) {
                case CLIENTS -> clients(exchange, method, path, email);
                case VOUCHERS -> vouchers(exchange, method, path, email);
                default -> mail(exchange, method, path, email);
            }
        }
    }

    private void clients(HttpExchange exchange, String method, String path, String email) throws IOException {
        Matcher consent = CONSENT.matcher(path);
        Matcher record = RECORD.matcher(path);
        if (method.equals("GET") && path.equals("clientFinal/rechercher")) {
            JsonObject own = recordOf(email);
            JsonObject body = new JsonObject();
            body.add(CLIENT_FINAL, own == null ? JsonNull.INSTANCE : wrap(own));
            json(exchange, 200, body);
        } else if (method.equals("POST") && path.equals(CLIENT_FINAL)) {
            create(exchange, email);
        } else if (method.equals("PUT") && consent.matches()) {
            JsonObject own = owned(exchange, consent.group(1), email);
            if (own != null) consent(exchange, own, consent.group(2));
        } else if (method.equals("PUT") && record.matches()) {
            JsonObject own = owned(exchange, record.group(1), email);
            if (own != null) update(exchange, own);
        } else {
            json(exchange, 404, message("Not found: " + method + " " + path));
        }
    }

    private void create(HttpExchange exchange, String email) throws IOException {
        JsonObject given = readJson(exchange).getAsJsonObject(CLIENT_FINAL);
        if (given == null) {
            json(exchange, 400, message("clientFinal manquant"));
            return;
        }
        if (string(given, "nom") == null || string(given, "prenom") == null) {
            json(exchange, 400, message("nom et prenom requis"));
            return;
        }
        if (recordOf(email) != null) {
            json(exchange, 409, message("Ce compte a déjà une fiche client"));
            return;
        }
        JsonObject client = new JsonObject();
        long next = records.keySet().stream().mapToLong(Long::parseLong).max().orElse(1000000) + 1;
        client.addProperty("identifiant", String.valueOf(next));
        for (String field : FIELDS) client.add(field, given.has(field) ? given.get(field) : JsonNull.INSTANCE);
        // The record belongs to the token's account, whatever e-mail the body names.
        client.addProperty("email", email);
        client.add("adresses", new JsonArray());
        JsonObject modeVie = new JsonObject();
        for (String habit : new String[]{"animalDomestique", "balcon", "exterieur"}) modeVie.add(habit, JsonNull.INSTANCE);
        client.add("modeVie", modeVie);
        client.add("informationsProfessionnel", new JsonObject());
        client.add("consentements", new JsonArray());
        client.add("membresFoyer", new JsonArray());
        client.add("adhesions", new JsonArray());
        JsonObject segmentation = new JsonObject();
        segmentation.add("magasinChoisi", JsonNull.INSTANCE);
        client.add("segmentation", segmentation);
        records.put(string(client, "identifiant"), client);
        json(exchange, 201, wrap(client));
    }

    /**
     * Sets consent number type from the body; a later write of the same type replaces the earlier one.
     */
    private void consent(HttpExchange exchange, JsonObject client, String type) throws IOException {
        JsonObject given = readJson(exchange);
        if (!given.has("consentement")) {
            json(exchange, 400, message("consentement manquant"));
            return;
        }
        JsonObject consent = given.deepCopy();
        consent.addProperty("typeConsentement", type);
        JsonArray consents = new JsonArray();
        for (JsonElement old : client.getAsJsonArray("consentements")) {
            if (!type.equals(string(old.getAsJsonObject(), "typeConsentement"))) consents.add(old);
        }
        consents.add(consent);
        client.add("consentements", consents);
        json(exchange, 200, consent);
    }

    /**
     * Updates the text fields and the chosen store that the body carries; the e-mail belongs to the account.
     * Answers the record in the shape that rechercher answers.
     */
    private void update(HttpExchange exchange, JsonObject client) throws IOException {
        JsonObject given = readJson(exchange).getAsJsonObject(CLIENT_FINAL);
        if (given == null || (given.has("identifiant") && !given.get("identifiant").equals(client.get("identifiant")))) {
            json(exchange, 400, message("clientFinal manquant ou d'un autre identifiant"));
            return;
        }
        for (String field : FIELDS) {
            if (given.has(field) && !field.equals("email")) client.add(field, given.get(field));
        }
        if (given.has("segmentation") && given.get("segmentation").isJsonObject()
                && given.getAsJsonObject("segmentation").has("magasinChoisi")) {
            client.getAsJsonObject("segmentation").add("magasinChoisi", given.getAsJsonObject("segmentation").get("magasinChoisi"));
        }
        json(exchange, 200, wrap(wrap(client)));
    }

    /**
     * Per adhesion, the total of its vouchers that are neither used nor past their end date.
     */
    private void vouchers(HttpExchange exchange, String method, String path, String email) throws IOException {
        if (!method.equals("GET") || !path.equals("montantDisponible")) {
            json(exchange, 404, message("Not found: " + method + " " + path));
            return;
        }
        JsonObject client = owned(exchange, query(exchange).get("identifiantClientFinal"), email);
        if (client == null) return;
        JsonArray adhesions = new JsonArray();
        for (JsonElement element : client.getAsJsonArray("adhesions")) {
            JsonObject adhesion = element.getAsJsonObject();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject voucher : vouchers) {
                if (String.valueOf(string(adhesion, "codeAdherent")).equals(string(voucher, "codeAdherent"))
                        && !voucher.get("utilise").getAsBoolean()
                        && !LocalDate.parse(string(voucher, "dateFinValidite")).isBefore(LocalDate.now())) {
                    total = total.add(new BigDecimal(string(voucher, "montant")));
                }
            }
            JsonObject amount = new JsonObject();
            amount.add("programme", adhesion.get("programme"));
            amount.add("codeAdherent", adhesion.get("codeAdherent"));
            amount.addProperty("montantDisponibleTotal", String.format(Locale.ROOT, "%.2f", total));
            adhesions.add(amount);
        }
        JsonObject body = new JsonObject();
        body.add("adhesions", adhesions.isEmpty() ? JsonNull.INSTANCE : adhesions);
        json(exchange, 200, body);
    }

    /**
     * Keeps the mail in the outbox: a simple one (subject and HTML body) or a raw MIME one.
     */
    private void mail(HttpExchange exchange, String method, String path, String email) throws IOException {
        if (!method.equals("POST") || !path.equals("email")) {
            json(exchange, 404, message("Not found: " + method + " " + path));
            return;
        }
        JsonObject request = readJson(exchange);
        JsonObject content = request.getAsJsonObject("Content");
        JsonObject destination = request.getAsJsonObject("Destination");
        if (content == null || destination == null || !destination.has("ToAddresses")) {
            json(exchange, 400, message("Content et Destination.ToAddresses requis"));
            return;
        }
        List<String> to = new ArrayList<>();
        destination.getAsJsonArray("ToAddresses").forEach(address -> to.add(address.getAsString()));
        String subject;
        String body;
        if (content.has("Simple")) {
            JsonObject simple = content.getAsJsonObject("Simple");
            subject = string(simple.getAsJsonObject("Subject"), "Data");
            body = string(simple.getAsJsonObject("Body").getAsJsonObject("Html"), "Data");
        } else if (content.has("Raw")) {
            body = string(content.getAsJsonObject("Raw"), "Data");
            Matcher header = Pattern.compile("(?mi)^Subject: *(.*?)\\r?$").matcher(String.valueOf(body));
            subject = header.find() ? header.group(1) : "";
        } else {
            json(exchange, 400, message("Content.Simple ou Content.Raw requis"));
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("MessageId", server.send(email, to, subject, body, null).id());
        json(exchange, 200, answer);
    }

    /**
     * The record with this identifiant if it is the account's; otherwise answers 404 or 403 and gives null.
     */
    private JsonObject owned(HttpExchange exchange, String identifiant, String email) throws IOException {
        JsonObject client = identifiant == null ? null : records.get(identifiant);
        if (client == null) {
            json(exchange, 404, message("Client inconnu : " + identifiant));
            return null;
        }
        if (!email.equalsIgnoreCase(string(client, "email"))) {
            json(exchange, 403, message("Ce client n'est pas celui du jeton"));
            return null;
        }
        return client;
    }

    private static JsonObject wrap(JsonObject client) {
        JsonObject body = new JsonObject();
        body.add(CLIENT_FINAL, client);
        return body;
    }
}
