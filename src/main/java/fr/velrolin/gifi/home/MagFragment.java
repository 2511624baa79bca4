/*
 * Store locator screen: finds stores around the device location or around a typed query, and lists
 * them with the client's favourite store first. On view creation it starts a GifiApi client search
 * whose callback asks for location permission. The permission answer, the locate button and the
 * search field's Done action all enter getMagPref. getMagPref first fetches the favourite store
 * when the client has one, then calls getStores. getStores posts a geocoding request whose body
 * comes from setSearchParams, and resultTreatment rebuilds the stores list and its adapter. The
 * fields search, stores, myStore, client and token are shared by these asynchronous callbacks. The
 * Volley queue lives from onCreate to onDestroy.
 */
package fr.velrolin.gifi.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import co.reachfive.identity.sdk.core.models.AuthToken;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.batch.android.Batch;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.analytics.FirebaseAnalytics;

import fr.velrolin.gifi.HomeActivity;
import fr.velrolin.gifi.config.GifiApi;
import fr.velrolin.gifi.config.ReachFiveUtils;
import fr.velrolin.gifi.databinding.HomeFragmentMagBinding;
import fr.velrolin.gifi.entities.Client;
import fr.velrolin.gifi.entities.Store;
import fr.velrolin.gifi.others.InfosMag;
import fr.velrolin.gifi.widgets.MagasinModel;
import fr.velrolin.gifi.widgets.StoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MagFragment extends Fragment implements StoreAdapter.OnMagListener {

    /**
     * The three header names below are sent with the same values on every request this fragment
     * makes.
     */
    private static final String HEADER_CONTENT_TYPE_KEY = "Content-Type";
    private static final String HEADER_AUTHORIZATION_KEY = "Authorization";
    private static final String HEADER_INTROSPECTION_KEY = "x-api-introspection";
    private static final String HEADER_CONTENT_TYPE_VALUE = "application/json";
    /**
     * Prefix of the Authorization value; the access token is concatenated right after its space.
     */
    private static final String HEADER_AUTHORIZATION_VALUE = "Bearer ";
    /**
     * Sent as given, trailing space included.
     */
    private static final String HEADER_INTROSPECTION_VALUE = "true ";

    /**
     * Created in onCreateView and used by getStores to read the last known location.
     */
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Taken from the activity's ViewModelProvider, so it is shared with other fragments of the
     * same activity; onMagClick publishes the tapped store through it.
     */
    private MagasinModel model;

    /**
     * Read by getMagPref for the favourite store and by onMagClick for the isPref flag; set in
     * onCreateView and again in functionInSearch.
     */
    Client client;

    Geocoder geocoder;
    private HomeFragmentMagBinding binding;
    // Context needed for storeAdapter
    private Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept between onAttach and onDetach for the adapter and layout manager built in
        // resultTreatment; it is null once detached.
        this.mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mContext = null;
    }

    // favourite store of the client
    Store myStore;
    /**
     * Set in onCreateView and read by every request's getHeaders, so it must be set before any
     * request is queued.
     */
    AuthToken token;
    private RequestQueue queue;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One queue per fragment instance, created before any view so that all requests share it;
        // onDestroy stops it.
        queue = Volley.newRequestQueue(requireContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        queue.stop();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        //build and get xml item
        binding = HomeFragmentMagBinding.inflate(inflater, container, false);

        //FOR BATCH =====
        Batch.User.editor().setAttribute("visited_screen", "Mes magasins").save();

        //FIREBASE ======
        Bundle bndl = new Bundle();
        bndl.putString(FirebaseAnalytics.Param.SCREEN_NAME, "/mon-compte/storelocator");
        bndl.putString("page_cat_1", "mon compte");
        bndl.putString("page_cat_2", "storelocator");
        FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bndl);
        //================

        //get token for ReachFive API
        token = ReachFiveUtils.getToken();

        // Passes functionInSearch as the callback of the client search; that callback triggers the
        // permission request.
        GifiApi.getInstance(requireContext(), token).searchClient(functionInSearch);

        // Reads the client GifiApi holds right now; functionInSearch reads it again in its
        // callback.
        client = GifiApi.getInstance(getContext(), token).getClient();

        //get position
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity());

        geocoder = new Geocoder(requireContext());
        model = new ViewModelProvider(requireActivity()).get(MagasinModel.class);

        // With permission, clearing search makes setSearchParams send coordinates. Without
        // permission, it opens this app's system settings page, where the user can grant it.
        binding.btnGeoloc.setOnClickListener(v -> {

            if (hasPermission()) {
                search = false;
                getMagPref();
            } else {
                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.fromParts("package", requireActivity().getApplicationContext().getPackageName(), null));
                startActivity(i);
            }

        });

        // Only the Done action searches. It shows the spinner, hides and empties the list, then
        // sets search so the typed text is sent instead of coordinates. Other actions return false
        // and keep the keyboard's default behaviour.
        binding.iptSearch.setOnEditorActionListener((v, actionId, event) -> {
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE: {
                    binding.loadingMag.setVisibility(View.VISIBLE);
                    binding.listMagasins.setVisibility(View.GONE);
                    stores.clear();
                    binding.loadedMag.invalidate();
                    search = true;
                    getMagPref();
                    return true;
                }
            }
            return false;
        });

        return binding.getRoot();
    }

    /**
     * Selects query mode in setSearchParams: true after a Done search, false after the locate
     * button.
     */
    boolean search = false;
    /**
     * Cleared and refilled on every result; the adapter receives this same list rather than a
     * copy.
     */
    ArrayList<Store> stores = new ArrayList<>();

    /**
     * get stores near user current location
     */
    private void getStores() {

        // Does nothing once the fragment has lost its context.
        if (getContext() != null) {
            //compute near stores list
            if (hasPermission()) {
                // The last known location arrives asynchronously, and the listener is tied to the
                // activity's lifecycle.
                fusedLocationClient.getLastLocation().addOnSuccessListener(
                        requireActivity(),
                        location -> {

                            // Got last known location. In some rare situations this can be null.
                            if (location != null) {
                                // Reports the location to the Batch SDK before searching.
                                Batch.User.trackLocation(location);

                                // The real location is passed on to resultTreatment, and from
                                // there to the adapter.
                                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api-io.store.example/gateway/APISite/2.0/geocoding", setSearchParams(location), response -> resultTreatment(response, location), failure) {
                                    @Override
                                    public Map<String, String> getHeaders() {
                                        Map<String, String> map = new HashMap<>();
                                        map.put(HEADER_CONTENT_TYPE_KEY, HEADER_CONTENT_TYPE_VALUE);
                                        map.put(HEADER_AUTHORIZATION_KEY, HEADER_AUTHORIZATION_VALUE + token.getAccessToken());
                                        map.put(HEADER_INTROSPECTION_KEY, HEADER_INTROSPECTION_VALUE);
                                        return map;
                                    }
                                };

                                queue.add(request);

                            } else {
                                // Without a last known location, a point at 0,0 fills the request
                                // body and resultTreatment gets null, so the adapter has no
                                // location. In query mode the coordinates are not sent at all.
                                Location fakeLocation = new Location("Fake location");
                                fakeLocation.setLatitude(0);
                                fakeLocation.setLongitude(0);

                                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api-io.store.example/gateway/APISite/2.0/geocoding", setSearchParams(fakeLocation), response -> resultTreatment(response, null), failure) {
                                    @Override
                                    public Map<String, String> getHeaders() {
                                        Map<String, String> map = new HashMap<>();
                                        map.put(HEADER_CONTENT_TYPE_KEY, HEADER_CONTENT_TYPE_VALUE);
                                        map.put(HEADER_AUTHORIZATION_KEY, HEADER_AUTHORIZATION_VALUE + token.getAccessToken());
                                        map.put(HEADER_INTROSPECTION_KEY, HEADER_INTROSPECTION_VALUE);
                                        return map;
                                    }
                                };

                                queue.add(request);
                            }
                        });
            } else {
                // The same 0,0 fallback and null location are used when no location permission is
                // held.
                Location location = new Location("Fake location");
                location.setLatitude(0);
                location.setLongitude(0);

                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api-io.store.example/gateway/APISite/2.0/geocoding", setSearchParams(location), response -> resultTreatment(response, null), failure) {
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> map = new HashMap<>();
                        map.put(HEADER_CONTENT_TYPE_KEY, HEADER_CONTENT_TYPE_VALUE);
                        map.put(HEADER_AUTHORIZATION_KEY, HEADER_AUTHORIZATION_VALUE + token.getAccessToken());
                        map.put(HEADER_INTROSPECTION_KEY, HEADER_INTROSPECTION_VALUE);
                        return map;
                    }
                };

                queue.add(request);
            }

        }

    }

    /**
     * Builds the request body from search and either the query field or the given location.
     */
    private JSONObject setSearchParams(@NonNull Location loc) {

        JSONObject params = new JSONObject();

        try {
            // Query mode sends the typed text plus a country code. Otherwise it sends longitude
            // and latitude as strings, e.g. 2.35 and 48.85 become "2.35" and "48.85".
            if (search) {
                params.put("recherche", binding.iptSearch.getText().toString());
                params.put("codePays", "fr");
            } else {
                params.put("longitude", String.valueOf(loc.getLongitude()));
                params.put("latitude", String.valueOf(loc.getLatitude()));
            }
            // The radius is added in both modes.
            params.put("rayon", "30000");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * execute with treatment of api result
     *
     * @param response api response containing the stores
     */
    private void resultTreatment(JSONObject response, Location location) {
        try {

            // Expects geocodingOutput.sites. A missing key throws, leaving the list and the
            // spinner as they were.
            JSONObject output = response.getJSONObject("geocodingOutput");
            JSONArray storeGifi = output.getJSONArray("sites");

            // The favourite store, when known, goes first, and results with its identifier are
            // skipped so it is not listed twice. Example: favourite A and results B, A, C give A,
            // B, C.
            stores.clear();

            if (myStore != null) {
                stores.add(myStore);
            }
            for (int i = 0; i < storeGifi.length(); i++) {

                Store store = new Store(storeGifi.getJSONObject(i));

                if (myStore != null) {
                    if (!store.getIdentifier().equals(myStore.getIdentifier())) {
                        stores.add(store);
                    }
                } else {
                    stores.add(store);
                }

            }

            // An empty list leaves the no-geolocation message in whatever state it was.
            if (!stores.isEmpty()) {
                binding.lstMag.setVisibility(View.VISIBLE);
                binding.txtNoGeoloc.setVisibility(View.GONE);
            }

            //set adapter of store list
            binding.listMagasins.setAdapter(new StoreAdapter(stores, this, location, mContext));
            binding.listMagasins.setLayoutManager(new LinearLayoutManager(mContext));


            //remove the loading widget
            binding.loadingMag.setVisibility(View.GONE);

            //display the list of stores
            binding.listMagasins.setVisibility(View.VISIBLE);

            //update UI
            binding.loadedMag.invalidate();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * a failed search ends the loading and shows the list again
     */
    Response.ErrorListener failure = error -> {
        // The list is shown again as it was before the request.
        binding.loadingMag.setVisibility(View.GONE);
        binding.listMagasins.setVisibility(View.VISIBLE);
    };

    /**
     * set the mag clicked on SharedModel
     * display the infos on model of the current mag clicked
     *
     * @param clickedMag
     */
    @Override
    public void onMagClick(Store clickedMag) {

        // Publishes the tapped store through the shared model before opening InfosMag, which
        // receives only the isPref flag.
        model.setSelectedMag(clickedMag);
        Bundle args = new Bundle();

        // Compares the client's favourite code with the store's legacy code, e.g. "123" against
        // "123" gives true; client must already be set.
        args.putBoolean("isPref", client.getMagasinPref().equals(clickedMag.getCodeLegacy()));

        Fragment infos = new InfosMag();
        infos.setArguments(args);
        ((HomeActivity) requireActivity()).showFragment(infos);

    }

    /**
     * Runs after the client search started in onCreateView.
     */
    Runnable functionInSearch = () -> {

        if (getContext() != null) {
            //get User client resource
            client = GifiApi.getInstance(getContext(), token).getClient();
            //ask location permission
            this.locationPermissionRequest.launch(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            });
            // The answer to the permission request has not come yet, so hasPermission reflects the
            // state from before it. The no-geolocation message appears only when no stores are
            // loaded, no permission is held and the favourite is the text "null".
            if (stores.isEmpty()) {
                if (!hasPermission() && client.getMagasinPref().equals("null")) {
                    binding.lstMag.setVisibility(View.GONE);
                    binding.txtNoGeoloc.setVisibility(View.VISIBLE);
                }
            }
        }

    };


    /**
     * Loads the favourite store first when the client has one, then the nearby list. With no
     * client or no favourite it goes straight to getStores.
     */
    private void getMagPref() {

        if (client != null) {

            // A missing favourite is stored as the text "null", not as a null reference.
            if (!client.getMagasinPref().equals("null")) {
                Batch.User.editor().setAttribute("has_favorite_store", true).save();
                // Fetches the favourite store by its legacy identifier.
                String url = "https://api-io.store.example/gateway/APISite/2.0/siteLegacy?identifiantSiteLegacy=" + client.getMagasinPref();
                // A network error still falls back to getStores and keeps any myStore from an
                // earlier load.
                JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
                    try {
                        // On success myStore is replaced, and resultTreatment will list it first;
                        // on a parse error only the trace is printed and getStores is not called.
                        myStore = new Store(response);
                        Batch.User.editor().setAttribute("favorite_store", myStore.getName()).save();
                        if (getContext() != null) {
                            getStores();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, error -> getStores()) {
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> map = new HashMap<>();
                        map.put(HEADER_CONTENT_TYPE_KEY, HEADER_CONTENT_TYPE_VALUE);
                        map.put(HEADER_AUTHORIZATION_KEY, HEADER_AUTHORIZATION_VALUE + token.getAccessToken());
                        map.put(HEADER_INTROSPECTION_KEY, HEADER_INTROSPECTION_VALUE);
                        return map;
                    }
                };
                queue.add(objectRequest);
            } else {
                Batch.User.editor().setAttribute("has_favorite_store", false).save();
                getStores();
            }


        } else {
            getStores();
        }
    }

    /**
     * Location permission request, the stores are loaded once it is answered
     */

    private final ActivityResultLauncher<String[]> locationPermissionRequest = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> getMagPref());

    /**
     * True if either fine or coarse location is granted.
     */
    private boolean hasPermission() {
        return ContextCompat
                .checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat
                        .checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

}
