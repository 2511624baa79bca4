/*
 * Keeps the signed-in Client as Gson JSON under USER_CONNECTED in the SAVED_AUTH_KEYS preferences,
 * using static fields shared by the whole process. init must run before any other method, because
 * until then the preferences, editor and Gson fields are null.
 */
package fr.velrolin.gifi.authentication;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import fr.velrolin.gifi.entities.Client;

public class AuthUtils {

    private static Client client;
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;
    private static Gson gson;

    public static void init(Activity activity) {
        Context applicationContext = activity.getApplicationContext();
        preferences = applicationContext.getSharedPreferences("SAVED_AUTH_KEYS", Context.MODE_PRIVATE);
        editor = preferences.edit();
        gson = new Gson();
    }

    public static boolean isUserLoggedIn() {
        // The test checks only that the key is present; the stored JSON is not parsed.
        return preferences.contains("USER_CONNECTED");
    }

    public static void setClient(Client client) {
        AuthUtils.client = client;
        String json = gson.toJson(client);
        editor.putString("USER_CONNECTED", json);
        editor.apply();
    }

    public static Client getClient() {
        // Reads the preferences instead of the cached client field, so each call returns a newly
        // parsed object.
        String json = preferences.getString("USER_CONNECTED", "");
        return gson.fromJson(json, Client.class);
    }

    public static void logout() {
        editor.remove("USER_CONNECTED");
        editor.apply();
        client = null;
    }

    public static boolean featureActivated() {
        return preferences.getBoolean("FEATURE_ACTIVED", false);
    }


}
