// Stand-in for the sign-in SDK's client: it calls the sign-in endpoints of the back-end stand-in (https://<domain>/identity/v1/).
package co.reachfive.identity.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import co.reachfive.identity.sdk.core.models.AuthToken;
import co.reachfive.identity.sdk.core.models.Profile;
import co.reachfive.identity.sdk.core.models.ReachFiveApiError;
import co.reachfive.identity.sdk.core.models.ReachFiveError;
import co.reachfive.identity.sdk.core.models.requests.ProfileSignupRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Every call runs off the main thread; its callback is posted to the main thread.
 */
public class ReachFive {
    /**
     * Request code of the provider sign-in started by loginWithProvider.
     */
    public static final int PROVIDER_REQUEST_CODE = 5205;
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    // One provider sign-in at a time, whichever client instance finishes it.
    private static String pendingProvider;
    private static List<String> pendingScope;

    private final String baseUrl;
    private final String clientId;
    private final OkHttpClient http = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    // The service's JSON uses snake_case names (access_token, email_verified, error_message_key...).
    private final Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    public ReachFive(Activity activity, String domain, String clientId) {
        this.baseUrl = "https://" + domain + "/identity/v1/";
        this.clientId = clientId;
    }

    /**
     * Loads this client's configuration; success receives the names of the providers it offers.
     */
    public void initialize(Callback<List<String>> success, Callback<ReachFiveError> failure) {
        Request request = new Request.Builder().url(baseUrl + "config?client_id=" + Uri.encode(clientId)).build();
        send(request, body -> {
            List<String> providers = new ArrayList<>();
            body.getAsJsonArray("providers").forEach(provider -> providers.add(provider.getAsString()));
            return providers;
        }, success, failure);
    }

    public void loginWithPassword(String email, String password, List<String> scope,
                                  Callback<AuthToken> success, Callback<ReachFiveError> failure) {
        JsonObject body = grant("password", scope);
        body.addProperty("username", email);
        body.addProperty("password", password);
        send(post("token", body, null), this::token, success, failure);
    }

    /**
     * Starts the provider's sign-in page; its result comes back through onActivityResult.
     */
    public void loginWithProvider(String provider, List<String> scope, String origin, Activity activity) {
        pendingProvider = provider;
        pendingScope = scope;
        Uri page = Uri.parse(baseUrl + "oauth/authorize").buildUpon()
                .appendQueryParameter("provider", provider)
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("origin", origin)
                .build();
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, page), PROVIDER_REQUEST_CODE);
    }

    /**
     * Finishes the provider sign-in started by loginWithProvider. Results of other requests are not ours
     * and call neither callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data,
                                 Callback<AuthToken> success, Callback<ReachFiveError> failure) {
        if (requestCode != PROVIDER_REQUEST_CODE || pendingProvider == null) return;
        String provider = pendingProvider;
        pendingProvider = null;
        if (resultCode != Activity.RESULT_OK) {
            failure.invoke(new ReachFiveError("Connexion " + provider + " annulée", null));
            return;
        }
        JsonObject body = grant("provider", pendingScope);
        body.addProperty("provider", provider);
        send(post("token", body, null), this::token, success, failure);
    }

    public void signup(ProfileSignupRequest profile, List<String> scope, String redirectUrl,
                       Callback<AuthToken> success, Callback<ReachFiveError> failure) {
        JsonObject data = new JsonObject();
        data.addProperty("email", profile.getEmail());
        data.addProperty("password", profile.getPassword());
        data.addProperty("phone_number", profile.getPhoneNumber());
        data.addProperty("given_name", profile.getGivenName());
        data.addProperty("middle_name", profile.getMiddleName());
        data.addProperty("family_name", profile.getFamilyName());
        JsonObject body = new JsonObject();
        body.addProperty("client_id", clientId);
        body.addProperty("scope", String.join(" ", scope));
        body.addProperty("redirect_url", redirectUrl);
        body.add("data", data);
        send(post("signup", body, null), this::token, success, failure);
    }

    public void getProfile(AuthToken token, Callback<Profile> success, Callback<ReachFiveError> failure) {
        Request request = new Request.Builder().url(baseUrl + "userinfo")
                .header("Authorization", "Bearer " + token.getAccessToken()).build();
        send(request, body -> gson.fromJson(body, Profile.class), success, failure);
    }

    public void requestPasswordReset(String email, String redirectUrl, String phoneNumber,
                                     Callback<Void> success, Callback<ReachFiveError> failure) {
        JsonObject body = new JsonObject();
        body.addProperty("client_id", clientId);
        body.addProperty("email", email);
        body.addProperty("redirect_url", redirectUrl);
        body.addProperty("phone_number", phoneNumber);
        send(post("forgot-password", body, null), response -> null, success, failure);
    }

    public void refreshAccessToken(AuthToken token, Callback<AuthToken> success, Callback<ReachFiveError> failure) {
        JsonObject body = grant("refresh_token", null);
        body.addProperty("refresh_token", token.getRefreshToken());
        send(post("token", body, null), this::token, success, failure);
    }

    public void logout(AuthToken token, Callback<Object> success, Callback<ReachFiveError> failure) {
        send(post("logout", new JsonObject(), token.getAccessToken()), response -> null, success, failure);
    }

    private JsonObject grant(String type, List<String> scope) {
        JsonObject body = new JsonObject();
        body.addProperty("grant_type", type);
        body.addProperty("client_id", clientId);
        if (scope != null) body.addProperty("scope", String.join(" ", scope));
        return body;
    }

    private Request post(String path, JsonObject body, String accessToken) {
        Request.Builder builder = new Request.Builder().url(baseUrl + path).post(RequestBody.create(body.toString(), JSON));
        if (accessToken != null) builder.header("Authorization", "Bearer " + accessToken);
        return builder.build();
    }

    private AuthToken token(JsonObject body) {
        return gson.fromJson(body, AuthToken.class);
    }

    /**
     * Sends the request; a 2xx JSON body goes through read to success, anything else to failure, both on
     * the main thread.
     */
    private <T> void send(Request request, Function<JsonObject, T> read,
                          Callback<T> success, Callback<ReachFiveError> failure) {
        http.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> failure.invoke(new ReachFiveError(e.getMessage(), null)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                response.close();
                try {
                    JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                    if (response.isSuccessful()) {
                        T value = read.apply(body);
                        main.post(() -> success.invoke(value));
                    } else {
                        ReachFiveApiError error = gson.fromJson(body, ReachFiveApiError.class);
                        String message = error.getErrorDescription() != null ? error.getErrorDescription() : "HTTP " + response.code();
                        main.post(() -> failure.invoke(new ReachFiveError(message, error)));
                    }
                } catch (RuntimeException e) {
                    main.post(() -> failure.invoke(new ReachFiveError("Réponse illisible : " + e.getMessage(), null)));
                }
            }
        });
    }
}
