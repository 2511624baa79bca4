// Stand-in for the shop's store API (APISite 2.0): geocoding search and lookup by legacy code, over the stand-in's store file.
package fr.velrolin.gifi.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.Normalizer;
import java.time.DayOfWeek;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Sites extends Api {
    static final double DEFAULT_RADIUS = 30000;
    private static final String[] DAYS = {"lundi", "mardi", "mercredi", "jeudi", "vendredi", "samedi", "dimanche"};
    private static final Pattern RANGE = Pattern.compile("(\\d{1,2})h(\\d{2})?\\s*-\\s*(\\d{1,2})h(\\d{2})?");
    private static final ZoneId ZONE = ZoneId.of("Europe/Paris");

    private final List<JsonObject> stores = new ArrayList<>();

    Sites(StandInServer server, JsonArray stores) {
        super(server);
        stores.forEach(store -> this.stores.add(store.getAsJsonObject()));
    }

    List<JsonObject> stores() {
        return stores;
    }

    @Override
    void serve(HttpExchange exchange, String method, String path) throws IOException {
        if (server.identity.emailOf(exchange) == null) {
            json(exchange, 401, message("Jeton absent ou invalide"));
        } else if (method.equals("POST") && path.equals("geocoding")) {
            geocoding(exchange);
        } else if (method.equals("GET") && path.equals("siteLegacy")) {
            String code = query(exchange).get("identifiantSiteLegacy");
            JsonObject store = stores.stream().filter(s -> code != null && withoutZeros(string(s, "code")).equals(withoutZeros(code)))
                    .findFirst().orElse(null);
            if (store == null) {
                json(exchange, 404, message("Aucun magasin de code " + code));
            } else {
                json(exchange, 200, site(store));
            }
        } else {
            json(exchange, 404, message("Not found: " + method + " " + path));
        }
    }

    /**
     * The stores within the radius (metres) of a point, nearest first. The point is the one given, or the
     * store that best matches the search text (town or postcode equal, then starting with it, then a town
     * or name containing it).
     */
    private void geocoding(HttpExchange exchange) throws IOException {
        JsonObject request = readJson(exchange);
        double radius = request.has("rayon") ? Double.parseDouble(string(request, "rayon")) : DEFAULT_RADIUS;
        JsonObject centre = new JsonObject();
        List<JsonObject> candidates = stores;
        if (request.has("recherche")) {
            String country = string(request, "codePays");
            candidates = stores.stream().filter(s -> country == null || country.equalsIgnoreCase(string(s, "codePays"))).toList();
            JsonObject best = bestMatch(candidates, plain(String.valueOf(string(request, "recherche"))));
            if (best != null) {
                centre.add("latitude", best.get("latitude"));
                centre.add("longitude", best.get("longitude"));
            }
        } else if (request.has("latitude") && request.has("longitude")) {
            centre.addProperty("latitude", Double.parseDouble(string(request, "latitude")));
            centre.addProperty("longitude", Double.parseDouble(string(request, "longitude")));
        }
        JsonArray sites = new JsonArray();
        if (centre.has("latitude")) {
            double latitude = centre.get("latitude").getAsDouble();
            double longitude = centre.get("longitude").getAsDouble();
            candidates.stream()
                    .filter(s -> distance(latitude, longitude, s) <= radius)
                    .sorted(Comparator.comparingDouble(s -> distance(latitude, longitude, s)))
                    .forEach(s -> sites.add(site(s)));
        }
        JsonObject output = new JsonObject();
        output.add("sites", sites);
        JsonObject body = new JsonObject();
        body.add("geocodingOutput", output);
        json(exchange, 200, body);
    }

    private static JsonObject bestMatch(List<JsonObject> stores, String text) {
        if (text.isBlank()) return null;
        JsonObject best = null;
        int bestRank = 3;
        for (JsonObject store : stores) {
            String town = plain(string(store, "ville"));
            String postcode = string(store, "codePostal");
            int rank = town.equals(text) || postcode.equals(text) ? 0
                    : town.startsWith(text) || postcode.startsWith(text) ? 1
                    : town.contains(text) || plain(string(store, "name")).contains(text) ? 2 : 3;
            if (rank < bestRank) {
                best = store;
                bestRank = rank;
            }
        }
        return best;
    }

    /**
     * A store in the site shape the app reads, its status computed from its hours and the time in France.
     */
    static JsonObject site(JsonObject store) {
        JsonObject hours = store.getAsJsonObject("horaires");
        JsonArray schedule = new JsonArray();
        for (String day : DAYS) {
            JsonObject entry = new JsonObject();
            entry.addProperty("jour", day);
            entry.addProperty("horaires", hours.has(day) ? string(hours, day) : "");
            schedule.add(entry);
        }
        JsonObject status = new JsonObject();
        status.add("echeanciers", schedule);
        status.addProperty("libelleFront", status(hours, ZonedDateTime.now(ZONE)));
        JsonObject front = new JsonObject();
        front.add("identifiantSite", store.get("identifiantSite"));
        front.add("name", store.get("name"));
        front.add("statut", status);

        JsonObject kind = new JsonObject();
        kind.addProperty("code", "telephone");
        JsonObject phone = new JsonObject();
        phone.add("moyenContactEnumeration", kind);
        phone.add("valeur", store.get("telephone"));
        JsonArray contacts = new JsonArray();
        contacts.add(phone);
        JsonObject address = new JsonObject();
        address.add("moyensContact", contacts);
        for (String field : new String[]{"latitude", "longitude", "ligneAdresse2", "codePostal", "ville", "codePays"}) {
            address.add(field, store.get(field));
        }
        JsonArray addresses = new JsonArray();
        addresses.add(address);
        JsonObject physical = new JsonObject();
        physical.add("adresses", addresses);
        JsonObject legacyCode = new JsonObject();
        legacyCode.add("code", store.get("code"));
        JsonObject legacy = new JsonObject();
        legacy.add("codeSiteLegacy", legacyCode);
        JsonObject inner = new JsonObject();
        inner.add("donneePhysique", physical);
        inner.add("donneesLegacy", legacy);
        JsonObject outer = new JsonObject();
        outer.add("site", inner);

        JsonObject site = new JsonObject();
        site.add("donneesFront", front);
        site.add("site", outer);
        return site;
    }

    /**
     * "Ouvert. Jusqu'à 19h" while open, else "Fermé. Ouvre à 14h" (today) or "Fermé. Ouvre mardi à 9h".
     */
    static String status(JsonObject hours, ZonedDateTime now) {
        int minute = now.getHour() * 60 + now.getMinute();
        for (int ahead = 0; ahead < 7; ahead++) {
            String day = DAYS[(now.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue() + ahead) % 7];
            Matcher range = RANGE.matcher(hours.has(day) ? string(hours, day) : "");
            while (range.find()) {
                int opens = minutes(range.group(1), range.group(2));
                int closes = minutes(range.group(3), range.group(4));
                if (ahead == 0 && minute >= opens && minute < closes) return "Ouvert. Jusqu'à " + clock(closes);
                if (ahead > 0 || minute < opens) {
                    return "Fermé. Ouvre " + (ahead == 0 ? "" : ahead == 1 ? "demain " : day + " ") + "à " + clock(opens);
                }
            }
        }
        return "Fermé. Horaires non communiqués";
    }

    private static int minutes(String hour, String minute) {
        return Integer.parseInt(hour) * 60 + (minute == null ? 0 : Integer.parseInt(minute));
    }

    private static String clock(int minutes) {
        return minutes / 60 + "h" + (minutes % 60 == 0 ? "" : String.format(Locale.ROOT, "%02d", minutes % 60));
    }

    /**
     * Great-circle distance in metres.
     */
    private static double distance(double latitude, double longitude, JsonObject store) {
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(store.get("latitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(store.get("longitude").getAsDouble() - longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static String plain(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", " ").trim();
    }

    static String withoutZeros(String code) {
        return code.replaceAll("^0+(?!$)", "");
    }
}
