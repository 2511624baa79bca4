/*
 * Consent step shown as a full screen inside AuthActivity. The sign-up button sends the newsletter
 * checkbox state, plus the client id, name and creation flag from the arguments, to the host's
 * putConsent. It does not remove itself; what follows is up to AuthActivity.
 */
package fr.velrolin.gifi.authentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import fr.velrolin.gifi.AuthActivity;
import fr.velrolin.gifi.databinding.AuthFragmentConsentsBinding;

public class ConsentsFragment extends Fragment {

    /**
     * The caller must use these keys when building this fragment's Bundle. They match the literal
     * keys that ConsentDialogFragment reads.
     */
    private static final String ARG_CLIENT_ID = "client_id";
    private static final String ARG_CLIENT_NAME = "client_name";
    private static final String ARG_CREATION = "creation";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AuthFragmentConsentsBinding binding = AuthFragmentConsentsBinding.inflate(inflater, container, false);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "/connexion/compte-lie");
        bundle.putString("page_cat_1","connexion");
        bundle.putString("page_cat_2","compte lie");
        FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        binding.btnSignup.setOnClickListener(v -> {
            boolean newsletter_consent = binding.cbNewsletter.isChecked();
            String client_id = null;
            String client_name = null;
            // Without arguments the host receives a null id and name and false for creation. A
            // missing creation key also reads as false.
            boolean isCreation = false;
            if (getArguments() != null) {
                client_id = getArguments().getString(ARG_CLIENT_ID);
                client_name = getArguments().getString(ARG_CLIENT_NAME);
                isCreation = getArguments().getBoolean(ARG_CREATION);
            }
            ((AuthActivity) requireActivity()).putConsent(newsletter_consent, client_id, client_name, isCreation);
        });

        return binding.getRoot();
    }
}
