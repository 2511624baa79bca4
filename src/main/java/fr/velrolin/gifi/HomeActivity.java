/*
 * Runs the main signed-in screen: a bottom bar swaps fragments in one container, and the same
 * activity carries out the account flows its dialogs call back into. On start it reads the launch
 * extras to choose a first screen or start the game activity, links consent events to the
 * analytics and messaging SDKs, and sends the stored client's attributes to them. Password and
 * social logins end in checkEmailVerified, which fetches the profile; searchGifiClient then looks
 * up the client record and, when none exists, createGifiClient posts one and searches again.
 * Shared state is the client and token behind the static accessors of AuthUtils and
 * ReachFiveUtils, plus one Volley queue for the HTTP calls.
 */
package fr.velrolin.gifi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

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
import com.batch.android.BatchMessage;
import com.batch.android.BatchUserDataEditor;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import fr.velrolin.gifi.authentication.AuthUtils;
import fr.velrolin.gifi.authentication.CongratDialogFragment;
import fr.velrolin.gifi.authentication.ConsentDialogFragment;
import fr.velrolin.gifi.authentication.FinalizeDialogFragment;
import fr.velrolin.gifi.authentication.LoginDialogFragment;
import fr.velrolin.gifi.authentication.ValidForgetDialogFragment;
import fr.velrolin.gifi.config.GifiApi;
import fr.velrolin.gifi.config.ReachFiveUtils;
import fr.velrolin.gifi.entities.Client;
import fr.velrolin.gifi.entities.Store;
import fr.velrolin.gifi.home.AccountFragment;
import fr.velrolin.gifi.home.AccueilFragment;
import fr.velrolin.gifi.home.MagFragment;
import fr.velrolin.gifi.home.MessageFragment;
import fr.velrolin.gifi.others.HelpContact;
import fr.velrolin.gifi.others.InfosMag;
import fr.velrolin.gifi.others.MoreInfos;
import fr.velrolin.gifi.others.MyVipcard;
import fr.velrolin.gifi.others.SignupVip;
import fr.velrolin.gifi.others.WebviewFragment;
import fr.velrolin.gifi.widgets.FailDialog;
import fr.velrolin.gifi.widgets.MagasinModel;
import fr.velrolin.gifi.widgets.SuccessDialog;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.HideNoticeEvent;
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent;
import io.didomi.sdk.exceptions.DidomiNotReadyException;
import io.didomi.sdk.models.UserStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {

    /**
     * One login dialog is built in initialization and reused for the whole life of the activity:
     * the games and account tabs show it, and onActivityResult, searchGifiClient and goHome
     * dismiss it.
     */
    private LoginDialogFragment loginDialogFragment;
    /**
     * Bottom-bar labels and icons. changeBottomButton restyles all of them on every switch, so
     * they must be bound in initialization before handleIntent or any tab can call showFragment.
     */
    private AppCompatTextView btnMagTxt ;
    private AppCompatTextView btnMesTxt ;
    private AppCompatTextView btnGamesTxt ;
    private AppCompatTextView btnAccTxt;
    private ImageView btnHomeImg ;
    private ImageView btnMagImg ;
    private ImageView btnMesImg ;
    private ImageView btnAccImg ;
    /**
     * Assigned in onCreate; every HTTP method below adds to it, so those methods depend on
     * onCreate having run first.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // One request queue serves the client-record calls of this screen; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);
        // The order matters: initialization binds the bar views and builds the login dialog before
        // handleIntent may call showFragment, which restyles those views.
        initialization();
        handleIntent(getIntent());
        // Runs last, after AuthUtils.init in initialization, because it reads the client through
        // AuthUtils.getClient.
        planTaggage();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so requests still queued are no longer sent
        // once the activity is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }
    /**
     * Chooses the first screen from the launch extras. A non-empty "where" takes precedence over
     * "deep". "where" maps to one of four fragments. Without it, a deep link containing "gifiwin"
     * starts the game activity, one containing "faq" shows help, and any other link opens in the
     * web view. With no extras at all, the home fragment is shown. If extras exist but both keys
     * are empty, no fragment is added.
     */
    private void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String where = extras.getString("where");
            String deepLink = extras.getString("deep");
            if (!TextUtils.isEmpty(where)) {
                switch (where) {
                    case "SignVip":
                        goSignVip(extras.getString("game"));
                        break;
                    case "MoreInfos":
                        showFragment(new MoreInfos());
                        break;
                    case "Account":
                        showFragment(new AccountFragment());
                        break;
                    case "CardVip":
                        showFragment(new MyVipcard());
                        break;
                    default:
                        // An unknown value is only logged, so the container stays empty until a
                        // tab is tapped.
                        Log.e("App", "Unknown 'where' value: " + where);
                        break;
                }
            } else if (!TextUtils.isEmpty(deepLink)) {
                // The tests run in this order, so a link that contains both "gifiwin" and "faq"
                // goes to the game activity.
                if(deepLink.contains("gifiwin")){
                    Intent gifiwinIntent = new Intent(this, GifiWin.class);
                    // A limit of -1 keeps trailing empty parts, so index 1 is the text after the
                    // first "gifiwin", up to any second occurrence. For "x/gifiwin/quiz" the split
                    // gives ["x/", "/quiz"] and the game is "/quiz". For "xgifiwin" it gives ["x",
                    // ""] and the game is the empty string.
                    String game = deepLink.split("gifiwin", -1)[1];
                    gifiwinIntent.putExtra("deep", game);
                    startActivity(gifiwinIntent);
                }else if(deepLink.contains("faq"))
                {
                    showFragment(new HelpContact());
                }else {
                    WebviewFragment fragment = new WebviewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("deep", deepLink);
                    // Any non-empty "header" extra, whatever its value, becomes header=false for
                    // the web view. When the extra is absent, the key is left out of the bundle.
                    if (!TextUtils.isEmpty(extras.getString("header"))) bundle.putBoolean("header", false);
                    fragment.setArguments(bundle);
                    if (!fragment.isAdded()) {
                        // This path replaces the container directly. The web view is therefore not
                        // put on the back stack, and the bottom bar is not restyled.
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.fragment_container, fragment);
                        transaction.commit();
                    }
                }
            }
        }
        else {
            // Default fragment logic if no extras are present
            AccueilFragment defaultFragment = new AccueilFragment();
            Bundle bundle = new Bundle();
            // On a first launch the container is empty, so showFragment keeps this true value. It
            // overwrites reload only when a fragment is already shown.
            bundle.putBoolean("reload", true);
            defaultFragment.setArguments(bundle);
            showFragment(defaultFragment);
        }
    }

    /**
     * Wraps the game deep link in the sign-up fragment's arguments and shows it through
     * showFragment.
     */
    public void goSignVip(String gameDeepLink) {
        SignupVip signupVipFragment = new SignupVip();
        Bundle bundle = new Bundle();
        bundle.putString("game", gameDeepLink);
        signupVipFragment.setArguments(bundle);
        showFragment(signupVipFragment);
    }


    private void initialization(){
        // Didomi shows its consent UI over this activity. The listener below turns the user's
        // choices into stop, start, opt-in and opt-out calls on AppsFlyer, Batch and Firebase
        // Analytics.
        Didomi.getInstance().setupUI(this);
        Didomi.getInstance().addEventListener(new EventListener() {
            @Override
            public void hideNotice(HideNoticeEvent event) {
                try {
                    // getUserStatus throws DidomiNotReadyException while the SDK is not ready. The
                    // catch only prints it, and no SDK is changed for that notice.
                    UserStatus.Ids globalVendorsStatus = Didomi.getInstance().getUserStatus().getVendors().getGlobal();
                    // A vendor id found in the disabled set switches off its SDK. Ids that are not
                    // disabled leave AppsFlyer and Batch in their current state, while Firebase
                    // collection is set on or off in every case.
                    if(globalVendorsStatus.getDisabled().contains("c:appsflyer-YrPdGF63")){
                        AppsFlyerLib.getInstance().stop(true, HomeActivity.this);
                    }
                    if(globalVendorsStatus.getDisabled().contains("c:batch-xdemBBaZ")){
                        Batch.optOut(HomeActivity.this);
                    }
                    FirebaseAnalytics.getInstance(HomeActivity.this)
                            .setAnalyticsCollectionEnabled(!globalVendorsStatus.getDisabled().contains("c:googleana-4TXnJigR"));
                } catch (DidomiNotReadyException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void preferencesClickAgreeToAll(PreferencesClickAgreeToAllEvent event) {
                // stop(false) lifts the stopped state before start, so collection resumes even
                // after an earlier stop(true) from a refusal.
                AppsFlyerLib.getInstance().stop(false, HomeActivity.this);
                AppsFlyerLib.getInstance().start(HomeActivity.this);
                Batch.optIn(HomeActivity.this);
                Batch.onStart(HomeActivity.this);
                FirebaseAnalytics.getInstance(HomeActivity.this)
                        .setAnalyticsCollectionEnabled(true);
            }

            @Override
            public void preferencesClickDisagreeToAll(PreferencesClickDisagreeToAllEvent event) {
                // Refusing all turns off all three SDKs at once: AppsFlyer stopped, Batch opted
                // out and Firebase collection disabled.
                AppsFlyerLib.getInstance().stop(true, HomeActivity.this);
                Batch.optOut(HomeActivity.this);
                FirebaseAnalytics.getInstance(HomeActivity.this)
                        .setAnalyticsCollectionEnabled(false);
            }
        });
        // Home is the only tab whose click target is its icon. The other three tabs take clicks on
        // their LinearLayout. The games tab has a label field but no icon field, so
        // changeBottomButton styles only its text.
        btnHomeImg = findViewById(R.id.btn_home);
        btnMagImg = findViewById(R.id.btn_mag_img);
        btnMesImg = findViewById(R.id.btn_mes_img);
        btnAccImg = findViewById(R.id.btn_acc_img);
        LinearLayout btnMag = findViewById(R.id.btn_mag);
        LinearLayout btnMes = findViewById(R.id.btn_mes);
        LinearLayout btnGames = findViewById(R.id.btn_games);
        LinearLayout btnAcc = findViewById(R.id.btn_acc);
        btnMagTxt = findViewById(R.id.btn_mag_txt);
        btnMesTxt = findViewById(R.id.btn_mes_txt);
        btnGamesTxt = findViewById(R.id.btn_games_txt);
        btnAccTxt = findViewById(R.id.btn_acc_txt);

        btnHomeImg.setOnClickListener(v -> setAccueilFragment());
        // The store tab uses a named listener, so the click is logged before the fragment is
        // switched.
        btnMag.setOnClickListener(onClickStoreLocatorListener);
        btnMes.setOnClickListener(v -> setMessageFragment());
        btnGames.setOnClickListener(v -> setGamesFragment());
        btnAcc.setOnClickListener(v -> setAccountFragment());
        // The single dialog instance is built here. Every later show or dismiss acts on this same
        // object.
        loginDialogFragment = new LoginDialogFragment();
        // Both helpers are initialised at the end of initialization. planTaggage and every login
        // method use their static state, so they must run after this.
        AuthUtils.init(this);
        ReachFiveUtils.init(this);

    }
    /**
     * As a field initializer, it is assigned when the activity object is constructed, so it
     * already exists when initialization attaches it to the store tab.
     */
    private final View.OnClickListener onClickStoreLocatorListener = view -> {
        logClickStoreLocatorEvent();
        setMagFragment();
    };

    private void logClickStoreLocatorEvent() {
        Bundle storelocatorClickEvent = new Bundle();
        // click_location marks the click_storelocator event as coming from the footer bar.
        storelocatorClickEvent.putString("click_location", "footer");
        FirebaseAnalytics.getInstance(HomeActivity.this)
                .logEvent("click_storelocator", storelocatorClickEvent);
    }

    /**
     * Pushes analytics and messaging state at each start. It copies client attributes and VIP
     * status to Batch and Firebase, and tracks the last known location when a location permission
     * is granted. It also shows any Batch message that was held back.
     */
    private void planTaggage(){
        // user_logged is set to "1" on every start, before any check for a stored client.
        FirebaseAnalytics.getInstance(this).setUserProperty("user_logged", "1");
        handleBatchUserAttributes();
        handleUserVipStatus();

        try {
            FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            // Either fine or coarse permission is enough. getLastLocation throws SecurityException
            // without permission; the catch only prints it.
            if(hasPermission()){
                fusedLocationClient.getLastLocation()
                        .addOnSuccessListener(this, location -> {
                            // Got last known location. In some rare situations this can be null.
                            if (location != null) {
                                Batch.User.trackLocation(location);
                            }
                        });
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Do-not-disturb is turned off first, then any message held back meanwhile is popped.
        // popPendingMessage returns null when none is waiting.
        Batch.Messaging.setDoNotDisturbEnabled(false);
        BatchMessage message = Batch.Messaging.popPendingMessage();
        if (message != null) {
            Batch.Messaging.show(this, message);
        }
    }

    /**
     * Copies the stored client into one Batch editor that is saved once at the end. The id becomes
     * both the Batch identifier and the Firebase user id. Name, lifestyle flags, the pro flag and
     * the first address's city follow, and null fields are skipped. A JSONException from a missing
     * lifestyle key skips the remaining attributes, but the editor is still saved with those
     * already set.
     */
    private void handleBatchUserAttributes() {
        if (AuthUtils.getClient() != null) {
            BatchUserDataEditor editor = Batch.User.editor();
            if (AuthUtils.getClient().getId() != null) {
                editor.setIdentifier(AuthUtils.getClient().getId());
                FirebaseAnalytics.getInstance(this).setUserId(AuthUtils.getClient().getId());
            }
            if (AuthUtils.getClient().getNom() != null) {
                editor.setAttribute("name", AuthUtils.getClient().getNom());
            }
            try {
                if (AuthUtils.getClient().getModeVie() != null) {
                    JSONObject modeVie = AuthUtils.getClient().getModeVie();
                    // Each flag is read as a string and parsed, so only "true" in any letter case
                    // gives true. Values such as "yes", "1" or "" give false.
                    editor.setAttribute("has_pet", Boolean.parseBoolean(modeVie.getString("animalDomestique")));
                    editor.setAttribute("has_balcony", Boolean.parseBoolean(modeVie.getString("balcon")));
                    editor.setAttribute("has_garden", Boolean.parseBoolean(modeVie.getString("exterieur")));
                }
                if (AuthUtils.getClient().getInformationsProfessionnel() != null) {
                    // is_pro is true only when the professional object has a "siret" key, whatever
                    // that key's value is.
                    editor.setAttribute("is_pro", AuthUtils.getClient().getInformationsProfessionnel().has("siret"));
                }
                if (AuthUtils.getClient().getAdresses() != null) {
                    ArrayList<Client.Adresse> addresses = AuthUtils.getClient().getAdresses();
                    if (!addresses.isEmpty()) {
                        // Only the first address supplies the city. An empty list, or a null city,
                        // sets no city attribute.
                        Client.Adresse address = addresses.get(0);
                        if (address.getVille() != null) {
                            editor.setAttribute("city", address.getVille());
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            editor.save();
        }
    }

    /**
     * Sends one VIP flag in two forms: a boolean is_vip on Batch, saved at once, and the text
     * "vip" or "regular" as a Firebase property. Nothing is sent when no client is stored.
     */
    private void handleUserVipStatus() {
        if (AuthUtils.getClient() != null) {
            String vipStatus = AuthUtils.getClient().isVip() ? "vip" : "regular";
            // Update Batch user attribute
            Batch.User.editor().setAttribute("is_vip", AuthUtils.getClient().isVip()).save();
            // Update Firebase user property
            FirebaseAnalytics.getInstance(this).setUserProperty("user_vip", vipStatus);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled only on ACTION_DOWN and is always consumed. With more than one
        // back-stack entry, the top entry is popped and the bar is restyled for the fragment now
        // shown; otherwise the activity finishes. Example: launch adds home (1 entry) and the
        // store tab makes 2. The first back pops to home; the second finishes.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    if(fragmentManager.getBackStackEntryCount() > 1) {
                        // The pop runs synchronously, so findFragmentById just after already
                        // returns the fragment that is now visible.
                        fragmentManager.popBackStackImmediate();
                        Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragment_container);
                        // The lookup is null only if the pop leaves the container empty; the bar
                        // then keeps its previous style.
                        if (currentFragment != null)
                            changeBottomButton(currentFragment);
                    }else{
                        finish();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves the chosen store through the API helper, created with the current token.
     * refreshInfosMag then shows that store's info screen.
     */
    public void newMagFav(Store store) {
        GifiApi.getInstance(this, ReachFiveUtils.getToken()).setMagasinChoisi(store);
        refreshInfosMag(store);
    }
    private void refreshInfosMag(Store store){
        // The ViewModel is scoped to this activity. Any fragment of it that asks ViewModelProvider
        // for MagasinModel gets the instance that now holds this store.
        MagasinModel model = new ViewModelProvider(this).get(MagasinModel.class);
        model.setSelectedMag(store);
        InfosMag infosMagFragment = new InfosMag();
        // Unlike showFragment, this replace is not added to the back stack and does not update
        // the bottom bar.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, infosMagFragment);
        transaction.commit();
    }

    /**
     * Clears the stored token and client before starting the entry activity and finishing this
     * one, so the next screen finds no signed-in user.
     */
    public void logout(){
        ReachFiveUtils.setToken(null);
        AuthUtils.setClient(null);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
    private void setAccueilFragment() {
        showFragment(new AccueilFragment());
    }
    /**
     * When a client is stored, the games tab starts the game activity with no deep link; otherwise
     * it shows the login dialog. No fragment is shown, so the bar keeps its style.
     */
    private void setGamesFragment() {
        if(AuthUtils.getClient() != null){
            goVip(null);
        }else{
            loginDialogFragment.show(getSupportFragmentManager(), "loginDialog");
        }
    }
    /**
     * Restyles every icon and label from the fragment's simple class name. Home, store (InfosMag
     * or MagFragment) and messages each have their own active style, and any other class falls to
     * the account style. Every branch sets all four icons, typefaces and colours, so nothing from
     * the previous style carries over.
     */
    private void changeBottomButton(Object currentFragment) {
        @SuppressLint("UseCompatLoadingForDrawables")
        Drawable btnHome = AppCompatResources.getDrawable(this, R.drawable.ic_home_inactif);
        @SuppressLint("UseCompatLoadingForDrawables")
        Drawable btnMag = AppCompatResources.getDrawable(this, R.drawable.ic_mag_inactif);
        @SuppressLint("UseCompatLoadingForDrawables")
        Drawable btnMes = AppCompatResources.getDrawable(this, R.drawable.ic_mess_inactif);
        @SuppressLint("UseCompatLoadingForDrawables")
        Drawable btnAcc = AppCompatResources.getDrawable(this, R.drawable.ic_compte_inactif);

        Typeface boldFont = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        Typeface normalFont = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);

        // The match is on plain class names. Renaming one of these fragment classes without
        // updating its case label sends that fragment to the default account style.
        switch (currentFragment.getClass().getSimpleName()) {
            case "AccueilFragment":
                btnHome = AppCompatResources.getDrawable(this, R.drawable.ic_home_actif);
                btnHomeImg.setImageDrawable(btnHome);
                btnMagImg.setImageDrawable(btnMag);
                btnMesImg.setImageDrawable(btnMes);
                btnAccImg.setImageDrawable(btnAcc);
                btnMagTxt.setTypeface(normalFont);
                btnMesTxt.setTypeface(normalFont);
                btnGamesTxt.setTypeface(normalFont);
                btnAccTxt.setTypeface(normalFont);
                btnMagTxt.setTextColor(getColor(R.color.gray_600));
                btnMesTxt.setTextColor(getColor(R.color.gray_600));
                btnGamesTxt.setTextColor(getColor(R.color.gray_600));
                btnAccTxt.setTextColor(getColor(R.color.gray_600));
                break;
            case "InfosMag":
            case "MagFragment":
                btnHome = AppCompatResources.getDrawable(this, R.drawable.ic_home_inactif);
                btnMagImg.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_mag_actif));
                btnHomeImg.setImageDrawable(btnHome);
                btnMesImg.setImageDrawable(btnMes);
                btnAccImg.setImageDrawable(btnAcc);
                btnMagTxt.setTypeface(boldFont);
                btnMesTxt.setTypeface(normalFont);
                btnGamesTxt.setTypeface(normalFont);
                btnAccTxt.setTypeface(normalFont);
                btnMagTxt.setTextColor(getColor(R.color.black));
                btnMesTxt.setTextColor(getColor(R.color.gray_600));
                btnGamesTxt.setTextColor(getColor(R.color.gray_600));
                btnAccTxt.setTextColor(getColor(R.color.gray_600));
                break;

            case "MessageFragment":
                btnHome = AppCompatResources.getDrawable(this, R.drawable.ic_home_inactif);
                btnMes = AppCompatResources.getDrawable(this, R.drawable.ic_mess_actif);
                btnHomeImg.setImageDrawable(btnHome);
                btnMagImg.setImageDrawable(btnMag);
                btnMesImg.setImageDrawable(btnMes);
                btnAccImg.setImageDrawable(btnAcc);
                btnMagTxt.setTypeface(normalFont);
                btnMesTxt.setTypeface(boldFont);
                btnGamesTxt.setTypeface(normalFont);
                btnAccTxt.setTypeface(normalFont);
                btnMagTxt.setTextColor(getColor(R.color.gray_600));
                btnMesTxt.setTextColor(getColor(R.color.black));
                btnGamesTxt.setTextColor(getColor(R.color.gray_600));
                btnAccTxt.setTextColor(getColor(R.color.gray_600));
                break;
            default:
                btnHome = AppCompatResources.getDrawable(this, R.drawable.ic_home_inactif);
                btnAcc = AppCompatResources.getDrawable(this, R.drawable.ic_compte_actif);
                btnHomeImg.setImageDrawable(btnHome);
                btnMagImg.setImageDrawable(btnMag);
                btnMesImg.setImageDrawable(btnMes);
                btnAccImg.setImageDrawable(btnAcc);
                btnMagTxt.setTypeface(normalFont);
                btnMesTxt.setTypeface(normalFont);
                btnGamesTxt.setTypeface(normalFont);
                btnAccTxt.setTypeface(boldFont);
                btnMagTxt.setTextColor(getColor(R.color.gray_600));
                btnMesTxt.setTextColor(getColor(R.color.gray_600));
                btnGamesTxt.setTextColor(getColor(R.color.gray_600));
                btnAccTxt.setTextColor(getColor(R.color.black));
                break;
        }
    }
    public void setMagFragment(){
        showFragment(new MagFragment());
    }
    private void setMessageFragment() {
        showFragment(new MessageFragment());
    }
    private void setAccountFragment() {
        // The account screen opens only for a stored client. Otherwise the shared login dialog is
        // shown, and the bar keeps its current style.
        if(AuthUtils.getClient() != null){
            showFragment(new AccountFragment());
        }else{
            loginDialogFragment.show(getSupportFragmentManager(), "loginDialog");
        }
    }

    /**
     * "reload" is set only when the container already holds a fragment: same class as the
     * current one gives true, any other class gives false. The caller's other arguments are kept.
     */
    public void showFragment(Fragment fragment){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragment_container);

        // Example: tapping the home tab while home is shown gives the new fragment reload=true;
        // tapping it from the store screen gives reload=false.
        if (currentFragment != null) {
            if (currentFragment.getClass() == fragment.getClass()) {
                Bundle bundle = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
                bundle.putBoolean("reload", true);
                fragment.setArguments(bundle);
            } else {
                Bundle bundle = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
                bundle.putBoolean("reload", false);
                fragment.setArguments(bundle);
            }
        }
        transaction.replace(R.id.fragment_container, fragment);
        // Each call adds one back-stack entry, and onKeyDown counts them. Popping stops at one
        // entry, so the first fragment shown is never popped off; back finishes the activity
        // instead.
        transaction.addToBackStack(null);
        // commit is asynchronous. Restyling from the incoming fragment rather than the container
        // makes the bar match the screen about to appear.
        changeBottomButton(fragment);
        transaction.commit();
    }
    /**
     * True when either location permission is granted. Coarse alone is enough to request the last
     * known location.
     */
    private boolean hasPermission(){
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Starts the game activity with a "game" extra. setGamesFragment passes null, so the extra is
     * present but holds null.
     */
    public void goVip(String deeplinkGame) {
        Intent intent = new Intent(this, GifiWin.class);
        intent.putExtra("game", deeplinkGame);
        startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for request codes other than the scanner's, and
        // getContents is null when the scan is cancelled.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if(result != null) {
            if(result.getContents() != null) {
                Log.d("WYSI", "onActivityResult: "+result.getContents());
            }
        }
        // The dialog is dismissed for any result while it is showing, including results that are
        // not from a login.
        if (loginDialogFragment.isAdded()) {
            loginDialogFragment.dismiss();
        }
        ReachFiveUtils.client.onActivityResult(requestCode, resultCode, data,
                accessToken -> {
                    checkEmailVerified(accessToken);
                    return null;
                },
                error -> {
                    Log.d("WYSI", "onActivityResult: "+error);
                    if(!isFinishing()) {
                        new FailDialog(this, "Problème lors de la connexion", "Veuillez réessayer plus tard.", null).show();
                    }
                    Bundle errorEvent = new Bundle();
                    errorEvent.putString(ERROR, "Problème connexion réseaux sociaux ("+error.getMessage()+")");
                    FirebaseAnalytics.getInstance(HomeActivity.this)
                            .logEvent(ERROR_LOGIN, errorEvent);

                    return null;
                }
        );
    }
    /**
     * Keys for the login_error analytics event, and header names and values shared by the
     * client-record requests.
     */
    private static final String ERROR = "error";
    private static final String ERROR_LOGIN = "login_error";
    private static final String CLIENT_NAME = "client_name";
    private static final String CLIENT_FINAL = "clientFinal";
    private static final String X_API_INTROSPECTION = "x-api-introspection";
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String AUTHORIZATION = "Authorization";
    private static final String BEARER = "Bearer ";
    private static final String APPLICATION_JSON = "application/json";
    private static final String ERROR_CO = "Problème de connexion";
    private static final String MESSAGE_CO = "Problème lors de la connexion. Veuillez réessayer.";

    /**
     * The password, social and sign-up flows all request this same list, so their tokens carry the
     * same scopes.
     */
    private static final List<String> scope = Arrays.asList("openid", "email", "profile", "phone_number", "offline_access", "events", "full_write");

    /**
     * Starts the provider flow with origin "home". The outcome arrives in onActivityResult, not
     * through a callback here.
     */
    public void loginWithGoogle(){
        ReachFiveUtils.client.loginWithProvider(new GoogleProvider().getName(), scope, "home", this);
    }
    public void loginWithFacebook(){
        ReachFiveUtils.client.loginWithProvider(new FacebookProvider().getName(), scope,"home",this);
    }
    /**
     * Signs in with email and password; success goes to checkEmailVerified. Two error keys get
     * specific text, which is also put in the event. Any other failure keeps the generic text and
     * logs login_error with an empty bundle. The dialog is skipped if the activity is finishing.
     */
    public void loginWithPswd(String email, String password){
        ReachFiveUtils.client.loginWithPassword(email, password, scope,
                accessToken -> {
                    checkEmailVerified(accessToken);
                    return null;
                },
                error -> {
                    String errorToShow = "Votre connexion a échoué, veuillez réessayer.";
                    Bundle errorEvent = new Bundle();
                    if (error.getData() != null) {
                        final String errorMessageKey = error.getData().getErrorMessageKey();
                        if (errorMessageKey != null) {
                            if (errorMessageKey.equals("error.invalidEmailOrPassword")) {
                                errorToShow = "E-mail et/ou mot de passe incorrect(s)";
                                errorEvent.putString(ERROR, errorToShow);
                            }else if (errorMessageKey.equals("error.invalidForm")) {
                                errorToShow = "Les informations fournies sont incorrectes";
                                errorEvent.putString(ERROR, errorToShow);
                            }
                        }
                    }
                    FirebaseAnalytics.getInstance(HomeActivity.this)
                            .logEvent(ERROR_LOGIN, errorEvent);

                    if(!isFinishing()) {
                        new FailDialog(this, ERROR_CO, errorToShow, null).show();
                    }
                    return null;
                }
        );
    }
    /**
     * Fetches the profile for the token. The token is stored before branching, so it is kept
     * whether or not the email is verified. A verified email leads to the client-record search
     * with creation=false; otherwise the finalize dialog opens. A null verification flag counts as
     * unverified.
     */
    public void checkEmailVerified(AuthToken accessToken){
        ReachFiveUtils.client.getProfile(accessToken,
                profil -> {
                    ReachFiveUtils.setToken(accessToken);
                    if(Boolean.TRUE.equals(profil.getEmailVerified())){
                        searchGifiClient(accessToken,false,profil);
                    }else{
                        FinalizeDialogFragment finalizeDialogFragment = new FinalizeDialogFragment();
                        // commitAllowingStateLoss lets the dialog be added even when the callback
                        // arrives after the activity state is saved.
                        getSupportFragmentManager().beginTransaction().add(finalizeDialogFragment, "finalizeDialog").commitAllowingStateLoss();
                    }
                    return null;
                },
                error -> {
                    if(!isFinishing()) {
                        new FailDialog(this, "ERROR", MESSAGE_CO, null).show();
                    }
                    return null;
                }
        );
    }
    /**
     * Looks up the client record for the token's user. The two callers differ: checkEmailVerified
     * passes false and a profile, while createGifiClient passes true and null. A found record is
     * stored in AuthUtils. A missing record with a profile triggers creation, which calls back
     * here without a profile, so creation is tried at most once per login.
     */
    private void searchGifiClient(AuthToken accessToken, boolean creation, Profile profil){
        String url = "https://api.boutix.example/gateway/APIClientFinal/2.0/clientFinal/rechercher";

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    try {
                        // The record sits under clientFinal.clientFinal. A missing record comes
                        // back as JSON null, which getString returns as the text "null". A
                        // response without the key throws JSONException, which is only printed.
                        if(!response.getString(CLIENT_FINAL).equals("null")){
                            Client clientFinal = new Client(response.getJSONObject(CLIENT_FINAL).getJSONObject(CLIENT_FINAL));
                            AuthUtils.setClient(clientFinal);
                            // No consents recorded means consent is asked first. The creation flag
                            // is passed in the dialog's arguments, so that flow can tell a new
                            // account from a login.
                            if(clientFinal.getConsentements().length() == 0){
                                ConsentDialogFragment consentDialogFragment = new ConsentDialogFragment();
                                Bundle args = new Bundle();
                                args.putString("client_id", clientFinal.getId());
                                args.putString(CLIENT_NAME, clientFinal.getPrenom());
                                args.putBoolean("creation", creation);
                                consentDialogFragment.setArguments(args);
                                getSupportFragmentManager().beginTransaction().add(consentDialogFragment, "consentDialog").commitAllowingStateLoss();
                            }else{
                                if(creation){
                                    Bundle args = new Bundle();
                                    args.putString(CLIENT_NAME, clientFinal.getPrenom());

                                    CongratDialogFragment congratDialogFragment = new CongratDialogFragment();
                                    congratDialogFragment.setArguments(args);
                                    getSupportFragmentManager().beginTransaction().add(congratDialogFragment, "congratDialog").commitAllowingStateLoss();
                                }else{
                                    // A login with a consented record ends here by closing the
                                    // login dialog; the shown fragment is left unchanged.
                                    loginDialogFragment.dismissAllowingStateLoss();
                                }
                            }
                        }else if(profil == null){
                            // The search that follows a creation has no profile: a record still
                            // missing then means the creation failed.
                            new FailDialog(this, "", "Probleme lors de la création du compte Boutix.", ()-> logout()).show();
                        }else{
                            // Names and email come from the identity profile. After creation, the
                            // search runs again without a profile.
                            createGifiClient(profil.getGivenName(), profil.getFamilyName(), profil.getEmail(), accessToken);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    if(!isFinishing()) {
                        new FailDialog(this, ERROR_CO, "Veuillez réessayer plus tard", null).show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put(CONTENT_TYPE, APPLICATION_JSON);
                headers.put(AUTHORIZATION, BEARER + accessToken.getAccessToken());
                headers.put(X_API_INTROSPECTION, "true");
                return headers;
            }
        };

        requestQueue.add(request);
    }
    /**
     * Posts a new client record built from the profile's names and email, with fixed country,
     * type, source and origin codes and the email marked valid. Success searches again with
     * creation=true; failure shows a dialog whose action logs the user out. A JSONException while
     * building the body is only printed, and the request is still sent with the fields already
     * set.
     */
    private void createGifiClient(String firstName, String lastName, String email, AuthToken accessToken){
        String url = "https://api.boutix.example/gateway/APIClientFinal/2.0/clientFinal";

        JSONObject postData = new JSONObject();
        JSONObject clientFinal = new JSONObject();
        try {
            clientFinal.put("codePaysReferentiel", "FR");
            clientFinal.put("type", "1");
            clientFinal.put("nom", lastName);
            clientFinal.put("prenom", firstName);
            clientFinal.put("email", email);
            clientFinal.put("emailValide", "true");
            clientFinal.put("sourceCreation", "5");
            clientFinal.put("origineCreation", "AppliMobile");
            postData.put(CLIENT_FINAL, clientFinal);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, postData,
                response -> searchGifiClient(accessToken, true, null),
                error -> new FailDialog(this, "", "Probleme lors de la création du compte Boutix.",()-> logout()).show()
        ) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put(CONTENT_TYPE, APPLICATION_JSON);
                headers.put(AUTHORIZATION, BEARER + accessToken.getAccessToken());
                headers.put(X_API_INTROSPECTION, "true");
                return headers;
            }
        };

        requestQueue.add(request);
    }
    /**
     * Asks the identity service to resend the verification email. The stored token is read once
     * here and captured by getHeaders. The response's verification_email_sent flag chooses the
     * success or the failure dialog.
     */
    public void resendMail(){
        final AuthToken token = ReachFiveUtils.getToken();
        String url = "https://connect.boutix.example/identity/v1/send-email-verification";
        JSONObject body = new JSONObject();

        try {
            body.put("redirect_url", "https://www.boutix.example/inscription-confirmee");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest sendVerificationMail = new JsonObjectRequest(Request.Method.POST, url, body,
                response -> {
                    try {
                        // getBoolean throws when the key is missing; that is only printed and no
                        // dialog appears.
                        if(response.getBoolean("verification_email_sent")){
                            new SuccessDialog(this, "", "Nous vous avons renvoyé le lien de vérification par email.\nVeuillez vérifer votre boîte mail.").show();
                        }else{
                            new FailDialog(this, "", "Nous n'avons pas pu renvoyer l'email.\nVeuillez réessayer plus tard.", null).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, null){
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put(CONTENT_TYPE, APPLICATION_JSON);
                headers.put(AUTHORIZATION, BEARER + token.getAccessToken());
                return headers;
            }
        };
        requestQueue.add(sendVerificationMail);
    }
    /**
     * Builds a sign-up request in which only password, email, first name and last name are filled;
     * the other positions are passed null. Success stores the token and opens the finalize dialog,
     * with no profile check. A password-policy key gives the weak-password text, any other key
     * gives generic text, and no key at all gives the connection text with an empty analytics
     * bundle.
     */
    public void signUp(String firstName, String lastName, String mail, String password){
        ProfileSignupRequest signupRequest = new ProfileSignupRequest(
                password,
                mail,
                null,
                firstName,
                null,
                lastName,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null
        );
        ReachFiveUtils.client.signup(
                signupRequest,
                scope,
                "https://www.boutix.example/inscription-confirmee",
                authToken -> {
                    ReachFiveUtils.setToken(authToken);
                    FinalizeDialogFragment finalizeDialogFragment = new FinalizeDialogFragment();
                    getSupportFragmentManager().beginTransaction().add(finalizeDialogFragment, "finalizeDialog").commitAllowingStateLoss();
                    return null;
                },
                reachFiveError -> {
                    Bundle errorEvent = new Bundle();
                    String error;
                    if (reachFiveError.getData() != null && reachFiveError.getData().getErrorMessageKey() != null) {
                        if (reachFiveError.getData().getErrorMessageKey().equals("error.password.policy")) {
                            errorEvent.putString(ERROR, "Mot de passe trop faible.");
                            error = "Mot de passe trop faible";
                        } else {
                            errorEvent.putString(ERROR, "Problème lors de l'inscription.");
                            error = "Une erreur est survenue. Veuillez réessayer.";
                        }
                        if(!isFinishing()) {
                            new FailDialog(this, "Problème lors de l'inscription", error, null).show();
                        }
                    } else {
                        error = MESSAGE_CO;
                        if(!isFinishing()) {
                            new FailDialog(this, ERROR_CO, error, null).show();
                        }
                    }
                    FirebaseAnalytics.getInstance(this)
                            .logEvent(ERROR_LOGIN, errorEvent);

                    return null;
                }
        );
    }
    /**
     * Sends the consent choice to consent endpoints 1 and 2 for this client, using the stored
     * token. When createNow is set, congratulations are shown right after both requests are
     * queued, without waiting for their responses.
     */
    public void putConsent(boolean consent, String clientId, String firstName, boolean createNow){
        final AuthToken token = ReachFiveUtils.getToken();

        JSONObject body = new JSONObject();

        // Locale.ENGLISH keeps digits and separators fixed whatever the device language. The
        // device's time zone is used, and no offset is written.
        String currentDateandTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(Calendar.getInstance().getTime());
        try {
            // The same body, opt-in and opt-out dates alike, is sent to both consent endpoints, so
            // consents 1 and 2 both take the consent value.
            body.put("consentement", consent);
            body.put("dateOptIn", currentDateandTime);
            body.put("dateOptOut", currentDateandTime);
            body.put("origineOptIn", "2");
            body.put("origineOptOut", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // clientId is inserted into both paths exactly as given.
        String urlPush = "https://api.boutix.example/gateway/APIClientFinal/2.0/clientFinal/"+clientId+"/consentements/1";
        String urlPub = "https://api.boutix.example/gateway/APIClientFinal/2.0/clientFinal/"+clientId+"/consentements/2";

        JsonObjectRequest putToClientFinalPush = new JsonObjectRequest(Request.Method.PUT, urlPush, body, null, null){
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put(CONTENT_TYPE, APPLICATION_JSON);
                headers.put(AUTHORIZATION, BEARER + token.getAccessToken());
                headers.put(X_API_INTROSPECTION, "true");
                return headers;
            }
        };
        JsonObjectRequest putToClientFinalPub = new JsonObjectRequest(Request.Method.PUT, urlPub, body, null, null){
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put(CONTENT_TYPE, APPLICATION_JSON);
                headers.put(AUTHORIZATION, BEARER + token.getAccessToken());
                headers.put(X_API_INTROSPECTION, "true");
                return headers;
            }
        };
        // Both PUTs are queued back to back with no listeners, so their results are neither
        // awaited nor shown.
        requestQueue.add(putToClientFinalPush);
        requestQueue.add(putToClientFinalPub);
        if(createNow){
            Bundle args = new Bundle();
            args.putString(CLIENT_NAME, firstName);

            CongratDialogFragment congratDialogFragment = new CongratDialogFragment();
            congratDialogFragment.setArguments(args);
            // Unlike the other dialogs here, show() commits normally, so this must run before the
            // activity state is saved.
            congratDialogFragment.show(getSupportFragmentManager(), "congratDialog");
        }
    }
    /**
     * Requests a reset email with a fixed redirect. Success opens the confirmation dialog with the
     * address in "useremail". Failure shows the SDK message and logs it in parentheses as
     * login_error.
     */
    public void resetPassword(String email){
        ReachFiveUtils.client.requestPasswordReset(email, "https://www.boutix.example/reinitialiser-mon-mot-de-passe", null,
                voids -> {
                    Bundle args = new Bundle();
                    args.putString("useremail", email);

                    ValidForgetDialogFragment validForgetDialogFragment = new ValidForgetDialogFragment();
                    validForgetDialogFragment.setArguments(args);
                    getSupportFragmentManager().beginTransaction().add(validForgetDialogFragment, "validForgetDialog").commitAllowingStateLoss();
                    return null;
                },
                reachFiveError -> {
                    if(!isFinishing()) {
                        new FailDialog(this, "Problème lors de la réinitialisation", reachFiveError.getMessage(), null).show();
                    }
                    Bundle errorEvent = new Bundle();
                    errorEvent.putString(ERROR, "Problème lors de la réinitialisation ("+reachFiveError.getMessage()+")");
                    FirebaseAnalytics.getInstance(this)
                            .logEvent(ERROR_LOGIN, errorEvent);
                    return null;
                }
        );
    }
    /**
     * Only closes the shared login dialog; the fragment on screen is left unchanged.
     */
    public void goHome(){
        if(loginDialogFragment != null){
            loginDialogFragment.dismiss();
        }
    }
}
