/*
 * Runs the sign-in screen. It either resumes a saved session or shows a login form, and it signs
 * users in by password, Google, Facebook or email signup through the ReachFive SDK. Every
 * successful sign-in flows into checkEmailVerified, which fetches the profile; a verified email
 * leads to searchGifiClient. That search either saves the token and client to shared preferences
 * and routes to consents, congratulations or home, or it calls createGifiClient, which posts a new
 * client record and then searches again with newClient set. Didomi consent events switch
 * AppsFlyer, Batch and Firebase Analytics collection on or off. The preferences editor, the Volley
 * queue and progressDialog are shared by all these asynchronous callbacks.
 */
package fr.velrolin.gifi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebStorage;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import co.reachfive.identity.sdk.core.ReachFive;
import co.reachfive.identity.sdk.core.models.AuthToken;
import co.reachfive.identity.sdk.core.models.Profile;
import co.reachfive.identity.sdk.core.models.requests.ProfileSignupRequest;
import co.reachfive.identity.sdk.facebook.FacebookProvider;
import co.reachfive.identity.sdk.google.GoogleProvider;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.appsflyer.AppsFlyerLib;
import com.batch.android.Batch;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import fr.velrolin.gifi.authentication.AlreadyUsedFragment;
import fr.velrolin.gifi.authentication.AuthUtils;
import fr.velrolin.gifi.authentication.CongratFragment;
import fr.velrolin.gifi.authentication.ConsentsFragment;
import fr.velrolin.gifi.authentication.FinalizeSignupFragment;
import fr.velrolin.gifi.authentication.LoginFragment;
import fr.velrolin.gifi.authentication.NoVerifFragment;
import fr.velrolin.gifi.authentication.ValidForgetFragment;
import fr.velrolin.gifi.config.GifiApi;
import fr.velrolin.gifi.config.GifiReachFive;
import fr.velrolin.gifi.config.ReachFiveUtils;
import fr.velrolin.gifi.entities.Client;
import fr.velrolin.gifi.widgets.FailDialog;
import fr.velrolin.gifi.widgets.SuccessDialog;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.HideNoticeEvent;
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent;
import io.didomi.sdk.exceptions.DidomiNotReadyException;
import io.didomi.sdk.models.UserStatus;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthActivity extends AppCompatActivity {

    private static final String CONTENT_TYPE = "Content-Type";
    private static final String APPLICATION_JSON = "application/json";
    private static final String AUTHORIZATION = "Authorization";
    private static final String BEARER = "Bearer ";
    /**
     * Scopes passed to every ReachFive call in this class that yields a token: password login,
     * both provider logins and signup.
     */
    private static final List<String> scope = Arrays
            .asList("openid", "email", "profile", "phone_number", "offline_access", "events", "full_write");
    /**
     * Firebase event name used for every failure logged here: password login, social login,
     * password reset and signup.
     */
    private static final String ERROR_LOGIN = "login_error";
    private static final String ERROR = "error";
    private static final String ERROR_CO = "Problème de connexion";
    private static final String MESSAGE_CO = "Problème lors de la connexion. Veuillez réessayer.";
    /**
     * Used as the wrapper key of the client creation body and as the key read twice in a row from
     * the search response.
     */
    private static final String CLIENT_FINAL = "clientFinal";
    private static final String CLIENT_NAME = "client_name";
    /**
     * Header sent with the value "true" on every client API request, but not on the verification
     * email resend.
     */
    private static final String X_API_INTROSPECTION = "x-api-introspection";

    private ReachFive reachFive;
    private SharedPreferences preferences;
    /**
     * Single editor created in onCreate and used by searchGifiClient to persist the session;
     * logout clears through a fresh editor instead.
     */
    private SharedPreferences.Editor editor;
    /**
     * Assigned only in onActivityResult, so password and saved-token flows reach the dismiss
     * points with it null or left over; each dismissal therefore checks for null.
     */
    ProgressDialog progressDialog;
    private Gson gson;
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All identity calls in this class go through this client from GifiReachFive, which also
        // keeps the current token via setToken and getToken.
        reachFive = GifiReachFive.getInstance(this, this).getClient();
        AuthUtils.init(this);
        // Holds TOKEN_USED, USER_CONNECTED and TOKEN_TIME, written by searchGifiClient and wiped
        // as a whole by logout.
        preferences = getSharedPreferences("SAVED_AUTH_KEYS", MODE_PRIVATE);
        editor = preferences.edit();
        gson = new Gson();
        queue = Volley.newRequestQueue(this);

        Didomi.getInstance().setupUI(this);
        Didomi.getInstance().addEventListener(new EventListener() {
            @Override
            public void hideNotice(HideNoticeEvent event) {
                try {
                    // Reads the global vendor status once; three vendor ids are then looked up in
                    // its disabled list.
                    UserStatus.Ids vendorsStatus = Didomi.getInstance().getUserStatus().getVendors().getGlobal();
                    // Collection is only stopped here when the vendor is disabled; nothing on this
                    // path starts AppsFlyer or opts Batch back in, which happens only on
                    // agree-to-all.
                    if (vendorsStatus.getDisabled().contains("c:appsflyer-YrPdGF63")) {
                        AppsFlyerLib.getInstance().stop(true, AuthActivity.this);
                    }
                    if (vendorsStatus.getDisabled().contains("c:batch-xdemBBaZ")) {
                        Batch.optOut(AuthActivity.this);
                    }
                    // Unlike the two checks above, Firebase is set both ways: collection is
                    // enabled exactly when its vendor id is absent from the disabled list.
                    FirebaseAnalytics.getInstance(AuthActivity.this).setAnalyticsCollectionEnabled(
                            !vendorsStatus.getDisabled().contains("c:googleana-4TXnJigR"));

                } catch (DidomiNotReadyException e) {
                    // If Didomi is not ready, the notice closes with all tracking states left as
                    // they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void preferencesClickAgreeToAll(PreferencesClickAgreeToAllEvent event) {
                // Agree-to-all enables all three trackers at once, mirroring the disagree handler
                // below, which disables the same three.
                AppsFlyerLib.getInstance().start(AuthActivity.this);
                Batch.optIn(AuthActivity.this);
                Batch.onStart(AuthActivity.this);
                FirebaseAnalytics.getInstance(AuthActivity.this).setAnalyticsCollectionEnabled(true);
            }

            @Override
            public void preferencesClickDisagreeToAll(PreferencesClickDisagreeToAllEvent event) {
                AppsFlyerLib.getInstance().stop(true, AuthActivity.this);
                Batch.optOut(AuthActivity.this);
                FirebaseAnalytics.getInstance(AuthActivity.this).setAnalyticsCollectionEnabled(false);
            }
        });
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);

        // Initialization is asynchronous, so which first screen appears is decided only once the
        // SDK reports its configuration.
        reachFive.initialize(clientConfig -> {
            // The string "null" is the default, so a missing key and a cleared store after logout
            // both fall through to the login form.
            String savedToken = preferences.getString("TOKEN_USED", "null");
            if (!savedToken.equals("null")) {
                AuthToken token = gson.fromJson(savedToken, AuthToken.class);
                checkEmailVerified(token);
            } else if (savedInstanceState == null) {
                LoginFragment loginFragment = new LoginFragment();

                FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.auth_fragment_container, loginFragment);
                // This callback can run after the activity has saved its state, where a plain
                // commit would throw; commitAllowingStateLoss is used for that reason in every
                // async-driven transaction here.
                ft.commitAllowingStateLoss();

            }
            return null;
        }, error -> {
            // Showing a dialog on a finishing activity would fail to attach its window, hence the
            // same guard before every FailDialog in callbacks.
            if (!this.isFinishing()) {
                new FailDialog(this, ERROR_CO, MESSAGE_CO, null).show();
            }
            return null;
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the Volley dispatchers so queued client API requests are not processed after the
        // activity is gone.
        queue.stop();
        super.onDestroy();
    }

    public void loginWithPswd(String email, String password) {
        reachFive.loginWithPassword(email, password, scope, token -> {
            checkEmailVerified(token);
            return null;
        }, error -> {
            // This default stays when error data or its key is missing or the key is neither of
            // the two known ones; the event is then logged with an empty bundle.
            String message = "Votre connexion a échoué, veuillez réessayer.";
            Bundle bundleLog = new Bundle();
            if (error.getData() != null) {
                String errorMessageKey = error.getData().getErrorMessageKey();
                if (errorMessageKey != null) {
                    if (errorMessageKey.equals("error.invalidEmailOrPassword")) {
                        bundleLog.putString(ERROR, "E-mail et/ou mot de passe incorrect(s)");
                        message = "E-mail et/ou mot de passe incorrect(s)";
                    } else if (errorMessageKey.equals("error.invalidForm")) {
                        bundleLog.putString(ERROR, "Les informations fournies sont incorrectes");
                        message = "Les informations fournies sont incorrectes";
                    }
                }
            }
            FirebaseAnalytics.getInstance(this).logEvent(ERROR_LOGIN, bundleLog);
            if (!this.isFinishing()) new FailDialog(this, ERROR_CO, message, null).show();
            return null;
        });
    }

    public void loginWithGoogle() {
        // The provider flow is started with this activity, and its outcome is handed back to
        // reachFive in onActivityResult.
        reachFive.loginWithProvider(new GoogleProvider().getName(), scope, "auth", this);
    }

    public void loginWithFacebook() {
        reachFive.loginWithProvider(new FacebookProvider().getName(), scope, "auth", this);
    }

    /**
     * Shared landing point for a saved token, password login and social login; exactly one of
     * searchGifiClient, FinalizeSignupFragment or the error dialog follows.
     */
    private void checkEmailVerified(AuthToken token) {
        reachFive.getProfile(token, profile -> {
            // The branch runs only after GifiReachFive has stored the token, so later API calls
            // that read it find it set.
            GifiReachFive.getInstance(this, this).setToken(token, () -> {
                // Boolean.TRUE.equals treats a null verification flag as unverified, sending the
                // user to FinalizeSignupFragment.
                if (Boolean.TRUE.equals(profile.getEmailVerified())) {
                    searchGifiClient(token, false, profile);
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    // Beginning a transaction on a destroyed fragment manager would throw, so the
                    // screen change is skipped when the activity is gone.
                    if (!fragmentManager.isDestroyed()) {
                        FinalizeSignupFragment finalizeSignupFragment = new FinalizeSignupFragment();

                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.replace(R.id.auth_fragment_container, finalizeSignupFragment);
                        ft.commitAllowingStateLoss();
                    }
                }
            });
            return null;
        }, error -> {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // An empty container means a launch whose saved token no longer works: the login
            // screen lets the user sign in again.
            if (getSupportFragmentManager().findFragmentById(R.id.auth_fragment_container) == null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.auth_fragment_container, new LoginFragment());
                ft.commitAllowingStateLoss();
            }
            if (!this.isFinishing()) {
                new FailDialog(this, ERROR_CO, MESSAGE_CO, null).show();
            }
            return null;
        });
    }

    @Deprecated
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The progress dialog stays up across the profile and client lookups. Each of their ends
        // (the client search answered or failed, an unverified email, a profile error) dismisses it.
        progressDialog = ProgressDialog.show(this, "", "Confirmation en cours.");
        reachFive.onActivityResult(requestCode, resultCode, data, token -> {
            // The token is stored before the profile check; checkEmailVerified stores it again
            // once the profile arrives.
            GifiReachFive.getInstance(this, this).setToken(token, () -> {
                checkEmailVerified(token);
            });
            return null;
        }, error -> {
            // Dismissed without a null check because it was created just before this call in the
            // same method.
            progressDialog.dismiss();
            if (!this.isFinishing()) {
                new FailDialog(this, "Problème lors de la connexion", "Veuillez réessayer plus tard.", null).show();
            }
            Bundle bundleLog = new Bundle();
            // The SDK error message is embedded in the logged text so the cause of a provider
            // failure shows in analytics.
            bundleLog.putString(ERROR, "Problème connexion réseaux sociaux (" + error.getMessage() + ")");
            FirebaseAnalytics.getInstance(this).logEvent(ERROR_LOGIN, bundleLog);
            return null;
        });
    }

    /**
     * On success, ValidForgetFragment receives the email under "useremail"; on failure, a dialog
     * shows the SDK error message as returned.
     */
    public void resetPassword(String email) {
        reachFive
                .requestPasswordReset(email, "https://www.acme.example/reinitialiser-mon-mot-de-passe", null, success -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("useremail", email);
                    ValidForgetFragment validForgetFragment = new ValidForgetFragment();
                    validForgetFragment.setArguments(bundle);
                    FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.auth_fragment_container, validForgetFragment);
                    ft.commitAllowingStateLoss();
                    return null;
                }, error -> {
                    if (!this.isFinishing()) {
                        new FailDialog(this, "Problème lors de la réinitialisation", error.getMessage(), null).show();
                    }
                    Bundle bundleLog = new Bundle();
                    bundleLog.putString(ERROR, "Problème lors de la réinitialisation (" + error.getMessage() + ")");
                    FirebaseAnalytics.getInstance(this).logEvent(ERROR_LOGIN, bundleLog);
                    return null;
                });
    }

    public void signUp(String firstname, String lastname, String email, String password) {
        String titleError = this.getString(R.string.widgets_failsignup_dialog_title);
        // The email is checked locally first, so an invalid address shows a dialog without any
        // network call.
        if (isEmailValid(email)) {
            // The constructor is positional: only password, email, given name (fourth argument)
            // and family name (sixth) are filled, and shifting one null would put a value in the
            // wrong field.
            ProfileSignupRequest signupRequest = new ProfileSignupRequest(
                    password, email, null, firstname, null,
                    lastname, null, null, null, null,
                    null, null, null, null,
                    null, null, null, null, null, null);
            reachFive.signup(signupRequest, scope, "https://www.acme.example/inscription-confirmee", token -> {
                // The token is stored both in ReachFiveUtils and in GifiReachFive, and the
                // finalize screen is shown only after the latter confirms.
                ReachFiveUtils.setToken(token);
                GifiReachFive.getInstance(this, this).setToken(token, () -> {
                    FinalizeSignupFragment finishSignupFragment = new FinalizeSignupFragment();
                    FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.auth_fragment_container, finishSignupFragment);
                    ft.commitAllowingStateLoss();
                });
                return null;
            }, error -> {
                Bundle bundleLog = new Bundle();
                // With no error data or key, no branch runs: no dialog is shown and the event is
                // logged with an empty bundle.
                if (error.getData() != null && error.getData().getErrorMessageKey() != null) {
                    switch (error.getData().getErrorMessageKey()) {
                        case "error.password.policy":
                            bundleLog.putString(ERROR, "Mot de passe trop faible.");
                            if (!this.isFinishing()) {
                                new FailDialog(this, titleError, "Mot de passe trop faible", null).show();
                            }
                            break;
                        case "error.email.alreadyInUse":
                            bundleLog.putString(ERROR, "Email déjà utilisé.");
                            Bundle args = new Bundle();
                            args.putString("useremail", email);
                            AlreadyUsedFragment alreadyUsedFragment = new AlreadyUsedFragment();
                            alreadyUsedFragment.setArguments(args);
                            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
                            ft.replace(R.id.auth_fragment_container, alreadyUsedFragment);
                            // The only transaction here added to the back stack, so Back from
                            // AlreadyUsedFragment returns to the screen that was showing before
                            // it.
                            ft.addToBackStack(null);
                            ft.commitAllowingStateLoss();
                            break;
                        default:
                            bundleLog.putString(ERROR, "Problème lors de l'inscription.");
                            if (!this.isFinishing()) {
                                new FailDialog(this, titleError, "Une erreur est survenue. Veuillez réessayer.", null).show();
                            }
                            break;
                    }
                }
                FirebaseAnalytics.getInstance(this).logEvent(ERROR_LOGIN, bundleLog);
                return null;
            });
        } else {
            if (!this.isFinishing()) {
                new FailDialog(this, titleError, "Adresse e-mail invalide", null).show();
            }
        }
    }

    private static boolean isEmailValid(String email) {
        String expression = "^[\\w-\\.+]+@([\\w-]+\\.)+[\\w-]{2,}$";
        Matcher matcher = Pattern.compile(expression, Pattern.CASE_INSENSITIVE).matcher(email);
        return matcher.matches();
    }

    /**
     * newClient is true only when called after createGifiClient; it is passed as "creation" to the
     * consents screen and selects the congratulations screen over home.
     */
    private void searchGifiClient(AuthToken token, boolean newClient, Profile profile) {
        String url = "https://api-io.acme.example/gateway/APIClientFinal/2.0/clientFinal/rechercher";
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            // Dismissed before parsing, so both a found and an unknown client close the dialog,
            // and so does a JSON parse failure.
            if (progressDialog != null) progressDialog.dismiss();
            try {
                // A JSON null under the key reads back as the string "null" here, meaning no
                // client matches the token's identity.
                if (!response.getString(CLIENT_FINAL).equals("null")) {
                    // The client object sits two levels deep, under the same key at each level.
                    Client client = new Client(response.getJSONObject(CLIENT_FINAL).getJSONObject(CLIENT_FINAL));
                    // The session is written only after GifiApi holds the client, and TOKEN_USED
                    // set here is what lets the next onCreate skip the login form.
                    GifiApi.getInstance(this, token).setClient(client, () -> {
                        editor.putString("TOKEN_USED", gson.toJson(token));
                        editor.putString("USER_CONNECTED", gson.toJson(client));
                        // Stored as the default Date string of the current time, not as a number.
                        editor.putString("TOKEN_TIME", String.valueOf(Calendar.getInstance().getTime()));
                        editor.apply();
                        // Consents come first even for a brand-new client; only when the list is
                        // non-empty does newClient choose between congratulations and home.
                        if (client.getConsentements().length() == 0) {  // If empty consent list
                            Bundle args = new Bundle();
                            args.putString("client_id", client.getId());
                            args.putString(CLIENT_NAME, client.getPrenom());
                            args.putBoolean("creation", newClient);
                            ConsentsFragment consentsFragment = new ConsentsFragment();
                            consentsFragment.setArguments(args);
                            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
                            ft.replace(R.id.auth_fragment_container, consentsFragment);
                            ft.commitAllowingStateLoss();
                        } else if (newClient) {
                            Bundle args = new Bundle();
                            args.putString(CLIENT_NAME, client.getPrenom());
                            CongratFragment congratFragment = new CongratFragment();
                            congratFragment.setArguments(args);
                            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
                            ft.replace(R.id.auth_fragment_container, congratFragment);
                            ft.commitAllowingStateLoss();
                        } else {
                            gotoHome();
                        }
                    });
                } else {
                    // An unknown client is created from the profile's names and email; the
                    // follow-up search then runs with a null profile.
                    createGifiClient(profile.getGivenName(), profile.getFamilyName(), profile.getEmail(), token);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            if (progressDialog != null) progressDialog.dismiss();
            if (!this.isFinishing()) {
                new FailDialog(this, ERROR_CO, "Veuillez réessayer plus tard", null).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Each client API request sends a JSON content type, the current access token as a
                // bearer credential and the introspection flag.
                Map<String, String> headers = new HashMap<>();
                headers.put(CONTENT_TYPE, APPLICATION_JSON);
                headers.put(AUTHORIZATION, BEARER + token.getAccessToken());
                headers.put(X_API_INTROSPECTION, "true");
                return headers;
            }
        };
        queue.add(jsObjRequest);
    }

    public void gotoHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the task, so Back from home does not return to
        // sign-in.
        finish();
    }

    public void gotoSignUpVip() {
        // Same as gotoHome, but with a "where" extra set to "SignVip" on the intent.
        Intent intent = new Intent(this, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("where", "SignVip");
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    public void gotoMoreInfos() {
        // Same as gotoHome, but with a "where" extra set to "MoreInfos" on the intent.
        Intent intent = new Intent(this, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("where", "MoreInfos");
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Unlike checkEmailVerified, a verified email goes straight to client creation without a
     * search, an unverified one shows NoVerifFragment, and profile errors are ignored.
     */
    public void checkIfEmailIsVerified(AuthToken token) {
        reachFive.getProfile(token, profile -> {
            if (Boolean.TRUE.equals(profile.getEmailVerified())) {
                createGifiClient(profile.getGivenName(), profile.getFamilyName(), profile.getEmail(), token);
            } else {
                NoVerifFragment noVerifFragment = new NoVerifFragment();
                FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.auth_fragment_container, noVerifFragment);
                ft.commitAllowingStateLoss();
            }
            return null;
        }, error -> null);
    }

    private void createGifiClient(String firstname, String lastname, String email, AuthToken token) {
        // Builds the creation body under the CLIENT_FINAL key with fixed country, type and origin
        // codes and emailValide as the string "true".
        String url = "https://api-io.acme.example/gateway/APIClientFinal/2.0/clientFinal";
        JSONObject body = new JSONObject();
        JSONObject content = new JSONObject();
        try {
            content.put("codePaysReferentiel", "FR");
            content.put("type", "1");
            content.put("nom", lastname);
            content.put("prenom", firstname);
            content.put("email", email);
            content.put("emailValide", "true");
            content.put("sourceCreation", "5");
            content.put("origineCreation", "AppliMobile");
            body.put(CLIENT_FINAL, content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, body, response -> {
            // After a successful creation, the client is looked up again with newClient true so
            // the routing in searchGifiClient applies to it.
            searchGifiClient(token, true, null);
        }, error -> {
            // logout is passed to FailDialog as its callback when creation fails.
            Runnable callback = this::logout;
            new FailDialog(this, "", "Probleme lors de la création du compte Acme.", callback).show();
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put(CONTENT_TYPE, APPLICATION_JSON);
                headers.put(AUTHORIZATION, BEARER + token.getAccessToken());
                headers.put(X_API_INTROSPECTION, "true");
                return headers;
            }
        };
        queue.add(jsObjRequest);
    }

    /**
     * Ends the session everywhere this class touches: the SDK session, every saved key, WebView
     * storage and the Batch user attributes and identifier, then restarts at MainActivity.
     */
    public void logout() {
        GifiReachFive.getInstance(this, this).logout();
        // Clearing all keys makes TOKEN_USED read as "null", so the next onCreate shows the login
        // form.
        preferences.edit().clear().apply();
        WebStorage.getInstance().deleteAllData();
        Batch.User.editor().clearAttributes().save();
        Batch.User.editor().setIdentifier(null).save();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public void resendMail() {
        // Uses the token GifiReachFive already holds, so this needs a prior signup or login in
        // this process.
        AuthToken token = GifiReachFive.getInstance(this, this).getToken();
        String url = "https://connect.acme.example/identity/v1/send-email-verification";
        JSONObject body = new JSONObject();
        try {
            body.put("redirect_url", "https://www.acme.example/inscription-confirmee");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, body, response -> {
            try {
                // The reply's verification_email_sent flag picks between the success and failure
                // dialogs.
                if (response.getBoolean("verification_email_sent")) {
                    new SuccessDialog(this, "",
                            "Nous vous avons renvoyé le lien de vérification par email.\n" +
                                    "Veuillez vérifer votre boîte mail.").show();
                } else {
                    new FailDialog(this, "", "Nous n'avons pas pu renvoyer l'email.\nVeuillez réessayer plus tard.", null).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, null) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put(CONTENT_TYPE, APPLICATION_JSON);
                headers.put(AUTHORIZATION, BEARER + token.getAccessToken());
                return headers;
            }
        };
        queue.add(jsObjRequest);
    }

    /**
     * Sends the same consent body to consent entries 1 and 2 of the client, then navigates right
     * away without waiting for either reply.
     */
    public void putConsent(boolean consent, String id, String firstname, boolean isNew) {
        AuthToken token = GifiReachFive.getInstance(this, this).getToken();
        String urlConsent1 = "https://api-io.acme.example/gateway/APIClientFinal/2.0/clientFinal/" + id + "/consentements/1";
        String urlConsent2 = "https://api-io.acme.example/gateway/APIClientFinal/2.0/clientFinal/" + id + "/consentements/2";
        JSONObject body = new JSONObject();
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        // Current local time as year-month-day, a literal T, then hours, minutes and seconds with
        // no zone; Locale.ENGLISH keeps the digits ASCII on any device locale.
        String actualDate = simpleDate.format(Calendar.getInstance().getTime());
        try {
            body.put("consentement", consent);
            body.put("dateOptIn", actualDate);
            // Both opt-in and opt-out dates are set to the same current timestamp whatever the
            // consent value.
            body.put("dateOptOut", actualDate);
            body.put("origineOptIn", "2");
            body.put("origineOptOut", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsObjRequestConsent1 = new JsonObjectRequest(Request.Method.PUT, urlConsent1, body, null, null) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put(CONTENT_TYPE, APPLICATION_JSON);
                headers.put(AUTHORIZATION, BEARER + token.getAccessToken());
                headers.put(X_API_INTROSPECTION, "true");
                return headers;
            }
        };
        JsonObjectRequest jsObjRequestConsent2 = new JsonObjectRequest(Request.Method.PUT, urlConsent2, body, null, null) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put(CONTENT_TYPE, APPLICATION_JSON);
                headers.put(AUTHORIZATION, BEARER + token.getAccessToken());
                headers.put(X_API_INTROSPECTION, "true");
                return headers;
            }
        };
        queue.add(jsObjRequestConsent1);
        queue.add(jsObjRequestConsent2);

        // A new client sees the congratulations screen with their first name; an existing one goes
        // straight home.
        if (isNew) {
            Bundle args = new Bundle();
            args.putString(CLIENT_NAME, firstname);
            CongratFragment congratFragment = new CongratFragment();
            congratFragment.setArguments(args);
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.auth_fragment_container, congratFragment);
            ft.commit();
        } else {
            gotoHome();
        }
    }
}
