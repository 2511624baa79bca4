/*
 * Shows a store's details, bound to the MagasinModel shared through the activity. Each time the
 * selected store changes, it fills the name, the address and the seven daily opening-hour lines,
 * highlights today's row in red and rebinds the call, directions and add-to-favourites buttons to
 * that store. A screen_view event is logged only for the first store seen by this fragment
 * instance. The isPref argument, true when absent, shows the favourite badge and hides the add
 * button. Both the on-screen back button and the system back press go to the activity's store
 * screen through setMagFragment instead of popping the stack.
 */
package fr.velrolin.gifi.others;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;

import fr.velrolin.gifi.HomeActivity;
import fr.velrolin.gifi.R;
import fr.velrolin.gifi.databinding.OthersInfosMagBinding;
import fr.velrolin.gifi.widgets.MagasinModel;

import java.util.Calendar;

public class InfosMag extends Fragment {
    private OthersInfosMagBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Defaults to true, so without arguments the store is shown as the favourite.
        boolean isPref = true;
        Bundle bundle = getArguments();
        if (bundle != null)
            isPref = bundle.getBoolean("isPref");

        binding = OthersInfosMagBinding.inflate(inflater, container, false);
        // Scoped to the activity, so this fragment reads the store chosen on another screen
        // through the same model instance.
        var model = new ViewModelProvider(requireActivity()).get(MagasinModel.class);


        // Observed with the view's lifecycle owner, so updates stop when the view is destroyed and
        // the observer is not added twice when the view is recreated.
        model.getSelectedMag().observe(getViewLifecycleOwner(), store -> {
            // _isFirst lives on the fragment, not the view, so recreating the view does not log
            // the screen again; page_cat_3 joins identifier and name, e.g. "12|Store A".
            if (_isFirst) {
                Bundle params = new Bundle();
                params.putString("screen_name", "/mon-compte/mon-magasin");
                params.putString("page_cat_1", "mon compte");
                params.putString("page_cat_2", "mon magasin");
                params.putString("page_cat_3", store.getIdentifier() + "|" + store.getName());
                FirebaseAnalytics.getInstance(requireContext())
                        .logEvent("screen_view", params);
                _isFirst = false;
            }
            binding.nameMag.setText(store.getName());
            binding.address1Mag.setText(store.getAddressLine01());
            binding.address2Mag.setText(store.getAddressLine02());
            // Each day falls back to "Non Dispo" when the store has no hours for it.
            if (store.getMondayOpeningHours() != null)
                binding.horaireLundi.setText(setHoraires(store.getMondayOpeningHours()));
            else
                binding.horaireLundi.setText("Non Dispo");
            if (store.getTuesdayOpeningHours() != null)
                binding.horaireMardi.setText(setHoraires(store.getTuesdayOpeningHours()));
            else
                binding.horaireMardi.setText("Non Dispo");
            if (store.getWednessdayOpeningHours() != null)
                binding.horaireMercredi.setText(setHoraires(store.getWednessdayOpeningHours()));
            else
                binding.horaireMercredi.setText("Non Dispo");
            if (store.getThursdayOpeningHours() != null)
                binding.horaireJeudi.setText(setHoraires(store.getThursdayOpeningHours()));
            else
                binding.horaireJeudi.setText("Non Dispo");
            if (store.getFridayOpeningHours() != null)
                binding.horaireVendredi.setText(setHoraires(store.getFridayOpeningHours()));
            else
                binding.horaireVendredi.setText("Non Dispo");
            if (store.getSaturdayOpeningHours() != null)
                binding.horaireSamedi.setText(setHoraires(store.getSaturdayOpeningHours()));
            else
                binding.horaireSamedi.setText("Non Dispo");
            if (store.getSundayOpeningHours() != null)
                binding.horaireDimanche.setText(setHoraires(store.getSundayOpeningHours()));
            else
                binding.horaireDimanche.setText("Non Dispo");


            // Colours today's label and hours, read from the device clock on each store update.
            colorHoraire();

            // Listeners are set again on each emission, so they always act on the latest store
            // captured here.
            binding.btnCall.setOnClickListener(view -> {
                Bundle bundle_2 = new Bundle();
                FirebaseAnalytics.getInstance(requireContext())
                        .logEvent("display_phone", bundle_2);
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + store.getPhone()));
                startActivity(callIntent);
            });
            binding.btnItin.setOnClickListener(view -> {
                Bundle bundle_2 = new Bundle();
                FirebaseAnalytics.getInstance(requireContext())
                        .logEvent("calculate_itinerary", bundle_2);
                String lat = String.valueOf(store.getLatitude());
                String lon = String.valueOf(store.getLongitude());
                // urlGeo is formatted with latitude first, then longitude.
                Intent mapintent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.urlGeo, lat, lon)));
                // Pins the intent to the Google Maps package.
                mapintent.setPackage("com.google.android.apps.maps");
                startActivity(mapintent);
            });
            binding.btnAddPref.setOnClickListener(view -> {
                Bundle bundle_2 = new Bundle();
                bundle_2.putString("store_id", store.getCodeLegacy());
                FirebaseAnalytics.getInstance(requireContext()).logEvent("select_favorite_shop", bundle_2);
                // Logs the choice and stores the store code as a user property before handing the
                // store to HomeActivity.newMagFav.
                FirebaseAnalytics.getInstance(requireContext()).setUserProperty("favorite_store_id", store.getCodeLegacy());
                ((HomeActivity) requireActivity()).newMagFav(store);
            });
        });

        if (isPref) {
            binding.favMag.setVisibility(View.VISIBLE);
            binding.btnAddPref.setVisibility(View.GONE);
        }

        // The on-screen back button and the system back press both go through setMagFragment, so
        // leaving this screen does not rely on the back stack.
        binding.btnBack.setOnClickListener(view -> ((HomeActivity) requireActivity()).setMagFragment());

        // Bound to the view lifecycle, so the callback is removed with the view and does not pile
        // up when the view is recreated.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                ((HomeActivity) requireActivity()).setMagFragment();
            }
        });

        return binding.getRoot();
    }

    /**
     * Initialized at construction, so it is already true when onCreateView first runs even though
     * it is declared later.
     */
    boolean _isFirst = true;

    /**
     * Rewrites the hours text for display, e.g. "09:00-12:00, 14:00-19:00" becomes "09:00 à 12:00
     * et 14:00 à 19:00"; every dash and every comma-space is replaced.
     */
    private String setHoraires(String horaires) {
        horaires = horaires.replace("-", " à ");
        horaires = horaires.replace(", ", " et ");

        return horaires;
    }


    private void colorHoraire() {
        Calendar cal = Calendar.getInstance();
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so every value has a case and the
        // default branch is not reached.
        int day = cal.get(Calendar.DAY_OF_WEEK);
        switch (day) {
            case Calendar.SUNDAY:
                // getColor with a null theme reads the plain colour resource.
                binding.dimanche.setTextColor(getResources().getColor(R.color.red_gifi, null));
                binding.horaireDimanche.setTextColor(getResources().getColor(R.color.red_gifi, null));
                break;
            case Calendar.MONDAY:
                binding.lundi.setTextColor(getResources().getColor(R.color.red_gifi, null));
                binding.horaireLundi.setTextColor(getResources().getColor(R.color.red_gifi, null));
                break;
            case Calendar.TUESDAY:
                binding.mardi.setTextColor(getResources().getColor(R.color.red_gifi, null));
                binding.horaireMardi.setTextColor(getResources().getColor(R.color.red_gifi, null));
                break;
            case Calendar.WEDNESDAY:
                binding.mercredi.setTextColor(getResources().getColor(R.color.red_gifi, null));
                binding.horaireMercredi.setTextColor(getResources().getColor(R.color.red_gifi, null));
                break;
            case Calendar.THURSDAY:
                binding.jeudi.setTextColor(getResources().getColor(R.color.red_gifi, null));
                binding.horaireJeudi.setTextColor(getResources().getColor(R.color.red_gifi, null));
                break;
            case Calendar.FRIDAY:
                binding.vendredi.setTextColor(getResources().getColor(R.color.red_gifi, null));
                binding.horaireVendredi.setTextColor(getResources().getColor(R.color.red_gifi, null));
                break;
            case Calendar.SATURDAY:
                binding.samedi.setTextColor(getResources().getColor(R.color.red_gifi, null));
                binding.horaireSamedi.setTextColor(getResources().getColor(R.color.red_gifi, null));
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + day);
        }
    }
}
