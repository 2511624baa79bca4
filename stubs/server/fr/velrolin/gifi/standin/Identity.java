// Stand-in for the sign-in service's endpoints (https://connect.*.example/identity/v1/): accounts, tokens, profile, e-mail verification, password reset.
package fr.velrolin.gifi.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

class Identity extends Api {
    static final int EXPIRES_IN = 3600;
    static final int PASSWORD_MIN_LENGTH = 8;
    private static final String EMAIL = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}";

    private record Session(String email, long expiresAt, String refreshToken) {
    }

    private record Verification(String email, String redirectUrl) {
    }

    private final SecureRandom random = new SecureRandom();
    /**
     * Accounts, sessions, refresh tokens and verification codes are held only in these in-memory
     * maps, so they all vanish when the process stops, unlike a real sign-in service, which keeps
     * its accounts across restarts.
     */
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, Verification> verifications = new ConcurrentHashMap<>();

    Identity(StandInServer server, List<Account> data) {
        super(server);
        data.forEach(account -> accounts.put(key(account.getEmail()), account));
    }

    Account account(String email) {
        return email == null ? null : accounts.get(key(email));
    }

    /**
     * The e-mail of the account whose valid access token the request bears, or null.
     */
    String emailOf(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        Session session = sessions.get(authorization.substring(7).trim());
        return session == null || session.expiresAt() < System.currentTimeMillis() ? null : session.email();
    }

    @Override
    void serve(HttpExchange exchange, String method, String path) throws IOException {
        switch (method + " " + path) {
            case "GET config" -> config(exchange);
            case "POST signup" -> signup(exchange);
            case "POST token" -> token(exchange);
            case "GET userinfo" -> userinfo(exchange);
            case "POST send-email-verification" -> sendVerification(exchange);
            case "GET verify-email" -> verify(exchange);
            case "POST forgot-password" -> forgotPassword(exchange);
            case "POST logout" -> logout(exchange);
            default -> json(exchange, 404, message("Not found: " + method + " " + path));
        }
    }

    private void config(HttpExchange exchange) throws IOException {
        String clientId = query(exchange).get("client_id");
        if (clientId == null || clientId.isEmpty()) {
            error(exchange, 400, "invalid_client", "client_id manquant", "error.invalidClient");
            return;
        }
        JsonArray providers = new JsonArray();
        new TreeSet<>(accounts.values().stream().map(Account::getProvider).filter(p -> p != null).toList()).forEach(providers::add);
        JsonObject body = new JsonObject();
        body.addProperty("client_id", clientId);
        body.add("providers", providers);
        json(exchange, 200, body);
    }

    private void signup(HttpExchange exchange) throws IOException {
        JsonObject request = readJson(exchange);
        JsonObject data = request.has("data") ? request.getAsJsonObject("data") : new JsonObject();
        String email = string(data, "email");
        String password = string(data, "password");
        if (email == null || !email.matches(EMAIL) || password == null) {
            error(exchange, 400, "invalid_request", "Adresse e-mail ou mot de passe invalide", "error.invalidForm");
        } else if (password.length() < PASSWORD_MIN_LENGTH) {
            error(exchange, 400, "invalid_request", "Le mot de passe doit avoir au moins " + PASSWORD_MIN_LENGTH + " caractères", "error.password.policy");
        } else {
            Account account = new Account(email, password, string(data, "given_name"), string(data, "family_name"));
            if (accounts.putIfAbsent(key(email), account) != null) {
                error(exchange, 409, "email_already_exists", "Cette adresse e-mail est déjà utilisée", "error.email.alreadyInUse");
                return;
            }
            mailVerification(exchange, account, string(request, "redirect_url"));
            json(exchange, 200, issue(account));
        }
    }

    private void token(HttpExchange exchange) throws IOException {
        JsonObject request = readJson(exchange);
        String grant = String.valueOf(string(request, "grant_type"));
        switch (grant) {
            case "password" -> {
                String email = string(request, "username");
                String password = string(request, "password");
                if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
                    error(exchange, 400, "invalid_request", "E-mail et mot de passe requis", "error.invalidForm");
                    return;
                }
                Account account = account(email);
                if (account == null || !account.hasPassword(password)) {
                    error(exchange, 401, "invalid_grant", "E-mail ou mot de passe incorrect", "error.invalidEmailOrPassword");
                } else {
                    json(exchange, 200, issue(account));
                }
            }
            case "refresh_token" -> {
                String email = refreshTokens.remove(String.valueOf(string(request, "refresh_token")));
                if (email == null || account(email) == null) {
                    error(exchange, 401, "invalid_grant", "Jeton de rafraîchissement invalide", "error.invalidGrant");
                } else {
                    json(exchange, 200, issue(account(email)));
                }
            }
            case "provider" -> {
                String provider = string(request, "provider");
                Account account = accounts.values().stream()
                        .filter(a -> provider != null && provider.equals(a.getProvider())).findFirst().orElse(null);
                if (account == null) {
                    error(exchange, 400, "invalid_grant", "Aucun compte " + provider + " sur ce service", "error.provider.noAccount");
                } else {
                    json(exchange, 200, issue(account));
                }
            }
            default -> error(exchange, 400, "unsupported_grant_type", "grant_type inconnu : " + grant, "error.invalidForm");
        }
    }

    private void userinfo(HttpExchange exchange) throws IOException {
        Account account = account(emailOf(exchange));
        if (account == null) {
            error(exchange, 401, "invalid_token", "Jeton absent ou invalide", "error.invalidToken");
            return;
        }
        json(exchange, 200, claims(account));
    }

    private void sendVerification(HttpExchange exchange) throws IOException {
        Account account = account(emailOf(exchange));
        if (account == null) {
            error(exchange, 401, "invalid_token", "Jeton absent ou invalide", "error.invalidToken");
            return;
        }
        String redirectUrl = string(readJson(exchange), "redirect_url");
        // Nothing to send for an address that is already verified.
        boolean sent = !account.isEmailVerified();
        if (sent) mailVerification(exchange, account, redirectUrl);
        JsonObject body = new JsonObject();
        body.addProperty("verification_email_sent", sent);
        json(exchange, 200, body);
    }

    /**
     * The link of a verification mail: marks the address verified, then goes to the redirect URL given
     * at sign-up.
     */
    private void verify(HttpExchange exchange) throws IOException {
        Verification verification = verifications.remove(String.valueOf(query(exchange).get("code")));
        Account account = verification == null ? null : account(verification.email());
        if (account == null) {
            error(exchange, 400, "invalid_request", "Lien de vérification invalide ou déjà utilisé", "error.invalidVerificationCode");
            return;
        }
        account.setEmailVerified(true);
        if (verification.redirectUrl() != null) {
            exchange.getResponseHeaders().set("Location", verification.redirectUrl());
            bytes(exchange, 302, "text/plain", new byte[0]);
        } else {
            json(exchange, 200, claims(account));
        }
    }

    private void forgotPassword(HttpExchange exchange) throws IOException {
        JsonObject request = readJson(exchange);
        Account account = account(string(request, "email"));
        String redirectUrl = string(request, "redirect_url");
        if (account == null) {
            error(exchange, 404, "not_found", "Aucun compte pour cette adresse e-mail", "error.user.notFound");
            return;
        }
        if (redirectUrl == null || redirectUrl.isEmpty()) {
            error(exchange, 400, "invalid_request", "redirect_url manquant", "error.invalidForm");
            return;
        }
        // The verification_code put in the reset link is not stored and no route here takes a new
        // password, so the reset cannot be completed; a real service checks that code before it
        // changes the password.
        String link = redirectUrl + (redirectUrl.contains("?") ? "&" : "?")
                + "email=" + URLEncoder.encode(account.getEmail(), StandardCharsets.UTF_8) + "&verification_code=" + secret(6);
        server.send("identity", List.of(account.getEmail()), "Réinitialisation de votre mot de passe",
                "Pour choisir un nouveau mot de passe, ouvrez ce lien : " + link, link);
        json(exchange, 200, new JsonObject());
    }

    private void logout(HttpExchange exchange) throws IOException {
        String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        Session session = emailOf(exchange) == null ? null : sessions.remove(authorization.substring(7).trim());
        if (session == null) {
            error(exchange, 401, "invalid_token", "Jeton absent ou invalide", "error.invalidToken");
            return;
        }
        refreshTokens.remove(session.refreshToken());
        json(exchange, 200, new JsonObject());
    }

    private void mailVerification(HttpExchange exchange, Account account, String redirectUrl) {
        String code = secret(16);
        verifications.put(code, new Verification(account.getEmail(), redirectUrl));
        String link = "https://" + host(exchange) + exchange.getHttpContext().getPath() + "verify-email?code=" + code;
        server.send("identity", List.of(account.getEmail()), "Confirmez votre adresse e-mail",
                "Bonjour " + account.getGivenName() + ", confirmez votre adresse e-mail en ouvrant ce lien : " + link, link);
    }

    private JsonObject issue(Account account) {
        String access = secret(24);
        String refresh = secret(24);
        sessions.put(access, new Session(account.getEmail(), System.currentTimeMillis() + EXPIRES_IN * 1000L, refresh));
        refreshTokens.put(refresh, account.getEmail());
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        JsonObject body = new JsonObject();
        body.addProperty("access_token", access);
        body.addProperty("refresh_token", refresh);
        // An unsigned token of the profile claims.
        body.addProperty("id_token", base64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + base64.encodeToString(claims(account).toString().getBytes(StandardCharsets.UTF_8)) + ".");
        body.addProperty("token_type", "Bearer");
        body.addProperty("expires_in", EXPIRES_IN);
        return body;
    }

    private static JsonObject claims(Account account) {
        JsonObject body = new JsonObject();
        body.addProperty("sub", account.getEmail());
        body.addProperty("email", account.getEmail());
        body.addProperty("given_name", account.getGivenName());
        body.addProperty("family_name", account.getFamilyName());
        body.addProperty("email_verified", account.isEmailVerified());
        return body;
    }

    private static void error(HttpExchange exchange, int status, String error, String description, String key) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", description);
        body.addProperty("error_message_key", key);
        json(exchange, status, body);
    }

    private String secret(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        return HexFormat.of().formatHex(value);
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }
}
